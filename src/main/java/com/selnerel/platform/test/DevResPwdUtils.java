/*
 * Stores an on/off flag for each device type in the preferences file named by FILE_NAME, and
 * mirrors those flags into the DEVICE_RESPWD_* static fields of NetToLocalConstant.
 * setDataAllDevResPwd copies every stored flag into its static field. closeAllDevResPwd writes
 * false to both the store and the statics. saveDevResPwdStatus on its own changes only storage, so
 * the static fields reflect a single saved change only after the next setDataAllDevResPwd call.
 */
package com.selnerel.platform.test;

import android.content.Context;

import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.utils.SharedPreferencesUtil;

public class DevResPwdUtils {
    public static String FILE_NAME = "dev_resPwd";
    /**
     * These are keys within FILE_NAME. DevUpdateUtils uses the same strings but in its own file,
     * so the two sets of flags never clash.
     */
    public static String DNSPF01 = "dnspf01";
    public static String DNSDC01 = "dnsdc01";
    public static String COMPANION = "companion";
    public static String BREAD = "bread";
    public static String FX608N = "fx608n";
    public static String FX609N = "fx609n";
    public static String FX01 = "fx01";
    public static String F10 = "f10";


    /**
     * A key that was never saved reads as false, the default passed to getSPValue. A fresh
     * SharedPreferencesUtil is built on each call.
     */
    public static Boolean getDevResPwdStatus(Context mcontext, String version) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mcontext, FILE_NAME);

        return (Boolean) sharedPreferencesUtil.getSPValue(version, false);
    }

    public static void saveDevResPwdStatus(Context mcontext, String version, Boolean status) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mcontext, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(version, status);
    }

    /**
     * Writes the stored flags first and the static fields after, so both end up false whatever was
     * set before.
     */
    public static void closeAllDevResPwd(Context mcontext) {
        saveDevResPwdStatus(mcontext, DNSPF01, false);
        saveDevResPwdStatus(mcontext, DNSDC01, false);
        saveDevResPwdStatus(mcontext, COMPANION, false);
        saveDevResPwdStatus(mcontext, BREAD, false);
        saveDevResPwdStatus(mcontext, FX608N, false);
        saveDevResPwdStatus(mcontext, FX609N, false);
        saveDevResPwdStatus(mcontext, FX01, false);
        saveDevResPwdStatus(mcontext, F10, false);
        NetToLocalConstant.DEVICE_RESPWD_DNSPF01 = false;
        NetToLocalConstant.DEVICE_RESPWD_DNSDC01 = false;
        NetToLocalConstant.DEVICE_RESPWD_COMPANION = false;
        NetToLocalConstant.DEVICE_RESPWD_BREAD = false;
        NetToLocalConstant.DEVICE_RESPWD_FX608N = false;
        NetToLocalConstant.DEVICE_RESPWD_FX609N = false;
        NetToLocalConstant.DEVICE_RESPWD_FX01 = false;
        NetToLocalConstant.DEVICE_RESPWD_F10 = false;
    }

    /**
     * Each static field takes the stored flag for its matching key, and keys that were never saved
     * load as false.
     */
    public static void setDataAllDevResPwd(Context mcontext) {
        NetToLocalConstant.DEVICE_RESPWD_DNSPF01 = getDevResPwdStatus(mcontext, DNSPF01);
        NetToLocalConstant.DEVICE_RESPWD_DNSDC01 = getDevResPwdStatus(mcontext, DNSDC01);
        NetToLocalConstant.DEVICE_RESPWD_COMPANION = getDevResPwdStatus(mcontext, COMPANION);
        NetToLocalConstant.DEVICE_RESPWD_BREAD = getDevResPwdStatus(mcontext, BREAD);
        NetToLocalConstant.DEVICE_RESPWD_FX608N = getDevResPwdStatus(mcontext, FX608N);
        NetToLocalConstant.DEVICE_RESPWD_FX609N = getDevResPwdStatus(mcontext, FX609N);
        NetToLocalConstant.DEVICE_RESPWD_FX01 = getDevResPwdStatus(mcontext, FX01);
        NetToLocalConstant.DEVICE_RESPWD_F10 = getDevResPwdStatus(mcontext, F10);
    }
}
