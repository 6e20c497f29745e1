/*
 * Ends the splash by opening TestMainAct and finishing itself.
 */
package demo;

import android.content.Intent;

import com.dralato.release.YYSplashActivity;

public class TestSplash extends YYSplashActivity {
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, TestMainAct.class);
        startActivity(intent);
        finish();
    }
}
