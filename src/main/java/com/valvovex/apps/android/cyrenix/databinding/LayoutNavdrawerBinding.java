/*
 * Wraps the navigation drawer layout, whose root must be a NavigationDrawer, and holds direct
 * references to its list view and six text views so callers skip repeated lookups. Both inflate
 * overloads end in bind, and bind can also take a root that was inflated elsewhere. bind looks up
 * each child by id in a fixed order and either returns a fully populated binding or throws, so a
 * returned instance never holds a null field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;

public final class LayoutNavdrawerBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as NavigationDrawer
   * rather than as a plain View.
   */
  private final NavigationDrawer rootView;

  @NonNull
  public final ListView drawerlistview;

  @NonNull
  public final TextView textviewFullname;

  @NonNull
  public final TextView textviewPharmacyAddress;

  @NonNull
  public final TextView textviewPharmacyName;

  @NonNull
  public final TextView textviewSignedinas;

  @NonNull
  public final TextView textviewSigninout;

  @NonNull
  public final TextView textviewWorkonoffline;

  private LayoutNavdrawerBinding(@NonNull NavigationDrawer rootView,
      @NonNull ListView drawerlistview, @NonNull TextView textviewFullname,
      @NonNull TextView textviewPharmacyAddress, @NonNull TextView textviewPharmacyName,
      @NonNull TextView textviewSignedinas, @NonNull TextView textviewSigninout,
      @NonNull TextView textviewWorkonoffline) {
    this.rootView = rootView;
    this.drawerlistview = drawerlistview;
    this.textviewFullname = textviewFullname;
    this.textviewPharmacyAddress = textviewPharmacyAddress;
    this.textviewPharmacyName = textviewPharmacyName;
    this.textviewSignedinas = textviewSignedinas;
    this.textviewSigninout = textviewSigninout;
    this.textviewWorkonoffline = textviewWorkonoffline;
  }

  @Override
  @NonNull
  public NavigationDrawer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavdrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the layout_ attributes on the XML root, and the
    // caller must attach getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavdrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from the parent's type, and makes inflate return the layout root rather than parent;
    // attaching is then done separately. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_navdrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavdrawerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first
    // missing view; if both textview_fullname and textview_signinout are absent, the message names
    // textview_fullname because it is checked first.
    missingId: {
      id = R.id.drawerlistview;
      ListView drawerlistview = (ListView) rootView.findViewById(id);
      if (drawerlistview == null) {
        break missingId;
      }

      id = R.id.textview_fullname;
      TextView textviewFullname = (TextView) rootView.findViewById(id);
      if (textviewFullname == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_address;
      TextView textviewPharmacyAddress = (TextView) rootView.findViewById(id);
      if (textviewPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_name;
      TextView textviewPharmacyName = (TextView) rootView.findViewById(id);
      if (textviewPharmacyName == null) {
        break missingId;
      }

      id = R.id.textview_signedinas;
      TextView textviewSignedinas = (TextView) rootView.findViewById(id);
      if (textviewSignedinas == null) {
        break missingId;
      }

      id = R.id.textview_signinout;
      TextView textviewSigninout = (TextView) rootView.findViewById(id);
      if (textviewSigninout == null) {
        break missingId;
      }

      id = R.id.textview_workonoffline;
      TextView textviewWorkonoffline = (TextView) rootView.findViewById(id);
      if (textviewWorkonoffline == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type fails with a
      // ClassCastException rather than the missing-view message.
      return new LayoutNavdrawerBinding((NavigationDrawer) rootView, drawerlistview,
          textviewFullname, textviewPharmacyAddress, textviewPharmacyName, textviewSignedinas,
          textviewSigninout, textviewWorkonoffline);
    }
    // Turns the numeric id into its full resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
