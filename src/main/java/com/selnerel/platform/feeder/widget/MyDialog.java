/*
 * Builds the app's dialogs through static factory methods. Each one inflates a layout, fills its
 * labels from LangComm.getString keys, and binds its buttons either to listeners passed in by the
 * caller or to dismiss. Most methods return the dialog unshown, so the caller decides when to show
 * it. The two name-entry dialogs, the four picker dialogs and the calendar dialog call show
 * themselves. Picker dialogs do not pass the chosen value to the OK listener; they write it into
 * SharedPreferUtil as the wheel moves, and the listener reads it back from there. The two
 * countdown result dialogs share the static timer and task, so building one stops the other's
 * ticks.
 */
package com.selnerel.platform.feeder.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnPagerChangeListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;
import com.selnerel.platform.selfview.calendar.weiget.CalendarView;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对话框管理类
 */
public class MyDialog {


    /**
     * Holds the countdown task most recently scheduled by either countdown result dialog. Each of
     * those methods cancels whatever is stored here before replacing it, so at most one countdown
     * started through them ticks at a time. Because the field is static, a countdown keeps running
     * after its dialog is dismissed. It stops only at its last tick or when the next countdown
     * dialog is built.
     */
    public static TimerTask task;
    /**
     * A single Timer shared by both countdown methods, created when the class loads and never
     * cancelled here. All countdown ticks run on its one background thread, not on the main
     * thread. If a TimerTask run throws, java.util.Timer stops for good and any later
     * scheduleAtFixedRate on it throws IllegalStateException. For that reason the
     * TimeCountDownImpl callbacks must not let exceptions escape.
     */
    public static Timer timer = new Timer();


