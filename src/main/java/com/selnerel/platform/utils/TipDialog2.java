/*
 * Shows a full-width text-input dialog from the quceshidialog layout. The owner sets a CallBack to
 * receive the typed text when the confirm view is clicked, and may set an InputCallBack to receive
 * the EditText itself when the field is clicked; confirm and cancel both dismiss the dialog.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.selnerel.platform.R;

public class TipDialog2 extends Dialog {

    private CallBack mCallBack;
    private InputCallBack inputCallBack;

    public TipDialog2(Context context) {
        super(context, R.style.myDialogStyle3);
        initDialog();
    }

    /**
     * Width and height only apply once lp is written back with setAttributes; removing the decor
     * padding lets MATCH_PARENT reach the screen edges.
     */
    public void initDialog() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The owner activity is set only when the dialog was built from an Activity; otherwise
        // isFullScreen gets null, returns false, and no fullscreen flag is added.
        if (isFullScreen(getOwnerActivity())) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(lp);
    }

    EditText shuruet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views exist only after onCreate, which runs on the first show, so shuruet is null
        // before then.
        setContentView(R.layout.quceshidialog);
        shuruet = findViewById(R.id.shuruet);
        findViewById(R.id.quedingte).setOnClickListener(v -> {
            if (mCallBack != null) {
                // The callback runs before dismiss; with no callback set, the typed text is
                // dropped.
                mCallBack.confirm(shuruet.getText().toString());
            }
            this.dismiss();
        });
        findViewById(R.id.quxiaote).setOnClickListener(v -> {
            this.dismiss();
        });
        findViewById(R.id.shuruet).setOnClickListener(v -> {
            if (inputCallBack != null) {
                inputCallBack.confirm(shuruet);
            }

        });
    }

    public void setCallBack(TipDialog2.CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setInputCallBack(InputCallBack i) {
        this.inputCallBack = i;
    }

    private boolean isFullScreen(Activity activity) {
        if (activity == null) return false;
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public interface CallBack {
        void confirm(String et);
    }

    public interface InputCallBack {
        void confirm(EditText et);
    }
}
