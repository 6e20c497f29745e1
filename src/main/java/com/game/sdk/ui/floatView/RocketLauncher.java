/*
 * Builds the hide-tip view from its layout: the outer area spans the full width and wraps its
 * content, and the inner area is centred at screen width by 90 dp. The inner area's pixel size is
 * copied into the static width and height, so other code can read it without holding an instance.
 */
package com.game.sdk.ui.floatView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;

public class RocketLauncher extends LinearLayout {

    private static final String TAG = "-----RocketLauncher-----";

    /**
     * The context this launcher was built with.
     */
    private Context mcContext;
    private RelativeLayout rl_out_hide_tip;
    private RelativeLayout rl_in_hide_tip;
    /**
     * Static and overwritten by every new instance; both stay 0 until the first one is built.
     */
    public static int width;
    public static int height;

    public RocketLauncher( Context context) {
        super(context);
        mcContext = context;
        LayoutInflater.from(context).inflate(MResource.getLayoutID(context, "a_sdk_float_tip_hide_layout"), this);
        rl_out_hide_tip = (RelativeLayout) findViewById(MResource.getIdentifier(context,"id","rl_out_hide_tip"));
        rl_out_hide_tip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rl_in_hide_tip = (RelativeLayout) findViewById(MResource.getIdentifier(context,"id","rl_in_hide_tip"));
        // The width is the screen width in pixels; the height is a fixed 90 dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DimensionUtil.getWidth(mcContext),
                DimensionUtil.dip2px(mcContext , 90)
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL) ;
        rl_in_hide_tip.setLayoutParams(layoutParams);
        // Read back from the layout params, so these are the pixel values set just above rather
        // than a measured size; for example, on a screen 1080 px wide at density 3, width is 1080
        // and height is 270.
        width = rl_in_hide_tip.getLayoutParams().width ;
        height = rl_in_hide_tip.getLayoutParams().height ;
    }

    public void updateLauncherStatus(boolean readyToLaunch){

    }
}
