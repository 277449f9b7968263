/*
 * Shows a dialog for sending a referral. The fragment supplies the dialog, its view model class
 * and injected factory, and the cancel and send button labels, while the inner Dialog inflates the
 * content layout and wires each view to the view model in both directions. The static labels, the
 * select button's visibility and the notes flow from view model streams into the views. Taps on
 * the select-purposes button and edits to the notes flow back into view model consumers. The
 * Builder creates the fragment, and the Factory chains input and observer onto the built fragment.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;
import com.valvovex.apps.android.cyrenix.views.ReferralPurposesViewHelper;
import com.valvovex.apps.android.cyrenix.views.RelatedPersonSelectionViewHelper;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CreateReferralDialogFragment
        extends ExtendedDialogFragmentBase<CreateReferralDialogViewModel.Input, IReferral.Default, Void, CreateReferralDialogViewModel>
{
    @Inject
    CreateReferralDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new CreateReferralDialogFragment.Dialog(context);
    }

    @Override
    protected Class<CreateReferralDialogViewModel> getViewModelClass() {
        return CreateReferralDialogViewModel.class;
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
        return R.string.text_dialog_send_referral;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog
    {
        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.dialogcontent_create_referral, null);
            // Leaves this content tree out of its parent's automatic view state save and restore,
            // so after recreation the fields show what the view model streams push rather than
            // text the framework restored.
            contentView.setSaveFromParentEnabled(false);
            ContentViewHolder viewHolder = new ContentViewHolder(contentView);

            // One emission of the static text sets all four labels and the notes hint together.
            subscribeHelperMainThread(viewModel.staticText(), d -> {
                viewHolder.instructionsTextView.setText(d.instructions);
                viewHolder.refereeLabelTextView.setText(d.refereeLabel);
                viewHolder.purposesLabelTextView.setText(d.purposeLabel);
                viewHolder.referralNotesTextInputLayout.setHint(d.referralNotesHint);
            });

            // Each helper gets a controller held on the view model and is then passed to
            // addDisposable, just as the stream subscriptions are.
            RelatedPersonSelectionViewHelper refereeSelectionViewHelper = new RelatedPersonSelectionViewHelper(viewHolder.refereeLabelTextView, viewHolder.refereeSpinner, false, getContext());
            refereeSelectionViewHelper.setController(viewModel.refereeSelectionViewController);
            addDisposable(refereeSelectionViewHelper);


            ReferralPurposesViewHelper purposesViewHelper = new ReferralPurposesViewHelper(viewHolder.purposesRecyclerView, getContext());
            purposesViewHelper.setController(viewModel.referralPurposesViewController);
            addDisposable(purposesViewHelper);

            // When the stream emits false the button becomes INVISIBLE rather than GONE, so it
            // still takes its space in the layout; true makes it VISIBLE.
            subscribeHelperMainThread(viewModel.showSelectPurposes(), RxView.visibility(viewHolder.selectPurposesButton, View.INVISIBLE));
            // throttleFirst passes the first click and drops the rest until one second has passed.
            // Taps at 0 ms, 400 ms and 1200 ms deliver only the first and the third to the
            // consumer.
            addDisposable(
                    RxView.clicks(viewHolder.selectPurposesButton)
                            .throttleFirst(1, TimeUnit.SECONDS) //to help prevent multiple taps
                            .subscribe(viewModel.consumeSelectPurposesRequest)
            );

            // Text pushed into the field here also fires its text change listeners, so once the
            // subscription below exists the value comes straight back to setReferralNotes.
            // textChanges also emits the field's current text as soon as it is subscribed.
            subscribeHelperMainThread(viewModel.referralNotes(), RxTextView.text(viewHolder.referralNotesEditText));
            subscribeHelper(RxTextView.textChanges(viewHolder.referralNotesEditText), viewModel.setReferralNotes);
            return contentView;
        }

        /**
         * Fields are filled by ButterKnife.bind in the constructor, so the create-referral layout
         * must contain these ids with these view types.
         */
        class ContentViewHolder
        {
            @BindView(R.id.textview_instructions)
            TextView instructionsTextView;

            @BindView(R.id.textview_referee_label)
            TextView refereeLabelTextView;
            @BindView(R.id.spinner_referee)
            CustomValueSpinner refereeSpinner;

            @BindView(R.id.textview_purposes_label)
            TextView purposesLabelTextView;
            @BindView(R.id.button_select_purposes)
            ImageButton selectPurposesButton;
            @BindView(R.id.recyclerview_purposes)
            RecyclerView purposesRecyclerView;

            @BindView(R.id.textinputlayout_referral_notes)
            TextInputLayout referralNotesTextInputLayout;
            @BindView(R.id.edittext_referral_notes)
            EditText referralNotesEditText;

            ContentViewHolder(View contentView) {
                ButterKnife.bind(this, contentView);
            }
        }
    }

    public static class Builder
            extends DialogFragmentBase.Builder<CreateReferralDialogViewModel.Input, CreateReferralDialogFragment>
    {
        @Override
        protected CreateReferralDialogFragment createDialogFragment() {
            return new CreateReferralDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<
            CreateReferralDialogViewModel.Input,
            IReferral.Default,
            Void,
            CreateReferralDialogViewModel>
    {
        @Override
        public DialogFragmentBase<
                CreateReferralDialogViewModel.Input,
                IReferral.Default,
                Void,
                CreateReferralDialogViewModel> buildAndObserveDialog(
                        DialogInputAndViewModelObserver<CreateReferralDialogViewModel.Input, CreateReferralDialogViewModel> dialogInputAndViewModelObserver) {
            return new CreateReferralDialogFragment.Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
