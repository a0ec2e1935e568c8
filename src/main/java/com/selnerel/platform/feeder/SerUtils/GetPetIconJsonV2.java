/*
 * Keeps one downloaded icon per icon key in a folder under StorageDataUtils.storageFilePathQ()
 * named by the Base64 of that key, and reports the outcome in a GetPetIconResp. GetPetIconResp
 * takes the file name after the last slash of the URL and asks checkIconNameIsNewest, which
 * creates the folders, prunes them with deleteAllErrorFilesV2 and compares the surviving name. On
 * a mismatch getImage downloads the URL and StreamTool.getBytes empties the folder and saves the
 * body under that same name, so a later call with the same URL finds it cached.
 */
package com.selnerel.platform.feeder.SerUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.selnerel.platform.storage.StorageDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetPetIconJsonV2 {
    /**
     * A file counts as a cached icon only if its name contains both this text and .jpg; every
     * other file is deleted when a folder is pruned.
     */
    private static final String ICONNAME_FILEFLAG1 = "20";
    private static final String ICONNAME_FILEFLAG2 = ".jpg";
    private static  String StrIconDirName = "Icon/";

    private boolean checkIconNameIsNewest(String stringurl, String getIcon, String devUid) {
        File mFile = null;
        File dirFiler = null;
        File StorageFile = null;
        String IconName = null;
        String IconID = null;
        // The folder name is the Base64 of getIcon's bytes without line breaks, giving each icon
        // key its own folder.
        IconID = Base64.encodeToString(getIcon.getBytes(), Base64.NO_WRAP);
        mFile = new File(StorageDataUtils.storageFilePathQ());
        StorageFile = new File(StorageDataUtils.storageFilePathQ() + StrIconDirName);
        dirFiler = new File(StorageDataUtils.storageFilePathQ() + StrIconDirName + "/"
                + IconID + "/");

        //判断SD卡上文件夹是否存在
        if (!mFile.exists()) {
            try {
                mFile.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        // File.mkdir makes one level only, so the storage root, the Icon folder and the key folder
        // are made in that order; a SecurityException at any level reports not current.
        if (!StorageFile.exists()) {
            try {
                StorageFile.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }

        if (!dirFiler.exists()) {
            try {
                dirFiler.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        IconName = deleteAllErrorFilesV2(dirFiler);


        // Current only when the kept name equals the name from the URL and is longer than five
        // characters; pet20.jpg matches a URL ending in /pet20.jpg.
        if(IconName !=null && IconName.length()>5 && IconName.equals(stringurl) &&  stringurl !=null && stringurl.length()>5){
            return true;
        }else{
            return false;
        }

    }

    /**
     * 下载图标并保存到本地，返回解码后的图片
     */
    public static Bitmap getImage(String stringurl, String devUid, String fileName, String getIcon) throws Exception {
        String path = stringurl;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setConnectTimeout(10 * 1000);
        conn.connect();
        try {
        // A non-200 status returns null without touching storage; on 200 getBytes saves the body
        // to disk before it is decoded, and decodeByteArray returns null for bytes it cannot
        // decode, which the caller also treats as failure.
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            try {
            byte[] bt = StreamTool.getBytes(is, fileName, devUid, getIcon);
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
            return bitmap;
            } finally {
                is.close();
            }
        }
        return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Empties a folder except for one icon and returns its name, or null when none is kept.
     * Subdirectories are emptied recursively and deleted, with their results dropped, so only
     * top-level files count. Among files, the first one listed whose name holds both flags is kept
     * if non-empty, and once flag is false every later match is deleted. With a.png, x20.jpg of 1
     * KB and y20.jpg listed in that order it returns x20.jpg; were x20.jpg empty, all three would
     * go and null would return.
     */
    public static String deleteAllErrorFilesV2(File file) {
        File[] filelist = file.listFiles();
        String fileName = null;
        if (filelist != null) {
            boolean flag = true;
            for (File f : filelist) {
                if (f.isDirectory()) {
                    // 先判断是文件还是文件夹
                    // 是文件夹则递归
                    deleteAllErrorFilesV2(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 保留第一个图标文件，其余文件删除
                    if (f.exists() && flag && f.getName().contains(ICONNAME_FILEFLAG1) && f.getName().contains(ICONNAME_FILEFLAG2)) {
                        flag = false;
                        if (f.length() == 0) {
                            // This recursive call on a plain file does nothing, since listFiles
                            // returns null for a non-directory.
                            deleteAllErrorFilesV2(f);
                            try {
                                f.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                        fileName = new String(f.getName());
                        }
                    } else {
                        deleteAllErrorFilesV2(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * Deletes everything inside the folder but leaves the folder itself; a null listing, as for a
     * missing path or a plain file, does nothing.
     */
    public static void deleteAllFiles(File file) {// 删除完里面所有内容
        File[] filelist = file.listFiles();
        if (filelist != null) {
            for (File f : filelist) {
                if (f.isDirectory()) {
                    // 先判断是文件还是文件夹
                    // 是文件夹则递归
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 是文件则直接删除
                    if (f.exists()) {
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static class StreamTool {
        // 方法：从文件流中 获取byte数组
        public static byte[] getBytes(InputStream is, String fileName, String devUid, String getIcon) throws Exception {
            //设置一个路径，存放每一个产品的id文件夹（每次使用后移除一次，并可以覆盖）（以这个id来判断，是否已经有存在的图标）
            File mFile = null;
            // Rebuilds the same key folder as checkIconNameIsNewest, returns null if making a
            // level throws SecurityException, then replaces the folder's contents with one file
            // named fileName holding the whole stream, and returns those bytes.
            File dirFiler = null;
            File StorageFile = null;
            String IconID = null;
            boolean checkResult = false;
            //判断SD卡上文件夹是否存在
            IconID = Base64.encodeToString(getIcon.getBytes(), Base64.NO_WRAP);
            mFile = new File(StorageDataUtils.storageFilePathQ());
            StorageFile = new File(StorageDataUtils.storageFilePathQ() + GetPetIconJsonV2.StrIconDirName);
            dirFiler = new File(StorageDataUtils.storageFilePathQ() + GetPetIconJsonV2.StrIconDirName + "/"
                    + IconID + "/");
            if (!mFile.exists()) {
                try {
                    mFile.mkdir();
                } catch (SecurityException e) {
                    return null;
                }
            }
            if (!StorageFile.exists()) {
                try {
                    StorageFile.mkdir();

                } catch (SecurityException e) {
                    return null;
                }


            }
            if (!dirFiler.exists()) {
                try {
                    dirFiler.mkdir();
                } catch (SecurityException e) {
                    return null;
                }
            }

            //判断SD卡上文件夹是否存在
            if (!mFile.exists()) {
                try {
                    mFile.mkdir();
                } catch (SecurityException e) {
                    return null;
                }
            }


            if (!StorageFile.exists()) {
                try {
                    StorageFile.mkdir();

                } catch (SecurityException e) {
                    return null;
                }
            }

            //先删除ICON文件夹所有的eui
            GetPetIconJsonV2.deleteAllFiles(dirFiler);
            //存储当前的ICON
            String srcFilePath = dirFiler.getAbsoluteFile() + "/" + fileName;
            // Clearing first leaves each key folder with only the newest icon; the
            // FileOutputStream below creates or truncates the file at this path.
            File file = new File(srcFilePath);
            FileOutputStream outStream = new FileOutputStream(file);
            try {
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            // The whole body is gathered in memory in 1024-byte reads and then written to the file
            // in one call, so the file and the returned array hold the same bytes.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                if (!checkResult) {
                    checkResult = true;
                    file.createNewFile();
                }
                outstream.write(buffer, 0, len);
            }
            outstream.flush();
            outstream.toString();
            byte[] bytes = outstream.toByteArray();//将输入流中的数据存到字节数组中
            outStream.write(bytes);//将数据写入文件，也就是保存图片，命名为上面传的
            return bytes;
            } finally {
            // Closing in finally releases the file if reading throws; since bytes are written only
            // after the loop, that leaves an empty file, which the next pruning deletes.
            outStream.close();
            }
        }

    }

    public GetPetIconResp GetPetIconResp(String stringurl, String getIcon, String devUid) {
        GetPetIconResp getPetIconResp = new GetPetIconResp();
        String IconName = null;
        String urlString = stringurl;
        //首先判断这个地址的图片是否已经存储过了
        if (urlString == null) {
            return getPetIconResp;
        }
        // lastIndexOf gives -1 when there is no slash, so the whole string becomes the name; for
        // a/b/pet20.jpg the name is pet20.jpg.
        int lastindex = urlString.lastIndexOf("/");
        if (lastindex < urlString.length()) {
            IconName = urlString.substring(lastindex + 1, urlString.length());
        } else {
            IconName = "";
        }
        // A cached icon and a fresh download both report 20000; a null bitmap or any exception
        // reports 20001, all with cmd 1027.
        if (checkIconNameIsNewest(IconName, getIcon, devUid)) {
            getPetIconResp.cmd = 1027;
            getPetIconResp.respCode = 20000;
        } else {
            //尝试从借口下载最新的Icon
            try{
                if (getImage(urlString, devUid, IconName, getIcon) == null) {
                    //表示图片获取失败
                    getPetIconResp.cmd = 1027;
                    getPetIconResp.respCode = 20001;
                } else {
                    getPetIconResp.cmd = 1027;
                    getPetIconResp.respCode = 20000;
                }

            }catch (Exception e){
                e.printStackTrace();
                getPetIconResp.cmd = 1027;
                getPetIconResp.respCode = 20001;
            }

        }

        return getPetIconResp;
    }

    /**
     * cmd stays 1026 only on the null-URL path, and msg is never set here.
     */
    public class GetPetIconResp {
        int cmd = 1026;
        int respCode = 1;
        public String msg;

        public int getCmd() {
            return cmd;
        }

        public int getRespCode() {
            return respCode;
        }

        public String getMsg() {
            return msg;
        }

    }
}
