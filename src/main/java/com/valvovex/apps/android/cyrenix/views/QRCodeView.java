package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;

/** Renders a QR Code Image with a top and bottom text. */
public class QRCodeView extends View {

    private Paint paint;

    @BindString(R.string.template_builder_qrcode_toptext)
    String topText;

    @BindString(R.string.template_builder_qrcode_bottomtext)
    String bottomText;

    @BindDimen(R.dimen.template_builder_qrcode_unscaled_width)
    int qrcodeUnscaledWidth;
    @BindDimen(R.dimen.template_builder_qrcode_unscaled_height)
    int qrcodeUnscaledHeight;

    @BindDimen(R.dimen.template_builder_qrcode_bitmap_width)
    int qrcodeBitmapWidth;
    @BindDimen(R.dimen.template_builder_qrcode_bitmap_height)
    int qrcodeBitmapHeight;

    @BindDimen(R.dimen.template_builder_qrcode_textsize)
    int qrcodeTextSize;

    private float scaleX;
    private float scaleY;

    private float translateX;
    private float translateY;

    private Rect qrCodeRect;

    private int topTextLeft;
    private int bottomTextLeft;
    private int bottomTextBottom;

    private Bitmap qrCodeBitmap;

    public QRCodeView(Context context) {
        // Without a bitmap, the view shows a bundled sample image.
        this(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.prescription_qrcode_sample));
    }

    public QRCodeView(Context context, Bitmap qrCodeBitmap) {
        super(context);
        // Binding fills the dimension and string fields, which are used just below, so it must
        // come first.
        ButterKnife.bind(this);

        paint = new TextPaint();
        qrCodeRect = new Rect();

        this.qrCodeBitmap = qrCodeBitmap;

        paint.setTextSize(qrcodeTextSize);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf"));

        //Set the bounds for the QR Code image (centered horizontally and vertically)
        qrCodeRect.left = (qrcodeUnscaledWidth - qrcodeBitmapWidth) / 2;
        // The right edge mirrors the left so the margins are equal. For example, width 200 and
        // bitmap 160 give left 20 and right 180. Integer division can make the rect one pixel
        // wider than the bitmap dimension.
        qrCodeRect.right = qrcodeUnscaledWidth - qrCodeRect.left;
        qrCodeRect.top = (qrcodeUnscaledHeight - qrcodeBitmapHeight) / 2;
        qrCodeRect.bottom = qrcodeUnscaledHeight - qrCodeRect.top;

        // Baseline of the bottom text, 4 px above the bottom edge in unscaled units.
        bottomTextBottom = qrcodeUnscaledHeight - 4;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
                                 int oldHeight) {
        // One uniform scale keeps the aspect ratio. Example: a 400x300 view with 200x200 unscaled
        // content gives a scale of 1.5, a content width of 300 and translateX 50.
        if(width > height) {
            //height is the constraint, so scale by the height
            scaleX = scaleY = (float) height / (float) qrcodeUnscaledHeight;
            //center horizontally
            translateX = (width - qrcodeUnscaledWidth * scaleX) / 2.0f;
            translateY = 0;
        }
        else {
            //width is the constraint, so scale by the width
            scaleX = scaleY = (float) width / (float) qrcodeUnscaledWidth;
            //center vertically
            translateX = 0;
            translateY = (height - qrcodeUnscaledHeight * scaleY) / 2.0f;
        }
        //position the text: center each line horizontally within the unscaled width
        topTextLeft = Math.round((qrcodeUnscaledWidth - paint.measureText(topText)) / 2.0f);
        bottomTextLeft = Math.round((qrcodeUnscaledWidth - paint.measureText(bottomText)) / 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scaleX, scaleY);
        //paint the image
        canvas.drawBitmap(qrCodeBitmap, null, qrCodeRect, null);
        //paint the top text
        canvas.drawText(topText, topTextLeft, qrCodeRect.top, paint);
        //paint the bottom text
        canvas.drawText(bottomText, bottomTextLeft, bottomTextBottom, paint);
        //restore the canvas to the parent's requested size
        canvas.restore();
    }

}
