/*
 * Gives the accept-order fragment typed access to its views: accept and reject buttons, date and
 * time NumberPickers, comment and estimated-total fields, fill-type radio buttons, section layouts
 * and headings, plus a nested binding for an included radio group. inflate builds
 * R.layout.fragment_accept_order and passes the root to bind, and bind can also be called on a
 * root obtained elsewhere. bind looks up each id in a fixed order and hands the included group to
 * its own binding class. It constructs the object only once every lookup has succeeded, and
 * otherwise throws with the resource name of the first absent id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PrescriptionLinesView;

import net.simonvt.numberpicker.NumberPicker;

/**
 * All state is the set of references handed to the private constructor. Nothing is looked up again
 * later, so each field stays tied to the same view for the object's whole life.
 */
public final class FragmentAcceptOrderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonReject;

  @NonNull
  public final NumberPicker datepicker;

  @NonNull
  public final TextInputEditText edittextComment;

  @NonNull
  public final TextInputEditText edittextEstimatedOrderTotal;

  @NonNull
  public final LinearLayout layoutPickuptime;

  /**
   * Typed as the app's PrescriptionLinesView, so the view under layout_prescription_lines must be
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PrescriptionLinesView layoutPrescriptionLines;

  @NonNull
  public final RadioButton radioFillInFull;

  @NonNull
  public final RadioButton radioFillNone;

  @NonNull
  public final RadioButton radioFillPartial;

  /**
   * Unlike the other fields, this holds a binding object for the included layout, not a view. This
   * class keeps no direct reference to the included view, so callers reach the group's views
   * through the fields of this nested object.
   */
  @NonNull
  public final RadiogroupAcceptOrRejectAllPrescriptionLinesBinding radiogroupAcceptorrejectall;

  @NonNull
  public final RadioGroup radiogroupFilltype;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final LinearLayout sectionItems;

  @NonNull
  public final LinearLayout sectionOrderDetails;

  @NonNull
  public final LinearLayout sectionPrescription;

  @NonNull
  public final TextView textviewAcceptDatetimePrompt;

  @NonNull
  public final TextView textviewCurrencysymbol;

  @NonNull
  public final TextView textviewDeliveryOrPickupDetailsHeading;

  @NonNull
  public final TextView textviewICan;

  @NonNull
  public final TextView textviewItemsHeading;

  @NonNull
  public final TextView textviewMessageInstructions;

  @NonNull
  public final TextView textviewPrescriptionHeading;

  @NonNull
  public final NumberPicker timepicker;

  /**
   * Private, so bind is the only way to get an instance, and every field is known to be non-null
   * whenever the object exists.
   */
  private FragmentAcceptOrderBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAccept,
      @NonNull Button buttonReject, @NonNull NumberPicker datepicker,
      @NonNull TextInputEditText edittextComment,
      @NonNull TextInputEditText edittextEstimatedOrderTotal,
      @NonNull LinearLayout layoutPickuptime, @NonNull PrescriptionLinesView layoutPrescriptionLines,
      @NonNull RadioButton radioFillInFull, @NonNull RadioButton radioFillNone,
      @NonNull RadioButton radioFillPartial,
      @NonNull RadiogroupAcceptOrRejectAllPrescriptionLinesBinding radiogroupAcceptorrejectall,
      @NonNull RadioGroup radiogroupFilltype, @NonNull ScrollView scrollview,
      @NonNull LinearLayout sectionItems, @NonNull LinearLayout sectionOrderDetails,
      @NonNull LinearLayout sectionPrescription, @NonNull TextView textviewAcceptDatetimePrompt,
      @NonNull TextView textviewCurrencysymbol,
      @NonNull TextView textviewDeliveryOrPickupDetailsHeading, @NonNull TextView textviewICan,
      @NonNull TextView textviewItemsHeading, @NonNull TextView textviewMessageInstructions,
      @NonNull TextView textviewPrescriptionHeading, @NonNull NumberPicker timepicker) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonReject = buttonReject;
    this.datepicker = datepicker;
    this.edittextComment = edittextComment;
    this.edittextEstimatedOrderTotal = edittextEstimatedOrderTotal;
    this.layoutPickuptime = layoutPickuptime;
    this.layoutPrescriptionLines = layoutPrescriptionLines;
    this.radioFillInFull = radioFillInFull;
    this.radioFillNone = radioFillNone;
    this.radioFillPartial = radioFillPartial;
    this.radiogroupAcceptorrejectall = radiogroupAcceptorrejectall;
    this.radiogroupFilltype = radiogroupFilltype;
    this.scrollview = scrollview;
    this.sectionItems = sectionItems;
    this.sectionOrderDetails = sectionOrderDetails;
    this.sectionPrescription = sectionPrescription;
    this.textviewAcceptDatetimePrompt = textviewAcceptDatetimePrompt;
    this.textviewCurrencysymbol = textviewCurrencysymbol;
    this.textviewDeliveryOrPickupDetailsHeading = textviewDeliveryOrPickupDetailsHeading;
    this.textviewICan = textviewICan;
    this.textviewItemsHeading = textviewItemsHeading;
    this.textviewMessageInstructions = textviewMessageInstructions;
    this.textviewPrescriptionHeading = textviewPrescriptionHeading;
    this.timepicker = timepicker;
  }

  /**
   * Returns the root exactly as bind received it. Attaching it to a container brings along every
   * view held in the fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout params from a container.
   */
  @NonNull
  public static FragmentAcceptOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcceptOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create layout params that fit it. Because
    // attachToRoot is false, the inflated root itself is returned and can be handed to bind.
    View root = inflater.inflate(R.layout.fragment_accept_order, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // The root is added before bind runs, so it stays in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id the error names. For example, with both datepicker
   * and timepicker missing, the message names datepicker, since it is checked earlier.
   */
  @NonNull
  public static FragmentAcceptOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_accept;
      Button buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_reject;
      Button buttonReject = rootView.findViewById(id);
      if (buttonReject == null) {
        break missingId;
      }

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

      id = R.id.layout_prescription_lines;
      PrescriptionLinesView layoutPrescriptionLines = rootView.findViewById(id);
      if (layoutPrescriptionLines == null) {
        break missingId;
      }

      id = R.id.radio_fill_in_full;
      RadioButton radioFillInFull = rootView.findViewById(id);
      if (radioFillInFull == null) {
        break missingId;
      }

      id = R.id.radio_fill_none;
      RadioButton radioFillNone = rootView.findViewById(id);
      if (radioFillNone == null) {
        break missingId;
      }

      id = R.id.radio_fill_partial;
      RadioButton radioFillPartial = rootView.findViewById(id);
      if (radioFillPartial == null) {
        break missingId;
      }

      id = R.id.radiogroup_acceptorrejectall;
      // Looked up as a plain View because only the nested binding needs its type. The null check
      // still runs here, so a missing include is reported as radiogroup_acceptorrejectall.
      View radiogroupAcceptorrejectall = rootView.findViewById(id);
      if (radiogroupAcceptorrejectall == null) {
        break missingId;
      }
      // The nested bind runs before the later ids are checked, and no try surrounds it. Anything
      // it throws therefore leaves this method unchanged and ahead of any report about
      // radiogroup_filltype or the views after it.
      RadiogroupAcceptOrRejectAllPrescriptionLinesBinding binding_radiogroupAcceptorrejectall = RadiogroupAcceptOrRejectAllPrescriptionLinesBinding.bind(radiogroupAcceptorrejectall);

      id = R.id.radiogroup_filltype;
      RadioGroup radiogroupFilltype = rootView.findViewById(id);
      if (radiogroupFilltype == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.section_items;
      LinearLayout sectionItems = rootView.findViewById(id);
      if (sectionItems == null) {
        break missingId;
      }

      id = R.id.section_order_details;
      LinearLayout sectionOrderDetails = rootView.findViewById(id);
      if (sectionOrderDetails == null) {
        break missingId;
      }

      id = R.id.section_prescription;
      LinearLayout sectionPrescription = rootView.findViewById(id);
      if (sectionPrescription == null) {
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

      id = R.id.textview_delivery_or_pickup_details_heading;
      TextView textviewDeliveryOrPickupDetailsHeading = rootView.findViewById(id);
      if (textviewDeliveryOrPickupDetailsHeading == null) {
        break missingId;
      }

      id = R.id.textview_i_can;
      TextView textviewICan = rootView.findViewById(id);
      if (textviewICan == null) {
        break missingId;
      }

      id = R.id.textview_items_heading;
      TextView textviewItemsHeading = rootView.findViewById(id);
      if (textviewItemsHeading == null) {
        break missingId;
      }

      id = R.id.textview_message_instructions;
      TextView textviewMessageInstructions = rootView.findViewById(id);
      if (textviewMessageInstructions == null) {
        break missingId;
      }

      id = R.id.textview_prescription_heading;
      TextView textviewPrescriptionHeading = rootView.findViewById(id);
      if (textviewPrescriptionHeading == null) {
        break missingId;
      }

      id = R.id.timepicker;
      NumberPicker timepicker = rootView.findViewById(id);
      if (timepicker == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups pass. A root of another type that
      // contains every id therefore throws ClassCastException, not the missing-view error.
      return new FragmentAcceptOrderBinding((LinearLayout) rootView, buttonAccept, buttonReject,
          datepicker, edittextComment, edittextEstimatedOrderTotal, layoutPickuptime,
          layoutPrescriptionLines, radioFillInFull, radioFillNone, radioFillPartial,
          binding_radiogroupAcceptorrejectall, radiogroupFilltype, scrollview, sectionItems,
          sectionOrderDetails, sectionPrescription, textviewAcceptDatetimePrompt,
          textviewCurrencysymbol, textviewDeliveryOrPickupDetailsHeading, textviewICan,
          textviewItemsHeading, textviewMessageInstructions, textviewPrescriptionHeading, timepicker);
    }
    // id still holds the last id tried when the break happened. getResourceName gives the
    // package:type/entry form, for example com.valvovex.apps.android.cyrenix:id/timepicker.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
