// Stand-in for the release SDK's (com.dralato.release) anti-addiction hook: the platform registers, the game triggers.
package com.dralato.release.platform;

import android.app.Activity;

import com.dralato.release.inter.StringCallBack;

public class RealInfoHand {
    private static OnChangeAntiAddiction sChange;

    public interface OnChangeAntiAddiction {
        void doSome(Activity activity, StringCallBack callBack);
    }

    /** The last registration wins. */
    public static void register(OnChangeAntiAddiction change) {
        sChange = change;
    }

    /** Runs the registered hook; without one the callback hears that the platform has none. */
    public static void change(Activity activity, StringCallBack callBack) {
        if (sChange != null) {
            sChange.doSome(activity, callBack);
        } else if (callBack != null) {
            callBack.onFail("not supported");
        }
    }
}
