/*
 * Supplies event rules from the medical business configuration fetched through
 * MedicalBusinessService for the first authenticated user the stream emits, returning that
 * configuration's eventRules list. Unlike the service-based asset source, it does not cache, so
 * every subscription reads the user stream and fetches again.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.EventRule;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;

public class MedicalBusinessServiceBasedEventRuleSource implements EventRuleSource {

    //region Fields
    private final MedicalBusinessService medicalBusinessService;
    private final Observable<Optional<IPerson>> authenticatedUser;
    //endregion Fields

    //region Constructors
    public MedicalBusinessServiceBasedEventRuleSource(
            MedicalBusinessService medicalBusinessService,
            Observable<Optional<IPerson>> authenticatedUser
    ) {
        this.medicalBusinessService = medicalBusinessService;
        this.authenticatedUser = authenticatedUser;
    }
    //endregion Constructors

    //region EventRuleSource Implementation
    @Override
    public Single<? extends Collection<EventRule>> eventRules() {
        // The fetch arguments match the configuration accessor of the service-based asset source:
        // a null second argument and a true final flag.
        return this.authenticatedUser
                .take(1)
                .lastElement()
                .flatMap(authenticatedUser -> {
                    if (!authenticatedUser.isPresent())
                        return Maybe.empty();

                    return this.medicalBusinessService
                            .fetchMedicalBusinessAsset(
                                    authenticatedUser.get(),
                                    null,
                                    MedicalBusinessAsset.Type.MedicalBusinessConfiguration,
                                    true)
                            .<MedicalBusinessConfigurationAsset>map(RxUtils.functionDownCast());
                })
                .toSingle(MedicalBusinessConfigurationAsset.EMPTY)
                .map(asset -> Utils.emptyListIfNull(asset.eventRules));
    }
    //endregion EventRuleSource Implementation

}
