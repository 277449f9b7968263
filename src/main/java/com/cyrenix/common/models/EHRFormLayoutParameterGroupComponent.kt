/*
 * Holds the key and uri attributes of a ParameterGroup XML element and parcels only those two
 * strings. The four visibility-related members required by EHRFormLayoutComponent are fixed at
 * null in the class body.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Layout component that groups parameters.
 *
 * @property key The key (optional).
 * @property uri The URI (optional).
 */
@Root(name = "ParameterGroup")
data class EHRFormLayoutParameterGroupComponent(
    @field:Attribute(name = "key", required = false)
    @param:Attribute(name = "key", required = false)
    val key: String? = null,
    @field:Attribute(name = "uri", required = false)
    @param:Attribute(name = "uri", required = false)
    val uri: String? = null
) : EHRFormLayoutComponent {
    /**
     * Because these are body properties, not constructor parameters, they are not bound from XML,
     * not written to the Parcel, and not part of the data class's equals, hashCode, copy or
     * toString.
     */
    override val scriptKey: String? = null
    override val visible: String? = null
    override val triggerVisibilityCheckOnParametersChanged: String? = null
    override val triggerVisibilityCheckOnSelection: Boolean? = null

    /**
     * Reads key then uri, the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The object name makes it the static CREATOR field Android uses to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<EHRFormLayoutParameterGroupComponent> {
        override fun createFromParcel(parcel: Parcel): EHRFormLayoutParameterGroupComponent {
            return EHRFormLayoutParameterGroupComponent(parcel)
        }

        override fun newArray(size: Int): Array<EHRFormLayoutParameterGroupComponent?> {
            return arrayOfNulls(size)
        }
    }
}
