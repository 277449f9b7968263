/*
 * Kinds of template object that forJson maps to subclasses; only EMBEDDEDOBJECT sets clickable,
 * which makes render register its drawn area.
 */
package com.valvovex.apps.android.cyrenix.template;

public enum TemplateObjectType {
    CUSTOMTEXT,
    CUSTOMIMAGE,
    LINE,
    BLOCK,
    CHART,
    EMBEDDEDOBJECT(true),
    PREDEFINEDFIELD,
    SIGNATURE,
    NOTES,
    QRCODE,
    PROFILEPHOTO,
    SCRIPT;

    public final boolean clickable;

    TemplateObjectType() {
        this(false);
    }

    TemplateObjectType(boolean clickable) {
        this.clickable = clickable;
    }
}
