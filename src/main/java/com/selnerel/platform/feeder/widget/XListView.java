/*
 * A ListView with a pull-down refresh header and a load-more footer, both plain TextViews added in
 * the constructor. Dragging down at the top grows the header; on release it either locks at the
 * refresh height and calls onRefresh, or collapses. Scrolling to rest on the last row, or tapping
 * the footer, calls onLoadMore once, until stopLoadMore, setPullLoadEnable or completed clears the
 * loading flag. The host is expected to call stopRefresh and stopLoadMore when its data arrives.
 */
package com.selnerel.platform.feeder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerel.platform.base.com.LangComm;

/**
 * 下拉刷新、上拉（滑到底部或点底部）加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * Header height in pixels (60 dp) that a release must reach to start a refresh; the footer's
     * minimum height is two thirds of it.
     */
    private final int mRefreshHeight;
    /**
     * Pull refresh starts enabled and load more disabled; mRefreshing and mLoading block a second
     * request while one is running.
     */
    private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading;
    private float mLastY = -1;
    private String mRefreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // The header starts at zero height, so it takes no space until pulled.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setMinHeight(mRefreshHeight * 2 / 3);
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mLoading = false;
        mFooter.setText(LangComm.getString("lookMore"));
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time == null ? "" : time;
        // While refreshing, the header keeps its loading text; the new time appears at the next
        // stopRefresh.
        if (!mRefreshing) {
            mHeader.setText(mRefreshTime);
        }
    }

    /** 底部栏显示/隐藏 */
    public void setVisiable(int visibility) {
        mFooter.setVisibility(visibility);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setText(mRefreshTime);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText(LangComm.getString("lookMore"));
    }

    /** 数据已全部加载：底部显示没有更多 */
    public void completed() {
        mPullLoad = false;
        mLoading = false;
        mFooter.setText(LangComm.getString("no_data"));
        mFooter.setVisibility(VISIBLE);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Load more is refused while a refresh runs, so this view never starts both requests at
        // once.
        if (mPullLoad && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooter.setText(LangComm.getString("loading"));
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is -1 after a gesture ended or when the down was not seen here; the first
                // move then only sets the baseline.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                // The header grows only while the first row shows and the finger goes down, and
                // keeps following, shrinking too, once it has height; 18 px of finger movement
                // adds 10 px.
                if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
                    setHeaderHeight(height + (int) (dy / 1.8f));
                    setSelection(0);
                    // Returning without the super call keeps the list itself from scrolling during
                    // the pull.
                    return true;
                }
                break;
            default:
                // Every other action, UP and CANCEL included, ends the pull.
                mLastY = -1;
                if (mPullRefresh && !mRefreshing && mHeader.getLayoutParams().height > 0) {
                    // A header pulled to at least 60 dp with a listener set locks at that height
                    // and refreshes; anything shorter, or no listener, collapses to zero.
                    if (mHeader.getLayoutParams().height >= mRefreshHeight && mListener != null) {
                        mRefreshing = true;
                        mHeader.setText(LangComm.getString("loading"));
                        setHeaderHeight(mRefreshHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer, so this fires when the footer row is in view once
        // scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
