/*
 * Turns an image file path into parsed image streams for a firmware update, choosing a header
 * parser by chip type and filtering the images by device state. Both loaders first check the path
 * and the BIN suffix, then ask MergeFileManager whether the file is a pack. A null answer means
 * one plain image opened through openInputStream; otherwise sub-images are picked from the pack.
 * With device OTA version 0 every pack entry is walked in order, while any other version decodes
 * sixteen two-bit slot fields to pick bank A or B. checkImageVersion and checkBinVersion compare
 * file and device versions and throw instead of returning false, and the pack manager is closed
 * once selection has finished.
 */
package com.realsil.sdk.dfu.image;

import android.text.TextUtils;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.ota.ImageVersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BinFactory {
    /**
     * Compared case-insensitively with the suffix from FileUtils.getSuffix, so the suffix matches
     * in any letter case.
     */
    public static final String FILE_SUFFIX = "BIN";

    /**
     * Maps a chip type to its header parser: 3 or below gets the Bee1 layout, 4 the Bbpro layout,
     * 5 the Bee2 layout, and any other value returns null. The parser constructor receives the raw
     * stream, and an unopenable path surfaces as the IOException from FileInputStream.
     */
    public static BaseBinInputStream openInputStream(int icType, String filePath) throws IOException {
        ZLogger.v(String.format(Locale.US, "filePath=%s, icType=%d", filePath, icType));
        InputStream inputStream = new FileInputStream(filePath);
        if (icType <= 3) {
            return new BinInputStreamBee1(inputStream);
        } else if (icType == 4) {
            return new BinInputStreamBbpro(inputStream);
        } else if (icType == 5) {
            return new BinInputStreamBee2(inputStream);
        }

        return null;
    }

    /**
     * Same chip-type mapping as the other overload, but the stream is first advanced by startAddr
     * bytes, so startAddr must point at an image header inside a larger file. I/O failures are
     * printed and give a null return instead of an exception.
     */
    public static BaseBinInputStream openInputStream(String filePath, int startAddr, int icType) {
        try {
            ZLogger.v(String.format(Locale.US, "filePath=%s, startAddr=%d, icType=%d", filePath, startAddr, icType));
            InputStream inputStream = new FileInputStream(filePath);
            inputStream.skip(startAddr);
            if (icType <= 3) {
                return new BinInputStreamBee1(inputStream);
            } else if (icType == 4) {
                return new BinInputStreamBbpro(inputStream);
            } else if (icType == 5) {
                return new BinInputStreamBee2(inputStream);
            }

            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DeviceInfo.appFreeBank 确保只升级free bank image
     * VersionCheck
     *
     * @param filePath
     * @param fileIndicator
     * @param deviceInfo
     * @param versionCheckEnabled
     * @return
     * @throws DfuException
     */
    public static List<BaseBinInputStream> loadImageBinFile(String filePath, int fileIndicator, OtaDeviceInfo deviceInfo, boolean versionCheckEnabled)
            throws DfuException {
        // An empty path is rejected with code 4098 and a wrong suffix with 4099 before any I/O;
        // unlike loadImageBinInfo, file existence is not checked here.
        if (TextUtils.isEmpty(filePath)) {
            throw new DfuException("laod image file error", 4098);
        }
        if (!"BIN".equalsIgnoreCase(FileUtils.getSuffix(filePath))) {
            throw new DfuException("the file suffix is not right", 4099);
        }
        ZLogger.v(String.format(Locale.US, "fileIndicator=0x%08x, filePath=%s, versionCheckEnabled=%b",
                fileIndicator, filePath, versionCheckEnabled));

        // Without device info the method assumes OTA version 0 and chip type 3, so a null
        // deviceInfo always takes the per-entry walk below and the Bee1 parser for a plain image.
        int deviceOtaVersion = 0;
        int deviceIcType = 3;
        if (deviceInfo != null) {
            deviceOtaVersion = deviceInfo.otaVersion;
            deviceIcType = deviceInfo.icType;
        }
        ZLogger.v(String.format(Locale.US, "device >> otaVersion=%d, icType=0x%02x", deviceOtaVersion, deviceIcType));

        List<BaseBinInputStream> baseBinInputStreamList = new ArrayList<>();
        int icType;
        // A null manager means the file is not a pack and is handled as one image: the returned
        // list holds zero or one stream, and an IOException while opening is printed and yields an
        // empty list.
        MergeFileManager mergeFileManager = MergeFileManager.getMergeFileManager(filePath);
        if (mergeFileManager == null) {
            try {
                BaseBinInputStream baseBinInputStream = openInputStream(deviceIcType, filePath);
                if (baseBinInputStream != null) {
                    if (versionCheckEnabled) {
                        // checkBinVersion only returns true or throws DfuException 278, so a
                        // too-old plain image ends the whole call with that exception instead of
                        // being left out.
                        if (checkBinVersion(baseBinInputStream.binId, baseBinInputStream.imageVersion, deviceInfo))
                            baseBinInputStreamList.add(baseBinInputStream);
                    } else {
                        baseBinInputStreamList.add(baseBinInputStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return baseBinInputStreamList;
        }
        // From here on the pack's own chip type, not the device's, decides the bank rule and the
        // parser for each entry.
        icType = mergeFileManager.getIcType();

        // OTA version 0 walks the pack entries in order. Any other version is only reachable with
        // a non-null deviceInfo, because the default is 0, so the slot branch can dereference it.
        if (deviceOtaVersion == 0) {
            List<SubFileInfo> subFileInfoList = mergeFileManager.getSubFileArrayList();
            SubFileInfo subFileInfo;
            int bitNumber;
            if (subFileInfoList != null && subFileInfoList.size() > 0) {
                BaseBinInputStream baseBinInputStream;
                for (int i = 0; i < subFileInfoList.size(); i++) {
                    subFileInfo = subFileInfoList.get(i);
                    bitNumber = subFileInfo.bitNumber;
                    // fileIndicator is a caller-supplied mask; entries whose bit number is not
                    // enabled in it are skipped before any stream is built.
                    if (!SubFileIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                        ZLogger.w("image file disable: bitNumber=" + bitNumber);
                        continue;
                    }
                    // The stream is built with the pack's chip type; entries that yield no stream
                    // are skipped without a log.
                    baseBinInputStream = subFileInfo.getBinInputStream(mergeFileManager.getIcType());
                    if (baseBinInputStream == null) continue;

                    boolean allowUpdated = true;
                    // For chip types up to 3 the app image exists twice: bit 1 is kept only when
                    // appFreeBank is 0 and bit 2 only when it is 1, so at most one copy is
                    // offered. Example: appFreeBank 1 drops bit 1 and keeps bit 2. With null
                    // deviceInfo both copies stay.
                    if (icType <= 3) {
                        if (bitNumber == 1 && deviceInfo != null && deviceInfo.appFreeBank != 0) {
                            allowUpdated = false;
                            ZLogger.d("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                        }

                        if (bitNumber == 2 && deviceInfo != null && deviceInfo.appFreeBank != 1) {
                            allowUpdated = false;
                            ZLogger.d("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                        }
                    }

                    if (allowUpdated) {
                        if (!versionCheckEnabled) {
                            baseBinInputStreamList.add(baseBinInputStream);
                        } else {
                            // checkImageVersion never returns false; a lower file version throws
                            // DfuException 278 and ends the load, so images picked earlier in this
                            // loop are not returned.
                            boolean result = checkImageVersion(bitNumber, baseBinInputStream.imageVersion, deviceInfo);
                            if (result) baseBinInputStreamList.add(baseBinInputStream);
                        }
                    }
                }
            }
        } else {
            boolean selectB;
            // Sixteen image slots, each described by two bits of imageVersionIndicator starting at
            // bit i*2. A field of 1 picks the B copy, 2 or 3 pick A, and 0 defers to
            // updateIndicator, where 2 means B. The B copy uses bit number i + 16. Example:
            // indicator 0x6 gives slot 0 field 2, so bit number 0, and slot 1 field 1, so bit
            // number 17.
            for (int i = 0; i < 16; i++) {
                int bit = (deviceInfo.imageVersionIndicator >> (i * 2)) & 0x03;
                if (bit == 0) {
                    selectB = deviceInfo.updateIndicator == 2;
                } else {
                    selectB = bit == 1;
                }

                int bitNumber = i;
                if (selectB) {
                    bitNumber = i + 0x10;
                }

                // The caller's mask is tested with the bank-adjusted bit number, so enabling bit 1
                // does not enable its B copy 17.
                if (!SubFileIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                    ZLogger.w("image file disable: bitNumber=" + bitNumber);
                    continue;
                }

                // Slots that the pack does not contain return null here and are skipped.
                BaseBinInputStream baseBinInputStream = mergeFileManager.getBinInputStreamByType(bitNumber);
                if (baseBinInputStream == null) {
                    continue;
                }

                if (!versionCheckEnabled) {
                    baseBinInputStreamList.add(baseBinInputStream);
                } else {
                    if (checkImageVersion(bitNumber, baseBinInputStream.imageVersion, deviceInfo)) {
                        baseBinInputStreamList.add(baseBinInputStream);
                    }
                }
            }
        }
        // Reached only when no version check threw; a close failure is printed and logged and the
        // list built so far is still returned.
        try {
            mergeFileManager.close();
        } catch (IOException e) {
            e.printStackTrace();
            ZLogger.e(e.toString());
        }
        return baseBinInputStreamList;
    }

    /**
     * this method used to load BinInfo
     *
     * @param filePath
     * @param deviceInfo
     * @param versionCheckEnabled
     * @return
     * @throws DfuException
     */
    public static BinInfo loadImageBinInfo(String filePath, OtaDeviceInfo deviceInfo, boolean versionCheckEnabled)
            throws DfuException {
        // Checks run in the order path, suffix, existence, with codes 4098, 4099 and 4100, before
        // any parsing.
        if (TextUtils.isEmpty(filePath)) {
            throw new DfuException("invalid path", 4098);
        }
        if (!BinFactory.FILE_SUFFIX.equalsIgnoreCase(FileUtils.getSuffix(filePath))) {
            throw new DfuException("invalid suffix", 4099);
        }
        File file = new File(filePath);
        if (!file.exists()) {
            throw new DfuException("image file not exist", 4100);
        }

        ZLogger.v(String.format(Locale.US, "filePath=%s, versionCheckEnabled=%b",
                filePath, versionCheckEnabled));

        //device otaVersion
        int deviceOtaVersion = 0;
        // Defaults match loadImageBinFile: without device info the OTA version is 0 and the chip
        // type 3.
        int deviceIcType = 3;
        if (deviceInfo != null) {
            deviceOtaVersion = deviceInfo.otaVersion;
            deviceIcType = deviceInfo.icType;
        }
        ZLogger.v(String.format(Locale.US, "device >> otaVersion=%d, icType=0x%02x", deviceOtaVersion, deviceIcType));

        // BinInfo carries file metadata and three lists: mBinInputStreams receives every stream
        // that could be built, while supportBinInputStreams and supportSubFileInfos receive, in
        // matching order, only those passing the bank and version filters.
        BinInfo binInfo = new BinInfo();
        binInfo.path = file.getPath();
        binInfo.fileName = file.getName();
        binInfo.fileSize = file.length();
        List<SubFileInfo> supportSubFileInfos = new ArrayList<>();
        List<BaseBinInputStream> mBinInputStreams = new ArrayList<>();
        List<BaseBinInputStream> supportBinInputStreams = new ArrayList<>();

        //check whether is pack file or not
        MergeFileManager mergeFileManager = MergeFileManager.getMergeFileManager(filePath);
        // For a pack the chip type and the full entry list come from the pack itself, not from the
        // device.
        if (mergeFileManager != null) {
            binInfo.isPackFile = true;
            binInfo.icType = (byte) mergeFileManager.getIcType();
            binInfo.subFileInfos = mergeFileManager.getSubFileArrayList();

            //validate icType
            if (deviceInfo != null) {
                // A device of chip type 3 or below accepts any pack of type 3 or below; any other
                // device needs an exact match, else DfuException 4102. Example: device 4 with a
                // pack of type 5 is rejected. Without device info no check is made.
                if (deviceIcType <= 3) {
                    if (binInfo.icType > 3) {
                        throw new DfuException("ic conflict", 4102);
                    }
                } else {
                    if (deviceIcType != binInfo.icType) {
                        throw new DfuException("ic conflict", 4102);
                    }
                }
            }

            int bitNumber;
            SubFileInfo subFileInfo;
            BaseBinInputStream baseBinInputStream;
            // Same per-entry walk and app-bank rule as loadImageBinFile but without a caller mask;
            // each entry that yields a stream goes into mBinInputStreams before the bank and
            // version filters decide on the support lists.
            if (deviceOtaVersion == 0) {
                List<SubFileInfo> subFileInfoList = mergeFileManager.getSubFileArrayList();
                if (subFileInfoList != null && subFileInfoList.size() > 0) {
                    for (int i = 0; i < subFileInfoList.size(); i++) {
                        subFileInfo = subFileInfoList.get(i);
                        baseBinInputStream = subFileInfo.getBinInputStream(binInfo.icType);
                        bitNumber = subFileInfo.bitNumber;

                        if (baseBinInputStream == null) continue;

                        mBinInputStreams.add(baseBinInputStream);
                        boolean allowUpdated = true;
                        if (binInfo.icType <= 3) {
                            if (bitNumber == 1 && deviceInfo != null && deviceInfo.appFreeBank != 0) {
                                allowUpdated = false;
                                ZLogger.d("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                            }

                            if (bitNumber == 2 && deviceInfo != null && deviceInfo.appFreeBank != 1) {
                                allowUpdated = false;
                                ZLogger.d("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                            }
                        }
                        if (allowUpdated) {
                            if (!versionCheckEnabled) {
                                supportBinInputStreams.add(baseBinInputStream);
                                supportSubFileInfos.add(subFileInfo);
                            } else {
                                // A too-old image throws DfuException 278 out of the whole call,
                                // since checkImageVersion never returns false.
                                boolean result = checkImageVersion(bitNumber, baseBinInputStream.imageVersion, deviceInfo);
                                if (result) {
                                    supportBinInputStreams.add(baseBinInputStream);
                                    supportSubFileInfos.add(subFileInfo);
                                }
                            }
                        }
                    }
                }
            } else {
                boolean selectB;
                // Same two-bit slot decoding as loadImageBinFile; the entry is looked up by
                // bank-adjusted bit number and its stream built with the pack's chip type.
                for (int i = 0; i < 16; i++) {
                    int bit = (deviceInfo.imageVersionIndicator >> (i * 2)) & 0x03;
                    if (bit == 0) {
                        selectB = deviceInfo.updateIndicator == 2;
                    } else {
                        selectB = bit == 1;
                    }
                    bitNumber = i;
                    if (selectB) {
                        bitNumber = i + 0x10;
                    }

                    subFileInfo = mergeFileManager.getSubFileByType(bitNumber);
                    baseBinInputStream = null;
                    if (subFileInfo != null) {
                        baseBinInputStream = subFileInfo.getBinInputStream(binInfo.icType);
                    }

                    if (baseBinInputStream != null) {
                        mBinInputStreams.add(baseBinInputStream);
                        if (!versionCheckEnabled) {
                            supportBinInputStreams.add(baseBinInputStream);
                            supportSubFileInfos.add(subFileInfo);
                        } else {
                            if (checkImageVersion(bitNumber, baseBinInputStream.imageVersion, deviceInfo)) {
                                supportBinInputStreams.add(baseBinInputStream);
                                supportSubFileInfos.add(subFileInfo);
                            }
                        }
                    }
                }
            }

            try {
                mergeFileManager.close();
            } catch (IOException e) {
                e.printStackTrace();
                ZLogger.e(e.toString());
            }
        } else {
            BaseBinInputStream baseBinInputStream = null;
            // A plain image carries no pack chip type, so the device's type, or the default 3,
            // picks the parser.
            binInfo.icType = (byte) deviceIcType;
            if (deviceInfo != null) {
                if (deviceIcType <= 3) {
                    if (binInfo.icType > 3) {
                        throw new DfuException("ic conflict", 4102);
                    }
                } else {
                    if (deviceIcType != binInfo.icType) {
                        throw new DfuException("ic conflict", 4102);
                    }
                }
            }
            try {
                baseBinInputStream = BinFactory.openInputStream(binInfo.icType, filePath);
                if (baseBinInputStream != null) {
                    mBinInputStreams.add(baseBinInputStream);
                    if (!versionCheckEnabled) {
                        supportBinInputStreams.add(baseBinInputStream);
                    } else {
                        if (checkBinVersion(baseBinInputStream.binId, baseBinInputStream.imageVersion, deviceInfo))
                            supportBinInputStreams.add(baseBinInputStream);
                    }
                    // After parsing, chip type and version are taken from the image header,
                    // replacing the device-derived chip type set above.
                    binInfo.icType = baseBinInputStream.getIcType();
                    binInfo.version = baseBinInputStream.getImageVersion();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Open and header failures become DfuException 4097 carrying the I/O message,
                // whereas loadImageBinFile prints them and returns an empty list.
                throw new DfuException(e.getMessage(), 4097);
            }
        }
        // The three lists are always attached, possibly empty, so callers receive non-null lists
        // whenever a BinInfo is returned.
        binInfo.mBinInputStreams = mBinInputStreams;
        binInfo.supportSubFileInfos = supportSubFileInfos;
        binInfo.supportBinInputStreams = supportBinInputStreams;
        return binInfo;
    }

    /**
     * checkImageVersion
     *
     * @param bitNumber
     * @param imageVersion
     * @param deviceInfo
     * @return
     * @throws DfuException
     */
    private static boolean checkImageVersion(int bitNumber, int imageVersion, OtaDeviceInfo deviceInfo)
            throws DfuException {
        // Returns true or throws DfuException 278, never false, so callers use it as a gate.
        // Without device info nothing is compared.
        if (deviceInfo == null) return true;

        // OTA version 0 compares with fixed device fields chosen by chip type and bit number; bit
        // numbers not listed, and chip types above 5, pass unchecked. The test is strictly
        // less-than, so an equal version passes.
        if (deviceInfo.otaVersion == 0) {
            // Chip types up to 3: bit 0 is compared with the patch version, bits 1 and 2 with the
            // app version, and bit 4 with the patch extension version.
            if (deviceInfo.icType <= 3) {
                if (bitNumber == 0) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (bitNumber == 1 || bitNumber == 2) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                } else if (bitNumber == 4) {//patch extension bin
                    if (imageVersion < deviceInfo.getPatchExtensionVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch extension iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchExtensionVersion()));
                        throw new DfuException("patch extension image version low", 278);
                    }
                }
            } else if (deviceInfo.icType == 4) {
                // Chip type 4, like type 5 below: bits 4 and 20 are compared with the patch
                // version and bits 5 and 21 with the app version, each pair being a slot and its
                // copy at +16.
                if (bitNumber == 4) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (bitNumber == 5) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                } else if (bitNumber == 20) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (bitNumber == 21) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                }
            } else if (deviceInfo.icType == 5) {
                if (bitNumber == 4) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (bitNumber == 5) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                } else if (bitNumber == 20) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (bitNumber == 21) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                }
            }
        } else {
            // Other OTA versions use the device's per-image list: the first entry with the same
            // bit number decides, and a bit number with no entry, or a null or empty list, passes.
            // Example: file 0x0102 against device 0x0103 throws; 0x0103 passes.
            List<ImageVersionInfo> imageVersionInfoList = deviceInfo.getImageVersionInfos();
            if (imageVersionInfoList != null && imageVersionInfoList.size() > 0) {
                for (ImageVersionInfo imageVersionInfo : imageVersionInfoList) {
                    if (imageVersionInfo.getBitNumber() == bitNumber) {
                        if (imageVersion < imageVersionInfo.getVersion()) {
                            ZLogger.w(String.format(Locale.US, "iamge version low: bitNumber=%d, file(%04X)<device(%04X)",
                                    bitNumber, imageVersion, imageVersionInfo.getVersion()));
                            throw new DfuException("image version low", 278);
                        } else {
                            ZLogger.d("version validate ok: " + imageVersion);
                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * for single bin
     *
     * @param binId
     * @param imageVersion
     * @param deviceInfo
     * @return
     */
    private static boolean checkBinVersion(int binId, int imageVersion, OtaDeviceInfo deviceInfo)
            throws DfuException {
        // Plain-image counterpart of checkImageVersion, keyed by the header's bin id instead of a
        // pack bit number; it also returns true or throws 278, and null device info passes.
        if (deviceInfo == null) return true;

        if (deviceInfo.otaVersion == 0) {
            // Chip types up to 3 are never version-checked for a plain image, whatever the OTA
            // version.
            if (deviceInfo.icType <= 3) {
                ZLogger.d("not support version check for bee1 when otaVersion=0");
                return true;
            } else if (deviceInfo.icType == 4) {
                // For chip types 4 and 5, bin id 512 is compared with the patch version and 768
                // with the app version; any other id passes.
                if (binId == 512) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (binId == 768) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                }
            } else if (deviceInfo.icType == 5) {
                if (binId == 512) {
                    if (imageVersion < deviceInfo.getPatchVersion()) {
                        ZLogger.w(String.format(Locale.US, "patch iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getPatchVersion()));
                        throw new DfuException("patch image version low", 278);
                    }
                } else if (binId == 768) {
                    if (imageVersion < deviceInfo.getAppVersion()) {
                        ZLogger.w(String.format(Locale.US, "app iamge version low: file(%04X)<device(%04X)",
                                imageVersion, deviceInfo.getAppVersion()));
                        throw new DfuException("app image version low", 278);
                    }
                }
            }
        } else {
            // Otherwise the bin id is mapped to a bit number through the chip's BinIndicator
            // table, BEE2 for type 5 and BBPRO for type 4, first match winning; an unmapped id or
            // another chip type skips the check.
            BinIndicator binIndicator = null;
            if (deviceInfo.icType <= 3) {
                ZLogger.d("not support version check for bee1 when otaVersion=1");
                return true;
            } else if (deviceInfo.icType == 5) {
                for (BinIndicator info : BinIndicator.BEE2) {
                    if (info.subBinId == binId) {
                        binIndicator = info;
                        break;
                    }
                }
            } else if (deviceInfo.icType == 4) {
                for (BinIndicator info : BinIndicator.BBPRO) {
                    if (info.subBinId == binId) {
                        binIndicator = info;
                        break;
                    }
                }
            }
            if (binIndicator != null) {
                ZLogger.d(binIndicator.toString());
                List<ImageVersionInfo> imageVersionInfoList = deviceInfo.getImageVersionInfos();
                if (imageVersionInfoList != null && imageVersionInfoList.size() > 0) {
                    // The device version for the mapped bit number is found as in
                    // checkImageVersion, with the first matching entry deciding.
                    for (ImageVersionInfo imageVersionInfo : imageVersionInfoList) {
                        if (imageVersionInfo.getBitNumber() == binIndicator.bitNumber) {
                            if (imageVersion < imageVersionInfo.getVersion()) {
                                ZLogger.w(String.format(Locale.US, "iamge version low: bitNumber=%d, file(%04X)<device(%04X)",
                                        binIndicator.bitNumber, imageVersion, imageVersionInfo.getVersion()));
                                throw new DfuException("image version low", 278);
                            } else {
                                ZLogger.d("version validate ok: " + imageVersion);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
}
