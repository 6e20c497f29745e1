/*
 * A login screen with a three-page ViewPager for phone, username-and-password and register, plus a
 * matching tab bar of titles and underline indicators and an optional quick-login link. jump reads
 * the last login type from TokenKit and puts it in the Intent; onCreate opens page 1 for
 * "username" and page 0 for anything else. Every page change, whether from a swipe or a tab tap,
 * runs through switchTitleState to restyle the tabs. The screen also hides the keyboard on touches
 * outside the focused EditText, and reports cancel code 10011 to GameSDKApi.sLoginListener on
 * Back.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LoginTopBar;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

public class LoginActivity extends FragmentActivity implements View.OnClickListener, ILoginOperate {
  /** 用于区分最后一次登录类型的Intent Key */
  public static final String KEY_TYPE = "type";

  private static final String TAG = "LoginActivity";

  private TextView phoneTitle;

  private TextView accountTitle;

  private TextView registerTitle;

  private View phoneIndicate;

  private View accountIndicate;

  private View registerIndicate;

  private View layout;

  private ViewPager viewPager;

  private View topBar;
  private TextView quickLogin;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GameSDKApi.setOrientation(this);
    setContentView(MResource.getLayoutID(this, "a_sdk_activity_login"));
    initView();
    setViewData();
  }

  private void initView() {
    findView();
    // When buffered login is unavailable, the quick link is hidden and the top bar gets 14dp more
    // top padding and 8dp more bottom padding, added to its current values; this runs once, from
    // onCreate.
    if (!Util.canBuffLogin(this)) {
      quickLogin.setVisibility(View.GONE);
      topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + DimensionUtil.dip2px(this, 14),
          topBar.getPaddingRight(), topBar.getPaddingBottom() + DimensionUtil.dip2px(this, 8));
    }
  }

  private void findView() {
    topBar = findViewById(MResource.getIdentifier(this, "id", "top_bar"));
    viewPager = (ViewPager) findViewById(MResource.getIdentifier(this, "id", "content"));
    quickLogin = (TextView) findViewById(MResource.getIdentifier(this, "id", "quick"));
    layout = findViewById(MResource.getIdentifier(this, "id", "layout"));
    phoneTitle = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv1"));
    accountTitle = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv2"));
    registerTitle = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv3"));
    phoneIndicate = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v1"));
    accountIndicate = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v2"));
    registerIndicate = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v3"));
    // onClick later tells tab taps apart by the ids login_topbar_ll1 to login_topbar_ll3.
    for (View view : LoginTopBar.top_bar(this, 1)) {
      view.setOnClickListener(this);
    }
    quickLogin.setOnClickListener(this);
    // Keeps tab styling in step with the shown page for swipes as well as for setCurrentItem calls
    // from tab taps.
    viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        switchTitleState(position);
      }
    });
  }

  private void setViewData() {
    // The adapter must be set before switchLastLoginPage, so that setCurrentItem has pages to
    // select.
    viewPager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
    switchLastLoginPage();
  }

  /**
   * position must be 0 to 2, and both arrays follow the adapter's page order. The selected tab
   * gets a visible indicator, the select color, bold and 16sp; the rest get a hidden indicator,
   * the normal color, normal weight and 14sp.
   */
  private void switchTitleState(int position) {
    TextView[] titles = new TextView[] { phoneTitle, accountTitle, registerTitle };
    View[] indicates = new View[] { phoneIndicate, accountIndicate, registerIndicate };
    indicates[position].setVisibility(View.VISIBLE);
    titles[position].setTextColor(MResource.getColorInt(this, "yxf_sdk_nav_bar_select"));
    titles[position].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    titles[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    for (int i = 0; i < titles.length; i++) {
      if (i == position) {
        continue;
      }
      indicates[i].setVisibility(View.INVISIBLE);
      titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      titles[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      titles[i].setTextColor(MResource.getColorInt(this, "yxf_sdk_nav_bar"));
    }
  }

  @Override
  public void onClick(View view) {
    // Ids are resolved by name on every click; the quick link is matched by reference instead.
    if (view.getId() == MResource.getIdentifier(this, "id", "login_topbar_ll1")) {
      viewPager.setCurrentItem(0, true);
    } else if (view.getId() == MResource.getIdentifier(this, "id", "login_topbar_ll2")) {
      viewPager.setCurrentItem(1, true);
    } else if (view.getId() == MResource.getIdentifier(this, "id", "login_topbar_ll3")) {
      viewPager.setCurrentItem(2, true);
    } else if (view == quickLogin) {
      // The quick-login screen replaces this one, so Back from it does not return here.
      LoginQuickActivity.jump(this);
      finish();
    }
  }

  public static void jump(Context context) {
    // A missing or empty stored type falls back to phone. Example: stored type "username" logs the
    // username-and-password label, and the Intent extra "username" opens page 1.
    String type = TokenKit.getLastLoginInfo(context).optString(KEY_TYPE);
    if (TextUtils.isEmpty(type))
      type = TokenKit.Type.phone.name();
    LogUtil.getInstance(TAG).business(
        "启动页面类型 = " + (type.equals(TokenKit.Type.username.name()) ? "用户名密码" : "手机号"));
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra(KEY_TYPE, type);
    context.startActivity(intent);
  }

  private void switchLastLoginPage() {
    String lastLogin = getIntent().getStringExtra(KEY_TYPE);
    int pageIndex = getPageIndexFromType(lastLogin);
    // Styled explicitly because on a fresh pager item 0 is already current, so setCurrentItem(0)
    // fires no page-selected callback.
    switchTitleState(pageIndex);
    // Jumps without smooth scrolling.
    viewPager.setCurrentItem(pageIndex);
  }

  /**
   * Expects the KEY_TYPE extra that jump always sets. Only "username" maps to page 1; "phone" or
   * any other value maps to 0, so the register page is never shown first.
   */
  private int getPageIndexFromType(String lastLogin) {
    switch (lastLogin) {
      case "username":
        return 1;
      default:
        return 0;
    }
  }

  /**
   * INVISIBLE keeps the layout's space, so the screen does not reflow while hidden.
   */
  @Override
  public void setLayoutVisible(boolean visible) {
    layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Checked only on ACTION_DOWN, once per gesture; the event is always passed on to normal
    // dispatch.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideKeyboard(v, ev)) {
        InputMethodManager inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
          inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * True only when the focused view is an EditText and the touch falls outside its window bounds.
   * Edges count as outside because the comparisons are strict. Example: an EditText at (100, 200)
   * sized 300×50 covers x 100–400 and y 200–250, so a tap at x=50 hides the keyboard.
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] location = { 0, 0 };
      v.getLocationInWindow(location);
      int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
      return !(event.getX() > left && event.getX() < right && event.getY() > top
          && event.getY() < bottom);
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // Cancellation is reported before the screen closes; with no listener set, the screen just
    // closes.
    if (GameSDKApi.sLoginListener != null)
      GameSDKApi.sLoginListener.loginError(new LoginErrorMsg(10011, "取消登陆"));
    super.onBackPressed();
  }

  /**
   * Each adapter builds its three fragments once, and getItem returns those same instances.
   */
  static class LoginAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments =
        new Fragment[] { new LoginPhoneFragment(), new LoginPwdFragment(),
            new LoginRegisterFragment() };

    public LoginAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments[position];
    }

    @Override
    public int getCount() {
      return fragments.length;
    }
  }
}
