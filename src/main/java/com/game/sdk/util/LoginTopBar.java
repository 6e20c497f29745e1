package com.game.sdk.util;

import android.app.Activity;
import android.view.View;

/**
 * The tabs of the login top bar (a_sdk_act_login_top_bar): login_topbar_ll1 to ll3.
 */
public class LoginTopBar {

    /**
     * The tab views from tab number {@code first} to the last.
     */
    public static View[] top_bar(Activity activity, int first) {
        // Tabs are numbered 1 to 3. For example, first = 2 gives two views, ll2 and ll3.
        View[] tabs = new View[3 - first + 1];
        for (int i = first; i <= 3; i++) {
            tabs[i - first] = activity.findViewById(MResource.getIdentifier(activity, "id", "login_topbar_ll" + i));
        }
        return tabs;
    }
}
