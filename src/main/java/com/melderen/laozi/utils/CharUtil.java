/*
 * Classifies a single UTF-16 char by its Unicode block and keeps no state.
 */
package com.melderen.laozi.utils;

public class CharUtil {

    /**
     * True for the punctuation of Chinese text: the CJK symbols, general punctuation and the
     * full-width forms such as "，" and "。".
     */
    public static boolean isChinesePunctuation(char c) {
        // Only the block is tested, so a full-width letter such as 'Ａ' counts as punctuation,
        // while ASCII ',' does not.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || block == Character.UnicodeBlock.VERTICAL_FORMS;
    }
}
