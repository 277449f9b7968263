// Stand-in for the rarepebble color picker library (com.rarepebble:colorpicker is not served here): a
// plain working picker. It shows its color; a touch picks the hue from the x position and the
// brightness from the y position, and tells the observers. setColor tells nobody.
package com.rarepebble.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private final ObservableColor observableColor = new ObservableColor(Color.BLACK);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
    }

    public int getColor() {
        return observableColor.getColor();
    }

    public void setColor(int color) {
        observableColor.setColor(color, false);
        invalidate();
    }

    public void addColorObserver(ColorObserver observer) {
        observableColor.addObserver(observer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(observableColor.getColor());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float hue = 360f * clamp(event.getX() / getWidth());
            float value = 1f - clamp(event.getY() / getHeight());
            observableColor.setColor(Color.HSVToColor(new float[] { hue, 1f, value }), true);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
