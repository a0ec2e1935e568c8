// Stand-in for the ByteRTC SDK: where a video stream is drawn.
package com.ss.bytertc.engine;

import android.view.View;

import com.ss.bytertc.engine.data.VideoRotation;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View renderView;
    public int renderMode;
    public VideoRotation renderRotation;
}
