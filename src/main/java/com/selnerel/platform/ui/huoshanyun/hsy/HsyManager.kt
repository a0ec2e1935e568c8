/*
 * Wraps one RTC engine and any number of RTC rooms behind a process-wide singleton. createRTCVideo
 * must run first. createRoom then builds a room, attaches a handler that reports remote users
 * joining and leaving through the caller's lambda, and stores a RoomBean keyed by room id. Join,
 * publish, subscribe, rendering and recording calls look that RoomBean up by id and do nothing
 * when the engine or room is missing. Engine events flow out two ways: recording progress and
 * state go to a single IRecordingVideo on the main thread, and remote video state changes go to
 * every registered IStreamStatus. destroy tears down every room and then the engine.
 */
package com.selnerel.platform.ui.huoshanyun.hsy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import android.widget.FrameLayout
import com.selnerel.platform.bean.RoomBean
import com.selnerel.platform.utils.AppLog
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.VideoCanvas
import com.ss.bytertc.engine.data.RecordingConfig
import com.ss.bytertc.engine.data.RecordingInfo
import com.ss.bytertc.engine.data.RecordingProgress
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.data.VideoRotation
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.MediaStreamType
import com.ss.bytertc.engine.type.RecordingErrorCode
import com.ss.bytertc.engine.type.RecordingFileType
import com.ss.bytertc.engine.type.RecordingState
import com.ss.bytertc.engine.type.RecordingType
import com.ss.bytertc.engine.type.RemoteVideoState
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason
import com.ss.bytertc.engine.type.StreamRemoveReason
import com.ss.bytertc.engine.video.ISnapshotResultCallback

