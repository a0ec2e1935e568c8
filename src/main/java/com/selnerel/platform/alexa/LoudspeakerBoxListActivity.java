/*
 * Shows a device's smart speaker settings as a list and sends changes to the server through
 * SpeakerBiz. On create, the device code from the intent drives getData, which fills
 * AiListAdapter. A row click records the row's bean, speaker type and text view in fields, then
 * opens one of two bottom wheel popups. Confirming a wheel calls a WheelSelListener, which
 * rebuilds the shared map and calls submitAiSet; on success the recorded row text and bean are
 * updated. Toggles take the same path with an on/off status, and a guide click opens a web page.
 */
package com.selnerel.platform.alexa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.TitlteLayout;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.bean.AiListBean;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能音箱设置列表
 */
public class LoudspeakerBoxListActivity extends BaseFatherActivity {
    @BindView(R.id.loudspeaker_re)
    RecyclerView loudspeakerRe;

    AiListAdapter adapter;
    /**
     * Both popups use layout lay_dialog_ai but are inflated separately, so each keeps its own
     * wheel, title and buttons: view_defult for feed weight and view_repeat for reminder interval.
     */
    private View view_repeat, view_defult;
    private PopupWindow popwindow_defult, popwindow_repeat;
    private TextView tv_defult, tv_repeat;
    /**
     * Row bean last clicked; after a successful save submitAiSet writes the new feedWeight or
     * feedInterval into it, so reopening the wheel starts at the saved value.
     */
    private com.selnerel.platform.bean.AiListBean aiListBean;

    /**
     * Speaker type of the row whose weight or interval popup was opened last; both wheel listeners
     * submit nothing while it is empty.
     */
    private String type;

    /**
     * Request parameters shared by every submit; each caller clears it and adds its own keys, and
     * submitAiSet adds the device code last.
     */
    private Map<String, String> map;
    /**
     * Wheel labels picked by the user, kept until the save succeeds so the row text can be set to
     * them.
     */
    private String number_repeat, number_defult;
    String device_code = "";
    @BindView(R.id.title)
    TitlteLayout title;

