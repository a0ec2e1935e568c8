/*
 * Callbacks for monitor registration results and for long clicks identified by UUID.
 */
package com.tutk.IOTC;

import java.util.UUID;

public interface MRegisterMonitiorListener {
	public void receiveMonitorInfo(int sessionhandle, int nErrorCode,int nreSult);
	public void onLongClick(UUID uuid);
}
