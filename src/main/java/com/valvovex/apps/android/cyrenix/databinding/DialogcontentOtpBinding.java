/*
 * Pairs the root LinearLayout of the dialogcontent_otp layout with its single EditText. inflate
 * builds the tree and hands the root to bind, which returns the binding or throws a
 * NullPointerException naming edittext_otp when that view is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the base EditText, so the layout may place any EditText subclass, including
   * TextInputEditText, at this id.
   */
  @NonNull
  public final EditText edittextOtp;

  private DialogcontentOtpBinding(@NonNull LinearLayout rootView, @NonNull EditText edittextOtp) {
    this.rootView = rootView;
    this.edittextOtp = edittextOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; the addView below attaches it only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialogcontent_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentOtpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.edittext_otp;
      EditText edittextOtp = rootView.findViewById(id);
      if (edittextOtp == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout or subclass.
      return new DialogcontentOtpBinding((LinearLayout) rootView, edittextOtp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
