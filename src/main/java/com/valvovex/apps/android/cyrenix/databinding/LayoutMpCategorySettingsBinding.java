/*
 * Binds the category settings layout: a LinearLayout root holding seven ImageButtons, a
 * TextInputEditText search field, two ListViews, a Spinner and two TextViews. Callers get an
 * instance from either inflate overload, which inflates the layout and passes its root to bind, or
 * call bind directly on a view tree that already exists. bind resolves the thirteen children one
 * by one in alphabetical order of their ids, stops at the first one that is absent and throws with
 * that id's name. Only when all are found does it build the binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

public final class LayoutMpCategorySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is non-null by the time a caller sees it, because bind returns only after
   * every lookup has succeeded.
   */
  @NonNull
  public final ImageButton buttonAcceptSelectedParameters;

  @NonNull
  public final ImageButton buttonClearSelectedParameters;

  @NonNull
  public final ImageButton buttonDeleteParameter;

  @NonNull
  public final ImageButton buttonEditParameter;

  @NonNull
  public final ImageButton buttonParameterLibraryAdd;

  @NonNull
  public final ImageButton buttonSortActiveParameters;

  @NonNull
  public final ImageButton buttonTagSequences;

  /**
   * The view at this id must be a TextInputEditText or a subclass of it; otherwise the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText edittextParameterSearchterm;

  @NonNull
  public final ListView listviewActiveParameters;

  @NonNull
  public final ListView listviewAvailableParameters;

  @NonNull
  public final Spinner spinnerParameterSets;

  @NonNull
  public final TextView textviewActiveParametersEmpty;

  @NonNull
  public final TextView textviewAvailableParametersEmpty;

  /**
   * Parameters are positional and many share a type, such as the seven ImageButtons and two
   * ListViews. Reordering them here without matching the call in bind would swap views between
   * fields with no error.
   */
  private LayoutMpCategorySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAcceptSelectedParameters,
      @NonNull ImageButton buttonClearSelectedParameters,
      @NonNull ImageButton buttonDeleteParameter, @NonNull ImageButton buttonEditParameter,
      @NonNull ImageButton buttonParameterLibraryAdd,
      @NonNull ImageButton buttonSortActiveParameters, @NonNull ImageButton buttonTagSequences,
      @NonNull TextInputEditText edittextParameterSearchterm,
      @NonNull ListView listviewActiveParameters, @NonNull ListView listviewAvailableParameters,
      @NonNull Spinner spinnerParameterSets, @NonNull TextView textviewActiveParametersEmpty,
      @NonNull TextView textviewAvailableParametersEmpty) {
    this.rootView = rootView;
    this.buttonAcceptSelectedParameters = buttonAcceptSelectedParameters;
    this.buttonClearSelectedParameters = buttonClearSelectedParameters;
    this.buttonDeleteParameter = buttonDeleteParameter;
    this.buttonEditParameter = buttonEditParameter;
    this.buttonParameterLibraryAdd = buttonParameterLibraryAdd;
    this.buttonSortActiveParameters = buttonSortActiveParameters;
    this.buttonTagSequences = buttonTagSequences;
    this.edittextParameterSearchterm = edittextParameterSearchterm;
    this.listviewActiveParameters = listviewActiveParameters;
    this.listviewAvailableParameters = listviewAvailableParameters;
    this.spinnerParameterSets = spinnerParameterSets;
    this.textviewActiveParametersEmpty = textviewActiveParametersEmpty;
    this.textviewAvailableParametersEmpty = textviewAvailableParametersEmpty;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMpCategorySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout attributes produce no layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMpCategorySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params for the root; the explicit addView
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_mp_category_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMpCategorySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block instead of returning, so all failures
    // share the single throw after it.
    missingId: {
      // Lookups follow the constructor's parameter order. For example, if button_edit_parameter is
      // absent, the first three buttons are found, the break leaves id at
      // R.id.button_edit_parameter, and the remaining nine lookups never run.
      id = R.id.button_accept_selected_parameters;
      ImageButton buttonAcceptSelectedParameters = rootView.findViewById(id);
      if (buttonAcceptSelectedParameters == null) {
        break missingId;
      }

      id = R.id.button_clear_selected_parameters;
      ImageButton buttonClearSelectedParameters = rootView.findViewById(id);
      if (buttonClearSelectedParameters == null) {
        break missingId;
      }

      id = R.id.button_delete_parameter;
      ImageButton buttonDeleteParameter = rootView.findViewById(id);
      if (buttonDeleteParameter == null) {
        break missingId;
      }

      id = R.id.button_edit_parameter;
      ImageButton buttonEditParameter = rootView.findViewById(id);
      if (buttonEditParameter == null) {
        break missingId;
      }

      id = R.id.button_parameter_library_add;
      ImageButton buttonParameterLibraryAdd = rootView.findViewById(id);
      if (buttonParameterLibraryAdd == null) {
        break missingId;
      }

      id = R.id.button_sort_active_parameters;
      ImageButton buttonSortActiveParameters = rootView.findViewById(id);
      if (buttonSortActiveParameters == null) {
        break missingId;
      }

      id = R.id.button_tag_sequences;
      ImageButton buttonTagSequences = rootView.findViewById(id);
      if (buttonTagSequences == null) {
        break missingId;
      }

      id = R.id.edittext_parameter_searchterm;
      TextInputEditText edittextParameterSearchterm = rootView.findViewById(id);
      if (edittextParameterSearchterm == null) {
        break missingId;
      }

      // The two ListViews differ only by id; swapping these two ids would still pass every check
      // and bind each list to the other's field.
      id = R.id.listview_active_parameters;
      ListView listviewActiveParameters = rootView.findViewById(id);
      if (listviewActiveParameters == null) {
        break missingId;
      }

      id = R.id.listview_available_parameters;
      ListView listviewAvailableParameters = rootView.findViewById(id);
      if (listviewAvailableParameters == null) {
        break missingId;
      }

      id = R.id.spinner_parameter_sets;
      Spinner spinnerParameterSets = rootView.findViewById(id);
      if (spinnerParameterSets == null) {
        break missingId;
      }

      id = R.id.textview_active_parameters_empty;
      TextView textviewActiveParametersEmpty = rootView.findViewById(id);
      if (textviewActiveParametersEmpty == null) {
        break missingId;
      }

      id = R.id.textview_available_parameters_empty;
      TextView textviewAvailableParametersEmpty = rootView.findViewById(id);
      if (textviewAvailableParametersEmpty == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutMpCategorySettingsBinding((LinearLayout) rootView,
          buttonAcceptSelectedParameters, buttonClearSelectedParameters, buttonDeleteParameter,
          buttonEditParameter, buttonParameterLibraryAdd, buttonSortActiveParameters,
          buttonTagSequences, edittextParameterSearchterm, listviewActiveParameters,
          listviewAvailableParameters, spinnerParameterSets, textviewActiveParametersEmpty,
          textviewAvailableParametersEmpty);
    }
    // getResourceName gives the "package:type/entry" form, e.g.
    // "com.valvovex.apps.android.cyrenix:id/spinner_parameter_sets", so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the message always names the first absent id in lookup
    // order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
