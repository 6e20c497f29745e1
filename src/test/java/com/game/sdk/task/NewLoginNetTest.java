package com.game.sdk.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Account logins through NewLoginNet -> LoginTask -> GetDataImpl over HTTPS to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginNetTest {

    @Before
    public void sdkIsUp() {
        // as in the game: the SDK exists (on the main thread) before any login screen sends
        GameSDKApi.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void passwordLoginComesBackParsed() throws Exception {
        StandInServer.ensureStarted().register("player01", "secret1");
        NewLoginBean bean = login("player01", "secret1");
        assertEquals(0, bean.getCode());
        assertEquals("player01", bean.getData().getGameUsername());
        assertFalse(bean.getData().getToken().isEmpty());
        assertFalse(bean.getData().getCpToken().isEmpty());
    }

    @Test
    public void wrongPasswordBringsTheServersMessage() throws Exception {
        StandInServer.ensureStarted().register("player02", "secret2");
        NewLoginBean bean = login("player02", "wrong");
        assertEquals(1, bean.getCode());
        assertEquals("账号或密码错误", bean.getMessage());
        assertNull(bean.getData());
    }

    private static NewLoginBean login(String username, String password) throws InterruptedException {
        final NewLoginBean[] got = new NewLoginBean[1];
        NewLoginNet.callLoginWith_UserName_PWD(username, password, new NewLoginCallBack() {
            @Override
            public void call(NewLoginBean bean) {
                got[0] = bean;
            }
        });
        // the request runs on AsyncTask's thread; onPostExecute comes through the main looper
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", got[0]);
        return got[0];
    }
}
