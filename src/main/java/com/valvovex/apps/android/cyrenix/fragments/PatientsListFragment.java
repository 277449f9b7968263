/*
 * Fragment that shows the patient list. Its view model factory and application come from injection
 * and its layout root from view binding. Each time view state is restored, it wires a
 * PatientListViewHelper to that layout and to the view model's patientListViewController, and
 * passes the helper to addDisposable.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientsListFragmentViewModel;
import com.valvovex.apps.android.cyrenix.views.PatientListViewHelper;

import javax.inject.Inject;

public class PatientsListFragment extends FragmentBase<PatientsListFragmentViewModel>{
    /**
     * Set by view binding from R.id.layout_patients_list. Binding throws if the layout lacks that
     * id.
     */
    @BindView(R.id.layout_patients_list) View patientsListLayout;

    @Inject
    PatientsListFragmentViewModel.Factory viewModelFactory;

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        // Returns the injected factory, or null if injectMembers has not run yet.
        return viewModelFactory;
    }

    @Inject CyreNixApplication app;

    public PatientsListFragment() {
        super(PatientsListFragmentViewModel.class);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_patients_list;
    }

    @Override
    protected boolean isUseActivityAsViewModelStoreOwner() {
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs on every view-state restore, so each recreated view gets a new helper. This step
        // assumes viewModel and patientsListLayout are already set when the callback fires.
        addDisposable(new PatientListViewHelper(
                patientsListLayout,
                viewModel.patientListViewController,
                getContext()));
    }
}
