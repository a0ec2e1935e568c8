/*
 * Gathers the state of one collar in a single mutable bean: identity and firmware, package and
 * service state, fence, location, urgency, outdoor and GPS switches, step and light settings,
 * nested pet, location, server, light-color and package-authority beans, and readings such as
 * signal, power and step count. Most fields are private with plain getters and setters and no
 * checks; userKey and ifselect are public with none. A new instance starts with Java defaults, so
 * the Boolean switches read null, numbers 0 and flags false, unless the longer constructor fills
 * its thirteen fields.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.pet.bean.PetInfo;

import com.selnerel.platform.bean.limit.PackageServiceModel;

public class Collar5InformationBean {

    /**
     * Read by isChr and written by setChr; false until set.
     */
    private boolean chr;
    private String deviceCode;
    /**
     * Public and without accessors, so callers read and write it directly; toString still prints
     * it.
     */
    public String userKey;
    private String devModel;
    private String fwVer;
    /**
     * A plain long with no unit or range check here; it reads 0 until setDeadline or the longer
     * constructor sets it.
     */
    private long deadline;
    /**
     * Public like userKey, also without accessors; false until a caller sets it.
     */
    public boolean ifselect;
    private String imei;
    private String fenceStatus;//围栏工作状态
    /**
     * inFence and isOutFence are separate flags with separate setters; nothing here keeps them
     * opposite, so both can be true or both false at once.
     */
    private boolean inFence;
    private String onoffClfLight;//工作灯开关状态：1 开启，0 关闭
    private String deviceName;//设备名称
    /**
     * workInfo and pet store whatever reference is passed in, including null, which toString then
     * prints as null.
     */
    private RealLocation workInfo;
    private PetInfo pet;
    /**
     * createTime is a plain long with no unit fixed here; it reads 0 until setCreateTime is
     * called.
     */
    private long createTime;
    private String location;
    private String locModes;//定位模式
    /**
     * The Boolean switches, here and in onOffFence, onOffUrgency, hasService and pkgTimeOut, are
     * null until set; using a null one in an if or with ! unboxes it and throws
     * NullPointerException.
     */
    private Boolean onOffAutoSave;//黑匣子开关
    private Boolean onOffLoc;//定位开关
    /**
     * Initialised to false explicitly, which matches Java's default; its accessors are isOutFence
     * and setOutFence.
     */
    private boolean isOutFence = false;
    private String status;
    private int sportTarget;

    /**
     * Read by isMaster and written by setMaster; the field keeps the is prefix that the accessors
     * drop.
     */
    private boolean isMaster;
    private Boolean hasService;
    private boolean isFollowFence = false;
    private Boolean pkgTimeOut;//套餐是否过期
    private boolean recording;
    /**
     * A plain long read by getStartUrgencyTime; it reads 0 until set, with no unit fixed in this
     * class.
     */
    private long startUrgencyTime;
    /**
     * mac and macName are stored as given, with no format or length check.
     */
    private String mac;
    private String macName;
    private Boolean onOffFence;//电子围栏开关
    private Boolean onOffUrgency;//求救模式开关
    private boolean isFreePackage;//是否免费套餐
    /**
     * A long with no unit or range check; it reads 0 until setPackageRemainTime is called.
     */
    private long packageRemainTime;//套餐剩余时间
    private String giftContent;//套餐内容
    private PackageServiceModel authority;//套餐权限
    /**
     * urgencyFootstep, normalFootstep and uploadFootstepInterval are Strings here while
     * BleQueryBean holds the same names as long, so copying between the two needs Long.parseLong
     * one way and String.valueOf the other; a non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    private String urgencyFootstep;//求救步数阈值
    private String normalFootstep;//非求救模式步数阈值
    private String uploadFootstepInterval;//非长按模式下上报步数间隔
    private String notUpdateLocationWifiMaxCount;//不上报定位, 仅上报 Wifi 信号的数据量
    /**
     * offUrgencyMinBattery and offUrgencySeconds are primitives with no range check, so 0 is both
     * the unset value and a storable setting; a fresh instance reports offUrgencySeconds as 0.
     */
    private int offUrgencyMinBattery;//一键求救结束电量值
    private long offUrgencySeconds;//一键求救结束时间s
    private String ledValue;//电量灯绿,红
    private int ledMinute;//灯光闪烁时长
    /**
     * A nested C5LightColorsBean, null until set; getC5LightColors returns the stored reference
     * itself.
     */
    private C5LightColorsBean c5LightColors;
    /**
     * isOpenStepRank, isHasPackage and isBuyingFirstOrder are ints, not booleans; nothing here
     * stops values other than 0 and 1, and an unset flag reads 0.
     */
    private int isOpenStepRank;//计步排名功能（0:关闭；1:开启）
    private int isHasPackage;//是否拥有套餐：0：无套餐；1：有套餐
    /**
     * A nested ServerBean, null until set; toString prints it through its own toString.
     */
    private ServerBean server;
    private int isBuyingFirstOrder;//是否有购买首单录像： 0：否；1：是
    /**
     * A separate field from CollarTrack's startTranscribeTime; setting one does not change the
     * other.
     */
    private long startTranscribeTime;//开始录音时间
    /**
     * sig, power and stepCount are ints with no range checks, so an unset reading and a reported 0
     * look the same.
     */
    private int sig;
    private int power;
    private int stepCount;
    /**
     * Read by isNeedAlter and written by setNeedAlter; false until set.
     */
    private boolean isNeedAlter;

    public boolean isNeedAlter() {
        return isNeedAlter;
    }

    public void setNeedAlter(boolean needAlter) {
        isNeedAlter = needAlter;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getSig() {
        return sig;
    }

    public void setSig(int sig) {
        this.sig = sig;
    }

    public long getStartTranscribeTime() {
        return startTranscribeTime;
    }

    public void setStartTranscribeTime(long startTranscribeTime) {
        this.startTranscribeTime = startTranscribeTime;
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
     * Returns the stored int flag, so a test needs a comparison such as isHasPackage() == 1 rather
     * than a plain condition.
     */
    public int isHasPackage() {
        return isHasPackage;
    }

    /**
     * Stores any int unchecked, so values other than 0 and 1 pass through.
     */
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
        return  c5LightColors;
    }

    public void setC5LightColors(C5LightColorsBean c5LightColors) {
        this.c5LightColors = c5LightColors;
    }

    public String getNotUpdateLocationWifiMaxCount() {
        return  notUpdateLocationWifiMaxCount;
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
        return  startUrgencyTime;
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
        return  onOffFence;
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
        return  authority;
    }

    public void setAuthority(PackageServiceModel authority) {
        this.authority = authority;
    }

    public String getGiftContent() {
        return  giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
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
     * Returns the Boolean as stored, so it gives null until setPkgTimeOut is called.
     */
    public Boolean isPkgTimeOut() {
        return pkgTimeOut;
    }

    public void setPkgTimeOut(Boolean pkgTimeOut) {
        this.pkgTimeOut = pkgTimeOut;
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
     * Null until setHasService is first called; after that it never returns null, because that
     * setter takes a primitive boolean that is boxed on store.
     */
    public Boolean isHasService() {
        return  hasService;
    }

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

    public boolean isChr() {
        return chr;
    }

    public void setChr(boolean chr) {
        this.chr = chr;
    }

    /**
     * Declared because the longer constructor removes Java's implicit no-argument one; with it,
     * new Collar5InformationBean() still compiles and leaves every field at its default.
     */
    public Collar5InformationBean() {

    }

    /**
     * Stores the workInfo and pet references as passed, not copies; package state, switches,
     * thresholds and readings are left for the setters.
     */
    public Collar5InformationBean(String deviceCode, String devModel, String fwVer, long deadline, String imei, String fenceStatus, boolean inFence, String onoffClfLight, String deviceName, RealLocation workInfo, PetInfo pet, String location, String locModes) {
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


    /*
     * Fields the current collar screens use: Wi-Fi location (lwSwitch 1 on, 0 off, at most
     * lwSwitchTimes switch-ons a day), GPS state, outdoor mode, the C5M urgency length, and what
     * the collar last told over BLE (sn, alarm, light time left).
     */
    private int lwSwitch;
    private int lwSwitchTimes;
    private int gpsSwitch;
    private int gpsSigStatus;
    private boolean onOffOutdoor;
    private long startOutdoorTime;
    private long offOutdoorSeconds;
    private long c5mOffUrgencySeconds;
    /**
     * Read through getDelay rather than an is-prefixed getter; false until set.
     */
    private boolean delay;
    private String sn;
    private String deviceAlarm;
    private String lightRemainTime;

    /**
     * These one-line accessors do no checks: lwSwitch, gpsSwitch and gpsSigStatus accept any int,
     * and lwSwitchTimes is not enforced here, so keeping values in range is up to callers.
     */
    public int getLwSwitch() { return lwSwitch; }
    public void setLwSwitch(int lwSwitch) { this.lwSwitch = lwSwitch; }
    public int getLwSwitchTimes() { return lwSwitchTimes; }
    public void setLwSwitchTimes(int lwSwitchTimes) { this.lwSwitchTimes = lwSwitchTimes; }
    public int getGpsSwitch() { return gpsSwitch; }
    public void setGpsSwitch(int gpsSwitch) { this.gpsSwitch = gpsSwitch; }
    public int getGpsSigStatus() { return gpsSigStatus; }
    public void setGpsSigStatus(int gpsSigStatus) { this.gpsSigStatus = gpsSigStatus; }
    public boolean isOnOffOutdoor() { return onOffOutdoor; }
    public void setOnOffOutdoor(boolean onOffOutdoor) { this.onOffOutdoor = onOffOutdoor; }
    public long getStartOutdoorTime() { return startOutdoorTime; }
    public void setStartOutdoorTime(long startOutdoorTime) { this.startOutdoorTime = startOutdoorTime; }
    public long getOffOutdoorSeconds() { return offOutdoorSeconds; }
    public void setOffOutdoorSeconds(long offOutdoorSeconds) { this.offOutdoorSeconds = offOutdoorSeconds; }
    public long getC5mOffUrgencySeconds() { return c5mOffUrgencySeconds; }
    public void setC5mOffUrgencySeconds(long c5mOffUrgencySeconds) { this.c5mOffUrgencySeconds = c5mOffUrgencySeconds; }
    public boolean getDelay() { return delay; }
    public void setDelay(boolean delay) { this.delay = delay; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getDeviceAlarm() { return deviceAlarm; }
    public void setDeviceAlarm(String deviceAlarm) { this.deviceAlarm = deviceAlarm; }
    public String getLightRemainTime() { return lightRemainTime; }
    public void setLightRemainTime(String lightRemainTime) { this.lightRemainTime = lightRemainTime; }

    /**
     * Builds a one-line dump for logs: strings are wrapped in single quotes, nested beans print
     * through their own toString, and null references print as null.
     */
    @Override
    public String toString() {
        return "Collar5InformationBean{" +
                "deviceCode='" + deviceCode + '\'' +
                ", userKey='" + userKey + '\'' +
                ", devModel='" + devModel + '\'' +
                ", fwVer='" + fwVer + '\'' +
                ", deadline=" + deadline +
                ", ifselect=" + ifselect +
                ", imei='" + imei + '\'' +
                ", fenceStatus='" + fenceStatus + '\'' +
                ", inFence=" + inFence +
                ", onoffClfLight='" + onoffClfLight + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", workInfo=" + workInfo +
                ", pet=" + pet +
                ", createTime=" + createTime +
                ", location='" + location + '\'' +
                ", locModes='" + locModes + '\'' +
                ", onOffAutoSave=" + onOffAutoSave +
                ", onOffLoc=" + onOffLoc +
                ", isOutFence=" + isOutFence +
                ", status='" + status + '\'' +
                ", sportTarget=" + sportTarget +
                ", isMaster=" + isMaster +
                ", hasService=" + hasService +
                ", isFollowFence=" + isFollowFence +
                ", pkgTimeOut=" + pkgTimeOut +
                ", recording=" + recording +
                ", startUrgencyTime=" + startUrgencyTime +
                ", mac='" + mac + '\'' +
                ", macName='" + macName + '\'' +
                ", onOffFence=" + onOffFence +
                ", onOffUrgency=" + onOffUrgency +
                ", isFreePackage=" + isFreePackage +
                ", packageRemainTime=" + packageRemainTime +
                ", giftContent='" + giftContent + '\'' +
                ", authority=" + authority +
                ", urgencyFootstep='" + urgencyFootstep + '\'' +
                ", normalFootstep='" + normalFootstep + '\'' +
                ", uploadFootstepInterval='" + uploadFootstepInterval + '\'' +
                ", notUpdateLocationWifiMaxCount='" + notUpdateLocationWifiMaxCount + '\'' +
                ", offUrgencyMinBattery=" + offUrgencyMinBattery +
                ", offUrgencySeconds=" + offUrgencySeconds +
                ", ledValue='" + ledValue + '\'' +
                ", ledMinute=" + ledMinute +
                ", c5LightColors=" + c5LightColors +
                ", isOpenStepRank=" + isOpenStepRank +
                ", isHasPackage=" + isHasPackage +
                ", server=" + server +
                ", isBuyingFirstOrder=" + isBuyingFirstOrder +
                ", startTranscribeTime=" + startTranscribeTime +
                ", sig=" + sig +
                ", power=" + power +
                ", stepCount=" + stepCount +
                ", isNeedAlter=" + isNeedAlter +
                '}';
    }
}
