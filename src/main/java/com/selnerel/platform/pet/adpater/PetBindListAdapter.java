/*
 * Binds PetInfo items into selectable list rows showing name, optional type, a portrait with a cat
 * or dog placeholder, and a tick image chosen by the item's bind-selection flag. getView inflates
 * a row once, caches its child views in a ViewHolder stored as the row's tag, and sets every field
 * in both branches on each call so recycled rows carry nothing over. Each row container holds its
 * PetInfo as its tag and shares one click listener.
 */
package com.selnerel.platform.pet.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.GlideUtils;

public class PetBindListAdapter extends MyBaseAdapter<PetInfo> {

    private Context mContext;
    /**
     * Shared by all rows, but it reaches a row only when getView next binds it, so setting it
     * later leaves rows that are already bound with the old value.
     */
    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PetBindListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    // 重写自己定义的适配器的方法
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with no parent ignores the item layout's root layout_ attributes. The
            // holder is then attached as the tag so later recycles skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pet_bind, null, false);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.iv_pet_logo = (CircularImageView) convertView.findViewById(R.id.iv_pet_logo);
            holder.tv_pet_name = (TextView) convertView.findViewById(R.id.tv_pet_name);
            holder.tv_pet_type = (TextView) convertView.findViewById(R.id.tv_pet_type);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When getItem returns null nothing is rebound, and a recycled row keeps what it showed
        // before.
        PetInfo data = getItem(position);
        if (data != null) {
            if (!AppUtils.IsNullString(data.getName())) {
                holder.tv_pet_name.setText(data.getName());
            } else {
                holder.tv_pet_name.setText("");
            }
            if (!AppUtils.IsNullString(data.getType())) {
                holder.tv_pet_type.setVisibility(View.VISIBLE);
                holder.tv_pet_type.setText(data.getType());
            } else {
                holder.tv_pet_type.setVisibility(View.GONE);
                holder.tv_pet_type.setText("");
            }
            // PetType 1 picks the icon_cat_defult placeholder and any other value picks
            // icon_dog_defult. Unlike the sibling adapters, the portrait goes to GlideUtils
            // without an empty check, with that placeholder as fallback.
            int petDeufult = data.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
            GlideUtils.setImageByUrl(mContext, data.getPortrait(), holder.iv_pet_logo, petDeufult);
            if (data.isSelectBind()){
                holder.iv_select.setImageResource(R.drawable.ic_gou_select);
            }else {
                holder.iv_select.setImageResource(R.drawable.ic_gou_selected);
            }
            // The item goes into the tag so the shared listener can find which pet was tapped
            // through the clicked view's getTag.
            holder.rl_item.setTag(data);
            holder.rl_item.setOnClickListener(itemClickListener);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_item;
        CircularImageView iv_pet_logo;
        TextView tv_pet_name;
        TextView tv_pet_type;
        ImageView iv_select;

    }
}
