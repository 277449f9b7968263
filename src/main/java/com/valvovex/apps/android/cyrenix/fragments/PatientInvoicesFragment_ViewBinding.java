/*
 * Binds the five views PatientInvoicesFragment uses from its inflated layout and clears them again
 * in unbind(), which throws if called a second time.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientInvoicesFragment_ViewBinding implements Unbinder {
    private PatientInvoicesFragment target;

    public PatientInvoicesFragment_ViewBinding(PatientInvoicesFragment target, View source) {
        this.target = target;

        // mainContentView and loadingOverlay are bound as plain View, so any view class is
        // accepted. The other three must be a TextView or a ViewGroup, or binding fails.
        target.mainContentView      = Utils.findRequiredView(source,       R.id.scrollview_maincontent,        "field 'mainContentView'");
        target.invoicesStatusTextView   = Utils.findRequiredViewAsType(source, R.id.textview_invoices_status,       "field 'invoicesStatusTextView'", TextView.class);
        target.invoicesContainer        = Utils.findRequiredViewAsType(source, R.id.layout_invoices_container,      "field 'invoicesContainer'", ViewGroup.class);
        target.noInvoicesTextView       = Utils.findRequiredViewAsType(source, R.id.textview_invoices_no_entries,   "field 'noInvoicesTextView'", TextView.class);
        target.loadingOverlay           = Utils.findRequiredView(source,       R.id.loadingoverlay,                  "field 'loadingOverlay'");
    }

    @Override
    public void unbind() {
        PatientInvoicesFragment target = this.target;
        // Throws on a second call because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContentView = null;
        target.invoicesStatusTextView = null;
        target.invoicesContainer = null;
        target.noInvoicesTextView = null;
        target.loadingOverlay = null;
    }
}
