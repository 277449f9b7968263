/*
 * Injectable singleton action for EventActionType.UpdateEHREntry whose work lives entirely in
 * EHRCompositionEntryScriptEventAction. Its only job is to pass the injected PatientService up to
 * that parent.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdateEHRCompositionEntryEventAction extends
		EHRCompositionEntryScriptEventAction {

	public static final EventActionType EVENT_ACTION_TYPE = EventActionType.UpdateEHREntry;

	@Inject
	UpdateEHRCompositionEntryEventAction(PatientService patientService) {
		// The parent class receives the PatientService here, so the parent's code is what uses the
		// patient data.
		super(patientService);
	}
}
