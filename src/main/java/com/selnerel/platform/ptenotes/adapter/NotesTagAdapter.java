/*
 * Lists note tags, each row showing the tag name and a delete control. The tag id is stored on the
 * delete view so that one shared NoDoubleClickListener, given through setDeleteClickListener, can
 * tell which tag to remove. Only the first row shows a spacer view above its content.
 */
package com.selnerel.platform.ptenotes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.adapter.MViewHolder;
import com.selnerel.platform.base.adapter.MbaseaAdapter;
import com.selnerel.platform.ptenotes.bean.NotesTagList;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class NotesTagAdapter extends MbaseaAdapter<NotesTagList.PetNotesTag> {
    private NoDoubleClickListener deleteClickListener;

    public NotesTagAdapter(Context context) {
        super(context, R.layout.item_notes_tag);
    }

    public void setDeleteClickListener(NoDoubleClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void setData(MViewHolder holder, int position) {
        final NotesTagList.PetNotesTag item = list.get(position);
        View view_listHeight = holder.findView(R.id.view_listHeight);
        // The spacer is set for every position, not only 0, so a recycled first row does not carry
        // its spacer into later rows.
        if (position == 0) {
            view_listHeight.setVisibility(View.VISIBLE);
        } else {
            view_listHeight.setVisibility(View.GONE);
        }
        if (item != null) {
            holder.setText(R.id.item_notes_tv_tag, item.getName());
            TextView item_health_delete = (TextView) holder.findView(R.id.item_health_delete);
            // The shared delete listener reads this tag id to know which tag was tapped. A null
            // list entry leaves the row's old name, tag and listener in place.
            item_health_delete.setTag(item.getTagId());
            // Rows bound before the listener is set get no click handler until they are bound
            // again.
            if (deleteClickListener != null)
                item_health_delete.setOnClickListener(deleteClickListener);
        }
    }
}
