/*
 * Groups a device's service settings into one object: a nested Services holder of flags, counts
 * and times, a nested LocMode holder of two int arrays, plus a follow-fence frequency and a flag.
 * LocMode and Services are non-static inner classes, so each instance is tied to an enclosing
 * CollarServiceBean and must be created as outer.new LocMode() or outer.new Services().
 */
package com.selnerel.platform.collar.dto;

public class CollarServiceBean {
    private Services appServices;
    private LocMode locModeSelectMsg;
    /**
     * Primitive int, so an unset frequency reads as 0 rather than null.
     */
    private int followFenceFrequency;
    /**
     * Exposed through isHighestPac() and setHighestPac(), so bean tools see the property as
     * highestPac, not isHighestPac.
     */
    private boolean isHighestPac;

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

    /**
     * Holds two int arrays by reference; the setters keep the caller's array rather than a copy,
     * so changing that array afterward also changes what getCommon() and getSave() return.
     */
    public class LocMode{
        private int [] common;
        private int [] save;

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


    /**
     * Every field here is primitive, so a fresh instance reads false and zeros until its setters
     * run.
     */
    public class Services{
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


}
