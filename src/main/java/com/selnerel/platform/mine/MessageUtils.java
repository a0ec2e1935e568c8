/*
 * Stores two private selection flags and the last public and notice message ids in the shared
 * preferences file "message" through SharedPreferencesUtil. Each getter opens the file, returns
 * its key's value or a default, and returns that default right away when the context is null. The
 * savers check nothing and write the given value under the matching key.
 */
package com.selnerel.platform.mine;

import android.content.Context;

import com.selnerel.platform.utils.SharedPreferencesUtil;

public class MessageUtils {
    /**
     * Shared preferences file name used by every getter and saver below; the key constants name
     * the entries inside it.
     */
    public static String FILE_NAME = "message";
    public static String IS_FIRSTAPP_PRIVATE = "is_firstapp_private";
    public static String IS_SELECT_PRIVATE = "is_select_private";
    public static String PUBLIC_NEW_ID = "public_new_id";
    public static String NOTICE_NEW_ID = "notice_new_id";

    public static boolean getFirstAppPrivateSelect(Context mcontext) {
        // A null context returns false without reading preferences, the same as a flag that was
        // never saved.
        if (mcontext == null) return false;
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mcontext, FILE_NAME);
        // Defaults to false until saveFirstAppPrivateSelect writes a value.
        return (boolean) sharedPreferencesUtil.getSPValue(IS_FIRSTAPP_PRIVATE, false);
    }

    public static void saveFirstAppPrivateSelect(Context mContext, boolean selectPrivate) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(IS_FIRSTAPP_PRIVATE, selectPrivate);
    }
    public static boolean getPrivateSelect(Context mcontext) {
        if (mcontext == null) return false;
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mcontext, FILE_NAME);
        // Defaults to false until savePrivateSelect writes a value.
        return (boolean) sharedPreferencesUtil.getSPValue(IS_SELECT_PRIVATE, false);
    }

    public static void savePrivateSelect(Context mContext, boolean selectPrivate) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(IS_SELECT_PRIVATE, selectPrivate);
    }

    public static String getPubLasterMsgId(Context mContext) {
        if (mContext == null) return "";
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);

        // Returns "" both for a null context and when no public message id was saved yet.
        return (String) sharedPreferencesUtil.getSPValue(PUBLIC_NEW_ID, "");
    }

    public static void savePubLasterMsgId(Context mContext, String publicNewId) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(PUBLIC_NEW_ID, publicNewId);
    }

    public static String getNoticeLasterMsgId(Context mContext) {
        if (mContext == null) return "";
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
        // Returns "" for a null context or when no notice id was saved yet.
        return (String) sharedPreferencesUtil.getSPValue(NOTICE_NEW_ID, "");
    }

    public static void saveNoticeLasterMsgId(Context mContext, String noticeNewId) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, FILE_NAME);
        sharedPreferencesUtil.saveSPValue(NOTICE_NEW_ID, noticeNewId);
    }
}
