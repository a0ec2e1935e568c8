/*
 * Builds the bitmaps used as Google Maps marker icons for collar pets in two ways. One way merges
 * a status frame (online, selected or offline) with a pet avatar through BitmapUtilC5 and caches
 * the resulting BitmapDescriptor in the shared LruCacheUtil under a key from getMyAvatarKey;
 * setMyMarkerBitmap shows a cached or placeholder icon at once, then loads the avatar and swaps it
 * in only if the marker still wants that key. The other way inflates a marker layout, sizes it to
 * fixed dp values and draws it onto a bitmap. The frame bitmaps are decoded in getInstance, so it
 * has to run before any merge call.
 */
package com.selnerel.platform.collar5.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.comm.LruCacheUtil;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeSetGoogleMarkerIconC5 {
    /**
     * One cache shared by every call; entries are BitmapDescriptor objects keyed by getMyAvatarKey
     * strings.
     */
    private static LruCacheUtil lruCacheUtil = LruCacheUtil.getInstance();
    private static HomeSetGoogleMarkerIconC5 homeSetMarkerIcon = null;
    /**
     * Holds the last placeholder decoded, replaced each time a default icon has to be built.
     */
    private static Bitmap defaultBd;
    /**
     * The three frame bitmaps stay null until getInstance has run, and are decoded only once after
     * that.
     */
    private static Bitmap onlineBmp;
    private static Bitmap selBmp;
    private static Bitmap offlineBmp;
    private static final String DEFAULT_STRING = "default";

    private HomeSetGoogleMarkerIconC5() {
    }

    /**
     * Lazy singleton: the first call creates the instance and decodes the logo and the three
     * frames through the application context; later calls return the same instance.
     */
    public static HomeSetGoogleMarkerIconC5 getInstance(Context context) {
        if (homeSetMarkerIcon == null) {
            homeSetMarkerIcon = new HomeSetGoogleMarkerIconC5();
            defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
            onlineBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_online_c5);
            selBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_sel_c5);
            offlineBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_offine_c5);
        }
        return homeSetMarkerIcon;
    }

    /**
     * Keys combine state and path, e.g. ("a.png", true, false) gives "true_false_my_a.png"; a null
     * url becomes the text null through string concatenation.
     */
    public static String getMyAvatarKey(String url, boolean isOnline, boolean isClick) {
        String key = isOnline + "_" + isClick + "_my_" + url;
        return key;
    }

    /**
     * Selected markers use the big merge and others the middle one; an online pet gets the
     * selected or online frame, and an offline pet gets the offline frame in both sizes. The
     * result replaces any cache entry under the same key.
     */
    public static BitmapDescriptor getMyMergeBitmap(String avatarPath, boolean isOnline, boolean isCheck, Bitmap bmp) {
        String key = getMyAvatarKey(avatarPath, isOnline, isCheck);

        Bitmap combine;
        if (isCheck) {
            if (isOnline) {
                combine = BitmapUtilC5.mergeBitmapBig(selBmp, bmp, AppContext1.getContext());
            } else {
                combine = BitmapUtilC5.mergeBitmapBig(offlineBmp, bmp, AppContext1.getContext());
            }
        } else {
            if (isOnline) {
                combine = BitmapUtilC5.mergeBitmapMiddle(onlineBmp, bmp, AppContext1.getContext());
            } else {
                combine = BitmapUtilC5.mergeBitmapMiddle(offlineBmp, bmp, AppContext1.getContext());
            }
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(combine);
        lruCacheUtil.addToMemoryCache(key, bitmapDescriptor);
        return bitmapDescriptor;
    }

    /**
     * Lookup order: the exact avatar entry, then the default for the same pet type and state, and only
     * then a new default built and cached. Pet type 1 picks the cat placeholder and any other type
     * the dog one.
     */
    public static BitmapDescriptor getMyBitmapFromCache(String avatarPath, boolean isOnline, boolean isCheck, PetInfo pet) {
        String key = getMyAvatarKey(avatarPath, isOnline, isCheck);
        BitmapDescriptor bitmapDescriptor = (BitmapDescriptor) lruCacheUtil.getFromMemCache(key);
        if (bitmapDescriptor != null) {
            return bitmapDescriptor;
        } else {
            // The fallback key names the pet type, e.g. type 2 online and unselected gives
            // "true_false_my_default_2", so each type and state keeps its own placeholder; with no
            // pet it is just default.
            String defaultStr = pet == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + pet.getPetType();
            BitmapDescriptor bitmapDescriptorDefault = (BitmapDescriptor) lruCacheUtil
                    .getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isCheck));
            if (bitmapDescriptorDefault != null) {
                return bitmapDescriptorDefault;
            } else {
                if (pet != null) {
                    int def = pet.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
                    defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), def);
                } else {
                    defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
                }
                // The placeholder is cached under the default key only, so a later call for this
                // avatar still misses the first lookup and then finds this default entry.
                return getMyMergeBitmap(defaultStr, isOnline, isCheck, defaultBd);
            }
        }
    }

    /**
     * Same frame choice as getMyMergeBitmap, but the merged bitmap is returned without being
     * wrapped or cached.
     */
    public static Bitmap getMyCombineBitmap(boolean isOnline, boolean isCheck, Bitmap bmp) {
        Bitmap combine;
        if (isCheck) {
            if (isOnline) {
                combine = BitmapUtilC5.mergeBitmapBig(selBmp, bmp, AppContext1.getContext());
            } else {
                combine = BitmapUtilC5.mergeBitmapBig(offlineBmp, bmp, AppContext1.getContext());
            }
        } else {
            if (isOnline) {
                combine = BitmapUtilC5.mergeBitmapMiddle(onlineBmp, bmp, AppContext1.getContext());
            } else {
                combine = BitmapUtilC5.mergeBitmapMiddle(offlineBmp, bmp, AppContext1.getContext());
            }
        }
        return combine;
    }

    public static void setMyMarkerBitmap(final String avatarPath, final boolean isOnline, final boolean isCheck, final Marker marker, PetInfo pet) {
        final String key = getMyAvatarKey(avatarPath, isOnline, isCheck);
        // The tag records the key this call wants; a later call for the same marker overwrites it,
        // which lets the load callback below drop a result that is no longer wanted.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        marker.setTag(bundle);
        BitmapDescriptor bitmapDescriptor = (BitmapDescriptor) lruCacheUtil.getFromMemCache(key);
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
            // A cached avatar icon ends the call, so the image is not loaded again.
            return;
        } else {
            String defaultStr = pet == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + pet.getPetType();
            BitmapDescriptor bitmapDescriptorDefault = (BitmapDescriptor) lruCacheUtil
                    .getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isCheck));
            if (bitmapDescriptorDefault != null) {
                marker.setIcon(bitmapDescriptorDefault);
            } else {
                if (pet != null) {
                    int def = pet.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
                    defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), def);
                } else {
                    defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
                }
                BitmapDescriptor bmpd = getMyMergeBitmap(defaultStr, isOnline, isCheck, defaultBd);
                if (marker != null && bmpd != null) {
                    marker.setIcon(bmpd);
                }

            }
        }

        // With no avatar path the placeholder set above stays and nothing is loaded.
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        ImageLoadUtil.imageLoader.loadImage(avatarPath, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bmp) {
                // The merged avatar is cached even if the marker has moved on, so a later call
                // with this key finds it directly.
                BitmapDescriptor bitmapDescriptor = getMyMergeBitmap(avatarPath, isOnline, isCheck, bmp);

                if (marker != null && bitmapDescriptor != null) {
                    Bundle bundle1 = (Bundle) marker.getTag();
                    if (bundle1 != null) {
                        String cTag = bundle1.getString("key");
                        // Example: if the marker was set for an online pet and then for the same
                        // pet offline, the online load finishes with a key that no longer matches
                        // and is ignored.
                        if (key.equals(cTag)) {
                            marker.setIcon(bitmapDescriptor);
                        }
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });
    }

    public static BitmapDescriptor getMyMarkerOptions(Context context, Collar5InforDTO trackerControlDTO, boolean isCheck) {
        Bitmap myMarkerBitmap = getMyMarkerBitmap(context, trackerControlDTO, isCheck);
        return BitmapDescriptorFactory.fromBitmap(myMarkerBitmap);
    }

    /**
     * Draws the marker from a layout rather than from the cache; the selected layout is the larger
     * one.
     */
    public static Bitmap getMyMarkerBitmap(Context context, Collar5InforDTO trackerControlDTO, boolean isCheck) {
        if (trackerControlDTO == null) return null;

        View markerLayout;
        if (isCheck) {
            markerLayout = LayoutInflater.from(context).inflate(R.layout.marker_layout, null);
        } else {
            markerLayout = LayoutInflater.from(context).inflate(R.layout.marker_layout_small, null);
        }

        ImageView iv_mark = markerLayout.findViewById(R.id.iv_mark);
        ImageView iv_petLogo = markerLayout.findViewById(R.id.iv_petLogo);
        ImageView iv_towIn = markerLayout.findViewById(R.id.iv_towIn);
        ImageView iv_towOut = markerLayout.findViewById(R.id.iv_towOut);

        // The tow flag is read per device code and defaults to false; while towing, the in icon
        // shows when the BLE state is 3 and the out icon for any other state, and with no towing
        // both stay hidden.
        String towKey = "COLLAR5_TOW_STATUS:" + trackerControlDTO.getDeviceCode();
        boolean isTow = SharedPreUtil.getBoolean(context, towKey, false);
        if (isTow) {
            int bleState = BleManager.getInstance().getBleState(trackerControlDTO.getMac());
            // 3: 蓝牙已连接
            if (bleState == 3) {
                iv_towIn.setVisibility(View.VISIBLE);
                iv_towOut.setVisibility(View.INVISIBLE);
            } else {
                iv_towIn.setVisibility(View.INVISIBLE);
                iv_towOut.setVisibility(View.VISIBLE);
            }
        } else {
            iv_towIn.setVisibility(View.INVISIBLE);
            iv_towOut.setVisibility(View.INVISIBLE);
        }

        // 设置在线状态图标
        boolean isOnline = "on".equals(trackerControlDTO.getStatus());
        if (isCheck) {
            if (isOnline) {
                iv_mark.setImageResource(R.drawable.collar_sel_c5);
            } else {
                iv_mark.setImageResource(R.drawable.collar_offine_c5_sel);
            }
        } else {
            if (isOnline) {
                iv_mark.setImageResource(R.drawable.collar_online_c5);
            } else {
                iv_mark.setImageResource(R.drawable.collar_offine_c5);
            }
        }
        if (trackerControlDTO.getPet() != null) {
            String photo = trackerControlDTO.getPet().getPortrait();
            int def = trackerControlDTO.getPet().getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
            if (!AppUtils.IsNullString(photo)) {
                ImageLoadUtil.setImageByUrl(photo, iv_petLogo, def);
            } else {
                iv_petLogo.setImageResource(def);
            }
        } else {
            iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        // 设置追踪时的图标
        Boolean isOnUrgency = trackerControlDTO.getOnOffUrgency();
        // This runs after the status frame is set, so while urgency tracking is on its icon
        // replaces the online or offline one; a null flag counts as off.
        if (isOnUrgency != null && isOnUrgency) {
            if (isCheck) {
                iv_mark.setImageResource(R.drawable.mark_open_track_c5_sel);
            } else {
                iv_mark.setImageResource(R.drawable.mark_open_track_c5);
            }
        }

        // Selected markers are laid out at 40 by 69 dp and others at 37 by 63 dp, converted to
        // pixels for the current screen.
        if (isCheck) {
            layoutView(markerLayout, AppUtils.dp2Px(context, 40), AppUtils.dp2Px(context, 69));
        } else {
            layoutView(markerLayout, AppUtils.dp2Px(context, 37), AppUtils.dp2Px(context, 63));
        }
        return loadBitmapFromView(markerLayout);
    }

    /**
     * Lays the view out to fixed pixel bounds, measures it with an exact width and a height capped
     * at the given value, then lays it out again at the measured size, so content shorter than the
     * cap yields a shorter view.
     */
    private static void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);

        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。*/
        v.measure(measuredWidth, measuredHeight);

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        // The bitmap takes the laid-out size, and ARGB_4444 stores 16 bits per pixel;
        // Bitmap.createBitmap throws if that width or height is zero.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.TRANSPARENT);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Wraps the bitmap from getUseMarkerBitmap in a BitmapDescriptor for a map marker.
     */
    public static BitmapDescriptor getUseMarkerOptions(Context context, int placeDrawable, int markDrawable, Collar5InforDTO trackerControlDTO) {
        Bitmap useMarkerBitmap = getUseMarkerBitmap(context, placeDrawable, markDrawable, trackerControlDTO);
        return BitmapDescriptorFactory.fromBitmap(useMarkerBitmap);
    }

    /**
     * Always shows markDrawable as the frame; placeDrawable is the picture only when no tracker
     * data is given, otherwise the pet's portrait, its type default or the generic logo is used.
     * The view is sized to 40 by 49 dp.
     */
    private static Bitmap getUseMarkerBitmap(Context context, int placeDrawable, int markDrawable, Collar5InforDTO trackerControlDTO) {
        View markerLayout = LayoutInflater.from(context).inflate(R.layout.marker_layout_c6, null);

        ImageView iv_mark = markerLayout.findViewById(R.id.iv_mark);
        ImageView iv_petLogo = markerLayout.findViewById(R.id.iv_petLogo);

        iv_mark.setImageResource(markDrawable);
        if (trackerControlDTO == null) {
            iv_petLogo.setImageResource(placeDrawable);
        } else {
            //设置宠物头像
            if (trackerControlDTO.getPet() != null) {
                String photo = trackerControlDTO.getPet().getPortrait();
                int def = trackerControlDTO.getPet().getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
                if (!AppUtils.IsNullString(photo)) {
                    ImageLoadUtil.setImageByUrl(photo, iv_petLogo, def);
                } else {
                    iv_petLogo.setImageResource(def);
                }
            } else {
                iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }

        layoutView(markerLayout, AppUtils.dp2Px(context, 40), AppUtils.dp2Px(context, 49));
        return loadBitmapFromView(markerLayout);
    }


}
