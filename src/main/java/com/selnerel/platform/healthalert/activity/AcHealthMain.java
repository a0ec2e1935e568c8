/*
 * Shows the health reminders fetched for the pet id in the "petid" extra, or an empty-state panel
 * when there are none. initData requests the list through MessageBiz, and setNoView either copies
 * it into HealthMainAdapter or shows the empty state; an EventBus event of type 1026 repeats that
 * load. Tapping an item opens AcHealthUpdate with its bean. The add buttons request calendar
 * permissions and then open AcHealthAdd. The adapter's delete control asks for confirmation,
 * deletes on the server, then removes the reminder locally. The activity stays registered with
 * EventBus from onCreate to onDestroy.
 */
package com.selnerel.platform.healthalert.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.healthalert.adapter.HealthMainAdapter;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 健康提示首页
 */
public class AcHealthMain extends BaseFatherActivity implements View.OnClickListener {

    private TextView tv_title, tv_right, tv_content;
    private ImageButton iv_bt_left, iv_bt_right;
    private LinearLayout ll_btn_add, line_main;
    private Button health_btn_add;
    private HealthMainAdapter adapter;
    private QQListView he_le_data;

    /**
     * Last list returned by the server, trimmed by deleteLocal after each deletion; setNoView
     * rebuilds the adapter from it.
     */
    List<HealthRemindBean> mHealthRemindList;
    /**
     * A non-empty id hides every add entry: the top-right button after each load and the
     * empty-state button in setNoData.
     */
    private String pet_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.ac_health_main);
        LgqLogPlus.e("健康提示页");
        // initData starts the request before the views are bound; its callbacks touch those views,
        // so they depend on arriving after initViews has run.
        initData();
        initViews();
    }

    private void initViews() {
        tv_title = (TextView) getView(R.id.tv_title);
        tv_right = (TextView) getView(R.id.tv_next);
        tv_content = (TextView) getView(R.id.he_tv_content);
        iv_bt_left = (ImageButton) getView(R.id.btn_back);
        iv_bt_right = (ImageButton) getView(R.id.iv_add);
        line_main = (LinearLayout) getView(R.id.he_main_linear);
        he_le_data = (QQListView) getView(R.id.he_le_data);
        health_btn_add = (Button) getView(R.id.health_btn_add);
        ll_btn_add = (LinearLayout) getView(R.id.ll_btn_add);
        adapter = new HealthMainAdapter(this);
        he_le_data.setAdapter(adapter);
        iv_bt_right.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_bt_left.setOnClickListener(this);
        health_btn_add.setOnClickListener(this);
        setViews();
        setAdapterClick();
    }

    private void setAdapterClick() {
        adapter.setDeleteClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The delete control's tag holds the reminder id, unboxed here to an int and
                // captured for the confirm dialog's callback.
                final int id = (int) view.getTag();
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("delete_health_tip"), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deletion runs only from the dialog's confirm listener, never on
                                // the first tap.
                                deleteData(id);
                            }
                        });
            }
        });
        he_le_data.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a click that arrives while the adapter list is empty; position indexes
                // adapter.list directly.
                if (adapter.list != null && adapter.list.size() > 0) {
                    HealthRemindBean mBean = adapter.list.get(position);
                    if (mBean != null) {
                        Intent goHealthUpdate = new Intent(AcHealthMain.this, AcHealthUpdate.class);
                        // The bean travels as an intent extra, so HealthRemindBean must be
                        // Serializable or Parcelable.
                        goHealthUpdate.putExtra("health_info", mBean);
                        startActivity(goHealthUpdate);
                    }
                }
            }
        });
    }

    private void setViews() {
        tv_title.setText(LangComm.getString("health_notice"));
        tv_content.setText(LangComm.getString("health_no_alert"));
        health_btn_add.setText(LangComm.getString("health_alert_add"));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishAct();
                break;
            case R.id.iv_add:
            // Both add controls share one path: request calendar permissions, then open the add
            // page.
            case R.id.health_btn_add:
                onGetPermissionsCalendar();
                break;
        }
    }

    private PermissionDialog mPermissionDialog = null;

    private void onGetPermissionsCalendar() {
        final String[] strPer = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};//strPer[0]为写日历权限；strPer[1]为读日历权限
        // 在开始请求权限时候，结果计数清零。
        resultCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {//循环监听
                //许多个权限，这个permission就是每个权限，permission.name就是权限的名字
                // Results arrive one per permission. The add page opens once, after the last
                // result, granted or not: adding an alert does not need calendar access.
                resultCount++;
                // With two names requested, the page opens on the second result. For example,
                // write denied and then read granted still reaches a count of 2.
                if (resultCount == strPer.length) {
                    startActivity(new Intent(AcHealthMain.this, AcHealthAdd.class));
                }
            }
        });

    }

    /**
     * Result counter for the current request, shared with the callback above and reset each time a
     * request starts.
     */
    private int resultCount = 0;

    /**
     * Creates the dialog once and shows it only when its inner dialog exists and is not already
     * visible, so repeated calls do not stack dialogs.
     */
    private void ShowPermissionDialog(String tips) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"),
                        tips, LangComm.getString("confirm"), null);
            }
        }
    }


    private void initData() {
        pet_id = getIntent().getStringExtra("petid");
        LgqLogPlus.e("宠物id===== " + pet_id);
        // Both callbacks dismiss the progress dialog, so each load shows it and hides it once.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        MessageBiz.GetHealthRemindUrl(AppUtils.getUserToken(this),
                pet_id, new MyNetBack() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object object) {
                        mProgressDialog.dismiss(AcHealthMain.this);
                        // The callback delivers an untyped object that is cast to the reminder
                        // list, hence the suppressed unchecked warning.
                        mHealthRemindList = (List<HealthRemindBean>) object;
                        LgqLogPlus.d("健康数据。。。。。 " + MyByteUtil.parseObjToJsonStr(mHealthRemindList));
                        setNoView();
                        // Must follow setNoView: a non-empty list makes setNoData show the
                        // top-right button, and for a single pet this hides it again.
                        if (!StringUtils.isEmpty(pet_id))
                            iv_bt_right.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean onFail(int code, String info) {
                        mProgressDialog.dismiss(AcHealthMain.this);
                        // A failed load is shown as the empty state rather than as an error
                        // message.
                        setNoData(true);
                        if (!StringUtils.isEmpty(pet_id))
                            iv_bt_right.setVisibility(View.GONE);
                        return false;
                    }
                });
    }

    /**
     * With a non-empty list, the adapter's contents are cleared and replaced and the list is
     * shown. With a null or empty list, for example after the last reminder is deleted, the list
     * is hidden and the empty panel is shown.
     */
    private void setNoView() {
        if (mHealthRemindList != null && mHealthRemindList.size() > 0) {
            he_le_data.setVisibility(View.VISIBLE);
            adapter.list.clear();
            adapter.setData(mHealthRemindList);
            adapter.notifyDataSetChanged();
            setNoData(false);
        } else {
            he_le_data.setVisibility(View.GONE);
            setNoData(true);
        }
    }

    /**
     * Delivered on the main thread, so initData can touch views. Only event type 1026 triggers a
     * reload; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EBFragment EBUtil) {
        int comment = EBUtil.eventType;
        if (comment == 1026) {
            initData();
        }
    }

    /**
     * true shows the empty panel and the bottom add button and hides the top-right one; false does
     * the reverse. For example, with a pet id and no data, both add controls end up hidden.
     */
    public void setNoData(boolean is) {
        if (is) {
            line_main.setVisibility(View.VISIBLE);
            ll_btn_add.setVisibility(View.VISIBLE);
            iv_bt_right.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(pet_id)) {
                ll_btn_add.setVisibility(View.GONE);
            }
        } else {
            line_main.setVisibility(View.GONE);
            ll_btn_add.setVisibility(View.GONE);
            iv_bt_right.setVisibility(View.VISIBLE);
        }
    }

    public void deleteData(final int id) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        MessageBiz.deleteHealthAlert(AppUtils.getUserToken(this),
                id, new MyNetBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // On success this posts event type 1029 carrying the id as an Integer,
                        // drops the reminder from the local list, and removes the cache entry
                        // keyed "date" plus the id, e.g. "date42".
                        mProgressDialog.showRightProgress(LangComm.getString("complete"));
                        he_le_data.turnToNormal();
                        EventBus.getDefault().post(new EBFragment(1029, Integer.valueOf(id)));
                        deleteLocal(id);
                        ACache.get(AcHealthMain.this).remove("date" + id);
                        // The list is rebuilt 500 ms later, after the completion dialog has been
                        // shown.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(AcHealthMain.this);
                                setNoView();
                            }
                        }, 500);

                    }

                    @Override
                    public boolean onFail(int code, String info) {
                        mProgressDialog.dismiss(AcHealthMain.this);
                        // On failure the local list and the cache entry stay unchanged, and only
                        // an error toast is shown.
                        HttpToast.ToastDefault(AcHealthMain.this, code, info);
                        return false;
                    }
                });
    }

    /**
     * Matches entries by getId against the deleted id and notifies the adapter after each removal;
     * setNoView rebuilds the adapter afterwards.
     */
    private void deleteLocal(int id) {
        if (mHealthRemindList != null && mHealthRemindList.size() > 0)
            for (int i = 0; i < mHealthRemindList.size(); i++) {
                if (mHealthRemindList.get(i).getId() == id) {
                    mHealthRemindList.remove(i);
                    adapter.notifyDataSetChanged();

                }
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Finishes with RESULT_CANCELED and slides out to the right; used by both the back button and
     * the back key.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after finishAct so that the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
