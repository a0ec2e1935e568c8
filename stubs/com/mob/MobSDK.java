// Stand-in for the MobTech SDK core: nothing to set up, nothing is contacted.
package com.mob;

import android.content.Context;

public class MobSDK {
    public interface GrantCallback { void onComplete(boolean granted); }

    public static void init(Context context) { }

    public static void submitPolicyGrantResult(boolean grant) { }

    public static void submitPolicyGrantResult(boolean grant, GrantCallback callback) {
        if (callback != null) callback.onComplete(grant);
    }
}
