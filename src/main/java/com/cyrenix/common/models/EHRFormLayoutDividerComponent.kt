/*
 * Maps a Divider element's four optional attributes into this component and flattens them into a
 * Parcel. Any attribute that is missing from the XML stays null. @JvmOverloads generates
 * constructors that take fewer arguments and default the rest. writeToParcel and createFromParcel
 * must read and write the fields in the same order.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "Divider")
data class EHRFormLayoutDividerComponent @JvmOverloads constructor(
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

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The three strings go first, and readString returns null for a string written as null.
        parcel.writeString(scriptKey)
        parcel.writeString(visible)
        parcel.writeString(triggerVisibilityCheckOnParametersChanged)
        // The nullable Boolean is written as a presence flag followed by its value only when it is
        // present. null writes 0; true writes 1, 1; false writes 1, 0.
        parcel.writeInt(if (triggerVisibilityCheckOnSelection != null) 1 else 0)
        triggerVisibilityCheckOnSelection?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EHRFormLayoutDividerComponent> {
            override fun createFromParcel(parcel: Parcel): EHRFormLayoutDividerComponent {
                return EHRFormLayoutDividerComponent(
                    scriptKey = parcel.readString(),
                    visible = parcel.readString(),
                    triggerVisibilityCheckOnParametersChanged = parcel.readString(),
                    triggerVisibilityCheckOnSelection = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                )
            }

            override fun newArray(size: Int): Array<EHRFormLayoutDividerComponent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
