/*
 * Full-screen dialog that shows a gallery browser, built on the project's extended dialog base.
 * The fragment gives the base its view model class and injected factory, and it always asks for
 * full screen. The inner Dialog supplies a layout resource id rather than inflating content
 * itself. Once the base onCreate has run, it connects the content container to the view model's
 * galleryBrowserViewController through a GalleryBrowserViewHelper and registers that helper as a
 * disposable. Builder and Factory create the fragment from an Input; the same Result type fills
 * both of the second and third type slots.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.GalleryBrowserViewHelper;

import javax.inject.Inject;

public class BrowseGalleryDialogFragment extends ExtendedDialogFragmentBase<BrowseGalleryDialogViewModel.Input, BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel> {

    /**
     * Filled by injection; getViewModelFactory() returns it to the base class.
     */
    @Inject
    BrowseGalleryDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new BrowseGalleryDialogFragment.Dialog(context);
    }

    @Override
    protected Class<BrowseGalleryDialogViewModel> getViewModelClass() {
        return BrowseGalleryDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected boolean isFullScreen(Context context) {
        // Returns true for every context, so this dialog is full screen on all device
        // configurations.
        return true;
    }

    /**
     * Supplies an empty fragment to the base builder, which attaches the Input.
     */
    public static class Builder extends DialogFragmentBase.Builder<BrowseGalleryDialogViewModel.Input, BrowseGalleryDialogFragment> {

        @Override
        protected BrowseGalleryDialogFragment createDialogFragment() {
            return new BrowseGalleryDialogFragment();
        }

    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        protected Dialog(Context context) {
            super(context);
        }

        /**
         * Content comes from getLayoutResId(), not from an inflateDialogContentView override.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The helper is built only after super.onCreate returns. The content container must be
            // a ConstraintLayout or the cast throws. Passing the helper to addDisposable ties its
            // lifetime to the dialog's disposables.
            addDisposable(new GalleryBrowserViewHelper(((ConstraintLayout) dialogContentContainer), viewModel.galleryBrowserViewController));
        }

        @Override
        protected int getLayoutResId() {
            // The layout whose container the helper above casts and wires to the controller.
            return R.layout.dialog_gallery_browser;
        }

    }

    public static class Factory implements DialogFactory<BrowseGalleryDialogViewModel.Input, BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel> {

        @Override
        public DialogFragmentBase<BrowseGalleryDialogViewModel.Input, BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel.Result, BrowseGalleryDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<BrowseGalleryDialogViewModel.Input, BrowseGalleryDialogViewModel> dialogInputObserver) {
            // Sets the input before build() and then attaches the observer to the resulting
            // fragment, the same order the other dialog factories use.
            return new BrowseGalleryDialogFragment.Builder().setInput(dialogInputObserver.input).build().setObserver(dialogInputObserver.observer);
        }

    }

}
