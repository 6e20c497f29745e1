/*
 * Records analytics points as JSON objects in one JSONArray, which is held in memory and mirrored
 * as a single string in SharedPreferences. Native points come from collect(module, event, data)
 * and get a send time, a click tag and an optional data field. H5 points arrive as ready JSON and
 * keep their own time and tag. Both paths add the same game and device fields from SDKAppService
 * before storing. upload sends the stored string in an UploadTask and clears both copies, so later
 * points begin a new array.
 */
package com.game.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectData {
    private static final String TAG = "CollectData";

    /**
     * 登录界面
     */
    public static final int LOGIN = 1001;
    /**
     * 用户登录切换
     */
    public static final int LOGIN_USER_LOGIN = 1;
    /**
     * 手机登录切换
     */
    public static final int LOGIN_PHONE_LOGIN = 3;
    /**
     * 获取验证码
     */
    public static final int LOGIN_GET_SMS = 5;
    /**
     * 获取语音
     */
    public static final int LOGIN_GET_VOICE = 6;
    /**
     * 接受语音
     */
    public static final int LOGIN_ACCEPT_VOICE = 7;
    /**
     * 快速登录
     */
    public static final int LOGIN_QUICK = 10;
    /**
     * 切换小号
     */
    public static final int LOGIN_SUB_ACCOUNT_SHOW = 11;
    /**
     * 切换去账号登陆
     */
    public static final int LOGIN_SUB_ACCOUNT_BACK = 12;
    /**
     * 显示添加小号弹窗
     */
    public static final int LOGIN_ADD_SUB_ACCOUNT_SHOW = 13;
    /**
     * 确认添加小号
     */
    public static final int LOGIN_ADD_SUB_ACCOUNT_YES = 14;
    /**
     * 取消添加小号
     */
    public static final int LOGIN_ADD_SUB_ACCOUNT_NO = 15;
    /**
     * 小号登录列表点击
     */
    public static final int LOGIN_SUB_ACCOUNT_SELECT = 16;
    /**
     * 小号列表登陆
     */
    public static final int LOGIN_SUB_ACCOUNT_LOGIN = 17;
    /**
     * 登陆界面动画切换
     */
    public static final int LOGIN_ANIM_SWITCH = 18;

    /**
     * 注册界面
     */
    public static final int REGISTER = 1002;
    /**
     * 注册界面加载
     */
    public static final int REGISTER_PAGE = 1;
    /**
     * 协议
     */
    public static final int REGISTER_PROTOCOL = 3;
    /**
     * 点击注册
     */
    public static final int REGISTER_CLICK_REGISTER = 4;

    /**
     * 找回密码
     */
    public static final int FIND_PASSWORD = 1003;
    /**
     * 页面加载
     */
    public static final int FIND_PASSWORD_PAGE = 1;
    /**
     * 忘记密码
     */
    public static final int FIND_PASSWORD_FORGET_PASSWORD = 2;
    /**
     * 忘记账号
     */
    public static final int FIND_PASSWORD_FORGET_ACCOUNT = 3;
    /**
     * 忘记密码/账号
     */
    public static final int FIND_PASSWORD_FORGET_PASSWDACC = 4;
    /**
     * 下一步
     */
    public static final int FIND_PASSWORD_NEXT_STEP = 5;
    /**
     * 手机找回
     */
    public static final int FIND_PASSWORD_PHONE_FIND = 6;
    /**
     * 验证码
     */
    public static final int FIND_PASSWORD_SMS = 7;
    /**
     * 确认
     */
    public static final int FIND_PASSWORD_ENTER = 8;

    /**
     * 悬浮球
     */
    public static final int FLOAT = 1000;
    /**
     * 悬浮球单击
     */
    public static final int FLOAT_CLICK = 1;

    /**
     * 关闭SDK的页面
     */
    public static final int CLOSE_FROM_OUTSIDE = 10;

    /**
     * 防沉迷相关页面
     */
    public static final int ANTI_ADDICTION = 1010;

    /**
     * Created lazily by getInstance; the field is volatile so that the double-checked lock
     * publishes a fully built object.
     */
    private static volatile CollectData instance;

    /**
     * Holds every point stored so far. It stays null until the first add loads it from
     * preferences, and upload resets it to null.
     */
    private JSONArray mOriginPoint;

    /**
     * Maps module * 100 + event to the JSON field name under which collect stores its data
     * argument; init fills it.
     */
    private SparseArray<String> eventKey = new SparseArray<>(20);

    /**
     * Serves both as the preferences file name and as the key of the one string entry in that
     * file.
     */
    private static final String KEY_SP = "buried_point";

    public static CollectData getInstance() {
        if (instance == null) {
            synchronized (CollectData.class) {
                if (instance == null) {
                    instance = new CollectData();
                }
            }
        }
        return instance;
    }

    private CollectData() {
        init();
    }

    public void collect(Context context, int module, int event, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", module);
            jsonObject.put("event", event);
            // Events with no mapping, or with an empty mapped name, carry only module and event.
            // putOpt also leaves the field out when data is null.
            if (!TextUtils.isEmpty(getKey(module, event))) {
                jsonObject.putOpt(getKey(module, event), data);
            }
            addPublicParams(context, jsonObject, false);
            add(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void collect(Context context, String jsonStr) {
        LogUtil.getInstance(TAG).business("H5埋点收集：" + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Passing true keeps the sendTime and tag the H5 page set; a string that is not a JSON
            // object is dropped by the catch.
            addPublicParams(context, jsonObject, true);
            add(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void add(Context context, JSONObject jsonObject) {
        // The stored array is read once after each upload; after that, points accumulate in memory
        // and the preference is only written.
        if (mOriginPoint == null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
            String originPointStr = sp.getString(KEY_SP, "");
            try {
                mOriginPoint = TextUtils.isEmpty(originPointStr) ? new JSONArray() : new JSONArray(originPointStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOriginPoint.put(jsonObject);
        // Each add rewrites the whole array string, so the stored copy tracks memory; apply writes
        // to disk asynchronously.
        store(context);
    }

    private void store(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SP, mOriginPoint.toString());
        editor.apply();
    }

    public void upload(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        String originPointStr = sp.getString(KEY_SP, "");
        // The string is read before the clear, so the task keeps its own copy. The preference is
        // cleared as soon as the task starts, whatever the upload returns.
        UploadTask task = new UploadTask();
        task.execute(originPointStr);
        sp.edit().clear().apply();
        mOriginPoint = null;
    }

    /**
     * Wraps the stored array as the "dataList" field of one JSON object and posts it with
     * GetDataImpl.collectBuriedPoint. There is no onPostExecute, so the returned bean is not used.
     */
    static class UploadTask extends AsyncTask<String, Void, BaseBean> {
        @Override
        protected BaseBean doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                // An empty stored string is not a JSON array, so in that case the object is sent
                // without dataList.
                JSONArray jsonArray = new JSONArray(strings[0]);
                jsonObject.put("dataList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.collectBuriedPoint(jsonObject.toString());
        }
    }

    private void addPublicParams(Context context, JSONObject jsonObject, boolean isH5) throws JSONException {
        if (!isH5) {
            jsonObject.put("sendTime", System.currentTimeMillis() / 1000);
            jsonObject.put("tag", "click");
        }
        // The logged-in username is added only when the point has no username of its own, so H5
        // points can name their own user.
        if (!jsonObject.has("username") && SDKAppService.yxfUserInfo != null) {
            jsonObject.put("username", SDKAppService.yxfUserInfo.username);
        }
        jsonObject.put("sdkPlatform", "1");
        jsonObject.put("gameId", SDKAppService.gameid);
        jsonObject.put("imei", SDKAppService.dm.getImeil());
        jsonObject.put("netEnv", SDKAppService.dm.netType);
        jsonObject.put("phoneSupplier", Build.BRAND);
        jsonObject.put("phoneModel", Build.MODEL);
        jsonObject.put("phoneOS", "android");
        jsonObject.put("phoneOSVer", Build.VERSION.RELEASE);
    }

    /**
     * Each key is module * 100 + event. For example, 100101 is LOGIN (1001) with LOGIN_USER_LOGIN
     * (1), stored under "username", and 100001 is FLOAT (1000) with FLOAT_CLICK (1), stored under
     * "type".
     */
    private void init() {
        eventKey.put(100001, "type");
        eventKey.put(100101, "username");
        eventKey.put(100103, "phoneNumber");
        eventKey.put(100105, "phoneNumber");
        eventKey.put(100106, "phoneNumber");
        eventKey.put(100107, "phoneNumber");
        eventKey.put(100110, "result");
        eventKey.put(100116, "username");
        eventKey.put(100117, "username");
        eventKey.put(100201, "");
        eventKey.put(100203, "");
        eventKey.put(100204, "username");
        eventKey.put(100301, "");
        eventKey.put(100302, "");
        eventKey.put(100303, "");
        eventKey.put(100304, "");
        eventKey.put(100305, "username");
        eventKey.put(100306, "bindingState");
        eventKey.put(100307, "phoneNumber");
        eventKey.put(100308, "username");
    }

    /**
     * Event codes must stay below 100, or a key would collide with the next module: module 1001
     * with event 100 gives the same key as module 1002 with event 0. An unmapped pair returns
     * null.
     */
    private String getKey(int module, int event) {
        return eventKey.get(module * 100 + event);
    }
}
