// Stand-in for the simonvt number picker library (net.simonvt.numberpicker is not served here): a
// plain working picker, "-" button, current value, "+" button, with the members the app calls.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Buttons "-" and "+" step the value by one and notify the listener, while the setters change it
 * silently; there is no scrolling wheel and no typed entry.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Told of each change of the value made through the picker's buttons.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final Button decrementButton;
    private final TextView valueText;
    private final Button incrementButton;

    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private String[] displayedValues;
    private OnValueChangeListener onValueChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decrementButton = new Button(context);
        decrementButton.setText("-");
        decrementButton.setOnClickListener(v -> changeValueBy(-1));
        addView(decrementButton);

        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinEms(2);
        addView(valueText);

        incrementButton = new Button(context);
        incrementButton.setText("+");
        incrementButton.setOnClickListener(v -> changeValueBy(1));
        addView(incrementButton);

        updateText();
    }

    /**
     * The real picker throws IllegalArgumentException on a negative minimum, but this stub accepts
     * it.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValueInternal(value, false);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValueInternal(value, false);
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the value without telling the listener; values out of range are clamped.
     */
    public void setValue(int value) {
        setValueInternal(value, false);
    }

    /**
     * Shows displayedValues[value - minValue] instead of the number (null shows numbers again).
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateText();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
    }

    private void changeValueBy(int delta) {
        int newValue = value + delta;
        if (wrapSelectorWheel) {
            if (newValue > maxValue) {
                newValue = minValue;
            } else if (newValue < minValue) {
                newValue = maxValue;
            }
        }
        setValueInternal(newValue, true);
    }

    private void setValueInternal(int newValue, boolean notify) {
        // Out-of-range values are clamped here even with wrapping on, whereas the real picker
        // wraps them.
        newValue = Math.max(minValue, Math.min(maxValue, newValue));
        int oldValue = value;
        value = newValue;
        updateText();
        if (notify && oldValue != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    private void updateText() {
        int index = value - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            valueText.setText(displayedValues[index]);
        } else {
            valueText.setText(String.valueOf(value));
        }
    }
}
