/*
 * Gives every form layout component the visibility and script fields, and Parcelable.
 */
package com.cyrenix.common.models

import android.os.Parcelable

sealed interface EHRFormLayoutComponent : Parcelable {
    val scriptKey: String?
    val visible: String?
    val triggerVisibilityCheckOnParametersChanged: String?
    val triggerVisibilityCheckOnSelection: Boolean?
}
