/*
 * Holds one Image element of an EHR form layout, read by Simple XML: the element's text becomes
 * dataURI and its attributes fill the other properties, each left null when absent. The four
 * overridden properties fulfil the EHRFormLayoutComponent contract, and Parcelize generates the
 * Parcelable code so instances can travel in a Bundle.
 */
package com.cyrenix.common.models

import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Parcelize
@Root(name = "Image")
data class EHRFormLayoutImageComponent(
    @JvmField
    @field:Text(required = false)
    @param:Text(required = false)
    val dataURI: String? = null,
    @JvmField
    @field:Attribute(name = "useIconFrom", required = false)
    @param:Attribute(name = "useIconFrom", required = false)
    val useIconFrom: String? = null,
    @JvmField
    @field:Attribute(name = "justify", required = false)
    @param:Attribute(name = "justify", required = false)
    val justify: String? = null,
    @JvmField
    @field:Attribute(name = "selectable", required = false)
    @param:Attribute(name = "selectable", required = false)
    val selectable: Boolean? = null,
    @field:Attribute(name = "triggerVisibilityCheckOnParametersChanged", required = false)
    @param:Attribute(name = "triggerVisibilityCheckOnParametersChanged", required = false)
    override val triggerVisibilityCheckOnParametersChanged: String? = null,
    @field:Attribute(name = "triggerVisibilityCheckOnSelection", required = false)
    @param:Attribute(name = "triggerVisibilityCheckOnSelection", required = false)
    override val triggerVisibilityCheckOnSelection: Boolean? = null,
    @field:Attribute(name = "scriptKey", required = false)
    @param:Attribute(name = "scriptKey", required = false)
    override val scriptKey: String? = null,
    @field:Attribute(name = "visible", required = false)
    @param:Attribute(name = "visible", required = false)
    override val visible: String? = null,
) : EHRFormLayoutComponent
