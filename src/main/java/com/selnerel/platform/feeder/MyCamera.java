/*
 * A TUTK Camera with a changeable name and a public LastAudioMode; the constructor passes uid,
 * pwd, acc to Camera, so the password comes before the account.
 */
package com.selnerel.platform.feeder;

import com.tutk.IOTC.Camera;

/**
 * 旧版摄像头：带设备名称的TUTK Camera
 */
public class MyCamera extends Camera {

    /** 上次的音频模式（对讲/监听） */
    public int LastAudioMode;
    private String mName;

    public MyCamera(String name, String uid, String acc, String pwd) {
        super(uid, pwd, acc);
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
