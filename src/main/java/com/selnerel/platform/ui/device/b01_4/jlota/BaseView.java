/*
 * View contract that receives its presenter, typed to a BasePresenter subtype.
 */
package com.selnerel.platform.ui.device.b01_4.jlota;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
