/*
 * Lists the paper sizes the templates support, each given as width and height in points together
 * with the matching Android print media size and an orientation flag. Every size has a portrait
 * and a landscape constant, and the landscape one swaps the width and height. The conversion
 * methods move between the two orientations of one paper size. calculateScaleFactorTo gives the
 * separate horizontal and vertical ratios needed to map content laid out on one size onto another.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.print.PrintAttributes;

public enum PageSize
{
    // 1 point = 1/72 of an inch.
    A4(PrintAttributes.MediaSize.ISO_A4, 595, 842, false),
    /**
     * Swaps the A4 width and height and uses the landscape form of the print media size; the other
     * landscape entries follow the same pattern.
     */
    A4_LANDSCAPE(PrintAttributes.MediaSize.ISO_A4.asLandscape(), 842, 595, true),
    A5(PrintAttributes.MediaSize.ISO_A5, 420, 595, false),
    A5_LANDSCAPE(PrintAttributes.MediaSize.ISO_A5.asLandscape(), 595, 420, true),
    A6(PrintAttributes.MediaSize.ISO_A6, 298, 420, false),
    A6_LANDSCAPE(PrintAttributes.MediaSize.ISO_A6.asLandscape(), 420, 298, true),
    LETTER(PrintAttributes.MediaSize.NA_LETTER, 612, 792, false),
    LETTER_LANDSCAPE(PrintAttributes.MediaSize.NA_LETTER.asLandscape(), 792, 612, true),
   ;

    public final PrintAttributes.MediaSize mediaSize;
    public final int widthPt;
    public final int heightPt;
    public final boolean landscapeOrientation;

    PageSize(PrintAttributes.MediaSize mediaSize, int widthPt, int heightPt, boolean landscapeOrientation)
    {
        this.mediaSize = mediaSize;
        this.widthPt = widthPt;
        this.heightPt = heightPt;
        this.landscapeOrientation = landscapeOrientation;
    }

    public ScaleFactor calculateScaleFactorTo(PageSize targetPageSize)
    {
        // A null target yields a null ScaleFactor, not an exception.
        if (targetPageSize == null)                         return null;
        // Scaling to the same size returns the shared ONE_ONE instance instead of allocating a new
        // one.
        if (targetPageSize == this)                         return ScaleFactor.ONE_ONE;

        // The axes are scaled independently, so aspect ratio is not kept: A4 to LETTER gives x =
        // 612/595 ≈ 1.029 and y = 792/842 ≈ 0.941.
        return new ScaleFactor(
                (float) targetPageSize.widthPt / this.widthPt,
                (float) targetPageSize.heightPt / this.heightPt);
    }

    public PageSize asLandscape()
    {
        switch (this)
        {
            case A4:
            // Idempotent: a size that is already landscape maps to itself.
            case A4_LANDSCAPE:                  return A4_LANDSCAPE;
            case A5:
            case A5_LANDSCAPE:                  return A5_LANDSCAPE;
            case A6:
            case A6_LANDSCAPE:                  return A6_LANDSCAPE;
            case LETTER:
            case LETTER_LANDSCAPE:              return LETTER_LANDSCAPE;
            // Reached only by a constant that has no case here; the method then returns null.
            default:                            return null;
        }
    }

    public PageSize asPortrait()
    {
        switch (this)
        {
            case A4:
            case A4_LANDSCAPE:                  return A4;
            case A5:
            case A5_LANDSCAPE:                  return A5;
            case A6:
            case A6_LANDSCAPE:                  return A6;
            case LETTER:
            case LETTER_LANDSCAPE:              return LETTER;
            default:                            return null;
        }
    }

    /**
     * Unlike asLandscape and asPortrait, this always flips, so calling it twice returns the
     * original size.
     */
    public PageSize switchOrientation()
    {
        switch (this)
        {
            case A4:                            return A4_LANDSCAPE;
            case A4_LANDSCAPE:                  return A4;
            case A5:
                                                return A5_LANDSCAPE;
            case A5_LANDSCAPE:
                                                return A5;
            case A6:
                                                return A6_LANDSCAPE;
            case A6_LANDSCAPE:
                                                return A6;
            case LETTER:
                                                return LETTER_LANDSCAPE;
            case LETTER_LANDSCAPE:
                                                return LETTER;
            default:                            return null;
        }
    }

    /**
     * Maps each size to its portrait member, the same mapping as asPortrait.
     */
    public PageSize getBaseSize()
    {
        switch (this)
        {
            case A4:
            case A4_LANDSCAPE:                  return A4;
            case A5:
            case A5_LANDSCAPE:                  return A5;
            case A6:
            case A6_LANDSCAPE:                  return A6;
            case LETTER:
            case LETTER_LANDSCAPE:              return LETTER;
            default:                            return null;
        }
    }


    public static class ScaleFactor
    {
        public final float x;
        public final float y;

        /**
         * The private constructor lets only PageSize create instances, through
         * calculateScaleFactorTo or ONE_ONE.
         */
        private ScaleFactor(float x, float y)
        {
            this.x = x;
            this.y = y;
        }

        public static final ScaleFactor ONE_ONE = new ScaleFactor(1.0f, 1.0f);
    }
}
