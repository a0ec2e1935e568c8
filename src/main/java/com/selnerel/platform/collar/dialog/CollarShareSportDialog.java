/*
 * Shows a centred popup with one day's collar activity for a pet, and lets the user share a
 * snapshot of it to an installed social app. showDialog stores the sport record, pet, date and
 * device code. It then builds or reuses the popup and runs initView, initLang, initListen and
 * initData in that order, since the later steps use the views the first one looks up. Tapping
 * share calls shareBitmap, which renders the summary layout to an image file and opens a bottom
 * dialog listing only the installed target apps. Picking one hands the file path to shareImage,
 * whose results arrive in the shared platformActionListener.
 */
package com.selnerel.platform.collar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.SportDTO;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.widget.RoundProgressBar;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one Activity for its whole life, and every popup, dialog, toast and share callback is
 * shown on it. The popup and its inflated view are kept between showDialog calls, so a reopened
 * popup can reuse them.
 */
public class CollarShareSportDialog {

    private TextView tvDate;
    private TextView tvStepNum;
    private TextView tvStepUnit;
    private TextView tvStepDescribe;
    private TextView tvRunNum;
    private TextView tvRunUnit;
    private TextView tvRunDescribe;
    private TextView tvRestNum;
    private TextView tvRestUnit;
    private TextView tvRestDescribe;
    private TextView tvSleepNum;
    private TextView tvSleepUnit;
    private TextView tvSleepDescribe;
    private ImageView civ_item_pet_avatar;
    private TextView tvPetName;
    private TextView tvShare;
    private TextView tvCancel;
    private Activity mAct;
    /**
     * Set to null when the user taps share or cancel, which makes the next showDialog build a
     * fresh popup and re-inflate customView. A popup closed by an outside touch stays non-null and
     * is reused with its old view.
     */
    private PopupWindow popupWindow;
    private AppProgressDialog mProgressDialog;
    private View customView;
    private View LayoutShare;
    /**
     * Inputs of the latest showDialog call. initData reads them, so they must be set before it
     * runs.
     */
    private SportDTO mSportDTO;
    private PetInfo mPetInfo;
    private String mDate;
    private String mDevCode;
    private RoundProgressBar progressBar;

    public CollarShareSportDialog(Activity mAct) {
        this.mAct = mAct;
        mProgressDialog = new AppProgressDialog(mAct);
    }

