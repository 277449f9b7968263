/*
 * Opens PatientPhotoHistoryActivity and reports Null.INSTANCE when that activity returns, without
 * reading its result. The activity receives a list of snapshots, the index to show first and the
 * patient account, all as intent extras. The intent is built eagerly in prepareIntent and wrapped
 * in Single.just. RequestAndObserver and the static factory pair a Request with its observer, and
 * lookupRequest finds this singleton through a RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;

import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PatientPhotoHistoryActivityRequest extends ActivityRequest<PatientPhotoHistoryActivityRequest.Request, Null>
{
    /**
     * Values are stored as given: the list is not copied here, and selectedIndex is not checked
     * against its size.
     */
    public static class Request
    {
        public final IPatientAccount patientAccount;
        public final List<Snapshot> snapshots;
        public final int selectedIndex;


        public Request(IPatientAccount patientAccount, List<Snapshot> snapshots, int selectedIndex)
        {
            this.patientAccount = patientAccount;
            this.snapshots = snapshots;
            this.selectedIndex = selectedIndex;
        }
    }

    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Null>
    {
        public RequestAndObserver(Request request, ActivityResultObserver<Null> resultObserver)
        {
            super(request, resultObserver);
        }

        @Override
        protected ActivityRequest<Request, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry)
        {
            // The registry must be this package's RequestRegistry for the cast to succeed,
            // otherwise a ClassCastException is thrown.
            return ((RequestRegistry) registry).patientPhotoHistoryActivityRequest();
        }
    }

    public static final BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver>()
    {
        @Override
        public RequestAndObserver apply(Request photoActivityRequest, ActivityResultObserver<Null> voidActivityResultObserver)
        {
            return new RequestAndObserver(photoActivityRequest, voidActivityResultObserver);
        }
    };

    @Inject
    PatientPhotoHistoryActivityRequest(CyreNixApplication application, APIClientService clientService)
    {
        super(application, clientService);
    }

    @Override
    protected Single<Intent> prepareIntent(Request request, Context context)
    {
        Intent intent = new Intent(context, PatientPhotoHistoryActivity.class);
        // CLEAR_TOP finishes any activities above an existing PatientPhotoHistoryActivity in the
        // task, so that instance receives this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // putParcelableArrayListExtra needs an ArrayList, so the List is passed through
        // Utils.asArrayList first; Snapshot must be Parcelable for this to compile.
        intent.putParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTS", Utils.asArrayList(request.snapshots));
        // The receiving activity must read these extras under the same key strings, so renaming a
        // key means changing both sides.
        intent.putExtra("com.valvovex.extra.SELECTIONINDEX", request.selectedIndex);
        intent.putExtra("com.valvovex.extra.prescribedFor", request.patientAccount);

        return Single.just(intent);
    }

    @Override
    protected Null processActivityResult(Request request, int requestCode, int resultCode, Intent data)
    {
        // The result code and data are ignored, so cancel and success look the same to the
        // observer.
        return Null.INSTANCE;
    }
}
