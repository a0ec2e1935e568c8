/*
 * Callbacks to start or stop a Wi-Fi connection and update the button afterward.
 */
package com.selnerel.platform.feeder.activity.D806;

public interface D2AddDevActivityCallBack {

    void startConnect(String wifiName, String wifiPass, String bindCode);

    void stopConnect();

    void ConnectOkChangeBtn();

    void ConnectFailureChangeBtn();

}
