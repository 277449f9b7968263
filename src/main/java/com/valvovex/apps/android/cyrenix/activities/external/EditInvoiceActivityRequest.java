/*
 * Launches the invoice editing screen for one patient account and encounter, and turns what that
 * screen sends back into a typed Result. A caller fills a Request and the inherited
 * ActivityRequest flow calls prepareIntent to build the Intent. When the screen returns, that flow
 * calls processActivityResult, which maps the result code and extras to a Result.
 * RequestAndObserver pairs a Request with an observer and finds the shared instance again through
 * the registry. The extra keys are plain strings, so a key that doesn't match on the screen's side
 * reads back as null or as the default.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EditInvoiceActivityRequest extends ActivityRequest<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Result>
{
	@Inject
	EditInvoiceActivityRequest(CyreNixApplication app, APIClientService client)
	{
		super(app, client);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected Single<Intent> prepareIntent(Request request, Context context)
	{
		// fromCallable defers building the Intent until the Single is subscribed, and the
		// Request's fields are read at that moment, so setters called on the Request before
		// subscription still take effect.
		return Single.fromCallable(() -> {
			Intent resultIntent = new Intent(context, InvoiceActivity.class);
			// With CLEAR_TOP, if an InvoiceActivity is already in the task, the activities above
			// it are finished rather than a second copy being stacked on top.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			resultIntent.putExtra("com.valvovex.extra.RESOURCE_PATIENTACCOUNT", request.account);
			resultIntent.putExtra("com.valvovex.extra.RESOURCE_ENCOUNTER", request.encounter);
			// The invoice extra is left out when there is no invoice, while the account and
			// encounter are always put, even when null.
			if (request.invoice != null)
				resultIntent.putExtra("com.valvovex.extra.RESOURCE_INVOICE", request.invoice);

			// putParcelableArrayListExtra accepts only an ArrayList, hence the conversion of
			// whatever List the caller supplied.
			if (request.otherInvoices != null)
				resultIntent.putParcelableArrayListExtra("com.valvovex.extra.RESOURCE_INVOICES", Utils.asArrayList(request.otherInvoices));

			resultIntent.putExtra("com.valvovex.extra.allowEditing", request.allowEditing);

			return resultIntent;
		});
	}

	@Override
	protected Result processActivityResult(Request request, int requestCode, int resultCode, Intent data)
	{
		// A cancel or a missing data Intent gives a canceled Result that echoes the Request's
		// invoice, with null notes and action. Any code other than RESULT_OK, including custom
		// codes, reaches the same canceled Result in the last branch.
		if (resultCode == Activity.RESULT_CANCELED || data == null)
			return new Result(request, request.invoice, null, false, true, null);
		else if (resultCode == Activity.RESULT_OK)
		{
			// On RESULT_OK every field comes from the returned extras; an extra the screen did not
			// set reads as null, and saveRequired reads as false.
			IInvoice invoice = data.getParcelableExtra("com.valvovex.extra.RESOURCE_INVOICE");
			INotes notes = data.getParcelableExtra("com.valvovex.extra.notesAdded");
			IntentsAndBundles.InvoiceAction action = (IntentsAndBundles.InvoiceAction) data.getSerializableExtra("com.valvovex.extra.invoiceAction");
			boolean saveRequired = data.getBooleanExtra("com.valvovex.extra.saveRequired", false);

			return new Result(request, invoice, notes, saveRequired, false, action);
		}
		else
			return new Result(request, request.invoice, null, false, true, null);
	}





	//==== Related Classes

	public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result>
	{
		public RequestAndObserver(Request request, ActivityResultObserver<Result> observer)
		{
			super(request, observer);
		}

		/**
		 * Recovers the shared instance by casting the common registry to this package's
		 * RequestRegistry, which exposes editInvoiceActivityRequest().
		 */
		@Override
		protected ActivityRequest<Request, Result> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry registry)
		{
			return ((RequestRegistry) registry).editInvoiceActivityRequest();
		}
	}

	public static class Result
	{
		public final Request request;
		public final IInvoice invoice;
		public final INotes notesAdded;
		public final boolean saveRequired;
		public final boolean canceled;
		public final IntentsAndBundles.InvoiceAction action;

		/**
		 * Private, so only processActivityResult creates results.
		 */
		private Result(Request request, IInvoice invoice, INotes notesAdded, boolean saveRequired, boolean canceled, IntentsAndBundles.InvoiceAction action)
		{
			this.request = request;
			this.invoice = invoice;
			this.notesAdded = notesAdded;
			this.saveRequired = saveRequired;
			this.canceled = canceled;
			this.action = action;
		}
	}

	/**
	 * Input for one launch: userUri, account and encounter are fixed at construction, and the rest
	 * is set afterwards through setters that each return this so calls can be chained.
	 */
	public static class Request
	{
		public final Uri userUri;

		public final IPatientAccount account;
		public final IPatientEncounter encounter;
		public IInvoice invoice;
		public List<IInvoice> otherInvoices;
		public Locale locale;
		public boolean allowEditing = true;

		public Request(Uri userUri, IPatientAccount account, IPatientEncounter encounter)
		{
			this.userUri = userUri;
			this.account = account;
			this.encounter = encounter;
		}

		public Request(Uri userUri, IPatientAccount account, IPatientEncounter encounter, IInvoice invoice)
		{
			this.userUri = userUri;
			this.account = account;
			this.encounter = encounter;
			this.invoice = invoice;
		}

		public Request setOtherInvoices(List<IInvoice> otherInvoices)
		{
			this.otherInvoices = otherInvoices;
			return this;
		}

		public Request setInvoice(IInvoice invoice)
		{
			this.invoice = invoice;
			return this;
		}

		public Request setAllowEditing(boolean allowEditing)
		{
			this.allowEditing = allowEditing;
			return this;
		}

		public Request setLocale(Locale locale)
		{
			this.locale = locale;
			return this;
		}
	}

	/**
	 * A constructor reference adapted to RxJava's BiFunction, so code holding a Request and an
	 * observer can build a RequestAndObserver without naming the class.
	 */
	public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = RequestAndObserver::new;
}
