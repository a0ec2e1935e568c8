package com.selnerel.platform.test.fragment;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseFragment;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.mine.bean.MsgBean;
import com.selnerel.platform.test.adapter.MessageListTestAdapter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicMsgTestFragment extends BaseFragment implements XListView.IXListViewListener
{
    private TextView tv_max_count;
    private XListView lv_msg_data;
    private RelativeLayout rl_nodata;
    private TextView tv_nodata;

    /**
     * Backing list handed to the adapter: loadData clears it and loadMoreData appends to it, so it
     * holds every page read since the last refresh.
     */
    private List<MsgBean> mMessageList = new ArrayList<MsgBean>();
    private MessageListTestAdapter mMessageListAdapter;
    /**
     * Number of the last page requested: loadData sets it to 1, and onLoadMore raises it before
     * each query, so the second pull-up asks for page 3.
     */
    private int page = 1;
    private int size = 10;//分页控制

    private DatabaseHelper appDBHelper;//使用数据库

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_message_test, null);
    }

    @Override
    public void initView() {
        // Uses the same database file as the notice fragment, but reads announcements through
        // queryPublicMessageBySize.
        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);

        tv_max_count = (TextView) rootView.findViewById(R.id.tv_max_count);
        lv_msg_data = (XListView) rootView.findViewById(R.id.lv_msg_data);
        rl_nodata = (RelativeLayout) rootView.findViewById(R.id.rl_nodata);
        tv_nodata = (TextView) rootView.findViewById(R.id.tv_nodata);

        lv_msg_data.setRefreshTime(AppUtils.onLoadTime());
        lv_msg_data.setXListViewListener(this);
        lv_msg_data.setPullRefreshEnable(true);
        lv_msg_data.setPullLoadEnable(true);

        mMessageListAdapter = new MessageListTestAdapter(mContext);
        lv_msg_data.setAdapter(mMessageListAdapter);

        tv_nodata.setText(LangComm.getString("no_data"));

        // The first page is read straight away, so the list or the empty-state layout is decided
        // before the view is first shown.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so the header picks up an ID stored while the fragment was in the
        // background.
        String lastId = MessageUtils.getPubLasterMsgId(mContext);
        // A value that AppUtils.IsNullString rejects is shown as "0".
        lastId = AppUtils.IsNullString(lastId) ? "0" : lastId;
        tv_max_count.setText("公告最新消息ID:" + lastId);
    }

    @Override
    public void onRefresh() {//使用此方法做数据库查询。
        lv_msg_data.setRefreshTime(AppUtils.onLoadTime());
        // The refresh indicator is stopped before loadData runs; the query runs in this same call.
        lv_msg_data.stopRefresh();
        loadData();
    }

    @Override
    public void onLoadMore() {//使用此方法做数据库查询。
        // The page number is increased before querying, so the first pull-up after a refresh
        // requests page 2.
        page = page + 1;
        loadMoreData(page);
        // The load-more footer is stopped only after the next page has been appended.
        lv_msg_data.stopLoadMore();
    }

    private void loadData() {
        //清空原List
        if(mMessageList != null && mMessageList.size() > 0){
            mMessageList.clear();
        }

        page = 1;

        // The first page is requested explicitly as page 1, whatever the current counter.
        Cursor cursor = appDBHelper.queryPublicMessageBySize(1, size);

        int i = 0;
        while (cursor.moveToNext()) {
            // Columns are read by position: row id, message ID, title, body, creation time, read
            // flag and type. Any change to the query's column order shifts these fields.
            int id = cursor.getInt(0);
            String MsgId = cursor.getString(1);
            String Title = cursor.getString(2);
            String Message = cursor.getString(3);
            String CreatTime=cursor.getString(4);
            String isRead = cursor.getString(5);
            String Type =cursor.getString(6);

            MsgBean bean = new MsgBean();
            // i counts rows from 1, for the per-row log and the total logged after the loop.
            i++;
            AppLog.Loge("数据库(公告)信息，第"+i+"条，数据库id="+id+"--MsgId:"+MsgId+"--Title:"+Title
                    +"--Message:"+Message+"--CreatTime:"+CreatTime+"--isRead:"+isRead+"--Type:"+Type
            );
            // The message ID is read again from column 1, which is the same value as MsgId.
            bean.setMsgId(cursor.getString(1));

            bean.setTitle(Title);
            bean.setMessage(Message);
            bean.setCreatTime(CreatTime);
            bean.setRead(isRead);
            bean.setType(Type);

            mMessageList.add(bean);
        }
        // The cursor is closed once every row has been copied into beans.
        cursor.close();
        AppLog.Loge("dcg","查找成功,所有通知消息的记录，使用于通知消息页面："+i+"条");

        // No announcement rows means the list is hidden and the empty-state layout is shown
        // instead.
        if(mMessageList != null && mMessageList.size() > 0){
            rl_nodata.setVisibility(View.GONE);
            lv_msg_data.setVisibility(View.VISIBLE);
            mMessageListAdapter.setData(mMessageList);
            mMessageListAdapter.notifyDataSetChanged();
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
            lv_msg_data.setVisibility(View.GONE);
        }
    }

    /**
     * Reads page pageMore and appends it after the rows already held, without clearing; the row
     * mapping is the same as in loadData.
     */
    private void loadMoreData(int pageMore) {
        //接着在数据后递加
        Cursor cursor = appDBHelper.queryPublicMessageBySize(pageMore, size);

        int i = 0;
        // An empty page adds nothing here, but page keeps the higher value for the next pull-up.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String MsgId = cursor.getString(1);
            String Title = cursor.getString(2);
            String Message = cursor.getString(3);
            String CreatTime=cursor.getString(4);
            String isRead = cursor.getString(5);
            String Type =cursor.getString(6);

            MsgBean bean = new MsgBean();
            i++;
            AppLog.Loge("数据库(通知)信息，第"+i+"条，数据库id="+id+"--MsgId:"+MsgId+"--Title:"+Title
                    +"--Message:"+Message+"--CreatTime:"+CreatTime+"--isRead:"+isRead+"--Type:"+Type
            );
            bean.setMsgId(cursor.getString(1));

            bean.setTitle(Title);
            bean.setMessage(Message);
            bean.setCreatTime(CreatTime);
            bean.setRead(isRead);
            bean.setType(Type);

            mMessageList.add(bean);
        }
        cursor.close();
        AppLog.Loge("dcg","查找成功,所有通知消息的记录，使用于通知消息页面："+i+"条");

        // Because the list still holds earlier pages, an empty extra page keeps the list visible;
        // the empty state appears only if no rows were loaded since the last refresh.
        if(mMessageList != null && mMessageList.size() > 0){
            rl_nodata.setVisibility(View.GONE);
            lv_msg_data.setVisibility(View.VISIBLE);
            mMessageListAdapter.setData(mMessageList);
            mMessageListAdapter.notifyDataSetChanged();
        }
        else {
            rl_nodata.setVisibility(View.VISIBLE);
            lv_msg_data.setVisibility(View.GONE);
        }
    }

}
