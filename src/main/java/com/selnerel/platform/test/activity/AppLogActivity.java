/*
 * Shows log lines read through LogToFileUtils.readFromFile, filtered by a keyword typed in
 * etScreen and a tag chosen in the spinner, and scrolls the text to the bottom. Every refresh is a
 * message with what 1 handled by mHandler on the main looper; one such message is queued 500 ms
 * after creation and another on each tap of the search button. The keyword and tag label live in
 * static fields, so reopening the screen restores them. A shake flips between a highlight colour
 * scheme and the normal day or night scheme after a 2 s delay, and onResume repaints from the same
 * changeBg flag.
 */
package com.selnerel.platform.test.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.test.ShakeListener;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;

public class AppLogActivity extends BaseFatherActivity {
    private ScrollView scrollView;
    private Spinner spinner;
    /**
     * The initial value is not one of the dataList labels, so on a first open the restore loop
     * finds no match and the Spinner keeps its first item.
     */
    private static String sSpinnerStr="其它";
    private static String sScreenStr="";
    /**
     * Parallel arrays: the label at index i selects the tag at valueList[i], so "网络" maps to
     * "log_net" and index 0 maps to an empty string.
     */
    private final String[] dataList = {"全部", "网络", "异常", "我的"};
    private final String[] valueList = { "","log_net","log_crash","log_other"};
    private ArrayAdapter<String> arr_adapter;
    private EditText etScreen;
    private TextView content;
    private ShakeListener shakeListener;
    private LinearLayout ll_contentView;
    private boolean changeBg = true;
    /**
     * Static, so the last rendered text outlives this activity instance; SearchLog clears and
     * rebuilds it on each refresh.
     */
    public static StringBuilder logSb=new StringBuilder();
    /**
     * Exposes mHandler as this activity's handler, so code holding it as the base type can post
     * messages 1 and 2 to it.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 2 shows msg.obj as a centred toast; what 1 reruns SearchLog with the current
            // filters.
            switch (msg.what) {

                case 2:
                    ToastView.centerShow(AppLogActivity.this, String.valueOf(msg.obj));

                    break;
                case 1:
                    //刷新日志

                    SearchLog();

                    break;


            }
        }

    };
    private void initSpinner() {
        spinner = (Spinner) findViewById(R.id.log_tag);
        // 将可选内容与ArrayAdapter连接起来
        arr_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dataList);

        // 设置下拉列表的风格
        arr_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将ArrayAdapter加入Spinner中
        spinner.setAdapter(arr_adapter);

        // 恢复上次选中的标签
        for (int i = 0; i < dataList.length; i++) {
            // Matching is by label text, not by index.
            if (sSpinnerStr.equals(dataList[i])) {
                spinner.setSelection(i);
                break;
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_log);
        ll_contentView = (LinearLayout) findViewById(R.id.ll_contentView);
        content = (TextView) findViewById(R.id.content);
        etScreen = (EditText) findViewById(R.id.screen);
        scrollView = (ScrollView) findViewById(R.id.scrollcontent);
        initSpinner();
        Button btNext = (Button) findViewById(R.id.search);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button asks for a refresh through the same message the delayed first
                // load uses.
                AppUtils.sendMessage(1, null, mHandler);

            }
        });
        // Restores the keyword saved by the last SearchLog.
        etScreen.setText(sScreenStr);




        // The first load is posted 500 ms later instead of running inline; runnable only sends
        // message 1.
        handler.postDelayed(runnable, 500);


        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                //摇动后先停止监听，不然会一直去刷新log
                shakeListener.stop();
                // A local alias of the field handler that shadows the field mHandler and only
                // carries the delayed colour switch.
                Handler mHandler = handler;
                //延迟2秒后切换背景颜色
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // true switches to the highlight colours and stores false; false restores
                        // the normal colours, picking the night or day variants from the dark-mode
                        // status.
                        if(changeBg) {
                        changeBg = false;

                            ll_contentView.setBackgroundResource(R.color.pw_text_timepicker_color);
                            content.setTextColor(mContext.getResources().getColor(R.color.red));

                    }else {
                            changeBg = true;
                            //页面恢复
                            int bgColor = AppUtils.getDarkModeStatus(mContext)
                                    ? R.color.pw_liveview_gray_bg_night : R.color.pw_liveview_gray_bg;
                            int textColor = AppUtils.getDarkModeStatus(mContext)
                                    ? R.color.common_text_color_night : R.color.common_text_color;
                            ll_contentView.setBackgroundResource(bgColor);
                            content.setTextColor(mContext.getResources().getColor(textColor));
                        }
                        // Listening resumes only after the colour switch, so at most one switch
                        // happens per delay.
                        shakeListener.stopMusic();
                        shakeListener.start();

                    }
                    }, 2000);


            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from changeBg on every resume: false gives the highlight colours, true the
        // normal ones.
        if(!changeBg){
            ll_contentView.setBackgroundResource(R.color.pw_text_timepicker_color);
            content.setTextColor(mContext.getResources().getColor(R.color.red));

        }else{
            int bgColor = AppUtils.getDarkModeStatus(mContext)
                    ? R.color.pw_liveview_gray_bg_night
                    : R.color.pw_liveview_gray_bg;
            int textColor = AppUtils.getDarkModeStatus(mContext)
                    ? R.color.common_text_color_night : R.color.common_text_color;
            ll_contentView.setBackgroundResource(bgColor);

            content.setTextColor(mContext.getResources().getColor(textColor));
        }
    }

    /**
     * Separate from mHandler and used only for posted runnables: the delayed first load and the
     * delayed colour switch.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {

        public void run() {
            AppUtils.sendMessage(1, null, mHandler);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending first load or colour switch so neither touches the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (shakeListener != null)
            shakeListener.stop();

    }


    /**
     * Builds the filter list in order: keyword first when non-empty, then the tag for the selected
     * label; e.g. keyword "timeout" with "网络" gives ["timeout", "log_net"].
     */
    private void SearchLog() {
        ArrayList<String> filter=new ArrayList();
        String edSceen=etScreen.getText().toString();
        // Saved before the emptiness check, so clearing the field is remembered as well.
        sScreenStr=edSceen;
        //关键字过滤
        if(!AppUtils.IsNullString(edSceen))
        {
            filter.add(edSceen);
        }
        //标签过滤
        sSpinnerStr = (String) spinner.getSelectedItem();
        for (int i = 0; i < dataList.length; i++) {
            if (sSpinnerStr.equals(dataList[i])) {


                filter.add(valueList[i]);
                break;
            }

        }
        ArrayList<String> logList=LogToFileUtils.readFromFile(filter,1000);

        // Clears the shared builder so each refresh shows only the latest read.
        logSb.setLength(0);
        for (int i = 0; i < logList.size(); i++) {
            String value=logList.get(i);
            logSb.append(value);
            logSb.append("\n");
        }
        content.setText(logSb);

        // Posted so that the scroll runs after the TextView has been measured with the new text;
        // scrolling immediately could use the old content height.
        scrollView.post(new Runnable(){
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }


}
