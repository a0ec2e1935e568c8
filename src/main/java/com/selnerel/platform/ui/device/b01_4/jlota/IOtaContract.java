/*
 * Two interfaces that an upgrade screen and its presenter implement for each other: the view hears
 * about link changes and each upgrade stage, and the presenter answers link queries and starts,
 * reconnects or cancels an upgrade.
 */
package com.selnerel.platform.ui.device.b01_4.jlota;

import android.bluetooth.BluetoothDevice;

/** What a tag firmware upgrade screen and its presenter offer each other. */
public interface IOtaContract {

    interface IOtaView {
        void onConnection(BluetoothDevice device, int status);

        void onMandatoryUpgrade();

        void onOTAStart();

        void onOTAReconnect(String address);

        void onOTAProgress(int type, float progress);

        void onOTAStop();

        void onOTACancel();

        void onOTAError(int code, String message);
    }

    interface IOtaPresenter extends BasePresenter {
        boolean isDevConnected();

        BluetoothDevice getConnectedDevice();

        void reconnectDev(String addr);

        boolean isOTA();

        void startOTA(String filePath, String address);

        void cancelOTA();
    }
}
