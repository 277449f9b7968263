/*
 * Opens this app's MyPatientsActivity for a given action, target URI and optional patient account
 * URI, and reports an empty Result once that activity returns. Action maps each enum value to an
 * intent action string, and forIntentAction does the reverse lookup. prepareIntent builds the
 * explicit intent eagerly and wraps it in an already-completed Single; processActivityResult
 * ignores the result code and data. RequestAndObserver and the static factory pair a Request with
 * its observer, and lookupRequest finds this singleton through a RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyPatientsActivityRequest extends ActivityRequest<MyPatientsActivityRequest.Request, MyPatientsActivityRequest.Result>
{
    /**
     * Each constant carries the action string that prepareIntent writes into the launching intent.
     */
    public enum Action
    {
        BeginEncounterFromAppointment("com.valvovex.cyrenix.action.BEGIN_ENCOUNTER_FROM_APPOINTMENT");

        public final String intentAction;

        Action(String intentAction)
        {
            this.intentAction = intentAction;
        }

        /**
         * Linear search over values(). Returns null for a null input or for any string that
         * matches no constant.
         */
        public static Action forIntentAction(String intentAction)
        {
            if (intentAction == null)
            {
                return null;
            }

            for (Action action : values())
            {
                // equals is an exact, case-sensitive comparison, so the action string must match
                // character for character.
                if (action.intentAction.equals(intentAction))
                {
                    return action;
                }
            }

            return null;
        }
    }

    /**
     * All fields are stored as given. action must be non-null for prepareIntent to work, while
     * both URIs may be null.
     */
    public static class Request
    {
        public final Action action;
        public final Uri targetObjectUri;
        public final Uri patientAccountUri;

        public Request(Action action, Uri targetObjectUri, Uri patientAccountUri) {
            this.action = action;
            this.targetObjectUri = targetObjectUri;
            this.patientAccountUri = patientAccountUri;
        }
    }

    /**
     * Carries no fields; processActivityResult returns a fresh instance whatever the outcome.
     */
    public static class Result
    {

    }

    public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver>()
    {
        @Override
        public RequestAndObserver apply(Request request, ActivityResultObserver<Result> resultObserver)
        {
            return new RequestAndObserver(request, resultObserver);
        }
    };

    public static class RequestAndObserver extends ActivityRequestAndObserver<Request, MyPatientsActivityRequest.Result>
    {
        public RequestAndObserver(Request request, ActivityResultObserver<Result> observer)
        {
            super(request, observer);
        }

        @Override
        protected ActivityRequest<Request, Result> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry)
        {
            // The cast requires this package's RequestRegistry, otherwise a ClassCastException is
            // thrown.
            return ((RequestRegistry) registry).myPatientsActivityRequest();
        }
    }

    @Inject
    MyPatientsActivityRequest(CyreNixApplication application, APIClientService clientService)
    {
        super(application, clientService);
    }

    @Override
    protected Single<Intent> prepareIntent(Request request, Context context)
    {
        Intent intent = new Intent(context, MyPatientsActivity.class);
        // The target URI becomes the intent's data; a null one leaves the data unset.
        intent.setData(request.targetObjectUri);
        // request.action is dereferenced directly, so a null action throws NullPointerException
        // here.
        intent.setAction(request.action.intentAction);
        // The account extra is added only when present, so the receiving activity can see it
        // missing.
        if (request.patientAccountUri != null)
        {
            intent.putExtra("com.valvovex.extra.PATIENTACCOUNT_URI", request.patientAccountUri);
        }
        // setFlags replaces any flags already set. With CLEAR_TOP, if MyPatientsActivity is
        // already in the task, the activities above it are finished and it receives this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return Single.just(intent);
    }

    @Override
    protected MyPatientsActivityRequest.Result processActivityResult(MyPatientsActivityRequest.Request request, int requestCode, int resultCode, Intent data)
    {
        // Result code and data are ignored; every return yields an empty Result.
        return new Result();
    }
}
