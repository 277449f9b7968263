/*
 * Drives the on-screen editor for one prescription line by wiring its widgets to a
 * PrescriptionLineEditorController through RxJava streams. The constructor binds the line's views,
 * then subscribes to the controller's streams for line number, field text, highlight, favorites,
 * move, conflict, advanced mode and the regimen list. Each regimen list rebuilds the child rows of
 * regimenContainer and creates a TranscriptionRegimenViewHolder per row. Each of those rows in
 * turn rebuilds its subregimen rows or a single shorthand panel. Clicks on text fields become
 * EditingField values sent to the matching controller. Each highlightedField stream colours one
 * row and field and pushes that row's root view onto scrollToView.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.ViewHelperBase;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.javatuples.Pair;

/**
 * The nested holders are inner classes, so they share this helper's inflater, highlight colours,
 * scroll subject and the populateField, addHighlighting and clearHighlighting helpers.
 */
public class PrescriptionLineEditorViewHelper extends ViewHelperBase {

    /**
     * Its text comes from controller.lineNumber() through RxTextView.text.
     */
    @BindView(R.id.textview_linenumber)
    TextView lineNumberTextView;

    /**
     * These seven fields are filled by populateField from controller.fieldData(). A click on any
     * of them is mapped to its own EditingField constant.
     */
    @BindView(R.id.textview_medication)
    TextView medicationTextView;
    @BindView(R.id.textview_strength)
    TextView strengthTextView;
    @BindView(R.id.textview_dose_form)
    TextView doseFormTextView;
    @BindView(R.id.textview_medication_generic)
    TextView medicationGenericTextView;
    @BindView(R.id.textview_quantity)
    TextView quantityTextView;
    @BindView(R.id.textview_addl_instr)
    TextView addlInstrTextView;
    @BindView(R.id.textview_refills)
    TextView refillsTextView;

    /**
     * These four containers are the line's row groups. addHighlighting gives the row holding the
     * selected field the light colour, and clearHighlighting resets all four on every highlight
     * change.
     */
    @BindView(R.id.layout_line_inscription_one)
    ViewGroup inscriptionOneContainer;
    @BindView(R.id.layout_line_inscription_two)
    ViewGroup inscriptionTwoContainer;
    @BindView(R.id.layout_line_subscription)
    ViewGroup subscriptionContainer;
    @BindView(R.id.layout_line_subscription_two)
    ViewGroup subscriptionTwoContainer;

    /**
     * Visibility of both favorites buttons is decided together from the Pair emitted by
     * showAddToFavoritesAndUpdateFavorite.
     */
    @BindView(R.id.button_update_favorite)
    ImageButton updateFavoriteButton;
    @BindView(R.id.button_add_to_favorites)
    ImageButton addToFavoritesButton;
    /**
     * Clicks on this button go to consumeViewConflictInfoRequest; the underlay below is shown or
     * hidden by showComponentConflictUnderlay.
     */
    @BindView(R.id.button_conflict_info)
    ImageButton conflictInfoImageButton;
    @BindView(R.id.layout_conflict_underlay)
    View conflictUnderlayLayout;

    @BindView(R.id.button_delete_line)
    ImageButton deleteLineButton;
    /**
     * Visibility of both move buttons comes from moveUpEnabled and moveDownEnabled; those streams
     * do not touch the buttons' enabled state.
     */
    @BindView(R.id.button_move_up_line)
    ImageButton moveUpLineButton;
    @BindView(R.id.button_move_down_line)
    ImageButton moveDownLineButton;

    /**
     * Both colours are resolved when the helper is bound. The light one goes on a row group and
     * the dark one on the selected field inside it.
     */
    @BindColor(R.color.hilite_light)
    int highlightLiteColor;
    @BindColor(R.color.hilite_dark)
    int highlightDarkColor;

    /**
     * Kept in step with the controller in both directions: fieldData can set it, and user changes
     * are sent to consumeNoGenericsChangeRequest.
     */
    @BindView(R.id.checkbox_daw)
    CheckBox dawCheckbox;
    @BindView(R.id.button_daw_info)
    ImageView dawInfoButton;

    /**
     * Holds one inflated regimen row per TranscriptionRegimenController. Rows are reused by
     * position across list emissions.
     */
    @BindView(R.id.layout_regimen_container)
    ViewGroup regimenContainer;
    /**
     * This divider and the add-regimen container are visible only while advancedModeEnabled emits
     * true.
     */
    @BindView(R.id.divider_add_additional_regimen)
    View addAdditionalRegimenDivider;
    @BindView(R.id.layout_add_additional_regimen_container)
    View addAdditionalRegimenContainer;
    @BindView(R.id.button_add_regimen)
    ImageButton addRegimenButton;
    @BindView(R.id.textview_add_regimen)
    TextView addRegimenTextView;

    /**
     * Receives the root view of whichever row (line, regimen, subregimen or shorthand) just had a
     * field highlighted. Being a PublishSubject, it gives each subscriber only emissions made
     * after it subscribed.
     */
    private final PublishSubject<View> scrollToView = PublishSubject.create();

    /**
     * Themed inflater used both for regimen rows here and for subregimen rows inside each regimen
     * holder. It is assigned before any subscription, so the list callbacks never see it null.
     */
    private LayoutInflater inflater;

