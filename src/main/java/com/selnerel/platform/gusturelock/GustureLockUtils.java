/*
 * Stores gesture-lock settings in two places: two boolean flags in a shared-preferences file named
 * by FILE_NAME, and the pattern string plus an on/off marker in files under a GustureLock folder
 * of StorageDataUtils.storageFilePathQ(). isOpenLockSwitch combines both files, treating the lock
 * as active only when a non-empty pattern is saved and the switch file reads SWITCH_OPEN. Each
 * file method creates the folder if needed, and every I/O error is printed and swallowed, so
 * readers fall back to null or false.
 */
package com.selnerel.platform.gusturelock;

import android.content.Context;

import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class GustureLockUtils {

  public static String FILE_NAME="gustureLock";
  public static String FIRST_LOCK="first_lock";
  public static String ENTER_FORGOT_LOCK="enter_forgot_lock";

  private static final String LOCKPATTEN_SWITCH_FILENAME = "/lock_switch.bin";
  private static final String LOCKPATTEN_FILENAME = "GustureLock/";
  private static final String LOCKPATTEN_CONTENT_FILENAME = "/lock.bin";

  private static final String LOCKPATTEN_SWITCH_OPEN="SWITCH_OPEN";
  private static final String LOCKPATTEN_SWITCH_CLOSE="SWITCH_CLOSE";

  /**
   * Both preference flags default to false until saved.
   */
  public  static Boolean getEnterForgotLockStatus(Context mContext){
    SharedPreferencesUtil sp=new SharedPreferencesUtil(mContext,FILE_NAME);
    return (Boolean)sp.getSPValue(ENTER_FORGOT_LOCK,false);
  }

  public  static void saveEnterForgotLockStatus(Context mContext,Boolean status){
    SharedPreferencesUtil sp=new SharedPreferencesUtil(mContext,FILE_NAME);
    sp.saveSPValue(ENTER_FORGOT_LOCK,status);
  }


  public  static Boolean getFirstLockStatus(Context mContext){
    SharedPreferencesUtil sp=new SharedPreferencesUtil(mContext,FILE_NAME);
    return (Boolean)sp.getSPValue(FIRST_LOCK,false);
  }

  public  static void saveFirstLockStatus(Context mContext,Boolean status){
    SharedPreferencesUtil sp=new SharedPreferencesUtil(mContext,FILE_NAME);
    sp.saveSPValue(FIRST_LOCK,status);
  }

  /**
   * Exact, case-sensitive match on the simple activity name; any other name, a fully qualified one
   * included, gives false, and a null name throws.
   */
  public static boolean isIgnoreLockActivity(String activityName){
    return activityName.equals("LockActivity")
            ||activityName.equals("LockSetupActivity")
            ||activityName.equals("CollarPaymentOrderActivity")
            ||activityName.equals("LyAddDevByManualApProActivity")
            ||activityName.equals("D2AddDevByApActivity");
  }

  public static boolean isOpenLockSwitch(Context mContext) {
    String lockStr = getLockPatten(mContext);
    List<LockPatternView.Cell> lockPattern=null;
    if(lockStr!=null){
      // stringToPattern turns the saved text into cells; an empty list counts the same as no saved
      // pattern.
      lockPattern=LockPatternView.stringToPattern(lockStr);
    }
    return lockPattern!=null&&lockPattern.size()>0&&getSwitchLock() ;
  }

  /*保存设置的图案方案序列号到文件里面去*/
  public static void saveLockPatten(Context context, String patten) {
    File file = new File(StorageDataUtils.storageFilePathQ() + LOCKPATTEN_FILENAME);
    // mkdir creates only the final folder level and returns false instead of throwing when it
    // cannot.
    if (!file.isDirectory()) {
      try {
        file.mkdir();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // File drops the trailing slash of "GustureLock/" when turned into text, so appending
    // "/lock.bin" yields <root>GustureLock/lock.bin with a single separator.
    String spatten_path = file + LOCKPATTEN_CONTENT_FILENAME;
    try {
      // FileOutputStream truncates an existing file, so each save replaces the previous pattern.
      FileOutputStream fout = new FileOutputStream(spatten_path);
      byte[] bytes = patten.getBytes("UTF-8");
      fout.write(bytes);
      fout.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /*获取原先保存的图案方案的序列号*/
  public static String getLockPatten(Context context) {
    File file = new File(StorageDataUtils.storageFilePathQ() + LOCKPATTEN_FILENAME);
    if (!file.isDirectory()) {
      try {
        file.mkdir();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    String spatten_path = file + LOCKPATTEN_CONTENT_FILENAME;
    String spatten = null;
    try {
      File file2=new File(spatten_path);
      // When no pattern was ever saved the file is absent and the method returns null.
      if(file2.exists()){
        FileInputStream fin = new FileInputStream(spatten_path);
        // On a local file stream available() gives the bytes left, which sizes the buffer for the
        // whole stored text.
        int length = fin.available();
        byte[] buffer = new byte[length];
        fin.read(buffer);
        spatten = EncodingUtils.getString(buffer, "UTF-8");
        fin.close();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return spatten;
  }

  /*保存当前方案是否开启了手势密码*/
  public static void saveSwitchLock( boolean isOpenLock) {
    String spatten=isOpenLock?LOCKPATTEN_SWITCH_OPEN:LOCKPATTEN_SWITCH_CLOSE;
    File file = new File(StorageDataUtils.storageFilePathQ() + LOCKPATTEN_FILENAME);
    if (!file.isDirectory()) {
      try {
        file.mkdir();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    String spatten_path = file + LOCKPATTEN_SWITCH_FILENAME;
    try {
      FileOutputStream fout = new FileOutputStream(spatten_path);
      byte[] bytes = spatten.getBytes("UTF-8");
      fout.write(bytes);
      fout.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*获取原先是否开启手势密码*/
  public static boolean getSwitchLock( ) {
    File file = new File(StorageDataUtils.storageFilePathQ() + LOCKPATTEN_FILENAME);
    if (!file.isDirectory()) {
      try {
        file.mkdir();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    String spatten_path = file +LOCKPATTEN_SWITCH_FILENAME;
    String spatten = null;

    try {
      // A missing switch file throws FileNotFoundException here; it is caught and leaves spatten
      // null, so the result is false.
      FileInputStream fin = new FileInputStream(spatten_path);
      int length = fin.available();
      byte[] buffer = new byte[length];
      fin.read(buffer);
      spatten = EncodingUtils.getString(buffer, "UTF-8");
      fin.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    boolean result=false;
    if(!AppUtils.IsNullString(spatten)){
      // Only the exact text SWITCH_OPEN turns the lock on; SWITCH_CLOSE, empty or unreadable
      // content all give false.
      if(spatten.equals(LOCKPATTEN_SWITCH_OPEN)){
        result=true;
      }
    }

    return result;
  }

}
