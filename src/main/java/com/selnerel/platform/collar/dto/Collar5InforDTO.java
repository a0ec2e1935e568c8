/*
 * Gathers a collar's state into one object: identity and firmware, fence state, location modes,
 * pet and motion info, package and service details, urgency and LED settings, wifi data, a
 * C5LightColorsBean and a nested ServerBean. Fields are filled either by the 13-argument
 * constructor or one by one through setters, and nothing here checks or links values. Wrapper
 * Boolean fields start as null while primitive ones start at false or 0, so callers must
 * null-check the former before unboxing. Compared with CollarInforDTO it drops the track and
 * recording-time fields and adds the urgency, LED, wifi and server fields.
 */
package com.selnerel.platform.collar.dto;

import com.selnerel.platform.collar.limit.PackageServiceModel;
import com.selnerel.platform.collar5.bean.C5LightColorsBean;
import com.selnerel.platform.collar5.bean.ServerBean;
import com.selnerel.platform.pet.bean.PetInfo;

public class Collar5InforDTO {

    /**
     * Explicitly false, which matches the default; it is separate from inFence below and no method
     * here keeps the two opposite.
     */
    private boolean isOutFence = false;

    private String deviceCode;      //设备号
    private String devModel;        //设备型号
    /**
     * Initialised to null, the same as the default for a reference field.
     */
    private String fwVer = null;    //固件版本
    /**
     * A long with no unit fixed here; it stays 0 when set neither by the constructor nor by
     * setDeadline.
     */
    private long deadline;          //截止时间
    private String imei;            //IMEI号
    private String fenceStatus;     //围栏是否启用 start——启用，stop——停用
    private boolean inFence;        //是否在围栏内
    private String onoffClfLight;       //关闭围栏指示灯
    private String deviceName;      //设备昵称（项圈名）
    private RealLocation workInfo;  //运动信息
    private PetInfo pet;            //宠物对象
    private String location;        //最近定位方式 0:gps,1:dead rec,2:wifi,3:smart lte,4:master lte
    private String locModes;        //定位方式集合 ["wifi","gps","DeadReckoning(航位推测)","Master-LTE","Smart-LTE","Cell-Tower"]
    /**
     * Stored as a free string; the codes listed below are not enforced, so any value passed to
     * setStatus is kept. The 13-argument constructor does not set it, unlike CollarInforDTO's
     * constructor.
     */
    private String status;
    //项圈状态 bond —— 绑定（正常卖出去绑定后的状态，包括已销卡）,
    //etsned —— 发货状态（已发货分配给虚拟用户）,
    //ebkngp —— 预约付款（app如果出现该状态，则设备可用，屏蔽掉“付款”即可）,
    //etpaid —— 预约出货
    private long createTime;
    private int sportTarget;//运动目标次数
    /**
     * A Boolean wrapper read by isHasService(), so it is null until set; setHasService takes a
     * primitive boolean, so once set it can no longer be reset to null through the setter.
     */
    private Boolean hasService;       //是否拥有服务
    private boolean isMaster;       //是否是管理员
    private boolean isFollowFence=false;//显示跟随围栏开关
    private Boolean onOffLoc;//主动定位功能开关
    private boolean recording;//主动录音功能开关
    /**
     * Null until setPkgTimeOut is called, so unboxing isPkgTimeOut() in a boolean test throws
     * NullPointerException on an unset instance.
     */
    private Boolean pkgTimeOut; //套餐是否过期
    private boolean isFreePackage;//是否是无尾套餐

    /**
     * Unit is not fixed here; the setter's parameter is named remainTime but writes this field.
     */
    private long packageRemainTime;//套餐剩余多久
    private String giftContent;//赠送套餐内容
    /**
     * Held by reference; this class neither reads nor copies the PackageServiceModel.
     */
    private PackageServiceModel authority;

