/*
 * Receives the collar's reply to the urgency command and ignores it.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.universal.ble.BleSendCallBack

class HomeC5VmOnOrOffLookForPetSendCallback : BleSendCallBack {

    override fun call(data: String) {
    }

}
