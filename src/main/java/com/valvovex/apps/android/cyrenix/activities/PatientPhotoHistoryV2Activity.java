/*
 * Shows a patient's photos in a pager screen backed by PatientPhotoHistoryV2ActivityViewModel. On
 * a fresh start, onCreate builds the view model's Input from intent extras: the patient account,
 * the photo models, URIs, the selected index and a photos-per-page setting. It then binds the
 * header title to the view model's observables and attaches a PatientPhotoViewHelper to the
 * content view. The helper is registered for disposal when the activity is destroyed, and offline
 * mode is allowed.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryV2ActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.PatientPhotoViewHelper;

import javax.inject.Inject;

public class PatientPhotoHistoryV2Activity extends CyreNixActivityWithVMSupport<PatientPhotoHistoryV2ActivityViewModel.Input, PatientPhotoHistoryV2ActivityViewModel> {

    @Inject
    PatientPhotoHistoryV2ActivityViewModel.Factory viewModelFactory;

    @BindView(R.id.header)
    HeaderNewView headerView;

    @BindView(R.id.layout_photos_pager_display)
    View contentView;

    /**
     * Passes the view model class to the base class, which creates the instance through the
     * factory returned by getViewModelFactory.
     */
    public PatientPhotoHistoryV2Activity() {
        super(PatientPhotoHistoryV2ActivityViewModel.class);
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_patient_photo_history_v2;
    }

    @Override
    protected boolean supportsOfflineMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The input is built from the intent only on a fresh start. On a restore the view model is
        // not given a new Input from the intent.
        if (savedInstanceState == null && intent != null) {
            // PHOTOS_PER_PAGE defaults to 1 and is read twice. A value of 2 sets only the first
            // flag, 3 or more sets only the second, and 1 or a missing extra leaves both false.
            // SELECTIONINDEX defaults to 0.
            PatientPhotoHistoryV2ActivityViewModel.Input input = new PatientPhotoHistoryV2ActivityViewModel.Input(
                    (IPatientAccount) Utils.getModelForKey(intent, "com.valvovex.extra.RESOURCE_PATIENTACCOUNT", this.app.getAPIClient())
                    , Utils.getModelsForKey(intent, "com.valvovex.extra.RESOURCES_PATIENTPHOTOS", this.app.getAPIClient())
                    , intent.getParcelableArrayListExtra("com.valvovex.extra.uriList")
                    , intent.getIntExtra("com.valvovex.extra.SELECTIONINDEX", 0)
                    , intent.getIntExtra("com.valvovex.extra.PHOTOS_PER_PAGE", 1) == 2
                    , intent.getIntExtra("com.valvovex.extra.PHOTOS_PER_PAGE", 1) > 2);

            this.viewModel.setInput(input);
        }

        // When the base class reports a recreate request, header and helper setup is skipped.
        if (this.isRecreateRequested()) return;

        this.initHeader(this.headerView, 0, this.viewModel.observables.title(), null, true, null, false);
        // The helper is registered through addOnDestroyDisposable, so it is disposed together with
        // the activity's other disposables on destroy.
        this.addOnDestroyDisposable(new PatientPhotoViewHelper(this.contentView, this.viewModel.patientPhotoViewController, this));
    }
}
