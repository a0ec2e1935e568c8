/*
 * Receives a text reply for the light-set screen and dismisses its progress dialog.
 */
package com.selnerel.platform.ui.device.b01_4

internal class B01LightSetDataCallback(private val activity: B01LightSetActivity) :
    (String) -> Unit {
    override fun invoke(data: String) {
        data.split(",")
        activity.mProgressDialog.dismiss()
    }
}
