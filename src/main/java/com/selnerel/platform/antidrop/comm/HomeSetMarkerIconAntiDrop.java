/*
 * Builds Baidu map marker icons for anti-drop devices from the same marker layout and selection
 * rules as the Google variant: an online or offline mark from the BLE state of the device's MAC,
 * and a pet portrait or a cat, dog or generic default. Each inflated view is passed to Baidu's
 * BitmapDescriptorFactory.fromView without being measured or sized here.
 */
package com.selnerel.platform.antidrop.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.utils.AppUtils;

/**
 * 设置百度上的图标
 */

public class HomeSetMarkerIconAntiDrop {
    /**
     * 普通在线或者离线图标
     */
    public static BitmapDescriptor getMyMarkerOptions(Context context, AntiDropDetailDto dto) {
        // A null dto yields null, not the fixed icon that getMyMarkerOptionsLocation returns.
        if (dto==null){
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout_antidrop, null);
        ImageView iv_mark = view.findViewById(R.id.iv_mark);
        ImageView iv_petLogo= view.findViewById(R.id.iv_petLogo);
        String mac=dto.getMac();

        // 蓝牙状态 3 视为在线
        if (BleManager.getInstance().getBleState(mac)== 3){
            iv_mark.setImageResource(R.drawable.mark_antidrop_online);
        } else {
            //用蓝牙彻底断开的状态来判断是离线还是在线
            iv_mark.setImageResource(R.drawable.mark_antidrop_offline);
        }

        if (dto.getPet()!=null) {
            String potrait = dto.getPet().getPortrait();
            int defult = 0;
            // petType 1 picks the cat default; any other value uses the dog default.
            if (dto.getPet().getPetType() == 1) {
                defult = R.drawable.icon_cat_defult;
            } else {
                defult = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(potrait)) {
                // fromView runs right after setImageByUrl returns, so the icon shows whatever
                // iv_petLogo holds then.
                ImageLoadUtil.setImageByUrl(potrait, iv_petLogo, defult);
            } else {
                iv_petLogo.setImageResource(defult);
            }
        }else {
            iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        }
       // Unlike the Google variant, no 35 by 46 dp layout is applied before the view is handed
       // over; sizing is left to the layout file and fromView.
       return BitmapDescriptorFactory.fromView(view);

    }

    /**
     *普通定位
     */
    public static BitmapDescriptor getMyMarkerOptionsLocation(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout_antidrop, null);
        ImageView iv_mark = view.findViewById(R.id.iv_mark);
        ImageView iv_petLogo= view.findViewById(R.id.iv_petLogo);
        iv_mark.setImageResource(R.drawable.mark_antidrop_online);
        iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        return BitmapDescriptorFactory.fromView(view);
    }

}
