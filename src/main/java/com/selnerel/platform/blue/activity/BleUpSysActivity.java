/*
 * Runs a Bluetooth firmware upgrade for one device MAC. It fetches the latest version record,
 * downloads the firmware image to local storage, then hands the image to the DFU helper library
 * and shows progress on a circular bar. Control passes initData → initBleVersion → onClickUpDevSys
 * → downloadFile3 → startOtaProcess, and the helper's callbacks end in upSysOK or upSysError. The
 * upSysing flag blocks leaving the screen while a run is active. The MAC stays in the shared
 * CommData.sBleUpSysSet from initCreate until onDestroy.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.utils.DensityUtil;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.blue.dto.VersionDTO;
import com.selnerel.platform.blue.widget.CircleBar;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.storage.StorageDataUtils;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class BleUpSysActivity extends BaseActivity {

    /**
     * Target device MAC taken from the "bleMac" extra. It is used to connect, as the DFU address,
     * and as the key in CommData.sBleUpSysSet.
     */
    private String mBleMac;

    /**
     * True while an upgrade run is active. It starts true, so back presses are refused from the
     * moment the screen opens; upSysOK and upSysError clear it, and a retry sets it again.
     */
    private boolean upSysing = true;
    /**
     * Main-looper handler. Download and DFU results are posted through it before views are
     * touched, and it also provides the 2 s start delay and the 300 ms close delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CircleBar mCircleBar; private TextView tvProgress; private TextView tvToopInfo;
    private Button btnRetry;
    private ImageView ivConnectResult;
    private VersionDTO versionDTO;
    protected DfuConfig mDfuConfig;


    /**
     * Folder returned by getdownSysFilePath; it is null if creating the folder threw
     * SecurityException.
     */
    private String downDir;//保存路径
    /**
     * The file name is fixed, so each download overwrites the previous image.
     */
    private String downZip = "up_ble.bin";

    /**
     * Obtained lazily by getDfuHelper, which registers mDfuHelperCallback on the first call only.
     */
    protected DfuHelper mDfuHelper;


    /**
     * Puts the MAC in the "bleMac" extra that initCreate reads back.
     */
    public static void naviToAct(Activity activity, String bleMac){
        Intent intent = new Intent(activity, BleUpSysActivity.class);
        intent.putExtra("bleMac", bleMac);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the MAC pairs with the add in initCreate. Detaching the callback keeps later
        // helper events from reaching this destroyed activity.
        CommData.sBleUpSysSet.remove(mBleMac);
        if(mDfuHelper != null){
            mDfuHelper.removeDfuHelperCallback(mDfuHelperCallback);
            mDfuHelper.closeGatt();
        }
    }

            @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_up_sys);
        mBleMac = getIntent().getStringExtra("bleMac");
        // Marks this MAC as under upgrade in the shared set for the life of this screen.
        CommData.sBleUpSysSet.add(mBleMac);

        // Creating the config and helper here registers the DFU callback before any upgrade can
        // start.
        getDfuConfig();
        getDfuHelper();
    }

    @Override
    protected void initViews() {
        tvProgress = findViewById(R.id.tvProgress);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnRetry = findViewById(R.id.btnRetry);
        mCircleBar = findViewById(R.id.cbConnectProgress);
        // Converts a 5 dp stroke width to pixels for the progress ring.
        int wd = DensityUtil.dip2px(this, 5);
        mCircleBar.setCircleStrokeWidth(wd);
        ivConnectResult = findViewById(R.id.ivConnectResult);
    }

    @Override
    protected void initLang() {
        // Besides the first setup, onClickUpDevSys calls this method to restore the title and hint
        // that upSysError replaced.
        tvTextTitle.setText(LangComm.getString("firmware_upgrading"));
        tvProgress.setText("0%");
        tvToopInfo.setText(LangComm.getString("firmware_upgrading_nomove"));
        btnRetry.setText(LangComm.getString("upgrading_again"));
    }

    @Override
    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpDevSys();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void initData() {
        // Connects to the device, then starts the version fetch that drives the whole
        // download-and-flash chain.
        BleManager.getInstance().connect(mBleMac);
        initBleVersion();
    }

    /**
     * Shared by the title back button and the hardware back key. While an upgrade runs it only
     * shows a toast; otherwise it closes the screen and asks BleManager to connect to the device
     * again.
     */
    private void finishActivity(){
        if(upSysing){
            AppToast.show(BleUpSysActivity.this, LangComm.getString("dev_uping_not_exit"));
        }else{
            finish();
            BleManager.getInstance().connect(mBleMac);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through finishActivity, so it cannot close the screen
        // mid-upgrade.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the success icon and text, then closes the screen 300 ms later. Clearing upSysing
     * first lets back work during that window.
     */
    private void upSysOK(){
        upSysing = false;
        ivConnectResult.setVisibility(View.VISIBLE);
        ivConnectResult.setImageResource(R.drawable.com_conect_right);
        tvToopInfo.setText(LangComm.getString("upgrading_sucess"));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * Failure end state, reached from the version fetch, the download or DFU errors. It
     * disconnects the device, swaps the title and hint for failure and contact texts, and reveals
     * the retry button.
     */
    private void upSysError(){
        upSysing = false;
        BleManager.getInstance().disConnect(mBleMac);
        tvTextTitle.setText(LangComm.getString("upgrading_fail"));
        String toast = LangComm.getString("upgrading_fail_contact_retry")
                + "\n\n" + LangComm.getString("customer_service_contact");
        tvToopInfo.setText(toast);
        ivConnectResult.setVisibility(View.VISIBLE);
        ivConnectResult.setImageResource(R.drawable.com_conect_error);
        btnRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for retry and the continuation after a successful version fetch. It resets the
     * ring, texts and icons and marks the run active, then fetches the version if none is cached
     * or goes straight to the download.
     */
    private void onClickUpDevSys(){
        ivConnectResult.setVisibility(View.GONE);
        initLang();
        mCircleBar.setSweepAngle(0, 0);
        btnRetry.setVisibility(View.GONE);
        upSysing = true;

        if(this.versionDTO == null){
            initBleVersion();
        }else{
            downloadFile3();
        }
    }

    /**
     * Creates a single-level "ble_sys" folder under the storage path when it is missing and
     * returns its absolute path. That path has no trailing slash, which is why downloadFile3 adds
     * "/". It returns null if mkdir throws SecurityException.
     */
    private String getdownSysFilePath(){
        String saveFilePath = StorageDataUtils.storageFilePathQ() + "ble_sys/";


        File file = new File(saveFilePath);
        if (!file.exists()) {
            //按照指定的路径创建文件夹
            try {
                file.mkdir();
            }catch (SecurityException se){
                return null;
            }
        }

        return file.getAbsolutePath();
    }

    private void downloadFile3(){
        // Without a version record or a download URL it returns silently, leaving the screen as it
        // is.
        if(this.versionDTO == null
                || TextUtils.isEmpty(this.versionDTO.getUrl())){
            return; }

        downDir = getdownSysFilePath();
        String url = this.versionDTO.getUrl();
        Log.i("DOWNLOAD","startTime="+System.currentTimeMillis());

        // Every UI change in these callbacks goes through mHandler.
        MyOkHttp.getInstance().downLoadFiles(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD","download failed");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upSysError();
                    } }); }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A response outside 2xx goes to the failure screen without writing anything.
                    if(!response.isSuccessful()){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                upSysError();
                            } });
                        return;
                    }
                    // Streams the whole body into downDir/up_ble.bin, replacing any earlier file.
                    sink = Okio.buffer(Okio.sink(new File(downDir, downZip)));
                    sink.writeAll(response.body().source());

                    sink.close();
                    // The OTA starts on the main thread 2000 ms after the file is closed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOtaProcess(mBleMac, downDir+"/"+downZip);
                        }
                    }, 2000);
                }catch (Exception e){
                    // Any write or stream error also ends on the failure screen.
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            upSysError();
                        } });
                }finally {
                    if (sink != null)
                        sink.close();
                } } });
    }


    /**
     * Requests the version record only when none is cached. A failure shows the HTTP toast and the
     * failure screen. A non-null result is cached and re-enters onClickUpDevSys, which then
     * downloads. A null result leaves the screen unchanged.
     */
    private  void initBleVersion(){
        if(this.versionDTO == null){
            BleBiz.bleGetVersion(new MyNetBack() {
                @Override
                public boolean onFail(int httpCode, String msg) {
                    HttpToast.ToastDefault(BleUpSysActivity.this, httpCode, msg);
                    upSysError();
                    return false;
                }

                @Override
                public void onSuccess(Object response) {
                    VersionDTO dto = (VersionDTO) response;
                    if(dto != null){
                        versionDTO = dto;
                        onClickUpDevSys();
                    }
                }
            });
        }
    }


    /**
     * Maps a 0–100 percentage onto the ring's sweep angle using integer math; for example, 33
     * gives 360*33/100 = 118 degrees. Values outside 0–100 are shown as 0.
     */
    private void upDlgProgress(int progress){
        if(progress < 0 || progress > 100){
            progress = 0;
        }
        mCircleBar.setSweepAngle(360 * progress / 100, 0);
        if(tvProgress != null){
            tvProgress.setText(progress+ "%");
        }
    }


    /**
     * Handles DFU helper events. State 18432 and any onError go to upSysError, and process state
     * 0x010B goes to upSysOK. Progress updates drive upDlgProgress, and other states are only
     * logged.
     */
    private final DfuHelper.DfuHelperCallback mDfuHelperCallback = new DfuHelper.DfuHelperCallback() {

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);

            Log.e("******* onStateChanged" , "state" +state);
            if(state == 512){
                Log.e("******* onStateChanged" ,"DfuHelper.STATE_PREPARED");
            }else if(state == 1024){
                Log.e("******* onStateChanged" ,"DfuHelper.STATE_DISCONNECTED");
            }else  if(state == 18432){
                upSysError();
            }

        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
            super.onTargetInfoChanged(otaDeviceInfo);

            Log.e("******* InfoChanged" , "otaDeviceInfo:" +otaDeviceInfo .toString());
        }

        @Override
        public void onError(int type, int code) {
           try {
               Log.e("******* onError" , "code:" +code);
               upSysError();
           }catch (Exception e){
               e.printStackTrace();
           }
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);

            Log.e("****** StateChanged" , "state" +state);
            // upSysOK is posted to the main handler rather than called directly.
            if(state == 0x010B){ // upgrade finished
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upSysOK();
                    } });
            }
            if(state == 0x010C){
                Log.e("****** StateChanged" ,"DfuConstants.PROGRESS_IMAGE_ACTIVE_SUCCESS");
            } }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            // A null progress info resets the display to 0%.
            if(progressInfo != null){
                Log.e("***** onProgressChanged" , "getProgress():" +progressInfo .getProgress() );
                upDlgProgress(progressInfo.getProgress());
            }else{
                Log.e("***** onProgressChanged" , "Progress:-1" );
                upDlgProgress(0);
            } } };


    /**
     * Creates the config once and reuses it for every run, so startOtaProcess overwrites its
     * fields each time.
     */
    protected DfuConfig getDfuConfig() {
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();
        }
        return mDfuConfig;
    }


    /**
     * Gets the helper from DfuHelper.getInstance with the application context. The callback is
     * added only when the field is still null, so it is not registered twice.
     */
    public DfuHelper getDfuHelper() {
        if (mDfuHelper == null) {
            mDfuHelper = DfuHelper.getInstance(getApplicationContext());
            mDfuHelper.addDfuHelperCallback(mDfuHelperCallback);
        }
        return mDfuHelper;
    }

    /**
     * Fills the config for this file and device and asks the helper to start. A false return shows
     * the failure screen, an empty MAC returns quietly, and exceptions are only printed.
     */
    public void startOtaProcess(String mac, String path) {
        if(TextUtils.isEmpty(mac)){
            return;
        }
        try {
            getDfuConfig().setFilePath(path);
            // Turns on automatic activation after transfer and turns off the battery, version and
            // speed checks.
            getDfuConfig().setAutomaticActiveEnabled(true);
            getDfuConfig().setBatteryCheckEnabled(false);
            getDfuConfig().setVersionCheckEnabled(false);
            getDfuConfig().setSpeedControlEnabled(false);
            getDfuConfig().setControlSpeed(0);
            getDfuConfig().setAddress(mac);
            getDfuConfig().setMaxBufferCheckSize(1024);
            getDfuConfig().setFileIndicator(-1);

            if (!getDfuHelper().startOtaProcess(getDfuConfig())) {
                upSysError();
            } } catch (Exception e) {
            e.printStackTrace();
        } }

};
