/*
 * Opens the notes screen for a medical business and user and maps the screen's answer to a Result.
 * The request can carry an encounter, a patient account, invoices, EHR entries and category or
 * group filters. Starting a request first waits for DatabasesSynchronizer to stop synchronizing,
 * then hands over to the inherited ActivityRequest flow. prepareIntent packs the whole Request
 * into one NotesFragmentViewModel.Input extra, and processActivityResult reads a
 * NotesFragmentViewModel.Output back. Every result, canceled or not, also asks the synchronizer to
 * extract the EHR favorites asset for the relevant medical business.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared as one scoped instance, so per-launch data lives in the Request and the only field is the
 * injected synchronizer.
 */
@Singleton
public class EditNotesActivityRequest extends ActivityRequest<EditNotesActivityRequest.Request, EditNotesActivityRequest.Result>
{
	/**
	 * Used on both ends of a launch: waiting before start, and asset extraction when the result
	 * arrives.
	 */
	private final DatabasesSynchronizer databasesSynchronizer;

	@Inject
	EditNotesActivityRequest(CyreNixApplication app, APIClientService client, DatabasesSynchronizer databasesSynchronizer)
	{
		super(app, client);

		this.databasesSynchronizer = databasesSynchronizer;
	}





	//==== Main Logic

	@Override
	protected Single<Intent> prepareIntent(Request request, Context context)
	{
		// Deferred until subscription, so the Input reflects the Request as it stands at that
		// moment.
		return Single.fromCallable(() -> {
			// The builder converts the Request, with the application passed to build, into the
			// Input object; the screen receives only that object, never the Request itself.
			NotesFragmentViewModel.Input input = new NotesFragmentViewModel.Input.Builder(request).build(app);

			Intent intent = new Intent(context, NotesActivity.class); //Takes to the correct NotesActivity
			intent.putExtra("com.valvovex.extra.input", input); //Puts extras in intents for activity to read and use

			return intent;
		});
	}

	@Override
	protected Result processActivityResult(Request request, int requestCode, int resultCode, Intent data)
	{
		{
			// Picks whose favorites to refresh: the business matching medicalBusinessUri among the
			// authenticated user's, or the user's own business when the Request names none. This
			// runs before the cancel check, so a canceled screen also triggers the extraction.
			IMedicalBusiness medicalBusiness = request.medicalBusinessUri != null ? UserHelper.getMedicalBusinessWithUri(app.getAuthenticatedUser(), request.medicalBusinessUri) : app.getAuthenticatedUserMedicalBusiness();
			// Any return value is discarded, and the Result is built right after this call.
			databasesSynchronizer.requestAssetExtraction(medicalBusiness, MedicalBusinessAsset.Type.EHRFavorites);
		}

		// Any code other than RESULT_CANCELED that comes with a data Intent counts as success,
		// RESULT_OK or custom codes alike.
		if (data == null || resultCode == Activity.RESULT_CANCELED)
			return new Result(request, true);
		else
		{
			// Notes, measurable parameters and the pad-switch flag are copied field by field from
			// the Output the screen sent back.
			NotesFragmentViewModel.Output output = data.getParcelableExtra("com.valvovex.extra.output");
			return new Result(request, output.notes, output.measurableParameters, output.switchToPadRequested);
		}
	}

	@Override
	public Single<Result> startRequest(Request request, AppCompatActivity activity)
	{
		// andThen: super.startRequest is called as this method runs in order to build its Single,
		// but that Single is subscribed only after waitUntilNotSynchronizing completes. If the
		// wait fails, the caller gets that error and the inner Single is never subscribed.
		return databasesSynchronizer.waitUntilNotSynchronizing().andThen(super.startRequest(request, activity));
	}

	@Override
	public Single<Result> startRequest(Request request, Fragment fragment)
	{
		// Same wait as the AppCompatActivity overload, for launches made from a Fragment.
		return databasesSynchronizer.waitUntilNotSynchronizing().andThen(super.startRequest(request, fragment));
	}

	//==== Related Classes

