/*
 * Binds the preset editing views that a single inflate adds straight into a supplied parent: a
 * name field, a description field, a tag entry field with its add button, and a FlowLayout tag
 * container. inflate attaches the layout to parent and then runs bind on parent itself, so the
 * root field holds the parent rather than a separate layout root. bind looks up all five children
 * and hands them to the private constructor, so each public field is set once and is non-null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutEncounterPresetEditNamesAndTagsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonPresetAddTag;

  @NonNull
  public final TextInputEditText edittextPresetAddTag;

  @NonNull
  public final TextInputEditText edittextPresetDescription;

  @NonNull
  public final TextInputEditText edittextPresetName;

  @NonNull
  public final FlowLayout layoutTagContainer;

  private LayoutEncounterPresetEditNamesAndTagsBinding(@NonNull View rootView,
      @NonNull ImageButton buttonPresetAddTag, @NonNull TextInputEditText edittextPresetAddTag,
      @NonNull TextInputEditText edittextPresetDescription,
      @NonNull TextInputEditText edittextPresetName, @NonNull FlowLayout layoutTagContainer) {
    this.rootView = rootView;
    this.buttonPresetAddTag = buttonPresetAddTag;
    this.edittextPresetAddTag = edittextPresetAddTag;
    this.edittextPresetDescription = edittextPresetDescription;
    this.edittextPresetName = edittextPresetName;
    this.layoutTagContainer = layoutTagContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEncounterPresetEditNamesAndTagsBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked by hand because the layout's views must go into an existing container. A null parent
    // fails here with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent
    // instead of returning a detached tree.
    inflater.inflate(R.layout.layout_encounter_preset_edit_names_and_tags, parent);
    // Binding parent works because findViewById searches the whole subtree under it, including the
    // views just added.
    return bind(parent);
  }

  @NonNull
  public static LayoutEncounterPresetEditNamesAndTagsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.button_preset_add_tag;
      ImageButton buttonPresetAddTag = rootView.findViewById(id);
      if (buttonPresetAddTag == null) {
        break missingId;
      }

      id = R.id.edittext_preset_add_tag;
      TextInputEditText edittextPresetAddTag = rootView.findViewById(id);
      if (edittextPresetAddTag == null) {
        break missingId;
      }

      id = R.id.edittext_preset_description;
      TextInputEditText edittextPresetDescription = rootView.findViewById(id);
      if (edittextPresetDescription == null) {
        break missingId;
      }

      id = R.id.edittext_preset_name;
      TextInputEditText edittextPresetName = rootView.findViewById(id);
      if (edittextPresetName == null) {
        break missingId;
      }

      id = R.id.layout_tag_container;
      FlowLayout layoutTagContainer = rootView.findViewById(id);
      if (layoutTagContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The view passed in is kept as the root with no
      // cast, so any View type is accepted.
      return new LayoutEncounterPresetEditNamesAndTagsBinding(rootView, buttonPresetAddTag,
          edittextPresetAddTag, edittextPresetDescription, edittextPresetName, layoutTagContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
