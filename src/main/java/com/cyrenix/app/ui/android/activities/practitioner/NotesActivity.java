/*
 * Hosts NotesFragment and acts as its input source and result sink. onCreate takes the fragment's
 * input from the launching intent, or builds a default from app when none is passed, and hands it
 * over through provideInput. It then subscribes to the fragment view model's output and turns the
 * first emission into the activity result before finishing. Both the back key and the toolbar Up
 * button are passed to the fragment instead of closing the activity directly.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixActivity;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

/**
 * The InputProvider interface is how NotesFragment obtains its input from this host through
 * provideInput.
 */
public class NotesActivity extends CyreNixActivity
    implements NotesFragment.InputProvider {

  @Inject
  CyreNixApplication app;

  private NotesFragment notesFragment;
  private NotesFragmentViewModel.Input input;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    // A missing intent and a missing "com.valvovex.extra.input" extra both give null. That falls
    // through to a default input built from app.
    input = intent != null
      ? (NotesFragmentViewModel.Input)intent.getParcelableExtra(
        "com.valvovex.extra.input"
      )
      : null;
    if (input == null) {
      input = new NotesFragmentViewModel.Input
        .Builder()
        .build(app);
    }

    // Runs after input is assigned, so provideInput already returns a value if the fragment asks
    // for it during this call.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notes);

    notesFragment =
      (NotesFragment)getSupportFragmentManager()
        .findFragmentById(R.id.fragment_notes);

    // Set screen orientation
    if (!getResources().getBoolean(R.bool.allow_landscape_in_notes_activity)) {
      // SCREEN_ORIENTATION_USER_PORTRAIT exists only from API 18 (JELLY_BEAN_MR2). Older devices
      // get the fixed portrait constant instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
      } else {
        setRequestedOrientation(
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );
      }
    }

    Toolbar tb = (Toolbar)findViewById(R.id.toolbar);

    if (tb != null) {
      setSupportActionBar(tb);
      ActionBar b = getSupportActionBar();
      if (b != null) {
        b.setDisplayHomeAsUpEnabled(true);
      }
    }

    // The activity finishes only when the view model emits output. The output travels under
    // "com.valvovex.extra.output", with RESULT_CANCELED when output.canceled is set and RESULT_OK
    // otherwise. It is observed on the main thread because setResult and finish act on the
    // activity.
    addOnDestroyDisposable(
      notesFragment
        .getViewModel()
        .output()
        .observeOn(
          AndroidSchedulers.mainThread()
        )
        .subscribe(
          output -> {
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
        )
    );
  }

  @Override
  public void onBackPressed() {
    // Does not call super, so back alone never finishes the activity. Closing happens only when
    // the fragment's view model emits output.
    notesFragment.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true shows the options menu without inflating any items into it.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up goes through handleDone with these three flags, not through onBackPressed as the back
      // key does.
      notesFragment.handleDone(
        true,
        false,
        false
      );

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public NotesFragmentViewModel.Input
    provideInput() {
    // Returns the value fixed in onCreate. Before onCreate has run it is still null.
    return input;
  }

}
