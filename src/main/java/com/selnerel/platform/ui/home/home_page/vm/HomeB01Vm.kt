/*
 * Backs a home screen for one device: it exposes location-permission state, signal, traction
 * status and device details as LiveData, and holds a map helper. Device details come from the
 * shared B01_4BaseVm.instance. Footstep upload runs in two stages. upFileToServer sends the
 * device's footstep file to the resource server, and only a non-empty path list leads saveFootStep
 * to post the first path with the device code. Permission results pass from
 * onRequestPermissionsResult through EasyPermissions back into onPermissionsGranted, while
 * runThread and stopThread drive a repeating event-bus tick loop.
 */
package com.selnerel.platform.ui.home.home_page.vm

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.baidu.mapapi.map.MapView
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.AntiDropDetailDto
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LoadingInfo
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropFootStepUtils
import com.selnerel.platform.ui.device.b01_4.vm.B01_4BaseVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

/**
 * Permission callbacks reach this object only when the hosting screen forwards its results to
 * onRequestPermissionsResult.
 */
class HomeB01Vm: BaseViewModel(), EasyPermissions.PermissionCallbacks {
    private val _hasPermission = MutableLiveData<Boolean>()
    val hasPermission: LiveData<Boolean> = _hasPermission

    var instance: B01_4BaseVm = B01_4BaseVm.instance
    /**
     * This is bound once, at construction, so assigning a new value to instance later does not
     * change which details LiveData is exposed here.
     */
    var detailsBean: LiveData<AntiDropDetailDto> = instance.b01Details

    //信号
    private val _sig = MutableLiveData<Int>()
    var sig: LiveData<Int> = _sig

    private val _tractionStatus = MutableLiveData<Boolean>()
    val tractionStatus: LiveData<Boolean> =_tractionStatus

    //位置信息权限[ACCESS_COARSE_LOCATION,ACCESS_FINE_LOCATION]
    private var permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * The map helper is built on first access, for example the first addMap call, and the same one
     * is reused afterwards.
     */
    val baiDu: BaiDuMapVm by lazy { BaiDuMapVm() }

    fun addMap(map: MapView) {
        baiDu.setMap(map)
    }

    /**
     * Request code 101 and the localized rationale go to EasyPermissions, and the outcome comes
     * back through onRequestPermissionsResult.
     */
    fun getPermissions(ac: Activity) {
        val rationale = LangComm.getString("lang_key_901")
        EasyPermissions.requestPermissions(ac,
            rationale,
            101,
            *permissions
        )
    }

    private fun checkPermission(ac: Activity, vararg permission: String):Boolean {
       return EasyPermissions.hasPermissions(ac, *permission)
    }

    fun upFileToServer(ac: Activity,deviceCode: String) {
        val footStepFile = AntiDropFootStepUtils.getFootStepFile(deviceCode)
        val fl = ArrayList<File>()
        fl.add(footStepFile)
        setLoading(LoadingInfo(isLoad = true))
        // The anonymous TypeToken subclass keeps the full generic type, so the response is parsed
        // as BaseBean<List<String>> and the callback receives the list of uploaded paths.
        val dfsType = object : TypeToken<BaseBean<List<String>>>() {}.type
        val dfsUrl = HttpApi.RESOURCE_SERVER + "/service/resource/fastdfs/upload/files"
        HttpClient.getInstance().upFiles(dfsUrl, fl, object : OkHttpCallBck<List<String>?>(dfsType) {
            override fun onSuccess(data: List<String>?) {
                // A null or empty upload result skips the record request and hides the loading.
                if (!data.isNullOrEmpty()){
                    AppLog.e("上传运动步数成功文件=== "+data[0])
                    saveFootStep(ac,data,deviceCode)
                } else {
                    setLoading(LoadingInfo(isLoad = false))
                }
            }

            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoad = false))
                ToastView.ToastDefault(ac,iStatus,msg)
            }

        })

    }

    /**
     * Only filesSuccess[0] is sent, so the list must not be empty; upFileToServer checks this
     * before calling. Loading stays on until this request succeeds or fails.
     */
    fun saveFootStep(ac: Activity,filesSuccess: List<String>,deviceCode: String) {
        setLoading(LoadingInfo(isLoad = true))
        val dfsType = object : TypeToken<BaseBean<Any>>() {}.type
        val param = RequestParameter()
        param.addParam("deviceCode", deviceCode).addParam("url", filesSuccess[0]).setUrl(HttpApi.NET2_ANTIDROP_FOOTSTEP_RECODE_URL)
        HttpClient.getInstance().postData(param, object : OkHttpCallBck<Any>(dfsType) {
            override fun onFail(iStatus: Int, msg: String) {
                setLoading(LoadingInfo(isLoad = false))
                ToastView.ToastDefault(ac,iStatus,msg)
            }

            override fun onSuccess(data: Any) {
                setLoading(LoadingInfo(isLoad = false))
                AppLog.e("上传运动步数成功")
            }
        })
    }

    /**
     * Passing this as the receiver lets EasyPermissions route the result to onPermissionsGranted
     * or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // This is the class's two location permissions, not the method parameter. It is true only
        // when both of them are granted.
        _hasPermission.value = perms.containsAll(permissions.asList())
    }

    /**
     * A denial leaves hasPermission at its previous value, which stays unset if no grant was seen
     * before.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * The value is read under a per-device key from getC5Key and defaults to false when nothing
     * has been saved for that device.
     */
    fun getTractionStatus(context: Context,deviceCode: String) {
        val boolean = DataUtils.getInstance(context).getValue(DataUtils.getInstance(context).getC5Key(deviceCode), false)
        _tractionStatus.value = boolean
    }

    /**
     * The value is saved before it is published, so a later getTractionStatus for the same device
     * returns it. Because LiveData.setValue is used, this must be called on the main thread.
     */
    fun setTractionStatus(context: Context,deviceCode: String,on: Boolean) {
        DataUtils.getInstance(context).saveValue(DataUtils.getInstance(context).getC5Key(deviceCode), on)
        _tractionStatus.value = on
    }

    /**
     * This is the pause before the first tick and between ticks, in milliseconds.
     */
    private var delayTime = 1000L
    private var isRunThread = true
    private var runJob: Job? = null
    /**
     * Each tick posts 304 with the running count, and every fifth tick also posts 305. With
     * delayTime 1000 ms, 304 goes out at 1 s, 2 s, 3 s and so on, and 305 at 5 s and 10 s.
     * A later call after stopThread starts the count again and ends any earlier loop.
     */
    fun runThread() {
        isRunThread = true
        runJob?.cancel()
        runJob = viewModelScope.launch (Dispatchers.Default){
            if (!isRunThread) return@launch
            delay(delayTime)
            // The counter is a Long and resets to zero on each runThread call, so the every-fifth
            // check on 305 counts from the restart.
            var i = 0L
            while (true) {
                i++
                //每隔delayTime发送一次计数，每5次再额外发送一次
                EventBus.getDefault().post(EBFragment(304, i))
                if (i % 5 == 0L) {
                    EventBus.getDefault().post(EBFragment(305, i))
                }
                // stopThread is only noticed here, so the tick in progress still posts before the
                // loop ends. The job also ends when viewModelScope is cleared.
                if (!isRunThread) return@launch
                delay(delayTime)
            }
        }
    }

    fun stopThread() {
        isRunThread = false
    }
}
