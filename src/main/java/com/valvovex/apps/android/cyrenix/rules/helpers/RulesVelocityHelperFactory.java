/*
 * Implements the common helper factory by capturing application-wide services once and creating a
 * new RulesVelocityHelper for each EventProcessingContext passed to createHelper. The per-event
 * context is the only state that differs between helpers, and every helper shares the same service
 * and data-source instances.
 */
package com.valvovex.apps.android.cyrenix.rules.helpers;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

public class RulesVelocityHelperFactory implements
		com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory {

	private final CyreNixApplication app;
	private final MedicalBusinessService medicalBusinessService;
	private final PatientService patientService;
	private final MeasurableParametersDataSource db;
	private final APIClient client;

	public RulesVelocityHelperFactory(CyreNixApplication app,
			MedicalBusinessService medicalBusinessService,
			PatientService patientService, MeasurableParametersDataSource db,
			APIClient client) {
		this.app = app;
		this.medicalBusinessService = medicalBusinessService;
		this.patientService = patientService;
		this.db = db;
		this.client = client;
	}

	@Override
	public com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelper createHelper(
			EventProcessingContext context) {
		// A new helper is built per call, so each one sees only its own event context while
		// reusing the shared services.
		return new RulesVelocityHelper(app, medicalBusinessService,
				patientService, db, context, client);
	}
}
