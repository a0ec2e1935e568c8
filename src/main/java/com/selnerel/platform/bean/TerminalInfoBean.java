/*
 * Serializable holder for an authorizeSecurity flag and a list of PhoneAccreditBean entries. Both
 * fields are public as well as reachable through accessors. Serializing with a non-null list needs
 * the list and its elements to be serializable.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

public class TerminalInfoBean implements Serializable {
    public boolean isAuthorizeSecurity() {
        return authorizeSecurity;
    }

    public void setAuthorizeSecurity(boolean authorizeSecurity) {
        this.authorizeSecurity = authorizeSecurity;
    }

    public boolean authorizeSecurity;

    public List<PhoneAccreditBean> getModelList() {
        return modelList;
    }

    public void setModelList(List<PhoneAccreditBean> modelList) {
        this.modelList = modelList;
    }

    public List<PhoneAccreditBean> modelList;


}
