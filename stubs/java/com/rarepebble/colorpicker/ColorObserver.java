// Stand-in for the rarepebble color picker library (com.rarepebble:colorpicker is not served here).
package com.rarepebble.colorpicker;

/**
 * Told of each color the user picks on a ColorPickerView.
 */
public interface ColorObserver {
    void updateColor(ObservableColor observableColor);
}
