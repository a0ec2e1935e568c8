/*
 * A screen where the user types a device code and the server decides the next step. Next strips
 * all whitespace from the text, upper-cases it and sends it to CollarBiz.bindCheck with the user
 * token, showing a progress dialog while it waits. A status of 1 finishes the add-device flow and
 * posts event 1025 with the device code. A status of 2 shows a warning that the device is already
 * bound. Any other status opens Collar5BlueConnectActivity when the device reports online, and
 * otherwise shows a dialog.
 */
package com.selnerel.platform.collar.c6a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar5.activity.Collar5BlueConnectActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class C6aShuruActivity extends BaseAddDevicesActivity {
  @BindView(R.id.tv_inpute_top) TextView tv_inpute_top;
  @BindView(R.id.input_ed) EditText input_ed;
  @BindView(R.id.tv_input_guide) TextView tv_input_guide;
  @BindView(R.id.input_bt) TextView input_bt;
  @BindView(R.id.tvTextTitle) TextView tvTextTitle;
  @BindView(R.id.btnTitleBack) ImageButton btnTitleBack;
  @BindView(R.id.ivBleIcon) ImageView ivBleIcon;

  private static final int REQUEST_CONNECT_BLE = 1111;

  @Override protected void initData() {
  }

  @Override protected void initCreate(Bundle savedInstanceState) {
    setContentView(R.layout.c6a_shuru_activity22);
    // The @BindView fields stay null until this bind call fills them, so code that touches the
    // views must run after initCreate.
    ButterKnife.bind(this);
    setCanSwipeFinish(false);
  }

  @Override protected void initViews() {
    LgqLogPlus.d("c6a输入");
    AppUtils.filterCollarInputEditText(input_ed, 20);
    // A transformation method only changes how the text is displayed, so the stored text keeps its
    // case; judageInputContent upper-cases it separately before sending.
    input_ed.setTransformationMethod(new AllCapTransformationMethod(true));
    SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 20);
  }

  @Override protected void initLang() {
    input_ed.setHint(LangComm.getString("PleasePutC4Code"));//请输入
    tv_inpute_top.setText(LangComm.getString("Collar5PutHintString"));
    tv_input_guide.setText(LangComm.getString("example_Hint"));
    tvTextTitle.setText(LangComm.getString("addDevice"));
    input_bt.setText(LangComm.getString("next"));
  }

  @Override protected void initListen() {
    //下一步
    input_bt.setOnClickListener(new OnDoubleClickListener() {
      @Override public void onNoDoubleClick(View view) {
        AppDataPointUtils.saveOnePoint(1, "next");
        judageInputContent();
      }
    });
    //回退监听
    btnTitleBack.setOnClickListener(new OnDoubleClickListener() {
      @Override public void onNoDoubleClick(View v) {
        AppDataPointUtils.saveOnePoint(1, "goBack");
        finish();
      }
    });
  }

  /**
   * 判断输入的数据，去掉空白并转为大写后交给服务器校验
   */
  private void judageInputContent() {
    // Removes every whitespace character, including inner spaces and tabs, before the emptiness
    // check. For example, " ab 12\tcd " becomes "ab12cd" and then "AB12CD".
    String savedInString = input_ed.getText().toString().replaceAll("\\s", "");
    savedInString = savedInString.toUpperCase();
    // Input made only of whitespace becomes empty here, so it gets the toast and no request is
    // sent.
    if (!StringUtils.isEmpty(savedInString)) {//储存的码不为空
      //活码判断
      getQrStateForSever(savedInString);
    } else {//请确认输入了活码
      AppToast.showWrong(this, LangComm.getString("CollarputSureCode"));
    }
  }

  /**
   * 向服务器查询输入码的绑定状态
   */
  private void getQrStateForSever(String saveScanQrCode) {
    // Both callbacks below dismiss this dialog, so neither path leaves the spinner showing.
    mProgressDialog.showProgress(LangComm.getString("loading"));
    String biName = saveScanQrCode;

    CollarBiz.bindCheck(biName, AppUtils.getUserToken(mContext), new MyNetBack() {
      @Override public boolean onFail(int errorCode, String errorMessage) {
        mProgressDialog.dismiss(C6aShuruActivity.this);
        // The message key is built from the numeric error, so errorCode 500 looks up
        // "http_error_500".
        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
            LangComm.getString("http_error_" + errorCode), null);
        return false;
      }

      @Override public void onSuccess(Object object) {
        mProgressDialog.dismiss(C6aShuruActivity.this);
        BindCheckDTO bindCheck = (BindCheckDTO) object;
        // A null DTO leaves the screen as it is, with the progress dialog already dismissed.
        if (bindCheck != null) {
          if (bindCheck.getStatus() == 1) {
            // The result is set before finish so the calling activity receives RESULT_OK. The
            // other open add-device screens are then closed, and event 1025 carries the device
            // code to subscribers.
            setResult(Activity.RESULT_OK);
            finish();
            DevicesUtils.getInstance().delAllActivity();
            EventBus.getDefault()
                .post(new EBFragment(1025, bindCheck.getDeviceCode()));
          } else if (bindCheck.getStatus() == 2) {
            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                LangComm.getString("device_is_binded"), null);
          } else {
            if (bindCheck.isOnlineStatus()) {
              // The device is passed on to the Bluetooth connect screen with "no" as its third
              // argument. This screen stays open underneath.
              Collar5BlueConnectActivity.naviToActResult(mContext, bindCheck, "no");
            } else {
              AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                  LangComm.getString("bindCollarShouldOpen"), null);
            }
          }
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Sends a broadcast with this custom action every time the screen returns to the foreground,
    // not only when it is first shown.
    Intent intent = new Intent("android.intent.action.Mybroadcast");
    sendBroadcast(intent);
  }
}
