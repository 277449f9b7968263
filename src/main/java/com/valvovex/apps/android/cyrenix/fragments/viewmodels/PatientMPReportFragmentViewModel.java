/*
 * Builds the data behind a patient's measurable-parameters report screen. It turns the host's
 * patient account, encounter, document type and template streams into a stream of report data for
 * the view. setControlObservables must be called to feed the subjects held in Observables. From
 * then on a single reactive pipeline picks the account and encounter, waits for a ready signal,
 * and combines them with the active report type and refresh signals. Each result is either a
 * clinical-parameters table or a document type and template handed to the document preview
 * controller. RxConsumers and each ReportTypeData's click consumer push user actions back into the
 * same subjects, which re-runs the pipeline.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadBaseActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.MeasurableParametersReportData;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditPatientMPReportSettingsDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.velocity.VelocityScriptUtilsExt;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.velocity.VelocityContext;
import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Uses app, addDisposable, registerSubject, the dialog and toast helpers and the authenticated
 * user fields from FragmentViewModelBase. The constructor is private, so instances come only from
 * Factory.
 */
public class PatientMPReportFragmentViewModel extends FragmentViewModelBase {
  /**
   * Non-static, so its constructor reads outer fields such as app,
   * cachedMedicalBusinessDataContainer and CLINICALPARAMETERSREPORTTYPE; the outer constructor
   * must create it only after those are assigned.
   */
  public class Observables {
    /**
     * Filled by setControlObservables. It has no default, so reportTypeData emits nothing until
     * the first list arrives.
     */
    private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes = BehaviorSubject.create();
    private final BehaviorSubject<List<? extends IDocumentTemplate>> cachedDocumentTemplates =
        BehaviorSubject.create();

    /**
     * Stays absent until the pipeline resolves an account; it is read only by
     * noReportDataMessageText.
     */
    private final BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable =
        BehaviorSubject.createDefault(Optional.absent());

    /**
     * Starts on the clinical-parameters report, so a report is built without any gallery click;
     * ReportTypeData.consumeReportClicks replaces it.
     */
    private final BehaviorSubject<Optional<ReportTypeData>> activeReportType =
        BehaviorSubject.createDefault(Optional.of(CLINICALPARAMETERSREPORTTYPE));

    /**
     * Starts on the EMPTYREPORTDATA sentinel; noReportDataMessageText tests it by reference
     * identity.
     */
    private final BehaviorSubject<ReportData> reportData = BehaviorSubject.createDefault(EMPTYREPORTDATA);
    /**
     * A PublishSubject, so signals sent before the pipeline subscribes are lost; the pipeline
     * supplies its own first signal through startWith.
     */
    private final PublishSubject<Object> reportDataRefreshSignals = PublishSubject.create();
    /**
     * Written by three sources: the pipeline around each build, the preview controller's loading
     * stream, and the pipeline's error consumer.
     */
    private final BehaviorSubject<Boolean> reportDataPreparing = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> reportGalleryShown = BehaviorSubject.createDefault(false);

    private final Observable<List<? extends ReportTypeData>> reportTypeData;
    private final Single<List<Pair<IEHRCompositionType.StandardType, Uri>>> compositionTypeUris;

