/*
 * Looks up each filter-panel widget under the given source view, stores the typed widgets in the
 * fragment's fields, and routes spinner selections, checkbox toggles and clicks to the fragment's
 * handler methods. The constructor does all the lookup and wiring, and unbind undoes it once by
 * clearing the fragment's fields and detaching every listener. Besides the target, the shared
 * state is one private view field for each widget that gets a listener, kept only so unbind can
 * detach that listener.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionFilterPanelFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and events; it is null after unbind, which is how a second
   * unbind is detected.
   */
  private PrescriptionFilterPanelFragment target;

  /**
   * Each private view field holds one widget that got a listener, including the two close-area
   * views that have no fragment field.
   */
  private View view2131231126;

  private View view2131231079;

  private View view2131231078;

  private View view2131231097;

  private View view2131231185;

  private View view2131230959;

  private View view2131231175;

  private View view2131230933;

  /**
   * Each required view is looked up by id under source, and a missing id or wrong widget type
   * fails here with the quoted field and method names in the error message. The listeners capture
   * target, so events keep reaching it until unbind.
   */
  public PrescriptionFilterPanelFragment_ViewBinding(final PrescriptionFilterPanelFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.spinner_timeframe, "field 'timeframeSpinner' and method 'onTimeframeSpinnerItemSelected'");
    target.timeframeSpinner = Utils.castView(view, R.id.spinner_timeframe, "field 'timeframeSpinner'", Spinner.class);
    view2131231126 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        // Only the selected position is passed on; the item view and row id are dropped.
        target.onTimeframeSpinnerItemSelected(position);
      }

      // Losing the selection is not forwarded to the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_new, "field 'newCheckBox' and method 'onNewCheckboxCheckedChanged'");
    target.newCheckBox = Utils.castView(view, R.id.checkbox_new, "field 'newCheckBox'", CheckBox.class);
    view2131231079 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        // Runs on every change of checked state, including changes made in code through
        // setChecked, and forwards the new state.
        target.onNewCheckboxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_filled, "field 'filledCheckBox' and method 'onFilledCheckboxCheckedChanged'");
    target.filledCheckBox = Utils.castView(view, R.id.checkbox_filled, "field 'filledCheckBox'", CheckBox.class);
    view2131231078 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.onFilledCheckboxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_unfilled, "field 'unfilledCheckBox' and method 'onUnfilledCheckboxCheckedChanged'");
    target.unfilledCheckBox = Utils.castView(view, R.id.checkbox_unfilled, "field 'unfilledCheckBox'", CheckBox.class);
    view2131231097 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.onUnfilledCheckboxCheckedChanged(isChecked);
      }
    });
    // The patient layout is only stored and gets no listener, so unbind needs no private field for
    // it.
    target.patientView = Utils.findRequiredView(source, R.id.layout_patient, "field 'patientView'");
    view = Utils.findRequiredView(source, R.id.edittext_patient, "field 'patientEditText' and method 'onPatientEditTextClicked'");
    target.patientEditText = Utils.castView(view, R.id.edittext_patient, "field 'patientEditText'", EditText.class);
    view2131231185 = view;
    // The debouncing listener ignores further clicks until the main thread has run its next posted
    // task, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPatientEditTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear_patient, "field 'clearPatientImageButton' and method 'onClearPatientButtonClicked'");
    target.clearPatientImageButton = Utils.castView(view, R.id.button_clear_patient, "field 'clearPatientImageButton'", ImageButton.class);
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearPatientButtonClicked();
      }
    });
    // The top layout and the close button both call onCloseAreaClicked, and neither is stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.layout_top, "method 'onCloseAreaClicked'");
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseAreaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseAreaClicked'");
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseAreaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrescriptionFilterPanelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of detaching the listeners twice.
    this.target = null;

    target.timeframeSpinner = null;
    target.newCheckBox = null;
    target.filledCheckBox = null;
    target.unfilledCheckBox = null;
    target.patientView = null;
    target.patientEditText = null;
    target.clearPatientImageButton = null;

    ((AdapterView<?>) view2131231126).setOnItemSelectedListener(null);
    view2131231126 = null;
    ((CompoundButton) view2131231079).setOnCheckedChangeListener(null);
    view2131231079 = null;
    ((CompoundButton) view2131231078).setOnCheckedChangeListener(null);
    view2131231078 = null;
    ((CompoundButton) view2131231097).setOnCheckedChangeListener(null);
    view2131231097 = null;
    // Removing each listener drops the widget's reference to the fragment through the listener's
    // captured target; the private field is then cleared as well.
    view2131231185.setOnClickListener(null);
    view2131231185 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
  }
}
