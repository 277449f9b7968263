/*
 * Full-screen viewer for a patient's photo history. It reads the patient account from the intent,
 * gives it once to the view model, and sets up the SnapshotDisplayFragment declared in the layout.
 * Snapshots come from an intent extra or, if that extra is absent, from the local database. Share
 * requests go to the view model, and loaded snapshots are passed to the fragment. Back and home
 * both finish with RESULT_OK.
 */
package com.valvovex.apps.android.cyrenix;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.db.MedicalBusinessDatabase;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PatientPhotoHistoryActivity extends CyreNixActivityWithVMSupport<PatientPhotoHistoryActivityViewModel.Input,
        PatientPhotoHistoryActivityViewModel> implements SnapshotDisplayFragment.EventListener
{

    // constructors

    public PatientPhotoHistoryActivity()
    {
        super(PatientPhotoHistoryActivityViewModel.class);
    }

    // instance variables

    private IPatientAccount patientAccount;

    private SnapshotDisplayFragment photoDisplayFragment;

    @Inject
    PatientPhotoHistoryActivityViewModel.Factory viewModelFactory;

    // Activity life cycle

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getIntent() != null)
        {
            // The account may be null; the database lookup is then skipped and the title gets a
            // null name.
            patientAccount = (IPatientAccount)Utils.getModelForKey(getIntent(), "com.valvovex.extra.prescribedFor", Utils.getAPIClient(this));

            // The input is set only on first creation, since the view model outlives configuration
            // changes.
            if (savedInstanceState == null)
            {
                viewModel.setInput(new PatientPhotoHistoryActivityViewModel.Input(patientAccount));
            }
        }

        // When the base class asks for recreation, no UI is set up for this instance.
        if (isRecreateRequested())
        {
            return;         // ...can skip remaining setup in recreated activity
        }

        // Defined in layout - need to assign it to the activity
        Toolbar toolbarWidget = findViewById(R.id.toolbar);
        if (toolbarWidget != null)
        {
            setSupportActionBar(toolbarWidget);
        }

        photoDisplayFragment = (SnapshotDisplayFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_photo_display);
        if (photoDisplayFragment != null)
        {
            // Configured as a standalone viewer with back, share and date-taken display.
            photoDisplayFragment.setAllowBack(true);
            photoDisplayFragment.setAllowShare(true);
            photoDisplayFragment.setShowDateTaken(true);
        }

        if (getIntent() != null)
        {
            List<Snapshot> snapshots = getIntent().getParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTS");
            // Defaults to the first snapshot when the extra is absent.
            final int selectionIndex = getIntent().getIntExtra("com.valvovex.extra.SELECTIONINDEX", 0);

            // A list passed in the intent takes precedence over the database.
            if (snapshots == null && patientAccount != null)
            {
                // load from the database
                snapshots = Snapshot.forImageSet(MedicalBusinessDatabase.instance().fetchPrescriptionPhotoHistory(patientAccount.getURI()), this);
            }

            if (!Utils.isEmptyList(snapshots))
            {
                photoDisplayFragment.setData(null, null, snapshots, selectionIndex, false);
            }
            else
            {
                // A null or empty result gives the fragment an empty list and no selection index.
                photoDisplayFragment.setData(null, null, Collections.emptyList(), null, false);
            }
        }
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory()
    {
        return viewModelFactory;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();

        switch (itemId) {
            // Home is the up arrow enabled in updateOptionsMenu, and it closes the viewer just
            // like the fragment's back button.
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    // Methods

    @Override
    public void onRequestLoadSnapshot(final Snapshot snapshot)
    {
        loadSnapshot(snapshot);
    }

    @Override
    public void onRequestShareSnapshot(Snapshot snapshot)
    {
        // Wraps the snapshot in a Single so the view model's consumer runs on subscription; the
        // disposable is tied to onDestroy.
        addOnDestroyDisposable(Single.just(snapshot)
                .doOnSuccess(viewModel.consumers.consumeShareSnapshotRequest)
                .subscribe());
    }

    // SnapshotDisplayFragment.EventListener implementation

    @Override
    public void onRequestFetchPrescriptionWithSnapshots(Uri prescriptionUri)
    {
        // no-op
    }

    /**
     * This viewer takes no action for fetching, ordering, deletion or zoom events.
     */
    @Override
    public void onRequestInitiateNewOrder(Resource prescriptionResource, CollectionResource snapshotBundleResource)
    {
        // no-op
    }

    @Override
    public void onRequestDeleteSnapshot(Snapshot snapshot)
    {
        // no-op
    }

    @Override
    public void onSnapshotZoomed()
    {
        // no-op
    }

    @Override
    public void onSnapshotUnzoomed()
    {
        // no-op
    }

    @Override
    public void onSnapshotDisplayFragmentBackClicked(SnapshotDisplayFragment fragment)
    {
        // close out the viewer
        setResult(RESULT_OK);
        finish();
    }

    // Methods

    @Override
    protected int getLayoutResId()
    {
        return (R.layout.activity_patient_photo_history);
    }

    @Override
    protected boolean requiresSnapshotSupport()
    {
        // Opts in to the base class's snapshot support; loaded snapshots arrive in
        // onSnapshotLoaded.
        return true;
    }

    @Override
    protected void onSnapshotLoaded(Snapshot snapshot)
    {
        // Relies on the fragment having been found in onCreate.
        photoDisplayFragment.onSnapshotLoaded(snapshot);
    }

    @Override
    protected void updateOptionsMenu(Menu menu)
    {
        // The title shows the patient's full name, or receives null when no account was resolved.
        setTitle(getString(R.string.title_activity_patient_photo_history, (patientAccount != null ? patientAccount.getPatient().getFullName() : null)));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }
    }
}
