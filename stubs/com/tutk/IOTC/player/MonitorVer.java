// Stand-in for the TUTK IOTC camera SDK: the portrait live view of a Camera channel.
package com.tutk.IOTC.player;

import android.content.Context;
import android.util.AttributeSet;

public class MonitorVer extends Monitor {
    public interface OnMonitorVideoQualityCallback extends Monitor.OnMonitorVideoQualityCallback { }

    public MonitorVer(Context context) { super(context); }
    public MonitorVer(Context context, AttributeSet attrs) { super(context, attrs); }
}
