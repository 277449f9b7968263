/*
 * Opens AppointmentsActivity and reports nothing back: both the request and the result are the
 * Null placeholder. RequestAndObserver pairs an observer with that fixed request and resolves the
 * one @Singleton AppointmentsActivityRequest from the registry. REQUEST_AND_OBSERVER_FACTORY
 * builds such pairs and ignores the request value it is given.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppointmentsActivityRequest extends ActivityRequest<Null, Null> {

   public static class RequestAndObserver
         extends ActivityRequestAndObserver<Null, Null> {

      public RequestAndObserver(ActivityResultObserver<Null> observer) {
         super(Null.INSTANCE, observer);
      }

      @Override
      protected ActivityRequest<Null, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
         // The cast assumes the registry passed in is this package's RequestRegistry; any other
         // implementation throws ClassCastException here.
         return ((RequestRegistry) requestRegistry).appointmentsActivityRequest();
      }

   }

   /**
    * The request argument can only be Null, so the factory uses just the observer.
    */
   public static final BiFunction<Null, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = new BiFunction<Null, ActivityResultObserver<Null>, RequestAndObserver>() {
      @Override public RequestAndObserver apply(Null request, ActivityResultObserver<Null> observer) {
         return new RequestAndObserver(observer);
      }
   };

   @Inject
   AppointmentsActivityRequest(CyreNixApplication app, APIClientService clientService) {
      super(app, clientService);
   }

   @Override
   protected Single<Intent> prepareIntent(Null request, Context context) {
      Intent intent = new Intent(context, AppointmentsActivity.class);
      // setFlags replaces any flags on the new intent; with FLAG_ACTIVITY_CLEAR_TOP, an
      // AppointmentsActivity already in the task is brought forward and the activities above it
      // are closed, instead of a second copy being stacked on top.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      return Single.just(intent);
   }

   @Override
   protected Null processActivityResult(Null request, int requestCode, int resultCode,
         Intent intent) {
      // The result code and data are ignored, so a cancelled activity and a normally finished one
      // both deliver Null.INSTANCE.
      return Null.INSTANCE;
   }

}
