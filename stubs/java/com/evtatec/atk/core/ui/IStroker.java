// Stand-in for the handwriting engine SDK's core UI module (com.evtatec.atk.core.ui), whose classes
// are not in the first commit and whose native libraries do not load on the JVM.
package com.evtatec.atk.core.ui;

import com.evtatec.atk.core.Path;

/**
 * Turns a captured stroke into an outline that is drawn filled.
 */
public interface IStroker {

    /**
     * Ink effects offered to the user.
     */
    enum Stroking {
        FELT_PEN,
        FOUNTAIN_PEN,
        CALLIGRAPHIC_QUILL,
        CALLIGRAPHIC_BRUSH,
        QALAM
    }

    /**
     * Replaces the contents of output with the outline of input.
     */
    void stroke(Path input, android.graphics.Path output);
}
