/*
 * Holds typed references to twenty-four views of one layout, plus its LinearLayout root, so
 * callers can read and set those views directly. The views fall into groups: four EditText fields
 * each paired with a TextView, a name field, two RadioGroups with six RadioButtons, and a set of
 * image-related controls. inflate creates the tree and passes its root to bind, and bind must
 * resolve every ID before a binding is returned. bind checks only that each view exists somewhere
 * under the root and has the expected class. It does not check how the views are arranged, for
 * example whether a radio button sits inside a particular group.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

/**
 * The constructor is private, so bind is the only way in, and a returned instance has all
 * twenty-four fields set. Adding a view means changing the field, the constructor and the lookup
 * list in bind together.
 */
public final class DialogcontentPrescriptionTemplateSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBackgroundimageDelete;

  @NonNull
  public final ImageButton buttonBackgroundimageOpen;

  @NonNull
  public final CheckBox checkboxShowwithinmargins;

  /**
   * Typed as plain View, so any view class under this ID satisfies the lookup. Code that needs a
   * specific type must cast it itself.
   */
  @NonNull
  public final View dividerBackgroundimage;

  /**
   * The four margin fields each have a TextView with the same name plus Uom. The pairing exists
   * only in the names; bind looks up each view on its own.
   */
  @NonNull
  public final EditText edittextMarginBottom;

  @NonNull
  public final TextView edittextMarginBottomUom;

  @NonNull
  public final EditText edittextMarginLeft;

  @NonNull
  public final TextView edittextMarginLeftUom;

  @NonNull
  public final EditText edittextMarginRight;

  @NonNull
  public final TextView edittextMarginRightUom;

  @NonNull
  public final EditText edittextMarginTop;

  @NonNull
  public final TextView edittextMarginTopUom;

  /**
   * A TextInputEditText rather than a plain EditText. A plain EditText under this ID would
   * therefore throw ClassCastException during bind.
   */
  @NonNull
  public final TextInputEditText edittextTemplatename;

  @NonNull
  public final ImageView imageviewBackgroundimage;

  /**
   * The radio buttons are separate fields from the groups that may hold them. Reading the group's
   * checked ID and comparing it with these buttons' IDs is one way to tell which one is selected.
   */
  @NonNull
  public final RadioButton radiobuttonOrientationLandscape;

  @NonNull
  public final RadioButton radiobuttonOrientationPortrait;

  @NonNull
  public final RadioButton radiobuttonPagesizeA4;

  @NonNull
  public final RadioButton radiobuttonPagesizeA5;

  @NonNull
  public final RadioButton radiobuttonPagesizeA6;

  @NonNull
  public final RadioButton radiobuttonPagesizeLETTER;

  /**
   * Both RadioGroups are bound here. A RadioGroup makes its direct RadioButton children mutually
   * exclusive, but bind does not check which buttons are children of which group.
   */
  @NonNull
  public final RadioGroup radiogroupOrientation;

  @NonNull
  public final RadioGroup radiogroupPagesize;

  @NonNull
  public final TextView textviewBackgroundimageLabel;

  @NonNull
  public final TextView textviewNoImage;

  /**
   * Takes twenty-five arguments in the same order bind passes them. Since many share a type,
   * swapping two arguments of one type would compile but bind the wrong views.
   */
  private DialogcontentPrescriptionTemplateSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBackgroundimageDelete,
      @NonNull ImageButton buttonBackgroundimageOpen, @NonNull CheckBox checkboxShowwithinmargins,
      @NonNull View dividerBackgroundimage, @NonNull EditText edittextMarginBottom,
      @NonNull TextView edittextMarginBottomUom, @NonNull EditText edittextMarginLeft,
      @NonNull TextView edittextMarginLeftUom, @NonNull EditText edittextMarginRight,
      @NonNull TextView edittextMarginRightUom, @NonNull EditText edittextMarginTop,
      @NonNull TextView edittextMarginTopUom, @NonNull TextInputEditText edittextTemplatename,
      @NonNull ImageView imageviewBackgroundimage,
      @NonNull RadioButton radiobuttonOrientationLandscape,
      @NonNull RadioButton radiobuttonOrientationPortrait,
      @NonNull RadioButton radiobuttonPagesizeA4, @NonNull RadioButton radiobuttonPagesizeA5,
      @NonNull RadioButton radiobuttonPagesizeA6, @NonNull RadioButton radiobuttonPagesizeLETTER,
      @NonNull RadioGroup radiogroupOrientation, @NonNull RadioGroup radiogroupPagesize,
      @NonNull TextView textviewBackgroundimageLabel, @NonNull TextView textviewNoImage) {
    this.rootView = rootView;
    this.buttonBackgroundimageDelete = buttonBackgroundimageDelete;
    this.buttonBackgroundimageOpen = buttonBackgroundimageOpen;
    this.checkboxShowwithinmargins = checkboxShowwithinmargins;
    this.dividerBackgroundimage = dividerBackgroundimage;
    this.edittextMarginBottom = edittextMarginBottom;
    this.edittextMarginBottomUom = edittextMarginBottomUom;
    this.edittextMarginLeft = edittextMarginLeft;
    this.edittextMarginLeftUom = edittextMarginLeftUom;
    this.edittextMarginRight = edittextMarginRight;
    this.edittextMarginRightUom = edittextMarginRightUom;
    this.edittextMarginTop = edittextMarginTop;
    this.edittextMarginTopUom = edittextMarginTopUom;
    this.edittextTemplatename = edittextTemplatename;
    this.imageviewBackgroundimage = imageviewBackgroundimage;
    this.radiobuttonOrientationLandscape = radiobuttonOrientationLandscape;
    this.radiobuttonOrientationPortrait = radiobuttonOrientationPortrait;
    this.radiobuttonPagesizeA4 = radiobuttonPagesizeA4;
    this.radiobuttonPagesizeA5 = radiobuttonPagesizeA5;
    this.radiobuttonPagesizeA6 = radiobuttonPagesizeA6;
    this.radiobuttonPagesizeLETTER = radiobuttonPagesizeLETTER;
    this.radiogroupOrientation = radiogroupOrientation;
    this.radiogroupPagesize = radiogroupPagesize;
    this.textviewBackgroundimageLabel = textviewBackgroundimageLabel;
    this.textviewNoImage = textviewNoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation, but attachment is left to addView and
   * happens only when attachToParent is true. The returned binding always wraps the inflated root.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplateSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all twenty-four IDs in declaration order, so when several are missing only the first
   * in that order is reported. For instance, if both margin-top views are absent, the message
   * names edittext_margin_top, not the Uom view that follows it.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplateSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // These IDs and the image, label and no-image IDs are the same R.id entries that the
      // page-background binding uses. Each layout must define them for its own bind to succeed.
      id = R.id.button_backgroundimage_delete;
      ImageButton buttonBackgroundimageDelete = rootView.findViewById(id);
      if (buttonBackgroundimageDelete == null) {
        break missingId;
      }

      id = R.id.button_backgroundimage_open;
      ImageButton buttonBackgroundimageOpen = rootView.findViewById(id);
      if (buttonBackgroundimageOpen == null) {
        break missingId;
      }

      id = R.id.checkbox_showwithinmargins;
      CheckBox checkboxShowwithinmargins = rootView.findViewById(id);
      if (checkboxShowwithinmargins == null) {
        break missingId;
      }

      id = R.id.divider_backgroundimage;
      // Only presence is checked here. The generic findViewById returns View, so this assignment
      // cannot fail with a type mismatch.
      View dividerBackgroundimage = rootView.findViewById(id);
      if (dividerBackgroundimage == null) {
        break missingId;
      }

      // For each margin, the EditText is looked up before its Uom TextView. Any lookup that
      // returns null stops bind at once.
      id = R.id.edittext_margin_bottom;
      EditText edittextMarginBottom = rootView.findViewById(id);
      if (edittextMarginBottom == null) {
        break missingId;
      }

      id = R.id.edittext_margin_bottom_uom;
      TextView edittextMarginBottomUom = rootView.findViewById(id);
      if (edittextMarginBottomUom == null) {
        break missingId;
      }

      id = R.id.edittext_margin_left;
      EditText edittextMarginLeft = rootView.findViewById(id);
      if (edittextMarginLeft == null) {
        break missingId;
      }

      id = R.id.edittext_margin_left_uom;
      TextView edittextMarginLeftUom = rootView.findViewById(id);
      if (edittextMarginLeftUom == null) {
        break missingId;
      }

      id = R.id.edittext_margin_right;
      EditText edittextMarginRight = rootView.findViewById(id);
      if (edittextMarginRight == null) {
        break missingId;
      }

      id = R.id.edittext_margin_right_uom;
      TextView edittextMarginRightUom = rootView.findViewById(id);
      if (edittextMarginRightUom == null) {
        break missingId;
      }

      id = R.id.edittext_margin_top;
      EditText edittextMarginTop = rootView.findViewById(id);
      if (edittextMarginTop == null) {
        break missingId;
      }

      id = R.id.edittext_margin_top_uom;
      TextView edittextMarginTopUom = rootView.findViewById(id);
      if (edittextMarginTopUom == null) {
        break missingId;
      }

      id = R.id.edittext_templatename;
      TextInputEditText edittextTemplatename = rootView.findViewById(id);
      if (edittextTemplatename == null) {
        break missingId;
      }

      id = R.id.imageview_backgroundimage;
      ImageView imageviewBackgroundimage = rootView.findViewById(id);
      if (imageviewBackgroundimage == null) {
        break missingId;
      }

      // A view with one of these IDs that is not a RadioButton throws ClassCastException here
      // instead of reaching the missing-view message.
      id = R.id.radiobutton_orientation_landscape;
      RadioButton radiobuttonOrientationLandscape = rootView.findViewById(id);
      if (radiobuttonOrientationLandscape == null) {
        break missingId;
      }

      id = R.id.radiobutton_orientation_portrait;
      RadioButton radiobuttonOrientationPortrait = rootView.findViewById(id);
      if (radiobuttonOrientationPortrait == null) {
        break missingId;
      }

      id = R.id.radiobutton_pagesize_A4;
      RadioButton radiobuttonPagesizeA4 = rootView.findViewById(id);
      if (radiobuttonPagesizeA4 == null) {
        break missingId;
      }

      id = R.id.radiobutton_pagesize_A5;
      RadioButton radiobuttonPagesizeA5 = rootView.findViewById(id);
      if (radiobuttonPagesizeA5 == null) {
        break missingId;
      }

      id = R.id.radiobutton_pagesize_A6;
      RadioButton radiobuttonPagesizeA6 = rootView.findViewById(id);
      if (radiobuttonPagesizeA6 == null) {
        break missingId;
      }

      id = R.id.radiobutton_pagesize_LETTER;
      RadioButton radiobuttonPagesizeLETTER = rootView.findViewById(id);
      if (radiobuttonPagesizeLETTER == null) {
        break missingId;
      }

      // The groups are looked up after all six buttons, so a missing button is reported even when
      // a group is missing too.
      id = R.id.radiogroup_orientation;
      RadioGroup radiogroupOrientation = rootView.findViewById(id);
      if (radiogroupOrientation == null) {
        break missingId;
      }

      id = R.id.radiogroup_pagesize;
      RadioGroup radiogroupPagesize = rootView.findViewById(id);
      if (radiogroupPagesize == null) {
        break missingId;
      }

      id = R.id.textview_backgroundimage_label;
      TextView textviewBackgroundimageLabel = rootView.findViewById(id);
      if (textviewBackgroundimageLabel == null) {
        break missingId;
      }

      id = R.id.textview_no_image;
      TextView textviewNoImage = rootView.findViewById(id);
      if (textviewNoImage == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout. A root of another type throws
      // ClassCastException at this cast even though every lookup succeeded.
      return new DialogcontentPrescriptionTemplateSettingsBinding((LinearLayout) rootView,
          buttonBackgroundimageDelete, buttonBackgroundimageOpen, checkboxShowwithinmargins,
          dividerBackgroundimage, edittextMarginBottom, edittextMarginBottomUom, edittextMarginLeft,
          edittextMarginLeftUom, edittextMarginRight, edittextMarginRightUom, edittextMarginTop,
          edittextMarginTopUom, edittextTemplatename, imageviewBackgroundimage,
          radiobuttonOrientationLandscape, radiobuttonOrientationPortrait, radiobuttonPagesizeA4,
          radiobuttonPagesizeA5, radiobuttonPagesizeA6, radiobuttonPagesizeLETTER,
          radiogroupOrientation, radiogroupPagesize, textviewBackgroundimageLabel,
          textviewNoImage);
    }
    // Reached only through a break, with id holding the ID that returned null. getResourceName
    // gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
