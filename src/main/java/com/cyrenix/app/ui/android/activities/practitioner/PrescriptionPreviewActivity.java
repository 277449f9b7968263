/*
 * Hosts a PrescriptionPreviewFragment, hands it an input and returns the fragment's output to the
 * caller as the activity result. The input comes from the launching intent's extra or, when that
 * is absent, is built around a new IPrescription.Default with a random client UUID. The fragment
 * pulls the input through provideInput. When the view model emits an output, the activity packs it
 * into a result intent, reports canceled or OK from output.canceled, and finishes.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.content.Intent;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixActivity;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PrescriptionPreviewActivity extends CyreNixActivity
                                         implements PrescriptionPreviewFragment.InputProvider {
    private PrescriptionPreviewFragment fragment;
    private PrescriptionPreviewFragmentViewModel.Input input;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        this.input = ((null != intent) ?
                      (PrescriptionPreviewFragmentViewModel.Input) intent.getParcelableExtra("com.valvovex.extra.input") :
                      null);
        // A missing intent and a missing extra both end here, so input is never null once onCreate
        // has run.
        if(null == this.input) {
            this.input = new PrescriptionPreviewFragmentViewModel.Input.Builder((IPrescription.Default)(
                    new IPrescription.Default()).setClientUUID(Utils.createRandomUUID()))
                    .build();
        }

        // The input is set before super.onCreate and setContentView, so the fragment can read it
        // through provideInput as soon as it is created or restored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_preview);
        this.fragment = (PrescriptionPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_prescription_preview);
        // Output is observed on the main thread before setResult and finish run. The subscription
        // is handed to addOnDestroyDisposable rather than being dropped.
        addOnDestroyDisposable(this.fragment
                                       .getViewModel()
                                       .observables
                                       .output()
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(output -> {
                                           final Intent intentWithOutput = new Intent();
                                           intentWithOutput.putExtra("com.valvovex.extra.output", output);
                                           setResult((output.canceled ? RESULT_CANCELED : RESULT_OK), intentWithOutput);
                                           finish();
                                       }));
    }


    @Override
    public PrescriptionPreviewFragmentViewModel.Input provideInput() {
        return this.input;
    }

    /**
     * Back presses go to the fragment and super.onBackPressed is never called, so leaving the
     * screen depends on the fragment emitting an output.
     */
    @Override
    public void onBackPressed() {
        this.fragment.onBackPressed();
    }
}