    private Observables() {
      registerSubject(cachedDocumentTypes);
      registerSubject(cachedDocumentTemplates);

      registerSubject(patientAccountObservable);
      registerSubject(activeReportType);
      registerSubject(reportData);
      registerSubject(reportDataRefreshSignals);
      registerSubject(reportDataPreparing);
      registerSubject(reportGalleryShown);

      // Keeps document types that declare the ReportDocument usage and are not business reports,
      // then pairs them with renderable templates to form the gallery entries.
      reportTypeData = cachedDocumentTypes.map(new Function<List<? extends IDocumentType>, List<? extends IDocumentType>>() {
        @Override
        public List<? extends IDocumentType> apply(List<? extends IDocumentType> x) {
          final List<IDocumentType> usableDocumentTypes = new ArrayList<>(x.size());
          for(final IDocumentType documentType: x) {
            // Types with a null usage list are treated as having no usages and are dropped.
            if(
              documentType.getUsages() != null
                && documentType.getUsages().contains(IDocumentType.Usage.ReportDocument)
                && documentType.getStandardType() != IDocumentType.StandardType.BusinessReport
            ) {
              usableDocumentTypes.add(documentType);
            }
          }

          return usableDocumentTypes;
        }
      }).flatMap(new Function<List<? extends IDocumentType>, ObservableSource<List<? extends ReportTypeData>>>() {
        @Override
        public ObservableSource<List<? extends ReportTypeData>> apply(final List<? extends IDocumentType> usableDocumentTypes) throws Exception {
          // With no usable types, the list is empty and does not even hold the clinical-parameters
          // entry, so showReportGalleryButton yields false.
          if(usableDocumentTypes.isEmpty()) {
            return Observable.<List<? extends ReportTypeData>>just(Collections.<ReportTypeData>emptyList());
          }

          return
            cachedDocumentTemplates
              .map(new Function<List<? extends IDocumentTemplate>, List<? extends IDocumentTemplate>>() {
                @Override
                public List<? extends IDocumentTemplate> apply(List<? extends IDocumentTemplate> x) {
                  return PatientAccountHelper.filterCyreNixRenderableDocumentTemplates(x);
                }
              }).map(new Function<List<? extends IDocumentTemplate>, List<? extends ReportTypeData>>() {
              @Override
              public List<? extends ReportTypeData> apply(final List<? extends IDocumentTemplate> usableDocumentTemplates) {
                final List<ReportTypeData> reportTypes = new ArrayList<>();

                // The clinical entry always comes first, followed by one entry per matching type
                // and template pair. For example, two types with one and two matching templates
                // give a list of four, and the gallery button is shown.
                reportTypes.add(CLINICALPARAMETERSREPORTTYPE);
                for(final IDocumentType documentType: usableDocumentTypes) {
                  for(final IDocumentTemplate documentTemplate: usableDocumentTemplates) {
                    // Templates are matched to types by URI equality; a template whose type is not
                    // among the usable types produces no entry.
                    if(documentTemplate.getDocumentType().getURI().equals(documentType.getURI())) {
                      final ReportTypeData reportTypeData = new ReportTypeData(
                        app.getString(R.string.text_report_gallery_chart_label, documentType.getName(), documentTemplate.getName()),
                        R.drawable.chart_gallery_bar_chart
                      );
                      reportTypeData.documentType = documentType;
                      reportTypeData.documentTemplate = documentTemplate;
                      reportTypes.add(reportTypeData);
                    }
                  }
                }

                return reportTypes;
              }
            });

          }
      }).compose(ReplayingShare.<List<? extends ReportTypeData>>instance());

      // This no-op subscription keeps the ReplayingShare upstream connected, so the latest list is
      // cached before the view subscribes. Errors are swallowed by the no-op error consumer.
      addDisposable(reportTypeData.subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));

      // Produces one pair per measurable-parameter category: a standard type with a null URI, or a
      // null type with a custom type URI. cache() fetches the metadata once and replays the list
      // to every fetchClinicalParametersReportData call.
      compositionTypeUris = cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset()
        .map(new Function<EHRMetadataAsset, List<Pair<IEHRCompositionType.StandardType, Uri>>>() {
          @Override
          public List<Pair<IEHRCompositionType.StandardType, Uri>> apply(EHRMetadataAsset model) {
            List<Pair<IEHRCompositionType.StandardType, Uri>> result = new ArrayList<>();

            if(Utils.isEmptyList(model.categories)) {
              // no categories in the metadata, fall back to the standard categories from resources
              for(final String standardName: app.getResources().getStringArray(R.array.standard_mp_categories)) {
                // Each resource name becomes a standard type with no custom URI, so every fallback
                // category is fetched by standard type.
                result.add(Pair.with(IEHRCompositionType.StandardType.forKey(standardName), (Uri)null));
              }
            } else {
              for(EHRMetadataAsset.Category category: model.categories) {
                // A null isMPGroup flag is treated as false, so only categories explicitly flagged
                // as measurable-parameter groups are fetched.
                if(category.isMPGroup == null || !category.isMPGroup) {
                  continue;
                }

                // A category with a default type URI is fetched by standard type. Otherwise its
                // custom URI comes from Utils.defaultValue over typeUri and uri, and
                // fetchClinicalParametersReportData then uses the custom-type fetch.
                if(category.defaultTypeUri != null) {
                  result.add(Pair.with(IEHRCompositionType.StandardType.fromUri(category.defaultTypeUri), (Uri)null));
                } else {
                  result.add(Pair.with((IEHRCompositionType.StandardType)null, Utils.defaultValue(category.typeUri, category.uri)));
                }
              }
            }

            return result;
          }
        }).cache();
    }

    public Observable<Boolean> detailLoadingRequestSignals() {
      return reportDataPreparing.hide();
    }

    public Observable<? extends ReportData> reportData() {
      return reportData.hide();
    }

    /**
     * A message appears only when nothing is loading, an account is present and the current data
     * is one of the two empty sentinels. Because the check is by identity, DOCUMENTREPORTDATA or a
     * non-empty clinical report yields absent.
     */
    public Observable<Optional<String>> noReportDataMessageText() {
      return Observable.combineLatest(
        patientAccountObservable,
        reportData,
        reportDataPreparing,
        new Function3<Optional<IPatientAccount>, ReportData, Boolean, Optional<String>>() {
          @Override
          public Optional<String> apply(Optional<IPatientAccount> accountOptional, ReportData reportData, Boolean isLoading) {
            if(!isLoading && accountOptional.isPresent() && (reportData == EMPTYREPORTDATA || reportData == EMPTYCLINICALPARAMETERSREPORTDATA)) {
              final IPatient patient = accountOptional.get().getPatient();
              // The patient's full name is inserted into the localized no-entries text.
              return Optional.of(app.getString(R.string.text_mpreport_no_entries, patient.getFullName()));
            }

            return Optional.absent();
          }
        });
    }

