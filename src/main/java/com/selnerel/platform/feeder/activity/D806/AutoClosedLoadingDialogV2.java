/*
 * Shows a non-cancelable loading dialog that closes itself after a delay. show starts a worker
 * thread that sleeps for the delay and posts a message to a main-looper handler, which calls
 * dismiss. dismiss drops pending messages and ends the loop. onCreate sets the delay from millsec,
 * or to 1500 ms when millsec is zero, and the dismiss listener resets it to zero before it
 * forwards to any listener given to the constructor.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selnerel.platform.R;

public class AutoClosedLoadingDialogV2 extends ProgressDialog {

    private int mShowSec = 0;
    private int FLAG_DISMISS =1;
    /**
     * Volatile because the worker thread reads it while dismiss writes it on another thread.
     */
    private volatile boolean flag = true;
    private OnDismissListener mDismissListener;
    int millsec =0;
    /**
     * Each pass sleeps mShowSec ms and then posts FLAG_DISMISS; the loop ends only once dismiss
     * clears flag.
     */
    private Thread mThread = new Thread(){
        @Override
        public void run() {
            super.run();
            while (flag){
                try {
                    // An interrupt is printed and the loop goes on, so it does not stop the dialog
                    // from closing.
                    Thread.sleep(mShowSec);
                    Message message = mHandler.obtainMessage();
                    message.what = FLAG_DISMISS;
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public AutoClosedLoadingDialogV2(Context context) {
        super(context);
    }
    /**
     * Only this constructor applies the new_circle_progress style and a custom delay; the others
     * leave millsec at 0, which means 1500 ms.
     */
    public AutoClosedLoadingDialogV2(Context context,int millsec) {
        super(context, R.style.new_circle_progress);
        this.millsec = millsec;
    }

    public AutoClosedLoadingDialogV2(Context context, OnDismissListener dismissListener) {
        super(context);
        this.mDismissListener = dismissListener;
        // onCreate replaces this listener with a wrapper that still calls it.
        this.setOnDismissListener(dismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setIndeterminate(false);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        setContentView(R.layout.d_load_dialog_progress_transbg);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);


        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                mShowSec = 0;
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(arg0);
                }

            }

        });
        if (millsec==0) {
            mShowSec = 1500;
        }else {
            mShowSec = millsec;
        }
    }

    @Override
    public void show() {
        super.show();
        // A Thread can start only once, so a later show, after dismiss, runs the same loop on a new
        // one, with the time that onDismiss cleared and onCreate (run once) does not set again.
        if (mThread.getState() != Thread.State.NEW) {
            mShowSec = millsec == 0 ? 1500 : millsec;
            flag = true;
            mThread = new Thread(mThread);
        }
        mThread.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops a dismiss message that is still queued, so dismiss does not run again for this
        // show.
        mHandler.removeCallbacksAndMessages(null);
        flag = false;
    }

    /**
     * Uses the main looper so dismiss runs on the UI thread, whatever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                dismiss();
            }
        }
    };
    /**
     * Sending this handler a message with what equal to 1 closes the dialog.
     */
    public Handler getHandler() {
        return mHandler;
    }

}
