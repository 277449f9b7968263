/*
 * Shows the dialog for adding a document attachment: a name field, a description field, a
 * file-name label and a choose-file button, all wired to AddAttachmentDialogViewModel through
 * RxBinding streams. The fragment gives the generic base its title, its Cancel and Add button
 * labels, the view-model class and the injected factory. Its Dialog subclass inflates the content
 * and subscribes the view model's observables and consumers. Factory builds a fragment from an
 * input-and-observer holder through Builder and attaches the observer, so callers get a fragment
 * already wired to report results.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;

import javax.inject.Inject;

/**
 * Add Attachment Dialog.
 */
public class AddAttachmentDialogFragment
        extends ExtendedDialogFragmentBase<
        AddAttachmentDialogViewModel.Input,
        AddAttachmentDialogViewModel.Result,
        Void,
        AddAttachmentDialogViewModel> {

    /**
     * Set by the members injector and returned as is by getViewModelFactory, so it is null until
     * injection has run.
     */
    @Inject
    AddAttachmentDialogViewModel.Factory viewModelFactory;

    @Override
    protected AddAttachmentDialogFragment.Dialog createDialog(Context context) {
        return new AddAttachmentDialogFragment.Dialog(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.text_add_document;
    }

    @Override
    protected Class<AddAttachmentDialogViewModel> getViewModelClass() {
        return AddAttachmentDialogViewModel.class;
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
        return R.string.text_add;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        protected Dialog(Context context) {
            super(context);
        }

        /**
         * Inflates with a null parent, so layout parameters on the layout's root element are not
         * applied. Turning off saving from the parent means the field contents come from the view
         * model's observables rather than from restored view state. ContentViewHolder must be
         * built before the subscriptions below, because they read its fields.
         */
        @Override
        protected View inflateDialogContentView(
                LayoutInflater layoutInflater,
                Bundle savedInstanceState) {

            // create content view
            View contentView = layoutInflater.inflate(R.layout.dialogcontent_add_attachment, null);

            // prevent saving view instance state
            contentView.setSaveFromParentEnabled(false);

            // bind views
            ContentViewHolder contentViewHolder = new ContentViewHolder(contentView);

            // Each text field is bound both ways. The view model's value is written into the field
            // on the main thread, and user edits go back to the matching consumer. The file label
            // only receives values.
            subscribeHelperMainThread(
                    viewModel.observables.name(),
                    RxTextView.text(contentViewHolder.documentNameEditText));
            subscribeHelper(
                    RxTextView.textChanges(contentViewHolder.documentNameEditText),
                    viewModel.consumers.setName);
            subscribeHelperMainThread(
                    viewModel.observables.description(),
                    RxTextView.text(contentViewHolder.documentDescriptionEditText));
            subscribeHelper(
                    RxTextView.textChanges(contentViewHolder.documentDescriptionEditText),
                    viewModel.consumers.setDescription);
            subscribeHelperMainThread(
                    viewModel.observables.filename(),
                    RxTextView.text(contentViewHolder.documentFileTextView));
            // Clicks go only to the file-chooser consumer. The file label changes only through the
            // filename observable subscribed above.
            subscribeClicksHelper(
                    RxView.clicks(contentViewHolder.chooseFileImageButton),
                    viewModel.consumers.consumeFileChooserRequest);

            return contentView;
        }

        /**
         * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class,
         * which assigns them directly, so the fields must not be private.
         */
        class ContentViewHolder {

            @BindView(R.id.edittext_document_name)
            EditText documentNameEditText;

            @BindView(R.id.edittext_document_description)
            EditText documentDescriptionEditText;

            @BindView(R.id.textview_document_file)
            TextView documentFileTextView;

            @BindView(R.id.button_choose_file)
            ImageButton chooseFileImageButton;

            ContentViewHolder(View contentView) {
                ButterKnife.bind(this, contentView);
            }
        }
    }

    public static class Factory
            implements DialogFactory<
            AddAttachmentDialogViewModel.Input,
            AddAttachmentDialogViewModel.Result,
            Void,
            AddAttachmentDialogViewModel> {

        /**
         * Builds a new fragment that carries holder.input, attaches holder.observer, and returns
         * whatever setObserver returns.
         */
        @Override
        public DialogFragmentBase<
                AddAttachmentDialogViewModel.Input,
                AddAttachmentDialogViewModel.Result,
                Void,
                AddAttachmentDialogViewModel> buildAndObserveDialog(
                DialogInputAndViewModelObserver<AddAttachmentDialogViewModel.Input, AddAttachmentDialogViewModel> holder) {

            Builder builder = new Builder();
            AddAttachmentDialogFragment fragment = builder.setInput(holder.input)
                    .build();
            return fragment.setObserver(holder.observer);
        }
    }

    public static class Builder
            extends DialogFragmentBase.Builder<
            AddAttachmentDialogViewModel.Input, AddAttachmentDialogFragment> {

        /**
         * Supplies a new, empty fragment for the generic builder to complete, so build yields an
         * AddAttachmentDialogFragment.
         */
        @Override
        protected AddAttachmentDialogFragment createDialogFragment() {
            return new AddAttachmentDialogFragment();
        }
    }
}
