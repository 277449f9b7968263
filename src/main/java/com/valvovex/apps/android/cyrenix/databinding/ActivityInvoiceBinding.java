/*
 * Binds the views of R.layout.activity_invoice to typed, final references, so callers reach each
 * widget through a field instead of repeated lookups. A caller can either use inflate, which
 * inflates the layout and hands the new tree to bind, or call bind directly on a view tree that
 * already exists. bind resolves twenty-nine child views in a fixed order. It builds the instance
 * through the private constructor only when every one is found, and otherwise throws, naming the
 * first missing id. Once built, the object holds no other state, and getRoot returns the
 * ConstraintLayout at the top of the tree.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Every field is final and set once by the private constructor, so instances come only from bind,
 * and each reference stays fixed for the binding's lifetime.
 */
public final class ActivityInvoiceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonExit;

  @NonNull
  public final ImageButton buttonPrintAndSend;

  @NonNull
  public final ImageButton buttonSave;

  @NonNull
  public final ImageButton buttonSend;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final CheckBox checkboxIncludeallininvoice;

  @NonNull
  public final View dividerHeading;

  @NonNull
  public final View dividerTotals;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and draws nothing, yet
   * bind still requires it to be present.
   */
  @NonNull
  public final Guideline guidelineTotals;

  @NonNull
  public final ImageButton imagebuttonApplyDiscount;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textviewAmountDue;

  @NonNull
  public final TextView textviewAmountDueLabel;

  @NonNull
  public final TextView textviewDiscount;

  @NonNull
  public final TextView textviewDiscountLabel;

  @NonNull
  public final TextView textviewDiscountsApplied;

  @NonNull
  public final TextView textviewDiscountsAppliedLabel;

  @NonNull
  public final TextView textviewEncounter;

  @NonNull
  public final TextView textviewHeadingAmount;

  @NonNull
  public final TextView textviewHeadingDate;

  @NonNull
  public final TextView textviewHeadingDescription;

  @NonNull
  public final TextView textviewHeadingDiscount;

  @NonNull
  public final TextView textviewHeadingPrice;

  @NonNull
  public final TextView textviewHeadingQuantity;

  @NonNull
  public final TextView textviewInvoiceForPatient;

  @NonNull
  public final TextView textviewPreviousBalance;

  @NonNull
  public final TextView textviewPreviousBalanceLabel;

  @NonNull
  public final TextView textviewSubtotal;

  @NonNull
  public final TextView textviewSubtotalLabel;

  /**
   * Stores references only and does no lookups or checks of its own, so the non-null guarantee
   * rests entirely on bind, its only caller.
   */
  private ActivityInvoiceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonExit,
      @NonNull ImageButton buttonPrintAndSend, @NonNull ImageButton buttonSave,
      @NonNull ImageButton buttonSend, @NonNull ImageButton buttonShare,
      @NonNull CheckBox checkboxIncludeallininvoice, @NonNull View dividerHeading,
      @NonNull View dividerTotals, @NonNull Guideline guidelineTotals,
      @NonNull ImageButton imagebuttonApplyDiscount, @NonNull RecyclerView recyclerview,
      @NonNull TextView textviewAmountDue, @NonNull TextView textviewAmountDueLabel,
      @NonNull TextView textviewDiscount, @NonNull TextView textviewDiscountLabel,
      @NonNull TextView textviewDiscountsApplied, @NonNull TextView textviewDiscountsAppliedLabel,
      @NonNull TextView textviewEncounter, @NonNull TextView textviewHeadingAmount,
      @NonNull TextView textviewHeadingDate, @NonNull TextView textviewHeadingDescription,
      @NonNull TextView textviewHeadingDiscount, @NonNull TextView textviewHeadingPrice,
      @NonNull TextView textviewHeadingQuantity, @NonNull TextView textviewInvoiceForPatient,
      @NonNull TextView textviewPreviousBalance, @NonNull TextView textviewPreviousBalanceLabel,
      @NonNull TextView textviewSubtotal, @NonNull TextView textviewSubtotalLabel) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
    this.buttonPrintAndSend = buttonPrintAndSend;
    this.buttonSave = buttonSave;
    this.buttonSend = buttonSend;
    this.buttonShare = buttonShare;
    this.checkboxIncludeallininvoice = checkboxIncludeallininvoice;
    this.dividerHeading = dividerHeading;
    this.dividerTotals = dividerTotals;
    this.guidelineTotals = guidelineTotals;
    this.imagebuttonApplyDiscount = imagebuttonApplyDiscount;
    this.recyclerview = recyclerview;
    this.textviewAmountDue = textviewAmountDue;
    this.textviewAmountDueLabel = textviewAmountDueLabel;
    this.textviewDiscount = textviewDiscount;
    this.textviewDiscountLabel = textviewDiscountLabel;
    this.textviewDiscountsApplied = textviewDiscountsApplied;
    this.textviewDiscountsAppliedLabel = textviewDiscountsAppliedLabel;
    this.textviewEncounter = textviewEncounter;
    this.textviewHeadingAmount = textviewHeadingAmount;
    this.textviewHeadingDate = textviewHeadingDate;
    this.textviewHeadingDescription = textviewHeadingDescription;
    this.textviewHeadingDiscount = textviewHeadingDiscount;
    this.textviewHeadingPrice = textviewHeadingPrice;
    this.textviewHeadingQuantity = textviewHeadingQuantity;
    this.textviewInvoiceForPatient = textviewInvoiceForPatient;
    this.textviewPreviousBalance = textviewPreviousBalance;
    this.textviewPreviousBalanceLabel = textviewPreviousBalanceLabel;
    this.textviewSubtotal = textviewSubtotal;
    this.textviewSubtotalLabel = textviewSubtotalLabel;
  }

  /**
   * The covariant ConstraintLayout return type saves callers a cast when they need layout-specific
   * methods on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes produce no layout params, and nothing is
   * attached anywhere.
   */
  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false lets the parent generate layout params
    // for the root while leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_invoice, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout containing all twenty-nine ids, whether
   * it came from inflate or from an existing layout; findViewById searches the root and all its
   * descendants.
   */
  @NonNull
  public static ActivityInvoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labelled block gives every failed lookup a single exit. A break leaves the block with id
    // still holding the value that failed, and the code after the block turns it into an
    // exception.
    missingId: {
      id = R.id.button_exit;
      // findViewById is generic, so the cast to ImageButton happens at this assignment. A view
      // with this id but a different type raises ClassCastException rather than the missing-view
      // error.
      ImageButton buttonExit = rootView.findViewById(id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.button_print_and_send;
      ImageButton buttonPrintAndSend = rootView.findViewById(id);
      if (buttonPrintAndSend == null) {
        break missingId;
      }

      id = R.id.button_save;
      ImageButton buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_send;
      ImageButton buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      // Lookups run in this order, and only the first gap is reported. For example, if both
      // checkbox_includeallininvoice and textview_subtotal are absent, the message names the
      // checkbox and the later lookups never run.
      id = R.id.checkbox_includeallininvoice;
      CheckBox checkboxIncludeallininvoice = rootView.findViewById(id);
      if (checkboxIncludeallininvoice == null) {
        break missingId;
      }

      id = R.id.divider_heading;
      View dividerHeading = rootView.findViewById(id);
      if (dividerHeading == null) {
        break missingId;
      }

      id = R.id.divider_totals;
      View dividerTotals = rootView.findViewById(id);
      if (dividerTotals == null) {
        break missingId;
      }

      id = R.id.guideline_totals;
      Guideline guidelineTotals = rootView.findViewById(id);
      if (guidelineTotals == null) {
        break missingId;
      }

      id = R.id.imagebutton_apply_discount;
      ImageButton imagebuttonApplyDiscount = rootView.findViewById(id);
      if (imagebuttonApplyDiscount == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textview_amount_due;
      TextView textviewAmountDue = rootView.findViewById(id);
      if (textviewAmountDue == null) {
        break missingId;
      }

      id = R.id.textview_amount_due_label;
      TextView textviewAmountDueLabel = rootView.findViewById(id);
      if (textviewAmountDueLabel == null) {
        break missingId;
      }

      id = R.id.textview_discount;
      TextView textviewDiscount = rootView.findViewById(id);
      if (textviewDiscount == null) {
        break missingId;
      }

      id = R.id.textview_discount_label;
      TextView textviewDiscountLabel = rootView.findViewById(id);
      if (textviewDiscountLabel == null) {
        break missingId;
      }

      id = R.id.textview_discounts_applied;
      TextView textviewDiscountsApplied = rootView.findViewById(id);
      if (textviewDiscountsApplied == null) {
        break missingId;
      }

      id = R.id.textview_discounts_applied_label;
      TextView textviewDiscountsAppliedLabel = rootView.findViewById(id);
      if (textviewDiscountsAppliedLabel == null) {
        break missingId;
      }

      id = R.id.textview_encounter;
      TextView textviewEncounter = rootView.findViewById(id);
      if (textviewEncounter == null) {
        break missingId;
      }

      id = R.id.textview_heading_amount;
      TextView textviewHeadingAmount = rootView.findViewById(id);
      if (textviewHeadingAmount == null) {
        break missingId;
      }

      id = R.id.textview_heading_date;
      TextView textviewHeadingDate = rootView.findViewById(id);
      if (textviewHeadingDate == null) {
        break missingId;
      }

      id = R.id.textview_heading_description;
      TextView textviewHeadingDescription = rootView.findViewById(id);
      if (textviewHeadingDescription == null) {
        break missingId;
      }

      id = R.id.textview_heading_discount;
      TextView textviewHeadingDiscount = rootView.findViewById(id);
      if (textviewHeadingDiscount == null) {
        break missingId;
      }

      id = R.id.textview_heading_price;
      TextView textviewHeadingPrice = rootView.findViewById(id);
      if (textviewHeadingPrice == null) {
        break missingId;
      }

      id = R.id.textview_heading_quantity;
      TextView textviewHeadingQuantity = rootView.findViewById(id);
      if (textviewHeadingQuantity == null) {
        break missingId;
      }

      id = R.id.textview_invoice_for_patient;
      TextView textviewInvoiceForPatient = rootView.findViewById(id);
      if (textviewInvoiceForPatient == null) {
        break missingId;
      }

      id = R.id.textview_previous_balance;
      TextView textviewPreviousBalance = rootView.findViewById(id);
      if (textviewPreviousBalance == null) {
        break missingId;
      }

      id = R.id.textview_previous_balance_label;
      TextView textviewPreviousBalanceLabel = rootView.findViewById(id);
      if (textviewPreviousBalanceLabel == null) {
        break missingId;
      }

      id = R.id.textview_subtotal;
      TextView textviewSubtotal = rootView.findViewById(id);
      if (textviewSubtotal == null) {
        break missingId;
      }

      id = R.id.textview_subtotal_label;
      TextView textviewSubtotalLabel = rootView.findViewById(id);
      if (textviewSubtotalLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all lookups succeed. A missing child is
      // therefore reported before a root of the wrong type is noticed, and a wrong root then
      // raises ClassCastException.
      return new ActivityInvoiceBinding((ConstraintLayout) rootView, buttonExit,
          buttonPrintAndSend, buttonSave, buttonSend, buttonShare, checkboxIncludeallininvoice,
          dividerHeading, dividerTotals, guidelineTotals, imagebuttonApplyDiscount, recyclerview,
          textviewAmountDue, textviewAmountDueLabel, textviewDiscount, textviewDiscountLabel,
          textviewDiscountsApplied, textviewDiscountsAppliedLabel, textviewEncounter,
          textviewHeadingAmount, textviewHeadingDate, textviewHeadingDescription,
          textviewHeadingDiscount, textviewHeadingPrice, textviewHeadingQuantity,
          textviewInvoiceForPatient, textviewPreviousBalance, textviewPreviousBalanceLabel,
          textviewSubtotal, textviewSubtotalLabel);
    }
    // getResourceName turns the integer id into its qualified package:type/entry name, so the
    // message shows a readable identifier instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so code that wants to catch a missing view must
    // catch that type. The constructor never ran, so no partial binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
