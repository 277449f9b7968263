package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.jakewharton.rxbinding2.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DocumentTemplateBuilderActivity
        extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {

    public static class OpenTemplateDialogFragment
            extends ExtendedDialogFragmentBase<
                    OpenTemplateDialogViewModel.Input,
                    Uri,
                    Void,
                    OpenTemplateDialogViewModel> {

        /**
         * Open-template dialog with an OK button and a Cancel button. It can be dismissed. The
         * fragment's result type is a Uri.
         */
        public static class Builder
                extends DialogFragmentBase.Builder<
                        OpenTemplateDialogViewModel.Input,
                        OpenTemplateDialogFragment> {

            public Builder() {
                setDialogTitleResId(R.string.template_builder_dialog_title_open_template);
                setNeutralButtonResId(R.string.text_cancel);
                setPositiveButtonResId(R.string.text_ok);
                setCancelable(true);
            }

            @Override
            protected OpenTemplateDialogFragment createDialogFragment() {
                return new OpenTemplateDialogFragment();
            }
        }

        @Inject OpenTemplateDialogViewModel.Factory viewModelFactory;

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return this.viewModelFactory;
        }

        @Override
        protected Class<OpenTemplateDialogViewModel> getViewModelClass() {
            return OpenTemplateDialogViewModel.class;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

            class ContentViewHolder {
                final View view;

                @BindView(R.id.spinner_documenttype) Spinner documentTypeSpinner;
                @BindView(R.id.textview_no_templates) TextView noTemplatesTextView;
                @BindView(R.id.listview) ListView templatesListView;

                ContentViewHolder(View view) {
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }

            class ListViewAdapter extends BaseAdapter {

                @Override
                public int getCount() {
                    return templateNames.size();
                }

                @Override
                public Object getItem(int position) {
                    return templateNames.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Positions double as ids because the names have no stable identifier.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // A recycled row is reused when one is given. The list item layout's root must
                    // be a TextView for this cast.
                    TextView view = (TextView) convertView;

                    if (null == view) {
                        view = (TextView) LayoutInflater
                                .from(Dialog.this.getContext())
                                .inflate(R.layout.layout_listitem_dialog_simple, parent, false);
                    }

                    view.setText(templateNames.get(position));

                    return view;
                }
            }

            private ContentViewHolder viewHolder;

            /**
             * Starts empty so the adapter reports zero rows, and shows the empty view, until the
             * view model supplies names.
             */
            private List<String> templateNames = Collections.emptyList();

            protected Dialog(Context context) {
                super(context);
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

                // Inflated without a parent because the base dialog attaches the returned content
                // view itself.
                View view = inflater.inflate(
                        R.layout.dialogcontent_template_builder_open_template,
                        null);

                this.viewHolder = new ContentViewHolder(view);

                // Setup document type spinner
                List<String> documentTypeNames = viewModel.getDocumentTypeNames();

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                        this.viewHolder.documentTypeSpinner.getContext(),
                        android.R.layout.simple_spinner_item,
                        documentTypeNames);

                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.viewHolder.documentTypeSpinner.setAdapter(spinnerAdapter);
                this.viewHolder.documentTypeSpinner.setSelection(spinnerAdapter.getPosition(viewModel.getSelectedDocumentTypeName()));
                // RxBinding emits the current selection on subscribe. Skipping it keeps the preset
                // selection from being sent back to the view model as a user change, so
                // setSelection must come before this subscription.
                subscribeHelper(
                        RxAdapterView.itemSelections(this.viewHolder.documentTypeSpinner)
                                .skipInitialValue(),
                        viewModel.receiveDocumentTypeNameUpdate);

                // Setup template listview
                templateNames = viewModel.getTemplateNames();
                // Shown in place of the list whenever the adapter count is zero.
                this.viewHolder.templatesListView.setEmptyView(this.viewHolder.noTemplatesTextView);

                ListViewAdapter listViewAdapter = new ListViewAdapter();
                this.viewHolder.templatesListView.setAdapter(listViewAdapter);

                // The tapped row is marked selected for visual feedback. Only its position is
                // passed to the view model.
                subscribeHelper(
                        RxAdapterView.itemClickEvents(this.viewHolder.templatesListView)
                                .doOnNext(event -> event.clickedView().setSelected(true))
                                .map(AdapterViewItemClickEvent::position),
                        viewModel.receiveTemplateNameUpdate);

                // The list is replaced and then the adapter is notified. getCount and getView read
                // templateNames directly, so the swap has to happen on the main thread.
                subscribeHelperMainThread(viewModel.templateNames(), val -> {
                    templateNames = val;
                    listViewAdapter.notifyDataSetChanged();
                });

                return view;
            }
        }
    }

    public static class TemplateNameDialogFragment
            extends ExtendedDialogFragmentBase<
                    TemplateNameDialogViewModel.Input,
                    TemplateNameDialogViewModel.Result,
                    Void,
                    TemplateNameDialogViewModel> {

        /**
         * New-template dialog with OK and Cancel buttons. It can be dismissed and returns a
         * TemplateNameDialogViewModel.Result.
         */
        public static class Builder
                extends DialogFragmentBase.Builder<
                        TemplateNameDialogViewModel.Input,
                        TemplateNameDialogFragment> {

            public Builder() {
                setDialogTitleResId(R.string.template_builder_dialog_title_new_template);
                setNeutralButtonResId(R.string.text_cancel);
                setPositiveButtonResId(R.string.text_ok);
                setCancelable(true);
            }

            @Override
            protected TemplateNameDialogFragment createDialogFragment() {
                return new TemplateNameDialogFragment();
            }
        }

        @Inject TemplateNameDialogViewModel.Factory viewModelFactory;

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return this.viewModelFactory;
        }

        @Override
        protected Class<TemplateNameDialogViewModel> getViewModelClass() {
            return TemplateNameDialogViewModel.class;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

            class ContentViewHolder {
                final View view;

                @BindView(R.id.edittext_templatename) EditText templateNameEditText;
                @BindView(R.id.spinner_documenttype) Spinner documentTypeSpinner;

                ContentViewHolder(View view) {
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }

            private ContentViewHolder viewHolder;

            protected Dialog(Context context) {
                super(context);
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

                View view = inflater.inflate(
                        R.layout.dialogcontent_template_builder_new_template,
                        null);

                this.viewHolder = new ContentViewHolder(view);

                // Template name editext
                this.viewHolder.templateNameEditText.setText(viewModel.getTemplateName());
                // The text is set before subscribing, so the first value textChanges emits is the
                // view model's current name rather than an empty field.
                subscribeToEditTextHelper(
                        RxTextView.textChanges(this.viewHolder.templateNameEditText),
                        viewModel.receiveTemplateNameUpdate);

                // Document type spinner
                List<String> documentTypeNames = viewModel.getDocumentTypeNames();

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                        this.viewHolder.documentTypeSpinner.getContext(),
                        android.R.layout.simple_spinner_item,
                        documentTypeNames);

                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.viewHolder.documentTypeSpinner.setAdapter(spinnerAdapter);
                this.viewHolder.documentTypeSpinner.setSelection(spinnerAdapter.getPosition(viewModel.getSelectedDocumentTypeName()));
                // As in the open dialog, only selections the user makes after the preset position
                // are forwarded.
                subscribeHelper(
                        RxAdapterView.itemSelections(this.viewHolder.documentTypeSpinner)
                                .skipInitialValue(),
                        viewModel.receiveDocumentTypeNameUpdate);

                return view;
            }
        }
    }

    public static class EditTemplateObjectDialogFragment extends SingleEditTextDialogFragment {

        @BindView(R.id.checkbox_include_label) CheckBox includeLabelCheckBox;

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_object;
        }

        /**
         * Fills the edit text with one sample per category key, joined by the separator string. An
         * empty key list leaves the field empty.
         */
        protected void updateEditTextForNoteCategories(List<String> categoryKeys) {
            List<EHRMetadataAsset.Category> categories = this.getArguments().getParcelableArrayList("com.valvovex.data.input.ehrMetadataCategories");

            Map<String, EHRMetadataAsset.Category> categoriesMap = new HashMap<>();

            // Categories are indexed by key. If a key appears twice, the later category wins.
            for (EHRMetadataAsset.Category category : categories) {
                categoriesMap.put(category.key, category);
            }

            StringBuilder sb = new StringBuilder();

            for (String categoryKey : categoryKeys) {
                Utils.getAuthenticatedUser(getActivity());

                // The separator goes only between samples, never before the first.
                if (sb.length() > 0) {
                    sb.append(getString(R.string.template_builder_dialog_editobject_note_categories_separator));
                }
                EHRMetadataAsset.Category category = categoriesMap.get(categoryKey);
                String label = category.label;
                String sample = getString(R.string.template_builder_dialog_editobject_note_category_sampletext, label);

                // When the checkbox is ticked, each sample is wrapped together with its category
                // label.
                if (includeLabelCheckBox.isChecked()) {
                    sample = getString(R.string.template_builder_labeled_field, label, sample);
                }

                sb.append(sample);
            }

            editText.setText(sb.toString());
        }
    }

    /**
     * Tapping a template object makes it the selected view for the touch listener below.
     */
    private class TemplateObjectViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            setSelectedView(v);
        }
    }

    @BindView(R.id.layout_template) ViewGroup templateContainer;

    private View selectedView;

    /**
     * Drags the selected view, or resizes it when the touch starts on one of the stretch handles.
     * The handle is chosen on ACTION_DOWN and kept until ACTION_UP.
     */
    private class SelectionOverlayViewTouchListener implements View.OnTouchListener {

        private int startTopX;
        private int startTopY;

        private int touchedSelectionOverlayViewId;

        private Rect initialTemplateViewRect;
        private Point initialTemplateViewTranslation;

        private int maxTemplateX;
        private int maxTemplateY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchedSelectionOverlayViewId;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.startTopX = Math.round(event.getX());
                this.startTopY = Math.round(event.getY());

                // Determine which view has been touched
                touchedSelectionOverlayViewId = identifyTouchedSelectionOverlayViewId(this.startTopX, this.startTopY);

                this.touchedSelectionOverlayViewId = touchedSelectionOverlayViewId;
                // The rect and translation are captured once per gesture. Every resize on
                // ACTION_MOVE is computed from these, not from the previous move, so rounding does
                // not build up.
                this.initialTemplateViewRect = getSelectedViewRect();
                this.initialTemplateViewTranslation = getSelectedViewTranslation();

                // The largest translation that keeps the selected view inside the container. A 500
                // px wide container and a 120 px wide view give maxTemplateX 380.
                this.maxTemplateX = templateContainer.getMeasuredWidth() - this.initialTemplateViewRect.width();
                this.maxTemplateY = templateContainer.getMeasuredHeight() - this.initialTemplateViewRect.height();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Cleared when the finger lifts, so the next gesture starts with no handle chosen
                // until ACTION_DOWN identifies one.
                this.initialTemplateViewRect = null;
                this.initialTemplateViewTranslation = null;
                this.touchedSelectionOverlayViewId = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Touch coordinates are in screen pixels while translation and size are in the
                // container's unscaled units, so the finger distance is divided by the container
                // scale. With a scale of 2, a 100 px drag becomes a delta of 50.
                int deltaX = Math.round((event.getX() - this.startTopX) / templateContainer.getScaleX());
                int deltaY = Math.round((event.getY() - this.startTopY) / templateContainer.getScaleY());

                int newX;
                int newY;
                int newW;
                int newH;

                // The handle id is read from the value stored on ACTION_DOWN. The local variable
                // shadows the field, so the handle cannot change partway through a gesture.
                touchedSelectionOverlayViewId = this.touchedSelectionOverlayViewId;

                // Zero means no stretch handle was hit on ACTION_DOWN, so the gesture drags the
                // whole view instead of resizing it.
                if (touchedSelectionOverlayViewId != 0) {

                    switch (touchedSelectionOverlayViewId) {
                        // Left and top handles move the origin by the delta and shrink the size by
                        // the same amount, so the opposite edge stays put. From x 40 and width
                        // 100, a deltaX of -30 gives x 10 and width 130.
                        case R.id.imageview_stretch_tl:
                            // Position and size are each clamped at zero on their own, so a drag
                            // past the container's left or top edge stops the origin at 0.
                            newX = Math.max(this.initialTemplateViewTranslation.x + deltaX, 0);
                            newY = Math.max(this.initialTemplateViewTranslation.y + deltaY, 0);
                            newW = Math.max(this.initialTemplateViewRect.width() - deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() - deltaY, 0);
                            break;
                        case R.id.imageview_stretch_t:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = Math.max(this.initialTemplateViewTranslation.y + deltaY, 0);
                            newW = this.initialTemplateViewRect.width();
                            newH = Math.max(this.initialTemplateViewRect.height() - deltaY, 0);
                            break;
                        case R.id.imageview_stretch_tr:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = Math.max(this.initialTemplateViewTranslation.y + deltaY, 0);
                            // Right and bottom handles only change the size, never the origin.
                            newW = Math.max(this.initialTemplateViewRect.width() + deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() - deltaY, 0);
                            break;
                        case R.id.imageview_stretch_r:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() + deltaX, 0);
                            newH = this.initialTemplateViewRect.height();
                            break;
                        case R.id.imageview_stretch_br:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() + deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() + deltaY, 0);
                            break;
                        case R.id.imageview_stretch_b:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = this.initialTemplateViewTranslation.y;
                            newW = this.initialTemplateViewRect.width();
                            newH = Math.max(this.initialTemplateViewRect.height() + deltaY, 0);
                            break;
                        case R.id.imageview_stretch_bl:
                            newX = Math.max(this.initialTemplateViewTranslation.x + deltaX, 0);
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() - deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() + deltaY, 0);
                            break;
                        case R.id.imageview_stretch_l:
                            newX = Math.max(this.initialTemplateViewTranslation.x + deltaX, 0);
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() - deltaX, 0);
                            newH = this.initialTemplateViewRect.height();
                            break;
                        // An id that is not one of the eight handles ignores the move but still
                        // consumes the event.
                        default:
                            return true;
                    }
                } else {
                    // Move the selected view, keeping it inside the template bounds
                    newX = Math.min(Math.max(Math.round(selectedView.getTranslationX()) + deltaX, 0), this.maxTemplateX);
                    // The result is clamped to the range 0 to maxTemplateY, like the X value
                    // above, so the view cannot leave the container.
                    newY = Math.min(Math.max(Math.round(selectedView.getTranslationY()) + deltaY, 0), this.maxTemplateY);

                    newW = this.initialTemplateViewRect.width();
                    newH = this.initialTemplateViewRect.height();
                }

                changeSelectedViewRect(newX, newY, newW, newH);
            }

            // Always consuming the event is needed to keep receiving ACTION_MOVE and ACTION_UP
            // after ACTION_DOWN.
            return true;
        }
    }
}
