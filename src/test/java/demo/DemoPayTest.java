/*
 * Drives the demo's pay, role report, anti-addiction and extra buttons and the SDK's role report
 * screen, and checks what reaches the pay page's bridge, the demo's log and the screens' texts.
 * Amounts are typed in fen and the pay page's order shows them in yuan, for example "600" becomes
 * money "6". The pay page is never loaded; tests call its IX bridge directly, obtained through
 * bridge with the page's address. The anti-addiction test also takes the release HTTP server off
 * the air for a while and puts its handler back in finally, so later tests still reach it.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.weight.IX;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The demo's pay, role report, anti-addiction and extra buttons, and the SDK's role report screen. */
public class DemoPayTest extends DemoTest {

    /**
     * The pay page's address, passed to bridge to get that page's IX.
     */
    private static final String RECHARGE = "https://sdk.example/cp/recharge";

    /**
     * The amount is in fen; startNext returns the pay page that the button opens.
     */
    private Activity pay(String amount) throws Exception {
        type(main, "customPaytEdit", amount);
        click(main, "doneCusompay");
        return startNext();
    }

    /** The user closes the page: Android finishes and destroys it. */
    private static void close(Activity a) {
        // finish and then destroy, the order in which Android ends a page the user closes.
        a.finish();
        new Instrumentation().callActivityOnDestroy(a);
    }

    /** Every text that the view shows from now on. */
    private static List<String> shown(TextView view) {
        // Only changes made after the listener is added are recorded; the caller keeps the list as
        // it grows.
        final List<String> texts = new ArrayList<String>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    private void waitForShown(final List<String> texts, final String part) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The whole list is joined into one string, so the part may match any entry.
                return texts.toString().contains(part);
            }
        });
    }

    @Test
    public void payPageOpensWithTheOrderAndOnlyThePagesCallPays() throws Exception {
        initAndLogin("payer", "pay123");
        Activity payPage = pay("600");
        JSONObject order = new JSONObject(bridge(payPage, RECHARGE).getRechargeParams());
        // 600 fen typed arrives as money "6".
        assertEquals("6", order.getString("money"));
        assertEquals("111111", order.getString("roleid"));
        assertTrue(order.getString("attach").startsWith("jh_"));
        assertFalse(order.getString("payCpSign").isEmpty());
        // Closing without paying is expected to give the type 8 result and no success line.
        close(payPage);
        waitForLog("onError type = 8  , message = PAY_JUST_FINISHED");
        assertFalse(log().contains("支付成功"));

        IX page = bridge(pay("600"), RECHARGE);
        String orderId = new JSONObject(page.getRechargeParams()).getString("attach");
        // Status "0" with the order's attach as its id is expected to be logged as success.
        page.onPayStatusChange(orderId, "0");
        waitForLog("支付成功 orderId = " + orderId);
    }

    @Test
    public void emptyOrFractionalAmountIsRefused() throws Exception {
        initAndLogin("payer2", "pay123");
        type(main, "customPaytEdit", "");
        click(main, "doneCusompay");
        // An empty amount stops at a toast.
        assertEquals("monny is null", ShadowToast.getTextOfLatestToast());
        type(main, "customPaytEdit", "650");
        click(main, "doneCusompay");
        // "650" is 6.5 yuan, which is refused in the log.
        waitForLog("支付失败 不支持小数金额");
        settle(500);
        // After the refusal, no pay page has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void roleReportScreenReportsEntersAndPays() throws Exception {
        initAndLogin("reporter", "rep123");
        click(main, "reported_data");
        ReportedRole screen = (ReportedRole) startNext();
        type(screen, "role_id", "r9");
        type(screen, "role_Name", "hero");
        type(screen, "role_zoneId", "7");
        type(screen, "role_zoneName", "s7");
        type(screen, "role_level", "3");
        // Attached before reporting so each text the report shows is recorded.
        List<String> shown = shown((TextView) screen.findViewById(id("showResport")));
        // The View argument is not needed, so null stands in for the clicked view.
        screen.report(null);
        waitForShown(shown, "创建角色成功");
        waitForShown(shown, "\"code\":0");
        screen.enter_game(null);
        waitForShown(shown, "进入游戏成功");

        type(screen, "et_money", "1000");
        screen.pay(null);
        IX page = bridge(startNext(), RECHARGE);
        JSONObject order = new JSONObject(page.getRechargeParams());
        assertEquals("r9", order.getString("roleid"));
        // 1000 fen typed arrives as money "10".
        assertEquals("10", order.getString("money"));
        page.onPayStatusChange(order.getString("attach"), "0");
        settle(200);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void antiAddictionChangeTradesThePagesTokenAtTheReleaseServer() throws Exception {
        initAndLogin("minor", "min123");
        click(main, "other");
        IX page = bridge(startNext(), "https://sdk.example/anti/addiction/change");
        // The token the logged-in user holds; the first change sends it and is expected to
        // succeed, the second sends an unknown token and is expected to fail.
        String cpToken = SDKAppService.yxfUserInfo.getCPToken();
        page.changeAntiAddiction(new JSONObject().put("code", 0).put("message", "")
                .put("data", new JSONObject().put("cpToken", cpToken)).toString());
        waitForLog("防沉迷修改成功 {\"code\":\"0\",\"token\":");
        page.changeAntiAddiction(new JSONObject().put("code", 0).put("message", "")
                .put("data", new JSONObject().put("cpToken", "never-issued")).toString());
        waitForLog("防沉迷修改失败 ");
        // the release server (http) is out of reach: the change fails instead of waiting forever
        HttpServer release = (HttpServer) ((Object[]) System.getProperties().get("server.StandInServer.sockets"))[1];
        release.removeContext("/");
        try {
            page.changeAntiAddiction(new JSONObject().put("code", 0).put("message", "")
                    .put("data", new JSONObject().put("cpToken", cpToken)).toString());
            waitForLog("防沉迷修改失败 HTTP 404");
        } finally {
            // Puts the handler back even if the wait fails, so later tests reach the server again.
            release.createContext("/", server);
        }
    }

    @Test
    public void vipCommunityAndRedPointAnswerWhatThePlatformOffers() throws Exception {
        // Called without init or login; the expected lines report each feature as off, with code
        // -1 and time 0 for the red point.
        click(main, "vip");
        click(main, "community");
        click(main, "redPoint");
        assertTrue(log().contains("调用获取vip链接接口,code = 0status = false"));
        assertTrue(log().contains("调用获取community链接接口,code = 0status = false"));
        assertTrue(log().contains("调用获取社区帖子最新发布时间接口,code = -1time = 0"));
    }

    @Test
    public void sdkRoleReportScreenShowsTheReportAndTheAnswer() throws Exception {
        initAndLogin("debugger", "dbg123");
        // Built directly with an intent from main, not through a demo button.
        Activity screen = Robolectric.buildActivity(GetInfoActivity.class,
                new Intent(main, GetInfoActivity.class)).setup().get();
        type(screen, "roleid", "r1");
        type(screen, "role_name", "hero");
        type(screen, "service_id", "1");
        type(screen, "service_name", "s1");
        type(screen, "level", "2");
        type(screen, "vip", "0");
        click(screen, "three");
        final TextView info = screen.findViewById(id("info"));
        // Waits until the answer text has been added to the info view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.getText().toString().contains("返回结果");
            }
        });
        String text = info.getText().toString();
        // The text has to hold both the sent report, with trackingId 3 and roleid r1, and the
        // answer code.
        assertTrue(text, text.contains("\"trackingId\":3") && text.contains("\"roleid\":\"r1\""));
        assertTrue(text, text.contains("code=0"));
    }
}
