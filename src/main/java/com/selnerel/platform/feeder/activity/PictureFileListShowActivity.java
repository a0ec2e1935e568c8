/*
 * Shows a swipeable full-screen pager over local image files whose paths arrive in the photoList
 * extra, opening at the index given by the ID extra, and lets the user share the image on screen
 * through ShareSDK. MyPageAdapter builds one zoomable image view per path, and the page-change
 * listener keeps currentItemNum in step; shareImage later reads that index to pick the file.
 * Sharing runs in stages: the share icon first checks that at least one of four packages reports a
 * nonzero version, shareBitmap then shows a bottom dialog listing only those targets, and a tap
 * there calls shareImage, whose outcome comes back to platformActionListener. The screen closes on
 * a tap on an image, the back icon, the back key, or a rightward drag on the first page.
 */
package com.selnerel.platform.feeder.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener so onTouch can watch horizontal drags on the pager while the pager
 * still does its own paging.
 */
public class PictureFileListShowActivity extends BaseFatherActivity implements View.OnTouchListener {
    private Context mContext;
    private MyViewPager pager;
    private List<String> mList = new ArrayList<>();
    private MyPageAdapter adapter;
    private Intent intent;
    private ImageView iv_back, iv_share;
    /**
     * Index of the page last reported by onPageSelected, starting at 0; shareImage uses it to read
     * the path from mList.
     */
    private int currentItemNum = 0;
    /**
     * StartX is the x position of the latest ACTION_DOWN, written by both dispatchTouchEvent and
     * onTouch; SlipX is the latest ACTION_MOVE position, compared with StartX in onTouch.
     */
    private int StartX, SlipX;
    protected AppProgressDialog mProgressDialog;

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper, so handleMessage and the Runnables posted from the share dialog
     * and the share callbacks run on the UI thread. Only what == 2 is handled: String.valueOf
     * turns obj into text, which is shown as a short toast, and other codes are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String result = String.valueOf(msg.obj);
                    showToast(result, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_picture_show);
        AppUtils.translucentStatusBar(this);//全透明
        LgqLogPlus.e("预览");
        mContext = this;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        mProgressDialog = new AppProgressDialog(this);
        iv_share.setOnClickListener(shareClickListener);
        intent = getIntent();

