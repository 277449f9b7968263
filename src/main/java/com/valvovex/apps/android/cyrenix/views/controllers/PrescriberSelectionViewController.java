/*
 * Specializes the related-person selection controller for prescribers. The constructor fixes the
 * role set to Prescriber, wraps each business URI in an Optional and passes an empty Observable as
 * the first argument. The overridden hooks fetch the prescribers of a selected person's medical
 * business. They also load and store a preferred prescriber through PreferencesHelper, keyed by
 * business and user URI, and fetch for the signed-in user only when that user lacks the Prescriber
 * role.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

public class PrescriberSelectionViewController extends RelatedPersonSelectionViewController {
	public PrescriberSelectionViewController(
			final Maybe<Object> lastSelection,
			final Observable<Boolean> derivingStateObservable,
			final Observable<Uri> businessObservable,
			final Maybe<Uri> userURIMaybe,
			final MedicalBusinessService medicalBusinessService,
			final APIClientService apiClientService,
			final CyreNixApplication app
	) {
		super(Observable.empty(),
				lastSelection,
				derivingStateObservable,
				businessObservable.map(RxUtils.functionWrapWithOptional()),
				Observable.just(Collections.singleton(IPerson.Role.Prescriber)),
				userURIMaybe,
				medicalBusinessService,
				apiClientService,
				app
        );
	}

	@Override
	@NonNull
	protected Single<? extends List<? extends IPerson>> fetchPersons(IPerson selectedObject) {
		// Reads the business URI from the selected person, so that person must carry a medical
		// business.
		return medicalBusinessService.fetchPrescribers(selectedObject.getMedicalBusiness().getURI());
	}

	@Override
	protected IPerson getSavedPerson(Uri userURI, Uri businessURI) {
		return PreferencesHelper.getPreferredPrescriber(businessURI, userURI, app.getAPIClient(), app);
	}

	@Override
	protected void savePerson(IPerson selectedPerson, Uri userURI, Uri businessURI) {
		// The cast requires the selection to be an IPrescriber; any other IPerson throws
		// ClassCastException.
		PreferencesHelper.savePreferredPrescriber((IPrescriber) selectedPerson, businessURI, userURI, app.getAPIClient(), app);
	}

	@Override
	protected boolean shouldFetchForAuthenticatedUser(IPerson user) {
		return !user.hasRole(IPerson.Role.Prescriber);
	}
}
