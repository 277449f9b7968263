/*
 * Holds the root LinearLayout, a progress bar and two HtmlTextView fields taken from the
 * dialogcontent_mbdatasync layout. Views enter through inflate, which builds the tree and forwards
 * its root to bind, or through bind directly on an existing tree. Either way bind is the single
 * place that checks every view and builds the instance, so its fields are all non-null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class DialogcontentMbdatasyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * HtmlTextView comes from the org.sufficientlysecure.htmltextview library, so the layout must
   * declare that class or a subclass at this id or the typed assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final HtmlTextView textviewPatientaccountsync;

  @NonNull
  public final HtmlTextView textviewPrescriptionsync;

  private DialogcontentMbdatasyncBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressbar, @NonNull HtmlTextView textviewPatientaccountsync,
      @NonNull HtmlTextView textviewPrescriptionsync) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.textviewPatientaccountsync = textviewPatientaccountsync;
    this.textviewPrescriptionsync = textviewPrescriptionsync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentMbdatasyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentMbdatasyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since it is dereferenced by addView after
    // inflation.
    View root = inflater.inflate(R.layout.dialogcontent_mbdatasync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentMbdatasyncBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run progressbar, textview_patientaccountsync, textview_prescriptionsync; if two
      // are missing, only the earlier one in this order is named in the exception.
      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.textview_patientaccountsync;
      HtmlTextView textviewPatientaccountsync = rootView.findViewById(id);
      if (textviewPatientaccountsync == null) {
        break missingId;
      }

      id = R.id.textview_prescriptionsync;
      HtmlTextView textviewPrescriptionsync = rootView.findViewById(id);
      if (textviewPrescriptionsync == null) {
        break missingId;
      }

      return new DialogcontentMbdatasyncBinding((LinearLayout) rootView, progressbar,
          textviewPatientaccountsync, textviewPrescriptionsync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
