/*
 * Read-only holder for one video file found on disk: its absolute path, its file name and the name
 * of its parent folder, as filled in by VideoUtil's scan.
 */
package com.selnerel.platform.feeder.utils.videoThumeUtil;

/**
 * 本地一个录像文件：路径、名字和所在目录名
 */
public class VideoBean {
    private String locationPath;
    private String name;
    private String fileParentVideo;

    public VideoBean(String locationPath, String name, String fileParentVideo) {
        this.locationPath = locationPath;
        this.name = name;
        this.fileParentVideo = fileParentVideo;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public String getName() {
        return name;
    }

    public String getFileParentVideo() {
        return fileParentVideo;
    }
}
