/*
 * Binds the dialogcontent_accept_order layout to typed references for two NumberPickers, two text
 * inputs, a radio group with two buttons, a container and three text views. The inflate overloads
 * inflate the layout and pass its root to bind. bind finds all eleven children in field order
 * before calling the private constructor, and throws naming the first absent id. No values are
 * read or set, so the pickers, inputs and radio selection keep whatever the layout declares.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

import net.simonvt.numberpicker.NumberPicker;

public final class DialogcontentAcceptOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the net.simonvt NumberPicker, not a platform picker. The view at R.id.datepicker must
   * be that class, or the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final NumberPicker datepicker;

  @NonNull
  public final TextInputEditText edittextComment;

  @NonNull
  public final TextInputEditText edittextEstimatedOrderTotal;

  /**
   * A LinearLayout found by its own id. bind does not check that the pickers sit inside it, only
   * that each id exists somewhere under the root.
   */
  @NonNull
  public final LinearLayout layoutPickuptime;

  @NonNull
  public final RadioButton radioFillInFull;

  @NonNull
  public final RadioButton radioFillPartial;

  /**
   * The group and its two buttons are looked up separately, so each must carry its own id.
   * findViewById does not depend on the buttons being nested in the group.
   */
  @NonNull
  public final RadioGroup radiogroupFilltype;

  @NonNull
  public final TextView textviewAcceptDatetimePrompt;

  @NonNull
  public final TextView textviewCurrencysymbol;

  @NonNull
  public final TextView textviewPartialFillMessage;

  /**
   * Also a net.simonvt NumberPicker, with the same class requirement as datepicker.
   */
  @NonNull
  public final NumberPicker timepicker;

  /**
   * Private, so instances come only from bind once all eleven lookups have succeeded.
   */
  private DialogcontentAcceptOrderBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker datepicker, @NonNull TextInputEditText edittextComment,
      @NonNull TextInputEditText edittextEstimatedOrderTotal,
      @NonNull LinearLayout layoutPickuptime, @NonNull RadioButton radioFillInFull,
      @NonNull RadioButton radioFillPartial, @NonNull RadioGroup radiogroupFilltype,
      @NonNull TextView textviewAcceptDatetimePrompt, @NonNull TextView textviewCurrencysymbol,
      @NonNull TextView textviewPartialFillMessage, @NonNull NumberPicker timepicker) {
    this.rootView = rootView;
    this.datepicker = datepicker;
    this.edittextComment = edittextComment;
    this.edittextEstimatedOrderTotal = edittextEstimatedOrderTotal;
    this.layoutPickuptime = layoutPickuptime;
    this.radioFillInFull = radioFillInFull;
    this.radioFillPartial = radioFillPartial;
    this.radiogroupFilltype = radiogroupFilltype;
    this.textviewAcceptDatetimePrompt = textviewAcceptDatetimePrompt;
    this.textviewCurrencysymbol = textviewCurrencysymbol;
    this.textviewPartialFillMessage = textviewPartialFillMessage;
    this.timepicker = timepicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentAcceptOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentAcceptOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialogcontent_accept_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentAcceptOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in alphabetical field order, from datepicker through timepicker. If
    // radiogroup_filltype were absent, the six lookups before it succeed and the error names
    // id/radiogroup_filltype.
    missingId: {
      id = R.id.datepicker;
      NumberPicker datepicker = rootView.findViewById(id);
      if (datepicker == null) {
        break missingId;
      }

      id = R.id.edittext_comment;
      TextInputEditText edittextComment = rootView.findViewById(id);
      if (edittextComment == null) {
        break missingId;
      }

      id = R.id.edittext_estimated_order_total;
      TextInputEditText edittextEstimatedOrderTotal = rootView.findViewById(id);
      if (edittextEstimatedOrderTotal == null) {
        break missingId;
      }

      id = R.id.layout_pickuptime;
      LinearLayout layoutPickuptime = rootView.findViewById(id);
      if (layoutPickuptime == null) {
        break missingId;
      }

      id = R.id.radio_fill_in_full;
      RadioButton radioFillInFull = rootView.findViewById(id);
      if (radioFillInFull == null) {
        break missingId;
      }

      id = R.id.radio_fill_partial;
      RadioButton radioFillPartial = rootView.findViewById(id);
      if (radioFillPartial == null) {
        break missingId;
      }

      id = R.id.radiogroup_filltype;
      RadioGroup radiogroupFilltype = rootView.findViewById(id);
      if (radiogroupFilltype == null) {
        break missingId;
      }

      id = R.id.textview_accept_datetime_prompt;
      TextView textviewAcceptDatetimePrompt = rootView.findViewById(id);
      if (textviewAcceptDatetimePrompt == null) {
        break missingId;
      }

      id = R.id.textview_currencysymbol;
      TextView textviewCurrencysymbol = rootView.findViewById(id);
      if (textviewCurrencysymbol == null) {
        break missingId;
      }

      id = R.id.textview_partial_fill_message;
      TextView textviewPartialFillMessage = rootView.findViewById(id);
      if (textviewPartialFillMessage == null) {
        break missingId;
      }

      id = R.id.timepicker;
      NumberPicker timepicker = rootView.findViewById(id);
      if (timepicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException here even
      // when all eleven children exist.
      return new DialogcontentAcceptOrderBinding((LinearLayout) rootView, datepicker,
          edittextComment, edittextEstimatedOrderTotal, layoutPickuptime, radioFillInFull,
          radioFillPartial, radiogroupFilltype, textviewAcceptDatetimePrompt, textviewCurrencysymbol,
          textviewPartialFillMessage, timepicker);
    }
    // Only reached after a break, so id is the first absent id, formatted by getResourceName as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
