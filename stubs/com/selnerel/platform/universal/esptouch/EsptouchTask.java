// Stand-in for EspTouch's EsptouchTask: no device listens for the broadcast here, so every task ends without a device.
package com.selnerel.platform.universal.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private final String apBssid;
    private volatile boolean cancelled;
    private IEsptouchListener listener;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apBssid = apBssid;
    }

    @Override
    public void interrupt() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public IEsptouchResult executeForResult() {
        return executeForResults(1).get(0);
    }

    /**
     * One result that is not a success: no device answered for the access point.
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        final boolean wasCancelled = cancelled;
        IEsptouchResult result = new IEsptouchResult() {
            @Override
            public boolean isSuc() {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return wasCancelled;
            }

            @Override
            public String getBssid() {
                return apBssid;
            }

            @Override
            public InetAddress getInetAddress() {
                return null;
            }
        };
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(result);
        return results;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        listener = esptouchListener;
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
    }
}
