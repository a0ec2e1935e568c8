/*
 * Contract for a collar screen handler that exposes nullable collar data and actions that each
 * receive the calling Activity, some also a device code, plus loading and refresh hooks.
 */
package com.selnerel.platform.ui.home.home_page.interface_c

import android.app.Activity
import com.selnerel.platform.bean.Collar5InformationBean

interface C9Base {

    /**
     * Nullable, so readers must handle the absence of collar data.
     */
    val c9Data: Collar5InformationBean?

    fun getTime(ac: Activity)


    fun onWifi(ac: Activity)

    fun toLookPetAct(ac: Activity,deviceCode:String)

    fun setRecordingStatus(ac: Activity,deviceCode:String)

    fun startUrgency(ac: Activity,deviceCode:String,onOff:String)

    /**
     * Takes the collar bean explicitly rather than reading c9Data.
     */
    fun offOutDoor(ac: Activity,deviceCode:String,c5:Collar5InformationBean)

     fun onOrOffWifiLocation(ac: Activity,isAuto: Boolean)

    fun setLoading(show: Boolean)

    fun update()
}
