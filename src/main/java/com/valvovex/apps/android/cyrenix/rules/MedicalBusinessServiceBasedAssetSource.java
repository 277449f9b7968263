/*
 * Supplies the rule engine's assets by fetching them through MedicalBusinessService for the
 * authenticated user. Each accessor takes the first value of the authenticated-user stream,
 * completes empty if no user is present, and otherwise requests one asset type and narrows it to
 * the accessor's return type. The resulting Maybe is cached, so repeated subscriptions to one
 * returned instance share a single fetch, while each accessor call builds a fresh chain and
 * fetches again.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public class MedicalBusinessServiceBasedAssetSource implements AssetSource {

    //region Fields
    private final MedicalBusinessService medicalBusinessService;
    /**
     * An absent Optional makes every accessor complete empty. Only the first emission is
     * consulted, so later changes do not affect a cached Maybe that has already been subscribed.
     */
    private final Observable<Optional<IPerson>> authenticatedUser;
    //endregion Fields

    //region Constructors
    public MedicalBusinessServiceBasedAssetSource(
            MedicalBusinessService medicalBusinessService,
            Observable<Optional<IPerson>> authenticatedUser
    ) {
        this.medicalBusinessService = medicalBusinessService;
        this.authenticatedUser = authenticatedUser;
    }
    //endregion Constructors

    //region AssetSource Implementation
    @Override
    public Maybe<MedicalBusinessConfigurationAsset> medicalBusinessConfiguration() {
        // take(1).lastElement() turns the user stream into a Maybe of its first value, or an empty
        // Maybe if the stream completes first. Only this accessor passes true as the final flag;
        // the other four pass false, and the second argument is null in all of them.
        return this.authenticatedUser
                .take(1)
                .lastElement()
                .flatMap(authenticatedUser -> {
                    // Example: the stream emits Optional.absent(), so flatMap returns
                    // Maybe.empty(), and subscribers complete without a value and without any
                    // service call.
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
                .cache();
    }

    /**
     * Uses the same chain as medicalBusinessConfiguration, differing only in the asset type and a
     * false final flag.
     */
    @Override
    public Maybe<EHRMetadataAsset> ehrMetadata() {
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
                                    MedicalBusinessAsset.Type.EHRMetadata,
                                    false)
                            .<EHRMetadataAsset>map(RxUtils.functionDownCast());
                })
                .cache();
    }

    @Override
    public Maybe<EHRFavoritesAsset> ehrFavorites() {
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
                                    MedicalBusinessAsset.Type.EHRFavorites,
                                    false)
                            .<EHRFavoritesAsset>map(RxUtils.functionDownCast());
                })
                .cache();
    }

    @Override
    public Maybe<EncounterPresetsAsset> encounterPresets() {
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
                                    MedicalBusinessAsset.Type.EncounterPresets,
                                    false)
                            .<EncounterPresetsAsset>map(RxUtils.functionDownCast());
                })
                .cache();
    }

    /**
     * Follows the same pattern; an error from the fetch reaches subscribers and stays cached on
     * the returned Maybe.
     */
    @Override
    public Maybe<PrescriptionsMetadataAsset> prescriptionsMetadata() {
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
                                    MedicalBusinessAsset.Type.PrescriptionsMetadata,
                                    false)
                            .<PrescriptionsMetadataAsset>map(RxUtils.functionDownCast());
                })
                .cache();
    }
    //endregion AssetSource Implementation

}
