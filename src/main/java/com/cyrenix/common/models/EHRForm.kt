/*
 * Holds an immutable, parcelable description of an EHR form: its location, name, layout, and
 * optional category, script, ordering, macro, tag-matching and launch settings. The companion
 * exposes Gson reflection types so that JSON holding one form or a list of forms can be parsed.
 */
package com.cyrenix.common.models

import android.net.Uri
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry
import kotlinx.parcelize.Parcelize
import java.lang.reflect.Type

@Parcelize
data class EHRForm @JvmOverloads constructor(
    val uri: Uri,
    val name: String,
    val layout: EHRFormLayout,
    val description: String? = null,
    val ehrEntryCategory: IEHRCompositionEntry.Category? = null,
    val scriptKey: String? = null,
    val sequence: Int? = null,
    val macros: String? = null,
    val tagsEnabled: Boolean = true,
    val tagsAllowMultiSelect: Boolean = false,
    val tagsApplyAnyMatch: Boolean = false,
    val supportsQuickLaunch: Boolean = false,
    val launchesForCategories: List<Uri>? = null,
    val active: Boolean = false,
): Parcelable {

    companion object {
        @JvmField
        val TYPE: Type = object : TypeToken<EHRForm>() {}.type

        /**
         * The anonymous TypeToken subclass keeps the List element type, which erasure would
         * otherwise lose.
         */
        @JvmField
        val TYPE_LIST: Type = object : TypeToken<List<EHRForm>>() {}.type
    }
}
