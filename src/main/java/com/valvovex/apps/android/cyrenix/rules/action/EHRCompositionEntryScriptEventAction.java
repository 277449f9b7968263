/*
 * Base for rule actions whose script returns EHR entries as JSON. convertScriptResultToObject
 * turns that text into entry objects backed by streamed entities, and processObject saves the list
 * on the encounter given as context, reporting the saved entries in the outcome.
 * AddEHRCompositionEntryEventAction and AddOrUpdateEHRCompositionEntryEventAction only add an
 * action type and pass their PatientService to this constructor.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.rules.action.ScriptEventAction;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.StreamedEntity;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class EHRCompositionEntryScriptEventAction
        extends ScriptEventAction<List<? extends IEHRCompositionEntry>> {

    protected final PatientService patientService;

    EHRCompositionEntryScriptEventAction(final PatientService patientService) {
        this.patientService = patientService;
    }


    /**
     * Accepts either a JSON array of entities or a single JSON object; any other top-level token,
     * such as a bare string or null, yields an empty list without an error. For example, an array
     * of two objects gives two entries, and one object gives one.
     */
    @Override
    protected List<? extends IEHRCompositionEntry> convertScriptResultToObject(final String json, final APIClient client) {

        // Blank input returns an immutable empty list before any reader is created.
        if (Utils.isBlank(json)) {
            return Collections.emptyList();
        }

        final JsonReader reader = new JsonReader(new StringReader(json));
        final List<IEHRCompositionEntry> list = new ArrayList<>();
        try {
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();

                while (reader.hasNext()) {
                    // Each call has to consume one whole element, because hasNext only moves on
                    // once the reader has passed it.
                    StreamedEntity streamedEntity = client.getStreamedEntityForJsonReader(reader);
                    list.add(new EntityBackedEHRCompositionEntry(streamedEntity.getEntity()));
                }

                reader.endArray();

            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                StreamedEntity streamedEntity = client.getStreamedEntityForJsonReader(reader);
                list.add(new EntityBackedEHRCompositionEntry(streamedEntity.getEntity()));
            }
        } catch (IOException ioe) {
            // On a parse failure, entries already read are dropped and an empty list is returned,
            // so callers never receive partial results.
            Log.w("cyrenix.log.eventrules", "failed to parse EHRCompositionEntry entity", ioe);
            return Collections.emptyList();

        } finally {
            // Closing runs on every path; a failure here is ignored because the result has already
            // been decided.
            try {
                reader.close();
            } catch (IOException ioe) {
                //ignore
            }
        }

        return list;
    }

    @Override
    protected Single<EventOutcome> processObject(final List<? extends IEHRCompositionEntry> list,
                                                 final Object targetObject,
                                                 final Object updateObject,
                                                 final Object contextObject,
                                                 final EventProcessingContext context) {

        // With no encounter in context, the action reports not-applied rather than failing.
        if (!(contextObject instanceof IPatientEncounter)) {
            return Single.just(EventOutcome.INSTANCE_ACTIONNOTAPPLIED);
        }

        // An empty list succeeds without calling the service, and that outcome carries no
        // list-of-entries result object.
        if (list.isEmpty()) {
            return Single.just(createSuccessOutcome(Collections.<IEHRCompositionEntry>emptyList()));
        }

        // A save error is turned into a failure outcome by the inherited converter, so the
        // returned Single does not signal an error itself.
        return patientService.updatePatientEncounterEHREntries((IPatientEncounter) contextObject, list)
                .map(new Function<List<? extends IEHRCompositionEntry>, EventOutcome>() {
                    @Override
                    public EventOutcome apply(final List<? extends IEHRCompositionEntry> entries) {
                        // The saved entries go both into the success outcome and under the
                        // list-of-entries key that ApplyPresetEventAction also uses.
                        return createSuccessOutcome(entries)
                                .addResultObject(EventActionRegistry.EVENTOUTCOMEKEY_LISTOFEHRENTRIES, entries);
                    }
                }).onErrorReturn(convertThrowableToFailureOutcome);
    }
}
