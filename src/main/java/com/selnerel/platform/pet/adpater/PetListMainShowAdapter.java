/*
 * Builds the tiles of a pet strip from PetInfo items. Each tile shows a portrait or a cat/dog
 * placeholder and the pet's name, while the item in the last position is drawn as an add tile with
 * the pet_add image and a hidden name. getView inflates once, caches the views in a ViewHolder on
 * the row's tag, and reads the list size from the base adapter on each call to spot the last
 * position.
 */
package com.selnerel.platform.pet.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;

public class PetListMainShowAdapter extends MyBaseAdapter<PetInfo> {

    private Context mContext;

    public PetListMainShowAdapter(Context mContext) {
        this.mContext = mContext;
    }

    // 重写自己定义的适配器的方法
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pet_main, null, false);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.iv_pet_logo = (CircularImageView) convertView.findViewById(R.id.iv_pet_logo);
            holder.tv_pet_name = (TextView) convertView.findViewById(R.id.tv_pet_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PetInfo data = getItem(position);
        if (data != null) {
            if (!AppUtils.IsNullString(data.getName())) {
                holder.tv_pet_name.setText(data.getName());
            } else {
                holder.tv_pet_name.setText("");
            }
            // PetType 1 gives the cat placeholder and any other value gives the dog one.
            int petDeufult = data.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
            if (!AppUtils.IsNullString(data.getPortrait())) {
                ImageLoadUtil.setImageByUrl(data.getPortrait(), holder.iv_pet_logo, petDeufult);
            } else {
                holder.iv_pet_logo.setImageResource(petDeufult);
            }

            // Whatever item is last has its image replaced by the add image. Its name becomes
            // INVISIBLE so the tile keeps its height. For example, with 3 items, position 2
            // becomes the add tile.
            if (getList().size() - 1 == position) {
                holder.iv_pet_logo.setImageResource(R.drawable.pet_add);
                holder.tv_pet_name.setVisibility(View.INVISIBLE);
            } else if (getList().size() == 1){
                holder.iv_pet_logo.setImageResource(R.drawable.pet_add);
                holder.tv_pet_name.setVisibility(View.GONE);
            }else {
                // Restores the name on rows recycled from an add tile.
                holder.tv_pet_name.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_item;
        CircularImageView iv_pet_logo;
        TextView tv_pet_name;
    }
}
