/*
 * Serializable holder for one device's detail record: its LED entries, pet, an LED minute value, a
 * device code, two status strings and LED default settings. Each field is read and written through
 * a plain getter and setter with no checks.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

import com.selnerel.platform.antidrop.bean.LedDefault;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.pet.bean.PetInfo;

import java.io.Serializable;
import java.util.List;

public class F01DetailsBean implements Serializable {
    /**
     * The list passed to setLed is kept by reference, so later changes the caller makes to it show
     * up through getLed.
     */
    private List<LedDTO> led;
    private PetInfo pet;
    /**
     * A primitive int, so it reads 0 until set instead of null.
     */
    private int ledMinute;
    private String deviceCode;
    private String status;
    private LedDefault ledDefault;

    private String ledStatus;

    public PetInfo getPet() {
        return pet;
    }

    public void setPet(PetInfo pet) {
        this.pet = pet;
    }

    public int getLedMinute() {
        return ledMinute;
    }

    public void setLedMinute(int ledMinute) {
        this.ledMinute = ledMinute;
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

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
