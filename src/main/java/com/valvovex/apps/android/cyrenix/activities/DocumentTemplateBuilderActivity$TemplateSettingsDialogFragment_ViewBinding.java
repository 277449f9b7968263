/*
 * Binds the template settings dialog's inflated view tree to its fragment. The constructor looks
 * up each required view by id, writes typed references into the fragment's fields, attaches
 * listeners that forward text, focus, click and checked-change events to fragment methods, and
 * finally loads four string arrays from resources into the fragment. For every view that gets a
 * listener, the binding keeps its own reference so that unbind can detach that listener later.
 * unbind nulls the fragment's view fields, removes each listener the constructor attached, and
 * works only once; a second call throws IllegalStateException. The constructor must run on the
 * inflated layout before the fragment reads any bound field.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$TemplateSettingsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects that bindings
   * were already cleared.
   */
  private DocumentTemplateBuilderActivity.TemplateSettingsDialogFragment target;

  /**
   * Kept so unbind can reach the view even after the fragment's templateNameEditText field has
   * been nulled.
   */
  private View templateNameView;

  /**
   * The exact watcher instance added to the view, kept because removeTextChangedListener only
   * removes the same object that was added.
   */
  private TextWatcher templateNameTextWatcher;

  /**
   * The binding's own reference to the view carrying the focus listener; unbind nulls the
   * fragment's field first, so it needs this copy to detach the listener.
   */
  private View leftMarginEditTextView;

  private View topMarginEditTextView;

  private View rightMarginEditTextView;

  private View bottomMarginEditTextView;

  private View openBackgroundImageButtonView;

  private View deleteBackgroundImageButtonView;

  /**
   * The page size radio buttons are never copied into the fragment, so this field is the only
   * reference to the button and is used only to clear its listener in unbind.
   */
  private View pageSizeA4RadioButtonView;

  private View pageSizeA5RadioButtonView;

  private View pageSizeA6RadioButtonView;

  private View pageSizeLetterRadioButtonView;

  private View orientationPortraitRadioButtonView;

  public DocumentTemplateBuilderActivity$TemplateSettingsDialogFragment_ViewBinding(
      final DocumentTemplateBuilderActivity.TemplateSettingsDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method that needed it in that failure message; castView then fails if the view
    // is not an EditText.
    view = Utils.findRequiredView(source, R.id.edittext_templatename, "field 'templateNameEditText' and method 'afterTemplateNameEditTextChanged'");
    target.templateNameEditText = Utils.castView(view, R.id.edittext_templatename, "field 'templateNameEditText'", EditText.class);
    templateNameView = view;
    // Only afterTextChanged forwards anything, and it passes no text, so the fragment reads the
    // current value from templateNameEditText itself; it fires on every edit, including
    // programmatic setText calls.
    templateNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTemplateNameEditTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(templateNameTextWatcher);
    // The two radio groups are bound as plain fields with no listener; the change handlers sit on
    // the individual buttons further down.
    target.pageSizeRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_pagesize, "field 'pageSizeRadioGroup'", RadioGroup.class);
    target.orientationRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_orientation, "field 'orientationRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.edittext_margin_left, "field 'leftMarginEditText' and method 'afterLeftMarginEditTextFocusChange'");
    target.leftMarginEditText = Utils.castView(view, R.id.edittext_margin_left, "field 'leftMarginEditText'", EditText.class);
    leftMarginEditTextView = view;
    // The focus flag is dropped, so the fragment handler runs both when the field gains focus and
    // when it loses it; the handler must check focus itself if it only cares about leaving the
    // field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.afterLeftMarginEditTextFocusChange();
      }
    });
    // A plain TextView lookup with no listener; it fails if the view under this id is not a
    // TextView.
    target.leftMarginUOMTextView = Utils.findRequiredViewAsType(source, R.id.edittext_margin_left_uom, "field 'leftMarginUOMTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edittext_margin_top, "field 'topMarginEditText' and method 'afterTopMarginEditTextFocusChange'");
    target.topMarginEditText = Utils.castView(view, R.id.edittext_margin_top, "field 'topMarginEditText'", EditText.class);
    topMarginEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.afterTopMarginEditTextFocusChange();
      }
    });
    target.topMarginUOMTextView = Utils.findRequiredViewAsType(source, R.id.edittext_margin_top_uom, "field 'topMarginUOMTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edittext_margin_right, "field 'rightMarginEditText' and method 'afterRightMarginEditTextFocusChange'");
    target.rightMarginEditText = Utils.castView(view, R.id.edittext_margin_right, "field 'rightMarginEditText'", EditText.class);
    rightMarginEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.afterRightMarginEditTextFocusChange();
      }
    });
    target.rightMarginUOMTextView = Utils.findRequiredViewAsType(source, R.id.edittext_margin_right_uom, "field 'rightMarginUOMTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edittext_margin_bottom, "field 'bottomMarginEditText' and method 'afterBottomMarginEditTextFocusChange'");
    target.bottomMarginEditText = Utils.castView(view, R.id.edittext_margin_bottom, "field 'bottomMarginEditText'", EditText.class);
    bottomMarginEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.afterBottomMarginEditTextFocusChange();
      }
    });
    target.bottomMarginUOMTextView = Utils.findRequiredViewAsType(source, R.id.edittext_margin_bottom_uom, "field 'bottomMarginUOMTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_backgroundimage_open, "field 'openBackgroundImageButton' and method 'onOpenBackgroundImageButtonClicked'");
    target.openBackgroundImageButton = Utils.castView(view, R.id.button_backgroundimage_open, "field 'openBackgroundImageButton'", ImageButton.class);
    openBackgroundImageButtonView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the
    // first has been re-enabled on the main thread, so a fast double tap reaches
    // onOpenBackgroundImageButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenBackgroundImageButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_backgroundimage_delete, "field 'deleteBackgroundImageButton' and method 'onDeleteBackgroundImageButtonClicked'");
    target.deleteBackgroundImageButton = Utils.castView(view, R.id.button_backgroundimage_delete, "field 'deleteBackgroundImageButton'", ImageButton.class);
    deleteBackgroundImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBackgroundImageButtonClicked();
      }
    });
    // The image view, the no-image label and the margins check box are bound as fields only; no
    // listener is set on them here.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.imageview_backgroundimage, "field 'backgroundImageView'", ImageView.class);
    target.noImageTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_image, "field 'noImageTextView'", TextView.class);
    target.showWithinMarginsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_showwithinmargins, "field 'showWithinMarginsCheckBox'", CheckBox.class);
    // Each page size handler gets the checked flag and fires on both transitions, so switching
    // from A4 to A5 calls the A4 handler with false and the A5 handler with true.
    view = Utils.findRequiredView(source, R.id.radiobutton_pagesize_A4, "method 'onPageSizeA4RadioButtonCheckedChanged'");
    pageSizeA4RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPageSizeA4RadioButtonCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_pagesize_A5, "method 'onPageSizeA5RadioButtonCheckedChanged'");
    pageSizeA5RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPageSizeA5RadioButtonCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_pagesize_A6, "method 'onPageSizeA6RadioButtonCheckedChanged'");
    pageSizeA6RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPageSizeA6RadioButtonCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_pagesize_LETTER, "method 'onPageSizeLetterRadioButtonCheckedChanged'");
    pageSizeLetterRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPageSizeLetterRadioButtonCheckedChanged(p1);
      }
    });
    // No landscape button is looked up or given a listener; the landscape handler is reached only
    // through this portrait listener.
    view = Utils.findRequiredView(source, R.id.radiobutton_orientation_portrait, "method 'onOrientationPortraitRadioButtonCheckedChanged' and method 'onOrientationLandscapeRadioButtonCheckedChanged'");
    orientationPortraitRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The portrait handler runs first with the portrait button's checked flag. The landscape
        // handler gets the inverse, so it sees true when portrait becomes unchecked.
        target.onOrientationPortraitRadioButtonCheckedChanged(p1);
        target.onOrientationLandscapeRadioButtonCheckedChanged(!p1);
      }
    });
    // Resources come from the source view's context; the four arrays are plain field assignments
    // that unbind does not clear.
    Resources res = source.getContext().getResources();
    target.pageSizes = res.getStringArray(R.array.template_builder_page_sizes);
    target.defaultMargins = res.getStringArray(R.array.template_builder_default_margins);
    target.marginUOMs = res.getStringArray(R.array.template_builder_margin_uoms);
    target.addCustomObjectOptions = res.getStringArray(R.array.template_builder_add_custom_object_options);
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.TemplateSettingsDialogFragment target = this.target;
    // Reading target into a local before the check lets the rest of unbind work on it after the
    // field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind call fail at the check above
    // instead of touching released views.
    this.target = null;

    target.templateNameEditText = null;
    target.pageSizeRadioGroup = null;
    target.orientationRadioGroup = null;
    target.leftMarginEditText = null;
    target.leftMarginUOMTextView = null;
    target.topMarginEditText = null;
    target.topMarginUOMTextView = null;
    target.rightMarginEditText = null;
    target.rightMarginUOMTextView = null;
    target.bottomMarginEditText = null;
    target.bottomMarginUOMTextView = null;
    target.openBackgroundImageButton = null;
    target.deleteBackgroundImageButton = null;
    target.backgroundImageView = null;
    target.noImageTextView = null;
    target.showWithinMarginsCheckBox = null;

    ((TextView) templateNameView).removeTextChangedListener(templateNameTextWatcher);
    templateNameTextWatcher = null;
    templateNameView = null;
    // Each listener is cleared before the binding drops its own reference, because once the field
    // is null the view can no longer be reached from here.
    leftMarginEditTextView.setOnFocusChangeListener(null);
    leftMarginEditTextView = null;
    topMarginEditTextView.setOnFocusChangeListener(null);
    topMarginEditTextView = null;
    rightMarginEditTextView.setOnFocusChangeListener(null);
    rightMarginEditTextView = null;
    bottomMarginEditTextView.setOnFocusChangeListener(null);
    bottomMarginEditTextView = null;
    openBackgroundImageButtonView.setOnClickListener(null);
    openBackgroundImageButtonView = null;
    deleteBackgroundImageButtonView.setOnClickListener(null);
    deleteBackgroundImageButtonView = null;
    ((CompoundButton) pageSizeA4RadioButtonView).setOnCheckedChangeListener(null);
    pageSizeA4RadioButtonView = null;
    ((CompoundButton) pageSizeA5RadioButtonView).setOnCheckedChangeListener(null);
    pageSizeA5RadioButtonView = null;
    ((CompoundButton) pageSizeA6RadioButtonView).setOnCheckedChangeListener(null);
    pageSizeA6RadioButtonView = null;
    ((CompoundButton) pageSizeLetterRadioButtonView).setOnCheckedChangeListener(null);
    pageSizeLetterRadioButtonView = null;
    ((CompoundButton) orientationPortraitRadioButtonView).setOnCheckedChangeListener(null);
    orientationPortraitRadioButtonView = null;
  }
}
