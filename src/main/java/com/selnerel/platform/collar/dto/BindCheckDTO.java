/*
 * Carries the result of a bind check for one device: its bind status, package, online and
 * card-destroyed flags, wifi name and MAC, footstep settings, model, and nested ConfigDataBean and
 * ServerBean objects. It implements Serializable, so Java serialization writes every field, and
 * serializing an instance fails unless any non-null configData and server objects are themselves
 * serializable. All accessors are plain get/set pairs with no checks.
 */
package com.selnerel.platform.collar.dto;

import com.selnerel.platform.collar5.bean.ConfigDataBean;
import com.selnerel.platform.collar5.bean.ServerBean;

import java.io.Serializable;

public class BindCheckDTO implements Serializable {

    /**
     * An int defaulting to 0, so an instance whose status was never set reports the first status
     * listed in the comment on this line.
     */
    private int status; /**0: defualt user 1： bind （master） 2 bind（slaver）**/

    private String deviceCode;
    private boolean hasPackage; //default false  true:have package.
    private boolean onlineStatus;
    /**
     * Stored apart from isDestroyCard below; each has its own accessor pair and nothing here keeps
     * the two in step.
     */
    private boolean invalid; //设备是否已被销卡
    private String mac;
    /**
     * The three footstep settings are kept as strings, so a caller needing numbers must parse them
     * and handle null or non-numeric text.
     */
    private String uploadFootstepInterval; // 上传动运间隔
    private String normalFootstep; // 正常跑动状态步数（跑跳跑）
    private String urgencyFootstep; // 紧急跑动状态步数（飞着跑）
    private String macName; // wifi名称
    private boolean isDestroyCard; // 是否已被销卡
    private String destoryCardReason; // 销卡原因
    private String devModel; // 设备型号
    /**
     * Public and without accessors, unlike every other field, so callers read and assign it
     * directly.
     */
    public ConfigDataBean configData;
    private ServerBean server;


    /**
     * Explicit no-argument constructor leaving every field at its default: 0, false or null.
     */
    public BindCheckDTO() {

    }


    public ServerBean getServer() {
        return server;
    }

    public void setServer(ServerBean server) {
        this.server = server;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getDestoryCardReason() {
        return destoryCardReason;
    }

    public void setDestoryCardReason(String destoryCardReason) {
        this.destoryCardReason = destoryCardReason;
    }

    public boolean isDestroyCard() {
        return isDestroyCard;
    }

    public void setDestroyCard(boolean destroyCard) {
        isDestroyCard = destroyCard;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    public void setHasPackage(boolean hasPackage) {
        this.hasPackage = hasPackage;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
