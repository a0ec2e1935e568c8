/*
 * Each check looks up the device's package rights and returns whether one service is allowed. When
 * it is not, it shows a two-button dialog whose second button opens the package screen for that
 * device. If the device has no cached info or no rights, every check is false and the dialog
 * shows. A null context skips the dialog but still returns false.
 */
package com.selnerel.platform.collar5.utils;

import android.content.Context;
import android.view.View;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.limit.FenceAppService;
import com.selnerel.platform.collar.limit.PackageServiceModel;
import com.selnerel.platform.collar.limit.ShareAppService;
import com.selnerel.platform.collar.limit.SportAppService;
import com.selnerel.platform.utils.AppUtils;

/**
 * The C5's service package checks, as collar.utils.PermisstionUtils does them for the other
 * collars, read from the C5 info cached in DataCenterC5. A check that fails shows the upgrade
 * dialog itself.
 */
public class PermisstionC5Utils {
    public static void HasServie(final Context context, Boolean hasService, final String device_code) {
        // A null Boolean is treated as no service.
        if (hasService == null || !hasService) showNoServiceDialog(context, device_code);
    }

    // a count above 0 or -1 (no limit) allows fences
    public static boolean HasFenceServie(final Context context, String device_code) {
        PackageServiceModel authority = authority(device_code);
        FenceAppService fence = authority == null ? null : authority.getFence();
        // A count of 3 or -1 passes. A count of 0, or any other negative value such as -2, fails
        // and shows the dialog.
        return check(context, device_code, fence != null && (fence.getCount() > 0 || fence.getCount() == -1));
    }

    public static boolean HasShareServie(final Context context, String device_code) {
        PackageServiceModel authority = authority(device_code);
        ShareAppService share = authority == null ? null : authority.getShare();
        // Same rule as fences: a positive count or -1 allows sharing.
        return check(context, device_code, share != null && (share.getCount() > 0 || share.getCount() == -1));
    }

    public static boolean HasSportServie(final Context context, String device_code) {
        PackageServiceModel authority = authority(device_code);
        SportAppService sport = authority == null ? null : authority.getSport();
        // The rule uses the stored days: more than 0 or -1 passes, so 0 days fails.
        return check(context, device_code, sport != null && (sport.getStore() > 0 || sport.getStore() == -1));
    }

    // urgent ("look for pet") mode is an on/off right of the package
    public static boolean HasUrgencyServie(final Context context, String device_code) {
        PackageServiceModel authority = authority(device_code);
        // Boolean.TRUE.equals treats a null urgency right as not granted instead of throwing.
        return check(context, device_code, authority != null && Boolean.TRUE.equals(authority.getUrgency()));
    }

    private static PackageServiceModel authority(String device_code) {
        // Info the cache does not hold gives null here, which makes the calling check fail.
        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(device_code);
        return infor == null ? null : infor.getAuthority();
    }

    private static boolean check(Context context, String device_code, boolean hasService) {
        // The dialog is shown before returning, so callers only need to act on true.
        if (!hasService) showNoServiceDialog(context, device_code);
        return hasService;
    }

    private static void showNoServiceDialog(final Context context, final String device_code) {
        // Without a context no dialog can be built, but the caller still gets false from check.
        if (context == null) return;
        AppDialog.showTwoButton(context, LangComm.getString("warn"),
                LangComm.getString("PackageNoPermission_UpdataService"),
                LangComm.getString("cancel"), LangComm.getString("Go_Updata"),
                new View.OnClickListener() {
                    // The cancel button's listener is empty, so the tap does nothing here.
                    @Override
                    public void onClick(View v) {
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the package screen for the same device the check was made for.
                        AppUtils.getOpenPackageServiceActivity(context, device_code);
                    }
                });
    }
}
