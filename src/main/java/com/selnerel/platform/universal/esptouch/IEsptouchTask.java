/*
 * Contract for a task that runs for either one result or a requested number of results. It can be
 * interrupted, given a listener, and told whether to broadcast its packets.
 */
package com.selnerel.platform.universal.esptouch;

import java.util.List;

public interface IEsptouchTask {
    String ESPTOUCH_VERSION = "v0.3.7.2";

    void interrupt();

    boolean isCancelled();

    IEsptouchResult executeForResult() throws RuntimeException;


    List<IEsptouchResult> executeForResults(int expectTaskResultCount)
            throws RuntimeException;

    void setEsptouchListener(IEsptouchListener esptouchListener);

    void setPackageBroadcast(boolean broadcast);
}
