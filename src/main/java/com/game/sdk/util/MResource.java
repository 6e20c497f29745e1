package com.game.sdk.util;

import android.content.Context;

/**
 * Resource ids by name, in the host app's package (dotted style names such as Theme.SDKTransparent included).
 */
public class MResource {

    public static int getIdentifier(Context context, String type, String name) {
        // Gives 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(Context context, String name) {
        return getIdentifier(context, Constants.Resouce.LAYOUT, name);
    }

    /**
     * The colour value itself, not its id.
     */
    public static int getColorInt(Context context, String name) {
        // An unknown name gives id 0, and getColor then throws Resources.NotFoundException.
        return context.getResources().getColor(getIdentifier(context, Constants.Resouce.COLOR, name));
    }
}
