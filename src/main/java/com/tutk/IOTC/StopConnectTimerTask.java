/*
 * A TimerTask that, when run, stops the IOTC connection attempt for the session id given at
 * construction, and does nothing for a negative id.
 */
package com.tutk.IOTC;

import java.util.TimerTask;

public class StopConnectTimerTask extends TimerTask {
	private static final String TAG = StopConnectTimerTask.class.getSimpleName();
	private int sessionId = -1;
	
	public StopConnectTimerTask(int sessionId){
		this.sessionId = sessionId;
	}

	@Override
	public void run() {
		if(sessionId >= 0){
			MLog.i(TAG, "IOTC_Connect_Stop_BySID : " + sessionId);
			IOTCAPIs.IOTC_Connect_Stop_BySID(sessionId);
		}
	}
}
