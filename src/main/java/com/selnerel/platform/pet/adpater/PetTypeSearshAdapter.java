/*
 * Shows pet-type search results with the same grouped rows as the type list, and highlights the
 * search keyword inside each name. setKeyWord has to be called with a non-null keyword before rows
 * bind, because getView uses the keyword's length and its position in the name. When the app
 * language is "zh" the match is exact; otherwise name and keyword are both lowercased before
 * indexOf. Rows carry their PetTypeBean as tag for the shared click listener.
 */
package com.selnerel.platform.pet.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.bean.PetTypeBean;
import com.selnerel.platform.utils.AppUtils;

public class PetTypeSearshAdapter extends MyBaseAdapter<PetTypeBean> {
	
	private View.OnClickListener intemClickListener;
	/**
	 * Set by setKeyWord and read on every bind, so changing it affects rows only as they are
	 * rebound.
	 */
	private String searshPetType;
	private Context mContext;
	public void setKeyWord(String searshPetType) {
		this.searshPetType = searshPetType;
	}
	public PetTypeSearshAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setIntemClickListener(View.OnClickListener intemClickListener) {
		this.intemClickListener = intemClickListener;
	}
	
	// 重写自己定义的适配器的方法
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pet_type, null, false);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.iv_pet_logo = (ImageView) convertView.findViewById(R.id.iv_pet_logo);
			holder.tv_pet_name = (TextView) convertView.findViewById(R.id.tv_pet_name);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PetTypeBean data = getItem(position);
		if (data != null) {
			if (isFirstShow(data, position)) {
				holder.catalog.setText(data.getFirst_word());
				holder.catalog.setVisibility(View.VISIBLE);
			}else {
				holder.catalog.setVisibility(View.GONE);
			}
			if (!AppUtils.IsNullString(data.getName())) {
				// The plain name is set first, then replaced below with a spanned copy carrying
				// the highlight.
				holder.tv_pet_name.setText(data.getName());
//原始显示赋值
				if (AppUtils.getAppCurLang(mContext).equals("zh")) {
					int indexof = data.getName().indexOf(searshPetType);
					// When the name doesn't contain the keyword, the highlight starts at 0 and
					// still covers up to keyword-length characters.
					if (indexof < 0) {
						indexof = 0;
					}
					int start = indexof;
					// The end is clamped so the span never runs past the name. For example, with a
					// 3-character name and a 5-character keyword that is not found, start is 0 and
					// end is min(5, 3) = 3, so the whole name is coloured.
					int end = Math.min(start + searshPetType.length(), data.getName().length());
					SpannableStringBuilder style = new SpannableStringBuilder(data.getName());
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")),  start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.tv_pet_name.setText(style);
				}else {
					// Lowercasing both sides makes the match case-insensitive. For example,
					// keyword "gold" in "Golden Retriever" gives index 0 and end min(4, 16) = 4,
					// colouring "Gold" while the shown text keeps its case.
					int indexof = data.getName().toLowerCase().indexOf(searshPetType.toLowerCase());
					if (indexof < 0) {
						indexof = 0;
					}
					int start = indexof;
					int end = Math.min(start + searshPetType.length(), data.getName().length());
					SpannableStringBuilder style = new SpannableStringBuilder(data.getName());
					// Uses the same fixed colour and span flags as the "zh" branch.
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")),  start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.tv_pet_name.setText(style);
				}


			} else {
				holder.tv_pet_name.setText("");
			}
			int petDeufult = data.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
			if (!AppUtils.IsNullString(data.getPortrait())) {
				ImageLoadUtil.setImageByUrl(data.getPortrait(), holder.iv_pet_logo, petDeufult);
			} else {
				holder.iv_pet_logo.setImageResource(petDeufult);
			}
			if (data.isSelect()) {
				holder.iv_select.setVisibility(View.VISIBLE);
			}else {
				holder.iv_select.setVisibility(View.GONE);
			}
			holder.ll_item.setTag(data);
			holder.ll_item.setOnClickListener(intemClickListener);
		}
		return convertView;
	}

	/**
	 * Uses the same grouping rule as the type list. A header appears at position 0 and wherever
	 * the first word differs, ignoring case, from the previous item's, so matching entries must be
	 * adjacent.
	 */
	private boolean isFirstShow(PetTypeBean category, int position) {
		// 首个念出的, 都被显示
		if (position == 0) {
			return true;
		}
		// 和上个对比
		PetTypeBean child = getList().get(position - 1);
		return !category.getFirst_word().equalsIgnoreCase(child.getFirst_word());
	}

	class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_pet_logo;
		TextView tv_pet_name;
		ImageView iv_select;
		TextView catalog;
	}
}
