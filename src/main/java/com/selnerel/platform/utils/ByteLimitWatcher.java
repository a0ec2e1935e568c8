/*
 * Caps an EditText's content at a UTF-8 byte count and forwards every callback to an optional
 * second watcher. onTextChanged trims characters from the end of a new insertion until the whole
 * text fits. It then writes the result back and places the cursor after the kept part.
 */
package com.selnerel.platform.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

/**
 * 输入框按字节计算的限制
 */

public class ByteLimitWatcher implements TextWatcher {

    private EditText editText;
    private int byteLength;
    /**
     * Optional; receives each of the three callbacks after this class's own handling, with the
     * same arguments.
     */
    private TextWatcher watcher;//此watcher只是为了转调用时其他的时间，不是完成逻辑

    public ByteLimitWatcher(EditText editText, TextWatcher watcher, int byteLengthIn) {
        this.editText = editText;
        this.watcher = watcher;
        // A limit of 0 or less becomes 0, which turns trimming off.
        if (byteLengthIn <= 0) {
            byteLengthIn = 0;
        }
        byteLength = byteLengthIn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (watcher != null) {
            watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s == null || s.toString().length() == 0) {
            //没数据不用控制
        } else {
            // Only insertions are checked; deletions and empty text pass through unchanged.
            if (count > 0) {//新增的
                if (byteLength > 0) {//有限制
                    //获取当前输入框的字节长度，如果大于byteLength 逐个删除输入的字符

                    int length = count;

                    // length is the number of inserted chars kept, and content is the text before
                    // the insertion, plus the kept part, plus the text after it. Example: limit 5,
                    // "abc" with "中文" typed at 3. "abc中文" is 9 bytes; keeping 1 gives "abc中", 6
                    // bytes; keeping 0 gives "abc", 3 bytes, which is written back with the cursor
                    // at 3.
                    while (true) {
                        /**
                         *
                         * @param start 开始的字符下标
                         * @param before 被替换的字符数
                         * @param count 替换的字符数
                         * @param s 字符串
                         */
                        //获取当前的字符
                        String content = s.toString().substring(0, start + length) + s.toString().substring(start + count);
                        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
                        AppLog.Loge("输入的字符串为：" + content + "---字节为：" + (contentBytes.length));

                        if (contentBytes.length > byteLength) {
                            int previous = length;
                            length--;//减去一个字符
                            // A low surrogate after a high surrogate is removed as a pair, so a
                            // character outside the BMP is never split.
                            if (length > 0 && Character.isLowSurrogate(s.charAt(start + length))
                                    && Character.isHighSurrogate(s.charAt(start + length - 1))) {
                                length--;//代理对需要一起删除
                            }
                            if (previous > 0) {
                                continue;//返回了在循环判断
                            }
                        }

                        //替换了不一样才需要重新设置
                        if (!content.equals(s.toString())) {
                            editText.setText(content);
                            editText.setSelection(length + start);//即多了位置
                        }
                        break;
                    }
                }
            }
        }

        if (watcher != null) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (watcher != null) {
            watcher.afterTextChanged(editable);
        }
    }
}
