/*
 * Hosts a two-page pager of photo and video fragments and runs a select-and-delete mode over them,
 * signalling selection changes through broadcasts rather than direct calls. Tab clicks move the
 * pager, and the page-change listener recolours the tabs, leaves delete mode and sends a status on
 * the unselect channel. The select button sends status "2"; a broadcast on the delete channel then
 * carries the chosen paths, which MyReceiver stores in imagesList or videosList before showing the
 * delete button. Confirming deletion removes those files, and sendUnSelectBroadcast clears the
 * list and reports it; the back key does the same in delete mode instead of finishing the
 * activity.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseFragment;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.fragment.PhotosImageFragment;
import com.selnerel.platform.feeder.fragment.VideoFragment;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridVideoAndImageActivity extends BaseFatherFragmentActivity {

    private static int oldIndex;
    private TextView tv_title;
    private TextView tv_selectFile, tv_delFile;
    private TextView tv_image, tv_video;
    /*删除自定义对话框*/
    private Dialog unDelFileDialog;
    /*修改背景和选择按钮*/
    private LinearLayout ll_image, ll_video;
    private ImageButton btn_back;
    /**
     * Assigned this activity in onCreate, so other classes can reach it statically.
     */
    public static FragmentActivity sContext;

    /**
     * After initFragments it holds the photo fragment at index 0 and the video fragment at index
     * 1; the adapter keeps a reference to this same list, so its contents are what the pager
     * serves.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    private PhotosImageFragment mImageFragment;
    private VideoFragment mVideoFragment;
    private MyViewPager mViewPager;
    /**
     * 0 is the photo page and 1 the video page; the select, delete and unselect paths treat any
     * value other than 1 as photos.
     */
    private int currentIndex = 0;  //当前选中的位置
    /**
     * Intent extras passed unchanged to both fragments as their arguments; null when the intent
     * carries no extras.
     */
    private Bundle bundle = null;
    /*删除时显示按钮*/
    private boolean showDeletBtn = false;
    /**
     * Paths chosen for deletion. MyReceiver replaces these instances with the lists from its
     * intent, so either can become null, which is why later code checks for null.
     */
    ArrayList<String> imagesList = new ArrayList<>();
    ArrayList<String> videosList = new ArrayList<>();
    private MyReceiver mDelImagesVideoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.layout_video_image);
        LgqLogPlus.e("相册");
        sContext = this;
        // Read before initFragments, which hands it to both fragments.
        bundle = getIntent().getExtras();
        //注册删除广播
        registerDelImagesVideoReceiver();
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_delFile = (TextView) getView(R.id.tv_delFile);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_selectFile = (TextView) getView(R.id.tv_selectFile);
        tv_selectFile.setText(LangComm.getString("alumb_choose"));
        ll_image = (LinearLayout) getView(R.id.ll_image);
        tv_image = (TextView) getView(R.id.tv_image);
        tv_image.setText(LangComm.getString("use_photo"));
        ll_video = (LinearLayout) getView(R.id.ll_video);
        tv_video = (TextView) getView(R.id.tv_video);
        tv_video.setText(LangComm.getString("video"));
        mViewPager = (MyViewPager) findViewById(R.id.view_page);
        ll_image.setOnClickListener(imageClickListener);
        ll_video.setOnClickListener(videoClickListener);
        tv_delFile.setVisibility(View.GONE);
        tv_delFile.setOnClickListener(delFileClickListener);

        tv_selectFile.setVisibility(View.VISIBLE);
        tv_selectFile.setOnClickListener(selectFileClickListener);
        // Must run before the adapter is built, because the adapter keeps the list reference it is
        // given rather than a copy.
        initFragments();
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        // The page listener is added only after this, so onPageSelected does not fire for the
        // first page; the tab colours and title are set directly here instead.
        selectTab(0);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Writes nothing and skips super, so neither this activity nor its fragment manager puts any
     * state into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared and dropped only when it has entries; the receiver is unregistered
        // through the same mContext it was registered on.
        List<BaseFragment> fragments = this.fragments;
        if (fragments != null) {
            if (fragments.size() > 0) {
                fragments.clear();
                this.fragments = null;
            }
        }
        if (mImageFragment != null) {
            mImageFragment = null;
        }
        if (mVideoFragment != null) {
            mVideoFragment = null;
        }

        if (mDelImagesVideoReceiver != null) {
            mContext.unregisterReceiver(mDelImagesVideoReceiver);
        }
    }

    /**
     * Only 0 and 1 change anything; other indices leave the tabs untouched. Each colour has a
     * night variant picked when AppUtils reports dark mode. Example: index 1 in dark mode gives
     * the video tab app_color_main_night with white text and the photo tab
     * color_choose_button_night with app_dialog_content_night text.
     */
    private void selectTab(int index) {
        int colorMainSelec = R.color.app_color_main;
        if (AppUtils.getDarkModeStatus(mContext)) {
            colorMainSelec = R.color.app_color_main_night;
        }
        int colorMainUnselect = R.color.color_choose_button;
        if (AppUtils.getDarkModeStatus(mContext)) {
            colorMainUnselect = R.color.color_choose_button_night;
        }
        int colorWhi = R.color.app_text_black_always;
        if (AppUtils.getDarkModeStatus(mContext)) {
            colorWhi = R.color.app_dialog_content_night;
        }
        switch (index) {
            case 0:
                tv_title.setText(LangComm.getString("use_photo"));
                tv_image.setTextColor(getResources().getColor(R.color.app_text_white));
                tv_video.setTextColor(getResources().getColor(colorWhi));
                ll_image.setBackgroundColor(getResources().getColor(colorMainSelec));
                ll_video.setBackgroundColor(getResources().getColor(colorMainUnselect));
                break;
            case 1:
                tv_title.setText(LangComm.getString("video"));
                tv_image.setTextColor(getResources().getColor(colorWhi));
                tv_video.setTextColor(getResources().getColor(R.color.app_text_white));
                ll_image.setBackgroundColor(getResources().getColor(colorMainUnselect));
                ll_video.setBackgroundColor(getResources().getColor(colorMainSelec));
                break;
        }
    }

    /**
     * Creates fresh instances on every call and empties the list first, so it holds just these
     * two, in the order that currentIndex relies on.
     */
    private void initFragments() {
        mImageFragment = new PhotosImageFragment();
        mImageFragment.setArguments(bundle);
        mVideoFragment = new VideoFragment();
        mVideoFragment.setArguments(bundle);
        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }
        fragments.add(mImageFragment);
        fragments.add(mVideoFragment);
    }

    /**
     * Serves the shared fragment list to the pager; the instances exist before the pager asks for
     * them, rather than being built in getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.mfragmentList = fragmentList;
        }


        @Override
        public Fragment getItem(int position) {
            // A fragment not yet attached is returned as it is; one already added is first swapped
            // in through replaceCurrentFragment.
            BaseFragment fragment = mfragmentList.get(position);
            if (!fragment.isAdded()) {
                return fragment;
            }
            replaceCurrentFragment(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        /**
         * Only FeederSelnerelDataFragment pages are reported as gone, so notifyDataSetChanged
         * rebuilds those alone; the photo and video pages keep their positions and instances.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FeederSelnerelDataFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        /**
         * Removes the fragment at the pager's current item, adds the given one into the pager's
         * container, and writes it into that slot of the list so the adapter serves it from then
         * on. startUpdate and finishUpdate bracket the edit the way the pager brackets its own.
         * The closing onPageSelected(0) resets the tabs and delete mode as for the photo page,
         * whichever page is current.
         */
        public void replaceCurrentFragment(BaseFragment fragment) {
            final int currentItem = mViewPager.getCurrentItem();
            BaseFragment currentFragment = mfragmentList.get(currentItem);
            if (currentFragment == null) return;//事务一定要提交
            startUpdate(mViewPager);
            (getSupportFragmentManager().beginTransaction()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).remove(currentFragment).add(mViewPager.getId(), fragment).commitAllowingStateLoss();//更新FragmentPagerAdapter内部的数据源，防止再次调用InstantiateItem重新从原数据源中加载 fragment；
            mfragmentList.set(currentItem, fragment);//结束对ViewPager的编辑，让他最后仅仅调用finishUpdate方法；
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Only onPageSelected does work; the two scroll callbacks are empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            AppLog.Loge("ViewPage 页面选中的下标position：" + i);
            currentIndex = i;
            selectTab(currentIndex);
            showDeletBtn = false;
            tv_delFile.setVisibility(View.GONE);
            tv_selectFile.setVisibility(View.VISIBLE);
            //更新选中的图片情况
            if (i == 1) {
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_video_status", "0");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            } else {
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_image_status", "0");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored when already on photos; otherwise setCurrentItem fires onPageSelected, which
            // recolours the tabs and resets delete mode.
            if (currentIndex == 0) {
                return;
            }
            AppLog.Loge("点击照片");
            currentIndex = 0;
            mViewPager.setCurrentItem(0);
        }
    };
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only from page 0, so a second tap on the video tab does nothing.
            if (currentIndex != 0) {
                return;
            }
            AppLog.Loge("点击视频");
            currentIndex = 1;
            mViewPager.setCurrentItem(1);
        }
    };

    /*选择删除图片*/
    private View.OnClickListener selectFileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Enters selection: status "2" goes out under the current page's key and the bar swaps
            // to the second button labelled with the cancel text. showDeletBtn stays as it is;
            // only MyReceiver sets it to true, on status "1" or "2".
            if (currentIndex == 1) {/*选择视频*/
                AppLog.Loge("点击选择视频");
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_video_status", "2");
                mIntent.setAction("com.video_image_channel_unselect_status");
                sendBroadcast(mIntent);
            } else {/*选择图片*/
                AppLog.Loge("点击选择照片");
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_image_status", "2");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            }
            tv_delFile.setText(LangComm.getString("cancel"));
            tv_delFile.setVisibility(View.VISIBLE);
            tv_selectFile.setVisibility(View.GONE);
        }
    };


    /*删除按钮*/
    private View.OnClickListener delFileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands the current page's list and its confirmation text to delFiles.
            if (currentIndex == 1) {/*删除视频*/
                AppLog.Loge("点击删除视频");
                String mConetnt = LangComm.getString("delet_video");
                delFiles(videosList, mConetnt);
            } else {/*删除图片*/
                String mConetnt = LangComm.getString("delet_image");
                AppLog.Loge("点击删除照片");
                delFiles(imagesList, mConetnt);
            }
        }
    };

    /*删除文件*/
    public final void delFiles(ArrayList<String> filesList, final String content) {
        // With no paths chosen there is no dialog and nothing is deleted; the button then acts as
        // cancel and restores the select button.
        if (filesList == null || filesList.size() <= 0) {
            showDeletBtn = false;
            tv_delFile.setVisibility(View.GONE);
            tv_selectFile.setVisibility(View.VISIBLE);
            sendUnSelectBroadcast();
            return;
        }
        // Files are removed only in the confirm listener of the two-button dialog, so dismissing
        // the dialog keeps both the files and the selection.
        AppDialog.showTwoButton(this, LangComm.getString("warn"), content, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < filesList.size(); i++) {
                    String delPath = filesList.get(i);
                    AppLog.Loge("删除选择的路径：" + delPath);
                    File delFile = new File(delPath);
                    // Paths that no longer exist are skipped rather than deleted.
                    if (delFile.exists()) {
                        delFile.delete();
                    }
                }
                AppLog.Loge(content + "删除操作成功！");
                showDeletBtn = false;
                tv_delFile.setVisibility(View.GONE);
                tv_selectFile.setVisibility(View.VISIBLE);
                // The list still has its entries here, so sendUnSelectBroadcast empties it and
                // sends status "1".
                sendUnSelectBroadcast();
            }
        });
    }

    /*返回按钮*/
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * The custom exit animation is applied right after finish.
     */
    private void finishAct() {
        GridVideoAndImageActivity.this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /*当返回的时候取消所有标记*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed: in delete mode they only leave that mode, otherwise they
        // close the activity with the exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里重写返回键
            if (showDeletBtn) {
                sendUnSelectBroadcast();
                showDeletBtn = false;
                tv_delFile.setVisibility(View.GONE);
                tv_selectFile.setVisibility(View.VISIBLE);
            } else {
                finishAct();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*取消所有选择的*/
    private void sendUnSelectBroadcast() {
        // Status "1" is sent after a non-empty list is cleared here, "0" when there was nothing to
        // clear. Example: on the video page with two chosen paths, videosList becomes empty and
        // select_video_status "1" is sent.
        if (currentIndex == 1) {
            // The null check covers a list that MyReceiver set from an intent lacking the extra.
            if (videosList != null && videosList.size() > 0) {
                /*发送删除广播*/
                videosList.clear();
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_video_status", "1");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            } else {
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_video_status", "0");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            }
        } else {
            if (imagesList != null && imagesList.size() > 0) {
                /*发送删除广播*/
                imagesList.clear();
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_image_status", "1");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            } else {
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("select_image_status", "0");
                mIntent.setAction("com.video_image_channel_unselect_status");
                mIntent.setPackage("com.selnerel.platform");
                GridVideoAndImageActivity.this.sendBroadcast(mIntent);
            }

        }
    }

    /*注册删除广播*/
    private void registerDelImagesVideoReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. It is registered
        // before the views are found, but onReceive runs on the main thread and so cannot run
        // until onCreate has returned.
        mDelImagesVideoReceiver = new MyReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.video_image_channel_delet_status");
        mContext.registerReceiver(mDelImagesVideoReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // del_status "1" takes imagesList and "2" takes videosList from the extras, each
            // turning on delete mode; any other value, null included, leaves delete mode. The
            // button reads as cancel when the received list is empty or missing, otherwise as
            // delete.
            String del_status = intent.getExtras().getString("del_status");
            String the_Channel = intent.getAction();
            AppLog.Logi("lgqdcg", "在相册FragmentActivity页面的接收到 :" + del_status + "--频道：" + the_Channel);
            if (the_Channel.equals("com.video_image_channel_delet_status")) {
                if (!AppUtils.IsNullString(del_status) && del_status.equals("1")) {
                    tv_delFile.setVisibility(View.VISIBLE);
                    tv_selectFile.setVisibility(View.GONE);
                    showDeletBtn = true;
                    if (imagesList != null) {
                        imagesList.clear();
                    }
                    // A missing extra leaves the field null, which the null checks in
                    // sendUnSelectBroadcast and delFiles accept.
                    imagesList = intent.getStringArrayListExtra("imagesList");
                    LgqLogPlus.d("图片地址==== " + imagesList);
                    if (imagesList == null || imagesList.size() == 0) {
                        tv_delFile.setText(LangComm.getString("cancel"));
                    } else {
                        tv_delFile.setText(LangComm.getString("alumb_delete"));
                    }
                } else if (!AppUtils.IsNullString(del_status) && del_status.equals("2")) {
                    tv_delFile.setVisibility(View.VISIBLE);
                    tv_selectFile.setVisibility(View.GONE);
                    showDeletBtn = true;
                    if (videosList != null) {
                        videosList.clear();
                    }
                    videosList = intent.getStringArrayListExtra("videosList");
                    if (videosList == null || videosList.size() == 0) {
                        tv_delFile.setText(LangComm.getString("cancel"));
                    } else {
                        tv_delFile.setText(LangComm.getString("alumb_delete"));
                    }
                } else {
                    tv_delFile.setVisibility(View.GONE);
                    tv_selectFile.setVisibility(View.VISIBLE);
                    showDeletBtn = false;
                }
            }
        }
    }
}
