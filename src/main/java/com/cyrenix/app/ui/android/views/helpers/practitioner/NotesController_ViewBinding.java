/*
 * Binds a NotesController to its layout: it looks up one view, which findViewById leaves null if
 * the layout lacks it, and copies a flag and four note-source strings from resources. unbind may
 * run only once, and a second call throws. It clears only the view reference, so the resource
 * values stay on the target.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.valvovex.apps.android.cyrenix.R;

public class NotesController_ViewBinding implements Unbinder {
    private NotesController target;

    public NotesController_ViewBinding(NotesController target, View source) {
        this.target = target;

        target.layoutTwoThree = source.findViewById(R.id.layout_notes_two_three);
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.usePager = resources.getBoolean(R.bool.notes_use_pager);
        target.snomedNoteSource = resources.getString(R.string.note_source_snomed);
        target.icd10NoteSource = resources.getString(R.string.note_source_icd10);
        target.medicationsNoteSource = resources.getString(R.string.note_source_medications);
        target.customNoteSource = resources.getString(R.string.note_source_custom);
    }

    @Override
    public void unbind() {
        NotesController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTwoThree = null;
    }
}
