package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.github.gcacace.signaturepad.views.SignaturePad;

/**
 * The transparent signature bitmap is used so that only stroke pixels count toward the bounds.
 */
public class SignaturePadExt extends SignaturePad {

    public SignaturePadExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getSignatureBitmapRect() {

        final Bitmap bitmap = getTransparentSignatureBitmap();
        final Rect rect = getSignatureBitmapRect(bitmap);

        return (rect);
    }

    /**
     * Returns the bounding box of all non-transparent pixels. maxX and maxY are the last painted
     * pixel indices, inclusive. A single dot at (5, 7) gives Rect(5, 7, 5, 7). The worst case
     * reads every pixel once per pass through getPixel.
     */
    public static Rect getSignatureBitmapRect(final Bitmap bitmap) {
        final int width;
        final int height;
        final int MAX_X;
        final int MAX_Y;

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        height = bitmap.getHeight();
        width = bitmap.getWidth();
        MAX_X = width;
        MAX_Y = height;

        boolean dataFound = false;
        boolean oneTimeIn = false;

        // Traverse each column from the left, top to bottom, and take the
        // first column holding a non-transparent pixel as the minimum
        // horizontal value.
        for (int i = 0; i < MAX_X; i++) {
            for (int j = 0; j < MAX_Y; j++) {
                int pixel = bitmap.getPixel(i, j);
                if (pixel != Color.TRANSPARENT) {
                    minX = i;
                    dataFound = true;
                    oneTimeIn = true;
                    break;
                }
            }
            if (oneTimeIn) {
                break;
            }
        }

        // In case there's no signature data.

        if (!dataFound) {
            // A blank bitmap gives an all-zero Rect.
            return (new Rect());
        }

        // Each later pass narrows its scan to the bounds already found. Those bounds are fixed
        // because a painted pixel exists, so every pass below is sure to set its value.
        oneTimeIn = false;

        // Traverse each row from the top, starting at minX, and take the
        // first row holding a non-transparent pixel as the minimum
        // vertical value.
        for (int i = 0; i < MAX_Y; i++) {
            for (int j = minX; j < MAX_X; j++) {
                int pixel = bitmap.getPixel(j, i);
                if (pixel != Color.TRANSPARENT) {
                    minY = i;
                    oneTimeIn = true;
                    break;
                }
            }
            if (oneTimeIn) {
                break;
            }

        }

        oneTimeIn = false;

        // Traverse each column from the right, starting at minY, and take the
        // first column holding a non-transparent pixel as the maximum
        // horizontal value.
        for (int i = MAX_X - 1; i >= minX; i--) {
            for (int j = minY; j < MAX_Y; j++) {

                int pixel = bitmap.getPixel(i, j);
                if (pixel != Color.TRANSPARENT) {
                    maxX = i;
                    oneTimeIn = true;
                    break;
                }
            }
            if (oneTimeIn) {
                break;
            }
        }

        oneTimeIn = false;

        // Traverse each row from the bottom, between minX and maxX, and take
        // the first row holding a non-transparent pixel as the maximum
        // vertical value.
        for (int i = MAX_Y - 1; i >= minY; i--) {
            for (int j = minX; j <= maxX; j++) {
                int pixel = bitmap.getPixel(j, i);
                if (pixel != Color.TRANSPARENT) {
                    maxY = i;
                    oneTimeIn = true;
                    break;
                }

            }
            if (oneTimeIn) {
                break;
            }
        }

        return new Rect(minX, minY, maxX, maxY);
    }
}
