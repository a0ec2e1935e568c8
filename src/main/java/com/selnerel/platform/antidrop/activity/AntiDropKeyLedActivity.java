/*
 * Lets the user view, edit and save an anti-drop device's key-light colors for five lighting
 * modes. Creation binds the views, groups the seven-slot swatches into index-aligned lists and
 * fetches the device detail. mHandler moves that detail to the main thread, draws it into the
 * swatches and, when the Bluetooth state is 3, sends it to the device as a key-LED order. Tapping
 * a swatch sets selectMode and selectIndex and opens an overlay picker seeded from the main
 * swatches; picker changes touch only the overlay until confirm copies them back. Save encodes
 * every swatch as a nine-digit string, uploads them and reloads the detail.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.KeyLedModel;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The MRoundImageView swatches hold the working colors: confirm writes into them and save reads
 * from them, so what is on screen is what gets uploaded.
 */
public class AntiDropKeyLedActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;
    //颜色选择弹出层
    private View view_showColorPick;
    private TextView tv_signalLight;
    private View view_SingleLight;
    private MRoundImageView ivSingleLight;
    private TextView tv_signalFlash;
    private View view_SingleFlash;
    private MRoundImageView ivSingleFlash;
    private TextView tv_signalFlow;
    private View view_SingleFlow;
    private MRoundImageView ivSingleFlow;
    private TextView tv_multFlash;
    private View view_MoreFlashColor0;
    private View view_MoreFlashColor1;
    private View view_MoreFlashColor2;
    private View view_MoreFlashColor3;
    private View view_MoreFlashColor4;
    private View view_MoreFlashColor5;
    private View view_MoreFlashColor6;
    private MRoundImageView ivMoreFlashColor0;
    private MRoundImageView ivMoreFlashColor1;
    private MRoundImageView ivMoreFlashColor2;
    private MRoundImageView ivMoreFlashColor3;
    private MRoundImageView ivMoreFlashColor4;
    private MRoundImageView ivMoreFlashColor5;
    private MRoundImageView ivMoreFlashColor6;
    private TextView tv_multFlow;
    private View view_MoreFlowColor0;
    private View view_MoreFlowColor1;
    private View view_MoreFlowColor2;
    private View view_MoreFlowColor3;
    private View view_MoreFlowColor4;
    private View view_MoreFlowColor5;
    private View view_MoreFlowColor6;
    private MRoundImageView ivMoreFlowColor0;
    private MRoundImageView ivMoreFlowColor1;
    private MRoundImageView ivMoreFlowColor2;
    private MRoundImageView ivMoreFlowColor3;
    private MRoundImageView ivMoreFlowColor4;
    private MRoundImageView ivMoreFlowColor5;
    private MRoundImageView ivMoreFlowColor6;
    private TextView tv_antiKeyLedDes;
    //颜色选择内容布局
    private View view_colorPickContent;
    private TextView tv_selectMode;
    private TextView tv_selectCancle;
    private ColorBarView ble_colorPicker;
    private Button btn_sure;
    /**
     * Picker-overlay preview for the three single-color modes; setColorToIv gives its background
     * the highlighted drawable as soon as the color bar reports a change.
     */
    private View view_Single;
    private MRoundImageView ivSingle;
    /**
     * Picker-overlay slot backgrounds, one per multi-color entry; showColorPickView, setColorToIv
     * and the slot listener give the highlighted drawable only to the slot at the chosen index.
     */
    private View view_MoreColor0;
    private View view_MoreColor1;
    private View view_MoreColor2;
    private View view_MoreColor3;
    private View view_MoreColor4;
    private View view_MoreColor5;
    private View view_MoreColor6;
    private MRoundImageView ivMoreColor0;
    private MRoundImageView ivMoreColor1;
    private MRoundImageView ivMoreColor2;
    private MRoundImageView ivMoreColor3;
    private MRoundImageView ivMoreColor4;
    private MRoundImageView ivMoreColor5;
    private MRoundImageView ivMoreColor6;
    /**
     * Markers for the seven picker slots; the chosen slot's marker is VISIBLE and the others
     * INVISIBLE, so the row keeps its layout while the marker moves.
     */
    private View indicatiorMoreColor0;
    private View indicatiorMoreColor1;
    private View indicatiorMoreColor2;
    private View indicatiorMoreColor3;
    private View indicatiorMoreColor4;
    private View indicatiorMoreColor5;
    private View indicatiorMoreColor6;
    /**
     * Containers switched by mode: modes 1 to 3 show linear_single and hide linear_multi, and
     * modes 4 and 5 do the reverse.
     */
    private View linear_single;
    private View linear_multi;
    //外部传入参数
    private String mDevCode;
    /**
     * Detail delivered through mHandler; it is replaced on every successful fetch, including the
     * reload after a save.
     */
    private AntiDropDetailDto mAntiDropDetail;

    //选择模式 1、单色常亮 2、单色闪烁 3、单色呼吸 4、多色闪烁 5、多色呼吸
    private int selectMode = 0;
    //下标（多色选择的时候）
    private int selectIndex = 0;

    /**
     * Order matters: views must be bound before initlang and initListener use them, and
     * initViewData must build the swatch lists before getAntiDropDetails can deliver a detail that
     * updateMianUi writes into those lists.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_antidrop_keyled);
        setCanSwipeFinish(false);
        // mDevCode stays null when the extra is absent, and that value is still passed to the
        // detail request and to the save request.
        if (getIntent() != null) {
            mDevCode = getIntent().getStringExtra("mDevCode");
        }
        initView();
        initPickerView();
        initlang();
        initListener();
        initViewData();
        getAntiDropDetails(mDevCode);
    }


    private void initView() {
        btn_back = (ImageButton) this.getView(R.id.btn_back);
        tv_title = (TextView) this.getView(R.id.tv_title);
        tv_next = (TextView) this.getView(R.id.tv_next);
        // The header's right-hand text view serves as the save action; initlang sets its label and
        // initListener binds saveClickListener to it.
        tv_next.setVisibility(View.VISIBLE);
        // The back button and the hardware back key both end in finishAct, so they share its
        // result code and exit animation.
        btn_back.setOnClickListener(backClickListener);


        tv_signalLight = (TextView) this.getView(R.id.tv_signalLight);
        view_SingleLight = this.getView(R.id.view_SingleLight);
        ivSingleLight = (MRoundImageView) getView(R.id.ivSingleLight);

        tv_signalFlash = (TextView) this.getView(R.id.tv_signalFlash);
        view_SingleFlash = this.getView(R.id.view_SingleFlash);
        ivSingleFlash = (MRoundImageView) getView(R.id.ivSingleFlash);

        tv_signalFlow = (TextView) this.getView(R.id.tv_signalFlow);
        view_SingleFlow = this.getView(R.id.view_SingleFlow);
        ivSingleFlow = (MRoundImageView) getView(R.id.ivSingleFlow);

        tv_multFlash = (TextView) this.getView(R.id.tv_multFlash);
        view_MoreFlashColor0 = this.getView(R.id.view_MoreFlashColor0);
        view_MoreFlashColor1 = this.getView(R.id.view_MoreFlashColor1);
        view_MoreFlashColor2 = this.getView(R.id.view_MoreFlashColor2);
        view_MoreFlashColor3 = this.getView(R.id.view_MoreFlashColor3);
        view_MoreFlashColor4 = this.getView(R.id.view_MoreFlashColor4);
        view_MoreFlashColor5 = this.getView(R.id.view_MoreFlashColor5);
        view_MoreFlashColor6 = this.getView(R.id.view_MoreFlashColor6);
        ivMoreFlashColor0 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor0);
        ivMoreFlashColor1 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor1);
        ivMoreFlashColor2 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor2);
        ivMoreFlashColor3 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor3);
        ivMoreFlashColor4 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor4);
        ivMoreFlashColor5 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor5);
        ivMoreFlashColor6 = (MRoundImageView) this.getView(R.id.ivMoreFlashColor6);

        tv_multFlow = (TextView) this.getView(R.id.tv_multFlow);
        view_MoreFlowColor0 = this.getView(R.id.view_MoreFlowColor0);
        view_MoreFlowColor1 = this.getView(R.id.view_MoreFlowColor1);
        view_MoreFlowColor2 = this.getView(R.id.view_MoreFlowColor2);
        view_MoreFlowColor3 = this.getView(R.id.view_MoreFlowColor3);
        view_MoreFlowColor4 = this.getView(R.id.view_MoreFlowColor4);
        view_MoreFlowColor5 = this.getView(R.id.view_MoreFlowColor5);
        view_MoreFlowColor6 = this.getView(R.id.view_MoreFlowColor6);
        ivMoreFlowColor0 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor0);
        ivMoreFlowColor1 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor1);
        ivMoreFlowColor2 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor2);
        ivMoreFlowColor3 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor3);
        ivMoreFlowColor4 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor4);
        ivMoreFlowColor5 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor5);
        ivMoreFlowColor6 = (MRoundImageView) this.getView(R.id.ivMoreFlowColor6);
        tv_antiKeyLedDes = (TextView) this.getView(R.id.tv_antiKeyLedDes);
    }

    /**
     * Binds the color-picker overlay, which starts GONE and is opened by showColorPickView.
     */
    private void initPickerView() {
        view_showColorPick = this.getView(R.id.view_showColorPick);
        view_colorPickContent = this.getView(R.id.view_colorPickContent);
        tv_selectMode = (TextView) this.getView(R.id.tv_selectMode);
        tv_selectCancle = (TextView) this.getView(R.id.tv_selectCancle);
        ble_colorPicker = (ColorBarView) this.getView(R.id.ble_colorPicker);
        btn_sure = (Button) this.getView(R.id.btn_sure);

        tv_selectCancle.setText(LangComm.getString("cancel"));
        btn_sure.setText(LangComm.getString("confirm"));

        linear_single = this.getView(R.id.linear_single);
        view_Single = this.getView(R.id.view_Single);
        ivSingle = (MRoundImageView) this.getView(R.id.ivSingle);

        linear_multi = this.getView(R.id.linear_multi);
        indicatiorMoreColor0 = this.getView(R.id.indicatiorMoreColor0);
        indicatiorMoreColor1 = this.getView(R.id.indicatiorMoreColor1);
        indicatiorMoreColor2 = this.getView(R.id.indicatiorMoreColor2);
        indicatiorMoreColor3 = this.getView(R.id.indicatiorMoreColor3);
        indicatiorMoreColor4 = this.getView(R.id.indicatiorMoreColor4);
        indicatiorMoreColor5 = this.getView(R.id.indicatiorMoreColor5);
        indicatiorMoreColor6 = this.getView(R.id.indicatiorMoreColor6);
        view_MoreColor0 = this.getView(R.id.view_MoreColor0);
        view_MoreColor1 = this.getView(R.id.view_MoreColor1);
        view_MoreColor2 = this.getView(R.id.view_MoreColor2);
        view_MoreColor3 = this.getView(R.id.view_MoreColor3);
        view_MoreColor4 = this.getView(R.id.view_MoreColor4);
        view_MoreColor5 = this.getView(R.id.view_MoreColor5);
        view_MoreColor6 = this.getView(R.id.view_MoreColor6);
        ivMoreColor0 = (MRoundImageView) this.getView(R.id.ivMoreColor0);
        ivMoreColor1 = (MRoundImageView) this.getView(R.id.ivMoreColor1);
        ivMoreColor2 = (MRoundImageView) this.getView(R.id.ivMoreColor2);
        ivMoreColor3 = (MRoundImageView) this.getView(R.id.ivMoreColor3);
        ivMoreColor4 = (MRoundImageView) this.getView(R.id.ivMoreColor4);
        ivMoreColor5 = (MRoundImageView) this.getView(R.id.ivMoreColor5);
        ivMoreColor6 = (MRoundImageView) this.getView(R.id.ivMoreColor6);

        view_showColorPick.setVisibility(View.GONE);

        // The empty listener makes the full-screen overlay consume taps, so the swatches behind it
        // cannot be clicked while the picker is open.
        view_showColorPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点背景不执行任何操作，仅拦截点击
            }

        });

        // Cancel closes without copying anything back; the previews it leaves behind are
        // overwritten from the main swatches the next time showColorPickView opens.
        tv_selectCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content slides up over 300 ms, and the overlay is set GONE only after the
                // same 300 ms so the animation is not cut short.
                AnimationUtils.showAndHiddenAnimation(view_colorPickContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_showColorPick.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        btn_sure.setOnClickListener(suerColorClickListener);
    }

    /**
     * Labels come from LangComm keys; the five mode labels set here are reused as picker titles in
     * showColorPickView.
     */
    private void initlang() {
        tv_title.setText(LangComm.getString("antiDrop_KeyLightControl"));
        tv_next.setText(LangComm.getString("save"));

        tv_signalLight.setText(LangComm.getString("antiDropSingleLight"));
        tv_signalFlash.setText(LangComm.getString("antiDropSingleFlash"));
        tv_signalFlow.setText(LangComm.getString("antiDropSingleFlow"));
        tv_multFlash.setText(LangComm.getString("antiDropMultFlash"));
        tv_multFlow.setText(LangComm.getString("antiDropMultFlow"));
        tv_antiKeyLedDes.setText(LangComm.getString("antiDrop_KeyLightControlDec"));
    }

    /**
     * All seven flash slots share one listener, and so do the flow slots and the picker slots;
     * each listener tells its slots apart by view id.
     */
    private void initListener() {
        tv_next.setOnClickListener(saveClickListener);

        view_SingleLight.setOnClickListener(singleLightClickListener);
        view_SingleFlash.setOnClickListener(singleFlashClickListener);
        view_SingleFlow.setOnClickListener(singleFlowClickListener);

        view_MoreFlashColor0.setOnClickListener(multFlashClickListener);
        view_MoreFlashColor1.setOnClickListener(multFlashClickListener);
        view_MoreFlashColor2.setOnClickListener(multFlashClickListener);
        view_MoreFlashColor3.setOnClickListener(multFlashClickListener);
        view_MoreFlashColor4.setOnClickListener(multFlashClickListener);
        view_MoreFlashColor5.setOnClickListener(multFlashClickListener);
        view_MoreFlashColor6.setOnClickListener(multFlashClickListener);

        view_MoreFlowColor0.setOnClickListener(multFlowClickListener);
        view_MoreFlowColor1.setOnClickListener(multFlowClickListener);
        view_MoreFlowColor2.setOnClickListener(multFlowClickListener);
        view_MoreFlowColor3.setOnClickListener(multFlowClickListener);
        view_MoreFlowColor4.setOnClickListener(multFlowClickListener);
        view_MoreFlowColor5.setOnClickListener(multFlowClickListener);
        view_MoreFlowColor6.setOnClickListener(multFlowClickListener);

        ivMoreColor0.setOnClickListener(moreSelectColorClickListener);
        ivMoreColor1.setOnClickListener(moreSelectColorClickListener);
        ivMoreColor2.setOnClickListener(moreSelectColorClickListener);
        ivMoreColor3.setOnClickListener(moreSelectColorClickListener);
        ivMoreColor4.setOnClickListener(moreSelectColorClickListener);
        ivMoreColor5.setOnClickListener(moreSelectColorClickListener);
        ivMoreColor6.setOnClickListener(moreSelectColorClickListener);
    }

    /**
     * Parallel lists indexed 0 to 6: for a given i the image and background entries belong to the
     * same slot, and the flash, flow and picker rows line up slot by slot so colors can be copied
     * across by index.
     */
    private List<MRoundImageView> imageViewMultFlashs;
    private List<View> imageViewMultFlashBgs;
    private List<MRoundImageView> imageViewMultFlows;
    private List<View> imageViewMultFlowBgs;
    private List<MRoundImageView> imageViewSelects;
    private List<View> imageViewSelectBgs;

    private List<View> indicatiorSelectViews;

    private void initViewData() {

        // The capacity argument of 6 is only an initial size hint for ArrayList; each list
        // receives seven views.
        imageViewMultFlashs = new ArrayList<>(6);
        imageViewMultFlashs.add(ivMoreFlashColor0);
        imageViewMultFlashs.add(ivMoreFlashColor1);
        imageViewMultFlashs.add(ivMoreFlashColor2);
        imageViewMultFlashs.add(ivMoreFlashColor3);
        imageViewMultFlashs.add(ivMoreFlashColor4);
        imageViewMultFlashs.add(ivMoreFlashColor5);
        imageViewMultFlashs.add(ivMoreFlashColor6);

        imageViewMultFlashBgs = new ArrayList<>(6);
        imageViewMultFlashBgs.add(view_MoreFlashColor0);
        imageViewMultFlashBgs.add(view_MoreFlashColor1);
        imageViewMultFlashBgs.add(view_MoreFlashColor2);
        imageViewMultFlashBgs.add(view_MoreFlashColor3);
        imageViewMultFlashBgs.add(view_MoreFlashColor4);
        imageViewMultFlashBgs.add(view_MoreFlashColor5);
        imageViewMultFlashBgs.add(view_MoreFlashColor6);


        imageViewMultFlows = new ArrayList<>(6);
        imageViewMultFlows.add(ivMoreFlowColor0);
        imageViewMultFlows.add(ivMoreFlowColor1);
        imageViewMultFlows.add(ivMoreFlowColor2);
        imageViewMultFlows.add(ivMoreFlowColor3);
        imageViewMultFlows.add(ivMoreFlowColor4);
        imageViewMultFlows.add(ivMoreFlowColor5);
        imageViewMultFlows.add(ivMoreFlowColor6);

        imageViewMultFlowBgs = new ArrayList<>(6);
        imageViewMultFlowBgs.add(view_MoreFlowColor0);
        imageViewMultFlowBgs.add(view_MoreFlowColor1);
        imageViewMultFlowBgs.add(view_MoreFlowColor2);
        imageViewMultFlowBgs.add(view_MoreFlowColor3);
        imageViewMultFlowBgs.add(view_MoreFlowColor4);
        imageViewMultFlowBgs.add(view_MoreFlowColor5);
        imageViewMultFlowBgs.add(view_MoreFlowColor6);


        imageViewSelects = new ArrayList<>(6);
        imageViewSelects.add(ivMoreColor0);
        imageViewSelects.add(ivMoreColor1);
        imageViewSelects.add(ivMoreColor2);
        imageViewSelects.add(ivMoreColor3);
        imageViewSelects.add(ivMoreColor4);
        imageViewSelects.add(ivMoreColor5);
        imageViewSelects.add(ivMoreColor6);

        imageViewSelectBgs = new ArrayList<>(6);
        imageViewSelectBgs.add(view_MoreColor0);
        imageViewSelectBgs.add(view_MoreColor1);
        imageViewSelectBgs.add(view_MoreColor2);
        imageViewSelectBgs.add(view_MoreColor3);
        imageViewSelectBgs.add(view_MoreColor4);
        imageViewSelectBgs.add(view_MoreColor5);
        imageViewSelectBgs.add(view_MoreColor6);

        indicatiorSelectViews = new ArrayList<>(6);
        indicatiorSelectViews.add(indicatiorMoreColor0);
        indicatiorSelectViews.add(indicatiorMoreColor1);
        indicatiorSelectViews.add(indicatiorMoreColor2);
        indicatiorSelectViews.add(indicatiorMoreColor3);
        indicatiorSelectViews.add(indicatiorMoreColor4);
        indicatiorSelectViews.add(indicatiorMoreColor5);
        indicatiorSelectViews.add(indicatiorMoreColor6);

        // Every move of the color bar repaints the overlay preview for the current selectMode and
        // selectIndex; nothing reaches the main swatches until btn_sure is pressed. The stop
        // callback is empty, so releasing the bar adds no further step.
        ble_colorPicker.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                AppLog.Loge("选择的灯光模式为：" + selectMode + "---下标为：" + selectIndex);
                setColorToIv(selectMode, selectIndex, color);
            }

            @Override
            public void onStopedColorChange(int color) {

            }
        });

    }

    /**
     * The parameters shadow the fields of the same name, and the color-bar listener passes the
     * fields. Mode 0, the value before any swatch is tapped, matches neither branch, so the color
     * is ignored.
     */
    public void setColorToIv(int selectMode, int selectIndex, int color) {
        if (selectMode == 1 || selectMode == 2 || selectMode == 3) {
            view_Single.setBackgroundResource(R.drawable.corners_c6_color_bg);
            ivSingle.setSrcColor(color);
        } else if (selectMode == 4 || selectMode == 5) {

            // Repaints only the chosen slot and re-highlights it; the other slots keep their
            // colors but lose their highlight and marker. Example: selectIndex 2 with red paints
            // slot 2 red and clears the highlight on slots 0, 1 and 3 to 6.
            for (int i = 0; i < imageViewSelects.size(); i++) {
                if (selectIndex == i) {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                    imageViewSelects.get(i).setSrcColor(color);
                    indicatiorSelectViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                    indicatiorSelectViews.get(i).setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    /**
     * Shows a loading dialog and requests the detail with the user token; on success the result
     * goes to mHandler as message 1, and on failure the dialog is dismissed and an error toast is
     * built from the code and text.
     */
    private void getAntiDropDetails(String mDevCode) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.getDetailAntiDrop(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mProgressDialog.dismiss(AntiDropKeyLedActivity.this);
                HttpToast.ToastDefault(AntiDropKeyLedActivity.this, i, s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(AntiDropKeyLedActivity.this);
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }

    /**
     * Created on the main looper, so updateMianUi runs on the UI thread whichever thread the
     * network callback used.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://详情
                    // The cast relies on message 1 carrying an AntiDropDetailDto; the detail is
                    // handed to DataCenterAntiDrop before the screen is redrawn.
                    mAntiDropDetail = (AntiDropDetailDto) msg.obj;
                    DataCenterAntiDrop.updateDropDetail(mAntiDropDetail);
                    updateMianUi(mAntiDropDetail);
                    break;
                // Message 2 shows the string form of its object as a centered toast.
                case 2:
                    ToastView.centerShow(mContext, String.valueOf(msg.obj));
                    break;

            }
        }
    };


    /**
     * Does nothing when the detail or its key-light block is null, leaving the swatches as they
     * were.
     */
    private void updateMianUi(AntiDropDetailDto dto) {
        if (dto != null) {
            KeyLedModel keyLed = dto.getKeyLed();
            if (keyLed != null) {
                AppLog.Loge("更新按键灯光颜色值");
                String singleLight = keyLed.getSingleLight();
                String singleFlash = keyLed.getSingleFlash();
                String singleFlow = keyLed.getSingleFlow();

                String[] multFlash = keyLed.getMultFlash();
                String[] multFlow = keyLed.getMultFlow();

                //下发到设备
                String mac = dto.getMac();
                // A Bluetooth state of 3 counts as online here; only then is the key-LED order
                // built from the whole detail and sent, so a load or a save while disconnected
                // updates the screen alone.
                if (BleManager.getInstance().getBleState(mac) == 3) {//如果蓝牙在线
                    AppLog.Loge("蓝牙在线设置按键指令");
                    AntiDropBleOrderUtils.sendOrder(mac, AntiDropBleOrderUtils.setKeyLedButtonAntiDrop(mac, dto.getUserKey(), dto));
                } else {
                    AppLog.Loge("蓝牙不在线，不设置按键指令");
                }

                // Each stored color goes through getColor, so an empty or malformed value is shown
                // as red; every background is reset to the unhighlighted drawable.
                ivSingleLight.setSrcColor(getColor(singleLight));
                view_SingleLight.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                ivSingleFlash.setSrcColor(getColor(singleFlash));
                view_SingleFlash.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                ivSingleFlow.setSrcColor(getColor(singleFlow));
                view_SingleFlow.setBackgroundResource(R.drawable.corners_c6_color_no_bg);

                // Entry i fills slot i, so each array may hold at most seven entries; with fewer,
                // the remaining slots keep their earlier colors.
                for (int i = 0; i < multFlash.length; i++) {
                    imageViewMultFlashs.get(i).setSrcColor(getColor(multFlash[i]));
                    imageViewMultFlashBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }

                for (int i = 0; i < multFlow.length; i++) {
                    imageViewMultFlows.get(i).setSrcColor(getColor(multFlow[i]));
                    imageViewMultFlowBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }

            }
        }


    }


    /**
     * Reads the colors straight from the main swatches, so picker changes that were not confirmed
     * are not saved.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击保存灯光");
            mProgressDialog.showProgress(LangComm.getString("loading"));
            String colorLight = getColorString(ivSingleLight.getSrcColor());
            String colorFlash = getColorString(ivSingleFlash.getSrcColor());
            String colorFlow = getColorString(ivSingleFlow.getSrcColor());
            // Joins the seven slot colors with commas and no trailing comma. Example: all slots
            // red except slot 1 green gives
            // 255000000,000255000,255000000,255000000,255000000,255000000,255000000.
            StringBuffer multFlash = new StringBuffer();
            for (int i = 0; i < imageViewMultFlashs.size(); i++) {
                multFlash.append(getColorString(imageViewMultFlashs.get(i).getSrcColor()));
                if (i != imageViewMultFlashs.size() - 1) {
                    multFlash.append(",");
                }
            }
            StringBuffer multFlow = new StringBuffer();
            for (int i = 0; i < imageViewMultFlows.size(); i++) {
                multFlow.append(getColorString(imageViewMultFlows.get(i).getSrcColor()));
                if (i != imageViewMultFlows.size() - 1) {
                    multFlow.append(",");
                }
            }

            AppLog.Loge("multFlash:" + multFlash.toString() + "----multFlow:" + multFlow.toString());
            // Sends the three single colors and the two joined lists for mDevCode with the user
            // token.
            AntiDropBiz.updateKeyLedValue(mDevCode, colorLight, colorFlash, colorFlow, multFlash.toString(), multFlow.toString(),
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public boolean onFail(int i, String s) {
                            mProgressDialog.dismiss(AntiDropKeyLedActivity.this);
                            HttpToast.ToastDefault(AntiDropKeyLedActivity.this, i, s);

                            return false;
                        }

                        @Override
                        public void onSuccess(Object o) {
                            // On success the dialog shows the completion text and the detail is
                            // fetched again, so the screen and, if connected, the device get the
                            // saved values; the dialog is dismissed 500 ms later.
                            mProgressDialog.showProgress(LangComm.getString("complete"));
                            getAntiDropDetails(mDevCode);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss(AntiDropKeyLedActivity.this);
                                }
                            }, 500);
                        }
                    });
        }
    };

    /**
     * Commits the overlay previews into the main swatches for the current mode: single modes copy
     * ivSingle, while modes 4 and 5 copy all seven picker slots, not only the selected one, into
     * the flash or flow row. The result stays on this screen until save.
     */
    View.OnClickListener suerColorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectMode == 1) {
                AppLog.Loge("确认颜色灯光---单色常亮");
                ivSingleLight.setSrcColor(ivSingle.getSrcColor());
            } else if (selectMode == 2) {
                AppLog.Loge("确认颜色灯光---单色闪烁");
                ivSingleFlash.setSrcColor(ivSingle.getSrcColor());
            } else if (selectMode == 3) {
                AppLog.Loge("确认颜色灯光---单色呼吸");
                ivSingleFlow.setSrcColor(ivSingle.getSrcColor());
            } else if (selectMode == 4) {
                AppLog.Loge("确认颜色灯光---多色闪烁");
                for (int i = 0; i < imageViewSelects.size(); i++) {
                    imageViewMultFlashs.get(i).setSrcColor(imageViewSelects.get(i).getSrcColor());
                }
            } else if (selectMode == 5) {
                AppLog.Loge("确认颜色灯光---多色呼吸");
                for (int i = 0; i < imageViewSelects.size(); i++) {
                    imageViewMultFlows.get(i).setSrcColor(imageViewSelects.get(i).getSrcColor());
                }
            }


            // Same 300 ms slide-up followed by hiding the overlay as the cancel path.
            AnimationUtils.showAndHiddenAnimation(view_colorPickContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_showColorPick.setVisibility(View.GONE);
                }
            }, 300);
        }

    };

    /**
     * Single-color modes pass index 0, which showColorPickView does not use for modes 1 to 3;
     * selectIndex is left unchanged.
     */
    View.OnClickListener singleLightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击单色常亮");
            selectMode = 1;
            showColorPickView(selectMode, 0);

        }
    };
    View.OnClickListener singleFlashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击单色闪烁");
            selectMode = 2;
            showColorPickView(selectMode, 0);

        }
    };
    View.OnClickListener singleFlowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击单色呼吸");
            selectMode = 3;
            showColorPickView(selectMode, 0);

        }
    };
    /**
     * Maps the tapped flash slot's id to its index 0 to 6, with 0 when no id matches. Example:
     * tapping view_MoreFlashColor3 sets selectMode 4 and selectIndex 3, and the picker opens with
     * slot 3 highlighted.
     */
    View.OnClickListener multFlashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击多色闪烁");
            selectMode = 4;
            int index = 0;

            if (v.getId() == R.id.view_MoreFlashColor0) {
                index = 0;
            } else if (v.getId() == R.id.view_MoreFlashColor1) {
                index = 1;
            } else if (v.getId() == R.id.view_MoreFlashColor2) {
                index = 2;
            } else if (v.getId() == R.id.view_MoreFlashColor3) {
                index = 3;
            } else if (v.getId() == R.id.view_MoreFlashColor4) {
                index = 4;
            } else if (v.getId() == R.id.view_MoreFlashColor5) {
                index = 5;
            } else if (v.getId() == R.id.view_MoreFlashColor6) {
                index = 6;
            }
            selectIndex = index;
            showColorPickView(selectMode, index);
        }
    };
    View.OnClickListener multFlowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击多色呼吸");
            selectMode = 5;
            int index = 0;
            if (v.getId() == R.id.view_MoreFlowColor0) {
                index = 0;
            } else if (v.getId() == R.id.view_MoreFlowColor1) {
                index = 1;
            } else if (v.getId() == R.id.view_MoreFlowColor2) {
                index = 2;
            } else if (v.getId() == R.id.view_MoreFlowColor3) {
                index = 3;
            } else if (v.getId() == R.id.view_MoreFlowColor4) {
                index = 4;
            } else if (v.getId() == R.id.view_MoreFlowColor5) {
                index = 5;
            } else if (v.getId() == R.id.view_MoreFlowColor6) {
                index = 6;
            }
            // selectIndex is set before the picker opens so the following color-bar changes paint
            // this slot.
            selectIndex = index;
            showColorPickView(selectMode, index);

        }
    };
    /**
     * Switches the edited slot inside an open multi-color picker without changing selectMode; it
     * highlights the slot and moves the color bar to that slot's current color.
     */
    View.OnClickListener moreSelectColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击选择框 多色");
            int index = 0;
            if (v.getId() == R.id.ivMoreColor0) {
                index = 0;
            } else if (v.getId() == R.id.ivMoreColor1) {
                index = 1;
            } else if (v.getId() == R.id.ivMoreColor2) {
                index = 2;
            } else if (v.getId() == R.id.ivMoreColor3) {
                index = 3;
            } else if (v.getId() == R.id.ivMoreColor4) {
                index = 4;
            } else if (v.getId() == R.id.ivMoreColor5) {
                index = 5;
            } else if (v.getId() == R.id.ivMoreColor6) {
                index = 6;
            }
            selectIndex = index;

            for (int i = 0; i < indicatiorSelectViews.size(); i++) {
                if (i == index) {
                    indicatiorSelectViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    indicatiorSelectViews.get(i).setVisibility(View.INVISIBLE);
                }
            }

            for (int i = 0; i < imageViewSelectBgs.size(); i++) {
                if (i == index) {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                } else {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }
            }

            // The cast holds because this listener is attached only to the seven ivMoreColor
            // views.
            ble_colorPicker.setCurrentColor(((MRoundImageView) v).getSrcColor());


        }
    };


    /**
     * 显示颜色选择器布局
     *
     * @param mode  选择的模式
     * @param index 第几个下标
     */
    private void showColorPickView(int mode, int index) {
        // The open animation runs only when the overlay was not already visible; the content is
        // set GONE first so the show-up animation starts from a hidden state.
        if (view_showColorPick.getVisibility() != View.VISIBLE) {
            view_showColorPick.setVisibility(View.VISIBLE);
            view_colorPickContent.setVisibility(View.GONE);
            AnimationUtils.showAndHiddenAnimation(view_colorPickContent, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
        // For modes 1 to 3 the single preview and the color bar are seeded from that mode's main
        // swatch, so the picker opens on the loaded or last confirmed color.
        if (mode == 1) {
            tv_selectMode.setText(LangComm.getString("antiDropSingleLight"));
            linear_single.setVisibility(View.VISIBLE);
            linear_multi.setVisibility(View.GONE);
            ivSingle.setSrcColor(ivSingleLight.getSrcColor());
            ble_colorPicker.setCurrentColor(ivSingle.getSrcColor());
        } else if (mode == 2) {
            tv_selectMode.setText(LangComm.getString("antiDropSingleFlash"));
            linear_single.setVisibility(View.VISIBLE);
            linear_multi.setVisibility(View.GONE);
            ivSingle.setSrcColor(ivSingleFlash.getSrcColor());
            ble_colorPicker.setCurrentColor(ivSingle.getSrcColor());
        } else if (mode == 3) {
            tv_selectMode.setText(LangComm.getString("antiDropSingleFlow"));
            linear_single.setVisibility(View.VISIBLE);
            linear_multi.setVisibility(View.GONE);
            ivSingle.setSrcColor(ivSingleFlow.getSrcColor());
            ble_colorPicker.setCurrentColor(ivSingle.getSrcColor());
        } else if (mode == 4) {
            tv_selectMode.setText(LangComm.getString("antiDropMultFlash"));
            linear_single.setVisibility(View.GONE);
            linear_multi.setVisibility(View.VISIBLE);
            // Re-seeds all seven picker slots from the flash row, replacing previews left by an
            // earlier cancel or by the flow mode, then highlights index and moves the color bar to
            // that slot.
            for (int i = 0; i < imageViewMultFlashs.size(); i++) {
                imageViewSelects.get(i).setSrcColor(imageViewMultFlashs.get(i).getSrcColor());

            }
            for (int i = 0; i < indicatiorSelectViews.size(); i++) {
                if (i == index) {
                    indicatiorSelectViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    indicatiorSelectViews.get(i).setVisibility(View.INVISIBLE);
                }
            }

            for (int i = 0; i < imageViewSelectBgs.size(); i++) {
                if (i == index) {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                } else {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }
            }
            // index is 0 to 6 here, since the slot listeners only produce values in that range.
            ble_colorPicker.setCurrentColor(imageViewSelects.get(index).getSrcColor());


        } else if (mode == 5) {
            tv_selectMode.setText(LangComm.getString("antiDropMultFlow"));
            linear_single.setVisibility(View.GONE);
            linear_multi.setVisibility(View.VISIBLE);
            // Same steps as mode 4, seeded from the flow row instead.
            for (int i = 0; i < imageViewMultFlows.size(); i++) {
                imageViewSelects.get(i).setSrcColor(imageViewMultFlows.get(i).getSrcColor());
            }
            for (int i = 0; i < indicatiorSelectViews.size(); i++) {
                if (i == index) {
                    indicatiorSelectViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    indicatiorSelectViews.get(i).setVisibility(View.INVISIBLE);
                }
            }

            for (int i = 0; i < imageViewSelectBgs.size(); i++) {
                if (i == index) {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                } else {
                    imageViewSelectBgs.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }
            }
            ble_colorPicker.setCurrentColor(imageViewSelects.get(index).getSrcColor());

        }
    }

    /**
     * 根据字符串生成颜色对象
     */
    private int getColor(String colorS) {
        // Expects exactly nine characters read as three three-digit decimal channels. Example:
        // 255128000 gives rgb(255, 128, 0). An empty string, any other length or a non-numeric
        // part falls back to red, and parse errors are only printed.
        if (!TextUtils.isEmpty(colorS) && colorS.length() == 9) {
            try {
                return Color.rgb(
                        Integer.parseInt(colorS.substring(0, 3)),
                        Integer.parseInt(colorS.substring(3, 6)),
                        Integer.parseInt(colorS.substring(6, 9)));
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


        return Color.RED;
    }

    //获取字符串
    private String getColorString(int color) {

        // Reverse of getColor: each channel is zero-padded to three digits and alpha is dropped.
        // Example: rgb(0, 128, 255) gives 000128255. Locale.US keeps the digits ASCII whatever the
        // device locale.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return String.format(Locale.US, "%03d%03d%03d", red, green, blue);
    }

    /**
     * Returns result code 0, which is Activity.RESULT_CANCELED, with an empty intent, then
     * finishes and applies the slide-out transition right after finish.
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        setResult(0, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the default finish does not run and the custom exit
        // animation is used; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
