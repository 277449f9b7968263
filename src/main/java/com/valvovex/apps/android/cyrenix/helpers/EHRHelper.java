/*
 * Applies an encounter preset by chaining three steps onto the incoming Maybe: a fire-and-forget
 * update of the usage count, a save of fresh copies of the preset's EHR entries, and a save of a
 * new prescription built from its lines. The actual saving is done by the two functions the caller
 * passes in, so this helper only prepares the records. Each step passes the original preset along,
 * so the chain ends by emitting that same EncounterPreset whether or not anything was saved.
 * Separately, the helper decides whether a user may use a note favorite by checking its EHR
 * category against the user's entitled categories.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.NoteFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class EHRHelper extends com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper {

    private EHRHelper() {}

    /**
     * An empty source emits nothing and runs none of the steps. The usage update is subscribed on
     * its own with errors turned into completion, so it neither delays nor fails the apply. An
     * error from either save function propagates and stops the chain, while a save that completes
     * empty still lets the preset through.
     */
    public static Maybe<EncounterPreset> applyEncounterPreset(Maybe<EncounterPreset> sourceObservable,
                                                              Function<List<? extends IEHRCompositionEntry>, Maybe<List<? extends IEHRCompositionEntry>>> transformerSaveEHREntries,
                                                              Function<IPrescription.Default, Maybe<? extends IPrescription>> transformerSavePrescription,
                                                              MedicalBusinessService service) {
        // step 1 - increment usage count
        // step 2 - save ehr entries
        // step 3 - save prescription
        return sourceObservable
                .doOnSuccess(u -> service.updateEncounterPresetUsage(u)
                        .onErrorComplete()
                        .subscribe())
                .flatMap(u -> {
                    // With no entries, the preset goes straight on to the prescription step.
                    List<IEHRCompositionEntry> presetEntries = u.getEHREntries();
                    if(Utils.isEmptyList(presetEntries)) {
                        return Maybe.just(u);
                    } else {
                        // All copies share one entry date. Each copy gets a new client UUID and a
                        // null URI, so no copy keeps the identity of a preset entry.
                        List<IEHRCompositionEntry> entriesCopy = new ArrayList<>(presetEntries.size());
                        Date entryDate = new Date();
                        for(IEHRCompositionEntry presetEntry : presetEntries) {
                            IEHRCompositionEntry copy = IEHRCompositionEntry.Default.CopyHelpers.copyOf(presetEntry)
                                    .setEntryDate(entryDate)
                                    .setClientUUID(Utils.createRandomUUID())
                                    .setURI(null);
                            entriesCopy.add(copy);
                        }
                        // map(v -> u) drops the saved entries in favor of the preset, and
                        // switchIfEmpty keeps the preset flowing if the save completes empty.
                        return Maybe.just(entriesCopy)
                                .flatMap(transformerSaveEHREntries)
                                .map(v -> u)
                                .switchIfEmpty(Maybe.just(u));
                    }
                })
                .flatMap(u -> {
                    List<IPrescriptionLine> presetPrescriptions = u.getPrescriptions();
                    if(Utils.isEmptyList(presetPrescriptions)) {
                        return Maybe.just(u);
                    } else {
                        // The preset's lines are converted to Default instances before being
                        // attached to a new prescription.
                        List<IPrescriptionLine.Default> scrubbedLines = IPrescriptionLine.Default.CopyHelpers.asDefault(presetPrescriptions);
                        // The prescription is built fresh: an e-prescription written now with
                        // status New, no images, no prescriber, no URI and a new client UUID.
                        IPrescription.Default p = (IPrescription.Default) new IPrescription.Default()
                                .setEPrescription(true)
                                .setDateWritten(new Date())
                                .setImageSet(null)
                                .setStatus(IPrescription.Status.New)
                                .setPrescriber(null)
                                .setLines(scrubbedLines)
                                .setURI(null)
                                .setClientUUID(Utils.createRandomUUID());
                        return Maybe.just(p)
                                .flatMap(transformerSavePrescription)
                                .map(v -> u)
                                .switchIfEmpty(Maybe.just(u));
                    }
                });
    }

    /**
     * Wraps applyEncounterPreset as a MaybeTransformer so callers can use it with compose.
     */
    public static MaybeTransformer<EncounterPreset, EncounterPreset> transformerApplyEncounterPreset(Function<List<? extends IEHRCompositionEntry>, Maybe<List<? extends IEHRCompositionEntry>>> transformerSaveEHREntries,
                                                                                           Function<IPrescription.Default, Maybe<? extends IPrescription>> transformerSavePrescription,
                                                                                           MedicalBusinessService service) {
        return u -> applyEncounterPreset(u, transformerSaveEHREntries, transformerSavePrescription, service);
    }

    /**
     * Returns true when the user is entitled to every category. Otherwise the favorite's own EHR
     * entry type is used, falling back to the metadata category found for its category URI. A
     * favorite whose category cannot be resolved either way is refused: with restricted
     * entitlements, a null entry type and a null category URI return false.
     */
    public static boolean isNoteFavoriteUsageEntitledToUser(NoteFavorite entity, Uri patientRef, IPerson user, EHRMetadataAsset ehrMetadata) {
        Set<IEHRCompositionEntry.Category> entitledCategories = UserHelper.getEntitledEHREntryCategoriesIfNotAll(patientRef, user, false);
        if(entitledCategories == null) {
            // all categories are entitled
            return true;
        } else {
            // look up the entity's ehr category
            IEHRCompositionEntry.Category ehrEntryCategory = entity.getEHREntryType();
            if(ehrEntryCategory == null && entity.getCategoryUri() != null) {
                EHRMetadataAsset.Category categoryFromMetadata = lookupCategory(entity.getCategoryUri(), ehrMetadata);
                ehrEntryCategory = categoryFromMetadata != null ? categoryFromMetadata.ehrEntryCategory : null;
            }
            if(ehrEntryCategory != null && entitledCategories.contains(ehrEntryCategory)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
