/*
 * Robolectric tests check that resources the code looks up by name are packaged with the right
 * shape. The first test is driven by LAYOUTS: it resolves each layout by name, inflates it, then
 * finds each listed id and checks the view's class. A second test checks the parent chain of a
 * sub-account row and the tips ViewStub. The others check that styles, animations, drawables and
 * colours resolve, and that the manifest declares the activities and file provider. Every test
 * reads resources through the application context from RuntimeEnvironment.
 */
package com.demo;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every resource that the code looks up by name exists, and each layout holds the ids it looks up, of the class it casts to. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** layout name, then "id:Class" pairs (Class in android.widget / android.view unless qualified). */
    static final String[][] LAYOUTS = {
        {"a_sdk_activity_login", "layout:View top_bar:View content:android.support.v4.view.ViewPager quick:TextView"
            + " login_topbar_tv1:TextView login_topbar_tv2:TextView login_topbar_tv3:TextView login_topbar_v1:View"
            + " login_topbar_v2:View login_topbar_v3:View login_topbar_ll1:View login_topbar_ll2:View login_topbar_ll3:View"},
        {"a_sdk_activity_login_phone", "et_phone:EditText et_vetify:EditText iv_userselect:ImageView iv_del:ImageView"
            + " bt_vetify:TextView btn_login:Button rl_username:RelativeLayout tv_protocol:TextView ll_protocol:LinearLayout"
            + " divider:View a_sdk_protocol_check_box:CheckBox tv_login_phone_protocol:TextView tv_login_phone_privacy:TextView"},
        {"a_sdk_activity_login_pwd", "et_account:EditText et_pwd:EditText bt_forget:TextView btn_login:Button"
            + " a_sdk_protocol_check_box:CheckBox tv_login_pwd_protocol:TextView tv_login_pwd_privacy:TextView"},
        {"a_sdk_activity_login_register", "et_account:EditText et_pwd:EditText submit:Button a_sdk_protocol_check_box:CheckBox"
            + " tv_protocol:TextView tv_privacy:TextView"},
        {"a_sdk_activity_login_quick", "tv_quick:TextView tv_login_tiip:TextView login:Button other_login:TextView"},
        {"a_sdk_edit_list", "lv_pw:com.game.sdk.ui.weight.MyMaxHeightListView"},
        {"a_sdk_edit_list_item", "tv_username:TextView ib_delete:ImageView"},
        {"activity_sub_account", "layout:RelativeLayout account:TextView list:ListView back:ImageView help:ImageView"
            + " btn_add:Button iv_icon:ImageView tips:ViewStub"},
        {"a_sdk_tips", "tips_close:Button"},
        {"a_sdk_item_sub_account", "account:TextView info:TextView checkbox:CheckBox check_area:LinearLayout"},
        {"a_sdk_activity_forget_chose", "iv_finish:ImageView rl_forget_pwd:RelativeLayout rl_forget_acc:RelativeLayout"
            + " rl_forget_pwd_acc:RelativeLayout"},
        {"a_sdk_activity_forget_chose_pwd", "iv_finish:ImageView et_account:EditText submit:Button"},
        {"a_sdk_activity_forget_chose_pwd_phone", "iv_finish:ImageView rl_in_title_one:RelativeLayout tv_pwd_phone_title:TextView"
            + " et_code:EditText bt_vetify:TextView et_pwd:EditText rl_in_title_two:RelativeLayout"
            + " tv_pwd_email_name_value:TextView tv_pwd_email_unbind:TextView submit:Button"},
        {"a_sdk_activity_getinfo", "one:Button two:Button three:Button four:Button five:Button role_name:EditText level:EditText"
            + " service_id:EditText service_name:EditText vip:EditText roleid:EditText info:TextView"},
        {"a_sdk_activity_float_webview", "tv_wx:TextView iv_wx:ImageView wx:android.webkit.WebView rl_wx:RelativeLayout"},
        {"a_sdk_dialog_general", "title:TextView content:TextView cancel:Button ok:Button single:Button"},
        {"a_sdk_dialog_choose_exit", "img:ImageView yxf_show_txt:View yxf_show_ad:View no:View yes:View"},
        {"a_sdk_dialog_popup", "title:TextView exit:ImageButton content:TextView img:ImageView ll_scroll_content:LinearLayout"},
        {"a_sdk_dialog_popup_message", "tv_content:TextView img:ImageView img_right:ImageView"},
        {"a_sdk_dialog_request_permission", "tv_phone_storage:View tv_phone_info:View tv_open:View tv_cancel:View"},
        {"a_sdk_dialog_safe_exit", "no:TextView yes:TextView yxf_safe_title:TextView yxf_safe_des:TextView yxf_safe_two:View"
            + " yxf_safe_bt_big:Button"},
        {"a_sdk_dialog_downapk", "btn_no:Button btn_yes:Button"},
        {"a_sdk_dialog_vertify_voice", "btn_no:Button btn_yes:Button"},
        {"a_sdk_dialog_downing", "tv_tip_content:TextView progressBar:ProgressBar"},
        {"a_sdk_dialog_login_anim", "ll_login_anim1:RelativeLayout ll_login_anim2:RelativeLayout iv_img:ImageView"
            + " iv_circle:ImageView tv_name1:TextView tv_name2:TextView"},
        {"a_sdk_dialog_loading", "iv_circle:ImageView tv_msg:TextView"},
        {"a_sdk_float_layout", "iv_float:ImageView infor_ll:RelativeLayout ll_fuck:LinearLayout"},
        {"a_sdk_float_tip_order", "icon:ImageView tip:TextView rl_order_pop:RelativeLayout"},
        {"a_sdk_float_tip_hide_layout", "rl_out_hide_tip:RelativeLayout rl_in_hide_tip:RelativeLayout"},
        {"a_sdk_float_tip_hide_dialog", "btn_cancel:Button tv_tip_none:TextView tv_tip_title:TextView tv_tip_content:TextView"},
        {"t_t_t", "init:View login:View reported_data:View doneCusompay:View logout:View exit:View item_begin:View"
            + " item_create:View other:View vip:View community:View redPoint:View role_name:EditText"
            + " customPaytEdit:EditText log:TextView"},
        {"xml_data", "showResport:TextView type:EditText role_id:EditText role_Name:EditText role_zoneId:EditText"
            + " role_zoneName:EditText role_level:EditText role_ext:EditText et_money:EditText"},
    };

    /**
     * getIdentifier returns 0 when the package has no resource of that type and name, and the
     * tests treat 0 as missing.
     */
    static int id(Context c, String type, String name) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        for (String[] layout : LAYOUTS) {
            // The layout name is the assertion message, so a missing layout fails under its own
            // name.
            int res = id(c, "layout", layout[0]);
            assertNotEquals(layout[0], 0, res);
            // The FrameLayout parent lets the root's XML layout params apply. With attachToRoot
            // false, inflate returns the layout's own root, not that parent.
            View root = LayoutInflater.from(c).inflate(res, new FrameLayout(c), false);
            // Pairs are split on single spaces, then on ':' into id name and class name. For
            // example "content:android.support.v4.view.ViewPager" gives p[0] "content" and a class
            // name that is already qualified.
            for (String pair : layout[1].split(" ")) {
                String[] p = pair.split(":");
                // A name with a dot is used as is. View and ViewStub get the android.view. prefix
                // and every other name gets android.widget., so "quick:TextView" becomes
                // android.widget.TextView and "tips:ViewStub" becomes android.view.ViewStub.
                String cls = p[1].contains(".") ? p[1] : ("View".equals(p[1]) || "ViewStub".equals(p[1])
                    ? "android.view." : "android.widget.") + p[1];
                View v = root.findViewById(id(c, "id", p[0]));
                assertNotNull(layout[0] + " has no " + p[0], v);
                // isInstance also accepts subclasses of the listed class. A class name that cannot
                // be loaded makes Class.forName throw, so the test errors instead of failing this
                // assertion.
                assertTrue(layout[0] + "/" + p[0] + " is a " + v.getClass(), Class.forName(cls).isInstance(v));
            }
        }
    }

    @Test
    public void subAccountRowsAndTipsKeepTheShapeTheAdapterWalks() {
        Context c = RuntimeEnvironment.getApplication();
        // The row is inflated on its own, as an adapter would inflate one list item.
        View row = LayoutInflater.from(c).inflate(id(c, "layout", "a_sdk_item_sub_account"), new FrameLayout(c), false);
        View checkbox = row.findViewById(id(c, "id", "checkbox"));
        // SubAccountActivity: checkbox.getParent().getParent() and check_area.getParent() are the row holding the tag
        assertSame(row, checkbox.getParent().getParent());
        assertSame(row, row.findViewById(id(c, "id", "check_area")).getParent());
        // A focusable child inside a ListView row takes focus from the row and keeps the list's
        // item click from firing.
        assertFalse(checkbox.isFocusable());
        View page = LayoutInflater.from(c).inflate(id(c, "layout", "activity_sub_account"), new FrameLayout(c), false);
        // ViewStub.inflate needs the stub to have a parent. Inflating the whole page provides one,
        // and the call returns the view that replaces the stub.
        View tips = ((ViewStub) page.findViewById(id(c, "id", "tips"))).inflate();
        // The content inflated from the stub must contain tips_close.
        assertNotNull(tips.findViewById(id(c, "id", "tips_close")));
    }

    @Test
    public void stylesAnimsDrawablesAndColoursLookedUpByNameExist() {
        Context c = RuntimeEnvironment.getApplication();
        Resources r = c.getResources();
        // Styles are only checked for a nonzero id, never applied.
        for (String s : new String[] {"YXFcustomDialog", "SDKAnimation", "popupWindowToTop", "Theme.SDKTransparent"}) {
            assertNotEquals(s, 0, id(c, "style", s));
        }
        for (String a : new String[] {"a_sdk_float_anim_left", "a_sdk_float_anim_right"}) {
            // loadAnimation throws Resources.NotFoundException for an unknown id, so a missing
            // animation errors here.
            assertNotNull(AnimationUtils.loadAnimation(c, id(c, "anim", a)));
        }
        for (String d : new String[] {"a_sdk_down_arrow", "a_sdk_down_up", "a_sdk_bt_in_edt_whi", "a_sdk_spin_in_whi",
                "a_sdk_buff_icon", "a_sdk_left_close", "a_sdk_tips_icon", "a_sdk_user_icon", "a_sdk_fubiao_draw",
                "a_sdk_fubiao", "yy_release_sdk_h", "yy_release_sdk_s"}) {
            // The drawables are loaded with a null theme, and a missing one fails with its name as
            // the message.
            assertNotNull(d, r.getDrawable(id(c, "drawable", d), null));
        }
        // The plain and selected nav-bar colours must resolve to different values.
        assertNotEquals(r.getColor(id(c, "color", "yxf_sdk_nav_bar"), null),
            r.getColor(id(c, "color", "yxf_sdk_nav_bar_select"), null));
        // For yxf_sdk_black only the id's existence is checked, not its value.
        assertNotEquals(0, id(c, "color", "yxf_sdk_black"));
    }

    @Test
    public void manifestDeclaresTheScreensAndTheProviderTheCodeChecks() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PackageManager pm = c.getPackageManager();
        // Names are full class names resolved against the app package, covering demo screens, SDK
        // screens and the channel splash.
        for (String a : new String[] {"demo.TestSplash", "demo.TestMainAct", "demo.ReportedRole",
                "com.game.sdk.ui.mainUI.LoginActivity", "com.game.sdk.ui.mainUI.LoginQuickActivity",
                "com.game.sdk.ui.mainUI.SubAccountActivity", "com.game.sdk.ui.mainUI.ForgetChoseActivity",
                "com.game.sdk.ui.mainUI.ForgetPwdActivity", "com.game.sdk.ui.mainUI.FloatWebActivity",
                "com.game.sdk.ui.mainUI.PermissonActivity", "com.quicksdk.apiadapter.yiyuan.ChannelSplashActivity"}) {
            // getActivityInfo throws NameNotFoundException for an undeclared activity, which the
            // throws clause turns into a test error.
            assertNotNull(a, pm.getActivityInfo(new ComponentName(c, a), 0));
        }
        // GameFileProvider.checkFileProvider: looked up by class, authority = package + ".sdkinsapk"
        ProviderInfo pi = pm.getProviderInfo(new ComponentName(c, "com.game.sdk.provider.GameFileProvider"),
            PackageManager.GET_META_DATA);
        assertEquals(c.getPackageName() + ".sdkinsapk", pi.authority);
        // The paths meta-data must hold the id of xml/a_sdk_file_paths under the key the support
        // FileProvider reads its path configuration from.
        assertEquals(id(c, "xml", "a_sdk_file_paths"), pi.metaData.getInt("android.support.FILE_PROVIDER_PATHS"));
    }
}
