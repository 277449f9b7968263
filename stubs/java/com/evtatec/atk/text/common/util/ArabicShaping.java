// Stand-in for the handwriting engine SDK's Arabic shaper (com.evtatec.atk.text.common.util), which is
// not in the first commit. It shapes letters through the platform's android.icu ArabicShaping.
package com.evtatec.atk.text.common.util;

import android.icu.text.ArabicShapingException;

/**
 * Replaces Arabic letters by their contextual presentation forms, in place.
 */
class ArabicShaping {

    static final ArabicShaping SHAPER = new ArabicShaping();

    private final android.icu.text.ArabicShaping shaping = new android.icu.text.ArabicShaping(
            android.icu.text.ArabicShaping.LETTERS_SHAPE | android.icu.text.ArabicShaping.TEXT_DIRECTION_LOGICAL);

    /**
     * Shapes text[start, start + length); text that can't be shaped is left as it is.
     */
    void shape(char[] text, int start, int length) {
        try {
            final char[] source = new char[length];
            System.arraycopy(text, start, source, 0, length);
            shaping.shape(source, 0, length, text, start, length);
        } catch (ArabicShapingException e) {
            // left unshaped
        }
    }
}
