/*
 * Builds a title bar by inflating a shared layout into this LinearLayout once XML inflation
 * finishes. It then exposes chainable setters that show, hide and fill its back button, centre
 * title and right-hand text. Taps on the back button and on the right text both pass through this
 * view's onClick, which forwards them to one optional TitleClickListener as left and right events.
 * The child views exist only after onFinishInflate, so every setter depends on the view having
 * been inflated from XML first.
 */
package com.selnerel.platform.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;

public class TitlteLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View container;
    private ImageButton button;
    private TextView tv_title;
    private TextView tv_right;
    private View view;
    /**
     * Optional receiver of left and right taps; while it is null, taps are ignored.
     */
    private TitleClickListener titleClickListener;

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public TitlteLayout(Context context) {
        super(context);
        this.context = context;
    }

    public TitlteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TitlteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated without a parent and then added as the only child, so the child
        // references are set here and not in any constructor. A view built in code never reaches
        // this callback, and its setters would meet null fields.
        container = LayoutInflater.from(context).inflate(R.layout.include_title_layout, null);
        button = container.findViewById(R.id.btn_back);
        tv_title = container.findViewById(R.id.tv_title);
        tv_right = container.findViewById(R.id.tv_next);
        view = container.findViewById(R.id.view);
        // Both clickable children share this view as their listener, and onClick tells them apart
        // by id.
        button.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        addView(container);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (titleClickListener != null) {
                titleClickListener.onLeftClick();
            }
        } else if (id == R.id.tv_next) {
            if (titleClickListener != null) {
                titleClickListener.onRightClick();
            }

        }
    }


    public interface TitleClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public TitlteLayout showLeft() {
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Any argument other than View.INVISIBLE, including View.VISIBLE, makes the button GONE, so it
     * also gives up its space.
     */
    public TitlteLayout hideLeft(int visibility) {
        if (visibility == View.INVISIBLE) {
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        return this;
    }


    public TitlteLayout showRight() {
        tv_right.setVisibility(View.VISIBLE);
        return this;
    }

    public TitlteLayout hideRight() {
        tv_right.setVisibility(View.GONE);
        return this;
    }


    public TitlteLayout setLeftIcon(int id) {
        button.setImageResource(id);
        return this;
    }

    /**
     * Setting a title also makes the title view visible, so a title hidden in the layout appears
     * once text is given.
     */
    public TitlteLayout setTitle(String title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        return this;
    }


    public TitlteLayout setTitle(int title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        return this;
    }

    public TitlteLayout setRightText(String right) {
        tv_right.setText(right);
        tv_right.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The int overload treats its argument as a string resource id. Either overload sets the text
     * before showing the view.
     */
    public TitlteLayout setRightText(int right) {
        tv_right.setText(right);
        tv_right.setVisibility(View.VISIBLE);
        return this;
    }


}
