/*
 * Gives rule scripts a way to build measurable-parameter objects, look up parameter definitions
 * and read the patient's most recent encounter, for one EventProcessingContext. Definitions and
 * copies come from the local MeasurableParametersDataSource and are scoped to the authenticated
 * user's medical business URI. Most methods read that URI first and throw IllegalStateException
 * when it is null, so they need a logged-in user. The reactive chains end in blockingGet, so those
 * calls block the calling thread until results arrive.
 */
package com.valvovex.apps.android.cyrenix.rules.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters;

import org.apache.velocity.VelocityContext;

public class RulesVelocityHelper extends
		com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelper {

	private final CyreNixApplication app;
	private final MedicalBusinessService medicalBusinessService;
	private final PatientService patientService;
	private final MeasurableParametersDataSource db;

	RulesVelocityHelper(CyreNixApplication app,
			MedicalBusinessService medicalBusinessService,
			PatientService patientService, MeasurableParametersDataSource db,
			EventProcessingContext context, APIClient client) {
		super(context, client);
		this.app = app;
		this.medicalBusinessService = medicalBusinessService;
		this.patientService = patientService;
		this.db = db;
	}

	@Override
	public MeasurableParameters createMeasurableParameters() {
		return new MeasurableParameters();
	}

	@Override
	public MeasurableParameters createMeasurableParameters(
			final IMeasurableParameters mp) {
		// The URI is read on each call rather than cached, so the lookups follow whichever user is
		// authenticated at the time of the call.
		final Uri mbUri = app.getAuthenticatedUserMedicalBusinessUri();
		if (mbUri == null) {
			throw new IllegalStateException(
					"authenticated user medical business URI cannot be null");
		}
		// The copy is resolved against the data source for the current medical business.
		return MeasurableParameters.CopyHelpers.copyOf(mp, mbUri, db);
	}

	@Override
	public MeasurableParameters createMeasurableParameters(
			Iterable<? extends IMeasurableParameters.Parameter> parameters) {
		// Wraps the iterable in the common model implementation so it can go through the same copy
		// path as the single-object overload, including its null-URI check.
		com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters mp = new com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters();
		mp.addAll(parameters);
		return createMeasurableParameters(mp);
	}

	public MeasurableParameters createMeasurableParameters(
			final boolean withValueScriptEnabled) {
		final Uri mbUri = app.getAuthenticatedUserMedicalBusinessUri();
		if (mbUri == null) {
			throw new IllegalStateException(
					"authenticated user medical business URI cannot be null");
		}
		// When false, the URI is still checked but a plain empty object is returned without
		// loading definitions.
		if (withValueScriptEnabled) {
			return ehrMetadata()
					.map(asset -> {
						final MeasurableParameters mp = createMeasurableParameters();
						// A child context wraps the event's context, so the two names added below
						// reach the value scripts without being written into the shared event
						// context.
						final VelocityContext vc = new VelocityContext(
								context.getVelocityContext());
						vc.put("measurableParameters", mp);
						// Both keys point at the same object, so a script can use either the long
						// name or the short one.
						vc.put("mp", mp);
						mp.enableValueScripts(db
								.getAllDefinitionsForMedicalBusiness(mbUri,
										false, true), vc);
						return mp;
					}).blockingGet();
		}
		return createMeasurableParameters();
	}

	/**
	 * Asks the patient service for at most one recent encounter of the current patient account and
	 * takes the first list element. When the first-element step yields an empty Maybe, blockingGet
	 * returns null, so callers must handle a missing encounter.
	 */
	public IPatientEncounter getMostRecentEncounter() {
		return context.modelSource
				.patientAccount()
				.flatMapSingle(
						user -> patientService.fetchRecentEncounters(user, 1))
				.flatMapMaybe(RxUtils.functionFirstListElement())
				.blockingGet();
	}

	@Override
	public ParameterDefinition getParameterDefinition(final Uri definitionUri) {
		final Uri mbUri = app.getAuthenticatedUserMedicalBusinessUri();
		if (mbUri == null) {
			throw new IllegalStateException(
					"authenticated user medical business URI cannot be null");
		}
		// Definitions are looked up only within the authenticated user's medical business.
		return db.getDefinition(definitionUri, mbUri);
	}

	@Override
	public ParameterDefinition getParameterDefinition(
			final String keyLabelOrAbbr) {
		final Uri mbUri = app.getAuthenticatedUserMedicalBusinessUri();
		if (mbUri == null) {
			throw new IllegalStateException(
					"authenticated user medical business URI cannot be null");
		}
		return db.getDefinitionByKeyLabelOrAbbr(keyLabelOrAbbr, mbUri);
	}
}
