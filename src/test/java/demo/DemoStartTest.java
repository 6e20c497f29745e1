/*
 * Starts the demo from its splash and checks that the splash finishes once the main screen starts.
 * It then inits the SDK, draws the main window into a bitmap and saves it as a PNG. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package demo;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The demo's start: the splash, then the main screen, whose picture is saved under target/screenshots. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStartTest extends DemoTest {

    @Test
    public void splashReachesTheMainScreen() throws Exception {
        TestSplash splash = Robolectric.buildActivity(TestSplash.class).setup().get();
        // startNext builds whichever activity the splash asked for; the cast assumes it is
        // TestMainAct.
        main = (TestMainAct) startNext();
        assertTrue(splash.isFinishing());
        click(main, "init");
        waitForLog("初始化成功");

        settle(100);
        View root = main.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The folder comes from the screenshot.dir system property, else target/screenshots.
        // mkdirs does nothing if it already exists.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File shot = new File(dir, "demo.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("demo screen: " + shot.getAbsolutePath());
    }
}
