/*
 * Pretty-prints a compact JSON string in one pass, adding newlines and tab indentation around
 * braces, brackets and commas, and a space after each colon.
 */
package com.selnerel.platform.test;

public class JsonUtils {
    public static String stringToJSON(String json) {
        StringBuffer buffer = new StringBuffer();
        // Current nesting depth, which is the number of tabs written after each new line.
        int blankNum = 0;
        char last = '\0';
        for (int i = 0, j = json.length(); i < j; i++) {
            final char c = json.charAt(i);
            if (c == '{') {
                blankNum++;
                buffer.append(c + "\n");
                buffer.append(getSpaceOrTab(blankNum));
            } else if (c == '}') {
                blankNum--;
                buffer.append("\n");
                buffer.append(getSpaceOrTab(blankNum));
                buffer.append(c);
            } else if (c == ',') {
                buffer.append(c + "\n");
                buffer.append(getSpaceOrTab(blankNum));
            } else if (c == ':') {
                buffer.append(c + " ");
            } else if (c == '[') {
                blankNum++;
                // Peeks one character ahead so that an empty array stays as [] with no line break.
                char next = json.charAt(i + 1);
                if (next == ']') {
                    buffer.append(c);
                } else {
                    buffer.append(c + "\n");
                    buffer.append(getSpaceOrTab(blankNum));
                }
            } else if (c == ']') {
                blankNum--;
                // Pairs with the look-ahead above: "[]" raises and then lowers the depth and emits
                // both brackets together. Example: {"a":1} becomes "{", newline, one tab, "a": 1,
                // newline, "}".
                if (last == '[') {
                    buffer.append(c);
                } else {
                    buffer.append("\n" + getSpaceOrTab(blankNum) + c);
                }
            } else {
                // Every other character, including any whitespace already in the input, is copied
                // unchanged.
                buffer.append(c);
            }
            last = c;
        }
        return buffer.toString();
    }

    /**
     * @param number 缩进的 tab 数量
     * @return 由 number 个 tab 组成的字符串
     */
    private static String getSpaceOrTab(int number) {
        // A depth of zero or below yields an empty string.
        StringBuffer sbTab = new StringBuffer();
        for (int i = 0; i < number; i++) {
            sbTab.append('\t');
        }
        return sbTab.toString();
    }
}