    //保存轨迹弹框
    public static Dialog saveTrackRecodeDialog(final Context context, final RecodeNowBean mRecodeNow, final SaveTrackRecodeImpl mSaveTrackRecode) {
        // Dialog for naming a track recording. It is shown before returning and cannot be
        // dismissed by back press. None of its three buttons dismisses it, so the
        // SaveTrackRecodeImpl callbacks must call dismiss on the returned dialog. The layout is
        // attached through the window after show, not through setContentView beforehand.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_save_track_recode, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tvInfo = (TextView) mContentView.findViewById(R.id.tv_info);
        final EditText et_name = mContentView.findViewById(R.id.et_name);
        AppUtils.filterEmjoyEditText2(et_name, 24);
        tvTitle.setText(LangComm.getString("saveTrackRecodeTitle"));
        tvInfo.setText(LangComm.getString("pleaseEnterTrackRecodeName"));
        et_name.setText("");
        // With no record the field stays empty. Otherwise the default name is the
        // "defultTrackRecodeName" format string filled with the record's transcribe count turned
        // into a string; a count of 3 passes "3" to String.format.
        if (mRecodeNow != null) {
            int count = mRecodeNow.getTranscribeCount();
            et_name.setText(String.format(LangComm.getString("defultTrackRecodeName"), "" + count));
        }
        //set background
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is registered after the name has been prefilled, so the prefilled
                // text does not trigger it. The field keeps its layout background until the first
                // edit, and from then on every change picks the empty or the filled background.
                // Each state has a separate night drawable, chosen when AppUtils.getDarkModeStatus
                // returns true; this is checked again on every change.
                if (StringUtils.isEmpty(s) || s.length() <= 0) {
                    int bg = R.drawable.corners_edit_view_null;
                    if (AppUtils.getDarkModeStatus(context)) {
                        bg = R.drawable.corners_edit_view_null_night;
                    }
                    et_name.setBackgroundResource(bg);
                } else {
                    int bg = R.drawable.corners_edit_view;
                    if (AppUtils.getDarkModeStatus(context)) {
                        bg = R.drawable.corners_edit_view_night;
                    }
                    et_name.setBackgroundResource(bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button btn_left = (Button) mContentView.findViewById(R.id.btn_left);
        btn_left.setText(LangComm.getString("cancel"));
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only reports to the callback; it neither dismisses the dialog nor clears
                // the text.
                mSaveTrackRecode.cancelResponse();
            }
        });
        Button btn_mid = (Button) mContentView.findViewById(R.id.btn_mid);
        btn_mid.setText(LangComm.getString("alumb_delete"));
        btn_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the record given to the dialog, which is null when none was passed,
                // so the callback knows which recording the delete applies to.
                mSaveTrackRecode.delectResponse(mRecodeNow);
            }
        });
        Button btn_right = (Button) mContentView.findViewById(R.id.btn_right);
        btn_right.setText(LangComm.getString("save"));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the field at click time and passed as typed, so it can be
                // empty or have surrounding spaces; nothing is checked here before saveResponse.
                String name = et_name.getText().toString();
                mSaveTrackRecode.saveResponse(mRecodeNow, name);
            }
        });
        // show() runs first and the view is then set on the window, so the returned dialog is
        // already visible and the caller does not need to show it again.
        dialog.show();
        dialog.getWindow().setContentView(mContentView);
        return dialog;
    }

    /**
     * Rename variant of the track-name dialog, with only cancel and confirm. It prefills the given
     * name when AppUtils.IsNullString returns false for it, shows itself before returning, and
     * leaves dismissal to the SaveReNameImpl callbacks.
     */
    public static Dialog saveReNameDialog(final Context context, final String strInputName, final SaveReNameImpl mSaveReNameImpl) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_rename, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tvInfo = (TextView) mContentView.findViewById(R.id.tv_info);
        final EditText et_name = mContentView.findViewById(R.id.et_name);
        AppUtils.filterEmjoyEditText2(et_name, 24);
        tvTitle.setText(LangComm.getString("rename"));
        tvInfo.setText(LangComm.getString("pleaseEnterTrackRecodeName"));
        et_name.setText("");
        if (!AppUtils.IsNullString(strInputName)) {
            et_name.setText(strInputName);
        }
        //set background
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same empty/filled background swap as the save dialog, again attached after
                // the prefill so the initial name does not trigger it.
                if (StringUtils.isEmpty(s) || s.length() <= 0) {
                    int bg = R.drawable.corners_edit_view_null;
                    if (AppUtils.getDarkModeStatus(context)) {
                        bg = R.drawable.corners_edit_view_null_night;
                    }
                    et_name.setBackgroundResource(bg);
                } else {
                    int bg = R.drawable.corners_edit_view;
                    if (AppUtils.getDarkModeStatus(context)) {
                        bg = R.drawable.corners_edit_view_night;
                    }
                    et_name.setBackgroundResource(bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button btn_left = (Button) mContentView.findViewById(R.id.btn_left);
        btn_left.setText(LangComm.getString("cancel"));
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSaveReNameImpl.cancelResponse();
            }
        });
        Button btn_right = (Button) mContentView.findViewById(R.id.btn_right);
        btn_right.setText(LangComm.getString("confirm"));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                // Passes the current field text, empty or not, to saveResponse; the dialog stays
                // open until the callback dismisses it.
                mSaveReNameImpl.saveResponse(name);
            }
        });
        dialog.show();
        dialog.getWindow().setContentView(mContentView);
        return dialog;
    }


    /**
     * 围栏说明弹框
     */
    public static Dialog fenceShowDialog(final Context context, View.OnClickListener close) {
        // Returns an unshown, non-cancelable explanation dialog with a title and two tip texts.
        // Its only button runs the caller's listener, which has to dismiss the dialog because back
        // press cannot.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_fence_show, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tv_tip1Content = (TextView) mContentView.findViewById(R.id.tv_tip1Content);
        TextView tv_tip2Content = (TextView) mContentView.findViewById(R.id.tv_tip2Content);
        tvTitle.setText(LangComm.getString("fenceDesTitle"));
        tv_tip1Content.setText(LangComm.getString("fenceTips1"));
        tv_tip2Content.setText(LangComm.getString("fenceTips2"));
        Button btn_right = mContentView.findViewById(R.id.btn_right);
        btn_right.setText(LangComm.getString("confirm"));
        btn_right.setOnClickListener(close);
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * 围栏说明弹框（C5）
     */
    public static Dialog fenceShowC5Dialog(final Context context, View.OnClickListener close) {
        // Same as the fence explanation dialog, but on a different layout that carries only the
        // second tip text.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_fence_show_c5, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tv_tip2Content = (TextView) mContentView.findViewById(R.id.tv_tip2Content);
        tvTitle.setText(LangComm.getString("fenceDesTitle"));
        tv_tip2Content.setText(LangComm.getString("fenceTips2"));
        Button btn_right = mContentView.findViewById(R.id.btn_right);
        btn_right.setText(LangComm.getString("confirm"));
        btn_right.setOnClickListener(close);
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * Explanation dialog with two titled tips and a notice line, built the same way: unshown, not
     * cancelable, and closed only through the caller's listener on the confirm button.
     */
    public static Dialog deductionShowDialog(final Context context, View.OnClickListener close) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_deduction_show, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tvTip1Title = (TextView) mContentView.findViewById(R.id.tv_tip1Title);
        TextView tv_tip1Content = (TextView) mContentView.findViewById(R.id.tv_tip1Content);
        TextView tv_tip2Title = (TextView) mContentView.findViewById(R.id.tv_tip2Title);
        TextView tv_tip2Content = (TextView) mContentView.findViewById(R.id.tv_tip2Content);
        TextView tv_notice = (TextView) mContentView.findViewById(R.id.tv_notice);
        tvTitle.setText(LangComm.getString("deductionTitle"));
        tvTip1Title.setText(LangComm.getString("deductionTip1Title"));
        tv_tip1Content.setText(LangComm.getString("deductionTip1Content"));
        tv_tip2Title.setText(LangComm.getString("deductionTip2Title"));
        tv_tip2Content.setText(LangComm.getString("deductionTip2Content"));
        tv_notice.setText(LangComm.getString("deductionNotice"));
        Button btn_right = mContentView.findViewById(R.id.btn_right);
        btn_right.setText(LangComm.getString("confirm"));
        btn_right.setOnClickListener(close);
        dialog.setContentView(mContentView);
        return dialog;
    }


    /**
     * 结果弹框（带倒计时）
     *
     * @param context
     * @param title
     * @param statusTips
     * @param resId
     * @param maxCountTime
     * @param mTimeCountDownImpl
     * @param listener
     * @return
     */
    public static Dialog showPayResultWithTimeCountDownDialogByCollor(Context context, String title, String statusTips, int resId, int maxCountTime, final TimeCountDownImpl mTimeCountDownImpl, View.OnClickListener listener) {
        // Full-screen result page with a live countdown line, built on OBDDialogP and returned
        // unshown. The countdown starts here immediately, not when the dialog appears. This
        // variant uses the layout with step indicators and always shows the success indicator. The
        // back button runs the caller's listener.
        final OBDDialogP dialog = new OBDDialogP(context);
        // With the platform Dialog, the later setCancelable(false) also turns off cancel on
        // outside touch, because an outside-touch cancel is only honoured while the dialog is
        // cancelable. Back press cannot close it either.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pay_result_buycollor, null);
        ImageButton ibBack = contentView.findViewById(R.id.btn_back);
        ibBack.setOnClickListener(listener);

        // Both indicator views are forced to the success state here, unlike the non-countdown
        // variant, which chooses between them from a flag.
        View viewSuccess = contentView.findViewById(R.id.view_connect_4_success);
        View viewError = contentView.findViewById(R.id.view_connect_4_error);

        viewSuccess.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_step_title);
        tvTitle.setText(LangComm.getString("result"));
        // Starts visible but blank. Its text appears only after the first tick reaches the main
        // thread through the handler below.
        final TextView tv_timeCountDown = (TextView) contentView.findViewById(R.id.tv_timeCountDown);
        tv_timeCountDown.setVisibility(View.VISIBLE);
        tv_timeCountDown.setText("");
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_status = (ImageView) contentView.findViewById(R.id.iv_status);
        iv_status.setImageResource(resId);
        TextView tv_status_tips = (TextView) contentView.findViewById(R.id.tv_status_tips);
        tv_status_tips.setText(statusTips);
        window.setContentView(contentView);
        int topHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        if (AppUtils.getDarkModeStatus(context)) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        // Width and height are set to MATCH_PARENT after the content view is in place, so the
        // result page fills the window instead of wrapping its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);

        // Timer ticks run on the background timer thread, so the label is only touched through
        // this main-looper handler. It reacts only to what == 1 and casts obj to String. Each tick
        // passes 1 and the formatted text to AppUtils.sendMessage with this handler. Each call
        // creates a new handler bound to this dialog's label.
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String content = (String) msg.obj;
                    tv_timeCountDown.setText(content);
                }
            }
        };
        // Cancelling the stored task first stops any countdown still ticking from an earlier
        // result dialog, including one built by the other countdown method. After that,
        // countDownStart is reported to the new callback on the calling thread.
        if (task != null) {
            task.cancel();
        }
        //初始化
        mTimeCountDownImpl.countDownStart();
        task = new TimerTask() {
            // Per-task tick counter. It is 0 on the first tick, which fires with no delay.
            int count = 0;

            @Override
            public void run() {
                // Trace for maxCountTime 3: the ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0
                // and call countDowning with the same values. The tick at 4 seconds finds count 4
                // above 3, shows 0 again, calls countDownOver and cancels. A maxCountTime of 0
                // gives one countDowning(0) and then the end; a negative value ends on the first
                // tick. Both callbacks run on the timer thread.
                if (count <= maxCountTime) {
                    String content = String.format(LangComm.getString("devCollorCountDown"), (maxCountTime - count) + "");
                    AppUtils.sendMessage(1, content, mHandler);
                    mTimeCountDownImpl.countDowning((maxCountTime - count));
                } else {
                    String content = String.format(LangComm.getString("devCollorCountDown"), "0");
                    AppUtils.sendMessage(1, content, mHandler);
                    mTimeCountDownImpl.countDownOver();
                    // Cancelling from inside run stops later ticks. The count++ below still runs
                    // once but has no further effect.
                    this.cancel();
                }
                count++;
            }
        };

        // The period is 1000 ms with no initial delay. At a fixed rate, ticks held up by a busy
        // timer thread run back to back to catch up, so several countdown values can arrive close
        // together.
        timer.scheduleAtFixedRate(task, 0, 1000);

        return dialog;
    }

    /**
     * 结果弹框（带倒计时）
     *
     * @param context
     * @param title
     * @param statusTips
     * @param resId
     * @param maxCountTime
     * @param mTimeCountDownImpl
     * @param listener
     * @return
     */
    public static Dialog showPayResultWithTimeCountDownDialog(Context context, String title, String statusTips, int resId, int maxCountTime, final TimeCountDownImpl mTimeCountDownImpl, View.OnClickListener listener) {
        // Countdown result page on the plain result layout, without the step indicators or step
        // title. Apart from that it follows every step of the previous method, including the
        // shared static task, so building either one stops the other's countdown.
        final OBDDialogP dialog = new OBDDialogP(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pay_result, null);
        ImageButton ibBack = contentView.findViewById(R.id.btn_back);
        ibBack.setOnClickListener(listener);
        final TextView tv_timeCountDown = (TextView) contentView.findViewById(R.id.tv_timeCountDown);
        tv_timeCountDown.setVisibility(View.VISIBLE);
        tv_timeCountDown.setText("");
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_status = (ImageView) contentView.findViewById(R.id.iv_status);
        iv_status.setImageResource(resId);
        TextView tv_status_tips = (TextView) contentView.findViewById(R.id.tv_status_tips);
        tv_status_tips.setText(statusTips);
        window.setContentView(contentView);
        int topHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        if (AppUtils.getDarkModeStatus(context)) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);

        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String content = (String) msg.obj;
                    tv_timeCountDown.setText(content);
                }
            }
        };
        if (task != null) {
            task.cancel();
        }
        //初始化
        mTimeCountDownImpl.countDownStart();
        task = new TimerTask() {
            int count = 0;

            @Override
            public void run() {
                // The same tick sequence as the other countdown: maxCountTime + 1 countDowning
                // calls from maxCountTime down to 0, then one final tick that shows 0 and calls
                // countDownOver.
                if (count <= maxCountTime) {
                    String content = String.format(LangComm.getString("devCollorCountDown"), (maxCountTime - count) + "");
                    AppUtils.sendMessage(1, content, mHandler);
                    mTimeCountDownImpl.countDowning((maxCountTime - count));
                } else {
                    String content = String.format(LangComm.getString("devCollorCountDown"), "0");
                    AppUtils.sendMessage(1, content, mHandler);
                    mTimeCountDownImpl.countDownOver();
                    this.cancel();
                }
                count++;
            }
        };

        timer.scheduleAtFixedRate(task, 0, 1000);

        return dialog;
    }


    /**
     * 结果弹框
     *
     * @param context
     * @param connectSuccess
     * @param title
     * @param statusTips
     * @param resId
     * @param listener
     * @return
     */
    public static Dialog showPayResultDialogByCollor(Context context, boolean connectSuccess, String title, String statusTips, int resId, View.OnClickListener listener) {
        // Result page without a countdown, on the layout with step indicators. connectSuccess
        // picks which indicator shows. The caller must show the returned dialog and close it from
        // the back listener, since it is not cancelable.
        final OBDDialogP dialog = new OBDDialogP(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pay_result_buycollor, null);
        ImageButton ibBack = contentView.findViewById(R.id.btn_back);
        ibBack.setOnClickListener(listener);

        View viewSuccess = contentView.findViewById(R.id.view_connect_4_success);
        View viewError = contentView.findViewById(R.id.view_connect_4_error);
        // Exactly one of the two indicator views is visible: true shows the success view, false
        // shows the error view.
        if (connectSuccess) {
            viewSuccess.setVisibility(View.VISIBLE);
            viewError.setVisibility(View.GONE);
        } else {
            viewSuccess.setVisibility(View.GONE);
            viewError.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_step_title);
        tvTitle.setText(LangComm.getString("result"));
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_status = (ImageView) contentView.findViewById(R.id.iv_status);
        iv_status.setImageResource(resId);
        TextView tv_status_tips = (TextView) contentView.findViewById(R.id.tv_status_tips);
        tv_status_tips.setText(statusTips);
        window.setContentView(contentView);
        int topHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        if (AppUtils.getDarkModeStatus(context)) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 结果弹框（C5）
     *
     * @param context
     * @param connectSuccess
     * @param title
     * @param statusTips
     * @param resId
     * @param listener
     * @return
     */
    public static Dialog showPayResultDialogByCollor5(Context context, boolean connectSuccess, String title, String statusTips, int resId, View.OnClickListener listener) {
        // Same as the previous method but on the C5 layout, whose indicator ids differ, so the
        // success and error views are looked up under their own ids.
        final OBDDialogP dialog = new OBDDialogP(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pay_result_buycollor_c5, null);
        ImageButton ibBack = contentView.findViewById(R.id.btn_back);
        ibBack.setOnClickListener(listener);

        // These ids must belong to the inflated C5 layout; findViewById returns null for an id the
        // layout lacks, and setVisibility below would then fail.
        View viewSuccess = contentView.findViewById(R.id.view_connect_3_success);
        View viewError = contentView.findViewById(R.id.view_connect_3_error);
        if (connectSuccess) {
            viewSuccess.setVisibility(View.VISIBLE);
            viewError.setVisibility(View.GONE);
        } else {
            viewSuccess.setVisibility(View.GONE);
            viewError.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_step_title);
        tvTitle.setText(LangComm.getString("result"));
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_status = (ImageView) contentView.findViewById(R.id.iv_status);
        iv_status.setImageResource(resId);
        TextView tv_status_tips = (TextView) contentView.findViewById(R.id.tv_status_tips);
        tv_status_tips.setText(statusTips);
        window.setContentView(contentView);
        int topHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        if (AppUtils.getDarkModeStatus(context)) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 结果弹框
     *
     * @param context
     * @param title
     * @param statusTips
     * @param resId
     * @param listener
     * @return
     */
    public static Dialog showPayResultDialog(Context context, String title, String statusTips, int resId, View.OnClickListener listener) {
        // Simplest result page: title, status image and tips on the plain result layout. It fills
        // the window, is not cancelable, and is returned unshown.
        final OBDDialogP dialog = new OBDDialogP(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pay_result, null);
        ImageButton ibBack = contentView.findViewById(R.id.btn_back);
        ibBack.setOnClickListener(listener);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_status = (ImageView) contentView.findViewById(R.id.iv_status);
        iv_status.setImageResource(resId);
        TextView tv_status_tips = (TextView) contentView.findViewById(R.id.tv_status_tips);
        tv_status_tips.setText(statusTips);
        window.setContentView(contentView);
        int topHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        if (AppUtils.getDarkModeStatus(context)) {
            topHeight = AppUtils.getStateBarHeight(context);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 录像失败提示弹框
     *
     * @return
     */
    public static Dialog showSaveRecodeDialog(Context context, View.OnClickListener listenerOK1) {
        // Uses the fixed "warn" title and "video_faild" text from LangComm. The confirm button
        // runs only the caller's listener, so that listener has to dismiss the dialog, which is
        // neither cancelable nor closed by outside touches.
        String title = LangComm.getString("warn");
        String content = LangComm.getString("video_faild");
        String textConfirm = LangComm.getString("confirm");
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm_one, null);
        final TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        final Button btnOk = (Button) inflate.findViewById(R.id.btn_right);
        final TextView tvContent = (TextView) inflate.findViewById(R.id.tv_info);
        final View layout_title = inflate.findViewById(R.id.layout_title);
        final View layout_info = inflate.findViewById(R.id.layout_info);

        // A title or message that is null or empty hides its whole row, not just the text view, so
        // the layout closes up around it.
        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        btnOk.setText(textConfirm);
        btnOk.setOnClickListener(listenerOK1);
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Single-button notice with text supplied by the caller. Unlike showSaveRecodeDialog, the
     * button dismisses the dialog itself after running the optional listener.
     */
    public static Dialog loginOutNoticeDialog(Context context, String title, String content, String textConfirm, View.OnClickListener okClilk) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm_one, null);
        final TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        final Button btnOk = (Button) inflate.findViewById(R.id.btn_right);
        final TextView tvContent = (TextView) inflate.findViewById(R.id.tv_info);
        final View layout_title = inflate.findViewById(R.id.layout_title);
        final View layout_info = inflate.findViewById(R.id.layout_info);

        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        btnOk.setText(textConfirm);
        //设置监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. It runs before dismiss, so it still sees the dialog as
                // showing.
                if (okClilk != null) {
                    okClilk.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Callbacks for the track-save dialog's three buttons. None of them receives the dialog, so
     * implementations need their own reference to it in order to dismiss it.
     */
    public interface SaveTrackRecodeImpl {
        /**
         * Receives the record given to the dialog, which may be null, and the name text as typed.
         */
        void saveResponse(final RecodeNowBean mRecodeNow, String input);

        void cancelResponse();

        void delectResponse(final RecodeNowBean mRecodeNow);
    }

    /**
     * Callbacks for the rename dialog's two buttons. As with the save dialog, dismissal is up to
     * the implementation.
     */
    public interface SaveReNameImpl {
        void saveResponse(String input);

        void cancelResponse();
    }

    /**
     * Countdown progress callbacks. countDownStart is called once, on the thread that builds the
     * dialog. countDowning and countDownOver are called from the shared timer thread, so
     * implementations that touch views must post to the main thread themselves.
     */
    public interface TimeCountDownImpl {

        /**
         * Receives the seconds left, counting down by one per second to 0.
         */
        void countDowning(int time);

        void countDownStart();

        /**
         * Called once, one second after countDowning(0), unless a newer countdown dialog cancelled
         * the task first.
         */
        void countDownOver();
    }

    /**
     * WiFi信号弱提示弹框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog compSingleLessDialog(final Context context, View.OnClickListener listener) {
        // Weak-signal notice that starts its looping animation while being built, before the
        // caller shows it. It is not cancelable, so the listener on its only button must dismiss
        // it.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_single_less, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        //设置信号弱文本
        tv_title.setText(LangComm.getString("wifi_signel_less"));
        //加载信号动画
        final ImageView mImageView = (ImageView) inflate.findViewById(R.id.iv_signal_comp);
        AppLog.Loge("设置了跳转动画");
        ImageView imge_wifi = (ImageView) inflate.findViewById(R.id.iv_wifi);
        imge_wifi.setBackgroundResource(R.drawable.wifi_signal_animation);
        // The cast only holds if wifi_signal_animation is an animation-list drawable.
        // setOneShot(false) makes the frames repeat until the drawable is stopped, and nothing
        // here stops it.
        AnimationDrawable anim = (AnimationDrawable) imge_wifi.getBackground();
        anim.setOneShot(false);
        anim.start();
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_signal_comp);
        tv_content.setText(LangComm.getString("comp_location"));
        Button btn_ok = (Button) inflate.findViewById(R.id.btn_right);
        btn_ok.setText(LangComm.getString("confirm"));
        btn_ok.setOnClickListener(listener);
        dialog.setContentView(inflate);
        return dialog;
    }


    /**
     * 余粮不足提示弹框
     */
    public static Dialog showLessFoodDialog(final Context context, String msg) {
        // Shows the given message as is. Back press is disabled, so the confirm row is the only
        // way to close it, and it dismisses without any callback.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_less_food, null);
        dialog.setCancelable(false);
        TextView tv_lessFood_label = (TextView) inflate.findViewById(R.id.tv_lessFood_label);
        tv_lessFood_label.setText(msg);
        View rl_ok = inflate.findViewById(R.id.rl_ok);
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_ok.setText(LangComm.getString("confirm"));
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        return dialog;
    }


    /**
     * 选择喂食方式弹框
     *
     * @param context
     * @param clickListener1 手动喂食
     * @param clickListener2 喂食计划
     * @return
     */
    public static Dialog showFeedWay(Context context, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        // Two-choice dialog. Each option row runs the caller's listener without dismissing, so the
        // listener decides whether to close it; the close icon only dismisses.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_feed_way, null);
        dialog.setCancelable(false);
        View ll_feed_hand = mContentView.findViewById(R.id.ll_feed_hand);
        TextView tv_feed_hand = (TextView) mContentView.findViewById(R.id.tv_feed_hand);
        tv_feed_hand.setText(LangComm.getString("feed_hand"));
        ll_feed_hand.setOnClickListener(clickListener1);
        View ll_feed_plan = mContentView.findViewById(R.id.ll_feed_plan);
        TextView tv_feed_plan = (TextView) mContentView.findViewById(R.id.tv_feed_plan);
        tv_feed_plan.setText(LangComm.getString("feed_plan"));
        ll_feed_plan.setOnClickListener(clickListener2);
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_title.setText(LangComm.getString("please_choose"));
        ImageView iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mContentView);
        return dialog;
    }


    /**
     * Prompt with one action and two ways out. renyaote runs the caller's listener and leaves
     * dismissal to it, while the close icon and zanbute only dismiss. zanbute gets no text here,
     * so its label comes from the layout.
     */
    public static Dialog showMaobaotis(Context context, View.OnClickListener close) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.maobaotishidialog, null);
        dialog.setCancelable(false);
        TextView qurenmte = (TextView) mContentView.findViewById(R.id.qurenmte);
        ImageView maoimg = (ImageView) mContentView.findViewById(R.id.maoimg);

        qurenmte.setText(LangComm.getString("k03_pop_uv_title"));

        TextView weihaimaote = (TextView) mContentView.findViewById(R.id.weihaimaote);
        weihaimaote.setText(LangComm.getString("k03_pop_uv_content"));

        TextView renyaote = (TextView) mContentView.findViewById(R.id.renyaote);
        renyaote.setText(LangComm.getString("k03_pop_uv_button_title1"));
        renyaote.setOnClickListener(close);
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_title.setText(LangComm.getString("k03_pop_title1"));
        ImageView iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView zanbute = (TextView) mContentView.findViewById(R.id.zanbute);

        zanbute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * Help prompt: chakanlinete runs the caller's listener without dismissing, and quedinte only
     * dismisses. Back press is disabled, so quedinte is the built-in way to close it.
     */
    public static Dialog showMaobaolixian(Context context, View.OnClickListener ok) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.maobaolixiandialog, null);
        dialog.setCancelable(false);
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        ImageView maoimg = (ImageView) mContentView.findViewById(R.id.maoimg);
        tv_title.setText(LangComm.getString("k03_pop_title2"));

        TextView yilixte = (TextView) mContentView.findViewById(R.id.yilixte);
        TextView jianchete = (TextView) mContentView.findViewById(R.id.jianchete);
        TextView quedinte = (TextView) mContentView.findViewById(R.id.quedinte);
        TextView chakanlinete = (TextView) mContentView.findViewById(R.id.chakanlinete);
        quedinte.setText(LangComm.getString("k03_pop_help_button_title2"));
        chakanlinete.setText(LangComm.getString("k03_pop_help_button_title1"));
        chakanlinete.setOnClickListener(ok);

        yilixte.setText(LangComm.getString("k03_pop_help_title"));
        jianchete.setText(LangComm.getString("k03_pop_help_content"));
        quedinte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * Same content and behaviour as showFeedWay, inflated from the same layout.
     */
    public static Dialog showFeedWayLand(Context context, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_feed_way, null);
        dialog.setCancelable(false);
        View ll_feed_hand = mContentView.findViewById(R.id.ll_feed_hand);
        TextView tv_feed_hand = (TextView) mContentView.findViewById(R.id.tv_feed_hand);
        tv_feed_hand.setText(LangComm.getString("feed_hand"));
        ll_feed_hand.setOnClickListener(clickListener1);
        View ll_feed_plan = mContentView.findViewById(R.id.ll_feed_plan);
        TextView tv_feed_plan = (TextView) mContentView.findViewById(R.id.tv_feed_plan);
        tv_feed_plan.setText(LangComm.getString("feed_plan"));
        ll_feed_plan.setOnClickListener(clickListener2);
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_title.setText(LangComm.getString("please_choose"));
        ImageView iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * 提示设备不支持5G的wifi，需要重新配网
     *
     * @param context
     * @return
     */
    public static Dialog show5GDisableDialog(Context context, View.OnClickListener clickListener1) {
        // Unlike most dialogs here, this one keeps the platform default of being cancelable, so
        // back press closes it without calling the listener. The OK button runs only the listener
        // and does not dismiss; its text is not set here.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_check_5g, null);
        Button btnOk = (Button) mContentView.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(clickListener1);
        TextView tv_wifi_tips1 = (TextView) mContentView.findViewById(R.id.tv_wifi_tips1);
        tv_wifi_tips1.setText(LangComm.getString("dev_not_fit5g"));
        TextView tv_wifi_tips2 = (TextView) mContentView.findViewById(R.id.tv_wifi_tips2);
        tv_wifi_tips2.setText(LangComm.getString("dev_again_connectnet"));
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * 提示是否连接5G的wifi的对话框
     *
     * @param context
     * @param clickListener1
     * @param clickListener2
     * @return
     */
    public static Dialog showSure5GDialog(Context context, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        // Also cancelable by default. Each of the two buttons runs only its own caller listener
        // and neither dismisses, so those listeners decide when it closes.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_24g_5g, null);
        Button btnOk = (Button) mContentView.findViewById(R.id.btnOK);
        btnOk.setText(LangComm.getString("dev_sure_fit"));
        btnOk.setOnClickListener(clickListener1);
        Button btnCancel = (Button) mContentView.findViewById(R.id.btnCancel);
        btnCancel.setText(LangComm.getString("dev_again_select_net"));
        btnCancel.setOnClickListener(clickListener2);
        TextView tv_wifi_tips1 = (TextView) mContentView.findViewById(R.id.tv_wifi_tips1);
        tv_wifi_tips1.setText(LangComm.getString("dev_fit_24g"));
        TextView tv_wifi_tips2 = (TextView) mContentView.findViewById(R.id.tv_wifi_tips2);
        tv_wifi_tips2.setText(LangComm.getString("dev_not_fit5g"));
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * 没有连接到WIFI弹框
     *
     * @param context
     */
    public static Dialog showNoConnectWifiDialog(Context context, String title, String content, View.OnClickListener clickListener1) {
        // Null and empty are treated alike for both title and content: either one hides its view.
        // The dialog is cancelable by default; the OK listener must dismiss it if the dialog
        // should close on OK.
        Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_no_wifi, null);
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) mContentView.findViewById(R.id.tv_content);
        if (title != null && !title.equals("")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (content != null && !content.equals("")) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        Button btnOk = (Button) mContentView.findViewById(R.id.btnOK);
        btnOk.setOnClickListener(clickListener1);
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * 显示二维码
     *
     * @param context
     * @param qrCodeUrl
     * @param name
     * @param avatarUrl
     * @return
     */
    public static Dialog showErweimaDialog(Context context, String qrCodeUrl, String name, String avatarUrl) {
        // Shows a nickname, an avatar and a QR code image loaded by URL. It has no buttons and is
        // cancelable by default, so back press or the caller closes it.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_erweima_dialog, null);

        CircularImageView iv_touxaing = (CircularImageView) mContentView.findViewById(R.id.iv_touxaing);
        TextView tv_nickName = (TextView) mContentView.findViewById(R.id.tv_nickName);
        ImageView iv_erweima = (ImageView) mContentView.findViewById(R.id.iv_erweima);
        tv_nickName.setText(name);

        //设置头像
        if (!AppUtils.IsNullString(avatarUrl)) {
            // When AppUtils.IsNullString flags the avatar URL, the bundled logo is set directly
            // instead of starting a load. The QR code below is always handed to ImageLoadUtil,
            // even if its URL is empty.
            ImageLoadUtil.setImageByUrl(avatarUrl, iv_touxaing, R.drawable.feed_dog_logo);
        } else {
            iv_touxaing.setImageResource(R.drawable.feed_dog_logo);
        }

        ImageLoadUtil.setImageByUrl(qrCodeUrl, iv_erweima, R.drawable.empty_photo);
        dialog.setContentView(mContentView);
        return dialog;
    }

    /**
     * Horizontal picker for feed portions 1..weightMax that shows itself and returns nothing. The
     * chosen count is written to SharedPreferUtil under "weight" and "dervice" on each selection,
     * for okClick to read back. Unlike the vertical pickers it does not reset that value on open,
     * so until a selection happens the stored value is whatever was saved before.
     */
    public static void showFeedSettingHorizontalDialog(final Context context, int weightMax, final View.OnClickListener okClick) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_select_feedweight, null);
        final HorizontalPickerView numPicker = (HorizontalPickerView) inflate.findViewById(R.id.scrollPicker);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setText(LangComm.getString("feed_weight"));
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_ok.setText(LangComm.getString("confirm"));
        final List<Integer> data = new ArrayList<Integer>();
        // Portions are 1-based: weightMax 5 gives 1, 2, 3, 4, 5, and zero or a negative weightMax
        // gives an empty picker.
        for (int j = 0; j < weightMax; j++) {
            data.add((j + 1));
        }
        // Resource id 0 is passed because getView inflates item_text itself, so the base
        // ArrayAdapter never creates views. A recycled convertView is reused and only its text is
        // replaced.
        final ArrayAdapter adapter = new ArrayAdapter<Integer>(context, 0, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int weight = getItem(position);
                if (null == convertView) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(weight + LangComm.getString("weight"));
                return convertView;
            }
        };
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClick != null) {
                    okClick.onClick(v);
                }
                dialog.dismiss();
            }
        });
        numPicker.setAdapter(adapter);
        //在滚动结束将被选中的label的文本显示转换一下，样式做一下变化
        numPicker.setOnSelectedListener(new HorizontalPickerView.OnSelectedListener() {
            @Override
            public void selected(View view, int which) {
                AppLog.Loge("获取到的份量为：" + data.get(which) + "份,写进文件中");
                // data.get(which) is the portion count, so position 2 stores 3.
                SharedPreferUtil.setIntVal(context, "weight", "dervice", data.get(which));
                // Restyling assumes the picker's first child is a ViewGroup holding one TextView
                // per adapter item, in adapter order. The selected index gets white text on the
                // badge background; every other item gets the black1 text color and the
                // container's drawing-cache background color.
                ViewGroup V = (ViewGroup) numPicker.getChildAt(0);
                for (int i = 0; i < adapter.getCount(); i++) {
                    TextView itemWeight = (TextView) V.getChildAt(i);
                    if (i == which) {
                        itemWeight.setTextColor(context.getResources().getColor(R.color.app_white));
                        itemWeight.setBackgroundResource(R.drawable.badge_blue_bg);
                    } else {
                        itemWeight.setTextColor(context.getResources().getColor(R.color.app_text_black1));
                        itemWeight.setBackgroundColor(V.getDrawingCacheBackgroundColor());
                    }
                }
            }
        });

        // Cancelable, unlike the vertical pickers, so back press closes it without calling
        // okClick; the value stored so far stays saved.
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Vertical wheel of track-recording times taken from mListTimes, shown before returning. Each
     * selection that parses as an integer is saved under "trackTimeKey" and "collar", and okClick
     * reads it from there. The context must be an Activity because the width code at the end casts
     * it.
     */
    public static void showTrackRecodeTimeVerticaleanDialog(final Context context, String title, final List<String> mListTimes, final View.OnClickListener okClick) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_select_time_ver, null);

        final WheelPicker wheelPicker = (WheelPicker) mContentView.findViewById(R.id.wv_time);
        wheelPicker.setbCenterDraw(false);
        //Gray color
        if (AppUtils.getDarkModeStatus(context)) {
            wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.app_text_gray1));
            wheelPicker.setItemTextColor(context.getResources().getColor(R.color.app_text_black1));
        } else {
            wheelPicker.setmItemTextColor(context.getResources().getColor(R.color.app_text_gray1));
            wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.app_text_black1));
        }
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final View rl_ok = mContentView.findViewById(R.id.rl_ok);
        final TextView tv_ok = (TextView) mContentView.findViewById(R.id.tv_ok);
        tv_ok.setText(LangComm.getString("confirm"));

        TextView tv_time_unit = (TextView) mContentView.findViewById(R.id.tv_time_unit);
        tv_time_unit.setText(LangComm.getString("minute_unit"));
        TextView tv_notic = (TextView) mContentView.findViewById(R.id.tv_notic);
        //Description of track recording time
        tv_notic.setText(LangComm.getString("DescriptionOfTrackRecordingTime"));
        //拿到String值
        String source = tv_notic.getText().toString().trim();
        // Formats the notice as a bullet item: the first character is coloured, and every line
        // after the first is indented so it lines up after that first character.
        SpannableString spannableString = new SpannableString(source);
        // w is the first character's width in pixels, measured with a new default Paint rather
        // than the text view's own paint, and then passed to AppUtils.dp2Px to get the indent.
        // Both charAt(0) and the 0..1 colour span need the localized text to be at least one
        // character long after trim.
        float w = new Paint().measureText(source.charAt(0) + "");
        //设置bullet
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, AppUtils.dp2Px(context, w)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(spannableString);
        // The colour span covers only index 0, the bullet character; with SPAN_EXCLUSIVE_INCLUSIVE
        // it would also take in text inserted right after it.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9E5C")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_notic.setText(spannableStr);

        ImageView iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        // Seeds the stored time with 30 every time the dialog opens, before any selection.
        // Confirming without scrolling therefore reports 30, whatever mListTimes holds at position
        // 0.
        SharedPreferUtil.setIntVal(context, "trackTimeKey", "collar", 30);
        LgqLogPlus.e("时间选择；；；；；==== " + MyByteUtil.parseObjToJsonStr(mListTimes));
        wheelPicker.setCyclic(false);
        wheelPicker.setCurrentItemPosition(0);
        // The wheel starts at the first entry with no wrap-around and shows the list as given.
        wheelPicker.setData(mListTimes);
        wheelPicker.setNeedAddZero(false);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The position indexes mListTimes, so the list must not change while the dialog is
                // open. Empty entries are skipped. An entry that is not a whole number only logs
                // the exception and leaves the stored value as it was; for "45" the value 45 is
                // stored.
                String stringData = mListTimes.get(position);
                if (StringUtils.isEmpty(stringData)) {
                    return;
                }
                try {
                    int tempValue = Integer.parseInt(stringData);
                    AppLog.Loge("当前滑动的数据是:" + tempValue);
                    SharedPreferUtil.setIntVal(context, "trackTimeKey", "collar", tempValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Confirm runs the optional okClick first, while the dialog is still showing, and then
        // dismisses. The close icon dismisses without calling it.
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClick != null) {
                    okClick.onClick(v);
                }
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(mContentView);
        // For a dialog created in this call isShowing is false, so this block runs on every call,
        // and the width is applied to the window attributes after show.
        if (!dialog.isShowing()) {
            dialog.show();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The window width is 86.7% of the display width, truncated: a 1080-pixel display
            // gives (int) 936.36 = 936 pixels.
            lp.width = (int) (display.getWidth() * 0.867);
            dialog.getWindow().setAttributes(lp);
        }
    }


    /**
     * 显示喂食设置的弹框
     *
     * @param context     Context
     * @param okClick     ok
     * @param weightTitle title
     * @param weightMax   最大份数
     */
    public static void showFeedSettingVerticaleanDialog(final Context context, String weightTitle, int weightMax, final View.OnClickListener okClick) {
        // Vertical wheel of portion counts 1..weightMax with a device-specific description and a
        // notice, shown before returning. The stored "weight"/"dervice" value is reset to 1 on
        // open and updated on each selection, so okClick can read it. The context must be an
        // Activity for the width code at the end.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_select_feedweight_ver, null);
        final WheelPicker save_picker = (WheelPicker) mContentView.findViewById(R.id.wv_feed_weight);
        save_picker.setbCenterDraw(true);
        if (AppUtils.getDarkModeStatus(context)) {
            //暗黑模式的颜色
            save_picker.setItemTextColor(context.getResources().getColor(R.color.white));
        } else {
            //Gray color
            save_picker.setItemTextColor(context.getResources().getColor(R.color.app_text_gray1));
        }
        save_picker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_fa));
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_title.setText(weightTitle);
        final View rl_ok = mContentView.findViewById(R.id.rl_ok);
        final TextView tv_ok = (TextView) mContentView.findViewById(R.id.tv_ok);
        tv_ok.setText(LangComm.getString("confirm"));

        TextView tv_feeder_copies = (TextView) mContentView.findViewById(R.id.tv_feeder_copies);
        //The feeder copies description for mini
        int devId = SharedPreferUtil.getIntVal(context, "enterDevMode", "DevInfo", 0);
        // The description is picked from the stored device id, which defaults to 0. 0x11 and 0x19
        // get the mini text, 0x1D gets its own text from the check below, and every other id,
        // including 0, gets the new text. For 0x19 the new text is set first and then replaced.
        if (devId == 0x11) {
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_mini"));
        } else {
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_new"));
            if (devId == 0x19) {
                tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_mini"));
            }
        }
        //F11
        if (devId == 0x1D) {
            tv_feeder_copies.setText(LangComm.getString("f11_copies_description"));
        }
        TextView tv_notic = (TextView) mContentView.findViewById(R.id.tv_notic);
        //feeder_notic
        tv_notic.setText(LangComm.getString("feeder_notic"));
        //拿到String值
        String source = tv_feeder_copies.getText().toString().trim();
        // The same bullet formatting as the track-time dialog, applied to the description; the
        // localized text must not be empty after trim.
        SpannableString spannableString = new SpannableString(source);
        float w = new Paint().measureText(source.charAt(0) + "");
        //设置bullet
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, AppUtils.dp2Px(context, w)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStrTest = new SpannableStringBuilder(spannableString);
        spannableStrTest.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9E5C")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_feeder_copies.setText(spannableStrTest);
        //拿到String值
        String sourceNoctic = tv_notic.getText().toString().trim();
        // Applied again to the notice text, which is measured separately because its first
        // character may differ.
        SpannableString spannableStringNotic = new SpannableString(sourceNoctic);
        float wNotic = new Paint().measureText(sourceNoctic.charAt(0) + "");
        //设置bullet
        spannableStringNotic.setSpan(new LeadingMarginSpan.Standard(0, AppUtils.dp2Px(context, wNotic)), 0, spannableStringNotic.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStrNotic = new SpannableStringBuilder(spannableStringNotic);
        spannableStrNotic.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9E5C")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_notic.setText(spannableStrNotic);
        ImageView iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        TextView tv_weight = (TextView) mContentView.findViewById(R.id.tv_weight);
        final String strUnit = LangComm.getString("weight");
        final String[] weightArr = new String[weightMax];
        tv_weight.setText(strUnit);
        final List<String> list = new ArrayList<>();
        // Builds "1".."weightMax" as strings, so weightMax 8 gives eight entries and position 7
        // stands for 8.
        for (int i = 0; i < weightMax; i++) {
            list.add((i + 1) + "");
        }
        list.toArray(weightArr);
        // Resetting to 1 matches the wheel's initial position 0, whose entry is "1", so confirming
        // without scrolling reports one portion.
        SharedPreferUtil.setIntVal(context, "weight", "dervice", 1);
        //设置是否循环滚动
        save_picker.setCyclic(false);
        //设置默认选中第一项
        save_picker.setCurrentItemPosition(0);
        //array支持
        save_picker.setData(list);
        save_picker.setNeedAddZero(false);
        save_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The entry parses back to the position plus one. That value is stored and the
                // unit label is set again.
                String stringData = list.get(position);
                if (StringUtils.isEmpty(stringData)) {
                    return;
                }
                try {
                    int tempValue = Integer.parseInt(stringData);
                    AppLog.Loge("当前滑动的数据是:" + tempValue);
                    if (tempValue == 1) {
                        tv_weight.setText(strUnit);
                    } else {
                        tv_weight.setText(strUnit + "");
                    }
                    SharedPreferUtil.setIntVal(context, "weight", "dervice", tempValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClick != null) {
                    okClick.onClick(v);
                }
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancelable. The close icon dismisses without calling okClick and leaves the last
        // stored count in place.
        dialog.setCancelable(false);
        dialog.setContentView(mContentView);
        if (!dialog.isShowing()) {
            dialog.show();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.867);
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 显示喂食设置的弹框
     *
     * @param context     Context
     * @param okClick     ok
     * @param weightTitle title
     * @param weightMax   最大份数
     */
    public static void showFeedSettingVerticaleanLandDialog(final Context context, String weightTitle, int weightMax, final View.OnClickListener okClick) {
        // Landscape layout of the same portion picker. Its description choice has only two cases:
        // 0x11 gets the mini text, and every other id, including 0x19 and 0x1D, gets the new text.
        // It also shows five wheel items at a time.
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        final View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_select_feedweight_ver_land, null);
        final WheelPicker save_picker = (WheelPicker) mContentView.findViewById(R.id.wv_feed_weight);
        save_picker.setbCenterDraw(true);
        if (AppUtils.getDarkModeStatus(context)) {
            //暗黑模式的颜色
            save_picker.setItemTextColor(context.getResources().getColor(R.color.white));
        } else {
            //Gray color
            save_picker.setItemTextColor(context.getResources().getColor(R.color.app_text_gray1));
        }
        save_picker.setSelectedItemTextColor(context.getResources().getColor(R.color.color_fa));
        TextView tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        tv_title.setText(weightTitle);
        final View rl_ok = mContentView.findViewById(R.id.rl_ok);
        final TextView tv_ok = (TextView) mContentView.findViewById(R.id.tv_ok);
        tv_ok.setText(LangComm.getString("confirm"));

        TextView tv_feeder_copies = (TextView) mContentView.findViewById(R.id.tv_feeder_copies);
        int devId = SharedPreferUtil.getIntVal(context, "enterDevMode", "DevInfo", 0);
        if (devId == 0x11) {
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_mini"));
        } else {
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_new"));
        }
        TextView tv_notic = (TextView) mContentView.findViewById(R.id.tv_notic);
        //feeder_notic
        tv_notic.setText(LangComm.getString("feeder_notic"));
        //拿到String值
        String source = tv_feeder_copies.getText().toString().trim();
        SpannableString spannableString = new SpannableString(source);
        float w = new Paint().measureText(source.charAt(0) + "");
        //设置bullet
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, AppUtils.dp2Px(context, w)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStrTest = new SpannableStringBuilder(spannableString);
        spannableStrTest.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9E5C")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_feeder_copies.setText(spannableStrTest);
        //拿到String值
        String sourceNoctic = tv_notic.getText().toString().trim();
        SpannableString spannableStringNotic = new SpannableString(sourceNoctic);
        float wNotic = new Paint().measureText(sourceNoctic.charAt(0) + "");
        //设置bullet
        spannableStringNotic.setSpan(new LeadingMarginSpan.Standard(0, AppUtils.dp2Px(context, wNotic)), 0, spannableStringNotic.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStrNotic = new SpannableStringBuilder(spannableStringNotic);
        spannableStrNotic.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9E5C")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_notic.setText(spannableStrNotic);
        ImageView iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
        TextView tv_weight = (TextView) mContentView.findViewById(R.id.tv_weight);
        final String strUnit = LangComm.getString("weight");
        final String[] weightArr = new String[weightMax];
        tv_weight.setText(strUnit);
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < weightMax; i++) {
            list.add((i + 1) + "");
        }
        list.toArray(weightArr);
        SharedPreferUtil.setIntVal(context, "weight", "dervice", 1);
        //设置是否循环滚动
        save_picker.setCyclic(false);
        //设置可见个数
        save_picker.setVisibleItemCount(5);
        //设置默认选中第一项
        save_picker.setCurrentItemPosition(0);
        //array支持
        save_picker.setData(list);
        save_picker.setNeedAddZero(false);
        // The same parsing and storing as the portrait picker: position n stores n + 1.
        save_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String stringData = list.get(position);
                if (StringUtils.isEmpty(stringData)) {
                    return;
                }
                try {
                    int tempValue = Integer.parseInt(stringData);
                    AppLog.Loge("当前滑动的数据是:" + tempValue);
                    if (tempValue == 1) {
                        tv_weight.setText(strUnit);
                    } else {
                        tv_weight.setText(strUnit + "");
                    }
                    SharedPreferUtil.setIntVal(context, "weight", "dervice", tempValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClick != null) {
                    okClick.onClick(v);
                }
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(mContentView);
        if (!dialog.isShowing()) {
            dialog.show();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.867);
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 显示选择日期的界面
     */
    public static Dialog showCalendarDialog(final Context context, OnMultiChooseListener listener0, OnSingleChooseListener listener1) {
        // The start date comes from MyCalendarUtils.getCacheSolarData, falling back to
        // CalendarUtil.getCurrentDate if that throws any exception. Indexes 0, 1 and 2 are read as
        // year, month and day, so the array must have at least three entries.
        int[] date = new int[0];
        try {
            date = MyCalendarUtils.getCacheSolarData(context);
        } catch (Exception e) {
            date = CalendarUtil.getCurrentDate();
        }
        List<String> singleDate = new ArrayList<>();
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_calendar, null);
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        ImageView ivNextMouth = (ImageView) contentView.findViewById(R.id.iv_next_mouth);
        ImageView ivLastMouth = (ImageView) contentView.findViewById(R.id.iv_last_mouth);
        // For Chinese as the app language, the title joins the year and month with localized
        // suffixes; any other language shows them as "year - month". The page listener repeats
        // this rule, so paging keeps the same format.
        if ("zh".equals(AppUtils.getAppCurLang(context))) {
            title.setText(date[0] + LangComm.getString("year") + date[1] + LangComm.getString("mouth"));
        } else {
            title.setText(date[0] + " - " + date[1]);
        }
        final CalendarView calendar = (CalendarView) contentView.findViewById(R.id.calendar);
        // Holiday, solar term and lunar labels are turned on only for Chinese.
        if ("zh".equals(AppUtils.getAppCurLang(context))) {
            calendar.setShowHoliday(true);
            calendar.setShowTerm(true);
            calendar.setShowLunar(true);
        } else {
            calendar.setShowHoliday(false);
            calendar.setShowTerm(false);
            calendar.setShowLunar(false);
        }
        // Dates go to the calendar as dot-separated strings without zero padding, built from the
        // array. Year Y, month M and day D become "Y.M" for the initial page and "Y.M.D" for the
        // preselected day. The visible range runs from a fixed month to the value from
        // CalendarUtil.getStringTitleDate. A second range, ending at
        // CalendarUtil.getStringCurrentDate, goes to setDisableStartEndDate. init() is called
        // after all of these settings.
        calendar.setStartEndDate("2016.1", CalendarUtil.getStringTitleDate())
                .setDisableStartEndDate("2016.1.1", CalendarUtil.getStringCurrentDate())
                .setInitDate(date[0] + "." + date[1])
                .setSingleDate(date[0] + "." + date[1] + "." + date[2])
                .init();

        calendar.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // This date is the array for the page now shown, shadowing the start date above;
                // only its year and month are read.
                if ("zh".equals(AppUtils.getAppCurLang(context))) {
                    title.setText(date[0] + LangComm.getString("year") + date[1] + LangComm.getString("mouth"));
                } else {
                    title.setText(date[0] + " - " + date[1]);
                }
            }
        });

        // Both choice listeners are handed straight to the calendar; the dialog itself neither
        // reacts to a choice nor dismisses on one.
        calendar.setOnMultiChooseListener(listener0);
        calendar.setOnSingleChooseListener(listener1);

        // The arrow buttons only move the calendar page. The title changes only if the calendar
        // reports the move through the page listener.
        ivNextMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.nextMonth();
            }
        });
        ivLastMouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar.lastMonth();
            }
        });
        // Cancelable by back press. The dialog is shown, widened to 86.7% of the display width
        // like the picker dialogs, and also returned so the caller can dismiss it after a choice.
        // The context must be an Activity.
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        if (!dialog.isShowing()) {
            dialog.show();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.867);
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Authorization notice with cancel and authorize buttons, both bound to the caller's listeners
     * without dismissing. It is not cancelable, so those listeners must close it.
     */
    public static Dialog showAccreditNoticeDialog(Context context, View.OnClickListener clickAddredit, View.OnClickListener clickCancel) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_addredit_show, null);
        TextView tv_addredit_title = (TextView) inflate.findViewById(R.id.tv_addredit_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_tips = (TextView) inflate.findViewById(R.id.tv_tips);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_addredit = (TextView) inflate.findViewById(R.id.tv_addredit);
        tv_cancel.setOnClickListener(clickCancel);
        tv_addredit.setOnClickListener(clickAddredit);
        tv_addredit_title.setText(LangComm.getString("accredit_notice"));
        // The content view is given ScrollingMovementMethod next, so long text scrolls inside the
        // view instead of making the dialog grow.
        tv_content.setText(LangComm.getString("accredit_content"));
        //设置文字滚动
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_tips.setText(LangComm.getString("accredit_tip"));
        tv_cancel.setText(LangComm.getString("cancel"));
        tv_addredit.setText(LangComm.getString("accredit"));
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        return dialog;
    }

    /**
     * Uses the same single-button layout as loginOutNoticeDialog, but the click handler is
     * attached after the content view and checks isShowing before calling back.
     */
    public static Dialog showOneButton(Context context, String title, String content, String textConfirm, View.OnClickListener okClilk) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm_one, null);
        final TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        final Button btnOk = (Button) inflate.findViewById(R.id.btn_right);
        final TextView tvContent = (TextView) inflate.findViewById(R.id.tv_info);
        final View layout_title = inflate.findViewById(R.id.layout_title);
        final View layout_info = inflate.findViewById(R.id.layout_info);

        if (TextUtils.isEmpty(title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            layout_info.setVisibility(View.GONE);
        } else {
            layout_info.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        btnOk.setText(textConfirm);
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //设置监听事件
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs only when the listener is non-null and the dialog is still
                // showing; a click arriving after dismissal skips it. dismiss is called in both
                // cases.
                if (okClilk != null && dialog.isShowing()) {
                    okClilk.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Plain text dialog with a confirm button. It is not cancelable and is returned unshown.
     */
    public static Dialog reqLoadingDialog(final Context context, String text) {
        final Dialog dialog = new Dialog(context, R.style.mydialogstyle2);
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        TextView tv_info = (TextView) inflate.findViewById(R.id.tv_info);
        tv_info.setText(text);
        Button btn_right = (Button) inflate.findViewById(R.id.btn_right);
        btn_right.setText(LangComm.getString("confirm"));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button dismisses only while the dialog is showing. The context is checked
                // for null here but not otherwise used in the handler.
                if (context != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(inflate);
        return dialog;
    }
}
