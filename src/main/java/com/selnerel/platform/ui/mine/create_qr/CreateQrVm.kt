/*
 * Runs a Bluetooth scan and exposes its results as LiveData. scanBle clears the previous list and
 * starts a scan through BleManager; the callback adds each new device whose name starts with "DNS"
 * or "Dgns", skipping any mac already seen, to one shared list that is published to data. scanning
 * holds what startScan returned and becomes false when the scan stops.
 */
package com.selnerel.platform.ui.mine.create_qr

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BleScanBean
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleScanBack
import com.selnerel.platform.utils.AppUtils

class CreateQrVm : BaseViewModel() {

    /**
     * 蓝牙扫描结果
     */
    private val _scanning = MutableLiveData<Boolean>()
    /**
     * Exposes the same object as _scanning, so values set here or through setScanning reach the
     * same observers.
     */
    var scanning: MutableLiveData<Boolean> = _scanning

    private val _bleData = MutableLiveData<List<BleScanBean>>()
    var data: MutableLiveData<List<BleScanBean>> = _bleData


    fun setScanning(isDone:Boolean){
        _scanning.value= isDone
    }

    /**
     * One list reused for every result; each publish hands observers this same instance rather
     * than a new list.
     */
    private val bleList = mutableListOf<BleScanBean>()

    fun scanBle(context: Activity){
        // Cleared before the Bluetooth check, so when Bluetooth is off no scan starts and data
        // keeps its last published value.
        bleList.clear()
        if (!AppUtils.isBleEnabled(context)){
            return
        }

        BleManager.getInstance().setScanTime(8000)

        _scanning.value = BleManager.getInstance().startScan(context,object : BleScanBack{


            override fun scanResult(bleAddress: String, name: String, rssi: Int) {
                // A mac already in the list returns before anything is added or republished.
                if (bleList.isNotEmpty()){
                    for (bleScanBean in bleList){
                        if (bleScanBean.mac == bleAddress){
                            return
                        }
                    }
                }


                if (name != null) {
                    if (name.startsWith("DNS") || name.startsWith("Dgns") ){
                        val bleScanBean =
                            BleScanBean().apply {
                                mac = bleAddress
                                this.name = name
                                this.rssi=rssi
                                connect = false
                            }
                        bleList.add(bleScanBean)
                    }
                }
                // Republished after every non-duplicate result, even one whose name was filtered
                // out, once at least one device is held.
                if (bleList.size > 0) {
                    _bleData.value = bleList
                }
            }

            override fun scanStop() {
                // Marks the end of the scan for observers of scanning.
                _scanning.value = false
            }

        })
    }




}