    /**
     * Presents one regimen row: its number, delete button, lower route/frequency/duration/aux-info
     * fields and leave-shorthand button. It also owns either the subregimen rows or the shorthand
     * panel beneath them.
     */
    class TranscriptionRegimenViewHolder extends ViewHelperBase {

        @BindView(R.id.textview_regimen_no)
        TextView regimenNoTextView;

        @BindView(R.id.button_delete_regimen)
        ImageButton deleteButton;

        @BindView(R.id.layout_subregimen_container)
        ViewGroup subregimenContainer;
        @BindView(R.id.layout_subregimen_shorthand)
        View shorthandModeView;

        @BindView(R.id.button_add_subregimen)
        ImageButton addSubregimenButton;
        @BindView(R.id.textview_add_subregimen)
        TextView addSubregimenTextView;

        /**
         * Row group for the lower fields; it is the only row group this holder highlights.
         */
        @BindView(R.id.textview_duration_lower_container)
        ViewGroup lowerDurationContainer;
        @BindView(R.id.textview_route_lower)
        TextView lowerRouteTextView;
        @BindView(R.id.textview_frequency_lower)
        TextView lowerFrequencyTextView;
        @BindView(R.id.textview_duration_lower)
        TextView lowerDurationTextView;
        @BindView(R.id.container_auxinfo_lower)
        View lowerAuxInfoTextViewContainer;
        @BindView(R.id.textview_auxinfo_lower)
        TextView lowerAuxInfoTextView;
        @BindView(R.id.button_edit_auxinfo_lower)
        ImageButton lowerEditAuxInfoButton;

        @BindView(R.id.button_leave_shorthand_notation)
        Button leaveShorthandNotationButton;

