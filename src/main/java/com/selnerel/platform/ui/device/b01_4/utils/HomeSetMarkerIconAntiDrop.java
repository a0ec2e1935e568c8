/*
 * Builds Baidu Map marker bitmaps by inflating marker_layout_antidrop, filling its two image views
 * and rendering the view with BitmapDescriptorFactory.fromView. getMyMarkerOptions chooses the pet
 * image from an AntiDropDetailDto. getMyMarkerOptionsLocation uses the fixed ic_pet_logo for the
 * current position. Both methods set icon_pet_back as the frame and build a new view on each call.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.selnerel.platform.R;
import com.selnerel.platform.bean.AntiDropDetailDto;
import com.selnerel.platform.ui.pet.utils.GlideUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

/**
 * 设置Marker显示Icon
 */
public class HomeSetMarkerIconAntiDrop {

    /**
     * 根据设备信息设置Marker的Icon
     *
     * @param order 设备信息数据
     */
    public static BitmapDescriptor getMyMarkerOptions(Context mContext, AntiDropDetailDto order) {
        // A null order yields a null descriptor, so callers must handle null before adding a
        // marker.
        if (order == null) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.marker_layout_antidrop, null);
        ImageView ivMark = (ImageView) view.findViewById(R.id.iv_mark);
        // 头像框
        ImageView ivPetLogo = (ImageView) view.findViewById(R.id.iv_petLogo);
        order.getMac();

        ivMark.setImageResource(R.mipmap.icon_pet_back);
        // Three cases: no pet uses ic_pet_logo; a pet with an empty portrait uses
        // icon_default_pet; otherwise the portrait URL is loaded as a round image with a white
        // border of width 3 and pet_placeholder_icon as placeholder.
        if (order.getPet() != null) {
            String content = order.getPet().getPortrait();
            AppLog.e("头像=== " + content);
            order.getPet().getPetType();
            if (!AppUtils.IsNullString(content)) {
                GlideUtils.setRoundImageWithBorderByNet(mContext, content, ivPetLogo, R.mipmap.pet_placeholder_icon, R.color.white, 3);
            } else {
                ivPetLogo.setImageResource(R.mipmap.icon_default_pet);
            }
        } else {
            ivPetLogo.setImageResource(R.mipmap.ic_pet_logo);
        }
        // fromView renders the view as it is at this moment.
        BitmapDescriptor mark = BitmapDescriptorFactory.fromView(view);
        return mark;
    }

    /**
     * 当前定位位置
     */
    public static BitmapDescriptor getMyMarkerOptionsLocation(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.marker_layout_antidrop, null);
        ImageView ivMark = (ImageView) view.findViewById(R.id.iv_mark);
        // 头像框
        ImageView ivPetLogo = (ImageView) view.findViewById(R.id.iv_petLogo);

        ivMark.setImageResource(R.mipmap.icon_pet_back);
        // Always shows the generic logo, the same image getMyMarkerOptions uses when the order has
        // no pet.
        ivPetLogo.setImageResource(R.mipmap.ic_pet_logo);
        BitmapDescriptor mark = BitmapDescriptorFactory.fromView(view);
        return mark;
    }

}
