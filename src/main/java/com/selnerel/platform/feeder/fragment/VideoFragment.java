/*
 * Shows the recorded videos found under a folder as a grid of square thumbnails and lets the user
 * pick videos in a selection mode, reporting the picked paths by broadcast. initView reads the
 * folder and device values from the arguments, registers MyReceiver, builds GridAdapter and posts
 * message 1 to mHandler. Message 1 makes setVideoPath scan the folder, sort the result and rebuild
 * VideoFileBeans, which the adapter, the receiver and sendReceiverShowDel all read. A long press
 * or a broadcast status of "2" sets the shared showSelect flag, and while it is set each tap
 * toggles one entry and broadcasts every checked path; statuses "1" and "0" clear the flag, and
 * "1" also rescans.
 */
package com.selnerel.platform.feeder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseFragment;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.activity.MyVideoPlayActivity;
import com.selnerel.platform.feeder.utils.videoThumeUtil.VideoBean;
import com.selnerel.platform.feeder.utils.videoThumeUtil.VideoThumbLoader;
import com.selnerel.platform.feeder.utils.videoThumeUtil.VideoUtil;
import com.selnerel.platform.feeder.widget.MyGridView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoFragment extends BaseFragment {
    /**
     * Log tag used only by MyReceiver.
     */
    private static final String TAG = "dcg";
    /**
     * Below this API level, initView sets repeat tiling on the striped background drawable by
     * hand.
     */
    private static final int ICE_CREAM_SANDWICH_API_LEVEL = 14;
    private MyGridView gv_video;
    private GridAdapter imageAdapter;
    /**
     * Screen width in pixels, read in initView; it sizes the grid cells and is passed to the
     * thumbnail loader.
     */
    private int screenWidth;
    private VideoThumbLoader mMyVideoThumbLoader;
    /**
     * Static, so this list is shared by every instance of the fragment and holds the result of the
     * latest scan by any of them.
     */
    private static ArrayList<VideoBean> videos;
    /**
     * One entry per scanned video, in sorted order, each with its own checked flag; the adapter
     * position is the index into this list.
     */
    final List<VideoFileBean> VideoFileBeans = new ArrayList<VideoFileBean>();
    private TextView tv_noData;
    private String imagesPath;//视频路径
    /**
     * Registered in initView and unregistered in onDestroy when it is non-null.
     */
    private MyReceiver mUnSelectReceiver;
    //设备信息
    private String mDevUUID;
    /**
     * These device values are copied from the fragment arguments in initView.
     */
    private String mDevUID;
    private String mDevNickName;
    private int mCameraChannel;
    private String mViewAcc;
    private String mViewPwd;
    private LinearLayout ll_gridview;
    private RelativeLayout rl_noVideo;
    /**
     * Selection mode: when true, every cell shows its check icon and a tap toggles the entry
     * instead of playing it.
     */
    private boolean showSelect = false;
    /**
     * Runs on the main looper because both cases touch views. Message 1 rescans imagesPath and
     * refreshes the grid, and message 2 shows msg.obj as a centered toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setVideoPath(imagesPath);
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ToastView.centerShow(getActivity(), String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lets other code post message 1 (rescan and refresh) or message 2 (toast) to this fragment.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_videos, null);
    }

    @Override
    public void initView() {
        //屏幕常亮
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Width in pixels of the default display, taken from its metrics.
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        mMyVideoThumbLoader = new VideoThumbLoader(getActivity(), screenWidth);
        //注册监听
        registerUnSelectReceiver();

        // The bundle is dereferenced without a null check, so the fragment must be created with
        // arguments; a missing key leaves its string null and leaves the channel at 0.
        Bundle bundle = getArguments();
        imagesPath = bundle.getString("record_path", null);
        mDevUUID = bundle.getString("dev_uuid", null);
        mDevUID = bundle.getString("dev_uid", null);
        mDevNickName = bundle.getString("dev_nickname", null);
        mCameraChannel = bundle.getInt("camera_channel", 0);
        mViewAcc = bundle.getString("view_acc", null);
        mViewPwd = bundle.getString("view_pwd", null);

        if (Build.VERSION.SDK_INT < ICE_CREAM_SANDWICH_API_LEVEL) {
            ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped))
                    .setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        ll_gridview = (LinearLayout) rootView.findViewById(R.id.ll_gridview);
        gv_video = (MyGridView) rootView.findViewById(R.id.gv_video);

        rl_noVideo = (RelativeLayout) rootView.findViewById(R.id.rl_noVideo);

        tv_noData = (TextView) rootView.findViewById(R.id.tv_noData);
        tv_noData.setText(LangComm.getString("no_data"));
        // The scan is not done here; message 1 goes through mHandler, which runs setVideoPath and
        // then refreshes the grid.
        AppUtils.sendMessage(1, null, mHandler);
        imageAdapter = new GridAdapter();
        gv_video.setAdapter(imageAdapter);
    }

    /**
     * 设置显示对应路径下有uid文件的视频
     *
     * @param videoFilesPath :视频文件夹的具体路径
     */
    public final synchronized void setVideoPath(String videoFilesPath) {
        // Synchronized on the fragment, so two scans do not interleave. When the scan returns null
        // or an empty list, only the layouts are switched: the grid is hidden and the no-video
        // view is shown.
        videos = VideoUtil.scanVidoSdCordHadUid(videoFilesPath);
        if (videos != null && videos.size() > 0) {
            // The list is sorted before the beans are built, so the grid order is the sorted
            // order.
            sortLetter(videos);
            VideoFileBeans.clear();
            // Every rebuilt entry starts unchecked, so a rescan drops any earlier selection.
            for (int i = 0; i < videos.size(); i++) {
                VideoFileBean VideoFileBean = new VideoFileBean();
                VideoFileBean.setVideoBean(videos.get(i));
                VideoFileBean.setChecked(false);
                VideoFileBeans.add(VideoFileBean);
            }
            AppLog.Loge("检查本地视频有：" + VideoFileBeans.size());
            //刷新显示
            if (VideoFileBeans == null || VideoFileBeans.isEmpty() || VideoFileBeans.size() <= 0) {
                ll_gridview.setVisibility(View.GONE);
                rl_noVideo.setVisibility(View.VISIBLE);
            } else {
                ll_gridview.setVisibility(View.VISIBLE);
                rl_noVideo.setVisibility(View.GONE);
            }

        } else {
            ll_gridview.setVisibility(View.GONE);
            rl_noVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnSelectReceiver != null) {
            mContext.unregisterReceiver(mUnSelectReceiver);
        }
    }

    /**
     * Reads VideoFileBeans directly and reads the fragment's showSelect flag; the list has no copy
     * of its own.
     */
    class GridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        public GridAdapter() {
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return VideoFileBeans == null ? 0 : VideoFileBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return VideoFileBeans == null ? null : VideoFileBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, which is also the index into VideoFileBeans.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.childgrid_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.child_iv);
                holder.btn = (ImageView) convertView.findViewById(R.id.child_delete);

                // Four cells per row with a 5-pixel margin: on a 1080-pixel-wide screen each
                // thumbnail is 1080 / 4 - 5 = 265 pixels square.
                int width = screenWidth / 4 - 5;//每格的显示宽度
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
                holder.image.setLayoutParams(param);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                // A recycled view reuses its holder; the icon, the tags, the image and the
                // listeners below are set again on every bind.
                holder = (ViewHolder) convertView.getTag();
            }
            //选择器种
            if (showSelect) {
                holder.btn.setVisibility(View.VISIBLE);
            } else {
                holder.btn.setVisibility(View.GONE);
            }

            // A checked entry shows ic_gou_select and an unchecked one shows ic_gou_selected.
            if (VideoFileBeans.get(position).isChecked()) {
                //已经选择
                holder.btn.setImageResource(R.drawable.ic_gou_select);
            } else {
                holder.btn.setImageResource(R.drawable.ic_gou_selected);
            }

            // The listeners read the index from these tags, and the tags are reset on each bind,
            // so a recycled view reports its current position.
            holder.image.setTag(position);
            holder.btn.setTag(position);
            String imagePath = VideoFileBeans.get(position).getVideoBean().getLocationPath();

            AppLog.Loge("--position:" + position + "---Imagepath:" + imagePath);
            // An empty or null path shows the video_preview placeholder; any other path loads a
            // thumbnail asynchronously into this ImageView.
            if (imagePath == null || imagePath.equals("")) {
                //设置加载的提示图
                holder.image.setImageResource(R.drawable.video_preview);
            } else {
                mMyVideoThumbLoader.showThumbByAsynctack(imagePath, holder.image);
            }

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press turns on selection mode and checks the pressed entry. It then
                    // broadcasts the checked paths and refreshes the whole grid so every cell
                    // shows its check icon.
                    int index = (Integer) v.getTag();
                    showSelect = true;
                    VideoFileBean VideoFileBean = VideoFileBeans.get(index);
                    VideoFileBean.setChecked(true);//默认就选择
                    holder.btn.setImageResource(R.drawable.ic_gou_select);
                    VideoFileBeans.set(index, VideoFileBean);
                    sendReceiverShowDel();//发送图标显示
                    imageAdapter.notifyDataSetChanged();
                    // Returning true consumes the long press, so Android does not deliver the
                    // click on release and the entry stays checked.
                    return true;
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    //显示，执行点击动作
                    if (!showSelect) {
                        VideoBean videoBean = VideoFileBeans.get(index).getVideoBean();
                        if (videoBean != null && !videoBean.getLocationPath().equals("")) {
                            openFile(videoBean.getLocationPath());
                        } else {
                            AppLog.Loge("视频播放地址为空");
                        }

                    } else {
                        AppLog.Loge("---------------选择视频---------------");
                        VideoFileBean VideoFileBean = VideoFileBeans.get(index);
                        // Toggles this entry and updates only this cell's icon without refreshing
                        // the grid, then broadcasts the full checked list again.
                        if (VideoFileBean.isChecked()) {//以选择删除掉
                            VideoFileBean.setChecked(false);
                            holder.btn.setImageResource(R.drawable.ic_gou_selected);
                        } else {//未选择，选择上--holder.btn
                            VideoFileBean.setChecked(true);
                            holder.btn.setImageResource(R.drawable.ic_gou_select);
                        }
                        // The bean was changed in place, so this set puts the same object back at
                        // its index.
                        VideoFileBeans.set(index, VideoFileBean);
                        sendReceiverShowDel();
                    }

                }
            });

            return convertView;
        }

    }

    //点击播放
    protected void openFile(String videoPath) {
        //使用MyVideoPlayActivity播放
        AppLog.Loge("解决一些手机看不了的问题，等我弄好了全部使用MyVideoPlayActivity");
        // Plays the file in MyVideoPlayActivity, passing the path as the "pathFile" extra.
        Intent intent = new Intent(getActivity(), MyVideoPlayActivity.class);
        intent.putExtra("pathFile", videoPath);
        startActivity(intent);
    }

    public class ViewHolder {
        public ImageView btn;
        public ImageView image;
    }

    /**
     * 判断文件是否在某个数组内
     *
     * @param fileEndes 数组
     * @param string    文件后缀名
     * @return 是：true；否：false
     */
    private boolean checkEndsWithInStringArray(String string, String[] fileEndes) {
        // Matches by suffix and returns true at the first match; an empty array gives false. For
        // example, "clip.mp4" with {".avi", ".mp4"} is true.
        for (String end : fileEndes) {
            if (string.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查文件（F）是否在某个数组（R）中
     *
     * @param string 文件后缀名
     * @param id     资源id
     * @return 是：true；否：false
     */
    private boolean checkEnds(String string, int id) {
        // Loads the suffixes from the string-array resource id and tests them as
        // checkEndsWithInStringArray does.
        String[] fileEndes = getResources().getStringArray(id);
        return checkEndsWithInStringArray(string, fileEndes);
    }

    private void sendReceiverShowDel() {
        // Collects the paths of the checked entries in grid order; when nothing is checked, an
        // empty list is still sent.
        ArrayList<String> pathLists = new ArrayList<String>();
        for (int i = 0; i < VideoFileBeans.size(); i++) {
            VideoFileBean VideoFileBean = VideoFileBeans.get(i);
            String path = VideoFileBean.getVideoBean().getLocationPath();
            Boolean checked = VideoFileBean.isChecked();
            if (checked) {
                pathLists.add(path);
            }
        }
        //发送广播，显示管理布局
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sends del_status "2" with the checked paths to receivers in this app's package only,
        // because setPackage limits delivery to that package.
        intent.putExtra("del_status", "2");
        intent.putStringArrayListExtra("videosList", pathLists);
        intent.setAction("com.video_image_channel_delet_status");
        intent.setPackage("com.selnerel.platform");
        getActivity().sendBroadcast(intent);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The status decides the mode: "2" enters selection with every entry unchecked, "1"
            // leaves selection and rescans the folder, and "0" leaves selection and unchecks
            // everything. A null, empty or other value changes nothing.
            String status = bundle.getString("select_video_status");
            String action = intent.getAction();

            AppLog.Logi(TAG, "在视频Fragment页面的接收到 :" + status);
            // Only the unselect-status action is acted on; any other action is only logged.
            if (action.equals("com.video_image_channel_unselect_status")) {
                if (!AppUtils.IsNullString(status) && status.equals("2")) {//显示
                    showSelect = true;
                    //设置进行管理
                    if (VideoFileBeans != null && VideoFileBeans.size() > 0) {
                        for (int i = 0; i < VideoFileBeans.size(); i++) {
                            VideoFileBean VideoFileBean = VideoFileBeans.get(i);
                            VideoFileBean.setChecked(false);
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                } else if (!AppUtils.IsNullString(status) && status.equals("1")) {// 退出管理并重新加载
                    showSelect = false;
                    //刷新显示
                    AppUtils.sendMessage(1, null, mHandler);
                    imageAdapter.notifyDataSetChanged();
                } else if (!AppUtils.IsNullString(status) && status.equals("0")) {// 退出管理
                    showSelect = false;
                    if (VideoFileBeans != null && VideoFileBeans.size() > 0) {
                        for (int i = 0; i < VideoFileBeans.size(); i++) {
                            VideoFileBean VideoFileBean = VideoFileBeans.get(i);
                            VideoFileBean.setChecked(false);
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void registerUnSelectReceiver() {
        // Listens for the one unselect-status action on mContext; the receiver stays registered
        // until onDestroy.
        mUnSelectReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // 接收视频信息
        filter.addAction("com.video_image_channel_unselect_status");
        mContext.registerReceiver(mUnSelectReceiver, filter);
    }

    /**
     * 对象序列化
     */
    public class VideoFileBean implements Serializable {
        /**
         * Pairs one scanned VideoBean with the checked flag that the grid shows and
         * sendReceiverShowDel reads.
         */
        private static final long serialVersionUID = 1L;
        public boolean checked;//是否选择
        public VideoBean videoBean;//视频信息

        public VideoBean getVideoBean() {
            return videoBean;
        }

        public void setVideoBean(VideoBean videoBean) {
            this.videoBean = videoBean;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * 排序
     *
     * @param mDeviceList
     */
    private void sortLetter(ArrayList<VideoBean> mDeviceList) {
        if (mDeviceList == null) {
            return;
        }
        // Orders the videos by the string from getFileParentVideo, using String.compareTo, which
        // compares UTF-16 values, so "B" sorts before "a". Collections.sort is stable, so videos
        // with the same value keep their scan order.
        Collections.sort(mDeviceList, new Comparator<VideoBean>() {
            @Override
            public int compare(VideoBean lhs, VideoBean rhs) {
                String catalogFirst = lhs.getFileParentVideo();
                String catalogSecond = rhs.getFileParentVideo();
                return catalogFirst.compareTo(catalogSecond);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 获取当前横竖屏
        final Configuration mConfiguration = this.getResources().getConfiguration();
        final int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
        }
    }
}
