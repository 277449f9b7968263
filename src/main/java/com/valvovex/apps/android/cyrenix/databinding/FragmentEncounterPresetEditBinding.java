/*
 * Turns the fragment_encounter_preset_edit layout into typed fields: three buttons, a FlowLayout
 * container, a LinearLayout editor area, six TextViews and two nested bindings, one for a
 * prescriptions block and one for a loading overlay. Both inflate overloads lead into bind, which
 * resolves each id under the root in a fixed order and stops at the first missing one. The private
 * constructor is reached only from bind after all lookups pass, and the fields never change
 * afterward.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class FragmentEncounterPresetEditBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the cast in bind; getRoot returns this instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonRevert;

  @NonNull
  public final Button buttonUpdate;

  /**
   * Declared as FlowLayout from the org.apmem library, so the view under this id must be that
   * class or a subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final FlowLayout layoutEhrEntriesContainer;

  /**
   * This field and loadingoverlay hold nested bindings rather than views; each wraps the view
   * found under its id, and that view's children are reached through the nested object.
   */
  @NonNull
  public final LayoutPatientEhrPrescriptionBinding layoutPrescriptions;

  @NonNull
  public final LinearLayout layoutPresetEditor;

  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final TextView textviewEhrEntriesHeading;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewNoEhrEntries;

  @NonNull
  public final TextView textviewNoPrescriptions;

  @NonNull
  public final TextView textviewNoSelection;

  @NonNull
  public final TextView textviewPrescriptionsHeading;

  /**
   * Private, so only bind creates instances, after every view has passed its null check.
   */
  private FragmentEncounterPresetEditBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonDelete, @NonNull Button buttonRevert, @NonNull Button buttonUpdate,
      @NonNull FlowLayout layoutEhrEntriesContainer,
      @NonNull LayoutPatientEhrPrescriptionBinding layoutPrescriptions,
      @NonNull LinearLayout layoutPresetEditor, @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull TextView textviewEhrEntriesHeading, @NonNull TextView textviewInstructions,
      @NonNull TextView textviewNoEhrEntries, @NonNull TextView textviewNoPrescriptions,
      @NonNull TextView textviewNoSelection, @NonNull TextView textviewPrescriptionsHeading) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonRevert = buttonRevert;
    this.buttonUpdate = buttonUpdate;
    this.layoutEhrEntriesContainer = layoutEhrEntriesContainer;
    this.layoutPrescriptions = layoutPrescriptions;
    this.layoutPresetEditor = layoutPresetEditor;
    this.loadingoverlay = loadingoverlay;
    this.textviewEhrEntriesHeading = textviewEhrEntriesHeading;
    this.textviewInstructions = textviewInstructions;
    this.textviewNoEhrEntries = textviewNoEhrEntries;
    this.textviewNoPrescriptions = textviewNoPrescriptions;
    this.textviewNoSelection = textviewNoSelection;
    this.textviewPrescriptionsHeading = textviewPrescriptionsHeading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncounterPresetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncounterPresetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; the inflater does not
    // attach it, and the step below does.
    View root = inflater.inflate(R.layout.fragment_encounter_preset_edit, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly; a
    // missing id found later still leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncounterPresetEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id changes before each lookup, so it names the view that failed when the break happens;
      // for example, with delete and revert found but no button_update, control leaves the block
      // with id equal to R.id.button_update.
      id = R.id.button_delete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_revert;
      Button buttonRevert = rootView.findViewById(id);
      if (buttonRevert == null) {
        break missingId;
      }

      id = R.id.button_update;
      Button buttonUpdate = rootView.findViewById(id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.layout_ehr_entries_container;
      FlowLayout layoutEhrEntriesContainer = rootView.findViewById(id);
      if (layoutEhrEntriesContainer == null) {
        break missingId;
      }

      id = R.id.layout_prescriptions;
      View layoutPrescriptions = rootView.findViewById(id);
      if (layoutPrescriptions == null) {
        break missingId;
      }
      // Wrapped immediately after its null check, so the nested binding exists before the
      // remaining ids are looked up.
      LayoutPatientEhrPrescriptionBinding binding_layoutPrescriptions = LayoutPatientEhrPrescriptionBinding.bind(layoutPrescriptions);

      id = R.id.layout_preset_editor;
      LinearLayout layoutPresetEditor = rootView.findViewById(id);
      if (layoutPresetEditor == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // The overlay uses LayoutLoadingoverlayAltBinding, so its fields come from that binding
      // class.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.textview_ehr_entries_heading;
      TextView textviewEhrEntriesHeading = rootView.findViewById(id);
      if (textviewEhrEntriesHeading == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_no_ehr_entries;
      TextView textviewNoEhrEntries = rootView.findViewById(id);
      if (textviewNoEhrEntries == null) {
        break missingId;
      }

      id = R.id.textview_no_prescriptions;
      TextView textviewNoPrescriptions = rootView.findViewById(id);
      if (textviewNoPrescriptions == null) {
        break missingId;
      }

      id = R.id.textview_no_selection;
      TextView textviewNoSelection = rootView.findViewById(id);
      if (textviewNoSelection == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions_heading;
      TextView textviewPrescriptionsHeading = rootView.findViewById(id);
      if (textviewPrescriptionsHeading == null) {
        break missingId;
      }

      // Runs only once every lookup has succeeded; the cast fails with ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new FragmentEncounterPresetEditBinding((FrameLayout) rootView, buttonDelete,
          buttonRevert, buttonUpdate, layoutEhrEntriesContainer, binding_layoutPrescriptions,
          layoutPresetEditor, binding_loadingoverlay, textviewEhrEntriesHeading, textviewInstructions,
          textviewNoEhrEntries, textviewNoPrescriptions, textviewNoSelection,
          textviewPrescriptionsHeading);
    }
    // Turns the id left by the break into a resource name for the exception message, so a caller
    // gets no partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
