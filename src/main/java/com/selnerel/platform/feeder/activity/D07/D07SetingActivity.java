/*
 * Shows the settings screen for one D07 device and routes the user to its sub-screens. A caller
 * opens it with naviActForResult and a device code. That code is used to find the DeviceInfo in
 * AppContext1.DeviceList and the details in DataCenterD07. The screen closes at once if no device
 * matches. onResume redraws the device name, the pet avatar and the water-volume label from
 * freshly read details. EventBus pushes of type 2357 update that same label while the screen is
 * open. Row clicks, limited to one per second, start sub-screens. Some results from the
 * device-management screen send the user back to the main activity. The EventBus registration made
 * in initCreate is undone in onDestroy.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.bean.PushWaterBean;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.activity.WebViewD07CleanRemindActivity;
import com.selnerel.platform.feeder.activity.WebViewD07HelpFeedBackActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class D07SetingActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Request code passed to D07ManageActivity; onActivityResult matches it together with result
     * 602 or RESULT_UNBIND.
     */
    private static final int REQUEST_DEV_MANAGE = 300;//设备管理界面请求码

    /**
     * Result handed back to this screen's caller when the guide row is tapped, just before the
     * screen finishes.
     */
    public static final int RESULT_GUIDE = 601;//导览操作
    /**
     * Result code from the device-management screen that onActivityResult treats as an unbind.
     */
    public static final int RESULT_UNBIND = 603;//解绑

    /**
     * With RESULT_OK, onActivityResult handles this request code the same way as an unbind.
     */
    private static final int REQUEST_UNBIND = 303;//解绑


    /**
     * Looked up once in initCreate; when null the screen finishes, and onResume and
     * dealWithPermission skip all their work.
     */
    private DeviceInfo mDevice;
    private String mDevCode;
    private boolean hasPet = false;


    private LinearLayout ll_devManage;
    private ImageView iv_pet_avatar;
    private TextView tv_devName;
    private TextView tv_devNameLabel;
    private LinearLayout ll_waterVolume;

    private TextView tv_waterVolume;
    private TextView tv_waterVolume_num;

    private LinearLayout ll_light_setting;
    private TextView tv_light_setting;


    private LinearLayout ll_guide;
    private TextView tv_guide;

    private LinearLayout ll_filter_record;
    private TextView tv_filter_record;

    private LinearLayout ll_clean_remind;
    private TextView tv_clean_remind;

    private LinearLayout ll_help_feedback;
    private TextView tv_help_feedback;

    private LinearLayout ll_accredit;
    private TextView tv_accredit;

    /**
     * Minimum gap in milliseconds between two handled row clicks; it is shared by every row.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first click always passes the check because the current time is far
     * above 1000.
     */
    private long lastClickTime = 0;

    /**
     * Re-read in onResume; when null, the filter, water-volume and light rows do nothing on click.
     */
    private D07DetailsBean mD07Details;

    /**
     * Stores the device code under "devCode", the key initCreate reads back; the caller gets
     * RESULT_CANCELED, RESULT_GUIDE or whatever finish leaves.
     */
    public static void naviActForResult(Activity act , int reqCode , String devCode)
    {
        Intent in = new Intent(act , D07SetingActivity.class);
        in.putExtra("devCode" , devCode);
        act.startActivityForResult(in , reqCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.ly_acty_d07set);
        // 注册EventBus接收数据
        regEventBus();

        // All later lookups key on this code, so a missing extra leaves mDevCode null for both
        // stores.
        mDevCode = getIntent().getStringExtra("devCode");
        mD07Details = DataCenterD07.getInforByCode(mDevCode);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode , AppContext1.DeviceList);

        LgqLogPlus.e("D07设置界面,mDevCode为："+MyByteUtil.parseObjToJsonStr(mDevice));
        // No matching device in the main list means there is nothing to configure, so the screen
        // closes.
        if (mDevice == null)
        {
            finish();
        }
    }

    @Override
    protected void initViews()
    {

        ll_devManage = (LinearLayout) getView(R.id.ll_devManage);
        iv_pet_avatar = (ImageView) getView(R.id.iv_pet_avatar);
        tv_devName = (TextView) getView(R.id.tv_devName);
        tv_devNameLabel = (TextView) getView(R.id.tv_devNameLabel);

        ll_waterVolume = (LinearLayout) getView(R.id.ll_waterVolume);
        tv_waterVolume = (TextView) getView(R.id.tv_waterVolume);
        tv_waterVolume_num = (TextView) getView(R.id.tv_waterVolume_num);


        ll_light_setting = (LinearLayout) getView(R.id.ll_light_setting);
        tv_light_setting = (TextView) getView(R.id.tv_light_setting);

        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);


        // These two views are found with findViewById directly instead of the getView helper used
        // for the other rows.
        ll_filter_record = (LinearLayout) findViewById(R.id.ll_filter_record);
        tv_filter_record =(TextView) findViewById(R.id.tv_filter_record);


        ll_clean_remind = (LinearLayout) getView(R.id.ll_clean_remind);
        tv_clean_remind = (TextView) getView(R.id.tv_clean_remind);


        ll_help_feedback = (LinearLayout) getView(R.id.ll_help_feedback);
        tv_help_feedback = (TextView) getView(R.id.tv_help_feedback);


        ll_accredit = (LinearLayout) getView(R.id.ll_accredit);
        tv_accredit = (TextView) getView(R.id.tv_accredit);
    }

    @Override
    protected void initLang()
    {

        // Every label comes from LangComm by key, so its text follows the app language rather than
        // the layout.
        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));

        // tvTextTitle and btnTitleBack are title-bar views supplied by BaseActivity.
        tvTextTitle.setText(LangComm.getString("setting"));

        tv_waterVolume.setText(LangComm.getString("waterVolume"));//流水量

        tv_light_setting.setText(LangComm.getString("led_setting"));//灯光设置

        tv_guide.setText(LangComm.getString("operate_guide"));//导览

        tv_accredit.setText(LangComm.getString("dev_accredit"));//授权

        tv_filter_record.setText(LangComm.getString("filterRecord"));//滤芯记录

        tv_clean_remind.setText(LangComm.getString("cleanRemind"));//清洗提醒

        tv_help_feedback.setText(LangComm.getString("helpFeedBack"));//帮助反馈

    }

    @Override
    protected void initListen()
    {
        // The back arrow and the hardware back key both go through finishAct, so the caller sees
        // the same result either way.
        btnTitleBack.setOnClickListener(backClickListener);
        ll_devManage.setOnClickListener(this);
        ll_waterVolume.setOnClickListener(this);
        ll_light_setting.setOnClickListener(this);

        ll_guide.setOnClickListener(this);
        ll_accredit.setOnClickListener(this);
        ll_filter_record.setOnClickListener(this);
        ll_clean_remind.setOnClickListener(this);
        ll_help_feedback.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // Shows or hides the authorisation row from the owner flag of the device found in
        // initCreate.
        dealWithPermission();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs each time the screen returns to the front, so edits made in sub-screens show up
        // here.
        if (mDevice != null)
        {
            tv_devName.setText(mDevice.getNickName());


            // Read again rather than reusing the copy from initCreate, because the stored details
            // may have changed meanwhile.
            mD07Details = DataCenterD07.getInforByCode(mDevCode);
            if (mD07Details != null)
            {

                PetInfo pet = mD07Details.getPet();
                if (pet != null)
                {
                    //有宠物
                    int resId ;
                    // Pet type 1 gets the cat placeholder and any other type gets the dog one. The
                    // placeholder is used while the portrait URL loads, or alone when there is no
                    // portrait.
                    if (pet.getPetType() == 1)
                    {
                        resId = R.drawable.icon_cat_defult;
                    } else
                    {
                        resId = R.drawable.icon_dog_defult;
                    }
                    if (!AppUtils.IsNullString(pet.getPortrait()))
                    {
                        ImageLoadUtil.setImageByUrl(pet.getPortrait(), iv_pet_avatar, resId);
                    } else
                    {
                        iv_pet_avatar.setImageResource(resId);//有宠物，没头像
                    }
                } else
                {
                    //没宠物
                    iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                }



                // Maps level 3 to high, 2 to centre and 1 to low; any other value, for example 0,
                // clears the label to an empty string.
                int waterV = mD07Details.getWaterVolume();
                if (waterV == 3)
                {
                    tv_waterVolume_num.setText(LangComm.getString("waterVolumeHigh"));
                } else if (waterV == 2)
                {
                    tv_waterVolume_num.setText(LangComm.getString("waterVolumeCenter"));
                } else if (waterV == 1)
                {
                    tv_waterVolume_num.setText(LangComm.getString("waterVolumeLow"));
                } else
                {
                    tv_waterVolume_num.setText("");
                }

            }

        }
    }

    /*分清是授权用户还是主用户，只有主用户显示授权管理*/
    private void dealWithPermission()
    {
        if (mDevice != null)
        {
            // Only a flag of exactly 1 shows the authorisation row; 0 or any other value hides it.
            int isOwner = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1)
            {
                ll_accredit.setVisibility(View.VISIBLE);
            } else
            {
                ll_accredit.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Always reports RESULT_CANCELED with an empty intent, then plays the slide-out-to-the-right
     * animation.
     */
    private void finishAct()
    {
        Intent in = new Intent();
        setResult(Activity.RESULT_CANCELED, in);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles only the first back-key event. Repeats from a held key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All three branches do the same thing: start LinyuMainFragmentActy and clear the saved
        // activity stack.
        if (requestCode == REQUEST_UNBIND && resultCode == RESULT_OK)
        {
            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (requestCode == REQUEST_DEV_MANAGE
                && resultCode == 602)
        {
            AppLog.Loge("取消授权");
            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (requestCode == REQUEST_DEV_MANAGE
                && resultCode == RESULT_UNBIND)
        {
            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        }
    }

    @Override
    public void onClick(View v)
    {
        // The throttle compares wall-clock times. For example, a click at 5000 ms after one at
        // 4500 ms gives 500, which is not above 1000, so it is ignored and lastClickTime stays
        // 4500.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME)
        {
            lastClickTime = currentTime;

            // The device is looked up again on every handled click instead of reusing mDevice.
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode , AppContext1.DeviceList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mDeviceInfo" , deviceInfo);
            switch (v.getId())
            {
                case R.id.ll_filter_record://滤芯记录
                    if (mD07Details != null)
                    {
                        Intent in =new Intent(mContext,D07FilterRecodeActivity.class);
                        in.putExtra("mDevCode",mDevCode);
                        startActivity(in);
                    }
                    break;
                case R.id.ll_devManage:
                    AppDataPointUtils.saveOnePoint(1 , "moreInfo");
                    AppLog.Loge("点击设备管理");
                    // Started for a result so that onActivityResult can react to unbinding or a
                    // cancelled authorisation.
                    D07ManageActivity.naviToActResult(this , REQUEST_DEV_MANAGE , mDevCode);
                    break;
                case R.id.ll_accredit:
                    AppDataPointUtils.saveOnePoint(1 , "Authorize");
                    AppLog.Loge("授权管理");
                    gotoAccredit();
                    break;
                case R.id.ll_waterVolume://进入流水量操作界面
                    if (mD07Details != null)
                    {
                        Intent in =new Intent(mContext,D07WaterVolumeActivity.class);
                        in.putExtra("mDevCode",mDevCode);
                         startActivity(in);
                    }
                    break;
                case R.id.ll_light_setting:
                    AppDataPointUtils.saveOnePoint(1 , "lightSet");
                    if (mD07Details != null)
                    {
                        Intent in =new Intent(mContext,D07LightCtrlActivity.class);
                        in.putExtra("mDevCode",mDevCode);
                        startActivity(in);
                    }
                    break;
                case R.id.ll_guide:
                    AppDataPointUtils.saveOnePoint(1 , "guide");
                    // Unlike finishAct, this returns RESULT_GUIDE to the caller and plays no
                    // custom exit animation.
                    setResult(RESULT_GUIDE);
                    finish();
                    break;

                case R.id.ll_clean_remind://进入清洗提醒
                    // Opens a web page for cleaning reminders, passing a localised title, a URL
                    // built by AppUtils and the device code.
                    Intent clean =new Intent(mContext, WebViewD07CleanRemindActivity.class);
                    clean.putExtra("title",LangComm.getString("cleanRemind"));
                    clean.putExtra("html", AppUtils.getD07CleanRemindUrlStr(mContext));
                    clean.putExtra("mDevCode",mDevCode);
                    mContext.startActivity(clean);
                    break;

                case R.id.ll_help_feedback://进入帮助反馈
                    // Same web pattern as the cleaning reminder, but no device code is passed.
                    Intent help =new Intent(mContext, WebViewD07HelpFeedBackActivity.class);
                    help.putExtra("title",LangComm.getString("helpFeedBack"));
                    help.putExtra("html", AppUtils.getD07FeedBackUrlStr(mContext));
                    mContext.startActivity(help);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Exposes the code this screen was opened with, which may be null if the extra was absent.
     */
    public String getDeviceCode()
    {
        return mDevCode;
    }

    /**
     * Opens authorisation management with a plain start, so nothing it returns reaches
     * onActivityResult.
     */
    private void gotoAccredit()
    {
        Intent intent = new Intent();
        intent.putExtra("devCode", mDevCode);
        intent.setClass(this, AccreditManageActivity.class);
        startActivity(intent);
    }

    /**
     * Registers this activity with the default EventBus so that onMessageEvent receives posts;
     * onDestroy removes it.
     */
    @Subscribe
    private void regEventBus()
    {
        // 注册EventBus以接收数据
        EventBus.getDefault().register(this);
    }

    /**
     * 获取到水的流水量推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eb)
    {
        eb.getEvent();
        // Only event type 2357 is handled. Its data is cast to PushWaterBean, and a null payload
        // is ignored.
        if (eb.eventType == 2357)
        {
            //刷新ui。。。
            final PushWaterBean mPushWater = (PushWaterBean)eb.getData();

            LgqLogPlus.e("推送来了。。。。。"+MyByteUtil.parseObjToJsonStr(mPushWater));
            if (mPushWater==null)return;

            // ThreadMode.MAIN already delivers on the main thread, so runOnUiThread runs this
            // block at once.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Uses the same level-to-label mapping as onResume, so a push and a resume
                    // show the same text for the same level.
                    int waterV = mPushWater.getWaterVolume();
                    if (waterV == 3)
                    {
                        tv_waterVolume_num.setText(LangComm.getString("waterVolumeHigh"));
                    } else if (waterV == 2)
                    {
                        tv_waterVolume_num.setText(LangComm.getString("waterVolumeCenter"));
                    } else if (waterV == 1)
                    {
                        tv_waterVolume_num.setText(LangComm.getString("waterVolumeLow"));
                    } else
                    {
                        tv_waterVolume_num.setText("");
                    }
                }
            });

        }
    }

    /**
     * 描述：在Activity/Fragment 销毁时执行
     *
     * @see Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering after super.onDestroy stops further pushes from touching the views of a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }



}
