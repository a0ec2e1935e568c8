/*
 * Lets the user pick an LED mode and its colours for one Bluetooth device, identified by the MAC
 * passed in the launching intent. On load it reads the light data cached in CommData under that
 * MAC, and fetches the mode list from the server through BleBiz only when the cache holds no
 * modes. It then paints the colour swatches and checks the matching radio button. Choosing a mode
 * or confirming a colour goes to the server when the network is up; otherwise a BleLightMode is
 * serialised into BleSetCahe. Either way the change ends in openLight, which sends the selected
 * mode's colours and light time to the device through BleManager.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.blue.dto.BleLightDataDTO;
import com.selnerel.platform.blue.dto.BleLightMode;
import com.selnerel.platform.blue.dto.BleLightModeDTO;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.widget.MyRadioGroup;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The CommData entry keyed by mBleMac is the shared state: setLedMode(), upModeToMemory,
 * UpLedValue and openLight each re-read it rather than keep a copy in a field.
 */
public class BleLightModeActivity extends BaseBleActivity {

    /**
     * Filled from the "mac" extra in initCreate. It keys the CommData cache, the device lookup in
     * DeviceFragment2, every BleManager command and the preference checked in onDestroy.
     */
    private String mBleMac;

    /**
     * One button per mode and LED-status pair. Steady light has only a single-colour option, while
     * flash and gradual each have a single and a multi option.
     */
    private RadioButton rbOftenSingle, rbFlashSingle, rbFlashMore, rbGradualSingle, rbGradualMore;
    private TextView tvOftenTag, tvFlashTag, tvGradualTag;
    /**
     * Flash and gradual each have one single-colour swatch plus seven multi-colour swatches
     * numbered 0 to 6. These numbers match the indexes of a mode's multValue list.
     */
    private MRoundImageView ivOftenSingleColor, ivFlashSingleColor, ivFlashMoreColor0, ivFlashMoreColor1, ivFlashMoreColor2, ivFlashMoreColor3, ivFlashMoreColor4, ivFlashMoreColor5, ivFlashMoreColor6;
    private MRoundImageView ivGradualSingleColor, ivGradualMoreColor0, ivGradualMoreColor1, ivGradualMoreColor2, ivGradualMoreColor3, ivGradualMoreColor4, ivGradualMoreColor5, ivGradualMoreColor6;
    private MyRadioGroup rgLightGroup;

