/*
 * Guides the user through four pages on putting a device into hotspot mode. It then checks whether
 * the phone's current Wi-Fi name marks it as joined to the device's hotspot. If so, it opens a
 * device-specific connect screen; if not, it sends the user to the system Wi-Fi settings. The
 * connect screen is chosen from the stored "devmode" value. That screen receives the Wi-Fi
 * credentials that arrived in this screen's extras, plus a base-config object fetched from the
 * server in onCreate. When the user returns from settings, the isCanBackOnResume flag makes
 * onResume repeat the check. The connect screen's result is passed back to this screen's own
 * caller.
 */
package com.selnerel.platform.feeder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.NoScrollViewPager;
import com.selnerel.platform.feeder.activity.D07.D07ConnectApActivity;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D806.D2AddDevByApActivity;
import com.selnerel.platform.feeder.activity.F01.F01ConnectApActivity;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F11.F11ConnectApActivity;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * mContext, setCanSwipeFinish and the handler accessor come from BaseFatherAddDevicesActivity;
 * this class overrides getHandler so that accessor yields mHandler.
 */
public class ApNewGuideActivity extends BaseFatherAddDevicesActivity {
    /**
     * Request code for every screen started by JumpToNextActivity, and the only code
     * onActivityResult acts on.
     */
    private static final int REQUEST_CODE_CAMERA_ADD = 100;
    private static final int REQUEST_CODE_OPEN_AP_ONE = 300;

    private ImageButton btn_back;
    /**
     * Holds the four guide pages; iniView calls setNoScroll(false), so the user can swipe as well
     * as use the next and back controls.
     */
    private NoScrollViewPager vp;
    /**
     * The four inflated guide pages, in page order. The list index equals the pager position, and
     * its size (4) bounds the next and back logic.
     */
    private List<View> mViews;
    /**
     * Two alternative header blocks; iniView shows exactly one of them, depending on the "step"
     * extra.
     */
    private View inclu3, inclu4;
    private Button btn_next_step;
    // 第几步
    private int step = 1;

    /**
     * tv_next is hidden when the next button reaches the last page, so on that page the user
     * normally goes forward with btn_next_step.
     */
    private TextView tv_next, title;

    /**
     * Filled from the incoming extras by getAar and forwarded unchanged, under the same keys, by
     * JumpToNextActivity.
     */
    private String strWifiSSID;
    private String strWifiPWD;
    /**
     * Read under the key "kymp"; Bundle.getInt gives 0 when that key is absent.
     */
    private int kymg_model = 0;
    private String strWifiBSSID;

    /**
     * Message code that CheckWifiName posts to handler when the current SSID matches.
     */
    private final int OPT_WIFI_CHECKWIFI_NAME_OK = 101;
    private final int OPT_WIFI_CONNECTIING = 102;
    /**
     * Set to true right before each jump to the connect screen, and to false whenever the user is
     * sent to the Wi-Fi settings instead.
     */
    private boolean bIsStartJumpNext = false;
    /**
     * Set to true only when the user is sent to the system Wi-Fi settings, so onResume repeats the
     * SSID check only on return from there. JumpToNextActivity clears it again, so coming back
     * from the connect screen does not trigger a second jump.
     */
    private boolean isCanBackOnResume = false;
    /**
     * Written by mHandler for message code 1, from the F01-style config request. It stays null
     * until that response arrives, and JumpToNextActivity forwards whatever it holds at that
     * moment.
     */
    private BasicDto mBasicDto;
    /**
     * Written by mHandler for message code 3, from the D07 config request; it is forwarded only
     * when devmode is 24.
     */
    private BasicDto mBasicD07Dto;


