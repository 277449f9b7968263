/*
 * Wraps the dialogcontent_patient_mpreport_settings layout in an object that holds its root
 * LinearLayout and five child views as typed final fields. Callers can use either inflate method,
 * both of which end in bind, or pass an already inflated view straight to bind. bind looks up each
 * child by id and builds the instance only when every one is found; otherwise it throws, naming
 * the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentPatientMpreportSettingsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as LinearLayout rather than
   * as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonChooseParametersSelectAll;

  @NonNull
  public final LinearLayout layoutFilterByTags;

  @NonNull
  public final ListView listviewParameters;

  @NonNull
  public final TextView textviewFilterByTags;

  @NonNull
  public final TextView textviewNoTagsFound;

  private DialogcontentPatientMpreportSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonChooseParametersSelectAll,
      @NonNull LinearLayout layoutFilterByTags, @NonNull ListView listviewParameters,
      @NonNull TextView textviewFilterByTags, @NonNull TextView textviewNoTagsFound) {
    this.rootView = rootView;
    this.buttonChooseParametersSelectAll = buttonChooseParametersSelectAll;
    this.layoutFilterByTags = layoutFilterByTags;
    this.listviewParameters = listviewParameters;
    this.textviewFilterByTags = textviewFilterByTags;
    this.textviewNoTagsFound = textviewNoTagsFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPatientMpreportSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentPatientMpreportSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false here, even when attachToParent is true; the parent only
    // supplies layout params, and attaching is done by hand below so that bind receives the
    // layout's own root either way.
    View root = inflater.inflate(R.layout.dialogcontent_patient_mpreport_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentPatientMpreportSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_choose_parameters_select_all;
      // Lookups run in this fixed order, so when several views are missing only the first in this
      // order, starting with this button, is reported.
      ImageButton buttonChooseParametersSelectAll = (ImageButton) rootView.findViewById(id);
      if (buttonChooseParametersSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_filter_by_tags;
      LinearLayout layoutFilterByTags = (LinearLayout) rootView.findViewById(id);
      if (layoutFilterByTags == null) {
        break missingId;
      }

      id = R.id.listview_parameters;
      ListView listviewParameters = (ListView) rootView.findViewById(id);
      if (listviewParameters == null) {
        break missingId;
      }

      id = R.id.textview_filter_by_tags;
      TextView textviewFilterByTags = (TextView) rootView.findViewById(id);
      if (textviewFilterByTags == null) {
        break missingId;
      }

      id = R.id.textview_no_tags_found;
      TextView textviewNoTagsFound = (TextView) rootView.findViewById(id);
      if (textviewNoTagsFound == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException instead of the missing-view error.
      return new DialogcontentPatientMpreportSettingsBinding((LinearLayout) rootView,
          buttonChooseParametersSelectAll, layoutFilterByTags, listviewParameters,
          textviewFilterByTags, textviewNoTagsFound);
    }
    // Reached only through a break. For example, if the button and layout_filter_by_tags are found
    // but listview_parameters is not, id still holds R.id.listview_parameters, and its full
    // resource name, such as package:id/listview_parameters, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
