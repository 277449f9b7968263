/*
 * Supplies the rule engine's assets by looking them up in a CachedMedicalBusinessDataContainer for
 * whichever medical business the active-business stream emits. Every accessor follows the same
 * chain: it maps each emitted business to the cache's Single for one asset type, keeps the first
 * asset that arrives, and exposes it as a Maybe. Nothing is read until something subscribes, and
 * each subscription subscribes to the business stream again.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public class CachedMedicalBusinessDataContainerBasedAssetSource implements AssetSource {

    //region Fields
    private final CachedMedicalBusinessDataContainer cache;
    /**
     * Only the emission that first yields an asset is used per subscription; if this stream
     * completes without emitting, every accessor completes empty.
     */
    private final Observable<IMedicalBusiness> activeMedicalBusinessStream;
    //endregion Fields

    //region Constructors
    public CachedMedicalBusinessDataContainerBasedAssetSource(
            CachedMedicalBusinessDataContainer cache,
            Observable<IMedicalBusiness> activeMedicalBusinessStream
    ) {
        this.cache = cache;
        this.activeMedicalBusinessStream = activeMedicalBusinessStream;
    }
    //endregion Constructors

    //region AssetSource Implementation
    @Override
    public Maybe<MedicalBusinessConfigurationAsset> medicalBusinessConfiguration() {
        // take(1) ends the upstream subscription after the first asset, so later business switches
        // are ignored. Because flatMapSingle can run several lookups at once, the first lookup to
        // finish decides the result, whether that is a value or an error from the cache's Single.
        return this.activeMedicalBusinessStream
                .flatMapSingle(this.cache::getMedicalBusinessConfigurationAsset)
                .take(1)
                .lastElement();
    }

    @Override
    public Maybe<EHRMetadataAsset> ehrMetadata() {
        return this.activeMedicalBusinessStream
                .flatMapSingle(this.cache::getEHRMetadataAsset)
                .take(1)
                .lastElement();
    }

    @Override
    public Maybe<EHRFavoritesAsset> ehrFavorites() {
        return this.activeMedicalBusinessStream
                .flatMapSingle(this.cache::getEHRFavoritesAsset)
                .take(1)
                .lastElement();
    }

    @Override
    public Maybe<EncounterPresetsAsset> encounterPresets() {
        return this.activeMedicalBusinessStream
                .flatMapSingle(this.cache::getEncounterPresetsAsset)
                .take(1)
                .lastElement();
    }

    @Override
    public Maybe<PrescriptionsMetadataAsset> prescriptionsMetadata() {
        return this.activeMedicalBusinessStream
                .flatMapSingle(this.cache::getPrescriptionsMetadataAsset)
                .take(1)
                .lastElement();
    }
    //endregion AssetSource Implementation

}
