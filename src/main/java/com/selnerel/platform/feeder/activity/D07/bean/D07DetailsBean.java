/*
 * Carries one device's detail state as plain mutable fields, each read and written through a
 * getter and setter pair that stores or returns the value unchanged. Nothing is validated or
 * derived here. Status strings and int flags hold whatever the caller last set, and fields never
 * set read as 0, false or null. Because the class implements Serializable with default
 * serialization, every non-null object it refers to must itself be serializable, or writing the
 * bean fails. That covers the LED default, the LED list entries and the pet info.
 */
package com.selnerel.platform.feeder.activity.D07.bean;

import com.selnerel.platform.antidrop.bean.LedDefault;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.pet.bean.PetInfo;

import java.io.Serializable;
import java.util.List;

public class D07DetailsBean implements Serializable {

    /**
     * The id, devUid and deviceCode are separate identifiers kept side by side; the bean neither
     * links them nor checks them against each other.
     */
    private int id;
    private String deviceName;
    private String devUid;
    private String token;
    private String fwVer;
    /**
     * The getter for this field is isMoveStatus rather than a get-prefixed name, following the
     * JavaBean convention for boolean properties, so anything that looks the property up by name
     * must use that form.
     */
    private boolean moveStatus;
    private String ledStatus;
    private LedDefault ledDefault;
    private List<LedDTO> led;
    /**
     * The filter total, warning count and remaining count are independent fields, and none is
     * computed from the others, so whoever fills the bean must keep them consistent.
     */
    private int filterElementTotal;
    private int filterWarnNum;
    private String sterilizeStatus;
    /**
     * This start time and the other long times stay 0 until set, so a reader cannot tell an unset
     * time from a stored zero.
     */
    private long sterilizeStartTime;
    private int sterilizeMode;
    private long cleanRemindStartTime;
    private String cleanRemindStatus;
    /**
     * Water state is split across a string status, an int mode, a string level state and an int
     * volume, and each is set independently of the others.
     */
    private String waterStatus;
    private int waterMode;
    private String waterLevelState;


    private int waterVolume;
    private String mac;
    private String macName;
    private PetInfo pet;

    private long filterStartTime;

    private String batchCode;//批次号
    private String buyUrl;//购买地址
    private String devModel;

    private long createTime;
    private String nonce;

    private String deviceCode;

    /**
     * Stored as an int rather than a boolean, so values other than 0 and 1 are not rejected.
     */
    private int isError;//是否出故障 1是

    private String status;


    private int cleanRemindIsRead;//日历 1 已读
    private int waterShortageRemindIsRead;//1 已读
    /**
     * All three reminder flags are 0 on a new bean. By their comments, that means unread for the
     * first two and expired for the clean reminder until a setter stores otherwise.
     */
    private int isExpireCleanRemind; //清洁提醒到期状态  0到期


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

    private int filterRemainderNum; //滤网剩余使用次数

    public int getFilterRemainderNum() {
        return filterRemainderNum;
    }

    public void setFilterRemainderNum(int filterRemainderNum) {
        this.filterRemainderNum = filterRemainderNum;
    }

    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    public PetInfo getPet() {
        return pet;
    }

    /**
     * Keeps the caller's PetInfo reference itself, so later changes to that object show through
     * getPet.
     */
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

    /**
     * Stores the list reference as given, and null is accepted. Adding to or clearing the caller's
     * list afterwards changes what getLed returns.
     */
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

    /**
     * The nonce and token are held as opaque strings; the bean neither generates nor checks them.
     */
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

    /**
     * A free-form status string, separate from the per-feature status strings such as the water
     * and sterilize ones.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
