/*
 * Wraps the embedded-object renderer layout, a FrameLayout holding one text view, in a typed
 * binding. inflate creates the tree from the layout resource and passes the root to bind. bind
 * finds the text view by id and throws a NullPointerException naming it if absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutTemplateRendererEmbeddedObjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textview;

  private LayoutTemplateRendererEmbeddedObjectBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.textview = textview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root cast in bind.
    return rootView;
  }

  @NonNull
  public static LayoutTemplateRendererEmbeddedObjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateRendererEmbeddedObjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so root is the inflated layout. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_template_renderer_embedded_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateRendererEmbeddedObjectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.textview;
      TextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new LayoutTemplateRendererEmbeddedObjectBinding((FrameLayout) rootView, textview);
    }
    // With a single lookup, id here is always R.id.textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
