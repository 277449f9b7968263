/*
 * A radio button that paints its own image in place of the standard indicator. The three-argument
 * constructor reads android:button and android:tint from the ImageRadioButton styleable and keeps
 * the drawable and tint list. It then swaps the platform indicator for a transparent one. onDraw
 * draws the stored drawable over the superclass output, tinted for the current state and centred
 * horizontally. The single-argument constructor skips the attribute reading, so no image is stored
 * and the default indicator stays.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valvovex.apps.android.cyrenix.common.R;

public class ImageRadioButton extends AppCompatRadioButton {

    private Drawable buttonDrawable;
    private ColorStateList tintCSL;

    public ImageRadioButton(Context context) {
        super(context);
    }

    public ImageRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageRadioButton, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ImageRadioButton_android_button)) {
                int resId = a.getResourceId(R.styleable.ImageRadioButton_android_button, 0);
                // A resource id of 0 means the attribute holds no usable reference, so
                // buttonDrawable stays null and nothing extra is drawn.
                if (resId != 0) {
                    this.buttonDrawable = AppCompatResources.getDrawable(context, resId);
                }
            }

            if (a.hasValue(R.styleable.ImageRadioButton_android_tint)) {
                this.tintCSL = a.getColorStateList(R.styleable.ImageRadioButton_android_tint);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        // The transparent indicator hides the default radio circle.
        setButtonDrawable(android.R.color.transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.buttonDrawable != null) {
            // Syncing the state lets a selector drawable show its checked or pressed variant.
            this.buttonDrawable.setState(getDrawableState());

            final int tintColor;
            if (this.tintCSL != null) {
                // States the list doesn't cover give 0. A result of 0 skips tinting, so a fully
                // transparent colour can't serve as a tint.
                tintColor = this.tintCSL.getColorForState(getDrawableState(), 0);
            } else {
                tintColor = 0;
            }
            if (tintColor != 0) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    DrawableCompat.setTint(buttonDrawable, tintColor);
                } else {
                    final Drawable wrappedDrawable;
                    // Mutating first keeps the colour filter from affecting other drawables loaded
                    // from the same resource.
                    wrappedDrawable = buttonDrawable.mutate();
                    wrappedDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

                }
            }

            // Only the vertical gravity bits are used. TOP, or anything other than the two cases
            // below, leaves top at 0. For a 100px-high view and a 40px drawable, CENTER_VERTICAL
            // gives top 30 and BOTTOM gives 60.
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            final int drawableWidth = buttonDrawable.getIntrinsicWidth();

            int top = 0;
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - drawableHeight) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - drawableHeight;
                    break;
            }

            // Horizontal gravity is ignored and the image is always centred. For a 120px-wide view
            // and a 48px drawable, left is 36.
            int left = (getWidth() - drawableWidth) / 2;

            buttonDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
            buttonDrawable.draw(canvas);
        }

    }


}
