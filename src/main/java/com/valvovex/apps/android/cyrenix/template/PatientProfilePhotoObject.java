/*
 * Draws the patient's profile photo into the object's rectangle on the page. It takes the patient
 * account's largest thumbnail that has content bytes, decodes it, center-crops it to the
 * rectangle's size and draws it with bitmap filtering. When there is no patient account or no
 * thumbnail with bytes, nothing is drawn, but the rectangle is still returned.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class PatientProfilePhotoObject extends TemplateObject
{
    @Override
    public TemplateObjectType type()
    {
        return TemplateObjectType.PROFILEPHOTO;
    }

    @Override
    protected Rect drawOnCanvas(RenderingContext context, Rect alternativeRect, Range rectVisibleSubrange)
    {
        // A non-null alternativeRect replaces the object's own rect for both drawing and the
        // return value.
        Rect rect = alternativeRect != null ? alternativeRect : this.rect;
        IImage thumbnail = null;

        if (context.model.getPatientAccount() != null)
        {
            // prefer the largest available first
            thumbnail = context.model.getPatientAccount().getLargeThumbnail();
            // Falls back from large to medium to small whenever a thumbnail is missing or holds no
            // bytes.
            if ((thumbnail == null) || (thumbnail.getContentBytes() == null))
            {
                thumbnail = context.model.getPatientAccount().getMediumThumbnail();
            }
            if ((thumbnail == null) || (thumbnail.getContentBytes() == null))
            {
                thumbnail = context.model.getPatientAccount().getSmallThumbnail();
            }
        }

        if ((thumbnail != null) && (thumbnail.getContentBytes() != null))
        {
            Bitmap photoBitmap = Utils.recoverBitmapFromByteArray(thumbnail.getContentBytes());

            // crop the image to match the required rectangle shape
            photoBitmap = Utils.centerCropBitmap(photoBitmap, rect.width(), rect.height(), false);

            // The source covers the whole cropped bitmap, so drawBitmap scales all of it into
            // rect; FILTER_BITMAP_FLAG smooths that scaling.
            Rect source = new Rect(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight());
            context.canvas.drawBitmap(photoBitmap, source, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        return rect;
    }
}
