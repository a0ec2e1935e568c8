// Stand-in for the TUTK IOTC camera SDK: a view that shows the frames of an attached Camera.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the latest frame received for the attached channel, scaled to the setScreenSize rectangle
 * or else to the whole view; unlike the SDK, this stub's Camera never delivers frames, so the view
 * stays blank.
 */
public class Monitor extends View implements IRegisterIOTCListener {
    private final List<MRegisterMonitiorListener> monitorListeners = new CopyOnWriteArrayList<>();
    private final Rect screen = new Rect();
    private Camera camera;
    private int channel = -1;
    private volatile Bitmap frame;

    public Monitor(Context context) { super(context); }
    public Monitor(Context context, AttributeSet attrs) { super(context, attrs); }

    public void attachCamera(Camera camera, int channel) { attachCamera(camera, channel, 0); }

    public void attachCamera(Camera camera, int channel, int mode) {
        this.camera = camera; this.channel = channel;
        camera.registerIOTCListener(this);
    }

    public void deattachCamera() {
        channel = -1;
        if (camera != null) camera.unregisterIOTCListener(this);
        camera = null;
    }

    public boolean registerMonitor(MRegisterMonitiorListener l) { return !monitorListeners.contains(l) && monitorListeners.add(l); }
    public boolean unregisterMonitor(MRegisterMonitiorListener l) { return monitorListeners.remove(l); }

    public void setMaxZoom(float zoom) { }

    public void setScreenSize(int width, int height) { screen.set(0, 0, width, height); postInvalidate(); }

    public void setScreenSize(int width, int height, int mode) { setScreenSize(width, height); }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (bmp != null && avChannel == channel) { frame = bmp; postInvalidate(); }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = frame;
        if (b != null) canvas.drawBitmap(b, null, screen.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : screen, null);
    }
}
