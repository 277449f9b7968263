/*
 * Holds typed references to the notes category settings layout under a LinearLayout root: a
 * checkbox, two image buttons, a tree panel with its container and loading overlay, and two text
 * views. inflate creates the layout and forwards to bind, and bind can also take a root inflated
 * elsewhere. bind resolves all eight children in a fixed order and throws on the first one it
 * cannot find, so every public field of a returned binding is non-null. Each cast in bind ties a
 * field to a widget class, so a view in the layout whose type differs from the field's type makes
 * bind fail with a ClassCastException.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesCategorySettingsBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout, and bind casts the passed view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAcceptSnomedConcepts;

  @NonNull
  public final ImageButton buttonRevertSnomedConcepts;

  @NonNull
  public final CheckBox checkboxEnableSnomed;

  @NonNull
  public final LinearLayout layoutSnomedTreeLoadingOverlay;

  @NonNull
  public final RelativeLayout layoutSnomedTreePanel;

  @NonNull
  public final LinearLayout layoutTreeContainer;

  @NonNull
  public final TextView textviewSnomedInstructions;

  @NonNull
  public final TextView textviewSnomedTreeOverlayMessage;

  private LayoutNotesCategorySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAcceptSnomedConcepts,
      @NonNull ImageButton buttonRevertSnomedConcepts, @NonNull CheckBox checkboxEnableSnomed,
      @NonNull LinearLayout layoutSnomedTreeLoadingOverlay,
      @NonNull RelativeLayout layoutSnomedTreePanel, @NonNull LinearLayout layoutTreeContainer,
      @NonNull TextView textviewSnomedInstructions,
      @NonNull TextView textviewSnomedTreeOverlayMessage) {
    this.rootView = rootView;
    this.buttonAcceptSnomedConcepts = buttonAcceptSnomedConcepts;
    this.buttonRevertSnomedConcepts = buttonRevertSnomedConcepts;
    this.checkboxEnableSnomed = checkboxEnableSnomed;
    this.layoutSnomedTreeLoadingOverlay = layoutSnomedTreeLoadingOverlay;
    this.layoutSnomedTreePanel = layoutSnomedTreePanel;
    this.layoutTreeContainer = layoutTreeContainer;
    this.textviewSnomedInstructions = textviewSnomedInstructions;
    this.textviewSnomedTreeOverlayMessage = textviewSnomedTreeOverlayMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesCategorySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesCategorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; because attach is false, inflate returns the
    // layout root, which is added to parent below only on request. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_notes_category_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesCategorySettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single failure exit: any lookup that returns null breaks out with
    // id still holding the id that failed.
    missingId: {
      id = R.id.button_accept_snomed_concepts;
      // findViewById searches rootView and all of its descendants, so these children may sit at
      // any depth in the layout, not only directly under the root.
      ImageButton buttonAcceptSnomedConcepts = (ImageButton) rootView.findViewById(id);
      if (buttonAcceptSnomedConcepts == null) {
        break missingId;
      }

      id = R.id.button_revert_snomed_concepts;
      ImageButton buttonRevertSnomedConcepts = (ImageButton) rootView.findViewById(id);
      if (buttonRevertSnomedConcepts == null) {
        break missingId;
      }

      id = R.id.checkbox_enable_snomed;
      CheckBox checkboxEnableSnomed = (CheckBox) rootView.findViewById(id);
      if (checkboxEnableSnomed == null) {
        break missingId;
      }

      id = R.id.layout_snomed_tree_loading_overlay;
      LinearLayout layoutSnomedTreeLoadingOverlay = (LinearLayout) rootView.findViewById(id);
      if (layoutSnomedTreeLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.layout_snomed_tree_panel;
      RelativeLayout layoutSnomedTreePanel = (RelativeLayout) rootView.findViewById(id);
      if (layoutSnomedTreePanel == null) {
        break missingId;
      }

      id = R.id.layout_tree_container;
      LinearLayout layoutTreeContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutTreeContainer == null) {
        break missingId;
      }

      id = R.id.textview_snomed_instructions;
      TextView textviewSnomedInstructions = (TextView) rootView.findViewById(id);
      if (textviewSnomedInstructions == null) {
        break missingId;
      }

      id = R.id.textview_snomed_tree_overlay_message;
      TextView textviewSnomedTreeOverlayMessage = (TextView) rootView.findViewById(id);
      if (textviewSnomedTreeOverlayMessage == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast to LinearLayout comes last.
      return new LayoutNotesCategorySettingsBinding((LinearLayout) rootView,
          buttonAcceptSnomedConcepts, buttonRevertSnomedConcepts, checkboxEnableSnomed,
          layoutSnomedTreeLoadingOverlay, layoutSnomedTreePanel, layoutTreeContainer,
          textviewSnomedInstructions, textviewSnomedTreeOverlayMessage);
    }
    // getResourceName gives the id's full name in package:id/entry form, so with the checkbox
    // absent the message ends in id/checkbox_enable_snomed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
