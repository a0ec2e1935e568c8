package com.selnerel.platform.ui.device.collar.update;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The firmware image being sent to a collar, handed out in blocks. */
public class OtaService {

    static final int BLOCK = 128;
    private File mFile;
    private Uri otaImagePath;
    private String address;
    private byte[] image;
    private int offset;

    public void setmFile(File file) {
        mFile = file;
    }

    public void setOtaImagePath(Uri uri) {
        otaImagePath = uri;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** Reads the image from its first byte; false when there is no readable image. */
    boolean load() {
        File f = mFile != null ? mFile : otaImagePath != null && otaImagePath.getPath() != null ? new File(otaImagePath.getPath()) : null;
        offset = 0;
        image = null;
        if (f == null || !f.isFile()) {
            return false;
        }
        try {
            image = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return false;
        }
        return image.length > 0;
    }

    File file() {
        return mFile != null ? mFile : new File(String.valueOf(otaImagePath.getPath()));
    }

    int size() {
        return image == null ? 0 : image.length;
    }

    /** The next block, or null once the whole image is sent. */
    byte[] nextBlock() {
        if (image == null || offset >= image.length) {
            return null;
        }
        int n = Math.min(BLOCK, image.length - offset);
        byte[] b = new byte[n];
        System.arraycopy(image, offset, b, 0, n);
        offset += n;
        return b;
    }

    void reset() {
        image = null;
        offset = 0;
    }
}
