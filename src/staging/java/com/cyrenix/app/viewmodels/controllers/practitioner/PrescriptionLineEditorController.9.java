package com.cyrenix.app.viewmodels.controllers.practitioner;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimenSettable;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {
    public final PrescriptionLine line;
    private final BehaviorSubject<FieldData> fieldData;
    private final BehaviorSubject<Optional<EditingField>> highlightedField;

    private final InputReceiver inputReceiver;

    private final CyreNixApplication app;

    // For displaying the regimen fields in the lower fields for a given regimen.
    public class TranscriptionRegimenController extends SimpleCompositeDisposableWrapper {
        private final BehaviorSubject<PrescriptionLineEditorController.TranscriptionRegimenController.FieldData> fieldData;
        private final BehaviorSubject<Boolean> shorthandMode;
        private final BehaviorSubject<Optional<EditingField>> highlightedField;

        private final DosageRegimenShorthandFormWorksheet ws;
        private final DosageRegimen regimen;
        private final PublishSubject<Object> refreshSubregimenControllersSignals;

        private final InputReceiver inputReceiver;

        public class LayoutState {
            private boolean showAddSubregimen;
            private boolean showDelete;
            private boolean showLeaveShorthand;
            private boolean showLowerAuxInfo;
            private boolean showLowerDuration;
            private boolean showLowerFrequency;
            private boolean showLowerRoute;
            private boolean showRegimenNumber;

            public boolean isShowRegimenNumber() {
                return showRegimenNumber;
            }

            public boolean isShowDelete() {
                return showDelete;
            }

            public boolean isShowAddSubregimen() {
                return showAddSubregimen;
            }

            public boolean isShowLowerRoute() {
                return showLowerRoute;
            }

            public boolean isShowLowerFrequency() {
                return showLowerFrequency;
            }

            public boolean isShowLowerAuxInfo() {
                return showLowerAuxInfo;
            }

            public boolean isShowLowerDuration() {
                return showLowerDuration;
            }

            public boolean isShowLeaveShorthand() {
                return showLeaveShorthand;
            }
        }

        // ========================================================================================
        // ref: FieldData
        // ----------------------------------------------------------------------------------------

        /**
         * @See fieldData
         */
        public class FieldData {
            // -- Lower Route
            private boolean lowerRouteTextIsPlaceholder = true;
            private CharSequence lowerRouteText;
            // -- Lower Frequency
            private boolean lowerFrequencyTextIsPlaceholder = true;
            private CharSequence lowerFrequencyText;
            // -- Aux info
            private boolean lowerAuxInfoTextIsPlaceholder = true;
            private CharSequence lowerAuxInfoText;
            // -- Duration
            private boolean lowerDurationTextIsPlaceholder = true;
            private CharSequence lowerDurationText;
            // -- Alpha (opacity) of lower form fields
            private boolean showFullAlpha;

            /**
             * Instances come only from refreshFieldData, which fills every text field before
             * emitting.
             */
            private FieldData() {}

            public CharSequence getLowerRouteText() {
                return lowerRouteText;
            }

            public boolean isLowerRouteTextIsPlaceholder() {
                return lowerRouteTextIsPlaceholder;
            }

            public CharSequence getLowerFrequencyText() {
                return lowerFrequencyText;
            }

            public boolean isLowerFrequencyTextIsPlaceholder() {
                return lowerFrequencyTextIsPlaceholder;
            }

            public CharSequence getLowerAuxInfoText() {
                return lowerAuxInfoText;
            }

            public boolean isLowerAuxInfoTextIsPlaceholder() {
                return lowerAuxInfoTextIsPlaceholder;
            }

            public CharSequence getLowerDurationText() {
                return lowerDurationText;
            }

            public boolean isLowerDurationTextIsPlaceholder() {
                return lowerDurationTextIsPlaceholder;
            }

            public boolean showFullAlpha() {
                return showFullAlpha;
            }

            @Override
            public String toString() {
                return "FieldData{" +
                        "lowerRouteText=" + lowerRouteText +
                        ", lowerRouteTextIsPlaceholder=" + lowerRouteTextIsPlaceholder +
                        ", lowerFrequencyText=" + lowerFrequencyText +
                        ", lowerFrequencyTextIsPlaceholder=" + lowerFrequencyTextIsPlaceholder +
                        ", lowerAuxInfoText=" + lowerAuxInfoText +
                        ", lowerAuxInfoTextIsPlaceholder=" + lowerAuxInfoTextIsPlaceholder +
                        ", lowerDurationText=" + lowerDurationText +
                        ", lowerDurationTextIsPlaceholder=" + lowerDurationTextIsPlaceholder +
                        ", showFullAlpha=" + showFullAlpha +
                        '}';
            }
        }

        /**
         * Private, so only the enclosing controller creates these. The subjects and the input
         * receiver are handed in and shared with the caller rather than created here.
         */
        private TranscriptionRegimenController(DosageRegimenShorthandFormWorksheet ws,
                                               DosageRegimen regimen,
                                               BehaviorSubject<PrescriptionLineEditorController.TranscriptionRegimenController.FieldData> fieldData,
                                               BehaviorSubject<Boolean> shorthandMode,
                                               BehaviorSubject<Optional<EditingField>> highlightedField,
                                               PublishSubject<Object> refreshSubregimenControllersSignals,
                                               InputReceiver inputReceiver) {
            this.regimen = regimen;

            this.fieldData = fieldData;
            this.shorthandMode = shorthandMode;
            this.ws = ws;
            this.highlightedField = highlightedField;
            this.refreshSubregimenControllersSignals = refreshSubregimenControllersSignals;

            this.inputReceiver = inputReceiver;
        }

        /**
         * Reads line, regimen and ws together, so the texts reflect the shorthand worksheet state
         * as well as the regimen.
         */
        private void populateFieldData(FieldData data) {
            // Lower Route
            if (!EditingField.Route.isEmptyValueForField(line, regimen, ws)) {
                // Passing the outer controller lets field text formatting use state beyond this
                // regimen.
                data.lowerRouteText = EditingField.Route.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
                data.lowerRouteTextIsPlaceholder = false;
            }
            else {
                data.lowerRouteText = app.getString(R.string.field_placeholder_route);
                data.lowerRouteTextIsPlaceholder = true;
            }
            // Lower Frequency
            if (!EditingField.Frequency.isEmptyValueForField(line, regimen, ws)) {
                data.lowerFrequencyText = EditingField.Frequency.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
                data.lowerFrequencyTextIsPlaceholder = false;
            }
            else {
                data.lowerFrequencyText = app.getString(R.string.field_placeholder_frequency);
                data.lowerFrequencyTextIsPlaceholder = true;
            }
            // Lower Auxinfo
            if (!EditingField.AuxInfo.isEmptyValueForField(line, regimen, ws)) {
                data.lowerAuxInfoText = EditingField.AuxInfo.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);

                // display additional aux text
                int additionalAuxInfos = Utils.emptyListIfNull(
                        Utils.defaultValue(regimen, line)
                        .getAdditionalAuxInfo()
                ).size();
                // Zero extra aux infos leaves the primary text as is. One uses the singular string
                // with only the text. Two or more use the plural string with the text and the
                // count, e.g. a count of 3 gives field_auxinfo_plus_n_others formatted with the
                // primary text and 3.
                if (additionalAuxInfos > 0) {
                    if (additionalAuxInfos == 1) {
                        data.lowerAuxInfoText = app.getString(
                                R.string.field_auxinfo_plus_1_other,
                                data.lowerAuxInfoText
                        );
                    }
                    else {
                        data.lowerAuxInfoText = app.getString(
                                R.string.field_auxinfo_plus_n_others,
                                data.lowerAuxInfoText,
                                additionalAuxInfos
                        );
                    }
                }

                // Marked as real text only after the optional suffix is added, so a decorated
                // value is never flagged as a placeholder.
                data.lowerAuxInfoTextIsPlaceholder = false;
            }
            else {
                data.lowerAuxInfoText = app.getString(R.string.field_placeholder_auxinfo);
                data.lowerAuxInfoTextIsPlaceholder = true;
            }
            // Lower Duration
            if (!EditingField.Duration.isEmptyValueForField(line, regimen, ws)) {
                data.lowerDurationText = EditingField.Duration.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
                data.lowerDurationTextIsPlaceholder = false;
            }
            else {
                data.lowerDurationText = app.getString(R.string.field_placeholder_duration);
                data.lowerDurationTextIsPlaceholder = true;
            }
        }

        // -- refresh

        private void refreshFieldData() {
            // A fresh instance is built for every emission, so objects already delivered through
            // the subject never change under their subscribers.
            FieldData data = new FieldData();
            populateFieldData(data);
            fieldData.onNext(data);
        }

        // -- util

        private DosageRegimenSettable regimen() {
            // Same resolution as the aux-info count in populateFieldData, so edits and displayed
            // counts come from the same object.
            return Utils.defaultValue(regimen, line);
        }

        private void signalRefreshSubregimenControllers() {
            // The emitted value carries no data. Listeners only need to know that subregimen
            // controllers should be refreshed.
            this.refreshSubregimenControllersSignals.onNext(RxUtils.SIGNAL);
        }

        // -- field selection

        void switchToEditingField(EditingField field) {
            if (!canSwitchToEditingField(field)) {
                return;
            }

            // The worksheet is passed only while shorthand mode is on, otherwise null.
            // shorthandMode must already hold a value, since unboxing an empty subject's null
            // would throw here.
            PrescriptionLineEditorController.this.switchToEditingField(
                    field,
                    inputReceiver,
                    regimen,
                    shorthandMode.getValue() ? ws : null,
                    TranscriptionRegimenController.this,
                    null,
                    null
            );
            // Emitted only after the outer switch call, and never when canSwitchToEditingField
            // rejects the field, because of the early return above.
            highlightedField.onNext(Optional.of(field));
        }
    }
}
