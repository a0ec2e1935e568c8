// Stand-in for the TUTK IOTC camera SDK: state of a local recording made by a monitor.
package com.tutk.IOTC.listener;

import com.tutk.IOTC.status.RecordStatus;

public interface IAVChannelRecordStatus {
    void onAVChannelRecordStatus(RecordStatus status, String file, int time);
}
