/*
 * Lists the video files directly inside one folder, matching each file's extension
 * case-insensitively against a fixed set, and wraps each match in a VideoBean.
 */
package com.selnerel.platform.feeder.utils.videoThumeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 扫描某台设备录像目录下的视频文件
 */
public class VideoUtil {

    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".avi", ".mkv"};

    /** 目录不存在或没有视频时返回空列表 */
    public static ArrayList<VideoBean> scanVidoSdCordHadUid(String videoFilesPath) {
        ArrayList<VideoBean> list = new ArrayList<>();
        if (videoFilesPath == null) {
            return list;
        }
        // listFiles returns null when the path is not a readable directory, and that case is
        // treated like an empty folder.
        File[] files = new File(videoFilesPath).listFiles();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            // Lower-casing lets "CLIP.MP4" match ".mp4"; the name stored in the bean keeps its
            // original case.
            String name = f.getName().toLowerCase(Locale.ROOT);
            for (String ext : VIDEO_EXT) {
                if (f.isFile() && name.endsWith(ext)) {
                    list.add(new VideoBean(f.getAbsolutePath(), f.getName(), f.getParentFile().getName()));
                    break;
                }
            }
        }
        return list;
    }
}