        // getStringArrayListExtra returns null when photoList is absent; getCount then reports
        // zero pages, so no page is ever built.
        mList = intent.getStringArrayListExtra("photoList");
        // Starting page, 0 when the extra is missing; it goes to setCurrentItem only after the
        // adapter is attached below.
        int ID = intent.getIntExtra("ID", 0);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }

        });

        // Sets the height of the title_line spacer to the status bar height, so the title row
        // starts below the status bar made transparent above.
        LinearLayout title_line = (LinearLayout) getView(R.id.title_line);
        int statusBarHeight = AppUtils.getStateBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        title_line.setLayoutParams(params);

        pager = (MyViewPager) findViewById(R.id.gallery01);

        pager.setOnPageChangeListener(pageChangeListener);
        // onTouch returns false, so the pager still gets every event for paging; the click
        // listener set next has an empty body.
        pager.setOnTouchListener(this);
        pager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        adapter = new MyPageAdapter();
        pager.setAdapter(adapter);
        // Leaves a 10 px gap between neighbouring pages while swiping.
        pager.setPageMargin(10);
        pager.setCurrentItem(ID);

    }

    /**
     * 记录按下时的位置
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so the pager and image views still receive the event; this override
        // only records the ACTION_DOWN x position and always reports the event as consumed.
        super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                StartX = (int) ev.getX();
                break;
        }
        return true;
    }

    /**
     * 滑动监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the first page, a drag more than 100 px right of the press point calls finish; for
        // example StartX 50 and SlipX 160 give 110, which closes the screen. This path uses finish
        // directly, so no result is set and the finishAct transition is not applied. On later
        // pages the drag only changes page.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                StartX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                SlipX = (int) event.getX();
                if (currentItemNum == 0 && (SlipX - StartX) > 100) {
                    finish(); //finish这个activity
                }
                break;
        }
        return false;
    }

    /**
     * Builds pages on demand from mList; each page key is the image view itself, which is why
     * isViewFromObject can compare by identity.
     */
    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 当前的view对象是否来自需要的object
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 这个方法用来实例化页卡
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // Each call creates a fresh GestureImageView filling its parent, adds it to the
            // container and returns it; destroyItem removes that same view when the pager drops
            // the page.
            String url = mList.get(position);

            GestureImageView iv = new GestureImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv.setLayoutParams(layoutParams);
            AppLog.Loge("dcg", "显示了的图片是：" + url);
            if (!AppUtils.IsNullString(url)) {
                ImageLoadUtil.setImageByUrl("file://" + url, iv, R.drawable.empty_photo);
            }

            // A tap on any page leaves the screen the same way as the back icon.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAct();
                }
            });
            ((MyViewPager) container).addView(iv);
            return iv;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead
            // of keeping old views.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The only place currentItemNum is updated.
            currentItemNum = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When all four packages report version 0, only the share_no_app toast appears and no
            // dialog opens.
            if (ApkUtil.GetApkVersion(PictureFileListShowActivity.this, "com.tencent.mm") == 0 &&
                    ApkUtil.GetApkVersion(PictureFileListShowActivity.this, "com.tencent.mobileqq") == 0 &&
                    ApkUtil.GetApkVersion(PictureFileListShowActivity.this, "com.facebook.katana") == 0 &&
                    ApkUtil.GetApkVersion(PictureFileListShowActivity.this, "com.twitter.android") == 0) {
                AppToast.show(PictureFileListShowActivity.this, LangComm.getString("share_no_app"));
                return;
            }
            shareBitmap();

        }
    };

    /**
     * Builds a bottom dialog whose grid lists share targets from the same four package checks;
     * picking one dismisses the dialog and passes that target's ShareSDK platform name to
     * shareImage.
     */
    private void shareBitmap() {
        final Dialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        View view_share_sel = LayoutInflater.from(this).inflate(R.layout.dialog_share_sel, null);
        final Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        view_share_sel.startAnimation(enterAnim);
        // The dialog is shown before its window gets new content and attributes: bottom gravity,
        // full width and height wrapped to the content.
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view_share_sel);


        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The search key is swallowed. Any other key event plays the exit animation and
                // dismisses 200 ms later, returning false so normal key handling still runs.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {//监听按键
                    return true;
                } else {
                    view_share_sel.startAnimation(exitAnim);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 200);
                    return false;
                }

            }
        });
        ((TextView) view_share_sel.findViewById(R.id.tvShareTitle)).setText(LangComm.getString("ShareTitleLabel"));
        ((TextView) view_share_sel.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));
        view_share_sel.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same delayed dismissal as the key path, leaving 200 ms for the exit animation
                // before the dialog goes.
                view_share_sel.startAnimation(exitAnim);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);

            }
        });

        // Each map is one grid cell: img and text are displayed, and type holds the ShareSDK
        // platform name read back on click. Cells are added in a fixed order, two for each of the
        // first two packages and one for each of the last two; with only the first and third
        // installed the list holds three cells, and position 2 maps to Facebook.NAME.
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        if (ApkUtil.GetApkVersion(this, "com.tencent.mm") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_weixin);
            map.put("text", LangComm.getString("share_wechat_friend"));
            map.put("type", Wechat.NAME);
            dataList.add(map);
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_weixin_zone);
            map1.put("text", LangComm.getString("share_wechat_zone"));
            map1.put("type", WechatMoments.NAME);
            dataList.add(map1);
        }
        if (ApkUtil.GetApkVersion(this, "com.tencent.mobileqq") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_qq);
            map.put("text", LangComm.getString("share_qq"));
            map.put("type", QQ.NAME);
            dataList.add(map);
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_qq_zone);
            map1.put("text", LangComm.getString("share_qq_zone"));
            map1.put("type", QZone.NAME);
            dataList.add(map1);
        }
        if (ApkUtil.GetApkVersion(this, "com.facebook.katana") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_facebook);
            map.put("text", LangComm.getString("share_facebook"));
            map.put("type", Facebook.NAME);
            dataList.add(map);
        }
        if (ApkUtil.GetApkVersion(this, "com.twitter.android") > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", R.drawable.share_twitter);
            map.put("text", LangComm.getString("share_twitter"));
            map.put("type", Twitter.NAME);
            dataList.add(map);
        }

        // Only img and text are bound, to R.id.img and R.id.text in item_share_gridview; type
        // stays in the map for the click handler.
        String[] from = {"img", "text"};
        GridView gv_share = (GridView) view_share_sel.findViewById(R.id.gv_share);
        SimpleAdapter adapterShare = new SimpleAdapter(PictureFileListShowActivity.this, dataList,
                R.layout.item_share_gridview, from, new int[]{R.id.img, R.id.text});

        gv_share.setAdapter(adapterShare);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Without a network connection the dialog stays open and the http_error_0 message
                // is shown instead.
                if (isNetworkConnected(PictureFileListShowActivity.this)) {
                    dialog.dismiss();
                    shareImage(dataList.get(position).get("type").toString());
                } else {
                    AppToast.showNetWrong(PictureFileListShowActivity.this, LangComm.getString("http_error_0"));
                }
            }
        });
    }

    public void shareImage(String shareType) {
        // Shares the file at currentItemNum. Facebook gets only the app name as a hashtag; QQ gets
        // no text; every other type gets the app name as text. Every type except Facebook is set
        // to SHARE_IMAGE, and all get the local image path.
        String imgPath = mList.get(currentItemNum);
        Platform platform = ShareSDK.getPlatform(shareType);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (shareType.equals(Facebook.NAME)) {
            sp.setHashtag(getResources().getString(R.string.appSelnerelName));
        } else {
            if (!shareType.equals(QQ.NAME)) {
                sp.setText(getResources().getString(R.string.appSelnerelName));
            }
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        sp.setImagePath(imgPath);
        // 设置分享事件回调
        platform.setPlatformActionListener(platformActionListener);
        // 执行分享
        platform.share(sp);
    }

    private void showShareFinish() {
        AppToast.show(PictureFileListShowActivity.this, "complete");
    }

    /**
     * mob分享回调
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Each callback dismisses the progress dialog first. A completion toast appears only
            // for the Twitter platform and is posted to mHandler so it runs on the main looper.
            mProgressDialog.dismiss(PictureFileListShowActivity.this);
            AppLog.Loge("####分享成功-----platform" + platform.getName());
            if (Twitter.NAME.equals(platform.getName())) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mProgressDialog.dismiss(PictureFileListShowActivity.this);
            AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            // Shows the share_fail message at the bottom after logging the platform, code and
            // throwable.
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(PictureFileListShowActivity.this);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Closes with RESULT_CANCELED and an empty Intent, then swaps the exit transition;
     * overridePendingTransition has to come right after finish to affect this close.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finishAct, so its result and animation match
        // the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
