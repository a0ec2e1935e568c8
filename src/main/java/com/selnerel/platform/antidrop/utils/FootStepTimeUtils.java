/*
 * Throttles step-count syncs per device address using a static cache of last sync times.
 * inNeedUpDataFootStep, the only public method, answers whether more than 10 seconds have passed
 * since the address was last recorded. When it answers yes, it also stores the current time
 * through addFootStepTime, so the check and the recording of the new sync time happen in one call.
 */
package com.selnerel.platform.antidrop.utils;

import com.selnerel.platform.antidrop.bean.FootStepTimeBean;
import com.selnerel.platform.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class FootStepTimeUtils {

    //每次同步运动步数后，缓存时间
    public static List<FootStepTimeBean> mFootStepTimeList = new ArrayList<>();

    //根据设备地址更新或添加同步运动步数时间的记录
    private static void addFootStepTime(String address) {
        // One timestamp serves the whole call. An existing entry for the address
        // (case-insensitive) is updated in place; otherwise a new entry is appended.
        long time = System.currentTimeMillis();
        if (mFootStepTimeList.size() > 0) {
            boolean hasAddress = false;
            for (int i = 0; i < mFootStepTimeList.size(); i++) {
                if (mFootStepTimeList.get(i).getAddress().equalsIgnoreCase(address)) {
                    mFootStepTimeList.get(i).setTime(time);
                    hasAddress = true;
                    break;
                }
            }
            if (!hasAddress) {
                FootStepTimeBean footStepTimeBean = new FootStepTimeBean(address, time);
                mFootStepTimeList.add(footStepTimeBean);
            }
        } else {
            FootStepTimeBean footStepTimeBean = new FootStepTimeBean(address, time);
            mFootStepTimeList.add(footStepTimeBean);
        }
    }

    //根据同步记录，判断是否需要同步步数，如果是，设置同步时间到缓存
    public static boolean inNeedUpDataFootStep(String address) {
        boolean needUp = true;
        long now = System.currentTimeMillis();
        if (mFootStepTimeList.size() > 0) {
            boolean hasDateStep = false;
            for (int i = 0; i < mFootStepTimeList.size(); i++) {
                if (mFootStepTimeList.get(i).getAddress().equalsIgnoreCase(address)) {
                    // For example, a last sync at 1 000 ms and now at 12 000 ms gives 11 000 > 10
                    // 000, so a sync is due; at 8 000 ms the 7 000 gap blocks it. Math.abs also
                    // treats a clock that moved back by more than 10 s as due.
                    hasDateStep = true;
                    //距上次同步超过10秒才需要再次同步
                    if (Math.abs(now - mFootStepTimeList.get(i).getTime()) > 10000)
                        needUp = true;
                    else
                        needUp = false;
                    break;
                }
            }
            // An address with no record, like an empty cache, always needs a sync.
            if (!hasDateStep)
                needUp = true;
        }

        //本次同步运动数据，记录同步时间
        if (needUp)
            addFootStepTime(address);

        AppLog.Loge("是否需要同步运动步数：" + needUp);

        return needUp;
    }

}
