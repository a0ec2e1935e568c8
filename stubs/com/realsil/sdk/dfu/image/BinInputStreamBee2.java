// Stand-in for the Realtek DFU SDK: an image for the BEE2 chip family (icType 5), whose header is laid out as the BBPRO one: icType, otaFlag, imageId, imageVersion, crc16, imageSize in words.
package com.realsil.sdk.dfu.image;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BinInputStreamBee2 extends BaseBinInputStream {
    public BinInputStreamBee2(InputStream in) throws IOException { super(in); }

    @Override
    protected void parseHeader() throws IOException {
        super.parseHeader();
        ByteBuffer b = ByteBuffer.wrap(headerBytes).order(ByteOrder.LITTLE_ENDIAN);
        icType = b.get();
        otaFlag = b.get();
        imageId = b.getShort() & 0xFFFF;
        imageVersion = b.getShort() & 0xFFFF;
        crc16 = b.getShort();
        imageSize = b.getInt();
    }

    @Override
    public int remainSizeInBytes() { return (useFileLength ? fileLength - 12 : imageSize * 4) - bytesRead; }
}
