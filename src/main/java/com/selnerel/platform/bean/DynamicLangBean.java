package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.Map;

/** A language pack: its texts (dict) by key, app version and update order. */
public class DynamicLangBean implements Serializable {
    public String appVersion, lang;
    public int updateOrder;
    public Map<String, String> dict;

    public String getAppVersion() { return appVersion; }
    public String getLang() { return lang; }
    public int getUpdateOrder() { return updateOrder; }
    public Map<String, String> getDict() { return dict; }
}
