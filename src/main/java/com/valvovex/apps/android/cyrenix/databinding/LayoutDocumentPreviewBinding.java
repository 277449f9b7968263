/*
 * Wraps the document preview layout, rooted at a DocumentPreviewView, which holds a ViewPager, a
 * SignaturePadExt free-draw overlay, and a LinearLayout panel with four image buttons. Callers get
 * a binding from the inflate methods, which build the tree and pass it to bind, or by calling bind
 * directly on an existing tree. bind looks up every child by id in a fixed order and builds the
 * binding only if all of them are found; otherwise it throws. Each field is assigned once in the
 * private constructor, so holding the binding keeps direct references to those views.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.SignaturePadExt;
import com.valvovex.apps.android.cyrenix.views.DocumentPreviewView;

public final class LayoutDocumentPreviewBinding implements ViewBinding {
  @NonNull
  private final DocumentPreviewView rootView;

  @NonNull
  public final ImageButton buttonFreedrawAccept;

  @NonNull
  public final ImageButton buttonFreedrawCancel;

  @NonNull
  public final ImageButton buttonFreedrawClear;

  @NonNull
  public final ImageButton buttonFreedrawUndo;

  /**
   * bind assigns the generic findViewById result straight to this type, so a view with this id
   * that is not a SignaturePadExt causes a ClassCastException there.
   */
  @NonNull
  public final SignaturePadExt freedrawOverlay;

  @NonNull
  public final LinearLayout layoutFreedrawActionPanel;

  @NonNull
  public final ViewPager pager;

  /**
   * Called only from bind, once all seven child lookups have returned non-null views.
   */
  private LayoutDocumentPreviewBinding(@NonNull DocumentPreviewView rootView,
      @NonNull ImageButton buttonFreedrawAccept, @NonNull ImageButton buttonFreedrawCancel,
      @NonNull ImageButton buttonFreedrawClear, @NonNull ImageButton buttonFreedrawUndo,
      @NonNull SignaturePadExt freedrawOverlay, @NonNull LinearLayout layoutFreedrawActionPanel,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.buttonFreedrawAccept = buttonFreedrawAccept;
    this.buttonFreedrawCancel = buttonFreedrawCancel;
    this.buttonFreedrawClear = buttonFreedrawClear;
    this.buttonFreedrawUndo = buttonFreedrawUndo;
    this.freedrawOverlay = freedrawOverlay;
    this.layoutFreedrawActionPanel = layoutFreedrawActionPanel;
    this.pager = pager;
  }

  @Override
  @NonNull
  public DocumentPreviewView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout parameters. The root is then
   * added to the parent by hand when requested; a null parent with attachToParent true fails at
   * addView with a NullPointerException.
   */
  @NonNull
  public static LayoutDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from the accept button down to the pager. The first id that cannot be found is the
   * one reported, and later missing ids are not mentioned. The root must be a DocumentPreviewView,
   * or the cast in the return throws a ClassCastException.
   */
  @NonNull
  public static LayoutDocumentPreviewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.button_freedraw_accept;
      ImageButton buttonFreedrawAccept = rootView.findViewById(id);
      if (buttonFreedrawAccept == null) {
        break missingId;
      }

      id = R.id.button_freedraw_cancel;
      ImageButton buttonFreedrawCancel = rootView.findViewById(id);
      if (buttonFreedrawCancel == null) {
        break missingId;
      }

      id = R.id.button_freedraw_clear;
      ImageButton buttonFreedrawClear = rootView.findViewById(id);
      if (buttonFreedrawClear == null) {
        break missingId;
      }

      id = R.id.button_freedraw_undo;
      ImageButton buttonFreedrawUndo = rootView.findViewById(id);
      if (buttonFreedrawUndo == null) {
        break missingId;
      }

      id = R.id.freedraw_overlay;
      SignaturePadExt freedrawOverlay = rootView.findViewById(id);
      if (freedrawOverlay == null) {
        break missingId;
      }

      id = R.id.layout_freedraw_action_panel;
      LinearLayout layoutFreedrawActionPanel = rootView.findViewById(id);
      if (layoutFreedrawActionPanel == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new LayoutDocumentPreviewBinding((DocumentPreviewView) rootView, buttonFreedrawAccept,
          buttonFreedrawCancel, buttonFreedrawClear, buttonFreedrawUndo, freedrawOverlay,
          layoutFreedrawActionPanel, pager);
    }
    // getResourceName gives the id in package:type/name form, which goes into the error message
    // instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
