// Stand-in for the GarnoDex (Oceanpayment) SDK's text lookup: the string resource in the app's language.
package com.garnodex.ui;

import android.content.Context;

public class LocalizeHelper {

    public static String getStringByLocale(Context context, int resId) {
        return context.getString(resId);
    }
}
