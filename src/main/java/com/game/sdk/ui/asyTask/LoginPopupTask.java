/*
 * Fetches the post-login popup off the main thread, then decides on the main thread from the
 * server reply and per-user saved flags whether to show it. doInBackground asks GetDataImpl for
 * the popup. onPostExecute filters by error code, popup status, link and push frequency, then
 * hands the bean to showDialog, which picks PushMessage or PushDialog by pop type. Flags live in a
 * SharedPreferences file named for the logged-in user, keyed by pop type, the shared
 * SDKAppService.popup_id and a PushDialog suffix. addReadFlag, called from PushDialog when its
 * content is tapped, writes the read flag with the same key layout.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * description:登录后请求弹窗
 */
public class LoginPopupTask extends AsyncTask<Void, Void, PushBean> {
    /**
     * Key prefixes: pop type 1 uses the first and any other type the second. With popup id 7, a
     * once-only message popup is tracked under message_7_once.
     */
    public static final String MESSAGE = "message";
    public static final String POPUP = "normal";
    /**
     * Serves as the context for the request, preferences and toast, and as the host of any dialog
     * shown.
     */
    public Activity mActivity;
    private static final String TAG = "-----弹窗Task-----";

    public LoginPopupTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected PushBean doInBackground(Void... params) {
        // Runs on a worker thread; a null reply is handled in onPostExecute.
        return GetDataImpl
                .getInstance(mActivity)
                .loginPopup("")
                ;
    }

    @Override
    protected void onPostExecute(PushBean pushContent) {
        super.onPostExecute(pushContent);
        if (pushContent == null) {
            Log.e("LoginPopupTask", "onPostExecute: null");
            return;
        }
        // Code 1 is treated as an error reply: its message is toasted and nothing is shown.
        if (pushContent.getCode() == 1) {
            DialogUtil.toast(mActivity, pushContent.getMessage());
            return;
        }
        if (pushContent.getPopStatus() == 1) {
            //后台未开启弹窗
            return;
        }
        // Preferences are per user, so flags saved for one account do not suppress the popup for
        // another; logincallBack must already hold the logged-in user.
        SharedPreferences sp = mActivity.getSharedPreferences("popup_" + SDKAppService.logincallBack.userId, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Set before any key is built. addReadFlag builds its key from this shared field, not from
        // the bean, so its flag matches only while popup_id still holds this popup's id.
        SDKAppService.popup_id = pushContent.getData().getId();
        String key = pushContent.getData().getPopType() == 1 ? MESSAGE : POPUP;
        // A popup with a link skips the frequency rules below: it shows on every login until
        // addReadFlag marks it read, and frequency 4 shows even after that.
        if (!pushContent.getData().getLinkUrl().isEmpty()) {
            if (pushContent.getData().getPushFrequency() == 4) {
                //每次都弹，在点击读取之后也弹
            } else if (sp.getBoolean(key + "_" + SDKAppService.popup_id + PushDialog.NO_URL, false)) {
                return;
            }
            showDialog(pushContent.getData().getPopType(), pushContent);
            return;
        }
        // Frequencies 1 and 2 record the showing, 3 and 4 show every time and store nothing, and
        // any other value shows nothing.
        switch (pushContent.getData().getPushFrequency()) {
            case 1://1次/人
                if (!sp.getBoolean(key + "_" + SDKAppService.popup_id + PushDialog.FREQUENCY_ONCE, false)) {
                    showDialog(pushContent.getData().getPopType(), pushContent);
                    // The once flag is written right after showDialog, so the popup counts as seen
                    // even if the user closes it at once.
                    editor.putBoolean(key + "_" + SDKAppService.popup_id + PushDialog.FREQUENCY_ONCE, true);
                    editor.apply();
                }
                break;
            case 2://1次/天 单位：天
                String saveKey = key + "_" + SDKAppService.popup_id + PushDialog.FREQUENCY_DAY;
                // yyMMdd strings of equal length sort by day as plain text, so a later day
                // compares higher. A saved day that sorts equal or higher, as when the clock is
                // set back, shows nothing.
                SimpleDateFormat format = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
                String dateTime = format.format(new Date());
                String lastSave = sp.getString(saveKey, "");
                if (!TextUtils.isEmpty(lastSave) && lastSave != null) {
                    if (dateTime.compareTo(lastSave) > 0){
                        //大于0，时间在后面，则显示
                        showDialog(pushContent.getData().getPopType(), pushContent);
                        editor.putString(saveKey, dateTime);
                        editor.apply();
                    }
                } else {
                    // No day saved yet, so this is the first showing for this user and popup.
                    showDialog(pushContent.getData().getPopType(), pushContent);
                    editor.putString(saveKey, dateTime);
                    editor.apply();
                }
                break;
            case 3://每次登陆都弹
                showDialog(pushContent.getData().getPopType(), pushContent);
                break;
            case 4://每次登陆都弹
                showDialog(pushContent.getData().getPopType(), pushContent);
                break;
            default:
                break;
        }
    }

    /**
     * 更新已读
     */
    public static void addReadFlag(Activity mActivity, PushBean pushBean) {
        // Marks a linked popup as read so onPostExecute skips it on later logins unless its
        // frequency is 4. Popups without a link store nothing here.
        SharedPreferences sp;
        Editor editor;
        sp = mActivity.getSharedPreferences("popup_" + SDKAppService.logincallBack.userId, Context.MODE_PRIVATE);
        editor = sp.edit();
        String key = pushBean.getData().getPopType() == 1 ? MESSAGE : POPUP;
        if (!pushBean.getData().getLinkUrl().isEmpty()) {
            editor.putBoolean(key + "_" + SDKAppService.popup_id + PushDialog.NO_URL, true);
            editor.apply();
        }
    }


    /**
     * Pop type 1 goes to PushMessage and type 2 to a new PushDialog; other types show nothing.
     */
    public void showDialog(int type, PushBean pushBean) {
        switch (type) {
            case 1:
                PushMessage.show(mActivity, pushBean, false);
                break;
            case 2:
                PushDialog pushDialog = new PushDialog(mActivity, pushBean);
                pushDialog.show();
                break;
            default:
                break;
        }
    }
}
