/*
 * A loading dialog that shows a caller-chosen layout with a single line of text in it. The
 * constructors only store the layout id and the message. onCreate inflates the layout and writes
 * the message into the view with id tips_loading_msg, so any layout passed in must contain a
 * TextView with that id.
 */
package com.selnerel.platform.feeder.widget.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;

public class LoadingDialog extends AlertDialog {
    private TextView tips_loading_msg;
    private String message = null;
    private int layoutResId;

    /**
     * 详细构造函数.
     *
     * @param context
     *            : 上下文
     * @param layoutResIDTwo
     *            : 布局
     */
    public LoadingDialog(final Context context, final int layoutResIDTwo) {
        super(context);
        layoutResId = layoutResIDTwo;
        // The text is looked up once, at construction, and never refreshed afterwards.
        message = LangComm.getString("loading");
    }

    /**
     * 详细构造函数.
     *
     * @param context
     *            : 上下文
     * @param layoutResIDTwo
     *            : 布局
     * @param type
     *            : 无用
     */
    public LoadingDialog(final Context context, final int layoutResIDTwo,
                         final int type) {
        super(context);
        layoutResId = layoutResIDTwo;
        // The type argument is never read; any value selects this fixed text.
        message = "DownLoading...";

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        // If the layout lacks this id, findViewById returns null and the following setText throws
        // a NullPointerException.
        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        tips_loading_msg.setText(message);
    }
}
