/*
 * Shows a full-screen alert for one Bluetooth device, identified by its MAC. naviToAct posts a
 * notification and starts the alert at most once per entry in the caller's map, marking that entry
 * as shown. The screen shows the device's cached pet and loops a radar rotation with a flashing
 * no-device text. It closes through the confirm button, through the no-warn link (which also turns
 * alerts off for that MAC), or on an EventBus BleStateNotifyEvent with state 3 for the same MAC.
 * Each of these paths stops ringing and vibration and posts the MAC on EventBus, and the back key
 * is swallowed.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.dto.BleAlertBean;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.RingUtil;
import com.selnerel.platform.utils.VibratorUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleAlertAcivity extends BaseActivity {

    private TextView tvTips1;
    private TextView tvTips2;
    private Button btnOK;
    private TextView tvNoTips;
    private ImageView ivLeidaSanxing;
    private TextView tvNoDev;
    private Animation rotate;
    private Animation textAnim;
    /**
     * MAC of the device this alert is for, taken from the mac extra and compared
     * case-insensitively with state events.
     */
    private String mBleMac;
    private CircularImageView iv_alert_pet_logo;
    private TextView tv_pet_name;
    private LinearLayout linear;
    PetInfo mPetInfo;

    public static void naviToAct(Activity activity, String mac, Map<String, BleAlertBean> alert, String title) {
        // Does nothing for a null activity or an empty MAC. The alert map must be non-null, and a
        // MAC that is missing from it or already flagged as shown also returns without any alert.
        if (activity == null || TextUtils.isEmpty(mac)) {
            return;
        }
        if (alert.containsKey(mac)) {
            BleAlertBean alertBean = alert.get(mac);
            if (alertBean.isShow()) {
                return;
            }
            Intent pintet = new Intent(activity, LinyuMainFragmentActy.class);
            // FLAG_CANCEL_CURRENT cancels any matching pending intent with request code 0 and
            // makes a new one, so tapping the notification opens the main activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                    pintet, PendingIntent.FLAG_CANCEL_CURRENT);
            AlertUtil.getInstance().notificationAlert(activity, title, pendingIntent, 0, true);

            Intent intent = new Intent(activity, BleAlertAcivity.class);
            intent.putExtra("mac", mac);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_no);

            // Flagging the bean as shown makes later calls for the same MAC return early until
            // something clears the flag.
            alertBean.setShow(true);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The two animations hand off to each other. When the rotation ends, the no-device text
        // appears and animates; when that ends, the text hides and the rotation restarts,
        // repeating for as long as the activity runs. Both views must already be found here.
        rotate = AnimationUtils.loadAnimation(this, R.anim.ble_alert_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvNoDev.setVisibility(View.VISIBLE);
                tvNoDev.startAnimation(textAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivLeidaSanxing.startAnimation(rotate);

        // textAnim is loaded after rotate has started, but rotate's end listener only reads it
        // once the rotation finishes, by which time it is set.
        textAnim = AnimationUtils.loadAnimation(this, R.anim.ble_alert_text);
        textAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLeidaSanxing.startAnimation(rotate);
                tvNoDev.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initCreate, so the destroyed activity stops receiving state
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理之前的状态等
     *
     * @param savedInstanceState
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_alert);
        mBleMac = getIntent().getStringExtra("mac");
        // Registering here makes onMessageEvent active from creation until the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        tvTips1 = (TextView) findViewById(R.id.tvTips1);
        tvTips2 = (TextView) findViewById(R.id.tvTips2);
        btnOK = (Button) findViewById(R.id.btnOK);
        tvNoTips = (TextView) findViewById(R.id.tvNoTips);
        ivLeidaSanxing = (ImageView) findViewById(R.id.ivLeidaSanxing);
        tvNoDev = (TextView) findViewById(R.id.tvNoDev);
        iv_alert_pet_logo = findViewById(R.id.iv_alert_pet_logo);
        tv_pet_name = findViewById(R.id.tv_pet_name);
        linear = findViewById(R.id.linear);
        setPetToView();
    }

    private void setPetToView() {
        if (!StringUtils.isEmpty(mBleMac)) {
            // The pet comes from BleSetCahe by MAC. With no MAC or no cached pet, the pet row is
            // made INVISIBLE, which keeps its space in the layout.
            mPetInfo = BleSetCahe.getPet(mContext, mBleMac);
        }
        if (mPetInfo != null) {
            linear.setVisibility(View.VISIBLE);
            tv_pet_name.setText(mPetInfo.getName());
            // petType 1 picks the cat default icon and any other value the dog one. That icon is
            // shown directly when there is no portrait URL and is otherwise passed with the URL to
            // ImageLoadUtil.
            int resId = mPetInfo.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
            if (!AppUtils.IsNullString(mPetInfo.getPortrait())) {
                ImageLoadUtil.setImageByUrl(mPetInfo.getPortrait(), iv_alert_pet_logo, resId);
            } else {
                iv_alert_pet_logo.setImageResource(resId);
            }
        } else {
            linear.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 设置语言界面
     */
    @Override
    protected void initLang() {
        tvTips1.setText(LangComm.getString("device_offline_alert1"));
        tvTips2.setText(LangComm.getString("device_offline_alert2"));
        btnOK.setText(LangComm.getString("confirm"));
        tvNoTips.setText(LangComm.getString("no_warn"));
        // setFlags replaces all of the paint's flags with the underline flag alone, so
        // anti-aliasing is turned on again on the next line.
        tvNoTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNoTips.getPaint().setAntiAlias(true);
        tvNoDev.setText(LangComm.getString("device_no_found"));
    }

    @Override
    protected void initListen() {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });

        tvNoTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns alerts off for this MAC through BleAlertBiz and posts EBFragment code 768
                // with the MAC, then closes the same way as the OK button.
                BleAlertBiz.setAlert(BleAlertAcivity.this, mBleMac, false);
                EventBus.getDefault().post(new EBFragment(768, mBleMac));
                myFinish();
            }
        });
    }

    private void myFinish() {
        // Posts the bare MAC string on EventBus for any String subscriber, then finishes and stops
        // RingUtil playback and VibratorUtil vibration.
        EventBus.getDefault().post(mBleMac);
        finish();
        RingUtil.getInstance(mContext).mediaStop();
        VibratorUtil.getInstance(mContext).stopVibra();
        // Slides the alert out upward, the reverse of the slide-in used by naviToAct.
        overridePendingTransition(R.anim.slide_no, R.anim.slide_out_up);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the alert can only close through its two controls or a matching
        // state event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStateNotifyEvent event) {
        // Only state 3 for this alert's MAC, compared ignoring case, closes the alert; events for
        // other devices or other states are ignored.
        if (event.state == 3) {
            String mac = event.address;
            if (mBleMac != null && mBleMac.equalsIgnoreCase(mac)) {
                myFinish();
            }
        }
    }
}
