/*
 * Supplies event rules for the active medical business by reading the eventRules list of the first
 * configuration asset that the cached container resolves, following the same stream-then-cache
 * chain as the cached asset source.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.rules.EventRule;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.Collections;

public class CachedMedicalBusinessDataContainerBasedEventRuleSource implements EventRuleSource {

    //region Fields
    private final CachedMedicalBusinessDataContainer cache;
    private final Observable<IMedicalBusiness> activeMedicalBusinessStream;
    //endregion Fields

    //region Constructors
    public CachedMedicalBusinessDataContainerBasedEventRuleSource(
            CachedMedicalBusinessDataContainer cache,
            Observable<IMedicalBusiness> activeMedicalBusinessStream
    ) {
        this.cache = cache;
        this.activeMedicalBusinessStream = activeMedicalBusinessStream;
    }
    //endregion Constructors

    //region EventRuleSource Implementation
    @Override
    public Single<? extends Collection<EventRule>> eventRules() {
        // The map to a list runs before take(1), so the result is the first resolved
        // configuration's rules passed through Utils.emptyListIfNull. If the business stream
        // completes without emitting, last(...) yields an empty list instead of failing the
        // Single.
        return this.activeMedicalBusinessStream
                .flatMapSingle(this.cache::getMedicalBusinessConfigurationAsset)
                .map(asset -> Utils.emptyListIfNull(asset.eventRules))
                .take(1)
                .last(Collections.<EventRule>emptyList());
    }
    //endregion EventRuleSource Implementation
    
}
