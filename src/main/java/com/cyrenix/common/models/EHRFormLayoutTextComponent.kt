/*
 * Models a Text element of a form layout that Simple XML reads from markup, and lets Android pass
 * it between components as a Parcelable. Simple XML builds the object through the matching field
 * and constructor-parameter annotations. Only the element body is required; every attribute is
 * optional and stays null when absent. writeToParcel writes the fields in a fixed order and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * The element body becomes text; each attribute below maps to the property of the same name.
 */
@Root(name = "Text")
data class EHRFormLayoutTextComponent(

    @field:Text
    @param:Text
    val text: String,

    @field:Attribute(name="isScript", required=false)
    @param:Attribute(name="isScript", required=false)
    val isScript: Boolean? = null,

    @field:Attribute(name="justify", required=false)
    @param:Attribute(name="justify", required=false)
    val justify: String? = null,

    @field:Attribute(name="selectable", required=false)
    @param:Attribute(name="selectable", required=false)
    val selectable: Boolean? = null,

    @field:Attribute(name="triggerTextUpdateOnParametersChanged", required=false)
    @param:Attribute(name="triggerTextUpdateOnParametersChanged", required=false)
    val triggerTextUpdateOnParametersChanged: String? = null,

    @field:Attribute(name="triggerTextUpdateOnSelection", required=false)
    @param:Attribute(name="triggerTextUpdateOnSelection", required=false)
    val triggerTextUpdateOnSelection: Boolean? = null,

    @field:Attribute(name="triggerVisibilityCheckOnParametersChanged", required=false)
    @param:Attribute(name="triggerVisibilityCheckOnParametersChanged", required=false)
    override val triggerVisibilityCheckOnParametersChanged: String? = null,

    @field:Attribute(name="triggerVisibilityCheckOnSelection", required=false)
    @param:Attribute(name="triggerVisibilityCheckOnSelection", required=false)
    override val triggerVisibilityCheckOnSelection: Boolean? = null,

    @field:Attribute(name="scriptKey", required=false)
    @param:Attribute(name="scriptKey", required=false)
    override val scriptKey: String? = null,

    @field:Attribute(name="visible", required=false)
    @param:Attribute(name="visible", required=false)
    override val visible: String? = null
) : EHRFormLayoutComponent, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags:Int) {
        parcel.writeString(text)
        // A nullable Boolean is written as a presence flag followed by its value. For example,
        // false writes 1 then 0, true writes 1 then 1, and null writes only 0, so the reader must
        // check the flag before reading a second int.
        if (isScript != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isScript) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        // writeString accepts null, so the nullable strings need no presence flag.
        parcel.writeString(justify)

        if (selectable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (selectable) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(triggerTextUpdateOnParametersChanged)
        if (triggerTextUpdateOnSelection != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (triggerTextUpdateOnSelection) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(triggerVisibilityCheckOnParametersChanged)
        if (triggerVisibilityCheckOnSelection != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (triggerVisibilityCheckOnSelection) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(scriptKey)
        parcel.writeString(visible)
    }

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EHRFormLayoutTextComponent> {
        override fun createFromParcel(parcel: Parcel): EHRFormLayoutTextComponent {
            // Arguments are read positionally in the write order. When a flag is 0, takeIf yields
            // null and let is skipped, so no value int is consumed. readString()!! cannot fail
            // here because text is non-null when written.
            return EHRFormLayoutTextComponent(
                parcel.readString()!!,
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() != 0},
                parcel.readString(),
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() != 0},
                parcel.readString(),
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() != 0},
                parcel.readString(),
                parcel.readInt().takeIf { it != 0}?.let { parcel.readInt() != 0},
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Parcel calls this to allocate typed arrays, which start filled with nulls.
         */
        override fun newArray(size: Int): Array<EHRFormLayoutTextComponent?> {
            return arrayOfNulls(size)
        }
    }
}
