/*
 * Binds the product search screen's layout, whose root is a LinearLayout, to typed references.
 * These are a product-name text field, an add-to-order image button, a results pane with its list,
 * an order-lines list, two text views and an add-items button. inflate loads the layout and hands
 * its root to bind. bind checks the eight ids in a fixed order and builds the instance only when
 * all are found; otherwise it throws, naming the first missing id. The two ListView fields are
 * plain references: this class sets no adapter or data on them.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentProductSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddItems;

  @NonNull
  public final EditText edittextProductName;

  @NonNull
  public final ImageButton imagebuttonAddtoorder;

  @NonNull
  public final LinearLayout layoutSearchresultsPane;

  @NonNull
  public final ListView listviewOrderlines;

  @NonNull
  public final ListView listviewSearchresults;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewItemsHeading;

  /**
   * Private, so every instance comes from bind, which has checked that all eight views exist.
   */
  private FragmentProductSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddItems, @NonNull EditText edittextProductName,
      @NonNull ImageButton imagebuttonAddtoorder, @NonNull LinearLayout layoutSearchresultsPane,
      @NonNull ListView listviewOrderlines, @NonNull ListView listviewSearchresults,
      @NonNull TextView textviewInstructions, @NonNull TextView textviewItemsHeading) {
    this.rootView = rootView;
    this.buttonAddItems = buttonAddItems;
    this.edittextProductName = edittextProductName;
    this.imagebuttonAddtoorder = imagebuttonAddtoorder;
    this.layoutSearchresultsPane = layoutSearchresultsPane;
    this.listviewOrderlines = listviewOrderlines;
    this.listviewSearchresults = listviewSearchresults;
    this.textviewInstructions = textviewInstructions;
    this.textviewItemsHeading = textviewItemsHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root and not the parent; attaching,
    // when asked, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_product_search, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // No nested binding is built here, unlike the other screens with included panels; each of the
    // eight ids maps straight to one widget field. The first null result skips every later lookup.
    missingId: {
      id = R.id.button_add_items;
      Button buttonAddItems = rootView.findViewById(id);
      if (buttonAddItems == null) {
        break missingId;
      }

      id = R.id.edittext_product_name;
      EditText edittextProductName = rootView.findViewById(id);
      if (edittextProductName == null) {
        break missingId;
      }

      id = R.id.imagebutton_addtoorder;
      ImageButton imagebuttonAddtoorder = rootView.findViewById(id);
      if (imagebuttonAddtoorder == null) {
        break missingId;
      }

      id = R.id.layout_searchresults_pane;
      LinearLayout layoutSearchresultsPane = rootView.findViewById(id);
      if (layoutSearchresultsPane == null) {
        break missingId;
      }

      id = R.id.listview_orderlines;
      ListView listviewOrderlines = rootView.findViewById(id);
      if (listviewOrderlines == null) {
        break missingId;
      }

      id = R.id.listview_searchresults;
      ListView listviewSearchresults = rootView.findViewById(id);
      if (listviewSearchresults == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_items_heading;
      TextView textviewItemsHeading = rootView.findViewById(id);
      if (textviewItemsHeading == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, or ClassCastException is
      // thrown once all lookups have passed.
      return new FragmentProductSearchBinding((LinearLayout) rootView, buttonAddItems,
          edittextProductName, imagebuttonAddtoorder, layoutSearchresultsPane, listviewOrderlines,
          listviewSearchresults, textviewInstructions, textviewItemsHeading);
    }
    // Example: if every view up to listview_searchresults exists but textview_instructions does
    // not, id still holds R.id.textview_instructions, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
