/*
 * Describes a layout cell with no content of its own, only the optional script key and visibility
 * settings shared with other layout components. It is built either by Simple XML from an `Empty`
 * element, through the annotated constructor parameters, or from a Parcel. The Parcel constructor
 * and writeToParcel must keep the same field order: three strings, then the flag-prefixed boolean.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "Empty")
data class EHRFormLayoutEmptyComponent @JvmOverloads constructor(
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
) : EHRFormLayoutComponent, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. The last argument reads a
     * presence int and reads the value int only when that int is nonzero, so a written 0 gives
     * null and a written 1 then 1 gives true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scriptKey)
        parcel.writeString(visible)
        parcel.writeString(triggerVisibilityCheckOnParametersChanged)
        // Nullable boolean: presence flag followed by the value
        if (triggerVisibilityCheckOnSelection != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (triggerVisibilityCheckOnSelection) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EHRFormLayoutEmptyComponent> {
        override fun createFromParcel(parcel: Parcel): EHRFormLayoutEmptyComponent =
            EHRFormLayoutEmptyComponent(parcel)

        override fun newArray(size: Int): Array<EHRFormLayoutEmptyComponent?> =
            arrayOfNulls(size)
    }
}
