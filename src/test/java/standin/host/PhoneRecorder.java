package standin.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the phone's recorder (MediaRecorder) in the host: Robolectric's keeps the settings and states but writes no
 * file. This one, once stopped, writes the output file the app named for the time it recorded; the microphone hears silence,
 * so an AAC ADTS file (the format the app asks for) holds silent AAC-LC frames at the sampling rate set (8 kHz unless set).
 * Other formats are left as Robolectric's (no file). Named in robolectric.properties, so it serves every test and the start.
 */
@Implements(MediaRecorder.class)
public class PhoneRecorder extends ShadowMediaRecorder {
    /** The sampling rates an ADTS header can name, by index. */
    static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /** One AAC-LC raw data block of silence: a single channel element with no scale factor bands, then the end element. */
    private static final byte[] SILENCE = {0x00, 0x00, 0x00, 0x07};

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputFormat() != MediaRecorder.OutputFormat.AAC_ADTS || getOutputPath() == null) return;
        int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000, index = RATES.length - 2;
        for (int i = 0; i < RATES.length; i++) if (RATES[i] == rate) index = i;
        long frames = Math.max(1, (SystemClock.uptimeMillis() - startedAt) * RATES[index] / 1000 / 1024); // 1024 samples a frame
        int length = 7 + SILENCE.length;
        byte[] header = {(byte) 0xFF, (byte) 0xF1, (byte) (1 << 6 | index << 2), (byte) (1 << 6 | length >> 11), (byte) (length >> 3),
                (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC}; // MPEG-4, no CRC, AAC-LC, one channel, VBR fullness
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            for (long f = 0; f < frames; f++) {
                out.write(header);
                out.write(SILENCE);
            }
        } catch (IOException e) {
            throw new IllegalStateException("the recorder cannot write " + getOutputPath(), e);
        }
    }
}
