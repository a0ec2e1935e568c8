/*
 * Shows two translation animations on iv_qiuView. btn_move plays a fixed keyframe path, while
 * btn_movePos moves the view through the on-screen positions of seven marker views, iv_pos1 to
 * iv_pos7. Each pair of X and Y ObjectAnimators is built on the first click and reused afterwards.
 * X and Y are started together with equal durations and equal keyframe counts, so their keyframes
 * pair up into points along one path. Back exits with result 0 and a slide-out animation.
 */
package com.selnerel.platform.test.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.BaseFatherActivity;

public class AnimTestActivity extends BaseFatherActivity {
    private TextView tv_title,iv_pos1,iv_pos2,iv_pos3,iv_pos4,iv_pos5,iv_pos6,iv_pos7;
    private ImageButton btn_back;
    private Button btn_move,btn_movePos;
    private ImageView iv_qiuView;
    /**
     * The null check on each X animator also stands for its Y partner, because the two are always
     * created together.
     */
    private ObjectAnimator objectAnimatorX,objectAnimatorY,objectAnimatorPosX,objectAnimatorPosY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_test);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText("平移动画");
        btn_move = (Button) getView(R.id.btn_move);
        btn_movePos = (Button) getView(R.id.btn_movePos);
        iv_qiuView = (ImageView) getView(R.id.iv_qiuView);
        iv_pos1 = (TextView) getView(R.id.iv_pos1);
        iv_pos2 = (TextView) getView(R.id.iv_pos2);
        iv_pos3 = (TextView) getView(R.id.iv_pos3);
        iv_pos4 = (TextView) getView(R.id.iv_pos4);
        iv_pos5 = (TextView) getView(R.id.iv_pos5);
        iv_pos6 = (TextView) getView(R.id.iv_pos6);
        iv_pos7 = (TextView) getView(R.id.iv_pos7);
        btn_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPopsAnimTrans();
            }
        });
        btn_movePos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPopsAnimTransPos();
            }
        });
    }

    private void startPopsAnimTrans() {

        if (objectAnimatorX == null) {
            // 水平方向依次平移到的位置
            objectAnimatorX = ObjectAnimator.ofFloat(iv_qiuView, "translationX", 0, 60, 120, 240);
            objectAnimatorX.setDuration(2000);

            // 垂直方向依次平移到的位置
            objectAnimatorY = ObjectAnimator.ofFloat(iv_qiuView, "translationY", 0, 30, 220, 90);
            objectAnimatorY.setDuration(2000);

        }

        // Reusing a started animator restarts it from its first keyframe.
        objectAnimatorX.start();
        objectAnimatorY.start();

    }
    private void startPopsAnimTransPos() {

        // Positions are measured on the first click, when layout has already placed the views, and
        // later clicks reuse those keyframes.
        if (objectAnimatorPosX == null) {
            int[] location1=getViewLocation(iv_pos1);
            int[] location2=getViewLocation(iv_pos2);
            int[] location3=getViewLocation(iv_pos3);
            int[] location4=getViewLocation(iv_pos4);
            int[] location5=getViewLocation(iv_pos5);
            int[] location6=getViewLocation(iv_pos6);
            int[] location7=getViewLocation(iv_pos7);
            float[] valeusx ={location1[0],location2[0],location3[0],location4[0],location5[0],location6[0],location7[0]};
            float[] valeusy ={location1[1],location2[1],location3[1],location4[1],location5[1],location6[1],location7[1]};
            int[] locationQiu=getViewLocation(iv_qiuView);
            // Subtracting the current translation gives the view's untranslated origin; e.g. a
            // view drawn at x=300 with translationX 100 has base 200, so a marker at x=500 becomes
            // keyframe 300.
            float baseX = locationQiu[0] - iv_qiuView.getTranslationX();
            float baseY = locationQiu[1] - iv_qiuView.getTranslationY();
            // Converts absolute screen coordinates into translation values relative to that
            // origin, so each keyframe puts the ball's top-left corner on the marker's top-left
            // corner.
            for (int i = 0; i < valeusx.length; i++) {
                valeusx[i] -= baseX;
                valeusy[i] -= baseY;
            }
            // 依次平移到各位置视图的屏幕横坐标
            objectAnimatorPosX = ObjectAnimator.ofFloat(iv_qiuView, "translationX", valeusx);
            // Seven keyframes over 8000 ms give six segments of about 1333 ms each.
            objectAnimatorPosX.setDuration(8000);

            // 依次平移到各位置视图的屏幕纵坐标
            objectAnimatorPosY = ObjectAnimator.ofFloat(iv_qiuView, "translationY", valeusy);
            objectAnimatorPosY.setDuration(8000);

        }

        objectAnimatorPosX.start();
        objectAnimatorPosY.start();

    }
    /**
     * Returns the view's top-left corner in screen coordinates as [x, y].
     */
    private  int[] getViewLocation(View view){
        int[] lctArrays = new int[2];
        view.getLocationOnScreen(lctArrays);
        int x = lctArrays[0];
        int y = lctArrays[1];
        return lctArrays;
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();

        }
    };

    /**
     * Same exit as the back key: result 0, finish, then the slide-out animation.
     */
    private void finishAct() {
        //处理返回逻辑
        Intent intent = new Intent();

        setResult(0, intent);
        // 设置结果，并进行传送
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes back here so the exit always uses finishAct's result and animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;//拦截事件传递,从而屏蔽back键。
        }
        return super.onKeyDown(keyCode, event);
    }


}
