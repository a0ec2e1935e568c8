/*
 * Decodes the Bee1 image header used for chip types 3 and below and reports how many payload bytes
 * remain after the base class has read the header bytes.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class BinInputStreamBee1 extends BaseBinInputStream {
    public BinInputStreamBee1(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    @Override
    protected void parseHeader() throws IOException {
        super.parseHeader();
        ByteBuffer byteBuffer = ByteBuffer.wrap(headerBytes, 0, 12);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Chip type is fixed at 3, not read. Five little-endian 16-bit fields (flash address, id,
        // version, CRC, size) fill bytes 0 to 9, and the flag is then taken directly from byte 10.
        icType = 3;
        flashAddr = byteBuffer.getShort() & 0xFFFF;
        imageId = byteBuffer.getShort() & 0xFFFF;
        imageVersion = byteBuffer.getShort() & 0xFFFF;
        crc16 = byteBuffer.getShort();
        imageSize = byteBuffer.getShort() & 0xFFFF;
        otaFlag = headerBytes[10];
        byte otaFlag2 = headerBytes[11];
        ZLogger.v(String.format(Locale.US,
                "flashAddr=0x%04x, imageId=0x%04x, imageVersion=0x%04x, crc16=0x%04x, imageSize=0x%04x(%d), otaFlag=0x%02x",
                flashAddr, imageId, imageVersion, crc16, imageSize, imageSize, otaFlag));
    }

    @Override
    public int remainSizeInBytes() {
        // The size field is multiplied by 4 to give bytes: imageSize 0x0400 means 4096 bytes, so
        // after 1000 bytes read 3096 remain.
        return (imageSize * 4) - bytesRead;
    }
}
