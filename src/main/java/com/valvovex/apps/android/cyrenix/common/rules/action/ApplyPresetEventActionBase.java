/*
 * Base for actions that look up an encounter preset named in the rule's arguments and pass it to
 * the subclass's applyPreset. perform reads the presets asset from the context's assetSource and
 * selects a preset by name, or else by URI. An empty result becomes an
 * ActionIncorrectOrMissingArgument outcome naming the argument that was used.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Map;

@SuppressWarnings({"unused"})
public abstract class ApplyPresetEventActionBase extends EventAction {
    // Shared outcomes reported when the chosen lookup key yields nothing.
    private static final EventOutcome OUTCOME_INCORRECT_OR_MISSING_ARGUMENT_NAME = new EventOutcome(EventOutcome.Result.ActionIncorrectOrMissingArgument, "name");
    private static final EventOutcome OUTCOME_INCORRECT_OR_MISSING_ARGUMENT_URI = new EventOutcome(EventOutcome.Result.ActionIncorrectOrMissingArgument, "uri");

    public static final String ARGUMENT_NAME = "name";
    public static final String ARGUMENT_URI = "uri";

    @Override
    public Single<EventOutcome> perform(final Map<String, String> arguments, final Object targetObject, final Object updateObject, final Object contextObject, final EventProcessingContext context) {
        final String presetName = arguments.get(ARGUMENT_NAME);
        if (!Utils.isBlank(presetName)) {
            // An unknown preset, or applyPreset completing empty, leaves the Maybe empty, and
            // toSingle then emits the name outcome.
            return context.assetSource.encounterPresets().flatMap(new Function<EncounterPresetsAsset, Maybe<EventOutcome>>() {
                @Override
                public Maybe<EventOutcome> apply(EncounterPresetsAsset presetsAsset) {
                    EncounterPreset preset = presetsAsset.getPresetByName(presetName);
                    if (preset == null) {
                        return Maybe.empty();
                    } else {
                        return applyPreset(preset, targetObject, updateObject, contextObject, context);
                    }
                }
            }).toSingle(OUTCOME_INCORRECT_OR_MISSING_ARGUMENT_NAME);
        }

        final String presetUri = arguments.get(ARGUMENT_URI);
        if (!Utils.isBlank(presetUri)) {
            return context.assetSource.encounterPresets().flatMap(new Function<EncounterPresetsAsset, Maybe<EventOutcome>>() {
                @Override
                public Maybe<EventOutcome> apply(EncounterPresetsAsset presetsAsset) {
                    EncounterPreset preset = presetsAsset.getPresetByUri(Uri.parse(presetUri));
                    if (preset == null) {
                        return Maybe.empty();
                    } else {
                        return applyPreset(preset, targetObject, updateObject, contextObject, context);
                    }
                }
            }).toSingle(OUTCOME_INCORRECT_OR_MISSING_ARGUMENT_URI);
        }

        // Reached when neither argument is present and non-blank, which is reported as a problem
        // with name.
        return Single.just(OUTCOME_INCORRECT_OR_MISSING_ARGUMENT_NAME);
    }

    // Subclasses apply the found preset to the given objects. Completing empty is reported as an
    // incorrect name or uri argument, depending on which key was used.
    protected abstract Maybe<EventOutcome> applyPreset(EncounterPreset preset, Object targetObject, Object updateObject, Object contextObject, EventProcessingContext context);
}
