/*
 * Keeps a flag for each of eleven device keys in the preferences file named by FILE_NAME, and
 * mirrors each flag into the DEVICE_UPDATE_* static fields of NetToLocalConstant.
 * setDataAllDevUpdate loads every stored flag into its static field. closeAllDevUpdate resets both
 * the store and the statics to defaults that depend on the build channel. As in DevResPwdUtils, a
 * lone saveDevUpdateStatus call changes only storage until setDataAllDevUpdate runs again.
 */
package com.selnerel.platform.test;

import android.content.Context;

import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.SharedPreferencesUtil;

public class DevUpdateUtils {
    public static String FILE_NAME = "dev_update";
    public static String DNSPF01 = "dnspf01";
    public static String DNSDC01 = "dnsdc01";
    public static String COMPANION = "companion";
    public static String BREAD = "bread";
    public static String BLUETOOTH = "bluetooth";
    public static String FX608N = "fx608n";
    public static String FX609N = "fx609n";
    public static String COLLAR = "collar";
    /**
     * The field name and its key differ: COLLAR_C5 stores under collar5.
     */
    public static String COLLAR_C5 = "collar5";
    public static String FX01 = "fx01";
    public static String F10 = "f10";


    /**
     * Missing keys read as false, so a device that was never reset or saved reports false here,
     * even for the keys closeAllDevUpdate would set to true.
     */
    public static Boolean getDevUpdateStatus(Context mcontext, String version) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mcontext, FILE_NAME);

        return (Boolean) sharedPreferencesUtil.getSPValue(version, false);
    }

    public static void saveDevUpdateStatus(Context mcontext, String version, Boolean status) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mcontext, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(version, status);
    }

    /**
     * For example, on the production channel all eleven flags become true. On any other channel
     * the first five (DNSPF01 through BLUETOOTH) become false, while FX608N, FX609N, COLLAR,
     * COLLAR_C5, FX01 and F10 are true either way.
     */
    public static void closeAllDevUpdate(Context mcontext) {
        // Compared case-sensitively with "production"; a null channel would throw here, before any
        // flag is written.
        boolean isProduction = ManifestUtil.getChannel(mcontext).equals("production");
        saveDevUpdateStatus(mcontext, DNSPF01, isProduction);
        saveDevUpdateStatus(mcontext, DNSDC01, isProduction);
        saveDevUpdateStatus(mcontext, COMPANION, isProduction);
        saveDevUpdateStatus(mcontext, BREAD, isProduction);
        saveDevUpdateStatus(mcontext, BLUETOOTH, isProduction);
        saveDevUpdateStatus(mcontext, FX608N, true);
        saveDevUpdateStatus(mcontext, FX609N, true);
        saveDevUpdateStatus(mcontext, COLLAR, true);
        saveDevUpdateStatus(mcontext, COLLAR_C5, true);
        saveDevUpdateStatus(mcontext, FX01, true);
        saveDevUpdateStatus(mcontext, F10, true);
        // The statics get the same values just stored, so no reload is needed after a reset.
        NetToLocalConstant.DEVICE_UPDATE_DNSPF01 = isProduction;
        NetToLocalConstant.DEVICE_UPDATE_DNSDC01 = isProduction;
        NetToLocalConstant.DEVICE_UPDATE_COMPANION = isProduction;
        NetToLocalConstant.DEVICE_UPDATE_BREAD = isProduction;
        NetToLocalConstant.DEVICE_UPDATE_BLUETOOTH = isProduction;
        NetToLocalConstant.DEVICE_UPDATE_FX608N = true;
        NetToLocalConstant.DEVICE_UPDATE_FX609N = true;
        NetToLocalConstant.DEVICE_UPDATE_COLLAR = true;
        NetToLocalConstant.DEVICE_UPDATE_COLLAR_C5 = true;
        NetToLocalConstant.DEVICE_UPDATE_FX01 = true;
        NetToLocalConstant.DEVICE_UPDATE_F10 = true;
    }

    /**
     * Each static takes the stored flag for its key, or false when the key is absent.
     */
    public static void setDataAllDevUpdate(Context mcontext) {
        NetToLocalConstant.DEVICE_UPDATE_DNSPF01 = getDevUpdateStatus(mcontext, DNSPF01);
        NetToLocalConstant.DEVICE_UPDATE_DNSDC01 = getDevUpdateStatus(mcontext, DNSDC01);
        NetToLocalConstant.DEVICE_UPDATE_COMPANION = getDevUpdateStatus(mcontext, COMPANION);
        NetToLocalConstant.DEVICE_UPDATE_BREAD = getDevUpdateStatus(mcontext, BREAD);
        NetToLocalConstant.DEVICE_UPDATE_BLUETOOTH = getDevUpdateStatus(mcontext, BLUETOOTH);
        NetToLocalConstant.DEVICE_UPDATE_FX608N = getDevUpdateStatus(mcontext, FX608N);
        NetToLocalConstant.DEVICE_UPDATE_FX609N = getDevUpdateStatus(mcontext, FX609N);
        NetToLocalConstant.DEVICE_UPDATE_COLLAR = getDevUpdateStatus(mcontext, COLLAR);
        NetToLocalConstant.DEVICE_UPDATE_COLLAR_C5 = getDevUpdateStatus(mcontext, COLLAR_C5);
        NetToLocalConstant.DEVICE_UPDATE_FX01 = getDevUpdateStatus(mcontext, FX01);
        NetToLocalConstant.DEVICE_UPDATE_F10 = getDevUpdateStatus(mcontext, F10);
    }
}
