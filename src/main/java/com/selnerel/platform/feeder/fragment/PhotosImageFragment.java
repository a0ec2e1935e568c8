/*
 * Shows the files of one folder as a grid of thumbnails and lets the user tick files for deletion.
 * initView reads the folder from the "images_path" argument, registers a receiver and hands
 * message 1 to mHandler, whose case 1 calls setImagesPath. setImagesPath lists the folder, sorts
 * it with FileUtils.CompratorByLastModified, drops files BitmapFactory cannot decode, and then
 * shows either the grid or the empty view. The ImageFileBeans list and the showSelect flag are
 * shared by the adapter, its click listeners and the receiver, and every change to the ticks
 * broadcasts the checked paths. A broadcast whose "select_image_status" is "2", "1" or "0" enters
 * selection mode, leaves it and reloads, or leaves it and clears the ticks.
 */
package com.selnerel.platform.feeder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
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
import com.selnerel.platform.feeder.activity.PictureFileListShowActivity;
import com.selnerel.platform.feeder.utils.FileUtils;
import com.selnerel.platform.feeder.widget.MyGridView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PhotosImageFragment extends BaseFragment {
    private MyGridView gv_image;
    private RelativeLayout rl_noImage;
    private TextView tv_noData;
    /**
     * Backing list for the grid: an index here is the adapter position and the Integer tag on each
     * row's views, so the list must not be reordered between a getView and the click that reads
     * the tag.
     */
    final List<ImageFileBean> ImageFileBeans = new ArrayList<>();
    private GridAdapter imageAdapter;
    private String imagesPath;
    /**
     * Screen width in pixels, captured in initView; getView sizes each thumbnail to width1 / 4 -
     * 5, so 1080 gives a 265 px square.
     */
    private int width1;
    private LinearLayout ll_gridview;
    // 是否处于选择模式
    private boolean showSelect = false;
    /**
     * Runs on the main looper, so the list and views are touched on the UI thread. Message 2 shows
     * msg.obj as a toast through String.valueOf, so a null obj shows the text "null".
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // setImagesPath clears the list, rebuilds it and drops undecodable files
                    // before choosing the layout.
                    setImagesPath(imagesPath);
                    break;
                case 2:
                    ToastView.centerShow(mContext,String.valueOf(msg.obj));
                    break;
            }
        }
    };
    private MyReceiver mUnSelectReceiver;

    /**
     * Lets holders of the fragment post message 1 (reload the folder) or message 2 (toast) onto
     * the main thread.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_images, null);
    }

    @Override
    public void initView() {
        //获取屏幕的宽度
        WindowManager wm = this.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width1 = dm.widthPixels;

        // Registered before the list is built so a select-status broadcast is not missed;
        // onDestroy unregisters it.
        registerUnSelectReceiver();

        Bundle args = getArguments();
        // getArguments must be non-null and carry "images_path"; a missing path reaches new
        // File(null) in setImagesPath, which throws NullPointerException.
        imagesPath = args.getString("images_path");
        AppLog.Loge("图片的路径为：" + imagesPath);

        ll_gridview = (LinearLayout) rootView.findViewById(R.id.ll_gridview);
        gv_image = (MyGridView) rootView.findViewById(R.id.gv_image);
        rl_noImage = (RelativeLayout) rootView.findViewById(R.id.rl_noImage);
        tv_noData = (TextView) rootView.findViewById(R.id.tv_noData);
        tv_noData.setText(LangComm.getString("no_data"));
        imageAdapter = new GridAdapter();
        gv_image.setAdapter(imageAdapter);
        // Loading is queued through the handler rather than run inline; case 1 calls setImagesPath
        // with the path read above.
        AppUtils.sendMessage(1, null, mHandler);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initView never ran, so there is nothing to unregister.
        if (mUnSelectReceiver != null) {
            mContext.unregisterReceiver(mUnSelectReceiver);
        }
    }

    private void registerUnSelectReceiver() {
        mUnSelectReceiver = new MyReceiver();
        IntentFilter unSelectStatusFilter = new IntentFilter();
        // Same action string that MyReceiver.onReceive compares against.
        unSelectStatusFilter.addAction("com.video_image_channel_unselect_status");
        mContext.registerReceiver(mUnSelectReceiver, unSelectStatusFilter);
    }

    /**
     * Clears the list first, so calling it again replaces the old entries instead of adding to
     * them. listFiles returns null for a path that is not a readable directory, and then the empty
     * view is shown.
     */
    public final synchronized void setImagesPath(String imagesPath) {
        ImageFileBeans.clear();
        File file = new File(imagesPath);
        File[] files = file.listFiles();
        int length;
        if (files != null && (length = files.length) > 0) {
            // Orders the files before they become beans, so grid positions follow this
            // comparator's order.
            Arrays.sort(files, new FileUtils.CompratorByLastModified());
            for (int i = 0; i < length; ++i) {
                String fileNmae = files[i].getAbsolutePath();
                ImageFileBean imageFileBean = new ImageFileBean();
                imageFileBean.setImagepath(fileNmae);
                // New beans start unticked, so a reload drops every earlier selection.
                imageFileBean.setChecked(false);
                ImageFileBeans.add(imageFileBean);
            }
        }
        // Also removes subdirectories and non-image files, since decodeFile returns null for them.
        removeCorruptImage();
        AppLog.Loge("检查本地图片有：" + ImageFileBeans.size());
        if (null == ImageFileBeans || ImageFileBeans.isEmpty()
                || ImageFileBeans.size() <= 0) {
            ll_gridview.setVisibility(View.GONE);
            rl_noImage.setVisibility(View.VISIBLE);
        } else {
            ll_gridview.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
            rl_noImage.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes every file into a full bitmap just to test whether it is readable, so the cost grows
     * with image count and size. Removing through the iterator avoids
     * ConcurrentModificationException.
     */
    public final void removeCorruptImage() {
        Iterator iterator = ImageFileBeans.iterator();
        while (iterator.hasNext()) {
            ImageFileBean file = (ImageFileBean) iterator.next();
            if (BitmapFactory.decodeFile(file.getImagepath()) == null)
                iterator.remove();
        }
    }

    /**
     * Collects the checked paths in list order and broadcasts them with del_status "1", limited to
     * this package. It is sent even when nothing is ticked, so listeners also learn when the last
     * tick is cleared.
     */
    private void sendReceiverShowDel() {
        ArrayList<String> listStr = new ArrayList<String>();
        for (int i = 0; i < ImageFileBeans.size(); i++) {
            ImageFileBean data = ImageFileBeans.get(i);
            String fileNmae = data.getImagepath();
            Boolean checkStatus = data.isChecked();
            if (checkStatus)
                listStr.add(fileNmae);
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("del_status", "1");
        intent.putStringArrayListExtra("imagesList", listStr);
        intent.setAction("com.video_image_channel_delet_status");
        intent.setPackage("com.selnerel.platform");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Kept as the row's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView btn;

    }

    /**
     * 图片列表
     */
    class GridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        public int getCount() {
            return ImageFileBeans.size();
        }

        public Object getItem(int position) {
            return ImageFileBeans.get(position);
        }

        public long getItemId(int position) {
            // The position itself is the id, so ids do not follow a file across a reload.
            return position;
        }

        public View getView(final int position, View convertView,
                            final ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(
                        R.layout.childgrid_item, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.child_iv);
                holder.btn = (ImageView) convertView
                        .findViewById(R.id.child_delete);
                // Set only when the row is first inflated; recycled rows keep this size.
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width1 / 4 - 5, width1 / 4 - 5));
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Rows are recycled, so the button's visibility and icon must be set from state on
            // every call, not only at inflation.
            if (showSelect) {
                holder.btn.setVisibility(View.VISIBLE);
            } else {
                holder.btn.setVisibility(View.GONE);
            }
            // Checked items get ic_gou_select and unchecked ones get ic_gou_selected; the
            // listeners below use the same mapping.
            if (ImageFileBeans.get(position).isChecked()) {
                holder.btn.setImageResource(R.drawable.ic_gou_select);
            } else {
                holder.btn.setImageResource(R.drawable.ic_gou_selected);
            }
            // The listeners read the position from these tags. New listeners are attached on every
            // call and replace those left on a recycled view.
            holder.image.setTag(position);
            holder.btn.setTag(position);
            AppLog.Loge("--position:" + position + "---Imagepath:" + ImageFileBeans.get(position).getImagepath());
            ImageLoader.getInstance().displayImage("file://" + ImageFileBeans.get(position).getImagepath(), holder.image);
            // A long press enters selection mode and ticks the pressed item. The whole grid is
            // then refreshed so every row shows its button.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int i = (int) v.getTag();
                    showSelect = true;
                    ImageFileBean imageFileBean = ImageFileBeans.get(i);
                    imageFileBean.setChecked(true);
                    holder.btn.setImageResource(R.drawable.ic_gou_select);
                    ImageFileBeans.set(i, imageFileBean);
                    sendReceiverShowDel();
                    imageAdapter.notifyDataSetChanged();
                    return true;
                }
            });
            // Outside selection mode this opens the viewer with every path and the tapped index as
            // "ID"; inside it, it toggles the tick.
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    if (!showSelect) {
                        Intent intent = new Intent(mContext,PictureFileListShowActivity.class);
                        ArrayList<String> listStr = new ArrayList<>();
                        if(ImageFileBeans != null)
                        {
                            for(int j = 0; j<ImageFileBeans.size(); j++) listStr.add(ImageFileBeans.get(j).getImagepath());
                        }
                        intent.putStringArrayListExtra("photoList", listStr);
                        intent.putExtra("ID", i);
                        mContext.startActivity(intent);
                    }else {
                        AppLog.Loge("---------------选择图片---------------");
                        ImageFileBean imageFileBean = ImageFileBeans.get(i);
                        if (imageFileBean.isChecked()) {
                            imageFileBean.setChecked(false);
                            holder.btn.setImageResource(R.drawable.ic_gou_selected);
                        } else {
                            imageFileBean.setChecked(true);
                            holder.btn.setImageResource(R.drawable.ic_gou_select);
                        }
                        ImageFileBeans.set(i, imageFileBean);
                        sendReceiverShowDel();
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Handles the select-status broadcast that registerUnSelectReceiver registered for, and
     * changes showSelect and the ticks to match.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String isSelect = bundle.getString("select_image_status");
            String action = intent.getAction();
            AppLog.Logi("dcg", "在照片Fragment页面的接收到 :" + isSelect);

            if (action.equals("com.video_image_channel_unselect_status")) {
                // Selection mode keeps the list but resets every tick to false before redrawing.
                if (!AppUtils.IsNullString(isSelect) && isSelect.equals("2")) { // 进入选择模式，清除所有勾选
                    showSelect = true;
                    if (ImageFileBeans != null && ImageFileBeans.size() > 0) {
                        for (int i = 0; i < ImageFileBeans.size(); ++i) {
                            ImageFileBean imageFileBean = ImageFileBeans.get(i);
                            imageFileBean.setChecked(false);
                        }
                    }

                    imageAdapter.notifyDataSetChanged();

                } else if (!AppUtils.IsNullString(isSelect) && isSelect.equals("1")) { // 退出选择模式并重新加载图片
                    showSelect = false;
                    // The reload runs later on the handler; the refresh below redraws the current
                    // rows straight away without their buttons.
                    AppUtils.sendMessage(1, null, mHandler);
                    imageAdapter.notifyDataSetChanged();

                } else if (!AppUtils.IsNullString(isSelect) && isSelect.equals("0")) { // 退出选择模式，清除所有勾选
                    showSelect = false;
                    if (ImageFileBeans != null && ImageFileBeans.size() > 0) {
                        for (int i = 0; i < ImageFileBeans.size(); ++i) {
                            ImageFileBean imageFileBean = ImageFileBeans.get(i);
                            imageFileBean.setChecked(false);
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * One grid entry: an absolute file path and its tick state, which the adapter and receiver
     * change in place.
     */
    public class ImageFileBean implements Serializable {

        private static final long serialVersionUID = 1L;
        public String imagepath;
        public boolean checked;

        public String getImagepath() {
            return imagepath;
        }

        public void setImagepath(String imagepath) {
            this.imagepath = imagepath;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }


}
