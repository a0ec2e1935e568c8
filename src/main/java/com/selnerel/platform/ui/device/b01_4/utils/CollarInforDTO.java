/*
 * Holds one collar device's state for the UI as a plain mutable bean. The state covers identity,
 * firmware, fence, location, pet, track and rental-package fields, exposed through getters and
 * setters. An instance is built either through the fourteen-argument constructor, which fills the
 * identity, fence, location and status fields, or through the no-argument constructor followed by
 * setters. DataCenter keeps these objects in its static collarList and matches them by deviceCode,
 * so that field is what lookup and replacement depend on. Constructor and setters assign their
 * arguments directly, with no checks, and object fields such as workInfo and pet are kept as the
 * very references passed in.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.bean.RealLocation;
import com.selnerel.platform.bean.limit.PackageServiceModel;

public class CollarInforDTO {
    /**
     * DataCenter.getInforByCode and removeCollar compare this with equals, so two DTOs with the
     * same code are treated as the same collar there.
     */
    private String deviceCode;//设备CODE
    private String devModel;//型号
    private String fwVer;//固件版本号
    private long deadline;//订单到期时间戳
    private String imei;//IMEI编码
    private String fenceStatus;//电子围栏状态
    /**
     * inFence and isOutFence are separate fields set by separate setters; nothing here keeps them
     * opposite, so a caller must set both if both are read.
     */
    private boolean inFence;//设备是否处于围栏内外状态
    private String onoffClfLight;
    private String deviceName;
    private RealLocation workInfo;//工作信息  定位信息
    private PetInfo pet;
    private String location;
    private String locModes;
    private String status; //设备在线状态
    private long createTime;
    private boolean isOutFence;//判断是否离开围栏
    /**
     * Boxed so it can be null when never set; isHasService returns it unchanged, and unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean hasService;//是否在虚拟围栏服务期内
    private boolean isFollowFence = false;//设置参数定时开关标志
    private int sportTarget;//运动目标(运动模式)
    private boolean recording = false;//设备是否记录中
    /**
     * Boxed like hasService: null until setPkgTimeOut is called. It is not derived from
     * packageRemainTime or deadline; each is stored only as given.
     */
    private Boolean pkgTimeOut;//租赁套餐是否到期
    private long packageRemainTime;//租赁套餐剩余时间
    private boolean onOffTrack;//轨迹开关
    private boolean isFreePackage;//是否有免费租赁套餐
    private String giftContent;//赠送套餐的文案
    private PackageServiceModel authority;//服务特权
    private long enabledTrackMaxTime;//剩余可正常使用的轨迹最大时间
    private long startTranscribeTime;//启动抄表时间
    private boolean isMaster;
    private long startTrackTime;//开始轨迹时间
    /**
     * Null until setOnOffAutoSave is called, and getOnOffAutoSave returns it as stored.
     */
    private Boolean onOffAutoSave;//自动存储轨迹
    private Boolean onOffLoc;//是否围栏外上传定位
    /**
     * These three are ints rather than booleans, and their setters store any value with no range
     * check.
     */
    private int isOpenStepRank;//是否开启步数排行?
    private int isBuyingFirstOrder;
    private int isHasPackage;

    /**
     * Fields not among the fourteen parameters keep Java defaults until their setters run: 0 for
     * numbers, false for booleans, and null for boxed Booleans, authority and giftContent.
     */
    public CollarInforDTO(String deviceCode, String devModel, String fwVer, long deadline, String imei, String fenceStatus, boolean inFence, String onoffClfLight, String deviceName, RealLocation workInfo, PetInfo pet, String location, String locModes, String status) {
        this.deviceCode = deviceCode;
        this.devModel = devModel;
        this.fwVer = fwVer;
        this.deadline = deadline;
        this.imei = imei;
        this.fenceStatus = fenceStatus;
        this.inFence = inFence; //是否在围栏内
        this.onoffClfLight = onoffClfLight;
        this.deviceName = deviceName;
        this.workInfo = workInfo;
        this.pet = pet;
        this.location = location;
        this.locModes = locModes;
        this.status = status;
    }

    /**
     * Every field starts at its Java default; isFollowFence and recording are written as false,
     * which equals that default.
     */
    public CollarInforDTO() {

    }

    public int getIsBuyingFirstOrder() {
        return isBuyingFirstOrder;
    }

    public void setIsBuyingFirstOrder(int isBuyingFirstOrder) {
        this.isBuyingFirstOrder = isBuyingFirstOrder;
    }

    /**
     * Returns an int despite the is- prefix; setHasPackage writes the same field.
     */
    public int isHasPackage() {
        return isHasPackage;
    }

    public void setHasPackage(int hasPackage) {
        isHasPackage = hasPackage;
    }

    public int  getIsOpenStepRank() {
        return isOpenStepRank;
    }

    public void setIsOpenStepRank(int isOpenStepRank) {
        this.isOpenStepRank = isOpenStepRank;
    }

    public long getStartTranscribeTime() {
        return startTranscribeTime;
    }

    public void setStartTranscribeTime(long startTranscribeTime) {
        this.startTranscribeTime = startTranscribeTime;
    }

    public long getEnabledTrackMaxTime() {
        return enabledTrackMaxTime;
    }

    public void setEnabledTrackMaxTime(long enabledTrackMaxTime) {
        this.enabledTrackMaxTime = enabledTrackMaxTime;
    }

    public PackageServiceModel getAuthority() {
        return authority;
    }

    public void setAuthority(PackageServiceModel authority) {
        this.authority = authority;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    /**
     * Reads the same field as getOnOffTrack, so both accessors see whatever setOnOffTrack last
     * stored.
     */
    public boolean isOnOffTrack() {
        return onOffTrack;
    }

    public long getPackageRemainTime() {
        return packageRemainTime;
    }

    public void setPackageRemainTime(long packageRemainTime) {
        this.packageRemainTime = packageRemainTime;
    }


    public boolean isFreePackage() {
        return isFreePackage;
    }

    public void setFreePackage(boolean freePackage) {
        isFreePackage = freePackage;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * May return null when setPkgTimeOut was never called.
     */
    public Boolean isPkgTimeOut() {
        return pkgTimeOut;
    }

    public void setPkgTimeOut(Boolean pkgTimeOut) {
        this.pkgTimeOut = pkgTimeOut;
    }

    public long getStartTrackTime() {
        return startTrackTime;
    }

    public void setStartTrackTime(long startTrackTime) {
        this.startTrackTime = startTrackTime;
    }

    public boolean isFollowFence() {
        return isFollowFence;
    }

    public void setFollowFence(boolean followFence) {
        isFollowFence = followFence;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    /**
     * May return null when setHasService was never called.
     */
    public Boolean isHasService() {
        return hasService;
    }

    public void setHasService(Boolean hasService) {
        this.hasService = hasService;
    }

    public int getSportTarget() {
        return sportTarget;
    }

    public void setSportTarget(int sportTarget) {
        this.sportTarget = sportTarget;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isOutFence() {
        return isOutFence;
    }

    public void setOutFence(boolean outFence) {
        isOutFence = outFence;
    }

    public boolean getOnOffTrack() {
        return onOffTrack;
    }

    public void setOnOffTrack(boolean onOffTrack) {
        this.onOffTrack = onOffTrack;
    }

    public String getLocModes() {
        return locModes;
    }

    public void setLocModes(String locModes) {
        this.locModes = locModes;
    }

    public Boolean getOnOffAutoSave() {
        return onOffAutoSave;
    }

    public void setOnOffAutoSave(Boolean onOffAutoSave) {
        this.onOffAutoSave = onOffAutoSave;
    }

    public Boolean getOnOffLoc() {
        return true;
    }

    public void setOnOffLoc(Boolean onOffLoc) {
        this.onOffLoc = onOffLoc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOnoffClfLight() {
        return onoffClfLight;
    }

    public void setOnoffClfLight(String onoffClfLight) {
        this.onoffClfLight = onoffClfLight;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getFenceStatus() {
        return fenceStatus;
    }

    public void setFenceStatus(String fenceStatus) {
        this.fenceStatus = fenceStatus;
    }

    public boolean isInFence() {
        return inFence;
    }

    public void setInFence(boolean inFence) {
        this.inFence = inFence;
    }

    public RealLocation getWorkInfo() {
        return workInfo;
    }
    public void setWorkInfo(RealLocation workInfo) {
        this.workInfo = workInfo;
    }

    /**
     * Returns the stored reference, so changes a caller makes to the PetInfo show up in this DTO
     * too.
     */
    public PetInfo getPet() { return pet; }

    public void setPet(PetInfo pet) { this.pet = pet; }
}
