/*
 * Abstract base for requests that launch the external prescription pad app. Both public
 * startRequest overloads first fail with PrescriptionAppNotInstalledException when Utils reports
 * the app is missing. When a subclass returns true from syncAccountSettingsBeforeLaunch, the
 * launch waits for an account properties refresh and a fetch of each configured asset type. That
 * preparation is skipped when the client service is not connected, and its errors are dropped, so
 * the launch goes ahead either way.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RefreshUserAccountPropertiesOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

public abstract class PrescriptionPadBaseActivityRequest<Req, Res> extends ActivityRequest<Req, Res> {

  /**
   * One shared instance, so callers can detect it by identity.
   */
  public static final Exception PrescriptionAppNotInstalledException = new Exception();

  protected final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
  protected final List<MedicalBusinessAsset.Type> assetTypes;

  PrescriptionPadBaseActivityRequest(CyreNixApplication app, APIClientService clientService,  CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer, List<MedicalBusinessAsset.Type> assetTypes) {
    super(app, clientService);
    this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
    // A null list becomes empty, and the stored list cannot be changed through this class.
    this.assetTypes = Collections.unmodifiableList(Utils.emptyListIfNull(assetTypes));
  }

  /**
   * Default is no preparation. Subclasses return true to refresh settings and assets before
   * launching.
   */
  boolean syncAccountSettingsBeforeLaunch() {
    return false;
  }

  @Override
  public Single<Res> startRequest(Req request, AppCompatActivity host) {
    if (!Utils.checkPrescriptionPadInstalled(app)) {
      return Single.error(PrescriptionAppNotInstalledException);
    }
    if (syncAccountSettingsBeforeLaunch()) {
      // The cast to Object selects the private overload below instead of calling this method
      // again.
      return startRequest(request, (Object)host);
    }
    return super.startRequest(request, host);
  }

  @Override
  public Single<Res> startRequest(Req request, Fragment host) {
    if (!Utils.checkPrescriptionPadInstalled(app)) {
      return Single.error(PrescriptionAppNotInstalledException);
    }
    if (syncAccountSettingsBeforeLaunch()) {
      return startRequest(request, (Object)host);
    }
    return super.startRequest(request, host);
  }

  private Single<Res> startRequest(Req request, Object host) {
    Single<Res> s;
    if (host instanceof Fragment) {
      // The launch Single is built here but is only subscribed after the preparation below
      // completes.
      s = super.startRequest(request, (Fragment) host);
    } else {
      s = super.startRequest(request, (AppCompatActivity) host);
    }

    return clientService.observables.serviceConnectedNow()
        .flatMapCompletable(connected -> {
          // When the service is not connected, preparation is skipped and the launch goes ahead at
          // once.
          if (!connected) return Completable.complete();

          // Refreshes account properties, then fetches assets. onErrorComplete turns any failure
          // of either step into completion, so preparation never blocks the launch.
          return clientService.performOperationSingle(RefreshUserAccountPropertiesOperation.class, null)
              .ignoreElement()
              .andThen(ensureAssetsAreFetched())
              .onErrorComplete();
        })
        .andThen(s);
  }

  private Completable ensureAssetsAreFetched() {
    Completable result;

    if (assetTypes.isEmpty()) {
      result = Completable.complete();
    } else {
      // concatMap fetches one asset type at a time in list order. The fetched values are
      // discarded, and only completion matters.
      result = Observable.fromIterable(assetTypes)
          .concatMap(type -> cachedMedicalBusinessDataContainer.getPrimaryAsset(type).toObservable())
          .ignoreElements();
    }

    return result;
  }
}
