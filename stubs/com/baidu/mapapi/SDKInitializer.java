// Stand-in for the Baidu map SDK: set-up; keeps the application context, which image loading needs.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void setAgreePrivacy(Context ctx, boolean agree) { }

    public static void initialize(Context ctx) { context = ctx.getApplicationContext(); }

    public static Context getContext() { return context; }

    /** The app works in BD-09 throughout, which is what this map uses. */
    public static void setCoordType(CoordType type) { }
}
