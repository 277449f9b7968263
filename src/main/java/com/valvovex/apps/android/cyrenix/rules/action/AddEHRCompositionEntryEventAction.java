/*
 * Ties the AddEHREntry action type to the script-driven entry handling in
 * EHRCompositionEntryScriptEventAction, with no behaviour of its own; injection supplies the
 * PatientService it passes up.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AddEHRCompositionEntryEventAction extends EHRCompositionEntryScriptEventAction {

    public static final EventActionType EVENT_ACTION_TYPE = EventActionType.AddEHREntry;

    @Inject
    AddEHRCompositionEntryEventAction(final PatientService patientService) {
        super(patientService);
    }

}