    /**
     * Parameter key names sent to the server in map.
     */
    private String speakerType = "speakerType";
    private String status = "status";
    private String feedWeight = "feedWeight";
    private String feedInterval = "feedInterval";
    private String deviceCode = "deviceCode";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_loudspeaker);
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();
    }

    /**
     * 变量相关初始化
     */
    private void initVariable() {
        // Read with key "devide_code"; if it is absent the field becomes null, and both getData
        // and submitAiSet then return without a request.
        device_code = getIntent().getStringExtra("devide_code");
        map = new HashMap<>();

        adapter = new AiListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        loudspeakerRe.setLayoutManager(linearLayoutManager);
        loudspeakerRe.setAdapter(adapter);

        view_defult = getLayoutInflater().inflate(R.layout.lay_dialog_ai, null, false);
        popwindow_defult = new PopupWindow(view_defult, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        view_repeat = getLayoutInflater().inflate(R.layout.lay_dialog_ai, null, false);
        popwindow_repeat = new PopupWindow(view_repeat, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The label arrays must exist before setPop hands them to getDataFromDialog.
        setDataToDialog();
        setPop();

        getData();
    }

    /**
     * 完成在adapter中接受网络数据显示
     */
    private void getData() {
        if (StringUtils.isEmpty(device_code)) {
            return;
        }

        SpeakerBiz.getAiList(AppUtils.getUserToken(this), device_code, new MyNetBack() {
            @Override
            public boolean onFail(int code, String reason) {
                httpShowToast(code, reason);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                // The cast matches the type SpeakerBiz.getAiList parses the reply into; items are
                // appended to the adapter's data, and a null or empty list leaves it unchanged.
                List<AiListBean> list = (List<AiListBean>) object;
                if (list != null && list.size() > 0) {
                    adapter.getData().addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * listener:
     * 默认重量和间隔的 点击确定后的监听
     */
    public interface WheelSelListener {
        void onSelItem(int item);
    }

    /**
     * defult holds ten weight labels for 1 to 10; repeat holds eleven entries, where index 0 is
     * the no-reminder label and index i is i minutes.
     */
    private String[] defult, repeat;//默认重量和间隔

    /**
     * 设置滚轮数据
     */
    private void setDataToDialog() {
        List<String> listDefult = new ArrayList<>();
        List<String> listRepeat = new ArrayList<>();

        // i runs from 1 to 10, so each index equals the weight minus one, e.g. index 2 is "3" plus
        // the weight unit.
        for (int i = 1; i < 11; i++) {
            listDefult.add(i + LangComm.getString("weight"));
        }
        defult = new String[listDefult.size()];
        listDefult.toArray(defult);

        for (int i = 0; i < 11; i++) {
            if (i == 0) {
                listRepeat.add(LangComm.getString("feed_sound_no"));
            } else {
                listRepeat.add(i + LangComm.getString("minute_unit"));
            }
        }
        repeat = new String[listRepeat.size()];
        listRepeat.toArray(repeat);
    }

    /**
     * listener在这里绑定监听
     */
    private void setPop() {
        ((TextView) view_defult.findViewById(R.id.dialog_tv)).setText(LangComm.getString("ai_setting_defult_feed"));
        ((TextView) view_repeat.findViewById(R.id.dialog_tv)).setText(LangComm.getString("ai_setting_repeat_time"));
        getDataFromDialog(view_defult, defult, 0, popwindow_defult, listener_defult);
        getDataFromDialog(view_repeat, repeat, 0, popwindow_repeat, listener_repeat);
    }

    /**
     * 重复提醒listener
     * 向map中添加string数据
     */
    WheelSelListener listener_repeat = new WheelSelListener() {
        @Override
        public void onSelItem(int item) {
            if (StringUtils.isEmpty(type)) {
                return;
            }
            // map is cleared first, so keys from earlier submits, such as status or feedWeight,
            // are not sent again with this one.
            map.clear();
            map.put(speakerType, type);
            // The wheel index is minutes and the server field is seconds: index 3 sends "180", and
            // index 0 (no reminder) sends "0".
            map.put(feedInterval, item * 60 + "");
            number_repeat = repeat[item];
            submitAiSet(2);
        }
    };


    /**
     * 默认注料listener
     * 向map中添加string数据
     */
    WheelSelListener listener_defult = new WheelSelListener() {
        @Override
        public void onSelItem(int item) {
            if (StringUtils.isEmpty(type)) {
                return;
            }
            map.clear();
            map.put(speakerType, type);
            // The index is zero-based and the weight one-based: index 2, labelled "3" plus the
            // weight unit, sends feedWeight "3".
            map.put(feedWeight, (item + 1) + "");
            number_defult = defult[item];
            submitAiSet(1);
        }
    };

    private void setView() {
        title.setTitle(LangComm.getString("ai_loudspeaker_setting"));
    }

    private void setClick() {
        title.setTitleClickListener(new TitlteLayout.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        adapter.setClick(new AiListAdapter.Click() {
            @Override
            public void show() {

            }

            @Override
            public void showDefultPop(AiListBean aiListBean, TextView textView) {
                // These fields must be set before the popup shows, because the wheel listeners and
                // submitAiSet read them when the user confirms.
                type = aiListBean.getSpeakerType();//音箱的类型名
                tv_defult = textView;
                LoudspeakerBoxListActivity.this.aiListBean = aiListBean;
                setPopData(aiListBean, 1);
            }

            @Override
            public void showRepeatPop(AiListBean aiListBean, TextView textView) {
                tv_repeat = textView;
                LoudspeakerBoxListActivity.this.aiListBean = aiListBean;
                type = aiListBean.getSpeakerType();
                setPopData(aiListBean, 0);
            }

            @Override
            public void toAiguide(AiListBean aiListBean) {
                // An empty speaker type falls back to "alexa" for both the page title and the
                // assistant query value.
                if (!StringUtils.isEmpty(aiListBean.getSpeakerType())) {
                    toAiPage(aiListBean.getSpeakerName(), aiListBean.getSpeakerType());
                } else {
                    toAiPage("alexa", "alexa");
                }
            }

            @Override
            public void toggleChange(String speakerTypeParam, boolean isOpen) {
                if (StringUtils.isEmpty(speakerTypeParam)) {
                    return;
                }
                // Cleared as in the wheel listeners, so this request carries only speakerType,
                // status and the device code.
                map.clear();
                map.put(speakerType, speakerTypeParam);
                if (isOpen) {
                    map.put(status, "on");
                } else {
                    map.put(status, "off");
                }
                submitAiSet(0);
            }
        });
    }


    /**
     * 根据type 设置滚轮数据然后显示弹窗
     *
     * @param aiListBean
     * @param type
     */
    private void setPopData(AiListBean aiListBean, int type) {
        // Mode 0 opens the interval wheel and 1 the weight wheel; any other value does nothing.
        // Here type is the int parameter, which hides the speaker-type field.
        if (type == 0) {
            setRepeatData(aiListBean);
            showPop(popwindow_repeat, view_repeat);
        }
        if (type == 1) {
            setDefultData(aiListBean);
            showPop(popwindow_defult, view_defult);
        }
    }

    /**
     * 设置默认注料重量数据
     *
     * @param aiListBean
     */
    private void setDefultData(AiListBean aiListBean) {
        WheelPicker wheelPicker = view_defult.findViewById(R.id.dialog_wheel);
        // Builds the label the same way setDataToDialog does, e.g. feedWeight 4 matches defult[3];
        // a weight outside 1 to 10 matches no label, and the wheel keeps its last position.
        String value = aiListBean.getFeedWeight() + LangComm.getString("weight");

        for (int i = 0; i < defult.length; i++) {
            if (defult[i].equals(value)) {
                wheelPicker.setSelectedItemPosition(i);
            }
        }
    }

    /**
     * 设置间隔
     *
     * @param aiListBean
     */
    private void setRepeatData(AiListBean aiListBean) {
        WheelPicker wheelPicker = view_repeat.findViewById(R.id.dialog_wheel);
        // Turns seconds back into minutes for matching: 300 becomes "5", found in repeat[5], and 0
        // maps to the no-reminder label at index 0; with no match the wheel stays where it was.
        String string = aiListBean.getFeedInterval() == 0 ? LangComm.getString("feed_sound_no") : aiListBean.getFeedInterval() / 60 + "";
        for (int i = 0; i < repeat.length; i++) {
            if (repeat[i].contains(string)) {
                wheelPicker.setSelectedItemPosition(i);
                // 取第一个匹配项，避免 "1" 也匹配到 "10"
                break;
            }
        }
    }

    /**
     * @param type 0开关  1默认注料   2重复铃声
     */

    public void submitAiSet(int type) {
        if (StringUtils.isEmpty(device_code)) {
            return;
        }
        // Callers must fill map before calling; the device code is added on top of their keys.
        map.put(deviceCode, device_code);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        SpeakerBiz.setAi(AppUtils.getUserToken(this), map, new MyNetBack() {
            @Override
            public boolean onFail(int code, String reason) {
                mProgressDialog.dismiss(LoudspeakerBoxListActivity.this);
                httpShowToast(code, reason);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(LoudspeakerBoxListActivity.this);
                // The row update runs 500 ms later on the main thread; the progress dialog is
                // dismissed both now and when the delay ends.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(LoudspeakerBoxListActivity.this);
                        if (type == 1) {

                            // The weight unit is stripped from the stored label before parsing,
                            // e.g. "3" plus the unit stores feedWeight 3.
                            if (tv_defult != null && !StringUtils.isEmpty(number_defult) && !number_defult.equals("0")) {
                                tv_defult.setText(number_defult);
                                aiListBean.setFeedWeight(Integer.parseInt(number_defult.replace(LangComm.getString("weight"), "")));
                            }
                            popwindow_defult.dismiss();
                        } else if (type == 2) {
                            if (tv_repeat != null && !StringUtils.isEmpty(number_repeat) && !number_repeat.equals("0")) {
                                tv_repeat.setText(number_repeat);
                                String feed = number_repeat;
                                // The no-reminder label stores 0; otherwise "5" plus the minute
                                // unit stores 300 seconds, and the wheel is moved to match the new
                                // value.
                                if (feed.contains(LangComm.getString("feed_sound_no"))) {
                                    aiListBean.setFeedInterval(0);
                                } else {
                                    feed = feed.replace(LangComm.getString("minute_unit"), "");
                                    aiListBean.setFeedInterval(Integer.parseInt(feed) * 60);
                                    setRepeatData(aiListBean);
                                }
                            }
                            popwindow_repeat.dismiss();
                        }

                    }
                }, 500);
            }

        });
    }


    /**
     * 进入AI助手说明网页
     *
     * @param name
     */
    public void toAiPage(String name, String type) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("showTitleByNet", true);
        // For type "alexa" this gives H5_SERVER followed by
        // /selnerel/html/assistant.html?assistant=alexa&lang= and the current app language.
        String h5 = String.format(Constant.H5_SERVER + "/selnerel/html/assistant.html?assistant=%s&lang=%s", type, AppUtils.getAppCurLang(mContext));
        intent.putExtra("html", h5);
        startActivity(intent);
    }


    /**
     * 弹起滚轮
     * @param popupWindow
     * @param view
     */
    private void showPop(final PopupWindow popupWindow, View view) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored at the bottom of the loudspeaker_linear view, at the full-window size set in
        // initVariable.
        popupWindow.showAtLocation((View) findViewById(R.id.loudspeaker_linear), Gravity.BOTTOM, 0, 0);
        // Any touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed. The listener is replaced on each show.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 初始化滚轮
     * @param view
     * @param data
     * @param defaultPosition
     * @param mPop
     * @param listener
     */
    private void getDataFromDialog(View view, String[] data, int defaultPosition, final PopupWindow mPop, WheelSelListener listener) {
        if (view != null) {
            final WheelPicker mWalkTimeWheel = view.findViewById(R.id.dialog_wheel);
            final List<String> mWalkTimeData = new ArrayList<>();
            mWalkTimeData.addAll(Arrays.asList(data));
            AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
            mWalkTimeWheel.setData(mWalkTimeData);
            // Selection changes are only logged; the chosen position is read when confirm is
            // tapped.
            mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    String timeStr = (String) data;
                    AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
                }
            });
            mWalkTimeWheel.setCyclic(false);//是否进行循环滚动
            mWalkTimeWheel.setVisibleItemCount(5);
            // A default position past the end falls back to the first item; setPop passes 0 for
            // both wheels.
            if (defaultPosition >= data.length) {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(0, true);
            } else {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(defaultPosition, true);
            }
            TextView finish = view.findViewById(R.id.tvFinish);
            finish.setText(LangComm.getString("confirm"));
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes first, then the listener gets the wheel's position at the
                    // moment of the tap.
                    mPop.dismiss();
                    listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                }
            });
            TextView cancel = view.findViewById(R.id.tvCancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(LangComm.getString("cancel"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel discards the wheel choice; map, labels and the row stay unchanged.
                    mPop.dismiss();
                }
            });
        }
    }
}
