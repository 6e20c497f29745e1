/*
 * Checks the SDK utilities' rules under Robolectric: stored logins, the auto-login choice, pay
 * parameter checks, phone number rules, the safety dialog, the kept buff record, what reaches the
 * log, the guest id, the loading dialog and the device id fallback. freshSdk runs before every
 * test, building a new activity and restarting the SDK, so static state that the SDK reads at
 * start is read again. Tests that write files or preferences undo part of that themselves, because
 * the JVM's static fields and Robolectric's storage are what later steps read.
 */
package com.game.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.ui.dialog.SafeDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * Built anew before every test; each SDK call below takes it as its context.
     */
    private Activity activity;

    @Before
    public void freshSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // restartSdk passes the activity to getInstance, so the activity has to exist first.
        restartSdk();
    }

    /** A new GameSDKApi reads the config again, as on the game's next start. */
    private void restartSdk() {
        // LoginOut comes before getInstance; autoLoginChoiceIsWhatTheSdkReadsAtStart relies on the
        // getInstance after it rereading the stored choices.
        GameSDKApi.getInstance(activity).LoginOut(false);
        GameSDKApi.getInstance(activity);
    }

    @Test
    public void savedLoginsMeetTheirReaders() throws Exception {
        // Nothing is saved yet, so the phone reader has no select_username and the "-1" default
        // comes back.
        assertEquals("-1", TokenKit.getLastLoginInfo(activity, TokenKit.Type.phone).optString("select_username", "-1"));
        TokenKit.saveUserInfo(activity, "-1", "13800000001", "t1", TokenKit.Type.phone);
        TokenKit.saveUserInfo(activity, "alice", "13800000002", "t2", TokenKit.Type.phone);
        // A username of "-1" is expected to be stored as an empty username.
        assertEquals("", TokenKit.getUserInfo(activity).getJSONObject(0).getString("username"));
        // This phone number is already stored, and the test then expects two entries with it last,
        // holding t3: the save replaces the older entry and moves it to the end.
        TokenKit.saveUserInfo(activity, "bob", "13800000001", "t3", TokenKit.Type.buff);

        JSONArray users = TokenKit.getUserInfo(activity);
        assertEquals(2, users.length());
        JSONObject latest = users.getJSONObject(1);
        assertEquals("13800000001", latest.getString("phone"));
        assertEquals("t3", latest.getString("token"));
        assertTrue(latest.getLong("date") > 0);
        // The reader without a type gives the last login of any type, here buff. The phone reader
        // still names alice, the last phone save.
        assertEquals("buff", TokenKit.getLastLoginInfo(activity).getString("type"));
        assertEquals("alice", TokenKit.getLastLoginInfo(activity, TokenKit.Type.phone).getString("select_username"));

        // Clearing alice's number, the first entry, blanks its token but keeps the entry, and
        // bob's t3 is left alone.
        TokenKit.clearUserInfo(activity, "", "13800000002", TokenKit.Type.phone);
        users = TokenKit.getUserInfo(activity);
        assertEquals("", users.getJSONObject(0).getString("token"));
        assertEquals("t3", users.getJSONObject(1).getString("token"));
    }

    @Test
    public void autoLoginChoiceIsWhatTheSdkReadsAtStart() {
        // The static flag is set to the opposite of the stored choice, so the assert only passes
        // if the restart overwrote it.
        SpUtil.setAutoLogin(false);
        SDKAppService.isAutomatic = true;
        restartSdk();
        assertFalse(SDKAppService.isAutomatic);

        SpUtil.setAutoLogin(true);
        SDKAppService.isAutomatic = false;
        restartSdk();
        assertTrue(SDKAppService.isAutomatic);
    }

    @Test
    public void payStopsBeforeThePageWhenAValueIsMissing() throws Exception {
        // Every value but "sign".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("roleId", "r1");
        params.put("money", "6");
        params.put("serverId", "s1");
        params.put("productName", "gems");
        params.put("productDesc", "p1");
        params.put("attach", "order1");
        params.put("uId", "u1");
        SDKAppService.payParams = null;
        GameSDKApi.getInstance(activity).showPay(activity, params);
        // Without "sign", showPay is expected to stop before it sets payParams.
        assertNull(SDKAppService.payParams);

        params.put("sign", "abc");
        GameSDKApi.getInstance(activity).showPay(activity, params);
        // payParams is a JSON string in which the caller's "sign" appears under "payCpSign".
        assertEquals("abc", new JSONObject(SDKAppService.payParams).getString("payCpSign"));
    }

    @Test
    public void phoneNumberRules() {
        // Eleven digits starting "13" pass; ten digits, a second digit of 2 and null fail.
        assertTrue(Util.isPhoneRule("13812345678"));
        assertFalse(Util.isPhoneRule("1381234567"));
        assertFalse(Util.isPhoneRule("12812345678"));
        assertFalse(Util.isPhoneRule(null));
        // The first three and last four digits stay: "138" + "****" + "5678".
        assertEquals("138****5678", Util.SpiltPhone("13812345678"));
    }

    @Test
    public void safetyAnswerShowsSafeDialogOverTheGame() {
        // Code 0 shows no dialog; code 3 with a popupWindow must show a SafeDialog.
        V2Safe.handle("{\"code\":0,\"message\":\"ok\"}");
        assertNull(ShadowDialog.getLatestDialog());
        V2Safe.handle("{\"code\":3,\"popupWindowType\":1,\"popupWindow\":{\"title\":\"t\",\"description\":\"d\","
                + "\"button1\":{\"text\":\"out\",\"action\":\"\",\"actionType\":\"3\"}}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SafeDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void buffRecordIsKeptForTheNextStart() throws Exception {
        // The record is read once, then the file is deleted and the preloaded copy cleared, so
        // after the restart the values can only come from what checkAndUpdateBuffInfo stored.
        File file = new File(Constants.bf_token);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write("{\"status\":1,\"token\":\"bt1\",\"fanChannel\":\"c9\",\"appUserid\":\"u7\",\"package_name\":\"com.anjiu.buffbt\"}");
        writer.close();
        Util.checkAndUpdateBuffInfo(activity);
        file.delete();
        SDKAppService.preLoadBuffInfo = null;
        restartSdk();
        assertEquals("c9", BuffInfo.getFanChannel());
        assertEquals("u7", BuffInfo.getAppUserId());
        // With the file gone, buff login is expected to be unavailable even though the record's
        // values were kept.
        assertFalse(Util.canBuffLogin(activity));
        // Clears the stored record so it does not reach later tests.
        activity.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void passwordRequestStaysOutOfTheLog() {
        GetDataImpl.getInstance(activity).ForGetPas("{\"password\":\"pw-9971\"}");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each log line is checked, and the failing line is printed as the assert message.
            assertFalse(item.msg, item.msg.contains("pw-9971"));
        }
    }

    @Test
    public void emptySharedGuestIdFileGetsANewId() throws Exception {
        // Granted so the guest id code can reach external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), "com.yuewan.yiyuan/init_uuid");
        file.getParentFile().mkdirs();
        new FileWriter(file).close();
        // Clears the cached id so getGuestId reads the empty file instead of the cache.
        ReflectionHelpers.setStaticField(BffKit.class, "guestId", null);
        // 36 is the length of a UUID string with its four hyphens.
        assertEquals(36, BffKit.getGuestId().length());
    }

    @Test
    public void loadingDialogShowsOnTheNextScreenAfterBack() {
        DialogUtil.showDialog(activity, "a");
        Dialog first = ShadowDialog.getLatestDialog();
        // Cancelled as the back key would; the next call, on a new activity, must make and show a
        // new dialog instead of the cancelled one.
        first.cancel();
        DialogUtil.showDialog(Robolectric.buildActivity(Activity.class).setup().get(), true, "b");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceIdWithoutPhonePermissionFallsBack() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // No phone permission is granted here, so the id has to come from the fallback path.
        assertFalse(IMEIGet.getIMEI_(activity).isEmpty());
    }
}
