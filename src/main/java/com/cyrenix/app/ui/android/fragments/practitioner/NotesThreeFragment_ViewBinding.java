/*
 * Binds a NotesThreeFragment to its inflated layout. The constructor looks up each required child
 * view in the source view and stores it in the fragment's fields. It then reads booleans, a pixel
 * size, integers and strings from the context's resources into further fields. unbind clears the
 * view fields and drops the held fragment, so it works once per binding.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.CustomNoteView;
import com.cyrenix.app.ui.android.views.practitioner.DSM5OptionsView;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView;
import com.cyrenix.app.ui.android.views.practitioner.HierarchicalNavigatorView;

public class NotesThreeFragment_ViewBinding implements Unbinder {
    private NotesThreeFragment target;

    public NotesThreeFragment_ViewBinding(NotesThreeFragment target, View source) {
        this.target = target;

        // Butterknife's required lookup fails with an error naming the quoted field if the id is
        // absent or the view is not of the given class.
        target.buttonBarViewGroup = Utils.findRequiredViewAsType(source, R.id.buttonbar, "field 'buttonBarViewGroup'", ViewGroup.class);
        // This id comes from the filepicker library's R class, not the app's, and the view stays
        // typed as a plain View.
        target.dividerView = Utils.findRequiredView(source, com.nononsenseapps.filepicker.R.id.divider, "field 'dividerView'");
        target.navigatorView = Utils.findRequiredViewAsType(source, R.id.layout_navigator, "field 'navigatorView'", HierarchicalNavigatorView.class);
        target.dsm5OptionsView = Utils.findRequiredViewAsType(source, R.id.layout_dsm5_options, "field 'dsm5OptionsView'", DSM5OptionsView.class);
        target.favoritesView = Utils.findRequiredViewAsType(source, R.id.layout_favorites, "field 'favoritesView'", FavoriteNotesView.class);
        target.customNoteView = Utils.findRequiredViewAsType(source, R.id.layout_custom, "field 'customNoteView'", CustomNoteView.class);
        target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);

        // Resources come from the source view's context, so values follow that context's current
        // configuration qualifiers.
        Resources r = source.getContext().getResources();
        target.iconsOnly = r.getBoolean(R.bool.notes_three_button_icon_only);
        target.textOnly = r.getBoolean(R.bool.notes_three_button_text_only);
        target.iconPositionTop = r.getBoolean(R.bool.notes_three_button_icon_position_top);
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        target.iconPadding = r.getDimensionPixelSize(R.dimen.notes_three_button_icon_padding);
        target.maxSearchResults = r.getInteger(R.integer.hierarchical_navigator_max_search_results);
        target.medicationsSearchPageSize = r.getInteger(R.integer.medications_search_page_size);
        target.snomedNoteSource = r.getString(R.string.note_source_snomed);
        target.icd10NoteSource = r.getString(R.string.note_source_icd10);
        target.medicationsNoteSource = r.getString(R.string.note_source_medications);
        target.favoritesNoteSource = r.getString(R.string.note_source_favorites);
        target.historyNoteSource = r.getString(R.string.note_source_recent);
        target.customNoteSource = r.getString(R.string.note_source_custom);
        target.icd9 = r.getString(R.string.text_icd_9);
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a second unbind call see null and
        // throw.
        NotesThreeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are cleared; the resource-derived values stay on the fragment.
        target.buttonBarViewGroup = null;
        target.dividerView = null;
        target.navigatorView = null;
        target.dsm5OptionsView = null;
        target.favoritesView = null;
        target.customNoteView = null;
        target.instructionsTextView = null;
    }
}
