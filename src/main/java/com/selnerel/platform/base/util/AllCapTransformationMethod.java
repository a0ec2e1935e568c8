/*
 * The superclass replaces each character of getOriginal with the character at the same index of
 * getReplacement, and does so only on display.
 */
package com.selnerel.platform.base.util;

import android.text.method.ReplacementTransformationMethod;

/** Shows typed letters in capitals (when allCaps) without changing the text itself. */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allCaps;

    public AllCapTransformationMethod(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * With allCaps false, UPPER maps to itself and the text is shown unchanged. With true, a
     * becomes A, b becomes B, and so on.
     */
    @Override
    protected char[] getOriginal() { return allCaps ? LOWER : UPPER; }

    @Override
    protected char[] getReplacement() { return UPPER; }
}
