package com.selnerel.platform.blue.dto;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * Uses the same cache keys as BleSetCahe, "ble_set_time" and "key_list". A call here rewrites
 * the key list that BleSetCahe.getData reads, keeping the keys saved before it.
 */
public class UserConfig {

    private static final String KEY = "ble_set_time";
    private static final String mKye = "key_list";
    /**
     * One day, in seconds, as ACache expects.
     */
    private static final int time = 86400;
    private static List<String> key_list = new ArrayList<>();

    public static void setData(Context ctx, String device_code, String data) {
        ACache.get(ctx).put(device_code + KEY, data, time);
        if (key_list.isEmpty()) {
            String saved = ACache.get(ctx).getAsString(mKye);
            if (saved != null && saved.length() > 2) {
                for (String k : saved.substring(1, saved.length() - 1).split(", ")) {
                    if (!key_list.contains(k)) {
                        key_list.add(k);
                    }
                }
            }
        }
        if (!key_list.contains(device_code + KEY)) {
            key_list.add(device_code + KEY);
        }
        ACache.get(ctx).put(mKye, key_list.toString());
    }

}
