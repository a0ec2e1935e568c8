/*
 * Supplies the text banner's BaseAdapter with one inflated item view per NoticeBean, each showing
 * that notice's content text.
 */
package com.selnerel.platform.ui.home.home_page.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selnerel.platform.R
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.selfview.textbanner.adapter.BaseAdapter

class HomeMsgAdapter(context: Context) : BaseAdapter<NoticeBean>(context) {
    override fun onCreateView(parent: ViewGroup): View {
        return mInflater.inflate(R.layout.item_home_text, parent, false)
    }

    override fun onBindViewData(convertView: View, position: Int) {
        // The cast requires item_home_text's root view to be a TextView, or binding throws
        // ClassCastException.
        val textView = convertView as TextView
        textView.text = mData[position].content
    }


}
