/*
 * Lets the user rename one device. The screen receives the device uid and current nickname as
 * intent extras and shows the nickname in an editable field. It recolors the save label as the
 * trimmed text becomes empty or not. Tapping save checks the name, then sends it to the dispenser
 * rename endpoint through DevBiz, together with a device code derived from the uid and the user
 * token. On success the activity edits the matching entries in the shared AppContext1 camera and
 * device lists, posts an EventBus event and finishes with result code 2222 carrying the new name;
 * the on-screen and hardware back buttons finish with result 0 instead.
 */
package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import org.greenrobot.eventbus.EventBus;

public class DeviceNameUpdateActivity extends BaseFatherActivity{

    private TextView tv_title;
    private TextView tv_save;
    private ClearEditText et_devnName;
    private String dev_uid;
    private String dev_nickname;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_update_name);
        // getIntentData must run before initView, because initView reads dev_nickname to fill the
        // field and place the cursor.
        getIntentData();
        initView();
    }

    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        dev_uid = bundle.getString("dev_uid");
        dev_nickname = bundle.getString("dev_nickname");
    }

    private void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
        tv_save = (TextView) getView(R.id.tv_save);
        et_devnName = (ClearEditText) getView(R.id.et_devnName);
        btn_back = (ImageButton) getView(R.id.btn_back);
        et_devnName.setText(dev_nickname);
        // Places the cursor after the loaded name, so a 6-character name puts it at index 6; an
        // empty name skips the call.
        if (dev_nickname.length() > 0) et_devnName.setSelection(dev_nickname.length());

        et_devnName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nick_name = s.toString().trim();
                // The save label turns black while the trimmed text is non-empty according to
                // AppUtils.IsNullString, and gray otherwise, using the night colors when dark mode
                // is on; only the color changes, and the save handler does its own emptiness
                // check.
                if (!AppUtils.IsNullString(nick_name)){
                    int color ;
                    color = AppUtils.getDarkModeStatus(mContext)? R.color.app_black_color_night : R.color.app_black_color;
                    tv_save.setTextColor(mContext.getResources().getColor(color));
                } else {
                    int color ;
                    color = AppUtils.getDarkModeStatus(mContext)? R.color.app_text_gray1_night : R.color.app_text_gray1;
                    tv_save.setTextColor(mContext.getResources().getColor(color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Uses the same limit of 24 as the save-time check; the filter is attached to the field
        // only when the loaded nickname already passes AppUtils.isFilterEmjoyEditText.
        if(AppUtils.isFilterEmjoyEditText(dev_nickname, 24))
            AppUtils.filterEmjoyEditText(et_devnName, 24);
        et_devnName.setHint(LangComm.getString("dev_name"));
        tv_title.setText(LangComm.getString("dev_name"));
        tv_save.setText(LangComm.getString("save"));
        tv_save.setOnClickListener(saveClickListener);
        btn_back.setOnClickListener(backClickListener);
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String nickname = et_devnName.getText().toString().trim();
            // Empty or all-space input is ignored without any message, while a name that fails the
            // 24-limit check shows a tip dialog instead of sending the request.
            if(TextUtils.isEmpty(nickname)) return;
            if(!AppUtils.isFilterEmjoyEditText(nickname, 24)) {
                AppDialog.showOneButton(mContext,LangComm.getString("tips"),
                        LangComm.getString("enterName_withEmjoy"), null);
                return;
            }
            Handler_AddDevSetDevName(dev_uid,nickname);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void Handler_AddDevSetDevName(String dev_uid, final String devname){
        // The request carries a device code from AppUtils.getDeviceCodeByDevUid, not the uid
        // itself; the uid is still used later to find the local cache entries.
        final String dev_code = AppUtils.getDeviceCodeByDevUid(dev_uid);
        DevBiz.SendReqUpDispenserDevName(Constant.NET_BASE_URL, "/service/api/device/dispenser/update_dispenser_user/deviceName", dev_code, devname, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String errormsg) {
                HttpToast.ToastDefault(DeviceNameUpdateActivity.this, code, errormsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // Looks up entries by the activity's dev_uid field, which the parameter of the
                // same name shadows here, and updates both the camera object and the device record
                // so screens reading these shared lists show the new name.
                MyCamera myCamera = EveryWhereCamera.GetCamByTraverseMainList(DeviceNameUpdateActivity.this.dev_uid, AppContext1.CameraList);
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(DeviceNameUpdateActivity.this.dev_uid, AppContext1.DeviceList);
                myCamera.setName(devname);
                deviceInfo.NickName = devname;
                EventBus.getDefault().post(new EBFragment(264, "null"));
                AppLog.Loge("修改名称成功");
                AppToast.show(DeviceNameUpdateActivity.this, LangComm.getString("complete"));
                Intent intent = new Intent();
                intent.putExtra("dev_nickname", devname);
                // The caller gets 2222 and a dev_nickname extra here, whereas finishAct returns 0
                // with an empty intent, so it can tell a saved rename from a cancel.
                setResult(2222, intent);
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        });
    }

    private void finishAct(){
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes hardware back through finishAct so it gives the same result and exit animation as
        // btn_back; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
