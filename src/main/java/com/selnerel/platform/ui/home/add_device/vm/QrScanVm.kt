/*
 * Finishes a QR scan: dealWithQr plays a beep, returns the code to the calling activity under
 * QR_RESULT with RESULT_OK, and closes that activity, while onCleared releases the beep.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import android.content.Intent
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.utils.BeepManager

class QrScanVm : BaseViewModel() {

    private var beepManager: BeepManager? = null

    fun dealWithQr(ac: Activity, qr: String){
        // The BeepManager is created on the first scan and reused afterwards.
        if (beepManager == null) {
            beepManager = BeepManager(ac)
        }
        beepManager?.startRing()
        val intent = Intent()
        intent.putExtra(QR_RESULT, qr)
        ac.setResult(Activity.RESULT_OK, intent)
        ac.finish()
    }

    override fun onCleared() {
        super.onCleared()
        beepManager?.releaseRing()
    }

    companion object {
        val QR_RESULT = "qr_result"
    }

}
