/*
 * Serializable holder pairing an authorizeSecurity flag with a list of PhoneAccreditBean entries.
 * The fields are public, so they can be read and written directly as well as through the
 * accessors.
 */
package com.selnerel.platform.mine.bean;

import com.selnerel.platform.bean.PhoneAccreditBean;

import java.io.Serializable;
import java.util.List;

public class TerminalInfoBean implements Serializable {

    public boolean authorizeSecurity;
  public   List<PhoneAccreditBean> modelList;

    public boolean isAuthorizeSecurity() {
        return authorizeSecurity;
    }

    public void setAuthorizeSecurity(boolean authorizeSecurity) {
        this.authorizeSecurity = authorizeSecurity;
    }

    public List<PhoneAccreditBean> getModelList() {
        return modelList;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up here.
     */
    public void setModelList(List<PhoneAccreditBean> modelList) {
        this.modelList = modelList;
    }
}
