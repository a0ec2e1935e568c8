// Stand-in for the Realtek DFU SDK: a firmware image read from a stream. The constructor reads the 12-byte image header, which the chip's subclass parses; reading then gives the image body.
package com.realsil.sdk.dfu.image;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseBinInputStream extends InputStream {
    private final InputStream in;
    protected final byte[] headerBytes = new byte[12];
    public byte icType;
    public byte otaFlag;
    public int flashAddr, imageId, imageVersion, imageSize, binId, otaVersion, bytesRead;
    public short crc16;
    /** When set, the body is the rest of the file after the header, not imageSize words. */
    public boolean useFileLength;
    public int fileLength;

    public BaseBinInputStream(InputStream in) throws IOException {
        this.in = in;
        fileLength = in.available();
        parseHeader();
        binId = imageId;
    }

    protected void parseHeader() throws IOException {
        int n = 0;
        while (n < headerBytes.length) {
            int r = in.read(headerBytes, n, headerBytes.length - n);
            if (r < 0) throw new IOException("image header too short");
            n += r;
        }
    }

    /** This reader knows only the basic 12-byte header. */
    public boolean isExtendedHeader() { return false; }

    public byte getIcType() { return icType; }
    public int getImageVersion() { return imageVersion; }

    /** Bytes of the image body not yet read. */
    public abstract int remainSizeInBytes();

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) bytesRead++;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int r = in.read(b, off, len);
        if (r > 0) bytesRead += r;
        return r;
    }

    @Override
    public void close() throws IOException { in.close(); }
}
