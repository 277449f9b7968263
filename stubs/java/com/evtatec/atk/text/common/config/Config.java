// Stand-in for the handwriting engine SDK's text widget defaults (com.evtatec.atk.text.common.config),
// which are not in the first commit.
package com.evtatec.atk.text.common.config;

import com.evtatec.atk.core.ui.IStroker;

/**
 * Defaults of the writing widgets.
 */
public class Config {

    /**
     * Ink effect of a new writing view.
     */
    public static final IStroker.Stroking INK_EFFECT = IStroker.Stroking.FELT_PEN;

    /**
     * Text sizes offered to the typesetter, in dp.
     */
    public static final float[] TEXT_SIZES = { 24, 32, 40 };
}
