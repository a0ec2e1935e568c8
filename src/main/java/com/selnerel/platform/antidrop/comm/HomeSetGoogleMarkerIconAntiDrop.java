/*
 * Renders an anti-drop device marker for Google Maps into a bitmap. A layout is inflated; its mark
 * image is set to online or offline from the BLE state of the device's MAC, and its pet image is
 * set from the device's pet. The view is then laid out at 35 by 46 dp and drawn onto a new bitmap.
 * getMyMarkerOptions wraps that bitmap in a BitmapDescriptor, and the Location variants do the
 * same with fixed images and no device.
 */
package com.selnerel.platform.antidrop.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.utils.AppUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * 谷歌地图上的防丢器图标
 */

public class HomeSetGoogleMarkerIconAntiDrop {

    public static BitmapDescriptor getMyMarkerOptions(Context ctx, AntiDropDetailDto dto) {
        // A null dto gives a null descriptor: fromBitmap throws on a null bitmap.
        Bitmap markerBitmap = getMyMarkerBitmap(ctx, dto);
        return markerBitmap == null ? null : BitmapDescriptorFactory.fromBitmap(markerBitmap);
    }

    /**
     * Inflates a fresh view on every call, so no two markers share image views.
     */
    public static Bitmap getMyMarkerBitmap(Context ctx, AntiDropDetailDto dto) {
        if (dto == null) {
            return null;
        }
        View view = LayoutInflater.from(ctx).inflate(R.layout.marker_layout_antidrop, null);
        ImageView iv_mark = view.findViewById(R.id.iv_mark);
        ImageView iv_petLogo = view.findViewById(R.id.iv_petLogo);
        String mac = dto.getMac();

        // 蓝牙状态 3 视为在线
        if (BleManager.getInstance().getBleState(mac) == 3) {
            iv_mark.setImageResource(R.drawable.mark_antidrop_online);
        } else {
            //用蓝牙彻底断开的状态来判断是离线还是在线
            iv_mark.setImageResource(R.drawable.mark_antidrop_offline);
        }


        if (dto.getPet() != null) {
            String potrait = dto.getPet().getPortrait();
            int defult = 0;
            // petType 1 selects the cat default; every other value, including 0, falls to the dog
            // default. The chosen default also serves as the placeholder passed to the URL loader.
            if (dto.getPet().getPetType() == 1) {
                defult = R.drawable.icon_cat_defult;
            } else {
                defult = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(potrait)) {
                // The bitmap is drawn right after setImageByUrl returns, so it holds whatever
                // iv_petLogo shows at that moment.
                ImageLoadUtil.setImageByUrl(potrait, iv_petLogo, defult);
            } else {
                iv_petLogo.setImageResource(defult);
            }
        } else {
            // With no pet at all, the generic pet logo is used, the same one the Location variants
            // show.
            iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        }
        layoutView(view, AppUtils.dp2Px(ctx, 35f), AppUtils.dp2Px(ctx, 46f));
        return loadBitmapFromView(view);

    }

    /**
     *普通定位
     */
    public static BitmapDescriptor getMyMarkerOptionsLocation(Context ctx) {

        // No null check is needed here, because getMyMarkerBitmapLocation takes no dto and returns
        // a bitmap rather than null.
        return BitmapDescriptorFactory.fromBitmap(getMyMarkerBitmapLocation(ctx));
    }

    public static Bitmap getMyMarkerBitmapLocation(Context ctx){
        View view = LayoutInflater.from(ctx).inflate(R.layout.marker_layout_antidrop, null);
        ImageView iv_mark = view.findViewById(R.id.iv_mark);
        ImageView iv_petLogo = view.findViewById(R.id.iv_petLogo);
        iv_mark.setImageResource(R.drawable.mark_antidrop_online);
        iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        layoutView(view, AppUtils.dp2Px(ctx, 35f), AppUtils.dp2Px(ctx, 46f));
        return loadBitmapFromView(view);
    }

    /**
     * The first layout gives the view provisional bounds. Measuring then fixes the width to
     * exactly width and lets the height shrink up to height. The final layout applies the measured
     * size, which loadBitmapFromView reads back through getWidth and getHeight.
     */
    private static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }


    private static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        // ARGB_4444 keeps an alpha channel at two bytes per pixel. createBitmap throws if layout
        // left either side at zero.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);


        c.drawColor(Color.TRANSPARENT);
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }
}
