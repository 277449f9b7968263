/*
 * Connects DSM5OptionsView to its inflated layout: it looks up each required view by id, assigns
 * the two view fields, attaches click listeners that call the back and accept handlers, and loads
 * the ICD-9 string resource into icd9. The clickable views are kept in fields so unbind can detach
 * their listeners; unbind also nulls the view fields and may run only once.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DSM5OptionsView_ViewBinding implements Unbinder {
  private DSM5OptionsView target;

  private View view2131298417;

  private View view2131296538;

  private View view2131296537;

  /**
   * Uses the view as both the target and the view to search, matching ButterKnife.bind(this, this)
   * in onFinishInflate.
   */
  public DSM5OptionsView_ViewBinding(DSM5OptionsView target) {
    this(target, target);
  }

  public DSM5OptionsView_ViewBinding(final DSM5OptionsView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain the label,
    // container, back and accept views.
    view = Utils.findRequiredView(source, R.id.textview_dsm5_navbar_label, "field 'navBarLabelTextView' and method 'onBackButtonClicked'");
    target.navBarLabelTextView = Utils.castView(view, R.id.textview_dsm5_navbar_label, "field 'navBarLabelTextView'", TextView.class);
    view2131298417 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    target.optionGroupContainer = Utils.findRequiredViewAsType(source, R.id.layout_dsm5_optiongroup_container, "field 'optionGroupContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_dsm5_navbar_back, "method 'onBackButtonClicked'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_dsm5_accept, "method 'onAcceptButtonClicked'");
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // icd9 is filled here, before onFinishInflate calls refreshUI, which reads it.
    target.icd9 = res.getString(R.string.text_icd_9);
  }

  @Override
  public void unbind() {
    DSM5OptionsView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBarLabelTextView = null;
    target.optionGroupContainer = null;

    // Listeners are removed so the views no longer reach the target through the handlers.
    view2131298417.setOnClickListener(null);
    view2131298417 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
  }
}
