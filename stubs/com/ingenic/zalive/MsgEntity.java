// Stand-in for the Ingenic keep-alive client: device states.
package com.ingenic.zalive;

public class MsgEntity {
    public enum DevState { dev_run_time, dev_sleep_time, dev_crisis_status, dev_offline }
}
