/*
 * Holds one service package as a plain mutable bean: two Boolean flags, a level number, the string
 * list sa, and one object for each of track, history, sport, fence, share and record. Each value
 * is read and written only through its own getter and setter, with no checks or defaults, so every
 * field stays null until set. The nested classes TimeUnit, Level and ServiceAreaType hold only
 * constants, and nothing in this class checks the fields against them.
 */
package com.selnerel.platform.bean.limit;

import java.util.List;

/**
 * 服务包
 */
public class PackageServiceModel {


    /**
     * traction : true
     * urgency : false
     */
    private Boolean traction;
    private Boolean urgency;

    private Integer level;//套餐等级  目前有三个等级，取值见 Level

    /**
     * Returns the boxed value as stored, so a direct use such as if (getTraction()) throws
     * NullPointerException when traction was never set.
     */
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

    public static class TimeUnit {
        public final static transient String DAY = "day";
        public final static transient String MONTH = "month";
        public final static transient String YEAR = "year";
    }

    /**
     * The values rise from 1 to 3, and level is an Integer, so getLevel() == Level.PREMIUM unboxes
     * and throws NullPointerException when level is null.
     */
    public static class Level {
        public final static  int BASICS = 1;
        public final static  int PREMIUM = 2;
        public final static  int ADVANCED = 3;
    }

    /**
     * 服务区域列表
     */
    private List<String> sa;


    /**
     * Returns the stored list reference, not a copy, so adding to it changes this model's list.
     */
    public List<String> getSa() {
        return sa;
    }

    public void setSa(List<String> sa) {
        this.sa = sa;
    }


    /**
     * These strings are constants only; sa entries are not compared to them here.
     */
    public static class ServiceAreaType {
        public final static String GLOBAL = "globel";
        public final static String LOCAL = "local";
    }

    private TrackAppService track;
    public TrackAppService getTrack() {
        return track;
    }

    public void setTrack(TrackAppService track) {
        this.track = track;
    }

    private LocHistoryAppService history;
    public LocHistoryAppService getHistory() {
        return history;
    }

    public void setHistory(LocHistoryAppService history) {
        this.history = history;
    }

    private SportAppService sport;
    public SportAppService getSport() {
        return sport;
    }

    public void setSport(SportAppService sport) {
        this.sport = sport;
    }

    private FenceAppService fence;
    public FenceAppService getFence() {
        return fence;
    }

    public void setFence(FenceAppService fence) {
        this.fence = fence;
    }

    private ShareAppService share;
    public ShareAppService getShare() {
        return share;
    }

    public void setShare(ShareAppService share) {
        this.share = share;
    }

    private RecordAppService record;
    public RecordAppService getRecord() {
        return record;
    }

    public void setRecord(RecordAppService record) {
        this.record = record;
    }
}