	public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result>
	{
		public RequestAndObserver(EditNotesActivityRequest.Request request, ActivityResultObserver<EditNotesActivityRequest.Result> observer)
		{
			super(request, observer);
		}

		@Override
		protected ActivityRequest<Request, Result> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry)
		{
			// Recovers the shared instance by casting the common registry to this package's
			// RequestRegistry.
			return ((RequestRegistry) registry).editNotesActivityRequest();
		}
	}


	/**
	 * Either a cancel, with null notes and parameters and switchToPadRequested false, or a
	 * completed edit with canceled false; the two constructors keep those combinations apart.
	 */
	public static class Result
	{
		public final Request request;

		public final Notes notes;
		public final MeasurableParameters measurableParameters;
		public final boolean canceled;
		public final boolean switchToPadRequested;

		public Result(Request request, boolean canceled)
		{
			this.request = request;
			this.notes = null;
			this.measurableParameters = null;
			this.canceled = canceled;
			switchToPadRequested = false;
		}

		public Result(Request request, Notes notes, MeasurableParameters measurableParameters, boolean switchToPadRequested)
		{
			this.request = request;
			this.notes = notes;
			this.measurableParameters = measurableParameters;
			this.canceled = false;
			this.switchToPadRequested = switchToPadRequested;
		}
	}

	public static class Request
	{
		public final Uri medicalBusinessUri;
		public final Uri userUri;

		/**
		 * Groups can be named by key or by URI in this one list, while mpGroupList holds the group
		 * objects themselves.
		 */
		public List<String> mpGroupKeysOrUris;
		public Uri initialNoteCategoryOrGroupUri;
		public String initialNoteCategoryOrGroupKey;
		public boolean restrictToSoleCategoryOrGroup = false;
		public List<NoteCategory> noteCategoryList;
		public List<String> noteCategoryKeysOrUris;

		public List<IMeasurableParameters.Group> mpGroupList;

		//Tags
		public List<String> tags;

		//=== Encounter
		public IPatientEncounter encounter;

		//=== Patient Account
		public IPatientAccount patientAccount;

		//=== Other data
		public List<? extends IInvoice> invoices;
		public List<? extends IEHRCompositionEntry> ehrEntries;
		/**
		 * Stored as an array; both setEHREntryCategories overloads write here, and toString prints
		 * it with Arrays.toString, which prints null for a null array.
		 */
		public IEHRCompositionEntry.Category[] ehrEntryCategories;
		public List<Uri> restrictToFormUris;
		public Locale locale;
		public boolean allowSwitchToPrescriptionPad = false;

		public Request(Uri medicalBusinessUri, Uri userUri)
		{
			this.medicalBusinessUri = medicalBusinessUri;
			this.userUri = userUri;
		}

		public Request setEncounter(IPatientEncounter encounter)
		{
			this.encounter = encounter;
			return this;
		}

		public Request setPatientAccount(IPatientAccount patientAccount)
		{
			this.patientAccount = patientAccount;
			return this;
		}

		/**
		 * As varargs, an array passed in by the caller is stored as is, not copied, so later
		 * changes to it show through; a call with no arguments stores an empty array, not null.
		 */
		public Request setEHREntryCategories(IEHRCompositionEntry.Category... ehrEntryCategories)
		{
			this.ehrEntryCategories = ehrEntryCategories;
			return this;
		}

		public Request setEHREntryCategories(Set<IEHRCompositionEntry.Category> ehrEntryCategories)
		{
			// A null Set stores null; otherwise the set is copied into a new array in the set's
			// iteration order.
			this.ehrEntryCategories = ehrEntryCategories != null ? ehrEntryCategories.toArray(new IEHRCompositionEntry.Category[0]) : null;
			return this;
		}

		public Request setAllowSwitchToPrescriptionPad(boolean allowSwitchToPrescriptionPad)
		{
			this.allowSwitchToPrescriptionPad = allowSwitchToPrescriptionPad;
			return this;
		}

		/**
		 * The add methods create their list on first use. A later set call replaces the whole
		 * list, and further add calls append to whatever list was set.
		 */
		public Request addTag(String tag)
		{
			if (tags == null)
				tags = new ArrayList<>();
			tags.add(tag);
			return this;
		}

		public Request setTags(List<String> tags)
		{
			this.tags = tags;
			return this;
		}

		public Request addRestrictToFormUri(Uri formUri)
		{
			if (restrictToFormUris == null)
				restrictToFormUris = new ArrayList<>();
			restrictToFormUris.add(formUri);
			return this;
		}

		public Request setRestrictToFormUris(List<Uri> formUris)
		{
			this.restrictToFormUris = formUris;
			return this;
		}

		public Request setInitialNoteCategoryOrGroupUri(Uri initialNoteCategory)
		{
			this.initialNoteCategoryOrGroupUri = initialNoteCategory;
			return this;
		}

		public Request setInitialNoteCategoryOrGroupKey(String initialNoteCategoryOrGroupKey)
		{
			this.initialNoteCategoryOrGroupKey = initialNoteCategoryOrGroupKey;
			return this;
		}

		public Request setRestrictToSoleCategoryOrGroup(boolean enabled)
		{
			restrictToSoleCategoryOrGroup = enabled;
			return this;
		}

		public Request setNoteCategoryList(List<NoteCategory> noteCategoryList)
		{
			this.noteCategoryList = noteCategoryList;
			return this;
		}

		public Request setNoteCategoryKeysOrUris(List<String> noteCategoryKeysOrUris)
		{
			this.noteCategoryKeysOrUris = noteCategoryKeysOrUris;
			return this;
		}

		public Request addNoteCategoryKeyOrUri(String noteCategoryKeyOrUri)
		{
			if (noteCategoryKeysOrUris == null)
				noteCategoryKeysOrUris = new ArrayList<>();
			noteCategoryKeysOrUris.add(noteCategoryKeyOrUri);
			return this;
		}

		public Request setMeasurableParametersGroupList(List<IMeasurableParameters.Group> mpGroupList)
		{
			this.mpGroupList = mpGroupList;
			return this;
		}

		public Request setMeasurableParametersGroupKeysOrUris(List<String> mpGroupKeysOrUris)
		{
			this.mpGroupKeysOrUris = mpGroupKeysOrUris;
			return this;
		}

		public Request addMeasurableParametersGroupKeyOrUri(String mpGroupKeyOrUri)
		{
			if (mpGroupKeysOrUris == null)
				mpGroupKeysOrUris = new ArrayList<>();
			mpGroupKeysOrUris.add(mpGroupKeyOrUri);
			return this;
		}

		public Request setInvoices(List<? extends IInvoice> invoices)
		{
			this.invoices = invoices;
			return this;
		}

		public Request setEHREntries(List<? extends IEHRCompositionEntry> ehrEntries)
		{
			this.ehrEntries = ehrEntries;
			return this;
		}

		public Request setLocale(Locale locale)
		{
			this.locale = locale;
			return this;
		}

		@Override
		public String toString()
		{
			// Prints sizes for ehrEntries and invoices and only the URIs of the account and
			// encounter, so the string stays short; a null field prints as null.
			return "Request{" +
					"medicalBusinessUri=" + medicalBusinessUri +
					", userUri=" + userUri +
					", locale=" + locale +
					", patientAccount.uri=" + (patientAccount != null ? patientAccount.getURI() : null) +
					", encounter.uri=" + (encounter != null ? encounter.getURI() : null) +
					", restrictToFormUris=" + restrictToFormUris +
					", ehrEntries.size=" + (ehrEntries != null ? ehrEntries.size() : null) +
					", invoices.size=" + (invoices != null ? invoices.size() : null) +
					", ehrEntryCategories=" + Arrays.toString(ehrEntryCategories) +
					", noteCategoryList=" + noteCategoryList +
					", noteCategoryKeysOrUris=" + noteCategoryKeysOrUris +
					", mpGroupList=" + mpGroupList +
					", mpGroupKeysOrUris=" + mpGroupKeysOrUris +
					", tags=" + tags +
					", initialNoteCategoryOrGroupUri=" + initialNoteCategoryOrGroupUri +
					", initialNoteCategoryOrGroupKey='" + initialNoteCategoryOrGroupKey + '\'' +
					", restrictToSoleCategoryOrGroup=" + restrictToSoleCategoryOrGroup +
					'}';
		}
	}


	/**
	 * A constructor reference adapted to RxJava's BiFunction, so RequestAndObserver instances can
	 * be built from a Request and an observer.
	 */
	public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = RequestAndObserver::new;
}
