/*
 * Plays short sounds from a static SoundPool at the media stream's current volume. The pool loads
 * on the first request; that request's loop count and volume wait in the pending fields and the
 * load listener plays them once loading finishes, while later requests play straight from spMap.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.selnerel.platform.R;

import java.util.HashMap;

public class SoundUtils {
    // SoundPool对象
    private static SoundPool sp;
    // 声音池
    private static HashMap<Integer, Integer> spMap;
    // Request made before the sample finished loading
    private static int pendingNumber;
    private static float pendingRatio;
    public static void playSounds(int sound, int number,Context context) {
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // 返回当前AudioManager对象的最大音量值
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 返回当前AudioManager对象的音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Left and right volume are the stream level scaled to 0–1, e.g. 5 of a maximum 15 gives
        // about 0.33.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if(spMap==null){
            pendingNumber = number;
            pendingRatio = volumnRatio;
            // The sound argument of this first call is not stored; the listener plays whichever
            // sample finished loading.
            initSound(context);
            return;
        }
        // Only key 1 is put in spMap, so other sound values find no sample.
        sp.play(spMap.get(sound),// 播放资源ID
                volumnRatio, // 左声道音量
                volumnRatio, // 右声道音量
                1, // 优先级
                number,// 循环播放次数
                1  // 回放速度，该值在0.5-2.0之间；1为正常速度
        );
    }

    private static void initSound(Context context) {
        // At most one stream plays at a time.
        sp = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    soundPool.play(sampleId, pendingRatio, pendingRatio, 1, pendingNumber, 1);
                }
            }
        });
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(context, R.raw.camera4_wav1, 1));
    }
}
