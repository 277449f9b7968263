/*
 * Keeps, for the signed-in user, caches of five kinds of medical business asset, each keyed by
 * business URI, and hands them out as Singles. For each kind, createCaches builds an outer cache
 * from the authenticated-user stream. It maps each user value to a pair: the user's primary
 * business URI, and a map from every business that may read that kind to an inner cache around a
 * service fetch. The getters flatMap over the outer cache and pick one inner cache, falling back
 * to the kind's EMPTY value. The invalidate methods push a signal into the kind's subject, which
 * is merged with user changes to invalidate the outer cache.
 */
package com.valvovex.apps.android.cyrenix.caches;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * One instance is shared through injection, so the subjects and caches below are shared by every
 * caller.
 */
@Singleton
public class CachedMedicalBusinessDataContainer {

    /**
     * One subject per asset kind. createCaches merges each into its outer cache's invalidation
     * stream, and the invalidate methods are the only code here that emit into them.
     */
    private final PublishSubject<Object> invalidateEHRFavoritesAssetCachesSignals = PublishSubject.create();
    private final PublishSubject<Object> invalidateEHRMetadataAssetCachesSignals = PublishSubject.create();
    private final PublishSubject<Object> invalidateEncounterPresetsAssetCachesSignals = PublishSubject.create();
    private final PublishSubject<Object> invalidateMedicalBusinessConfigurationAssetCachesSignals = PublishSubject.create();
    private final PublishSubject<Object> invalidatePrescriptionsMetadataAssetCachesSignals = PublishSubject.create();

    /**
     * Outer cache per kind. value0 is the user's primary business URI, or null when signed out.
     * value1 maps a business URI to that business's inner asset cache.
     */
    private final InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<EHRFavoritesAsset>>>> ehrFavoritesAssetCaches;
    private final InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<EHRMetadataAsset>>>> ehrMetadataAssetCaches;
    private final InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<EncounterPresetsAsset>>>> encounterPresetsAssetCaches;
    private final InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<MedicalBusinessConfigurationAsset>>>> medicalBusinessConfigurationAssetCaches;
    private final InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<PrescriptionsMetadataAsset>>>> prescriptionsMetadataAssetCaches;

    @Inject
    CachedMedicalBusinessDataContainer(final CyreNixApplication application, final MedicalBusinessService medicalBusinessService) {
        // Each getter asks the service for one asset of this type at the business's URI and
        // downcasts the result. An empty result becomes the kind's EMPTY value, so it is not an
        // error.
        ehrFavoritesAssetCaches = this.<EHRFavoritesAsset>createCaches(EHRFavoritesAsset.ASSETTYPE,
                application.observables.authenticatedUserDistinct(), invalidateEHRFavoritesAssetCachesSignals, medicalBusinessService,
                (associatedPerson, assetProvider, service) ->
                        service.fetchMedicalBusinessAsset(associatedPerson, assetProvider.getURI(), EHRFavoritesAsset.ASSETTYPE, false)
                                .<EHRFavoritesAsset>map(RxUtils.functionDownCast())
                                .toSingle(EHRFavoritesAsset.EMPTY));

        ehrMetadataAssetCaches = this.<EHRMetadataAsset>createCaches(EHRMetadataAsset.ASSETTYPE,
                application.observables.authenticatedUserDistinct(), invalidateEHRMetadataAssetCachesSignals, medicalBusinessService,
                (associatedPerson, assetProvider, service) ->
                        service.fetchMedicalBusinessAsset(associatedPerson, assetProvider.getURI(), EHRMetadataAsset.ASSETTYPE, false)
                                .<EHRMetadataAsset>map(RxUtils.functionDownCast())
                                .toSingle(EHRMetadataAsset.EMPTY));

        encounterPresetsAssetCaches = this.<EncounterPresetsAsset>createCaches(EncounterPresetsAsset.ASSETTYPE,
                application.observables.authenticatedUserDistinct(), invalidateEncounterPresetsAssetCachesSignals, medicalBusinessService,
                (associatedPerson, assetProvider, service) ->
                        service.fetchMedicalBusinessAsset(associatedPerson, assetProvider.getURI(), EncounterPresetsAsset.ASSETTYPE, false)
                                .<EncounterPresetsAsset>map(RxUtils.functionDownCast())
                                .toSingle(EncounterPresetsAsset.EMPTY));

        prescriptionsMetadataAssetCaches = this.<PrescriptionsMetadataAsset>createCaches(PrescriptionsMetadataAsset.ASSETTYPE,
                application.observables.authenticatedUserDistinct(), invalidatePrescriptionsMetadataAssetCachesSignals, medicalBusinessService,
                (associatedPerson, assetProvider, service) ->
                        service.fetchMedicalBusinessAsset(associatedPerson, assetProvider.getURI(), PrescriptionsMetadataAsset.ASSETTYPE, false)
                                .<PrescriptionsMetadataAsset>map(RxUtils.functionDownCast())
                                .toSingle(PrescriptionsMetadataAsset.EMPTY));

        // Only this kind passes true as the last fetch argument; the other four pass false.
        medicalBusinessConfigurationAssetCaches = this.<MedicalBusinessConfigurationAsset>createCaches(MedicalBusinessConfigurationAsset.ASSETTYPE,
                application.observables.authenticatedUserDistinct(), invalidateMedicalBusinessConfigurationAssetCachesSignals, medicalBusinessService,
                (associatedPerson, assetProvider, service) ->
                        service.fetchMedicalBusinessAsset(associatedPerson, assetProvider.getURI(),
                                MedicalBusinessConfigurationAsset.ASSETTYPE, true)
                                .<MedicalBusinessConfigurationAsset>map(RxUtils.functionDownCast())
                                .toSingle(MedicalBusinessConfigurationAsset.EMPTY));
    }

