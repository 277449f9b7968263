/*
 * Declares the reactive accessors for the five asset kinds that rules read. It also provides a
 * shared EMPTYINSTANCE whose every accessor completes without a value. Each accessor returns a
 * Maybe, so callers subscribe and handle completion-without-value as "no asset" rather than
 * checking for null.
 */
package com.valvovex.apps.android.cyrenix.common.rules.source;

import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;

import io.reactivex.Maybe;

/**
 * The medical business assets that event rules and their scripts read. Each is empty when there is
 * none.
 */
public interface AssetSource {

    /**
     * A source without assets.
     */
    AssetSource EMPTYINSTANCE = new AssetSource() {
        @Override
        public Maybe<MedicalBusinessConfigurationAsset> medicalBusinessConfiguration() {
            // Maybe.empty signals onComplete without calling onSuccess, so a caller's success
            // handler never runs for this source.
            return Maybe.empty();
        }

        @Override
        public Maybe<EHRMetadataAsset> ehrMetadata() {
            return Maybe.empty();
        }

        @Override
        public Maybe<EHRFavoritesAsset> ehrFavorites() {
            return Maybe.empty();
        }

        @Override
        public Maybe<EncounterPresetsAsset> encounterPresets() {
            return Maybe.empty();
        }

        @Override
        public Maybe<PrescriptionsMetadataAsset> prescriptionsMetadata() {
            return Maybe.empty();
        }
    };

    /**
     * Returns a Maybe for the configuration asset; subscribing is what triggers any lookup an
     * implementation performs.
     */
    Maybe<MedicalBusinessConfigurationAsset> medicalBusinessConfiguration();

    Maybe<EHRMetadataAsset> ehrMetadata();

    Maybe<EHRFavoritesAsset> ehrFavorites();

    Maybe<EncounterPresetsAsset> encounterPresets();

    Maybe<PrescriptionsMetadataAsset> prescriptionsMetadata();
}
