/*
 * A RecyclerView grid of picked LocalMedia items plus, while there is room, one trailing add cell.
 * Tapping the add cell calls onAddPicClickListener. Each media cell shows a thumbnail, a duration
 * label, a video tag and a delete button. The delete button removes the item from the list object
 * given to setList and refreshes the grid. When that removal empties the list, the deleteData
 * callback is told. The cell count, the add-cell position and the delete logic all use the same
 * list size and selectMax, so setList and setSelectMax must be called before the grid is shown.
 */
package com.selnerel.platform.ptenotes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.LgqLogPlus;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type for the trailing add cell. The other view type, TYPE_PICTURE, is used for every
     * media item.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The add cell disappears once the list holds this many items.
     */
    private int selectMax = 9;
    private Context context;


    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The adapter keeps this list object and removes entries from it on delete, so the caller's
     * list shrinks too.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with a limit of 9 give 4 cells, the last one being the add cell. 9
        // items give 9 cells and no add cell.
        if (list.size() < selectMax) {//没达到最大张数
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 删除位置回调
     */
    private deleteData deleteData;


    public interface deleteData {
        void deleteAtPosition(int position);
    }

    public void setOnDelete(deleteData listener) {
        deleteData = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_showAdd;
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;
        ImageView video_tag;

        public ViewHolder(View view) {
            super(view);
            iv_showAdd = view.findViewById(R.id.iv_showAdd);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
            video_tag = view.findViewById(R.id.video_tag);
        }
    }

    /***
     *
     * 是否显示添加按钮
     * @param position
     * @return true false
     */
    private boolean isShowAddItem(int position) {
        // The add cell always sits at index list.size(), just after the last media item. When the
        // list is full, getItemCount never reaches that index.
        int play = list.size() == 0 ? 0 : list.size();
        return position == play;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // 未达到最大张数，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setVisibility(View.GONE);
            viewHolder.iv_showAdd.setVisibility(View.VISIBLE);
            viewHolder.iv_showAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mImg.setVisibility(View.VISIBLE);
            viewHolder.iv_showAdd.setVisibility(View.GONE);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLog.Loge("adapter:",""+list.size());
                    AppLog.Loge("adapter:",""+position);
                    // The live adapter position is read at click time because earlier deletions
                    // shift the rows below them, which can make the position captured at bind time
                    // out of date.
                    int index = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);

                        // A limit of 0 is reset to 9 and the whole grid is redrawn. Otherwise the
                        // removal is animated, and the following rows are rebound so their clicks
                        // use current indexes.
                        if (selectMax == 0) {
                            selectMax = 9;
                            notifyDataSetChanged();
                        } else {
                            notifyItemRemoved(index);
                            notifyItemRangeChanged(index, list.size());
                        }
                        // Fires only when the last media item has been removed. It passes the
                        // position captured at bind time, not the live index.
                        if (list.size() == 0) {
                            deleteData.deleteAtPosition(position);
                        }
                    }
                }
            });
            final LocalMedia media = list.get(position);
            int mimeType = media.getMimeType();
            String path;
            // The displayed path follows the last processing step. A cropped but uncompressed item
            // uses its crop path, any compressed item uses its compress path, and anything else
            // uses its original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            LgqLogPlus.e("图片。。。。 " + path);
            if (media.isCompressed()) {
                // Logs the compressed file size in kilobytes, using whole-number division by 1024.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The video tag is visible only when isPictureType returns 2.
            viewHolder.video_tag.setVisibility(pictureType == 2 ? View.VISIBLE : View.GONE);
            // A duration of 0 hides the label, but audio items show it again just below, even when
            // their duration is 0.
            if (duration == 0) {
                viewHolder.tv_duration.setVisibility(View.GONE);
            } else {
                viewHolder.tv_duration.setVisibility(View.VISIBLE);
            }
            // 给空的视频或语音设置不同的占位图
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.tv_duration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            }
            viewHolder.tv_duration.setText(DateUtils.timeParse(duration));
            // Audio items get no thumbnail load. Other items are loaded as a center-cropped
            // bitmap, cached on disk, then stored on the LocalMedia object and shown in the cell.
            if (mimeType != PictureMimeType.ofAudio()) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext())
                        .asBitmap().load(path).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            media.setBitmap(resource);
                            viewHolder.mImg.setImageBitmap(resource);
                        }
                    }
                });
            }
            // The item click listener is attached only if one was set before this bind. It reports
            // the live adapter position, not the bound one.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    protected OnItemClickListener mItemClickListener;

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
