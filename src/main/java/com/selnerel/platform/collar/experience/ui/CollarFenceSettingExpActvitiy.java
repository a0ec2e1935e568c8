/*
 * Shows and edits the fence list of a collar in experience mode, working only on the shared
 * in-memory list TestCollarData.listFenceData rather than a server. On creation it makes sure that
 * list holds a follow fence with ID "1". reflashData then splits the list into the adapter rows
 * and the separate follow-fence row. Every edit handler first calls offFence, which blocks the
 * action while the collar's fence status is "on". Add and edit actions open a map activity. When
 * the caller posts the string "complete" on the EventBus, this screen reloads from the shared
 * list.
 */
package com.selnerel.platform.collar.experience.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.adapter.FenceAdapter;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollarFenceSettingExpActvitiy extends BaseActivity {


    /**
     * Check icon of the follow-fence row, swapped between the two drawables by setFollowFence and
     * onOffStatus.
     */
    @BindView(R.id.item_tv_fence_status)
    ImageView item_tv_fence_status;

    @BindView(R.id.ll_fence_follow_onOroff)
    LinearLayout ll_fence_follow_onOroff;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_fence_follow)
    TextView tv_fence_follow;

    @BindView(R.id.item_iv_fence_pic)
    ImageView item_iv_fence_pic;
    @BindView(R.id.item_tv_fence_name)
    TextView item_tv_fence_name;
    @BindView(R.id.item_tv_fence_distance)
    TextView item_tv_fence_distance;
    @BindView(R.id.item_tv_fence_distance_nubmer)
    TextView item_tv_fence_distance_nubmer;
    @BindView(R.id.item_fence_type)
    View item_fence_type;
    @BindView(R.id.item_tv_fence_type)
    TextView item_tv_fence_type;
    @BindView(R.id.linear_follow)
    LinearLayout linear_follow;

    /**
     * Mirrors fenceFollow's status and decides which way the follow toggle switches.
     */
    private boolean followIsOn = false;

    private QQListView lvListView;
    private FenceAdapter adapter;

    private Dialog fenceShowDialog;
    private String mDevCode;

    /**
     * Keeps the missing-home-fence prompt to one per activity instance, because reflashData runs
     * again after each "complete" event.
     */
    private boolean showAddHomeFenceNotice = false;

    /**
     * Set by setFollowFence on each reload; the follow-row handlers dereference it, so they rely
     * on initData having run first.
     */
    private FenceListBean fenceFollow;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_fence_setting);
        setCanSwipeFinish(false);
        // Must follow setContentView, since the generated binding looks up every view in the
        // window's decor view.
        ButterKnife.bind(this);
        LgqLogPlus.e("设置围栏。。。。");
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
            }
        });
        // The same code is forwarded to the map activities as "device_code".
        mDevCode = getIntent().getStringExtra("devCode");
        // Paired with the unregister in onDestroy; reFreshData only receives events while the
        // activity is registered.
        EventBus.getDefault().register(this);
        linear_follow.setVisibility(View.VISIBLE);
        boolean isContainer = false;
        // The list is static and outlives this activity, so the ID "1" check stops a second follow
        // fence being added each time the screen opens.
        if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                if (TestCollarData.listFenceData.get(i).getFenceID().equals("1")) {
                    isContainer = true;
                    break;
                }
            }
        }
        // Seeds the follow fence: type 2, switched off, radius taken from
        // TestCollarData.FOLLOW_FENCE_RADIUS.
        if (!isContainer) {
            AppLog.Loge("第一次添加跟随围栏，模拟添加");
            FenceListBean bean = new FenceListBean();
            bean.setName(LangComm.getString("Frence_follow"));
            bean.setFenceID("1");
            bean.setShape(1);
            bean.setDeviceCode(mDevCode);
            bean.setFenceType( 2);
            bean.setStatus(false);
            bean.setIcon("5");
            bean.setFenceData(AppUtils.dealDoubleMoneyTure(TestCollarData.FOLLOW_FENCE_RADIUS + ""));
            bean.setShowTitle(false);
            TestCollarData.listFenceData.add(bean);
        } else {
            AppLog.Loge("已经存在模拟跟随围栏");
        }

    }

    /**
     * Entry point; devCode becomes mDevCode in initCreate.
     */
    public static void naviToAct(Activity act, String devCode) {
        Intent intent = new Intent(act, CollarFenceSettingExpActvitiy.class);
        intent.putExtra("devCode", devCode);
        act.startActivity(intent);
    }


    @Override
    protected void initViews() {
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(showFenceClickListener);
        // The list view is not bound through ButterKnife, so it is looked up here.
        lvListView = (QQListView) findViewById(R.id.lv_list);
        adapter = new FenceAdapter(this);
        lvListView.setAdapter(adapter);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("fence_setting"));
        tv_fence_follow.setText(LangComm.getString("Frence_follow"));
        item_tv_fence_type.setText(LangComm.getString("add_fence"));

    }

    @Override
    protected void initListen() {

        item_fence_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // offFence returning true means the collar's fence is on and a warning is showing,
                // so the add action is skipped.
                if (!offFence()) {
                    // Without a home fence, the editor opens in home mode (type 3) instead of
                    // ordinary mode (type 1).
                    if (!DataHelper.hasHomeFence(TestCollarData.listFenceData)) {
                        toAotherActitvity(null, 3);
                    } else {
                        // The count includes the follow fence because it sits in the shared list;
                        // with a limit of 3, a size of 3 still opens the editor and a size of 4
                        // shows the limit dialog.
                        if (TestCollarData.listFenceData.size() <= TestCollarData.FENCE_NUMBER) {
                            toAotherActitvity(null, 1);
                        } else {
                            String hint_fence_number_max = LangComm.getString("addFrence_Max_Hint");
                            String max = String.format(hint_fence_number_max,
                                    TestCollarData.FENCE_NUMBER);
                            AppDialog.showOneButton(CollarFenceSettingExpActvitiy.this, LangComm
                                    .getString("warn"),max, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }

            }

        });
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!offFence()) {
                    // The position indexes the adapter's own list, not the shared list.
                    FenceListBean bean = adapter.getList().get(position);
                    if (bean != null) {
                        AppLog.Loge("选择的围栏，id:" + bean.getFenceID() + "---名字：" + bean.getName());
                        int type = bean.getFenceType();
                        toAotherActitvity(bean, type);
                    }
                }

            }
        });
        adapter.setDeleteClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The adapter stores the row's bean in the view's tag.
                FenceListBean bean = (FenceListBean) view.getTag();
                if (!offFence()) {
                    if (bean != null) {
                        AppLog.Loge("选择删除的围栏，id:" + bean.getFenceID() + "---名字：" + bean.getName());
                        deleteFence(bean);
                    }
                }

            }
        });
        linear_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!offFence()) {
                    toAotherActitvity(fenceFollow, 2);
                }
            }
        });
        ll_fence_follow_onOroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(offFence())) {
                    // followIsOn true switches the follow fence off; otherwise every enabled fence
                    // is switched off first, so only the follow fence ends up on.
                    if (followIsOn) {
                        TestCollarData.fenceOnType = 1;
                        onOffStatus(fenceFollow.getFenceID(), -1, "true", false, true);
                    } else {
                        offFenceStability();
                        onOffStatus(fenceFollow.getFenceID(), -1, "false", true, true);
                    }
                }
            }
        });
        adapter.setOnOrOffStatus(new FenceAdapter.Status() {
            @Override
            public void onOrOff(int position, boolean status) {
                if (!offFence()) {
                    FenceListBean bean = adapter.getList().get(position);
                    AppLog.Loge("选择关闭的围栏，id:" + bean.getFenceID() + "--名字：" + bean.getName());
                    // Turning a list fence on first turns the follow fence off and sets
                    // fenceOnType to 0, keeping the two kinds exclusive.
                    if (status) {
                        onffFenceFollow();
                        TestCollarData.fenceOnType = 0;
                        onOffStatus(adapter.getList().get(position).getFenceID(), position, "true", status, false);
                    } else {
                        onOffStatus(adapter.getList().get(position).getFenceID(), position, "false", status, false);
                    }
                }

            }
        });

    }

    /**
     * Returns true and shows a warning while the collar fence status is "on"; the warning's
     * confirm button sets it to "off", after which edits are allowed.
     */
    private boolean offFence() {
        if ("on".equals(TestCollarData.testsCollar.getFenceStatus())) {
            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TestCollarData.testsCollar.setFenceStatus("off");
                    TestCollarData.showFenceHintInfo("off", CollarFenceSettingExpActvitiy.this);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    View.OnClickListener showFenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Showing a dialog on a finishing activity would fail, so the guard skips it then; the
            // isShowing check avoids showing it twice.
            if (!isFinishing()) {
                if (fenceShowDialog != null) {
                    if (!fenceShowDialog.isShowing()) {
                        fenceShowDialog.show();
                    }
                }
            }

        }
    };

    NoDoubleClickListener itemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Same steps as the list's item click, but reads the bean from the view's tag.
            FenceListBean bean = (FenceListBean) view.getTag();
            if (bean != null) {
                AppLog.Loge("选择的围栏，id:" + bean.getFenceID() + "---名字：" + bean.getName());
                int type = bean.getFenceType();
                toAotherActitvity(bean, type);
            }
        }
    };

    /**
     * 关闭跟随围栏
     */
    private void onffFenceFollow() {
        //跟随围栏
        if (fenceFollow.isStatus()) {
            // Position -1 with isFollow true updates fenceFollow itself and refreshes the follow
            // row's icon.
            onOffStatus(fenceFollow.getFenceID(), -1, "false", false, true);
        }
    }

    /**
     * 关闭已开启的围栏
     */
    private void offFenceStability() {
        // Passes each index as position only so the value is not -1; onOffStatus matches by ID.
        // isFollow is false, so the follow icon is left unchanged here.
        if (TestCollarData.listFenceData.size() > 0) {
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                if (TestCollarData.listFenceData.get(i).isStatus()) {
                    onOffStatus(TestCollarData.listFenceData.get(i).getFenceID(), i, "false", false, false);
                }
            }
        }
    }

    /**
     * 围栏监听操作
     *
     * @param bean        选择围栏bean
     * @param status_Type 1.添加普通围栏，2.添加跟随围栏，3.添加家围栏
     */
    private void toAotherActitvity(FenceListBean bean, int status_Type) {
        //非中文且支持谷歌服务时用谷歌地图，否则用百度地图
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            // Both branches send the same extras; only the target map activity differs. A null
            // bean means a new fence.
            Intent intent = new Intent(CollarFenceSettingExpActvitiy.this, CollarFenceNewGoolgeExpActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", status_Type);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            startActivity(intent);

        } else {
            Intent intent = new Intent(CollarFenceSettingExpActvitiy.this, CollarFenceNewBaiduExpActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", status_Type);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Runs the first fill of the list, the follow row and the home-fence prompt.
        reflashData();
    }

    /**
     * Delivered on the main thread, so the view updates below are made there; other message
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshData(String msg) {
        //刷新列表
        if (!StringUtils.isEmpty(msg) && msg.equals("complete")) {
            // Clears the adapter's rows before reflashData sets them again from the shared list.
            adapter.list.clear();
            reflashData();
        }
    }

    /**
     * 更新围栏关闭开启状态
     *
     * @param fenceId
     * @param position   选择的位置，-1默认跟随围栏
     * @param http_paras
     */
    private void onOffStatus(String fenceId, int position, String http_paras, boolean status, boolean isFollow) {
        // The lookup goes by ID, so the position only selects between the list branch and the
        // follow branch; only the first matching ID is changed.
        if (position != -1) {
            //列表中的围栏
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                FenceListBean bean = TestCollarData.listFenceData.get(i);
                if (bean.getFenceID().equals(fenceId)) {
                    AppLog.Loge("修改围栏状态，" + bean.getName() + "--状态：" + status);
                    TestCollarData.listFenceData.get(i).setStatus(status);
                    break;
                }
            }

        } else {
            //跟随围栏
            fenceFollow.setStatus(status);
        }
        // Redraws the list rows in every case, including after a change to the follow fence.
        adapter.notifyDataSetChanged();
        // Only follow-fence calls touch followIsOn and the icon; turning it on also sets
        // fenceOnType to 1.
        if (isFollow) {
            followIsOn = fenceFollow.isStatus();
            if (status) {
                TestCollarData.fenceOnType = 1;
                item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
            } else {
                item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);
            }
        }

    }

    /**
     * 删除围栏
     *
     * @param bean
     */
    private void deleteFence(FenceListBean bean) {

        // Removes the bean from the shared list, which is the data source, then rebuilds the
        // adapter from it.
        lvListView.turnToNormal();
        TestCollarData.listFenceData.remove(bean);
        adapter.list.clear();
        adapter.setData(DataHelper.getRemoveFollowFence(TestCollarData.listFenceData));
        adapter.notifyDataSetChanged();
        //围栏最大数设置判断
        if (DataHelper.FENCE_NUMBER != -1 && TestCollarData.listFenceData.size() >= DataHelper.FENCE_NUMBER) {
            item_fence_type.setVisibility(View.GONE);
        } else {
            item_fence_type.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The adapter gets the list as returned by DataHelper.getRemoveFollowFence, while the follow
     * fence is read separately by setFollowFence.
     */
    private void reflashData() {
        lvListView.turnToNormal();
        adapter.setData(DataHelper.getRemoveFollowFence(TestCollarData.listFenceData));
        adapter.notifyDataSetChanged();
        setFollowFence(TestCollarData.listFenceData);
        judgeHasHomeFence(TestCollarData.listFenceData);
        //围栏最大数设置判断
        if (DataHelper.FENCE_NUMBER != -1 && TestCollarData.listFenceData.size() >= DataHelper.FENCE_NUMBER) {
            item_fence_type.setVisibility(View.GONE);
        } else {
            item_fence_type.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prompts only while the collar fence is not "on" and no home fence exists; "goto_set" opens
     * the editor in home mode (type 3).
     */
    private void judgeHasHomeFence(List<FenceListBean> listBean) {
        boolean isContainer = DataHelper.hasHomeFence(listBean);
        if (!"on".equals(TestCollarData.testsCollar.getFenceStatus())) {
            if (!isContainer && !showAddHomeFenceNotice) {
                showAddHomeFenceNotice = true;
                AppDialog.showTwoButton(CollarFenceSettingExpActvitiy.this, LangComm.getString("warn"), LangComm.getString("NoSetingHomeFrenceHint"), LangComm.getString("cancel"),
                        LangComm.getString("goto_set"), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toAotherActitvity(null, 3);

                            }
                        });
            }
        }
    }

    /**
     * 设置跟随围栏
     */
    private void setFollowFence(List<FenceListBean> listBean) {
        // May be null; the rows are then filled only when a follow fence is found.
        fenceFollow = DataHelper.getFenceFollow(listBean);
        if (fenceFollow != null) {
            if (!StringUtils.isEmpty(fenceFollow.getName())) {
                item_tv_fence_name.setText(fenceFollow.getName());
            } else {
                item_tv_fence_name.setText(LangComm.getString("Frence_follow"));
            }
            item_tv_fence_distance.setText(LangComm.getString("Frence_distance") + " ");
            // Shows the stored fence data followed by "m".
            item_tv_fence_distance_nubmer.setText(fenceFollow.getFenceData().toString() + "m");
            //开关判断
            if (fenceFollow.isStatus()) {
                followIsOn = true;
                item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
            } else {
                followIsOn = false;
                item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);
            }
        } else {
            linear_follow.setVisibility(View.GONE);
        }
        // Runs after either branch, so the follow row always ends hidden, overriding the VISIBLE
        // set in initCreate.
        linear_follow.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; without it the bus would keep this activity alive.
        EventBus.getDefault().unregister(this);
    }
}
