// Stand-in for ASimpleCache's ACache: keeps strings in files under the app's cache folder, each with an optional lifetime.
package org.afinal.simplecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        // A new instance is made on each call and no size or count limit is kept, while the
        // library reuses one instance per folder and deletes old files once its limits are passed.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        write(key, "0\n" + value);
    }

    /** saveTime is the lifetime in seconds. */
    public void put(String key, String value, int saveTime) {
        write(key, (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value);
    }

    /** Returns null when nothing is stored under key or its lifetime is over. */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            String text = new String(bytes, 0, n, StandardCharsets.UTF_8);
            int cut = text.indexOf('\n');
            long until = Long.parseLong(text.substring(0, cut));
            if (until != 0 && System.currentTimeMillis() > until) {
                file.delete();
                return null;
            }
            return text.substring(cut + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private void write(String key, String text) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