        /**
         * Created only by the outer regimen-list callback, which passes a child of
         * regimenContainer and that row's controller.
         */
        private TranscriptionRegimenViewHolder(final View view, PrescriptionLineEditorController.TranscriptionRegimenController controller) {
            super(view.getContext());
            // Binding precedes every subscription, so the callbacks below always find their fields
            // set. The unbinder is wrapped in Disposables.fromRunnable so it can be registered
            // alongside the subscriptions.
            final Unbinder unbinder = ButterKnife.bind(this, view);
            addDisposable(Disposables.fromRunnable(unbinder::unbind));

            // Together these arrays cover every view addHighlighting colours in this holder, so
            // each highlight change first wipes any earlier one.
            final View[] clearHighlightingRowGroups = {
                    lowerDurationContainer,
            };
            final View[] clearHighlightingTextViews = {
                    lowerRouteTextView,
                    lowerFrequencyTextView,
                    lowerAuxInfoTextViewContainer,
                    lowerDurationTextView
            };

            // One state object sets every visibility in the row. The lower container is shown if
            // any of its four flags is true: with only isShowLowerFrequency set, the container and
            // frequency field are visible while route, aux-info and duration are GONE.
            // isShowLowerAuxInfo hides the aux-info text and its edit button, but not
            // lowerAuxInfoTextViewContainer.
            subscribeHelperMainThread(controller.layoutState(), transcriptionRegimenViewState -> {
                regimenNoTextView.setVisibility(transcriptionRegimenViewState.isShowRegimenNumber() ? View.VISIBLE : View.GONE);
                deleteButton.setVisibility(transcriptionRegimenViewState.isShowDelete() ? View.VISIBLE : View.GONE);

                addSubregimenButton.setVisibility(transcriptionRegimenViewState.isShowAddSubregimen() ? View.VISIBLE : View.GONE);
                addSubregimenTextView.setVisibility(transcriptionRegimenViewState.isShowAddSubregimen() ? View.VISIBLE : View.GONE);

                lowerDurationContainer.setVisibility((
                        transcriptionRegimenViewState.isShowLowerRoute() ||
                                transcriptionRegimenViewState.isShowLowerFrequency() ||
                                transcriptionRegimenViewState.isShowLowerAuxInfo() ||
                                transcriptionRegimenViewState.isShowLowerDuration()) ?
                        View.VISIBLE : View.GONE);
                lowerRouteTextView.setVisibility(transcriptionRegimenViewState.isShowLowerRoute() ? View.VISIBLE : View.GONE);
                lowerFrequencyTextView.setVisibility(transcriptionRegimenViewState.isShowLowerFrequency() ? View.VISIBLE : View.GONE);
                lowerAuxInfoTextView.setVisibility(transcriptionRegimenViewState.isShowLowerAuxInfo() ? View.VISIBLE : View.GONE);
                lowerEditAuxInfoButton.setVisibility(transcriptionRegimenViewState.isShowLowerAuxInfo() ? View.VISIBLE : View.GONE);
                lowerDurationTextView.setVisibility(transcriptionRegimenViewState.isShowLowerDuration() ? View.VISIBLE : View.GONE);

                leaveShorthandNotationButton.setVisibility(transcriptionRegimenViewState.isShowLeaveShorthand() ? View.VISIBLE : View.GONE);
            });

            // Writes the counter label straight into regimenNoTextView; whether that view is
            // visible is decided separately by isShowRegimenNumber.
            subscribeHelperMainThread(controller.regimenCounterLabel(), RxTextView.text(regimenNoTextView));

            // Each lower field gets its text and is dimmed by populateField when it is a
            // placeholder or full alpha is off.
            subscribeHelperMainThread(controller.fieldData(), transcriptionRegimenFieldData -> {
                populateField(lowerRouteTextView, transcriptionRegimenFieldData.getLowerRouteText(),
                        transcriptionRegimenFieldData.isLowerRouteTextIsPlaceholder(), transcriptionRegimenFieldData.showFullAlpha());
                populateField(lowerFrequencyTextView, transcriptionRegimenFieldData.getLowerFrequencyText(),
                        transcriptionRegimenFieldData.isLowerFrequencyTextIsPlaceholder(), transcriptionRegimenFieldData.showFullAlpha());
                populateField(lowerDurationTextView, transcriptionRegimenFieldData.getLowerDurationText(),
                        transcriptionRegimenFieldData.isLowerDurationTextIsPlaceholder(), transcriptionRegimenFieldData.showFullAlpha());
                populateField(lowerAuxInfoTextView, transcriptionRegimenFieldData.getLowerAuxInfoText(),
                        transcriptionRegimenFieldData.isLowerAuxInfoTextIsPlaceholder(), transcriptionRegimenFieldData.showFullAlpha());
            });

            // Clears first, then highlights only the lower field named by the value. An empty
            // value leaves the row unhighlighted with no scroll. A field this row lacks, such as
            // Dosage, falls to default, so nothing is coloured and no scroll is requested.
            subscribeHelperMainThread(controller.highlightedField(), editingField -> {
                clearHighlighting(clearHighlightingRowGroups, clearHighlightingTextViews);
                if (!editingField.isPresent()) return;
                boolean requestScroll = true;
                switch (editingField.get()) {
                    case Route:
                        addHighlighting(lowerDurationContainer, lowerRouteTextView);
                        break;
                    case Frequency:
                        addHighlighting(lowerDurationContainer, lowerFrequencyTextView);
                        break;
                    case Duration:
                        addHighlighting(lowerDurationContainer, lowerDurationTextView);
                        break;
                    case AuxInfo:
                        addHighlighting(lowerDurationContainer, lowerAuxInfoTextViewContainer);
                        break;
                    default:
                        requestScroll = false;
                }
                if (requestScroll) {
                    // Emits the whole regimen row rather than the single field, so the scroll
                    // target is the row.
                    emitScrollToView(view);
                }
            });

            subscribeClicksHelper(RxView.clicks(lowerEditAuxInfoButton), controller.consumeEditAuxInfoRequest);
            subscribeClicksHelper(RxView.clicks(deleteButton), controller.consumeDeleteRegimenRequest);

            // Clicks on the add button and on its label are merged, so either one sends a single
            // add-subregimen request.
            subscribeHelper(RxView.clicks(addSubregimenButton).mergeWith(RxView.clicks(addSubregimenTextView)), controller.consumeAddSubregimenRequest);

            // shorthandMode sets only the enabled state of the leave button; its visibility comes
            // from layoutState.isShowLeaveShorthand.
            subscribeHelperMainThread(controller.shorthandMode(), leaveShorthandNotationButton::setEnabled);

            subscribeClicksHelper(RxView.clicks(leaveShorthandNotationButton), controller.consumeLeaveShorthandNotationRequest);

            // Each tap on a lower field is mapped through RxUtils.functionJust with that field's
            // EditingField constant before reaching consumeSwitchToFieldRequest.
            subscribeHelper(RxView.clicks(lowerRouteTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Route)), controller.consumeSwitchToFieldRequest);
            subscribeHelper(RxView.clicks(lowerFrequencyTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Frequency)), controller.consumeSwitchToFieldRequest);
            subscribeHelper(RxView.clicks(lowerAuxInfoTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.AuxInfo)), controller.consumeSwitchToFieldRequest);
            subscribeHelper(RxView.clicks(lowerDurationTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Duration)), controller.consumeSwitchToFieldRequest);

            // value0 carries the subregimen controllers for expanded mode and value1 the shorthand
            // controller. A non-null value0 wins. When both are null, old holders are still
            // disposed, but no new ones are built and visibilities are left as they were.
            subscribeHelperMainThread(controller.subregimenControllers(),
                    new Consumer<Pair<List<PrescriptionLineEditorController.TranscriptionSubregimenController>, PrescriptionLineEditorController.TranscriptionSubregimenShorthandController>>() {

                        // Holds only the holders built for the latest pair. The instance
                        // initializer registers it with the enclosing regimen holder as soon as
                        // the callback object is created.
                        CompositeDisposable disposables;

                        {
                            PrescriptionLineEditorViewHelper.TranscriptionRegimenViewHolder.this.addDisposable(disposables = new CompositeDisposable());
                        }

                        @Override
                        public void accept(Pair<List<PrescriptionLineEditorController.TranscriptionSubregimenController>, PrescriptionLineEditorController.TranscriptionSubregimenShorthandController> pair) {
                            // CompositeDisposable.clear disposes the previous pair's holders
                            // before new ones are bound, so reused child views do not keep
                            // subscriptions to outdated controllers.
                            disposables.clear();

                            if (pair.getValue0() != null) {
                                final int regimenSize = pair.getValue0().size();
                                int viewFamilySize = subregimenContainer.getChildCount();

                                // Reconciles the child count with the list size. One child and
                                // three controllers inflates two more; four children and two
                                // controllers removes the last two via removeViews(2, 2). An empty
                                // list removes every child while the container stays visible.
                                if (viewFamilySize < regimenSize) {
                                    while (viewFamilySize < regimenSize) {
                                        // attachToRoot is true, so each inflated subregimen row is
                                        // appended to the end of subregimenContainer.
                                        inflater.inflate(
                                                R.layout.layout_listitem_transcription_subregimen,
                                                subregimenContainer,
                                                true);
                                        viewFamilySize++;
                                    }
                                }
                                else if (viewFamilySize > regimenSize) {
                                    subregimenContainer.removeViews(regimenSize, viewFamilySize - regimenSize);
                                }

                                // After reconciling, the child count equals the list size, so
                                // child i is always present for the i-th controller.
                                int index = 0;
                                for (PrescriptionLineEditorController.TranscriptionSubregimenController controller : pair.getValue0()) {
                                    final View child = subregimenContainer.getChildAt(index);

                                    disposables.add(new PrescriptionLineEditorViewHelper.TranscriptionSubregimenViewHolder(child, controller));

                                    index++;
                                }

                                subregimenContainer.setVisibility(View.VISIBLE);
                                shorthandModeView.setVisibility(View.GONE);
                            }
                            else if (pair.getValue1() != null) {
                                // The shorthand panel is a single fixed view, so no inflation is
                                // needed; a fresh holder simply rebinds it to the new controller.
                                disposables.add(new PrescriptionLineEditorViewHelper.TranscriptionSubregimenShorthandViewHolder(shorthandModeView, pair.getValue1()));

                                subregimenContainer.setVisibility(View.GONE);
                                shorthandModeView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Presents one subregimen row with five editable fields and buttons for aux-info edit, delete,
     * multi-regimen and entering shorthand. Built by the regimen holder for each child of its
     * subregimen container.
     */
    class TranscriptionSubregimenViewHolder extends ViewHelperBase {

        @BindView(R.id.textview_dosage)
        TextView dosageTextView;
        @BindView(R.id.textview_route)
        TextView routeTextView;
        @BindView(R.id.textview_frequency)
        TextView frequencyTextView;
        @BindView(R.id.textview_duration)
        TextView durationTextView;
        @BindView(R.id.textview_auxinfo)
        TextView auxInfoTextView;
        @BindView(R.id.button_edit_auxinfo)
        ImageButton editAuxInfoButton;

        @BindView(R.id.container_auxinfo)
        View auxInfoTextViewContainer;

        @BindView(R.id.button_delete)
        ImageButton deleteButton;

        @BindView(R.id.button_enable_multi_regimen)
        ImageButton enableMultiRegimenButton;
        @BindView(R.id.button_enter_shorthand_notation)
        Button enterShorthandNotationButton;

        TranscriptionSubregimenViewHolder(View view, PrescriptionLineEditorController.TranscriptionSubregimenController controller) {
            super(view.getContext());
            final Unbinder unbinder = ButterKnife.bind(this, view);
            addDisposable(Disposables.fromRunnable(unbinder::unbind));

            // The whole item view is the row group, so highlighting any field here tints the
            // entire subregimen row.
            final View[] clearHighlightingRowGroups = {view};
            final View[] clearHighlightingTextViews = {
                    dosageTextView,
                    routeTextView,
                    frequencyTextView,
                    durationTextView,
                    auxInfoTextViewContainer,
                    auxInfoTextView
            };

            // Fills all five fields from one emission, dimming placeholders or rows without full
            // alpha through populateField.
            subscribeHelperMainThread(controller.fieldData(), transcriptionSubregimenFieldData -> {
                populateField(dosageTextView, transcriptionSubregimenFieldData.getDosageText(),
                        transcriptionSubregimenFieldData.isDosageTextIsPlaceholder(), transcriptionSubregimenFieldData.showFullAlpha());
                populateField(routeTextView, transcriptionSubregimenFieldData.getRouteText(),
                        transcriptionSubregimenFieldData.isRouteTextIsPlaceholder(), transcriptionSubregimenFieldData.showFullAlpha());
                populateField(frequencyTextView, transcriptionSubregimenFieldData.getFrequencyText(),
                        transcriptionSubregimenFieldData.isFrequencyTextIsPlaceholder(), transcriptionSubregimenFieldData.showFullAlpha());
                populateField(durationTextView, transcriptionSubregimenFieldData.getDurationText(),
                        transcriptionSubregimenFieldData.isDurationTextIsPlaceholder(), transcriptionSubregimenFieldData.showFullAlpha());
                populateField(auxInfoTextView, transcriptionSubregimenFieldData.getAuxInfoText(),
                        transcriptionSubregimenFieldData.isAuxInfoTextIsPlaceholder(), transcriptionSubregimenFieldData.showFullAlpha());
            });

            // RxView.visibility maps true to VISIBLE and false to GONE, so a hidden route or
            // duration field takes no space in the row.
            subscribeHelperMainThreadDistinct(controller.showRoute(), RxView.visibility(routeTextView));
            subscribeHelperMainThreadDistinct(controller.showDuration(),RxView.visibility(durationTextView));
            subscribeHelper(RxView.clicks(editAuxInfoButton), controller.consumeEditAuxInfoRequest);

            // The delete button's visibility comes from the controller, while its clicks are
            // always forwarded; a hidden button simply cannot be tapped.
            subscribeHelperMainThreadDistinct(controller.showDelete(), RxView.visibility(deleteButton));
            subscribeHelper(RxView.clicks(deleteButton), controller.consumeDeleteSubregimenRequest);

            subscribeHelperMainThreadDistinct(controller.showEnableMultiregimen(), RxView.visibility(enableMultiRegimenButton));
            subscribeClicksHelper(RxView.clicks(enableMultiRegimenButton), controller.consumeSwitchToAdvancedModeRequest);

            // Visibility and enabled state of the shorthand button come from two separate streams,
            // so it can be shown yet disabled.
            subscribeHelperMainThreadDistinct(controller.showEnterShorthandMode(), RxView.visibility(enterShorthandNotationButton));
            subscribeHelperMainThreadDistinct(controller.enableEnterShorthandMode(), RxView.enabled(enterShorthandNotationButton));
            subscribeClicksHelper(RxView.clicks(enterShorthandNotationButton), controller.consumeSwitchToShorthandNotationRequest);

            // Each field tap is mapped to its EditingField constant, Dosage through AuxInfo, and
            // sent to consumeSwitchToFieldRequest.
            subscribeHelper(RxView.clicks(dosageTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Dosage)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(routeTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Route)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(frequencyTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Frequency)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(durationTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Duration)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(auxInfoTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.AuxInfo)), controller.consumeSwitchToFieldRequest);

            // Resets the row and all five fields, then tints the row and the named field.
            // Shorthand slot values or line-level fields fall to default, giving no highlight and
            // no scroll.
            subscribeHelperMainThread(controller.highlightedField(), editingField -> {
                clearHighlighting(clearHighlightingRowGroups, clearHighlightingTextViews);
                if (!editingField.isPresent()) return;
                boolean requestScroll = true;
                switch (editingField.get()) {
                    case Dosage:
                        addHighlighting(view, dosageTextView);
                        break;
                    case Route:
                        addHighlighting(view, routeTextView);
                        break;
                    case Frequency:
                        addHighlighting(view, frequencyTextView);
                        break;
                    case Duration:
                        addHighlighting(view, durationTextView);
                        break;
                    case AuxInfo:
                        // The aux-info case colours its container rather than auxInfoTextView, and
                        // both are in the clear list.
                        addHighlighting(view, auxInfoTextViewContainer);
                        break;
                    default:
                        requestScroll = false;
                }
                if (requestScroll) {
                    // Emits this subregimen row's root view.
                    emitScrollToView(view);
                }
            });
        }

    }

    /**
     * Presents the shorthand panel of four dose slots, each with a value field and an instruction
     * field. Every one of the eight fields can be tapped and highlighted.
     */
    class TranscriptionSubregimenShorthandViewHolder extends ViewHelperBase {

        @BindView(R.id.textview_slot_1)
        TextView slot1TextView;
        @BindView(R.id.textview_slot_1_instruction)
        TextView slot1InstructionTextView;
        @BindView(R.id.textview_slot_2)
        TextView slot2TextView;
        @BindView(R.id.textview_slot_2_instruction)
        TextView slot2InstructionTextView;
        @BindView(R.id.textview_slot_3)
        TextView slot3TextView;
        @BindView(R.id.textview_slot_3_instruction)
        TextView slot3InstructionTextView;
        @BindView(R.id.textview_slot_4)
        TextView slot4TextView;
        @BindView(R.id.textview_slot_4_instruction)
        TextView slot4InstructionTextView;

        /**
         * Created only by the regimen holder's subregimen callback, with that holder's
         * shorthandModeView.
         */
        private TranscriptionSubregimenShorthandViewHolder(View view, PrescriptionLineEditorController.TranscriptionSubregimenShorthandController controller) {
            super(view.getContext());
            final Unbinder unbinder = ButterKnife.bind(this, view);
            addDisposable(Disposables.fromRunnable(unbinder::unbind));

            // The panel view itself is the row group, and the eight slot views are the fields
            // cleared on each change.
            final View[] clearHighlightingRowGroups = {view};
            final TextView[] clearHighlightingTextViews = {
                    slot1TextView,
                    slot1InstructionTextView,
                    slot2TextView,
                    slot2InstructionTextView,
                    slot3TextView,
                    slot3InstructionTextView,
                    slot4TextView,
                    slot4InstructionTextView
            };

            // Every slot and instruction field is filled and dimmed by the same populateField
            // rule.
            subscribeHelperMainThread(controller.fieldData(), transcriptionSubregimenShorthandFieldData -> {
                populateField(slot1TextView, transcriptionSubregimenShorthandFieldData.getSlot1Text(),
                        transcriptionSubregimenShorthandFieldData.isSlot1TextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot1InstructionTextView, transcriptionSubregimenShorthandFieldData.getSlot1InstructionsText(),
                        transcriptionSubregimenShorthandFieldData.isSlot1InstructionsTextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot2TextView, transcriptionSubregimenShorthandFieldData.getSlot2Text(),
                        transcriptionSubregimenShorthandFieldData.isSlot2TextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot2InstructionTextView, transcriptionSubregimenShorthandFieldData.getSlot2InstructionsText(),
                        transcriptionSubregimenShorthandFieldData.isSlot2InstructionsTextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot3TextView, transcriptionSubregimenShorthandFieldData.getSlot3Text(),
                        transcriptionSubregimenShorthandFieldData.isSlot3TextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot3InstructionTextView, transcriptionSubregimenShorthandFieldData.getSlot3InstructionsText(),
                        transcriptionSubregimenShorthandFieldData.isSlot3InstructionsTextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot4TextView, transcriptionSubregimenShorthandFieldData.getSlot4Text(),
                        transcriptionSubregimenShorthandFieldData.isSlot4TextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
                populateField(slot4InstructionTextView, transcriptionSubregimenShorthandFieldData.getSlot4InstructionsText(),
                        transcriptionSubregimenShorthandFieldData.isSlot4InstructionsTextIsPlaceholder(),
                        transcriptionSubregimenShorthandFieldData.showFullAlpha());
            });

            // Each slot field maps its taps to the ShorthandDoseSlotN constant and each
            // instruction field to ShorthandDoseSlotNInstructions, all sent to
            // consumeSwitchToFieldRequest.
            subscribeHelper(RxView.clicks(slot1TextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot1)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(slot1InstructionTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot1Instructions)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(slot2TextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot2)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(slot2InstructionTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot2Instructions)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(slot3TextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot3)), controller.consumeSwitchToFieldRequest);
            subscribeHelper(RxView.clicks(slot3InstructionTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot3Instructions)), controller.consumeSwitchToFieldRequest);

            subscribeHelper(RxView.clicks(slot4TextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot4)), controller.consumeSwitchToFieldRequest);
            subscribeHelper(RxView.clicks(slot4InstructionTextView)
                    .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.ShorthandDoseSlot4Instructions)), controller.consumeSwitchToFieldRequest);

            // Clears all eight fields and the panel, then tints the panel and the one slot named.
            // Non-shorthand fields such as Dosage hit default and cause neither highlight nor
            // scroll.
            subscribeHelperMainThread(controller.highlightedField(), editingField -> {
                clearHighlighting(clearHighlightingRowGroups, clearHighlightingTextViews);
                if (!editingField.isPresent()) return;
                boolean requestScroll = true;
                switch (editingField.get()) {
                    case ShorthandDoseSlot1:
                        addHighlighting(view, slot1TextView);
                        break;
                    case ShorthandDoseSlot1Instructions:
                        addHighlighting(view, slot1InstructionTextView);
                        break;
                    case ShorthandDoseSlot2:
                        addHighlighting(view, slot2TextView);
                        break;
                    case ShorthandDoseSlot2Instructions:
                        addHighlighting(view, slot2InstructionTextView);
                        break;
                    case ShorthandDoseSlot3:
                        addHighlighting(view, slot3TextView);
                        break;
                    case ShorthandDoseSlot3Instructions:
                        addHighlighting(view, slot3InstructionTextView);
                        break;
                    case ShorthandDoseSlot4:
                        addHighlighting(view, slot4TextView);
                        break;
                    case ShorthandDoseSlot4Instructions:
                        addHighlighting(view, slot4InstructionTextView);
                        break;
                    default:
                        requestScroll = false;
                }
                if (requestScroll) {
                    // Emits the whole shorthand panel as the scroll target.
                    emitScrollToView(view);
                }
            });
        }
    }


    /**
     * The controller's streams are all subscribed here, so the helper shows data as soon as the
     * controller emits.
     */
    public PrescriptionLineEditorViewHelper(
            View view,
            final PrescriptionLineEditorController controller) {
        super(view.getContext());

        // Cloning the inflater into a ContextThemeWrapper over Theme_CyreNix_Dialog makes every
        // regimen and subregimen row inflated through it use that theme, whatever the host view's
        // theme.
        inflater = LayoutInflater.from(view.getContext()).cloneInContext(new ContextThemeWrapper(view.getContext(), R.style.Theme_CyreNix_Dialog));

        // Binding must precede the array setup below, since those arrays read the bound fields.
        final Unbinder unbinder = ButterKnife.bind(this, view);
        addDisposable(Disposables.fromRunnable(unbinder::unbind));

        // Every container and field addHighlighting can colour at line level appears here, so one
        // clear call removes any previous line highlight.
        final View[] clearHighlightingRowGroups = {
                inscriptionOneContainer,
                inscriptionTwoContainer,
                subscriptionContainer,
                subscriptionTwoContainer
        };
        final TextView[] clearHighlightingTextViews = {
                medicationTextView,
                strengthTextView,
                doseFormTextView,
                medicationGenericTextView,
                quantityTextView,
                addlInstrTextView,
                refillsTextView
        };

        subscribeHelperMainThread(controller.lineNumber(), RxTextView.text(lineNumberTextView));

        // Fills all seven line fields from one emission through populateField.
        subscribeHelperMainThread(controller.fieldData(), fieldData -> {
            populateField(medicationTextView, fieldData.getMedicationText(),
                    fieldData.isMedicationTextIsPlaceholder(), fieldData.showFullAlpha());
            populateField(strengthTextView, fieldData.getStrengthText(),
                    fieldData.isStrengthTextIsPlaceholder(), fieldData.showFullAlpha());
            populateField(doseFormTextView, fieldData.getDoseFormText(),
                    fieldData.isDoseFormTextIsPlaceholder(), fieldData.showFullAlpha());
            populateField(medicationGenericTextView, fieldData.getMedicationGenericText(),
                    fieldData.isMedicationGenericTextIsPlaceholder(), fieldData.showFullAlpha());
            populateField(quantityTextView, fieldData.getQuantityText(),
                    fieldData.isQuantityTextIsPlaceholder(), fieldData.showFullAlpha());
            populateField(addlInstrTextView, fieldData.getAdditionalInstructionsText(),
                    fieldData.isAdditionalInstructionsTextIsPlaceholder(), fieldData.showFullAlpha());
            populateField(refillsTextView, fieldData.getRefillsText(),
                    fieldData.isRefillsTextIsPlaceholder(), fieldData.showFullAlpha());

            // The checkbox is touched only when the controller flags the selection as updated, so
            // field-data emissions for other changes do not overwrite the user's choice.
            // setChecked fires checkedChanges whenever the state changes, so this value also
            // reaches consumeNoGenericsChangeRequest.
            if (fieldData.isNoGenericsSelectionUpdated()) {
                dawCheckbox.setChecked(fieldData.isNoGenericsSelected());
            }
        });

        subscribeHelperMainThreadDistinct(controller.showComponentConflictUnderlay(), RxView.visibility(conflictUnderlayLayout));

        subscribeClicksHelper(RxView.clicks(conflictInfoImageButton), controller.consumeViewConflictInfoRequest);

        subscribeClicksHelper(RxView.clicks(deleteLineButton), controller.consumeDeleteLineRequest);

        subscribeHelperMainThreadDistinct(controller.moveUpEnabled(), RxView.visibility(moveUpLineButton));
        subscribeHelper(RxView.clicks(moveUpLineButton), controller.consumeMoveUpLineRequest);

        subscribeHelperMainThreadDistinct(controller.moveDownEnabled(), RxView.visibility(moveDownLineButton));
        subscribeHelper(RxView.clicks(moveDownLineButton), controller.consumeMoveDownLineRequest);

        // Both buttons are hidden first, then each is shown if its Boolean is true, with
        // Utils.defaultValue supplying false as the fallback. For example, (true, false) shows
        // only the add-to-favorites button.
        subscribeHelperMainThreadDistinct(controller.showAddToFavoritesAndUpdateFavorite(), new Consumer<Pair<Boolean, Boolean>>() {
            @Override
            public void accept(Pair<Boolean, Boolean> showAddToFavoritesAndUpdateFavorite) {
                addToFavoritesButton.setVisibility(View.GONE);
                updateFavoriteButton.setVisibility(View.GONE);

                if (Utils.defaultValue(showAddToFavoritesAndUpdateFavorite.getValue0(), false)) {
                    addToFavoritesButton.setVisibility(View.VISIBLE);
                }
                if (Utils.defaultValue(showAddToFavoritesAndUpdateFavorite.getValue1(), false)) {
                    updateFavoriteButton.setVisibility(View.VISIBLE);
                }
            }
        });
        subscribeClicksHelper(RxView.clicks(addToFavoritesButton), controller.consumeAddToFavoritesRequest);
        subscribeClicksHelper(RxView.clicks(updateFavoriteButton), controller.consumeUpdateFavoriteRequest);

        // Each line-level field maps its taps to its EditingField constant and sends it to
        // consumeSwitchToFieldRequest.
        subscribeHelper(RxView.clicks(medicationTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Medication)), controller.consumeSwitchToFieldRequest);
        subscribeHelper(RxView.clicks(strengthTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Strength)), controller.consumeSwitchToFieldRequest);
        subscribeHelper(RxView.clicks(doseFormTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.DoseForm)), controller.consumeSwitchToFieldRequest);
        subscribeHelper(RxView.clicks(medicationGenericTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.MedicationGeneric)), controller.consumeSwitchToFieldRequest);
        subscribeHelper(RxView.clicks(quantityTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Quantity)), controller.consumeSwitchToFieldRequest);
        subscribeHelper(RxView.clicks(addlInstrTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.AdditionalInstructions)), controller.consumeSwitchToFieldRequest);
        subscribeHelper(RxView.clicks(refillsTextView)
                .map(RxUtils.functionJust(PrescriptionLineEditorController.EditingField.Refills)), controller.consumeSwitchToFieldRequest);

        // checkedChanges emits the current state on subscribe. skipInitialValue drops that first
        // emission, so only later changes reach the controller.
        subscribeHelper(RxCompoundButton.checkedChanges(dawCheckbox).skipInitialValue(), controller.consumeNoGenericsChangeRequest);
        subscribeClicksHelper(RxView.clicks(dawInfoButton), controller.consumeShowAllowGenericsInfoRequest);

        // Line-level fields map to their row groups: Medication, Strength and DoseForm to
        // inscription one; MedicationGeneric to inscription two; Quantity and
        // AdditionalInstructions to the subscription row; Refills to subscription two. Regimen
        // fields such as Route fall to default here and are handled by the regimen and subregimen
        // holders.
        subscribeHelperMainThread(controller.highlightedField(), editingField -> {
            clearHighlighting(clearHighlightingRowGroups, clearHighlightingTextViews);
            if (!editingField.isPresent()) return;
            boolean requestScroll = true;
            switch (editingField.get()) {
                case Medication:
                    addHighlighting(inscriptionOneContainer, medicationTextView);
                    break;
                case Strength:
                    addHighlighting(inscriptionOneContainer, strengthTextView);
                    break;
                case DoseForm:
                    addHighlighting(inscriptionOneContainer, doseFormTextView);
                    break;
                case MedicationGeneric:
                    addHighlighting(inscriptionTwoContainer, medicationGenericTextView);
                    break;
                case Quantity:
                    addHighlighting(subscriptionContainer, quantityTextView);
                    break;
                case AdditionalInstructions:
                    addHighlighting(subscriptionContainer, addlInstrTextView);
                    break;
                case Refills:
                    addHighlighting(subscriptionTwoContainer, refillsTextView);
                    break;
                default:
                    requestScroll = false;
            }
            if (requestScroll) {
                // Emits the line's root view, the view this helper was bound to.
                emitScrollToView(view);
            }
        });

        // Only the add-regimen divider and container depend on this flag.
        subscribeHelperMainThreadDistinct(controller.advancedModeEnabled(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean advancedModeEnabled) {
                addAdditionalRegimenDivider.setVisibility(advancedModeEnabled ? View.VISIBLE : View.GONE);
                addAdditionalRegimenContainer.setVisibility(advancedModeEnabled ? View.VISIBLE : View.GONE);
            }
        });
        // The add button and its label feed one merged stream, so a tap on either sends one
        // add-regimen request.
        subscribeHelper(RxView.clicks(addRegimenButton).mergeWith(RxView.clicks(addRegimenTextView)), controller.consumeAddRegimenRequest);

        // Each emitted list rebuilds the regimen rows. Row views are reused by position and only
        // the surplus is inflated or removed, while every holder is recreated for the new
        // controllers.
        subscribeHelperMainThread(controller.regimenControllers(),
                new Consumer<List<PrescriptionLineEditorController.TranscriptionRegimenController>>() {

                    // Holds the regimen holders for the current list. The initializer registers it
                    // with the outer helper when the callback is created.
                    CompositeDisposable disposables;

                    {
                        PrescriptionLineEditorViewHelper.this.addDisposable(disposables = new CompositeDisposable());
                    }

                    @Override
                    public void accept(List<PrescriptionLineEditorController.TranscriptionRegimenController> transcriptionRegimenControllers) {
                        // Disposing the previous holders first stops reused rows from still
                        // following their old controllers.
                        disposables.clear();

                        final int regimenSize = transcriptionRegimenControllers.size();
                        int viewFamilySize = regimenContainer.getChildCount();

                        // For example, two rows and a list of three inflates one more row; five
                        // rows and a list of three removes rows 3 and 4 via removeViews(3, 2).
                        if (viewFamilySize < regimenSize) {
                            while (viewFamilySize < regimenSize) {

                                inflater.inflate(
                                        R.layout.layout_listitem_transcription_regimen,
                                        regimenContainer,
                                        true);
                                viewFamilySize++;

                            }
                        }
                        else if (viewFamilySize > regimenSize) {
                            regimenContainer.removeViews(regimenSize, viewFamilySize - regimenSize);
                        }

                        // After reconciling, child i exists for every controller i, and a new
                        // TranscriptionRegimenViewHolder binds that row and builds its own
                        // subregimen views.
                        int index = 0;
                        for (PrescriptionLineEditorController.TranscriptionRegimenController controller : transcriptionRegimenControllers) {
                            final View child = regimenContainer.getChildAt(index);

                            disposables.add(new TranscriptionRegimenViewHolder(child, controller));

                            index++;
                        }
                    }
                });
    }

    /**
     * hide() returns the stream without exposing the subject, so callers can observe scroll
     * requests but cannot emit them.
     */
    public Observable<View> scrollToView() {
        return scrollToView.hide();
    }

    /**
     * Colours the row group light and the chosen field dark. Callers always clear first, so at
     * most one row and field per holder stay highlighted.
     */
    private void addHighlighting(View layoutView, View textViewCentered){
        layoutView.setBackgroundColor(highlightLiteColor);
        textViewCentered.setBackgroundColor(highlightDarkColor);
    }

    /**
     * Sets every listed view to transparent. This replaces any background those views had, not
     * just the highlight colour.
     */
    private void clearHighlighting(View[] highlightViews, View[] textViewsToClear){
        for(final View view : highlightViews) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        for(final View view : textViewsToClear) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Single entry point used by all four highlight callbacks to publish a scroll target.
     */
    private void emitScrollToView(View view) {
        scrollToView.onNext(view);
    }

    /**
     * Sets the text and dims the view to 0.5 alpha when the value is a placeholder or full alpha
     * is off. Only a real value with showFullAlpha true gets 1.0; for example, showFullAlpha true
     * with isPlaceholder true still gives 0.5.
     */
    private void populateField(TextView textView, CharSequence text, boolean isPlaceholder,
                               boolean showFullAlpha) {
        textView.setText(text);

        if (!showFullAlpha || isPlaceholder) {
            textView.setAlpha(0.5f);
        }
        else {
            textView.setAlpha(1.0f);
        }
    }
}
