/*
 * Presents one template object as a group. The object is kept in a fixed one-element list that
 * getObjects returns, and its rect is passed to the inherited expandRect. toString prints the
 * object's id, the rect and the sequence.
 */
package com.valvovex.apps.android.cyrenix.template;

import java.util.Collections;
import java.util.List;

class SingleObjectTemplateObjectGroup extends AbstractTemplateObjectGroup {

    private final List<TemplateObject> objectList;

    SingleObjectTemplateObjectGroup(TemplateObject templateObject) {
        objectList = Collections.singletonList(templateObject);
        expandRect(templateObject.rect);
    }

    private SingleObjectTemplateObjectGroup(TemplateObject templateObject, int sequence) {
        // The call to this(...) has to come first, so the sequence is assigned only after the list
        // and rect are set up.
        this(templateObject);

        this.sequence = sequence;
    }

    @Override
    public List<TemplateObject> getObjects() {
        return objectList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SingleObjectTemplateObjectGroup{");
        sb.append("objectList=");
        TemplateObject.toIdList(objectList, sb);
        sb.append(", rect=").append(rect);
        sb.append(", sequence=").append(sequence);
        sb.append('}');
        return sb.toString();
    }
}
