/*
 * Holds one static method that takes a Context; its body does nothing.
 */
package com.selnerel.platform.healthalert;

import android.content.Context;

public class Healthcache {

    public static void saveCorrelationPet(Context mContext) {
    }
}
