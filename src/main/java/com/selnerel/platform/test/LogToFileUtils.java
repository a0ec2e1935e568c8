/*
 * Appends timestamped text entries to per-day files under several log directories in app storage,
 * and reads tagged entries back from today's file in the Logs directory. Each write method checks
 * and filters its message, resolves or creates its directory, and prunes old files there the first
 * time it runs in the process. It then appends one entry to the file named for the current day.
 * All write methods and getFileName are static synchronized, so they share the class lock along
 * with the static formatters and first-run flags. The readers rebuild entries by scanning for
 * separator lines.
 */
package com.selnerel.platform.test;

import android.content.Context;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.ConnectTips;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LogToFileUtils {
    public static final String TAG_CONNECT = "log_connect";
    public static final String TAG_CRASH = "log_crash";
    public static final String TAG_NET = "log_net";
    public static final String TAG_NET_OKHTTP = "log_net_okhttp";
    public static final String TAG_OTHER = "log_other";
    /**
     * Written on its own line after each device entry; readFromFile treats a line equal to this as
     * the end of one entry.
     */
    private static final String lineSplite = "<★★★>";
    public static final String TAG_ALL = "";
    /**
     * Number of days of files cleanHistoryLog keeps, counting today as the first.
     */
    private static final int LOGSaveDay = 2;
    /**
     * Separates the tag from the timestamp and message in a device entry; readFromFile splits on
     * it and keeps the second part.
     */
    private static final String spliteStr = "<☆☆☆>";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final boolean bEnable = true;
    /**
     * First-run flags, one per writer; each is cleared after that writer's first directory
     * cleanup, so pruning happens once per process per writer.
     */
    private static boolean isNeedHistoryLog = true;
    private static boolean isNeedHistoryLogAntiDrop = true;
    private static boolean isNeedHistoryLogAntiDropWarn = true;

    /**
     * Builds the daily file name from the date only, so every write on the same calendar day goes
     * to the same file. Returns null if formatting throws.
     */
    private static synchronized String getFileName(Calendar calendar) {
        try {
            String day = dateFormat.format(calendar.getTime());
            return String.format("log_%s.txt", day);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every file in dirPath whose name is not one of the last LOGSaveDay daily names. Any
     * other file is deleted, including files not written by this class.
     */
    private static void cleanHistoryLog(String dirPath) {
        try {
            String fileName = "";
            ArrayList<String> nameList = new ArrayList<>();
            // With LOGSaveDay 2, i = 0 gives today's name and i = 1 gives yesterday's, so those
            // two are the only names kept.
            for (int i = 0; i < LOGSaveDay; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -i);
                fileName = getFileName(calendar);
                nameList.add(fileName);
            }
            File dir = new File(dirPath);
            // If the directory cannot be listed, the exception is caught below and nothing is
            // deleted.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                fileName = files[i].getName();
                boolean noDelete = false;
                for (String temp : nameList) {
                    if (temp.equals(fileName)) {
                        noDelete = true;
                        break;
                    }
                }
                if (!noDelete)
                    files[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Logs directory path, creating it if needed, or null if mkdirs fails or an
     * exception is thrown. This is the directory the readFromFile overloads read from.
     */
    private static String getDirPath() {
        try {
            String dirPath = StorageDataUtils.storageFilePathQ() + "Logs";
            File dir = new File(dirPath);
            if (dir.exists())
                return dirPath;
            boolean flag = dir.mkdirs();
            if (flag)
                return dirPath;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same as getDirPath(), but under ConnectLogs with one subdirectory per device name taken from
     * deviceType.
     */
    private static String getDirPath(Context context,int deviceType) {
        String devName = ConnectTips.getDevName(deviceType);
        try {
            String dirPath = StorageDataUtils.storageFilePathQ() + "ConnectLogs/"+devName;
            File dir = new File(dirPath);
            if (dir.exists())
                return dirPath;
            boolean flag = dir.mkdirs();
            if (flag)
                return dirPath;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Directory for writeToFileAntiDrop, created on demand; null on failure.
     */
    private static String getDirPathAntiDrop() {
        try {
            String dirPath = StorageDataUtils.storageFilePathQ() + "AntiDropLogs";
            File dir = new File(dirPath);
            if (dir.exists())
                return dirPath;
            boolean flag = dir.mkdirs();
            if (flag)
                return dirPath;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Directory for writeToFileAntiDropWarn, created on demand; null on failure.
     */
    private static String getDirPathAntiDropWarn() {
        try {
            String dirPath = StorageDataUtils.storageFilePathQ() + "AntiDropWarn";
            File dir = new File(dirPath);
            if (dir.exists())
                return dirPath;
            boolean flag = dir.mkdirs();
            if (flag)
                return dirPath;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static boolean IsNullOrEmpty(String str) {
        return null == str || str.length() == 0;
    }

    /**
     * Debuggable builds never treat a message as secret. Other builds reject any message that
     * contains "password" or "account", and the match is case sensitive.
     */
    private static boolean isSecret(String s) {
        Context context = AppContext1.getContext();
        if (ApkUtil.isApkDebugable(context))
            return false;
        if (s.contains("password") || s.contains("account"))
            return true;
        return false;
    }

    /**
     * Turns the exception and its stack frames into one newline-joined string, then hands it to
     * the String overload with the same tag. A null exception is ignored.
     */
    public static void writeToFile(String tag, Exception e) {
        if (e == null)
            return;
        try {
            StringBuilder sb = new StringBuilder(e.toString());
            StackTraceElement[] stackElements = e.getStackTrace();
            if (stackElements != null) {
                for (int i = 0; i < stackElements.length; i++) {
                    sb.append("\n" + stackElements[i].toString());
                }
            }
            writeToFile(tag, sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When TestAppUtils.OPEN_DEBUG is off, TAG_OTHER messages return at once.
     */
    public static synchronized void writeToFile(String tag, String message) {
        try {
            if (!TestAppUtils.OPEN_DEBUG) {
                if (tag.equals(TAG_OTHER))
                    return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Appends one device entry to today's file under ConnectLogs. Empty and secret messages are
     * dropped silently, and so is the whole call if the directory cannot be made. Errors are
     * printed, never thrown.
     */
    public static synchronized void writeToFileDev(Context context,String tag, int deviceType,String message) {
        try {
            if (IsNullOrEmpty(message))
                return;
            if (isSecret(message))
                return;

            String dirPath = getDirPath(context, deviceType);
            if (null == dirPath)
                return;
            // Each writer has its own flag, so the first write of each kind in a process cleans its
            // own directory.
            if (isNeedHistoryLog) {
                cleanHistoryLog(dirPath);
                isNeedHistoryLog = false;
            }

            Calendar calendar = Calendar.getInstance();
            String time = timeFormat.format(calendar.getTime());
            String fileName = getFileName(calendar);
            String path = dirPath + "/" + fileName;
            // Entry layout is the tag and spliteStr on one line, then the time, five spaces and
            // the message; the lineSplite line written below ends it, and readFromFile relies on
            // this layout.
            String content = tag + spliteStr + "\n" + time + "     " + message
                    + "\n";

            // Creates the day's log file if it does not exist yet
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            BufferedWriter bufferedWriter = null;
            try {
                // Opens in append mode, so earlier entries of the day are kept.
                fos = new FileOutputStream(path, true);
                osw = new OutputStreamWriter(fos);
                bufferedWriter = new BufferedWriter(osw);
                bufferedWriter.write(content);
                bufferedWriter.write(lineSplite + "\n");
                bufferedWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the outermost writer also closes osw and fos; if the writer was never
                // built, nothing is closed here.
                if (bufferedWriter != null)
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends one line for a message sent or received with devMac to today's file in AntiDropLogs.
     * The online or offline label comes from BleManager at write time. No lineSplite is written,
     * so these entries do not follow the layout readFromFile parses.
     */
    public static synchronized void writeToFileAntiDrop(Context context,boolean isSend,String devMac,String message) {
        try {
            if (AppUtils.IsNullString(message))
                return;

            String dirPath = getDirPathAntiDrop();
            if (null == dirPath)
                return;
            if (isNeedHistoryLogAntiDrop) {
                cleanHistoryLog(dirPath);
                isNeedHistoryLogAntiDrop = false;
            }
            // isSend true gives "Send: ", false gives "Receive: ".
            String dir = isSend?"Send: ":"Receive: ";
            String onLine = "("+LangComm.getString("offline")+")";
            // Only a state of 3 gets the online label; every other value keeps the offline label.
            int bleState = BleManager.getInstance().getBleState(devMac);
            if (bleState == 3)
                onLine = "("+LangComm.getString("online")+")";
            Calendar calendar = Calendar.getInstance();
            String time = timeFormat.format(calendar.getTime());
            String fileName = getFileName(calendar);
            String path = dirPath + "/" + fileName;
            String content = time + "     Mac:"+devMac+onLine+" ----- "+dir+message
                    + "\n";

            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            BufferedWriter bufferedWriter = null;
            try {
                fos = new FileOutputStream(path, true);
                osw = new OutputStreamWriter(fos);
                bufferedWriter = new BufferedWriter(osw);
                // content already ends in a newline, so this leaves a blank line between entries.
                bufferedWriter.write(content + "\n");
                bufferedWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedWriter != null)
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as writeToFileAntiDrop without the send or receive direction, writing to
     * AntiDropWarn.
     */
    public static synchronized void writeToFileAntiDropWarn(Context context,String devMac,String message) {
        try {
            if (AppUtils.IsNullString(message))
                return;

            String dirPath = getDirPathAntiDropWarn();
            if (null == dirPath)
                return;
            if (isNeedHistoryLogAntiDropWarn) {
                cleanHistoryLog(dirPath);
                isNeedHistoryLogAntiDropWarn = false;
            }
            String onLine = "("+LangComm.getString("offline")+")";
            int bleState = BleManager.getInstance().getBleState(devMac);
            if (bleState == 3)
                onLine = "("+LangComm.getString("online")+")";
            Calendar calendar = Calendar.getInstance();
            String time = timeFormat.format(calendar.getTime());
            String fileName = getFileName(calendar);
            String path = dirPath + "/" + fileName;
            String content = time + "     Mac:"+devMac+onLine+" ----- "+message
                    + "\n";

            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            BufferedWriter bufferedWriter = null;
            try {
                fos = new FileOutputStream(path, true);
                osw = new OutputStreamWriter(fos);
                bufferedWriter = new BufferedWriter(osw);
                bufferedWriter.write(content + "\n");
                bufferedWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedWriter != null)
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns, in file order, the text after spliteStr for each entry in today's Logs file. If ex
     * is non-null, an entry is kept only when it contains every string in ex, so an empty ex keeps
     * all. A missing file or read error yields an empty or partial list rather than an exception.
     */
    public static ArrayList<String> readFromFile(ArrayList<String> ex) {

        ArrayList<String> logStrAry = new ArrayList<String>();
        String path = "";
        try {
            Calendar calendar = Calendar.getInstance();
            String fileName = getFileName(calendar);
            path = getDirPath() + "/" + fileName;
        } catch (Exception ex1) {
            ex1.printStackTrace();
            return logStrAry;
        }
        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        try {
            fis = new FileInputStream(path);
            bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String str = "";
            StringBuilder sb = new StringBuilder();
            boolean isExitstStr = false;
            // Lines build up in sb until a lineSplite line closes the entry; text after the last
            // separator is never returned.
            while ((str = bufferedReader.readLine()) != null) {
                if (str.equals(lineSplite)) {
                    String value = sb.toString();
                    sb.setLength(0);
                    // Keep only entries that contain every given string
                    if (ex != null) {
                        isExitstStr = true;
                        for (String valueEx : ex) {
                            if (!value.contains(valueEx)) {
                                isExitstStr = false;
                                break;
                            }
                        }
                        if (!isExitstStr)
                            continue;
                    }
                    // For an entry made by writeToFileDev with tag "a" and message "m", value is
                    // "a<☆☆☆>\ntime     m\n" and parts[1] is "\ntime     m\n". A message that
                    // itself contains spliteStr yields more than two parts, and that entry is
                    // dropped. An empty tag still yields two parts, because split keeps a leading
                    // empty string.
                    String[] arrString = value.split(spliteStr);
                    if (arrString.length == 2) {
                        logStrAry.add(arrString[1]);
                    }
                    continue;
                }
                // readLine strips line endings, so the newline is put back to keep multi-line
                // messages whole.
                sb.append(str + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logStrAry;
    }

    /**
     * Same parsing and filtering as readFromFile(ex), but keeps only the last maxCount matches,
     * dropping the oldest as new ones arrive.
     */
    public static ArrayList<String> readFromFile(ArrayList<String> ex, int maxCount) {
        ArrayList<String> logStrAry = new ArrayList<String>();
        String path = "";
        try {
            Calendar calendar = Calendar.getInstance();
            String fileName = getFileName(calendar);
            path = getDirPath() + "/" + fileName;
        } catch (Exception ex1) {
            ex1.printStackTrace();
            return logStrAry;
        }
        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        try {
            fis = new FileInputStream(path);
            bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String str = "";
            StringBuilder sb = new StringBuilder();
            boolean isExitstStr = false;
            while ((str = bufferedReader.readLine()) != null) {
                if (str.equals(lineSplite)) {
                    String value = sb.toString();
                    sb.setLength(0);
                    // Keep only entries that contain every given string
                    if (ex != null) {
                        isExitstStr = true;
                        for (String valueEx : ex) {
                            if (!value.contains(valueEx)) {
                                isExitstStr = false;
                                break;
                            }
                        }
                        if (!isExitstStr)
                            continue;
                    }
                    String[] arrString = value.split(spliteStr);
                    if (arrString.length == 2) {
                        logStrAry.add(arrString[1]);
                        int count = logStrAry.size();
                        // With maxCount 2 and matches A, B, C, adding C makes size 3, A is removed
                        // and [B, C] is returned. A maxCount of 0 or less removes each entry right
                        // after it is added, so the list ends empty.
                        if (count > maxCount) {
                            logStrAry.remove(0);
                        }
                    }
                    continue;
                }
                sb.append(str + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logStrAry;
    }
}