    public void showDialog(SportDTO mSportDTO, PetInfo mPetInfo, String mDate, String mDevCode) {
        this.mSportDTO = mSportDTO;
        this.mPetInfo = mPetInfo;
        this.mDate = mDate;
        this.mDevCode = mDevCode;
        // Any popup already showing is closed first, so two copies never stack when showDialog is
        // called again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is created only when it is missing. The views are still looked up again below
        // on every call, so a reused customView gets its texts, listeners and values refreshed.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(mAct);
            customView = mAct.getLayoutInflater().inflate(R.layout.dialog_collar_share_sport, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(colorDrawable);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        // ll_headView must exist in the popup layout, or startAnimation below would be called on
        // null.
        View layout = customView.findViewById(R.id.ll_headView);
        Animation mAnimation = AnimationUtils.loadAnimation(mAct, R.anim.pop_enter_anim);
        Animation mAnimation_exit = AnimationUtils.loadAnimation(mAct, R.anim.pop_exit_anim);
        layout.startAnimation(mAnimation);
        // Returning false means touches on the popup are not consumed and keep their normal
        // handling.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        initView();
        initLang();
        initListen();
        initData();
    }

    /**
     * Bound to the main looper, so the delayed dismissals and the completion toast run on the UI
     * thread whichever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Binds every view field to the current customView. It must run before initLang, initListen
     * and initData, which would otherwise meet null views on the first show. The progress bar is
     * also passed to AppUtils for its display setup.
     */
    private void initView() {
        tvDate = (TextView) customView.findViewById(R.id.tvDate);
        tvStepNum = (TextView) customView.findViewById(R.id.tvStepNum);
        tvStepUnit = (TextView) customView.findViewById(R.id.tvStepUnit);
        tvStepDescribe = (TextView) customView.findViewById(R.id.tvStepDescribe);
        tvRunNum = (TextView) customView.findViewById(R.id.tvRunNum);
        tvRunUnit = (TextView) customView.findViewById(R.id.tvRunUnit);
        tvRunDescribe = (TextView) customView.findViewById(R.id.tvRunDescribe);
        tvRestNum = (TextView) customView.findViewById(R.id.tvRestNum);
        tvRestUnit = (TextView) customView.findViewById(R.id.tvRestUnit);
        tvRestDescribe = (TextView) customView.findViewById(R.id.tvRestDescribe);
        tvSleepNum = (TextView) customView.findViewById(R.id.tvSleepNum);
        tvSleepUnit = (TextView) customView.findViewById(R.id.tvSleepUnit);
        tvSleepDescribe = (TextView) customView.findViewById(R.id.tvSleepDescribe);
        civ_item_pet_avatar = (ImageView) customView.findViewById(R.id.civ_item_pet_avatar);
        tvPetName = (TextView) customView.findViewById(R.id.tvPetName);
        tvShare = (TextView) customView.findViewById(R.id.tvShare);
        tvCancel = (TextView) customView.findViewById(R.id.tvCancel);
        LayoutShare = customView.findViewById(R.id.LayoutShare);
        progressBar = (RoundProgressBar) customView.findViewById(R.id.roundProgressBar);
        AppUtils.dealWithProgressBarShow(mAct, progressBar);
    }

    /**
     * All four figures share the minute unit. The labels match how initData fills them: activity
     * is medium plus mild, strenuous is severe, and sleep and deep sleep are the two sleep
     * durations.
     */
    private void initLang() {
        tvStepUnit.setText(LangComm.getString("minute_unit"));
        tvStepDescribe.setText(LangComm.getString("activity_mode"));
        tvRunUnit.setText(LangComm.getString("minute_unit"));
        tvRunDescribe.setText(LangComm.getString("strenuou_activity_mode"));
        tvRestUnit.setText(LangComm.getString("minute_unit"));
        tvRestDescribe.setText(LangComm.getString("sleep_mode"));
        tvSleepUnit.setText(LangComm.getString("minute_unit"));
        tvSleepDescribe.setText(LangComm.getString("deep_sleep_mode"));
        tvShare.setText(LangComm.getString("share"));
        tvCancel.setText(LangComm.getString("cancel"));
    }

    /**
     * Both buttons dismiss and null the popup only while it is showing. Nulling it forces
     * showDialog to build a new popup next time.
     */
    private void initListen() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is captured and the chooser is built before the popup is dismissed.
                // mAct is kept: the share's callbacks show their results on it.
                shareBitmap();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * Fills the avatar, name, date, the four duration figures and the progress ring. The target in
     * minutes comes from the collar's stored settings when it is positive and is otherwise 80, so
     * the division at the end never divides by zero.
     */
    private void initData() {
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        int totalTargetTimes = 80;//默认80
        if (mCollarInforDTO != null && mCollarInforDTO.getSportTarget() > 0) {
            totalTargetTimes = mCollarInforDTO.getSportTarget();
        }
        if (mPetInfo != null) {
            if (mPetInfo != null) {
                //宠物类型
                int petType = mPetInfo.getPetType();
                int res = R.drawable.icon_dog_defult;
                if (petType == 1) {
                    res = R.drawable.icon_cat_defult;
                }
                if (!AppUtils.IsNullString(mPetInfo.getPortrait())) {
                    ImageLoadUtil.setImageByUrl(mPetInfo.getPortrait(), civ_item_pet_avatar, res);
                } else {
                    civ_item_pet_avatar.setImageResource(res);
                }
            } else {
                ImageLoadUtil.setImageByUrl(mPetInfo.getPortrait(), civ_item_pet_avatar, R.drawable.ic_pet_logo);
            }
            // The name falls back from the pet's own name to the device name stored for the sport
            // record's device code, and then to empty text. Every path sets the text, so a name
            // left from an earlier show is always replaced.
            if (mPetInfo != null && !AppUtils.IsNullString(mPetInfo.getName())) {
                tvPetName.setText(mPetInfo.getName());
            } else {
                if (mSportDTO != null
                        && (!AppUtils.IsNullString(mSportDTO.getDeviceCode()))) {
                    CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mSportDTO.getDeviceCode());
                    if (collarInforDTO != null && !AppUtils.IsNullString(collarInforDTO.getDeviceName())) {
                        tvPetName.setText(collarInforDTO.getDeviceName());
                    } else {
                        tvPetName.setText("");
                    }
                } else {
                    tvPetName.setText("");
                }
            }
        } else {
            // This is the same device-name fallback, used when no pet is given at all.
            if (mSportDTO != null
                    && (!AppUtils.IsNullString(mSportDTO.getDeviceCode()))) {
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mSportDTO.getDeviceCode());
                if (collarInforDTO != null && !AppUtils.IsNullString(collarInforDTO.getDeviceName())) {
                    tvPetName.setText(collarInforDTO.getDeviceName());
                } else {
                    tvPetName.setText("");
                }
            } else {
                tvPetName.setText("");
            }
        }
        tvDate.setText(mDate);
        // Without a sport record, the numbers and the ring keep whatever the layout or an earlier
        // show left in them.
        if (mSportDTO != null) {
            tvRunNum.setText(mSportDTO.getSevereSportDuration() + "");
            // The step figure is medium plus mild minutes, so 20 and 30 show 50. Severe minutes go
            // to the run figure alone.
            tvStepNum.setText((mSportDTO.getMediumSportDuration() + mSportDTO.getMildSportDuration()) + "");
            tvRestNum.setText(mSportDTO.getSleepSimpleDuration() + "");
            tvSleepNum.setText(mSportDTO.getSleepDepthDuration() + "");
            // Integer percentage of the target. With severe 10, medium 20 and mild 30 and the
            // default target, this gives 60 * 100 / 80 = 75. Nothing here caps the result at 100.
            int totalDuration = mSportDTO.getSevereSportDuration() + mSportDTO.getMediumSportDuration() + mSportDTO.getMildSportDuration();
            progressBar.setProgress(totalDuration * 100 / totalTargetTimes);
        }
    }


    /**
     * Returns with a toast when none of the four apps reports a version above 0, so no image is
     * saved in that case. Otherwise it saves a bitmap of LayoutShare and builds a non-cancelable
     * bottom dialog whose grid lists only the installed targets.
     */
    private void shareBitmap() {
        if (ApkUtil.GetApkVersion(mAct, "com.tencent.mm") == 0 && ApkUtil.GetApkVersion(mAct, "com.tencent.mobileqq") == 0
                && ApkUtil.GetApkVersion(mAct, "com.facebook.katana") == 0
                && ApkUtil.GetApkVersion(mAct, "com.twitter.android") == 0) {
            AppToast.show(mAct, LangComm.getString("share_no_app"));
            return;
        }
        // The path is final because the grid's click listener captures it. It holds the snapshot
        // taken now, not at the moment the user picks a target.
        final String filePath = BitmpUtils.savePic(BitmpUtils.getBitmapFromView(LayoutShare));
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct, R.style.AlertDialogStyle);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        final View v = LayoutInflater.from(mAct).inflate(R.layout.dialog_share_sel, null);
        Animation mAnimation = AnimationUtils.loadAnimation(mAct, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(mAct, R.anim.pop_exit_anim);
        v.startAnimation(mAnimation);
        // The window content and attributes are changed after show(), because AlertDialog sets up
        // its own window layout when first shown.
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;//显示在底部
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so together with BOTTOM gravity the panel
        // spans the full width at the screen's bottom edge.
        wl.width = -1;
        wl.height = -2;
        dialog.getWindow().setAttributes(wl);

        // The search key is swallowed. Any other key, back included, plays the exit animation and
        // dismisses 200 ms later to give the animation time to play. Returning false leaves the
        // key to normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface di, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    v.startAnimation(mAnimation_exit);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            di.dismiss();
                        }
                    }, 200L);
                    return false;
                }
            }
        });

        //标题
        ((TextView) v.findViewById(R.id.tvShareTitle)).setText(LangComm.getString("ShareTitleLabel"));
        ((TextView) v.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));
        // Cancel uses the same exit animation followed by a 200 ms delayed dismiss.
        v.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                v.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200L);
            }
        });

        // Grid entries come in a fixed order: WeChat friend and moments, QQ and its zone,
        // Facebook, then Twitter. Each is added only when its app reports a version above 0. The
        // type entry carries the ShareSDK platform name that shareImage needs, while only img and
        // text are bound to the item views.
        final List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        if (ApkUtil.GetApkVersion(mAct, "com.tencent.mm") > 0) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("img", R.drawable.share_weixin);
            map1.put("text", LangComm.getString("share_wechat_friend"));
            map1.put("type", Wechat.NAME);
            dataList.add(map1);
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("img", R.drawable.share_weixin_zone);
            map2.put("text", LangComm.getString("share_wechat_zone"));
            map2.put("type", WechatMoments.NAME);
            dataList.add(map2);
        }
        if (ApkUtil.GetApkVersion(mAct, "com.tencent.mobileqq") > 0) {
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("img", R.drawable.share_qq);
            map3.put("text", LangComm.getString("share_qq"));
            map3.put("type", QQ.NAME);
            dataList.add(map3);
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("img", R.drawable.share_qq_zone);
            map4.put("text", LangComm.getString("share_qq_zone"));
            map4.put("type", QZone.NAME);
            dataList.add(map4);
        }
        if (ApkUtil.GetApkVersion(mAct, "com.facebook.katana") > 0) {
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("img", R.drawable.share_facebook);
            map5.put("text", LangComm.getString("share_facebook"));
            map5.put("type", Facebook.NAME);
            dataList.add(map5);
        }
        if (ApkUtil.GetApkVersion(mAct, "com.twitter.android") > 0) {
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("img", R.drawable.share_twitter);
            map6.put("text", LangComm.getString("share_twitter"));
            map6.put("type", Twitter.NAME);
            dataList.add(map6);
        }

        String[] from = {"img", "text"};
        GridView gridView = (GridView) v.findViewById(R.id.gv_share);
        SimpleAdapter simpleAdapter = new SimpleAdapter(mAct, dataList,
                R.layout.item_share_gridview, from,
                new int[]{R.id.img, R.id.text});
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes dataList directly, which holds because the adapter shows
                // that same list in the same order. The dialog closes at once here, without the
                // exit animation.
                dialog.dismiss();
                shareImage(dataList.get(position).get("type")
                        .toString(), filePath);
            }
        });
    }

    /**
     * Delegates to NetStateUtils with the caller's context.
     */
    public boolean isNetworkConnected(Context context) {
        return NetStateUtils.isNetworkAvailable(context);
    }

    /**
     * One listener is shared by every share started from this object, and each callback first
     * dismisses the progress dialog on mAct. Failures are logged and show a share-fail toast, and
     * cancels are only logged.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {

        public void onError(Platform platform, int action, Throwable throwable) {
            mProgressDialog.dismiss(mAct);
            AppLog.Loge("####share onError-----platform" + platform.getName()
                    + "   i:" + action + "   throwable:" + throwable.toString()
            );
            ToastView.bottomShow(mAct, LangComm.getString("share_fail"));
        }

        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {
            mProgressDialog.dismiss(mAct);
            AppLog.Loge("####分享成功-----platform"
                    + platform.getName());
            // Only a Twitter completion shows the finish toast, posted through mHandler.
            // Completions on the other platforms are just logged.
            if (Twitter.NAME.equals(platform.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }
        }

        public void onCancel(Platform platform, int action) {
            mProgressDialog.dismiss(mAct);
            AppLog.Loge("####share onCancel-----platform"
                    + platform.getName() + "   i:" + action);
        }
    };

    /**
     * Shows a fixed, untranslated text rather than a LangComm string.
     */
    private void showShareFinish() {
        AppToast.show(mAct, "complete");
    }

    /**
     * Parameters depend on the target. Facebook gets only a hashtag, QQ gets the image share type
     * without text, and every other target gets both text and the image share type. All of them
     * receive the saved image path, and results go to platformActionListener.
     */
    public void shareImage(String type, String path) {
        Platform platform = ShareSDK.getPlatform(type);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (type.equals(Facebook.NAME)) {
            sp.setHashtag("Selnerel");
        } else {
            if (!type.equals(QQ.NAME)) {
                sp.setText("Selnerel");
            }
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        sp.setImagePath(path);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }
}
