/*
 * Holds either an EHR form or a note category so that the choice can travel through an Android
 * Parcel. Each public constructor sets one field and leaves the other null. writeToParcel writes
 * form and then noteCategory, and CREATOR reads them back in that same order through the private
 * constructor.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner

import android.os.Parcel
import android.os.Parcelable
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.common.models.EHRForm

class EHRFormOrNoteCategory : Parcelable {
    val form: EHRForm?
    val noteCategory: MeasurableParametersDataSource.NoteCategory?

    constructor(form: EHRForm) {
        this.form = form
        noteCategory = null
    }

    constructor(noteCategory: MeasurableParametersDataSource.NoteCategory) {
        form = null
        this.noteCategory = noteCategory
    }

    /**
     * Only CREATOR calls this constructor, because data read from a parcel may contain null for
     * either value.
     */
    private constructor(
        form: EHRForm?,
        noteCategory: MeasurableParametersDataSource.NoteCategory?,
    ) {
        this.form = form
        this.noteCategory = noteCategory
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel, or the values would be
        // read back into the wrong fields.
        dest.writeParcelable(form, flags)
        dest.writeParcelable(noteCategory, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EHRFormOrNoteCategory> =
            object : Parcelable.Creator<EHRFormOrNoteCategory> {
                override fun createFromParcel(source: Parcel): EHRFormOrNoteCategory {
                    // Both reads use this class's class loader to resolve the Parcelable types
                    // inside.
                    return EHRFormOrNoteCategory(
                        source.readParcelable(EHRFormOrNoteCategory::class.java.classLoader),
                        source.readParcelable(EHRFormOrNoteCategory::class.java.classLoader),
                    )
                }

                override fun newArray(size: Int): Array<EHRFormOrNoteCategory?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
