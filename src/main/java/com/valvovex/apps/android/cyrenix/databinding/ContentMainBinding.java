/*
 * Holds direct references to the views of the content_main layout, so callers don't have to look
 * each one up. Both inflate overloads end in bind, and a caller can also pass an already inflated
 * tree straight to bind. bind searches the tree once for each required id, throws at the first id
 * it can't find, and otherwise passes every view to the private constructor, which stores them in
 * final fields. The sign-on section is wrapped in its own LayoutSignonBinding, and layoutTop
 * points at the root view itself.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; bind stores the same object in layoutTop.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton iconNavmenu;

  @NonNull
  public final ImageView imageviewLogo;

  @NonNull
  public final ImageView imageviewOnlineindicator;

  @NonNull
  public final ImageView imageviewSyncindicator;

  @NonNull
  public final LinearLayout layoutNavmenu;

  @NonNull
  public final LinearLayout layoutNoAccount;

  @NonNull
  public final RelativeLayout layoutOnlineindicatorContainer;

  @NonNull
  public final GridLayout layoutQuicklinks;

  /**
   * Holds a binding object for the sign-on section rather than a raw view, so the section's own
   * views are reached through it.
   */
  @NonNull
  public final LayoutSignonBinding layoutSignon;

  @NonNull
  public final ScrollView layoutSignonContainer;

  /**
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so layoutTop
   * and getRoot() are one object.
   */
  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ProgressBar progressbarOnlineindicator;

  @NonNull
  public final TextView textviewNoAccount;

  @NonNull
  public final TextView textviewNoAccount2;

  @NonNull
  public final TextView textviewQuicklink1;

  @NonNull
  public final TextView textviewQuicklink2;

  @NonNull
  public final TextView textviewQuicklink3;

  @NonNull
  public final TextView textviewQuicklink4;

  @NonNull
  public final TextView textviewTagline;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * before calling here.
   */
  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton iconNavmenu,
      @NonNull ImageView imageviewLogo, @NonNull ImageView imageviewOnlineindicator,
      @NonNull ImageView imageviewSyncindicator, @NonNull LinearLayout layoutNavmenu,
      @NonNull LinearLayout layoutNoAccount,
      @NonNull RelativeLayout layoutOnlineindicatorContainer,
      @NonNull GridLayout layoutQuicklinks, @NonNull LayoutSignonBinding layoutSignon,
      @NonNull ScrollView layoutSignonContainer, @NonNull ConstraintLayout layoutTop,
      @NonNull ProgressBar progressbar, @NonNull ProgressBar progressbarOnlineindicator,
      @NonNull TextView textviewNoAccount, @NonNull TextView textviewNoAccount2,
      @NonNull TextView textviewQuicklink1, @NonNull TextView textviewQuicklink2,
      @NonNull TextView textviewQuicklink3, @NonNull TextView textviewQuicklink4,
      @NonNull TextView textviewTagline) {
    this.rootView = rootView;
    this.iconNavmenu = iconNavmenu;
    this.imageviewLogo = imageviewLogo;
    this.imageviewOnlineindicator = imageviewOnlineindicator;
    this.imageviewSyncindicator = imageviewSyncindicator;
    this.layoutNavmenu = layoutNavmenu;
    this.layoutNoAccount = layoutNoAccount;
    this.layoutOnlineindicatorContainer = layoutOnlineindicatorContainer;
    this.layoutQuicklinks = layoutQuicklinks;
    this.layoutSignon = layoutSignon;
    this.layoutSignonContainer = layoutSignonContainer;
    this.layoutTop = layoutTop;
    this.progressbar = progressbar;
    this.progressbarOnlineindicator = progressbarOnlineindicator;
    this.textviewNoAccount = textviewNoAccount;
    this.textviewNoAccount2 = textviewNoAccount2;
    this.textviewQuicklink1 = textviewQuicklink1;
    this.textviewQuicklink2 = textviewQuicklink2;
    this.textviewQuicklink3 = textviewQuicklink3;
    this.textviewQuicklink4 = textviewQuicklink4;
    this.textviewTagline = textviewTagline;
  }

  /**
   * Satisfies ViewBinding, with the return type narrowed to ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true inflate would return the parent instead
    // of the new root; a non-null parent still supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    // A true flag needs a non-null parent, because with null the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing id still throws even though the view may already
    // sit in the parent.
    return bind(root);
  }

  /**
   * Accepts any tree that carries these ids. The root must be a ConstraintLayout, or the casts
   * below throw ClassCastException.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves this labelled block, skips the return and lands on the throw after it; only
    // a run in which every lookup succeeds reaches the constructor.
    missingId: {
      // Lookups run in a fixed order and the first miss wins: if icon_navmenu and textview_tagline
      // are both absent, the message names icon_navmenu.
      id = R.id.icon_navmenu;
      // findViewById searches the root and all its descendants and returns the first match, typed
      // by the variable it is assigned to.
      ImageButton iconNavmenu = rootView.findViewById(id);
      if (iconNavmenu == null) {
        break missingId;
      }

      id = R.id.imageview_logo;
      ImageView imageviewLogo = rootView.findViewById(id);
      if (imageviewLogo == null) {
        break missingId;
      }

      id = R.id.imageview_onlineindicator;
      ImageView imageviewOnlineindicator = rootView.findViewById(id);
      if (imageviewOnlineindicator == null) {
        break missingId;
      }

      id = R.id.imageview_syncindicator;
      ImageView imageviewSyncindicator = rootView.findViewById(id);
      if (imageviewSyncindicator == null) {
        break missingId;
      }

      id = R.id.layout_navmenu;
      LinearLayout layoutNavmenu = rootView.findViewById(id);
      if (layoutNavmenu == null) {
        break missingId;
      }

      id = R.id.layout_no_account;
      LinearLayout layoutNoAccount = rootView.findViewById(id);
      if (layoutNoAccount == null) {
        break missingId;
      }

      id = R.id.layout_onlineindicator_container;
      RelativeLayout layoutOnlineindicatorContainer = rootView.findViewById(id);
      if (layoutOnlineindicatorContainer == null) {
        break missingId;
      }

      id = R.id.layout_quicklinks;
      GridLayout layoutQuicklinks = rootView.findViewById(id);
      if (layoutQuicklinks == null) {
        break missingId;
      }

      id = R.id.layout_signon;
      // Kept as a plain View, because only the binding built from it is stored.
      View layoutSignon = rootView.findViewById(id);
      if (layoutSignon == null) {
        break missingId;
      }
      // Runs only after the null check above, so LayoutSignonBinding.bind is always handed a found
      // view.
      LayoutSignonBinding binding_layoutSignon = LayoutSignonBinding.bind(layoutSignon);

      id = R.id.layout_signon_container;
      ScrollView layoutSignonContainer = rootView.findViewById(id);
      if (layoutSignonContainer == null) {
        break missingId;
      }

      // Needs no lookup or null check because it is the root, but the cast throws
      // ClassCastException if the root is another type.
      ConstraintLayout layoutTop = (ConstraintLayout) rootView;

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.progressbar_onlineindicator;
      ProgressBar progressbarOnlineindicator = rootView.findViewById(id);
      if (progressbarOnlineindicator == null) {
        break missingId;
      }

      id = R.id.textview_no_account;
      TextView textviewNoAccount = rootView.findViewById(id);
      if (textviewNoAccount == null) {
        break missingId;
      }

      id = R.id.textview_no_account_2;
      TextView textviewNoAccount2 = rootView.findViewById(id);
      if (textviewNoAccount2 == null) {
        break missingId;
      }

      id = R.id.textview_quicklink1;
      TextView textviewQuicklink1 = rootView.findViewById(id);
      if (textviewQuicklink1 == null) {
        break missingId;
      }

      id = R.id.textview_quicklink2;
      TextView textviewQuicklink2 = rootView.findViewById(id);
      if (textviewQuicklink2 == null) {
        break missingId;
      }

      id = R.id.textview_quicklink3;
      TextView textviewQuicklink3 = rootView.findViewById(id);
      if (textviewQuicklink3 == null) {
        break missingId;
      }

      id = R.id.textview_quicklink4;
      TextView textviewQuicklink4 = rootView.findViewById(id);
      if (textviewQuicklink4 == null) {
        break missingId;
      }

      id = R.id.textview_tagline;
      TextView textviewTagline = rootView.findViewById(id);
      if (textviewTagline == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new ContentMainBinding((ConstraintLayout) rootView, iconNavmenu, imageviewLogo,
          imageviewOnlineindicator, imageviewSyncindicator, layoutNavmenu, layoutNoAccount,
          layoutOnlineindicatorContainer, layoutQuicklinks, binding_layoutSignon,
          layoutSignonContainer, layoutTop, progressbar, progressbarOnlineindicator,
          textviewNoAccount, textviewNoAccount2, textviewQuicklink1, textviewQuicklink2,
          textviewQuicklink3, textviewQuicklink4, textviewTagline);
    }
    // id still holds the constant of the failed lookup; getResourceName expands it to a full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no caller ever receives a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
