/*
 * Group of template objects with a shared rect, each object's offset within the group, an object
 * list and a sequence, iterable over the objects.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public interface TemplateObjectGroup extends Iterable<TemplateObject>{

    Rect getRect();

    /**
     *
     * @return object offset to its group
     */
    Point getOffset(TemplateObject templateObject);

    List<TemplateObject> getObjects();

    int getSequence();
}
