/*
 * Shows a screen of looping Lottie animations plus a feed image that reacts to touch. onCreate
 * looks up the views, then setLottieAnim loads two compositions from assets and starts three
 * looping views. A touch listener on the feed image shares the down coordinates in yDown and
 * xDown: a drag hides and cancels two one-shot animations and prints the offset, and releasing
 * replays both once. Leaving by the back button or back key goes through finishAct, and onDestroy
 * cancels the three looping animations.
 */
package com.selnerel.platform.test.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;

public class LottieAnimTestActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title, tv_ceshi;
    private LottieAnimationView lottie1, lottie2, lottie3, lottie_action, lottie_food;
    private ImageView iv_feed;
    /**
     * Screen-absolute coordinates of the last ACTION_DOWN; each ACTION_MOVE measures its offset
     * from them.
     */
    float yDown = 0f, xDown = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottie_anim);
        setCanSwipeFinish(false);    //取消侧滑返回效果
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);
        tv_title.setText("Lottie动画");

        lottie1 = (LottieAnimationView) getView(R.id.lottie1);
        lottie2 = (LottieAnimationView) getView(R.id.lottie2);
        lottie3 = (LottieAnimationView) getView(R.id.lottie3);
        lottie_action = (LottieAnimationView) getView(R.id.lottie_action);
        lottie_food = (LottieAnimationView) getView(R.id.lottie_food);
        // Must run after the five Lottie views are looked up, because it sets compositions and
        // starts playback on them.
        setLottieAnim();

        tv_ceshi = (TextView) getView(R.id.tv_ceshi);
        iv_feed = (ImageView) getView(R.id.iv_feed);
        tv_ceshi.setText("");
        iv_feed.setOnTouchListener(feedTouchlistener);
    }

    /**
     * Returns true for every event, so the image keeps receiving the MOVE and UP events of the
     * gesture it started.
     */
    View.OnTouchListener feedTouchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:         //手指触摸屏幕
                    AppLog.Loge("---ACTION_DOWN---");
                    // Raw coordinates are relative to the screen, not the view, so the offset is
                    // not affected by the view's own position.
                    yDown = e.getRawY();
                    xDown = e.getRawX();
                    tv_ceshi.setText("");
                    break;

                case MotionEvent.ACTION_MOVE:        //手指在屏幕上滑动
                    AppLog.Loge("---ACTION_MOVE---");
                    float y1 = e.getRawY();  // 获取实时距离屏幕顶部的绝对距离
                    float x1 = e.getRawX();
                    // Casting truncates toward zero: down at (100, 400) and a move to (130.7, 350)
                    // gives deltaX 30 and deltaY -50, shown as "X:30  Y:-50".
                    int deltaY = (int) (y1 - yDown);
                    int deltaX = (int) (x1 - xDown);
                    // While the finger drags, both one-shot animations stay hidden and stopped;
                    // they return only when the gesture ends.
                    lottie_action.setVisibility(View.GONE);
                    lottie_food.setVisibility(View.GONE);
                    lottie_action.cancelAnimation();
                    lottie_food.cancelAnimation();
                    tv_ceshi.setText("X:" + deltaX + "  Y:" + deltaY);
                    break;

                // Besides ACTION_UP this branch also catches ACTION_CANCEL and any other action,
                // and each of them resets both animations to frame 0 and plays them once.
                default:         //手指放开屏幕
                    AppLog.Loge("---ACTION_UP---");
                    tv_ceshi.setText("");
                    lottie_action.setVisibility(View.VISIBLE);
                    lottie_food.setVisibility(View.VISIBLE);
                    lottie_action.setProgress(0f);
                    lottie_action.playAnimation();
                    lottie_action.loop(false);
                    lottie_food.setProgress(0f);
                    lottie_food.playAnimation();
                    lottie_food.loop(false);
                    break;
            }
            return true;
        }
    };

    private void setLottieAnim() {
        // The composition is handed to the view inside the callback, so it may be applied after
        // the playAnimation calls at the end of this method.
        LottieComposition.Factory.fromAssetFileName(this, "bullseye.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie1.setComposition(composition);
            }
        });

        LottieComposition.Factory.fromAssetFileName(this, "heart.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottie2.setComposition(composition);
            }
        });

        lottie1.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animation.getAnimatedFraction(); //Lottie动画当前帧的进度（0~1.0）
            }
        });

        // Logs the start, end and repeat of lottie1; a cancel is not logged.
        lottie1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                AppLog.Loge("lottie1动画开始");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AppLog.Loge("lottie1动画结束");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                AppLog.Loge("lottie1动画重复");
            }
        });

        // Each of the three views is reset to progress 0 and then played in a loop until onDestroy
        // cancels it.
        lottie1.setProgress(0f);
        lottie1.playAnimation();
        lottie1.loop(true);
        lottie2.setProgress(0f);
        lottie2.playAnimation();
        lottie2.loop(true);
        lottie3.setProgress(0f);
        lottie3.playAnimation();
        lottie3.loop(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the three looping views are cancelled here; the action and food animations play
        // once per touch.
        lottie1.cancelAnimation();
        lottie2.cancelAnimation();
        lottie3.cancelAnimation();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finishAct();
        }
    };

    /**
     * Reports RESULT_CANCELED with an empty Intent, then replaces the default exit transition with
     * the push-out animation.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back button; returning true stops the
        // default handling, and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
