/*
 * Static helpers that build a LoadingDialog on view_tips_loading2, configure it, show it and
 * return it so the caller can dismiss it later. Both variants block dismissal by the Back key and
 * by outside touches. The second variant uses the fixed download text and also consumes the search
 * key.
 */
package com.selnerel.platform.feeder.widget.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selnerel.platform.R;

public class MyLoadingDialog {

    /**
     * 刷新dialog类型二.
     *
     * @param context 当前页面
     * @return LoadingDialog
     */
    public static LoadingDialog showDialogTypeTwo(final Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context,
                R.layout.view_tips_loading2);
        // Together with the next line, this keeps the dialog up until the caller dismisses it in
        // code.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    public static LoadingDialog showDialogTypeThree(final Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context,
                R.layout.view_tips_loading2, 1);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the search key. Every other key returns false and gets
                // default handling, which here ignores Back because the dialog is not cancelable.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {// 屏蔽搜索键
                    return true;
                }
                return false;
            }
        });
        // The listener is attached before show(), so it is in place from the first key event.
        loadingDialog.show();
        return loadingDialog;
    }
}
