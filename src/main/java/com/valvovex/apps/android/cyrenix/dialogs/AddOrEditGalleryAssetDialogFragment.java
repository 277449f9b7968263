/*
 * Dialog for adding or editing a gallery asset, built on the project's extended dialog base. The
 * fragment hands the base its dialog, view model class and injected view model factory. Its inner
 * Dialog inflates the content layout, binds the views into a ViewHolder, and then connects two
 * directions: view model streams drive visibility, text, hints and the preview image on the main
 * thread, while text changes and button clicks go back to view model consumers. Builder and
 * Factory create the fragment from an Input and attach an observer that receives the result.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class AddOrEditGalleryAssetDialogFragment extends ExtendedDialogFragmentBase<AddOrEditGalleryAssetDialogViewModel.Input, AddOrEditGalleryAssetDialogViewModel.Result, Void, AddOrEditGalleryAssetDialogViewModel> {

    /**
     * Filled by the members injector and returned by getViewModelFactory(); it stays null until
     * injection has run.
     */
    @Inject
    AddOrEditGalleryAssetDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        // Inner-class dialog, so it is created with this fragment as its enclosing instance.
        return new Dialog(context);
    }

    @Override
    protected Class<AddOrEditGalleryAssetDialogViewModel> getViewModelClass() {
        return AddOrEditGalleryAssetDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Creates a bare fragment for the base builder, which supplies the Input.
     */
    public static class Builder extends DialogFragmentBase.Builder<AddOrEditGalleryAssetDialogViewModel.Input, AddOrEditGalleryAssetDialogFragment> {

        @Override
        protected AddOrEditGalleryAssetDialogFragment createDialogFragment() {
            return new AddOrEditGalleryAssetDialogFragment();
        }

    }

    /**
     * Non-static inner class, so the dialog's callbacks can reach the enclosing fragment instance.
     */
    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {

            // Inflated without a parent; the cast requires the layout's root to be a
            // ConstraintLayout, which the constraint transitions below operate on.
            ConstraintLayout dialogContentView = (ConstraintLayout) layoutInflater.inflate(R.layout.dialogcontent_add_or_edit_gallery_asset, null, false);
            // Stops the content views from saving and restoring their own state when the parent
            // does, so field contents come only from the view model streams.
            dialogContentView.setSaveFromParentEnabled(false);

            ViewHolder viewHolder = new ViewHolder();
            // Binding has to finish before any subscription below reads a viewHolder field.
            ButterKnife.bind(viewHolder, dialogContentView);

            // layout state
            subscribeHelperMainThread(viewModel.layoutState(), RxUtils.consumeAndApplyConstraintsTransition(dialogContentView, viewHolder.animationDuration, new BiConsumer<AddOrEditGalleryAssetDialogViewModel.LayoutState, ConstraintSet>() {
                @Override
                public void accept(AddOrEditGalleryAssetDialogViewModel.LayoutState layoutState, ConstraintSet constraintSet) {
                    // Maps the layout state to visibilities in the ConstraintSet handed in, using
                    // the holder's animation duration for the transition. For example, showFile
                    // true and showLinkError false shows the file field and both buttons but sets
                    // the link error to GONE. With showFile false, all four are GONE whatever the
                    // link error flag says.
                    if(layoutState.isShowFile()) {
                        constraintSet.setVisibility(R.id.textinputlayout_document_file, View.VISIBLE);
                        constraintSet.setVisibility(R.id.textview_link_error, layoutState.isShowLinkError() ? View.VISIBLE : View.GONE);
                        constraintSet.setVisibility(R.id.button_choose_file, View.VISIBLE);
                        constraintSet.setVisibility(R.id.button_choose_link, View.VISIBLE);
                    } else {
                        constraintSet.setVisibility(R.id.textinputlayout_document_file, View.GONE);
                        constraintSet.setVisibility(R.id.textview_link_error, View.GONE);
                        constraintSet.setVisibility(R.id.button_choose_file, View.GONE);
                        constraintSet.setVisibility(R.id.button_choose_link, View.GONE);
                    }
                    // The name error is decided apart from showFile, so it can show while the file
                    // row is hidden.
                    constraintSet.setVisibility(R.id.textview_name_error, layoutState.isShowNameError() ? View.VISIBLE : View.GONE);
                    // The spacer and the image are toggled together so that a hidden preview
                    // leaves no empty gap.
                    if(layoutState.isShowPreview()) {
                        constraintSet.setVisibility(R.id.space_preview_image, View.VISIBLE);
                        constraintSet.setVisibility(R.id.imageview_document_preview, View.VISIBLE);
                    } else {
                        constraintSet.setVisibility(R.id.space_preview_image, View.GONE);
                        constraintSet.setVisibility(R.id.imageview_document_preview, View.GONE);
                    }
                }
            }));

            // filename
            subscribeHelperMainThread(viewModel.filename(), RxTextView.text(viewHolder.documentFileTextView));
            // The hint is set on the TextInputLayout wrapper, not on the inner text view.
            subscribeHelperMainThread(viewModel.filenameFieldHint(), RxUtils.hint(viewHolder.filenameTextInputLayout));
            subscribeHelperMainThread(viewModel.linkEditingModeEntered(), new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    // Focus is requested before the keyboard call, so the file text view is the
                    // target when Utils.showSoftKeyboard runs.
                    viewHolder.documentFileTextView.requestFocus();
                    Utils.showSoftKeyboard(viewHolder.documentFileTextView, getContext());
                }
            });
            // RxBinding's textChanges emits the current text when it is subscribed and again on
            // every change. That includes text set by the filename stream above, so the view model
            // also receives its own values back.
            subscribeHelper(RxTextView.textChanges(viewHolder.documentFileTextView), viewModel.consumeFilenameChange);
            subscribeClicksHelper(RxView.clicks(viewHolder.chooseFileButton), viewModel.consumeFileChooserRequest);
            subscribeHelperMainThread(viewModel.linkEditingMode(), new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    // true makes the file field writable and marks the link button selected; false
                    // makes the field not writable and clears the selection.
                    Utils.setFieldWritable(viewHolder.documentFileTextView, aBoolean);
                    viewHolder.chooseLinkButton.setSelected(aBoolean);
                }
            });
            subscribeClicksHelper(RxView.clicks(viewHolder.chooseLinkButton), viewModel.consumeSpecifyLinkRequest);

            // link error
            subscribeHelperMainThread(viewModel.linkError(), RxTextView.text(viewHolder.linkErrorTextView));

            // name
            subscribeHelperMainThread(viewModel.name(), RxTextView.text(viewHolder.documentNameEditText));
            // As with the filename, this sends the initial text and every later change, including
            // text pushed in by viewModel.name().
            subscribeHelper(RxTextView.textChanges(viewHolder.documentNameEditText), viewModel.consumeNameChange);

            // name error
            subscribeHelperMainThread(viewModel.nameError(), RxTextView.text(viewHolder.nameErrorTextView));

            // description
            subscribeHelperMainThread(viewModel.description(), RxTextView.text(viewHolder.documentDescriptionEditText));
            // Same two-way pattern as the name field, carrying the initial text and each later
            // change.
            subscribeHelper(RxTextView.textChanges(viewHolder.documentDescriptionEditText), viewModel.consumeDescriptionChange);

            // preview
            subscribeHelperMainThread(viewModel.preview(), new Consumer<Optional<Drawable>>() {
                @Override
                public void accept(Optional<Drawable> drawableOptional) {
                    // An absent Optional clears the image by setting a null drawable.
                    if(!drawableOptional.isPresent()) {
                        viewHolder.previewImageView.setImageDrawable(null);
                    } else {
                        Drawable drawable = drawableOptional.get();
                        // Applies the dialog context's theme to the drawable before showing it, so
                        // theme-dependent attributes in the drawable resolve against this dialog.
                        DrawableCompat.applyTheme(drawable, getContext().getTheme());
                        viewHolder.previewImageView.setImageDrawable(drawable);
                    }
                }
            });

            // Returns the root so the base dialog can use it as the content view.
            return dialogContentView;
        }

        /**
         * Holds the bound views and the duration for one inflated content view; the binding class
         * fills these fields.
         */
        class ViewHolder {

            @BindInt(R.integer.global_animation_duration)
            int animationDuration;

            @BindView(R.id.textinputlayout_document_file)
            TextInputLayout filenameTextInputLayout;

            @BindView(R.id.textview_document_file)
            TextView documentFileTextView;

            @BindView(R.id.textview_link_error)
            TextView linkErrorTextView;

            @BindView(R.id.button_choose_file)
            ImageButton chooseFileButton;

            @BindView(R.id.button_choose_link)
            ImageButton chooseLinkButton;

            @BindView(R.id.edittext_document_name)
            EditText documentNameEditText;

            @BindView(R.id.textview_name_error)
            TextView nameErrorTextView;

            @BindView(R.id.edittext_document_description)
            EditText documentDescriptionEditText;

            @BindView(R.id.imageview_document_preview)
            ImageView previewImageView;

        }

    }

    /**
     * Builds the dialog from the Input and observer pair; its third type parameter is Void,
     * whereas the browse dialog uses Result there.
     */
    public static class Factory implements DialogFactory<AddOrEditGalleryAssetDialogViewModel.Input, AddOrEditGalleryAssetDialogViewModel.Result, Void, AddOrEditGalleryAssetDialogViewModel> {

        @Override
        public DialogFragmentBase<AddOrEditGalleryAssetDialogViewModel.Input, AddOrEditGalleryAssetDialogViewModel.Result, Void, AddOrEditGalleryAssetDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<AddOrEditGalleryAssetDialogViewModel.Input, AddOrEditGalleryAssetDialogViewModel> dialogInputObserver) {
            // The input is set on the builder before build(), and the observer is then attached to
            // the built fragment.
            return new AddOrEditGalleryAssetDialogFragment.Builder().setInput(dialogInputObserver.input).build().setObserver(dialogInputObserver.observer);
        }

    }

}
