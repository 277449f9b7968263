/*
 * Binds the four views of one photo entry row to the fields of a PhotoEntryViewHolder, then clears
 * them on unbind. The constructor finds each view by id in the source view and casts it to the
 * requested type, so the row layout must contain all four ids with matching view types or binding
 * fails at once. Unbind nulls the same fields and can run only once.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientPhotosFragment$PhotoEntryViewHolder_ViewBinding implements Unbinder {
  private PatientPhotosFragment.PhotoEntryViewHolder target;

  public PatientPhotosFragment$PhotoEntryViewHolder_ViewBinding(PatientPhotosFragment.PhotoEntryViewHolder target,
      View source) {
    this.target = target;

    target.encounterTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_encounter_type, "field 'encounterTypeTextView'", TextView.class);
    target.encounterDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_encounter_date, "field 'encounterDateTextView'", TextView.class);
    target.principalParticipantTextView = Utils.findRequiredViewAsType(source, R.id.textview_principal_participant, "field 'principalParticipantTextView'", TextView.class);
    target.photosContainer = Utils.findRequiredViewAsType(source, R.id.layout_photos_container, "field 'photosContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientPhotosFragment.PhotoEntryViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.encounterTypeTextView = null;
    target.encounterDateTextView = null;
    target.principalParticipantTextView = null;
    target.photosContainer = null;
  }
}
