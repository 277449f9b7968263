/*
 * Builds the launch Intent for PatientPhotoHistoryV2Activity and reports no data back when it
 * closes. A Request carries a patient account, either a list of photo models or a list of photo
 * URIs, a page size and a selected index. The injected singleton supplies prepareIntent and
 * processActivityResult to the ActivityRequest base. RequestAndObserver pairs one Request with an
 * observer and finds this singleton again through the RequestRegistry, and
 * REQUEST_AND_OBSERVER_FACTORY builds those pairs.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PatientPhotoHistoryV2ActivityRequest extends ActivityRequest<PatientPhotoHistoryV2ActivityRequest.Request, Null> {

  /**
   * Shared factory that turns a Request and its result observer into a RequestAndObserver, for
   * code that takes a BiFunction.
   */
  public static final BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY =
      new BiFunction<Request, ActivityResultObserver<Null>, RequestAndObserver>() {
        @Override
        public RequestAndObserver apply(Request request, ActivityResultObserver<Null> activityResultObserver) {
          return new RequestAndObserver(request, activityResultObserver);
        }
      };

  @Inject
  PatientPhotoHistoryV2ActivityRequest(CyreNixApplication app, APIClientService clientService) {
    super(app, clientService);
  }

  @Override
  protected Single<Intent> prepareIntent(Request request, Context context) {
    Intent intent = new Intent(context, PatientPhotoHistoryV2Activity.class);
    // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the activity already in the task is reused and
    // the activities above it are closed, rather than a new copy being stacked on top.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // Null fields are skipped, so the activity sees the extra as absent rather than null. Each
    // Request constructor nulls one of the two lists, so at most one list extra is written.
    if (request.patientAccount != null) {
      intent.putExtra("com.valvovex.extra.RESOURCE_PATIENTACCOUNT", request.patientAccount);
    }
    if (request.photoList != null) {
      // putParcelableArrayListExtra takes an ArrayList, hence the conversion from List.
      intent.putParcelableArrayListExtra("com.valvovex.extra.RESOURCES_PATIENTPHOTOS", Utils.asArrayList(request.photoList));
    }
    if (request.photoUriList != null) {
      intent.putParcelableArrayListExtra("com.valvovex.extra.uriList", Utils.asArrayList(request.photoUriList));
    }

    // The two ints are always written, so a default of 0 still reaches the activity.
    intent.putExtra("com.valvovex.extra.PHOTOS_PER_PAGE", request.photosPerPage);
    intent.putExtra("com.valvovex.extra.SELECTIONINDEX", request.selectedPhotoIndex);
    return Single.just(intent);
  }

  @Override
  protected Null processActivityResult(Request request, int requestCode, int resultCode, Intent data) {
    return Null.INSTANCE;
  }

  public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Null> {
    public RequestAndObserver(Request request, ActivityResultObserver<Null> observer) {
      super(request, observer);
    }

    @Override
    protected ActivityRequest<Request, Null> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
      // The registry is cast to this package's RequestRegistry to reach the accessor for this
      // request's singleton.
      return ((RequestRegistry) requestRegistry).patientPhotoHistoryV2ActivityRequest();
    }
  }

  public static class Request {

    public final IPatientAccount patientAccount;
    public final List<IPatientPhoto> photoList;
    public final List<Uri> photoUriList;
    public final int photosPerPage;
    public final int selectedPhotoIndex;

    /**
     * Builds a request from photo models and leaves photoUriList null.
     */
    public Request(IPatientAccount patientAccount, List<IPatientPhoto> photoList, int selectedPhotoIndex,  int photosPerPage) {
      this.patientAccount = patientAccount;
      this.photoList = photoList;
      this.photoUriList = null;
      this.selectedPhotoIndex = selectedPhotoIndex;
      this.photosPerPage = photosPerPage;
    }

    /**
     * Builds a request from photo URIs and leaves photoList null. The argument order differs from
     * the other constructor because List<IPatientPhoto> and List<Uri> have the same erasure, so
     * two overloads with matching positions would not compile.
     */
    public Request(IPatientAccount patientAccount, int selectedIndex, List<Uri> photoUriList, int photosPerPage) {
      this.patientAccount = patientAccount;
      this.photoList = null;
      this.photoUriList = photoUriList;
      this.selectedPhotoIndex = selectedIndex;
      this.photosPerPage = photosPerPage;
    }
  }
}
