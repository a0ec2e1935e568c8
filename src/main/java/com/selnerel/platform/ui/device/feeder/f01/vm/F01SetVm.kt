/*
 * Adds device time-zone sync to the F10SetVm settings model. getF01TimeZone asks the device for
 * its zone, and the 929 reply is compared with the phone's current offset in whole hours.
 * setTimeZone is then true when the two differ. setTimeZone sends the phone's zone and shows
 * loading, and a 945 reply that parses clears both the flag and the loading state.
 */
package com.selnerel.platform.ui.device.feeder.f01.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.ui.device.feeder.vm.F10SetVm
import com.selnerel.platform.utils.AppUtils
import com.tutk.IOTC.Camera
import com.tutk.io.getTimeZone
import com.tutk.io.parseTimeZone
import com.tutk.io.setTimeZone
import java.util.Calendar
import java.util.TimeZone

class F01SetVm : F10SetVm() {
    private val _setTimeZone = MutableLiveData<Boolean>()
    var setTimeZone: LiveData<Boolean> = _setTimeZone

    fun getF01TimeZone(camera: Camera?){
        camera?.getTimeZone()
    }

    override fun receiveIOCtrlData(
        camera: Camera?,
        avChannel: Int,
        avIOCtrlMsgType: Int,
        data: ByteArray?
    ) {
        // The base class handles its own message types first; this override only adds the two
        // time-zone replies.
        super.receiveIOCtrlData(camera, avChannel, avIOCtrlMsgType, data)
        when(avIOCtrlMsgType){
            // get time zone response
            929 ->{
                val tZStyleResp = parseTimeZone(data)
                tZStyleResp?.let {
                    // Integer division: a gmtDiff of 480 gives 8, which matches a phone at UTC+8
                    // and sets the flag false.
                    needChangeTimeZone(it.gmtDiff / 60)
                }
            }
            // set time zone response
            945 ->{
                val tZStyleResp = parseTimeZone(data)
                // A reply that does not parse leaves the flag and the loading state unchanged.
                if(tZStyleResp != null){
                    _setTimeZone.value = false
                    setLoading(LoadingInfo(isLoading = false))
                }
            }
        }
    }

    private fun needChangeTimeZone(deviceTz: Int){
        val s: String = TimeZone.getDefault().id
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(s))
        // The offset is taken at the current instant, so daylight saving is included; integer
        // division truncates half-hour zones, so UTC+5:30 gives 19,800,000 / 3,600,000 = 5.
        val systemTz = TimeZone.getDefault().getOffset(calendar.timeInMillis) / 3600000
        _setTimeZone.value = deviceTz != systemTz
    }

    fun setTimeZone(camera: Camera?){
        val tzSec = AppUtils.getTzSec() * 60
        // Loading stays on until a 945 reply parses in receiveIOCtrlData.
        setLoading(LoadingInfo(isLoading = true))
        camera?.setTimeZone(0, tzSec)
    }
}