class HsyManager {
    companion object{
        /**
         * Built lazily once under a lock, so every caller shares the same engine reference, room
         * map and listener list.
         */
        val instance :HsyManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            HsyManager()
        }
    }

    /**
     * Null until createRTCVideo runs and again after destroy; every use goes through ?., so engine
     * work is skipped silently while it is null.
     */
    private var rtcVideo: RTCVideo? = null
    /**
     * Holds one recording receiver at a time; setting a new one replaces the old.
     */
    private var recordingVideo:IRecordingVideo?=null
    private val roomId = "RTC_BYTEVC1_G711A_123"
    private val appId = "YOUR_APP_ID"
    private val appKey = "YOUR_APP_KEY"
    /**
     * Maps room id to RoomBean; createRoom fills it and nearly every other method reads it, so a
     * room must be created before it can be joined, published to, rendered or recorded.
     */
    private val rooms = java.util.HashMap<String, RoomBean>()
    private val uidList = java.util.ArrayList<String>()
    private val logTag = "火山云"
    /**
     * Guarded by its own monitor on add and remove and while it is copied for dispatch.
     */
    private val streamStatusListeners=java.util.ArrayList<IStreamStatus>()
    /**
     * Moves recording callbacks onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 创建火山引擎的RTCVideo对象
     */
    fun createRTCVideo(appContext: Context) {
        // Must run before createRoom, because rooms are only created through this reference.
        rtcVideo = RTCVideo.createRTCVideo(appContext, appId, videoEventHandler, null, null)
    }

    /**
     * 创建房间
     */
    fun createRoom(roomId: String, callback: (uid: String, isOnLine: Boolean) -> kotlin.Unit) {
        // Without an engine this is null; the RoomBean is still built and stored below, but it
        // carries no rtcRoom and no event handler.
        val rtcRoom = rtcVideo?.createRTCRoom(roomId)
        val roomBean = RoomBean()
        roomBean.roomId = roomId
        if (rtcRoom != null) {
            roomBean.rtcRoom = rtcRoom
        }
        //添加房间的事件回调
        rtcRoom?.setRTCRoomEventHandler(object : IRTCRoomEventHandler() {
            @SuppressLint("DefaultLocale")
            override fun onRoomStateChanged(
                roomId: String?,
                uid: String?,
                state: Int,
                extraInfo: String?
            ) {
                super.onRoomStateChanged(roomId, uid, state, extraInfo)
                val format =
                    String.format("roomId:%s, uid:%s, state:%d, extraInfo:%s", roomId, uid, state, extraInfo)
                AppLog.Loge(logTag, format)
            }

            override fun onUserJoined(userInfo: UserInfo?, elapsed: Int) {
                super.onUserJoined(userInfo, elapsed)
                //远端用户进入房间
                if (userInfo != null) {
                    // Each join both notifies the caller and records the uid on the RoomBean,
                    // which setRemoteRenderView later matches against; a later user in the same
                    // room overwrites it.
                    callback(userInfo.uid, true)
                    roomBean.uid = userInfo.uid
                    AppLog.Loge("$logTag --onUserJoined: ", userInfo.uid)
                }
            }

            override fun onUserPublishStream(uid: String, type: MediaStreamType) {
                super.onUserPublishStream(uid, type)
                AppLog.Loge("火山云：", "onUserPublishStream::$uid")
            }

            override fun onUserUnpublishStream(
                uid: String,
                type: MediaStreamType,
                reason: StreamRemoveReason
            ) {
                super.onUserUnpublishStream(uid, type, reason)
                AppLog.Loge("火山云：","onUserUnpublishStream")
            }

            override fun onUserLeave(uid: String?, reason: Int) {
                super.onUserLeave(uid, reason)
                //用户离开房间，uid:用户id
                if (uid != null) {
                    // Leaving reports false but leaves roomBean.uid unchanged.
                    callback(uid, false)
                    AppLog.Loge("$logTag --onUserLeave: ",uid)
                }
            }
        })
        // If this id is already stored, the existing RoomBean is kept and the one just built is
        // dropped, although its room and handler were still created.
        if (!rooms.containsKey(roomId)) {
            rooms[roomId] = roomBean
        }
    }

    /**
     * 删除房间
     * @param roomId 房间id
     */
    fun deleteRoom(roomId: String) {
        // The room is destroyed before its entry is removed; an unknown id does nothing.
        rooms[roomId]?.rtcRoom?.destroy()
        rooms.remove(roomId)
    }

    /**
     * 销毁room对象
     */
    fun destroy(){
        // All rooms are destroyed before the engine, then the map is cleared so later lookups find
        // nothing.
        for (roomBean in rooms.values) {
            roomBean.rtcRoom.destroy()
        }
        rooms.clear()
        RTCVideo.destroyRTCVideo()
        rtcVideo=null
    }

    /**
     * 根据房间id获取RoomBean
     * @param roomId 房间id
     * @return roomBean
     */
    fun getRoomBean(roomId: String): RoomBean? {
        return rooms[roomId]
    }

    /**
     * 房间id
     * @return roomId :房间id
     */
    fun getRoomId(): String {
        return roomId
    }

    /**
     * 加入房间
     * @param activity
     * @param userId 用户id
     * @param roomToken 权限token
     * @param roomId 房间id
     */
    fun joinRoom(activity: Activity, userId: String, roomToken: String, roomId: String) {
        // An empty user id or token returns without creating a view or joining.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomToken))
            return
        val userInfo = UserInfo(userId, "")
        val rtcRoomConfig =
            RTCRoomConfig(
                ChannelProfile.CHANNEL_PROFILE_CHAT_ROOM,
                false, false, false
            );
        //加入房间,多次加入不同的房间
        val roomBean = rooms[roomId]
        //获取TextureView渲染视频
        val textureView = TextureView(activity)
        // Each join replaces the RoomBean's view with a fresh TextureView, the one
        // setRemoteRenderView later attaches, so joinRoom must come before rendering; for an
        // unknown roomId the view is created and discarded.
        roomBean?.textureView=textureView
        roomBean?.rtcRoom?.joinRoom(roomToken, userInfo, rtcRoomConfig)
    }

    /**
     * 采集端发布音频流
     * @param roomId 房间id
     */
    fun publishStreamAudio( roomId: String) {
        //采集音频
        rtcVideo?.startAudioCapture()
        // Audio capture starts even when the room is unknown and nothing gets published.
        rooms[roomId]?.rtcRoom?.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
    }

    /**
     * @desc 注册流状态改变的回调
     * @param status
     */
    fun registerOnStreamStatus(status: IStreamStatus){
        // Duplicates are not filtered, so a listener registered twice is notified twice; each
        // unregister removes one occurrence.
        synchronized(streamStatusListeners) { streamStatusListeners.add(status) }
    }

    /**
     * 设置录制回调
     */
    fun setIRecordingVideo(record:IRecordingVideo){
        this.recordingVideo=record
    }

    /**
     * 设置远端视频渲染的view
     */
    fun setRemoteRenderView(uid: String, frameView: FrameLayout) {
        var surfaceView: TextureView?=null
        var streamRoomId: String?=null
        // Scans every room and keeps the last match; if several rooms hold this uid, HashMap order
        // decides which one wins.
        for (roomBean in rooms.values) {
            if (roomBean.uid==uid) {
               surfaceView= roomBean.textureView
               streamRoomId= roomBean.roomId
            }
        }
        // There is no view when the uid never joined a stored room or joinRoom was not called for
        // it; in that case nothing changes.
        if (surfaceView!=null){
            // The container is emptied first so repeated calls do not stack views; the TextureView
            // must not still sit in another parent, or Android's addView throws.
            frameView.removeAllViews()
            frameView.addView(surfaceView)
            //直播渲染使用VideoCanvas
            val remoteCanvas = VideoCanvas()
            remoteCanvas.renderView=surfaceView
            remoteCanvas.renderMode = VideoCanvas.RENDER_MODE_HIDDEN
            // Remote frames are drawn rotated by 90 degrees.
            remoteCanvas.renderRotation = VideoRotation.VIDEO_ROTATION_90
            //添加远端视频
            val remoteStreamKey= RemoteStreamKey(streamRoomId,uid, StreamIndex.STREAM_INDEX_MAIN)
            rtcVideo?.setRemoteVideoCanvas(remoteStreamKey, remoteCanvas)
        }
    }

    /**
     * 开始录制本地视频
     * @param path 录制的文件路径
     * @param roomId 房间id
     */
    fun startFileRecording(path:String,roomId: String){
        // Records the local main stream, video only, as MP4 into the given directory.
        val recordingConfig = RecordingConfig()
        recordingConfig.dirPath = path
        recordingConfig.recordingFileType = RecordingFileType.MP4
        val roomBean = instance.getRoomBean(roomId)
        val ret =rtcVideo?.startFileRecording(StreamIndex.STREAM_INDEX_MAIN, recordingConfig, RecordingType.RECORD_VIDEO_ONLY)
        // The recording flag is set only when the engine exists and returns 0; with an unknown
        // room the recording still starts but no flag is set.
        if (ret!=null&&ret==0&&roomBean!=null){
            roomBean.recording=true
        }
    }

    /**
     * 关闭本地录制功能
     * @param roomId 房间id
     */
    fun stopFileRecording(roomId: String){
        val roomBean = instance.getRoomBean(roomId)
        // The flag is cleared before the engine call, even when no engine or recording exists.
        roomBean?.recording=false
        rtcVideo?.stopFileRecording(StreamIndex.STREAM_INDEX_MAIN)
    }

    /**
     * 订阅音频流
     * @param uid 远端用户uid
     * @param roomId 房间id
     */
    fun subscribeStreamAudio(uid: String, roomId:String){
        rooms[roomId]?.rtcRoom?.subscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
    }

    /**
     * 订阅视频流
     * @param uid 远端用户uid
     * @param roomId 房间id
     */
    fun subscribeStreamVideo(uid: String, roomId:String){
        rooms[roomId]?.rtcRoom?.subscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO)
    }

    /**
     * 对远端截屏
     * @param roomId 房间id
     * @param uid 用户uid
     */
    fun takeRemoteSnapshot(roomId: String,uid:String,callback: (bitmap: Bitmap?, errCode: Int) -> Unit){
        //远端用户流信息
        val remoteStreamKey= RemoteStreamKey(roomId,uid, StreamIndex.STREAM_INDEX_MAIN)
        // Without an engine nothing is requested, and the callback is never invoked.
        rtcVideo?.takeRemoteSnapshot(remoteStreamKey, object : ISnapshotResultCallback {
            // Only remote results are forwarded; this local-result hook does nothing.
            override fun onTakeLocalSnapshotResult(
                taskId: Long,
                streamIndex: StreamIndex?,
                image: Bitmap?,
                errorCode: Int
            ) {

            }

            override fun onTakeRemoteSnapshotResult(
                taskId: Long,
                streamKey: RemoteStreamKey?,
                image: Bitmap?,
                errorCode: Int
            ) {
                //截图回调
                callback(image,errorCode)
            }
        })
    }

    /**
     * 反注册流状态改变的回调
     * @param status
     */
    fun unRegisterOnStreamStatus(status: IStreamStatus){
        // ArrayList.remove drops only the first matching occurrence.
        synchronized(streamStatusListeners) { streamStatusListeners.remove(status) }
    }

    /**
     * 取消注册录制回调
     */
    fun unSetIRecordingVideo() {
       recordingVideo=null
    }

    /**
     * 采集端关闭音频流
     * @param roomId 房间id
     */
    fun unpublishStreamAudio(roomId: String) {
        //停止采集音频
        rtcVideo?.stopAudioCapture()
        // Audio capture stops even when the room is unknown.
        rooms[roomId]?.rtcRoom?.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
    }

    /**
     * 取消订阅音频流
     * @param uid 远端用户uid
     * @param roomId 房间id
     */
    fun unsubscribeStreamAudio(uid: String, roomId:String){
        rooms[roomId]?.rtcRoom?.unsubscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
    }

    /**
     * 取消订阅视频流
     * @param uid 远端用户uid
     * @param roomId 房间id
     */
    fun unsubscribeStreamVideo(uid: String, roomId:String){
        rooms[roomId]?.rtcRoom?.unsubscribeStream(uid, MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO)
    }

    /**
     * Declared after createRTCVideo but initialised with the instance, so it is set before any
     * method can run.
     */
    private val videoEventHandler: IRTCVideoEventHandler = object : IRTCVideoEventHandler() {
        override fun onError(err: Int) {
            super.onError(err)
            AppLog.Loge("火山云：","onError2:$err")
        }

        override fun onWarning(warn: Int) {
            super.onWarning(warn)
            AppLog.Loge("火山云：","onError1:$warn")
        }

        override fun onRecordingProgressUpdate(
            type: StreamIndex?,
            progress: RecordingProgress?,
            info: RecordingInfo?
        ) {
            super.onRecordingProgressUpdate(type, progress, info)
            AppLog.Loge("火山云：","录制视频:"+progress?.duration)
            //录制进度的回调，切换到主线程分发
            mainHandler.post {
                recordingVideo?.onRecording(progress)
            }
        }

        override fun onRecordingStateUpdate(
            type: StreamIndex?,
            state: RecordingState?,
            errorCode: RecordingErrorCode?,
            info: RecordingInfo?
        ) {
            super.onRecordingStateUpdate(type, state, errorCode, info)
            //录制过程中状态的回调
            if (state!=null)
            mainHandler.post {
                recordingVideo?.onRecordingState(state)
            }
        }

        override fun onRemoteVideoStateChanged(
            streamKey: RemoteStreamKey?,
            videoState: RemoteVideoState?,
            videoStateReason: RemoteVideoStateChangeReason?
        ) {
            super.onRemoteVideoStateChanged(streamKey, videoState, videoStateReason)
            // Called on the engine's thread. Iterates a snapshot taken under the list's lock.
            for (listener in synchronized(streamStatusListeners) { streamStatusListeners.toList() }) {
                // A null key or state skips every listener; the check runs once per listener
                // inside the loop.
                if (streamKey!=null&&videoState!=null){
                    listener.onStreamStatus(streamKey, videoState)
                }
            }
        }
    }
}
