package com.selnerel.platform.base.util;

import android.icu.text.Transliterator;

/** Spells Chinese characters in pinyin, for sorting names by their first letter. */
public class CharacterParserUtil {
    private static CharacterParserUtil instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParserUtil getInstance() {
        if (instance == null) instance = new CharacterParserUtil();
        return instance;
    }

    /** The text with each Chinese character replaced by its pinyin; other characters stay. */
    public String getSelling(String text) {
        return text == null ? "" : toLatin.transliterate(text).replace(" ", "");
    }
}
