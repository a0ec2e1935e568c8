/*
 * Holds the state of one device: identity and login strings, online, battery and upgrade flags,
 * portion and weight readings, a timezone offset, room indexes, pet data and a permission set.
 * Most fields have a getter and setter that read or write them directly, and many fields are also
 * public, so both paths touch the same state. The fourteen-argument constructor seeds the weight,
 * timezone, room and audio fields with -1, while the no-argument one leaves them at 0.
 * DevicePermission and BasePermission hold per-feature allow flags, and Device holds a second set
 * of model, name and code values.
 */
package com.selnerel.platform.feeder.AppBean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * Public fields such as this one also have getters and setters below. Most setters are plain
     * assignments, so writing the field directly has the same effect; setpieceWeight is the one
     * that also changes another field.
     */
    public int ChannelIndex;
    public long DBID;
    public String NickName;
    public String Status;
    public String UID;
    public String UUID;
    /**
     * View_Account and View_Password are kept exactly as given by the constructor or setters.
     * Neither is transient, so both are serialized with the rest of the object.
     */
    public String View_Account;
    public String View_Password;
    public int authCount;
    private String bluetoothMac;
    public String bluetoothUuid;
    private boolean chr;
    /**
     * Independent of deviceCode inside the device field; setting one never updates the other.
     */
    public String deviceCode;
    /**
     * Separate from Device.devModel, with no syncing between the two.
     */
    private String devModel;
    /**
     * Device is a non-static inner class, so any Device instance holds a reference to the
     * DeviceInfo it was created from. That instance need not be this one.
     */
    private Device device;
    /**
     * A third deviceName exists in DevicePermission; all three are set separately.
     */
    private String deviceName;
    /**
     * Starts null with either constructor, so getDevicePermission returns null until a value is
     * set.
     */
    private DevicePermission devicePermission;
    private int fromUserId;
    private String fwVer;
    private String imei;
    private int isBuyingFirstOrder;
    public int isHasPackage;
    public boolean isLowBattery;
    public boolean isUpgrading;
    public long lastLocTime;
    private boolean lackfood;
    private String mac;
    private int maxPortion;
    private int minute;
    public NearFeederPlan nearFeederPlan;
    public Pet pet;
    public LyPetInfo petInfo;
    private boolean pkgTimeOut;
    private int power;
    private String region;
    private int remainPortion;
    private int sportMinute;
    public String staticMapPicUrl;
    public boolean tutkOnline;
    public String tutkStatus;
    private String userId;
    /**
     * Set to -1 by the full constructor and left at 0 by the no-argument one; setIsGet807Audio
     * stores any int without checks.
     */
    private int isGet807Audio;
    private int isOwner = 0;
    /**
     * Read identically by isbIsNewApi and getbIsNewApi.
     */
    private boolean bIsNewApi = false;
    public boolean ShowTipsForFormatSDCard;
    /**
     * Transient because Bitmap is not Serializable. After deserialization this field comes back
     * null and must be set again.
     */
    public transient Bitmap Snapshot = null;
    public int EventNotification = 0;
    /**
     * RemainWeight and pieceWeight start at -1 under the full constructor and at 0 under the
     * no-argument one.
     */
    public int RemainWeight;
    public int pieceWeight;
    /**
     * Becomes true only through setpieceWeight or setFinishLoadWeightData(true); setPieceWeight
     * leaves it as it is.
     */
    public boolean finishLoadWeightData = false;
    public int DevMode = 0;
    public boolean Online = false;
    /**
     * Set to -1 by the full constructor; otherwise 0 until set.
     */
    public int TimezoneOffset;
    /**
     * roomindex and lastroomindex both start at -1 under the full constructor. Nothing in this
     * class copies one into the other, so callers must update lastroomindex themselves.
     */
    public int roomindex;
    public int lastroomindex;

    public void setIsGet807Audio(int nValue) {
        this.isGet807Audio = nValue;
    }

    public int getIsGet807Audio() {
        return this.isGet807Audio;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getIsHasPackage() {
        return this.isHasPackage;
    }

    public void setIsHasPackage(int isHasPackage) {
        this.isHasPackage = isHasPackage;
    }

    public int getIsBuyingFirstOrder() {
        return this.isBuyingFirstOrder;
    }

    public void setIsBuyingFirstOrder(int isBuyingFirstOrder) {
        this.isBuyingFirstOrder = isBuyingFirstOrder;
    }

    public boolean isPkgTimeOut() {
        return this.pkgTimeOut;
    }

    public void setPkgTimeOut(boolean pkgTimeOut) {
        this.pkgTimeOut = pkgTimeOut;
    }

    public boolean isTutkOnline() {
        return this.tutkOnline;
    }

    public void setTutkOnline(boolean tutkOnline) {
        this.tutkOnline = tutkOnline;
    }

    public String getTutkStatus() {
        return this.tutkStatus;
    }

    public void setTutkStatus(String tutkStatus) {
        this.tutkStatus = tutkStatus;
    }

    public boolean isChr() {
        return this.chr;
    }

    public void setChr(boolean chr) {
        this.chr = chr;
    }

    public int getPower() {
        return this.power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getAuthCount() {
        return this.authCount;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }

    public int getMaxPortion() {
        return this.maxPortion;
    }

    public void setMaxPortion(int maxPortion) {
        this.maxPortion = maxPortion;
    }

    public int getRemainPortion() {
        return this.remainPortion;
    }

    public void setRemainPortion(int remainPortion) {
        this.remainPortion = remainPortion;
    }

    public boolean isUpgrading() {
        return this.isUpgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.isUpgrading = upgrading;
    }

    public String getFwVer() {
        return this.fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public boolean isLowBattery() {
        return this.isLowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        this.isLowBattery = lowBattery;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public DevicePermission getDevicePermission() {
        return this.devicePermission;
    }

    public void setDevicePermission(DevicePermission devicePermission) {
        this.devicePermission = devicePermission;
    }

    public int getSportMinute() {
        return this.sportMinute;
    }

    public void setSportMinute(int sportMinute) {
        this.sportMinute = sportMinute;
    }

    public long getDBID() {
        return this.DBID;
    }

    public void setDBID(long DBID) {
        this.DBID = DBID;
    }

    public String getUUID() {
        return this.UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getNickName() {
        return this.NickName;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public String getUID() {
        return this.UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getView_Account() {
        return this.View_Account;
    }

    public void setView_Account(String view_Account) {
        this.View_Account = view_Account;
    }

    public String getView_Password() {
        return this.View_Password;
    }

    public void setView_Password(String view_Password) {
        this.View_Password = view_Password;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public Bitmap getSnapshot() {
        return this.Snapshot;
    }

    public void setSnapshot(Bitmap snapshot) {
        this.Snapshot = snapshot;
    }

    public int getEventNotification() {
        return this.EventNotification;
    }

    public void setEventNotification(int eventNotification) {
        this.EventNotification = eventNotification;
    }

    public int getChannelIndex() {
        return this.ChannelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.ChannelIndex = channelIndex;
    }

    public boolean isOnline() {
        return this.Online;
    }

    public void setOnline(boolean online) {
        this.Online = online;
    }

    public boolean isShowTipsForFormatSDCard() {
        return this.ShowTipsForFormatSDCard;
    }

    public void setShowTipsForFormatSDCard(boolean showTipsForFormatSDCard) {
        this.ShowTipsForFormatSDCard = showTipsForFormatSDCard;
    }

    public int getDevMode() {
        return this.DevMode;
    }

    public void setDevMode(int devMode) {
        this.DevMode = devMode;
    }

    /**
     * Returns the same field as getpieceWeight.
     */
    public int getPieceWeight() {
        return this.pieceWeight;
    }

    /**
     * Stores the weight without marking weight data as loaded. setpieceWeight stores it and sets
     * the flag in one call.
     */
    public void setPieceWeight(int pieceWeight) {
        this.pieceWeight = pieceWeight;
    }

    public boolean isFinishLoadWeightData() {
        return this.finishLoadWeightData;
    }

    public void setFinishLoadWeightData(boolean finishLoadWeightData) {
        this.finishLoadWeightData = finishLoadWeightData;
    }

    public int getTimezoneOffset() {
        return this.TimezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.TimezoneOffset = timezoneOffset;
    }

    public int getRoomindex() {
        return this.roomindex;
    }

    public void setRoomindex(int roomindex) {
        this.roomindex = roomindex;
    }

    public int getLastroomindex() {
        return this.lastroomindex;
    }

    public void setLastroomindex(int lastroomindex) {
        this.lastroomindex = lastroomindex;
    }

    public LyPetInfo getPetInfo() {
        return this.petInfo;
    }

    public void setPetInfo(LyPetInfo petInfo) {
        this.petInfo = petInfo;
    }

    /**
     * Same result as getbIsNewApi; both accessors exist side by side.
     */
    public boolean isbIsNewApi() {
        return this.bIsNewApi;
    }

    public int getIsOwner() {
        return this.isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getDevModel() {
        return this.devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public int getFromUserId() {
        return this.fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getBluetoothMac() {
        return this.bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBluetoothUuid() {
        return this.bluetoothUuid;
    }

    public void setBluetoothUuid(String bluetoothUuid) {
        this.bluetoothUuid = bluetoothUuid;
    }

    public Device getDevice() {
        return this.device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setbIsNewApi(boolean bIsNewApi) {
        this.bIsNewApi = bIsNewApi;
    }

    public boolean getbIsNewApi() {
        return this.bIsNewApi;
    }

    public boolean isLackfood() {
        return this.lackfood;
    }

    public void setLackfood(boolean lackfood) {
        this.lackfood = lackfood;
    }

    public void setDeviceCode(String value) {
        this.deviceCode = value;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public void setRemainWeight(int nValue) {
        this.RemainWeight = nValue;
    }

    public int getRemainWeight() {
        return this.RemainWeight;
    }

    /**
     * Unlike setPieceWeight, this also sets finishLoadWeightData to true whatever the value is.
     * For example, setpieceWeight(-1) still makes checkIsFinishLoadWeightData return true.
     */
    public void setpieceWeight(int nValue) {
        this.pieceWeight = nValue;
        this.finishLoadWeightData = true;
    }

    public int getpieceWeight() {
        return this.pieceWeight;
    }

    /**
     * Returns the same flag as isFinishLoadWeightData.
     */
    public boolean checkIsFinishLoadWeightData() {
        return this.finishLoadWeightData;
    }

    /**
     * Besides copying its arguments, it sets Online to false, ShowTipsForFormatSDCard to true and
     * finishLoadWeightData to false. It also puts -1 into pieceWeight, RemainWeight,
     * TimezoneOffset, roomindex, lastroomindex and isGet807Audio. Every other field keeps its
     * initializer or Java default, so device, devicePermission, pet, petInfo and nearFeederPlan
     * start null.
     */
    public DeviceInfo(long dbid, String uuid, String nickName, String uid, String view_account, String view_password, String status, int enotification, int channelIndex, Bitmap snapshot, int devmode, String dc, boolean nisNewApi, int isowner) {
        this.DBID = dbid;
        this.UUID = uuid;
        this.NickName = nickName;
        this.UID = uid;
        this.View_Account = view_account;
        this.View_Password = view_password;
        this.Status = status;
        this.EventNotification = enotification;
        this.ChannelIndex = channelIndex;
        this.Snapshot = snapshot;
        this.DevMode = devmode;
        this.Online = false;
        this.ShowTipsForFormatSDCard = true;
        this.pieceWeight = -1;
        this.RemainWeight = -1;
        this.TimezoneOffset = -1;
        this.finishLoadWeightData = false;
        this.roomindex = -1;
        this.lastroomindex = -1;
        this.deviceCode = dc;
        this.bIsNewApi = nisNewApi;
        this.isOwner = isowner;
        this.isGet807Audio = -1;
    }

    /**
     * Runs only the field initializers. The weight, timezone, room and isGet807Audio fields
     * therefore read 0 rather than -1, and ShowTipsForFormatSDCard is false.
     */
    public DeviceInfo() {
    }

    /**
     * A non-static inner class that must be created through a DeviceInfo, as in info.new
     * BasePermission(). Java serialization of a permission also writes that enclosing DeviceInfo.
     */
    public class BasePermission implements Serializable {
        /**
         * False until setAllow is called.
         */
        private boolean isAllow;

        public BasePermission() {
        }

        @Override
        public String toString() {
            return "BasePermission{isAllow=" + this.isAllow + '}';
        }

        public boolean isAllow() {
            return this.isAllow;
        }

        public void setAllow(boolean allow) {
            this.isAllow = allow;
        }
    }

    /**
     * Groups eleven BasePermission fields with the owner and authorized ints and a name. Every
     * field starts as null or 0, and each instance is bound to an enclosing DeviceInfo like the
     * other inner classes.
     */
    public class DevicePermission implements Serializable {
        private BasePermission albumView;
        private int authorized;
        private String deviceName;
        private BasePermission feedRecord;
        private BasePermission ledControl;
        private BasePermission listenIn;
        private BasePermission manualFeed;
        private int owner;
        private BasePermission photograph;
        private BasePermission planControl;
        private BasePermission recordControl;
        private BasePermission speak;
        private BasePermission videoDisplay;
        private BasePermission videoShooting;

        public DevicePermission() {
        }

        /**
         * String concatenation calls each BasePermission's toString. A permission that was never
         * set prints as null instead of throwing.
         */
        @Override
        public String toString() {
            return "DevicePermission{owner=" + this.owner + ", authorized=" + this.authorized + ", deviceName='" + this.deviceName + "', videoDisplay=" + this.videoDisplay + ", videoShooting=" + this.videoShooting + ", manualFeed=" + this.manualFeed + ", listenIn=" + this.listenIn + ", speak=" + this.speak + ", photograph=" + this.photograph + ", albumView=" + this.albumView + ", ledControl=" + this.ledControl + ", feedRecord=" + this.feedRecord + ", recordControl=" + this.recordControl + ", planControl=" + this.planControl + '}';
        }

        public BasePermission getLedControl() {
            return this.ledControl;
        }

        public void setLedControl(BasePermission ledControl) {
            this.ledControl = ledControl;
        }

        public BasePermission getFeedRecord() {
            return this.feedRecord;
        }

        public void setFeedRecord(BasePermission feedRecord) {
            this.feedRecord = feedRecord;
        }

        public BasePermission getRecordControl() {
            return this.recordControl;
        }

        public void setRecordControl(BasePermission recordControl) {
            this.recordControl = recordControl;
        }

        public BasePermission getPlanControl() {
            return this.planControl;
        }

        public void setPlanControl(BasePermission planControl) {
            this.planControl = planControl;
        }

        public int getOwner() {
            return this.owner;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public int getAuthorized() {
            return this.authorized;
        }

        public void setAuthorized(int authorized) {
            this.authorized = authorized;
        }

        public String getDeviceName() {
            return this.deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public BasePermission getVideoDisplay() {
            return this.videoDisplay;
        }

        public void setVideoDisplay(BasePermission videoDisplay) {
            this.videoDisplay = videoDisplay;
        }

        public BasePermission getVideoShooting() {
            return this.videoShooting;
        }

        public void setVideoShooting(BasePermission videoShooting) {
            this.videoShooting = videoShooting;
        }

        public BasePermission getManualFeed() {
            return this.manualFeed;
        }

        public void setManualFeed(BasePermission manualFeed) {
            this.manualFeed = manualFeed;
        }

        public BasePermission getListenIn() {
            return this.listenIn;
        }

        public void setListenIn(BasePermission listenIn) {
            this.listenIn = listenIn;
        }

        public BasePermission getSpeak() {
            return this.speak;
        }

        public void setSpeak(BasePermission speak) {
            this.speak = speak;
        }

        public BasePermission getPhotograph() {
            return this.photograph;
        }

        public void setPhotograph(BasePermission photograph) {
            this.photograph = photograph;
        }

        public BasePermission getAlbumView() {
            return this.albumView;
        }

        public void setAlbumView(BasePermission albumView) {
            this.albumView = albumView;
        }
    }

    /**
     * Values here are independent of the DeviceInfo fields with the same names. Nothing in this
     * class assigns online, so isOnline returns false unless a serialized true value was restored.
     */
    public class Device implements Serializable {
        private String devModel;
        private String devName;
        private String deviceCode;
        private int petUserId;
        private String type;
        private boolean online;

        public Device() {
        }

        public String getDevName() {
            return this.devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public int getPetUserId() {
            return this.petUserId;
        }

        public void setPetUserId(int petUserId) {
            this.petUserId = petUserId;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDevModel() {
            return this.devModel;
        }

        public void setDevModel(String devModel) {
            this.devModel = devModel;
        }

        public String getDeviceCode() {
            return this.deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public boolean isOnline() {
            return this.online;
        }
    }

    /**
     * A static nested class, so unlike the inner classes it carries no DeviceInfo reference and
     * can be built with new DeviceInfo.NearFeederPlan().
     */
    public static class NearFeederPlan implements Serializable {
        public int feedCount;
        public String feedTime;
    }

    /**
     * Also static nested, so it needs no enclosing DeviceInfo to be created or serialized.
     */
    public static class Pet implements Serializable {
        public int petType;
        public String portrait;
    }
}
