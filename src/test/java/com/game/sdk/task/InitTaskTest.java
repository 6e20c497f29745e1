/*
 * Tests that InitTask.onPostExecute changes SDKAppService.onlineTime only from a successful answer
 * whose data carries onlineTime.
 */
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
        // onlineTime is static, so it is reset before each test.
        SDKAppService.onlineTime = 0;
    }

    @Test
    public void failedOrPartialAnswerKeepsWhatWasThere() {
        // Each answer below leaves 300: null, missing code, missing data, and text that is not
        // JSON.
        SDKAppService.onlineTime = 300;
        new InitTask().onPostExecute(null);
        new InitTask().onPostExecute("{\"message\":\"x\",\"data\":{\"onlineTime\":5}}");
        new InitTask().onPostExecute("{\"code\":0}");
        new InitTask().onPostExecute("<html>");
        assertEquals(300, SDKAppService.onlineTime);

        // Even a successful answer keeps the old value when data has no onlineTime.
        new InitTask().onPostExecute("{\"code\":0,\"data\":{}}");
        assertEquals(300, SDKAppService.onlineTime);
    }
}
