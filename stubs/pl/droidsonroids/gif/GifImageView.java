// Stand-in for android-gif-drawable (its native part cannot load on the JVM): an ImageView that shows GIF resources as a playing GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            GifDrawable src = gifOf(attrs.getAttributeResourceValue(ANDROID_NS, "src", 0));
            if (src != null) {
                setImageDrawable(src);
            }
            GifDrawable background = gifOf(attrs.getAttributeResourceValue(ANDROID_NS, "background", 0));
            if (background != null) {
                setBackground(background);
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = gifOf(resId);
        if (gif != null) {
            setImageDrawable(gif);
        } else {
            super.setImageResource(resId);
        }
    }

    /** A GifDrawable of a drawable, mipmap or raw file that holds a GIF, else null. */
    private GifDrawable gifOf(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            String type = getResources().getResourceTypeName(resId);
            if ("drawable".equals(type) || "mipmap".equals(type) || "raw".equals(type)) {
                return new GifDrawable(getResources(), resId);
            }
        } catch (IOException | Resources.NotFoundException e) {
            // not a GIF file: shown as a plain drawable
        }
        return null;
    }
}