    /**
     * Dispatches on type to the matching primary getter. The result is wildcard-typed because the
     * five kinds share only MedicalBusinessAsset.
     */
    public Single<? extends MedicalBusinessAsset<?>> getPrimaryAsset(final MedicalBusinessAsset.Type assetType) {
        // A null type comes back as an error Single rather than a thrown exception, so callers see
        // it in onError.
        if (assetType == null) return Single.error(new NullPointerException());
        switch (assetType) {
            case MedicalBusinessConfiguration: return getPrimaryMedicalBusinessConfigurationAsset();
            case EHRMetadata: return getPrimaryEHRMetadataAsset();
            case EHRFavorites: return getPrimaryEHRFavoritesAsset();
            case PrescriptionsMetadata: return getPrimaryPrescriptionsMetadataAsset();
            case EncounterPresets: return getPrimaryEncounterPresetsAsset();
        }
        // Reached for any type constant not listed in the switch, since every listed case returns.
        return Single.error(new IllegalArgumentException("unknown asset type"));
    }

    //region Asset Retrieval

    public Single<EHRFavoritesAsset> getEHRFavoritesAsset(IMedicalBusiness medicalBusiness) {
        // Waits for the outer cache, then looks the business's URI up in its map. A business that
        // cannot read this kind, or any business while signed out (empty map), gives EMPTY with no
        // fetch. Example: readable businesses A and B, so a lookup of C yields EMPTY.
        return ehrFavoritesAssetCaches.flatMap(assetProvidersMap -> {
            if (!assetProvidersMap.getValue1().containsKey(medicalBusiness.getURI())) return Single.just(EHRFavoritesAsset.EMPTY);
            return assetProvidersMap.getValue1().get(medicalBusiness.getURI());
        });
    }

    /**
     * Same lookup as getEHRFavoritesAsset, over the EHR metadata caches.
     */
    public Single<EHRMetadataAsset> getEHRMetadataAsset(IMedicalBusiness medicalBusiness) {
        return ehrMetadataAssetCaches.flatMap(assetProvidersMap -> {
            if (!assetProvidersMap.getValue1().containsKey(medicalBusiness.getURI())) return Single.just(EHRMetadataAsset.EMPTY);
            return assetProvidersMap.getValue1().get(medicalBusiness.getURI());
        });
    }

    /**
     * Same lookup as getEHRFavoritesAsset, over the encounter presets caches.
     */
    public Single<EncounterPresetsAsset> getEncounterPresetsAsset(IMedicalBusiness medicalBusiness) {
        return encounterPresetsAssetCaches.flatMap(assetProvidersMap -> {
            if (!assetProvidersMap.getValue1().containsKey(medicalBusiness.getURI())) return Single.just(EncounterPresetsAsset.EMPTY);
            return assetProvidersMap.getValue1().get(medicalBusiness.getURI());
        });
    }

    /**
     * Same lookup as getEHRFavoritesAsset, over the configuration caches.
     */
    public Single<MedicalBusinessConfigurationAsset> getMedicalBusinessConfigurationAsset(IMedicalBusiness medicalBusiness) {
        return medicalBusinessConfigurationAssetCaches.flatMap(assetProvidersMap -> {
            if (!assetProvidersMap.getValue1().containsKey(medicalBusiness.getURI())) return Single.just(MedicalBusinessConfigurationAsset.EMPTY);
            return assetProvidersMap.getValue1().get(medicalBusiness.getURI());
        });
    }