    /**
     * Exposes mHandler, not the SSID handler below, to code that asks the base class for this
     * screen's handler.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Runs on the main looper and reacts only to OPT_WIFI_CHECKWIFI_NAME_OK. Posting the jump
     * through it lets onResume finish before the next screen is started.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == OPT_WIFI_CHECKWIFI_NAME_OK) {
                bIsStartJumpNext = true;
                LgqLogPlus.e("实行下一步热点链接");
                JumpToNextActivity();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the main looper. The network callbacks hand results to it through
     * AppUtils.sendMessage: code 1 stores the F01-style DTO, code 3 stores the D07 DTO, and code 2
     * shows msg.obj as a toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    break;
                case 2:
                    String err = String.valueOf(msg.obj);
                    ToastView.centerShow(ApNewGuideActivity.this, err);
                    break;
                case 3:
                    mBasicD07Dto = (BasicDto) msg.obj;
                    break;
            }
        }
    };

    /**
     * viewpager的adapter
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Always 4 once iniView has filled mViews.
         */
        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * The pages stay referenced in mViews, so a page the pager destroys is re-added as the
         * same instance later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));//删除页卡
        }

        /**
         * Returns the page view itself as the key object, which isViewFromObject then matches by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡

            container.addView(mViews.get(position));//添加页卡

            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * The order matters: getAar reads the extras, iniView builds the pages (page 3 depends on
     * devmode), and only then is the server request started. A devmode of 21, 25 or 29 runs the
     * F01-style request, and 24 runs the D07 request. Any other value, including the default 12
     * when nothing is stored, fetches nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ap_guide);
        bIsStartJumpNext = false;

        setCanSwipeFinish(false);

        getAar();

        iniView();
        setClick();

        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo",12);
        LgqLogPlus.e("进入了。。热点11。。。。。"+devMode);
        if (devMode == 21){
            AppLog.Loge("发现当前设备为，喂食器F01。需要获取token等配网基础信息");
            getF01ConfigDataByServer();
        }else if (devMode == 25){
            AppLog.Loge("发现当前设备为，喂食器F01。需要获取token等配网基础信息");
            getF01ConfigDataByServer();
        }else if (devMode == 24){
            AppLog.Loge("发现当前设备为，饮水机D07。需要获取token等配网基础信息");
            getD07ConfigDataByServer();
        }else if (devMode == 29){
            AppLog.Loge("发现当前设备为，饮水机D07。需要获取token等配网基础信息");
            getF01ConfigDataByServer();
        }
    }

    /**
     * Chooses the device string from devmode: 21 gives "F01", 25 gives "F10", 29 gives "F11", and
     * any other value keeps "F01". On failure it logs the error code and shows the default HTTP
     * toast. On success it sends the result to mHandler with code 1.
     */
    private void getF01ConfigDataByServer() {
        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode", "SerInfo",12);
        String Strdevice="F01";
        if (devMode == 21) {
            Strdevice="F01";
        } else if (devMode == 25) {
            Strdevice="F10";
        }else if (devMode == 29) {
            Strdevice="F11";
        }
        String userToken = AppUtils.getUserToken(mContext) ;
        F01Biz.getF01BasicBaseConfig(userToken,Strdevice, new MyNetBack() {
            @Override
            public boolean onFail(int errcode, String msg) {
                int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,devMode,String.format("获取token等配网基础信息失败：%s",errcode));
                HttpToast.ToastDefault(ApNewGuideActivity.this, errcode, msg);

                return false;
            }

            @Override
            public void onSuccess(Object info) {
                int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,devMode,"获取token等配网基础信息成功");
                AppUtils.sendMessage(1, info, mHandler);
            }
        });
    }
    /**
     * Same pattern as the F01-style request, with no device string; on success the result goes to
     * mHandler with code 3, which fills mBasicD07Dto.
     */
    private void getD07ConfigDataByServer() {
        String userToken = AppUtils.getUserToken(mContext) ;
        D07Biz.getD07BasicBaseConfig(userToken,new MyNetBack() {
            @Override
            public boolean onFail(int errcode, String msg) {
                int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,devMode,String.format("获取token等配网基础信息失败：%s",errcode));
                HttpToast.ToastDefault(ApNewGuideActivity.this, errcode, msg);

                return false;
            }

            @Override
            public void onSuccess(Object info) {
                int devMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,devMode,"获取token等配网基础信息成功");
                AppUtils.sendMessage(3, info, mHandler);
            }
        });
    }

    /**
     * On the first resume after onCreate the flag is still false, so no check runs. The check runs
     * only when returning from the Wi-Fi settings opened by one of the buttons.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCanBackOnResume == true) {
            CheckWifiName();
        }
    }

    /**
     * Switches Wi-Fi on if it is off, then reads the current SSID. On a match it posts a message
     * that leads to JumpToNextActivity. With no match it does nothing, and the user stays on this
     * page.
     */
    private void CheckWifiName() {

        if (!((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled())
            ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        String SSIDs = getNetConfListForSSID();

        AppLog.Loge("在onResume方法内，获取的wifI名字：" + SSIDs + "---进行下一步跳转");

        boolean bIsOk = false;

        // A match means the name contains "SELNEREL_" or "DNS_" anywhere, case-sensitive. The same
        // rule appears in the next-button and connect-button handlers, and all three must stay the
        // same.
        if (SSIDs.contains("SELNEREL_") || SSIDs.contains("DNS_"))// 符合规则
        {
            bIsOk = true;
        }

        // Goes through handler rather than calling JumpToNextActivity directly, so the jump runs
        // after the current onResume call has returned.
        if (bIsOk) {
            Message message = handler.obtainMessage();
            message.what = OPT_WIFI_CHECKWIFI_NAME_OK;
            handler.sendMessage(message);
        }

    }

    // 获取参数
    private void getAar() {
        // Without extras, finish() is requested, but the method still runs to the end and the four
        // fields keep null or 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            kymg_model = bundle.getInt("kymp");
            strWifiBSSID = bundle.getString("bssid");
        }else {
            finish();
        }

        AppLog.Loge("ApNewGuideActivity页面--ssid:"+strWifiSSID+"--bssid:"+strWifiBSSID);
    }

    /**
     * Builds the header, the buttons and the four pager pages. btn_next_step gets the connect
     * listener, and tv_next only moves between pages.
     */
    private void iniView() {
        mViews = new ArrayList<View>();
        vp = findViewById(R.id.guide_vp);
        vp.setNoScroll(false);
        btn_back = findViewById(R.id.btn_back);
        tv_next = findViewById(R.id.tv_guie_next);
        tv_next.setText(LangComm.getString("next"));
        btn_next_step = findViewById(R.id.btn_next_step);
        btn_next_step.setText(LangComm.getString("entry_setting"));
        btn_next_step.setOnClickListener(gotoConnectAPClickListener);
        title = findViewById(R.id.tv_title);
        title.setText(LangComm.getString("ap_title"));

        // 获取Intent中的值
        step = getIntent().getIntExtra("step", 1);

        inclu3 = findViewById(R.id.includ_3);
        inclu4 = findViewById(R.id.includ_4);

        // A step of 1, or no "step" extra, shows includ_3; any other value, such as 2 or 5, shows
        // includ_4.
        if (step == 1) {
            inclu3.setVisibility(View.VISIBLE);

            inclu4.setVisibility(View.GONE);
        } else if (step == 2) {
            inclu3.setVisibility(View.GONE);
            inclu4.setVisibility(View.VISIBLE);
        } else {
            inclu3.setVisibility(View.GONE);
            inclu4.setVisibility(View.VISIBLE);
        }

        // All four pages come from the same layout, with no parent view. getView then gives each
        // page its own text, image and highlighted dot.
        View view_one = LayoutInflater.from(this).inflate(R.layout.lay_new_guide_vp, null);
        View view_two = LayoutInflater.from(this).inflate(R.layout.lay_new_guide_vp, null);
        View view_three = LayoutInflater.from(this).inflate(R.layout.lay_new_guide_vp, null);
        View view_four = LayoutInflater.from(this).inflate(R.layout.lay_new_guide_vp, null);

        mViews.add(view_one);
        mViews.add(view_two);
        mViews.add(view_three);
        mViews.add(view_four);

        getView(view_one, 1);
        getView(view_two, 2);
        getView(view_three, 3);
        getView(view_four, 4);

        // The adapter is set only after every page has been filled, so the pager never shows an
        // empty page.
        MyPagerAdapter adapter = new MyPagerAdapter();
        vp.setAdapter(adapter);

    }

    /**
     * Fills one page. The text is prefixed with the page number, the dot matching the page is
     * orange and the other three are gray. The image is the "zh" variant when the app language is
     * "zh", and the English variant for any other language.
     */
    private void getView(View view_one, int ViewNum) {
        TextView tv = view_one.findViewById(R.id.lay_guide_tv);
        GifImageView img = view_one.findViewById(R.id.lay_guide_iv);
        View view1 = view_one.findViewById(R.id.view_1);
        View view2 = view_one.findViewById(R.id.view_2);
        View view3 = view_one.findViewById(R.id.view_3);
        View view4 = view_one.findViewById(R.id.view_4);

        if (ViewNum == 1) {
            tv.setText("1." + LangComm.getString("ap_one"));
            view1.setBackgroundResource(R.drawable.oval_orange);
            view2.setBackgroundResource(R.drawable.oval_gray);
            view3.setBackgroundResource(R.drawable.oval_gray);
            view4.setBackgroundResource(R.drawable.oval_gray);
            if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                img.setImageResource(R.drawable.guide_one);
            }else {
                img.setImageResource(R.drawable.guide_en_one);
            }
        }
        if (ViewNum == 2) {
            tv.setText("2." + LangComm.getString("ap_two"));
            view1.setBackgroundResource(R.drawable.oval_gray);
            view2.setBackgroundResource(R.drawable.oval_orange);
            view3.setBackgroundResource(R.drawable.oval_gray);
            view4.setBackgroundResource(R.drawable.oval_gray);
            if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                img.setImageResource(R.drawable.guide_two);
            }else {
                img.setImageResource(R.drawable.guide_en_two);
            }
        }
        if (ViewNum == 3) {
            // Page 3 differs by devmode: 21, 25 and 24 each have their own text and image, and
            // every other value, including 29, gets the generic page.
            int devMode = SharedPreferUtil.getIntVal(this, "devmode","SerInfo",12);
            if (devMode == 21) {
                tv.setText("3." + LangComm.getString("ap_three_f01a"));
                if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                    img.setImageResource(R.drawable.guide_three_f01);
                }else {
                    img.setImageResource(R.drawable.guide_en_three_f01);
                }
            }else if(devMode == 25) {
                tv.setText("3." + LangComm.getString("ap_three_f10"));
                if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                    img.setImageResource(R.drawable.guide_three_f10);
                }else {
                    img.setImageResource(R.drawable.guide_en_three_f10);
                }
            } else if(devMode == 24) {
                tv.setText("3." + LangComm.getString("ap_three_d07"));
                if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                    img.setImageResource(R.drawable.guide_three_d07);
                }else {
                    img.setImageResource(R.drawable.guide_en_three_d07);
                }
            } else {
                tv.setText("3." + LangComm.getString("ap_three"));
                if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                    img.setImageResource(R.drawable.guide_three);
                }else {
                    img.setImageResource(R.drawable.guide_en_three);
                }
            }

            view1.setBackgroundResource(R.drawable.oval_gray);
            view2.setBackgroundResource(R.drawable.oval_gray);
            view3.setBackgroundResource(R.drawable.oval_orange);
            view4.setBackgroundResource(R.drawable.oval_gray);
        }
        if (ViewNum == 4) {
            tv.setText("4." + LangComm.getString("ap_four"));
            view1.setBackgroundResource(R.drawable.oval_gray);
            view2.setBackgroundResource(R.drawable.oval_gray);
            view3.setBackgroundResource(R.drawable.oval_gray);
            view4.setBackgroundResource(R.drawable.oval_orange);
            if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                img.setImageResource(R.drawable.guide_four);
            }else {
                img.setImageResource(R.drawable.guide_en_four);
            }
        }
    }

    /**
     * 设置消息点击
     */
    private void setClick() {
        // Both back paths, this button and the hardware back key in onKeyDown, go through
        // backClick, so they behave the same way.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });

        // Example with 4 pages: on page 2, next becomes 3, which equals size minus 1, so tv_next
        // is hidden and the pager moves to page 3. If the user has swiped to page 3, tv_next is
        // still visible; pressing it makes next 4. That is greater than 3, so next returns to 3
        // and the SSID check runs, as in the connect button.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_num = vp.getCurrentItem();
                next = current_num + 1;
                if (next == mViews.size() - 1) {
                    tv_next.setVisibility(View.GONE);
                } else {
                    tv_next.setVisibility(View.VISIBLE);
                }
                if (next > mViews.size() - 1) {
                    next--;
                    String SSIDs = getNetConfListForSSID();

                    boolean bIsOk = false;

                    // Same prefix rule as CheckWifiName and the connect button.
                    if (SSIDs.contains("SELNEREL_") || SSIDs.contains("DNS_"))// 符合规则
                    {
                        bIsOk = true;
                    }

                    if (bIsOk) {
                        bIsStartJumpNext = true;
                        JumpToNextActivity();
                    } else {
                        bIsStartJumpNext = false;
                        // Set before the settings screen opens, so that onResume repeats the check
                        // when the user comes back.
                        isCanBackOnResume = true;
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }

                } else {
                    vp.setCurrentItem(next);
                }
            }
        });
    }

    /**
     * Steps the pager back one page, or closes the screen when already on page 0. Example: on page
     * 2, next becomes 1 and page 1 is shown. After the step, next is at most 2 (size minus 2), so
     * tv_next always ends up visible.
     */
    private void backClick() {
        next = vp.getCurrentItem();
        if (next != 0) {
            next--;
            vp.setCurrentItem(next);
        } else {
            finish();
        }
        if (next == mViews.size() - 1) {
            tv_next.setVisibility(View.GONE);
        } else {
            tv_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index of the page shown, set by the next and back handlers. backClick first reads it from
     * vp.getCurrentItem(), so swiping is taken into account, and it starts at 0 so back on the
     * first page closes the screen.
     */
    private int next = 0;

    /**
     * The back key is consumed and routed to backClick, so it moves through the pages before it
     * closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the resume flag first, so returning from the connect screen does not re-run the SSID
     * check. It then forwards the four Wi-Fi values under the keys they arrived with.
     */
    private void JumpToNextActivity() {
        isCanBackOnResume = false;

        Bundle bundle = new Bundle();
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putInt("kymp", kymg_model);
        bundle.putString("bssid", strWifiBSSID);

        final Intent intent = new Intent();
        intent.putExtras(bundle);
        // Target by devmode: 16 or 17 goes to D2AddDevByApActivity without a DTO; 21 and 25 go to
        // F01ConnectApActivity and 29 to F11ConnectApActivity, each with mBasicDto. Any other
        // value goes to LyAddDevByManualApProActivity.
        if (SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12)==16||SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12)==17) {
            intent.setClass(ApNewGuideActivity.this, D2AddDevByApActivity.class);
        }else {
            if (SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12)==21) {
                intent.putExtra("mBasicDto",mBasicDto);
                intent.setClass(ApNewGuideActivity.this, F01ConnectApActivity.class);
            }else if (SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12)==25) {
                intent.putExtra("mBasicDto",mBasicDto);
                intent.setClass(ApNewGuideActivity.this, F01ConnectApActivity.class);
            } else if(SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12)==24) {
                // The D07 screen receives mBasicD07Dto under the same extra name, "mBasicDto",
                // that the other screens use.
                intent.putExtra("mBasicDto",mBasicD07Dto);
                intent.setClass(ApNewGuideActivity.this, D07ConnectApActivity.class);
            } else if(SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12)==29) {
                intent.putExtra("mBasicDto",mBasicDto);
                intent.setClass(ApNewGuideActivity.this, F11ConnectApActivity.class);
            } else {
                intent.setClass(ApNewGuideActivity.this, LyAddDevByManualApProActivity.class);
            }

        }

        // Started for a result, so onActivityResult can pass the outcome on to this screen's
        // caller.
        startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);
    }

    /**
     * Acts only on request code 100, and only when the returned extras hold "from" equal to 1003
     * (52 is used when the key is absent). RESULT_OK passes the extras on through
     * TruckDataByApAdd, and RESULT_CANCELED goes through quit(false). Any other combination leaves
     * this screen open on its current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && !data.equals("")) {

            switch (requestCode) {
                case REQUEST_CODE_CAMERA_ADD: {

                    switch (data.getExtras().getInt("from",52)) {
                        case 1003:
                            switch (resultCode) {
                                case RESULT_OK:
                                    TruckDataByApAdd(data.getExtras());
                                    break;
                                case RESULT_CANCELED:
                                    quit(false, data.getExtras());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                }

                default:break;
            }
        }
    }

    /**
     * Always finishes with RESULT_CANCELED; isOK selects only the "from" marker, 1002 if true and
     * 1003 if false. isRestart is copied from bd and is false when absent. Example: the child
     * cancels with isRestart true, so this screen returns from 1003 with isRestart true.
     */
    public void quit(boolean isOK, Bundle bd) {
        boolean isRestart = bd.getBoolean("isRestart");
        Bundle bundle = new Bundle();
        if (isOK) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", isRestart);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", isRestart);
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * Returns the child screen's extras unchanged with RESULT_OK. overridePendingTransition comes
     * right after finish() so the given animations are used for this close.
     */
    private void TruckDataByApAdd(Bundle bd) {
        Intent intent = new Intent();
        intent.putExtras(bd);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    /**
     * The work runs in onNoDoubleClick from NoDoubleClickListener. A matching SSID jumps to the
     * connect screen; otherwise the user goes to the Wi-Fi settings with the resume flag set.
     */
    View.OnClickListener gotoConnectAPClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            String SSIDs = getNetConfListForSSID();

            LgqLogPlus.e("ssid==== "+SSIDs);
            boolean bIsOk = false;

            // Same prefix rule as CheckWifiName and the last-page branch of tv_next.
            if (SSIDs.contains("SELNEREL_") || SSIDs.contains("DNS_"))// 符合规则
            {
                bIsOk = true;
            }

            if (bIsOk) {
                bIsStartJumpNext = true;
                JumpToNextActivity();
            } else {
                bIsStartJumpNext = false;
                /****************从点“进入连接页面”按钮跳转设置后返回此页面的，改为真返回标识*****************/
                isCanBackOnResume = true;
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }
    };

    /**
     * Reads the SSID from the current connection info. If that is empty, it looks up the
     * configured network whose id equals the connection's network id. Android reports SSIDs
     * wrapped in double quotes when they decode as text; those quotes are stripped before
     * returning. When no name can be read the result is "", which matches neither prefix.
     */
    private String getNetConfListForSSID() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();

            if (!AppUtils.IsNullString(info.getSSID())) {
                ssid = info.getSSID();

                AppLog.Loge("---直接获取ssid:" + ssid);
            } else {
                int nNetWorkNum = info.getNetworkId();

                List<WifiConfiguration> networkList = wifiManager.getConfiguredNetworks();
                // Returns "" at once when the list is null; the quote stripping is then not
                // needed.
                if (networkList == null) {
                    return ssid;
                }

                // There is no break, so if several entries share the id, the last one in the list
                // wins.
                for (WifiConfiguration configuration : networkList) {

                    if (configuration.networkId == nNetWorkNum) {
                        ssid = configuration.SSID;

                        AppLog.Loge("---间接获取ssid：" + ssid);
                    }
                }
            }
        }
        // 去掉SSID两侧的引号
        if (ssid != null && ssid.startsWith("\"")) {
            // Example: "\"SELNEREL_A1\"" becomes SELNEREL_A1. Each end is trimmed on its own, so a
            // lone leading quote is also removed.
            ssid = ssid.substring(1);
        }
        if (ssid != null && ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }

        return ssid;
    }

}
