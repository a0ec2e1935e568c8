/*
 * Runs feeder firmware upgrades over HTTP: it checks a device's version, sends an upgrade command,
 * then polls the upgrade status until it finishes, fails or times out. Each public entry point
 * first calls AppUtils.checkDeviceStatus and does nothing if that returns false. sendUpdate and
 * f05SendUpdate both post to F10_UPGRADE and, when the backend reports a nonzero status, hand off
 * to startUp, which loops in the caller's viewModelScope and calls checkUpProgress every 3
 * seconds. The loop and the status callbacks share countTime: setting it to 200 is how a callback
 * ends polling and skips the timeout branch.
 */
package com.selnerel.platform.ui.device.feeder.vm

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceVersionBean
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.bean.UpdateBean
import com.selnerel.platform.bean.event_bus.VersionBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.MyDialog
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeviceUpdateVm {

    /**
     * Polling round counter: it runs from 0 up to 162 while polling, and 200 marks a finished
     * upgrade, whether it succeeded or failed.
     */
    private var countTime = 0

    private val _needUpdate = MutableLiveData<Boolean>()
    /**
     * Only ever set to false, and only after an upgrade reports completion.
     */
    var needUpdate: LiveData<Boolean> =  _needUpdate

    private val _upDating = MutableLiveData<Boolean>()
    /**
     * Becomes true when startUp begins and false on any terminal outcome: failure, success or
     * timeout.
     */
    var upDating: LiveData<Boolean> =  _upDating

    /**
     * -1 before any poll, 0 after a failure or timeout, 1 after success, and 2 while progress is
     * between 0 and 99.
     */
    private var upDateStatus = -1

    /**
     * Calls loading(true) before the request and loading(false) in both callbacks; getVersion may
     * receive null data, and none of the callbacks run if the device check fails.
     */
    fun checkDeviceVersion(ac: Activity, deviceCode:String, device: HomeDevice, loading:((b:Boolean)->Unit), getVersion:((bean:DeviceVersionBean?)->Unit)){
        val checkDeviceStatus = AppUtils.checkDeviceStatus(ac, device)
        if (checkDeviceStatus){
            loading(true)
            val type = object : TypeToken<BaseBean<DeviceVersionBean>>() {}.type
            val parameter = RequestParameter()
            parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.FEEDER_CHECK_VERSION)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<DeviceVersionBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    loading(false)
                    // Status 2000 fails without a toast; any other status shows one.
                    if(iStatus!= 2000) ToastView.ToastDefault(ac,iStatus,msg)
                }

                override fun onSuccess(data: DeviceVersionBean?) {
                    loading(false)
                    getVersion.invoke(data)
                }
            })
        }
    }
    /**
     * Sends the target version and download URL with the device code, then polls using verno as
     * the version reported on success.
     */
    fun sendUpdate(ac: Activity,deviceCode:String,verno:String,downloadUrl:String,
                   device: HomeDevice, vm: BaseViewModel,upDateSuccess:((ver:String)->Unit)){
        val checkDeviceStatus = AppUtils.checkDeviceStatus(ac, device)
        if (checkDeviceStatus){
            val type = object : TypeToken<BaseBean<UpdateBean>>() {}.type
            vm.setLoading(LoadingInfo(isShow = true))
            val parameter = RequestParameter()
            parameter.addParam("deviceCode", deviceCode).addParam("verno",verno).addParam("downloadUrl",downloadUrl).setUrl(HttpApi.F10_UPGRADE)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UpdateBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    vm.setLoading(LoadingInfo(isShow = false))
                    AppLog.Loge("升级：","发送升级指令失败")
                    MyDialog.showUpdateStatus(ac,0)
                }
                override fun onSuccess(data: UpdateBean?) {
                    vm.setLoading(LoadingInfo(isShow = false))
                    // If data is null, loading is hidden but no dialog appears and polling does
                    // not start.
                    data?.let {
                        if(it.status==0){
                            AppLog.Loge("升级：","发送升级指令后台检验失败")
                            MyDialog.showUpdateStatus(ac,0)
                        }else{
                            AppLog.Loge("升级：","发送升级指令后台检验成功--开始升级")
                            startUp(ac,deviceCode,verno,vm,upDateSuccess)
                        }
                    }
                }
            })
        }
    }
    /**
     * Posts only deviceCode to the same upgrade URL, so version is never sent to the backend; it
     * is only passed to startUp as the version reported on success.
     */
    fun f05SendUpdate(ac: Activity,deviceCode:String,vm: BaseViewModel,device: HomeDevice,version:String,upDateSuccess:((ver:String)->Unit)){
        val checkDeviceStatus = AppUtils.checkDeviceStatus(ac, device)
        if (checkDeviceStatus) {
            val type = object : TypeToken<BaseBean<UpdateBean>>() {}.type
            vm.setLoading(LoadingInfo(isShow = true))
            val parameter = RequestParameter()
            parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.F10_UPGRADE)
            HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UpdateBean>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    vm.setLoading(LoadingInfo(isShow = false))
                    AppLog.Loge("升级：", "发送升级指令失败")
                    MyDialog.showUpdateStatus(ac, 0)
                }

                override fun onSuccess(data: UpdateBean?) {
                    vm.setLoading(LoadingInfo(isShow = false))
                    data?.let {
                        if (it.status == 0) {
                            AppLog.Loge("升级：", "发送升级指令后台检验失败")
                            MyDialog.showUpdateStatus(ac, 0)
                        } else {
                            AppLog.Loge("升级：", "发送升级指令后台检验成功--开始升级")
                            startUp(ac,deviceCode,version,vm,upDateSuccess)
                        }
                    }
                }
            })
        }
    }

    fun startUp(ac: Activity,deviceCode: String,newVer:String, vm: BaseViewModel,upDateSuccess:((ver:String)->Unit)){
        _upDating.value = true
        // Resetting to 0 lets a new upgrade run its full number of polling rounds.
        countTime = 0
        // Poll the upgrade status every 3 seconds until done or attempts run out
        vm.viewModelScope.launch(Dispatchers.Main) {
            // 162 rounds spaced 3000 ms apart give roughly 486 seconds of polling before the
            // timeout branch below runs.
            while (countTime<162) {
                countTime++
                AppLog.Loge("升级：","次数："+countTime)
                checkUpProgress(ac,deviceCode,newVer,upDateSuccess)
                delay(3000)
            }
            // After the loop, countTime is 162 if it timed out and 200 if a callback already ended
            // the upgrade, so the failure dialog only appears on timeout.
            if (countTime < 200) {
                countTime = 200
                upDateStatus = 0
                _upDating.value = false
                MyDialog.showUpdateStatus(ac, 0)
            }
        }
    }

    private fun checkUpProgress(ac: Activity, deviceCode:String, newVer:String, upDateSuccess:((ver:String)->Unit)){
        val type = object : TypeToken<BaseBean<UpdateBean>>() {}.type
        val parameter = RequestParameter()
        parameter.addParam("deviceCode", deviceCode).setUrl(HttpApi.F10_GET_UPGRADE_STATUS)
        HttpClient.getInstance().postData(parameter, object : OkHttpCallBck<UpdateBean>(type) {
            override fun onFail(iStatus: Int, msg: String) {
                AppLog.Loge("升级：失败", msg)
                // A failed status request counts as terminal only on the last round; earlier
                // failures are logged, and the next round simply tries again.
                if (countTime == 162) {
                    countTime = 200
                    upDateStatus = 0
                    _upDating.value = false
                    MyDialog.showUpdateStatus(ac, 0)
                }
            }

            override fun onSuccess(data: UpdateBean?) {
                data?.let {
                    val upgradeBar = it.upgradeBar
                    AppLog.Loge("升级：", "进度： $upgradeBar")
                    // The progress value decides the outcome: below 0 means failure, 100 or more
                    // means done, and a value such as 45 sets status 2 and lets polling continue.
                    if (upgradeBar < 0) {
                        upDateStatus = 0
                        MyDialog.showUpdateStatus(ac,0)
                        _upDating.value = false
                        countTime = 200
                    } else if (upgradeBar >= 100) {
                        // On success, state and LiveData are updated first, then the caller's
                        // callback runs, the event is posted and the success dialog is shown.
                        upDateStatus = 1
                        _needUpdate.value = false
                        _upDating.value = false
                        countTime = 200
                        upDateSuccess.invoke(newVer)
                        val bean = VersionBean(newVer)
                        // Broadcasts the new version on the default EventBus to any subscribers
                        // outside this class.
                        EventBus.getDefault().post(bean)
                        MyDialog.showUpdateStatus(ac, 1)
                    } else {
                        upDateStatus = 2
                    }
                }
            }
        })
    }

}
