/*
 * Holds two Integer lists with the same names as CollarServiceBean.LocMode's int arrays; Integer
 * elements can be null, and unboxing one throws NullPointerException.
 */
package com.selnerel.platform.collar.dto;

import java.util.List;

public class LocationListBean {
    private List<Integer> common;

    private List<Integer> save;

    public List<Integer> getCommon() {
        return common;
    }

    public void setCommon(List<Integer> common) {
        this.common = common;
    }

    public List<Integer> getSave() {
        return save;
    }

    public void setSave(List<Integer> save) {
        this.save = save;
    }
}
