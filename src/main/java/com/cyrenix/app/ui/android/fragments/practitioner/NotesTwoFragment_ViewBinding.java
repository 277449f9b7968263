/*
 * Binds NotesTwoFragment's instructions text, empty-notes text and list view from the inflated
 * layout, and forwards list item clicks to onListItemClick and add-button clicks to
 * onAddButtonClick. On unbind it clears the fields and both listeners, and it throws if called
 * twice.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class NotesTwoFragment_ViewBinding implements Unbinder {
  private NotesTwoFragment target;

  private View view2131296429;

  private View view2131297700;

  public NotesTwoFragment_ViewBinding(final NotesTwoFragment target, View source) {
    this.target = target;

    View view;
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.noNotesTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_notes, "field 'noNotesTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.listview, "field 'listView' and method 'onListItemClick'");
    target.listView = Utils.castView(view, R.id.listview, "field 'listView'", ListView.class);
    view2131297700 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2,
          long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    // The add button is wired only to a method and is never stored on the fragment, so this
    // binding's own field is what keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.button_add, "method 'onAddButtonClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotesTwoFragment target = this.target;
    // target is nulled before clearing, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsTextView = null;
    target.noNotesTextView = null;
    target.listView = null;

    ((AdapterView<?>) view2131297700).setOnItemClickListener(null);
    view2131297700 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
