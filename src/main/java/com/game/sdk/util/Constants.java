/*
 * Holds the SDK's shared constants: keys for settings, server endpoint URLs, external-storage
 * paths, event type codes and resource type names. Every endpoint is LINK joined with a fixed
 * path, so changing LINK moves all of them together. Most fields are compile-time constants.
 * SDK_CODE, FILE_PATH and the paths built from FILE_PATH are computed when the class is first
 * initialized.
 */
package com.game.sdk.util;

import android.os.Environment;

import com.game.sdk.BuildConfig;

public class Constants {

    //配置信息的标识
    public static final String CONFIG = "config";
    public static final String FLOAT_TIME = "float_time";
    public static final String CANSHOWFLOAT = "canshowfloat";
    public static final String PERMISSION_STATUS = "permission_status";

    /**
     * Both flags are compile-time constants, so other classes get their values inlined, and every
     * class that reads one must be recompiled after it changes.
     */
    public static final boolean isTest = false;
    public static final boolean DJV = false;
	public static final String last_time = "202203231107";
	public static final String LINK = "https://api.gamesdk.example";
    public static final String WEBVIEWURL = "https://web.gamesdk.example";
	/**
	 * Read from the build's version code when the class initializes, so unlike the hand-written
	 * SDK_VERSION_CODE it follows the build.
	 */
	public static final String SDK_CODE = String.valueOf(BuildConfig.VERSION_CODE);
    public static final String SDK_VERSION_CODE = "6.5";

    public static final String POPUP = "popup";

    // 初始化
    public static final String INIT = LINK + "/sdkapi/apiv2/init";
    //登录
    public static final String NEW_ACC_PWD_LOGIN = LINK + "/sdkapi/apiv2/loginbyusername";
    public static final String NEW_PHONE_LOGIN = LINK + "/sdkapi/apiv2/loginPhoneToken";
    public static final String NEW_PHONE_LOGIN_SMS = LINK + "/sdkapi/apiv2/loginPhoneCode";
    public static final String NEW_ACC_TOKEN_LOGIN = LINK + "/sdkapi/apiv2/loginbytoken";
    public static final String NEW_PHONE_TOKEN_LOGIN = LINK + "/sdkapi/apiv2/loginbyphonetoken";
    // 注册
    public static final String NEW_REGUSER = LINK + "/sdkapi/apiv2/reguser";
    public static final String NEW_IMG_CODE = LINK + "/sdkapi/captcha/getcode";

  //验证码
    public static final String GETVERTIFY = LINK + "/sdkapi/members/sendSMS";
  //密码找回
    public static final String PWDBYPHONE = LINK + "/sdkapi/password/findByMobile";
    public static final String PWDCHECKACC = LINK + "/sdkapi/members/getMember";
  //快速注册
    public static final String QUICKACCOUNTPWD = LINK + "/sdkapi/apiv2/newmembers";
  //实名认证
    public static final String SUBMITIDENTITY = LINK + "/sdkapi/members/realnameauth";
  //游戏数据提交
    public static final String GAMEINFO = LINK + "/sdkapi/members/addRoleInfo";
  //找回密码短信验证码
    public static final String GETPWDVERTIFY = LINK + "/sdkapi/password/sendSMS";
  //公告
    public static final String LATESTVERSION = LINK + "/sdkapi/proclamation/getLatestVersion";
    public static final String ADDREADRECORD = LINK + "/sdkapi/proclamation/addReadRecord";
  //点击量
    public static final String CLICKDATA = LINK + "/sdkapi/statistics/sdkcollectdata";
  //弹窗
    public static final String POPUPCLICK = LINK + "/sdkapi/popup/readpopup";
    public static final String LOGINSUCCESSPOPUP = LINK + "/sdkapi/popup/getloginpopup";
    public static final String LOGOUTPOPUP = LINK + "/sdkapi/popup/getlogoutpopup";
  //报红点
    public static final String REDPOINT = LINK + "/sdkapi/redPoint/redPointShow";
    public static final String FLOAT_MESSAGE = LINK + "/sdkapi/redPoint/floatball";
  //埋点
    public static final String COLLECT_BURIED_POINT = LINK + "/sdkapi/statistics/collectburiedpoint";
  //语音验证码
    public static final String SENDVOICEVERIFY = LINK + "/sdkapi/members/sendVoiceVerifyCode";
  //邮箱找回密码
    public static final String PWDBYEMAIL = LINK + "/sdkapi/password/findByEmail";

   /**
    * These are plain string keys, not URLs. Any lookup made with them depends on their exact text,
    * so editing a value changes which entry is read even when the field name stays the same.
    */
   public static final String ISSHOWFLOATORDER = "is_show_float_order";
   //是否显示浮点提示
    public static final String ISSHOWFLOATTIP = "is_show_float_tip";
    //是否第一次启动游戏
    public static final String ISFIR_INST = "isfir_inst";
  //是否自动弹窗登录
    public static final String ISAUTOLOGIN = "is_auto_login_5.3";

    public final static String REQUEST_PERMISSION = "request_permission";


    public static final int ORIENTATION_LANDSPACE = 6;
    public static final int ORIENTATION_PORTRAIT = 7;

    public static final int REQUEST_CODE_READ_PHONE_STATE = 0x18;

    /**
     * Unlike its neighbours this field is not final, so it can be reassigned at run time, and
     * every reader sees the current value rather than an inlined copy.
     */
    public static String BUFF_PACKAGE_NAME = "com.anjiu.buffbt";

    public static final String CHECK_BUFF_TOKEN = LINK + "/sdkapi/apiv2/checkbufftoken"; //验证buff登录
    public static final String GET_BUFF_PHONE = LINK + "/sdkapi/apiv2/getbuffphone"; //获取buff手机号
    public static final String ONLINE = LINK + "/sdkapi/apiv2/online"; //在线人数
    public static final String ADD_SUB_ACCOUNT = LINK + "/sdkapi/apiv2/bindingaccout"; //游戏内添加子账号
    public static final String IS_BUFF_ACCOUNT = LINK + "/sdkapi/apiv2/checkmobile"; //检查账号

    /**
     * Calls Environment during class initialization. Reading any member that is not a compile-time
     * constant therefore resolves the external storage root, and the two paths below are built
     * from it.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Ends with a separator so a file name can be appended directly; bf_token below has no
     * trailing separator.
     */
    public static final String FILE_PATH_DOWN = FILE_PATH + "/yxFanBT/down_apk/";

    public static final String bf_token = FILE_PATH + "/yxFanBT/backup"; // 备份地址

    //事件类型
    public static final int TYPE_CREATE_ROLE = 1;
    /**
     * Together with TYPE_CREATE_ROLE, these event codes run from 1 through 8, each a distinct int.
     */
    public static final int TYPE_SELECT_SERVER = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_LOGIN_SUCCESS = 6;
    public static final int TYPE_REGISTER_SUCCESS = 7;
    public static final int TYPE_INIT_SUCCESS = 8;


    /**
     * Resource type names passed to lookups such as MResource.getIdentifier. DialogUtil uses STYLE
     * to find its dialog theme, whose name equals STYLE_NAME, although DialogUtil passes that name
     * as a literal.
     */
    public final class Resouce {
        public static final String STYLE_NAME = "YXFcustomDialog";
        public static final String LAYOUT = "layout";
        public static final String STYLE = "style";
        public static final String ID = "id";
        public static final String ANIM = "anim";
        public static final String DRAWABLE = "drawable";
        public static final String COLOR = "color";
        public static final String STYLEABLE = "styleable";
    }
}
