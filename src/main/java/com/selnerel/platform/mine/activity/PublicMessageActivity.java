/*
 * Shows the public announcement list: announcements are fetched from the network, sorted, turned
 * into MsgBean rows and shown in an XListView through MessageListAdapter, with a no-data panel
 * when the list is empty. A long press starts a select mode. In it, taps toggle rows, the
 * title-bar button selects or clears all rows, and the delete bar removes the chosen rows from the
 * local database and from the cached network list before the list is rebuilt. Pull-to-refresh
 * rebuilds the list from the cached network result, while load-more appends database rows page by
 * page. The back button and the back key leave select mode first and close the screen only when it
 * is off.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.mine.MessageNetDataOrder;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.mine.adapter.MessageListAdapter;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.mine.bean.MsgNetBean;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own XListView listener, so the list's pull gestures call onRefresh and
 * onLoadMore below.
 */
public class PublicMessageActivity extends BaseFatherActivity implements
        XListView.IXListViewListener {
    private DatabaseHelper appDBHelper;

    private ImageButton btn_back;
    private TextView tv_title;
    private RelativeLayout rl_nodata;
    private TextView tv_nodata;
    private TextView tv_left;
    private View ll_delect_msg;
    private ImageButton btn_right;
    private ImageView iv_delect;
    private TextView tv_delect;

    private View rl_data;
    private XListView lv_msg_data;
    /**
     * True only after the title-bar button selected every row. Any other selection change resets
     * it, so the next press of that button selects all again.
     */
    private boolean isAllSelect = false;
    private MessageListAdapter mMessageListAdapter;
    private List<MsgBean> mMessageList = new ArrayList<MsgBean>();
    /**
     * One-based page number for the database query, with size rows per page. loadData resets it to
     * 1 and onLoadMore increments it before querying, so the first load-more asks for page 2 (rows
     * 11 to 20 at size 10).
     */
    private int page = 1;
    private int size = 10;


    /**
     * Last announcement list from the network. loadData builds the visible rows from it, and
     * deleting removes entries from it, so a refresh does not bring deleted items back until the
     * next fetch.
     */
    List<MsgNetBean> mMsgNetPublicList = new ArrayList<>();

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked row's MsgBean is read from the view tag; a view without one is ignored.
            MsgBean msgBean = (MsgBean) v.getTag();
            if (msgBean != null) {
                AppLog.Loge("点击消息的Id:" + msgBean.getMsgId() + "--标题：" + msgBean.getTitle());
                // In select mode a tap only toggles the row's flag and never opens the detail
                // screen. The matching row is found by msgId, and the loop stops at the first
                // match.
                if (mMessageListAdapter.isShowSelect()) {
                    for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                        if (mMessageListAdapter.getList().get(i).getMsgId().equals(msgBean.getMsgId())) {
                            mMessageListAdapter.getList().get(i).setSelectFlag(!msgBean.isSelectFlag());
                            break;
                        }
                    }
                    mMessageListAdapter.notifyDataSetChanged();

                    // The selection is recounted after each toggle. For example, with one selected
                    // row, tapping it again gives a count of 0, so hasNotSelectMsg greys the
                    // delete bar.
                    int selectCount = 0;
                    for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                        if (mMessageListAdapter.getList().get(i).isSelectFlag()) {
                            selectCount++;
                        }
                    }
                    if (selectCount > 0) {
                        hasSelectMsg();
                    } else {
                        hasNotSelectMsg();
                    }
                    return;
                }
                // Outside select mode the tap opens the announcement detail, passing the message
                // id and type 1.
                Intent intent = new Intent(PublicMessageActivity.this, GonggaoxqActivity.class);
                intent.putExtra("id", msgBean.getMsgId());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }
    };


    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            MsgBean msgBean = (MsgBean) v.getTag();
            if (msgBean != null) {
                AppLog.Loge("长按消息的Id:" + msgBean.getMsgId() + "--标题：" + msgBean.getTitle());
                // A long press only starts select mode; while it is already on, the press changes
                // nothing but is still consumed.
                if (!mMessageListAdapter.isShowSelect()) {
                    tv_left.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    // The back button is swapped for the cancel text, and the delete bar slides in
                    // over 300 ms.
                    AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_SHOW_UP, 300l);
                    mMessageListAdapter.setShowSelect(true);
                    // Every flag is cleared first so that only the pressed row starts selected.
                    for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                        mMessageListAdapter.getList().get(i).setSelectFlag(false);
                        if (mMessageListAdapter.getList().get(i).getMsgId().equals(msgBean.getMsgId())) {
                            mMessageListAdapter.getList().get(i).setSelectFlag(true);
                        }
                    }
                    hasSelectMsg();
                    mMessageListAdapter.notifyDataSetChanged();
                }
            }
            // Returning true consumes the long click.
            return true;
        }
    };


    View.OnClickListener cancelSelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This does the same reset as the select-mode branch of finishAct: back button
            // restored, delete bar and select-all button hidden, all flags cleared.
            if (mMessageListAdapter.isShowSelect()) {
                tv_left.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
                AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300l);
                btn_right.setVisibility(View.GONE);
                mMessageListAdapter.setShowSelect(false);
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    mMessageListAdapter.getList().get(i).setSelectFlag(false);
                }
                mMessageListAdapter.notifyDataSetChanged();
            }
        }
    };


    View.OnClickListener allSelectMsgClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Select-all is a toggle driven by isAllSelect. Any other change of the selection
            // (long press, tapping items, delete) goes through hasSelectMsg or hasNotSelectMsg,
            // which clear isAllSelect.
            if (isAllSelect) {
                isAllSelect = false;
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    mMessageListAdapter.getList().get(i).setSelectFlag(false);
                }
                hasNotSelectMsg();
                btn_right.setImageResource(R.drawable.ic_msg_unselect);
            } else {
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    mMessageListAdapter.getList().get(i).setSelectFlag(true);
                }
                // hasSelectMsg clears isAllSelect and sets the unselected icon, so the flag and
                // the selected icon must be set after it.
                hasSelectMsg();
                isAllSelect = true;
                btn_right.setImageResource(R.drawable.ic_msg_select);
            }
            mMessageListAdapter.notifyDataSetChanged();
        }
    };


    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    View.OnClickListener delectMsgClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nothing happens unless at least one row is selected; otherwise only a log line is
            // written.
            int selectCount = 0;
            for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                if (mMessageListAdapter.getList().get(i).isSelectFlag()) {
                    selectCount++;
                }
            }
            if (selectCount > 0) {
                // The delete work runs only from the second dialog button. The first button gets a
                // null listener.
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("is_delect_publicMsg"), LangComm.getString("cancel"),
                        LangComm.getString("alumb_delete"), null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppLog.Loge("循环删除公告");
                        // Each selected item is deleted from the local database and from the
                        // cached network list by msgId. The list is then rebuilt from that cached
                        // list, which clears every selection flag.
                        for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                            if (mMessageListAdapter.getList().get(i).isSelectFlag()) {
                                appDBHelper.deletePublicMessage(mMessageListAdapter.getList().get(i).getMsgId());
                                // Walking backwards keeps indexes still to be visited valid when
                                // remove shifts later entries down.
                                for (int j = mMsgNetPublicList.size() - 1; j >= 0; j--) {
                                    // The network id is numeric, so it is turned into a string
                                    // before the compare; id 42 matches msgId "42".
                                    if ((mMsgNetPublicList.get(j).getId() + "").equals(mMessageListAdapter.getList().get(i).getMsgId())) {
                                        mMsgNetPublicList.remove(j);
                                    }
                                }
                            }
                        }
                        // The rebuild ends with every flag false, so hasNotSelectMsg greys the
                        // delete bar. Select mode itself stays on in the adapter.
                        loadData();
                        hasNotSelectMsg();
                    }
                });

            } else {
                AppLog.Loge("无数据，不删除");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_message);
        getPublicMessageData();
        LgqLogPlus.e("进入公告了。。。。。。。");
        // The helper must exist before any loadData runs, because loadData queries it.
        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);

        // initView creates the adapter and list views that loadData writes to when a fetch
        // succeeds.
        initView();

        iniUI();

        // Opening this screen marks every public message as read by zeroing the stored unread
        // count.
        appDBHelper.clearPublicUnreadCount();
        getPublicMessageData();
    }


    /**
     * 网络加载公告
     */
    public void getPublicMessageData() {
        AppLog.Loge("最新的系统公告消息ID:" + MessageUtils.getPubLasterMsgId(mContext));

        String localMsgIds = MessageUtils.getPubLasterMsgId(mContext);
        AppUtils.IsNullString(localMsgIds);
        String userToken = AppUtils.getUserToken(mContext);
        // The request is sent with an empty first argument and the user's token. The result
        // arrives in the callbacks below.
        MessageBiz.GetPubliceMessageUrl("", userToken, new MyNetBack() {

            @Override
            public boolean onFail(int errorCode, String msg) {
                // A failed request only shows a toast; the current list and cache stay unchanged.
                httpShowToast(errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("获取系统公告,成功");
                // A null result keeps the previous cached list.
                if (data == null) {
                    return;
                }
                // The result replaces the cache even when it is empty, but only a non-empty result
                // triggers a rebuild. After an empty result, the screen keeps its old rows until
                // the next refresh.
                mMsgNetPublicList = (List<MsgNetBean>) data;
                AppLog.Loge("一共有最新的公告，有" + mMsgNetPublicList.size() + "条");
                if (mMsgNetPublicList != null && mMsgNetPublicList.size() > 0) {
                    // The list is sorted with MessageNetDataOrder before display, so row order
                    // follows that comparator and not the server order.
                    Collections.sort(mMsgNetPublicList, new MessageNetDataOrder());
                    loadData();
                }
            }
        });
    }


    /**
     * 查询第一页的页面数据
     */
    private void loadData() {
        // Old rows are cleared and the adapter is notified before rebuilding, so the list never
        // shows stale rows mixed with new ones.
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.clear();
            mMessageListAdapter.notifyDataSetChanged();
        }

        page = 1;

        Cursor cursor = appDBHelper.queryPublicMessageBySize(page, size);
        // A null cursor ends the call with the list already emptied and without switching to the
        // no-data panel.
        if (cursor == null) {
            return;
        }
        // The cursor only serves as an availability check for the database
        cursor.close();

        // With no cached network data the list stays empty, and the panels keep their current
        // visibility.
        if (mMsgNetPublicList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mMsgNetPublicList.size(); i++) {
            MsgBean msgBean = new MsgBean();

            MsgNetBean mMsgNetBean = mMsgNetPublicList.get(i);
            // The numeric id and creation time are stored as strings; delete compares msgId
            // against the id in this string form.
            msgBean.setMsgId(mMsgNetBean.getId() + "");
            msgBean.setTitle(mMsgNetBean.getTitle());
            msgBean.setMessage(mMsgNetBean.getContent());
            msgBean.setCreatTime(mMsgNetBean.getCreateTime() + "");

            // Network rows are always shown as read, with an empty type. Only load-more rows take
            // these values from the database.
            msgBean.setRead("1");
            msgBean.setType("");

            msgBean.btype = mMsgNetBean.type;
            msgBean.defaultImg = mMsgNetBean.defaultImg;
            msgBean.lang = mMsgNetBean.getLang();
            msgBean.contentDetail = mMsgNetBean.contentDetail;
            msgBean.setSelectFlag(false);
            mMessageList.add(msgBean);
        }


        int count = 0;
        AppLog.Loge("dcg", "查找成功,所有通知消息的记录，使用于通知消息页面：" + count + "条");
        LgqLogPlus.e("数据库。。。。。。==   " + MyByteUtil.parseObjToJsonStr(mMessageList));


        // The data panel is shown when at least one row was built; otherwise the no-data panel
        // replaces it.
        if (mMessageList != null && mMessageList.size() > 0) {
            rl_nodata.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
            lv_msg_data.setVisibility(View.VISIBLE);
            mMessageListAdapter.setData(mMessageList);
            mMessageListAdapter.notifyDataSetChanged();
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
            lv_msg_data.setVisibility(View.GONE);
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData(int page) {
        // Rows from the database page are appended after the rows already shown, which may include
        // the network rows built by loadData.
        Cursor cursor = appDBHelper.queryPublicMessageBySize(page, size);
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
            MsgBean msgBean = new MsgBean();
            // Column order is fixed: 0 row id, 1 msgId, 2 title, 3 message, 4 creation time, 5
            // read flag, 6 type.
            int id = cursor.getInt(0);
            msgBean.setMsgId(cursor.getString(1));
            String title = cursor.getString(2);

            AppLog.Loge("数据库(通知)信息，第" + count + "条，数据库id=" + id + "--MsgId:"
                    + msgBean.getMsgId() + "--Title:"
                    + cursor.getString(2) + "--Message:"
                    + cursor.getString(3) + "--CreatTime:"
                    + cursor.getString(4) + "--isRead:"
                    + cursor.getString(5) + "--Type:"
                    + cursor.getString(6));

            msgBean.setMsgId(cursor.getString(1));
            msgBean.setTitle(title);
            msgBean.setMessage(cursor.getString(3));
            msgBean.setCreatTime(cursor.getString(4));
            msgBean.setRead(cursor.getString(5));
            msgBean.setType(cursor.getString(6));
            msgBean.setSelectFlag(false);
            // New rows start unselected, even when the list is in select mode.
            mMessageList.add(msgBean);

        }
        cursor.close();
        AppLog.Loge("dcg", "查找成功,所有通知消息的记录，使用于通知消息页面：" + count + "条");

        // The no-data panel appears only if the whole list, not just this page, is empty.
        if (mMessageList != null && mMessageList.size() > 0) {
            rl_nodata.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
            lv_msg_data.setVisibility(View.VISIBLE);
            mMessageListAdapter.setData(mMessageList);
            mMessageListAdapter.notifyDataSetChanged();
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
            lv_msg_data.setVisibility(View.GONE);
        }
    }


    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        rl_data = getView(R.id.rl_data);
        lv_msg_data = (XListView) getView(R.id.lv_msg_data);

        rl_nodata = (RelativeLayout) getView(R.id.rl_nodata);
        tv_nodata = (TextView) getView(R.id.tv_nodata);
        tv_left = (TextView) getView(R.id.tv_left);
        ll_delect_msg = getView(R.id.ll_delect_msg);
        iv_delect = (ImageView) getView(R.id.iv_delect);
        tv_delect = (TextView) getView(R.id.tv_delect);
        btn_right = (ImageButton) getView(R.id.btn_right);

        /****** 全选删除 ******/
        tv_left.setVisibility(View.GONE);
        tv_left.setText(LangComm.getString("cancel"));
        tv_left.setOnClickListener(cancelSelectClickListener);
        isAllSelect = false;
        btn_right.setVisibility(View.GONE);
        btn_right.setImageResource(R.drawable.ic_msg_unselect);
        iv_delect.setImageResource(R.drawable.ic_delect_unselect);
        tv_delect.setText(LangComm.getString("alumb_delete"));
        ll_delect_msg.setVisibility(View.GONE);
        ll_delect_msg.setOnClickListener(delectMsgClickListener);
        btn_right.setOnClickListener(allSelectMsgClickListener);


        // Both pull-to-refresh and pull-to-load-more are enabled. Their handlers are onRefresh and
        // onLoadMore.
        lv_msg_data.setRefreshTime(AppUtils.onLoadTime());
        lv_msg_data.setXListViewListener(this);
        lv_msg_data.setPullRefreshEnable(true);
        lv_msg_data.setPullLoadEnable(true);

        // The adapter is given both row listeners before it is attached, so every row it creates
        // reacts to taps and long presses.
        mMessageListAdapter = new MessageListAdapter(mContext);
        mMessageListAdapter.setItemClickListener(itemClickListener);
        mMessageListAdapter.setLongClickListener(longClickListener);
        lv_msg_data.setAdapter(mMessageListAdapter);
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("msg_public"));
        tv_nodata.setText(LangComm.getString("no_data"));
    }

    @Override
    public void onRefresh() {
        // The refresh header is closed at once because loadData runs synchronously on the cached
        // data.
        lv_msg_data.setRefreshTime(AppUtils.onLoadTime());
        lv_msg_data.stopRefresh();
        // In select mode the rebuild is skipped, because loadData would wipe the current
        // selection.
        if (!mMessageListAdapter.isShowSelect()) {
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // The page counter advances even when the query returns no rows, so later load-more calls
        // keep asking for higher pages.
        page++;
        loadMoreData(page);
        lv_msg_data.stopLoadMore();
    }


    /**
     * This sets the delete bar to its inactive look. The select-all button stays visible in its
     * unselected state, and isAllSelect is cleared.
     */
    private void hasNotSelectMsg() {
        btn_right.setVisibility(View.VISIBLE);
        iv_delect.setImageResource(R.drawable.ic_delect_unselect);
        tv_delect.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
        btn_right.setImageResource(R.drawable.ic_msg_unselect);
        isAllSelect = false;
    }

    /**
     * This sets the delete bar to its active look. The select-all icon is reset to the
     * unselected image and isAllSelect is cleared to match it.
     */
    private void hasSelectMsg() {
        btn_right.setVisibility(View.VISIBLE);
        iv_delect.setImageResource(R.drawable.ic_delect_select);
        tv_delect.setTextColor(mContext.getResources().getColor(R.color.app_text_red));
        btn_right.setImageResource(R.drawable.ic_msg_unselect);
        isAllSelect = false;
    }

    private void finishAct() {
        // While select mode is on, back only leaves that mode and the screen stays open.
        if (mMessageListAdapter.isShowSelect()) {
            tv_left.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300l);
            btn_right.setVisibility(View.GONE);
            mMessageListAdapter.setShowSelect(false);
            for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                mMessageListAdapter.getList().get(i).setSelectFlag(false);
            }
            mMessageListAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            // The screen closes with result code 0 and an empty intent, then plays the exit
            // animation.
            setResult(0, intent);
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct and is consumed, so it behaves like the title-bar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
