/*
 * Shows one page of a guide pager: an animated GIF, a title and text that fade in, and a button
 * that leads into the app. The page at position 0 starts playing when it is created, while the
 * other pages show a still first frame. When a switch broadcast names a page's position,
 * showStatus replays the GIF once and schedules the text fade-in after a delay; every other page
 * goes back to the still frame. The button checks login and the gesture-lock setting to choose
 * between the lock screen, the main screen and the login screen.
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
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.GuideInfo;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.activity.LockActivity;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuideFragment extends BaseFragment {
    private TextView tv_next;
    private TextView tv_content;
    private TextView tv_title;
    private GuideInfo mGuideInfo;
    private GifImageView gif_show;
    private ImageView iv_show;
    private int position;
    private MyReceiver mSelectReceiver;
    /**
     * 定时器
     */
    private Timer timer = new Timer();
    /**
     * The pending fade-in task; it is cancelled before a new one is scheduled and when the page is
     * reset, so text from an earlier switch does not appear on a hidden page.
     */
    private TimerTask resultTask;
    // 文字动画延时时间
    private static final long GUIDE_DEPLAY_TIME = 500;

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_guide, null);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGuideInfo = (GuideInfo) bundle.getSerializable("mGuideInfo");
            position = bundle.getInt("position");
        }
        tv_next = (TextView) rootView.findViewById(R.id.tv_next);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        gif_show = (GifImageView) rootView.findViewById(R.id.gif_show);
        iv_show = (ImageView) rootView.findViewById(R.id.iv_show);
        tv_next.setText(LangComm.getString("experienceAtOnce"));
        tv_next.setOnClickListener(nextClickListener);
        if (mGuideInfo != null) {
            /**
             * 显示第一帧图片
             */
            iv_show.setImageResource(mGuideInfo.getFirstImageGifRes());
        }
        // Only the first page starts animated; the others wait for a switch broadcast.
        if (position == 0) {
            showStatus();
        } else {
            initStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver stays registered from the first start until onDestroy, so later starts must
        // not register a second one.
        if (mSelectReceiver == null) {
            registerSelectReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any fade-in still pending for this page.
        timer.cancel();
        if (mSelectReceiver != null) {
            mContext.unregisterReceiver(mSelectReceiver);
        }
    }

    private void registerSelectReceiver() {
        mSelectReceiver = new GuideFragment.MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.splash_guide_switch_success_status");
        mContext.registerReceiver(mSelectReceiver, filter);
    }


    /**
     * 跳转主页面
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是否登陆
            boolean isPass = AppUtils.IsLogin(mContext);
            if (isPass) {
                //  验证手势密码
                if (GustureLockUtils.isOpenLockSwitch(mContext)) {
                    AppLog.Loge("需要验证手势密码");
                    // The lock screen is told that it was opened from the splash flow.
                    Intent intent = new Intent(mContext, LockActivity.class);
                    intent.putExtra("from", "from_splash");
                    startActivity(intent);

                } else {
                    AppLog.Loge("不需要验证手势密码");
                    gotoMainFragmentActivity();
                }
            } else {
                Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
            }
        }
    };

    private void initStatus() {
        // Hides the text and the button and shows the still image in place of the GIF, which is
        // how a page that is not current looks.
        tv_title.setVisibility(View.INVISIBLE);
        tv_content.setVisibility(View.INVISIBLE);
        gif_show.setVisibility(View.GONE);
        tv_next.setVisibility(View.INVISIBLE);
        iv_show.setVisibility(View.VISIBLE);
        if (resultTask != null) {
            resultTask.cancel();
        }
    }

    private void showStatus() {
        tv_title.setVisibility(View.INVISIBLE);
        tv_content.setVisibility(View.INVISIBLE);
        gif_show.setVisibility(View.VISIBLE);
        tv_next.setVisibility(View.INVISIBLE);
        iv_show.setVisibility(View.INVISIBLE);
        // The GIF restarts and the text fade-in is scheduled again each time the page becomes
        // current.
        updateGifUi();
        updateTextUi();
    }

    /**
     * 播放Gif动画（只播放一次）
     */
    private void updateGifUi() {
        try {
            // 使用第三方开源库实现Gif的展示
            if (mGuideInfo != null) {
                gif_show.setImageResource(mGuideInfo.getGifRes());
            }
            // If the view does not hold a GifDrawable, the cast fails and the exception is only
            // printed, so the GIF does not play.
            GifDrawable gifDrawable = (GifDrawable) gif_show
                    .getDrawable();
            // reset starts again from the first frame, and a loop count of 1 stops after one pass.
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置文字并延时显示文字动画
     */
    private void updateTextUi() {
        try {

            if (mGuideInfo != null) {
                tv_title.setText(mGuideInfo.getTextTitle());
                tv_title.setTextColor(mContext.getResources().getColor(mGuideInfo.getTextColorRes()));
                tv_content.setText(mGuideInfo.getTextContent());
                tv_content.setTextColor(mContext.getResources().getColor(mGuideInfo.getTextColorRes()));
            }
            // Only the page at position 2 shows the button, and only after the fade-in.
            if (position == 2) {
                tv_next.setVisibility(View.INVISIBLE);
            }
            if (resultTask != null) {
                resultTask.cancel();
            }
            // The text is hidden first so that the delayed animation starts from invisible.
            tv_title.setVisibility(View.INVISIBLE);
            tv_content.setVisibility(View.INVISIBLE);
            resultTask = new TimerTask() {
                public void run() {
                    // Runs GUIDE_DEPLAY_TIME milliseconds after scheduling, that is 500, and gives
                    // each view's show animation 500 as its duration.
                    AnimationUtils.showAndHiddenAnimation(tv_title, AnimationUtils.AnimationState.STATE_SHOW, 500);
                    AnimationUtils.showAndHiddenAnimation(tv_content, AnimationUtils.AnimationState.STATE_SHOW, 500);
                    if (position == 2) {
                        AnimationUtils.showAndHiddenAnimation(tv_next, AnimationUtils.AnimationState.STATE_SHOW, 500);
                    }
                }
            };
            timer.schedule(resultTask, GUIDE_DEPLAY_TIME);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转app主界面
     */
    private void gotoMainFragmentActivity() {
        Intent it = new Intent(mContext, LinyuMainFragmentActy.class);
        Bundle bundle = new Bundle();
        // The main screen receives loginstate 1 and from 53 in its extras.
        bundle.putInt("loginstate", 1);
        bundle.putInt("from", 53);
        it.putExtras(bundle);
        mContext.startActivity(it);
        getActivity().overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        // The guide's activity is finished after the transition, so pressing back does not return
        // to it.
        getActivity().finish();
    }

    /**
     * 跳转登陆页面
     */
    private void Activity_JumpToLogin(Context mCurrentActivity, int from) {
        User2LoginBiz(mCurrentActivity);
    }

    /**
     * 打开登录页面并关闭当前页面
     */
    private void User2LoginBiz(Context mContext) {
        // Finishing the host activity keeps the guide out of the back stack behind the login
        // screen.
        mContext.startActivity(new Intent(mContext, User3LoginMainActivity.class));
        getActivity().finish();

    }

    /**
     * 接收切换推送，刷新界面
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action or null extras are ignored, and only a success_status of "1" switches
            // pages.
            if (action != null && intent.getExtras() != null && action.equals("com.splash_guide_switch_success_status")) {
                String status = intent.getExtras().getString("success_status");
                int positionSwitch = intent.getExtras().getInt("switchPosition");
                AppLog.Loge("GuideFragment:" + status + "--切换的下标：" + positionSwitch);
                if (status != null && status.equals("1")) {
                    // Each page compares the broadcast index with its own position: the matching
                    // page plays and all others reset, so only one page animates at a time.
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
