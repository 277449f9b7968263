/*
 * Binds the root ConstraintLayout of the dialogcontent_ndhm_view_health_id_card layout to three
 * image buttons, an image view, an instructions text view and a nested binding for the view at the
 * loadingoverlay id. inflate creates the tree and passes its root to bind, which may also be used
 * on an existing tree. bind looks each id up in order, delegates the overlay view to
 * LayoutLoadingoverlayAltBinding.bind, and constructs this binding only when every step succeeds.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentNdhmViewHealthIdCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageButton buttonPrint;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageView imageviewIdCard;

  /**
   * Holds the binding returned by LayoutLoadingoverlayAltBinding.bind for the view at the
   * loadingoverlay id, not that view itself.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentNdhmViewHealthIdCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ImageButton buttonPrint,
      @NonNull ImageButton buttonShare, @NonNull ImageView imageviewIdCard,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonPrint = buttonPrint;
    this.buttonShare = buttonShare;
    this.imageviewIdCard = imageviewIdCard;
    this.loadingoverlay = loadingoverlay;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentNdhmViewHealthIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentNdhmViewHealthIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; parent, when given, only supplies layout params, and an
    // attachToParent of true requires it to be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialogcontent_ndhm_view_health_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentNdhmViewHealthIdCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_close;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_print;
      ImageButton buttonPrint = rootView.findViewById(id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.imageview_id_card;
      ImageView imageviewIdCard = rootView.findViewById(id);
      if (imageviewIdCard == null) {
        break missingId;
      }

      // The overlay is first found as a plain View so that its absence goes through the same
      // missing-id branch as the other views.
      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // Runs between the overlay lookup and the instructions lookup, so any exception thrown
      // inside the nested bind escapes before textview_instructions is checked.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      return new DialogcontentNdhmViewHealthIdCardBinding((ConstraintLayout) rootView, buttonClose,
          buttonPrint, buttonShare, imageviewIdCard, binding_loadingoverlay, textviewInstructions);
    }
    // Names the first missing id in lookup order: button_close, button_print, button_share,
    // imageview_id_card, loadingoverlay, textview_instructions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
