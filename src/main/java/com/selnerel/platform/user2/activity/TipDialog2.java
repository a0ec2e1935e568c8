/*
 * A dialog with one text field and confirm and cancel buttons, wired to onClick through
 * ButterKnife. Confirm passes the field's text to CallBack and then closes the dialog, and cancel
 * only closes it. Tapping the field hands the EditText itself to InputCallBack. Both callbacks are
 * optional.
 */
package com.selnerel.platform.user2.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnerel.platform.R;

public class TipDialog2 extends Dialog {
    @BindView(R.id.shuruet)
    EditText shuruet;

    private CallBack mCallBack;
    private InputCallBack inputCallBack;


    public TipDialog2(Context context) {
        super(context, R.style.mobcommon_DialogStyle);
        setContentView(R.layout.quceshidialog);
        // Binding must come after setContentView, because the bound views are looked up in the
        // dialog's content.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.shuruet,R.id.quedingte,R.id.quxiaote})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quedingte:
                // If no CallBack is set, confirm still closes the dialog and the typed text is
                // dropped.
                if (mCallBack != null) {
                    mCallBack.confirm(shuruet.getText().toString());
                }
                dismiss();
                break;
            case R.id.quxiaote:
                dismiss();
                break;
            case R.id.shuruet:
                // Unlike confirm, tapping the field leaves the dialog open.
                if(inputCallBack!=null){
                    inputCallBack.confirm(shuruet);
                }
                break;
        }
    }

    public interface CallBack {
        void confirm(String url);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
    public interface InputCallBack {
        void confirm(EditText editText);
    }

    public void setInputCallBack(InputCallBack callBack) {
        inputCallBack = callBack;
    }
    public void setTvContent(String content) {
    }

    public void setTitle(boolean isVisible, String title) {
    }
}
