/*
 * Attaches the prescriber dialog's content holder to its list, error text and progress bar. The
 * constructor looks each view up by id in the inflated layout and stores it on the holder. unbind
 * clears those fields so the holder no longer refers to the views, and it may run only once per
 * binding.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ChoosePrescriberDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
    private ChoosePrescriberDialogFragment.Dialog.ContentViewHolder target;

    public ChoosePrescriberDialogFragment$Dialog$ContentViewHolder_ViewBinding(ChoosePrescriberDialogFragment.Dialog.ContentViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is absent from the
        // source view or the view has a different type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.textview_error, "field 'errorTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ChoosePrescriberDialogFragment.Dialog.ContentViewHolder target = this.target;
        // The first unbind nulls target, so a second call lands here and throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.errorTextView = null;
        target.progressBar = null;
    }
}
