/*
 * Binds the dialog_tag_sequences layout: a LinearLayout root holding a close button, a list and
 * two text views. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up the four children in order and fails on the first one absent, naming its resource id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogTagSequencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  /**
   * Named listview but typed as a RecyclerView, so the view at R.id.listview must be a
   * RecyclerView for bind's implicit cast to succeed.
   */
  @NonNull
  public final RecyclerView listview;

  @NonNull
  public final TextView textviewHeading;

  @NonNull
  public final TextView textviewInstructions;

  private DialogTagSequencesBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClose,
      @NonNull RecyclerView listview, @NonNull TextView textviewHeading,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.listview = listview;
    this.textviewHeading = textviewHeading;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTagSequencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTagSequencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root, not the parent. A
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tag_sequences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTagSequencesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The four lookups run in field order. If textview_heading were absent, buttonClose and
    // listview are found first and the error names id/textview_heading.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.textview_heading;
      TextView textviewHeading = rootView.findViewById(id);
      if (textviewHeading == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout. A different root type fails here with
      // ClassCastException after all four children were found.
      return new DialogTagSequencesBinding((LinearLayout) rootView, buttonClose, listview,
          textviewHeading, textviewInstructions);
    }
    // id holds the first absent id at this point, and getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
