package com.selnerel.platform.collar5.utils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The firmware image of a BLE transfer and how far it has gone. The image is the downloaded file,
 * or the file the Uri points to, read whole at the start and sent in BLOCK-byte blocks.
 */
public class OtaService {
    static final int BLOCK = 128;
    private File mFile;
    private Uri otaImagePath;
    private String address;
    private byte[] image;
    private int offset;

    public void setmFile(File file) {
        this.mFile = file;
    }

    public void setOtaImagePath(Uri uri) {
        this.otaImagePath = uri;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    // reads the image and starts from its first byte; false when there is no readable image
    boolean load() {
        File f = mFile != null ? mFile : otaImagePath != null && otaImagePath.getPath() != null ? new File(otaImagePath.getPath()) : null;
        offset = 0;
        image = null;
        if (f == null || !f.isFile()) return false;
        try {
            image = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return false;
        }
        return image.length > 0;
    }

    int size() {
        return image == null ? 0 : image.length;
    }

    // the version from the image name, as in C5_1.0.2.bin
    String version() {
        String name = mFile != null ? mFile.getName() : otaImagePath != null ? otaImagePath.getLastPathSegment() : null;
        if (name == null) return "";
        int dot = name.lastIndexOf(".bin");
        name = dot > 0 ? name.substring(0, dot) : name;
        return name.substring(name.lastIndexOf('_') + 1);
    }

    // the next block to send, or null once all of the image is sent
    byte[] nextBlock() {
        if (image == null || offset >= image.length) return null;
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
