/*
 * Decides whether a device's service package allows a feature. Each check looks up the device
 * record by code in DataCenter, reads one entry from its authority object and turns it into a yes
 * or no. Fence and share use the entry's count, sport and history use its store value, and record
 * and track use its enable flag. Whenever access is denied, the check also shows a two-button
 * warning whose second button opens the package-service screen for that device. The class is
 * static and keeps no state, so each call reads the current record.
 */
package com.selnerel.platform.collar.utils;

import android.content.Context;
import android.view.View;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.limit.FenceAppService;
import com.selnerel.platform.collar.limit.LocHistoryAppService;
import com.selnerel.platform.collar.limit.RecordAppService;
import com.selnerel.platform.collar.limit.ShareAppService;
import com.selnerel.platform.collar.limit.SportAppService;
import com.selnerel.platform.collar.limit.TrackAppService;
import com.selnerel.platform.utils.AppUtils;

public class PermisstionUtils {
    //判断是否有权限
    public static void HasServie(final Context context, boolean hasService, final String device_code) {
        // Unlike the Has*Servie checks, this one takes the verdict as an argument, returns nothing
        // and only prompts when the verdict is false.
        if (!hasService) {
            // A null context skips the dialog without error, so a caller with no context can still
            // run the check.
            if (context != null) {
                AppDialog.showTwoButton(context, LangComm.getString("warn"),
                        LangComm.getString("PackageNoPermission_UpdataService"),
                        LangComm.getString("cancel"), LangComm.getString("Go_Updata"),
                        new View.OnClickListener() {
                            // The cancel listener is empty; any closing of the dialog on click is
                            // left to AppDialog.
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the same device_code that was checked, so the package
                                // page opens for that device.
                                AppUtils.getOpenPackageServiceActivity(context, device_code);
                            }
                        });
            }
        }
    }

    /**
     * 判断围栏权限 大于0是有权限 -1 是无限次
     */
    public static boolean HasFenceServie(final Context context, String device_code) {
        // Starts as denied, so a missing device record, a missing authority or a missing fence
        // entry all end as no access.
        boolean hasService = false;
        CollarInforDTO inforDto = DataCenter.getInforByCode(device_code);
        if (inforDto != null && inforDto.getAuthority() != null) {
            FenceAppService fance = inforDto.getAuthority().getFence();
            if (fance != null) {
                int count = fance.getCount();
                // Example: a count of 3 or -1 grants access, while 0 or -2 denies it.
                if (count > 0 || count == -1)
                    hasService = true;
            }
        }

        if (!hasService) {
            // A denial both returns false and prompts the user, so callers only need to stop the
            // action.
            showNoServiceDialog(context, device_code);
        }
        return hasService;
    }

    /**
     * 判断分享权限 大于0是有权限 -1 是无限次
     */
    public static boolean HasShareServie(final Context context, String device_code) {
        // Same pattern as the fence check, but it reads the share entry's count.
        boolean hasService = false;
        CollarInforDTO inforDto = DataCenter.getInforByCode(device_code);
        if (inforDto != null && inforDto.getAuthority() != null) {
            ShareAppService fance = inforDto.getAuthority().getShare();
            if (fance != null) {
                int count = fance.getCount();
                if (count > 0 || count == -1)
                    hasService = true;
            }
        }

        if (!hasService) {
            showNoServiceDialog(context, device_code);
        }
        return hasService;
    }

    /**
     * 判断录音权限 false没权限
     */
    public static boolean HasRecordServie(final Context context, String device_code) {
        boolean hasService = false;
        CollarInforDTO inforDto = DataCenter.getInforByCode(device_code);
        if (inforDto != null && inforDto.getAuthority() != null) {
            RecordAppService record = inforDto.getAuthority().getRecord();
            if (record != null) {
                // Access follows the enable flag directly and involves no count.
                hasService = record.getEnable();
            }
        }

        if (!hasService) {
            showNoServiceDialog(context, device_code);
        }
        return hasService;
    }

    /**
     * 判断统计权限  大于0是有权限  -1 是无限次
     */
    public static boolean HasSportServie(final Context context, String device_code) {
        boolean hasService = false;
        CollarInforDTO inforDto = DataCenter.getInforByCode(device_code);
        if (inforDto != null && inforDto.getAuthority() != null) {
            SportAppService sport = inforDto.getAuthority().getSport();
            if (sport != null) {
                // Reads store rather than count, under the same rule of greater than 0 or exactly
                // -1.
                int count = sport.getStore();
                if (count > 0 || count == -1)
                    hasService = true;
            }
        }

        if (!hasService) {
            showNoServiceDialog(context, device_code);
        }
        return hasService;
    }

    /**
     * 判断GPS跟踪权限  false没权限
     */
    public static boolean HasTrackServie(final Context context, String device_code) {
        boolean hasService = false;
        CollarInforDTO inforDto = DataCenter.getInforByCode(device_code);
        if (inforDto != null && inforDto.getAuthority() != null) {
            TrackAppService track = inforDto.getAuthority().getTrack();
            if (track != null) {
                // Like the record check, the flag alone decides access.
                hasService = track.getEnable();
            }
        }

        if (!hasService) {
            showNoServiceDialog(context, device_code);
        }
        return hasService;
    }

    /**
     * 判断历史轨迹权限 大于0是有权限 -1 是无限次
     */
    public static boolean HasHistoryServie(final Context context, String device_code) {
        boolean hasService = false;
        CollarInforDTO inforDto = DataCenter.getInforByCode(device_code);
        if (inforDto != null && inforDto.getAuthority() != null) {
            LocHistoryAppService history = inforDto.getAuthority().getHistory();
            if (history != null) {
                // Uses store under the same rule as the sport check.
                int count = history.getStore();
                if (count > 0 || count == -1)
                    hasService = true;
            }
        }

        if (!hasService) {
            showNoServiceDialog(context, device_code);
        }
        return hasService;
    }

    /**
     * Shared prompt for every Has*Servie check, with the same texts and buttons as HasServie; it
     * does nothing when context is null.
     */
    private static void showNoServiceDialog(final Context context, final String device_code) {
        if (context != null) {
            AppDialog.showTwoButton(context, LangComm.getString("warn"),
                    LangComm.getString("PackageNoPermission_UpdataService"),
                    LangComm.getString("cancel"), LangComm.getString("Go_Updata"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.getOpenPackageServiceActivity(context, device_code);
                        }
                    });
        }
    }
}
