/*
 * Shows and changes a feeder's lights: it reads the food-light state from the device and the
 * ambient LED modes from the server, draws them, and sends each change back. initCreate takes the
 * device uid and DeviceInfo from the intent. initData then starts two requests: loadLedDataByNet
 * fetches the 'light' (steady) and 'flow' (breathing) mode records, and getLightModeFromDev gets a
 * ckey that getLightCkeyResult polls until the device answers. Picked colours are kept in
 * iColorOften, iColorSingle and iColorMore. They travel as nine-digit RGB strings built by
 * getColorArray and parsed by getColor. Toggles, mode icons and swatches each call a DevBiz set
 * request, and a change to the master switch reloads the LED data so updateUI redraws from the
 * server's state.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.blue.widget.MyRadioGroup;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each network action shows mProgressDialog before its DevBiz call, and its failure callback
 * dismisses the dialog and shows HttpToast's error. The ckey poll keeps the dialog up while it
 * retries and only dismisses it once it stops.
 */
public class LightMode806Activity extends BaseActivity {

    /**
     * Starting retry budget for the ckey poll. With the one-second sleep before every request, the
     * device has roughly sixteen seconds to answer.
     */
    private static final int MAX_GET_CKEY_TIME = 15;
    /**
     * Seven colours of the multi-colour breathing mode, slots 0 to 6 matching ivGradualMoreColor0
     * to 6. setMoreColor changes one slot and sends the whole array. Any slot not yet filled stays
     * 0, which getColorArray writes as 000000000.
     */
    private int[] iColorMore = new int[7];
    /**
     * Colour of the steady single lamp ('light' mode, 'single' status), parsed from the server in
     * updateUI and replaced by UpLedValue.
     */
    private int iColorOften;
    /**
     * Colour of the single-colour breathing lamp ('flow' mode, 'single' status).
     */
    private int iColorSingle;
    private MRoundImageView ivGradualMoreColor0;
    private MRoundImageView ivGradualMoreColor1;
    private MRoundImageView ivGradualMoreColor2;
    private MRoundImageView ivGradualMoreColor3;
    private MRoundImageView ivGradualMoreColor4;
    private MRoundImageView ivGradualMoreColor5;
    private MRoundImageView ivGradualMoreColor6;
    private MRoundImageView ivGradualSingleColor;
    private MRoundImageView ivOftenSingleColor;
    private View layoutLightMode;
    private View layoutLightSet;
    /**
     * Server record whose mode is 'light'; set in loadLedDataByNet's loop and null until then.
     */
    private D2JsonBean.FeederLedModes lightLedModes;
    //======全局变量========
    private D2JsonBean.FeederLedModes flowLedModes;
    /**
     * Serialises colour lists into the JSON array text that setLedstatus sends.
     */
    private Gson mGson = new Gson();
    private String mDevUid;
    private ImageView rbGradualMore;
    private ImageView rbGradualSingle;
    private ImageView rbOftenSingle;
    private MyRadioGroup rgLightGroup;
    private ToggleButton tbColorLight;
    private ToggleButton tbFoodLight;
    private TextView tvColorLightModeTag;
    private TextView tvFoodColorTag;
    private TextView tvGradualColorTag;
    private ProgressBar progressbar_food;
    /**
     * Empty until initCreate copies it from DeviceInfo. It addresses the LED mode requests, while
     * mDevUid addresses the food-light and ckey requests.
     */
    private String mDeviceCode = "";
    private DeviceInfo mDeviceInfo;
    private TextView tvGradualTag;
    private TextView tvOftenTag;
    /**
     * Last reply of loadLedDataByNet. Its isOpenLed flag drives the master toggle and decides
     * whether the mode page may be opened.
     */
    private D2JsonBean.FeederLedModesData mFeederLedModesData;
    private List<D2JsonBean.FeederLedModes> mFeederLedModesList = new ArrayList<>();


