/*
 * Sends a list of snapshots to PhotoCaptureActivity and turns its reply into a Result. The Result
 * holds the updated snapshot list, the snapshots to delete and a flag for whether the list
 * changed. Intent extras carry the snapshots out and back under the same SNAPSHOTS key.
 * RequestAndObserver and REQUEST_AND_OBSERVER_FACTORY pair a Request with its observer and find
 * the injected singleton through the RequestRegistry.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvovex.apps.android.cyrenix.PhotoCaptureActivity;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PhotoCaptureActivityRequest extends ActivityRequest<PhotoCaptureActivityRequest.Request, PhotoCaptureActivityRequest.Result> {

  public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY =
      new BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver>() {
        @Override
        public RequestAndObserver apply(Request request, ActivityResultObserver<Result> activityResultObserver) {
          return new RequestAndObserver(request, activityResultObserver);
        }
      };

  @Inject
  PhotoCaptureActivityRequest(CyreNixApplication app, APIClientService clientService) {
    super(app, clientService);
  }

  @Override
  protected Single<Intent> prepareIntent(Request request, Context context) {
    Intent intent = new Intent(context, PhotoCaptureActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The list is always written. A Request built with no arguments sends an empty list, not null.
    intent.putParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTS", Utils.asArrayList(request.snapshots));
    return Single.just(intent);
  }

  @Override
  protected Result processActivityResult(Request request, int requestCode, int resultCode, Intent data) {
    Result result;

    // Any code other than RESULT_OK, including cancel, gives back the snapshots that were sent, an
    // empty delete list and false.
    if (resultCode != Activity.RESULT_OK) {
      result = new Result(request.snapshots, Collections.emptyList(), false);
    } else {
      ArrayList<Snapshot> updatedSnapshots = data.getParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTS");
      // This list may be absent from the reply, which is why it is null-checked below.
      ArrayList<Snapshot> snapshotsToDelete = data.getParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTSTODELETE");

      // Only counts and deletions are compared. For example, sending 3 and getting back 3 with no
      // delete list gives false, while getting back 4 gives true.
      boolean changedSnapshotsList =
          (request.snapshots.size() != updatedSnapshots.size()) || (snapshotsToDelete != null && !snapshotsToDelete.isEmpty());

      // On this path snapshotsToDelete may be null, whereas the non-OK path always passes an empty
      // list.
      result = new Result(updatedSnapshots, snapshotsToDelete, changedSnapshotsList);
    }

    return result;
  }

  public static class Request {

    public final List<Snapshot> snapshots;

    /**
     * Starts the capture with no existing snapshots.
     */
    public Request() {
      this(Collections.<Snapshot>emptyList());
    }

    public Request(List<Snapshot> snapshots) {
      this.snapshots = snapshots;
    }
  }

  public static class Result {

    public final List<Snapshot> updatedSnapshots;
    public final List<Snapshot> snapshotsToDelete;
    /**
     * Set by processActivityResult from the list sizes and deletions, not from the contents of
     * individual snapshots.
     */
    public final boolean snapshotsChanged;

    public Result(List<Snapshot> updatedSnapshots, List<Snapshot> snapshotsToDelete, boolean snapshotsChanged) {
      this.updatedSnapshots = updatedSnapshots;
      this.snapshotsToDelete = snapshotsToDelete;
      this.snapshotsChanged = snapshotsChanged;
    }
  }

  public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result> {
    public RequestAndObserver(Request request, ActivityResultObserver<Result> observer) {
      super(request, observer);
    }

    @Override
    protected ActivityRequest<Request, Result> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
      // Resolves the injected singleton through this package's registry.
      return ((RequestRegistry) requestRegistry).photoCaptureActivityRequest();
    }
  }
}
