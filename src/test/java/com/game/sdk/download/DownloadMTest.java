package com.game.sdk.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadMTest {

    @Test
    public void goDownQueuesTheAddressAndReturnsItsId() {
        Context context = RuntimeEnvironment.getApplication();
        long id = DownloadM.getInstance(context).goDown("https://dl.example/game.apk", "a game");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://dl.example/game.apk", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
    }
}
