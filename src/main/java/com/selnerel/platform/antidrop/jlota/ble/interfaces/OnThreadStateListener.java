package com.selnerel.platform.antidrop.jlota.ble.interfaces;

/**
 * Callback interface for listening to thread state changes.
 */
public interface OnThreadStateListener {

    /**
     * Called when a thread starts.
     *
     * @param id   The thread id.
     * @param name The thread name.
     */
    void onStart(long id, String name);

    /**
     * Called when a thread ends.
     *
     * @param id   The thread id.
     * @param name The thread name.
     */
    void onEnd(long id, String name);

}
