/*
 * Shows a full-screen dialog for choosing content, backed by ChooseContentDialogViewModel, with
 * Result as both of the base's result type arguments. The base inflates the fixed
 * dialog_choose_content layout. After the base onCreate, a GalleryBrowserViewHelper binds the
 * content container to the view model's galleryBrowserViewController, and the helper is registered
 * for disposal with the dialog. Builder and Factory create an instance, set its input before
 * build() and its observer after.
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
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.GalleryBrowserViewHelper;

import javax.inject.Inject;

public class ChooseContentDialogFragment
        extends ExtendedDialogFragmentBase<
                ChooseContentDialogViewModel.Input,
                ChooseContentDialogViewModel.Result,
                ChooseContentDialogViewModel.Result,
                ChooseContentDialogViewModel> {

    /**
     * Package-visible so ChooseContentDialogFragment_MembersInjector can assign it; returned by
     * getViewModelFactory.
     */
    @Inject ChooseContentDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    @Override
    protected Class<ChooseContentDialogViewModel> getViewModelClass() {
        return ChooseContentDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected boolean isFullScreen(Context context) {
        // Full screen whatever context is passed.
        return true;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The helper is built only after the base onCreate, so it sees dialogContentContainer
            // and viewModel as the base leaves them.
            super.onCreate(savedInstanceState);
            // The cast requires the content container to be a ConstraintLayout, or it throws
            // ClassCastException. Passing the helper to addDisposable leaves its disposal to the
            // base dialog.
            addDisposable(new GalleryBrowserViewHelper(
                    (ConstraintLayout) dialogContentContainer,
                    viewModel.galleryBrowserViewController));
        }

        @Override
        protected int getLayoutResId() {
            // The base inflates this layout itself, unlike the color dialog, which builds its
            // content in inflateDialogContentView.
            return R.layout.dialog_choose_content;
        }
    }

    public static class Builder
            extends DialogFragmentBase
            .Builder<ChooseContentDialogViewModel.Input, ChooseContentDialogFragment> {

        @Override
        protected ChooseContentDialogFragment createDialogFragment() {
            // Supplies a fresh ChooseContentDialogFragment to the shared builder logic.
            return new ChooseContentDialogFragment();
        }
    }

    public static class Factory
            implements DialogFactory<
                    ChooseContentDialogViewModel.Input,
                    ChooseContentDialogViewModel.Result,
                    ChooseContentDialogViewModel.Result,
                    ChooseContentDialogViewModel> {

        @Override
        public DialogFragmentBase<
                ChooseContentDialogViewModel.Input,
                ChooseContentDialogViewModel.Result,
                ChooseContentDialogViewModel.Result,
                ChooseContentDialogViewModel>
        buildAndObserveDialog(
                DialogInputAndViewModelObserver<
                        ChooseContentDialogViewModel.Input,
                        ChooseContentDialogViewModel> dialogInputAndViewModelObserver) {
            // The input is set before build() and the observer on the built fragment, which is
            // returned.
            return new Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
