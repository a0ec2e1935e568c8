// Stand-in for the GarnoDex (Oceanpayment) SDK's message box.
package com.garnodex.util;

import android.app.AlertDialog;
import android.content.Context;

public class UIUtil {

    public static void messageBox(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
