/*
 * Base class for this app's activity requests: it keeps the application and the API client service
 * that subclasses pass in. It also lets those subclasses read Entity objects stored in a Bundle or
 * an Intent under a key. Each lookup hands the work to Utils together with the REST client that
 * clientService returns at the moment of the call. The caller chooses the entity type T, and that
 * choice is not checked here.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Intent;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.Entity;

import java.util.List;

public abstract class ActivityRequest<Req, Res>
      extends com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequest<Req, Res> {

   protected final CyreNixApplication app;
   protected final APIClientService clientService;

   protected ActivityRequest(CyreNixApplication app, APIClientService clientService) {
      super();
      this.app = app;
      this.clientService = clientService;
   }

   /**
    * The client is fetched again on every lookup instead of being cached in this object.
    */
   protected <T extends Entity> T getEntityForKey(Bundle b, String key) {
      return Utils.getEntityForKey(b, key, clientService.getClient());
   }

   protected <T extends Entity> T getEntityForKey(Intent intent, String key) {
      return Utils.getEntityForKey(intent, key, clientService.getClient());
   }

   /**
    * The explicit <T> passes the caller's element type straight through to Utils for the returned
    * list.
    */
   protected <T extends Entity> List<T> getEntitiesForKey(Bundle b, String key) {
      return Utils.<T>getEntitiesForKey(b, key, clientService.getClient());
   }

   protected <T extends Entity> List<T> getEntitiesForKey(Intent intent, String key) {
      return Utils.<T>getEntitiesForKey(intent, key, clientService.getClient());
   }

}
