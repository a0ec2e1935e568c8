/*
 * Callback that is handed each IEsptouchResult as it is added.
 */
package com.selnerel.platform.universal.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
