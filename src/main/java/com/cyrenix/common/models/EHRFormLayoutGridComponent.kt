/*
 * Represents a grid of rows read from a `Grid` XML element, plus the same optional script key and
 * visibility attributes as other layout components. Rows appear as repeated `Row` children with no
 * wrapper element, and each row holds its own cells. Parceling writes the row count, each row's
 * data, the three strings, then the flag-prefixed boolean. The Parcel constructor reads them back
 * in that same order.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.util.ArrayList

@Root(name = "Grid")
data class EHRFormLayoutGridComponent(
    @field:ElementList(name = "Row", inline = true, type = EHRFormLayoutGridRow::class)
    @param:ElementList(name = "Row", inline = true, type = EHRFormLayoutGridRow::class)
    @JvmField
    val rows: List<EHRFormLayoutGridRow> = ArrayList(),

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
     * Rows are written without a class name, so they are rebuilt directly with the row CREATOR.
     * For two rows, the parcel starts with 2 followed by both rows' data, and a wrong count would
     * shift every later read.
     */
    private constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { EHRFormLayoutGridRow.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rows.size)
        rows.forEach { it.writeToParcel(parcel, 0) }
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

    companion object CREATOR : Parcelable.Creator<EHRFormLayoutGridComponent> {
        override fun createFromParcel(parcel: Parcel): EHRFormLayoutGridComponent =
            EHRFormLayoutGridComponent(parcel)

        override fun newArray(size: Int): Array<EHRFormLayoutGridComponent?> =
            arrayOfNulls(size)
    }
}
