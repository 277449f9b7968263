/*
 * Draws the stored signature bitmap for renderingContext.userUri, stretched to fill the target
 * rect. render fetches the bitmap through PreferencesHelper and passes it to the Bitmap overload
 * of drawOnCanvas, while the Range overload passes null and draws nothing.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;

public class SignatureObject extends TemplateObject {

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.SIGNATURE;
    }

    /**
     * Uses drawToRect, or the object's own rect when that is null, and returns it whether or not a
     * bitmap was drawn.
     */
    protected Rect drawOnCanvas(RenderingContext renderingContext, Rect drawToRect, Bitmap drawable) {
        Rect rect;
        if (drawToRect != null) {
            rect = drawToRect;
        } else {
            rect = this.rect;
        }
        if (drawable != null) {
            Paint paint = new Paint();
            renderingContext.canvas.save();
            // A null source rect draws the whole bitmap scaled into rect.
            renderingContext.canvas.drawBitmap(drawable, null, rect, paint);
            renderingContext.canvas.restore();
        }
        return rect;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext renderingContext, Rect drawToRect, Range rowRange) {
        return drawOnCanvas(renderingContext, drawToRect, (Bitmap) null);
    }

    @Override
    protected Rect render(RenderingContext renderingContext, Rect drawToRect, Range rowRange) {
        Bitmap drawable = PreferencesHelper.getSignatureBitmap(renderingContext.userUri, renderingContext.context);
        return drawOnCanvas(renderingContext, drawToRect, drawable);
    }

}
