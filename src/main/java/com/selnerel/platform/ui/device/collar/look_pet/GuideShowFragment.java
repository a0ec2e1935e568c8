/*
 * Shows one guide page: a title and text from a serialized GuideShowInfo argument, plus either an
 * animated GIF or a static image. The page at position 0 starts on the GIF, and every other page
 * starts on the static image. onStart registers a receiver for guide-switch broadcasts. When a
 * successful switch names this page's position, the page shows and replays its GIF; otherwise it
 * falls back to the static image. The context saved in onAttach is reused to unregister the
 * receiver in onDestroy.
 */
package com.selnerel.platform.ui.device.collar.look_pet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selnerel.platform.R;
import com.selnerel.platform.bean.GuideShowInfo;
import com.selnerel.platform.utils.AppLog;

import pl.droidsonroids.gif.GifImageView;

public class GuideShowFragment extends Fragment {
    private GuideShowInfo mGuideShowInfo;
    private GifImageView gif_show;
    private ImageView iv_show;
    private TextView tv_title;
    private TextView tv_content;
    private Context mContext;
    private MyReceiver mSelectReceiver;
    private int position;

    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that onDestroy unregisters the receiver with the same context used to register
        // it.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_show, null);
        // Must run after inflation, because every view lookup goes through rootView.
        initView();
        return rootView;
    }

    public void initView() {
        Bundle bundle = getArguments();
        // Without arguments, mGuideShowInfo stays null and position stays 0, so no text is set and
        // the page behaves as the first one.
        if (bundle != null) {
            mGuideShowInfo = (GuideShowInfo) bundle.getSerializable("mGuideShowInfo");
            position = bundle.getInt("position");
        }
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_content = rootView.findViewById(R.id.tv_content);
        gif_show = rootView.findViewById(R.id.gif_show);
        iv_show = rootView.findViewById(R.id.iv_show);
        updateTextUi();
        // Only the first page animates at once; the others wait for a switch broadcast that names
        // their position.
        if (position == 0) {
            showStatus();
        } else {
            initStatus();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        registerSelectReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is only set by registerSelectReceiver, so a fragment that never reached
        // onStart skips unregistering.
        if (mSelectReceiver != null) {
            mContext.unregisterReceiver(mSelectReceiver);
        }
    }

    /**
     * 注册引导页切换的广播
     */
    private void registerSelectReceiver() {
        // onStart may run more than once; register only a single receiver
        if (mSelectReceiver != null) {
            return;
        }
        mSelectReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.splash_guide_switch_success_status");
        // From API 26 the overload that takes an export flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(mSelectReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mSelectReceiver, filter);
        }
    }

    /**
     * 初始化展示静态图片
     */
    private void initStatus() {
        gif_show.setVisibility(View.GONE);
        iv_show.setVisibility(View.VISIBLE);
    }

    /**
     * 设置展示gif动图
     */
    private void showStatus() {
        gif_show.setVisibility(View.VISIBLE);
        iv_show.setVisibility(View.GONE);
        // The GIF resource is set again on each call, so every switch to this page restarts the
        // animation.
        updateGifUi();
        updateTextUi();
    }

    private void updateGifUi() {
        try {
            if (mGuideShowInfo != null) {
                gif_show.setImageResource(mGuideShowInfo.getGifRes());
            }
            // A loop count of 1 plays the animation once and then stops.
            GifDrawable gifDrawable = (GifDrawable) gif_show.getDrawable();
            gifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTextUi() {
        if (mGuideShowInfo != null) {
            tv_title.setText(mGuideShowInfo.getTextTitle());
            tv_content.setText(mGuideShowInfo.getTextContent());
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.splash_guide_switch_success_status")) {
                // getInt yields 0 when switchPosition is absent, so such a broadcast targets the
                // first page.
                String success_status = intent.getExtras().getString("success_status");
                int switchPosition = intent.getExtras().getInt("switchPosition");
                AppLog.Loge("GuideFragment:" + success_status + "--切换的下标：" + switchPosition);
                // Example: status "1" with switchPosition 2 makes page 2 show its GIF, and pages 0
                // and 1 show static images; any other status leaves every page unchanged.
                if (success_status != null && success_status.equals("1")) {
                    if (switchPosition == position) {
                        showStatus();
                    } else {
                        initStatus();
                    }
                }
            }
        }
    }
}
