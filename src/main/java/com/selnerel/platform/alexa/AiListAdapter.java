/*
 * Binds each AiListBean to one speaker row and sends each control's tap to the Click listener.
 * convert reads the bean's status, name, weight and interval for display, and fixes the on/off
 * state at bind time so that the toggle asks for the opposite state. setClick has to be called
 * before rows bind, because a row bound while click is null gets no listeners.
 */
package com.selnerel.platform.alexa;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.AiListBean;

/**
 * Rows of the smart speaker list: the speaker, its on/off switch, the default feed weight, the
 * repeat interval and a link to its guide. Each control goes to the Click listener.
 */
public class AiListAdapter extends BaseQuickAdapter<AiListBean, BaseViewHolder> {
    private Click click;

    public AiListAdapter() {
        super(R.layout.item_ai_speaker);
    }

    public void setClick(Click click) {
        this.click = click;
    }

    @Override
    protected void convert(BaseViewHolder holder, AiListBean item) {
        // Only the exact text "on" counts as on. A null or any other status shows the off image,
        // and the toggle then asks for true.
        final boolean isOn = "on".equals(item.status);
        // Falls back to the speaker type when no name is set.
        holder.setText(R.id.item_tv_ai_name, item.getSpeakerName() != null ? item.getSpeakerName() : item.getSpeakerType());
        holder.setImageResource(R.id.item_on, isOn ? R.drawable.toggle_btn_checked_min : R.drawable.toggle_btn_unchecked_min);
        TextView defult = holder.getView(R.id.item_tv_defult);
        defult.setText(item.getFeedWeight() + LangComm.getString("weight"));
        TextView repeat = holder.getView(R.id.item_tv_repeat);
        // An interval of 0 shows the no-repeat text. Any other value is divided by 60 in integers
        // and shown with the minute unit, so 150 shows as 2.
        repeat.setText(item.getFeedInterval() == 0 ? LangComm.getString("feed_sound_no")
                : item.getFeedInterval() / 60 + LangComm.getString("minute_unit"));
        holder.setText(R.id.item_tv_guide, LangComm.getString("ai_loudspeaker_setting"));
        if (click == null) {
            return;
        }
        // Sends the opposite of the state read at bind time, so the image changes only when the
        // row is bound again.
        holder.getView(R.id.item_on).setOnClickListener(v -> click.toggleChange(item.getSpeakerType(), !isOn));
        defult.setOnClickListener(v -> click.showDefultPop(item, defult));
        repeat.setOnClickListener(v -> click.showRepeatPop(item, repeat));
        holder.getView(R.id.item_tv_guide).setOnClickListener(v -> click.toAiguide(item));
        // A tap anywhere else on the row calls show.
        holder.itemView.setOnClickListener(v -> click.show());
    }

    public interface Click {
        void show();

        void showDefultPop(AiListBean aiListBean, TextView textView);

        void showRepeatPop(AiListBean aiListBean, TextView textView);

        void toAiguide(AiListBean aiListBean);

        void toggleChange(String speakerType, boolean isOpen);
    }
}
