package com.selnerel.platform.utils;

import java.io.UnsupportedEncodingException;

public class AudioUtils {

    /**
     * 字符转化
     *
     * @param data
     * @return
     */
    public static String getStringUTF(byte[] data) {
        // From this loop only the position of the first zero byte is kept. The text it builds is
        // replaced by the UTF-8 decode below.
        final StringBuilder stringBuilder = new StringBuilder();
        // With no zero byte the whole array is decoded.
        int index=data.length;
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];

            if(b==0){
                index=i;
                break;
            }

            stringBuilder.append((char) b);
        }

        String s = stringBuilder.toString();
        try {
            s = new String(data, 0, index, "UTF-8");
            s = stringNonValidXMLCharacters(s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String stringNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer();// Used to hold the output.
        char current;// Used to reference the current character.
        // Null or empty input gives "".
        if (in == null || ("".equals(in)))
            return ""; // vacancy test.

        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);// NOTE: No IndexOutOfBoundsException caught

            // Keeps XML 1.0 characters. Control characters other than tab, LF and CR are removed,
            // as are U+FFFE, U+FFFF and unpaired surrogate halves.
            if ((current == 0x9) || (current == 0xA) || (current == 0xD)
                    || ((current >= 0x20) && (current <= 0xD7FF))
                    || ((current >= 0xE000) && (current <= 0xFFFD))
                    || (Character.isHighSurrogate(current) && (i + 1 < in.length()) && Character.isLowSurrogate(in.charAt(i + 1)))
                    || (Character.isLowSurrogate(current) && (i > 0) && Character.isHighSurrogate(in.charAt(i - 1)))) {
                out.append(current);
            }
        }
        return out.toString();
    }
}
