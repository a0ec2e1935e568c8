// Stand-in for the TUTK IOTC camera SDK: the live view of a Camera channel, with sound, talk, snapshot and recording controls; it shows the frames it receives and records nothing without them.
package com.tutk.IOTC.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.VideoQuality;
import com.tutk.IOTC.listener.IAVChannelRecordStatus;
import com.tutk.IOTC.listener.OnFrameCallback;
import com.tutk.IOTC.status.PlayMode;
import com.tutk.IOTC.status.RecordStatus;
import com.tutk.IOTC.status.VoiceType;

/**
 * Draws the latest frame received for the attached channel, fitted to the view's width and centred
 * vertically unless setFullScreen was called. Unlike the SDK's live view, this stub's Camera never
 * calls its frame callbacks, so the view stays blank and startRecord fails with VIDEO_CODEC_NULL.
 * In this stub, stopRecord, takePhoto, takePhotoUri and setMaxZoom do nothing, isRecording is
 * fixed at false, and the stored quality is never confirmed through the callback.
 */
public class Monitor extends View implements OnFrameCallback {
    public interface OnMonitorVideoQualityCallback { void onMonitorVideoQuality(VideoQuality quality); }

    public interface OnRecordCallback { void onRecord(boolean started); }

    private Camera camera;
    private int channel;
    private volatile Bitmap frame;
    private boolean fullScreen;
    private VideoQuality quality;
    private PlayMode playMode = PlayMode.PLAY_LIVE;
    private VoiceType voiceType = VoiceType.TWO_WAY_VOICE;
    private OnMonitorVideoQualityCallback qualityCallback;
    private IAVChannelRecordStatus recordStatus;

    public Monitor(Context context) { super(context); }
    public Monitor(Context context, AttributeSet attrs) { super(context, attrs); }

    public void attachCamera(Camera camera, int channel) {
        if (this.camera != null) this.camera.unregisterFrameCallback(this);
        this.camera = camera; this.channel = channel;
        if (camera != null) camera.registerFrameCallback(this);
    }

    public void startShow() { if (camera != null) camera.startShow(channel, getContext(), Camera.AUDIORECORD_LIVEMODE); }

    public void onStop() { if (camera != null) { camera.stopShow(channel); camera.stopListening(channel); camera.stopSpeaking(channel); } }

    public void onDestroy() { onStop(); attachCamera(null, 0); frame = null; }

    /** Fills the whole view instead of keeping the frame's aspect ratio. */
    public void setFullScreen() { fullScreen = true; postInvalidate(); }

    public void setMaxZoom(float zoom) { }

    public PlayMode getPlayMode() { return playMode; }
    public void setPlayMode(PlayMode mode) { playMode = mode; }
    public VoiceType getVoiceType() { return voiceType; }
    public void setVoiceType(VoiceType type) { voiceType = type; }

    public void setAudioListener(AudioListener listener) {
        if (camera == null) return;
        if (listener == AudioListener.UNMUTE) camera.startListening(channel); else camera.stopListening(channel);
    }

    /** Talking needs two-way voice; one-way voice only listens. */
    public void setAudioTalker(AudioTalker talker) {
        if (camera == null) return;
        if (talker == AudioTalker.TALK && voiceType == VoiceType.TWO_WAY_VOICE) camera.startSpeaking(channel); else camera.stopSpeaking(channel);
    }

    /** The wanted quality is kept; the camera confirms it through the callback once it streams. */
    public void setMonitorVideoQuality(VideoQuality quality) { this.quality = quality; }

    public VideoQuality getMonitorVideoQuality() { return quality; }

    public void registerOnMonitorVideoQualityCallback(OnMonitorVideoQualityCallback c) { qualityCallback = c; }
    public void unRegisterOnMonitorVideoQualityCallback() { qualityCallback = null; }
    public void registerAVChannelRecordStatus(IAVChannelRecordStatus c) { recordStatus = c; }
    public void unRegisterAVChannelRecordStatus() { recordStatus = null; }

    /** Recording needs the stream's video; without frames it reports that there is none. */
    public void startRecord(String path, OnRecordCallback callback) {
        boolean started = frame != null && camera != null && camera.isChannelConnected(channel);
        if (!started && recordStatus != null) recordStatus.onAVChannelRecordStatus(RecordStatus.VIDEO_CODEC_NULL, path, 0);
        if (callback != null) callback.onRecord(started);
    }

    public void stopRecord() { }

    public boolean isRecording() { return false; }

    /** Saves the shown frame; there is none until the camera streams. */
    public void takePhoto(String dir, String fileName) { }

    public void takePhotoUri(String relativePath, String fileName, String appName) { }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (bmp != null && avChannel == channel) { frame = bmp; postInvalidate(); }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = frame;
        if (b == null) return;
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        if (!fullScreen) {
            int h = getWidth() * b.getHeight() / Math.max(1, b.getWidth());
            dst.set(0, (getHeight() - h) / 2, getWidth(), (getHeight() + h) / 2);
        }
        canvas.drawBitmap(b, null, dst, null);
    }
}
