// Stand-in for wildma PictureSelector: picks an image with the system picker and hands back a copy of it (no cropping).
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The result comes to the caller's request code as a PictureBean under "picture_result". */
public class PictureSelector {
    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture(boolean cropEnabled) {
        // The system picker opens at once, while the library first lets the user choose between
        // camera and album, and crops the picture when cropEnabled is true.
        activity.startActivityForResult(new Intent(activity, PickActivity.class), requestCode);
    }

    /** Must be declared in the manifest. */
    public static class PickActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                File out = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                    setResult(RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(out.getPath())));
                } catch (Exception e) {
                    setResult(RESULT_CANCELED);
                }
            }
            finish();
        }
    }
}
