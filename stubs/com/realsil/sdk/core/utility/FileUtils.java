// Stand-in for the Realtek SDK utilities: file name helpers.
package com.realsil.sdk.core.utility;

public class FileUtils {
    /** The text after the last dot of the file name, or "" when there is none. */
    public static String getSuffix(String path) {
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
