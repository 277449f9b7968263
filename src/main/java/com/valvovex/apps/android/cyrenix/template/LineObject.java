/*
 * Marks a block template object as a line by reporting the LINE type; all other behavior comes
 * from BlockObject.
 */
package com.valvovex.apps.android.cyrenix.template;

public class LineObject extends BlockObject {

    public LineObject() {
    }

    @Override
    public TemplateObjectType type() {
        return TemplateObjectType.LINE;
    }

}
