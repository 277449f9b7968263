/*
 * Draws a QR code for the document model inside the object's rectangle. The bitmap is generated
 * from the model's QR content at a size taken from dimension resources. It is then wrapped in a
 * QRCodeView, laid out to the rectangle's size and drawn onto the page canvas at the rectangle's
 * position. Nothing is drawn when QR codes are suppressed for the render or not supported by the
 * model.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.google.zxing.WriterException;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.QRCodeView;

public class QRCodeObject extends TemplateObject
{
    public int color;

    @Override
    public TemplateObjectType type()
    {
        return TemplateObjectType.QRCODE;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext context, Rect alternativeRect, Range rectVisibleSubrange)
    {
        Rect rect = (alternativeRect != null) ? alternativeRect : this.rect;

        // Both conditions must hold to draw; otherwise the method only returns the rect.
        if (!context.suppressQRCode &&
            context.model.supportsQRCode())
        {
            Bitmap qrCodeBitmap = null;
            String qrCodeContent = context.model.getQRCodeContent();

            // With null content no bitmap is generated, and a QRCodeView without a bitmap is drawn
            // instead.
            if (qrCodeContent != null)
            {
                try
                {
                    // The bitmap size comes from the unscaled width and height dimension
                    // resources, not from the target rect.
                    qrCodeBitmap = Utils.generateQRCodeBitmap(
                            qrCodeContent,
                            context.context.getResources().getDimensionPixelSize(R.dimen.template_builder_qrcode_unscaled_width),
                            context.context.getResources().getDimensionPixelSize(R.dimen.template_builder_qrcode_unscaled_height),
                            Color.WHITE,
                            Color.BLACK,
                            true);
                }

                catch (WriterException e)
                {
                    Log.e("cyrenix.log.template", "failed to generate QR code bitmap", e);
                    // When encoding fails, the error is logged and nothing is drawn for this
                    // object.
                    return rect;
                }
            }

            QRCodeView qrCodeView = (qrCodeBitmap != null) ? new QRCodeView(context.context, qrCodeBitmap) : new QRCodeView(context.context);

            // Layout sets the view's size to the rect's size; View.draw paints from the view's own
            // origin, so the canvas must be translated to the rect's top-left first.
            qrCodeView.layout(rect.left, rect.top, rect.right, rect.bottom);

            context.canvas.save();
            context.canvas.translate(rect.left, rect.top);

            qrCodeView.draw(context.canvas);

            // Restoring removes the translation so that objects drawn later are not shifted.
            context.canvas.restore();
        }

        return rect;
    }
}
