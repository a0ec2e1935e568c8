// Stand-in for the Realtek DFU SDK: a pack file that holds several images. This stand-in knows no pack layout, so every file is read as one single image (getMergeFileManager gives null).
package com.realsil.sdk.dfu.image;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MergeFileManager {
    private final int icType;
    private final List<SubFileInfo> subFiles;

    MergeFileManager(int icType, List<SubFileInfo> subFiles) { this.icType = icType; this.subFiles = subFiles; }

    public static MergeFileManager getMergeFileManager(String path) { return null; }

    public int getIcType() { return icType; }

    public List<SubFileInfo> getSubFileArrayList() { return new ArrayList<>(subFiles); }

    public SubFileInfo getSubFileByType(int bitNumber) {
        for (SubFileInfo s : subFiles) if (s.bitNumber == bitNumber) return s;
        return null;
    }

    public BaseBinInputStream getBinInputStreamByType(int bitNumber) {
        SubFileInfo s = getSubFileByType(bitNumber);
        return s == null ? null : s.getBinInputStream(icType);
    }

    public void close() throws IOException { }
}
