// Stand-in for the Huawei scan kit: the live camera scanner. There is no camera here, so it shows nothing and reads no code; a picture can still be decoded with ScanUtil.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    public interface OnLightVisibleCallBack extends com.huawei.hms.hmsscankit.OnLightVisibleCallBack { }

    private boolean light;
    private OnResultCallback resultCallback;
    private com.huawei.hms.hmsscankit.OnLightVisibleCallBack lightCallback;

    RemoteView(Context context) { super(context); }

    public void setOnResultCallback(OnResultCallback c) { resultCallback = c; }
    public void setOnLightVisibleCallback(com.huawei.hms.hmsscankit.OnLightVisibleCallBack c) { lightCallback = c; }

    public boolean getLightStatus() { return light; }
    public void switchLight() { light = !light; }

    public void onCreate(Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { resultCallback = null; lightCallback = null; }

    public static class Builder {
        private Context context;

        public Builder setContext(Activity activity) { context = activity; return this; }
        public Builder setBoundingBox(Rect box) { return this; }
        public Builder setContinuouslyScan(boolean continuously) { return this; }
        public Builder setFormat(int format) { return this; }
        public RemoteView build() { return new RemoteView(context); }
    }
}
