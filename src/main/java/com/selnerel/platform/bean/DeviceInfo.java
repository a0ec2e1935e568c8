/*
 * Serializable holder for one device's state, read and written through plain getter/setter pairs,
 * with several public fields that callers can also touch directly. The 14-argument constructor
 * fills the group of stored record fields and puts -1 into the weight, timezone, room and audio
 * markers, while the no-argument constructor leaves every field at its Java default. The one
 * accessor that changes more than one field is setpieceWeight, which stores a weight and raises
 * the load-finished flag that checkIsFinishLoadWeightData reports. Nested types carry per-feature
 * allow flags, a separate device identity record, a pet record and a feed time/count pair.
 */
package com.selnerel.platform.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Java serialization writes every non-static, non-transient field, so any field added here must
 * hold a Serializable type or be marked transient.
 */
public class DeviceInfo implements Serializable {
    private String userId;     //猫猫用户标识
    private String deviceName; //设备昵称
    private String region;     //国家区域
    private String mac;        //设备mac
    private String bluetoothMac; //bluetooth mac
    /**
     * Public yet also wrapped by getBluetoothUuid/setBluetoothUuid; both paths reach the same
     * field, so direct writes and setter writes are interchangeable.
     */
    public String bluetoothUuid; //bluetoothUuid
    private String imei;       //imei
    private boolean chr;        //true表示充电中 false表示放电
    private int power;         //电量
    /**
     * Like authCount, this is public and also has accessors (isLowBattery/setLowBattery) that read
     * and write the same field.
     */
    public boolean isLowBattery;// 低电量
    public int authCount;    //共享人数
    private int maxPortion;//最大余粮
    private int remainPortion;//剩余余量
    /**
     * Has no accessor, so it is reached only as a public field.
     */
    public String bdtime;//备队时间
    private String fwVer;
    /**
     * Both room indexes start at -1 when built by the 14-argument constructor but at 0 through the
     * no-argument one, so a check for -1 only recognises objects from the former.
     */
    public int lastroomindex;
    public int roomindex;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private int minute;//激活后使用天数
    /**
     * An int rather than a boolean; callers set it through setIsHasPackage or a direct write, and
     * nothing in this class interprets its values.
     */
    public int isHasPackage;//配置表中是否有包月字段
    private int isBuyingFirstOrder;//  是否正在购买第一单包月
    private boolean pkgTimeOut;//是否包月超时（包月价格配置的套餐选择了超时下单时检测是否超时）
    /**
     * DevicePermission is an inner (non-static) class, so an instance can only be created against
     * an enclosing DeviceInfo, for example info.new DevicePermission().
     */
    private DevicePermission devicePermission;
    private int sportMinute;

    //入库需要用的类
    public long DBID;
    /**
     * DBID through DevMode are filled, in parameter order, by the first eleven arguments of the
     * 14-argument constructor; the last three go to deviceCode, bIsNewApi and isOwner.
     */
    public String UUID;
    public String NickName;
    public String UID;
    public String View_Account;
    public String View_Password;
    public String Status;
    public int EventNotification;
    public int ChannelIndex;
    /**
     * Bitmap is Parcelable, not Serializable, so transient keeps ObjectOutputStream from failing
     * on it; after a serialization round trip this field is null, and readers of a deserialized
     * object must handle a missing image.
     */
    public transient Bitmap Snapshot;
    public int DevMode;
    /**
     * The 14-argument constructor forces this to false whatever Status holds; only setOnline or a
     * direct write turns it on.
     */
    public boolean Online;
    public boolean ShowTipsForFormatSDCard;//为了显示一次提示标识的变量，不入库
    /**
     * Writing this public field directly leaves finishLoadWeightData unchanged; only
     * setpieceWeight raises the flag together with the weight.
     */
    public int pieceWeight;
    public boolean finishLoadWeightData;
    /**
     * -1 after the 14-argument constructor, 0 after the no-argument one; setRemainWeight stores
     * any int with no range check.
     */
    public int RemainWeight;
    /**
     * Same -1 versus 0 starting value as RemainWeight, depending on which constructor built the
     * object.
     */
    public int TimezoneOffset;
    public String devModel;   //设备型号
    public boolean tutkOnline;
    public String tutkStatus;
    public NearFeederPlan nearFeederPlan;
    public String staticMapPicUrl;//静态图片路径 地址
    private boolean lackfood;//缺粮
    public String deviceCode;
    /**
     * Read through both isbIsNewApi and getbIsNewApi, which return the same value; written by
     * setbIsNewApi or the new_api constructor argument.
     */
    private boolean bIsNewApi;
    /**
     * Stored as an int from the is_Owner constructor argument or setIsOwner; this class attaches
     * no meaning to particular values.
     */
    private int isOwner; //是否是设备主人
    /**
     * -1 after the 14-argument constructor and 0 after the no-argument one.
     */
    private int isGet807Audio; // 是否可接收803或807是否回复相同语音

