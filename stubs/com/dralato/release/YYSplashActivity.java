// Stand-in for the release SDK's (com.dralato.release) splash screen: shows the release splash, then onSplashStop.
package com.dralato.release;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class YYSplashActivity extends Activity {
    private static final long SHOW_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int image = getResources().getIdentifier(landscape ? "yy_release_sdk_h" : "yy_release_sdk_s", "drawable",
                getPackageName());
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (image != 0) {
            view.setImageResource(image);
        }
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onSplashStop();
                }
            }
        }, SHOW_TIME);
    }

    /** Called once the splash has been shown; the game overrides it to start its own screen. */
    public void onSplashStop() {
        finish();
    }
}
