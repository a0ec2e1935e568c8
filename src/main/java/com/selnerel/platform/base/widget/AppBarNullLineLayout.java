/*
 * Custom LinearLayout that, after XML inflation finishes, appends the include_appbar_null_line
 * layout and gives its v_appLine view full width and a computed height.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppUtils;

public class AppBarNullLineLayout extends LinearLayout {
    private View v_appLine;
    private Context context;
    private View container;

    public AppBarNullLineLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AppBarNullLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AppBarNullLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = LayoutInflater.from(context).inflate(R.layout.include_appbar_null_line, null);
        v_appLine = container.findViewById(R.id.v_appLine);
        int statusHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppUtils.getStateBarHeight(context) : 0;

        // Example: on API 21 with dark mode off, statusHeight is 0, so h is 0 and v_appLine
        // collapses; with dark mode on, h becomes the getStateBarHeight value.
        int h = AppUtils.getDarkModeStatus(context) ? AppUtils.getStateBarHeight(context) : statusHeight;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        v_appLine.setLayoutParams(layoutParams);
        // Appended after any XML children, so it is the last child in the linear order.
        addView(container);
    }

}
