// Stand-in for the Realtek DFU SDK: what a firmware file holds.
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.image.BaseBinInputStream;
import com.realsil.sdk.dfu.image.SubFileInfo;

import java.util.List;

public class BinInfo {
    public String path, fileName;
    public long fileSize;
    public boolean isPackFile;
    public byte icType;
    public int version;
    public List<SubFileInfo> subFileInfos, supportSubFileInfos;
    public List<BaseBinInputStream> mBinInputStreams, supportBinInputStreams;
}
