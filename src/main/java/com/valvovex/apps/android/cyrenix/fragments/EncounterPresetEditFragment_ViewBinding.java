/*
 * Binds the fragment's view fields to views found by id in a given root view, and clears them
 * again on unbind. Each lookup is required: if a view id is missing from the root, or the view has
 * the wrong type, Butter Knife throws. The message it throws names the field. An instance binds
 * one fragment once, and unbind may be called only once; a second call throws
 * IllegalStateException.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;

/**
 * Holds the bound fragment until unbind. A null target marks that the bindings have already been
 * cleared.
 */
public class EncounterPresetEditFragment_ViewBinding implements Unbinder {
  private EncounterPresetEditFragment target;

  /**
   * Looks up every view once, when the binding is created. A failure on any required id stops the
   * constructor, so the fields after it are not assigned.
   */
  public EncounterPresetEditFragment_ViewBinding(EncounterPresetEditFragment target, View source) {
    this.target = target;

    // editorView and loadingOverlay are declared as plain View, so they use findRequiredView with
    // no type cast.
    target.editorView = Utils.findRequiredView(source, R.id.layout_preset_editor, "field 'editorView'");
    target.presetNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_preset_name, "field 'presetNameEditText'", EditText.class);
    target.presetDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.edittext_preset_description, "field 'presetDescriptionEditText'", EditText.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.layout_tag_container, "field 'tagContainer'", ViewGroup.class);
    target.addTagEditText = Utils.findRequiredViewAsType(source, R.id.edittext_preset_add_tag, "field 'addTagEditText'", EditText.class);
    target.addTagButton = Utils.findRequiredViewAsType(source, R.id.button_preset_add_tag, "field 'addTagButton'", ImageButton.class);
    target.ehrEntriesHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_entries_heading, "field 'ehrEntriesHeadingTextView'", TextView.class);
    target.ehrEntriesContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_entries_container, "field 'ehrEntriesContainer'", ViewGroup.class);
    target.ehrNoEntriesTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_ehr_entries, "field 'ehrNoEntriesTextView'", TextView.class);
    target.prescriptionsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriptions_heading, "field 'prescriptionsHeadingTextView'", TextView.class);
    // The view with this id must be an EHRPrescriptionsView, or the typed lookup fails.
    target.prescriptionsView = Utils.findRequiredViewAsType(source, R.id.layout_prescriptions, "field 'prescriptionsView'", EHRPrescriptionsView.class);
    target.noPrescriptionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_prescriptions, "field 'noPrescriptionsTextView'", TextView.class);
    target.noSelectionTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_selection, "field 'noSelectionTextView'", TextView.class);
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", Button.class);
    target.revertButton = Utils.findRequiredViewAsType(source, R.id.button_revert, "field 'revertButton'", Button.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.button_update, "field 'updateButton'", Button.class);
  }

  /**
   * Releases the fragment's view references so the fragment no longer holds a view hierarchy that
   * is being destroyed.
   */
  @Override
  public void unbind() {
    EncounterPresetEditFragment target = this.target;
    // Guards against a second unbind: once target is null, a repeat call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the guard above applies to any later
    // call.
    this.target = null;

    // Nulls every field set in the constructor. After this, the fragment's view fields must not be
    // read until a new binding is created.
    target.editorView = null;
    target.presetNameEditText = null;
    target.presetDescriptionEditText = null;
    target.tagContainer = null;
    target.addTagEditText = null;
    target.addTagButton = null;
    target.ehrEntriesHeadingTextView = null;
    target.ehrEntriesContainer = null;
    target.ehrNoEntriesTextView = null;
    target.prescriptionsHeadingTextView = null;
    target.prescriptionsView = null;
    target.noPrescriptionsTextView = null;
    target.noSelectionTextView = null;
    target.loadingOverlay = null;
    target.instructionsTextView = null;
    target.deleteButton = null;
    target.revertButton = null;
    target.updateButton = null;
  }
}