    /**
     * Same lookup as getEHRFavoritesAsset, over the prescriptions metadata caches.
     */
    public Single<PrescriptionsMetadataAsset> getPrescriptionsMetadataAsset(IMedicalBusiness medicalBusiness) {
        return prescriptionsMetadataAssetCaches.flatMap(assetProvidersMap -> {
            if (!assetProvidersMap.getValue1().containsKey(medicalBusiness.getURI())) return Single.just(PrescriptionsMetadataAsset.EMPTY);
            return assetProvidersMap.getValue1().get(medicalBusiness.getURI());
        });
    }

    /**
     * Uses the primary business URI from value0. A null URI (signed out) or a primary business
     * missing from the map gives EMPTY. Example: primary A with map {A, B} returns A's inner
     * cache; primary A with map {B} returns EMPTY.
     */
    public Single<EHRFavoritesAsset> getPrimaryEHRFavoritesAsset() {
        return ehrFavoritesAssetCaches.flatMap(assetProvidersMap -> {
            if (assetProvidersMap.getValue0() == null || !assetProvidersMap.getValue1().containsKey(assetProvidersMap.getValue0()))
                return Single.just(EHRFavoritesAsset.EMPTY);
            return assetProvidersMap.getValue1().get(assetProvidersMap.getValue0());
        });
    }

    /**
     * Same primary lookup as getPrimaryEHRFavoritesAsset, over the EHR metadata caches.
     */
    public Single<EHRMetadataAsset> getPrimaryEHRMetadataAsset() {
        return ehrMetadataAssetCaches.flatMap(assetProvidersMap -> {
            if (assetProvidersMap.getValue0() == null || !assetProvidersMap.getValue1().containsKey(assetProvidersMap.getValue0()))
                return Single.just(EHRMetadataAsset.EMPTY);
            return assetProvidersMap.getValue1().get(assetProvidersMap.getValue0());
        });
    }

    /**
     * Same primary lookup as getPrimaryEHRFavoritesAsset, over the encounter presets caches.
     */
    public Single<EncounterPresetsAsset> getPrimaryEncounterPresetsAsset() {
        return encounterPresetsAssetCaches.flatMap(assetProvidersMap -> {
            if (assetProvidersMap.getValue0() == null || !assetProvidersMap.getValue1().containsKey(assetProvidersMap.getValue0()))
                return Single.just(EncounterPresetsAsset.EMPTY);
            return assetProvidersMap.getValue1().get(assetProvidersMap.getValue0());
        });
    }

    /**
     * Same primary lookup as getPrimaryEHRFavoritesAsset, over the configuration caches.
     */
    public Single<MedicalBusinessConfigurationAsset> getPrimaryMedicalBusinessConfigurationAsset() {
        return medicalBusinessConfigurationAssetCaches.flatMap(assetProvidersMap -> {
            if (assetProvidersMap.getValue0() == null || !assetProvidersMap.getValue1().containsKey(assetProvidersMap.getValue0()))
                return Single.just(MedicalBusinessConfigurationAsset.EMPTY);
            return assetProvidersMap.getValue1().get(assetProvidersMap.getValue0());
        });
    }

    /**
     * Same primary lookup as getPrimaryEHRFavoritesAsset, over the prescriptions metadata caches.
     */
    public Single<PrescriptionsMetadataAsset> getPrimaryPrescriptionsMetadataAsset() {
        return prescriptionsMetadataAssetCaches.flatMap(assetProvidersMap -> {
            if (assetProvidersMap.getValue0() == null || !assetProvidersMap.getValue1().containsKey(assetProvidersMap.getValue0()))
                return Single.just(PrescriptionsMetadataAsset.EMPTY);
            return assetProvidersMap.getValue1().get(assetProvidersMap.getValue0());
        });
    }

    //endregion

    //region Invalidation

    public void invalidateAllCaches() {
        // Signals all five subjects in turn, and each call also writes its own verbose log line.
        invalidateEHRFavoritesAssetCaches();
        invalidateEHRMetadataAssetCaches();
        invalidateEncounterPresetsAssetCaches();
        invalidateMedicalBusinessConfigurationAssetCaches();
        invalidatePrescriptionsMetadataAssetCaches();
    }

