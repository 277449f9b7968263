/*
 * Binds the prescriber-choice dialog, whose LinearLayout root holds a ListView, a ProgressBar and
 * an error TextView. The inflate overloads inflate the layout and pass the root to bind. bind
 * requires all three children and throws a NullPointerException naming the first one missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentChoosePrescriberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView textviewError;

  private DialogcontentChoosePrescriberBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listview, @NonNull ProgressBar progressbar,
      @NonNull TextView textviewError) {
    this.rootView = rootView;
    this.listview = listview;
    this.progressbar = progressbar;
    this.textviewError = textviewError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentChoosePrescriberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentChoosePrescriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.dialogcontent_choose_prescriber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentChoosePrescriberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run list, progress bar, then error text. If only the progress bar and the error text
    // are absent, the message names progressbar.
    missingId: {
      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.textview_error;
      TextView textviewError = rootView.findViewById(id);
      if (textviewError == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout; any other root type throws ClassCastException
      // after the three lookups succeed.
      return new DialogcontentChoosePrescriberBinding((LinearLayout) rootView, listview, progressbar,
          textviewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
