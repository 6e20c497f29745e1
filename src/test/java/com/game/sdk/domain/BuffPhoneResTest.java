/*
 * Tests parsing of the fast-login phone answer and the phone-login answer, including missing
 * codes, text that is not JSON and absent account lists.
 */
package com.game.sdk.domain;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuffPhoneResTest {

    @Test
    public void readsFastLoginFromAnswer() {
        // code 0 together with fastLogin 1 enables canFastBuffLogin.
        BuffPhoneRes res = BuffPhoneRes.parseJson(
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"bufFlag\":\"1\",\"phone\":\"13800000000\",\"fastLogin\":1,\"agentName\":\"a\"}}");
        assertEquals(0, res.getCode());
        assertEquals("13800000000", res.getData().getPhone());
        assertTrue(res.getData().canFastBuffLogin());
    }

    @Test
    public void missingCodeIsAnErrorAndBadTextIsNull() {
        BuffPhoneRes res = BuffPhoneRes.parseJson("{\"data\":{\"phone\":\"13800000000\",\"fastLogin\":1}}");
        // Without a code the result is CODE_ERROR, and the same fastLogin 1 no longer enables fast
        // login.
        assertEquals(BuffPhoneRes.CODE_ERROR, res.getCode());
        assertFalse(res.getData().canFastBuffLogin());
        // Text that is not JSON gives null rather than an exception.
        assertNull(BuffPhoneRes.parseJson("not json"));
    }

    @Test
    public void phoneWithoutAccountsReadsAsNoUsernames() {
        NewPhoneLoginBean bean = NewPhoneLoginBean.parseJson("{\"code\":0,\"data\":{\"phoneToken\":\"p1\"}}");
        assertEquals("p1", bean.getData().getPhoneToken());
        // An absent usernames list reads as empty, not null.
        assertTrue(bean.getData().getUsernames().isEmpty());
    }
}
