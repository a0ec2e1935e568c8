package com.selnerel.platform.collar.activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private String mDevCode;
    private List<FenceListBean> fenceListBeans;
    private FencePopAdapter mFencePopAdapter;
    private Dialog fenceShowDialog;
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;
    private PopupWindow popupWindow;
    private View customView;
    private View headView;
    private FenceListBean fenceFollow;
    private boolean followIsOn;
    int i = 0;
    private boolean fencePopWinNeedShow = false;

    /**
     * Stores the fetched list both in DataHelper and in this field. The list is only acted on when
     * isClick is true.
     */
    private void getFenceListData(final boolean isClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                List<FenceListBean> fenceListBeans = (List<FenceListBean>) result;
                DataHelper.setFenceListBean(fenceListBeans);
                CollarMainActivity.this.fenceListBeans = fenceListBeans;
                AppLog.Loge("围栏数据", CollarMainActivity.this.fenceListBeans.toString());
                if (isClick) {
                    openOrCloseFence(CollarMainActivity.this.fenceListBeans);
                }
            }
        });

    }

    /**
     * A failed fetch is ignored, so no popup appears. On success the popup always reads the new
     * list from DataHelper.
     */
    private void reflashFenceDataShowPop(final String deviceId) {
        AppLog.Loge("刷新围栏列表，更新设备围栏数据");
        CollarBiz.getFenceListNew(deviceId, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                List<FenceListBean> fenceListBeans = (List<FenceListBean>) result;
                DataHelper.setFenceListBean(fenceListBeans);
                openFenceClick();
            }
        });
    }

    //开启或者关闭围栏
    private void openOrCloseFence(List<FenceListBean> listData) {
        final CollarInforDTO topBar = DataCenter.getInforByCode(mDevCode);
        if (topBar == null) {
            return;
        }
        String fenceStatus = topBar.getFenceStatus();
        if ("on".equals(fenceStatus)) {
            contrlFence("off", topBar);//关闭围栏
            AppDataPointUtils.saveOnePoint(0, "fence");
        } else {
            if (SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false)) {
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
                if (!isFinishing() && fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                    fenceShowDialog.show();
                }
            } else {
                showOpenFence();
            }
        }
    }

    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        hideInput(this);
        reflashFenceDataShowPop(mDevCode);
    }

    /**
     * 打开围栏
     */
    private void openFenceClick() {
        // The popup is opened from a network callback, so the activity may already be closing.
        // isDestroyed() only exists from API 17, which is why the version check comes first.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        // This stays false unless the user leaves for fence settings from the popup's confirm
        // button.
        fencePopWinNeedShow = false;

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Closing the popup nulls popupWindow, so the next open builds a new window and a new
        // content view.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // ARGB colour with alpha 0xb0 (176 of 255), about 69% opaque black, dimming the screen
            // behind the popup.
            ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(colorDrawable);
            // Focusable so the popup takes key input, such as back, instead of the activity.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);

        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        headView = customView.findViewById(R.id.ll_headView);
        mAnimation_enter = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "cancelFence");
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.d("quwei");
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");
                fencePopWinNeedShow = true;
                CollarFenceSettingNewActvitiy.naviToAct(CollarMainActivity.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        final List<FenceListBean> fenceListBeans = DataHelper.getFenceData();
        // The fixed-fence list drops the follow fence, while setFollowFence below gets the full
        // list so it can find the follow fence.
        List<FenceListBean> newdata = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        dealWithPopFenceData(newdata, dto);
        setFollowFence(fenceListBeans, dto);
        customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        setGudingFence(newdata);
        canClickOpenFenceBtn();
        ((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing when the collar is reported offline.
                DeviceInfo collarMainBeanTemp = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity.this, collarMainBeanTemp)) {
                    return;
                }
                // dto is captured when the popup is built, so a later change in DataCenter is not
                // seen by this handler.
                contrlFence("on", dto);//开启围栏
                AppDataPointUtils.saveOnePoint(1, "fence");
            }
        });

        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false leaves the touch unconsumed after the popup is dismissed.
                return false;
            }
        });
    }

    /**
     * Caches the follow fence and its on/off state. The toggle handler relies on followIsOn and
     * fenceFollow from this call.
     */
    private void setFollowFence(final List<FenceListBean> listData, final CollarInforDTO dto) {
        fenceFollow = DataHelper.getFenceFollow(listData);
        if (fenceFollow != null) {
            customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
            ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
            ((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance") + " ");
            ((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer)).setText(AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m");
            followIsOn = fenceFollow.isStatus();
            if (fenceFollow.isStatus()) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
            }
        } else {
            customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        }


        customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No device info means nothing can be switched.
                if (dto == null) {
                    return;
                }
                if ("on".equals(dto.getFenceStatus())) {
                    needShowHint(listData, dto);
                } else if (followIsOn) {
                    onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
                } else {
                    // Turning the follow fence on needs GPS. When GPS is off, an alert is shown
                    // instead.
                    if (openGps()) {
                        offFenceStability(listData, true);
                    }
                }
            }
        });


    }

    /**
     * The GPS provider is only checked on API 27 and above, and older versions always pass.
     * Returns false after the alert is shown.
     */
    private boolean openGps() {
        if (Build.VERSION.SDK_INT >= 27) {
            boolean open = isOPen(mContext);
            if (!open) {
                showGpsAlert(mContext);
                return open;
            }
        }
        return true;
    }

    /**
     * 提示用户打开GPS，并可跳转到定位设置页
     */
    public void showGpsAlert(final Context context) {


        // context must be an Activity, because it is cast for the finishing check and for the
        // dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }

        AppDialog.showTwoButton(((Activity) context), LangComm.getString("setting"), LangComm.getString("open_the_gps"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button opens the system location settings screen.
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    /***
     * @功能： 判断GPS是否是开启状态
     * @参数： context:上下文信息
     * @返回值： boolean:true为GPS是开启状态,false GPS不是开启状态
     */
    public boolean isOPen(final Context context) {
        // Only the GPS provider is checked. Network-based location does not count as enabled.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;

    }


    /**
     * Runs when the master fence switch is on and the follow toggle is tapped. If no fence in the
     * list is enabled, everything is switched off and "fence_main_off" is broadcast. If the follow
     * fence is on, only it is turned off. Otherwise the fixed fences are turned off and the follow
     * fence is turned on.
     */
    private void needShowHint(List<FenceListBean> listData, CollarInforDTO dto) {
        if (dto == null) {
            return;
        }
        int countOn = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    countOn++;
                }
            }

        }
        if (countOn == 0) {//如果筛选后为0则全部关闭围栏
            //全部关闭围栏接口
            offFenceStability(listData, false);
            EventBus.getDefault().post("fence_main_off");
        } else {
            if (followIsOn) {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            } else {
                offFenceStability(listData, true);
            }
        }
    }

    /**
     * 关闭指定围栏；如果它是最后一个开启的围栏且围栏总开关已开启，则先弹出提示
     */

    private void judgeIsLastNoOffFence(List<FenceListBean> listData, CollarInforDTO dto, int postion, boolean isChecked) {
        if (dto == null) {
            return;
        }
        int countOn = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    countOn++;
                }
            }

        }
        // countOn is taken from listData before the toggle is applied, so 1 means this fence is
        // the last one on.
        if (countOn == 1) {//如果筛选后为一则认为是最后一个围搁
            String fenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(fenceStatus)) {
                if ("on".equals(fenceStatus)) {
                    showUpDataInfo(listData, postion, isChecked);//提示请先关闭围栏
                } else {
                    onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
                }
            } else {
                onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
            }
        } else {
            onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
        }
    }

    /**
     * 跟随围栏处理
     *
     * @param listData
     */

    private void onffFenceFollow(List<FenceListBean> listData) {

        // Turns the follow fence off only when it exists and is currently on. It is never turned
        // on here.
        if (fenceFollow != null) {
            if (fenceFollow.isStatus()) {//如果跟随围栏开启，则关闭
                //跟随围栏停止监护
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            }
        }
    }

    /**
     * Batch-disables every enabled fence in listData, then sets the follow fence to b. If nothing
     * is enabled, it goes straight to the follow fence with the same value. For example, enabled
     * IDs 12 and 15 are sent as the JSON array ["12","15"].
     */
    private void offFenceStability(List<FenceListBean> listData, boolean b) {
        if (listData.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    ids.add(listData.get(i).getFenceID());
                }
            }
            if (ids.size() > 0) {
                Gson gson = new Gson();
                setOffFences(listData, gson.toJson(ids), b);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
        }
    }

    /**
     * The follow fence is only switched after the batch call succeeds. It is never switched when
     * the batch fails or when fenceIds is empty. setFollowStatus picks "true" or "false" for it.
     */
    private void setOffFences(final List<FenceListBean> listData, String fenceIds, final boolean setFollowStatus) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "false", new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    // Mirrors the server state locally, marking every fence off, before the
                    // adapter and the open button are refreshed.
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).isStatus()) {
                            listData.get(i).setStatus(false);
                        }
                    }
                    EventBus.getDefault().post("refesh_fence");
                    mFencePopAdapter.list.clear();
                    mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                    mFencePopAdapter.notifyDataSetChanged();
                    canClickOpenFenceBtn();
                    if (fenceFollow != null) {
                        if (setFollowStatus) {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
                        } else {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 一键开启围栏
     */

    private void onFenceStability(List<FenceListBean> listData, boolean b) {
        if (listData.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isStatus()) {
                    ids.add(listData.get(i).getFenceID());
                }
            }
            if (ids.size() > 0) {
                Gson gson = new Gson();
                setOnFences(listData, gson.toJson(ids), b);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
        }
    }

    private void setOnFences(final List<FenceListBean> listData, String fenceIds, final boolean setFollowStatus) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "true", new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    // Marks every fence on locally, mirroring the successful batch enable.
                    for (int i = 0; i < listData.size(); i++) {
                        if (!listData.get(i).isStatus()) {
                            listData.get(i).setStatus(true);
                        }
                    }
                    EventBus.getDefault().post("refesh_fence");
                    mFencePopAdapter.list.clear();
                    mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                    mFencePopAdapter.notifyDataSetChanged();
                    canClickOpenFenceBtn();
                    if (fenceFollow != null) {
                        if (setFollowStatus) {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
                        } else {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
                        }
                    }

                }
            });
        }
    }

    /**
     * 围栏的开启或者关闭（postion为-1时为跟随围栏）
     *
     * @param listData
     * @param fenceID
     * @param isFollowFence
     */
    private void onOffStatus(final List<FenceListBean> listData, final String fenceID, final int postion, String status,
                             final boolean isChecked, final boolean isFollowFence) {

        // The progress dialog is dismissed in both callbacks.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        HashMap<String, String> params = new HashMap<>();
        params.put("fenceID", fenceID);
        params.put("status", status);
        CollarBiz.fenceUpdate(params, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                if (postion != -1) {
                    listData.get(postion).setStatus(!isChecked);
                } else {
                    fenceFollow.setStatus(!isChecked);
                }
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                mProgressDialog.dismiss(CollarMainActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                if (postion != -1) {
                    listData.get(postion).setStatus(isChecked);
                } else {
                    fenceFollow.setStatus(isChecked);
                }
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                // Only follow-fence updates touch followIsOn, the cached device flag and the
                // toggle image. A fixed-fence update at a real position leaves them untouched.
                if (isFollowFence) {
                    followIsOn = fenceFollow.isStatus();
                    CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                    if (inforByCode != null) {
                        inforByCode.setFollowFence(isChecked);
                    }
                    if (isChecked) {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
                    } else {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
                    }
                }
            }
        });
    }

    /**
     * Confirming broadcasts "fence_main_off" before the fence update is sent, so listeners react
     * even if the update fails.
     */
    private void showUpDataInfo(final List<FenceListBean> listData, final int postion, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext,
                LangComm.getString("warn"),
                LangComm.getString("collar_Fence_Notice"),
                LangComm.getString("close_atOnce"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
                    }
                });
    }

}
