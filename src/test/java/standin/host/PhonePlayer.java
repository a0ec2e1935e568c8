package standin.host;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for what the phone's media player (MediaPlayer) reads of a file, in the host: Robolectric's plays only a data source it
 * was told the length of. This one takes the length from the file the app names (a path or a file: URI): an AAC ADTS file (what
 * the recorder writes, PhoneRecorder) by its frames, 1024 samples a raw data block at the sampling rate its header names; an MP4
 * by its movie header (moov/mvhd). Any other source or format is refused, as Robolectric refuses it. No sound is played. Set by
 * Host.start().
 */
final class PhonePlayer {
    private PhonePlayer() {
    }

    static MediaInfo mediaInfo(DataSource source) {
        String name = ReflectionHelpers.getField(source, "dataSource");
        if (name == null) return null;
        if (name.startsWith("file:")) name = Uri.parse(name).getPath();
        File file = new File(name);
        if (!file.isFile()) return null;
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            long ms = adtsMillis(b);
            if (ms < 0) ms = mp4Millis(b, 0, b.length);
            return ms < 0 ? null : new MediaInfo((int) ms, 0);
        } catch (IOException e) {
            return null;
        }
    }

    /** An ADTS stream's length; -1 when b is not one. */
    private static long adtsMillis(byte[] b) {
        double ms = 0;
        int i = 0;
        while (i + 7 <= b.length) {
            int rate = (b[i + 2] >> 2) & 0xF, length = (b[i + 3] & 3) << 11 | (b[i + 4] & 0xFF) << 3 | (b[i + 5] & 0xFF) >> 5;
            // 12 sync bits and layer 0, a sampling rate an ADTS header can name, a frame no shorter than its header
            if ((b[i] & 0xFF) != 0xFF || (b[i + 1] & 0xF6) != 0xF0 || rate >= PhoneRecorder.RATES.length || length < 7) return -1;
            ms += ((b[i + 6] & 3) + 1) * 1024 * 1000.0 / PhoneRecorder.RATES[rate];
            i += length;
        }
        return i == 0 ? -1 : Math.round(ms);
    }

    /** An MP4's length from its movie header within the boxes between from and to: duration over time scale; -1 when none. */
    private static long mp4Millis(byte[] b, int from, int to) {
        ByteBuffer in = ByteBuffer.wrap(b);
        for (int i = from; i + 8 <= to; ) {
            long size = in.getInt(i) & 0xFFFFFFFFL;
            int head = 8;
            if (size == 1 && i + 16 <= to) {
                size = in.getLong(i + 8);
                head = 16;
            } else if (size == 0) size = to - i; // the last box, to the end
            if (size < head || size > to - i) return -1;
            String type = new String(b, i + 4, 4, StandardCharsets.ISO_8859_1);
            if (type.equals("moov")) return mp4Millis(b, i + head, (int) (i + size));
            if (type.equals("mvhd")) {
                boolean wide = b[i + head] == 1; // version 1: 64-bit times
                int at = i + head + 4 + (wide ? 16 : 8);
                if (at + (wide ? 12 : 8) > i + size) return -1;
                long scale = in.getInt(at) & 0xFFFFFFFFL, duration = wide ? in.getLong(at + 4) : in.getInt(at + 4) & 0xFFFFFFFFL;
                return scale == 0 ? -1 : duration * 1000 / scale;
            }
            i += (int) size;
        }
        return -1;
    }
}
