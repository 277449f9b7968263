/*
 * Shows a dialog for declining a referral, taking an IReferral as input. The fragment names its
 * view model class and injected factory and labels its buttons cancel and decline, and the inner
 * Dialog inflates a layout with instructions and one text field. Instructions and stored decline
 * notes flow from view model streams into the views, and every edit to the field is sent back to
 * consumeDeclineNotes. The Builder asks for a non-cancelable dialog, and the Factory chains input
 * and observer onto the built fragment.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;

import javax.inject.Inject;

public class DeclineReferralDialogFragment
        extends ExtendedDialogFragmentBase<IReferral, IReferral.Default, Void, DeclineReferralDialogViewModel>
{
    @Inject
    DeclineReferralDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new DeclineReferralDialogFragment.Dialog(context);
    }

    @Override
    protected Class<DeclineReferralDialogViewModel> getViewModelClass() {
        return DeclineReferralDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected int getNeutralButtonResourceId() {
        return R.string.text_cancel;
    }

    @Override
    protected int getPositiveButtonResourceId() {
        return R.string.text_decline;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog
    {
        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.dialogcontent_single_edittext_with_instructions, null);
            // Keeps the parent from saving and restoring this tree's view state, so after
            // recreation the notes field shows what declineNotes emits.
            contentView.setSaveFromParentEnabled(false);
            ContentViewHolder viewHolder = new ContentViewHolder(contentView);

            subscribeHelperMainThread(viewModel.instructions(), RxTextView.text(viewHolder.instructionsTextView));
            subscribeHelperMainThread(viewModel.declineNotes(), RxTextView.text(viewHolder.notesEditText));
            // textChanges emits the current text on subscribe and on each edit, including text set
            // by the declineNotes subscription above, so that value is echoed back to
            // consumeDeclineNotes.
            subscribeHelper(RxTextView.textChanges(viewHolder.notesEditText), viewModel.consumeDeclineNotes);

            return contentView;
        }

        class ContentViewHolder
        {
            @BindView(R.id.textview_instructions)
            TextView instructionsTextView;
            @BindView(R.id.edittext)
            EditText notesEditText;

            ContentViewHolder(View contentView) {
                ButterKnife.bind(this, contentView);
            }
        }
    }

    public static class Builder
            extends DialogFragmentBase.Builder<IReferral, DeclineReferralDialogFragment>
    {
        @Override
        protected DeclineReferralDialogFragment createDialogFragment() {
            // This is called on the builder before the fragment exists; the create-referral
            // Builder makes no such call.
            setCancelable(false);
            return new DeclineReferralDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<
        IReferral,
        IReferral.Default,
        Void,
        DeclineReferralDialogViewModel>
    {
        @Override
        public DialogFragmentBase<
            IReferral,
            IReferral.Default,
            Void,
            DeclineReferralDialogViewModel> buildAndObserveDialog(
                DialogInputAndViewModelObserver<IReferral, DeclineReferralDialogViewModel> dialogInputAndViewModelObserver) {
            // The value of setObserver is what gets returned as the dialog, so it must be a
            // DialogFragmentBase with these type arguments.
            return new DeclineReferralDialogFragment.Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
