// Stand-in for android-gif-drawable (its native part cannot load on the JVM): plays a GIF with android.graphics.Movie on the main Handler, or shows its first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a GIF by reading each frame's delay and the NETSCAPE loop count from its blocks, then
 * drawing frames with android.graphics.Movie. Each run() schedules the next run() on the main
 * Handler for the end of the current frame. start, stop and reset move startTime and stoppedAt,
 * which position() turns into milliseconds into the loop.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Movie movie;
    private final Bitmap firstFrame;
    private final int width;
    private final int height;
    /** Display time of each frame in ms, and their sum: one loop. */
    private final int[] frameDelays;
    private final int loopDuration;
    /** 0 plays for ever. */
    private int loopCount;
    private int loopsDone;
    private boolean running;
    /** When the current loop began, in uptime ms. */
    private long startTime;
    /** Where a stopped animation stands, in ms into the loop. */
    private long stoppedAt;

    public GifDrawable(byte[] bytes) throws IOException {
        this(bytes, 1f);
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readGif(res.openRawResource(id)), densityScale(res, id));
    }

    private GifDrawable(byte[] bytes, float scale) throws IOException {
        if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            // This stub throws a plain IOException for data that is not a GIF, where the library
            // throws its GifIOException subclass.
            throw new IOException("Not a GIF");
        }
        width = Math.round(u16(bytes, 6) * scale);
        height = Math.round(u16(bytes, 8) * scale);
        List<Integer> delays = new ArrayList<>();
        loopCount = parse(bytes, delays);
        frameDelays = new int[Math.max(1, delays.size())];
        int total = 0;
        for (int i = 0; i < frameDelays.length; i++) {
            int d = i < delays.size() ? delays.get(i) : 0;
            // frames asking for under 20 ms are shown for 100 ms, as browsers do
            frameDelays[i] = d < 20 ? 100 : d;
            total += frameDelays[i];
        }
        loopDuration = total;
        movie = decodeMovie(bytes);
        // When Movie cannot decode the bytes, this stub draws only the first frame, and that frame
        // never changes, whereas the library decodes every frame with its own native decoder.
        firstFrame = movie == null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        start();
    }

    private static byte[] readGif(InputStream in) throws IOException {
        try {
            byte[] head = new byte[4];
            if (in.read(head) != 4 || head[0] != 'G' || head[1] != 'I' || head[2] != 'F' || head[3] != '8') {
                throw new IOException("Not a GIF");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(head);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Resources in a density folder are scaled to the screen's density, like bitmaps. */
    private static float densityScale(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        int density = value.density == TypedValue.DENSITY_DEFAULT ? 160 : value.density;
        int target = res.getDisplayMetrics().densityDpi;
        return value.density == TypedValue.DENSITY_NONE || target <= 0 ? 1f : target / (float) density;
    }

    private static Movie decodeMovie(byte[] bytes) {
        try {
            return Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable t) {
            return null;
        }
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    /** Walks the GIF blocks: adds each frame's delay in ms to delays and returns the loop count. */
    private static int parse(byte[] b, List<Integer> delays) {
        int loops = 1;
        int delay = 0;
        int at = 13;
        if ((b[10] & 0x80) != 0) {
            at += 3 << ((b[10] & 7) + 1);
        }
        while (at < b.length) {
            int block = b[at++] & 0xff;
            if (block == 0x21 && at < b.length) {
                int label = b[at++] & 0xff;
                int first = at;
                if (label == 0xf9 && at + 3 < b.length) {
                    delay = u16(b, at + 2) * 10;
                } else if (label == 0xff && at + 15 < b.length
                        && new String(b, at + 1, 8).equals("NETSCAPE") && b[at + 13] == 1) {
                    loops = u16(b, at + 14);
                }
                at = skipSubBlocks(b, first);
            } else if (block == 0x2c && at + 9 <= b.length) {
                int flags = b[at + 8] & 0xff;
                at += 9;
                if ((flags & 0x80) != 0) {
                    at += 3 << ((flags & 7) + 1);
                }
                at = skipSubBlocks(b, at + 1);
                delays.add(delay);
                delay = 0;
            } else {
                break;
            }
        }
        return loops;
    }

    private static int skipSubBlocks(byte[] b, int at) {
        while (at < b.length && b[at] != 0) {
            at += (b[at] & 0xff) + 1;
        }
        return at + 1;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Rewinds to the first frame and plays again from the first loop. */
    public void reset() {
        loopsDone = 0;
        stoppedAt = 0;
        running = false;
        start();
    }

    /** Plays on from where it stopped; after its last loop, from the start. */
    @Override
    public void start() {
        if (running) {
            return;
        }
        if (loopCount != 0 && loopsDone >= loopCount) {
            loopsDone = 0;
            stoppedAt = 0;
        }
        running = true;
        startTime = SystemClock.uptimeMillis() - stoppedAt;
        handler.removeCallbacks(this);
        handler.post(this);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            stoppedAt = position();
            handler.removeCallbacks(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** One step of the animation: counts finished loops, tells the listeners, shows the frame of now. */
    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        while (running && now - startTime >= loopDuration) {
            startTime += loopDuration;
            loopsDone++;
            if (loopCount != 0 && loopsDone >= loopCount) {
                // the last frame stays on show
                running = false;
                stoppedAt = loopDuration - 1;
            }
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(loopsDone - 1);
            }
        }
        invalidateSelf();
        if (running) {
            long at = now - startTime;
            long frameEnd = 0;
            for (int d : frameDelays) {
                frameEnd += d;
                if (frameEnd > at) {
                    break;
                }
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, frameEnd - at);
        }
    }

    /** Milliseconds into the current loop. */
    private int position() {
        return (int) (running ? (SystemClock.uptimeMillis() - startTime) % loopDuration : stoppedAt);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) Math.max(1, movie.width()),
                    bounds.height() / (float) Math.max(1, movie.height()));
            movie.setTime(movie.duration() > 0 ? position() % movie.duration() : 0);
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
