/*
 * Binds the receive-payment dialog under a FrameLayout root: the payment amount, four
 * payment-method radio buttons in one group, a payment-method id field with its container, invoice
 * date, total due and remaining balance texts, and a loading overlay. Inflation flows through
 * inflate into bind, which checks all twelve ids in order and throws on the first absent one. The
 * overlay is the one member not kept as a view: bind passes it to
 * LayoutLoadingoverlayAltBinding.bind and stores the resulting binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentInvoiceReceivePaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText edittextPaymentAmount;

  @NonNull
  public final TextInputEditText edittextPaymethodId;

  /**
   * Despite its edittext prefix, this field is a TextInputLayout, not an edit text.
   */
  @NonNull
  public final TextInputLayout edittextPaymethodIdContainer;

  /**
   * Holds a nested binding object rather than a view, built in bind from the view with id
   * loadingoverlay.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  /**
   * The four method buttons are bound individually as well as through radiogroup_payment_method,
   * so the selection can be read from either the group's checked id or a button's state.
   */
  @NonNull
  public final RadioButton radiobuttonPaymentMethodCash;

  @NonNull
  public final RadioButton radiobuttonPaymentMethodCheck;

  @NonNull
  public final RadioButton radiobuttonPaymentMethodCredit;

  @NonNull
  public final RadioButton radiobuttonPaymentMethodOnline;

  @NonNull
  public final RadioGroup radiogroupPaymentMethod;

  @NonNull
  public final TextView textviewInvoiceDate;

  @NonNull
  public final TextView textviewRemainingBalance;

  @NonNull
  public final TextView textviewTotalPaymentDue;

  /**
   * Private; bind supplies every argument after null-checking it, including the nested overlay
   * binding.
   */
  private DialogcontentInvoiceReceivePaymentBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText edittextPaymentAmount,
      @NonNull TextInputEditText edittextPaymethodId,
      @NonNull TextInputLayout edittextPaymethodIdContainer,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull RadioButton radiobuttonPaymentMethodCash,
      @NonNull RadioButton radiobuttonPaymentMethodCheck,
      @NonNull RadioButton radiobuttonPaymentMethodCredit,
      @NonNull RadioButton radiobuttonPaymentMethodOnline,
      @NonNull RadioGroup radiogroupPaymentMethod, @NonNull TextView textviewInvoiceDate,
      @NonNull TextView textviewRemainingBalance, @NonNull TextView textviewTotalPaymentDue) {
    this.rootView = rootView;
    this.edittextPaymentAmount = edittextPaymentAmount;
    this.edittextPaymethodId = edittextPaymethodId;
    this.edittextPaymethodIdContainer = edittextPaymethodIdContainer;
    this.loadingoverlay = loadingoverlay;
    this.radiobuttonPaymentMethodCash = radiobuttonPaymentMethodCash;
    this.radiobuttonPaymentMethodCheck = radiobuttonPaymentMethodCheck;
    this.radiobuttonPaymentMethodCredit = radiobuttonPaymentMethodCredit;
    this.radiobuttonPaymentMethodOnline = radiobuttonPaymentMethodOnline;
    this.radiogroupPaymentMethod = radiogroupPaymentMethod;
    this.textviewInvoiceDate = textviewInvoiceDate;
    this.textviewRemainingBalance = textviewRemainingBalance;
    this.textviewTotalPaymentDue = textviewTotalPaymentDue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentInvoiceReceivePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentInvoiceReceivePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater so it returns this layout's root rather than the
    // parent; parent is passed only for layout params.
    View root = inflater.inflate(R.layout.dialogcontent_invoice_receive_payment, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent has to be non-null because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentInvoiceReceivePaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Failed lookups break out here with id naming the culprit; a layout lacking
    // edittext_paymethod_id_container, for instance, reports that id, and the overlay and later
    // views are never looked up.
    missingId: {
      id = R.id.edittext_payment_amount;
      TextInputEditText edittextPaymentAmount = rootView.findViewById(id);
      if (edittextPaymentAmount == null) {
        break missingId;
      }

      id = R.id.edittext_paymethod_id;
      TextInputEditText edittextPaymethodId = rootView.findViewById(id);
      if (edittextPaymethodId == null) {
        break missingId;
      }

      id = R.id.edittext_paymethod_id_container;
      TextInputLayout edittextPaymethodIdContainer = rootView.findViewById(id);
      if (edittextPaymethodIdContainer == null) {
        break missingId;
      }

      // Kept as a plain View because only LayoutLoadingoverlayAltBinding.bind consumes it; the
      // null check below still comes first, so a missing overlay is reported under the
      // loadingoverlay id like any other view.
      View loadingoverlay;
      id = R.id.loadingoverlay;
      loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // Whatever this call returns is what the loadingoverlay field holds; it runs before the
      // radio-button lookups, so anything it throws ends binding ahead of them.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.radiobutton_payment_method_cash;
      RadioButton radiobuttonPaymentMethodCash = rootView.findViewById(id);
      if (radiobuttonPaymentMethodCash == null) {
        break missingId;
      }

      id = R.id.radiobutton_payment_method_check;
      RadioButton radiobuttonPaymentMethodCheck = rootView.findViewById(id);
      if (radiobuttonPaymentMethodCheck == null) {
        break missingId;
      }

      id = R.id.radiobutton_payment_method_credit;
      RadioButton radiobuttonPaymentMethodCredit = rootView.findViewById(id);
      if (radiobuttonPaymentMethodCredit == null) {
        break missingId;
      }

      id = R.id.radiobutton_payment_method_online;
      RadioButton radiobuttonPaymentMethodOnline = rootView.findViewById(id);
      if (radiobuttonPaymentMethodOnline == null) {
        break missingId;
      }

      id = R.id.radiogroup_payment_method;
      RadioGroup radiogroupPaymentMethod = rootView.findViewById(id);
      if (radiogroupPaymentMethod == null) {
        break missingId;
      }

      id = R.id.textview_invoice_date;
      TextView textviewInvoiceDate = rootView.findViewById(id);
      if (textviewInvoiceDate == null) {
        break missingId;
      }

      id = R.id.textview_remaining_balance;
      TextView textviewRemainingBalance = rootView.findViewById(id);
      if (textviewRemainingBalance == null) {
        break missingId;
      }

      id = R.id.textview_total_payment_due;
      TextView textviewTotalPaymentDue = rootView.findViewById(id);
      if (textviewTotalPaymentDue == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root element; any other root type fails with
      // ClassCastException here.
      return new DialogcontentInvoiceReceivePaymentBinding((FrameLayout) rootView,
          edittextPaymentAmount, edittextPaymethodId, edittextPaymethodIdContainer,
          binding_loadingoverlay, radiobuttonPaymentMethodCash, radiobuttonPaymentMethodCheck,
          radiobuttonPaymentMethodCredit, radiobuttonPaymentMethodOnline, radiogroupPaymentMethod,
          textviewInvoiceDate, textviewRemainingBalance, textviewTotalPaymentDue);
    }
    // Maps the numeric id to its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
