/*
 * Groups helpers for the host Activity: a "login expired" dialog, MD5 signing of payment
 * parameters, and a float-ball visibility setting. LoginOutDialog(Activity) guards with the static
 * isExit flag and builds the dialog on the UI thread through the two-argument overload. The
 * dialog's button sends the user home and ends the process. sign puts five fields into a map;
 * signParamsByMD5 sorts them by key, joins them as key=value& pairs, appends the secret and passes
 * the result to md5. setFloatStatus and getFloatStatus share the "config" preferences, where a
 * stored hide time makes the ball reappear after three days.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.ui.dialog.ShowPickFloatViewDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class JSUtils {
    private static final String TAG = "JSUtils";

    /**
     * Set once the logout dialog is requested and not reset in this class, so later calls in the
     * same process return without showing another dialog.
     */
    public static boolean isExit = false;

    public static void LoginOutDialog(final Activity activity) {

        if (null == activity) {
            return;
        }
        if (isExit) {
            return;
        }
        isExit = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginOutDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Going home is skipped when the Activity is already finishing.
                        if (!activity.isFinishing()) {
                            goHome(activity);
                            activity.finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * 弹出退出框
     */
    public static void LoginOutDialog(final Activity activity, final View.OnClickListener onClickListener) {

        // Style, layout and view IDs are looked up by name through MResource at run time.
        final Dialog dialog = new Dialog(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(MResource.getLayoutID(activity, "a_sdk_float_tip_hide_dialog"),
                null);
        final Button confirmLogout = (Button) v.findViewById(MResource.getIdentifier(activity, "id", "btn_cancel"));
        View tv_tip_none = v.findViewById(MResource.getIdentifier(activity, "id", "tv_tip_none"));
        if (null != tv_tip_none) {
            tv_tip_none.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView)  v.findViewById(MResource.getIdentifier(activity, "id", "tv_tip_title"));
        // Title reads "login expired" and content asks the player to exit the game and log in
        // again.
        tvTitle.setText("登录失效");
        TextView tvTipContent = (TextView) v.findViewById(MResource.getIdentifier(activity, "id", "tv_tip_content"));
        tvTipContent.setText("请退出游戏重新登录");
        Button btnCancel = (Button) v.findViewById(MResource.getIdentifier(activity, "id", "btn_cancel"));
        btnCancel.setText("我知道了");
        confirmLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // The dialog is dismissed before the caller's listener runs, which matters because
                // the listener may end the process.
                dialog.dismiss();
                if (null != onClickListener) {
                    onClickListener.onClick(v1);
                }
            }
        });
        // Neither back nor an outside touch closes the dialog, so the button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.show();
    }

    public static void goHome(Activity mActivity) {
        if (null == mActivity) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        // Ends the whole process right after the home screen is started; System.exit does not
        // return.
        System.exit(0);
    }

    /**
     * @param uId            用户id
     * @param roleId         角色id
     * @param money          充值金额
     * @param extendParams   扩展参数
     * @param serverId       区服id
     * @param app_sign_secet 签名密钥
     * @return
     */
    public static String sign(String uId, String roleId, String money, String extendParams, String serverId, String app_sign_secet) {
        // Keys are fixed, and extendParams is signed under the name "attach".
        Map<String, Object> map = new HashMap<>();
        map.put("uId", uId);
        map.put("roleId", roleId);
        map.put("money", money);
        map.put("serverId", serverId);
        map.put("attach", extendParams);
        return signParamsByMD5(map, app_sign_secet);
    }

    public static String signParamsByMD5(Map<String, Object> paramsMap, String appSecret) {
        // An empty or null map throws rather than producing a signature of nothing.
        if (paramsMap == null || paramsMap.isEmpty()) {
            throw new RuntimeException("params can't be empty");
        } else {
            // Keys are ordered by String.compareTo, so uppercase letters sort before lowercase,
            // e.g. "Z" before "a".
            Map<String, Object> sortedParamsMap = new TreeMap(new Comparator<String>() {
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            sortedParamsMap.putAll(paramsMap);
            StringBuilder paramsBuilder = new StringBuilder();
            Iterator paramsIterator = ((Set)sortedParamsMap.entrySet()).iterator();

            while(paramsIterator.hasNext()) {
                Map.Entry param = (Map.Entry)paramsIterator.next();
                String paramName = (String)param.getKey();
                // Example with uId=7, roleId=r1, money=6, serverId=s2, attach=x: the string
                // becomes "attach=x&money=6&roleId=r1&serverId=s2&uId=7&". It keeps the trailing
                // '&', and a null value is written as "null".
                paramsBuilder.append(paramName + "=" + param.getValue() + "&");
            }


            String paramsString = paramsBuilder.toString();
            // The secret follows the trailing '&' directly, with no key name.
            return md5(paramsString.concat(appSecret));
        }
    }

    private static String md5(String q) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }

        StringBuilder mDigitBuilder = new StringBuilder();
        mDigest.reset();
        mDigest.update(q.getBytes());
        byte digestBytes[] = mDigest.digest();
        int digestInt;
        mDigitBuilder.setLength(0);

        for (byte digestByte : digestBytes) {
            // Masking turns the signed byte into 0..255, and a value below 16 gets a leading zero.
            // For example, 0x0a becomes "0a", so the 16 digest bytes always give 32 hex
            // characters.
            digestInt = digestByte & 0xff;
            if (digestInt < 16) {
                mDigitBuilder.append('0');
            }
            mDigitBuilder.append(Integer.toHexString(digestInt));
        }
        // Logs the digest at error level on every signature.
        Log.e(TAG, "md5()q = [" + mDigitBuilder.toString() + "]");
        return mDigitBuilder.toString();
    }

    /**
     * 弹出浮标显示设置对话框
     */
    public static void showSetFloatBallShowStatusDialog(final Activity activity) {
        if (null == activity) {
            Log.e(TAG, "showSetFloatBallShowStatusDialog() called with: activity = [" + activity + "]");
            return;
        }

        // Building the dialog is posted to the UI thread, so this may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int style = MResource.getIdentifier(activity, "style", "YXFcustomDialog");
                ShowPickFloatViewDialog dialog = new ShowPickFloatViewDialog(style, activity);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
            }
        });
    }

    /**
     * 设置悬浮状态
     */
    public static void setFloatStatus(Context context, boolean canShowFloat) {
        // Both float methods use the private "config" preferences with keys canshowfloat and
        // float_time.
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("canshowfloat", canShowFloat);
        //允许显示浮标，不需要储存时间
        if (canShowFloat) {
            editor.putLong("float_time", 0);
        } else {
            // Hiding stores the current time in milliseconds, which getFloatStatus compares
            // against.
            editor.putLong("float_time", System.currentTimeMillis());
        }
        // apply writes in the background and reports no failure.
        editor.apply();
    }

    /**
     * 获取悬浮状态，隐藏超过3天后恢复显示
     */
    public static boolean getFloatStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean canShowFloat = sp.getBoolean("canshowfloat", true);
        long floatTime = sp.getLong("float_time", 0);
        // A zero float_time means no hide was recorded, so the stored flag is returned as is; a
        // fresh install defaults to shown.
        if (floatTime != 0) {
            // Elapsed time is in whole seconds, and 3 days is 259200 s. For example, a hide 260000
            // s ago rewrites the preferences to shown with time 0 and returns true.
            long timeElapsed = (System.currentTimeMillis() - floatTime) / 1000;
            if (timeElapsed >= 3 * 24 * 60 * 60) {
                setFloatStatus(context, true);
                return true;
            }
        }
        return canShowFloat;
    }
}
