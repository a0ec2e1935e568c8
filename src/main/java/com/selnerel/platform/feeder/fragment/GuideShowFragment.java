/*
 * Shows one page of a feature guide: a title, text, and a GIF that plays once when its page
 * becomes current. Position 0 starts with the GIF, and the other pages show the still image until
 * a switch broadcast carries their position. Any page the broadcast does not name goes back to the
 * still image. Unlike GuideFragment, it has no delayed text animation and no button.
 */
package com.selnerel.platform.feeder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseFragment;
import com.selnerel.platform.bean.GuideShowInfo;
import com.selnerel.platform.utils.AppLog;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 展示功能指南
 */
public class GuideShowFragment extends BaseFragment {
    private TextView tv_content;
    private TextView tv_title;
    private GuideShowInfo mGuideShowInfo;
    private GifImageView gif_show;
    private ImageView iv_show;
    private int position;
    private MyReceiver mSelectReceiver;

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_guide_show, null);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGuideShowInfo = (GuideShowInfo) bundle.getSerializable("mGuideShowInfo");
            position = bundle.getInt("position");
        }
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        gif_show = (GifImageView) rootView.findViewById(R.id.gif_show);
        iv_show = (ImageView) rootView.findViewById(R.id.iv_show);
        // The text is set once at creation, so pages that are not current already show their title
        // and content.
        updateTextUi();
        if (position == 0) {
            showStatus();
        } else {
            initStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start; registerSelectReceiver returns early once a receiver exists, so
        // it stays registered until onDestroy.
        registerSelectReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSelectReceiver != null) {
            mContext.unregisterReceiver(mSelectReceiver);
        }
    }

    private void registerSelectReceiver() {
        if (mSelectReceiver != null) {
            return;
        }
        mSelectReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.splash_guide_switch_success_status");
        mContext.registerReceiver(mSelectReceiver, filter);
    }

    private void initStatus() {
        // A page that is not current hides the GIF and shows the still image; its text stays
        // visible.
        gif_show.setVisibility(View.GONE);
        iv_show.setVisibility(View.VISIBLE);
    }

    private void showStatus() {
        gif_show.setVisibility(View.VISIBLE);
        iv_show.setVisibility(View.GONE);
        // Restarts the GIF and refreshes the text each time the page becomes current.
        updateGifUi();
        updateTextUi();
    }

    /**
     * 播放Gif动画（只播放一次）
     */
    private void updateGifUi() {
        try {
            // 使用第三方开源库实现Gif的展示
            if (mGuideShowInfo != null) {
                gif_show.setImageResource(mGuideShowInfo.getGifRes());
            }
            // A drawable that is not a GifDrawable makes the cast fail; the exception is printed
            // and the page keeps whatever it already shows.
            GifDrawable gifDrawable = (GifDrawable) gif_show
                    .getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示标题和内容
     */
    private void updateTextUi() {
        if (mGuideShowInfo != null) {
            tv_title.setText(mGuideShowInfo.getTextTitle());
            tv_content.setText(mGuideShowInfo.getTextContent());
        }
    }

    /**
     * 接收切换推送，刷新界面
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.splash_guide_switch_success_status")) {
                String status = intent.getExtras().getString("success_status");
                int positionSwitch = intent.getExtras().getInt("switchPosition");
                AppLog.Loge("GuideFragment:" + status + "--切换的下标：" + positionSwitch);
                // Only a success_status of "1" switches pages: the matching position plays and
                // every other page resets.
                if (status != null && status.equals("1")) {
                    if (positionSwitch == position) {
                        showStatus();
                    } else {
                        initStatus();
                    }
                }
            }
        }
    }


}
