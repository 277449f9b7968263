/*
 * Binds the snapshot display layout to eleven typed fields. Its FrameLayout root holds a
 * LockableViewPager, previous and next icons, action, back, delete and share buttons, a content
 * frame, a loading overlay and two status TextViews. The inflate overloads create
 * R.layout.fragment_display_snapshots and pass the root to bind. bind checks the required IDs one
 * after another in a fixed order and builds the binding only when every one is present. A missing
 * ID aborts with a NullPointerException naming it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.LockableViewPager;

public final class FragmentDisplaySnapshotsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonAction;

  /**
   * Typed as AppCompatImageButton while delete and share are plain ImageButton, so the view at
   * button_back must be that AppCompat class or a subclass of it.
   */
  @NonNull
  public final AppCompatImageButton buttonBack;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonSharephoto;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView iconNext;

  @NonNull
  public final ImageView iconPrev;

  /**
   * Declared as View, so any widget type at loadingoverlay is accepted, and callers can only use
   * View methods on it without casting.
   */
  @NonNull
  public final View loadingoverlay;

  /**
   * Typed as the app's LockableViewPager, so the view at pager must be that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final LockableViewPager pager;

  @NonNull
  public final TextView textviewImagecount;

  @NonNull
  public final TextView textviewSnapshotstatus;

  private FragmentDisplaySnapshotsBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonAction, @NonNull AppCompatImageButton buttonBack,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonSharephoto,
      @NonNull FrameLayout content, @NonNull ImageView iconNext, @NonNull ImageView iconPrev,
      @NonNull View loadingoverlay, @NonNull LockableViewPager pager,
      @NonNull TextView textviewImagecount, @NonNull TextView textviewSnapshotstatus) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonBack = buttonBack;
    this.buttonDelete = buttonDelete;
    this.buttonSharephoto = buttonSharephoto;
    this.content = content;
    this.iconNext = iconNext;
    this.iconPrev = iconPrev;
    this.loadingoverlay = loadingoverlay;
    this.pager = pager;
    this.textviewImagecount = textviewImagecount;
    this.textviewSnapshotstatus = textviewSnapshotstatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplaySnapshotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplaySnapshotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only added to parent afterwards when attachToParent is
    // true, so bind always receives the FrameLayout root, never parent.
    View root = inflater.inflate(R.layout.fragment_display_snapshots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplaySnapshotsBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and its descendants, and its generic result is cast to each
    // declared variable type. A view of the wrong class under a matching ID therefore throws
    // ClassCastException instead of breaking to the missing-ID path.
    missingId: {
      id = R.id.button_action;
      Button buttonAction = rootView.findViewById(id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_back;
      AppCompatImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_sharephoto;
      ImageButton buttonSharephoto = rootView.findViewById(id);
      if (buttonSharephoto == null) {
        break missingId;
      }

      // content is looked up by ID like every other view. Because findViewById checks rootView
      // itself before its children, the root would be returned here if it carried this ID.
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon_next;
      ImageView iconNext = rootView.findViewById(id);
      if (iconNext == null) {
        break missingId;
      }

      id = R.id.icon_prev;
      ImageView iconPrev = rootView.findViewById(id);
      if (iconPrev == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }

      id = R.id.pager;
      LockableViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.textview_imagecount;
      TextView textviewImagecount = rootView.findViewById(id);
      if (textviewImagecount == null) {
        break missingId;
      }

      id = R.id.textview_snapshotstatus;
      TextView textviewSnapshotstatus = rootView.findViewById(id);
      if (textviewSnapshotstatus == null) {
        break missingId;
      }

      // Checks run in declaration order, so with both icon_prev and pager absent the exception
      // names icon_prev, the earlier one.
      return new FragmentDisplaySnapshotsBinding((FrameLayout) rootView, buttonAction, buttonBack,
          buttonDelete, buttonSharephoto, content, iconNext, iconPrev, loadingoverlay, pager,
          textviewImagecount, textviewSnapshotstatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