    public Observable<Boolean> reportChooserShown() {
      return reportGalleryShown.hide();
    }

    public Observable<List<? extends ReportTypeData>> reportTypeData() {
      return reportTypeData;
    }

    /**
     * The button is shown only when there is more than the clinical entry. For example, a list of
     * size 1 gives false and a list of size 2 gives true.
     */
    public Observable<Boolean> showReportGalleryButton() {
      return reportTypeData.map(new Function<List<? extends ReportTypeData>, Boolean>() {
        @Override
        public Boolean apply(List<? extends ReportTypeData> x) {
          return x.size() > 1;
        }
      });
    }
  }

  public static class Factory implements ViewModelProvider.Factory {
    private final ViewModelCommonInjectables injectables;
    private final DocumentPreviewViewController.Factory documentPreviewViewControllerFactory;

    @Inject
    public Factory(ViewModelCommonInjectables injectables, DocumentPreviewViewController.Factory documentPreviewViewControllerFactory) {
      this.injectables = injectables;
      this.documentPreviewViewControllerFactory = documentPreviewViewControllerFactory;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      // isAssignableFrom accepts this class or any of its supertypes; any other requested class is
      // rejected.
      if(!modelClass.isAssignableFrom(PatientMPReportFragmentViewModel.class)) {
        throw new IllegalArgumentException("modelClass must be " + PatientMPReportFragmentViewModel.class.getName());
      }

      // The cast is unchecked but holds, because the requested class is this class or one of its
      // supertypes.
      return (T)new PatientMPReportFragmentViewModel(injectables, documentPreviewViewControllerFactory);
    }
  }

  /**
   * Marker base type. The view tells reports apart by subclass, and this class tells empty results
   * apart by sentinel identity.
   */
  public abstract static class ReportData {
  }

  /**
   * The private constructor limits creation to the outer class: the empty sentinel and the
   * wrappers built in the pipeline.
   */
  public static class ClinicalParametersReportData extends ReportData {
    public final MeasurableParametersReportData data;

    private ClinicalParametersReportData(MeasurableParametersReportData data) {
      this.data = data;
    }
  }

  /**
   * Carries no data; it tells the view that the document preview controller holds the report
   * content.
   */
  public static class DocumentReportData extends ReportData {
  }

  public static class EmptyReportData extends ReportData {
    private EmptyReportData() {
    }
  }

  /**
   * Non-static so the click consumer can reach observables. documentType and documentTemplate stay
   * null for the clinical-parameters entry and are set for document entries right after
   * construction.
   */
  public class ReportTypeData {
    public final String name;
    public final int iconResId;
    public IDocumentType documentType;
    public IDocumentTemplate documentTemplate;

    /**
     * Closes the gallery and makes this entry the active report type. The pipeline's switchMap
     * over activeReportType then rebuilds the report for the current account.
     */
    public final Consumer<Object> consumeReportClicks = new Consumer<Object>() {
      @Override
      public void accept(Object x) {
        observables.reportGalleryShown.onNext(false);
        observables.activeReportType.onNext(Optional.<ReportTypeData>of(ReportTypeData.this));
      }
    };

    private ReportTypeData(String name, int iconResId) {
      this.name = name;
      this.iconResId = iconResId;
    }
  }

  public class RxConsumers {
    public final Consumer<Object> openReportGalleryRequests = new Consumer<Object>() {
      @Override
      public void accept(Object x) {
        observables.reportGalleryShown.onNext(true);
      }
    };

    public final Consumer<Object> closeReportGalleryRequests = new Consumer<Object>() {
      @Override
      public void accept(Object x) {
        observables.reportGalleryShown.onNext(false);
      }
    };

    /**
     * Opens the report settings dialog. Only a positive result sends a refresh signal, which
     * rebuilds the current report and re-reads the report parameter keys from preferences.
     */
    public final Consumer<Object> editReportSettingsRequests = new Consumer<Object>() {
      @Override
      public void accept(Object x) {
        addDisposable(
          openDialogMaybeWithPositiveResult(ParcelableNull.INSTANCE, EditPatientMPReportSettingsDialogViewModel.InputAndObserver.FACTORY)
            .doOnSuccess(new Consumer<Object>() {
              @Override
              public void accept(Object x) {
                observables.reportDataRefreshSignals.onNext(RxUtils.SIGNAL);
              }
            }).subscribe()
        );
      }
    };

    /**
     * Serves as the error handler of the whole report pipeline. It clears the preparing flag first
     * so the view does not stay in a loading state.
     */
    private final Consumer<Throwable> consumeThrowableOnPrescriptionPadLaunch = new Consumer<Throwable>() {
      @Override
      public void accept(Throwable error) {
        observables.reportDataPreparing.onNext(false);

        // Compared by reference, so only that shared exception instance gets the dialog; every
        // other error gets a toast.
        if(error == PrescriptionPadBaseActivityRequest.PrescriptionAppNotInstalledException) {
          showMessageDialog(R.string.text_prescription_pad_not_installed);
        } else {
          showToastForError(error);
        }
      }
    };
  }

  /**
   * Field initializers run after the super constructor has set app and before the constructor
   * body. This entry therefore exists when the Observables constructor uses it as the default
   * report type.
   */
  private final ReportTypeData CLINICALPARAMETERSREPORTTYPE = new ReportTypeData(
    app.getString(R.string.text_report_clinical_parameters), R.drawable.chart_gallery_table_chart
  );

  /**
   * Sentinels compared by reference in noReportDataMessageText and the pipeline, so they must be
   * reused, never recreated.
   */
  private final EmptyReportData EMPTYREPORTDATA = new EmptyReportData();
  private final ClinicalParametersReportData EMPTYCLINICALPARAMETERSREPORTDATA =
    new ClinicalParametersReportData(new MeasurableParametersReportData());

  private final DocumentReportData DOCUMENTREPORTDATA = new DocumentReportData();

  /**
   * Holds the shared Velocity objects used to render multi-valued parameters from their pattern in
   * buildReportDataRow.
   */
  private final VelocityContext velocityContext;
  private final PatientService patientService;
  private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

  public final Observables observables;
  public final RxConsumers consumers = new RxConsumers();
  public final DocumentPreviewViewController documentPreviewViewController;

  private PatientMPReportFragmentViewModel(
    ViewModelCommonInjectables injectables,
    DocumentPreviewViewController.Factory documentPreviewViewControllerFactory
  ) {
    super(injectables);
    this.patientService = injectables.patientService;
    this.cachedMedicalBusinessDataContainer = injectables.cachedMedicalBusinessDataContainer;

    // Created after patientService and cachedMedicalBusinessDataContainer are assigned, because
    // its constructor builds compositionTypeUris from the container.
    this.observables = new Observables();
    this.documentPreviewViewController =
      documentPreviewViewControllerFactory.create(viewModelDelegate, null);

    this.velocityContext = new VelocityContext();
    // The context is filled once and reused for every rendered pattern value.
    VelocityHelper.addCommonContextObjects(this.velocityContext, VelocityScriptUtilsExt.class);

    // Mirrors the preview controller's loading state into the preparing flag, so document reports
    // show loading while the preview works; distinctUntilChanged drops repeated values.
    addDisposable(
      this.documentPreviewViewController.observables.loading()
        .distinctUntilChanged()
        .subscribe(observables.reportDataPreparing::onNext)
    );
  }

  /**
   * Wires the report pipeline to the host's streams; each call adds a full set of subscriptions to
   * the disposables.
   */
  public void setControlObservables(
    Observable<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> patientAccountAndEncounterObservable,
    Observable<ServicePatientEncounterWrapper> activePatientEncounterSelections,
    Observable<List<? extends IDocumentType>> currentDocumentTypesObservable,
    Observable<List<? extends IDocumentTemplate>> currentDocumentTemplatesObservable,
    Observable<Boolean> readySignals
  ) {
    // The latest type and template lists are cached into subjects so reportTypeData can combine
    // them at any time.
    addDisposable(currentDocumentTypesObservable.subscribe(observables.cachedDocumentTypes::onNext));
    addDisposable(currentDocumentTemplatesObservable.subscribe(observables.cachedDocumentTemplates::onNext));

    // Each distinct readySignals value that passes RxUtils.PREDICATE_FALSE closes the report
    // gallery.
    addDisposable(
      readySignals.distinctUntilChanged().filter(RxUtils.PREDICATE_FALSE).subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean x) {
          observables.reportGalleryShown.onNext(false);
        }
      })
    );

    // switchMap drops the encounter-selection subscription of the previous account whenever a new
    // account and encounter pair arrives.
    addDisposable(
      patientAccountAndEncounterObservable.switchMap(
        new Function<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>, ObservableSource<Pair<IPatientAccount, IPatientEncounter>>>() {
          @Override
          public ObservableSource<Pair<IPatientAccount, IPatientEncounter>> apply(
            Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>> accountAndEncounterOptional
          ) throws Exception {
            // A null pair flows through to the build step, where a null account yields
            // EMPTYREPORTDATA.
            if(!accountAndEncounterOptional.isPresent()) {
              return Observable.just(Pair.with(null, null));
            }

            final IPatientAccount initialAccount = accountAndEncounterOptional.get().getValue0() != null ?
              accountAndEncounterOptional.get().getValue0().unwrap() : null;
            // A missing account or a patient whose EHR composition entries cannot be read also
            // yields the null pair, so no fetch is attempted.
            if(initialAccount == null || ! initialAccount.getPatient().isCanReadEHRCompositionEntries()) {
              return Observable.just(Pair.with(null, null));
            }

            // only accounts without a medical business or of the current user's medical business are reported
            if(
              initialAccount.getMedicalBusinessUri() != null
                && !initialAccount.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri)
            ) {
              return Observable.just(Pair.with(null, null));
            }

            // check if the current user is entitled to all categories
            if(UserHelper.getEntitledEHREntryCategoriesIfNotAll(authenticatedUser, true) != null) {
              return Observable.just(Pair.with(null, null));
            }

            final IPatientEncounter initialEncounter = accountAndEncounterOptional.get().getValue1() != null ?
              accountAndEncounterOptional.get().getValue1().unwrap() : null;

            // we now switch to receive encounter selections
            return activePatientEncounterSelections.map(
              new Function<ServicePatientEncounterWrapper, Pair<IPatientAccount, IPatientEncounter>>() {
                @Override
                public Pair<IPatientAccount, IPatientEncounter> apply(ServicePatientEncounterWrapper servicePatientEncounterWrapper) {
                  // The account stays fixed for this subscription, while the encounter follows
                  // each later selection.
                  return Pair.with(initialAccount, servicePatientEncounterWrapper.unwrap());
                }
              }
            ).startWith(Pair.with(initialAccount, initialEncounter));
          }
        }
      ).switchMap(
        new Function<Pair<IPatientAccount, IPatientEncounter>, ObservableSource<Pair<IPatientAccount, IPatientEncounter>>>() {
          @Override
          public ObservableSource<Pair<IPatientAccount, IPatientEncounter>> apply(
            final Pair<IPatientAccount, IPatientEncounter> x
          ) throws Exception {
            // here we munch readySignals just to delay processing
            return readySignals.filter(RxUtils.PREDICATE_TRUE).take(1).map(new Function<Boolean, Pair<IPatientAccount, IPatientEncounter>>() {
              @Override
              public Pair<IPatientAccount, IPatientEncounter> apply(Boolean y) {
                // Emits the pair captured when this inner subscription started. take(1) keeps
                // later ready toggles from re-emitting it, and switchMap drops a pair still
                // waiting when a newer one arrives.
                return x;
              }
            });
          }
        }
      ).doOnNext(new Consumer<Pair<IPatientAccount, IPatientEncounter>>() {
        @Override
        public void accept(Pair<IPatientAccount, IPatientEncounter> x) {
          // Optional.fromNullable turns the null account of an unreportable patient into absent,
          // which suppresses the no-entries message.
          observables.patientAccountObservable.onNext(Optional.fromNullable(x.getValue0()));

          // The preview controller gets the current encounter and account before any document type
          // is chosen for it.
          documentPreviewViewController.setModelData(null, x.getValue1(), x.getValue0(), null, null, null);
        }
      }).switchMap(
        new Function<Pair<IPatientAccount, IPatientEncounter>, ObservableSource<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>>>() {
          @Override
          public ObservableSource<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>> apply(final Pair<IPatientAccount, IPatientEncounter> x) {
            // activeReportType replays its current value, so each pair is combined with the active
            // type at once and again on every later click.
            return observables.activeReportType.map(
              new Function<Optional<ReportTypeData>, Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>>() {
                @Override
                public Triplet<IPatientAccount, IPatientEncounter, ReportTypeData> apply(Optional<ReportTypeData> y) {
                  // An absent report type becomes null, which the build step treats as empty.
                  return Triplet.with(x.getValue0(), x.getValue1(), y.orNull());
                }
              }
            );
          }
        }
      ).switchMap(
        new Function<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>, ObservableSource<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>>>() {
          @Override
          public ObservableSource<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>> apply(
            final Triplet<IPatientAccount, IPatientEncounter, ReportTypeData> x
          ) {
            // startWith makes each triplet build once immediately; later refresh signals rebuild
            // the same triplet.
            return observables.reportDataRefreshSignals
              .startWith(RxUtils.SIGNAL)
              .map(new Function<Object, Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>>() {
                @Override
                public Triplet<IPatientAccount, IPatientEncounter, ReportTypeData> apply(Object y) {
                  return x;
                }
              });
          }
        }
      ).doOnNext(new Consumer<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>>() {
        @Override
        public void accept(Triplet<IPatientAccount, IPatientEncounter, ReportTypeData> x) {
          // Set before each build; the build step's doAfterNext or the error consumer clears it.
          observables.reportDataPreparing.onNext(true);
        }
      }).switchMapSingle(
        new Function<Triplet<IPatientAccount, IPatientEncounter, ReportTypeData>, SingleSource<ReportData>>() {
          @Override
          public SingleSource<ReportData> apply(final Triplet<IPatientAccount, IPatientEncounter, ReportTypeData> x) throws Exception {
            // switchMapSingle discards a still-running fetch when a newer triplet arrives, so only
            // the latest selection reaches reportData.
            final IPatientAccount patientAccount = x.getValue0();
            final ReportTypeData reportTypeData = x.getValue2();

            if(patientAccount == null || reportTypeData == null) {
              return Single.<ReportData>just(EMPTYREPORTDATA);
            }

            // Identity comparison with the clinical sentinel. Fetch errors show a toast and become
            // the empty clinical report, so a failed fetch does not end the outer pipeline.
            if(reportTypeData == CLINICALPARAMETERSREPORTTYPE) {
              return fetchClinicalParametersReportData(patientAccount).map(
                new Function<Optional<MeasurableParametersReportData>, ReportData>() {
                  @Override
                  public ReportData apply(Optional<MeasurableParametersReportData> y) {
                    if(!y.isPresent()) {
                      // Absent data maps to the clinical empty sentinel, which
                      // noReportDataMessageText counts as empty.
                      return EMPTYCLINICALPARAMETERSREPORTDATA;
                    }

                    return new ClinicalParametersReportData(y.get());
                  }
                }
              ).doOnError(consumeThrowableAndShowToast).onErrorReturnItem(EMPTYCLINICALPARAMETERSREPORTDATA);
            }

            // For document reports the preview controller receives the type and template URI and
            // does the loading. This stream only emits the DOCUMENTREPORTDATA marker.
            documentPreviewViewController.setDocumentTypeAndInitialTemplateUri(
              reportTypeData.documentType, reportTypeData.documentTemplate.getURI()
            );

            return Single.<ReportData>just(DOCUMENTREPORTDATA);
          }
        }
      ).doAfterNext(new Consumer<ReportData>() {
        @Override
        public void accept(ReportData x) {
          // doAfterNext runs after the downstream doOnNext has stored the data, so reportData
          // updates while preparing is still true. An error reaching this level goes to the
          // prescription-pad error consumer, and onErrorComplete then ends the pipeline without
          // emitting more reports.
          observables.reportDataPreparing.onNext(false);
        }
      }).doOnError(consumers.consumeThrowableOnPrescriptionPadLaunch)
        .doOnNext(observables.reportData::onNext)
        .ignoreElements()
        .onErrorComplete()
        .subscribe()
    );
  }

  @Override
  protected void onCleared() {
    super.onCleared();

    // The preview controller is not tracked by addDisposable, so it is disposed here explicitly.
    documentPreviewViewController.dispose();
  }

  /**
   * Adds one series per parameter definition, in definition order. A multi-valued definition with
   * named values and no pattern gets one row per named value; for example, three named values give
   * three rows.
   */
  private MeasurableParametersReportData buildReportData(
    List<? extends IMeasurableParameters> entryMeasurableParameters,
    List<ParameterDefinition> parameterDefinitions
  ) {
    final MeasurableParametersReportData reportData = new MeasurableParametersReportData();

    for(ParameterDefinition parameterDefinition: parameterDefinitions) {
      if(parameterDefinition.isMultiValued()
        && !parameterDefinition.getNamedValues().isEmpty()
        && parameterDefinition.getMultiValuePattern() == null
        ) {
        final int namedValueCount = parameterDefinition.getNamedValues().size();
        for(int namedValueIndex = 0; namedValueIndex < namedValueCount; namedValueIndex++) {
          buildReportDataRow(parameterDefinition, namedValueIndex, entryMeasurableParameters, reportData);
        }
      } else {
        buildReportDataRow(parameterDefinition, null, entryMeasurableParameters, reportData);
      }
    }

    return reportData;
  }

  private void buildReportDataRow(
    ParameterDefinition parameterDefinition,
    Integer namedValueIndex,
    List<? extends IMeasurableParameters> entryMeasurableParameters,
    MeasurableParametersReportData reportData
  ) {
    // The row label comes from the definition's display string, with the named value passed for
    // per-value rows and null otherwise.
    final String rowName = parameterDefinition.getDisplayString(namedValueIndex != null ?
      parameterDefinition.getNamedValue(namedValueIndex) : null);
    final MeasurableParametersReportData.Series parameterSeries = reportData.addSeries(rowName);

    // Entries arrive sorted newest first. For the handled types, each entry adds one value at its
    // date, keeping all series aligned column by column.
    for(IMeasurableParameters entryParameters: entryMeasurableParameters) {
      final DefaultValue parameterValue;
      IMeasurableParameters.Value figure = null;
      final Date figureDate = entryParameters.getDate();

      // An entry that lacks this parameter gets an EMPTY cell rather than being skipped.
      IMeasurableParameters.Parameter parameter = entryParameters.getParameterForKey(parameterDefinition.getKey());
      if(parameter != null) {
        if(parameterDefinition.isMultiValued()
          && !parameterDefinition.getNamedValues().isEmpty()
          && parameterDefinition.getMultiValuePattern() != null
          ) {
          // Multi-valued definitions with a pattern are rendered through Velocity. If that returns
          // null, figure is also null and the cell becomes EMPTY.
          parameterValue = ParameterDefinition.Helpers.renderValueFromMultiValuePattern(
            parameterDefinition, parameter, velocityContext
          );
        } else {
          parameterValue = null;

          // fall back to the single value when the named value index is out of range
          figure = namedValueIndex != null && parameter.getValues().size() > namedValueIndex ?
            parameter.getValues().get(namedValueIndex) : parameter.getValue();
        }
      } else {
        parameterValue = null;
        figure = null;
      }

      if(parameterValue != null) {
        parameterSeries.addValue(figureDate, parameterValue);
        continue;
      }

      if(figure == null || figure.isEmpty()) {
        parameterSeries.addValue(figureDate, DefaultValue.EMPTY);
        continue;
      }

      // Works on a copy, so setting the converted number does not alter the entry's own value.
      final DefaultValue figureValue = DefaultValue.CopyHelpers.copyOf(figure);

      switch(parameterDefinition.getType()) {
        case NUMERIC:
        case INTEGER: {
          if(figure.getNumericValue() == null) {
            parameterSeries.addValue(figureDate, DefaultValue.EMPTY);
            continue;
          }

          UnitCode uomCode = parameter.getUnitCode();
          BigDecimal numericValue = figure.getNumericValue();

          // Converts only when the units differ and the stored unit can convert to the
          // definition's active unit; otherwise the stored unit is kept with the value.
          UnitCode desiredUOMCode = parameterDefinition.getActiveValueDefinition().getUOMCode();
          if(desiredUOMCode != uomCode && uomCode.canConvertTo(desiredUOMCode)) {
            numericValue = uomCode.convert(numericValue, desiredUOMCode);
            uomCode = desiredUOMCode;
          }

          numericValue = Utils.trimTrailingZerosInDecimalPart(numericValue);
          figureValue.setNumericValue(numericValue, uomCode);

          parameterSeries.addValue(figureDate, figureValue);
        }
        break;
        case STRING: {
          // A string figure counts as empty only when both its single and multiple string values
          // are null.
          if(figure.getStringValue() == null && figure.getStringValues() == null) {
            parameterSeries.addValue(figureDate, DefaultValue.EMPTY);
            continue;
          }

          parameterSeries.addValue(figureDate, figureValue);
        }
        break;
        case BOOLEAN: {
          if(figure.getBooleanValue() == null) {
            parameterSeries.addValue(figureDate, DefaultValue.EMPTY);
            continue;
          }

          parameterSeries.addValue(figureDate, figureValue);
        }
        break;
        case DATE: {
          if(figure.getDateValue() == null) {
            parameterSeries.addValue(figureDate, DefaultValue.EMPTY);
            continue;
          }

          parameterSeries.addValue(figureDate, figureValue);
        }
        break;
      }
    }
  }

  /**
   * Fetches entries for every category from compositionTypeUris, merges their measurable
   * parameters newest first and builds the table. An empty table becomes absent, and a failing
   * fetch fails the whole Single.
   */
  private Single<Optional<MeasurableParametersReportData>> fetchClinicalParametersReportData(IPatientAccount patientAccount) {
    return observables.compositionTypeUris.map(
      new Function<List<Pair<IEHRCompositionType.StandardType, Uri>>, List<Single<List<IEHRCompositionEntry>>>>() {
        @Override
        public List<Single<List<IEHRCompositionEntry>>> apply(
          List<Pair<IEHRCompositionType.StandardType, Uri>> x
        ) {
          final IPatient patient = patientAccount.getPatient();
          final List<Single<List<IEHRCompositionEntry>>> availableOrganizationalSources = new ArrayList<>();

          for(final Pair<IEHRCompositionType.StandardType, Uri> typeUriPair: x) {
            // Categories with a standard type use the standard-type fetch; the rest use their
            // custom URI.
            if(typeUriPair.getValue0() != null) {
              availableOrganizationalSources.add(
                (Single<List<IEHRCompositionEntry>>) patientService.<List<IEHRCompositionEntry>>fetchPatientEHRCompositionEntriesForStandardType(
                  authenticatedUserMedicalBusinessUri,
                  patient,
                  typeUriPair.getValue0(),
                  false
                )
              );
            } else {
              availableOrganizationalSources.add(
                (Single<List<IEHRCompositionEntry>>) patientService.<List<IEHRCompositionEntry>>fetchPatientEHRCompositionEntriesForCustomType(
                  authenticatedUserMedicalBusinessUri,
                  patient,
                  typeUriPair.getValue1(),
                  false
                )
              );
            }
          }

          return availableOrganizationalSources;
        }
      }
    ).flatMap(
      new Function<List<Single<List<IEHRCompositionEntry>>>, SingleSource<List<IMeasurableParameters>>>() {
        @Override
        public SingleSource<List<IMeasurableParameters>> apply(
          List<Single<List<IEHRCompositionEntry>>> availableOrganizationalSources
        ) {
          // zip waits for every category fetch and then flattens all entry lists into one.
          return Single.zip(availableOrganizationalSources, new Function<Object[], List<IMeasurableParameters>>() {
            @Override
            public List<IMeasurableParameters> apply(Object[] allMPEntries) {
              // collect the non-empty measurable parameters of all entries
              final List<IMeasurableParameters> measureableParametersForGroupEntries = new ArrayList<>();

              for(Object object: allMPEntries) {
                for(IEHRCompositionEntry entry: (List<? extends IEHRCompositionEntry>)object) {
                  final IMeasurableParameters measurableParameters = entry.getMeasurableParameters();
                  // Entries without parameters or with a count of zero would only add empty
                  // columns, so they are skipped.
                  if(measurableParameters == null || measurableParameters.getCount() == 0) {
                    continue;
                  }

                  measureableParametersForGroupEntries.add(measurableParameters);
                }
              }

              // Sorting by date descending puts the latest measurements in the first columns.
              Collections.sort(measureableParametersForGroupEntries, IMeasurableParameters.COMPARATOR_SORTBYDATEDESC);

              return measureableParametersForGroupEntries;
            }
          });
        }
      }
    ).flatMap(
      new Function<List<IMeasurableParameters>, SingleSource<Optional<MeasurableParametersReportData>>>() {
        @Override
        public SingleSource<Optional<MeasurableParametersReportData>> apply(
          final List<IMeasurableParameters> measureableParametersForGroupEntries
        ) {
          // Metadata is read again for the parameter definitions; the user URI selects the
          // preference key set for the report rows.
          return cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset().map(
            new Function<EHRMetadataAsset, MeasurableParametersReportData>() {
              @Override
              public MeasurableParametersReportData apply(EHRMetadataAsset ehrMetadataAsset) {
                return buildReportData(
                  measureableParametersForGroupEntries, prepareDefinitionsToCompare(ehrMetadataAsset, authenticatedUserUri)
                );
              }
            }
          ).zipWith(
            Single.just(measureableParametersForGroupEntries),
            new BiFunction<MeasurableParametersReportData, List<IMeasurableParameters>, Optional<MeasurableParametersReportData>>() {
              @Override
              public Optional<MeasurableParametersReportData> apply(MeasurableParametersReportData report, List<IMeasurableParameters> list) {
                // A report with no data maps to absent, which the caller turns into the empty
                // clinical sentinel.
                if(report.isEmpty()) {
                  return Optional.absent();
                }

                return Optional.of(report);
              }
            }
          );
        }
      }
    );
  }

  /**
   * Returns the definitions that become report rows, either those named by the user's saved keys
   * or, with no saved keys, the vitals group's definitions.
   */
  private List<ParameterDefinition> prepareDefinitionsToCompare(EHRMetadataAsset ehrMetadataAsset, Uri personInOrgUri) {
    final List<String> ordinal = new ArrayList<>(Utils.emptySetIfNull(
      PreferencesHelper.getMPReportParameterKeysSet(Utils.uriFromUri(personInOrgUri), app)
    ));
    final List<String> parameterKeysToCompare = Collections.emptyList();
    final List<ParameterDefinition> definitionsToCompare;

    // With no saved keys, all definitions of the vitals group are used in metadata order.
    if(Utils.isEmptyList(ordinal)) {
      definitionsToCompare = new ArrayList<>();

      // no keys configured, use the parameters of the vitals group
      final List<MeasurableParameters.DefaultGroup> availableGroups =
        UserHelper.extractMeasurableParametersGroupListFromEHRMetadataAsset(ehrMetadataAsset);

      MeasurableParameters.DefaultGroup vitalsGroup = null;
      // The first group whose standard URI equals the fixed vitals URI is used; groups without a
      // standard URI are skipped.
      for(MeasurableParameters.DefaultGroup group: availableGroups) {
        if(group.getStandardUri() == null) {
          continue;
        }

        if("http://cyrenix.com/vocab#Vitals".equals(group.getStandardUri().toString())) {
          vitalsGroup = group;
          break;
        }
      }

      // Without a vitals group the list stays empty, so the report is empty and the no-entries
      // message shows.
      if(vitalsGroup != null) {
        for(ParameterDefinition parameterDefinition: Utils.emptyListIfNull(ehrMetadataAsset.parameterDefinitions)) {
          // Definitions belong to the vitals group when their group URI equals the group's URI;
          // definitions without a group are skipped.
          if(
            parameterDefinition.getGroup() == null
              || parameterDefinition.getGroup().getUri() == null
              || !vitalsGroup.getUri().equals(parameterDefinition.getGroup().getUri())
          ) {
            continue;
          }

          definitionsToCompare.add(parameterDefinition);
        }
      }
    } else {
      definitionsToCompare = new ArrayList<>(parameterKeysToCompare.size());
      // Rows follow the key order, not the metadata order. For example, keys a, b with definitions
      // b, a, c give rows a then b; keys with no matching definition add nothing.
      for(String parameterKey: ordinal) {
        for(ParameterDefinition parameterDefinition: Utils.emptyListIfNull(ehrMetadataAsset.parameterDefinitions)) {
          if(parameterKey.equals(parameterDefinition.getKey())) {
            definitionsToCompare.add(parameterDefinition);
          }
        }
      }
    }

    return definitionsToCompare;
  }
}
