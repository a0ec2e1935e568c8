/*
 * Shows short Android toasts centred on the screen, built from either a string or a string
 * resource id.
 */
package com.selnerel.platform.feeder.comm;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class UiView {

    public static void ShowToastCenter(Context context, String sRet) {

        Toast toast = Toast.makeText(context, sRet, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    public static void ShowToastCenter(Context context, int res_id) {
        // The resource's text is resolved first, so an unknown id fails here before any toast is
        // built.
        String msg = context.getText(res_id).toString();

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
}
