/*
 * Renders PetInfo items as pet list rows with name, optional type, a gender icon, a portrait or
 * cat/dog placeholder, and a delete control. getView inflates once per row, keeps the child views
 * in a ViewHolder tagged on the row, and sets each field in both branches on every call so
 * recycled rows carry nothing over. The delete control holds its PetInfo as a tag and uses one
 * shared NoDoubleClickListener set through setDeleteClickListener.
 */
package com.selnerel.platform.pet.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class PetListAdapter extends MyBaseAdapter<PetInfo> {
	
	private Context mContext;
	private NoDoubleClickListener deleteClickListener;

	public void setDeleteClickListener(NoDoubleClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	public PetListAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	// 重写自己定义的适配器的方法
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pet, null, false);
			holder.view_listHeight = convertView.findViewById(R.id.view_listHeight);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.iv_pet_logo = (CircularImageView) convertView.findViewById(R.id.iv_pet_logo);
			holder.tv_pet_name = (TextView) convertView.findViewById(R.id.tv_pet_name);
			holder.tv_pet_type = (TextView) convertView.findViewById(R.id.tv_pet_type);
			holder.iv_pet_sex = (ImageView) convertView.findViewById(R.id.iv_pet_sex);
			holder.item_delete = (TextView) convertView.findViewById(R.id.item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first position shows the top spacer view. The else branch is needed because a
		// recycled first row can reappear further down.
		if (position == 0){
			holder.view_listHeight.setVisibility(View.VISIBLE);
		}else {
			holder.view_listHeight.setVisibility(View.GONE);
		}
		PetInfo data = getItem(position);
		if (data != null) {
			if (!AppUtils.IsNullString(data.getName())) {
				holder.tv_pet_name.setText(data.getName());
			}else {
				holder.tv_pet_name.setText("");
			}
			if (!AppUtils.IsNullString(data.getType())) {
				holder.tv_pet_type.setVisibility(View.VISIBLE);
				holder.tv_pet_type.setText(data.getType());
			} else {
				holder.tv_pet_type.setVisibility(View.GONE);
				holder.tv_pet_type.setText("");
			}
			// Gender must equal "female" or "male" exactly and is case-sensitive. Any other value,
			// or an empty one, hides the icon, so "Male" shows nothing.
			if (!AppUtils.IsNullString(data.getGender())) {
				if ("female".equals(data.getGender())){
					holder.iv_pet_sex.setImageResource(R.drawable.ic_sex_mms);
					holder.iv_pet_sex.setVisibility(View.VISIBLE);
				}else if ("male".equals(data.getGender())){
					holder.iv_pet_sex.setVisibility(View.VISIBLE);
					holder.iv_pet_sex.setImageResource(R.drawable.ic_sex_ggs);
				}else {
					holder.iv_pet_sex.setVisibility(View.GONE);
				}
			}else {
				holder.iv_pet_sex.setVisibility(View.GONE);
			}
			int petDeufult = data.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
			// An empty portrait skips the loader and sets the placeholder directly, which also
			// clears a recycled row's previous photo.
			if (!AppUtils.IsNullString(data.getPortrait())) {
				ImageLoadUtil.setImageByUrl(data.getPortrait(), holder.iv_pet_logo, petDeufult);
			} else {
				holder.iv_pet_logo.setImageResource(petDeufult);
			}
			// The delete listener receives the clicked TextView, whose tag is this row's PetInfo.
			holder.item_delete.setTag(data);
			holder.item_delete.setOnClickListener(deleteClickListener);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		View view_listHeight;
		LinearLayout ll_item;
		CircularImageView iv_pet_logo;
		TextView tv_pet_name;
		TextView tv_pet_type;
		ImageView iv_pet_sex;
		TextView item_delete;
	}
}
