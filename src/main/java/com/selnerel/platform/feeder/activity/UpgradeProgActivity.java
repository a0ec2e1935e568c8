/*
 * Shows a firmware-upgrade progress dialog that cannot be dismissed by touching outside it. A
 * background thread counts up once a second and, when the count ends, the dialog swaps the
 * progress ring and warning text for a done icon and a finish button. The worker thread sets
 * progress on the RoundProgressBar and hands completion to a main-looper handler as
 * OPT_UPGRADE_OK. getHandler exposes that same handler to callers. onDestroy interrupts the thread
 * and clears pending messages.
 */
package com.selnerel.platform.feeder.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.widget.RoundProgressBar;
import com.selnerel.platform.utils.BaseFatherActivity;

public class UpgradeProgActivity extends BaseFatherActivity {

    private RoundProgressBar mRoundProgressBar2;
    /**
     * Ceiling for the count in one-second steps: 480 steps is eight minutes.
     */
    private static final int max = 480;
    private int progress = 0;

    private static final int OPT_UPGRADE_OK = 101;

    private Thread mCountThread;

    private Button btn_finish;
    private ImageView img_cicle_ok;
    private ImageView btn_auto_dialog_exit;
    private TextView tv_upgrade_bottom;
    private TextView manual_dialog_title;

    /**
     * Runs on the main looper, so the completion view changes happen there. The exit button is
     * enabled only at this point.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == OPT_UPGRADE_OK) {
                mRoundProgressBar2.setVisibility(View.GONE);
                tv_upgrade_bottom.setVisibility(View.GONE);
                img_cicle_ok.setVisibility(View.VISIBLE);
                btn_finish.setVisibility(View.VISIBLE);
                btn_auto_dialog_exit.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.upgrade_progress_dialog);
        setFinishOnTouchOutside(false);

        mRoundProgressBar2 = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        img_cicle_ok = (ImageView) findViewById(R.id.img_cicle_ok);
        btn_auto_dialog_exit = (ImageView) findViewById(R.id.btn_auto_dialog_exit);
        tv_upgrade_bottom = (TextView) findViewById(R.id.tv_upgrade_bottom);
        manual_dialog_title = (TextView) findViewById(R.id.manual_dialog_title);
        manual_dialog_title.setText(LangComm.getString("Firmware_upgrade_takes_5_8_minutes"));
        tv_upgrade_bottom.setText(LangComm.getString("Don_t_shutdown_device_s_power_Please"));

        // Disabled until completion, so the dialog cannot be closed while the count is running.
        btn_auto_dialog_exit.setEnabled(false);

        btn_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startPregressBar();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses return here and never reach super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    private void startPregressBar() {
        CircleBar();
    }

    private void CircleBar() {
        mCountThread = new Thread(new Runnable() {

            @Override
            public void run() {

                mRoundProgressBar2.setMax(max);

                // Runs while progress <= 480, so progress ends at 481 after 481 one-second sleeps.
                // An interrupt from onDestroy returns before sendOkUi is reached.
                while (progress <= max) {
                    progress++;
                    System.out.println(progress);
                    mRoundProgressBar2.setProgress(progress);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                }

                sendOkUi();

            }
        });
        mCountThread.start();
    }

    @Override
    protected void onDestroy() {
        if (mCountThread != null) {
            mCountThread.interrupt();
        }
        // Drops any queued OPT_UPGRADE_OK, so the handler does not touch the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void sendOkUi() {
        Message msg = handler.obtainMessage();
        msg.what = OPT_UPGRADE_OK;
        handler.sendMessage(msg);
    }
}
