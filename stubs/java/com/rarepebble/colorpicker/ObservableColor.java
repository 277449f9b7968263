// Stand-in for the rarepebble color picker library (com.rarepebble:colorpicker is not served here).
package com.rarepebble.colorpicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's current color, which tells its observers when the user changes it.
 */
public class ObservableColor {

    private final List<ColorObserver> observers = new ArrayList<>();
    private int color;

    ObservableColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    void addObserver(ColorObserver observer) {
        observers.add(observer);
    }

    void setColor(int color, boolean notifyObservers) {
        this.color = color;
        if (notifyObservers) {
            for (ColorObserver observer : new ArrayList<>(observers)) {
                observer.updateColor(this);
            }
        }
    }
}
