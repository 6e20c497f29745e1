/*
 * Tests how answer beans read code, message and data from server JSON. A missing code reads as
 * failure code 1, and a failed answer leaves its data fields unread.
 */
package com.game.sdk.bean;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerBeansTest {

    @Test
    public void addSubAccountReadsTheNewListLikeAPhoneLogin() throws Exception {
        // userDataList is keyed by each entry's userName into gameInfoMap, so "u2" maps to the
        // entry whose gameName is "second".
        AddSubAccountBean bean = AddSubAccountBean.parse("{\"code\":0,\"message\":\"added\",\"data\":{\"phoneToken\":\"pt2\","
                + "\"userNames\":[\"u1\",\"u2\"],\"userDataList\":[{\"userName\":\"u2\",\"gameName\":\"second\"}]}}");
        assertEquals(0, bean.code);
        assertEquals("added", bean.message);
        assertEquals("pt2", bean.getPhoneToken());
        assertEquals(2, bean.userNames.size());
        assertEquals("second", bean.gameInfoMap.get("u2").gameName);
    }

    @Test
    public void missingCodeIsAFailureAndDataIsNotRead() throws Exception {
        // With no code field the bean takes code 1 but keeps the message; userNames stays null
        // because data is not read.
        AddSubAccountBean added = AddSubAccountBean.parse("{\"message\":\"bad token\"}");
        assertEquals(1, added.code);
        assertEquals("bad token", added.message);
        assertNull(added.userNames);

        // A nonzero code decides the result even though data sets the flag to 1.
        IsBuffAccountBean buff = IsBuffAccountBean.parse("{\"code\":1,\"data\":{\"isBuffAccount\":1}}");
        assertFalse(buff.isBuffAccount());

        // A message and data with no code still give code 1 and leave cpToken unread.
        ChangeAntiAddictionBean change = ChangeAntiAddictionBean.parse("{\"message\":\"no\",\"data\":{\"cpToken\":\"t\"}}");
        assertEquals(1, change.code);
        assertNull(change.getCpToken());
    }

    @Test
    public void buffAccountOnlyForFlagOne() throws Exception {
        assertTrue(IsBuffAccountBean.parse("{\"code\":0,\"data\":{\"isBuffAccount\":1}}").isBuffAccount());
        // A missing isBuffAccount key counts as not a buff account.
        assertFalse(IsBuffAccountBean.parse("{\"code\":0,\"data\":{}}").isBuffAccount());
    }

    @Test
    public void antiAddictionChangeCarriesTheNewCpToken() throws Exception {
        ChangeAntiAddictionBean bean = ChangeAntiAddictionBean.parse("{\"code\":0,\"message\":\"\",\"data\":{\"cpToken\":\"cp-new\"}}");
        assertEquals(0, bean.code);
        assertEquals("cp-new", bean.getCpToken());
    }
}
