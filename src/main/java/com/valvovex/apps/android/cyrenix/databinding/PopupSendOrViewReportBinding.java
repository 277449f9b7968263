/*
 * Binds a popup layout with a LinearLayout root and two text views, one for sending and one for
 * viewing. inflate creates the tree, and bind looks up both text views by ID, send first. It
 * returns a binding with both, or throws a NullPointerException that names the first one missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class PopupSendOrViewReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewSend;

  @NonNull
  public final TextView textviewView;

  private PopupSendOrViewReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewSend, @NonNull TextView textviewView) {
    this.rootView = rootView;
    this.textviewSend = textviewSend;
    this.textviewView = textviewView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSendOrViewReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSendOrViewReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, only sets layout parameters; the optional
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_send_or_view_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSendOrViewReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the view being searched for, so if the send text view is absent, the break leaves
    // id at its ID and the view text view is never looked up.
    missingId: {
      id = R.id.textview_send;
      TextView textviewSend = rootView.findViewById(R.id.textview_send);
      if (textviewSend == null) {
        break missingId;
      }

      id = R.id.textview_view;
      TextView textviewView = rootView.findViewById(R.id.textview_view);
      if (textviewView == null) {
        break missingId;
      }

      return new PopupSendOrViewReportBinding((LinearLayout) rootView, textviewSend, textviewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
