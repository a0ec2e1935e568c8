/*
 * Opens the camera once and sets its preview size to the supported size whose pixel count is
 * closest to the screen's. getCamera and getCameraResolution only have values after openDriver has
 * succeeded. Repeated calls reuse the camera already open.
 */
package com.selnerel.platform.zbar.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for scanning and picks the preview size nearest the screen.
 * getCameraResolution gives that preview size (x the width, y the height, in the camera's
 * landscape orientation).
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver() throws IOException {
        if (camera != null) {
            return;
        }
        // Camera.open gives the first back camera. A failure to open and a device without one both
        // end in IOException.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        if (camera == null) {
            throw new IOException("No camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        // Height and width are swapped so that a portrait screen is compared in the camera's
        // landscape terms.
        int screenW = context.getResources().getDisplayMetrics().heightPixels;
        int screenH = context.getResources().getDisplayMetrics().widthPixels;
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Only area counts, not shape. For a 1280 x 720 screen, a 1280 x 720 size gives 0
                // and 1920 x 1080 gives 1152000. Longs keep the products from overflowing, and on
                // equal distances the earlier size stays.
                long diff = Math.abs((long) size.width * size.height - (long) screenW * screenH);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            cameraResolution = new Point(best.width, best.height);
        } else {
            // With no size known, the resolution falls back to the swapped screen size, and the
            // camera keeps its parameters.
            cameraResolution = new Point(screenW, screenH);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }
}
