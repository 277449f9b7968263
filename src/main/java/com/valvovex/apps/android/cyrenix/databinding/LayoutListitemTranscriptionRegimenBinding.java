/*
 * Holds typed references to the views of one regimen list item, so callers reach each child
 * without repeated lookups. A caller either inflates the item layout through one of the two
 * inflate methods, which both end in bind, or hands an existing item view straight to bind. Bind
 * looks up every child by id against the given root, passes the nested shorthand block to that
 * block's own binding class, and only then builds the instance through the private constructor.
 * All fields are final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Implements ViewBinding, so code that works with any binding can obtain the item's root through
 * getRoot.
 */
public final class LayoutListitemTranscriptionRegimenBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the given view to RelativeLayout before
   * storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonAddSubregimen;

  @NonNull
  public final ImageButton buttonDeleteRegimen;

  @NonNull
  public final ImageButton buttonEditAuxinfoLower;

  @NonNull
  public final Button buttonLeaveShorthandNotation;

  @NonNull
  public final LinearLayout containerAuxinfoLower;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutSubregimenContainer;

  /**
   * A binding rather than a plain view: bind wraps the shorthand container with the shorthand
   * binding's own bind, so its slot views are reached as layoutSubregimenShorthand.textviewSlot1
   * and so on.
   */
  @NonNull
  public final LayoutListitemTranscriptionSubregimenShorthandBinding layoutSubregimenShorthand;

  @NonNull
  public final TextView textviewAddSubregimen;

  @NonNull
  public final TextView textviewAuxinfoLower;

  @NonNull
  public final TextView textviewDurationLower;

  @NonNull
  public final FlowLayout textviewDurationLowerContainer;

  @NonNull
  public final TextView textviewFrequencyLower;

  @NonNull
  public final TextView textviewRegimenNo;

  @NonNull
  public final TextView textviewRouteLower;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private LayoutListitemTranscriptionRegimenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonAddSubregimen, @NonNull ImageButton buttonDeleteRegimen,
      @NonNull ImageButton buttonEditAuxinfoLower, @NonNull Button buttonLeaveShorthandNotation,
      @NonNull LinearLayout containerAuxinfoLower, @NonNull View divider,
      @NonNull LinearLayout layoutSubregimenContainer,
      @NonNull LayoutListitemTranscriptionSubregimenShorthandBinding layoutSubregimenShorthand,
      @NonNull TextView textviewAddSubregimen, @NonNull TextView textviewAuxinfoLower,
      @NonNull TextView textviewDurationLower,
      @NonNull FlowLayout textviewDurationLowerContainer,
      @NonNull TextView textviewFrequencyLower, @NonNull TextView textviewRegimenNo,
      @NonNull TextView textviewRouteLower) {
    this.rootView = rootView;
    this.buttonAddSubregimen = buttonAddSubregimen;
    this.buttonDeleteRegimen = buttonDeleteRegimen;
    this.buttonEditAuxinfoLower = buttonEditAuxinfoLower;
    this.buttonLeaveShorthandNotation = buttonLeaveShorthandNotation;
    this.containerAuxinfoLower = containerAuxinfoLower;
    this.divider = divider;
    this.layoutSubregimenContainer = layoutSubregimenContainer;
    this.layoutSubregimenShorthand = layoutSubregimenShorthand;
    this.textviewAddSubregimen = textviewAddSubregimen;
    this.textviewAuxinfoLower = textviewAuxinfoLower;
    this.textviewDurationLower = textviewDurationLower;
    this.textviewDurationLowerContainer = textviewDurationLowerContainer;
    this.textviewFrequencyLower = textviewFrequencyLower;
    this.textviewRegimenNo = textviewRegimenNo;
    this.textviewRouteLower = textviewRouteLower;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static LayoutListitemTranscriptionRegimenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemTranscriptionRegimenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater take layout parameters
    // from the parent without adding the view yet; the add happens below only when asked, and bind
    // still runs on the inflated root either way.
    View root = inflater.inflate(R.layout.layout_listitem_transcription_regimen, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding for a view already inflated from this item layout; throws
   * NullPointerException naming the first absent id, or ClassCastException if the root is not a
   * RelativeLayout.
   */
  @NonNull
  public static LayoutListitemTranscriptionRegimenBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in this order, so if button_add_subregimen exists but button_delete_regimen
      // does not, id still holds R.id.button_delete_regimen when the block is left and that name
      // appears in the exception.
      id = R.id.button_add_subregimen;
      ImageButton buttonAddSubregimen = rootView.findViewById(id);
      if (buttonAddSubregimen == null) {
        break missingId;
      }

      id = R.id.button_delete_regimen;
      ImageButton buttonDeleteRegimen = rootView.findViewById(id);
      if (buttonDeleteRegimen == null) {
        break missingId;
      }

      id = R.id.button_edit_auxinfo_lower;
      ImageButton buttonEditAuxinfoLower = rootView.findViewById(id);
      if (buttonEditAuxinfoLower == null) {
        break missingId;
      }

      id = R.id.button_leave_shorthand_notation;
      Button buttonLeaveShorthandNotation = rootView.findViewById(id);
      if (buttonLeaveShorthandNotation == null) {
        break missingId;
      }

      id = R.id.container_auxinfo_lower;
      LinearLayout containerAuxinfoLower = rootView.findViewById(id);
      if (containerAuxinfoLower == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_subregimen_container;
      LinearLayout layoutSubregimenContainer = rootView.findViewById(id);
      if (layoutSubregimenContainer == null) {
        break missingId;
      }

      id = R.id.layout_subregimen_shorthand;
      View layoutSubregimenShorthand = rootView.findViewById(id);
      if (layoutSubregimenShorthand == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a view missing inside the shorthand
      // block is reported by that class's exception even if later views of this item are also
      // missing.
      LayoutListitemTranscriptionSubregimenShorthandBinding binding_layoutSubregimenShorthand = LayoutListitemTranscriptionSubregimenShorthandBinding.bind(layoutSubregimenShorthand);

      id = R.id.textview_add_subregimen;
      TextView textviewAddSubregimen = rootView.findViewById(id);
      if (textviewAddSubregimen == null) {
        break missingId;
      }

      id = R.id.textview_auxinfo_lower;
      TextView textviewAuxinfoLower = rootView.findViewById(id);
      if (textviewAuxinfoLower == null) {
        break missingId;
      }

      id = R.id.textview_duration_lower;
      TextView textviewDurationLower = rootView.findViewById(id);
      if (textviewDurationLower == null) {
        break missingId;
      }

      id = R.id.textview_duration_lower_container;
      FlowLayout textviewDurationLowerContainer = rootView.findViewById(id);
      if (textviewDurationLowerContainer == null) {
        break missingId;
      }

      id = R.id.textview_frequency_lower;
      TextView textviewFrequencyLower = rootView.findViewById(id);
      if (textviewFrequencyLower == null) {
        break missingId;
      }

      id = R.id.textview_regimen_no;
      TextView textviewRegimenNo = rootView.findViewById(id);
      if (textviewRegimenNo == null) {
        break missingId;
      }

      id = R.id.textview_route_lower;
      TextView textviewRouteLower = rootView.findViewById(id);
      if (textviewRouteLower == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the cast assumes the root of the item
      // layout is a RelativeLayout.
      return new LayoutListitemTranscriptionRegimenBinding((RelativeLayout) rootView,
          buttonAddSubregimen, buttonDeleteRegimen, buttonEditAuxinfoLower,
          buttonLeaveShorthandNotation, containerAuxinfoLower, divider, layoutSubregimenContainer,
          binding_layoutSubregimenShorthand, textviewAddSubregimen, textviewAuxinfoLower,
          textviewDurationLower, textviewDurationLowerContainer, textviewFrequencyLower,
          textviewRegimenNo, textviewRouteLower);
    }
    // Turns the numeric id into its full resource name, of the form package:type/entry, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
