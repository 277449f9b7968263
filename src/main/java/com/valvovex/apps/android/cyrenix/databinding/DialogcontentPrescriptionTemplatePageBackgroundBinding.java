/*
 * Binds the views of a layout whose root is a RelativeLayout, holding two image buttons, a
 * checkbox, an image view and two text views. inflate creates the tree and passes it to bind. bind
 * checks that each of the six IDs resolves under the root before building the instance, so a
 * returned binding never has a null field. When an ID is absent, bind throws at the first one in
 * declaration order.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Built only by bind; getRoot returns the RelativeLayout that bind received, with no copying of
 * the tree.
 */
public final class DialogcontentPrescriptionTemplatePageBackgroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonBackgroundimageDelete;

  @NonNull
  public final ImageButton buttonBackgroundimageOpen;

  @NonNull
  public final CheckBox checkboxShowwithinmargins;

  @NonNull
  public final ImageView imageviewBackgroundimage;

  @NonNull
  public final TextView textviewBackgroundimageLabel;

  @NonNull
  public final TextView textviewNoImage;

  /**
   * Assigns fields only. Every argument was already confirmed non-null by bind, so this
   * constructor does no checking of its own.
   */
  private DialogcontentPrescriptionTemplatePageBackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonBackgroundimageDelete,
      @NonNull ImageButton buttonBackgroundimageOpen, @NonNull CheckBox checkboxShowwithinmargins,
      @NonNull ImageView imageviewBackgroundimage, @NonNull TextView textviewBackgroundimageLabel,
      @NonNull TextView textviewNoImage) {
    this.rootView = rootView;
    this.buttonBackgroundimageDelete = buttonBackgroundimageDelete;
    this.buttonBackgroundimageOpen = buttonBackgroundimageOpen;
    this.checkboxShowwithinmargins = checkboxShowwithinmargins;
    this.imageviewBackgroundimage = imageviewBackgroundimage;
    this.textviewBackgroundimageLabel = textviewBackgroundimageLabel;
    this.textviewNoImage = textviewNoImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. Use the three-argument form when the root needs layout params from
   * a container.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplatePageBackgroundBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach step runs only when attachToParent is true, and the inflater itself never attaches.
   * This way bind always receives the inflated root rather than the parent.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplatePageBackgroundBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_page_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks share one labelled block. Any failed lookup breaks out with id still set to that
   * lookup's ID, and reaching the block's end means the method has already returned.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplatePageBackgroundBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.button_backgroundimage_delete;
      // Each lookup is typed by its target variable. A view with the right ID but a different
      // class throws ClassCastException rather than being reported as missing.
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

      id = R.id.imageview_backgroundimage;
      ImageView imageviewBackgroundimage = rootView.findViewById(id);
      if (imageviewBackgroundimage == null) {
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

      // The root must itself be a RelativeLayout. A tree whose children all match but whose root
      // is another ViewGroup fails at this cast.
      return new DialogcontentPrescriptionTemplatePageBackgroundBinding((RelativeLayout) rootView,
          buttonBackgroundimageDelete, buttonBackgroundimageOpen, checkboxShowwithinmargins,
          imageviewBackgroundimage, textviewBackgroundimageLabel, textviewNoImage);
    }
    // getResourceName resolves the integer ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
