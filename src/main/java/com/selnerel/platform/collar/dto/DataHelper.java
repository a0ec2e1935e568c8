/*
 * Keeps one process-wide fence list and sorts fence lists by type. setFenceListBean replaces what
 * the cached list holds, and getFenceData hands out that same list object. The other helpers take
 * any list and either drop every follow fence (type 2), pick the first one, or report whether any
 * home fence (type 3) is present. Each helper returns an empty list, null or false for a null
 * list.
 */
package com.selnerel.platform.collar.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 颈圈围栏数据缓存
 */
public class DataHelper {

    /** 围栏个数上限（服务包给出），-1 表示不限 */
    public static int FENCE_NUMBER = -1;

    private static final int FENCE_TYPE_FOLLOW = 2;
    private static final int FENCE_TYPE_HOME = 3;

    /**
     * Final and static, so its contents are replaced in place and the list object itself never
     * changes.
     */
    private static final List<FenceListBean> fenceData = new ArrayList<>();

    public static List<FenceListBean> getFenceData() {
        return fenceData;
    }

    public static void setFenceListBean(List<FenceListBean> list) {
        // Passing the cached list back in must not clear it, because clear would empty the source
        // before addAll copies from it.
        if (list == fenceData) {
            return;
        }
        fenceData.clear();
        // A null list leaves the cache empty rather than failing.
        if (list != null) {
            fenceData.addAll(list);
        }
    }

    /**
     * 去掉跟随围栏后的围栏列表
     */
    public static List<FenceListBean> getRemoveFollowFence(List<FenceListBean> list) {
        List<FenceListBean> result = new ArrayList<>();
        if (list != null) {
            for (FenceListBean bean : list) {
                if (bean.getFenceType() != FENCE_TYPE_FOLLOW) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * 跟随围栏，没有返回null
     */
    public static FenceListBean getFenceFollow(List<FenceListBean> list) {
        if (list != null) {
            for (FenceListBean bean : list) {
                // Only the first follow fence in list order is returned, even if several are
                // present.
                if (bean.getFenceType() == FENCE_TYPE_FOLLOW) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static boolean hasHomeFence(List<FenceListBean> list) {
        if (list != null) {
            for (FenceListBean bean : list) {
                if (bean.getFenceType() == FENCE_TYPE_HOME) {
                    return true;
                }
            }
        }
        return false;
    }
}
