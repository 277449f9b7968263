/*
 * Runs a dialog in which the user picks a relationship person, then searches for and selects a
 * patient account of another business through that relationship. The constructor starts the
 * relationship fetch and subscribes to a foreign-business patient query. The query's loading
 * state, results and errors feed the BehaviorSubjects in Observables. RxConsumers take input from
 * the view and update both those subjects and the private fields the Result is built from. A fetch
 * runs only when a search term is set and a relationship index other than -1 is chosen. New
 * results, a relationship change or a cleared search all drop the selected patient.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogNullInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service;
import com.valvovex.apps.android.cyrenix.services.UserService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ChooseNetworkPatientDialogViewModel
    extends DialogViewModelBase<ParcelableNull, ChooseNetworkPatientDialogViewModel.Result, Void> {
  /**
   * Initialized with the field, before the constructor body runs, so the relationship fetch
   * callbacks can already call its consumers.
   */
  public final RxConsumers consumers = new RxConsumers();
  public final Observables observables;

  private ChooseNetworkPatientDialogViewModel(CyreNixApplication app, UserService userService,
      PatientService patientService) {
    super(app);
    // The positive action starts off disabled.
    setCanDoPositiveAction(false);

    // Must exist before the subscriptions below, because they push into its subjects as soon as
    // they fire.
    observables = new Observables();

    // Fetches relationships once per view model. The overlay is shown on subscribe and hidden
    // either on error or after success. doAfterSuccess hides it only after the list is published
    // and a single entry is auto-selected. Both subscribe callbacks are no-ops because the work
    // happens in the doOn steps; passing an error consumer keeps a failed fetch from being
    // reported as an unhandled error.
    addDisposable(userService.fetchPatientAcquisitionRelationships()
        .doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                observables.showRelationshipsLoadingOverlay.onNext(true);
              }
            })
        .doOnSuccess(new Consumer<List<? extends IPerson>>() {
              @Override
              public void accept(List<? extends IPerson> persons) throws Exception {
                observables.patientAcquisitionRelationships.onNext(persons);
                // if there's only one relationship, select it by default
                if(persons.size() == 1) {
                  consumers.setSelectedRelationshipIndex.accept(0);
                }
              }
            })
        .doOnError(consumeThrowableAndShowToast)
        .doOnError(new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            observables.showRelationshipsLoadingOverlay.onNext(false);
          }
        })
        .doAfterSuccess(new Consumer<List<? extends IPerson>>() {
          @Override
          public void accept(List<? extends IPerson> persons) throws Exception {
            observables.showRelationshipsLoadingOverlay.onNext(false);
          }
        })
        .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));

    // The consumers pass the relationship person and search term into this query before calling
    // fetchOnePage on it.
    patientAccountsQuery = patientService.createForeignBusinessPatientAccountsQuery();

    // forward loading state
    addDisposable(patientAccountsQuery.observeFetchInProgress()
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean fetchInProgress) throws Exception {
            observables.showPatientsLoadingOverlay.onNext(fetchInProgress);
          }
        }));

    // pump results to 'patientSearchResults'
    addDisposable(patientAccountsQuery.observeCollection(false)
        .subscribe(new Consumer<Service.CollectionResults<IPatientAccount>>() {
          @Override
          public void accept(Service.CollectionResults<IPatientAccount> patientAccountResults)
            throws Exception {
            // The selection is cleared first because a stored index would point into the old list,
            // not the new one.
            clearSelectedPatient();
            // Copies the results into a new list, so the subject holds its own snapshot.
            observables.patientSearchResults.onNext(new ArrayList<>(patientAccountResults
                .getAllResults()));
          }
        }));

    // consume query errors
    addDisposable(patientAccountsQuery.errors()
        .subscribe(consumeThrowableAndShowToast, consumeThrowableAndShowToast));
  }

  @Override
  public Observable<Boolean> canDoPositiveAction() {
    // Emits true for any index other than -1. Because the subject starts at -1, the first value a
    // subscriber sees is false until a patient is chosen.
    return observables.selectedPatientAccountIndex
        .map(new Function<Integer, Boolean>() {
          @Override
          public Boolean apply(Integer selectedPatientAccountIndex) throws Exception {
            return selectedPatientAccountIndex != -1;
          }
        });
  }

  /**
   * Keeps the index subject and the selectedPatientAccount field in step. -1 is the "nothing
   * selected" marker used throughout.
   */
  private void clearSelectedPatient() {
    observables.selectedPatientAccountIndex.onNext(-1);
    selectedPatientAccount = null;
  }

  @Override
  protected Result createPositiveDialogResult() {
    // selectedPatientAccount is null while the index is -1, and relationshipPerson is null until a
    // relationship is chosen.
    return new Result(selectedPatientAccount, relationshipPerson);
  }

  /**
   * doPatientSearch treats a null term as "no search", and patientSearchResults() bolds this term
   * in each row.
   */
  private String patientSearchTerm;
  private IPerson relationshipPerson;
  private final PatientService.ForeignBusinessPatientAccountsQuery patientAccountsQuery;
  private IPatientAccount selectedPatientAccount;

  public class RxConsumers {
    /**
     * The index must be inside the current relationship list, or get throws. The steps run in
     * order: publish the index, look up the person and hand it to the query, clear the patient,
     * then search again so the results follow the new relationship.
     */
    public final Consumer<Integer> setSelectedRelationshipIndex = new Consumer<Integer>() {
          @Override
          public void accept(Integer selectedRelationshipIndex) throws Exception {
            observables.selectedRelationshipIndex.onNext(selectedRelationshipIndex);

            relationshipPerson = observables.patientAcquisitionRelationships.getValue().get
                (selectedRelationshipIndex);
            patientAccountsQuery.setRelationshipPerson(relationshipPerson);

            // if the user changes relationship, deselect currently selected patient
            clearSelectedPatient();
            doPatientSearch();
          }
        };

    public final Consumer<CharSequence> setPatientSearchTerm = new Consumer<CharSequence>() {
          @Override
          public void accept(CharSequence searchText) throws Exception {
            // The stored value is what doPatientSearch checks for null before fetching.
            patientSearchTerm = Utils.nullIfBlank(searchText);
            patientAccountsQuery.setSearchTerm(patientSearchTerm);
            doPatientSearch();
          }
        };

    /**
     * The index must be a valid position in the current results list, or get throws; deselection
     * goes through clearSelectedPatient instead.
     */
    public final Consumer<Integer> setSelectedPatientAccountIndex = new Consumer<Integer>() {
      @Override
      public void accept(Integer selectedPatientAccountIndex) throws Exception {
        observables.selectedPatientAccountIndex.onNext(selectedPatientAccountIndex);
        selectedPatientAccount = observables.patientSearchResults.getValue()
            .get(selectedPatientAccountIndex);
      }
    };

    /**
     * Fetches only when there is a term and a chosen relationship; the results then arrive through
     * the observeCollection subscription. Otherwise it empties any shown results. For example,
     * term "smi" with relationship index -1 fetches nothing and clears an existing list.
     */
    private void doPatientSearch() {
      // wait for relationship to be selected to do a search
      if (patientSearchTerm != null && observables.selectedRelationshipIndex.getValue() != -1) {
        patientAccountsQuery.fetchOnePage();
      } else if (!observables.patientSearchResults.getValue().isEmpty()) {
        clearSelectedPatient();
        observables.patientSearchResults.onNext(Collections.<IPatientAccount>emptyList());
      }
    }
  }

  public class Observables {
    /**
     * Type {@code List<CharSequence>} is the patient acquisition relationships' display strings.
     */
    public Observable<List<CharSequence>> patientAcquisitionRelationships() {
      // Keeps list order, so a row position in the view is the index that
      // setSelectedRelationshipIndex expects.
      return patientAcquisitionRelationships.map(
          new Function<List<? extends IPerson>, List<CharSequence>>() {
            @Override
            public List<CharSequence> apply(List<? extends IPerson> persons) throws Exception {
              final List<CharSequence> displayStrings = new ArrayList<>(persons.size());
              for (IPerson p : persons) {
                displayStrings.add(p.getOrConstructFullName());
              }
              return displayStrings;
            }
          });
    }

    /**
     * Type {@code List<CharSequence>} is the patient accounts' display strings.
     */
    public Observable<List<CharSequence>> patientSearchResults() {
      return patientSearchResults.map(
          new Function<List<IPatientAccount>, List<CharSequence>>() {
            @Override
            public List<CharSequence> apply(List<IPatientAccount> patientAccounts)
                throws Exception {
              // Each row starts with the patient's full name, with matches of the current search
              // term bolded. If the name is blank, the unnamed patient string is used instead.
              // When the record number is not blank, it follows on a second line at 0.8 relative
              // size, also with matches bolded. The term is read each time a list is mapped.
              final List<CharSequence> displayStrings = new ArrayList<>(patientAccounts.size());
              for (IPatientAccount pa : patientAccounts) {
                final SpannableStringBuilder accountDisplayString = new SpannableStringBuilder();
                if (Utils.isNotBlank(pa.getPatient().getOrConstructFullName())) {
                  accountDisplayString.append(Utils.emboldenSubstrings(pa.getPatient()
                          .getOrConstructFullName(), patientSearchTerm,
                      true));
                } else {
                  accountDisplayString.append(app.getString(R.string.text_unnamed_patient));
                }
                final String patientRecordNumber = PatientAccountHelper.buildRecordNumberDisplay(pa,
                    false, app);
                if (Utils.isNotBlank(patientRecordNumber)) {
                  accountDisplayString.append("\n");
                  // SPAN_EXCLUSIVE_EXCLUSIVE keeps the smaller size from spreading to text
                  // appended later.
                  Utils.append(accountDisplayString, Utils.emboldenSubstrings(patientRecordNumber,
                      patientSearchTerm, true), new RelativeSizeSpan(0.8f), Spanned
                      .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                displayStrings.add(accountDisplayString);
              }
              return displayStrings;
            }
          });
    }

    /**
     * Emits the term once through Observable.just, so later edits are not pushed to subscribers.
     */
    public Observable<String> patientSearchTerm() {
      return Observable.just(Utils.defaultString(patientSearchTerm, ""));
    }

    public Observable<Integer> selectedPatientAccountIndex() {
      // hide() returns a read-only view, so callers cannot push values into the subject.
      return selectedPatientAccountIndex.hide();
    }

    public Observable<Integer> selectedRelationshipIndex() {
      return selectedRelationshipIndex.hide();
    }

    public Observable<Boolean> showPatientsLoadingOverlay() {
      return showPatientsLoadingOverlay.hide();
    }

    public Observable<Boolean> showRelationshipsLoadingOverlay() {
      return showRelationshipsLoadingOverlay.hide();
    }

    /**
     * Defaults give each new subscriber a value at once: empty lists, -1 for no selection, and
     * false for the overlays.
     */
    private final BehaviorSubject<List<? extends IPerson>> patientAcquisitionRelationships
        = BehaviorSubject.createDefault(Collections.<IPerson>emptyList());
    private final BehaviorSubject<Integer> selectedRelationshipIndex
        = BehaviorSubject.createDefault(-1);
    private final BehaviorSubject<Boolean> showRelationshipsLoadingOverlay
        = BehaviorSubject.createDefault(false);

    private final BehaviorSubject<List<IPatientAccount>> patientSearchResults
        = BehaviorSubject.createDefault(Collections.<IPatientAccount>emptyList());
    private final BehaviorSubject<Integer> selectedPatientAccountIndex
        = BehaviorSubject.createDefault(-1);
    private final BehaviorSubject<Boolean> showPatientsLoadingOverlay
        = BehaviorSubject.createDefault(false);

    private Observables() {
      registerSubject(patientAcquisitionRelationships);
      registerSubject(selectedRelationshipIndex);
      registerSubject(showRelationshipsLoadingOverlay);

      registerSubject(patientSearchResults);
      registerSubject(selectedPatientAccountIndex);
      registerSubject(showPatientsLoadingOverlay);
    }
  }

  /**
   * Holds the chosen account and relationship person. The private constructor means only this view
   * model creates it.
   */
  public static class Result {

    private Result(IPatientAccount patientAccount, IPerson relationshipPerson) {
      this.patientAccount = patientAccount;
      this.relationshipPerson = relationshipPerson;
    }
    public final IPatientAccount patientAccount;
    public final IPerson relationshipPerson;
  }

  public static class Factory implements ViewModelProvider.Factory {
    @Inject
    @SuppressWarnings("ParameterNameDiffersFromOverriddenParameter")
    /* package */ Factory(CyreNixApplication app, UserService userService,
        PatientService patientService) {
      this.app = app;
      this.userService = userService;
      this.patientService = patientService;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      // isAssignableFrom also accepts supertypes of this class, such as ViewModel itself.
      if(modelClass.isAssignableFrom(ChooseNetworkPatientDialogViewModel.class)) {
        return (T) new ChooseNetworkPatientDialogViewModel(app, userService, patientService);
      } else {
        throw new IllegalArgumentException("modelClass must be "
            + ChooseNetworkPatientDialogViewModel.class.getName());
      }
    }

    private final CyreNixApplication app;
    private final UserService userService;
    private final PatientService patientService;
  }

  /**
   * This dialog takes no input, so the constructor always passes ParcelableNull.INSTANCE, and
   * FACTORY ignores the input it receives.
   */
  public static class InputAndObserver
      extends DialogInputAndViewModelObserver<ParcelableNull, ChooseNetworkPatientDialogViewModel> {
    public static final DialogNullInputAndViewModelObserverFactory
        <Result, Void,
        ChooseNetworkPatientDialogViewModel>
        FACTORY = new DialogNullInputAndViewModelObserverFactory<Result, Void,
        ChooseNetworkPatientDialogViewModel>() {
      @Override
      public DialogInputAndViewModelObserver<ParcelableNull, ChooseNetworkPatientDialogViewModel>
      createDialogInputAndViewModelObserver(ParcelableNull input,
          DialogViewModelObserver<ChooseNetworkPatientDialogViewModel> observer) {
        return new InputAndObserver(observer);
      }
    };

    public InputAndObserver(DialogViewModelObserver<ChooseNetworkPatientDialogViewModel> observer) {
      super(ParcelableNull.INSTANCE, observer);
    }

    @Override
    public Class<ChooseNetworkPatientDialogViewModel> getViewModelClass() {
      return ChooseNetworkPatientDialogViewModel.class;
    }
  }
}
