/*
 * Binds the open-template dialog: a RelativeLayout root with a list view, a document-type spinner
 * with its label, and a text view with id textview_no_templates. Both inflate overloads inflate
 * the layout and delegate to bind. bind resolves the four ids in a fixed order and throws with the
 * resource name of the first one not found. A successful bind stores every view in a final public
 * field, so callers use those references instead of searching the hierarchy again.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentTemplateBuilderOpenTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final Spinner spinnerDocumenttype;

  @NonNull
  public final TextView textviewDocumenttypeLabel;

  @NonNull
  public final TextView textviewNoTemplates;

  private DialogcontentTemplateBuilderOpenTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listview, @NonNull Spinner spinnerDocumenttype,
      @NonNull TextView textviewDocumenttypeLabel, @NonNull TextView textviewNoTemplates) {
    this.rootView = rootView;
    this.listview = listview;
    this.spinnerDocumenttype = spinnerDocumenttype;
    this.textviewDocumenttypeLabel = textviewDocumenttypeLabel;
    this.textviewNoTemplates = textviewNoTemplates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentTemplateBuilderOpenTemplateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentTemplateBuilderOpenTemplateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root parent's layout
    // params while still returning the inflated root. Attaching happens only on request, and a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialogcontent_template_builder_open_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentTemplateBuilderOpenTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.spinner_documenttype;
      Spinner spinnerDocumenttype = rootView.findViewById(id);
      if (spinnerDocumenttype == null) {
        break missingId;
      }

      id = R.id.textview_documenttype_label;
      TextView textviewDocumenttypeLabel = rootView.findViewById(id);
      if (textviewDocumenttypeLabel == null) {
        break missingId;
      }

      id = R.id.textview_no_templates;
      TextView textviewNoTemplates = rootView.findViewById(id);
      if (textviewNoTemplates == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; a view with the right children
      // under another root type fails here with ClassCastException.
      return new DialogcontentTemplateBuilderOpenTemplateBinding((RelativeLayout) rootView, listview,
          spinnerDocumenttype, textviewDocumenttypeLabel, textviewNoTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
