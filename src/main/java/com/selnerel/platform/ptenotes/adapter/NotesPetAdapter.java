/*
 * Shows one round avatar per pet in item_notes_details_pet. It loads the pet's portrait URL with
 * Glide when one is present, and otherwise a bundled default image chosen by pet type.
 */
package com.selnerel.platform.ptenotes.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnerel.platform.R;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.ptenotes.bean.NotesListBean;

public class NotesPetAdapter extends BaseQuickAdapter<NotesListBean.Pet, BaseViewHolder> {

    public NotesPetAdapter() {
        super(R.layout.item_notes_details_pet);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotesListBean.Pet pet) {
        CircularImageView item_notes_pet = helper.getView(R.id.item_notes_pet);
        // An empty portrait falls back to the dog image for pet type 0 and to the cat image for
        // any other type. This is the same rule the note list uses for its avatars.
        if (!StringUtils.isEmpty(pet.getPortrait())) {
            Glide.with(getContext()).load(pet.getPortrait()).into(item_notes_pet);
        } else {
            if (pet.getPetType() == 0) {
                Glide.with(getContext()).load(getContext().getResources().getDrawable(R.drawable.icon_dog_defult))
                        .into(item_notes_pet);
            } else {
                Glide.with(getContext()).load(getContext().getResources().getDrawable(R.drawable.icon_cat_defult))
                        .into(item_notes_pet);
            }
        }

    }
}
