package com.demo;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Pictures of the main screens' layouts (login, sub account, exit dialog, demo main screen) under ${screenshot.dir}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    final Context c = RuntimeEnvironment.getApplication();

    int id(String type, String name) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    View inflate(String layout) {
        return LayoutInflater.from(c).inflate(id("layout", layout), new FrameLayout(c), false);
    }

    /** Lays the view out in w x h dp on a backdrop (dark: where the game would be) and saves it. */
    Bitmap save(View v, String name, int w, int h, int backdrop) throws Exception {
        float d = c.getResources().getDisplayMetrics().density;
        FrameLayout screen = new FrameLayout(c);
        screen.setBackgroundColor(backdrop);
        screen.addView(v, new FrameLayout.LayoutParams(v.getLayoutParams().width, v.getLayoutParams().height,
            android.view.Gravity.CENTER));
        screen.measure(View.MeasureSpec.makeMeasureSpec((int) (w * d), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec((int) (h * d), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return bmp;
    }

    int centre(Bitmap bmp, View v) {
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            x += p.getLeft();
            y += p.getTop();
        }
        return bmp.getPixel(x, y);
    }

    @Test
    public void mainScreens() throws Exception {
        // login: the frame with its tabs, and the phone page that the pager shows first
        LinearLayout login = new LinearLayout(c);
        login.setOrientation(LinearLayout.VERTICAL);
        login.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        View frame = inflate("a_sdk_activity_login");
        ((ViewGroup) frame).removeView(frame.findViewById(id("id", "content")));
        ((ViewGroup) frame).addView(inflate("a_sdk_activity_login_phone"),
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.findViewById(id("id", "login_topbar_v1")).setVisibility(View.VISIBLE);
        login.addView(frame);
        Bitmap bmp = save(login, "login", 360, 480, Color.DKGRAY);
        // the disabled login button is light gray, not the enabled orange
        assertEquals(0xFFE0E0E0, centre(bmp, frame.findViewById(id("id", "btn_login"))));

        View sub = inflate("activity_sub_account");
        ((TextView) sub.findViewById(id("id", "account"))).setText("138****0000");
        ((ListView) sub.findViewById(id("id", "list"))).setAdapter(new ArrayAdapter<String>(c,
            id("layout", "a_sdk_item_sub_account"), id("id", "account"), Arrays.asList("yx100001", "yx100002")));
        ((ViewStub) sub.findViewById(id("id", "tips"))).inflate();
        save(sub, "sub_account", 360, 480, Color.DKGRAY);

        View exit = inflate("a_sdk_dialog_choose_exit");
        int square = (int) (307 * c.getResources().getDisplayMetrics().density); // ChooseExitDialog's window
        exit.setLayoutParams(new ViewGroup.LayoutParams(square, square));
        save(exit, "exit_dialog", 360, 480, Color.DKGRAY);
        save(inflate("t_t_t"), "demo_main", 360, 640, Color.WHITE);
    }
}