    /**
     * The Boolean switches here and on the next lines are null when unset, unlike the primitive
     * flags above that default to false.
     */
    private Boolean onOffFence;//跟随围栏开关
    private Boolean onOffUrgency;//紧急跑动状态

    private Boolean onOffAutoSave; // 自动保存开关


    private String macName; // wifi名称
    private String mac; // mac地址
    /**
     * These three settings are strings, so callers must parse them and handle null or text that is
     * not a number.
     */
    private String uploadFootstepInterval; // 上传动运间隔
    private String normalFootstep; // 正常跑动状态步数（跑跳跑）
    private String urgencyFootstep; // 紧急跑动状态步数（飞着跑）
    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int offUrgencyMinBattery; // 关闭紧急跑动状态最小电池电量
    /**
     * Stays 0 until setStartUrgencyTime is called; its unit is not fixed by this class.
     */
    private long startUrgencyTime; // 开启紧急跑动状态时间
    private String ledValue; // 持续灯效果
    private int ledMinute; // 持续灯效果时长（分钟）
    /**
     * Independent of startUrgencyTime: nothing here derives one from the other, so the code that
     * fills this object must keep them consistent.
     */
    private long offUrgencySeconds; // 关闭紧急跑动状态剩余时间
    /**
     * Also a string although it names a count, so callers parse it themselves.
     */
    private String notUpdateLocationWifiMaxCount; // 位置信息、wifi无变化的最大次数
    private C5LightColorsBean c5LightColors;

    /**
     * The three int flags below use ints rather than booleans; no allowed values are enforced
     * here, and each reads 0 when unset.
     */
    private int isOpenStepRank; // 是否开启领步数分功能
    private int isHasPackage; // 是否有套餐
    private int isBuyingFirstOrder; // 是否正在购买设备生产订单

    // 声明一个Server实体类对象
    private ServerBean server;


    /**
     * Leaves every field at its declared or default value, for callers that fill the object
     * through setters.
     */
    public Collar5InforDTO(){
        super();
    }

    /**
     * Sets the thirteen identity, fence, location, pet and motion fields in parameter order; every
     * other field, including status, createTime and the package and urgency data, keeps its
     * default and must be set separately.
     */
    public Collar5InforDTO(String deviceCode, String devModel, String fwVer, long deadline, String imei,
                           String fenceStatus, boolean inFence, String onoffClfLight, String deviceName,
                           RealLocation workInfo, PetInfo pet, String location, String locModes){
        super();
        this.deviceCode = deviceCode;
        this.devModel = devModel;
        this.fwVer = fwVer;
        this.deadline = deadline;
        this.imei = imei;
        this.fenceStatus = fenceStatus;
        this.inFence = inFence;
        this.onoffClfLight = onoffClfLight;
        this.deviceName = deviceName;
        this.workInfo = workInfo;
        this.pet = pet;
        this.location = location;
        this.locModes = locModes;
    }

    public int getIsBuyingFirstOrder() {
        return isBuyingFirstOrder;
    }

    public void setIsBuyingFirstOrder(int isBuyingFirstOrder) {
        this.isBuyingFirstOrder = isBuyingFirstOrder;
    }

    public ServerBean getServer() {
        return server;
    }

    public void setServer(ServerBean server) {
        this.server = server;
    }

    /**
     * Read through isHasPackage() and written through setHasPackage(int); no getIsHasPackage
     * exists, so the names do not follow the getIs pattern used by the neighbouring int flags.
     */
    public int isHasPackage() {
        return isHasPackage;
    }

    public void setHasPackage(int hasPackage) {
        isHasPackage = hasPackage;
    }

    public int getIsOpenStepRank() {
        return isOpenStepRank;
    }

    public void setIsOpenStepRank(int isOpenStepRank) {
        this.isOpenStepRank = isOpenStepRank;
    }

    public C5LightColorsBean getC5LightColors() {
        return c5LightColors;
    }

