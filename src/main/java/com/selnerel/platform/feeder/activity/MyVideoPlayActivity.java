/*
 * Plays the file named by the "pathFile" extra in a full-screen VideoView on black. Playback
 * pauses when the activity leaves the foreground, and the player is released on destroy.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * 全屏播放一个本地录像文件（extra "pathFile"），播完后停在最后一帧，返回键退出
 */
public class MyVideoPlayActivity extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The content view is set before the path check, so a missing extra finishes over an
        // already built black screen.
        setContentView(root);

        String path = getIntent().getStringExtra("pathFile");
        if (path == null) {
            finish();
            return;
        }
        // The MediaController supplies the on-screen play, pause and seek controls.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.fromFile(new File(path)));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // stopPlayback releases the underlying player before the activity is torn down.
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
