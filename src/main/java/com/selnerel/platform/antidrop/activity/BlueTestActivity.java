/*
 * Runs a Bluetooth scan test screen. A button starts a 15-second scan through BlueScanOpera when
 * the phone supports Bluetooth. Results are collected into mListBleScan, one entry per MAC. The
 * screen also fills a ViewFlipper with 80 inflated item views and plays a short vertical bounce on
 * imgbg. It registers with EventBus in onCreate and unregisters in onDestroy, where it also stops
 * the scan. An EventBus event of type 314 logs the collected list.
 */
package com.selnerel.platform.antidrop.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlueTestActivity extends Activity {
  @BindView(R.id.b01filpper)
  ViewFlipper viewFlipper;
  @BindView(R.id.tvTextTitle)
  TextView tvTextTitle;

  @BindView(R.id.chaxunbt)
  Button chaxunbt;
  private static String BLENAME_PRE="DgnsPL_";
  private List<BleScanBean> mListBleScan=new ArrayList<>();

  @BindView(R.id.imgbg)
  ImageView imgbg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bluetest);
    ButterKnife.bind(this);
    // Registration is paired with unregister in onDestroy; without it, the bus would keep a
    // reference to the destroyed activity.
    EventBus.getDefault().register(this);
    LgqLogPlus.e("lanyaeeeeee");
    // mContext is set here so onDestroy can pass it to BlueScanOpera.getInstance when stopping the
    // scan.
    mContext = this;
    chaxunbt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(BleManager.getInstance().isBluethooSupport(BlueTestActivity.this)) {
          LgqLogPlus.e("dianj l ");
          BlueScanOpera.getInstance(BlueTestActivity.this).setScanTime(15000);
          BlueScanOpera.getInstance(BlueTestActivity.this).startScan(bleScanBack);

        }

      }
    });
    intdata();

    ObjectAnimator animator;
    // translationY moves through 0, 200, -100 and back to 0 pixels, spread over the 2000 ms
    // duration.
    animator = ObjectAnimator.ofFloat(imgbg, "translationY", 0F, 200F, -100F, 0F);
    animator.setDuration(2000);
    animator.start();
  }

  public void intdata(){

    setvfdata();

  }
  public void setvfdata(){
    // Adds 80 copies of the item layout to the flipper; no images are set on them here.
    for (int i = 0; i < 80; i++) {
      View convertView = LayoutInflater.from(this).inflate(R.layout.item_flipper_connectbg, null);
      ImageView img1=convertView.findViewById(R.id.bg1);
      ImageView img2=convertView.findViewById(R.id.bg2);
      viewFlipper.addView(convertView);
    }


  }

  /*******
   * 蓝牙扫描回调
   ***************/
  private BleScanBack bleScanBack = new BleScanBack() {

    @Override
    public void scanStop() {
    }

    // The first argument is stored as the MAC and the second as the name. Results whose second
    // argument is empty are dropped. A result is added only if no stored entry has the same MAC,
    // so a device seen twice keeps its first RSSI value.
    @Override
    public void scanResult(String nameStr, String device, int rssimi) {
      BleScanBean bleScanBean = new BleScanBean();
      bleScanBean.setMac(nameStr);
      bleScanBean.setName(device);
      bleScanBean.setRssi(rssimi);
      bleScanBean.setConnect(false);

      LgqLogPlus.e("蓝牙。。。。。对象===="+MyByteUtil.parseObjToJsonStr(bleScanBean));
      if (!AppUtils.IsNullString(device)) {
        boolean flag=false;
        // An empty list skips the duplicate search and adds the entry directly.
        if(mListBleScan!=null&&mListBleScan.size()>0){
          for (int i = 0; i < mListBleScan.size(); i++) {
            if (mListBleScan.get(i).getMac().equals(nameStr)){
              flag=true;
              break;
            }
          }
          if(!flag){
            mListBleScan.add(bleScanBean);
          }
        }else{
          mListBleScan.add(bleScanBean);
        }
      }
    }
  };
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EBFragment eb) {
    int eventType = eb.eventType;
    // Only event type 314 is handled; it logs the list collected so far as JSON and then calls
    // scanStop on the scan callback.
    if (eventType == 314) {
      AppLog.Loge("系统蓝牙回调，结束扫描");
      LgqLogPlus.e("蓝系统蓝牙回调，结束扫描====  " + MyByteUtil.parseObjToJsonStr(mListBleScan));
      if (this.bleScanBack != null) {
        this.bleScanBack.scanStop();
      }
    }
  }
  public Context mContext;

  /**
   * 生命周期
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops any scan still running when the screen is destroyed, so results are not delivered to
    // this activity afterwards.
    BlueScanOpera.getInstance(this.mContext).stopScan();
    EventBus.getDefault().unregister(this);
  }

}
