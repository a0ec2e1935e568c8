package com.selnerel.platform.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one flow (adding a device), kept so the whole flow can be closed at once when it
 * ends. PetAppUtils, BindMEAppUtils and UserRegisterUtils keep their own flows the same way.
 */
public class DevicesUtils {
    private static final DevicesUtils instance = new DevicesUtils();
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public static DevicesUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void delActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) currentActivity = null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }


    // closes every screen of the flow
    public void delAllActivity() {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        activities.clear();
    }
}
