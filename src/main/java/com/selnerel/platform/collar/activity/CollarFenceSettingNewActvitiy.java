/*
 * Shows one collar device's fences as a switchable list, with a follow-fence row and an add entry,
 * and sends switch, batch-off and delete requests through CollarBiz. initData calls reflashData,
 * which fetches the fence list or reuses the list cached in DataHelper, then splits it into
 * listData (follow fence removed) and fenceFollow. Most user actions first read the device's fence
 * status from the DataCenter record; when it is "on" they show a warning whose confirm button
 * posts "fence_main_off" on EventBus. Server replies update listData, fenceFollow and followIsOn,
 * redraw the adapter and post "refesh_fence". Add and edit open a Google-map or Baidu-map fence
 * screen chosen by app language, Google support and stored country values.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FenceAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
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

public class CollarFenceSettingNewActvitiy extends BaseActivity {

    @BindView(R.id.item_iv_fence_pic)
    ImageView item_iv_fence_pic;
    @BindView(R.id.item_tv_fence_name)
    TextView item_tv_fence_name;
    @BindView(R.id.item_tv_fence_distance)
    TextView item_tv_fence_distance;
    @BindView(R.id.item_tv_fence_distance_nubmer)
    TextView item_tv_fence_distance_nubmer;
    @BindView(R.id.item_tv_fence_status)
    ImageView item_tv_fence_status;
    @BindView(R.id.linear_follow)
    LinearLayout linear_follow;
    @BindView(R.id.item_tv_fence_type)
    TextView item_tv_fence_type;
    @BindView(R.id.item_fence_type)
    View item_fence_type;
    @BindView(R.id.ll_fence_follow_onOroff)
    LinearLayout ll_fence_follow_onOroff;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_fence_follow)
    TextView tv_fence_follow;
    /**
     * Created in initViews; initListen registers listeners on the adapter and the list, so it
     * needs initViews to have run first.
     */
    private FenceAdapter adapter;
    private QQListView lvListView;


    /**
     * The device code goes in the "devCode" extra, which initCreate reads into mDevCode; every
     * DataCenter and CollarBiz call in this class is keyed on that value.
     */
    public static void naviToAct(Activity act, String mDevCode) {
        Intent it = new Intent(act, CollarFenceSettingNewActvitiy.class);
        it.putExtra("devCode", mDevCode);
        act.startActivity(it);
    }

    /**
     * Fences shown in the list, without the follow fence; reloads replace it with a new list, and
     * the adapter positions passed to onOffStatus and judgeIsLastNoOffFence index into it.
     */
    private List<FenceListBean> listData = new ArrayList<>();
    private String mDevCode;
    /**
     * Follow fence from the last load; it may be null, as setFollowFence checks, yet several paths
     * call getFenceID on it.
     */
    private FenceListBean fenceFollow;
    /**
     * Mirrors fenceFollow's status; set in setFollowFence and after a successful follow update,
     * and read by the switch listener and needShowHint to decide whether to turn follow off or on.
     */
    private boolean followIsOn = false;
    /**
     * Once set, the missing-home-fence prompt is not shown again by this activity instance,
     * although every reload runs judgeHasHomeFence.
     */
    private boolean showAddHomeFenceNotice = false;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_fence_setting);
        setCanSwipeFinish(false);
        ButterKnife.bind(this);

        // Built once and reused by showFenceClickListener, which shows it only when it is not
        // already showing; its button just dismisses it.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
            }
        });
        mDevCode = getIntent().getStringExtra("devCode");
        LgqLogPlus.e("围栏设置");
        // Paired with the unregister in onDestroy, so onEvent receives events for the activity's
        // whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(showFenceClickListener);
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

    private void showHintInfo(String string) {
        ToastView.bottomShow(this, string, 1);
    }

    /**
     * Attached to iv_right in initViews; the "explain" data point is saved on every tap, even when
     * the dialog is not shown because the activity is finishing or the dialog is already open.
     */
    View.OnClickListener showFenceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "explain");
            if (!isFinishing()) {
                if (fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                    fenceShowDialog.show();
                }
            }
        }
    };

    @Override
    protected void initListen() {
        // Looked up once when the listeners are set up; all listeners below share this reference
        // instead of asking DataCenter again.
        final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        //添加围栏
        item_fence_type.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Add flow: main status "on" gives the warning; otherwise a missing home fence
                // opens the editor in mode 3, and only when a home fence exists are ordinary
                // fences counted against FENCE_NUMBER, where -1 means no limit.
                if (dto == null) return;
                if ("on".equals(dto.getFenceStatus())) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"),
                            LangComm.getString("close_atOnce"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post("fence_main_off");

                                }
                            });
                } else {
                    AppDataPointUtils.saveOnePoint(1, "addFence");
                    // The home-fence check runs on DataHelper's cached list, while the limit below
                    // counts listData.
                    if (!DataHelper.hasHomeFence(DataHelper.getFenceData())) {
                        toAotherActitvity(null, 3);
                    } else {
                        AppLog.Loge("除去跟随围栏，围栏个数为：" + listData.size() + "--限制：" + DataHelper.FENCE_NUMBER);
                        //设置次数没有，可以添加围栏
                        if (DataHelper.FENCE_NUMBER == -1) {
                            toAotherActitvity(null, 1);
                        } else {
                            // With FENCE_NUMBER 5, four listed fences open the editor in mode 1; a
                            // fifth attempt shows the max hint with 5 filled into the format
                            // string.
                            if (listData.size() < DataHelper.FENCE_NUMBER) {
                                toAotherActitvity(null, 1);
                            } else {
                                String ShowString = String.format(LangComm.getString("addFrence_Max_Hint"), DataHelper.FENCE_NUMBER);
                                // The button handler does nothing further, so the dialog only
                                // informs.
                                AppDialog.showOneButton(CollarFenceSettingNewActvitiy.this, LangComm.getString("warn"), ShowString, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        //item被点击
        lvListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The fence's own type is passed as the editor mode, so a home fence opens in mode
                // 3 and a personal fence in mode 1.
                final int fenceType = listData.get(position).getFenceType();
                if (dto == null) return;
                if ("on".equals(dto.getFenceStatus())) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"),
                            LangComm.getString("close_atOnce"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post("fence_main_off");
                                }
                            });
                } else {
                    toAotherActitvity(listData.get(position), fenceType);
                }
            }
        });

        //删除逻辑
        adapter.setDeleteClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View view) {
                // The clicked view's tag is cast to the fence to delete; a null tag deletes
                // nothing. When the main status is "on", confirming the warning both posts
                // "fence_main_off" and deletes, while the other warnings only post the event.
                LgqLogPlus.e("abc..删除..3..");
                if ("on".equals(dto.getFenceStatus())) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                            LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post("fence_main_off");

                                    FenceListBean tag = (FenceListBean) view.getTag();
                                    LgqLogPlus.e("abc......" + tag);
                                    if (tag != null) {
                                        deleteFence(tag);
                                    }
                                }
                            });
                } else {
                    FenceListBean tag = (FenceListBean) view.getTag();
                    LgqLogPlus.e("abc....3.." + tag);
                    if (tag == null) return;
                    deleteFence(tag);
                }
            }
        });

        // Opens the editor in follow mode 2 with fenceFollow; setFollowFence keeps this row
        // hidden, so the listener is reached only if the row is shown elsewhere.
        linear_follow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if ("on".equals(dto.getFenceStatus())) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("fence_main_off");

                        }
                    });
                } else {
                    toAotherActitvity(fenceFollow, 2);
                }
            }
        });

        // 围栏跟随开和关闭事件
        ll_fence_follow_onOroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow switch: main status "on" goes to needShowHint; follow on is turned off
                // directly with position -1; follow off needs the GPS check, then
                // offFenceStability(true) turns off every enabled fence before enabling follow.
                if (dto == null) return;
                if ("on".equals(dto.getFenceStatus())) {
                    //总开关打开
                    needShowHint(dto);
                } else {
                    if (followIsOn) {
                        onOffStatus(fenceFollow.getFenceID(), -1, "false", false, true);
                    } else {
                        if (openGps()) {
                            offFenceStability(true);
                        }
                    }
                }
            }
        });

        // 围栏item开和关闭事件
        adapter.setOnOrOffStatus(new FenceAdapter.Status() {
            @Override
            public void onOrOff(int position, boolean isChecked) {
                // Turning a fence on first turns the follow fence off, so follow and ordinary
                // fences are not left on together; turning one off goes through the last-fence
                // check.
                if (isChecked) {
                    onffFenceFollow();//开启一个，则关闭跟随
                    onOffStatus(listData.get(position).getFenceID(), position, "true", isChecked, false);
                } else {
                    //关闭一个要判定
                    judgeIsLastNoOffFence(dto, position, isChecked);
                }
            }
        });
    }


    /**
     * 打开GPS
     */
    private boolean openGps() {
        // Only API level 27 and above checks GPS; older versions always pass. When GPS is off it
        // returns false after showing the settings prompt, so the caller sends nothing and the
        // user must tap again after enabling GPS.
        if (Build.VERSION.SDK_INT >= 27) {
            boolean isOpen = isOPen(mContext);
            if (!isOpen) {
                showGpsAlert(mContext);
                return isOpen;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * The Context is cast to Activity, so callers must pass one; the positive button opens the
     * system location settings screen.
     */
    public void showGpsAlert(final Context context) {
        Activity mContext = (Activity) context;
        if (mContext.isFinishing()) return;

        AppDialog.showTwoButton(mContext, LangComm.getString("setting"), LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断GPS是否开启
     */
    public boolean isOPen(final Context context) {
        // Only GPS_PROVIDER is checked, so location from the network provider alone still counts
        // as off.
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * Counts enabled fences in listData. With none enabled it warns, and confirming calls
     * offFenceStability(false) and posts "fence_main_off"; with at least one enabled it toggles
     * follow directly, without the GPS check the switch listener makes. Example: three fences, one
     * on, give sum 1 and take the follow branch.
     */
    private void needShowHint(CollarInforDTO dto) {
        if (dto == null) return;
        int sum = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    sum++;
                }
            }
        }
        // With no enabled fences, offFenceStability(false) finds no IDs and sends a single follow
        // update with "false".
        if (sum == 0) {
            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"),
                    LangComm.getString("close_atOnce"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //地理围栏
                            offFenceStability(false);
                            EventBus.getDefault().post("fence_main_off");

                        }
                    });
        } else {
            //跟随围栏
            if (followIsOn) {
                //关闭跟随
                onOffStatus(fenceFollow.getFenceID(), -1, "false", false, true);
            } else {
                //打开跟随
                offFenceStability(true);
            }
        }
    }

    /**
     * Counts fences currently flagged on. Only when exactly one is on and the device status is
     * "on" does a confirmation come first; in every other case, including an empty or null status,
     * "false" is sent straight away. Example: two fences on give sum 2 and a direct request.
     */
    private void judgeIsLastNoOffFence(CollarInforDTO dto, int position, boolean isChecked) {
        if (dto == null) return;
        int sum = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    sum++;
                }
            }
        }

        if (sum == 1) {
            String fenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(fenceStatus)) {
                if ("on".equals(fenceStatus)) {
                    showUpDataInfo(position, isChecked);
                } else {
                    onOffStatus(listData.get(position).getFenceID(), position, "false", isChecked, false);
                }
            } else {
                onOffStatus(listData.get(position).getFenceID(), position, "false", isChecked, false);
            }
        } else {
            onOffStatus(listData.get(position).getFenceID(), position, "false", isChecked, false);
        }
    }

    /**
     * The request is sent only from the confirm button, after "fence_main_off" is posted; if the
     * dialog is left some other way, no request is sent.
     */
    private void showUpDataInfo(final int postion, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"),
                LangComm.getString("close_atOnce"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData.get(postion).getFenceID(), postion, "false", isChecked, false);
                    }
                });
    }

    /**
     * 关闭开启的围栏
     */
    private void onffFenceFollow() {
        // A request goes out only when a follow fence exists and is on; position -1 with
        // isFollowFence true makes onOffStatus apply the result to fenceFollow.
        if (fenceFollow != null) {
            if (fenceFollow.isStatus()) {
                onOffStatus(fenceFollow.getFenceID(), -1, "false", false, true);
            }
        }
    }

    /**
     * Collects the IDs of every enabled fence in listData. If there are any, setOffFences turns
     * them all off in one batch and only then sets follow to the flag; if there are none, the
     * follow update is sent at once. Example: A on, B off, C on gives the IDs of A and C.
     */
    private void offFenceStability(boolean operationFencrFollow) {
        //分组的方法
        if (listData.size() > 0) {
            List<String> ids = new ArrayList<>();//保存开启围栏的编号，多少个开启，关闭多少个
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    ids.add(listData.get(i).getFenceID());
                }
            }
            if (ids.size() > 0) {
                // Gson writes the IDs as a JSON array of strings, the form the batch call
                // receives.
                setOffFences(new Gson().toJson(ids), operationFencrFollow);
            } else {
                //跟直接点击打开跟随，必须关闭稳定围栏
                onOffStatus(fenceFollow.getFenceID(), -1, operationFencrFollow + "", operationFencrFollow, true);
            }
        } else {
            onOffStatus(fenceFollow.getFenceID(), -1, operationFencrFollow + "", operationFencrFollow, true);
        }
    }

    /**
     * An empty string sends nothing. On success every fence in listData is flagged off locally
     * before the follow update, so that update always comes after the batch. On failure only a
     * toast appears and follow is left unchanged.
     */
    private void setOffFences(String fences, final boolean operationFencrFollow) {
        if (!StringUtils.isEmpty(fences)) {
            CollarBiz.fenceDatch(mDevCode, fences, AppUtils.getUserToken(this), "false",
                    new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).isStatus()) {
                                    listData.get(i).setStatus(false);
                                }
                            }
                            EventBus.getDefault().post("refesh_fence");
                            //更新列表与围栏除去跟随围栏
                            adapter.notifyDataSetChanged();
                            // Both branches match sending operationFencrFollow as a string, as
                            // offFenceStability does.
                            if (operationFencrFollow) {
                                onOffStatus(fenceFollow.getFenceID(), -1, "true", operationFencrFollow, true);
                            } else {
                                onOffStatus(fenceFollow.getFenceID(), -1, "false", operationFencrFollow, true);
                            }
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            HttpToast.ToastDefault(CollarFenceSettingNewActvitiy.this, code, msg);
                            return false;
                        }
                    });
        }
    }

    /**
     * 更新圈栏状态
     */
    private void onOffStatus(String fanceID, final int postion, String status, final boolean isChecked, final boolean isFollowFence) {
        // Sends the fence ID with status "true" or "false". Position -1 means fenceFollow,
        // otherwise an index into listData. Success stores isChecked on that fence; failure stores
        // its opposite. Example: turning position 2 on and failing leaves listData[2] flagged off.
        // Both paths redraw the adapter and dismiss the progress dialog.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fanceID);//status：false、true
        map.put("status", status);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarFenceSettingNewActvitiy.this, code, msg);
                if (postion != -1)
                    listData.get(postion).setStatus(!isChecked);
                else {
                    fenceFollow.setStatus(!isChecked);
                }
                adapter.notifyDataSetChanged();
                mProgressDialog.dismiss(CollarFenceSettingNewActvitiy.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarFenceSettingNewActvitiy.this);
                if (postion != -1)
                    listData.get(postion).setStatus(isChecked);
                else
                    fenceFollow.setStatus(isChecked);

                //通知主页更新
                EventBus.getDefault().post("refesh_fence");
                //更新列表与围栏除去跟随围栏
                adapter.notifyDataSetChanged();

                // Only follow updates change followIsOn, the follow flag on the DataCenter record
                // and the status icon, which uses ic_gou_select for on and ic_gou_selected for
                // off, as setFollowFence does.
                if (isFollowFence) {
                    followIsOn = fenceFollow.isStatus();
                    CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                    if (inforByCode != null) {
                        inforByCode.setFollowFence(isChecked);//更新本地数据
                    }
                    if (isChecked) {
                        item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
                    } else {
                        item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);

                    }
                }
            }
        });
    }

    /**
     * 删除围栏
     */
    private void deleteFence(final FenceListBean object) {
        //家的围栏不能删除
        if (object.getFenceType() == 3) {
            return;
        }
        // After a successful server delete, the fence is removed from listData and, if that list
        // is not empty, from DataHelper's cached list. The adapter is refilled, "refesh_fence" is
        // posted and the add entry's visibility is worked out again. A failure leaves every list
        // unchanged.
        AppDataPointUtils.saveOnePoint(1, "deleteFence");
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.fenceDelete(object.getFenceID(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarFenceSettingNewActvitiy.this, code, msg);
                mProgressDialog.dismiss(CollarFenceSettingNewActvitiy.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarFenceSettingNewActvitiy.this);
                lvListView.turnToNormal();
                listData.remove(object);
                if (DataHelper.getFenceData().size() > 0) {
                    DataHelper.getFenceData().remove(object);
                }
                showHintInfo(LangComm.getString("delect_Success"));
                adapter.list.clear();
                adapter.setData(listData);
                adapter.notifyDataSetChanged();
                // 更新主页
                EventBus.getDefault().post("refesh_fence");

                //设定围栏最大值
                if (DataHelper.FENCE_NUMBER != -1 && listData.size() >= DataHelper.FENCE_NUMBER) {
                    // Example: FENCE_NUMBER 5 and four fences left after a delete make the add
                    // entry visible again; -1 always shows it.
                    item_fence_type.setVisibility(View.GONE);
                } else {
                    item_fence_type.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Fetches from the server when the cache is empty or the flag is set; initData and onEvent
     * both pass true. A fetch stores the full list in DataHelper, shows it without the follow
     * fence, then updates the follow row, the home-fence prompt and the add entry. A failed fetch
     * only dismisses the progress dialog.
     */
    private void reflashData(boolean isJUGe) {
        AppLog.Loge("围栏数量：" + DataHelper.getFenceData().size() + "------" + mDevCode);
        if (DataHelper.getFenceData().size() == 0 || isJUGe) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(CollarFenceSettingNewActvitiy.this);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(CollarFenceSettingNewActvitiy.this);
                    lvListView.turnToNormal();
                    // The callback result is cast to a fence list without a check.
                    List<FenceListBean> fenceList = (List<FenceListBean>) obj;
                    DataHelper.setFenceListBean(fenceList);
                    //去除跟随围栏
                    listData = DataHelper.getRemoveFollowFence(fenceList);
                    adapter.list.clear();
                    adapter.setData(listData);
                    adapter.notifyDataSetChanged();
                    // Given the full list, since listData no longer holds the follow fence.
                    setFollowFence(fenceList);
                    judgeHasHomeFence(fenceList);
                    //限制围栏数量,判断围栏添加界面
                    if (DataHelper.FENCE_NUMBER != -1 && listData.size() >= DataHelper.FENCE_NUMBER) {
                        item_fence_type.setVisibility(View.GONE);
                    } else {
                        item_fence_type.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Cached path: no request and no progress dialog, and the add entry's visibility is
            // not recalculated.
            lvListView.turnToNormal();
            listData = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
            adapter.setData(listData);
            adapter.notifyDataSetChanged();
            setFollowFence(DataHelper.getFenceData());
            judgeHasHomeFence(DataHelper.getFenceData());
        }

    }

    /**
     * 弹出是否现在添加界面
     */
    private void judgeHasHomeFence(List<FenceListBean> fenceList) {
        // Prompts only when the device's fence status is not "on", no home fence exists and no
        // prompt has been shown yet; "goto_set" opens the editor in home mode 3.
        boolean homeFence = DataHelper.hasHomeFence(fenceList);
        if (!"on".equals(DataCenter.getInforByCode(mDevCode).getFenceStatus())) {
            if (!homeFence && !showAddHomeFenceNotice) {
                showAddHomeFenceNotice = true;
                AppDialog.showTwoButton(CollarFenceSettingNewActvitiy.this, LangComm.getString("warn")
                        , LangComm.getString("NoSetingHomeFrenceHint"), LangComm.getString("cancel")
                        , LangComm.getString("goto_set"), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toAotherActitvity(null, 3);
                            }
                        });
            }
        }
    }

    /**
     * 读取跟随围栏并刷新其显示，跟随围栏入口始终隐藏
     */
    private void setFollowFence(List<FenceListBean> listBeen) {
        // The distance text is the follow fence's getFenceData value, formatted by AppUtils with
        // "m" added. followIsOn and the icon are updated even though the row ends hidden, and the
        // switch listener reads followIsOn.
        fenceFollow = DataHelper.getFenceFollow(listBeen);
        if (fenceFollow != null) {
            linear_follow.setVisibility(View.VISIBLE);
            item_tv_fence_name.setText(LangComm.getString("Frence_follow"));
            item_tv_fence_distance.setText(LangComm.getString("Frence_distance") + " ");
            item_tv_fence_distance_nubmer.setText(AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m");
            followIsOn = fenceFollow.isStatus();
            if (followIsOn) {
                item_tv_fence_status.setImageResource(R.drawable.ic_gou_select);
            } else {
                item_tv_fence_status.setImageResource(R.drawable.ic_gou_selected);
            }
        } else {
            linear_follow.setVisibility(View.GONE);
        }
        //有该围栏，不显示
        linear_follow.setVisibility(View.GONE);
    }

    /**
     * @param object 更新数据  (围栏，1，个人围栏。2，跟随围栏。3.家的围栏;　现在家的围栏只能添加一个；
     */
    private void toAotherActitvity(FenceListBean object, int isFollowOrhome) {
        // Saves the "editFence" data point on every call, adds included. The Google screen is used
        // only when the app language is not "zh", Google is supported and none of the three
        // country checks matches; otherwise Baidu. Example: language "en", Google supported,
        // locale "US" gives Google, while locale "CN" gives Baidu. fenceBean is added only when
        // editing an existing fence.
        LgqLogPlus.e("去围栏详情");
        AppDataPointUtils.saveOnePoint(1, "editFence");
        String country = Locale.getDefault().getCountry();
        String guonw = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            //有谷歌，且现在语言不为中国，使用谷歌地图
            Intent intent = new Intent(this, CollarFenceNewGoolgeActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", isFollowOrhome);
            if (object != null) {
                intent.putExtra("fenceBean", object);
            }
            if (guonw.contains("86") || countName.contains("中国") || country.equals("CN")) {
                Intent intent1 = new Intent(this, CollarFenceNewBaiduActivity.class);
                intent1.putExtra("device_code", mDevCode);
                intent1.putExtra("isFollowOrhome", isFollowOrhome);
                if (object != null) {
                    intent1.putExtra("fenceBean", object);
                }
                startActivity(intent1);
            } else {
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, CollarFenceNewBaiduActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", isFollowOrhome);
            if (object != null) {
                intent.putExtra("fenceBean", object);
            }
            startActivity(intent);
        }

    }

    /**
     * Forces a server fetch on each start instead of trusting the cache.
     */
    @Override
    protected void initData() {
        reflashData(true);
    }

    /**
     * Created in initCreate before initViews attaches the listener that shows it.
     */
    private Dialog fenceShowDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread. Event type 2338 forces a server reload; the event data is read only
     * for the log, and this local hides the field, so reflashData still uses the field mDevCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        if (event.eventType == 2338) {//更新围栏
            String mDevCode = (String) event.getData();
            AppLog.Loge("通知围栏主页更新围栏数据，mDevCode：" + mDevCode);
            reflashData(true);
        }
    }
}
