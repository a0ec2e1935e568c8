/*
 * Holds one collar's service settings: whether the top rental package applies, the follow-fence
 * frequency, location-mode choices in LocMode and service limits in Services. DataCenter keeps one
 * instance in a static field, next to separate static fields of the same names. Those fields are
 * separate storage, so writing one does not change the other.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

public class CollarServiceBean {
    private boolean isHighestPac;//是否最高档租赁套餐
    private int followFenceFrequency;//跟随电子围栏的频率
    private LocMode locModeSelectMsg;//定位模式的区分
    private Services appServices;

    /**
     * An inner, non-static class, so code outside CollarServiceBean must create it from an
     * existing outer instance (outer.new Services()).
     */
    public class Services {
        /**
         * Numbers start at 0 and trackService at false until the setters run; no ranges are
         * checked.
         */
        private boolean trackService;
        private int fenceCount;
        private int shareCount;
        private int locSaveTime;
        private int sportSaveTime;
        public boolean isTrackService() {
            return trackService;
        }

        public void setTrackService(boolean trackService) {
            this.trackService = trackService;
        }

        public int getFenceCount() {
            return fenceCount;
        }

        public void setFenceCount(int fenceCount) {
            this.fenceCount = fenceCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public int getLocSaveTime() {
            return locSaveTime;
        }

        public void setLocSaveTime(int locSaveTime) {
            this.locSaveTime = locSaveTime;
        }

        public int getSportSaveTime() {
            return sportSaveTime;
        }

        public void setSportSaveTime(int sportSaveTime) {
            this.sportSaveTime = sportSaveTime;
        }
    }
    public class LocMode{
        /**
         * Both arrays are stored and returned by reference: changing an element changes what later
         * getters return. Either is null until its setter is called.
         */
        private int[] common;
        private int[] save;

        public int[] getCommon() {
            return common;
        }

        public void setCommon(int[] common) {
            this.common = common;
        }

        public int[] getSave() {
            return save;
        }

        public void setSave(int[] save) {
            this.save = save;
        }
    }

    public int getFollowFenceFrequency() {
        return followFenceFrequency;
    }

    public void setFollowFenceFrequency(int followFenceFrequency) {
        this.followFenceFrequency = followFenceFrequency;
    }

    public boolean isHighestPac() {
        return isHighestPac;
    }

    public void setHighestPac(boolean highestPac) {
        isHighestPac = highestPac;
    }

    public LocMode getLocModeSelectMsg() {
        return locModeSelectMsg;
    }

    public void setLocModeSelectMsg(LocMode locModeSelectMsg) {
        this.locModeSelectMsg = locModeSelectMsg;
    }

    public Services getAppServices() {
        return appServices;
    }

    public void setAppServices(Services appServices) {
        this.appServices = appServices;
    }
}
