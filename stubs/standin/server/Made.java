// Stand-in for the maker's record of the devices it made (made.tsv beside this file): what a real server knows of a device before anyone binds it.
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Made {
    private Made() {
    }

    /** The firmware every device as made leaves the factory with. */
    public static final String FIRMWARE = "1.0.0";

    private static List<Map<String, Object>> all;

    /** Every device as made, in the file's order; "-" in the file is null. */
    public static synchronized List<Map<String, Object>> all() {
        if (all != null) return all;
        List<Map<String, Object>> out = new ArrayList<>();
        try (InputStream in = Made.class.getResourceAsStream("made.tsv")) {
            if (in == null) throw new IllegalStateException("standin/server/made.tsv is not on the classpath");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String[] cols = null;
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] v = line.split("\t", -1);
                if (cols == null) {
                    cols = v;
                    continue;
                }
                Map<String, Object> d = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) d.put(cols[i], i < v.length && !v[i].equals("-") ? v[i] : null);
                out.add(Collections.unmodifiableMap(d));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return all = Collections.unmodifiableList(out);
    }

    /** The device with this deviceCode, devUid, MAC (any case, with or without colons), IMEI or QR content; null when none was made. */
    public static Map<String, Object> find(String anyId) {
        if (anyId == null || anyId.isBlank()) return null;
        String id = anyId.trim(), flat = flat(id);
        for (Map<String, Object> d : all()) {
            if (id.equals(d.get("deviceCode")) || id.equals(d.get("devUid")) || id.equals(d.get("imei")) || id.equals(d.get("qr"))) return d;
            if (d.get("mac") != null && flat.length() == 12 && flat.equals(flat((String) d.get("mac")))) return d;
        }
        return null;
    }

    static String flat(String mac) {
        return mac.replace(":", "").replace("-", "").toUpperCase(Locale.ROOT);
    }
}
