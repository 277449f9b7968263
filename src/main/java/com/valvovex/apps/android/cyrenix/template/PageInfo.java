/*
 * Holds the layout state of one rendered template page: its page numbers, the objects placed on
 * it, its center-content groups, its page-break data, positioning maps keyed by object id, and the
 * rectangles used for hit-testing. Most fields are package-private, so other classes in the
 * package fill them in while laying out a page. Clickable areas are registered one at a time
 * through addClickableObjectRect. getObjectIdAtPosition later scans those registered areas to map
 * a touch or click point back to a template object id.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Point;
import android.graphics.Rect;

import com.valvovex.apps.android.cyrenix.common.helpers.Range;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageInfo
{
    final int pageNo;
    final int templatePageNo;
    final int actualPageNo;
    final CustomPageSize customPageSize;
    int totalPages;
    int centerContentTopMargin = 0;

    List<TemplateObject> objects = new ArrayList<>();
    List<TemplateObjectGroup> centerContentObjectGroups = new ArrayList<>();
    List<TemplateObject> pageBreakObjects;
    List<Range> pageBreakIndexRanges;
    Map<Integer, Point> positionsWithinGroupByObjectIdMap = new HashMap<>();
    Map<Integer, Integer> convertedContainingGroupLeftsByObjectIdMap = new HashMap<>();
    /**
     * Starts as the shared immutable empty map and is swapped for a HashMap on the first
     * addClickableObjectRect call, so entries must be added through that method and never with a
     * direct put.
     */
    Map<Integer, Rect> clickableObjectRectsByObjectId = Collections.emptyMap();

    PageInfo(int pageNo, int templatePageNo, int actualPageNo, CustomPageSize customPageSize)
    {
        this.pageNo = pageNo;
        this.templatePageNo = templatePageNo;
        this.actualPageNo = actualPageNo;
        this.customPageSize = customPageSize;
    }

    PageInfo(CustomPageSize customPageSize)
    {
        // Sets pageNo, templatePageNo and actualPageNo to zero; only the custom page size is
        // given.
        this(0, 0, 0, customPageSize);
    }

    public int getActualPageNo()
    {
        return actualPageNo;
    }

    public CustomPageSize getCustomPageSize()
    {
        return customPageSize;
    }

    public int getPageNo()
    {
        return pageNo;
    }

    /**
     * Gets the ID of the template object that is rendered at the location on the page specified by the given (x, y) coordinates.
     */
    public Integer getObjectIdAtPosition(int x, int y)
    {
        // Returns null when no clickable rectangle has been registered, so callers must handle a
        // null id.
        if (Utils.isEmptyMap(clickableObjectRectsByObjectId))
        {
            return null;
        }

        // todo: make this more efficient
        for (Integer id : clickableObjectRectsByObjectId.keySet())
        {
            // Scans every entry in HashMap order and returns the first match; if rectangles
            // overlap, which of the ids is returned is not defined.
            Rect rect = clickableObjectRectsByObjectId.get(id);

            // Rect.contains counts the left and top edges as inside and the right and bottom edges
            // as outside, so (0,0,100,50) contains (0,0) but not (100,10); an empty rect contains
            // no point.
            if (rect.contains(x, y))
            {
                return id;
            }
        }

        return null;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    void addClickableObjectRect(int objectId, Rect rect)
    {
        // Replaces the immutable empty map before the first write; put on Collections.emptyMap
        // would throw UnsupportedOperationException.
        if (clickableObjectRectsByObjectId.isEmpty())
        {
            clickableObjectRectsByObjectId = new HashMap<>();
        }

        // A repeated objectId replaces the earlier rect, so only the last rect for an id is
        // hit-tested.
        clickableObjectRectsByObjectId.put(objectId, rect);
    }

    void addObjects(List<TemplateObject> objects)
    {
        // An empty list adds nothing.
        if (Utils.isEmptyList(objects))
        {
            return;
        }

        for (TemplateObject object : objects)
        {
            // Skips objects already present according to equals, so adding the same object twice
            // keeps it once and the first-added order is preserved; each contains is a linear
            // scan.
            if (!this.objects.contains(object))
            {
                this.objects.add(object);
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("PageInfo:");
        builder.append("\n");

        builder.append("  customPageSize=");
        builder.append(customPageSize);
        builder.append("\n");

        builder.append("  pageNo=");
        builder.append(pageNo);
        builder.append("\n");

        builder.append("  templatePageNo=");
        builder.append(templatePageNo);
        builder.append("\n");

        builder.append("  actualPageNo=");
        builder.append(actualPageNo);
        builder.append("\n");

        builder.append("  totalPages=");
        builder.append(totalPages);
        builder.append("\n");

        builder.append("  centerContentTopMargin=");
        builder.append(centerContentTopMargin);
        builder.append("\n");

        builder.append("  objects=");
        TemplateObject.toIdList(objects, builder);
        builder.append("\n");

        builder.append("  centerContentObjectGroups=");
        builder.append(centerContentObjectGroups);
        builder.append("\n");

        builder.append("  pageBreakObjects=");
        TemplateObject.toIdList(pageBreakObjects, builder);
        builder.append("\n");

        builder.append("  pageBreakIndexRanges=");
        builder.append(pageBreakIndexRanges);
        builder.append("\n");

        builder.append("  positionsWithinGroupByObjectIdMap=");
        builder.append(positionsWithinGroupByObjectIdMap);
        builder.append("\n");

        builder.append("  convertedContainingGroupLeftsByObjectIdMap=");
        builder.append(convertedContainingGroupLeftsByObjectIdMap);
        builder.append("\n");

        builder.append("  clickableObjectRectsByObjectId=");
        builder.append(clickableObjectRectsByObjectId);

        return builder.toString();
    }
}
