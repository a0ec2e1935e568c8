/*
 * Builds Baidu map marker icons for pets, either by merging an avatar bitmap onto a collar
 * background bitmap or by inflating a marker layout and rendering it. Merged icons are stored as
 * descriptors in the shared LRU memory cache, under keys made from the online flag, the selection
 * flag and the avatar URL. getInstance decodes the background bitmaps once into static fields, and
 * getMyMergeBitmap reads them, so getInstance must run before any merge or the backgrounds passed
 * on are null. setMyMarkerBitmap shows a cached or placeholder icon at once, then loads the real
 * avatar asynchronously and swaps it in only if the marker still carries the same key.
 */
package com.selnerel.platform.collar5.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.comm.LruCacheUtil;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeSetMarkerIconC5 {

    /**
     * Used in place of the avatar URL when building cache keys for placeholder icons; a pet type
     * is appended as "_" plus the type when a pet is known.
     */
    public final static String DEFAULT_STRING = "default";
    private static LruCacheUtil lruCacheUtil = LruCacheUtil.getInstance();
    private static HomeSetMarkerIconC5 homeSetMarkerIcon = null;
    /**
     * Overwritten by getMyBitmapFromCache and setMyMarkerBitmap with the cat, dog or generic
     * portrait just before merging, so it holds whichever portrait was decoded last.
     */
    private static Bitmap defaultBd;
    private static Bitmap onlineBmp;
    private static Bitmap offlineBmp;
    private static Bitmap selBmp;

    private HomeSetMarkerIconC5() {
    }

    /**
     * The cx argument is not used; every bitmap is decoded from the context returned by
     * AppContext1, and only on the first call, when the instance is still null.
     */
    public static HomeSetMarkerIconC5 getInstance(Context cx) {

        if (homeSetMarkerIcon == null) {
            homeSetMarkerIcon = new HomeSetMarkerIconC5();
            HomeSetMarkerIconC5.defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
            HomeSetMarkerIconC5.onlineBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_online_c5);
            HomeSetMarkerIconC5.selBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_sel_c5);
            HomeSetMarkerIconC5.offlineBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_offine_c5);
        }

        return homeSetMarkerIcon;
    }

    /**
     * Example: avatUrl "a.png", online true, not selected gives "true_false_my_a.png"; a null
     * avatUrl becomes "null" through string concatenation, giving "true_false_my_null".
     */
    public static String getMyAvatarKey(String avatUrl, boolean isOnline, boolean isClich) {
        return isOnline + "_" + isClich + "_" + "my_" + avatUrl;
    }

    /**
     * Picks the background from the two flags: selected and online uses selBmp, selected and
     * offline uses offlineBmp, both through mergeBitmapBig; unselected uses onlineBmp or
     * offlineBmp through mergeBitmapMiddle. The descriptor is always written to the cache,
     * replacing any entry under the same key, and then returned.
     */
    public static BitmapDescriptor getMyMergeBitmap(String avatUrl, boolean isOnline, boolean isClich, Bitmap myAvatar) {
        String key = getMyAvatarKey(avatUrl, isOnline, isClich);
        Bitmap bitmapBg;
        if (isClich) {
            if (isOnline) {
                bitmapBg = BitmapUtilC5.mergeBitmapBig(selBmp, myAvatar, AppContext1.getContext());
            } else {
                bitmapBg = BitmapUtilC5.mergeBitmapBig(offlineBmp, myAvatar, AppContext1.getContext());
            }

        } else {
            if (isOnline) {
                bitmapBg = BitmapUtilC5.mergeBitmapMiddle(onlineBmp, myAvatar, AppContext1.getContext());
            } else {
                bitmapBg = BitmapUtilC5.mergeBitmapMiddle(offlineBmp, myAvatar, AppContext1.getContext());
            }

        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bitmapBg);
        lruCacheUtil.addToMemoryCache(key, bitmap);
        return bitmap;
    }

    /**
     * Looks up the exact avatar key first, then the placeholder key, and on a double miss builds
     * and caches the placeholder; it never loads the avatar itself. Example: pet type 1, online,
     * not selected, with no cached entries, returns the cat portrait merged under
     * "true_false_my_default_1".
     */
    public static BitmapDescriptor getMyBitmapFromCache(String avatUrl, boolean isOnline, boolean isClich, PetInfo petInfo) {
        String key = getMyAvatarKey(avatUrl, isOnline, isClich);
        BitmapDescriptor bitmap = (BitmapDescriptor) lruCacheUtil
                .getFromMemCache(key);
        if (bitmap != null) {
            return bitmap;
        }
        // Before building anything, the placeholder cached under the "default" key for this pet
        // type and the same flags is tried.
        String defaultStr = petInfo == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + petInfo.getPetType();
        bitmap = (BitmapDescriptor) lruCacheUtil.getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isClich));
        if (bitmap != null) {
            return bitmap;
        }

        // Pet type 1 selects the cat portrait and any other type the dog portrait; a null pet
        // falls back to the generic pet logo.
        int defaultPortraitResId = 0;
        if (petInfo != null) {
            if (petInfo.getPetType() == 1) {
                defaultPortraitResId = R.drawable.icon_cat_defult;
            } else {
                defaultPortraitResId = R.drawable.icon_dog_defult;
            }
            HomeSetMarkerIconC5.defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), defaultPortraitResId);

        } else {
            HomeSetMarkerIconC5.defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);

        }
        // The placeholder is cached under the "default" key for this pet type and these flags, so
        // pets of another type get their own placeholder.
        return getMyMergeBitmap(defaultStr, isOnline, isClich, defaultBd);
    }

    /**
     * Gives the marker an icon right away from the cache or a placeholder, and, if avatUrl is not
     * empty, starts an image load whose result is merged, cached and applied later. When the exact
     * key is already cached, the method returns before starting any load.
     */
    public static void setMyMarkerBitmap(final String avatUrl, final boolean isOnline, final boolean isClich,
                                         final Marker marker, PetInfo petInfo) {
        Log.e("dcg", "setMyMarkerBitmap avatUrl:" + avatUrl + "  isOnline:" + isOnline);
        final String key = getMyAvatarKey(avatUrl, isOnline, isClich);

        // The key is stored on the marker so the load callback can check that the marker still
        // represents the same avatar and flags when the image arrives.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        marker.setExtraInfo(bundle);

        BitmapDescriptor bitmap = (BitmapDescriptor) lruCacheUtil
                .getFromMemCache(key);
        if (bitmap != null) {

            marker.setIcon(bitmap);
            return;

        } else {
            // Same placeholder lookup and build as getMyBitmapFromCache, but here the result is
            // set on the marker instead of returned.
            String defaultStr = petInfo == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + petInfo.getPetType();
            BitmapDescriptor defaultdb = (BitmapDescriptor) lruCacheUtil.getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isClich));
            if (defaultdb != null) {
                marker.setIcon(defaultdb);

            } else {
                int defaultPortraitResId = 0;
                if (petInfo != null) {
                    if (petInfo.getPetType() == 1) {
                        defaultPortraitResId = R.drawable.icon_cat_defult;
                    } else {
                        defaultPortraitResId = R.drawable.icon_dog_defult;
                    }
                    HomeSetMarkerIconC5.defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), defaultPortraitResId);

                } else {
                    HomeSetMarkerIconC5.defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);

                }
                BitmapDescriptor defaultBitmap = getMyMergeBitmap(defaultStr, isOnline, isClich, defaultBd);
                if (marker != null && defaultBitmap != null) {
                    marker.setIcon(defaultBitmap);
                }
            }
        }
        // With an empty URL the placeholder stays on the marker and no image is requested.
        if (TextUtils.isEmpty(avatUrl)) {
            return;
        }
        ImageLoadUtil.imageLoader.loadImage(avatUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {

            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bt) {
                AppLog.Loge("写入宠物头像缓存");
                // The merged bitmap is cached under the real avatar key even when the marker no
                // longer matches, so a later call for that key finds it directly.
                BitmapDescriptor bd = getMyMergeBitmap(avatUrl, isOnline, isClich, bt);
                if (marker == null || bd == null) {
                    return;
                }
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    String cache = bundle.getString("key");
                    // If the marker has since been given another key by a newer call, its icon is
                    // left as it is.
                    if (key.equals(cache)) {
                        marker.setIcon(bd);
                    }
                }

            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });

    }

    /**
     * Returns null when collarInfo is null; otherwise inflates marker_layout when selected and
     * marker_layout_small when not, sets the background, the tow indicators and the portrait, then
     * renders the view.
     */
    public static BitmapDescriptor getMyMarkerOptions(Context con, Collar5InforDTO collarInfo, boolean isSel) {
        if (collarInfo == null) {
            return null;
        }
        View view;
        if (isSel) {
            view = LayoutInflater.from(con).inflate(R.layout.marker_layout, null);
        } else {
            view = LayoutInflater.from(con).inflate(R.layout.marker_layout_small, null);
        }
        ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
        ImageView iv_petLogo = (ImageView) view.findViewById(R.id.iv_petLogo);
        ImageView iv_twoIn = (ImageView) view.findViewById(R.id.iv_towIn);
        ImageView iv_towOut = (ImageView) view.findViewById(R.id.iv_towOut);
        // The tow indicators depend on a per-device boolean preference that defaults to false;
        // when it is on, a BLE state of 3 shows iv_towIn and any other state shows iv_towOut, and
        // when it is off both stay invisible.
        String keyIsOpenTowStatus = "COLLAR5_TOW_STATUS:" + collarInfo.getDeviceCode();
        boolean isOpenTowStatus = SharedPreUtil.getBoolean(con, keyIsOpenTowStatus, false);
        if (isOpenTowStatus) {
            int state = BleManager.getInstance().getBleState(collarInfo.getMac());
            if (state == 3) {
                iv_twoIn.setVisibility(View.VISIBLE);
                iv_towOut.setVisibility(View.INVISIBLE);
            } else {
                iv_twoIn.setVisibility(View.INVISIBLE);
                iv_towOut.setVisibility(View.VISIBLE);
            }
        } else {
            iv_twoIn.setVisibility(View.INVISIBLE);
            iv_towOut.setVisibility(View.INVISIBLE);
        }

        boolean isOnline = false;
        // The collar counts as online only when status equals "on"; a null, empty or any other
        // value is treated as offline.
        String status = collarInfo.getStatus();
        if (!StringUtils.isEmpty(status) && ("on".equals(status))) {
            isOnline = true;
        }
        if (isSel == true) {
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

        // The portrait choice follows the same cat, dog or generic rule as the merged icons, with
        // the resource used as the fallback image when an avatar URL is set.
        int defaultPortraitResId;
        if (collarInfo.getPet() != null) {
            String petAvatar = collarInfo.getPet().getPortrait();
            if (collarInfo.getPet().getPetType() == 1) {
                defaultPortraitResId = R.drawable.icon_cat_defult;
            } else {
                defaultPortraitResId = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(petAvatar)) {
                ImageLoadUtil.setImageByUrl(petAvatar, iv_petLogo, defaultPortraitResId);
            } else {
                iv_petLogo.setImageResource(defaultPortraitResId);

            }
        } else {
            iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        //判断是否开启急速
        Boolean onOffUrgency = collarInfo.getOnOffUrgency();
        if (null != onOffUrgency && onOffUrgency) {
            if (isSel) {
                iv_mark.setImageResource(R.drawable.mark_open_track_c5_sel);
            } else {
                iv_mark.setImageResource(R.drawable.mark_open_track_c5);
            }
        }

        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * collarPic is always used as the background; defaultresId is used only when collarInfo is
     * null, and a collar with no pet gets the generic pet logo.
     */
    public static BitmapDescriptor getUseMarkerOptions(Context con, int defaultresId, int collarPic, Collar5InforDTO collarInfo) {
        View view = LayoutInflater.from(con).inflate(R.layout.marker_layout_c6, null);
        ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
        ImageView iv_petLogo = (ImageView) view.findViewById(R.id.iv_petLogo);
        iv_mark.setImageResource(collarPic);
        int defaultPortraitResId;
        if (collarInfo == null) {
            iv_petLogo.setImageResource(defaultresId);
        } else if (collarInfo.getPet() != null) {
            String petAvatar = collarInfo.getPet().getPortrait();
            if (collarInfo.getPet().getPetType() == 1) {
                defaultPortraitResId = R.drawable.icon_cat_defult;
            } else {
                defaultPortraitResId = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(petAvatar)) {

                ImageLoadUtil.setImageByUrl(petAvatar, iv_petLogo, defaultPortraitResId);

            } else {
                iv_petLogo.setImageResource(defaultPortraitResId);

            }
        } else {
            iv_petLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        return BitmapDescriptorFactory.fromView(view);
    }
}
