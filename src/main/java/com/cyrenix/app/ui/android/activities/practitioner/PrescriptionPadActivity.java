/*
 * Hosts PrescriptionPadFragment and passes data into and out of it. onCreate takes the fragment's
 * input from the launching intent, or builds a default from app, and exposes it through
 * provideInput. It then waits for the fragment view model's output, returns that output as the
 * activity result and finishes. Both the back key and the toolbar Up button are sent to the
 * fragment's onBackPressed.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixActivity;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

/**
 * Implementing InputProvider lets the fragment pull its input from this host through provideInput.
 */
public class PrescriptionPadActivity extends CyreNixActivity
    implements PrescriptionPadFragment.InputProvider {

  @Inject
  CyreNixApplication app;

  @Inject
  APIClientService clientService;

  private PrescriptionPadFragment prescriptionPadFragment;
  private PrescriptionPadFragmentViewModel.Input input;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Resolved before super.onCreate so provideInput has a value if the fragment asks for it
    // there. No intent or no "com.valvovex.extra.input" extra falls back to a default built from
    // app.
    Intent intent = getIntent();
    input = intent != null
      ? (PrescriptionPadFragmentViewModel.Input)intent.getParcelableExtra(
        "com.valvovex.extra.input"
      )
      : null;
    if (input == null) {
      input = new PrescriptionPadFragmentViewModel.Input
        .Builder()
        .build(app);
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prescription_pad);

    // findFragmentById returns null if the inflated layout lacks fragment_prescription_pad. The
    // getViewModel call below would then throw.
    prescriptionPadFragment =
      (PrescriptionPadFragment)getSupportFragmentManager()
        .findFragmentById(R.id.fragment_prescription_pad);

    Toolbar tb = (Toolbar)findViewById(R.id.toolbar);

    if (tb != null) {
      setSupportActionBar(tb);
      ActionBar b = getSupportActionBar();
      if (b != null) {
        b.setDisplayHomeAsUpEnabled(true);
      }
    }

    // The activity finishes only when the view model's output emits. The output is returned under
    // "com.valvovex.extra.output", with RESULT_CANCELED if output.canceled is set and RESULT_OK
    // otherwise. Main-thread observation keeps setResult and finish on the UI thread.
    addOnDestroyDisposable(
      prescriptionPadFragment
        .getViewModel()
        .observables
        .output()
        .observeOn(
          AndroidSchedulers.mainThread()
        )
        .subscribe(
          new Consumer<PrescriptionPadFragmentViewModel.Output>() {
            // Runs on the main thread because of observeOn. Each emission that reaches it sets the
            // result and finishes the activity.
            @Override
            public void accept(PrescriptionPadFragmentViewModel.Output output) {
              Intent res = new Intent();
              res.putExtra(
                "com.valvovex.extra.output",
                output
              );

              setResult(
                output.canceled
                  ? Activity.RESULT_CANCELED
                  : Activity.RESULT_OK,
                res
              );
              finish();
            }
          }
        )
    );
  }

  @Override
  public void onBackPressed() {
    // Left entirely to the fragment. The activity closes only when the view model emits output.
    prescriptionPadFragment.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true shows the options menu without adding any items to it.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up is handled exactly like the back key, so both go through the same fragment path.
      prescriptionPadFragment.onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public PrescriptionPadFragmentViewModel.Input
    provideInput() {
    // Returns the input resolved at the top of onCreate, or null if onCreate has not run yet.
    return input;
  }

}
