/*
 * Wraps the candidate bar layout, whose root is a CandidateBar, and exposes its close button,
 * expander button and FlowLayout item container as final fields. Both inflate overloads build the
 * view tree and hand it to bind. bind is the one place where children are found and the binding is
 * built. It can also be called on a tree that was inflated elsewhere. The binding only holds
 * references and never changes the views.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.CandidateBar;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutCandidatebarBinding implements ViewBinding {
  @NonNull
  private final CandidateBar rootView;

  @NonNull
  public final ImageButton buttonCloseCandidatesBar;

  @NonNull
  public final Button buttonExpander;

  @NonNull
  public final FlowLayout candidateBarItems;

  private LayoutCandidatebarBinding(@NonNull CandidateBar rootView,
      @NonNull ImageButton buttonCloseCandidatesBar, @NonNull Button buttonExpander,
      @NonNull FlowLayout candidateBarItems) {
    this.rootView = rootView;
    this.buttonCloseCandidatesBar = buttonCloseCandidatesBar;
    this.buttonExpander = buttonExpander;
    this.candidateBarItems = candidateBarItems;
  }

  @Override
  @NonNull
  public CandidateBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCandidatebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCandidatebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater use it for the root's layout
    // params without attaching the root. Attaching is done explicitly next, so attachToParent true
    // with a null parent ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.layout_candidatebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCandidatebarBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    // Children are checked in field order, so when several are missing the message names the first
    // one. For example, with both the expander and the item container absent, id stays at
    // button_expander.
    missingId: {
      id = R.id.button_close_candidates_bar;
      ImageButton buttonCloseCandidatesBar = rootView.findViewById(id);
      if (buttonCloseCandidatesBar == null) {
        break missingId;
      }

      id = R.id.button_expander;
      Button buttonExpander = rootView.findViewById(id);
      if (buttonExpander == null) {
        break missingId;
      }

      id = R.id.candidate_bar_items;
      FlowLayout candidateBarItems = rootView.findViewById(id);
      if (candidateBarItems == null) {
        break missingId;
      }

      // The cast runs only after all three children were found, and it throws ClassCastException
      // if the root is not a CandidateBar.
      return new LayoutCandidatebarBinding((CandidateBar) rootView, buttonCloseCandidatesBar,
          buttonExpander, candidateBarItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
