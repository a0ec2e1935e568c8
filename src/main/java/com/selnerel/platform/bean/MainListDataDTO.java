/*
 * Holds one device row of the old home list; nine fields have getters and setters, and the rest
 * are read and written directly.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import java.io.Serializable;

/** A device row of the old home screen. */
public class MainListDataDTO implements Serializable {
    public int type, pos, power, isOwner, authCount;
    /**
     * devCode and device_code are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    public String name, devCode, device_code, passw, devModel, devUid, staticMapPicUrl;
    /**
     * chr has accessors; statuss has none and keeps false until assigned.
     */
    public boolean chr, statuss;
    public long lastLocTime;
    /**
     * pet and nearFeederPlan reuse nested types of the feeder DeviceInfo class and stay null until
     * filled.
     */
    public DeviceInfo.Pet pet;
    public DeviceInfo.NearFeederPlan nearFeederPlan;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
    public int getPower() { return power; }
    public void setPower(int power) { this.power = power; }
    public int getIsOwner() { return isOwner; }
    public void setIsOwner(int isOwner) { this.isOwner = isOwner; }
    public int getAuthCount() { return authCount; }
    public void setAuthCount(int authCount) { this.authCount = authCount; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDevCode() { return devCode; }
    public void setDevCode(String devCode) { this.devCode = devCode; }
    public String getDevice_code() { return device_code; }
    public void setDevice_code(String device_code) { this.device_code = device_code; }
    public boolean isChr() { return chr; }
    public void setChr(boolean chr) { this.chr = chr; }
}
