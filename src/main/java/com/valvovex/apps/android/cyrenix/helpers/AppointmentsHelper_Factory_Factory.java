/*
 * Dagger Factory that builds AppointmentsHelper.Factory from two Providers. get() resolves both
 * providers on every call and delegates to the static newInstance, so each get() returns a new
 * Factory; create() is the static entry point that wraps the providers.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentsHelper_Factory_Factory
		implements Factory<AppointmentsHelper.Factory> {
	private final Provider<PatientService> patientServiceProvider;

	private final Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

	public AppointmentsHelper_Factory_Factory(
			final Provider<PatientService> patientServiceProvider,
			final Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider) {
		this.patientServiceProvider = patientServiceProvider;
		this.eventRuleApplicationHelperProvider = eventRuleApplicationHelperProvider;
	}

	/**
	 * Providers are read here rather than in the constructor, so each get() uses whatever
	 * instances they supply at that moment.
	 */
	@Override public AppointmentsHelper.Factory get() {
		return newInstance(patientServiceProvider.get(), eventRuleApplicationHelperProvider.get());
	}

	public static AppointmentsHelper_Factory_Factory create(
			final Provider<PatientService> patientServiceProvider,
			final Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider) {
		return new AppointmentsHelper_Factory_Factory(patientServiceProvider, eventRuleApplicationHelperProvider);
	}

	public static AppointmentsHelper.Factory newInstance(
			final PatientService patientService, final EventRuleApplicationHelper eventRuleApplicationHelper) {

		return
				new AppointmentsHelper.Factory(patientService, eventRuleApplicationHelper);
	}
}
