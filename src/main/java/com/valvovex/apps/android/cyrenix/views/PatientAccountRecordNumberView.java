/*
 * Custom layout that hosts the patient record number field and its validation indicators. On
 * inflation it binds its child views and hands its disposables to RxUtils along with the view.
 * setControlObservables then builds a PatientAccountRecordNumberViewHelper that drives those
 * views. Call it only after inflation, because the helper reads the bound view fields.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class PatientAccountRecordNumberView extends ConstraintLayout {
    private PatientAccountRecordNumberViewHelper helper;

    /**
     * Owns the current helper, which is itself a disposable, so clearing this composite disposes
     * every subscription the helper made.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.group_patient_validator)
    Group recordNumberValidationGroup;
    @BindView(R.id.edittext_patient_record_no)
    EditText recordNumberEditText;
    @BindView(R.id.imageview_patient_record_no_validated)
    ImageView recordNumberValidatedImageView;
    @BindView(R.id.imageview_patient_validation_progress)
    ProgressBar recordNumberValidatingProgressBar;

    public PatientAccountRecordNumberView(Context context) {
        super(context);
    }

    public PatientAccountRecordNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientAccountRecordNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Layout previews skip binding and subscriptions, so the view fields stay null there and
        // setControlObservables must not be used.
        if (isInEditMode()) {
            return;
        }

        ButterKnife.bind(this);

        RxUtils.disposeDisposableOnViewDetach(disposables, this);
    }

    public void setControlObservables(ControlObservables controlObservables) {
        // Disposes any earlier helper first so two helpers never write to the same views; calling
        // this again swaps the data source.
        this.disposables.clear();

        helper = new PatientAccountRecordNumberViewHelper(recordNumberEditText, recordNumberValidatedImageView, recordNumberValidatingProgressBar, controlObservables);
        this.disposables.add(helper);
    }

    /**
     * The five streams the helper combines; each combined display stays unset until every stream
     * it uses has emitted at least once.
     */
    public interface ControlObservables {
        Observable<Optional<String>> recordNumber();

        Observable<Optional<CharSequence>> recordNumberIsManagedText();

        Observable<Boolean> recordNumberIsEditable();

        Observable<Boolean> recordNumberIsValidating();

        Observable<Optional<Boolean>> recordNumberIsValidated();
    }
}
