/*
 * Plain holder pairing a language code with a download URL, an app version string and an int
 * update order; unlike the neighbouring beans it is not Serializable, so Java serialization cannot
 * write it.
 */
package com.selnerel.platform.bean;

public class DownLang {
    private String downloadUrl;
    private String lang;
    private String appVersion;
    private int updateOrder;

    public  String getAppVersion(){
        return appVersion;
    }
    public  void setAppVersion(String appVersion_){
        this.appVersion= appVersion_;
    }

    public  int getUpdateOrder(){
        return updateOrder;
    }
    public  void setUpdateOrder(int updateOrder_){
        this.updateOrder= updateOrder_;
    }

    public void setLang(String lang_){
        this.lang=lang_;
    }

    public String getLang(){
        return this.lang;
    }

    public  void setDownloadUrl(String downloadUrl_){
        this.downloadUrl= downloadUrl_;
    }

    public String getDownloadUrl(){return this.downloadUrl;}
}
