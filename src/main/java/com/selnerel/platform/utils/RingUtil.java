/*
 * Plays bundled raw sounds by name through one shared MediaPlayer: getRingRaw turns a name into a
 * resource ID by reflection, mediaPlayer releases the current player and starts a new one on that
 * ID, and mediaStop stops and releases it. The single instance keeps the first context it was
 * given and uses it for every later call.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.selnerel.platform.R;

import java.lang.reflect.Field;

public class RingUtil {

    private static RingUtil ringUtil;
    private Context context;
    private RingUtil(Context context){
        this.context = context;
    }
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Creates the instance lazily without locking; a later call with another context still returns
     * the first instance and its first context.
     */
    public static RingUtil getInstance(Context context){
        if(ringUtil == null){
            ringUtil = new RingUtil(context);
        }
        return ringUtil;
    }


    // 根据音乐名找到资源ID

    public int getRingRaw(String rawName) {
        // 通过Java反射机制由R类(自动生成)的属性字段名来得到相关资源ID
        Field[] fields=R.raw.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++){
            if (fields[i].getName().contains(rawName)){
                try {
                    return fields[i].getInt(R.raw.class);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;

    }

    public void mediaPlayer(Context context, String name, boolean looping) {
        try {
            if (context != null && !TextUtils.isEmpty(name)) {
                // The context argument is only checked for null; the package name and data source
                // come from the stored this.context.
                int dingdong = RingUtil.getInstance(context).getRingRaw(name);
                    Uri uri = Uri.parse("android.resource://" + this.context.getPackageName() + "/" + dingdong);
                    // Releases the old player before replacing it, so only one sound plays at a
                    // time. looping repeats the sound.
                    mediaStop();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(this.context, uri);
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(looping);
                    mediaPlayer.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mediaStop() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
