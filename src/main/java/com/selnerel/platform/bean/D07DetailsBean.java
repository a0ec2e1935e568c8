/*
 * Holds one device's detail record as plain properties with no logic: each getter returns the
 * stored value and each setter overwrites it without checks. Values come in through the setters
 * and are read back the same way; the class does no conversion, so strings, ints and longs hold
 * whatever the caller put in. Nested values (pet, LED default and LED list) are stored by
 * reference.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.pet.bean.PetInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape and
 * changing fields breaks reading older streams; PetInfo, LedDefault and LedDTO must also be
 * Serializable when set, or writing throws NotSerializableException.
 */
public class D07DetailsBean implements Serializable {

    /**
     * Fields start as Java defaults until set: null for strings and objects, 0 for numbers, false
     * for moveStatus.
     */
    private String token;
    private String nonce;
    private String deviceCode;
    private String batchCode;
    private String buyUrl;
    private boolean moveStatus;
    /**
     * status and the other state fields are strings while the mode and flag fields below are ints;
     * the class never maps one to the other.
     */
    private String status;
    private String deviceName;
    private String devUid;
    /**
     * The three filter counts are separate ints; filterRemainderNum is stored, not computed from
     * filterElementTotal and filterWarnNum.
     */
    private int filterElementTotal;
    /**
     * Time fields are longs; their unit and epoch depend on whoever sets them.
     */
    private long filterStartTime;
    private int filterWarnNum;
    private int filterRemainderNum;
    private String mac;
    private String macName;
    private String waterStatus;
    private int waterVolume;
    private long createTime;
    private long sterilizeStartTime;
    private String cleanRemindStatus;
    private long cleanRemindStartTime;
    private String ledStatus;
    private LedDefault ledDefault;
    /**
     * isError is an int, not a boolean, so any value, not just 0 and 1, is kept as given.
     */
    private int isError;
    private int waterMode;
    private int sterilizeMode;
    private String sterilizeStatus;
    private String waterLevelState;
    private String devModel;
    /**
     * These read and expiry markers are ints too; 0 is what an unset bean reports.
     */
    private int waterShortageRemindIsRead;
    private int isExpireCleanRemind;
    private int cleanRemindIsRead;
    private String fwVer;
    private int id;
    private PetInfo pet;
    /**
     * The LED list may be null until set; its getter hands out the same list, so changes made
     * through it show in this bean.
     */
    private List<LedDTO> led;

    public int getWaterShortageRemindIsRead() {
        return waterShortageRemindIsRead;
    }

    public void setWaterShortageRemindIsRead(int waterShortageRemindIsRead) {
        this.waterShortageRemindIsRead = waterShortageRemindIsRead;
    }

    public int getIsExpireCleanRemind() {
        return isExpireCleanRemind;
    }

    public void setIsExpireCleanRemind(int isExpireCleanRemind) {
        this.isExpireCleanRemind = isExpireCleanRemind;
    }

    public int getCleanRemindIsRead() {
        return cleanRemindIsRead;
    }

    public void setCleanRemindIsRead(int cleanRemindIsRead) {
        this.cleanRemindIsRead = cleanRemindIsRead;
    }

    public int getFilterRemainderNum() {
        return filterRemainderNum;
    }

    public void setFilterRemainderNum(int filterRemainderNum) {
        this.filterRemainderNum = filterRemainderNum;
    }

    /**
     * Under JavaBeans naming this pair exposes a property called isError, matching the field.
     */
    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    public PetInfo getPet() {
        return pet;
    }

    public void setPet(PetInfo pet) {
        this.pet = pet;
    }

    public String getWaterLevelState() {
        return waterLevelState;
    }

    public void setWaterLevelState(String waterLevelState) {
        this.waterLevelState = waterLevelState;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public int getWaterMode() {
        return waterMode;
    }

    public void setWaterMode(int waterMode) {
        this.waterMode = waterMode;
    }

    public int getSterilizeMode() {
        return sterilizeMode;
    }

    public void setSterilizeMode(int sterilizeMode) {
        this.sterilizeMode = sterilizeMode;
    }

    public String getCleanRemindStatus() {
        return cleanRemindStatus;
    }

    public void setCleanRemindStatus(String cleanRemindStatus) {
        this.cleanRemindStatus = cleanRemindStatus;
    }

    public int getWaterVolume() {
        return waterVolume;
    }

    public void setWaterVolume(int waterVolume) {
        this.waterVolume = waterVolume;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public List<LedDTO> getLed() {
        return led;
    }

    public void setLed(List<LedDTO> led) {
        this.led = led;
    }

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }

    public LedDefault getLedDefault() {
        return ledDefault;
    }

    public void setLedDefault(LedDefault ledDefault) {
        this.ledDefault = ledDefault;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public long getSterilizeStartTime() {
        return sterilizeStartTime;
    }

    public void setSterilizeStartTime(long sterilizeStartTime) {
        this.sterilizeStartTime = sterilizeStartTime;
    }

    public String getSterilizeStatus() {
        return sterilizeStatus;
    }

    public void setSterilizeStatus(String sterilizeStatus) {
        this.sterilizeStatus = sterilizeStatus;
    }

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public long getFilterStartTime() {
        return filterStartTime;
    }

    public void setFilterStartTime(long filterStartTime) {
        this.filterStartTime = filterStartTime;
    }

    public int getFilterElementTotal() {
        return filterElementTotal;
    }

    public void setFilterElementTotal(int filterElementTotal) {
        this.filterElementTotal = filterElementTotal;
    }

    public int getFilterWarnNum() {
        return filterWarnNum;
    }

    public void setFilterWarnNum(int filterWarnNum) {
        this.filterWarnNum = filterWarnNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWaterStatus() {
        return waterStatus;
    }

    public void setWaterStatus(String waterStatus) {
        this.waterStatus = waterStatus;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    /**
     * A boolean uses the is prefix, so bean tools see this as the property moveStatus.
     */
    public boolean isMoveStatus() {
        return moveStatus;
    }

    public void setMoveStatus(boolean moveStatus) {
        this.moveStatus = moveStatus;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * createTime has a setter like every other field, so it is not fixed when the bean is built.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCleanRemindStartTime() {
        return cleanRemindStartTime;
    }

    public void setCleanRemindStartTime(long cleanRemindStartTime) {
        this.cleanRemindStartTime = cleanRemindStartTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getStatus() {
        return status;
    }

    /**
     * No toString is defined, so printing the bean shows only the class name and hash code from
     * Object.
     */
    public void setStatus(String status) {
        this.status = status;
    }


}
