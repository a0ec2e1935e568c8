/*
 * Presenter lifecycle contract made of one start call and one destroy call.
 */
package com.selnerel.platform.ui.device.b01_4.jlota;

public interface BasePresenter {
    void start();

    void destroy();
}