    public boolean isUpgrading;//是否正在升级
    public Pet pet;
    public LyPetInfo petInfo;
    public long lastLocTime;

    public int getIsHasPackage() {
        return isHasPackage;
    }

    public void setIsHasPackage(int isHasPackage) {
        this.isHasPackage = isHasPackage;
    }

    public int getIsBuyingFirstOrder() {
        return isBuyingFirstOrder;
    }

    public void setIsBuyingFirstOrder(int isBuyingFirstOrder) {
        this.isBuyingFirstOrder = isBuyingFirstOrder;
    }

    public boolean isPkgTimeOut() {
        return pkgTimeOut;
    }

    public void setPkgTimeOut(boolean pkgTimeOut) {
        this.pkgTimeOut = pkgTimeOut;
    }

    public boolean isTutkOnline() {
        return tutkOnline;
    }

    public void setTutkOnline(boolean tutkOnline) {
        this.tutkOnline = tutkOnline;
    }

    public String getTutkStatus() {
        return tutkStatus;
    }

    public void setTutkStatus(String tutkStatus) {
        this.tutkStatus = tutkStatus;
    }

    public boolean isChr() {
        return chr;
    }

    public void setChr(boolean chr) {
        this.chr = chr;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getAuthCount() {
        return authCount;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }

    public int getMaxPortion() {
        return maxPortion;
    }

    public void setMaxPortion(int maxPortion) {
        this.maxPortion = maxPortion;
    }

    public int getRemainPortion() {
        return remainPortion;
    }

    public void setRemainPortion(int remainPortion) {
        this.remainPortion = remainPortion;
    }

    /**
     * Shares its name with the public field isUpgrading; Java keeps method and field names apart,
     * so both compile and refer to the same state.
     */
    public boolean isUpgrading() {
        return isUpgrading;
    }

    public void setUpgrading(boolean upgrading) {
        isUpgrading = upgrading;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public boolean isLowBattery() {
        return isLowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        isLowBattery = lowBattery;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public DevicePermission getDevicePermission() {
        return devicePermission;
    }

    public void setDevicePermission(DevicePermission devicePermission) {
        this.devicePermission = devicePermission;
    }

    public int getSportMinute() {
        return sportMinute;
    }

    public void setSportMinute(int sportMinute) {
        this.sportMinute = sportMinute;
    }

    public long getDBID() {
        return DBID;
    }

    public void setDBID(long DBID) {
        this.DBID = DBID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getView_Account() {
        return View_Account;
    }

    public void setView_Account(String view_Account) {
        View_Account = view_Account;
    }

    public String getView_Password() {
        return View_Password;
    }

    public void setView_Password(String view_Password) {
        View_Password = view_Password;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Bitmap getSnapshot() {
        return Snapshot;
    }

    public void setSnapshot(Bitmap snapshot) {
        Snapshot = snapshot;
    }

    public int getEventNotification() {
        return EventNotification;
    }

    public void setEventNotification(int eventNotification) {
        EventNotification = eventNotification;
    }

    public int getChannelIndex() {
        return ChannelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        ChannelIndex = channelIndex;
    }

    public boolean isOnline() {
        return Online;
    }

    public void setOnline(boolean online) {
        Online = online;
    }

    public boolean isShowTipsForFormatSDCard() {
        return ShowTipsForFormatSDCard;
    }

    public void setShowTipsForFormatSDCard(boolean showTipsForFormatSDCard) {
        ShowTipsForFormatSDCard = showTipsForFormatSDCard;
    }

    public int getDevMode() {
        return DevMode;
    }

    public void setDevMode(int devMode) {
        DevMode = devMode;
    }

    /**
     * Returns the same field as getpieceWeight.
     */
    public int getPieceWeight() {
        return pieceWeight;
    }

    /**
     * Unlike setpieceWeight, this leaves finishLoadWeightData as it was, so
     * checkIsFinishLoadWeightData can still return false after a weight is stored here.
     */
    public void setPieceWeight(int pieceWeight) {
        this.pieceWeight = pieceWeight;
    }

    public boolean isFinishLoadWeightData() {
        return finishLoadWeightData;
    }

    /**
     * Apart from building a new object, this is the only way here to lower the flag again once
     * setpieceWeight has raised it.
     */
    public void setFinishLoadWeightData(boolean finishLoadWeightData) {
        this.finishLoadWeightData = finishLoadWeightData;
    }

    public int getTimezoneOffset() {
        return TimezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        TimezoneOffset = timezoneOffset;
    }

    public int getRoomindex() {
        return roomindex;
    }

    public void setRoomindex(int roomindex) {
        this.roomindex = roomindex;
    }

    public int getLastroomindex() {
        return lastroomindex;
    }

    public void setLastroomindex(int lastroomindex) {
        this.lastroomindex = lastroomindex;
    }

    public LyPetInfo getPetInfo() {
        return petInfo;
    }

    public void setPetInfo(LyPetInfo petInfo) {
        this.petInfo = petInfo;
    }

    public boolean isbIsNewApi() {
        return bIsNewApi;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    /**
     * An int, while userId is a String; the two are separate fields and neither is derived from
     * the other.
     */
    private int fromUserId;

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBluetoothUuid() {
        return bluetoothUuid;
    }

    public void setBluetoothUuid(String bluetoothUuid) {
        this.bluetoothUuid = bluetoothUuid;
    }

    /**
     * Returns the Device field declared below, which stays null until setDevice is called because
     * no constructor assigns it.
     */
    public DeviceInfo.Device getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo.Device device) {
        this.device = device;
    }

    private Device device;

    public void setbIsNewApi(boolean bIsNewApi) {
        this.bIsNewApi = bIsNewApi;
    }

    public boolean getbIsNewApi() {
        return bIsNewApi;
    }

    public boolean isLackfood() {
        return lackfood;
    }

    public void setLackfood(boolean lackfood) {
        this.lackfood = lackfood;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public void setRemainWeight(int weight) {
        this.RemainWeight = weight;
    }

    public int getRemainWeight() {
        return this.RemainWeight;
    }

    /**
     * Example: setpieceWeight(25) stores 25 and sets finishLoadWeightData to true, so
     * checkIsFinishLoadWeightData() then returns true; the flag stays true on later calls, even
     * for a value such as -1.
     */
    public void setpieceWeight(int weight) {
        this.pieceWeight = weight;
        this.finishLoadWeightData = true;
    }

    /**
     * Returns the same field as getPieceWeight.
     */
    public int getpieceWeight() {
        return this.pieceWeight;
    }

    //查询编辑重量是否完成
    public boolean checkIsFinishLoadWeightData() {
        return this.finishLoadWeightData;
    }

    //设备分表时所用到的构造函数 因为查询的时候 是根据 UUID 分别去查找对应的表然后插入到当前的对像中再返回到UI
    public DeviceInfo(long db_id, String uuid, String nickname, String uid, String view_acc,
                      String view_pwd, String status, int event_notification, int camera_channel,
                      Bitmap snapshot, int _dev_mode, String deviceCode, boolean new_api, int is_Owner) {

        // Fields outside this argument list, such as userId, mac, power, device and
        // devicePermission, keep their Java defaults of null, 0 or false.
        this.DBID = db_id;
        this.UUID = uuid;
        this.NickName = nickname;
        this.UID = uid;
        this.View_Account = view_acc;
        this.View_Password = view_pwd;
        this.Status = status;
        this.EventNotification = event_notification;
        this.ChannelIndex = camera_channel;
        this.Snapshot = snapshot;
        this.DevMode = _dev_mode;
        this.Online = false;
        // Starts true so the once-only tip is still due; the no-argument constructor leaves it
        // false instead.
        this.ShowTipsForFormatSDCard = true;
        // -1 here rather than Java's default 0, so these values can be told apart from a real zero
        // weight or offset; finishLoadWeightData starts false to match the unloaded weight.
        this.pieceWeight = -1;
        this.RemainWeight = -1;
        this.TimezoneOffset = -1;
        this.finishLoadWeightData = false;
        this.roomindex = -1;
        this.lastroomindex = -1;
        this.deviceCode = deviceCode;
        this.bIsNewApi = new_api;
        this.isOwner = is_Owner;
        this.isGet807Audio = -1;
    }

    /**
     * Leaves every field at its Java default, so ShowTipsForFormatSDCard is false and the -1
     * markers read 0; callers must set what they need.
     */
    public DeviceInfo() {
    }

    public void setIsGet807Audio(int isGet807Audio) {
        this.isGet807Audio = isGet807Audio;
    }

    public int getIsGet807Audio() {
        return isGet807Audio;
    }

    /**
     * Inner class wrapping one allow flag, false until setAllow(true); being non-static, it needs
     * an enclosing DeviceInfo to be created, and Java serialization of it also writes that
     * DeviceInfo.
     */
    public class BasePermission implements Serializable {
        private boolean isAllow;

        @Override
        public String toString() {
            // Yields text such as BasePermission{isAllow=true}; DevicePermission.toString embeds
            // this text for each permission it holds.
            return "BasePermission{" +
                    "isAllow=" + isAllow +
                    '}';
        }

        public boolean isAllow() {
            return isAllow;
        }

        public void setAllow(boolean allow) {
            isAllow = allow;
        }
    }

    /**
     * Groups owner and authorized ints, a device name and eleven BasePermission entries, each null
     * until its setter runs.
     */
    public class DevicePermission implements Serializable {
        private int owner;
        private int authorized;
        private String deviceName;
        private BasePermission videoDisplay;
        private BasePermission videoShooting;
        private BasePermission manualFeed;
        private BasePermission listenIn;
        private BasePermission speak;
        private BasePermission photograph;
        private BasePermission albumView;
        private BasePermission ledControl;
        private BasePermission feedRecord;
        private BasePermission recordControl;
        private BasePermission planControl;

        @Override
        public String toString() {
            // A null entry prints as null through string concatenation, so this never throws for
            // missing permissions; output reads like ..., speak=null,
            // photograph=BasePermission{isAllow=false}, ...
            return "DevicePermission{" +
                    "owner=" + owner +
                    ", authorized=" + authorized +
                    ", deviceName='" + deviceName + '\'' +
                    ", videoDisplay=" + videoDisplay +
                    ", videoShooting=" + videoShooting +
                    ", manualFeed=" + manualFeed +
                    ", listenIn=" + listenIn +
                    ", speak=" + speak +
                    ", photograph=" + photograph +
                    ", albumView=" + albumView +
                    ", ledControl=" + ledControl +
                    ", feedRecord=" + feedRecord +
                    ", recordControl=" + recordControl +
                    ", planControl=" + planControl +
                    '}';
        }

        public BasePermission getLedControl() {
            return ledControl;
        }

        public void setLedControl(BasePermission ledControl) {
            this.ledControl = ledControl;
        }

        public BasePermission getFeedRecord() {
            return feedRecord;
        }

        public void setFeedRecord(BasePermission feedRecord) {
            this.feedRecord = feedRecord;
        }

        public BasePermission getRecordControl() {
            return recordControl;
        }

        public void setRecordControl(BasePermission recordControl) {
            this.recordControl = recordControl;
        }

        public BasePermission getPlanControl() {
            return planControl;
        }

        public void setPlanControl(BasePermission planControl) {
            this.planControl = planControl;
        }

        public int getOwner() {
            return owner;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }

        public int getAuthorized() {
            return authorized;
        }

        public void setAuthorized(int authorized) {
            this.authorized = authorized;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public BasePermission getVideoDisplay() {
            return videoDisplay;
        }

        public void setVideoDisplay(BasePermission videoDisplay) {
            this.videoDisplay = videoDisplay;
        }

        public BasePermission getVideoShooting() {
            return videoShooting;
        }

        public void setVideoShooting(BasePermission videoShooting) {
            this.videoShooting = videoShooting;
        }

        public BasePermission getManualFeed() {
            return manualFeed;
        }

        public void setManualFeed(BasePermission manualFeed) {
            this.manualFeed = manualFeed;
        }

        public BasePermission getListenIn() {
            return listenIn;
        }

        public void setListenIn(BasePermission listenIn) {
            this.listenIn = listenIn;
        }

        public BasePermission getSpeak() {
            return speak;
        }

        public void setSpeak(BasePermission speak) {
            this.speak = speak;
        }

        public BasePermission getPhotograph() {
            return photograph;
        }

        public void setPhotograph(BasePermission photograph) {
            this.photograph = photograph;
        }

        public BasePermission getAlbumView() {
            return albumView;
        }

        public void setAlbumView(BasePermission albumView) {
            this.albumView = albumView;
        }
    }

    /**
     * Keeps its own devModel and deviceCode, separate from the same-named DeviceInfo fields, so
     * setting one copy does not change the other; as an inner class it also needs an enclosing
     * DeviceInfo.
     */
    public class Device implements Serializable {
        private String devName;
        private int petUserId;
        private String type;
        private String devModel;
        private String deviceCode;

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public int getPetUserId() {
            return petUserId;
        }

        public void setPetUserId(int petUserId) {
            this.petUserId = petUserId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDevModel() {
            return devModel;
        }

        public void setDevModel(String devModel) {
            this.devModel = devModel;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }
    }

    /**
     * Static nested, so it can be built as new DeviceInfo.Pet() without a DeviceInfo; name goes
     * through accessors while portrait and petType are public fields.
     */
    public static class Pet implements Serializable {
        private String name;
        public String portrait;
        public int petType;//0-不限 1-猫 2-狗

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Static nested pair of a feed time string and a feed count, read as public fields with no
     * accessors; feedTime starts null and feedCount 0.
     */
    public static class NearFeederPlan implements Serializable {
        public String feedTime;
        public int feedCount;
    }
}
