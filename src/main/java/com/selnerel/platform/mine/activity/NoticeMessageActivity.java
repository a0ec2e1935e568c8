/*
 * Shows the stored notice messages as a pull-to-refresh list that pages through a local message
 * database, and lets the user select and delete them. onCreate opens the database helper, wires
 * the views, loads the first page and then clears the unread notice count. Pull-down reloads from
 * page 1, and load-more appends the next page to the same list. A long press puts the adapter into
 * selection mode; in that mode item taps toggle flags, the header button selects or clears all
 * items, and the bottom bar deletes the selected rows after confirmation. Back and the cancel text
 * leave selection mode first, and only close the screen when selection mode is off.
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
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.mine.adapter.NoticeAdapter;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageActivity extends BaseFatherActivity implements XListView.IXListViewListener {
    private TextView tv_title, tv_left, tv_nodata, tv_delect;
    private ImageButton btn_back, btn_right;
    private RelativeLayout rl_nodata;
    private View ll_delect_msg;
    private ImageView iv_delect;
    private XListView lv_msg_data;

    /**
     * Set to true only by the select-all branch; hasSelectMsg and hasNotSelectMsg reset it to
     * false, so after any single-item tap the next header tap selects everything again.
     */
    private boolean isAllSelect = false;
    private View rl_data;
    /**
     * Holds the loaded items: loadData clears it and loadMoreData appends to it. Both then hand it
     * to the adapter with setData.
     */
    private List<MsgBean> mMessageList = new ArrayList<MsgBean>();
    private NoticeAdapter mMessageListAdapter;
    /**
     * Current page number: loadData resets it to 1 and onLoadMore increments it before each query,
     * paired with size rows per page.
     */
    private int page = 1;//页号
    private int size = 10;//每页的数据条数

    private DatabaseHelper appDBHelper;//消息实体数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_message);
        // This single helper serves every query, delete and unread-count reset in the activity.
        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);
        initView();
        iniUI();

        // The first page is read before the unread count is cleared, so opening the page marks the
        // notices as seen.
        loadData();
        appDBHelper.clearNoticeUnreadCount();
    }

    /**
     * Rebuilds the list from page 1. It clears the items, resets page and maps each cursor row in
     * column order: 0 is the database id (only logged), then 1 message id, 2 title, 3 message, 4
     * creation time, 5 read flag and 6 type. When the helper returns null it returns right after
     * the clear, leaving the views and adapter untouched.
     */
    private void loadData() {
        if (mMessageList != null && mMessageList.size() > 0) {
            mMessageList.clear();
        }
        page = 1;
        Cursor msgCursor = appDBHelper.queryNoticeMessageBySize(page, size);
        if (msgCursor == null) {
            return;
        } else {
            int count = 0;
            while (msgCursor.moveToNext()) {
                count += 1;
                MsgBean itemBeans = new MsgBean();
                int sessionId = msgCursor.getInt(0);
                String msgId = msgCursor.getString(1);
                AppLog.Loge("数据库(通知)信息，第" + count + "条，数据库id=" + sessionId + "--MsgId:" + msgId + "--Title:" + msgCursor.getString(2) + "--Message:" + msgCursor.getString(3) + "--CreatTime:" + msgCursor.getString(4) + "--isRead:" + msgCursor.getString(5) + "--Type:" + msgCursor.getString(6));
                itemBeans.setMsgId(msgCursor.getString(1));
                itemBeans.setTitle(msgCursor.getString(2));
                itemBeans.setMessage(msgCursor.getString(3));
                itemBeans.setCreatTime(msgCursor.getString(4));
                itemBeans.setRead(msgCursor.getString(5));
                itemBeans.setType(msgCursor.getString(6));
                // Every freshly read item starts unselected, so a reload drops any earlier
                // selection.
                itemBeans.setSelectFlag(false);
                mMessageList.add(itemBeans);
            }
            // The cursor is closed once all rows are copied into beans; nothing reads it
            // afterwards.
            msgCursor.close();
            AppLog.Loge("dcg", "查找成功,所有通知消息的记录，使用于通知消息页面：" + count + "条");
        }

        // With rows the data layout is shown and the adapter is refreshed; with none the no-data
        // layout replaces the list.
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
     * Same row mapping as loadData, but it appends without clearing or resetting page, so page 2
     * rows follow the ten from page 1. If a page returns no rows the earlier items stay, while
     * page has already been advanced by onLoadMore.
     */
    private void loadMoreData(int page) {
        Cursor msgCursor = appDBHelper.queryNoticeMessageBySize(page, size);
        if (msgCursor == null) {
            return;
        } else {
            int count = 0;
            while (msgCursor.moveToNext()) {
                count += 1;
                MsgBean itemBeans = new MsgBean();
                int sessionId = msgCursor.getInt(0);
                String msgId = msgCursor.getString(1);
                AppLog.Loge("数据库(通知)信息，第" + count + "条，数据库id=" + sessionId + "--MsgId:" + msgId + "--Title:" + msgCursor.getString(2) + "--Message:" + msgCursor.getString(3) + "--CreatTime:" + msgCursor.getString(4) + "--isRead:" + msgCursor.getString(5) + "--Type:" + msgCursor.getString(6));
                itemBeans.setMsgId(msgCursor.getString(1));
                itemBeans.setTitle(msgCursor.getString(2));
                itemBeans.setMessage(msgCursor.getString(3));
                itemBeans.setCreatTime(msgCursor.getString(4));
                itemBeans.setRead(msgCursor.getString(5));
                itemBeans.setType(msgCursor.getString(6));
                itemBeans.setSelectFlag(false);
                mMessageList.add(itemBeans);
            }
            msgCursor.close();
            AppLog.Loge("dcg", "查找成功,所有通知消息的记录，使用于通知消息页面：" + count + "条");
        }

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
     * Selection controls start hidden: the cancel text, the select-all button and the delete bar
     * stay GONE until a long press. The adapter receives the click and long-click listeners, which
     * read the MsgBean from each row view's tag.
     */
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

        tv_left.setVisibility(View.GONE);
        tv_left.setText(LangComm.getString("cancel"));
        tv_left.setOnClickListener(cancelSelectClickListener);

        isAllSelect = false;
        btn_right.setVisibility(View.GONE);
        btn_right.setImageResource(R.drawable.ic_msg_unselect);
        /*底部删除按钮*/
        iv_delect.setImageResource(R.drawable.ic_delect_unselect);
        tv_delect.setText(LangComm.getString("alumb_delete"));
        ll_delect_msg.setVisibility(View.GONE);

        ll_delect_msg.setOnClickListener(delectMsgClickListener);

        btn_right.setOnClickListener(allSelectMsgClickListener);

        lv_msg_data.setRefreshTime(AppUtils.onLoadTime());
        // The activity itself receives the list's refresh and load-more callbacks below.
        lv_msg_data.setXListViewListener(this);

        lv_msg_data.setPullRefreshEnable(true);
        lv_msg_data.setPullLoadEnable(true);
        mMessageListAdapter = new NoticeAdapter(mContext);
        mMessageListAdapter.setItemClickListener(itemClickListener);
        mMessageListAdapter.setLongClickListener(longClickListener);
        lv_msg_data.setAdapter(mMessageListAdapter);

    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("msg_notice"));
        tv_nodata.setText(LangComm.getString("no_data"));

    }

    /**
     * Loading is synchronous on this thread, so the refresh indicator is stopped at once. The
     * reload is skipped in selection mode because loadData would clear every selection flag.
     */
    @Override
    public void onRefresh() {
        lv_msg_data.setRefreshTime(AppUtils.onLoadTime());
        lv_msg_data.stopRefresh();
        if (!mMessageListAdapter.isShowSelect()) {
            loadData();
        }
    }

    /**
     * page is incremented before loading, so the first load-more asks for page 2 and later calls
     * ask for 3, 4 and so on.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        loadMoreData(page);
        lv_msg_data.stopLoadMore();
    }

    /**
     * Acts only in selection mode. It flips the flag of the first adapter item whose message id
     * matches the tapped one, then recounts the flags. For example, with two selected items,
     * deselecting one gives a count of 1 and keeps the delete bar active, and deselecting the last
     * gives 0 and greys it out.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MsgBean item = (MsgBean) v.getTag();
            if (item == null) {
                return;
            }
            AppLog.Loge("点击消息的Id:" + item.getMsgId() + "--标题：" + item.getTitle());

            if (mMessageListAdapter.isShowSelect()) {
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    if (mMessageListAdapter.getList().get(i).getMsgId().equals(item.getMsgId())) {
                        // The new flag is the inverse of the tagged bean's flag, not of the list
                        // entry that was matched.
                        mMessageListAdapter.getList().get(i).setSelectFlag(!item.isSelectFlag());
                        break;
                    }
                }
                mMessageListAdapter.notifyDataSetChanged();

                //判断是否有选择数据
                int selCount = 0;
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    if (mMessageListAdapter.getList().get(i).isSelectFlag()) {
                        selCount += 1;
                    }
                }
                if (selCount > 0) {
                    hasSelectMsg();
                } else {
                    hasNotSelectMsg();
                }
            }
        }
    };

    /**
     * Views without a tag return false so the long press is not consumed. Otherwise selection mode
     * is entered only if it is off: the back button is swapped for the cancel text, the delete bar
     * slides up over 300 ms, and every item is cleared except the pressed one, which becomes
     * selected.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            MsgBean item = (MsgBean) v.getTag();
            if (item == null) {
                return false;
            }
            AppLog.Loge("长按消息的Id:" + item.getMsgId() + "--标题：" + item.getTitle());

            if (!mMessageListAdapter.isShowSelect()) {
                tv_left.setVisibility(View.VISIBLE);
                btn_back.setVisibility(View.GONE);
                AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                mMessageListAdapter.setShowSelect(true);
                //设置选项状态
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    mMessageListAdapter.getList().get(i).setSelectFlag(false);
                    if (mMessageListAdapter.getList().get(i).getMsgId().equals(item.getMsgId())) {
                        mMessageListAdapter.getList().get(i).setSelectFlag(true);
                    }
                }
                hasSelectMsg();
                mMessageListAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Leaves selection mode the same way as the first branch of finishAct: it restores the back
     * button, hides the delete bar and select-all button, and clears every flag.
     */
    View.OnClickListener cancelSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMessageListAdapter.isShowSelect()) {
                tv_left.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
                AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                btn_right.setVisibility(View.GONE);
                mMessageListAdapter.setShowSelect(false);
                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                    mMessageListAdapter.getList().get(i).setSelectFlag(false);
                }
                mMessageListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Toggles between all selected and none. In the select branch hasSelectMsg runs first because
     * it resets isAllSelect and the icon; isAllSelect and the selected icon must be set after it,
     * or the call would undo them.
     */
    View.OnClickListener allSelectMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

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
                hasSelectMsg();
                isAllSelect = true;
                btn_right.setImageResource(R.drawable.ic_msg_select);

            }
            mMessageListAdapter.notifyDataSetChanged();
        }
    };

    //删除选中的数据
    View.OnClickListener delectMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectCount = 0;
            for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                if (mMessageListAdapter.getList().get(i).isSelectFlag()) {
                    selectCount += 1;
                }
            }
            if (selectCount > 0) {
                AppLog.Loge("有" + selectCount + "条数据进行删除");

                AppDialog.showTwoButton(mContext,
                        LangComm.getString("warn"),
                        LangComm.getString("is_delect_noticeMsg"),
                        LangComm.getString("cancel"),
                        LangComm.getString("alumb_delete"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppLog.Loge("循环删除通知");
                                for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                                    if (mMessageListAdapter.getList().get(i).isSelectFlag()) {
                                        appDBHelper.deleteNoticeMessage(mMessageListAdapter.getList().get(i).getMsgId());
                                    }
                                }
                                loadData();
                                hasNotSelectMsg();

                            }
                        });

            } else {
                AppLog.Loge("无数据，不删除");
            }

        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Both state helpers show the select-all button and reset its icon and isAllSelect. This one
     * greys the delete icon and text, while hasSelectMsg turns them red.
     */
    private void hasNotSelectMsg() {
        btn_right.setVisibility(View.VISIBLE);
        iv_delect.setImageResource(R.drawable.ic_delect_unselect);
        tv_delect.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
        btn_right.setImageResource(R.drawable.ic_msg_unselect);
        isAllSelect = false;
    }

    private void hasSelectMsg() {
        btn_right.setVisibility(View.VISIBLE);
        iv_delect.setImageResource(R.drawable.ic_delect_select);
        tv_delect.setTextColor(mContext.getResources().getColor(R.color.app_text_red));
        btn_right.setImageResource(R.drawable.ic_msg_unselect);
        isAllSelect = false;
    }

    /**
     * Back works in two stages: while selection mode is on it only leaves that mode. Otherwise it
     * finishes the activity with a slide-right exit animation.
     */
    private void finishAct() {
        if (mMessageListAdapter.isShowSelect()) {
            tv_left.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            AnimationUtils.showAndHiddenAnimation(ll_delect_msg, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            btn_right.setVisibility(View.GONE);
            mMessageListAdapter.setShowSelect(false);
            for (int i = 0; i < mMessageListAdapter.getList().size(); i++) {
                mMessageListAdapter.getList().get(i).setSelectFlag(false);
            }
            mMessageListAdapter.notifyDataSetChanged();
        } else {
            Intent data = new Intent();
            // The caller always receives RESULT_CANCELED with an empty Intent.
            setResult(RESULT_CANCELED, data);
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }
    }

    /**
     * The back key is routed through finishAct and consumed so selection mode can intercept it;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
