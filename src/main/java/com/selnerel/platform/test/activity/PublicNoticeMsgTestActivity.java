/*
 * Shows two test message fragments in a swipeable pager with a tab header above it. onCreate
 * builds both fragments with the same intent extras, hands the shared list to MyPagerAdapter and
 * highlights tab 0. A swipe reports the new page through pageChangeListener, which updates
 * currentIndex and restyles the tabs, while a tab click moves the pager, which in turn fires the
 * same listener. When the adapter is asked for a fragment that is already added, it swaps it in at
 * the current page by hand and resets the tab state to 0.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseFragment;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.test.fragment.NoticeMsgTestFragment;
import com.selnerel.platform.test.fragment.PublicMsgTestFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PublicNoticeMsgTestActivity extends BaseFatherFragmentActivity {

    /**
     * Static reference to the most recently created instance, set in onCreate and not cleared in
     * onDestroy.
     */
    public static FragmentActivity sContext = null;
    private ImageButton btn_back;
    private TextView tv_title, tv_public, tv_notice;
    private LinearLayout ll_public, ll_notice;
    private View line_public, line_notice;
    private MyViewPager mViewPager;
    private PublicMsgTestFragment mPublicMsgFragment;
    private NoticeMsgTestFragment mNoticeMsgFragment;
    private MyPagerAdapter fragmentAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();
    private static int oldIndex = 0;
    /**
     * 记录当前选中tab的下标
     */
    private int currentIndex = 0;
    private Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_notice_test);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);
        tv_title.setText("公告通知信息");
        sContext = this;
        // May be null when the intent carries no extras; the same Bundle object is later set as
        // arguments on both fragments.
        bundle = this.getIntent().getExtras();
        ll_public = (LinearLayout) getView(R.id.ll_public);
        tv_public = (TextView) getView(R.id.tv_public);
        tv_public.setText(LangComm.getString("msg_public"));
        line_public = getView(R.id.line_public);
        ll_notice = (LinearLayout) getView(R.id.ll_notice);
        tv_notice = (TextView) getView(R.id.tv_notice);
        tv_notice.setText(LangComm.getString("msg_notice"));
        line_notice = getView(R.id.line_notice);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);

        ll_public.setOnClickListener(publicMsgClickListener);
        ll_notice.setOnClickListener(noticeMsgClickListener);

        // The list must be filled before the adapter is created, because the adapter keeps this
        // same list object rather than its own copy.
        initFragments();
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);

        // The page listener is only added on the next line, so the initial tab highlight has to be
        // applied directly here.
        selectTab(0);

        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter holds the same list object, so clearing it also leaves the adapter reporting
        // zero pages.
        if (null != this.fragments && this.fragments.size() > 0) {
            this.fragments.clear();
            this.fragments = null;
        }
        mPublicMsgFragment = null;
        mNoticeMsgFragment = null;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            AppLog.Loge("ViewPage 页面选中的下标position：" + position);
            // Keeping currentIndex in step with swipes lets the tab click guards compare against
            // the page actually shown.
            currentIndex = position;
            selectTab(position);
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Picks the night or day palette from dark mode, then gives the selected tab the main color
     * and shows its underline while the other tab gets the text color and no line. A position
     * other than 0 or 1 changes nothing.
     */
    private void selectTab(int position) {
        int app_main_color;
        if (AppUtils.getDarkModeStatus(mContext)) {
            app_main_color = R.color.app_color_main_night;
        } else {
            app_main_color = R.color.app_color_main;
        }
        int app_black_color;
        if (AppUtils.getDarkModeStatus(mContext)) {
            app_black_color = R.color.app_text_black_night;
        } else {
            app_black_color = R.color.app_text_black;
        }

        switch (position) {
            case 0:
                tv_public.setTextColor(getResources().getColor(app_main_color));
                tv_notice.setTextColor(getResources().getColor(app_black_color));
                line_public.setVisibility(View.VISIBLE);
                line_notice.setVisibility(View.GONE);
                break;
            case 1:
                tv_public.setTextColor(getResources().getColor(app_black_color));
                tv_notice.setTextColor(getResources().getColor(app_main_color));
                line_public.setVisibility(View.GONE);
                line_notice.setVisibility(View.VISIBLE);
                break;
        }
    }

    private View.OnClickListener publicMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Already on the public tab, so no page change is requested; otherwise setCurrentItem
            // fires onPageSelected, which restyles the tabs.
            if (currentIndex == 0) return;
            AppLog.Loge("点击公告");
            currentIndex = 0;
            mViewPager.setCurrentItem(0);
        }
    };

    private View.OnClickListener noticeMsgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With two pages, any index other than 0 means the notice tab is already shown, so
            // only a move from page 0 goes ahead.
            if (currentIndex != 0) return;
            AppLog.Loge("点击消息");
            currentIndex = 1;
            mViewPager.setCurrentItem(1);
        }
    };

    /**
     * Clearing first means a repeated call still leaves exactly two entries, public at index 0 and
     * notice at index 1, which is the order selectTab assumes.
     */
    private void initFragments() {
        mPublicMsgFragment = new PublicMsgTestFragment();
        mPublicMsgFragment.setArguments(bundle);
        mNoticeMsgFragment = new NoticeMsgTestFragment();
        mNoticeMsgFragment.setArguments(bundle);
        if (null != fragments && fragments.size() > 0) {
            fragments.clear();
        }
        fragments.add(mPublicMsgFragment);
        fragments.add(mNoticeMsgFragment);
    }

    // 定义FragmentStatePagerAdapter的实现类
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Same list object as the activity's fragments field, so changes made through either
         * reference are seen by both.
         */
        private List<BaseFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
            super(fragmentManager);
            this.mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment not yet added is returned as is for the adapter to add; one that is
            // already added is first swapped in at the current page.
            BaseFragment fragment = mfragmentList.get(position);
            if (!fragment.isAdded()) {
                return fragment;
            }
            // 针对ViewPage下对应的Fragment已存在的时候
            replaceCurrentFragment(fragment);
            return fragment;//返回获取到的Fragment
        }

        @Override
        public int getCount() {
            return mfragmentList.size();//返回总的页面数
        }

        @Override
        public int getItemPosition(Object object) {
            // Only FeederSelnerelDataFragment pages are reported as gone and rebuilt on
            // notifyDataSetChanged. The two test fragments always keep their position.
            if (object instanceof FeederSelnerelDataFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        public void replaceCurrentFragment(BaseFragment fragment) {
            // The fragment at the pager's current position is removed from the manager and the
            // passed fragment is added in its place; for example with the pager on page 1, the
            // notice entry is replaced both in the manager and at index 1 of the list.
            int currentItem = mViewPager.getCurrentItem();
            BaseFragment currentFragment = mfragmentList.get(currentItem);
            if (null == currentFragment) {
                return;
            }
            // startUpdate and finishUpdate bracket the hand-made transaction, and
            // commitAllowingStateLoss lets it commit even after the activity state has been saved.
            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(currentFragment)
                    .add(mViewPager.getId(), fragment) // mViewPager作为盛放fragment的父容器
                    .commitAllowingStateLoss();
            //替换后需要重新设置mfragmentList，同时需要重写getItemPosition
            mfragmentList.set(currentItem, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();

            // Calls the listener directly, so currentIndex becomes 0 and tab 0 is styled as
            // selected whatever page the pager shows.
            pageChangeListener.onPageSelected(0);
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finishAct();
        }
    };

    /**
     * Reports RESULT_CANCELED with an empty Intent, then replaces the default exit transition with
     * the push-out animation.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back button; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
