/*
 * Decodes the 12-byte little-endian header of a Bbpro image on top of BaseBinInputStream and
 * reports how many payload bytes remain. The base class parse runs first and supplies headerBytes,
 * otaVersion and the extended-header flag; this subclass then decodes chip type, flag, id,
 * version, CRC and size, and the size feeds remainSizeInBytes.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class BinInputStreamBbpro extends BaseBinInputStream {
    public BinInputStreamBbpro(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    @Override
    protected void parseHeader() throws IOException {
        super.parseHeader();
        ByteBuffer byteBuffer = ByteBuffer.wrap(headerBytes, 0, 12);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Both branches read the same layout: chip type byte, flag byte, id and version as
        // unsigned 16-bit values, a signed 16-bit CRC, then a 32-bit size. Only the extended case
        // leaves the imageId, imageVersion and imageSize fields unassigned here.
        if (otaVersion != 0 && isExtendedHeader()) {
            icType = byteBuffer.get();
            otaFlag = byteBuffer.get();
            // id, version and size of an extended header are only logged
            int extImageId = byteBuffer.getShort() & 0xFFFF;
            int extImageVersion = byteBuffer.getShort() & 0xFFFF;
            crc16 = byteBuffer.getShort();
            int extImageSize = byteBuffer.getInt();
            ZLogger.d(String.format(Locale.US,
                    "binHeader: icType=0x%02x, otaFlag=0x%02x, imageId=0x%04x, " +
                            "imageVersion=0x%04x, crc16=0x%04x, imageSize=0x%08x(%d)",
                    icType, otaFlag, extImageId, extImageVersion, crc16, extImageSize, extImageSize));
        } else {
            icType = byteBuffer.get();
            otaFlag = byteBuffer.get();
            imageId = byteBuffer.getShort() & 0xFFFF;
            imageVersion = byteBuffer.getShort() & 0xFFFF;
            crc16 = byteBuffer.getShort();
            imageSize = byteBuffer.getInt();
            ZLogger.d(String.format(Locale.US,
                    "binHeader: icType=0x%02x, otaFlag=0x%02x, imageId=0x%04x, " +
                            "imageVersion=0x%04x, crc16=0x%04x, imageSize=0x%08x(%d)",
                    icType, otaFlag, imageId, imageVersion, crc16, imageSize, imageSize));
        }
    }

    @Override
    public int remainSizeInBytes() {
        // With useFileLength the whole file minus the 12 header bytes counts, else the size field
        // times 4; bytesRead is subtracted. Example: imageSize 0x100 with 200 bytes read leaves
        // 824.
        return (useFileLength ? (fileLength - 12) : (imageSize * 4)) - bytesRead;
    }
}