    public void invalidateAssetCaches(final MedicalBusinessAsset.Type assetType) {
        // A null type is ignored without any signal or log.
        if (assetType == null) return;
        switch (assetType) {
            case MedicalBusinessConfiguration:      invalidateMedicalBusinessConfigurationAssetCaches();
            case EHRMetadata:                       invalidateEHRMetadataAssetCaches();
            case EHRFavorites:                      invalidateEHRFavoritesAssetCaches();
            case PrescriptionsMetadata:             invalidatePrescriptionsMetadataAssetCaches();
            case EncounterPresets:                  invalidateEncounterPresetsAssetCaches(); break;

        }
    }

    /**
     * The signal value only marks an event; its arrival on the subject is what reaches the merged
     * invalidation stream set up in createCaches.
     */
    public void invalidateEHRFavoritesAssetCaches() {
        invalidateEHRFavoritesAssetCachesSignals.onNext(RxUtils.SIGNAL);
        Log.v("cyrenix.log.app", "invalidated EHRFavoritesAsset caches");
    }
    public void invalidateEHRMetadataAssetCaches() {
        invalidateEHRMetadataAssetCachesSignals.onNext(RxUtils.SIGNAL);
        Log.v("cyrenix.log.app", "invalidated EHRMetadataAsset caches");
    }
    public void invalidateEncounterPresetsAssetCaches() {
        invalidateEncounterPresetsAssetCachesSignals.onNext(RxUtils.SIGNAL);
        Log.v("cyrenix.log.app", "invalidated EncounterPresetsAsset caches");
    }
    public void invalidateMedicalBusinessConfigurationAssetCaches() {
        invalidateMedicalBusinessConfigurationAssetCachesSignals.onNext(RxUtils.SIGNAL);
        Log.v("cyrenix.log.app", "invalidated MedicalBusinessConfigurationAsset caches");
    }
    public void invalidatePrescriptionsMetadataAssetCaches() {
        invalidatePrescriptionsMetadataAssetCachesSignals.onNext(RxUtils.SIGNAL);
        Log.v("cyrenix.log.app", "invalidated PrescriptionsMetadataAsset caches");
    }

    //endregion

    private <T extends MedicalBusinessAsset<T>> InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<T>>>> createCaches(
            final MedicalBusinessAsset.Type assetType, final Observable<Optional<IPerson>> activeUserObservable, final Observable<Object> invalidateSignals,
            final MedicalBusinessService service, final Function3<IPerson, IMedicalBusiness, MedicalBusinessService, Single<T>> assetGetter) {
        // The user stream is mapped per emitted value, so a fresh map and fresh inner caches are
        // built for each user value. Inner caches from an earlier value are not reused.
        final InvalidatableSingleCache<Pair<Uri, Map<Uri, InvalidatableSingleCache<T>>>> cache = new InvalidatableSingleCache<>(activeUserObservable
                .map(invUser -> {
                    // Signed out gives a null primary URI and an empty immutable map, which every
                    // getter turns into EMPTY.
                    if (!invUser.isPresent())
                        return Pair.<Uri, Map<Uri, InvalidatableSingleCache<T>>>with(null, Collections.emptyMap());
                    final IPerson user = invUser.get();
                    // Keeps only businesses that report read permission for this asset type, so no
                    // fetch is set up for the others.
                    final List<IMedicalBusiness> medicalBusinesses = UserHelper.getMedicalBusinessListWithFilter(user,
                            mb -> mb.isCanReadMedicalBusinessAssetType(assetType));
                    final Map<Uri, InvalidatableSingleCache<T>> assetProvidersMap = new HashMap<>();
                    // assetGetter only builds the Single here, and each business URI gets one
                    // inner cache wrapping it. A repeated URI in the list replaces the earlier
                    // entry.
                    for (final IMedicalBusiness medicalBusiness : medicalBusinesses)
                        assetProvidersMap.put(medicalBusiness.getURI(),
                                new InvalidatableSingleCache<>(assetGetter.apply(user, medicalBusiness, service)));

                    // The primary URI comes from the user's own business, which need not pass the
                    // filter above; the primary getters answer EMPTY in that case.
                    return Pair.<Uri, Map<Uri, InvalidatableSingleCache<T>>>with(user.getMedicalBusiness().getURI(), assetProvidersMap);
                }));
        // Merges the kind's manual signals with every user emission. The mapped value is unused
        // and only its arrival counts, so a user change also invalidates the outer cache.
        cache.invalidateWhen(Observable.merge(invalidateSignals, activeUserObservable.map(unused -> Observable.just(RxUtils.SIGNAL))));
        return cache;
    }

}
