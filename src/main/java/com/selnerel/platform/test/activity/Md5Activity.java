/*
 * Debug screen built in code with three parts. A text field holds the input, a button shows the
 * MD5 digest of the field's UTF-8 bytes as lower-case hex, and tapping the result line copies its
 * text to the clipboard.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Debug screen: the MD5 (lower-case hex) of the typed text; tapping the result copies it.
 */
public class Md5Activity extends Activity {

    public static void setSysClipboardText(Context context, String text) {
        // The clipboard service is fetched through the application context, and a toast confirms
        // the copy.
        ClipboardManager clip = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // "%02x" writes each byte as two hex digits, adding 256 to negative bytes, so the
                // 16-byte digest always gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint("Text");
        Button go = new Button(this);
        go.setText("MD5");
        TextView result = new TextView(this);
        result.setTextIsSelectable(true);
        go.setOnClickListener(v -> result.setText(md5(input.getText().toString())));
        // Tapping copies whatever is shown, including empty text before the first digest.
        result.setOnClickListener(v -> setSysClipboardText(this, result.getText().toString()));
        root.addView(input);
        root.addView(go);
        root.addView(result);
        setContentView(root);
    }
}
