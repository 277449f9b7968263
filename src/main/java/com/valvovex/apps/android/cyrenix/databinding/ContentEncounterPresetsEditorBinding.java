/*
 * Binds the encounter presets editor layout: a LinearLayout root with a required header and an
 * optional FrameLayout found under the viewpager ID. bind throws a NullPointerException naming the
 * header ID when the header is absent, but it accepts a missing viewpager. Either inflate overload
 * passes the new tree to bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentEncounterPresetsEditorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LayoutHeaderNewBinding header;

  /**
   * Holds null when the bound layout has no view with this ID, so callers must test it before use.
   */
  public final FrameLayout viewpager;

  private ContentEncounterPresetsEditorBinding(LinearLayout rootView,
      LayoutHeaderNewBinding header, FrameLayout viewpager) {
    this.rootView = rootView;
    this.header = header;
    this.viewpager = viewpager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContentEncounterPresetsEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentEncounterPresetsEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_encounter_presets_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentEncounterPresetsEditorBinding bind(View rootView) {
    int id;
    missingId: {
      // The header is the only lookup that can send control to the error path.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      LayoutHeaderNewBinding headerBinding = LayoutHeaderNewBinding.bind(header);

      // Not required; may be null.
      FrameLayout viewpager = rootView.findViewById(R.id.viewpager);

      // id is never reassigned after the header lookup, so the error message can only ever name
      // R.id.header.
      return new ContentEncounterPresetsEditorBinding((LinearLayout) rootView, headerBinding,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
