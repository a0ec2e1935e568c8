/*
 * Keeps one process-wide static list of F01DetailsBean records, matched by device code, with
 * lookup, insert, single removal and clear. Lookup returns the first bean whose code matches.
 * Insert puts a bean whose code is already present just ahead of the earlier one, so later lookups
 * find the newest bean. Removal drops only the first match.
 */
package com.selnerel.platform.feeder.activity.F01.util;

import android.text.TextUtils;

import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataCenterF01 {
    private static List<F01DetailsBean> mListF01Details = new ArrayList<>();
    public static F01DetailsBean mF01Details;

    /**
     * An empty or null code returns null at once. Null entries in the list are skipped, and the
     * first bean with an equal code wins.
     */
    public static F01DetailsBean getInforByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (F01DetailsBean f01Details : mListF01Details) {
            if (f01Details != null) {
                if (code.equals(f01Details.getDeviceCode())) {
                    return f01Details;
                }
            }
        }
        return null;
    }

    /**
     * Nothing is replaced, so duplicates build up. With list [A] and A's code "x", adding B with
     * code "x" inserts B at A's index to give [B, A], and getInforByCode("x") then returns B. A
     * bean whose code is empty or null never matches, so it is appended.
     */
    public static void addF01Dev(F01DetailsBean f01Bean) {
        if (f01Bean != null) {
            String devName = f01Bean.getDeviceCode();
            if (mListF01Details.size() > 0) {
                F01DetailsBean mTemp = null;
                int temp = -1;
                for (int j = 0; j < mListF01Details.size(); j++) {
                    F01DetailsBean mTempBean = mListF01Details.get(j);
                    if (!AppUtils.IsNullString(devName) && mTempBean.getDeviceCode() != null) {
                        if (devName.equals(mTempBean.getDeviceCode())) {
                            mTemp = mTempBean;
                            temp = j;
                            break;
                        }
                    }
                }
                if (mTemp != null) {
                    mListF01Details.add(temp, f01Bean);
                } else {
                    mListF01Details.add(f01Bean);
                }
            } else {
                mListF01Details.add(f01Bean);
            }
        }
    }

    /**
     * Only the first entry with an equal code is removed, and the method then returns true. A bean
     * whose code is null or empty removes nothing and returns false.
     */
    public static boolean removeF01Dev(F01DetailsBean f01Bean) {
        if (f01Bean != null) {
            String devName = f01Bean.getDeviceCode();
            if (mListF01Details.size() > 0) {
                for (int j = 0; j < mListF01Details.size(); j++) {
                    F01DetailsBean mTempBean = mListF01Details.get(j);
                    if (AppUtils.IsNullString(devName))
                        continue;
                    if (devName.equals(mTempBean.getDeviceCode())) {
                        mListF01Details.remove(j);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false even when entries were cleared, so the result does not report whether anything
     * was removed.
     */
    public static boolean removeAllF01Dev() {
        if (mListF01Details.size() > 0) {
            mListF01Details.clear();
        }
        return false;
    }

}
