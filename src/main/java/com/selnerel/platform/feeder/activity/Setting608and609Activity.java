/*
 * Shows a wheel picker for a daily limit, with a feed_sound_no entry followed by 17 amounts from
 * 20 to 100 in steps of 5, plus localized title and hint texts. onCreate binds the views, then
 * initVariable fills datas, then setView hands that list to the wheel and sets the texts. The left
 * title action finishes the screen, and a selection is only logged.
 */
package com.selnerel.platform.feeder.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.TitlteLayout;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;

public class Setting608and609Activity extends BaseFatherActivity {
    @BindView(R.id.title)
    TitlteLayout title;
    @BindView(R.id.iv_daily_restrictions_title)
    TextView ivDailyRestrictionsTitle;
    @BindView(R.id.iv_daily_restrictions_content)
    TextView ivDailyRestrictionsContent;
    @BindView(R.id.wheel_daily_number)
    WheelPicker wheelDailyNumber;


    private List<String> datas;
    /**
     * Holds the amount of the latest loop step in initVariable, ending at 100.
     */
    private int base_number=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_608_609_setting);
        ButterKnife.bind(this);
        // Must run before setView, which reads datas; datas is null until this call.
        initVariable();
        setView();
        setClick();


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
    }

    private void setView() {
        String[] array = new String[datas.size()];
        datas.toArray(array);
        AppUtils.dealWithWheelShow(this,wheelDailyNumber);
        wheelDailyNumber.setData(datas);
        wheelDailyNumber.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
               // Every entry in datas is a String, so the cast holds for any selection.
               String time=(String) data;
                AppLog.Loge("================"+data+"---timeStr:"+time+"---position:"+position);
            }
        });
        wheelDailyNumber.setCyclic(false);
        wheelDailyNumber.setVisibleItemCount(7);
        wheelDailyNumber.setIsValidate(true);

        //默认选中值
        wheelDailyNumber.setSelectedItemPosition(0, true);
        title.setRightText(LangComm.getString("save")).showRight().setTitle(LangComm.getString("daily_restrictions"));//每日限制
        ivDailyRestrictionsTitle.setText(LangComm.getString("choose_daily_restrictions"));//选择每日限制
        ivDailyRestrictionsContent.setText(LangComm.getString("daily_restrictaion_hint"));//每日限制提示

    }

    private void initVariable() {

        datas = new ArrayList<>();
        datas.add(LangComm.getString("feed_sound_no"));
        // i = 0 gives 20 and i = 16 gives 20 + 5 × 16 = 100, so datas ends with 18 entries.
        for(int i=0;i<17;i++){
            base_number=20+5*i;
            // Each label is the number followed by the text LangComm returns for the key "
            // weight".
            datas.add(base_number+LangComm.getString(" weight"));
        }

    }
}
