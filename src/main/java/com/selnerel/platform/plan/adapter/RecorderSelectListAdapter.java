/*
 * Adapter that renders RecordSelectBean items into recorder_data_select rows: a check icon for the
 * selection state, a title decoded from the sound info's alias bytes, the play time in an "00 :
 * ss" form, and a date text. Item click and long-click listeners are supplied through setters, and
 * both are attached to ll_item, whose tag carries the bean. Two static helpers turn a
 * zero-terminated byte buffer into a String and then drop characters outside the XML character
 * ranges.
 */
package com.selnerel.platform.plan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.adapter.MyBaseAdapter;
import com.selnerel.platform.plan.bean.RecordSelectBean;
import com.selnerel.platform.utils.AppLog;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class RecorderSelectListAdapter extends MyBaseAdapter<RecordSelectBean> {
    private Context mContext;
    private View.OnClickListener itemClickListener;
    /**
     * The listeners are read when a row is bound, so they should be set before the list is shown.
     */
    private View.OnLongClickListener longClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public RecorderSelectListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and caches its children in a ViewHolder kept as the view's tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recorder_data_select, null, false);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.pancelRecorder = (LinearLayout) convertView.findViewById(R.id.pancelRecorder);
            holder.timeSize = (TextView) convertView.findViewById(R.id.timesize);
            holder.timeDate = (TextView) convertView.findViewById(R.id.timedate);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecordSelectBean recordSelectBean = getItem(position);
        if (recordSelectBean != null) {
            AVIOCTRLDEFs.SSoundInfo soundInfo = recordSelectBean.getsSoundInfo();
            // The icon is set on every bind in both branches, so a recycled row shows the current
            // bean's selection state.
            if (recordSelectBean.isSelect()) {
                holder.iv_select.setImageResource(R.drawable.ic_gou_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.ic_gou_selected);
            }
            String title = getStrinUTF(soundInfo.soundAliase);
            String size = Dev_FormatDevSoundSize(soundInfo.playTime);
            String date = Dev_ShowSoundDate(soundInfo.utctime);
            holder.title.setText(title);
            holder.timeSize.setText(size);
            holder.timeDate.setText(date);

            // Both listeners find the touched item through this tag, which is set before they are
            // attached.
            holder.ll_item.setTag(recordSelectBean);
            holder.ll_item.setOnClickListener(this.itemClickListener);

            holder.ll_item.setOnLongClickListener(this.longClickListener);

        }
        return convertView;
    }

    /**
     * Finds the length of the text as the index of the first zero byte, or the whole array when
     * there is none. It decodes only those bytes as UTF-8 and passes the result through
     * stripNonValidXMLCharacters. For {0x41, 0x42, 0x00, 0x43} the length is 2 and the result is
     * "AB". The char-per-byte copy in s is returned only if decoding throws.
     */
    public static String getStrinUTF(byte[] request) {
        StringBuilder s = new StringBuilder();
        int i = 0;
        while (true) {
            // no terminating zero found: decode the whole buffer
            if (i >= request.length) {
                i = request.length;
                break;
            }
            // Bytes after the first zero are ignored, even when they are non-zero.
            if (request[i] == 0) {
                break;
            }
            s.append((char) request[i]);
            i++;
        }

        String ss = s.toString();

        try {
            ss = stripNonValidXMLCharacters(new String(request, 0, i, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Keeps tab, LF, CR and the XML character ranges; null or empty input gives "". A surrogate
     * half is kept only as part of a pair, so characters beyond the BMP, such as emoji, stay.
     */
    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer(); // Used to hold the output.
        char current; // Used to reference the current character.

        if (in == null || ("".equals(in))) return ""; // vacancy test.
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);
            if ((current == 0x9) ||
                    (current == 0xA) ||
                    (current == 0xD) ||
                    ((current >= 0x20) && (current <= 0xD7FF)) ||
                    ((current >= 0xE000) && (current <= 0xFFFD)) ||
                    (Character.isHighSurrogate(current) && (i + 1 < in.length()) && Character.isLowSurrogate(in.charAt(i + 1))) ||
                    (Character.isLowSurrogate(current) && (i > 0) && Character.isHighSurrogate(in.charAt(i - 1))))
                out.append(current);
        }
        return out.toString();
    }

    private String Dev_ShowSoundDate(long utctime) {
        String strDate = "";
        AppLog.Loge("Dev_ShowDevDate (" + utctime + "]");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(utctime);
        strDate = "created";
        return strDate;
    }

    /**
     * The value is printed as it is after a fixed "00 : " prefix, padded to two digits: 7 gives
     * "00 : 07", 42 gives "00 : 42", and 75 gives "00 : 75".
     */
    private String Dev_FormatDevSoundSize(int playTime) {
        String strSize = "";

        if (playTime < 10) {
            strSize = "00 : 0" + Integer.toString(playTime);
        } else {
            strSize = "00 : " + Integer.toString(playTime);
        }

        return strSize;
    }

    /**
     * Holds the row's child views; getView fills it once per inflated row.
     */
    class ViewHolder {
        public LinearLayout ll_item;
        public TextView title;
        public LinearLayout pancelRecorder;
        public TextView timeSize;
        public TextView timeDate;
        public ImageView iv_select;
    }
}
