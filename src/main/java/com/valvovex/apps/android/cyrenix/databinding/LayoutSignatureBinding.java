/*
 * Binds the signature layout to final fields. The root is a RelativeLayout holding a LinearLayout,
 * an ImageView, a plain View and a TextView. inflate builds the tree from the layout resource, and
 * bind looks up each of the four children once by id. bind throws a NullPointerException that
 * names the first missing one.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutSignature;

  @NonNull
  public final ImageView signature;

  /**
   * Held as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View signatureLine;

  @NonNull
  public final TextView textviewSignaturePrinted;

  private LayoutSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutSignature, @NonNull ImageView signature,
      @NonNull View signatureLine, @NonNull TextView textviewSignaturePrinted) {
    this.rootView = rootView;
    this.layoutSignature = layoutSignature;
    this.signature = signature;
    this.signatureLine = signatureLine;
    this.textviewSignaturePrinted = textviewSignaturePrinted;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the parent, if given, only supplies layout parameters.
    // attachToParent true adds the root below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignatureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.layout_signature;
      LinearLayout layoutSignature = rootView.findViewById(id);
      if (layoutSignature == null) {
        break missingId;
      }

      id = R.id.signature;
      ImageView signature = rootView.findViewById(id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.signature_line;
      View signatureLine = rootView.findViewById(id);
      if (signatureLine == null) {
        break missingId;
      }

      id = R.id.textview_signature_printed;
      TextView textviewSignaturePrinted = rootView.findViewById(id);
      if (textviewSignaturePrinted == null) {
        break missingId;
      }

      // This is reached only when all four lookups found a view. The root must be a RelativeLayout
      // for the cast to succeed.
      return new LayoutSignatureBinding((RelativeLayout) rootView, layoutSignature, signature,
          signatureLine, textviewSignaturePrinted);
    }
    // For example, with layout_signature and signature present but signature_line absent, id is
    // R.id.signature_line and textview_signature_printed is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
