/*
 * Drives a device home screen: it holds the selected device and its polled details as LiveData,
 * applies feeder push messages to those details, and passes feeding, food-status and cloud work to
 * a BaseDeviceVm it owns. Live-room actions (listening, two-way talk, local recording and remote
 * snapshots) go through the HsyManager singleton using its current room id, and each one first
 * checks that the device is online. setDevice must run before any online check can pass, because
 * isOnline reads deviceInfo. The details poll runs on the IO dispatcher until stopGetDetails or
 * setGetData(false) is called, and the recording listener set by getRecordTime_2 is removed in
 * onCleared.
 */
package com.selnerel.platform.ui.huoshanyun.vm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DeviceDetailsBean
import com.selnerel.platform.bean.FeedEventBean
import com.selnerel.platform.bean.FeederPushData
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ui.device.collar.vm.CloudVm
import com.selnerel.platform.ui.home.home_page.vm.BaseDeviceVm
import com.selnerel.platform.ui.huoshanyun.hsy.HsyManager
import com.selnerel.platform.ui.huoshanyun.hsy.IRecordingVideo
import com.selnerel.platform.ui.pet.viewmodel.PetVm
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.IoSendUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.PermissionResultLauncher
import com.selnerel.platform.utils.SoundUtils
import com.selnerel.platform.utils.StorageDataUtils
import com.google.gson.reflect.TypeToken
import com.ss.bytertc.engine.data.RecordingProgress
import com.ss.bytertc.engine.type.RecordingState
import com.tutk.IOTC.Packet
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class HsyDeviceHomeVm : BaseViewModel() {
    /**
     * Although lazy, this is forced while the object is being built, because the weight,
     * foodStatus and mCloudVm initializers read it.
     */
    private val baseDeviceVmLazy = lazy { BaseDeviceVm() }
    private val baseDeviceVm: BaseDeviceVm
        get() = baseDeviceVmLazy.value

    var petVm: PetVm = PetVm.getInstance()
    /**
     * Refers to the same object that baseDeviceVm holds, so its updates reach observers of this
     * property without copying.
     */
    var weight = this.baseDeviceVm.weight
    var foodStatus = this.baseDeviceVm.foodStatus
    /**
     * Nothing in this class assigns it, so feedNowF01 always sends 0 as the feed type.
     */
    private var feedType = 0
    /**
     * Loop condition for getDeviceDetails; it is set to true inside the coroutine, so a false
     * written just before launch is overwritten.
     */
    private var detailsPolling = false
    private var detailsJob: Job? = null
    var _deviceDetails: MutableLiveData<DeviceDetailsBean?> = MutableLiveData()
    var deviceDetails: LiveData<DeviceDetailsBean?> = _deviceDetails

    fun add(deviceMode: String) {
        // The max weight must be set from the model before add runs.
        baseDeviceVm.setMaxWeight(deviceMode)
        baseDeviceVm.add()
    }

    private val pollIntervalMs = 30000L

    fun getFoodStatus(deviceCode: String) {
        baseDeviceVm.getFoodStatus(deviceCode)
    }


     /**
      * Pushes that arrive before the first details response are dropped by the early returns, as
      * are pushes for another deviceCode. msg.data is cast with as, so a payload of the wrong type
      * throws ClassCastException.
      */
     fun dealWithPush(msg: BaseMsgBean) {
        when(msg.msgType) {
            2349 -> {
                val data=msg.data as FeedEventBean
                val value= _deviceDetails.value?:return
                if(value.deviceCode==data.deviceCode){
                    if(!TextUtils.isEmpty(data.event)){
                        if(data.event=="LACK_FOOD"){
                            // The details object is changed in place and not reassigned, so this
                            // change reaches observers through baseDeviceVm rather than
                            // deviceDetails.
                            value.foodStatus=2
                            baseDeviceVm.upDateFoodStatus(value.foodStatus)
                        }
                    }
                }
            }
            2360 -> {
                val feederPush = msg.data as FeederPushData
                val value= _deviceDetails.value?:return
                if(value.deviceCode==feederPush.deviceCode){
                    value.chr=feederPush.chr
                    value.power=feederPush.power
                    value.foodStatus=feederPush.foodStatus
                    // Reassigning the same instance still makes LiveData notify observers of
                    // deviceDetails.
                    _deviceDetails.value=value
                }
            }
        }

    }

    var mCloudVm: CloudVm = baseDeviceVm.cloudVm

    val _deviceInfo = MutableLiveData<HomeDevice?>()
    val deviceInfo: LiveData<HomeDevice?> = _deviceInfo
    /**
     * Returns false when no device has been set yet.
     */
    fun isOnline(): Boolean =  this.deviceInfo.value?.isOnline2() ?: false

    fun setDevice(device: HomeDevice) {
        _deviceInfo.value = device
    }

    /**
     * Returns true after showing the offline toast, so callers return at once and leave their
     * state unchanged.
     */
    private fun rejectIfOffline(ac: Activity): Boolean {
        if (!isOnline()) {
            ToastView.centerShow(ac, LangComm.getString("lang_key_335"))
            return true
        }
        return false
    }

    private fun showModelError(ac: Activity, deviceMode: String) {
        // These four models get their own message; any other model gets the same text as the
        // offline toast.
        when (deviceMode) {
            "F15", "F16", "F18", "F19" -> {
                ToastView.showNetWrong(ac, LangComm.getString("lang_key_1142"))
            }

            else -> {
                ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
            }
        }
    }

    fun getDeviceDetails(ac: Activity, deviceCode: String) {
        // A second call while the loop is running is ignored, so only one poll runs per view
        // model.
        if (detailsJob?.isActive == true) return
        detailsJob = this.viewModelScope.launch(Dispatchers.IO) {
            detailsPolling = true
            // The request is sent first and the wait comes after it, so the first fetch happens at
            // once and then once every pollIntervalMs, which is 30000 ms.
            while (detailsPolling) {
                val type = object : TypeToken<BaseBean<DeviceDetailsBean?>?>() {}.type
                val parameter = RequestParameter()
                parameter.addParam("deviceCode", deviceCode)
                    .setUrl(HttpApi.DEVICE_DETAILS)
                HttpClient.getInstance()
                    .postData(parameter, object : OkHttpCallBck<DeviceDetailsBean?>(type) {
                        override fun onFail(iStatus: Int, msg: String?) {
                        }

                        override fun onSuccess(data: DeviceDetailsBean?) {
                            if (data != null) {
                                // A zero foodStatus is not forwarded, so the last nonzero value
                                // stays in baseDeviceVm.
                                if (data.foodStatus != 0) {
                                    baseDeviceVm.upDateFoodStatus(data.foodStatus)
                                }
                            }
                            // A null response is stored as well, which clears deviceDetails for
                            // observers.
                            _deviceDetails.value = data
                        }
                    })
                delay(pollIntervalMs)
            }
        }
    }

    /**
     * Passing true only sets the flag; it does not start a poll, so getDeviceDetails is still
     * needed.
     */
    fun setGetData(get: Boolean) {
        detailsPolling = get
        if (!get) {
            detailsJob?.cancel()
            detailsJob = null
        }
    }

    /**
     * Clears the flag and cancels the job, so the loop ends at once.
     */
    fun stopGetDetails() {
        detailsPolling = false
        detailsJob?.cancel()
        detailsJob = null
    }

    fun getPetInfo(ac: Activity) {
        petVm.getPets(ac) { }
    }

    fun saveBitmapToFile(context: Context, bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.Default) {
            // On API 30 and above, the image is saved by relative path under Pictures, the app
            // name and the device uid at quality 100. Lower levels write an absolute file and then
            // ask the media scanner to index it.
            if (Build.VERSION.SDK_INT > 29) {
                val devUid: String? = this@HsyDeviceHomeVm.deviceInfo.value?.devUid
                val imageName: String = String.format("%s.jpg", System.currentTimeMillis())
                // A null devUid is concatenated as the text null.
                val s: String = Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_selnerel_name) + "/" + devUid
                ImageUtil.saveQUp(bitmap, context, s, imageName, 100)
            } else {
                val picPathQ: String = StorageDataUtils.storageFilePathQ()
                val diskDir: String = picPathQ + "snapshot/"
                val absolutePath: String = File(diskDir).absoluteFile.toString()
                val str: String = System.currentTimeMillis().toString() + ".jpg"
                val absolutePath2: String = "$absolutePath/$str"
                // The scan broadcast is sent only when the save reports success.
                if (ImageUtil.saveImageToFile(context, absolutePath2, bitmap)) {
                    val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").setData(Uri.fromFile(File(absolutePath2)))
                    context.sendBroadcast(intent)
                }
            }
        }
    }

    //实时视频录制
    private val recordTimeMutable = MutableLiveData<String?>()
    var recordTime: LiveData<String?> = recordTimeMutable
    fun getRecordTime_2() {
        // HsyManager is a singleton, so this listener stays registered beyond the screen until
        // onCleared removes it. Both callbacks hop onto viewModelScope so the LiveData is set on
        // the main thread.
        HsyManager.instance.setIRecordingVideo(object: IRecordingVideo {
            @SuppressLint("DefaultLocale")
            override fun onRecording(progress: RecordingProgress?) {
                this@HsyDeviceHomeVm.viewModelScope.launch {
                    if (progress != null) {
                        // duration is in seconds and shows as minutes and seconds, so 125 gives
                        // "02:05", as on the other recording screens.
                        val min: Int = (progress.duration / 60).toInt()
                        val sec: Int = (progress.duration % 60).toInt()
                        recordTimeMutable.value = String.format("%02d:%02d", min, sec)
                    }
                }
            }

            override fun onRecordingState(recordingState: RecordingState) {
                this@HsyDeviceHomeVm.viewModelScope.launch {
                    if (recordingState != RecordingState.RECORDING_STATE_PROCESSING) {
                        // Any state other than processing publishes the literal "-100" in place of
                        // a time, so observers must handle that value separately.
                        recordTimeMutable.value="-100"
                    }
                }
            }
        })
    }

    //对讲
    private val talkStatusMutable = MutableLiveData<Boolean>()
    val talkAudioStatus: LiveData<Boolean> = talkStatusMutable
    private val listenStatusMutable = MutableLiveData<Boolean>()
    val listenAudioStatus: LiveData<Boolean> = listenStatusMutable

    private fun startListenAudio(ac: Activity) {
        if (rejectIfOffline(ac)) return
        // If the room bean or its uid is missing, nothing is subscribed and the listen status
        // stays as it was.
        HsyManager.instance.getRoomBean(HsyManager.instance.getRoomId())?.let {
            it.uid?.let {uid->
                listenStatusMutable.value=true
                HsyManager.instance.subscribeStreamAudio(uid,it.roomId)
            }
        }
    }

    private fun stopListenAudio(ac: Activity) {
        if (rejectIfOffline(ac)) return
        HsyManager.instance.getRoomBean(HsyManager.instance.getRoomId())?.let {
            it.uid?.let {uid->
                listenStatusMutable.value = false
                HsyManager.instance.unsubscribeStreamAudio(uid,it.roomId)
            }
        }
    }


    val mPermissionLauncher:PermissionResultLauncher by lazy { PermissionResultLauncher() }
    fun talk(ac: Activity) {
        // Acts as a toggle on the talk LiveData; a value that was never set counts as not talking.
        if (this.talkStatusMutable.value == true) {
            stopTalkAudio(ac)
        } else {
            startTalk(ac)
        }
    }

    private fun startTalk(ac: Activity) {
        if (rejectIfOffline(ac)) return
        // Publishing and the talk status both happen only inside the callback passed to the
        // permission launcher.
        mPermissionLauncher.launcher(arrayOf(Manifest.permission.RECORD_AUDIO), {
            HsyManager.instance.publishStreamAudio(HsyManager.instance.getRoomId())
            talkStatusMutable.value=true
        })
    }

    private fun stopTalkAudio(ac: Activity) {
        if (rejectIfOffline(ac)) return
        HsyManager.instance.unpublishStreamAudio(HsyManager.instance.getRoomId())
        talkStatusMutable.value = false
    }

    fun listen(ac: Activity) {
        // An active talk is stopped first, then listening is toggled on its own state.
        if(this.talkStatusMutable.value==true){
            stopTalkAudio(ac)
        }
        if(this.listenStatusMutable.value==true){
            stopListenAudio(ac)
        }else{
            startListenAudio(ac)
        }
    }

    fun sub() {
        baseDeviceVm.sub()
    }

    //sdCard录制
    fun recordVer(ac: Activity) {
        if (rejectIfOffline(ac)) return
        val devUid: String? = deviceInfo.value?.devUid
        val format: String = String.format("%s.mp4", System.currentTimeMillis())
        // If getExternalFilesDir returns null, no recording starts and no message is shown. The
        // file name is the current millisecond time with .mp4 added.
        val sdPath: File? = ac.getExternalFilesDir("record/$devUid")
        if (Build.VERSION.SDK_INT >= 29) {
            sdPath?.let {
                HsyManager.instance.startFileRecording(it.absolutePath+"/"+format,HsyManager.instance.getRoomId())
            }
        } else {
            // Below API 29, storage permissions are requested first and recording starts from the
            // launcher callback.
            mPermissionLauncher.launcher(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                 sdPath?.let {
                    HsyManager.instance.startFileRecording(it.absolutePath+"/"+format,HsyManager.instance.getRoomId())
                }
            })
        }
    }

    fun stopRecord(ac: Activity) {
        if (rejectIfOffline(ac)) return
        HsyManager.instance.stopFileRecording(HsyManager.instance.getRoomId())
    }

    //快照
    //不同存储方式
    fun snapshotVer(ac: Activity) {
        if (rejectIfOffline(ac)) return
        // The room bean is read once here, so the permission callback below uses the value taken
        // at call time.
        val roomBean = HsyManager.instance.getRoomBean(HsyManager.instance.getRoomId())
        if (Build.VERSION.SDK_INT >= 29) {
            roomBean?.uid?.let {
                HsyManager.instance.takeRemoteSnapshot(HsyManager.instance.getRoomId(),it){ bitmap,ret->
                    if(ret==0 && bitmap!=null){
                        saveBitmapToFile(ac,bitmap)
                    }
                }
            }
        } else {
            mPermissionLauncher.launcher(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE), {
                roomBean?.uid?.let {
                    HsyManager.instance.takeRemoteSnapshot(HsyManager.instance.getRoomId(),it){ bitmap,ret ->
                        if(ret==0 && bitmap!=null){
                            saveBitmapToFile(ac,bitmap)
                        }
                    }
                }
            })
        }
        ToastView.centerShow(ac, LangComm.getString("lang_key_1007"))
        SoundUtils.playSounds(1, 0, ac)
    }


    //立即投喂
    fun feedNow(ac: Activity, weight: Int, audio: String) {
        if (isOnline()) {
            this.deviceInfo.value?.let {
                // deviceCode comes from the current device, and nothing happens if none has been
                // set.
                baseDeviceVm.feedNow(ac, weight, it.deviceCode, audio)
            }
        } else {
            this.deviceInfo.value?.let {
                showModelError(ac, it.devModel)
            }
        }
    }

    fun feedNowF01(ac: Activity, weight: Int) {
        if (isOnline()) {
            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val min = calendar[Calendar.MINUTE]
            _deviceInfo.value?.let {
                // The hour and minute come from the default-zone calendar. feedswitch is 1, feedid
                // is 0 and audioid is 10, all passed through to parseContentSetFeeding.
                it.camera?.sendIOCtrl(0, 8318, parseContentSetFeeding(hour, min, weight, feedType, 1, 0, 10))
                ToastView.showTrue(ac, LangComm.getString("lang_key_330"))
            }
        } else {
            ToastView.showNetWrong(ac, LangComm.getString("lang_key_335"))
        }
    }

    // The year is sent as an offset from 1960
    open fun parseContentSetFeeding(hour: Int, min: Int, weight: Int, feedtype: Int, feedswitch: Int, feedid: Int, audioid: Int): ByteArray? {
        val instance = Calendar.getInstance(TimeZone.getTimeZone("gmt"))
        val data = ByteArray(32)
        // Calendar.MONTH counts from zero, so March, which is 2, is sent as 3.
        val contentByTime = IoSendUtils.parseContent(instance[Calendar.YEAR] - 1960, instance[Calendar.MONTH] + 1, instance[Calendar.DAY_OF_MONTH], hour, min, weight, feedtype, feedswitch, feedid, audioid)
        val cmdBytes = Packet.shortToByteArray_little(IoSendUtils.getCmdType().toInt())
        System.arraycopy(cmdBytes, 0, data, 0, 2)
        data[2] = 14
        // The content must be at least 14 bytes long, or arraycopy throws.
        System.arraycopy(contentByTime, 0, data, 4, 14)
        return data
    }


    override fun onCleared() {
        super.onCleared()
        // Removes the listener registered by getRecordTime_2 so the singleton no longer calls into
        // this cleared view model.
        HsyManager.instance.unSetIRecordingVideo()
    }
}
