package com.selnerel.platform.user.dto;

import java.io.Serializable;

/**
 * A country from the server's country list: its code, language, dialling code (plain and as
 * shown) and the first letter it is sorted under.
 */
public class CountryDTO implements Serializable {
    private String code;
    private String language;
    private String telCode;
    private String telShowCode;
    private String carBrandFirstLetter;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getTelShowCode() {
        return telShowCode;
    }

    public void setTelShowCode(String telShowCode) {
        this.telShowCode = telShowCode;
    }

    public String getCarBrandFirstLetter() {
        return carBrandFirstLetter;
    }

    public void setCarBrandFirstLetter(String carBrandFirstLetter) {
        this.carBrandFirstLetter = carBrandFirstLetter;
    }
}
