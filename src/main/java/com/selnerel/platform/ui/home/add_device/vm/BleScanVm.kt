/*
 * Scans for Bluetooth LE devices and keeps those whose advertised name starts with DNS or Dgns and
 * whose model, taken from the name, equals deviceKey. Matches are collected in bleList,
 * deduplicated by MAC, and published through data. scanning holds what startScan returned and
 * turns false when the scan stops. Nothing is scanned while Bluetooth is off.
 */
package com.selnerel.platform.ui.home.add_device.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BleScanBean
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.universal.ble.BleScanBack
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils

open class BleScanVm : BaseViewModel() {
    private val _scanning = MutableLiveData<Boolean>()
    var scanning: LiveData<Boolean> = _scanning

    private val _bleData = MutableLiveData<List<BleScanBean>>()
    var data: LiveData<List<BleScanBean>> = _bleData
    private val bleList = ArrayList<BleScanBean>()

    fun setScanning(isDone: Boolean) {
        _scanning.value = isDone
    }

    fun scanBle(context: Activity, deviceKey: String) {
        // The list is cleared before the Bluetooth check. With Bluetooth off, the old results are
        // dropped, but nothing is posted and scanning keeps its last value.
        bleList.clear()
        if (!AppUtils.isBleEnabled(context)) {
            return
        }
        BleManager.getInstance().setScanTime(8000)
        _scanning.value =
            BleManager.getInstance().startScan(context, object : BleScanBack {
                override fun scanResult(bleAddress: String, name: String, rssi: Int) {
                    // A MAC already in the list ends the callback early, so repeat sightings
                    // neither add a second entry nor refresh its rssi.
                    if (bleList.isNotEmpty()) {
                        for (mc in bleList) {
                            if (mc.mac == bleAddress) {
                                return
                            }
                        }
                    }
                    if (name != null) {
                        if (
                            (name.startsWith("DNS"))
                            || (name.startsWith("Dgns"))
                        ) {
                            val sp = name.split("_")
                            val c5s = name.contains("C5_") || name.contains("C5S_")
                            val c5m = name.contains("C5M_")
                            val c9 = name.contains("C9_")
                            // The C5/C5S test wins over C5M and C9; otherwise the second
                            // underscore-separated part is used. Example: DNS_C5S_01 gives C5,
                            // Dgns_X3_ab gives X3, and a name with no underscore gives an empty
                            // model.
                            val deviceType =
                                (if (c5s) {
                                    "C5"
                                } else if (c5m) {
                                    "C5M"
                                } else if (c9) {
                                    "C9"
                                } else if (sp.isNotEmpty() && sp.size > 1) {
                                    sp[1]
                                } else {
                                    ""
                                })
                            AppLog.Loge("lgq蓝牙扫描", "$name---$deviceKey")
                            //型号判断
                            if (deviceType == deviceKey) {
                                val ble = BleScanBean()
                                ble.mac = bleAddress
                                ble.name = name
                                ble.rssi = rssi
                                ble.connect = false
                                bleList.add(ble)
                            }
                        }
                    }
                    // During the scan, data is only posted once at least one match exists, whereas
                    // scanStop posts the list even when it is empty.
                    if (bleList.size > 0) {
                        _bleData.value = bleList
                    }
                }

                override fun scanStop() {
                    _scanning.value = false
                    _bleData.value = bleList
                }
            })
    }

    fun stopScan() {
        BleManager.getInstance().stopScan()
    }
}
