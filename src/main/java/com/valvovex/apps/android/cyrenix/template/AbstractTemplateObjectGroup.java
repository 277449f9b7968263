package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Point;
import android.graphics.Rect;

import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * The AbstractTemplateObjectGroup contains common functionality for concrete
 * classes that implement the TemplateObjectGroup interface
 */
abstract class AbstractTemplateObjectGroup implements TemplateObjectGroup {
    /**
     * The rectangle describing the boundaries of the TemplateObjectGroup
     */
    final Rect rect = new Rect();

    /**
     * The vertical sequence number in the template, relative to other
     * groups in the same template
     */
    int sequence = 0;

    @Override
    public Point getOffset(TemplateObject templateObject) {
        for (TemplateObject object : getObjects()) {
            // Matches by identity, not equals(). An object that is not in this group yields null,
            // so callers must handle that.
            if (object == templateObject) {
                final Rect rect = getRect();
                // The offset is relative to the group's top-left corner. For example, an object at
                // (120, 50) in a group at (100, 40) gives (20, 10).
                return new Point(object.rect.left - rect.left, object.rect.top - rect.top);
            }
        }

        return null;
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public Iterator<TemplateObject> iterator() {
        return getObjects().iterator();
    }

    /**
     * @param rect The rectangle looked at
     * @return true if the vertical ranges of this group's rect and the passed rect overlap
     */
    boolean overlapsVerticallyWith(Rect rect) {
        int maxTop = Math.max(this.rect.top, rect.top);
        int minBottom = Math.min(this.rect.bottom, rect.bottom);
        // The comparison is <=, so ranges that only touch still count as overlapping. For example,
        // tops/bottoms 0–10 and 10–20 give maxTop 10 <= minBottom 10, which is true.
        return maxTop <= minBottom;
    }

    /**
     * Expand this group's rect to include the passed rect
     */
    void expandRect(Rect r) {
        Utils.expandRect(this.rect, r);
    }

    /**
     * Searches for the first group with the passed sequence and returns that one.
     * Returns null if no group with the passed sequence exists in the list.
     */
    static TemplateObjectGroup findGroupForSequence(List<TemplateObjectGroup> groups, int sequence) {
        for (TemplateObjectGroup group : groups) {
            // If several groups share a sequence, the earliest in list order wins.
            if (group.getSequence() == sequence) {
                return group;
            }
        }

        return null;
    }
}
