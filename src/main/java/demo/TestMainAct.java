/*
 * Runs a manual test screen for YYReleaseSDK. Its buttons call init, login, role creation,
 * game-info reporting, payment, logout, exit and several feature checks, and each result is
 * written to an on-screen log. Every SDK call shares one ICallback, whose initSuccess and
 * loginSuccess set the init_suc and loging_suc flags that gate most buttons. Init must therefore
 * succeed before login, and login before role, game-info, pay or logout calls. After login a
 * network check fills in the uid used later for payment signing and role reporting, and every
 * lifecycle event is forwarded to the SDK singleton.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.RedPointListener;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.inter.SupportFuncListener;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TestMainAct extends Activity {
    /**
     * Set only by initSuccess; login, createRole, setGameInfo, pay, logout and the report button
     * refuse to run while it is false.
     */
    private boolean init_suc;
    /**
     * Set by loginSuccess and cleared by logoutSuccess, so a logout closes the post-login buttons
     * again.
     */
    private boolean loging_suc;
    /**
     * Stays null until the mock login check succeeds; it is passed to PaySignApi and to
     * ReportedRole as the "uid" extra.
     */
    private String uid;
    /**
     * Static, so the last resolved userId and sessionId outlive any single instance of this
     * activity.
     */
    public static String userId;
    public static String sessionid;
    private TextView mLogView;
    /**
     * One callback instance is handed to every SDK call, so all results from init, login, pay,
     * role and exit arrive here and are logged.
     */
    private ICallback callback = new ICallback() {
        @Override
        public void initSuccess() {
            init_suc = true;
            writeLog("初始化成功");
        }

        @Override
        public void onError(int type, String message) {
            // The type codes map in order to init, login, payment, role creation and role-info
            // update failures; any other code is logged raw with its number.
            switch (type) {
                case 1:
                    writeLog("初始化失败 " + message);
                    break;
                case 2:
                    writeLog("登陆失败 " + message);
                    break;
                case 3:
                    writeLog("支付失败 " + message);
                    break;
                case 4:
                    writeLog("创建角色失败 " + message);
                    break;
                case 5:
                    writeLog("更新角色信息失败 " + message);
                    break;
                default:
                    writeLog("onError type = "+type +"  , message = "+message);
                    break;
            }
        }

        @Override
        public void loginSuccess(UserInfoModel model) {
            loging_suc = true;
            sessionid = model.sessionId;
            writeLog("登陆成功,  sessionId = " + model.sessionId);
            // The session id, pid and appId go to MockLoginCheck on a NetTask, and the uid only
            // becomes known when its response arrives.
            new NetTask().execute(new MockLoginCheck(model.sessionId,model.pid,model.appId,new JsonResponse(){
                @Override
                public void requestError(String s) {
                    writeLog("模拟CP校验 requestError: ");
                }

                @Override
                public void requestSuccess(JSONObject jsonObject) {
                    writeLog("模拟CP校验 requestSuccess: ");
                    // Expects a response shaped {"data":{"userInfo":{"userId":...}}}; optString
                    // yields "" when userId is absent.
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject userInfo = data.optJSONObject("userInfo");
                    uid = userInfo.optString("userId");
                    writeLog("模拟CP校验 userId = " + uid);
                    userId = uid;
                }
            }));
        }

        @Override
        public void logoutSuccess() {
            writeLog("登出成功");
            loging_suc = false;
            // Reopens the login flow right after logout; init_suc is still true, so login() passes
            // its check.
            login();
        }

        @Override
        public void paySuccess(String orderId) {
            writeLog("支付成功 orderId = " + orderId);
        }

        @Override
        public void setGameInfoSuccess(String loginTime) {
            writeLog("调用进入游戏 setGameInfo Success  loginTime ="+loginTime );
        }

        @Override
        public void exitSuccess() {
            // Brings up the home screen first, then ends this process, so no code after
            // killProcess runs.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            Process.killProcess(Process.myPid());
        }

        @Override
        public void createRoleSuccess() {
            writeLog("创建角色成功");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime, and initView must follow setContentView
        // because it finds views in that layout.
        setContentView(getLayout(this, "t_t_t"));
        initView();
        YYReleaseSDK.getInstance().showSplash(this);
        YYReleaseSDK.getInstance().onCreate(this);
    }

    void init() {
        // Repeated taps after a successful init do nothing; before initSuccess arrives, each tap
        // starts sdkInit again.
        if (init_suc) return;
        writeLog("调用sdk初始化");
        YYReleaseSDK.getInstance().sdkInit(this, callback);

    }

    void login() {
        if (!init_suc) {
            showToas("未初始化成功");
            return;
        }
        writeLog("调用登陆");
        YYReleaseSDK.getInstance().sdkLogin(this, callback);
    }

    void createRole() {
        if (!init_suc) {
            showToas("先初始化");
            return;
        }
        if (!loging_suc) {
            showToas("请登陆");
            return;
        }

            // The trimmed name only gates the call here; getGameInfo reads the field again to
            // build the GameInfo.
            String name = edRoleName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToas("userName is null");
                return;
            }

            writeLog("创建角色 createRole");
        GameInfo info = getGameInfo();
        YYReleaseSDK.getInstance().createRole(this, info, callback);
    }

    /**
     * Builds a GameInfo with fixed role, zone, server, VIP and balance values, using the role_name
     * field as the name. createTime is the current epoch milliseconds as a string, and
     * levelChangeTime copies it, so both always match.
     */
    public GameInfo getGameInfo(){
        String name = edRoleName.getText().toString().trim();
        GameInfo info = new GameInfo();
        info.setRoleId("111111");
        info.setRoleLevel("11");
        info.setRoleName(name);
        info.setZoneId("123");
        info.setServerId("123");
        info.setZoneName("big");
        info.setVipLevel("1");
        info.setRolePower("7465");
        info.setBalance("10");
        info.setCreateTime(String.valueOf(System.currentTimeMillis()));
        info.setLevelChangeTime(info.getCreateTime());
        info.setPartyName("皇朝※贵族");
        return info;
    }

    void setGameInfo(String userName) {
        if (!init_suc) {
            showToas("先初始化");
            return;
        }
        if (!loging_suc) {
            showToas("请登陆");
            return;
        }

        // The caller passes the trimmed role_name text, so a blank field stops here with a toast.
        if (TextUtils.isEmpty(userName)) {
            showToas("userName is null");
            return;
        }

        writeLog("调用进入游戏");
        GameInfo info = getGameInfo();
        YYReleaseSDK.getInstance().setGameInfo(this, info,true, callback);
    }


    void pay() {
        if (!init_suc) {
            showToas("先初始化");
            return;
        }
        if (!loging_suc) {
            showToas("请登陆");
            return;
        }

        // Only the trimmed text is checked for emptiness; setMoney below receives the field text
        // untrimmed.
        String monny = mMonnyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(monny)) {
            showToas("monny is null");
            return;
        }
        writeLog("调用支付");
        final GamePayInfo payInfo = new GamePayInfo();
        GameInfo gameInfo = getGameInfo();
        payInfo.setExtInfo("cusompay");
        payInfo.setMoney(mMonnyEdit.getText().toString());
        payInfo.setNotifyUrl("http://pay-test.example/account/test/notify");

        // The order id is "jh_" followed by the epoch milliseconds, for example 1234 ms gives
        // "jh_1234", so two taps in the same millisecond share an id.
        String cpOrderId = "jh_" + System.currentTimeMillis();
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setProductCount(10);
        payInfo.setProductId("001");
        payInfo.setProductName("钻石");
        payInfo.setRatio("10");
        Log.e("YXFPlatform", "pay orderId=" + cpOrderId);
        // The GameInfo, order data, uid and shared callback go to PaySignApi, which runs on a
        // NetTask.
        new NetTask().execute(new PaySignApi(this, gameInfo, payInfo, uid, callback));
    }

    void vipJump() {
        // A two-step call: the SDK first reports whether "vipService" is supported, and
        // invokeSupportFunc runs only when resultCode is 0 and isSupport is true.
        YYReleaseSDK.getInstance().checkSupportFunc(this,"vipService", new SupportFuncListener() {
            @Override
            public void onResult(int resultCode, String func, boolean isSupport) {
                writeLog("调用获取vip链接接口,code = "+resultCode+ "status = "+isSupport);
                if (resultCode == 0 && isSupport){
                    YYReleaseSDK.getInstance().invokeSupportFunc(TestMainAct.this, "vipService", new SupportFuncListener() {
                        @Override
                        public void onResult(int resultCode, String func, boolean isSupport) {
                            Log.e("YYReleaseSDK","调用获取vip链接接口");
                        }
                    });
                }
            }
        });
    }

    public void communityJump(){
        // Same check-then-invoke pattern as vipJump, applied to the "community" function.
        YYReleaseSDK.getInstance().checkSupportFunc(this, "community", new SupportFuncListener() {
            @Override
            public void onResult(int resultCode, String func, boolean isSupport) {
                writeLog("调用获取community链接接口,code = "+resultCode+ "status = "+isSupport);
                if (resultCode == 0 && isSupport){
                    YYReleaseSDK.getInstance().invokeSupportFunc(TestMainAct.this, "community", new SupportFuncListener() {
                        @Override
                        public void onResult(int resultCode, String func, boolean isSupport) {
                            Log.e("YYReleaseSDK","调用获取community链接接口");
                        }
                    });
                }
            }
        });
    }

    public void redPoint(){
        // Queries the "vip" red point and only logs the result code and the returned time value.
        YYReleaseSDK.getInstance().invokeRedPoint(this, "vip", new RedPointListener() {
            @Override
            public void onResult(int resultCode, String func, long time) {
                writeLog("调用获取社区帖子最新发布时间接口,code = "+resultCode+"time = "+time);
            }
        });
    }

    /**
     * Needs both flags; a successful logout comes back through logoutSuccess, which clears
     * loging_suc and calls login again.
     */
    void logout() {
        if (!init_suc) {
            showToas("先初始化");
            return;
        }
        if (!loging_suc) {
            showToas("请登陆");
            return;
        }
        writeLog("调用 onSdkLogOut");
        GameInfo gameInfo = getGameInfo();
        YYReleaseSDK.getInstance().onSdkLogOut(this,gameInfo, callback);
    }

    /**
     * Not gated on init or login; on success exitSuccess sends the user home and kills the
     * process.
     */
    void exit() {
        writeLog("调用 onSdkExit");
        GameInfo gameInfo = getGameInfo();
        YYReleaseSDK.getInstance().onSdkExit(this,gameInfo ,callback);
    }

    /**
     * Each lifecycle override calls super first and then forwards the same event to the SDK
     * singleton.
     */
    @Override
    protected void onPause() {
        super.onPause();
        YYReleaseSDK.getInstance().onSdkPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YYReleaseSDK.getInstance().onSdkStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YYReleaseSDK.getInstance().onSdkResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YYReleaseSDK.getInstance().onSdkStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YYReleaseSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YYReleaseSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYReleaseSDK.getInstance().onSdkDestory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    void showToas(String s) {
        // Prefixing "" turns a null message into the text "null" instead of passing null to
        // makeText.
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves a view id by name in this package; getIdentifier returns 0 when no such id exists.
     */
    public int getId(Context ctx, String aID) {
        Resources resources = ctx.getResources();
        String pkgName = ctx.getPackageName();
        return resources.getIdentifier(aID, "id", pkgName);
    }

    /**
     * Resolves a layout by name in this package; getIdentifier returns 0 when no such layout
     * exists.
     */
    public int getLayout(Context ctx, String aID) {
        Resources resources = ctx.getResources();
        String pkgName = ctx.getPackageName();
        return resources.getIdentifier(aID, "layout", pkgName);
    }



    /**
     * Assigned at the end of initView; the click handlers read them only later, when a button is
     * tapped.
     */
    private EditText edRoleName, mMonnyEdit;

    void initView() {
        findViewById(getId(this, "init")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init();
            }
        });

        findViewById(getId(this, "login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        // Applies the same init and login checks as the other post-login buttons, then opens
        // ReportedRole with the current uid.
        findViewById(getId(this, "reported_data")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!init_suc) {
                    showToas("先初始化");
                    return;
                }
                if (!loging_suc) {
                    showToas("请登陆");
                    return;
                }

                Intent intent = new Intent(TestMainAct.this, ReportedRole.class);
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });

        findViewById(getId(this, "doneCusompay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
        findViewById(getId(this, "logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               logout();
            }
        });
        findViewById(getId(this, "exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        findViewById(getId(this, "item_begin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGameInfo(edRoleName.getText().toString().trim());
            }
        });

        findViewById(getId(this, "item_create")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRole();
            }
        });

        edRoleName = (EditText) findViewById(getId(this, "role_name"));
        mMonnyEdit = (EditText) findViewById(getId(this, "customPaytEdit"));
        // writeLog updates this view on the UI thread, so it must be assigned before any SDK
        // callback logs.
        mLogView = (TextView) findViewById(getId(this, "log"));
        findViewById(getId(this, "other")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not gated on init or login; the anti-addiction result is only logged.
                YYReleaseSDK.getInstance().changeAntiAddiction(TestMainAct.this, new StringCallBack() {
                    @Override
                    public void onSuccess(String values) {
                        writeLog("防沉迷修改成功 " + values);
                    }

                    @Override
                    public void onFail(String message) {
                        writeLog("防沉迷修改失败 " + message);
                    }
                });
            }
        });

        findViewById(getId(this, "vip")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               vipJump();
            }
        });

        findViewById(getId(this, "community")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 communityJump();
            }
        });

        findViewById(getId(this, "redPoint")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               redPoint();
            }
        });

    }

    /**
     * Holds the log text newest first, each entry formatted as "<count> > <message>" followed by a
     * blank line.
     */
    String mLogStr = "";
    int mLogCount = 0;
    /**
     * Caps the number of entries kept in mLogStr; mLogCount itself keeps growing and numbers the
     * entries.
     */
    int MAX_LOG_COUNT = 30;

    private void writeLog(final String log) {
        String text =  mLogCount + " > " + log ;
        // Prepending keeps the newest entry at the top of the view.
        mLogStr = text + "\n" + "\n" + mLogStr;
        mLogCount++;
        if (mLogCount > MAX_LOG_COUNT) {
            // Drops the oldest entry, which sits at the end. Searching from length-3 skips the
            // trailing "\n\n" and finds the separator before the last entry. For "1 > b\n\n0 >
            // a\n\n" (length 14), the search from 11 finds index 5, start becomes 7, and the
            // result is "1 > b\n\n". After the 31st call, one entry is dropped per call, so 30
            // remain.
            int start = mLogStr.lastIndexOf("\n\n", mLogStr.length() - 3) + 2;
            mLogStr = mLogStr.substring(0, start);
        }

        // Callbacks and network responses may arrive off the main thread, so the view is updated
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogView.setText(mLogStr);
            }
        });
    }

    String getTime() {
        // Formats the current wall-clock time as hours:minutes:seconds in the default locale and
        // time zone.
        String format = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and handed to the SDK; exitGame repeats the exitSuccess
        // steps of going home and killing the process.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            YYReleaseSDK.getInstance().onBackKey(this, new OnKeyPress() {
                @Override
                public void exitGame() {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    Process.killProcess(Process.myPid());
                }
            });
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
