/*
 * Launches PrescriptionPadActivity for a patient, encounter and prescription. It waits for
 * database synchronisation to finish before each launch. When the activity returns, it first asks
 * the synchronizer to extract the prescriptions metadata asset for the relevant medical business,
 * then turns the activity's output into a Result. Request holds identity fields fixed at
 * construction plus optional settings set through chained setters. A Result either marks a cancel
 * or carries the prescription and two flags from the activity. RequestAndObserver links a Request
 * and observer to the singleton through the registry.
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
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.io.IOException;
import java.math.BigDecimal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PrescriptionPadActivityRequest extends ActivityRequest<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Result> {

  /**
   * Constructor reference, with the same effect as the anonymous BiFunction classes in the sibling
   * requests.
   */
  public static final BiFunction<Request, ActivityResultObserver<Result>, RequestAndObserver> REQUEST_AND_OBSERVER_FACTORY = RequestAndObserver::new;

  /**
   * Used on both sides of a launch: waited on before it and asked for asset extraction after it.
   */
  private final DatabasesSynchronizer databasesSynchronizer;

  @Inject
  PrescriptionPadActivityRequest(CyreNixApplication app, APIClientService clientService, DatabasesSynchronizer databasesSynchronizer) {
    super(app, clientService);
    this.databasesSynchronizer = databasesSynchronizer;
  }

  @Override
  protected Single<Intent> prepareIntent(Request request, Context context) {
    // fromCallable defers building the Input until subscription, so the work runs on the
    // subscriber's thread and any exception from build() becomes an error of the Single.
    return Single.fromCallable(() -> {
      PrescriptionPadFragmentViewModel.Input input = new PrescriptionPadFragmentViewModel.Input.Builder(request).build(app);
      Intent intent = new Intent(context, PrescriptionPadActivity.class);

      // The whole request travels as one parcelable Input. The activity answers with an Output
      // under the output key read below.
      intent.putExtra("com.valvovex.extra.input", input);

      return intent;
    });
  }

  @Override
  protected Result processActivityResult(Request request, int requestCode, int resultCode, Intent data) {
    IMedicalBusiness medicalBusiness;

    // A given URI selects that business from the authenticated user. With no URI, the user's own
    // medical business is used.
    if (request.medicalBusinessUri != null) {
      medicalBusiness = UserHelper.getMedicalBusinessWithUri(app.getAuthenticatedUser(), request.medicalBusinessUri);
    } else {
      medicalBusiness = app.getAuthenticatedUserMedicalBusiness();
    }

    // Runs before the cancel check, so extraction is requested on every return, including a
    // cancel.
    databasesSynchronizer.requestAssetExtraction(medicalBusiness, MedicalBusinessAsset.Type.PrescriptionsMetadata);

    // Only a null Intent or RESULT_CANCELED counts as a cancel. Any other code that comes with
    // data, RESULT_OK or custom, is read as an output.
    if (data == null || resultCode == Activity.RESULT_CANCELED) {
      return new Result(request, true);
    } else {
      // Reads the Output parcelable the activity put in its reply and copies its prescription and
      // two flags into the Result.
      PrescriptionPadFragmentViewModel.Output output = data.getParcelableExtra("com.valvovex.extra.output");
      return new Result(request, output.prescription, output.saveRequired, output.endEncounterRequested);
    }
  }

  @Override
  public Single<Result> startRequest(Request request, AppCompatActivity host) {
    // andThen subscribes to the launch Single only after the wait completes. If the wait fails,
    // the error goes to the caller and no activity is started.
    return databasesSynchronizer.waitUntilNotSynchronizing()
        .andThen(super.startRequest(request, host));
  }

  @Override
  public Single<Result> startRequest(Request request, Fragment host) {
    // Same wait before launch as the activity-host overload, here for a fragment host.
    return databasesSynchronizer.waitUntilNotSynchronizing()
        .andThen(super.startRequest(request, host));
  }

  /**
   * Parameters for one prescription pad launch. A null medicalBusinessUri makes
   * processActivityResult fall back to the authenticated user's medical business.
   */
  public static class Request {
    // requested URI for medical business and related object, optional
    public final Uri medicalBusinessUri;
    public final IPatientAccount patientAccount;
    public final IPatientEncounter encounter;
    public final IPrescription prescription;
    // OPTIONAL
    public BigDecimal patientWeight;
    /**
     * Optional fields left unset stay at their defaults: null weight and unit, false for
     * forEditing and allowSwitchToNotesEditor.
     */
    public UnitCode patientWeightUOM;
    public boolean forEditing;
    /**
     * The only optional flag that defaults to true, so callers must clear it explicitly.
     */
    public boolean workflowEnabled = true;
    public boolean allowSwitchToNotesEditor;

    public Request(Uri medicalBusinessUri, IPatientAccount patientAccount, IPatientEncounter encounter, IPrescription prescription) {
      this.medicalBusinessUri = medicalBusinessUri;
      this.patientAccount = patientAccount;
      this.encounter = encounter;
      this.prescription = prescription;
    }

    public IPatientAccount getPatientAccount() {
      return patientAccount;
    }

    public IPatientEncounter getEncounter() {
      return encounter;
    }

    public IPrescription getPrescription() {
      return prescription;
    }

    public BigDecimal getPatientWeight() {
      return patientWeight;
    }

    public UnitCode getPatientWeightUOM() {
      return patientWeightUOM;
    }

    public boolean isAllowSwitchToNotesEditor() {
      return allowSwitchToNotesEditor;
    }

    public boolean isForEditing() {
      return forEditing;
    }

    public boolean isWorkflowEnabled() {
      return workflowEnabled;
    }

    /**
     * Each setter returns this for chaining, for example new Request(uri, account, encounter,
     * rx).setForEditing(true).setWorkflowEnabled(false).
     */
    public Request setAllowSwitchToNotesEditor(boolean allowSwitchToNotesEditor) {
      this.allowSwitchToNotesEditor = allowSwitchToNotesEditor;
      return this;
    }

    public Request setForEditing(boolean forEditing) {
      this.forEditing = forEditing;
      return this;
    }

    public Request setPatientWeight(BigDecimal patientWeight) {
      this.patientWeight = patientWeight;
      return this;
    }

    public Request setPatientWeightUOM(UnitCode patientWeightUOM) {
      this.patientWeightUOM = patientWeightUOM;
      return this;
    }

    public Request setWorkflowEnabled(boolean workflowEnabled) {
      this.workflowEnabled = workflowEnabled;
      return this;
    }

    @Override
    public String toString() {
      // Lists every field, optional ones included, for logging.
      return "Request{" +
          "medicalBusinessUri=" + medicalBusinessUri +
          ", patientAccount=" + patientAccount +
          ", encounter=" + encounter +
          ", prescription=" + prescription +
          ", patientWeight=" + patientWeight +
          ", patientWeightUOM=" + patientWeightUOM +
          ", forEditing=" + forEditing +
          ", workflowEnabled=" + workflowEnabled +
          ", allowSwitchToNotesEditor=" + allowSwitchToNotesEditor +
          '}';
    }
  }

  /**
   * Built only inside this class through its two private constructors, one for a cancel and one
   * for an output from the activity.
   */
  public static class Result {

    public final Request request;

    public final IPrescription prescription;
    public final boolean saveRequired;
    public final boolean endEncounterRequested;
    public final IOException exception;
    /**
     * True only when built through the cancel constructor, which processActivityResult calls with
     * true.
     */
    public final boolean canceled;

    /**
     * Cancel form: no prescription, and both flags false.
     */
    private Result(Request request, boolean canceledResult) {
      this.request = request;
      this.prescription = null;
      this.saveRequired = false;
      this.endEncounterRequested = false;
      this.exception = null;
      this.canceled = canceledResult;
    }

    /**
     * Output form: carries the activity's prescription and flags, with canceled false.
     */
    private Result(Request request, IPrescription prescription, boolean saveRequired, boolean endEncounterRequested) {
      this.request = request;
      this.prescription = prescription;
      this.saveRequired = saveRequired;
      this.endEncounterRequested = endEncounterRequested;
      this.exception = null;
      this.canceled = false;
    }
  }

  public static class RequestAndObserver extends ActivityRequestAndObserver<Request, Result> {
    public RequestAndObserver(Request request, ActivityResultObserver<Result> observer) {
      super(request, observer);
    }

    @Override protected ActivityRequest<Request, Result> lookupRequest(com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry requestRegistry) {
      // Resolves the injected singleton through this package's registry.
      return ((RequestRegistry) requestRegistry).prescriptionPadActivityRequest();
    }
  }

}
