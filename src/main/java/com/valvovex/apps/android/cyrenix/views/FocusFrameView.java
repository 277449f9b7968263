/*
 * Custom view that draws an unfilled 2-pixel rectangle around frameArea. The rectangle is white
 * when set, turns red or green after a failure or success call, and is cleared one second later.
 * Every constructor calls init, which loads the colors from resources once.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valvovex.apps.android.cyrenix.R;

public class FocusFrameView extends View {

    private Paint paint = new Paint();
    /**
     * Null means nothing is drawn; onDraw checks for it.
     */
    private Rect frameArea;

    private int colorWhite;
    private int colorRed;
    private int colorGreen;

    public FocusFrameView(Context context) {
        super(context);
        init(context);
    }

    public FocusFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setFrameArea(Rect frameArea) {
        this.frameArea = frameArea;
        paint.setColor(colorWhite);
        invalidate();
    }

    public void updateFrameAreaForFailureAndFade() {
        paint.setColor(colorRed);
        invalidate();
        // Success and failure only recolor the current frame. The frame itself is cleared later by
        // fadeFocusAreaDelayed.
        fadeFocusAreaDelayed();
    }

    public void updateFrameAreaForSuccessAndFade() {
        paint.setColor(colorGreen);
        invalidate();
        fadeFocusAreaDelayed();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null != frameArea) {
            canvas.drawRect(frameArea, paint);
        }
    }

    private void fadeFocusAreaDelayed() {
        // Handler() binds to the calling thread's Looper, so these methods must run on a thread
        // that has one, such as the UI thread. After 1000 ms, setFrameArea(null) clears the frame
        // and resets the paint to white.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setFrameArea(null);
            }
        }, 1000);
    }

    private void init(Context context) {
        // From API 23 the themed getColorStateList overload is used, since older versions only
        // have the unthemed one. getDefaultColor takes the color of each list's default state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorWhite = getResources().getColorStateList(R.color.white, context.getTheme()).getDefaultColor();
            colorRed = getResources().getColorStateList(R.color.red_300, context.getTheme()).getDefaultColor();
            colorGreen = getResources().getColorStateList(R.color.green_300, context.getTheme()).getDefaultColor();
        } else {
            colorWhite = getResources().getColorStateList(R.color.white).getDefaultColor();
            colorRed = getResources().getColorStateList(R.color.red_300).getDefaultColor();
            colorGreen = getResources().getColorStateList(R.color.green_300).getDefaultColor();
        }
        paint.setColor(colorWhite);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in raw pixels and is not scaled by screen density.
        paint.setStrokeWidth(2);
    }

}
