/*
 * Gathers a collar's state into one bean: identity and firmware, fence state, location modes, pet
 * and motion info, status, service and package details, and the track and recording times. Fields
 * are filled either through the 14-argument constructor or one by one with setters, and nothing
 * here validates values or keeps related fields consistent. Wrapper Boolean fields start as null
 * and primitive ones at false or 0. It mirrors Collar5InforDTO but keeps the track and transcribe
 * fields, and its constructor also sets status.
 */
package com.selnerel.platform.collar.dto;

import com.selnerel.platform.collar.limit.PackageServiceModel;
import com.selnerel.platform.pet.bean.PetInfo;

public class CollarInforDTO {

    /**
     * Explicitly false, matching the default; separate from inFence and never derived from it
     * here.
     */
    private boolean isOutFence = false;

    private String deviceCode;      //设备号
    private String devModel;        //设备型号
    private String fwVer = null;    //固件版本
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
     * Free string set by the 14-argument constructor or setStatus; the codes in the comment below
     * are not checked.
     */
    private String status;
    //项圈状态 bond —— 绑定（正常卖出去绑定后的状态，包括已销卡）,
    //etsned —— 发货状态（已发货分配给虚拟用户）,
    //ebkngp —— 预约付款（app如果出现该状态，则设备可用，屏蔽掉“付款”即可）,
    //etpaid —— 预约出货
    private long createTime;
    private int sportTarget;//运动目标次数
    /**
     * Null until set; unlike Collar5InforDTO, setHasService here takes a Boolean, so it can be
     * reset to null.
     */
    private Boolean hasService;       //是否拥有服务
    private boolean isMaster;       //是否是管理员
    private boolean isFollowFence=false;//显示跟随围栏开关
    /**
     * Exposed through both isOnOffTrack() and getOnOffTrack(), which return the same field;
     * setOnOffTrack is the only writer.
     */
    private boolean onOffTrack;     //运动开关
    private Boolean onOffLoc;//主动定位功能开关

    /**
     * Unit not fixed here; it stays 0 until setStartTrackTime is called and is not tied to
     * onOffTrack by this class.
     */
    private long startTrackTime;   //运动开始时间
    private boolean recording;//主动录音功能开关
    /**
     * Null until setPkgTimeOut runs, so unboxing isPkgTimeOut() on an unset instance throws
     * NullPointerException.
     */
    private Boolean pkgTimeOut; //套餐是否过期
    private boolean isFreePackage;//是否是无尾套餐

    private long packageRemainTime;//套餐剩余多久
    /**
     * Stored as given; nothing here compares it with startTrackTime or stops tracking when it
     * elapses.
     */
    private long enabledTrackMaxTime;//最长跑步时间
    private String giftContent;//赠送套餐内容
    /**
     * Held by reference and returned unchanged by getAuthority.
     */
    private PackageServiceModel authority;

    /**
     * Wrapper Boolean, null until set, so callers must null-check it before treating it as a
     * switch.
     */
    private Boolean onOffAutoSave; // 自动保存开关

    /**
     * Like startTrackTime, a long with no unit fixed here that stays 0 until set.
     */
    private long startTranscribeTime; // 开始录音时间

    /**
     * The three int flags use ints rather than booleans, read 0 when unset, and accept any value.
     */
    private int isOpenStepRank; // 是否开启领步数分功能
    private int isHasPackage; // 是否有套餐
    private int isBuyingFirstOrder; // 是否正在购买设备生产订单

    /**
     * Leaves all fields at their defaults for setter-based filling.
     */
    public CollarInforDTO(){
        super();
    }

    /**
     * Assigns the fourteen identity, fence, location, pet, motion and status fields in parameter
     * order; service, package, track and recording data keep their defaults until set.
     */
    public CollarInforDTO(String deviceCode, String devModel, String fwVer, long deadline, String imei,
                          String fenceStatus, boolean inFence, String onoffClfLight, String deviceName,
                          RealLocation workInfo, PetInfo pet, String location, String locModes,String status){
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
        this.status = status;
    }

    public int getIsBuyingFirstOrder() {
        return isBuyingFirstOrder;
    }

    public void setIsBuyingFirstOrder(int isBuyingFirstOrder) {
        this.isBuyingFirstOrder = isBuyingFirstOrder;
    }

    /**
     * Read as isHasPackage() and written as setHasPackage(int), with no getIsHasPackage, unlike
     * the int flags around it.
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

    public boolean isOnOffTrack() {
        return onOffTrack;
    }

    public long getPackageRemainTime() {
        return packageRemainTime;
    }

    /**
     * Writes packageRemainTime; the parameter name remainTime differs from the field's.
     */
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

    public long getStartTrackTime() {
        return startTrackTime;
    }

    public void setStartTrackTime(long startTrackTime) {
        this.startTrackTime = startTrackTime;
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

    /**
     * Accepts any string, including null and codes outside those listed by the field.
     */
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
     * Reports only the stored flag set by setOutFence; it is not computed from inFence or
     * fenceStatus.
     */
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

    /**
     * Returns the raw string; the start and stop values noted on the field are not enforced.
     */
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
     * Returns the stored RealLocation reference itself, so changes made through it affect this
     * object.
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

    /**
     * Stores the PetInfo reference as given, without copying.
     */
    public void setPet(PetInfo pet) {
        this.pet = pet;
    }
}
