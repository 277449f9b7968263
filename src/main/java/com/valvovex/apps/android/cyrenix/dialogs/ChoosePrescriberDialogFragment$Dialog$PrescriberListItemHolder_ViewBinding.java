/*
 * Binds one prescriber row's holder to its name label and its choose button. A tap on the button
 * is forwarded to the holder's onChooseButtonClick. unbind clears the label field and detaches the
 * click listener, and it may run only once per binding.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ChoosePrescriberDialogFragment$Dialog$PrescriberListItemHolder_ViewBinding implements Unbinder {
    private ChoosePrescriberDialogFragment.Dialog.PrescriberListItemHolder target;

    /**
     * Kept only so unbind can remove the click listener from the same button it was set on.
     */
    private View chooseButtonView;

    public ChoosePrescriberDialogFragment$Dialog$PrescriberListItemHolder_ViewBinding(final ChoosePrescriberDialogFragment.Dialog.PrescriberListItemHolder target, View source) {
        this.target = target;

        View view;
        target.prescriberNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_name, "field 'prescriberNameTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_choose, "method 'onChooseButtonClick'");
        chooseButtonView = view;
        // The debouncing listener drops further clicks until the main thread has run again, so a
        // quick double tap calls onChooseButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChooseButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChoosePrescriberDialogFragment.Dialog.PrescriberListItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prescriberNameTextView = null;

        // Clearing the listener drops the anonymous class's reference to the holder captured as
        // target.
        chooseButtonView.setOnClickListener(null);
        chooseButtonView = null;
    }
}
