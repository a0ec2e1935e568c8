/*
 * Shows the account tab: a user header, a horizontal strip of the user's pets and rows that open
 * other screens, some of them web pages built from Constant.H5_SERVER. Network results arrive in
 * callbacks that post to mHandler on the main looper, and the handler updates fields and views
 * from there. Each time the fragment is shown, and whenever certain strings arrive on EventBus,
 * the pet list and user info are fetched again. onViewCreated must run first: it binds every view
 * through iniView and fills the display metrics that the scroll handler uses to switch the status
 * bar between its two styles.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.mine.AddfeedbackActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.base.BaseFragment;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.HorizontalListView;
import com.selnerel.platform.feeder.widget.MyScrollView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.healthalert.activity.AcHealthMain;
import com.selnerel.platform.mine.activity.MyQrActivity;
import com.selnerel.platform.mine.activity.SettingActivity;
import com.selnerel.platform.mine.activity.UserInfoActivity;
import com.selnerel.platform.mine.activity.XieXunWebViewActivity;
import com.selnerel.platform.pet.MyPetListActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.PetInfoActivity;
import com.selnerel.platform.pet.activity.PetDogOrCatActivity;
import com.selnerel.platform.pet.adpater.PetListMainShowAdapter;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.ptenotes.activity.AcNotesMain;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.activity.BleTestActivity;
import com.selnerel.platform.test.activity.UdpTestActivity;
import com.selnerel.platform.test.wifi.WifiClientActivity;
import com.selnerel.platform.test.wifi.WifiServerActivity;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class More2Fragment extends BaseFragment {

    /**
     * Request code for the settings screen; onActivityResult matches it and posts an EventBus
     * notice only when settings return RESULT_OK.
     */
    private static final int SETTING_CODE = 30;

    private ImageView iv_user_logo, iv_user_logo_bg, iv_qr_code;

    /**
     * Created in the constructor on the main looper, so results posted from network callbacks on
     * any thread are applied to views on the UI thread.
     */
    Handler mHandler;

    private View panel_userLogo;
    private TextView tv_userId, tv_user_dev_count, tv_bleTest, tv_apTest, tv_udpTest, tv_xieXun;
    private LinearLayout ll_bleTest, ll_apTest, ll_udpTest, ll_xieXun;
    /**
     * Current status bar style, 0 or 1. changeAphla compares against it so the bar is restyled
     * only when the style actually changes, and onResume and onHiddenChanged reapply it unchanged.
     */
    private int stateBarStye = 0;
    private String userNickName = "";
    private String userPic = "";
    private RelativeLayout panel_myPet;
    private TextView tv_myPet;
    private LinearLayout ll_healthNotice, ll_petNotes, ll_problem, ll_product, ll_feedback, ll_setting, ll_store, ll_aiLook;
    private TextView tv_healthNotice, tv_petNotes, tv_store, tv_problem, tv_product, tv_feedback, tv_setting, tv_aiLook;
    private HorizontalListView hlv_petShow;
    private UserLoginInfoBean mUserInfo;
    /**
     * Last pet list handed over by handler message 1. updateUi appends the add-pet placeholder to
     * this same list object, so after a non-empty load it is not empty, and getPetListInfo no
     * longer shows the lone placeholder before fetching.
     */
    private List<PetInfo> mPetInfoList = new ArrayList<>();
    private PetListMainShowAdapter mPetListMainShowAdapter = null;

    /**
     * metric and stateBarHeight are filled in onViewCreated before the scroll listener is
     * attached, so changeAphla can rely on both.
     */
    private DisplayMetrics metric;
    private int stateBarHeight;
    private MyScrollView hzsv_HeadView;
    protected AppProgressDialog mProgressDialog;

    /**
     * Message codes handled below: 1 carries the pet list, 2 carries text for a centred toast, 3
     * carries the logged-in user's info.
     */
    public More2Fragment() {
        setHasOptionsMenu(true);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Unchecked cast: msg.obj is whatever the pet request delivered through
                        // AppUtils.sendMessage. The old list is cleared before the field is
                        // pointed at the new one.
                        List<PetInfo> lmData = (List<PetInfo>) msg.obj;
                        if (mPetInfoList != null) mPetInfoList.clear();
                        mPetInfoList = lmData;
                        updateUi(mPetInfoList);
                        break;

                    case 2:
                        // String.valueOf turns any object, including null, into printable text, so
                        // the toast never receives a null message.
                        ToastView.centerShow(mContext, String.valueOf(msg.obj));
                        break;

                    case 3:
                        mUserInfo = (UserLoginInfoBean) msg.obj;
                        updateUserUi(mUserInfo);
                        break;

                    default:
                        break;
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued pet, toast and user messages so they are not applied after the fragment is
        // destroyed.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed to inflate, so the inflated root is not attached here; the fragment
        // framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine_new, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //布局控件初始化
        iniView(view);


        mProgressDialog = new AppProgressDialog(getActivity());

        metric = new DisplayMetrics();
        // Screen width sets the header size; e.g. a 1080 px wide screen gives a 1080 × 607 header,
        // since 1080 * 9 / 16 = 607 in integer division.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        stateBarHeight = AppUtils.getStateBarHeight(getActivity());
        ViewGroup.LayoutParams lp = panel_userLogo.getLayoutParams();
        lp.height = metric.widthPixels * 9 / 16;
        lp.width = metric.widthPixels;
        panel_userLogo.setLayoutParams(lp);

        // View.setOnScrollChangeListener exists only from API 23. Below that no listener is
        // attached, stateBarStye stays 0, and the bar keeps the style chosen for 0.
        if (Build.VERSION.SDK_INT >= 23) {
            hzsv_HeadView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    // changeAphla ignores both arguments; it reads the header's position on screen
                    // directly.
                    changeAphla(oldScrollY, scrollX);
                }
            });
        }

    }

    //处理顶部状态栏
    private void changeAphla(int scrollY, int scr) {

        // Same header height as set in onViewCreated. With a 607 px header and a 72 px status bar
        // the cut-off is -(607 - 72) = -535: a header top in [-535, 72) selects style 0, and a top
        // below -535 selects style 1.
        int head_dialog_height = metric.widthPixels * 9 / 16;
        int[] location = new int[2];
        panel_userLogo.getLocationInWindow(location);
        // location[1] is the header's top edge in window coordinates; it goes negative as the
        // header scrolls up past the window top.
        int top = location[1];

        // A top at or below stateBarHeight, i.e. the header fully in view, matches neither branch,
        // so the current style is kept.
        if (top < stateBarHeight && top >= -(head_dialog_height - stateBarHeight) && stateBarStye != 0) {
            stateBarStye = 0;
            showMore2BarStatus(stateBarStye);
        }
        if (top < -(head_dialog_height - stateBarHeight) && stateBarStye != 1) {
            stateBarStye = 1;
            showMore2BarStatus(stateBarStye);
        }

    }

    //设置当前fragment界面顶部bar
    private void showMore2BarStatus(int type) {
        // Style 1 uses the app bar colour in light mode. In dark mode both styles use a
        // translucent bar.
        if (type == 1) {
            if (AppUtils.getDarkModeStatus(mContext)) {
                AppUtils.translucentStatusBar(getActivity());
            } else {
                AppUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.app_bar_color));
            }

        } else {
            if (AppUtils.getDarkModeStatus(mContext)) {
                AppUtils.translucentStatusBar(getActivity());
            } else {
                // In light mode style 0 is translucent from API 23 (M). Below that it is a solid
                // black bar, which is the only style those versions show, because stateBarStye
                // never changes there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.translucentStatusBar(getActivity());
                } else {
                    StateAppBar.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.app_bar_black));
                }
            }

        }
    }

    /**
     * Binds every view, sets localised labels from LangComm and attaches click listeners. It must
     * finish before any handler message arrives, since updateUserUi and updateUi touch these
     * fields.
     */
    private void iniView(View view) {
        hzsv_HeadView = view.findViewById(R.id.hzsv_HeadView);
        tv_userId = (TextView) view.findViewById(R.id.tv_userId);
        iv_user_logo = (ImageView) view.findViewById(R.id.iv_user_logo);
        iv_user_logo_bg = (ImageView) view.findViewById(R.id.iv_user_logo_bg);
        // Stays hidden until updateUserUi receives a non-empty picture URL.
        iv_user_logo_bg.setVisibility(View.GONE);
        tv_user_dev_count = (TextView) view.findViewById(R.id.tv_user_dev_count);

        panel_userLogo = view.findViewById(R.id.panel_userLogo);
        panel_userLogo.setOnClickListener(userLogoClickListener);

        panel_myPet = view.findViewById(R.id.panel_myPet);
        tv_myPet = (TextView) view.findViewById(R.id.tv_myPet);
        tv_myPet.setText(LangComm.getString("tv_mypet"));
        panel_myPet.setOnClickListener(myPetClickListener);

        hlv_petShow = (HorizontalListView) view.findViewById(R.id.hlv_petShow);
        // The adapter starts empty; getPetListInfo and updateUi fill it.
        mPetListMainShowAdapter = new PetListMainShowAdapter(mContext);
        hlv_petShow.setOnItemClickListener(petItemClickListener);
        hlv_petShow.setAdapter(mPetListMainShowAdapter);

        ll_healthNotice = (LinearLayout) view.findViewById(R.id.ll_healthNotice);
        tv_healthNotice = (TextView) view.findViewById(R.id.tv_healthNotice);
        tv_healthNotice.setText(LangComm.getString("health_notice"));
        ll_healthNotice.setOnClickListener(healthNoticeClickListener);

        ll_petNotes = (LinearLayout) view.findViewById(R.id.ll_petNotes);
        tv_petNotes = (TextView) view.findViewById(R.id.tv_petNotes);
        tv_petNotes.setText(LangComm.getString("pet_remmber"));
        ll_petNotes.setOnClickListener(petNotesClickListener);

        ll_store = view.findViewById(R.id.ll_store);
        tv_store = view.findViewById(R.id.tv_store);
        tv_store.setText(LangComm.getString("store"));
        ll_store.setOnClickListener(storeClickListener);

        ll_xieXun = view.findViewById(R.id.ll_xieXun);
        tv_xieXun = view.findViewById(R.id.tv_xieXun);
        tv_xieXun.setText(LangComm.getString("xiexun_path"));
        ll_xieXun.setOnClickListener(xieXunClickListener);

        ll_aiLook = view.findViewById(R.id.ll_aiLook);
        tv_aiLook = view.findViewById(R.id.tv_aiLook);
        tv_aiLook.setText(LangComm.getString("ai_recode"));
        ll_aiLook.setOnClickListener(AIClickListener);

        ll_problem = view.findViewById(R.id.ll_problem);
        tv_problem = view.findViewById(R.id.tv_problem);
        tv_problem.setText(LangComm.getString("Common_problems"));
        ll_problem.setOnClickListener(problemClickListener);

        ll_product = view.findViewById(R.id.ll_product);
        tv_product = view.findViewById(R.id.tv_product);
        tv_product.setText(LangComm.getString("product_specifications"));
        ll_product.setOnClickListener(productClickListener);

        ll_feedback = view.findViewById(R.id.ll_feedback);
        tv_feedback = view.findViewById(R.id.tv_feedback);
        tv_feedback.setText(LangComm.getString("feedback"));
        ll_feedback.setOnClickListener(feedbackClickListener);

        ll_setting = view.findViewById(R.id.ll_setting);
        tv_setting = view.findViewById(R.id.tv_setting);
        tv_setting.setText(LangComm.getString("setting"));
        ll_setting.setOnClickListener(settingClickListener);

        ll_bleTest = view.findViewById(R.id.ll_bleTest);
        tv_bleTest = view.findViewById(R.id.tv_bleTest);
        ll_bleTest.setOnClickListener(bleTestClickListener);
        // The BLE, AP and UDP test rows and the scan row start hidden; only the channel check
        // below can reveal them.
        ll_bleTest.setVisibility(View.GONE);

        ll_apTest = view.findViewById(R.id.ll_apTest);
        tv_apTest = view.findViewById(R.id.tv_apTest);
        ll_apTest.setOnClickListener(apTestClickListener);
        ll_apTest.setVisibility(View.GONE);

        ll_udpTest = view.findViewById(R.id.ll_udpTest);
        tv_udpTest = view.findViewById(R.id.tv_udpTest);
        ll_udpTest.setOnClickListener(udpTestClickListener);
        ll_udpTest.setVisibility(View.GONE);

        iv_qr_code = (ImageView) view.findViewById(R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(qr_codeClickListener);

        ll_scanApp = view.findViewById(R.id.ll_scanApp);
        tv_scanApp = view.findViewById(R.id.tv_scanApp);
        ll_scanApp.setVisibility(View.GONE);
        tv_scanApp.setText(LangComm.getString("scan_title"));

        // For the two listed channel names the scan, BLE and UDP rows are shown, while the AP row
        // stays hidden in every case.
        if(ManifestUtil.getChannel(mContext).equals("ceshi")
            || ManifestUtil.getChannel(mContext).equals("production")) {
            ll_scanApp.setVisibility(View.VISIBLE);
            ll_bleTest.setVisibility(View.VISIBLE);
            ll_apTest.setVisibility(View.GONE);
            ll_udpTest.setVisibility(View.VISIBLE);
        }
        // Unlike the other rows, the scan row uses a plain OnClickListener.
        ll_scanApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickscanApp();
            }
        });
    }

    /**
     * Requests the camera permission and opens the scanner only once every requested permission
     * has been granted.
     */
    private void clickscanApp() {
        //扫一扫继续
        String[] strPer = new String[]{
                "android.permission.CAMERA"};
        // Reset on each tap so grants counted in an earlier request do not add up.
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // requestEach emits one Permission per requested name; with one name the scanner
                // opens when the first grant brings the count to 1.
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        toCamera();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }

        });

    }

    private void toCamera() {
        Intent intent = new Intent(mContext, HmsCaptureActivity.class);
        // The extra tells HmsCaptureActivity which flow started the scan.
        intent.putExtra("scan_from", "from_authorized_qr");
        startActivity(intent);
    }

    /**
     * The dialog is created once and reused. Nothing is shown when its inner dialog is null or
     * already showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null)
            mPermissionDialog = new PermissionDialog(getActivity());
        if (mPermissionDialog.mDialog == null || mPermissionDialog.mDialog.isShowing()) {
            return;
        }
        mPermissionDialog.showPermissDialog(LangComm.getString("tips"),
                message, LangComm.getString("confirm"), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers only when a context exists; the subscriber is getDta, and registration is
        // undone in onDestroyView.
        if (mContext != null) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // hiddenView starts true and becomes false only through onHiddenChanged(false), so bar
            // colours are reapplied on resume only after the tab has been shown once.
            if (!hiddenView && mContext != null) {
                if (stateBarStye == 1) {
                    showMore2BarStatus(stateBarStye);
                } else {
                    showMore2BarStatus(stateBarStye);
                }

                // Only devices with a navigation bar get one: dark-mode bars use light icons off
                // and the night colour; otherwise light icons and the day colour.
                if (AppUtils.isSupportNavBar(mContext)) {
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        AppUtils.setLightNavigationBar(((Activity) mContext), false);
                        AppUtils.setNavbarColor(((Activity) mContext), R.color.navbarColor_night);
                    } else {
                        AppUtils.setLightNavigationBar(((Activity) mContext), true);
                        AppUtils.setNavbarColor(((Activity) mContext), R.color.navbarColor);
                    }

                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Tracks whether this tab is hidden; it starts as true.
     */
    private boolean hiddenView = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible, the pet list and user info are requested again, and
        // the status and navigation bar styling is reapplied.
        hiddenView = hidden;
        if (!hidden) {
            getPetListInfo();
            updateUserInfo();
            try {
                if (getActivity() != null) {
                    if (stateBarStye == 1) {
                        showMore2BarStatus(stateBarStye);
                    } else {
                        showMore2BarStatus(stateBarStye);
                    }

                    if (AppUtils.isSupportNavBar(mContext)) {
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            AppUtils.setLightNavigationBar(((Activity) mContext), false);
                            AppUtils.setNavbarColor(((Activity) mContext), R.color.navbarColor_night);
                        } else {
                            AppUtils.setLightNavigationBar(((Activity) mContext), true);
                            AppUtils.setNavbarColor(((Activity) mContext), R.color.navbarColor);
                        }

                    }
                }

            } catch (Exception e) {
            }

        }

    }

    /**
     * Opens the user's QR code screen from the QR icon in the header.
     */
    NoDoubleClickListener qr_codeClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, MyQrActivity.class);
            mContext.startActivity(intent);
        }
    };


    /**
     * Tapping the header opens the user info screen.
     */
    NoDoubleClickListener userLogoClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            mContext.startActivity(intent);
        }
    };

    NoDoubleClickListener myPetClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, MyPetListActivity.class);
            mContext.startActivity(intent);
        }
    };

    NoDoubleItemClickListener petItemClickListener = new NoDoubleItemClickListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击时， 是否是 宠物 ， 否-》 增加宠物，  是->宠物详情
            if (mPetListMainShowAdapter.getList() != null && mPetListMainShowAdapter.getList().size() > 0) {
                PetInfo info = mPetListMainShowAdapter.getList().get(position);
                if (info != null) {
                    // A real pet has a non-empty id other than "0" and opens its detail page. The
                    // placeholder's id "0" opens the add flow with from=add.
                    if (!AppUtils.IsNullString(info.getPetId()) && !info.getPetId().equals("0")) {
                        Intent intent = new Intent(mContext, PetInfoActivity.class);
                        intent.putExtra("petId", info.getPetId());
                        startActivity(intent);
                    } else {
                        //回到 添加页面
                        Intent intent = new Intent(mContext, PetDogOrCatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "add");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    NoDoubleClickListener healthNoticeClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Uses getContext() rather than mContext to build the intent.
            Intent intent = new Intent(getContext(), AcHealthMain.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener storeClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppLog.Loge("点击，跳转示例商城");
            Intent intent = new Intent(mContext, WebViewSelnerelStoreActivity.class);
            // The store page gets its title from LangComm; the URL carries the user token through
            // AppUtils.getSelnerelHomeStoreUrlStr.
            intent.putExtra("title", LangComm.getString("selnerelHomeStore"));
            intent.putExtra("showTitleByNet", true);
            intent.putExtra("canOneStepBack", false);
            intent.putExtra("canSwipeFinish", false);
            intent.putExtra("html", AppUtils.getSelnerelHomeStoreUrlStr(mContext, AppUtils.getUserToken(mContext)));
            mContext.startActivity(intent);
        }
    };

    NoDoubleClickListener petNotesClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, AcNotesMain.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener xieXunClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The skin parameter tells the web page to use the dark or light theme, matching the
            // app's current dark mode.
            String darkMode = (AppUtils.getDarkModeStatus(mContext))?"black":"white";
            Intent intent = new Intent(mContext, XieXunWebViewActivity.class);
            intent.putExtra("title", LangComm.getString("xiexun_path"));
            // Constant.H5_SERVER is joined before formatting, then language, access token and skin
            // fill the three %s slots in that order.
            intent.putExtra("html", String.format(Constant.H5_SERVER + "/jump?from=app&lang=%s&accessToken=%s&skin=%s",
                    AppUtils.getAppCurLang(mContext), AppUtils.getUserToken(mContext), darkMode));
            startActivity(intent);
        }
    };

    NoDoubleClickListener AIClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            String darkMode = (AppUtils.getDarkModeStatus(mContext))?"black":"white";
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", LangComm.getString("ai_recode_select"));
            intent.putExtra("showTitleByNet", true);
            // Same pattern as above but without the token: only language and skin go into the URL.
            intent.putExtra("html",String.format(Constant.H5_SERVER + "/selnerel/html/assistantlist.html?lang=%s&skin=%s",
                    AppUtils.getAppCurLang(mContext), darkMode));
            startActivity(intent);
        }
    };

    NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", LangComm.getString("Common_problems"));
            // The help page URL comes entirely from AppUtils.getProblemHelpUrlStr.
            intent.putExtra("html", AppUtils.getProblemHelpUrlStr(mContext));
            startActivity(intent);
        }
    };

    NoDoubleClickListener productClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            String darkMode = (AppUtils.getDarkModeStatus(mContext))?"black":"white";
            Intent intent = new Intent(mContext, WebViewShowPicActivity.class);
            intent.putExtra("title", LangComm.getString("product_specifications"));
            // Opens in WebViewShowPicActivity, with language and skin in the URL as for the AI
            // page.
            intent.putExtra("html",String.format(Constant.H5_SERVER + "/selnerel/html/productintroduction.html?lang=%s&skin=%s",
                    AppUtils.getAppCurLang(mContext), darkMode));
            startActivity(intent);
        }
    };

    NoDoubleClickListener feedbackClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            startActivity(new Intent(mContext, AddfeedbackActivity.class));
        }
    };

    NoDoubleClickListener settingClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, SettingActivity.class);
            // Started for a result so onActivityResult can react when settings finish with
            // RESULT_OK.
            startActivityForResult(intent, SETTING_CODE);
        }
    };

    NoDoubleClickListener bleTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, BleTestActivity.class);
            startActivity(intent);
        }
    };
    private PermissionDialog mPermissionDialog = null;

    NoDoubleClickListener apTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // The first button opens the Wi-Fi client test, the second the Wi-Fi server test.
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "选择AP模式设备端？",
                    "客户端", "服务端", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WifiClientActivity.class);
                            startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WifiServerActivity.class);
                            startActivity(intent);
                        }
                    });
        }
    };

    NoDoubleClickListener udpTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent = new Intent(mContext, UdpTestActivity.class);
            startActivity(intent);
        }
    };
    private LinearLayout ll_scanApp;
    private TextView tv_scanApp;
    private  int grantedCount = 0;

    /**
     * Empty body: EBFragment events delivered here change nothing on this screen.
     */
    @Override
    public void onEvent(EBFragment bus) {
    }

    private void updateUserInfo() {
        // Without a network the user info request is skipped without any message.
        if (isNetworkConnected(mContext)) {
            // The call passes the user token and "*" to User2Biz.getLoginUserInfo; the result goes
            // to handler message 3 so the views update on the main thread.
            User2Biz.getLoginUserInfo(AppUtils.getUserToken(mContext), "*", new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    AppLog.Loge("获取个人信息成功");
                    AppUtils.sendMessage(3, object, mHandler);
                }

                @Override
                public boolean onFail(int error, String msg) {
                    // Failures are ignored here; the header keeps whatever it showed before.
                    return false;
                }
            });
        }
    }

    private void getPetListInfo() {
        // While no pet list has been loaded, the strip shows just the add-pet placeholder at once,
        // before the request returns.
        if (mPetInfoList != null && mPetInfoList.size() == 0) {
            List<PetInfo> listPet = new ArrayList<>();
            PetInfo pet = new PetInfo();
            pet.setPetId("0");
            pet.setName("");
            pet.setPetType(1);
            pet.setPortrait("");
            listPet.add(pet);
            mPetListMainShowAdapter.setData(listPet);
            mPetListMainShowAdapter.notifyDataSetChanged();
        }

        if (isNetworkConnected(mContext)) {
            PetBiz.GetUserAllPets(AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int error, String msg) {
                    // Request errors are shown through HttpToast using the error code and message.
                    HttpToast.ToastDefault(getActivity(), error, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    AppUtils.sendMessage(1, object, mHandler);
                }
            });

        } else {
            // Offline, the network error text goes through handler message 2 and appears as a
            // centred toast.
            AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
        }

    }

    private void updateUserUi(UserLoginInfoBean userInfo) {
        if (userInfo != null) {
            // Copies the user into ResultDataLogin's static fields so other screens can read the
            // current user.
            ResultDataLogin.userLoginInfoBean = userInfo;

            ResultDataLogin.strNickname = userInfo.getNickname();
            ResultDataLogin.strUserName = userInfo.getAccount();
            ResultDataLogin.strUser = userInfo.getAccount();

            // Outside admin mode, non-empty access and refresh tokens from the response are saved
            // to shared preferences; the access token is also passed to
            // ResultDataLogin.setStrRandom. In admin mode they are left untouched.
            if (!TestAppUtils.getAdminMode(mContext)) {
                if (!AppUtils.IsNullString(userInfo.getAccessToken())
                        ) {
                    UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", userInfo.getAccessToken());
                    ResultDataLogin.setStrRandom(mContext, userInfo.getAccessToken());
                }

                if (!AppUtils.IsNullString(userInfo.getRefreshToken())) {
                    UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", userInfo.getRefreshToken());
                }
            } else {
                //管理员模式下，不设置用户token
                AppLog.Loge("管理员模式下，不设置用户token");
            }

            long user_id = userInfo.getUserID();

            // The numeric user id is appended to the localised "user_id" label.
            tv_userId.setText(LangComm.getString("user_id")+user_id);

            String pic = userInfo.getPic();
            String nickname = "";
            // An empty or null nickname falls back to the account name, e.g. nickname "" and
            // account "a1" shows "a1".
            if (!TextUtils.isEmpty(userInfo.getNickname()))
                nickname = userInfo.getNickname();
            else nickname = userInfo.getAccount();

            userNickName = nickname;

            tv_user_dev_count.setText(nickname);
            userPic = pic;
            // The picture URL is saved even when empty. The logo background is shown only when
            // there is a picture to load; otherwise the default icon is set directly.
            UserComm.saveLoginPicUrl(mContext, pic);
            if (!AppUtils.IsNullString(pic)) {
                iv_user_logo_bg.setVisibility(View.VISIBLE);
                ImageLoadUtil.setImageByUrl(pic, iv_user_logo, R.drawable.ic_user_defult);
            } else {
                iv_user_logo_bg.setVisibility(View.GONE);
                iv_user_logo.setImageResource(R.drawable.ic_user_defult);
            }

        }
    }

    /**
     * Places the add-pet placeholder, id "0", at the end of the strip so it always comes after the
     * real pets.
     */
    private void updateUi(List<PetInfo> dInfoList) {
        if (dInfoList != null && dInfoList.size() > 0) {
            PetInfo add = new PetInfo();
            add.setPetId("0");
            add.setName("");
            add.setPetType(1);
            add.setPortrait("");
            // Appends to the list passed in, which is the same object as mPetInfoList, so the
            // stored list keeps the placeholder too.
            dInfoList.add(add);

            mPetListMainShowAdapter.setData(dInfoList);
            mPetListMainShowAdapter.notifyDataSetChanged();
        } else {
            // A null or empty result gets a fresh list with only the placeholder, leaving
            // mPetInfoList itself untouched.
            List<PetInfo> list = new ArrayList<>();

            PetInfo add = new PetInfo();
            add.setPetId("0");
            add.setName("");
            add.setPetType(1);
            add.setPortrait("");
            list.add(add);
            mPetListMainShowAdapter.setData(list);
            mPetListMainShowAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Delegates to NetStateUtils.isNetworkAvailable; both network requests check it first.
     */
    public boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SETTING_CODE:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // Posts an EBFragment event built from 272 and the text "null" once settings
                    // return RESULT_OK.
                    EventBus.getDefault().post(new EBFragment(272, "null"));
                }
                break;
            default:
                break;

        }
    }

    /**
     * Receives plain strings posted on EventBus and runs on the main thread. Only "1280" (reload
     * pets) and "1284" (reload user info) are acted on; empty or other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDta(String type) {

        if (!StringUtils.isEmpty(type)) {
            if (type.equals("1280")) {
                AppLog.Loge("我的主页接收到，宠物修改，更新数据");
                getPetListInfo();
            } else if (type.equals("1284")) {
                AppLog.Loge("我的主页接收到，个人信息修改，更新数据");
                updateUserInfo();
            }
        }
    }
}
