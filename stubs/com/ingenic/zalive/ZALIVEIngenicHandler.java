// Stand-in for the Ingenic keep-alive client: there is no keep-alive server to ask, so every device counts as offline and cannot be woken.
package com.ingenic.zalive;

public class ZALIVEIngenicHandler {
    public MsgEntity.DevState ZALIVE_CLI_Query_Dev_online(String devId) { return MsgEntity.DevState.dev_offline; }

    public boolean ZALIVE_CLI_Wakeup(String devId) { return false; }
}
