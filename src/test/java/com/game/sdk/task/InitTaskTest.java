package com.game.sdk.task;

import static org.junit.Assert.*;

import com.game.sdk.SDKAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {

    @Before
    public void reset() {
        SDKAppService.onlineTime = 0;
        SDKAppService.downUrlLocation = "";
    }

    @Test
    public void answerSetsOnlineTimeAndFallbackUrl() {
        new InitTask().onPostExecute("{\"code\":0,\"data\":{\"onlineTime\":240,\"downUrlLocation\":\"https://dl.example/a.apk\"}}");
        assertEquals(240, SDKAppService.onlineTime);
        assertEquals("https://dl.example/a.apk", SDKAppService.downUrlLocation);
    }

    @Test
    public void failedOrPartialAnswerKeepsWhatWasThere() {
        SDKAppService.onlineTime = 300;
        new InitTask().onPostExecute(null);
        new InitTask().onPostExecute("{\"message\":\"x\",\"data\":{\"onlineTime\":5}}");
        new InitTask().onPostExecute("{\"code\":0}");
        new InitTask().onPostExecute("<html>");
        assertEquals(300, SDKAppService.onlineTime);

        new InitTask().onPostExecute("{\"code\":0,\"data\":{}}");
        assertEquals(300, SDKAppService.onlineTime);
        assertEquals("", SDKAppService.downUrlLocation);
    }
}