    /**
     * Returns without starting anything when the activity is null or the MAC is empty. This means
     * the screen is opened only with a MAC, and the caller gets its result under requestCode.
     */
    public static void naviToAct(Activity activity, int requestCode, String mac) {
        if (activity == null || TextUtils.isEmpty(mac)) {
            return;
        }
        Intent intent = new Intent(activity, BleLightModeActivity.class);
        intent.putExtra("mac", mac);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Switches the light off as the screen closes unless the boolean stored under this MAC in
        // the app preferences reads true.
        if (AppContext1.getInstance().sp.getBoolean(mBleMac) == false)
            BleManager.getInstance().sendCloseLight(mBleMac);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_light_mode);
        mBleMac = getIntent().getStringExtra("mac");
        // An empty MAC ends the activity, since every cache lookup, device lookup and Bluetooth
        // command here is keyed by it.
        if (TextUtils.isEmpty(mBleMac)) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        ivOftenSingleColor = (MRoundImageView) findViewById(R.id.ivOftenSingleColor);
        ivFlashSingleColor = (MRoundImageView) findViewById(R.id.ivFlashSingleColor);
        ivFlashMoreColor0 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor0);
        ivFlashMoreColor1 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor1);
        ivFlashMoreColor2 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor2);
        ivFlashMoreColor3 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor3);
        ivFlashMoreColor4 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor4);
        ivFlashMoreColor5 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor5);
        ivFlashMoreColor6 = (MRoundImageView) findViewById(R.id.ivFlashMoreColor6);

        ivGradualSingleColor = (MRoundImageView) findViewById(R.id.ivGradualSingleColor);
        ivGradualMoreColor0 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor0);
        ivGradualMoreColor1 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor1);
        ivGradualMoreColor2 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor2);
        ivGradualMoreColor3 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor3);
        ivGradualMoreColor4 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor4);
        ivGradualMoreColor5 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor5);
        ivGradualMoreColor6 = (MRoundImageView) findViewById(R.id.ivGradualMoreColor6);

        rgLightGroup = (MyRadioGroup) findViewById(R.id.rgLightGroup);
        rbOftenSingle = (RadioButton) findViewById(R.id.rbOftenSingle);
        rbFlashSingle = (RadioButton) findViewById(R.id.rbFlashSingle);
        rbFlashMore = (RadioButton) findViewById(R.id.rbFlashMore);
        rbGradualSingle = (RadioButton) findViewById(R.id.rbGradualSingle);
        rbGradualMore = (RadioButton) findViewById(R.id.rbGradualMore);
        // All five mode buttons share the same check_box_selector drawable, applied through
        // AppUtils.setBounds.
        AppUtils.setBounds(this, R.drawable.check_box_selector, rbOftenSingle);
        AppUtils.setBounds(this, R.drawable.check_box_selector, rbFlashSingle);
        AppUtils.setBounds(this, R.drawable.check_box_selector, rbFlashMore);
        AppUtils.setBounds(this, R.drawable.check_box_selector, rbGradualSingle);
        AppUtils.setBounds(this, R.drawable.check_box_selector, rbGradualMore);
        tvOftenTag = (TextView) findViewById(R.id.tvOftenTag);
        tvFlashTag = (TextView) findViewById(R.id.tvFlashTag);
        tvGradualTag = (TextView) findViewById(R.id.tvGradualTag);
    }

    @Override
    protected void initLang() {
        // Labels come from LangComm keys so they follow the app's language setting. tvTextTitle is
        // inherited from the base activity.
        tvTextTitle.setText(LangComm.getString("led_mode"));
        tvOftenTag.setText(LangComm.getString("often_bright_mode"));
        tvFlashTag.setText(LangComm.getString("flicker_mode"));
        tvGradualTag.setText(LangComm.getString("gradual_mode"));
    }

    @Override
    protected void initListen() {
        // Click listeners are used instead of a checked-change listener. When setLedMode() checks
        // a button from code, setChecked does not fire onClick, so showing the stored mode never
        // sends it back to the server or device.
        rbOftenSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLedMode(rbOftenSingle.getId());
            }
        });
        rbFlashSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLedMode(rbFlashSingle.getId());
            }
        });
        rbFlashMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLedMode(rbFlashMore.getId());
            }
        });
        rbGradualSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLedMode(rbGradualSingle.getId());
            }
        });
        rbGradualMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLedMode(rbGradualMore.getId());
            }
        });
        // The colour swatches are wired separately; they all share one listener.
        initColorClickListen();
    }

    /**
     * All 17 swatches share colorClickListener. That listener passes the clicked view's id on, and
     * the id alone later tells UpLedValue which mode and which colour slot to change.
     */
    private void initColorClickListen() {
        ivOftenSingleColor.setOnClickListener(colorClickListener);
        ivFlashSingleColor.setOnClickListener(colorClickListener);
        ivFlashMoreColor0.setOnClickListener(colorClickListener);
        ivFlashMoreColor1.setOnClickListener(colorClickListener);
        ivFlashMoreColor2.setOnClickListener(colorClickListener);
        ivFlashMoreColor3.setOnClickListener(colorClickListener);
        ivFlashMoreColor4.setOnClickListener(colorClickListener);
        ivFlashMoreColor5.setOnClickListener(colorClickListener);
        ivFlashMoreColor6.setOnClickListener(colorClickListener);

        ivGradualSingleColor.setOnClickListener(colorClickListener);
        ivGradualMoreColor0.setOnClickListener(colorClickListener);
        ivGradualMoreColor1.setOnClickListener(colorClickListener);
        ivGradualMoreColor2.setOnClickListener(colorClickListener);
        ivGradualMoreColor3.setOnClickListener(colorClickListener);
        ivGradualMoreColor4.setOnClickListener(colorClickListener);
        ivGradualMoreColor5.setOnClickListener(colorClickListener);
        ivGradualMoreColor6.setOnClickListener(colorClickListener);
    }

    @Override
    protected void initData() {
        // Loading the data is the only setup step; the screen draws itself from the result.
        getLightTimeModeList();
    }

    /**
     * A device entry is required because its device code is what the server call needs. Cached
     * light data for this MAC is reused when it already holds modes; otherwise a fresh DTO
     * carrying only the MAC is filled from the server.
     */
    private void getLightTimeModeList() {
        DNDeviceData.DataBean device = DeviceFragment2.getBlueListByMac(mBleMac);
        if (device == null || device.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO bleLightData = CommData.getBleLightData(mBleMac);
        if (bleLightData == null) {
            bleLightData = new BleLightDataDTO();
            bleLightData.setMac(mBleMac);
        }
        // A final copy is needed so the anonymous callback below can capture it.
        final BleLightDataDTO fDataDTO = bleLightData;
        // When modes are already cached, no network request is made, so server-side changes reach
        // this screen only when the cache holds no modes.
        if (fDataDTO.getLightModeDTOS().size() > 0) {
            setLedMode();
        } else {
            BleBiz.bleGetLightModeList(device.getDevice().getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    // A null result leaves the screen unpainted and the cache untouched.
                    if (obj == null) return;
                    fDataDTO.setLightModeDTOS((ArrayList<BleLightModeDTO>) obj);
                    // The list is stored in CommData before setLedMode() runs, because
                    // setLedMode() reads its data from CommData and not from fDataDTO.
                    CommData.setBleLightData(fDataDTO);
                    setLedMode();
                }

                @Override
                public boolean onFail(int i, String s) {
                    // A failed fetch shows nothing here; the swatches keep their layout colours.
                    return false;
                }
            });
        }
    }

    /**
     * Paints the swatches from the cached modes, matching each entry by its mode name "light",
     * "flash" or "flow"; entries with any other name are skipped. Each value must be a colour
     * string that Color.parseColor accepts, such as "#FF0000".
     */
    private void setLedColor(ArrayList<BleLightModeDTO> lightModes) {
        if (lightModes == null || lightModes.size() == 0) return;
        for (BleLightModeDTO mode : lightModes) {
            if (mode == null) continue;
            if ("light".equals(mode.getMode())) {
                // Steady light uses only singleValue, so only one swatch exists for it.
                ivOftenSingleColor.setSrcColor(Color.parseColor(mode.getSingleValue()));
            } else if ("flash".equals(mode.getMode())) {
                ivFlashSingleColor.setSrcColor(Color.parseColor(mode.getSingleValue()));
                List<String> multValues = mode.getMultValue();
                // List index i goes to swatch i. With a multValue of nine entries, indexes 7 and 8
                // reach the default branch and are not shown, because only seven swatches exist.
                for (int i = 0; i < multValues.size(); i++) {
                    switch (i) {
                        case 0:
                            ivFlashMoreColor0.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 1:
                            ivFlashMoreColor1.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 2:
                            ivFlashMoreColor2.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 3:
                            ivFlashMoreColor3.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 4:
                            ivFlashMoreColor4.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 5:
                            ivFlashMoreColor5.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 6:
                            ivFlashMoreColor6.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        default:
                            break;
                    }
                }
            } else if ("flow".equals(mode.getMode())) {
                ivGradualSingleColor.setSrcColor(Color.parseColor(mode.getSingleValue()));
                List<String> multValues = mode.getMultValue();
                for (int i = 0; i < multValues.size(); i++) {
                    switch (i) {
                        case 0:
                            ivGradualMoreColor0.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 1:
                            ivGradualMoreColor1.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 2:
                            ivGradualMoreColor2.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 3:
                            ivGradualMoreColor3.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 4:
                            ivGradualMoreColor4.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 5:
                            ivGradualMoreColor5.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        case 6:
                            ivGradualMoreColor6.setSrcColor(Color.parseColor(multValues.get(i)));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Reflects the stored selection in the radio buttons after repainting the swatches. The
     * selected mode is the first entry whose useStatus is true, or the first entry of the list
     * when none is marked. An empty list returns without checking any button.
     */
    private void setLedMode() {
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        if (fDataDTO == null) return;
        ArrayList<BleLightModeDTO> lightModes = fDataDTO.getLightModeDTOS();
        setLedColor(lightModes);
        BleLightModeDTO selMode = null;
        for (BleLightModeDTO mode : lightModes) {
            if (mode == null) continue;
            if (mode.isUseStatus()) {
                selMode = mode;
                break;
            }
        }
        if (selMode == null) {
            if (lightModes.size() > 0) {
                if (lightModes.size() <= 0) return;
                selMode = lightModes.get(0);
            } else return;
        }
        // The button is chosen from both mode and ledStatus. For example, a flash entry with
        // ledStatus "mult" checks rbFlashMore, while a flash entry with any other ledStatus checks
        // rbFlashSingle.
        if ("flash".equals(selMode.getMode())) {//闪烁
            if ("mult".equals(selMode.getLedStatus())) {
                rbFlashMore.setChecked(true);
            } else {
                rbFlashSingle.setChecked(true);
            }
        } else if ("flow".equals(selMode.getMode())) {//渐变
            if ("mult".equals(selMode.getLedStatus())) {
                rbGradualMore.setChecked(true);
            } else {
                rbGradualSingle.setChecked(true);
            }
        } else {//常亮
            rbOftenSingle.setChecked(true);
        }
    }

    /**
     * Maps the clicked button's id to the mode and ledStatus strings the server and cache expect.
     * An id not in the switch falls back to light/single. After that, the choice is sent online or
     * cached offline.
     */
    private void setLedMode(int selectRid) {
        String mode, ledStatus;
        switch (selectRid) {
            case R.id.rbOftenSingle:

                mode = "light";
                ledStatus = "single";
                break;
            case R.id.rbFlashSingle:

                mode = "flash";
                ledStatus = "single";
                break;
            case R.id.rbFlashMore:

                mode = "flash";
                ledStatus = "mult";
                break;
            case R.id.rbGradualSingle:

                mode = "flow";
                ledStatus = "single";
                break;
            case R.id.rbGradualMore:

                mode = "flow";
                ledStatus = "mult";
                break;
            default:
                mode = "light";
                ledStatus = "single";
                break;
        }
        // The device code is needed both for the server call and for the offline cache key.
        DNDeviceData.DataBean device = DeviceFragment2.getBlueListByMac(mBleMac);
        if (device == null || device.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        if (NetStateUtils.isNetworkAvailable(BleLightModeActivity.this)) {
            // Final copies are needed so the callback can capture the chosen pair.
            final String fmode = mode, fledStatus = ledStatus;
            BleBiz.bleSetLightMode(device.getDevice().getDeviceCode(), mode, ledStatus, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    // The in-memory selection and the device change only after the server accepts
                    // the request. On failure, a toast shows the code and message, and CommData
                    // keeps the previous selection.
                    upModeToMemory(fmode, fledStatus);
                    openLight();
                }

                @Override
                public boolean onFail(int i, String s) {
                    HttpToast.ToastDefault(BleLightModeActivity.this, i, s);
                    return false;
                }
            });
        } else {
            // Offline, the choice is written into the shared bleLightMode with its mode flag set
            // false. It is then stored as JSON under "bba:" plus the device code, the same key the
            // colour path uses.
            bleLightMode.setLedStatus(ledStatus);
            bleLightMode.setMac(device.getDevice().getDeviceCode());
            bleLightMode.setMode(mode);
            bleLightMode.setModeUp(false);
            String json = new Gson().toJson(bleLightMode);
            if (!StringUtils.isEmpty(json)) {
                BleSetCahe.getInstance().setData(BleLightModeActivity.this, "bba:" + device.getDevice().getDeviceCode(), json);
                // After a successful cache write, memory is updated and the device is told right
                // away, so the light changes even without a network.
                upModeToMemory(mode, ledStatus);
                openLight();
            }
        }
    }

    /**
     * A single instance lives for the whole screen and is shared by the mode path and the colour
     * path. Each offline save therefore serialises the fields set by earlier offline changes of
     * the other kind as well.
     */
    BleLightMode bleLightMode = new BleLightMode();

    /**
     * Marks every cached entry whose mode name matches as in use, records the new ledStatus on it,
     * and marks every other entry as not in use. For example, choosing flow/mult leaves the flow
     * entry with useStatus true and ledStatus "mult", and the light and flash entries with
     * useStatus false. Empty arguments or missing cache data change nothing.
     */
    private void upModeToMemory(String mode, String ledStatus) {
        if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(ledStatus)) return;
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        if (fDataDTO == null) return;
        ArrayList<BleLightModeDTO> lightModes = fDataDTO.getLightModeDTOS();
        for (int i = 0; i < lightModes.size(); i++) {
            BleLightModeDTO mode1 = lightModes.get(i);
            if (mode1 == null) continue;
            if (mode.equals(mode1.getMode())) {
                mode1.setUseStatus(true);
                mode1.setLedStatus(ledStatus);
            } else {
                mode1.setUseStatus(false);
            }
            lightModes.set(i, mode1);
        }
        // Writes the data back so the next setLedMode() or openLight reads the new selection.
        CommData.setBleLightData(fDataDTO);
    }

    /**
     * Shared by all swatches; the view id is enough for the dialog and for UpLedValue to know
     * which slot is being edited.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickSelColor(v.getId());
        }
    };
    /**
     * Holds the colour the dialog will commit. It is seeded with the swatch's current colour, so
     * confirming without moving the picker sends the old colour again.
     */
    int mColor = 0;

    /**
     * Opens a colour picker for the swatch with the given id. The dialog cannot be cancelled with
     * the back key, so only Cancel or Confirm closes it.
     */
    private void onClickSelColor(final int iViewID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setCancelable(false);
        final Dialog alertDialog = builder.create();
        View lightView = LayoutInflater.from(this).inflate(R.layout.lay_light_select, null);
        TextView tv_cancle = (TextView) lightView.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) lightView.findViewById(R.id.tv_confirm);
        tv_cancle.setText(LangComm.getString("cancel"));
        tv_confirm.setText(LangComm.getString("confirm"));
        ColorBarView colorPicker = (ColorBarView) lightView.findViewById(R.id.colorPicker);
        // The id is looked up on the activity, which is why only swatch ids from this layout can
        // be passed in.
        final MRoundImageView imageView = (MRoundImageView) findViewById(iViewID);
        int oldColor = imageView.getSrcColor();
        mColor = oldColor;
        colorPicker.setCurrentColor(oldColor);
        final int finalOldColor = oldColor;
        // While the user drags, each change repaints the swatch as a live preview. Only the colour
        // at the moment dragging stops is kept in mColor for confirming.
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
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel undoes the preview by restoring the colour the swatch had when the dialog
                // opened.
                alertDialog.dismiss();
                imageView.setSrcColor(finalOldColor);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Confirm sends the colour first and then repaints the swatch with it, replacing
                // any preview left from the last drag event.
                UpLedValue(iViewID, mColor);
                imageView.setSrcColor(mColor);
            }
        });
        // The window is adjusted after show(). The decor padding is removed, the width is set to
        // -1 (MATCH_PARENT) and the height to -2 (WRAP_CONTENT), so the picker spans the screen.
        // The inflated layout then replaces the dialog's own content.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);
        alertDialog.getWindow().setContentView(lightView);
    }

    /**
     * Applies a confirmed colour to the cached mode that owns the swatch and sends it on. The
     * swatch id decides ModeType and the slot to change, and strings collects the values to send.
     * A single swatch sends one value, while a multi swatch sends the whole updated list.
     */
    private void UpLedValue(int iViewID, int mColor) {
        ImageView imageView = (ImageView) findViewById(iViewID);
        // Tints the swatch with the chosen colour through an ImageView colour filter.
        imageView.setColorFilter(mColor);
        //选择指定颜色ID
        String ModeType = "light";
        ArrayList<String> strings = new ArrayList<>();
        // The colour is stored and sent as "#RRGGBB". For example, 0xFF00FF00 becomes "#00FF00".
        String mHexColor2 = int2Hex(mColor);
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        // Without cached data nothing is changed or sent, so the swatch keeps only its repaint
        // from the dialog.
        if (fDataDTO == null) return;
        ArrayList<BleLightModeDTO> lightModes = fDataDTO.getLightModeDTOS();
        for (int i = 0; i < lightModes.size(); i++) {
            BleLightModeDTO mode1 = lightModes.get(i);
            if (mode1 == null) continue;
            // ModeType is set from the swatch id on every pass, whatever the entry's mode. The
            // value is changed only on the entry whose mode name matches.
            switch (iViewID) {
                case R.id.ivOftenSingleColor:
                    ModeType = "light";
                    if ("light".equals(mode1.getMode())) {
                        mode1.setSingleValue(mHexColor2);
                        strings.add(mode1.getSingleValue());
                    }
                    break;
                case R.id.ivFlashSingleColor:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        mode1.setSingleValue(mHexColor2);
                        strings.add(mode1.getSingleValue());
                    }
                    break;
                case R.id.ivFlashMoreColor0:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        // A multi swatch replaces one slot and then sends the full list. For
                        // example, ivFlashMoreColor3 with seven flash colours sets index 3 to the
                        // new hex and puts all seven in strings, in order.
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(0, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivFlashMoreColor1:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(1, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivFlashMoreColor2:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(2, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivFlashMoreColor3:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(3, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivFlashMoreColor4:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(4, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivFlashMoreColor5:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(5, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivFlashMoreColor6:
                    ModeType = "flash";
                    if ("flash".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(6, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                // The gradual swatches follow the same pattern against the "flow" entry.
                case R.id.ivGradualSingleColor:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        mode1.setSingleValue(mHexColor2);
                        strings.add(mode1.getSingleValue());
                    }
                    break;
                case R.id.ivGradualMoreColor0:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(0, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivGradualMoreColor1:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(1, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivGradualMoreColor2:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(2, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivGradualMoreColor3:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(3, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivGradualMoreColor4:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(4, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivGradualMoreColor5:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(5, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                case R.id.ivGradualMoreColor6:
                    ModeType = "flow";
                    if ("flow".equals(mode1.getMode())) {
                        ArrayList<String> multValue = mode1.getMultValue();
                        multValue.set(6, mHexColor2);
                        strings.addAll(multValue);
                        mode1.setMultValue(multValue);
                    }
                    break;
                default:
                    break;
            }
            lightModes.set(i, mode1);
        }

        // The device code is looked up only after the cached entry has been changed in memory.
        DNDeviceData.DataBean device = DeviceFragment2.getBlueListByMac(mBleMac);
        if (device == null || device.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        // Online, the device is updated only after the server accepts the colours. A failure shows
        // a toast with the code and message.
        if (NetStateUtils.isNetworkAvailable(this)) {
            BleBiz.bleSetLightColor(device.getDevice().getDeviceCode(), ModeType, strings, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    openLight();
                }

                @Override
                public boolean onFail(int i, String s) {
                    HttpToast.ToastDefault(BleLightModeActivity.this, i, s);
                    return false;
                }
            });
        } else {
            // Offline, the colours go into the shared bleLightMode with its colours flag set
            // false. They are then cached as JSON under the same "bba:" key as offline mode
            // changes, and the device is updated.
            bleLightMode.setMac(device.getDevice().getDeviceCode());
            bleLightMode.setColorTempList(strings);
            bleLightMode.setMode(ModeType);
            bleLightMode.setColorsUp(false);
            String json = new Gson().toJson(bleLightMode);
            if (!StringUtils.isEmpty(json)) {
                BleSetCahe.getInstance().setData(this, "bba:" + device.getDevice().getDeviceCode(), json);
                openLight();
            }
        }
    }

    /**
     * Drops the alpha byte and formats the remaining 24 bits as six upper-case hex digits after
     * "#". For example, 0x80FF8000 becomes "#FF8000".
     */
    public static String int2Hex(int mRgb) {
        String redHex = String.format("#%06X", mRgb & 0xFFFFFF);

        return redHex;
    }

    /**
     * Sends the selected mode to the device over Bluetooth. The selected mode is chosen the same
     * way as in setLedMode(): the first entry in use, or else the first entry. Missing data or an
     * empty list sends nothing, including the light time.
     */
    private void openLight() {
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        if (fDataDTO == null) return;
        ArrayList<BleLightModeDTO> lightModes = fDataDTO.getLightModeDTOS();
        BleLightModeDTO selMode = null;
        for (BleLightModeDTO mode : lightModes) {
            if (mode == null) continue;
            if (mode.isUseStatus()) {
                selMode = mode;
                break;
            }
        }
        if (selMode == null) {
            if (lightModes.size() > 0) {
                if (lightModes.size() <= 0) return;
                selMode = lightModes.get(0);
            } else return;
        }
        //常亮
        int lightMode = 4;
        if ("flash".equals(selMode.getMode())) {//闪烁
            lightMode = 5;
        } else if ("flow".equals(selMode.getMode())) {//渐变
            lightMode = 6;
        }

        // Multi status sends one command per colour with a 1-based slot number. For example, seven
        // colours go out as slots 1 to 7. Any other status sends singleValue once.
        if ("mult".equals(selMode.getLedStatus())) {
            List<String> multValues = selMode.getMultValue();
            // A null multi list returns before the light time is sent.
            if (multValues == null) return;
            for (int i = 0; i < multValues.size(); i++) {
                BleManager.getInstance().sendMoreLight(mBleMac, lightMode, i + 1, Color.parseColor(multValues.get(i)));
            }
        } else {
            BleManager.getInstance().sendSingleLight(mBleMac, lightMode, Color.parseColor(selMode.getSingleValue()));
        }

        // A light time of zero is replaced by 20 before sending, and the time is sent after the
        // colour commands.
        int lightTime = fDataDTO.getLightTime();
        if (lightTime == 0) lightTime = 20;
        BleManager.getInstance().sendLedTime(mBleMac, lightTime);
    }


}