    public void setC5LightColors(C5LightColorsBean c5LightColors) {
        this.c5LightColors = c5LightColors;
    }

    public String getNotUpdateLocationWifiMaxCount() {
        return notUpdateLocationWifiMaxCount;
    }

    public void setNotUpdateLocationWifiMaxCount(String notUpdateLocationWifiMaxCount) {
        this.notUpdateLocationWifiMaxCount = notUpdateLocationWifiMaxCount;
    }

    public long getOffUrgencySeconds() {
        return offUrgencySeconds;
    }

    public void setOffUrgencySeconds(long offUrgencySeconds) {
        this.offUrgencySeconds = offUrgencySeconds;
    }

    public int getLedMinute() {
        return ledMinute;
    }

    public void setLedMinute(int ledMinute) {
        this.ledMinute = ledMinute;
    }

    public String getLedValue() {
        return ledValue;
    }

    public void setLedValue(String ledValue) {
        this.ledValue = ledValue;
    }

    public long getStartUrgencyTime() {
        return startUrgencyTime;
    }

    public void setStartUrgencyTime(long startUrgencyTime) {
        this.startUrgencyTime = startUrgencyTime;
    }

    public int getOffUrgencyMinBattery() {
        return offUrgencyMinBattery;
    }

    public void setOffUrgencyMinBattery(int offUrgencyMinBattery) {
        this.offUrgencyMinBattery = offUrgencyMinBattery;
    }

    public String getUrgencyFootstep() {
        return urgencyFootstep;
    }

    public void setUrgencyFootstep(String urgencyFootstep) {
        this.urgencyFootstep = urgencyFootstep;
    }

    public String getNormalFootstep() {
        return normalFootstep;
    }

    public void setNormalFootstep(String normalFootstep) {
        this.normalFootstep = normalFootstep;
    }

    public String getUploadFootstepInterval() {
        return uploadFootstepInterval;
    }

    public void setUploadFootstepInterval(String uploadFootstepInterval) {
        this.uploadFootstepInterval = uploadFootstepInterval;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Boolean getOnOffFence() {
        return onOffFence;
    }

    public void setOnOffFence(Boolean onOffFence) {
        this.onOffFence = onOffFence;
    }

    public Boolean getOnOffUrgency() {
        return onOffUrgency;
    }

    public void setOnOffUrgency(Boolean onOffUrgency) {
        this.onOffUrgency = onOffUrgency;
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

    public long getPackageRemainTime() {
        return packageRemainTime;
    }

    public void setPackageRemainTime(long remainTime) {
        this.packageRemainTime = remainTime;
    }

    public boolean isFreePackage() {
        return isFreePackage;
    }

    public void setFreePackage(boolean isFreePackage) {
        this.isFreePackage = isFreePackage;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public Boolean isPkgTimeOut() {
        return pkgTimeOut;
    }

    public void setPkgTimeOut(Boolean pkgTimeOut) {
        this.pkgTimeOut = pkgTimeOut;
    }

    public boolean isFollowFence() {
        return isFollowFence;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field.
     */
    public void setFollowFence(boolean isFollowFence) {
        this.isFollowFence = isFollowFence;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public Boolean isHasService() {
        return hasService;
    }

    /**
     * Autoboxes the primitive argument, so this setter always leaves hasService non-null.
     */
    public void setHasService(boolean hasService) {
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

    /**
     * Reports only the stored isOutFence flag; it does not compute anything from inFence or the
     * fence status.
     */
    public boolean isOutFence() {
        return isOutFence;
    }

    public void setOutFence(boolean outFence) {
        isOutFence = outFence;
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

    /**
     * Returns the stored RealLocation reference, not a copy, so changes through it are visible in
     * this object.
     */
    public RealLocation getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(RealLocation workInfo) {
        this.workInfo = workInfo;
    }

    public PetInfo getPet() {
        return pet;
    }

    public void setPet(PetInfo pet) {
        this.pet = pet;
    }
}
