/*
 * Shows the fences of one collar device and lets the user add, edit, delete and switch them on or
 * off. onCreate reads the device code, registers on EventBus, wires the listeners in initListen
 * and loads the list through reflashData, which fetches from CollarBiz, caches the full result in
 * DataHelper and shows the derived listData. Adding, editing and deleting are gated on the
 * device's fence status, read once in initListen: when it is "on" a warning dialog is shown
 * instead and its confirm button posts "fence_main_off". Switching a row goes through onOffStatus,
 * which updates the server and then the row, and posts "refesh_fence". Incoming EventBus events of
 * type 2338 reload the list and type 1282 finish a deferred delete.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar5.adapter.FenceC5Adapter;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps its row list and device code per instance; the full fence list shared with other screens
 * lives in DataHelper, and changes are announced to them over EventBus.
 */
public class Collar5FenceSettingNewActvitiy extends BaseFatherActivity {

    /**
     * Passes the code under the "devCode" extra, the same key onCreate reads back, so the two must
     * change together.
     */
    public static void naviToAct(Activity activity, String devCode) {
        Intent intent = new Intent(activity, Collar5FenceSettingNewActvitiy.class);
        intent.putExtra("devCode", devCode);
        activity.startActivity(intent);
    }

    @BindView(R.id.btnTitleBack)
    ImageButton btn_back;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.tvTextTitle)
    TextView tv_title;
    /**
     * Looked up by id rather than bound. It must be assigned before initListen, which attaches the
     * item click listener to it; turnToNormal is called on it after each reload and delete.
     */
    private QQListView lvListView;

    private FenceC5Adapter adapter;
    /**
     * Rows shown in the list. Each reload assigns a new list here, so every listener reads this
     * field by position at click time instead of holding an older list.
     */
    private List<FenceListBean> listData = new ArrayList<FenceListBean>();

    private String mDevCode;
    private Dialog fenceShowDialog;
    private boolean showAddHomeFenceNotice = false;
    @BindView(R.id.item_fence_type)
    View item_fence_type;

    @BindView(R.id.item_tv_fence_type)
    TextView item_tv_fence_type;

    /**
     * Fence picked for deletion while the device's fence status was "on". It waits here until an
     * event of type 1282 reaches onEvent, which clears it before deleting, so one pick leads to at
     * most one delete request.
     */
    FenceListBean MYfenceListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_fence_setting_c5);
        setCanSwipeFinish(false);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout; using btn_back or tv_title before this line would hit null.
        ButterKnife.bind(this);
        LgqLogPlus.e("围栏设置。。。");
        // The click handler reads the fenceShowDialog field rather than a local variable, which
        // works because the field is assigned before any click can reach it.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
            }
        });
        // Read before initListen and reflashData, which both look up the device and its fences by
        // this code; a missing extra leaves it null and those lookups run with null.
        mDevCode = getIntent().getStringExtra("devCode");

        // Paired with the unregister in onDestroy; onEvent receives posts only while this
        // registration holds.
        EventBus.getDefault().register(this);

        btn_back.setOnClickListener(backClickListener);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(showFenceClickListener);
        lvListView = (QQListView) findViewById(R.id.lv_list);
        adapter = new FenceC5Adapter(this);
        lvListView.setAdapter(adapter);
        tv_title.setText(LangComm.getString("fence_setting"));
        item_tv_fence_type.setText(LangComm.getString("add_fence"));
        initListen();
        // Passing true forces a server fetch even when DataHelper already holds fences.
        reflashData(true);
    }

    /**
     * Wires every user action on the screen. The device info is looked up once here and captured
     * by all the listeners, so a status change made elsewhere is seen only if it changes this same
     * object.
     */
    private void initListen() {

        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        DataCenter.getInforByCode(mDevCode);

        item_fence_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Without device info for this code, the add row does nothing.
                if (dto == null) return;

                // While the device's fence status is "on", adding is blocked. The dialog's confirm
                // button only posts "fence_main_off" and does not open the editor, so the user has
                // to tap add again afterwards.
                if ("on".equals(dto.getFenceStatus())) {

                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                            LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            EventBus.getDefault().post("fence_main_off");

                        }
                    });

                } else {
                    AppDataPointUtils.saveOnePoint(1, "addFence");

                    AppLog.Loge("除去跟随围栏，围栏个数为：" + listData.size() + "--限制：" + DataHelper.FENCE_NUMBER);

                    if (DataHelper.FENCE_NUMBER == -1) {//不限制围栏

                        toAotherActitvity(null, 1);

                    } else {//限制了个数

                        // The limit is checked against listData. With FENCE_NUMBER 3, a list of 2
                        // opens the editor, while a list of 3 shows the limit dialog with 3 filled
                        // into the message.
                        if (listData.size() < DataHelper.FENCE_NUMBER) {

                            // A null bean tells the editor to create a new fence; 1 is the type
                            // passed as isFollowOrhome.
                            toAotherActitvity(null, 1);

                        } else {

                            String s = String.format(LangComm.getString("addFrence_Max_Hint"), DataHelper.FENCE_NUMBER);

                            AppDialog.showOneButton(Collar5FenceSettingNewActvitiy.this, LangComm.getString("warn"), s, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                    }
                }
            }
        });

        lvListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's type and bean are forwarded to the editor, so it opens on that
                // existing fence.
                int fenceType = listData.get(position).getFenceType();

                if (dto == null) return;

                if ("on".equals(dto.getFenceStatus())) {

                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                            LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            EventBus.getDefault().post("fence_main_off");

                        }
                    });

                } else {
                    toAotherActitvity(listData.get(position), fenceType);
                }
            }
        });

        // The adapter tags each delete view with its FenceListBean, and this handler reads the
        // bean back with getTag.
        adapter.setDeleteClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LgqLogPlus.e("删除。。。。。");
                if (dto == null) return;

                if ("on".equals(dto.getFenceStatus())) {

                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                            LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            EventBus.getDefault().post("fence_main_off");

                            // The delete is deferred. The bean is kept in MYfenceListBean and is
                            // deleted in onEvent when an event of type 1282 arrives.
                            MYfenceListBean = (FenceListBean) v.getTag();
                            LgqLogPlus.e("删除。。。。。");

                        }
                    });

                } else {
                    // A null tag is skipped, so no request is sent for a row without a bean.
                    FenceListBean bean = (FenceListBean) v.getTag();
                    if (bean != null) {
                        deleteFence(bean);
                    }
                }
            }
        });

        // The adapter reports the row position and the new switch value b. Switching on is sent
        // straight to the server. Switching off first goes through judgeIsLastNoOffFence with the
        // captured device info.
        adapter.setOnOrOffStatus(new FenceC5Adapter.Status() {
            @Override
            public void onOrOff(int postion, boolean b) {
                if (b) {
                    onOffStatus(listData.get(postion).getFenceID(), postion, "true", b);
                } else {
                    judgeIsLastNoOffFence(dto, postion, b);
                }
            }
        });

    }

    private boolean openGps() {
        // 定位开关检查（API 27 及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            boolean gpsOpen = isOPen(mContext);
            if (!gpsOpen) {
                showGpsAlert(mContext);
            }
            return gpsOpen;
        }
        return true;
    }

    public void showGpsAlert(Context context) {

        Activity activity = (Activity) context;

        if (activity.isFinishing()) return;

        AppDialog.showTwoButton(activity, LangComm.getString("setting")
                , LangComm.getString("open_the_gps")
                , null, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 判断GPS是否开启
     *
     * @param context 上下文
     * @return true 表示开启
     */
    public boolean isOPen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {
            return true;
        }
        return false;
    }

    private void needShowHint(Collar5InforDTO dto) {

        if (dto == null) return;

        int openFenceCount = 0;

        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    openFenceCount += 1;
                }
            }
        }

        if (openFenceCount == 0) {

            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                    LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    offFenceStability();
                    EventBus.getDefault().post("fence_main_off");

                }
            });

        } else {

            offFenceStability();

        }
    }

    /**
     * Counts the rows whose status is true and asks for confirmation only in one case: exactly one
     * row is open and the device's fence status is "on". For example, with two open rows the count
     * is 2 and the "false" update is sent at once. An empty or non-"on" status also sends it at
     * once.
     */
    private void judgeIsLastNoOffFence(Collar5InforDTO dto, int postion, boolean b) {

        if (dto == null) return;

        int openFenceCount = 0;

        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    openFenceCount += 1;
                }
            }
        }
        // The count is taken from the rows' current statuses.
        if (openFenceCount == 1) {
            String status = dto.getFenceStatus();
            if (!StringUtils.isEmpty(status)) {
                if ("on".equals(status)) {

                    showUpDataInfo(postion, b);

                } else {
                    onOffStatus(listData.get(postion).getFenceID(), postion, "false", b);
                }
            } else {
                onOffStatus(listData.get(postion).getFenceID(), postion, "false", b);
            }

        } else {
            onOffStatus(listData.get(postion).getFenceID(), postion, "false", b);
        }

    }

    /**
     * The "false" update is sent only when the user confirms. It goes out after "fence_main_off"
     * is posted. Closing the dialog another way sends no request.
     */
    private void showUpDataInfo(int postion, boolean b) {

        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EventBus.getDefault().post("fence_main_off");
                onOffStatus(listData.get(postion).getFenceID(), postion, "false", b);

            }
        });

    }

    private void offFenceStability() {

        if (listData.size() > 0) {
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    fenceIds.add(listData.get(i).getFenceID());
                }
            }
            if (fenceIds.size() > 0) {
                setOffFences(new Gson().toJson(fenceIds));
            }
        }
    }

    private void setOffFences(String fenceids) {

        if (StringUtils.isEmpty(fenceids)) return;

        CollarBiz.fenceDatch(mDevCode, fenceids, AppUtils.getUserToken(Collar5FenceSettingNewActvitiy.this), "false", new MyNetBack() {

            @Override
            public boolean onFail(int errorCode, String msg) {

                HttpToast.ToastDefault(Collar5FenceSettingNewActvitiy.this, errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {

                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).isStatus()) {
                        listData.get(i).setStatus(false);
                    }
                }

                EventBus.getDefault().post("refesh_fence");

                adapter.notifyDataSetChanged();
            }
        });

    }

    private void controlFence(FenceListBean fenceListBean, Collar5InforDTO dto) {

        mProgressDialog.showProgress(LangComm.getString("loading"));

        String operat = "off";

        CollarBiz.onOffFence(mDevCode, operat, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String msg) {
                mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);
                HttpToast.ToastDefault(Collar5FenceSettingNewActvitiy.this, errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);
                LgqLogPlus.e("启用关闭围栏成功");
                dto.setFenceStatus("off");

                int fenceType = fenceListBean.getFenceType();

                if (fenceType == 2) {

                    showHintInfo(LangComm.getString("followFrence_Off"));

                } else {

                    showHintInfo(LangComm.getString("fixedFrence_Off"));

                }
            }
        });
    }

    private void showHintInfo(String msg) {
        ToastView.bottomShow(this, msg, 1);
    }

    /**
     * Chooses which map editor opens. Both editors get the device code under "device_code" and the
     * type under "isFollowOrhome", and the bean only when an existing fence is edited.
     */
    private void toAotherActitvity(FenceListBean bean, int isFollowOrhome) {

        LgqLogPlus.e("去围栏详情。。。。");
        AppDataPointUtils.saveOnePoint(1, "editFence");
        String countryCode = Locale.getDefault().getCountry();
        String guoNWei = SharedPreUtil.getString("guonw", "");
        String mcountName = SharedPreUtil.getString("countName", "");

        // The Baidu editor opens when the app language is "zh" or Google is not supported.
        // Otherwise Baidu still wins if any region hint matches: the stored "guonw" value contains
        // "86", the stored country name contains 中国, or the locale's country is "CN". For example,
        // an English UI with Google available, locale "US" and stored "guonw" of "1" opens the
        // Google editor.
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            Intent intent = new Intent(this, Collar5FenceNewGoolgeActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", isFollowOrhome);
            if (bean != null)
                intent.putExtra("fenceBean", bean);
            if (guoNWei.contains("86") || mcountName.contains("中国") || countryCode.equals("CN")) {
                //中国地区跳转百度地图
                Intent intent2 = new Intent(this, Collar5FenceNewBaiduActivity.class);
                intent2.putExtra("device_code", mDevCode);
                intent2.putExtra("isFollowOrhome", isFollowOrhome);
                if (bean != null)
                    intent2.putExtra("fenceBean", bean);
                startActivity(intent2);

            } else {
                //国外地区跳转Google地图
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, Collar5FenceNewBaiduActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", isFollowOrhome);
            if (bean != null)
                intent.putExtra("fenceBean", bean);
            startActivity(intent);
        }
    }

    /**
     * The new status goes to the server as the string "true" or "false", while i carries the same
     * value as a boolean for the row. On success the row is set to i and "refesh_fence" is posted.
     * On failure it is set to !i. A position of -1 skips the row update and only refreshes the
     * adapter.
     */
    private void onOffStatus(String fenceId, final int postion, String status, boolean i) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        HashMap<String, String> params = new HashMap<>();
        params.put("fenceID", fenceId);
        params.put("status", status);
        CollarBiz.fenceUpdate(params, AppUtils.getUserToken(Collar5FenceSettingNewActvitiy.this), new MyNetBack() {

            @Override
            public boolean onFail(int errorCode, String msg) {

                HttpToast.ToastDefault(Collar5FenceSettingNewActvitiy.this, errorCode, msg);
                // The failure path also dismisses the progress dialog, after the toast and the row
                // update.
                if (postion != -1) {
                    listData.get(postion).setStatus(!i);
                }

                adapter.notifyDataSetChanged();

                mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);

                return false;
            }

            @Override
            public void onSuccess(Object object) {

                mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);

                if (postion != -1) {
                    listData.get(postion).setStatus(i);
                }

                EventBus.getDefault().post("refesh_fence");

                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows the explanation dialog built in onCreate. The isFinishing and isShowing checks keep it
     * from opening on a closing window or opening twice.
     */
    View.OnClickListener showFenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(1, "explain");
            if (!isFinishing() && fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                fenceShowDialog.show();
            }
        }
    };

    /**
     * Sends the delete by fence id. Nothing changes locally until onSuccess, so a failed request
     * only shows a toast and hides the progress.
     */
    private void deleteFence(final FenceListBean bean1) {

        AppDataPointUtils.saveOnePoint(1, "deleteFence");
        mProgressDialog.showProgress(LangComm.getString("loading"));

        CollarBiz.fenceDelete(bean1.getFenceID(), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int errorCode, String msg) {

                HttpToast.ToastDefault(Collar5FenceSettingNewActvitiy.this, errorCode, msg);

                mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);

                return false;
            }

            @Override
            public void onSuccess(Object object) {

                mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);

                lvListView.turnToNormal();

                // List.remove(Object) matches by equals, so the bean taken from the row tag or
                // from MYfenceListBean is what gets removed.
                listData.remove(bean1);

                showHintInfo(LangComm.getString("delect_Success"));

                // The shared DataHelper cache is kept in step, so a later reload built from the
                // cache does not bring back the deleted fence.
                if (DataHelper.getFenceData().size() > 0) {
                    DataHelper.getFenceData().remove(bean1);
                }

                // The adapter's list is emptied and then filled again from listData, so its rows
                // match listData after the delete.
                adapter.list.clear();

                adapter.setData(listData);

                adapter.notifyDataSetChanged();

                EventBus.getDefault().post("refesh_fence");

                // A delete can bring the count back under the limit, so the add row is shown
                // again. With FENCE_NUMBER 3, going from 3 rows to 2 makes it visible.
                if (DataHelper.FENCE_NUMBER != -1 && listData.size() >= DataHelper.FENCE_NUMBER) {
                    item_fence_type.setVisibility(View.GONE);
                } else {
                    item_fence_type.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * When b is true or the DataHelper cache is empty, the list is fetched from the server.
     * Otherwise it is rebuilt from the cached fences without a request.
     */
    private void reflashData(boolean b) {

        AppLog.Loge("围栏数量：" + DataHelper.getFenceData().size() + "------" + mDevCode);

        if (DataHelper.getFenceData().size() == 0 || b) {
            mProgressDialog.showProgress(LangComm.getString("loading"));

            CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String msg) {
                    // On failure the list shown is left as it was, and no toast is shown.
                    mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {

                    mProgressDialog.dismiss(Collar5FenceSettingNewActvitiy.this);

                    lvListView.turnToNormal();

                    List<FenceListBean> list = (List) object;

                    // The full server list is cached before listData is built from it, and
                    // judgeHasHomeFence also gets the full list rather than listData.
                    DataHelper.setFenceListBean(list);

                    listData = DataHelper.getRemoveFollowFence(list);

                    adapter.list.clear();

                    adapter.setData(listData);

                    adapter.notifyDataSetChanged();

                    judgeHasHomeFence(list);

                    // The add row is hidden once listData reaches the limit, for example 3 rows
                    // with FENCE_NUMBER 3. A limit of -1 keeps it visible.
                    if (DataHelper.FENCE_NUMBER != -1 && listData.size() >= DataHelper.FENCE_NUMBER) {

                        item_fence_type.setVisibility(View.GONE);
                    } else {
                        item_fence_type.setVisibility(View.VISIBLE);
                    }


                }
            });

        } else {
            lvListView.turnToNormal();

            // The cache path builds listData from DataHelper's stored fences with the same call
            // the network path uses.
            listData = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());

            adapter.setData(listData);
            adapter.notifyDataSetChanged();
            judgeHasHomeFence(DataHelper.getFenceData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering to this activity after it is destroyed. Without it the
        // bus would keep a reference to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can show progress dialogs and update views. Type 2338 forces
     * a reload, and type 1282 completes a delete that was deferred by the warning dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        if (event.eventType == 2338) {
            String ath = (String) event.getData();
            AppLog.Loge("通知围栏主页更新围栏数据，mDevCode：" + ath);
            reflashData(true);
        }
        if (event.eventType == 1282) {

            // The pending bean is cleared before deleteFence runs, so a repeated 1282 event with
            // nothing pending does nothing.
            if (MYfenceListBean != null) {
                FenceListBean bean = MYfenceListBean;
                MYfenceListBean = null;
                deleteFence(bean);
            }
        }
    }

    private void judgeHasHomeFence(List<FenceListBean> list) {
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAct();
        }
    };

    /**
     * The title back button and the hardware back key both end here, so the result code and
     * slide-out animation are the same. overridePendingTransition is called right after finish to
     * set the exit animation.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key replaces the default finish, which would skip the result and
        // custom animation set in finishAct.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
