/*
 * Builds Baidu Maps marker icons for a collar's pet by merging an avatar onto a status frame
 * chosen by the online and selected flags. The resulting BitmapDescriptor is cached in
 * LruCacheUtil under a key built from the state and the avatar URL. getInstance must run first to
 * decode the frame bitmaps the merge method reads. setMyMarkerBitmap stores its key in the
 * marker's extra info and shows a cached or placeholder icon, then applies the asynchronously
 * loaded avatar only if that key is still current. The layout methods hand the inflated, filled
 * view straight to BitmapDescriptorFactory.fromView.
 */
package com.selnerel.platform.collar.comm;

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
import com.selnerel.platform.base.util.BitmapUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeSetMarkerIcon {
    /**
     * It is public, so other classes can build the same placeholder keys. It stands in for the
     * avatar URL, with "_" and the pet type appended when a pet is known.
     */
    public final static String DEFAULT_STRING = "default";

    private static LruCacheUtil lruCacheUtil = LruCacheUtil.getInstance();
    private static HomeSetMarkerIcon homeSetMarkerIcon = null;
    /**
     * Overwritten each time a placeholder is built; the three frame bitmaps below are decoded once
     * in getInstance.
     */
    private static Bitmap defaultBd;
    private static Bitmap onlineBmp;
    private static Bitmap selBmp;
    private static Bitmap offlineBmp;

    private HomeSetMarkerIcon() {
    }

    /**
     * Only the first call decodes; resources come from AppContext1, and later calls ignore
     * context.
     */
    public static HomeSetMarkerIcon getInstance(Context context) {
        if (homeSetMarkerIcon == null) {
            homeSetMarkerIcon = new HomeSetMarkerIcon();
            defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
            AppUtils.getDarkModeStatus(context);
            onlineBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_online);
            AppUtils.getDarkModeStatus(context);
            selBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_sel);
            offlineBmp = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.collar_offine);
        }
        return homeSetMarkerIcon;
    }

    /**
     * Example: ("default", true, false) gives "true_false_my_default"; a null URL appears as
     * "null".
     */
    public static String getMyAvatarKey(String avatarUrl, boolean isOnline, boolean isCilck) {
        return isOnline + "_" + isCilck + "_" + "my" + "_" + avatarUrl;
    }

    /**
     * Selected markers get the big merge over the selected frame when online, or the offline frame
     * otherwise; unselected ones get the middle merge over the online or offline frame. Caching
     * under this exact key before returning is what the later lookups depend on.
     */
    public static BitmapDescriptor getMyMergeBitmap(String avatarUrl, boolean isOnline, boolean isClick, Bitmap bd) {
        String key = getMyAvatarKey(avatarUrl, isOnline, isClick);
        Bitmap mergeBitmap;
        if (isClick) {
            if (isOnline) { //在线选中
                mergeBitmap =  BitmapUtil.mergeBitmapBig(selBmp, bd, AppContext1.getContext());
            } else {
                mergeBitmap =  BitmapUtil.mergeBitmapBig(offlineBmp, bd, AppContext1.getContext());
            }
        } else {
            if (isOnline) {  //在线未选中
                mergeBitmap = BitmapUtil.mergeBitmapMiddle(onlineBmp, bd, AppContext1.getContext());
            } else {
                mergeBitmap = BitmapUtil.mergeBitmapMiddle(offlineBmp, bd, AppContext1.getContext());
            }
        }
        BitmapDescriptor bitmapDescriptor =  BitmapDescriptorFactory.fromBitmap(mergeBitmap);
        lruCacheUtil.addToMemoryCache(key, bitmapDescriptor);
        return bitmapDescriptor;
    }

    /**
     * Lookup order is the exact avatar, then the "default" entry for the same pet type and state,
     * then a freshly built default.
     */
    public static BitmapDescriptor getMyBitmapFromCache(String avatarUrl, boolean isOnline, boolean isClick, PetInfo petInfo) {
        String key = getMyAvatarKey(avatarUrl, isOnline, isClick);
        BitmapDescriptor bdFromCache = (BitmapDescriptor) lruCacheUtil.getFromMemCache(key);
        if (bdFromCache != null) {
            return bdFromCache;
        }
        // Example: a pet of type 1 looks up "default_1" and no pet looks up "default". If a
        // placeholder is built below, a type-1 pet gets the cat image and any other type the dog
        // image.
        String defaultStr = petInfo == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + petInfo.getPetType();
        bdFromCache = (BitmapDescriptor) lruCacheUtil.getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isClick));
        if (bdFromCache != null) {
            return bdFromCache;
        }
        if (petInfo != null) {
            int defResId;
            if (petInfo.getPetType() == 1) {
                defResId = R.drawable.icon_cat_defult;
            } else {
                defResId = R.drawable.icon_dog_defult;
            }
            defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), defResId);
        } else {
            defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
        }
        // Caches the placeholder under the default key, so the next miss on the exact key is
        // served by the second lookup.
        return getMyMergeBitmap(defaultStr, isOnline, isClick, defaultBd);
    }


    public static void setMyMarkerBitmap(final String avatUrl, final boolean isOnline, final boolean isClick, final Marker marker, PetInfo petInfo) {
        // Logs every call at error level, including the avatar URL.
        Log.e("dcg", "setMyMarkerBitmap avatUrl:" + avatUrl + "  isOnline:" + isOnline);

        final String key = getMyAvatarKey(avatUrl, isOnline, isClick);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // The key is stored before the icon is chosen, so a later call on this marker overwrites
        // it and outdated downloads can detect that. The marker must be non-null here.
        marker.setExtraInfo(bundle);

        BitmapDescriptor bdFromCache = (BitmapDescriptor) lruCacheUtil.getFromMemCache(key);
        if (bdFromCache != null) {
            marker.setIcon(bdFromCache);
            // Nothing is downloaded when the merged avatar is already cached.
            return;
        } else {
            String defaultStr = petInfo == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + petInfo.getPetType();
            bdFromCache = (BitmapDescriptor) lruCacheUtil.getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isClick));
            if (bdFromCache != null) {
                marker.setIcon(bdFromCache);
            } else {
                if (petInfo != null) {
                    int defResId;
                    if (petInfo.getPetType() == 1) {
                        defResId = R.drawable.icon_cat_defult;
                    } else {
                        defResId = R.drawable.icon_dog_defult;
                    }
                    defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), defResId);
                } else {
                    defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
                }
                BitmapDescriptor bitmapDescriptor = getMyMergeBitmap(defaultStr, isOnline, isClick, defaultBd);
                if (marker != null&&bitmapDescriptor!=null)
                    marker.setIcon(bitmapDescriptor);
            }
        }
        // Without a URL, the placeholder set above remains the icon.
        if (TextUtils.isEmpty(avatUrl)) {
            return;
        }
        // Only completion acts; on failure or cancellation the placeholder stays.
        ImageLoadUtil.imageLoader.loadImage(avatUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                AppLog.Loge("写入宠物头像缓存");
                // Cached before the key check, so even a discarded result serves later calls with
                // the same avatar and state.
                BitmapDescriptor bitmapDescriptor = getMyMergeBitmap(avatUrl, isOnline, isClick, bitmap);
                if (marker != null && bitmapDescriptor != null) {

                    // Example: a marker set to offline while loading carries "false_…" in its
                    // extra info, so an icon built for "true_…" is not applied.
                    Bundle bundle = marker.getExtraInfo();
                    if (bundle != null) {
                        String tagKey = bundle.getString("key");
                        // only apply if the marker still expects this avatar
                        if (key.equals(tagKey)) {
                            marker.setIcon(bitmapDescriptor);
                        }
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * Returns null only for null collar info. When isOffline is true it picks the larger layout
     * and the "_sel" frames; otherwise it picks the small layout and the plain frames.
     */
    public static BitmapDescriptor getMyMarkerOptions(Context context, CollarInforDTO collarInforDTO, boolean isOffline) {
        if (collarInforDTO == null) {
            return null;
        }
        View view;
        if (isOffline) {
            view = LayoutInflater.from(context).inflate(R.layout.marker_layout_c6, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.marker_layout_small_c6, null);
        }
        ImageView ivMark = view.findViewById(R.id.iv_mark);
        ImageView ivPetLogo = view.findViewById(R.id.iv_petLogo);

        String status = collarInforDTO.getStatus();

        // Online only for the exact value "on"; null, empty or any other string counts as offline.
        boolean isOnline = (!StringUtils.isEmpty(status) && "on".equals(status));

        if (isOffline) {
            if (isOnline) {
                ivMark.setImageResource(R.drawable.collar_sel);
            } else {
                ivMark.setImageResource(R.drawable.collar_offine_sel);
            }
        } else {
            if (isOnline) {
                ivMark.setImageResource(R.drawable.collar_online);
            } else {
                ivMark.setImageResource(R.drawable.collar_offine);
            }
        }

        if (collarInforDTO.getPet() != null) {
            String portrait = collarInforDTO.getPet().getPortrait();
            int defResId = 0;
            // Pet type 1 gets the cat placeholder and all other types the dog placeholder. That
            // image serves as the load fallback and as the avatar when no portrait is set.
            if (collarInforDTO.getPet().getPetType() ==1) {
                defResId = R.drawable.icon_cat_defult;
            } else {
                defResId = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(portrait)) {
                ImageLoadUtil.setImageByUrl(portrait, ivPetLogo, defResId);
            } else {
                ivPetLogo.setImageResource(defResId);
            }
        } else {
            ivPetLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        // A TRUE track flag replaces the status frame set above; null or FALSE leaves it.
        Boolean onOffTrack = collarInforDTO.getOnOffTrack();
        if (onOffTrack!=null) {
            if (onOffTrack) {
                if (isOffline)
                    ivMark.setImageResource(R.drawable.mark_open_track_sel);
                else
                    ivMark.setImageResource(R.drawable.mark_open_track);
            }
        }

        // The descriptor is built from the view right after the images are assigned, so it
        // reflects whatever ivPetLogo holds at that point.
        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromView(view);

        return markerDescriptor;
    }

    /**
     * The caller supplies the frame and the avatar for null collar info; the large
     * marker_layout_c6 layout is always used.
     */
    public static BitmapDescriptor getUseMarkerOptions(Context context, int defaultIniId, int markerIniId, CollarInforDTO collarInforDTO) {
        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout_c6, null);
        ImageView ivMark = view.findViewById(R.id.iv_mark);
        ImageView ivPetLogo = view.findViewById(R.id.iv_petLogo);

        //marker背景
        ivMark.setImageResource(markerIniId);

        //设备有宠物时显示宠物头像,反之显示默认宠物头像
        if (collarInforDTO == null) {
            // defaultIniId is used only when collarInforDTO is null; collar info without a pet
            // gets the generic logo instead.
            ivPetLogo.setImageResource(defaultIniId);
        } else if (collarInforDTO.getPet() != null) {
            String portrait = collarInforDTO.getPet().getPortrait();
            int defResId = 0;
            if (collarInforDTO.getPet().getPetType() == 1) {
                defResId = R.drawable.icon_cat_defult;
            } else {
                defResId = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(portrait)) {
                ImageLoadUtil.setImageByUrl(portrait, ivPetLogo, defResId);
            } else {
                ivPetLogo.setImageResource(defResId);
            }
        } else {
            ivPetLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromView(view);

        return markerDescriptor;
    }

}
