/*
 * Shows a dialog with a grid of document templates that the view model supplies, and a loading
 * overlay that fades in or out with the view model's loading state. The inner Dialog builds its
 * grid adapter in its constructor. Its onCreate then binds the content holder, which attaches the
 * grid layout and that adapter, and subscribes the grid and the overlay to the view model's
 * streams. When a template allows both viewing and sending, a long click on its label opens a
 * popup offering both actions; any other template keeps the adapter's base long-click handling.
 * Factory and Builder create the fragment from an input and attach the caller's observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelData;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelGridAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ChooseDocumentTemplateDialogFragment extends ExtendedDialogFragmentBase<ChooseDocumentTemplateDialogViewModel.Input, ChooseDocumentTemplateDialogViewModel.Result, Void, ChooseDocumentTemplateDialogViewModel> {

    /**
     * Set by the members injector and handed out by getViewModelFactory; it stays null until
     * injection has run.
     */
    @Inject
    ChooseDocumentTemplateDialogViewModel.Factory viewModelFactory;

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        /**
         * Created once per Dialog in the constructor, so it already exists when the content holder
         * attaches it during onCreate.
         */
        private IconAndLabelGridAdapter templatesGridAdapter;

        protected Dialog(Context context) {
            super(context);
            templatesGridAdapter = new MyIconAndLabelGridAdapter(getContext());
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The holder is built before the subscriptions because the loading subscription below
            // reads holder.loadingOverlay.
            ContentViewHolder holder = new ContentViewHolder(dialogContentContainer);
            // Each list of templates from the view model replaces the adapter's whole list on the
            // main thread.
            subscribeHelperMainThread(viewModel.templates(), templates ->
                    templatesGridAdapter.setIconAndLabelDataList(templates));
            // Each loading value is passed to fadeInOrOutView, which shows or hides the overlay
            // that sits over the grid.
            subscribeHelperMainThreadDistinct(viewModel.loading(),
                    RxUtils.fadeInOrOutView(holder.loadingOverlay));
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_choose_template_grid;
        }

        class ContentViewHolder {

            @BindView(R.id.recyclerview)
            RecyclerView templatesContainer;

            @BindView(R.id.progressbar)
            View loadingOverlay;

            ContentViewHolder(View parent) {
                ButterKnife.bind(this, parent);
                // The column count comes from an integer resource, so it can differ between
                // resource configurations without code changes.
                templatesContainer.setLayoutManager(new GridLayoutManager(
                        parent.getContext(),
                        parent.getResources().getInteger(R.integer.patient_account_documents_grid_column_count)
                ));
                // Attaches the Dialog's own adapter, so templates pushed in onCreate appear in
                // this grid.
                templatesContainer.setAdapter(templatesGridAdapter);
            }

        }

    }

    /**
     * Returns the inner Dialog, which supplies the grid layout and the view model subscriptions.
     */
    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new ChooseDocumentTemplateDialogFragment.Dialog(context);
    }

    @Override
    protected Class<ChooseDocumentTemplateDialogViewModel> getViewModelClass() {
        return ChooseDocumentTemplateDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected int getTitleResourceId() {
        // Supplies the title resource the base class shows for this dialog.
        return R.string.text_dialog_choose_business_report_title;
    }

    public static class Factory implements DialogFactory<ChooseDocumentTemplateDialogViewModel.Input, ChooseDocumentTemplateDialogViewModel.Result, Void, ChooseDocumentTemplateDialogViewModel> {

        /**
         * Builds the fragment from the caller's input, then attaches the observer to the built
         * fragment, whose setObserver returns the fragment itself.
         */
        @Override
        public DialogFragmentBase<ChooseDocumentTemplateDialogViewModel.Input, ChooseDocumentTemplateDialogViewModel.Result, Void, ChooseDocumentTemplateDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<ChooseDocumentTemplateDialogViewModel.Input, ChooseDocumentTemplateDialogViewModel> inputAndViewModelObserver) {
            return new ChooseDocumentTemplateDialogFragment.Builder()
                    .setInput(inputAndViewModelObserver.input)
                    .build()
                    .setObserver(inputAndViewModelObserver.observer)
                    ;
        }

    }

    public static class Builder extends DialogFragmentBase.Builder<ChooseDocumentTemplateDialogViewModel.Input, ChooseDocumentTemplateDialogFragment> {

        /**
         * The only step the base builder leaves open is creating the concrete fragment.
         */
        @Override
        protected ChooseDocumentTemplateDialogFragment createDialogFragment() {
            return new ChooseDocumentTemplateDialogFragment();
        }

    }

    private class MyIconAndLabelGridAdapter extends IconAndLabelGridAdapter {

        private MyIconAndLabelGridAdapter(Context context) {
            super(context, true);
        }

        @Override
        protected IconAndLabelGridAdapter.ViewHolder instantiateViewHolder(View view) {
            return new ViewHolder(view);
        }

        private class ViewHolder extends IconAndLabelGridAdapter.ViewHolder {

            private ViewHolder(View view) {
                super(view);
            }

            @Override
            protected void subscribeToTextViewLongClicks(IconAndLabelData<?> data) {
                // The cast assumes every item in this grid is TemplateData; any other item type
                // throws ClassCastException here.
                ChooseDocumentTemplateDialogViewModel.TemplateData
                        templateData = (ChooseDocumentTemplateDialogViewModel.TemplateData) data;
                // The popup is offered only when both actions are allowed; a template allowing one
                // or neither falls through to the base handling.
                if (templateData.allowsSend() && templateData.allowsView()) {
                    // Offer a popup to choose between viewing and sending the report
                    disposables.add(
                        RxView.longClicks(textView)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .doOnNext(__ -> {
                                // Runs for each long click that passes throttleFirst: for long
                                // clicks at 0 s, 0.4 s and 1.2 s, the first and third open a popup
                                // and the second is dropped. The outer subscription goes into the
                                // holder's disposables.
                                View popupView = LayoutInflater.from(context).inflate(
                                        R.layout.popup_send_or_view_report, null
                                );
                                // A fresh popup and view are made for every accepted long click,
                                // so no popup state carries over between clicks.
                                PopupWindow popupWindow = new PopupWindow(context);
                                popupWindow.setContentView(popupView);
                                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Focusable lets the popup take input focus while it is shown.
                                popupWindow.setFocusable(true);
                                // This local set shadows the holder's disposables field and holds
                                // only this popup's two click subscriptions.
                                CompositeDisposable disposables = new CompositeDisposable();
                                Consumer<Object> dismissWindow = ignored -> popupWindow.dismiss();
                                // doAfterNext hands the click to the template's consumer first and
                                // only then dismisses the window.
                                disposables.add(
                                        RxView.clicks(popupView.findViewById(R.id.textview_view))
                                                .doAfterNext(dismissWindow)
                                                .subscribe(templateData.consumeViewReportRequest)
                                );
                                disposables.add(
                                        RxView.clicks(popupView.findViewById(R.id.textview_send))
                                                .doAfterNext(dismissWindow)
                                                .subscribe(templateData.consumeSendReportRequest)
                                );
                                // Dismissal by any route disposes the click subscriptions, so they
                                // live only as long as the popup is shown.
                                popupWindow.setOnDismissListener(disposables::dispose);
                                // showAsDropDown anchors at the label's bottom-left corner. For a
                                // 200 by 48 label, these offsets move the popup 200 right and 48
                                // up, to the label's top-right corner.
                                int ydelta = - textView.getMeasuredHeight();
                                int xdelta = textView.getMeasuredWidth();
                                popupWindow.showAsDropDown(textView, xdelta, ydelta);
                            })
                            .subscribe()
                    );
                } else {
                    // Uses the adapter's default long-click behaviour for templates that do not
                    // allow both actions.
                    super.subscribeToTextViewLongClicks(data);
                }
            }

        }

    }

}
