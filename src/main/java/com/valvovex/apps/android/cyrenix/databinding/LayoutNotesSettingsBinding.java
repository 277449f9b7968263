/*
 * Holds typed references to the views of the layout_notes_settings layout, so callers reach its
 * controls without their own findViewById calls. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up nineteen views by ID and passes them, with the root cast
 * to ScrollView, into the private constructor. The resulting object only stores those references
 * and keeps no other state. Any ID that bind cannot find stops the whole binding with a
 * NullPointerException that names the ID, so no partly filled binding is ever returned.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

/**
 * Instances come only from bind, because the constructor is private. Every public field is final,
 * so a binding stays tied to the views it was built with for its whole life.
 */
public final class LayoutNotesSettingsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(). Its ScrollView type is why bind casts the root view,
   * so a layout whose top view has another type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton buttonAddCustomCategory;

  @NonNull
  public final CheckBox checkboxDsm5IncludeCodesOnly;

  @NonNull
  public final TextInputEditText edittextCustomCategory;

  @NonNull
  public final LinearLayout layoutActiveCategoriesContainer;

  @NonNull
  public final LinearLayout layoutDsm5Options;

  @NonNull
  public final LinearLayout layoutDsmSettings;

  @NonNull
  public final LinearLayout layoutInactiveCategoriesContainer;

  @NonNull
  public final RadioButton radiobuttonAddCategoryNotes;

  @NonNull
  public final RadioButton radiobuttonAddCategoryParameters;

  @NonNull
  public final RadioButton radiobuttonDsm5;

  @NonNull
  public final RadioButton radiobuttonDsm5UseIcd10;

  @NonNull
  public final RadioButton radiobuttonDsm5UseIcd9;

  @NonNull
  public final RadioButton radiobuttonIcd10Cm;

  @NonNull
  public final RadioGroup radiogroupAddCategoryType;

  @NonNull
  public final RadioGroup radiogroupDiagnosticClassificationScheme;

  @NonNull
  public final RadioGroup radiogroupDsm5UseWhich;

  @NonNull
  public final Spinner spinnerAddCategoryEhrentrycategory;

  @NonNull
  public final TextView textviewActiveCategoriesEmpty;

  @NonNull
  public final TextView textviewInactiveCategoriesEmpty;

  /**
   * Only stores each argument. The non-null promise on every field rests on bind, which reaches
   * this constructor only after every lookup has returned a view.
   */
  private LayoutNotesSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton buttonAddCustomCategory,
      @NonNull CheckBox checkboxDsm5IncludeCodesOnly,
      @NonNull TextInputEditText edittextCustomCategory,
      @NonNull LinearLayout layoutActiveCategoriesContainer,
      @NonNull LinearLayout layoutDsm5Options, @NonNull LinearLayout layoutDsmSettings,
      @NonNull LinearLayout layoutInactiveCategoriesContainer,
      @NonNull RadioButton radiobuttonAddCategoryNotes,
      @NonNull RadioButton radiobuttonAddCategoryParameters, @NonNull RadioButton radiobuttonDsm5,
      @NonNull RadioButton radiobuttonDsm5UseIcd10, @NonNull RadioButton radiobuttonDsm5UseIcd9,
      @NonNull RadioButton radiobuttonIcd10Cm, @NonNull RadioGroup radiogroupAddCategoryType,
      @NonNull RadioGroup radiogroupDiagnosticClassificationScheme,
      @NonNull RadioGroup radiogroupDsm5UseWhich,
      @NonNull Spinner spinnerAddCategoryEhrentrycategory,
      @NonNull TextView textviewActiveCategoriesEmpty,
      @NonNull TextView textviewInactiveCategoriesEmpty) {
    this.rootView = rootView;
    this.buttonAddCustomCategory = buttonAddCustomCategory;
    this.checkboxDsm5IncludeCodesOnly = checkboxDsm5IncludeCodesOnly;
    this.edittextCustomCategory = edittextCustomCategory;
    this.layoutActiveCategoriesContainer = layoutActiveCategoriesContainer;
    this.layoutDsm5Options = layoutDsm5Options;
    this.layoutDsmSettings = layoutDsmSettings;
    this.layoutInactiveCategoriesContainer = layoutInactiveCategoriesContainer;
    this.radiobuttonAddCategoryNotes = radiobuttonAddCategoryNotes;
    this.radiobuttonAddCategoryParameters = radiobuttonAddCategoryParameters;
    this.radiobuttonDsm5 = radiobuttonDsm5;
    this.radiobuttonDsm5UseIcd10 = radiobuttonDsm5UseIcd10;
    this.radiobuttonDsm5UseIcd9 = radiobuttonDsm5UseIcd9;
    this.radiobuttonIcd10Cm = radiobuttonIcd10Cm;
    this.radiogroupAddCategoryType = radiogroupAddCategoryType;
    this.radiogroupDiagnosticClassificationScheme = radiogroupDiagnosticClassificationScheme;
    this.radiogroupDsm5UseWhich = radiogroupDsm5UseWhich;
    this.spinnerAddCategoryEhrentrycategory = spinnerAddCategoryEhrentrycategory;
    this.textviewActiveCategoriesEmpty = textviewActiveCategoriesEmpty;
    this.textviewInactiveCategoriesEmpty = textviewInactiveCategoriesEmpty;
  }

  /**
   * Returns the same view that was passed to bind, typed as ScrollView instead of the plain View
   * that ViewBinding declares, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static LayoutNotesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets layout parameters that suit that
   * container; attaching is a separate step below. When attachToParent is true the parent must not
   * be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutNotesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that inflate returns the layout's own root; with true it would
    // return parent, and bind would then start its search from the wrong view.
    View root = inflater.inflate(R.layout.layout_notes_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated. Lookups run in the order written, and the first null
   * stops the search, so any IDs after it are never checked.
   */
  @NonNull
  public static LayoutNotesSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the missing view.
    // For example, if checkbox_dsm5_include_codes_only is absent, id keeps that value, and the
    // message reports that resource name.
    int id;
    // Each failed check breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception below.
    missingId: {
      id = R.id.button_add_custom_category;
      // findViewById searches rootView and all its descendants depth-first and returns the first
      // match, so a view nested at any depth is found, but a repeated ID resolves to whichever
      // copy comes first in that walk.
      ImageButton buttonAddCustomCategory = rootView.findViewById(id);
      if (buttonAddCustomCategory == null) {
        break missingId;
      }

      id = R.id.checkbox_dsm5_include_codes_only;
      CheckBox checkboxDsm5IncludeCodesOnly = rootView.findViewById(id);
      if (checkboxDsm5IncludeCodesOnly == null) {
        break missingId;
      }

      id = R.id.edittext_custom_category;
      TextInputEditText edittextCustomCategory = rootView.findViewById(id);
      if (edittextCustomCategory == null) {
        break missingId;
      }

      id = R.id.layout_active_categories_container;
      LinearLayout layoutActiveCategoriesContainer = rootView.findViewById(id);
      if (layoutActiveCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.layout_dsm5_options;
      LinearLayout layoutDsm5Options = rootView.findViewById(id);
      if (layoutDsm5Options == null) {
        break missingId;
      }

      id = R.id.layout_dsm_settings;
      LinearLayout layoutDsmSettings = rootView.findViewById(id);
      if (layoutDsmSettings == null) {
        break missingId;
      }

      id = R.id.layout_inactive_categories_container;
      LinearLayout layoutInactiveCategoriesContainer = rootView.findViewById(id);
      if (layoutInactiveCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.radiobutton_add_category_notes;
      RadioButton radiobuttonAddCategoryNotes = rootView.findViewById(id);
      if (radiobuttonAddCategoryNotes == null) {
        break missingId;
      }

      id = R.id.radiobutton_add_category_parameters;
      RadioButton radiobuttonAddCategoryParameters = rootView.findViewById(id);
      if (radiobuttonAddCategoryParameters == null) {
        break missingId;
      }

      id = R.id.radiobutton_dsm_5;
      RadioButton radiobuttonDsm5 = rootView.findViewById(id);
      if (radiobuttonDsm5 == null) {
        break missingId;
      }

      id = R.id.radiobutton_dsm5_use_icd10;
      RadioButton radiobuttonDsm5UseIcd10 = rootView.findViewById(id);
      if (radiobuttonDsm5UseIcd10 == null) {
        break missingId;
      }

      id = R.id.radiobutton_dsm5_use_icd9;
      RadioButton radiobuttonDsm5UseIcd9 = rootView.findViewById(id);
      if (radiobuttonDsm5UseIcd9 == null) {
        break missingId;
      }

      id = R.id.radiobutton_icd_10_cm;
      RadioButton radiobuttonIcd10Cm = rootView.findViewById(id);
      if (radiobuttonIcd10Cm == null) {
        break missingId;
      }

      id = R.id.radiogroup_add_category_type;
      RadioGroup radiogroupAddCategoryType = rootView.findViewById(id);
      if (radiogroupAddCategoryType == null) {
        break missingId;
      }

      id = R.id.radiogroup_diagnostic_classification_scheme;
      RadioGroup radiogroupDiagnosticClassificationScheme = rootView.findViewById(id);
      if (radiogroupDiagnosticClassificationScheme == null) {
        break missingId;
      }

      id = R.id.radiogroup_dsm5_use_which;
      RadioGroup radiogroupDsm5UseWhich = rootView.findViewById(id);
      if (radiogroupDsm5UseWhich == null) {
        break missingId;
      }

      id = R.id.spinner_add_category_ehrentrycategory;
      Spinner spinnerAddCategoryEhrentrycategory = rootView.findViewById(id);
      if (spinnerAddCategoryEhrentrycategory == null) {
        break missingId;
      }

      id = R.id.textview_active_categories_empty;
      TextView textviewActiveCategoriesEmpty = rootView.findViewById(id);
      if (textviewActiveCategoriesEmpty == null) {
        break missingId;
      }

      id = R.id.textview_inactive_categories_empty;
      TextView textviewInactiveCategoriesEmpty = rootView.findViewById(id);
      if (textviewInactiveCategoriesEmpty == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast assumes that the layout's top
      // view is a ScrollView.
      return new LayoutNotesSettingsBinding((ScrollView) rootView, buttonAddCustomCategory,
          checkboxDsm5IncludeCodesOnly, edittextCustomCategory, layoutActiveCategoriesContainer,
          layoutDsm5Options, layoutDsmSettings, layoutInactiveCategoriesContainer,
          radiobuttonAddCategoryNotes, radiobuttonAddCategoryParameters, radiobuttonDsm5,
          radiobuttonDsm5UseIcd10, radiobuttonDsm5UseIcd9, radiobuttonIcd10Cm,
          radiogroupAddCategoryType, radiogroupDiagnosticClassificationScheme,
          radiogroupDsm5UseWhich, spinnerAddCategoryEhrentrycategory, textviewActiveCategoriesEmpty,
          textviewInactiveCategoriesEmpty);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
