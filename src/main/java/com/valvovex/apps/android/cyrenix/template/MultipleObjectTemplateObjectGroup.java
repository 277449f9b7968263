/*
 * Holds several template objects as one group, with a rectangle that grows to cover each object as
 * it is added. A single-object group can be promoted to this type, keeping its sequence, so that
 * more objects can join it.
 */
package com.valvovex.apps.android.cyrenix.template;

import java.util.ArrayList;
import java.util.List;

class MultipleObjectTemplateObjectGroup extends AbstractTemplateObjectGroup {

    private final List<TemplateObject> objectList = new ArrayList<>();

    void addObject(TemplateObject obj) {
        objectList.add(obj);
        // Growing the rectangle on each add keeps it covering every member without a separate
        // recalculation step.
        expandRect(obj.rect);
    }

    void addObjects(List<TemplateObject> objs) {
        for (TemplateObject obj : objs) {
            addObject(obj);
        }
    }

    @Override
    public List<TemplateObject> getObjects() {
        return objectList;
    }

    /**
     * A single-object group is replaced by a new group holding the same object. A group that is
     * already of this type is returned as is, and any other kind fails the cast with
     * ClassCastException.
     */
    static MultipleObjectTemplateObjectGroup ensureGroupIsMultipleObjectTemplateObjectGroup(TemplateObjectGroup group) {
        if (group instanceof SingleObjectTemplateObjectGroup) {
            MultipleObjectTemplateObjectGroup parentGroup = new MultipleObjectTemplateObjectGroup();
            parentGroup.sequence = group.getSequence();
            parentGroup.addObject(group.getObjects().get(0)); //carry over the single object
            return parentGroup;
        }
        return (MultipleObjectTemplateObjectGroup) group;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MultipleObjectTemplateObjectGroup{");
        sb.append("objectList=");
        TemplateObject.toIdList(objectList, sb);
        sb.append(", rect=").append(rect);
        sb.append(", sequence=").append(sequence);
        sb.append('}');
        return sb.toString();
    }
}
