package com.selnerel.platform.collar.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

/**
 * Activity that implements the map and track-record callbacks; the part here drives the fence
 * popup in customView, with one follow fence row and a block of fixed fences that can be switched
 * one by one or all at once.
 */
public class CollarMainActivity22  extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    //是否需要弹出围栏数据页面（不是首次进入自动弹出的）
    private boolean fencePopWinNeedShow = false;
    private FenceListBean fenceFollow;//围栏里的跟随围栏
    private boolean gudingIsOn = false;
    private FencePopAdapter mFencePopAdapter;
    private View customView;
    private String mDevCode;


    /**
     * 设置围栏里的跟随围栏--自己重新赋值了一次是为了减少状态修改问题
     */
    private boolean followIsOn;

    /**
     * 设置围栏里的跟随围栏信息内容
     *
     * @param listFence
     */
    private void setFollowFence(final List<FenceListBean> listFence, final CollarInforDTO dto) {
        // fenceFollow stays null when the list holds no follow fence. The follow row is then
        // hidden, but the click listener below is still attached.
        fenceFollow = DataHelper.getFenceFollow(listFence);
        if (fenceFollow != null) {
            customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
            //1、围栏名称及其是否选中选项赋值
            ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
            ((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance") + " ");
            ((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer)).setText(AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m");

            //2、状态选中选项赋值

            /**
             * 设置跟随围栏的状态
             */
            followIsOn = fenceFollow.isStatus();
            if (followIsOn) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                        setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                        setImageResource(R.drawable.toggle_btn_unchecked_min);
            }

        } else {
            customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        }

        //3、围栏的选中状态
        customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no device info the follow toggle ignores taps.
                if (dto == null) {
                    return;
                }
                //因为跟随围栏也是有点中的、这样读取的数据是有误的，所以跟随的数据自己另外加个记录
                if ("on".equals(dto.getFenceStatus())) {//正常读取的数据
                    //批量关闭
                    needShowHint(listFence, dto);
                } else {//另外加的跟随的数据
                    if (followIsOn) {//跟随点中
                        //关闭跟随
                        onOffStatus(listFence, fenceFollow.getFenceID(), -1, "false", false, true);
                    } else {
                        // Follow is switched on only when location is available. Before that, all
                        // enabled fixed fences are switched off.
                        boolean canTo = openGps();
                        if (canTo) {
                            //批量关闭固定围栏后开启跟随
                            offFenceStability(listFence, true);
                        }

                    }
                }
            }
        });

    }


    /**
     * 判断gps是否打开
     *
     * @return true 表示开启
     */
    private boolean openGps() {
        boolean isOpea = true;
        if (Build.VERSION.SDK_INT >= 27) {
            isOpea = isOPen(mContext);
            if (!isOpea) {
                showGpsAlert(mContext);
                return isOpea;
            }
        }
        return isOpea;
    }

    /**
     * 弹出框--提示进入设置打开gps
     *
     * @param context
     */
    public void showGpsAlert(final Context context) {
        // The context must be an Activity, because of this cast. Nothing is shown if the activity
        // is already finishing.
        final Activity activity = (Activity) context;
        if (activity.isFinishing())
            return;

        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断gps是否打开
     *
     * @param context 上下文
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }

        return false;

    }


    /**
     * Decides what the follow toggle does when the device status is "on". With no fixed fence
     * enabled, the follow fence is switched off and "fence_main_off" is posted. If follow is on,
     * only follow is switched off. Otherwise all enabled fences are switched off and follow is
     * then switched on.
     */
    private void needShowHint(final List<FenceListBean> listData, final CollarInforDTO dto) {
        if (dto == null) {
            return;
        }
        List<FenceListBean> listDataSecond = listData;
        int isBigZore = 0;
        // Counts the enabled fences in the full list given by the caller.
        if (listDataSecond.size() > 0) {//统计开启中的围栏数量
            for (int i = 0; i < listDataSecond.size(); i++) {
                if (listDataSecond.get(i).isStatus()) {
                    isBigZore++;
                }

            }
        }
        if (isBigZore == 0) {//直接操作固定的
            offFenceStability(listData, false);
            EventBus.getDefault().post("fence_main_off");
            return;
        } else if (followIsOn) {//跟随开启的前提下
            //关闭跟随
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            return;
        }
        offFenceStability(listData, true);

    }

    /**
     * 判断数据是否超过一个-是不是最后一个没关闭的
     *
     * @param listData
     * @param dto
     * @param selectFencePopPosition
     */
    private void judgeIsLastNoOffFence(final List<FenceListBean> listData, final CollarInforDTO dto, final int selectFencePopPosition, final boolean isChecked) {
        if (dto == null) {
            return;
        }
        //需要判断开启数量为1的情况
        int isBigZore = 0;
        if (listData.size() > 0) {//统计开启中的围栏数量
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    isBigZore++;
                }

            }
        }
        if (isBigZore == 1) {//只剩一个开启的围栏
            String netFenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(netFenceStatus)) {//不为空
                if ("on".equals(netFenceStatus)) {
                    //手动关闭
                    showUpDataInfo(listData, selectFencePopPosition, isChecked);
                } else {
                    onOffStatus(listData, listData.get(selectFencePopPosition).getFenceID(), selectFencePopPosition, "false", isChecked, false);
                }
            } else {
                onOffStatus(listData, listData.get(selectFencePopPosition).getFenceID(), selectFencePopPosition, "false", isChecked, false);
            }
        } else {//直接进行关闭
            onOffStatus(listData, listData.get(selectFencePopPosition).getFenceID(), selectFencePopPosition, "false", isChecked, false);

        }


    }

    /**
     * 如果跟随开启就关闭跟随的情况下--因为他们依赖的信息、数据是不同状态的
     *
     * @param listData
     */
    private void onffFenceFollow(final List<FenceListBean> listData) {
        if (fenceFollow != null && fenceFollow.isStatus()) {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
        }
    }

    //关闭所有未关闭的围栏
    private void offFenceStability(final List<FenceListBean> listData, boolean isLastFenceOn) {
        if (listData.size() > 0) {
            List<String> fenceLisd = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    fenceLisd.add(listData.get(i).getFenceID());
                }

            }
            if (fenceLisd.size() > 0) {
                // The IDs go to the server as a JSON array, for example IDs a and b become
                // ["a","b"].
                String fencesId = new Gson().toJson(fenceLisd);
                setOffFences(listData, fencesId, isLastFenceOn);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
            }

        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
        }
    }

    //关闭所有未关闭的围栏
    private void setOffFences(final List<FenceListBean> listData, String fenceId, final boolean isLastOn) {

        if (StringUtils.isEmpty(fenceId)) {
            return;
        }

        CollarBiz.fenceDatch(mDevCode, fenceId, AppUtils.getUserToken(CollarMainActivity22.this), "false", new MyNetBack() {

            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                //更新界面展示--列表的展示
                //本地的列表
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).isStatus()) {
                        listData.get(i).setStatus(false);
                    }
                }
                //界面
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                // The follow fence is changed only after the batch request succeeds, so follow
                // never turns on while fixed fences are still enabled. If the batch fails, follow
                // is left unchanged.
                if (fenceFollow != null) {
                    if (isLastOn) {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", isLastOn, true);
                    } else {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", isLastOn, true);
                    }
                }

            }
        });

    }

    //开启所有未开启的围栏
    private void onFenceStability(final List<FenceListBean> listData, boolean isLastFenceOn) {
        if (listData.size() > 0) {
            List<String> fenceLisd = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isStatus()) {
                    fenceLisd.add(listData.get(i).getFenceID());
                }

            }
            if (fenceLisd.size() > 0) {
                String fencesId = new Gson().toJson(fenceLisd);
                setOnFences(listData, fencesId, isLastFenceOn);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
            }

        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, isLastFenceOn + "", isLastFenceOn, true);
        }
    }

    //开启所有未开启的围栏
    private void setOnFences(final List<FenceListBean> listData, String fenceId, final boolean isLastOn) {


        if (StringUtils.isEmpty(fenceId)) {
            return;
        }
        CollarBiz.fenceDatch(mDevCode, fenceId, AppUtils.getUserToken(CollarMainActivity22.this), "true", new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                //更新界面展示--列表的展示
                //本地的列表
                for (int i = 0; i < listData.size(); i++) {
                    if (!listData.get(i).isStatus()) {
                        listData.get(i).setStatus(true);
                    }
                }
                //界面
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                // As with the off batch, the follow fence is set to isLastOn only after the batch
                // succeeds.
                if (fenceFollow != null) {
                    if (isLastOn) {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", isLastOn, true);
                    } else {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", isLastOn, true);
                    }
                }

            }
        });

    }


    /**
     * 围栏状态修改
     *
     * @param postion 列表位置，-1 表示跟随围栏
     * @param status
     * @param isChecked
     */

    private void onOffStatus(final List<FenceListBean> listData, final String fenceID, final int postion, String status, final boolean isChecked, final boolean isFollowFence) {
        // The progress dialog is dismissed in both callbacks, so every call must end in onSuccess
        // or onFail.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        //更新围栏状态
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fenceID);
        map.put("status", status);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(CollarMainActivity22.this), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                // On failure the entry is set to the opposite of isChecked, which is the state it
                // had before the request, and the list and toggles are rebuilt from it.
                HttpToast.ToastDefault(CollarMainActivity22.this, errCode, errMsg);
                if (postion != -1) {
                    listData.get(postion).setStatus(!isChecked);
                } else {
                    fenceFollow.setStatus(!isChecked);
                }
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                mProgressDialog.dismiss(CollarMainActivity22.this);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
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
                // Only a follow fence request copies the new state into followIsOn, the cached
                // device info and the follow toggle image. Fixed fence requests leave them as they
                // are.
                if (isFollowFence) {
                    followIsOn = fenceFollow.isStatus();
                    CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                    if (dto != null) {
                        dto.setFollowFence(isChecked);
                    }
                    if (isChecked) {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                                setImageResource(R.drawable.toggle_btn_checked_min);
                    } else {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).
                                setImageResource(R.drawable.toggle_btn_unchecked_min);
                    }
                }

            }
        });
    }


    /**
     * 关闭最后一个开启的围栏前的提示
     *
     * @param listData
     * @param postion
     * @param isChecked
     */

    private void showUpDataInfo(final List<FenceListBean> listData, final int postion, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"),
                LangComm.getString("close_atOnce"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新围栏状态
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);

                    }
                });
    }

    private void setGudingFence(final List<FenceListBean> listData) {
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));

        ((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        //判断是否有固定围栏
        final boolean hasHomeFence = DataHelper.hasHomeFence(listData);
        if (hasHomeFence) {//固定围栏有--按钮可点
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);

        } else {//设置界面跳转
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the fence popup to be shown again, which is not the automatic
                    // first-time display. Mode 3 is passed to the fence screen.
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }

        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a home fence, tapping the toggle changes nothing. It only flashes the
                // hint text and its underline in khaki for 300 ms.
                if (!hasHomeFence) {
                    final TextView tv_noSetHomeFence = (TextView) customView.findViewById(R.id.tv_noSetHomeFence);
                    final View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);

                    tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line_noSetHomeFence.setBackgroundResource(R.color.app_khaki);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The text colour is put back according to dark mode. The line always
                            // gets R.color.app_text_black.
                            int tvResId = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                            tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(tvResId));
                            line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }
                // gudingIsOn is true when at least one non-follow fence is on, so the shared
                // toggle switches everything off in that state and everything on otherwise.
                if (gudingIsOn) {
                    //点击批量的关
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(listData, false);
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(listData, false);
                }
            }
        });

    }

    //需要单独抽取出来进行处理---每次进行点击完上面批量围栏和跟随围栏的时候就进行点亮
    private void canClickOpenFenceBtn() {
        int fenceOpenSum = 0;
        List<FenceListBean> listDatass = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        for (FenceListBean it : listDatass) {
            if (it.isStatus()) {
                fenceOpenSum += 1;
            }
        }
        AppLog.Loge("有" + fenceOpenSum + "个围栏设置选中,一共有围栏数：" + listDatass.size());
        if (fenceOpenSum > 0) {
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).
                    setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).
                    setImageResource(R.drawable.toggle_btn_unchecked_min);
        }

        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
        mFencePopAdapter.notifyDataSetChanged();
        //固定跟随开关的控制--可点
        if (fenceFollow != null && fenceFollow.isStatus() || fenceOpenSum > 0) {
            //可点
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);
        } else {
            //不可点
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    private void dealWithPopFenceData(final List<FenceListBean> listData, final CollarInforDTO dto) {
        mFencePopAdapter = new FencePopAdapter(mContext);
        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);//详情列表初始化
        //展示数据
        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int pos, boolean isChecked) {
                // Turning a fence on also sends a request to turn the follow fence off if it is
                // on. The two requests are started one after the other without waiting for each
                // other.
                if (isChecked) {//被选中--直接开启
                    //同时如果跟随围栏处于开启状态就关闭不然数据会被覆盖
                    onffFenceFollow(listData);
                    onOffStatus(listData, listData.get(pos).getFenceID(), pos, "true", isChecked, false);
                } else {//被取消选中
                    //需要判断是否为最后一个开启的围栏
                    judgeIsLastNoOffFence(listData, dto, pos, isChecked);
                }
            }
        });

        // The list and the toggles are filled only when there is fence data. With an empty list
        // the adapter stays empty and the toggle images are not updated here.
        if (listData.size() > 0) {
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();
        }

    }

    //选中围栏跳转的界面选择
    private void toAotherActitvity(FenceListBean fenceBean, int isFollow) {

        Locale locale = Locale.getDefault();
        String country = locale.getCountry();


        String guonw = SharedPreUtil.getString("guonw", "");

        String countName = SharedPreUtil.getString("countName", "");

        // App language "zh" always uses the Baidu fence screen. Otherwise the Google screen is
        // used only when Google services are available and none of the three country checks below
        // match. In every other case Baidu is used.
        if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
            Intent openFenceIntent = new Intent(CollarMainActivity22.this, CollarFenceNewBaiduActivity.class);
            openFenceIntent.putExtra("device_code", mDevCode);
            openFenceIntent.putExtra("isFollowOrhome", isFollow);
            if (fenceBean != null) {
                openFenceIntent.putExtra("fenceBean", fenceBean);
            }
            startActivity(openFenceIntent);

        } else {
            if (AppUtils.isSuportGoogle(this)) {//google服务可用--但是对应错误没处理
                Intent openFenceIntent = new Intent(CollarMainActivity22.this, CollarFenceNewGoolgeActivity.class);
                openFenceIntent.putExtra("device_code", mDevCode);
                openFenceIntent.putExtra("isFollowOrhome", isFollow);
                if (fenceBean != null) {
                    openFenceIntent.putExtra("fenceBean", fenceBean);
                }
                // Any one match among the stored "guonw", the stored "countName" and the default
                // locale country switches to the Baidu screen, even when Google services are
                // available.
                if (guonw.contains("86") || countName.contains("中国") || country.equals("CN")) {
                    Intent openFenceIntent2 = new Intent(CollarMainActivity22.this, CollarFenceNewBaiduActivity.class);
                    openFenceIntent2.putExtra("device_code", mDevCode);
                    openFenceIntent2.putExtra("isFollowOrhome", isFollow);
                    if (fenceBean != null) {
                        openFenceIntent2.putExtra("fenceBean", fenceBean);
                    }
                    startActivity(openFenceIntent2);
                } else {
                    startActivity(openFenceIntent);
                }

            } else {
                Intent openFenceIntent = new Intent(CollarMainActivity22.this, CollarFenceNewBaiduActivity.class);
                openFenceIntent.putExtra("device_code", mDevCode);
                openFenceIntent.putExtra("isFollowOrhome", isFollow);
                if (fenceBean != null) {
                    openFenceIntent.putExtra("fenceBean", fenceBean);
                }
                startActivity(openFenceIntent);
            }

        }
    }

}
