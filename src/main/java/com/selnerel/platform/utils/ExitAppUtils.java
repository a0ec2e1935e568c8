package com.selnerel.platform.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every open screen of the older screens, so they can be closed together (log out, exit) while
 * the main one stays when asked.
 */
public class ExitAppUtils {
    private static final ExitAppUtils instance = new ExitAppUtils();
    private static Activity currentActivity;
    private final List<Activity> activities = new ArrayList<>();

    public static ExitAppUtils getInstance() {
        return instance;
    }

    // the screen last resumed
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void delActivity(Activity activity) {
        activities.remove(activity);
    }

    // closes every screen whose simple class name is not keepName
    public void delAllSaveTheActivity(String keepName) {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.getClass().getSimpleName().equals(keepName)) {
                activities.remove(a);
                a.finish();
            }
        }
    }

    // closes every screen but the old main one
    public void delAllSaveMainActivity() {
        delAllSaveTheActivity("LinyuMainFragmentActy");
    }

    public void exit() {
        delAllSaveTheActivity("");
        currentActivity = null;
    }
}
