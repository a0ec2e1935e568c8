/*
 * Holds one service package's settings as a mutable bean: two feature flags, a numeric level, the
 * list of service areas and one parameter object per app service (track, history, sport, fence,
 * share, record). The nested classes supply the string and int constants these fields are compared
 * against, but nothing in the class checks that stored values match them. Every field is a wrapper
 * or reference type, so any of them may be null when unset.
 */
package com.selnerel.platform.collar.limit;

import java.util.List;

public class PackageServiceModel {

    /**
     * Period unit names in lowercase, while PayConstants has separate uppercase YEAR, MONTH and
     * DAY strings, so values from the two sets do not compare equal with equals().
     */
    public static class TimeUnit {
        public static final transient String MONTH = "month";
        public static final transient String YEAR = "year";
        public static final transient String DAY = "day";

    }

    /**
     * Values expected in the sa list. GLOBAL holds the literal "globel", matching the sa field's
     * documented values, so compare against the constant rather than a typed word.
     */
    public static class ServiceAreaType {
        public final static String GLOBAL = "globel";
        public final static String LOCAL = "local";
    }

    /**
     * Codes for the level field, rising from 1 to 3, so a numeric test such as level >= PREMIUM
     * selects the two upper tiers.
     */
    public static class Level {
        public final static int BASICS = 1;
        public final static int PREMIUM = 2;
        public final static int ADVANCED = 3;
    }

    /**
     * 是否支持牵引功能
     */
    private Boolean traction;
    /**
     * 是否支持App紧急模式
     */
    private Boolean urgency;
    /**
     * 套餐等级：1-基础，2-高级，3-专业
     */
    private Integer level;
    /**
     * 支持的服务区域
     * [globel]
     * [local]
     * [globel,local]
     */
    private List<String> sa;
    /**
     * 定位追踪服务参数
     */
    private TrackAppService track;
    /**
     * 位置历史服务参数
     */
    private LocHistoryAppService history;
    /**
     * 运动服务参数
     */
    private SportAppService sport;
    /**
     * 电子围栏服务参数
     */
    private FenceAppService fence;
    /**
     * 分享服务参数
     */
    private ShareAppService share;
    /**
     * 记录服务参数
     */
    private RecordAppService record;

    public Boolean getTraction() {
        return traction;
    }

    public void setTraction(Boolean traction) {
        this.traction = traction;
    }

    public Boolean getUrgency() {
        return urgency;
    }

    public void setUrgency(Boolean urgency) {
        this.urgency = urgency;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public List<String> getSa() {
        return sa;
    }

    public void setSa(List<String> sa) {
        this.sa = sa;
    }

    public TrackAppService getTrack() {
        return track;
    }

    public void setTrack(TrackAppService track) {
        this.track = track;
    }

    public LocHistoryAppService getHistory() {
        return history;
    }

    public void setHistory(LocHistoryAppService history) {
        this.history = history;
    }

    public SportAppService getSport() {
        return sport;
    }

    public void setSport(SportAppService sport) {
        this.sport = sport;
    }

    public FenceAppService getFence() {
        return fence;
    }

    public void setFence(FenceAppService fence) {
        this.fence = fence;
    }

    public ShareAppService getShare() {
        return share;
    }

    public void setShare(ShareAppService share) {
        this.share = share;
    }

    public RecordAppService getRecord() {
        return record;
    }

    public void setRecord(RecordAppService record) {
        this.record = record;
    }
}
