/*
 * Holds a form layout as one ordered list of mixed components and moves it between three forms:
 * XML through the Simple XML Persister, Android Parcels, and a chained Builder. parse reads XML
 * into that list, and toXML writes the list back out. Builder collects components in call order,
 * and build hands its list to the constructor. The Parcel form is a count followed by each
 * component in order, and CREATOR reads back exactly that sequence, so writeToParcel and
 * createFromParcel must change together.
 */
package com.cyrenix.common.models

import android.os.Parcel
import android.os.Parcelable

import java.io.StringWriter

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.ElementListUnion
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root
import org.simpleframework.xml.core.Persister
import org.simpleframework.xml.stream.Format

/**
 * The union sits on both the field and the constructor parameter so that Persister can fill the
 * list when reading and read it back when writing. All six lists are inline and share one
 * property, so Text, Image, Grid, Parameter, ParameterGroup and Divider children appear directly
 * under FormLayout with no wrapper element. Each child's element name picks its component class.
 */
@Root(name = "FormLayout")
@Namespace(reference = "http://schemas.vendor.example/formlayout")
data class EHRFormLayout(
    @field:ElementListUnion(
        ElementList(name = "Text", entry = "Text", inline = true, required = false, type = EHRFormLayoutTextComponent::class),
        ElementList(name = "Image", entry = "Image", inline = true, required = false, type = EHRFormLayoutImageComponent::class),
        ElementList(name = "Grid", entry = "Grid", inline = true, required = false, type = EHRFormLayoutGridComponent::class),
        ElementList(name = "Parameter", entry = "Parameter", inline = true, required = false, type = EHRFormLayoutParameterComponent::class),
        ElementList(name = "ParameterGroup", entry = "ParameterGroup", inline = true, required = false, type = EHRFormLayoutParameterGroupComponent::class),
        ElementList(name = "Divider", entry = "Divider", inline = true, required = false, type = EHRFormLayoutDividerComponent::class)
    )
    @param:ElementListUnion(
        ElementList(name = "Text", entry = "Text", inline = true, required = false, type = EHRFormLayoutTextComponent::class),
        ElementList(name = "Image", entry = "Image", inline = true, required = false, type = EHRFormLayoutImageComponent::class),
        ElementList(name = "Grid", entry = "Grid", inline = true, required = false, type = EHRFormLayoutGridComponent::class),
        ElementList(name = "Parameter", entry = "Parameter", inline = true, required = false, type = EHRFormLayoutParameterComponent::class),
        ElementList(name = "ParameterGroup", entry = "ParameterGroup", inline = true, required = false, type = EHRFormLayoutParameterGroupComponent::class),
        ElementList(name = "Divider", entry = "Divider", inline = true, required = false, type = EHRFormLayoutDividerComponent::class)
    )
    val components: MutableList<EHRFormLayoutComponent> = mutableListOf(),
) : Parcelable {

    companion object {
        @Throws(Exception::class)
        fun parse(xml: String): EHRFormLayout {
            // A new Persister is made on each call, so parse calls share no serializer state.
            val serializer = Persister()
            return serializer.read(EHRFormLayout::class.java, xml)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<EHRFormLayout> {
            override fun createFromParcel(parcel: Parcel): EHRFormLayout {
                // This count must be the one writeToParcel wrote first; a mismatch shifts every
                // later read.
                val size = parcel.readInt()
                val components = List(size) {
                    // The EHRFormLayout class loader resolves the component class name that
                    // writeParcelable stored for each entry, so the matching subclass CREATOR
                    // rebuilds it.
                    parcel.readParcelable<EHRFormLayoutComponent>(EHRFormLayout::class.java.classLoader)
                }
                // Entries that were written as null are kept as null
                @Suppress("UNCHECKED_CAST")
                return EHRFormLayout(components.toMutableList() as MutableList<EHRFormLayoutComponent>)
            }

            override fun newArray(size: Int): Array<EHRFormLayout?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Each add method appends one component and returns this builder through also, so calls can be
    // chained and call order becomes layout order. No method here creates a Grid component.
    class Builder() {

        private val components = mutableListOf<EHRFormLayoutComponent>()

        /**
         * Only text is required; every other argument defaults to null.
         */
        fun addText(
            text: String,
            isScript: Boolean? = null,
            justify: String? = null,
            selectable: Boolean? = null,
            triggerTextUpdateOnParametersChanged: String? = null,
            triggerTextUpdateOnSelection: Boolean? = null,
            triggerVisibilityCheckOnParametersChanged: String? = null,
            triggerVisibilityCheckOnSelection: Boolean? = null,
            scriptKey: String? = null,
            visible: String? = null
        ) = also {
            components.add(
                EHRFormLayoutTextComponent(
                    text = text,
                    isScript = isScript,
                    justify = justify,
                    selectable = selectable,
                    triggerTextUpdateOnParametersChanged = triggerTextUpdateOnParametersChanged,
                    triggerTextUpdateOnSelection = triggerTextUpdateOnSelection,
                    triggerVisibilityCheckOnParametersChanged = triggerVisibilityCheckOnParametersChanged,
                    triggerVisibilityCheckOnSelection = triggerVisibilityCheckOnSelection,
                    scriptKey = scriptKey,
                    visible = visible
                )
            )
        }

        /**
         * dataURI and useIconFrom have no defaults, so callers must pass both, even if one of them
         * is null.
         */
        fun addImage(
            dataURI: String?,
            useIconFrom: String?,
            justify: String? = null,
            selectable: Boolean? = null,
            triggerVisibilityCheckOnParametersChanged: String? = null,
            triggerVisibilityCheckOnSelection: Boolean? = null,
            scriptKey: String? = null,
            visible: String? = null
        ) = also {
            components.add(
                EHRFormLayoutImageComponent(
                    dataURI = dataURI,
                    useIconFrom = useIconFrom,
                    justify = justify,
                    selectable = selectable,
                    triggerVisibilityCheckOnParametersChanged = triggerVisibilityCheckOnParametersChanged,
                    triggerVisibilityCheckOnSelection = triggerVisibilityCheckOnSelection,
                    scriptKey = scriptKey,
                    visible = visible
                )
            )
        }

        /**
         * Every argument is optional, so addParameter() with no arguments still appends a
         * parameter component with all fields null.
         */
        fun addParameter(
            key: String? = null,
            uri: String? = null,
            valueUri: String? = null,
            showLabel: Boolean? = null,
            showSublabel: Boolean? = null,
            showValueLabels: Boolean? = null,
            showIcon: Boolean? = null,
            showSteppers: Boolean? = null,
            scriptKey: String? = null,
            visible: String? = null,
            triggerVisibilityCheckOnParametersChanged: String? = null,
            triggerVisibilityCheckOnSelection: Boolean? = null,
        ) = also {
            components.add(
                EHRFormLayoutParameterComponent(
                    key = key,
                    uri = uri,
                    valueUri = valueUri,
                    showLabel = showLabel,
                    showSublabel = showSublabel,
                    showValueLabels = showValueLabels,
                    showIcon = showIcon,
                    showSteppers = showSteppers,
                    scriptKey = scriptKey,
                    visible = visible,
                    triggerVisibilityCheckOnParametersChanged = triggerVisibilityCheckOnParametersChanged,
                    triggerVisibilityCheckOnSelection = triggerVisibilityCheckOnSelection
                )
            )
        }

        /**
         * Only key and uri are passed here, so any other fields of the group component keep their
         * own defaults.
         */
        fun addParameterGroup(
            key: String? = null,
            uri: String? = null
        ) = also {
            components.add(
                EHRFormLayoutParameterGroupComponent(
                    key = key,
                    uri = uri
                )
            )
        }

        /**
         * A divider carries only the four shared visibility fields from EHRFormLayoutComponent.
         */
        fun addDivider(
            scriptKey: String? = null,
            visible: String? = null,
            triggerVisibilityCheckOnParametersChanged: String? = null,
            triggerVisibilityCheckOnSelection: Boolean? = null
        ) = also {
            components.add(
                EHRFormLayoutDividerComponent(
                    scriptKey = scriptKey,
                    visible = visible,
                    triggerVisibilityCheckOnParametersChanged = triggerVisibilityCheckOnParametersChanged,
                    triggerVisibilityCheckOnSelection = triggerVisibilityCheckOnSelection
                )
            )
        }

        /**
         * The builder's own list is passed, not a copy, so components added after build also
         * appear in the layout it returned.
         */
        fun build() = EHRFormLayout(components)
    }

    // An indent of 3 gives three spaces per nesting level, and 0 gives compact output; the second
    // argument is the prolog written before the root element.
    fun toXML(indent: Boolean = false): String {
        val serializer = Persister(Format(if (indent) 3 else 0, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"))
        val writer = StringWriter()
        serializer.write(this, writer)
        return writer.toString()
    }

    // 0 means no component carries file descriptors.
    override fun describeContents() = 0

    // The layout is written as an int count followed by one writeParcelable entry per component.
    // For example, a text component and a divider are written as 2 followed by those two entries.
    // writeParcelable also records each entry's class name, which createFromParcel needs to choose
    // the subclass.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(components.size)
        for (component in components) {
            parcel.writeParcelable(component, flags)
        }
    }

}
