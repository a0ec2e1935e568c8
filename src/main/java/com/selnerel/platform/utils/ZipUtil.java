/*
 * Streams a zip file and writes its files, or only the named one, into outDir; any I/O failure is
 * thrown to the caller.
 */
package com.selnerel.platform.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded zip files (language packs).
 */
public class ZipUtil {

    // writes the entry named entryName (all entries when it is empty) into outDir
    public static void UnZipFolder(String zipFile, String outDir, String entryName) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Folders in entry names are dropped, so every file lands directly in outDir and a
                // later entry with the same name overwrites an earlier one.
                String name = new File(e.getName()).getName();
                if (e.isDirectory() || (entryName != null && !entryName.isEmpty() && !entryName.equals(name))) continue;
                // outDir must already exist, since FileOutputStream creates no folders.
                try (OutputStream out = new FileOutputStream(new File(outDir, name))) {
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }
}
