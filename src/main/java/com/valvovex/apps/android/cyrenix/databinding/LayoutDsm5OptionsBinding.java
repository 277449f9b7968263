/*
 * Binds the options layout rooted at a DSM5OptionsView and gives typed access to two image
 * buttons, a LinearLayout container and a TextView label. The inflate methods create the tree and
 * pass it to bind; bind resolves the four children by id in a fixed order and builds the binding
 * only when all four are found. Fields are assigned once in the private constructor. The root's
 * class lives in a different package from this binding, so the cast in bind depends on the
 * layout's root element being that class.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.DSM5OptionsView;

public final class LayoutDsm5OptionsBinding implements ViewBinding {
  @NonNull
  private final DSM5OptionsView rootView;

  @NonNull
  public final ImageButton buttonDsm5Accept;

  @NonNull
  public final ImageButton buttonDsm5NavbarBack;

  /**
   * Only the container itself is resolved by bind; whatever it holds is not bound here.
   */
  @NonNull
  public final LinearLayout layoutDsm5OptiongroupContainer;

  @NonNull
  public final TextView textviewDsm5NavbarLabel;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private LayoutDsm5OptionsBinding(@NonNull DSM5OptionsView rootView,
      @NonNull ImageButton buttonDsm5Accept, @NonNull ImageButton buttonDsm5NavbarBack,
      @NonNull LinearLayout layoutDsm5OptiongroupContainer,
      @NonNull TextView textviewDsm5NavbarLabel) {
    this.rootView = rootView;
    this.buttonDsm5Accept = buttonDsm5Accept;
    this.buttonDsm5NavbarBack = buttonDsm5NavbarBack;
    this.layoutDsm5OptiongroupContainer = layoutDsm5OptiongroupContainer;
    this.textviewDsm5NavbarLabel = textviewDsm5NavbarLabel;
  }

  @Override
  @NonNull
  public DSM5OptionsView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDsm5OptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the parent only supplies layout parameters, then adds the
   * root by hand when attachToParent is true. A null parent in that case throws at addView.
   */
  @NonNull
  public static LayoutDsm5OptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dsm5_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The accept button is checked first and the navbar label last, so if several views are missing,
   * the message names the earliest in that order. A root that is not a DSM5OptionsView causes a
   * ClassCastException in the return.
   */
  @NonNull
  public static LayoutDsm5OptionsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.button_dsm5_accept;
      ImageButton buttonDsm5Accept = rootView.findViewById(id);
      if (buttonDsm5Accept == null) {
        break missingId;
      }

      id = R.id.button_dsm5_navbar_back;
      ImageButton buttonDsm5NavbarBack = rootView.findViewById(id);
      if (buttonDsm5NavbarBack == null) {
        break missingId;
      }

      id = R.id.layout_dsm5_optiongroup_container;
      LinearLayout layoutDsm5OptiongroupContainer = rootView.findViewById(id);
      if (layoutDsm5OptiongroupContainer == null) {
        break missingId;
      }

      id = R.id.textview_dsm5_navbar_label;
      TextView textviewDsm5NavbarLabel = rootView.findViewById(id);
      if (textviewDsm5NavbarLabel == null) {
        break missingId;
      }

      return new LayoutDsm5OptionsBinding((DSM5OptionsView) rootView, buttonDsm5Accept,
          buttonDsm5NavbarBack, layoutDsm5OptiongroupContainer, textviewDsm5NavbarLabel);
    }
    // Builds the exception text from the resource name of the id that was being looked up when the
    // block exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
