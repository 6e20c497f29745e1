/*
 * Drives a test screen for reporting a role, entering the game and paying. Each button handler
 * calls getGameInfo, which first re-reads every EditText through initData, so the latest input is
 * used. report calls the SDK's createRole and also posts a signed ReportApi through NetTask.
 * enter_game passes the info to the SDK's setGameInfo. pay checks that a uid came in the Intent
 * and that an amount was entered, then runs PaySignApi. SDK callbacks and the report response
 * write their outcome into the same TextView.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;

import org.json.JSONObject;

public class ReportedRole extends Activity {

    private TextView mTextView;

    private String uid;
    private String payOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through getLayout and getId rather
        // than through generated R constants.
        setContentView(getLayout(this, "xml_data"));
        mTextView = (TextView) findViewById(getId(this, "showResport"));
        // uid comes only from the launching Intent; pay refuses to run while it is empty or
        // absent.
        uid = getIntent().getStringExtra("uid");
    }

    private void initData() {
        mTextView = (TextView) findViewById(getId(this, "showResport"));

        // type later becomes ReportApi's clientType, replacing that class's default.
        type = ((EditText) findViewById(getId(this, "type"))).getText().toString().trim();

        role_id = ((EditText) findViewById(getId(this, "role_id"))).getText().toString().trim();
        role_Name = ((EditText) findViewById(getId(this, "role_Name"))).getText().toString().trim();
        role_zoneId = ((EditText) findViewById(getId(this, "role_zoneId"))).getText().toString().trim();
        role_zoneName = ((EditText) findViewById(getId(this, "role_zoneName"))).getText().toString().trim();
        role_level = ((EditText) findViewById(getId(this, "role_level"))).getText().toString().trim();
        role_ext = ((EditText) findViewById(getId(this, "role_ext"))).getText().toString().trim();
    }

    public void report(View view) {
        GameInfo gameInfo = getGameInfo();
        YYReleaseSDK.getInstance().createRole(this , gameInfo, mIcallback);
        ReportApi reportApi = new ReportApi();
        // type and role_ext were just refreshed by the getGameInfo call above, so this line
        // depends on that order.
        reportApi.setGameInfo(this, gameInfo, type, role_ext);
        reportApi.setResponse(jsonResponse);
        // NetTask runs the request, and jsonResponse, set just above, receives its result.
        new NetTask().execute(reportApi);
    }

    public void enter_game(View view) {
        GameInfo gameInfo = getGameInfo();
        YYReleaseSDK.getInstance().setGameInfo(this, gameInfo,true, mIcallback);
    }

    public void pay(View view) {

        // Read and trimmed before the checks, so an amount made only of spaces counts as empty and
        // is refused.
        money = ((EditText) findViewById(getId(this, "et_money"))).getText().toString().trim();

        if (TextUtils.isEmpty(this.uid)) {
            mTextView.setText("请先登陆");
            return;
        }

        if (TextUtils.isEmpty(money)) {
            mTextView.setText("请先输入金额");
            return;
        }

        GamePayInfo gamePayInfo = new GamePayInfo();
        GameInfo gameInfo = getGameInfo();
        gamePayInfo.setExtInfo("cusompay");
        gamePayInfo.setMoney(money);
        gamePayInfo.setNotifyUrl("http://release-test.sdk-vendor.example/account/test/notify");
        // Order id is "jh_" plus the current epoch milliseconds, e.g. jh_1700000000000.
        String cp_order = "jh_" + System.currentTimeMillis();
        gamePayInfo.setCpOrderId(cp_order);
        gamePayInfo.setProductCount(10);
        gamePayInfo.setProductId("001");
        gamePayInfo.setProductName("钻石");
        gamePayInfo.setRatio("10");
        Log.e("YXFPlatform", "pay orderId=" + cp_order);
        new NetTask().execute(new PaySignApi(this, gameInfo, gamePayInfo, uid, mIcallback));
    }

    /**
     * Shows a report as succeeded only when the JSON code is 0; a missing code also reads as 0
     * through optInt and so is shown as success.
     */
    private JsonResponse jsonResponse = new JsonResponse() {
        @Override
        public void requestError(String errorMsg) {
            super.requestError(errorMsg);
            mTextView.setText(errorMsg);
        }

        @Override
        public void requestSuccess(JSONObject result) {
            int code = result.optInt("code");
            if (code == 0) {
                mTextView.setText(result.toString());
            } else {
                mTextView.setText("数据上报失败");
            }
        }
    };


    /**
     * Shared by createRole, setGameInfo and PaySignApi; several callbacks only update mTextView,
     * while paySuccess logs, shows a toast and keeps the order id in payOrderId.
     */
    private ICallback mIcallback = new ICallback() {


        @Override
        public void setGameInfoSuccess(String loginTime) {
            mTextView.setText("进入游戏成功");
        }

        @Override
        public void initSuccess() {
        }

        @Override
        public void loginSuccess(UserInfoModel userInfoModel) {

        }

        @Override
        public void logoutSuccess() {
        }

        @Override
        public void paySuccess(String orderId) {
            Log.e("支付", "支付成功= " + orderId);
            payOrderId = orderId;
            Toast.makeText(ReportedRole.this, "支付成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void createRoleSuccess() {
            mTextView.setText("创建角色成功");
        }

        @Override
        public void exitSuccess() {
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            mTextView.setText(errCode + " = " + errorMsg);
        }
    };


    /**
     * Filled by initData on each getGameInfo call, except money, which pay reads itself.
     */
    String type, role_id, role_zoneId, role_zoneName, role_level, role_ext, role_Name, money;


    /**
     * Combines the freshly read role fields with fixed values for VIP level, power, balance and
     * party name; the zone id is reused as the server id.
     */
    private GameInfo getGameInfo() {
        initData();
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(role_id);
        gameInfo.setRoleName(role_Name);
        gameInfo.setZoneId(role_zoneId);
        gameInfo.setZoneName(role_zoneName);
        gameInfo.setRoleLevel(role_level);
        gameInfo.setVipLevel("12");
        gameInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        gameInfo.setServerId(role_zoneId);
        gameInfo.setRolePower("7465");
        gameInfo.setBalance("10");
        gameInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        gameInfo.setPartyName("皇朝※贵族");
        return gameInfo;
    }

    /**
     * Resolves a layout name in this app's package to its resource id; getIdentifier returns 0
     * when no such layout exists.
     */
    public int getLayout(Context context, String id) {
        return context.getResources().getIdentifier(id, "layout", context.getPackageName());
    }

    /**
     * Same lookup for view ids, used by every findViewById call in this activity.
     */
    public int getId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

}
