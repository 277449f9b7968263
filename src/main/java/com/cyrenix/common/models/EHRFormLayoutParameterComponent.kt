/*
 * Holds the optional attributes of a Parameter XML element as an immutable layout component that
 * can also be passed between Android components in a Parcel. Simple XML builds each instance
 * through the constructor, matched by the param annotations, and reads or writes the fields
 * through the field annotations; any absent attribute stays null. The Parcel constructor and
 * writeToParcel must handle the same twelve values in the same order. Strings go in as they are,
 * and each nullable Boolean goes in as a presence int followed by a value int only when present.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Layout component for a parameter.
 *
 * @property key The key of the parameter (optional).
 * @property uri The URI (optional).
 * @property valueUri The value URI (optional).
 * @property showLabel Whether to show the label (optional).
 * @property showSublabel Whether to show the sublabel (optional).
 * @property showValueLabels Whether to show the value labels (optional).
 * @property showIcon Whether to show the icon (optional).
 * @property showSteppers Whether to show the steppers (optional).
 * @property scriptKey The script key (optional).
 * @property visible The visibility of the parameter (optional).
 * @property triggerVisibilityCheckOnParametersChanged Trigger visibility check on parameters (optional).
 * @property triggerVisibilityCheckOnSelection Trigger visibility check on selection (optional).
 */
@Root(name = "Parameter")
data class EHRFormLayoutParameterComponent(
    @field:Attribute(name = "key", required = false)
    @param:Attribute(name = "key", required = false)
    val key: String? = null,
    @field:Attribute(name = "uri", required = false)
    @param:Attribute(name = "uri", required = false)
    val uri: String? = null,
    @field:Attribute(name = "valueUri", required = false)
    @param:Attribute(name = "valueUri", required = false)
    val valueUri: String? = null,
    @field:Attribute(name = "showLabel", required = false)
    @param:Attribute(name = "showLabel", required = false)
    val showLabel: Boolean? = null,
    @field:Attribute(name = "showSublabel", required = false)
    @param:Attribute(name = "showSublabel", required = false)
    val showSublabel: Boolean? = null,
    @field:Attribute(name = "showValueLabels", required = false)
    @param:Attribute(name = "showValueLabels", required = false)
    val showValueLabels: Boolean? = null,
    @field:Attribute(name = "showIcon", required = false)
    @param:Attribute(name = "showIcon", required = false)
    val showIcon: Boolean? = null,
    @field:Attribute(name = "showSteppers", required = false)
    @param:Attribute(name = "showSteppers", required = false)
    val showSteppers: Boolean? = null,
    @field:Attribute(name = "scriptKey", required = false)
    @param:Attribute(name = "scriptKey", required = false)
    override val scriptKey: String? = null,
    @field:Attribute(name = "visible", required = false)
    @param:Attribute(name = "visible", required = false)
    override val visible: String? = null,
    @field:Attribute(name = "triggerVisibilityCheckOnParametersChanged", required = false)
    @param:Attribute(name = "triggerVisibilityCheckOnParametersChanged", required = false)
    override val triggerVisibilityCheckOnParametersChanged: String? = null,
    @field:Attribute(name = "triggerVisibilityCheckOnSelection", required = false)
    @param:Attribute(name = "triggerVisibilityCheckOnSelection", required = false)
    override val triggerVisibilityCheckOnSelection: Boolean? = null
) : EHRFormLayoutComponent {
    // Reads values in exactly the order writeToParcel wrote them. For each Boolean, a leading 0
    // means null and no second int is read, while any other value means one more int follows,
    // where non-zero is true. For example, the ints 1, 0 give false and a lone 0 gives null, so
    // the next field's read starts at the correct position.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { readIntValue -> if (readIntValue == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { readIntValue -> if (readIntValue == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { readIntValue -> if (readIntValue == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { readIntValue -> if (readIntValue == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { readIntValue -> if (readIntValue == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { readIntValue -> if (readIntValue == 0) null else parcel.readInt() != 0 },
    )

    // Any change to the field order or encoding here must be mirrored in the Parcel constructor,
    // or later fields will be read from the wrong positions.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(uri)
        parcel.writeString(valueUri)
        // For example, showLabel = true writes 1 then 1, false writes 1 then 0, and null writes
        // only 0. The reader can tell false from null only because of the leading presence int.
        // Inside the branch, the val is smart-cast to Boolean, so `if (showLabel)` compiles
        // without a null check.
        if (showLabel != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showLabel) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (showSublabel != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showSublabel) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (showValueLabels != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showValueLabels) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (showIcon != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showIcon) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (showSteppers != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showSteppers) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // These three strings come after the five display flags and before the last Boolean,
        // matching the Parcel constructor's argument order.
        parcel.writeString(scriptKey)
        parcel.writeString(visible)
        parcel.writeString(triggerVisibilityCheckOnParametersChanged)
        // Uses the same presence-then-value encoding as the display flags, and it is the last
        // value in the Parcel.
        if (triggerVisibilityCheckOnSelection != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (triggerVisibilityCheckOnSelection) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returns 0 because the Parcel holds only strings and ints and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Because the companion object is named CREATOR, it becomes the static CREATOR field that
    // Android looks up to rebuild this class from a Parcel.
    companion object CREATOR : Parcelable.Creator<EHRFormLayoutParameterComponent> {

        override fun createFromParcel(parcel: Parcel): EHRFormLayoutParameterComponent {
            return EHRFormLayoutParameterComponent(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<EHRFormLayoutParameterComponent?> {
            return arrayOfNulls(size)
        }
    }
}
