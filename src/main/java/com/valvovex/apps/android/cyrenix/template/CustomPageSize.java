/*
 * Immutable page dimensions in points, either given directly or copied from a PageSize.
 */
package com.valvovex.apps.android.cyrenix.template;

public class CustomPageSize {
    public final int widthPt;
    public final int heightPt;

    CustomPageSize(int widthPt, int heightPt) {
        this.widthPt = widthPt;
        this.heightPt = heightPt;
    }

    public CustomPageSize(PageSize pageSize) {
        this(pageSize.widthPt, pageSize.heightPt);
    }

    @Override
    public String toString() {
        // Note that the output lists height before width.
        return "CustomPageSize{" +
                "heightPt=" + heightPt +
                ", widthPt=" + widthPt +
                '}';
    }
}