    /**
     * Shared by all nine colour swatches. The clicked view's id tells onClickSelColor which swatch
     * to edit and, later, which mode UpLedValue sends.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId(); //获取id
            onClickSelColor(id);
        }
    };  //侦听点击颜色器
    private View colorLightLayout;

    /**
     * Starts this screen; does nothing when the activity is null or the uid is empty. DeviceInfo
     * travels as a Serializable extra.
     */
    public static void naviToAct(final Activity o, String Uid, DeviceInfo deviceInfo) {
        if (o != null && !TextUtils.isEmpty(Uid)) {
            Intent intent = new Intent(o, LightMode806Activity.class);
            intent.putExtra("devUid", Uid);
            intent.putExtra("mDeviceInfo", deviceInfo);
            o.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_activity_light_mode);
        mDevUid = getIntent().getStringExtra("devUid");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        // Without DeviceInfo there is no device code for the LED requests, so the screen closes
        // before reading it.
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        mDeviceCode = mDeviceInfo.getDeviceCode();
    }

    @Override
    protected void initViews() {
        ivGradualSingleColor = (MRoundImageView) findViewById(R.id.ivGradualSingleColor);
        ivGradualMoreColor0 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor0);
        ivGradualMoreColor1 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor1);
        ivGradualMoreColor2 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor2);
        ivGradualMoreColor3 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor3);
        ivGradualMoreColor4 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor4);
        ivGradualMoreColor5 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor5);
        ivGradualMoreColor6 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor6);
        rgLightGroup = (MyRadioGroup) findViewById(R.id.rgLightGroup);
        rbGradualSingle = (ImageView) findViewById(R.id.rbGradualSingle);
        rbGradualMore = (ImageView) findViewById(R.id.rbGradualMore);
        rbOftenSingle = (ImageView) findViewById(R.id.rbOftenSingle);
        ivOftenSingleColor = (MRoundImageView) findViewById(R.id.ivOftenSingleColor);
        tbFoodLight = (ToggleButton) findViewById(R.id.tbFoodLight);
        tbColorLight = (ToggleButton) findViewById(R.id.tbColorLight);
        // Spinner that stands in for the food-light toggle until the ckey poll reports the light's
        // state.
        progressbar_food = (ProgressBar) findViewById(R.id.progressbar_food);
        colorLightLayout = findViewById(R.id.colorLightLayout);

        //语言
        tvFoodColorTag = (TextView) findViewById(R.id.tvFoodColorTag);
        tvGradualColorTag = (TextView) findViewById(R.id.tvGradualColorTag);
        tvColorLightModeTag = (TextView) findViewById(R.id.tvColorLightModeTag);
        tvOftenTag = (TextView) findViewById(R.id.tvOftenTag);
        tvGradualTag = (TextView) findViewById(R.id.tvGradualTag);
        // layoutLightSet is the settings list and rgLightGroup the mode page. The click handler
        // and onMyBackPressed swap between them so only one is visible at a time.
        layoutLightSet = findViewById(R.id.layoutLightSet);
        layoutLightMode = findViewById(R.id.layoutLightMode);
    }

    @Override
    protected void initData() {
        // The two loads run independently. Each shows the same progress dialog and dismisses it on
        // its own reply, so the first reply can hide the dialog while the other is still pending.
        loadLedDataByNet();
        getLightModeFromDev();

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("led_setting"));
        // The title back button and the hardware back key both go through onMyBackPressed, so back
        // first closes the mode page before leaving.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyBackPressed();
            }
        });
        tvFoodColorTag.setText(LangComm.getString("food_light"));
        tvGradualColorTag.setText(LangComm.getString("color_light"));
        tvColorLightModeTag.setText(LangComm.getString("color_light_mode"));

        tvOftenTag.setText(LangComm.getString("often_bright_mode"));
        tvGradualTag.setText(LangComm.getString("gradual_mode"));
    }

    @Override
    protected void initListen() {
        tbFoodLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseFoodLight();
            }
        });
        tbColorLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseAllLight();
            }
        });
        // The three mode icons act as a radio group that can also be cleared. Tapping the selected
        // icon unselects it; tapping another selects it and clears the other two. Either way the
        // resulting selection is sent at once by openOrCloseColorLight.
        rbOftenSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbOftenSingle.isSelected()) {
                    rbOftenSingle.setSelected(false);
                } else {
                    rbOftenSingle.setSelected(true);
                    rbGradualMore.setSelected(false);
                    rbGradualSingle.setSelected(false);
                }
                openOrCloseColorLight();
            }
        });
        rbGradualSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbGradualSingle.isSelected()) {
                    rbGradualSingle.setSelected(false);
                } else {
                    rbGradualSingle.setSelected(true);
                    rbGradualMore.setSelected(false);
                    rbOftenSingle.setSelected(false);
                }
                openOrCloseColorLight();
            }
        });
        rbGradualMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbGradualMore.isSelected()) {
                    rbGradualMore.setSelected(false);
                } else {
                    rbGradualMore.setSelected(true);
                    rbOftenSingle.setSelected(false);
                    rbGradualSingle.setSelected(false);
                }
                openOrCloseColorLight();
            }
        });

        // Opens the mode page in place of the settings list, but only when the last server reply
        // says the ambient LEDs are on. With no reply yet, or the LEDs off, the tap is only
        // logged.
        layoutLightMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFeederLedModesData != null) {
                    AppLog.Loge("氛围灯，选择开关:" + mFeederLedModesData.isOpenLed());

                    if (mFeederLedModesData.isOpenLed()) {
                        AppLog.Loge("氛围灯是开的，可以点击");
                        layoutLightSet.setVisibility(View.GONE);
                        rgLightGroup.setVisibility(View.VISIBLE);
                    } else {
                        AppLog.Loge("氛围灯是关的，不可以点击");
                    }
                }
            }
        });


        initColorClickListen();
    }

    /**
     * When the mode page is showing, back hides it, shows the settings list again and restores the
     * title; otherwise it closes the screen.
     */
    private void onMyBackPressed() {
        if (rgLightGroup.getVisibility() == View.VISIBLE) {
            layoutLightSet.setVisibility(View.VISIBLE);
            rgLightGroup.setVisibility(View.GONE);
            tvTextTitle.setText(LangComm.getString("led_setting"));
        } else {
            finish();
        }
    }

    /**
     * Fetches the LED modes by device code. On success it keeps the reply, picks the 'light' and
     * 'flow' records out of its list and calls updateUI. A null reply or null list stops before
     * any view changes. If a mode appears twice in the list, the later entry wins.
     */
    private void loadLedDataByNet() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.D2GetFeedLedModeData(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String Msg) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                mFeederLedModesData = (D2JsonBean.FeederLedModesData) t;
                if (mFeederLedModesData == null) {
                    return;
                }
                mFeederLedModesList = mFeederLedModesData.getLedData();
                if (mFeederLedModesList == null) {
                    return;
                }
                for (int i = 0; i < mFeederLedModesList.size(); i++) {
                    if (mFeederLedModesList.get(i).getMode().equals("light")) {
                        lightLedModes = mFeederLedModesList.get(i);
                    } else if (mFeederLedModesList.get(i).getMode().equals("flow")) {
                        flowLedModes = mFeederLedModesList.get(i);
                    }
                }
                AppLog.Loge("根据设备编号获取灯光详情,获取成功");

                updateUI();
            }
        });

    }

    /**
     * Pushes the server state to the views: the mode icons, the master toggle and the colour
     * swatches. It needs both records and mFeederLedModesData, which loadLedDataByNet sets before
     * calling it.
     */
    private void updateUI() {
        if (lightLedModes == null || flowLedModes == null) {
            return;
        }
        //常亮模式
        boolean oftenUse = lightLedModes.isUseStatus();//是否使用
        String oftenStatus = lightLedModes.getLedStatus();
        // The steady icon is ticked only when the 'light' record is in use and its status is
        // 'single'; any other combination clears it.
        if (oftenUse && oftenStatus.equals("single")) {
            rbOftenSingle.setSelected(true);
            selectGou(true, rbOftenSingle);
        } else {
            rbOftenSingle.setSelected(false);
            selectGou(false, rbOftenSingle);
        }

        setLightMode();



        AppLog.Loge("氛围灯，选择开关:" + mFeederLedModesData.isOpenLed());
        // The server's on/off flag decides both the toggle's checked state and whether the mode
        // row can be tapped.
        if (mFeederLedModesData.isOpenLed()) {
            closeLedControlUI(true);
        } else {
            closeLedControlUI(false);
        }

        //常亮单色灯
        String oftenColor = lightLedModes.getSingleValue();
        // getColor falls back to red for a missing or malformed value. For example, '255000128'
        // gives rgb(255, 0, 128), but '25500' gives red.
        iColorOften = getColor(oftenColor);
        ivOftenSingleColor.setSrcColor(iColorOften);
        //呼吸灯
        //单色
        String singleColor = flowLedModes.getSingleValue();
        iColorSingle = getColor(singleColor);
        ivGradualSingleColor.setSrcColor(iColorSingle);
        //七彩灯
        String[] moreColor = flowLedModes.getMultValue();
        // Each entry of the multi value fills the slot with the same index. Slots with no matching
        // entry keep their previous value, and the seven swatches always show slots 0 to 6.
        for (int i = 0; i < moreColor.length; i++) {
            iColorMore[i] = getColor(moreColor[i]);
            AppLog.Loge("获取 七彩色灯值：" + i + "-----" + iColorMore[i]);
        }
        ivGradualMoreColor0.setSrcColor(iColorMore[0]);
        ivGradualMoreColor1.setSrcColor(iColorMore[1]);
        ivGradualMoreColor2.setSrcColor(iColorMore[2]);
        ivGradualMoreColor3.setSrcColor(iColorMore[3]);
        ivGradualMoreColor4.setSrcColor(iColorMore[4]);
        ivGradualMoreColor5.setSrcColor(iColorMore[5]);
        ivGradualMoreColor6.setSrcColor(iColorMore[6]);
    }

    private void setLightMode() {
        //呼吸灯模式
        boolean vuse = flowLedModes.isUseStatus();//是否使用
        String breatheStatus = flowLedModes.getLedStatus();

        if (vuse) {
            if (breatheStatus.equals("single")) {
                rbGradualSingle.setSelected(true);
                rbGradualMore.setSelected(false);

                selectGou(true, rbGradualSingle);
                selectGou(false, rbGradualMore);

            } else if (breatheStatus.equals("mult")) {
                rbGradualSingle.setSelected(false);
                rbGradualMore.setSelected(true);

                selectGou(true, rbGradualMore);
                selectGou(false, rbGradualSingle);

            }
        } else {
            rbGradualSingle.setSelected(false);
            rbGradualMore.setSelected(false);

            selectGou(false, rbGradualMore);
            selectGou(false, rbGradualSingle);
        }
    }


    //设置图片是否被选中
    private void setImageView() {
        //氛围灯模式
        if (rbOftenSingle.isSelected()) {
            // Redraws the ticks from the selection state after a mode change is accepted. The
            // checks go steady, then single breathing, and the last branch ticks the seven-colour
            // icon whenever neither of the other two is selected.
            selectGou(true, rbOftenSingle);
            selectGou(false, rbGradualSingle);
            selectGou(false, rbGradualMore);
        } else if (rbGradualSingle.isSelected()) {
            selectGou(true, rbGradualSingle);
            selectGou(false, rbOftenSingle);
            selectGou(false, rbGradualMore);
        } else {
            selectGou(true, rbGradualMore);
            selectGou(false, rbOftenSingle);
            selectGou(false, rbGradualSingle);
        }
    }

    /**
     * Swaps only the icon image: ic_gou_select for a ticked mode and ic_gou_selected for an
     * unticked one. Callers set the view's selected state separately.
     */
    private void selectGou(boolean isSelect, ImageView imageView) {
        if (isSelect) {
            imageView.setImageResource(R.drawable.ic_gou_select);
        } else {
            imageView.setImageResource(R.drawable.ic_gou_selected);
        }
    }

    /**
     * Asks the device, through mDevUid with argument "1", for its food-light state. The reply only
     * carries a ckey; the actual state arrives later through getLightCkeyResult, so the progress
     * dialog is shown again for the poll.
     */
    private void getLightModeFromDev() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.D2GetLight(mDevUid, "1", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String Msg) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                D2JsonBean.CommonMsg t = (D2JsonBean.CommonMsg) o;
                if (t == null) {
                    return;
                }
                String ckey = t.getCkey();
                mProgressDialog.showProgress(LangComm.getString("loading"));
                getLightCkeyResult(ckey, MAX_GET_CKEY_TIME);
            }
        });
    }


    /**
     * Polls the result for a ckey, waiting one second on a worker thread before each request, so
     * the main thread that runs the replies is never held. getResultType is the
     * remaining retry budget. Starting from MAX_GET_CKEY_TIME (15), the call can recurse down to
     * 0, which makes at most 16 requests. An empty ckey returns before any request.
     */
    private void getLightCkeyResult(final String ckey, final int getResultType) {
        if (TextUtils.isEmpty(ckey)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each attempt sends a new request from its own worker thread. The callback then
                // either starts the next attempt or reads the reply.
                DevBiz.GetD2GetCkeyObjectResult(Constant.NET_BASE_URL, mDevUid, ckey, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int ErrCode, String Msg) {
                        mProgressDialog.dismiss(LightMode806Activity.this);
                        HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        D2JsonBean.CkeyResp2 t = (D2JsonBean.CkeyResp2) o;
                        if (t == null) {
                            mProgressDialog.dismiss(LightMode806Activity.this);
                            return;
                        }
                        // isConntinue maps the result code, and 1 means the device has not
                        // answered yet. With budget left, the poll starts over with one less, e.g.
                        // 15, 14, down to 0. At 0 the reply is used as it is.
                        int continueType = D2FeedSetMainCartoonActy.isConntinue(t.getRescode());
                        if (getResultType > 0 && continueType == 1) {
                            getLightCkeyResult(ckey, getResultType - 1);
                            return;
                        }
                        mProgressDialog.dismiss(LightMode806Activity.this);
                        // Each message entry is a map whose 'data' value is Base64 text of a JSON
                        // D2LightMode, decoded as UTF-8 before Gson parses it.
                        List<Object> ckeyRespMsg = t.getMsg();
                        if (ckeyRespMsg != null && ckeyRespMsg.size() > 0) {
                            for (Map s : (List<Map>) (List) ckeyRespMsg) {

                                Log.e("dcg", "===========获取查询设备的灯的状态数据返回=========:" + ((String) s.get("data")));

                                String data = (String) s.get("data");
                                if (!TextUtils.isEmpty(data)) {
                                    //解码
                                    try {
                                        String decodeString = new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
                                        D2JsonBean.D2LightMode d2LightMode = new Gson().fromJson(decodeString, D2JsonBean.D2LightMode.class);
                                        if (d2LightMode != null) {
                                            // Model '2' means the food light is on and '1' off,
                                            // the same codes openOrCloseFoodLight sends. Either
                                            // value swaps the spinner for the toggle; any other
                                            // value leaves the spinner showing.
                                            if ("2".equals(d2LightMode.getModel())) {
                                                tbFoodLight.setChecked(true);
                                                progressbar_food.setVisibility(View.GONE);
                                                tbFoodLight.setVisibility(View.VISIBLE);
                                            } else if ("1".equals(d2LightMode.getModel())) {
                                                tbFoodLight.setChecked(false);
                                                progressbar_food.setVisibility(View.GONE);
                                                tbFoodLight.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } else {
                            // An empty message list is treated as off, so the toggle still
                            // replaces the spinner.
                            AppLog.Loge("因为获取数据为空，将其默认关闭余粮灯");
                            tbFoodLight.setChecked(false);
                            progressbar_food.setVisibility(View.GONE);
                            tbFoodLight.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Colour chosen in the open picker. It is reset to the swatch's colour when the dialog opens
     * and updated only when a drag ends.
     */
    int mColor = 0;

    /**
     * 选择颜色对话框
     */
    private void onClickSelColor(final int viewid) {
        // Builds a picker dialog that cannot be cancelled by touching outside it. Dragging
        // previews the colour on the swatch, cancel puts the old colour back, and confirm sends
        // mColor through UpLedValue. If the user confirms without finishing a drag, mColor still
        // holds the old colour and that value is sent.
        AlertDialog.Builder iOSDialogBuilder = new AlertDialog.Builder(LightMode806Activity.this, R.style.AlertDialogStyle);
        iOSDialogBuilder.setCancelable(false);
        final AlertDialog dialog = iOSDialogBuilder.create();//获取dialog

        LayoutInflater inflater = LayoutInflater.from(LightMode806Activity.this);
        View layout = inflater.inflate(R.layout.lay_light_select, null);
        TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);

        //语言
        tv_cancle.setText(LangComm.getString("cancel"));
        tv_confirm.setText(LangComm.getString("confirm"));

        ColorBarView colorPicker = (ColorBarView) layout.findViewById(R.id.colorPicker);
        final MRoundImageView imageView = (MRoundImageView) findViewById(viewid);
        final int oldColor = imageView.getSrcColor();
        mColor = oldColor;
        colorPicker.setCurrentColor(oldColor);
        colorPicker.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                imageView.setSrcColor(color);
            }

            @Override
            public void onStopedColorChange(int color) {
                mColor = color;
            }
        });

        tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                imageView.setSrcColor(oldColor);
            }

        });

        tv_confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                UpLedValue(viewid, mColor);
                imageView.setSrcColor(mColor);

            }

        });

        dialog.show();
        // The window is sized after show(): full width, content height and no decor padding. The
        // layout is set last, so it replaces the builder's empty content.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.getWindow().setContentView(layout);
    }

    /**
     * Tints the swatch, stores the confirmed colour and sends the mode that owns it: steady
     * single, breathing single, or one slot of the seven-colour list. Each request carries a JSON
     * array of nine-digit strings; for example, pure red alone gives ["255000000"]. An id outside
     * the nine swatches only tints the view.
     */
    private void UpLedValue(int viewid, int mColor) {
        ImageView imageView = (ImageView) findViewById(viewid);
        imageView.setColorFilter(mColor);
        AppLog.Loge("color--" + viewid, mColor + "");
        switch (viewid) {
            case R.id.ivOftenSingleColor:
                iColorOften = mColor;
                AppLog.Loge("选择常亮模式，单色号：" + iColorOften);
                List<String> colorList1 = getColorArray(new int[]{iColorOften});
                setLedstatus("light", "single", mGson.toJson(colorList1));
                break;
            case R.id.ivGradualSingleColor:
                iColorSingle = mColor;
                AppLog.Loge("选择呼吸灯模式，单色号：" + iColorSingle);
                List<String> colorList = getColorArray(new int[]{iColorSingle});
                setLedstatus("flow", "single", mGson.toJson(colorList));
                break;
            case R.id.ivGradualMoreColor0:
                setMoreColor(0, mColor);
                break;
            case R.id.ivGradualMoreColor1:
                setMoreColor(1, mColor);
                break;
            case R.id.ivGradualMoreColor2:
                setMoreColor(2, mColor);
                break;
            case R.id.ivGradualMoreColor3:
                setMoreColor(3, mColor);
                break;
            case R.id.ivGradualMoreColor4:
                setMoreColor(4, mColor);
                break;
            case R.id.ivGradualMoreColor5:
                setMoreColor(5, mColor);
                break;
            case R.id.ivGradualMoreColor6:
                setMoreColor(6, mColor);
                break;
        }
    }

    /**
     * Replaces one slot and sends all seven colours as the 'flow'/'mult' value. The log line reads
     * the slot before the change, so it shows the old colour.
     */
    private void setMoreColor(int index, int color) {
        AppLog.Loge("选择呼吸灯模式，设置第" + (index + 1) + "号灯，灯值颜色为：" + iColorMore[index]);
        iColorMore[index] = color;
        List<String> colorList = getColorArray(iColorMore);
        String json = mGson.toJson(colorList);
        AppLog.Loge("选择呼吸灯模式,颜色json:" + json);
        setLedstatus("flow", "mult", json);
    }

    /**
     * Sends one mode's colours by device code. Success only dismisses the dialog, because the
     * caller has already stored the colour locally before this request.
     */
    private void setLedstatus(String strMode, String ledStatus, String strLight) {
        AppLog.Loge("设置灯值--开始设置，mDeviceCode：" + mDeviceCode + "---strMode:" + strMode + "---ledStatus:" + ledStatus + "---strLight:" + strLight);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.D2SetLightStatus(mDeviceCode, strMode, ledStatus, strLight, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String Msg) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                AppLog.Loge("设置灯光类型  成功");

            }
        });
    }

    /**
     * Formats the low 24 bits as #RRGGBB and drops alpha; for example, 0xFF00FF80 gives #00FF80.
     */
    public static String int2Hex(int i) {
        return String.format("#%06X", 0xFFFFFF & i);
    }

    /**
     * Sends the food-light switch by device uid: "2" when the toggle is now checked and "1"
     * otherwise. ToggleButton flips its checked state before the click listener runs, so the value
     * matches what the user just chose.
     */
    private void openOrCloseFoodLight() {
        String strSwitchFeed = "1";//1 关闭, 2, 开启；
        if (tbFoodLight.isChecked()) {
            strSwitchFeed = "2"; // 2开启
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.D2SetLight(mDevUid, strSwitchFeed, "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String Msg) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                D2JsonBean.CommonMsg t = (D2JsonBean.CommonMsg) o;
                if (t == null) {
                    return;
                }
                t.getCkey();

            }
        });
    }


    /**
     * Turns each colour into nine digits, three zero-padded decimals per channel, and drops alpha.
     * For example, Color.rgb(255, 0, 128) gives '255000128'. getColor reverses this, and an empty
     * array gives an empty list.
     */
    private List<String> getColorArray(int array[]) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            int color = array[i];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            String strColor = String.format("%03d%03d%03d", red, green, blue);
            list.add(strColor);
        }
        return list;
    }

    /**
     * Passes the toggle's new checked state to closeAllLedControl, which sends it as the master
     * switch value.
     */
    private void openOrCloseAllLight() {
        if (tbColorLight.isChecked()) {
            AppLog.Loge("控制氛围灯,关闭");
            closeAllLedControl(true);
        } else {
            AppLog.Loge("控制氛围灯,开启");
            closeAllLedControl(false);
        }
    }

    /**
     * Syncs the master toggle and mode row with the server flag. When on, the row is enabled and
     * its label uses the normal text colour; when off, the row is disabled and the label is grey.
     * Both cases use the night colours in dark mode.
     */
    private void closeLedControlUI(boolean b) {
        if (b) {
            tbColorLight.setChecked(true);
            layoutLightMode.setEnabled(true);
            int colorId = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
            tvColorLightModeTag.setTextColor(getResources().getColor(colorId));

        } else {
            tbColorLight.setChecked(false);
            layoutLightMode.setEnabled(false);
            int colorId = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_gray1_night : R.color.app_text_gray1;
            tvColorLightModeTag.setTextColor(getResources().getColor(colorId));
        }
    }

    /**
     * Sends the currently selected mode as enabled. The checks go steady single, then breathing
     * single, then the seven-colour mode for anything else.
     */
    private void openOrCloseColorLight() {

        if (rbOftenSingle.isSelected()) {
            AppLog.Loge("选择常亮模式，单色号：" + iColorOften);
            closeLedControl("light", "single", true);
        } else if (rbGradualSingle.isSelected()) {
            AppLog.Loge("选择呼吸灯模式，单色号：" + iColorSingle);
            closeLedControl("flow", "single", true);
        } else {
            AppLog.Loge("选择呼吸灯模式，七彩灯：" + iColorMore[0] + iColorMore[1] + iColorMore[2] + iColorMore[3] + iColorMore[4]
                    + iColorMore[5] + iColorMore[6]);
            closeLedControl("flow", "mult", true);
        }
    }

    /**
     * 灯光总开关
     */
    private void closeAllLedControl(final boolean open) {
        // After the switch is accepted, loadLedDataByNet reloads the modes so updateUI resets the
        // toggle and the mode row from the server.
        AppLog.Loge("气氛灯的开关设置，---" + open);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.D2SetAllLedCloseOrOpen(mDeviceCode, open, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String Msg) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                AppLog.Loge("气氛灯总开关灯设置  成功");
                loadLedDataByNet();
            }
        });
    }

    /**
     * Enables one mode by device code. On success, setImageView redraws the ticks from the
     * selections made before the call; on failure, the selections stay changed while the tick
     * images stay as they were.
     */
    private void closeLedControl(String strMode, String ledStatus, final boolean open) {
        AppLog.Loge("开关灯设置,strMode:" + strMode);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.D2SetLedCloseOrOpen(mDeviceCode, strMode, ledStatus, open, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String Msg) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                HttpToast.ToastDefault(LightMode806Activity.this, ErrCode, Msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(LightMode806Activity.this);
                setImageView();
                if (t == null) {
                    return;
                }
                AppLog.Loge("开关灯设置  成功");

            }
        });

    }

    /**
     * Parses a nine-digit string, three decimal digits per channel, into an opaque colour; for
     * example, '000255000' gives green. Null, empty, wrong-length or non-numeric text gives
     * Color.RED. Channel values above 255 are passed to Color.rgb unchanged.
     */
    private int getColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.RED;
        }
        if (value.length() != 9) {
            return Color.RED;
        }
        try {
            int r = Integer.parseInt(value.substring(0, 3));
            int g = Integer.parseInt(value.substring(3, 6));
            int b = Integer.parseInt(value.substring(6, 9));
            int color = Color.rgb(r, g, b);
            return color;
        } catch (StringIndexOutOfBoundsException exception) {
            exception.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.RED;
    }

    /**
     * Routes the hardware back key to onMyBackPressed and returns false without calling the base
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onMyBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires all nine swatches to the shared listener. A swatch's id must also appear among
     * UpLedValue's cases for a confirmed colour to be sent.
     */
    private void initColorClickListen() {
        ivOftenSingleColor.setOnClickListener(colorClickListener);
        ivGradualSingleColor.setOnClickListener(colorClickListener);
        ivGradualMoreColor0.setOnClickListener(colorClickListener);
        ivGradualMoreColor1.setOnClickListener(colorClickListener);
        ivGradualMoreColor2.setOnClickListener(colorClickListener);
        ivGradualMoreColor3.setOnClickListener(colorClickListener);
        ivGradualMoreColor4.setOnClickListener(colorClickListener);
        ivGradualMoreColor5.setOnClickListener(colorClickListener);
        ivGradualMoreColor6.setOnClickListener(colorClickListener);
    }
}
