/*
 * Fills one note card per PetNotes entry in a list adapter. Each card shows the note date split
 * into a day and a year.month label, a rounded thumbnail taken from the first photo or video URL,
 * the note text, an optional tag, and up to two pet avatars. Each bind first resets the views it
 * may hide, so recycled rows do not show data from an earlier note. A single
 * NoDoubleClickListener, set through setClickListener, is shared by every card. It finds the
 * clicked note through the view tag R.id.pets.
 */
package com.selnerel.platform.ptenotes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnerel.platform.R;
import com.selnerel.platform.base.adapter.MViewHolder;
import com.selnerel.platform.base.adapter.MbaseaAdapter;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NotesListAdapter extends MbaseaAdapter<NotesListBean.PetNotes> {

    /**
     * Attached to every card's root layout. It stays null until setClickListener is called, and
     * rows bound before that call get no listener until they are bound again.
     */
    private NoDoubleClickListener clickListener;

    public NotesListAdapter(Context context) {
        super(context, R.layout.item_notes_main);
    }

    public void setClickListener(NoDoubleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setData(MViewHolder holder, int position) {
        final NotesListBean.PetNotes item = list.get(position);
        if (item == null) return;
        final RelativeLayout repteNotes = (RelativeLayout) holder.findView(R.id.item_notes_relative);
        // The note is stored on the row itself so the shared listener can tell which note was
        // tapped. Setting it on each bind keeps recycled rows pointing at the current note.
        repteNotes.setTag(R.id.pets, item);
        repteNotes.setOnClickListener(clickListener);
        //处理日期
        String time = item.getNoteDate();
        //日
        if (!StringUtils.isEmpty(time) && time.length() >= 10) {
            String s_day = time.substring(8, 10);
            if (!StringUtils.isEmpty(time))
                holder.setText(R.id.item_notes_main_day, s_day);
            //年 月
            String s_month = time.substring(0, 7).replace("-", ".");
            if (!StringUtils.isEmpty(s_month))
                holder.setText(R.id.item_notes_main_date, s_month);
        } else {
            holder.setText(R.id.item_notes_main_day, "");
            holder.setText(R.id.item_notes_main_date, "");
        }
        //设置图片

        final ImageView item_notes_main_iv = (ImageView) holder.findView(R.id.item_notes_main_iv);
        String photos = item.getPhotos();
        String videos = item.getVideos();
        // The thumbnail and its frame start hidden. Only a non-empty photo or video array shows
        // them again.
        item_notes_main_iv.setVisibility(View.GONE);
        final RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.re);
        relativeLayout.setVisibility(View.GONE);
        ImageView item_notes_iv = (ImageView) holder.findView(R.id.item_notes_iv);
        if (!StringUtils.isEmpty(photos)) {
            // Photos and videos are JSON arrays of URL strings, and Gson throws if the text is not
            // in that form. Only the first element is loaded, with corners rounded by 5 and the
            // banner image as placeholder.
            List<String> photoList = new Gson().fromJson(photos, new TypeToken<List<String>>() {
            }.getType());
            if (photoList != null && photoList.size() > 0) {
                GlideUtils.setRoundImageByUrlRidus(context, photoList.get(0), item_notes_main_iv, R.drawable.ic_banner_bg, 5);
                item_notes_main_iv.setVisibility(View.VISIBLE);
                item_notes_iv.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
        // Videos are checked after photos. When a note has both, the first video URL replaces the
        // photo in the same image view, and the play overlay item_notes_iv is shown.
        if (!StringUtils.isEmpty(videos)) {
            List<String> vList = new Gson().fromJson(videos, new TypeToken<List<String>>() {
            }.getType());
            if (vList != null && vList.size() > 0) {
                GlideUtils.setRoundImageByUrlRidus(context, vList.get(0), item_notes_main_iv, R.drawable.ic_banner_bg, 5);
                item_notes_main_iv.setVisibility(View.VISIBLE);
                item_notes_iv.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
        TextView item_notes_main_content = (TextView) holder.findView(R.id.item_notes_main_content);
        if (!StringUtils.isEmpty(item.getContent())) {
            item_notes_main_content.setText(item.getContent());
            item_notes_main_content.setVisibility(View.VISIBLE);
        } else {
            item_notes_main_content.setVisibility(View.GONE);
        }
        //标签
        NotesListBean.PetNotesTag petNotesTag = item.getTag();
        // The tag label and its dot are switched together. INVISIBLE keeps their space in the
        // layout, so the avatars do not move.
        if (petNotesTag != null) {
            holder.findView(R.id.item_notes_main_tag).setVisibility(View.VISIBLE);
            holder.findView(R.id.view_cicle).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_notes_main_tag, item.getTag().getName());
        } else {
            holder.findView(R.id.item_notes_main_tag).setVisibility(View.INVISIBLE);
            holder.findView(R.id.view_cicle).setVisibility(View.INVISIBLE);
        }
        //宠物头像
        CircularImageView item_notes_main_one = (CircularImageView) holder.findView(R.id.item_notes_main_one);
        CircularImageView item_notes_main_two = (CircularImageView) holder.findView(R.id.item_notes_main_two);
        List<NotesListBean.Pet> pets = item.getPets();
        RelativeLayout item_re = (RelativeLayout) holder.findView(R.id.item_re);
        // At most two avatars are shown. With one pet the second view is hidden, and a third or
        // later pet is ignored.
        if (pets != null && pets.size() > 0) {
            item_re.setVisibility(View.VISIBLE);
            final int len = pets.size();
            if (len == 1) {
                item_notes_main_one.setVisibility(View.VISIBLE);
                item_notes_main_two.setVisibility(View.GONE);
            }
            if (len >= 2) {
                item_notes_main_one.setVisibility(View.VISIBLE);
                item_notes_main_two.setVisibility(View.VISIBLE);
            }
            // Only indexes 0 and 1 do any work. A pet with no portrait URL falls back to a default
            // image chosen by its pet type.
            for (int i = 0; i < pets.size(); i++) {
                if (i == 0) {
                    if (!StringUtils.isEmpty(pets.get(0).getPortrait())) {
                        Glide.with(context).load(pets.get(0).getPortrait()).into(item_notes_main_one);
                    } else {
                        setDefultIv(item_notes_main_one, pets, i);
                    }
                } else if (i == 1) {
                    if (!StringUtils.isEmpty(pets.get(1).getPortrait())) {
                        Glide.with(context).load(pets.get(1).getPortrait()).into(item_notes_main_two);
                    } else {
                        setDefultIv(item_notes_main_two, pets, i);
                    }
                }
            }
        } else {
            item_re.setVisibility(View.GONE);
            item_notes_main_one.setVisibility(View.GONE);
            item_notes_main_two.setVisibility(View.GONE);
        }
        // The bottom bar and its divider are hidden only when the note has neither a tag nor any
        // pets.
        if (petNotesTag == null && (pets == null || pets.size() == 0)) {
            holder.findView(R.id.view).setVisibility(View.GONE);
            holder.findView(R.id.item_notes_main_re).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.item_notes_main_re).setVisibility(View.VISIBLE);
            holder.findView(R.id.view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置默认头像
     */
    private void setDefultIv(CircularImageView iv, List<NotesListBean.Pet> pets, int position) {
        // Pet type 0 gets the dog default image. Every other value gets the cat default image.
        if (pets.get(position).getPetType() == 0) {
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.icon_dog_defult))
                    .into(iv);
        } else {
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.icon_cat_defult))
                    .into(iv);
        }
    }

    public interface ClickListener {
        /**
         * @param object   返回数据
         * @param position 返回操作
         */
        void click(NotesListBean.PetNotes object, int position);
    }
}
