/*
 * Shows a three-page first-run guide in a pager and records that the guide has been shown.
 * onCreate saves that flag first, then initData builds the page descriptions and initFragmentData
 * wraps each one in a GuideFragment for MyPagerAdapter. Whenever the selected page changes, the
 * position dots in fl_position are redrawn from curPosition, and a broadcast limited to one
 * package carries the new index. mGuideInfoList, fragmentList and curPosition are shared by the
 * adapter, the listeners and the dot renderer, and the back key is swallowed.
 */
package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.CheckNeedSplashBean;
import com.selnerel.platform.feeder.AppBean.GuideInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.adapter.MyViewPager;
import com.selnerel.platform.feeder.fragment.GuideFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机引导图片
 */
public class SplashGuideScreenActivity extends BaseFatherFragmentActivity {

    private MyViewPager mViewPager;
    private MyPagerAdapter fragmentAdapter;
    private List<GuideFragment> fragmentList = new ArrayList<>();
    private List<GuideInfo> mGuideInfoList = new ArrayList<>();
    /**
     * Zero-based index of the shown page. onPageSelected and the click listener keep it current,
     * and it is passed to updataPositionView as curPosition + 1.
     */
    private int curPosition = 0;
    private FlexboxLayout fl_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckNeedSplashBean checkNeedSplashBean = new CheckNeedSplashBean();
        // The version name loses its dots, so "1.2.3" becomes 123. A name with any other non-digit
        // character makes parseInt throw, and onCreate fails.
        int version = Integer.parseInt(AppUtils.getVersionName(AppContext1.getContext()).replace(".", ""));
        checkNeedSplashBean.setShowSplash(true);
        checkNeedSplashBean.setVersion(version);
        // The bean is serialized to JSON and saved before any view is set, so the guide counts as
        // shown as soon as this screen is created.
        String userId = new Gson().toJson(checkNeedSplashBean);
        AppUtils.saveSplashGuideFlag(mContext, userId);
        setContentView(R.layout.activity_splash_guide);
        mViewPager = (MyViewPager) getView(R.id.view_page);
        fl_position = (FlexboxLayout) getView(R.id.fl_position);
        // initData must run first, because initFragmentData only builds pages when mGuideInfoList
        // is non-empty.
        initData();
        initFragmentData();
    }

    /**
     * Fills mGuideInfoList with three pages in display order. Each entry pairs an animated and a
     * still drawable with a localized title, body text and a text colour. Clearing the list first
     * stops a repeat call from adding duplicates.
     */
    private void initData() {
        if (mGuideInfoList != null && mGuideInfoList.size() > 0) {
            mGuideInfoList.clear();
        }

        GuideInfo guideInfo1 = new GuideInfo();
        guideInfo1.setGifRes(R.drawable.gif_guide_1);
        guideInfo1.setFirstImageGifRes(R.drawable.image_guide_1);
        guideInfo1.setTextTitle(LangComm.getString("app_guide_title_1"));
        guideInfo1.setTextContent(LangComm.getString("app_guide_content_1"));
        guideInfo1.setTextColorRes(R.color.color_guide_text_1);
        mGuideInfoList.add(guideInfo1);

        GuideInfo guideInfo2 = new GuideInfo();
        guideInfo2.setGifRes(R.drawable.gif_guide_2);
        guideInfo2.setFirstImageGifRes(R.drawable.image_guide_2);
        guideInfo2.setTextTitle(LangComm.getString("app_guide_title_2"));
        guideInfo2.setTextContent(LangComm.getString("app_guide_content_2"));
        guideInfo2.setTextColorRes(R.color.color_guide_text_2);
        mGuideInfoList.add(guideInfo2);

        GuideInfo guideInfo3 = new GuideInfo();
        guideInfo3.setGifRes(R.drawable.gif_guide_3);
        guideInfo3.setFirstImageGifRes(R.drawable.image_guide_3);
        guideInfo3.setTextTitle(LangComm.getString("app_guide_title_3"));
        guideInfo3.setTextContent(LangComm.getString("app_guide_content_3"));
        guideInfo3.setTextColorRes(R.color.color_guide_text_3);
        mGuideInfoList.add(guideInfo3);
    }

    /**
     * Serves the prebuilt GuideFragment instances from the list it is given instead of creating
     * new ones, so getCount is the size of that list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<GuideFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<GuideFragment> fragmentList) {
            super(fm);
            mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the stored instance. If the instance is already attached to the fragment
            // manager, it is first swapped into the pager's current slot.
            GuideFragment fragment = mfragmentList.get(position);

            //如果当前获取的Fragment没有被使用，则直接使用，不处理；
            if (!fragment.isAdded()) {
                return fragment;
            } else {
                //否则，替换已有已被使用的Fragment
                replaceCurrentFragment(fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is a GuideFragment, so notifyDataSetChanged makes the pager drop and
            // rebuild all of its pages.
            if (object instanceof GuideFragment) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        /**
         * Removes the fragment at the pager's current index and adds the given one to the pager's
         * container in a single transaction. It then stores the new fragment in the list at that
         * index, so later getItem calls return it. Returns early when that list slot is null.
         */
        public void replaceCurrentFragment(GuideFragment fragment) {
            int currentChildNumber = mViewPager.getCurrentItem();
            GuideFragment currFragment = mfragmentList.get(currentChildNumber);

            if (currFragment == null)
                return;

            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN) //单独设置切换动画
                    .remove(currFragment)
                    .add(mViewPager.getId(), fragment) //添加一个新的Fragment，将其置于相同的位置
                    .commitAllowingStateLoss();

            //更新List中当前位置的Fragment
            mfragmentList.set(currentChildNumber, fragment);
            //结束Fragment的更新绑定，回调finishUpdate，处理绑定End
            finishUpdate(mViewPager);
            //通知页面刷新
            notifyDataSetChanged();
            // This reports the current item, so the dots and the broadcast match the shown page.
            pageChangeListener.onPageSelected(currentChildNumber);
        }
    }


    /**
     * Builds one fragment per GuideInfo, with the info under "mGuideInfo" and its zero-based index
     * under "position". It then binds the list to the pager and shows page 0 with its dot. The
     * page listener is registered last, so the initial setCurrentItem sends no broadcast.
     */
    private void initFragmentData() {
        if (mGuideInfoList != null && mGuideInfoList.size() > 0) {
            if (fragmentList != null && fragmentList.size() > 0) {
                fragmentList.clear();
            }

            for (int i = 0; i < mGuideInfoList.size(); i++) {
                GuideFragment fragment = new GuideFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mGuideInfo", mGuideInfoList.get(i));
                bundle.putInt("position", i);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setVisibility(View.VISIBLE);
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);

            updataPositionView(curPosition + 1);

            mViewPager.addOnPageChangeListener(pageChangeListener);

        }
    }

    /**
     * Advances one page per click and stops at the last index, which is 2 with three pages. It
     * also redraws the dots for the new page.
     */
    View.OnClickListener gifClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGuideInfoList != null && mGuideInfoList.size() > 0 && curPosition < mGuideInfoList.size() - 1) {
                curPosition++;
                mViewPager.setCurrentItem(curPosition);
                updataPositionView(curPosition + 1);
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 滚动完毕后
        public void onPageSelected(int position) {
            // Updates curPosition after swipes as well as programmatic moves, so the click
            // listener continues from the page actually shown.
            curPosition = position;
            updataPositionView(curPosition + 1);

            //发送指定引导图页面完成的广播
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideFragment,下标：" + position);
            Intent gifSuccessIntent = new Intent();
            gifSuccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            gifSuccessIntent.putExtra("success_status", "1");
            gifSuccessIntent.putExtra("switchPosition", position);
            // setPackage limits delivery to receivers in the named package. switchPosition carries
            // the zero-based page index.
            gifSuccessIntent.setAction("com.splash_guide_switch_success_status");
            gifSuccessIntent.setPackage("com.selnerel.platform");
            sendBroadcast(gifSuccessIntent);
        }
    };

    /**
     * Rebuilds every dot from scratch, inflating one item_position view per guide page. The dot at
     * index - 1 gets the badge for its page and the others get badge_guide_null. index is
     * one-based: index 2 gives the second dot badge_guide_2, and any index above 2 uses
     * badge_guide_3.
     */
    private void updataPositionView(int index) {
        fl_position.setVisibility(View.VISIBLE);

        if (fl_position != null) {
            fl_position.removeAllViews();
        }
        DisplayMetrics metric = new DisplayMetrics();
        int height = metric.heightPixels; // 屏幕高度（像素）
        int width = metric.widthPixels; // 屏幕宽度（像素）

        try {
            for (int i = 0; i < mGuideInfoList.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);

                // 加载指示点布局
                View.inflate(this, R.layout.item_position, relativeLayout);

                TextView tv = relativeLayout.findViewById(R.id.tv_positon);

                if (index - 1 == i) {
                    if (index == 1) {
                        tv.setBackgroundResource(R.drawable.badge_guide_1);
                    } else if (index == 2) {
                        tv.setBackgroundResource(R.drawable.badge_guide_2);
                    } else {
                        tv.setBackgroundResource(R.drawable.badge_guide_3);
                    }
                } else {
                    tv.setBackgroundResource(R.drawable.badge_guide_null);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                fl_position.addView(relativeLayout, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁用物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on the guide screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
