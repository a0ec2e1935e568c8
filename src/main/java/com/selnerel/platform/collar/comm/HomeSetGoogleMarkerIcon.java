/*
 * Builds Google Maps marker icons for a collar's pet by merging an avatar onto a status frame
 * chosen by the online and selected flags. The resulting BitmapDescriptor is cached in
 * LruCacheUtil under a key built from the state and the avatar URL. getInstance must run before
 * the merge methods, because it decodes the frame bitmaps they read, and those stay null until
 * then. setMyMarkerBitmap shows a cached or placeholder icon at once, then loads the real avatar
 * asynchronously and applies it only if the marker's tag still holds the same key. The layout
 * methods inflate a marker layout, fill its two ImageViews, size it in dp and draw it into a
 * bitmap.
 */
package com.selnerel.platform.collar.comm;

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
import com.selnerel.platform.base.util.BitmapUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeSetGoogleMarkerIcon {
    /**
     * Stands in for an avatar URL in cache keys for placeholder icons, with the pet type appended
     * when known, so "default" covers a null pet and "default_1" a pet of type 1.
     */
    private final static String DEFAULT_STRING = "default";

    private static LruCacheUtil lruCacheUtil = LruCacheUtil.getInstance();
    private static HomeSetGoogleMarkerIcon homeSetMarkerIcon = null;
    /**
     * Starts as the generic logo, then is overwritten with the cat, dog or logo image each time a
     * placeholder has to be built.
     */
    private static Bitmap defaultBd;
    /**
     * Frame bitmaps for the online, selected and offline states; they are decoded once in
     * getInstance and never replaced.
     */
    private static Bitmap onlineBmp;
    private static Bitmap selBmp;
    private static Bitmap offlineBmp;

    private HomeSetGoogleMarkerIcon() {
    }

    /**
     * Only the first call decodes; later calls return the existing instance and ignore context.
     * Resources come from AppContext1, not from the passed context.
     */
    public static HomeSetGoogleMarkerIcon getInstance(Context context) {
        if (homeSetMarkerIcon == null) {
            homeSetMarkerIcon = new HomeSetGoogleMarkerIcon();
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
     * Example: avatarUrl "default_2", online false, selected true gives "false_true_my_default_2".
     * A null avatarUrl becomes the text "null" in the key.
     */
    public static String getMyAvatarKey(String avatarUrl, boolean isOnline, boolean isCilck) {
        return isOnline + "_" + isCilck + "_" + "my" + "_" + avatarUrl;
    }

    /**
     * Selected markers use mergeBitmapBig over the selected frame when online, or the offline
     * frame otherwise. Unselected markers use mergeBitmapMiddle over the online or offline frame.
     * The descriptor is cached under the key for these same three arguments before it is returned,
     * which is what lets later lookups for this avatar and state succeed.
     */
    public static BitmapDescriptor getMyMergeBitmap(String avatarUrl, boolean isOnline, boolean isClick, Bitmap bd) {
        String key = getMyAvatarKey(avatarUrl, isOnline, isClick);
        Bitmap mergeBitmap;
        if (isClick) {
            if (isOnline) { //在线选中
                mergeBitmap = BitmapUtil.mergeBitmapBig(selBmp, bd, AppContext1.getContext());
            } else {
                mergeBitmap = BitmapUtil.mergeBitmapBig(offlineBmp, bd, AppContext1.getContext());
            }
        } else {
            if (isOnline) {  //在线未选中
                mergeBitmap = BitmapUtil.mergeBitmapMiddle(onlineBmp, bd, AppContext1.getContext());
            } else {
                mergeBitmap = BitmapUtil.mergeBitmapMiddle(offlineBmp, bd, AppContext1.getContext());
            }
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(mergeBitmap);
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
        // Example: a petInfo of type 1 gives "default_1", and no petInfo gives "default".
        String defaultStr = petInfo == null ? DEFAULT_STRING : DEFAULT_STRING + "_" + petInfo.getPetType();
        bdFromCache = (BitmapDescriptor) lruCacheUtil.getFromMemCache(getMyAvatarKey(defaultStr, isOnline, isClick));
        if (bdFromCache != null) {
            return bdFromCache;
        }
        if (petInfo != null) {
            int defResId;
            // Type 1 selects the cat placeholder, and every other type selects the dog
            // placeholder.
            if (petInfo.getPetType() == 1) {
                defResId = R.drawable.icon_cat_defult;
            } else {
                defResId = R.drawable.icon_dog_defult;
            }
            defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), defResId);
        } else {
            defaultBd = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.ic_pet_logo);
        }
        // Passing defaultStr as the avatar caches the new icon under the default key looked up
        // above, so the next call for this pet type and state stops at the second lookup.
        return getMyMergeBitmap(defaultStr, isOnline, isClick, defaultBd);
    }

    /**
     * Uses the same frame and size choice as getMyMergeBitmap, but returns the raw bitmap and
     * writes nothing to the cache.
     */
    public static Bitmap getMyCombineBitmap(boolean isOnline, boolean isClick, Bitmap bd) {
        Bitmap mergeBitmap;
        if (isClick) {
            if (isOnline) { //在线选中
                mergeBitmap = BitmapUtil.mergeBitmapBig(selBmp, bd, AppContext1.getContext());
            } else {
                mergeBitmap = BitmapUtil.mergeBitmapBig(offlineBmp, bd, AppContext1.getContext());
            }
        } else {
            if (isOnline) {  //在线未选中
                mergeBitmap = BitmapUtil.mergeBitmapMiddle(onlineBmp, bd, AppContext1.getContext());
            } else {
                mergeBitmap = BitmapUtil.mergeBitmapMiddle(offlineBmp, bd, AppContext1.getContext());
            }
        }
        return mergeBitmap;
    }

    /**
     * Sets an icon synchronously from the exact cache entry, the default entry or a newly built
     * placeholder. Only when the exact entry was missing and avatUrl is non-empty does it go on to
     * fetch and merge the avatar.
     */
    public static void setMyMarkerBitmap(final String avatUrl, final boolean isOnline, final boolean isClick, final Marker marker, PetInfo petInfo) {
        final String key = getMyAvatarKey(avatUrl, isOnline, isClick);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // The key goes into the tag before any icon is chosen, so a later call on this marker
        // replaces it and pending downloads can tell they are outdated. The marker is used here
        // without a check, so it must be non-null.
        marker.setTag(bundle);

        BitmapDescriptor bdFromCache = (BitmapDescriptor) lruCacheUtil.getFromMemCache(key);
        if (bdFromCache != null) {
            marker.setIcon(bdFromCache);
            // An exact hit means the merged avatar is already cached, so no download starts.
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
                if (marker != null && bitmapDescriptor != null)
                    marker.setIcon(bitmapDescriptor);
            }
        }
        // A null or empty URL leaves the placeholder as the final icon.
        if (TextUtils.isEmpty(avatUrl)) {
            return;
        }
        // The failure and cancellation callbacks do nothing, so the placeholder stays in those
        // cases.
        ImageLoadUtil.imageLoader.loadImage(avatUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The merged icon is cached even if the check below discards it, so a later call
                // with this avatar and state takes the cached path.
                BitmapDescriptor bitmapDescriptor = getMyMergeBitmap(avatUrl, isOnline, isClick, bitmap);
                if (marker != null && bitmapDescriptor != null) {

                    // Example: if the marker switched from unselected to selected while loading,
                    // its tag now holds "true_true_my_…" while key is "true_false_my_…", so the
                    // stale icon is not applied.
                    Bundle bundle = (Bundle) marker.getTag();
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
     * Width is fixed exactly and height is only capped, so the final laid-out size is the measured
     * one and can be shorter than the given height. loadBitmapFromView reads that size.
     */
    private static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Needs the view to have been laid out by layoutView first, since a zero width or height makes
     * Bitmap.createBitmap throw. The transparent fill keeps areas outside the drawn images
     * see-through.
     */
    private static Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.TRANSPARENT);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * Returns null only when collarInforDTO is null, the one case in which getMyMarkerBitmap
     * returns null.
     */
    public static BitmapDescriptor getMyMarkerOptions(Context context, CollarInforDTO collarInforDTO, boolean isOffline) {
        Bitmap markerBitmap = getMyMarkerBitmap(context,collarInforDTO,isOffline);
        if (markerBitmap == null) {
            return null;
        }

        return BitmapDescriptorFactory.fromBitmap(markerBitmap);
    }
    /**
     * When isOffline is true, it uses the larger marker_layout_c6 layout, the "_sel" frame
     * drawables and a 40 by 49 dp size. Otherwise it uses the small layout, the plain frames and
     * 37 by 43 dp. The bitmap is drawn right after the images are assigned, so it captures
     * whatever ivPetLogo shows at that moment.
     */
    public static Bitmap getMyMarkerBitmap(Context context, CollarInforDTO collarInforDTO, boolean isOffline){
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

        // Only the exact string "on" counts as online; null, empty or any other value such as "ON"
        // is treated as offline.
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

        // A TRUE track flag replaces the status frame set above; null or FALSE keeps it.
        Boolean onOffTrack = collarInforDTO.getOnOffTrack();
        if (onOffTrack != null) {
            if (onOffTrack) {
                if (isOffline)
                    ivMark.setImageResource(R.drawable.mark_open_track_sel);
                else
                    ivMark.setImageResource(R.drawable.mark_open_track);
            }
        }

        if (isOffline) {
            layoutView(view, AppUtils.dp2Px(context, 40), AppUtils.dp2Px(context, 49));
        } else {
            layoutView(view, AppUtils.dp2Px(context, 37), AppUtils.dp2Px(context, 43));
        }

        Bitmap markerBitmap = loadBitmapFromView(view);
        return markerBitmap;
    }

    /**
     * The caller picks the frame drawable and the avatar used when collarInforDTO is null. The
     * layout is always the large one at 40 by 49 dp.
     */
    public static BitmapDescriptor getUseMarkerOptions(Context context, int defaultIniId, int markerIniId, CollarInforDTO collarInforDTO) {
        Bitmap markerBitmap = getUseMarkerBitmap(context,defaultIniId,markerIniId,collarInforDTO);

        return BitmapDescriptorFactory.fromBitmap(markerBitmap);
    }
    private static Bitmap getUseMarkerBitmap(Context context, int defaultIniId, int markerIniId, CollarInforDTO collarInforDTO){
        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout_c6, null);
        ImageView ivMark = view.findViewById(R.id.iv_mark);
        ImageView ivPetLogo = view.findViewById(R.id.iv_petLogo);

        //marker背景
        ivMark.setImageResource(markerIniId);

        //设备有宠物时显示宠物头像,反之显示默认宠物头像
        if (collarInforDTO == null) {
            // defaultIniId applies only when there is no collar info at all; collar info without a
            // pet falls through to the generic logo below.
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

        layoutView(view, AppUtils.dp2Px(context, 40), AppUtils.dp2Px(context, 49));

        Bitmap markerBitmap = loadBitmapFromView(view);
        return markerBitmap;
    }
}
