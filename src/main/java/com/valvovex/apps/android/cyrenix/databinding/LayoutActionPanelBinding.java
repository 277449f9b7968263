/*
 * Binds the layout_action_panel layout, a LinearLayout holding six ImageButtons (button_accept,
 * button_preview, button_print, button_save, button_send, button_send_to_pharmacy). Inflation goes
 * through bind, which resolves every button by id in a fixed order and builds the binding only
 * when all six are present; otherwise it throws, naming the first missing id. The public fields
 * are final, so a binding always points at the views found at bind time.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutActionPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonPreview;

  @NonNull
  public final ImageButton buttonPrint;

  @NonNull
  public final ImageButton buttonSave;

  @NonNull
  public final ImageButton buttonSend;

  @NonNull
  public final ImageButton buttonSendToPharmacy;

  private LayoutActionPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonPreview,
      @NonNull ImageButton buttonPrint, @NonNull ImageButton buttonSave,
      @NonNull ImageButton buttonSend, @NonNull ImageButton buttonSendToPharmacy) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonPreview = buttonPreview;
    this.buttonPrint = buttonPrint;
    this.buttonSave = buttonSave;
    this.buttonSend = buttonSend;
    this.buttonSendToPharmacy = buttonSendToPharmacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets the panel root take layout params from
    // parent. Attachment is left to addView below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_action_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // missing. With button_print absent, for example, the accept and preview lookups pass and id
    // ends as R.id.button_print.
    missingId: {
      id = R.id.button_accept;
      ImageButton buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_preview;
      ImageButton buttonPreview = rootView.findViewById(id);
      if (buttonPreview == null) {
        break missingId;
      }

      id = R.id.button_print;
      ImageButton buttonPrint = rootView.findViewById(id);
      if (buttonPrint == null) {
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

      id = R.id.button_send_to_pharmacy;
      ImageButton buttonSendToPharmacy = rootView.findViewById(id);
      if (buttonSendToPharmacy == null) {
        break missingId;
      }

      return new LayoutActionPanelBinding((LinearLayout) rootView, buttonAccept, buttonPreview,
          buttonPrint, buttonSave, buttonSend, buttonSendToPharmacy);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception text
    // names the layout element rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
