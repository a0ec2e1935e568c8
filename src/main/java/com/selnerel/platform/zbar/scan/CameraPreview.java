/*
 * A SurfaceView that drives the camera preview through its own surface callbacks. On creation it
 * attaches the camera to the surface. On each size change it stops and restarts the preview
 * rotated by 90 degrees, with the frame callback and one autofocus request. It never opens or
 * releases the camera itself.
 */
package com.selnerel.platform.zbar.scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's picture in portrait and hands each frame to the preview callback; focusing
 * reports to the focus callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // Stopping first lets the orientation and display be set again when the surface
            // changes.
            camera.stopPreview();
        } catch (Exception ignored) {
            // no preview running yet
        }
        try {
            // 90 degrees turns the landscape camera picture upright on a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Autofocus is requested after startPreview, since the camera only focuses while
            // previewing.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            // Failures are only printed and never reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the activity releases the camera
    }
}
