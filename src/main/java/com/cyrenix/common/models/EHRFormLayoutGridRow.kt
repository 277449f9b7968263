/*
 * Holds one grid row as an ordered list of cells, where each cell may be a text, image, parameter
 * or empty component. The XML union maps each child tag name to its concrete class, and cells
 * appear directly under `Row` without a wrapper element. Because the list is typed by the shared
 * component interface, parceling must keep enough information for the reading side to recreate
 * each cell's concrete type.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.ElementListUnion
import org.simpleframework.xml.Root
import java.util.ArrayList

@Root(name = "Row")
data class EHRFormLayoutGridRow(
    @field:ElementListUnion(
        value = [
            ElementList(
                name = "Text",
                inline = true,
                required = false,
                entry = "Text",
                type = EHRFormLayoutTextComponent::class
            ),
            ElementList(
                name = "Image",
                inline = true,
                required = false,
                entry = "Image",
                type = EHRFormLayoutImageComponent::class
            ),
            ElementList(
                name = "Parameter",
                inline = true,
                required = false,
                entry = "Parameter",
                type = EHRFormLayoutParameterComponent::class
            ),
            ElementList(
                name = "Empty",
                inline = true,
                required = false,
                entry = "Empty",
                type = EHRFormLayoutEmptyComponent::class
            )
        ]
    )
    @param:ElementListUnion(
        value = [
            ElementList(
                name = "Text",
                inline = true,
                required = false,
                entry = "Text",
                type = EHRFormLayoutTextComponent::class
            ),
            ElementList(
                name = "Image",
                inline = true,
                required = false,
                entry = "Image",
                type = EHRFormLayoutImageComponent::class
            ),
            ElementList(
                name = "Parameter",
                inline = true,
                required = false,
                entry = "Parameter",
                type = EHRFormLayoutParameterComponent::class
            ),
            ElementList(
                name = "Empty",
                inline = true,
                required = false,
                entry = "Empty",
                type = EHRFormLayoutEmptyComponent::class
            )
        ]
    )
    val cells: List<EHRFormLayoutComponent> = ArrayList()
) : Parcelable {
    // Reads the cell count that was written first, then one parcelable per cell, using this
    // class's class loader to resolve the stored class name. The !! throws if a read returns null.
    private constructor(parcel: Parcel) : this(
        List(parcel.readInt()) {
            parcel.readParcelable<EHRFormLayoutComponent>(EHRFormLayoutGridRow::class.java.classLoader)!!
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cells.size)
        // writeParcelable records each cell's class name before its data, which lets the
        // constructor read cells back without knowing their types in advance. The incoming flags
        // are passed on to every cell.
        cells.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EHRFormLayoutGridRow> {
        override fun createFromParcel(parcel: Parcel): EHRFormLayoutGridRow =
            EHRFormLayoutGridRow(parcel)

        override fun newArray(size: Int): Array<EHRFormLayoutGridRow?> =
            arrayOfNulls(size)
    }
}
