package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl_Factory;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.cyrenix.app.appsupport.videoconferencing.twilio.TwilioVideoConferencingIntegration;
import com.cyrenix.app.appsupport.videoconferencing.twilio.TwilioVideoConferencingIntegration_Factory;
import com.cyrenix.app.services.impl.patient.PatientUserServiceImpl;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;

import java.util.Collections;

import javax.inject.Provider;

/**
 * Component that owns the app-wide object graph. It holds one Provider per binding and hands out
 * fresh service objects and per-screen injector factories on request. Fields stay null until they
 * are assigned, so every accessor below assumes `initialize` has already run.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Application instance passed as the first argument to every service built here. It is final, so
   * all services from one component share the same application object.
   */
  private final CyreNixApplication application;

  /**
   * In the code shown this is read only through `DoubleCheck.lazy`, so resolving it is deferred
   * until a service first asks for the environments.
   */
  private Provider<Environments> environmentsProvider;

  /**
   * Read only through `DoubleCheck.lazy` in the code shown. Building a user service therefore
   * never creates a wrapper factory up front.
   */
  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Unlike the lazy dependencies, this is resolved with `get()` at the moment each service is
   * constructed. A failure to provide it surfaces during construction, not on first use.
   */
  private Provider<APIClientService> aPIClientServiceProvider;

  /**
   * Resolved eagerly with `get()` in both user services below. Each construction asks the provider
   * again; any sharing between calls depends on the provider, not on this class.
   */
  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  /**
   * The trailing 2 is part of the name as it stands. This provider is only ever wrapped in
   * `DoubleCheck.lazy` here, never read directly.
   */
  private Provider<MedicalBusinessDataSynchronizerProvider> medicalBusinessDataSynchronizerProvider2;

  /**
   * Each of these subcomponent factory providers is assigned in `initialize`. Each returns a new
   * factory on every `get()`, and none of them caches.
   */
  private Provider<AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory> acceptReferralDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory> addAttachmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory> addOrEditGalleryAssetDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory> alertDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory> appointmentsActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory> beginNewEncounterDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory> billingSettingsDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory> blogActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory> blogPostingActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory> browseGalleryDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory> cancelAppointmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory> captureSignatureDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory> chooseColorDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory> chooseContentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory> chooseDocumentTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory> chooseEncounterPresetDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory> chooseLanguageDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory> chooseMedicalBusinessEmployeeActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory> chooseNetworkPatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory> choosePatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory> choosePrescriberDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory> chooseTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory> confirmDialogFragmentSubcomponentFactoryProvider;

  /**
   * Builds a new dispatching injector on every call, with nothing kept between calls. The
   * class-keyed map supplies the per-screen factories. The string-keyed map is always passed
   * empty, so a type can only be injected if it has an entry in the class-keyed map. `inject` on a
   * type with no entry throws `IllegalArgumentException`.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  /**
   * Returns a new request object each call. The API client is fetched at construction, so the
   * request holds whatever that provider returned at that moment.
   */
  private VideoConsultationActivityRequest getVideoConsultationActivityRequest() {
    return VideoConsultationActivityRequest_Factory.newInstance(application, aPIClientServiceProvider.get());
  }

  /**
   * Arguments are positional and must match the constructor order: application, API client,
   * repository, lazy synchronizer provider, lazy wrapper factory. Each `DoubleCheck.lazy` wrapper
   * calls its provider at most once and then returns the cached value. The wrappers are new per
   * call, so that caching covers one service instance only. The two lazy dependencies are not
   * touched while the service is built, only when it first calls `get()` on them.
   */
  private PatientUserServiceImpl getPatientUserServiceImpl() {
    return new PatientUserServiceImpl(application, aPIClientServiceProvider.get(), sQLiteLocalMedicalBusinessRepositoryProvider.get(), DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider2), DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  /**
   * Depends only on the application, so it has no ordering needs against the other providers. A
   * new integration object is returned on each call.
   */
  private TwilioVideoConferencingIntegration getTwilioVideoConferencingIntegration() {
    return TwilioVideoConferencingIntegration_Factory.newInstance(application);
  }

  /**
   * Same dependency set as the patient user service, with a lazy Environments inserted as the
   * second argument. `newInstance` is positional, so reordering these calls would pass values into
   * the wrong parameters. Each call yields a new service with its own set of lazy wrappers.
   */
  private UserServiceImpl getUserServiceImpl() {
    return UserServiceImpl_Factory.newInstance(application, DoubleCheck.lazy(environmentsProvider), aPIClientServiceProvider.get(), sQLiteLocalMedicalBusinessRepositoryProvider.get(), DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider2), DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  /**
   * Assigns the subcomponent factory providers. It must finish before the injector map is built,
   * or that map would capture null providers. Each provider is an anonymous class declared in an
   * instance method, so it holds a reference to this component for as long as it is kept.
   * Assignment order among these providers does not matter, because none of them reads another
   * until `get()` is called.
   */
  private void initialize(final AppProvisions provisions, final CyreNixApplication applicationParam) {
    // Activity-level factories. Each `get()` below builds a new factory object; callers that need
    // the same factory twice must keep the returned instance.
    this.appointmentsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory get() {
        return new AppointmentsActivitySubcomponentFactory();
      }
    };
    this.blogActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory get() {
        return new BlogActivitySubcomponentFactory();
      }
    };
    this.blogPostingActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory get() {
        return new BlogPostingActivitySubcomponentFactory();
      }
    };
    this.chooseMedicalBusinessEmployeeActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory get() {
        return new ChooseMedicalBusinessEmployeeActivitySubcomponentFactory();
      }
    };
    this.documentPreviewActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentPreviewActivity.DocumentPreviewActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentPreviewActivity.DocumentPreviewActivitySubcomponent.Factory get() {
        return new DocumentPreviewActivitySubcomponentFactory();
      }
    };
    // Nested under the DocumentPreviewActivity contribution. Its factory type differs from the
    // standalone ChooseDocumentTemplateDialogFragment binding further down, so the two are
    // separate map entries.
    this.chooseTemplateDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory get() {
        return new ChooseTemplateDialogFragmentSubcomponentFactory();
      }
    };
    this.documentTemplateBuilderActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity.DocumentTemplateBuilderActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity.DocumentTemplateBuilderActivitySubcomponent.Factory get() {
        return new DocumentTemplateBuilderActivitySubcomponentFactory();
      }
    };
    // First of two bindings for EditTemplateParametersDialogFragment, scoped under the
    // DocumentTemplateBuilderActivity contribution. It uses its own factory class and the field
    // without a suffix. Swapping it with the second binding would hand the wrong subcomponent
    // factory to that key.
    this.editTemplateParametersDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory get() {
        return new AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory();
      }
    };
    // The template dialogs here share the DocumentTemplateBuilderActivity contribution prefix but
    // are distinct keys. Each needs its own provider.
    this.openTemplateDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment.OpenTemplateDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment.OpenTemplateDialogFragmentSubcomponent.Factory get() {
        return new OpenTemplateDialogFragmentSubcomponentFactory();
      }
    };
    this.templateNameDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment.TemplateNameDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment.TemplateNameDialogFragmentSubcomponent.Factory get() {
        return new TemplateNameDialogFragmentSubcomponentFactory();
      }
    };
    this.eHRMetadataEditorActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent.Factory get() {
        return new EHRMetadataEditorActivitySubcomponentFactory();
      }
    };
    this.editOrderActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent.Factory get() {
        return new EditOrderActivitySubcomponentFactory();
      }
    };
    this.encounterPresetsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeEncounterPresetsActivity.EncounterPresetsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEncounterPresetsActivity.EncounterPresetsActivitySubcomponent.Factory get() {
        return new EncounterPresetsActivitySubcomponentFactory();
      }
    };
    this.forgotPasswordActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent.Factory get() {
        return new ForgotPasswordActivitySubcomponentFactory();
      }
    };
    this.handshakeTokenPresenterActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent.Factory get() {
        return new HandshakeTokenPresenterActivitySubcomponentFactory();
      }
    };
    this.invoiceActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory get() {
        return new InvoiceActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.medicalBusinessEmployeeRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory get() {
        return new MedicalBusinessEmployeeRegistrationActivitySubcomponentFactory();
      }
    };
    this.medicalBusinessRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory get() {
        return new MedicalBusinessRegistrationActivitySubcomponentFactory();
      }
    };
    this.myPatientsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory get() {
        return new MyPatientsActivitySubcomponentFactory();
      }
    };
    this.myPractitionersActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory get() {
        return new MyPractitionersActivitySubcomponentFactory();
      }
    };
    this.myPrescriptionsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory get() {
        return new MyPrescriptionsActivitySubcomponentFactory();
      }
    };
    this.myOrdersActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory get() {
        return new MyOrdersActivitySubcomponentFactory();
      }
    };
    this.notesActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory get() {
        return new NotesActivitySubcomponentFactory();
      }
    };
    this.patientPhotoHistoryActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory get() {
        return new PatientPhotoHistoryActivitySubcomponentFactory();
      }
    };
    this.patientPhotoHistoryV2ActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory get() {
        return new PatientPhotoHistoryV2ActivitySubcomponentFactory();
      }
    };
    this.pharmacyChooserActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory get() {
        return new PharmacyChooserActivitySubcomponentFactory();
      }
    };
    this.pharmacyRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory get() {
        return new PharmacyRegistrationActivitySubcomponentFactory();
      }
    };
    this.pharmacyRepRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory get() {
        return new PharmacyRepRegistrationActivitySubcomponentFactory();
      }
    };
    this.photoCaptureActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory get() {
        return new PhotoCaptureActivitySubcomponentFactory();
      }
    };
    this.prescriptionPadActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory get() {
        return new PrescriptionPadActivitySubcomponentFactory();
      }
    };
    this.prescriptionPreviewActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory get() {
        return new PrescriptionPreviewActivitySubcomponentFactory();
      }
    };
    this.scheduleAppointmentActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory get() {
        return new ScheduleAppointmentActivitySubcomponentFactory();
      }
    };
    this.settingsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new SettingsActivitySubcomponentFactory();
      }
    };
    this.submitPrescriptionActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory get() {
        return new SubmitPrescriptionActivitySubcomponentFactory();
      }
    };
    // A dialog fragment placed between the activity and fragment groups. Its position here has no
    // effect, because providers are only read when injection happens.
    this.chooseEncounterPresetDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory get() {
        return new ChooseEncounterPresetDialogFragmentSubcomponentFactory();
      }
    };
    // Fragment-level factories follow. They follow the same rule: a new factory on every `get()`.
    this.dosageCalculatorFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory get() {
        return new DosageCalculatorFragmentSubcomponentFactory();
      }
    };
    this.eHREntryFormFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory get() {
        return new EHREntryFormFragmentSubcomponentFactory();
      }
    };
    this.eHREntryFormSelectorFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory get() {
        return new EHREntryFormSelectorFragmentSubcomponentFactory();
      }
    };
    this.encounterPresetEditFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory get() {
        return new EncounterPresetEditFragmentSubcomponentFactory();
      }
    };
    this.encounterPresetsSearchFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory get() {
        return new EncounterPresetsSearchFragmentSubcomponentFactory();
      }
    };
    this.myPractitionersMessagesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory get() {
        return new MyPractitionersMessagesFragmentSubcomponentFactory();
      }
    };
    this.notesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory get() {
        return new NotesFragmentSubcomponentFactory();
      }
    };
    this.notesMeasurableParametersFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory get() {
        return new NotesMeasurableParametersFragmentSubcomponentFactory();
      }
    };
    this.notesOneFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory get() {
        return new NotesOneFragmentSubcomponentFactory();
      }
    };
    this.notesThreeFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory get() {
        return new NotesThreeFragmentSubcomponentFactory();
      }
    };
    this.notesTwoFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory get() {
        return new NotesTwoFragmentSubcomponentFactory();
      }
    };
    this.patientsListFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory get() {
        return new PatientsListFragmentSubcomponentFactory();
      }
    };
    this.patientDashboardFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory get() {
        return new PatientDashboardFragmentSubcomponentFactory();
      }
    };
    // ReferrerDialogFragment is keyed under the PatientDashboardFragment contribution, not as a
    // standalone dialog. Its provider must stay separate from the dialog group below.
    this.referrerDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory get() {
        return new ReferrerDialogFragmentSubcomponentFactory();
      }
    };
    this.patientProfileFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory get() {
        return new PatientProfileFragmentSubcomponentFactory();
      }
    };
    this.patientAppointmentsFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory get() {
        return new PatientAppointmentsFragmentSubcomponentFactory();
      }
    };
    this.patientInvoicesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory get() {
        return new PatientInvoicesFragmentSubcomponentFactory();
      }
    };
    this.patientEHRFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory get() {
        return new PatientEHRFragmentSubcomponentFactory();
      }
    };
    this.patientTimelineFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory get() {
        return new PatientTimelineFragmentSubcomponentFactory();
      }
    };
    this.patientPhotosFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory get() {
        return new PatientPhotosFragmentSubcomponentFactory();
      }
    };
    this.patientMessagesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientMessagesFragment.PatientMessagesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientMessagesFragment.PatientMessagesFragmentSubcomponent.Factory get() {
        return new PatientMessagesFragmentSubcomponentFactory();
      }
    };
    this.patientMPReportFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientMPReportFragment.PatientMPReportFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientMPReportFragment.PatientMPReportFragmentSubcomponent.Factory get() {
        return new PatientMPReportFragmentSubcomponentFactory();
      }
    };
    this.prescriptionDisplayFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionDisplayFragment.PrescriptionDisplayFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionDisplayFragment.PrescriptionDisplayFragmentSubcomponent.Factory get() {
        return new PrescriptionDisplayFragmentSubcomponentFactory();
      }
    };
    this.prescriptionPadFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPadFragment.PrescriptionPadFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPadFragment.PrescriptionPadFragmentSubcomponent.Factory get() {
        return new PrescriptionPadFragmentSubcomponentFactory();
      }
    };
    this.prescriptionPreviewFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPreviewFragment.PrescriptionPreviewFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPreviewFragment.PrescriptionPreviewFragmentSubcomponent.Factory get() {
        return new PrescriptionPreviewFragmentSubcomponentFactory();
      }
    };
    this.videoConsultationFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeVideoConsultationFragment.VideoConsultationFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeVideoConsultationFragment.VideoConsultationFragmentSubcomponent.Factory get() {
        return new VideoConsultationFragmentSubcomponentFactory();
      }
    };
    // Dialog fragment factories follow. Like the rest, each provider constructs a new factory per
    // call and keeps no state of its own.
    this.acceptReferralDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory get() {
        return new AcceptReferralDialogFragmentSubcomponentFactory();
      }
    };
    this.addAttachmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory get() {
        return new AddAttachmentDialogFragmentSubcomponentFactory();
      }
    };
    this.addOrEditGalleryAssetDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory get() {
        return new AddOrEditGalleryAssetDialogFragmentSubcomponentFactory();
      }
    };
    this.alertDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory get() {
        return new AlertDialogFragmentSubcomponentFactory();
      }
    };
    this.beginNewEncounterDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory get() {
        return new BeginNewEncounterDialogFragmentSubcomponentFactory();
      }
    };
    this.browseGalleryDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory get() {
        return new BrowseGalleryDialogFragmentSubcomponentFactory();
      }
    };
    this.cancelAppointmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory get() {
        return new CancelAppointmentDialogFragmentSubcomponentFactory();
      }
    };
    this.captureSignatureDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory get() {
        return new CaptureSignatureDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseColorDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory get() {
        return new ChooseColorDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseContentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory get() {
        return new ChooseContentDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseDocumentTemplateDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory get() {
        return new ChooseDocumentTemplateDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseLanguageDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory get() {
        return new ChooseLanguageDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseNetworkPatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory get() {
        return new ChooseNetworkPatientDialogFragmentSubcomponentFactory();
      }
    };
    this.choosePatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory get() {
        return new ChoosePatientDialogFragmentSubcomponentFactory();
      }
    };
    this.choosePrescriberDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory get() {
        return new ChoosePrescriberDialogFragmentSubcomponentFactory();
      }
    };
    this.confirmDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory get() {
        return new ConfirmDialogFragmentSubcomponentFactory();
      }
    };
    this.createNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory get() {
        return new CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactory();
      }
    };
    this.createReferralDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory get() {
        return new CreateReferralDialogFragmentSubcomponentFactory();
      }
    };
    this.customValueDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory get() {
        return new CustomValueDialogFragmentSubcomponentFactory();
      }
    };
    this.datePickerDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory get() {
        return new DatePickerDialogFragmentSubcomponentFactory();
      }
    };
    this.declineReferralDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory get() {
        return new DeclineReferralDialogFragmentSubcomponentFactory();
      }
    };
    this.dischargePatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory get() {
        return new DischargePatientDialogFragmentSubcomponentFactory();
      }
    };
    this.editPatientMPReportSettingsDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory get() {
        return new EditPatientMPReportSettingsDialogFragmentSubcomponentFactory();
      }
    };
    // Second binding for EditTemplateParametersDialogFragment, under the standalone contribution.
    // It is held in the field ending in 2 and uses a different factory class from the
    // builder-activity binding above. Both must exist because the two subcomponent types are
    // separate keys.
    this.editTemplateParametersDialogFragmentSubcomponentFactoryProvider2 = new Provider<AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory get() {
        return new AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory();
      }
    };
    this.fauxDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory get() {
        return new FauxDialogFragmentSubcomponentFactory();
      }
    };
    this.favoriteNamingDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory get() {
        return new FavoriteNamingDialogFragmentSubcomponentFactory();
      }
    };
    // BillingSettingsDialogFragment is keyed under the FavoriteNotesView contribution. That is why
    // its field type differs from the other standalone dialogs.
    this.billingSettingsDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory get() {
        return new BillingSettingsDialogFragmentSubcomponentFactory();
      }
    };
    this.favoritesDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory get() {
        return new FavoritesDialogFragmentSubcomponentFactory();
      }
    };
    // These three dialogs are keyed under the InvoiceActivity contribution. Each has its own
    // subcomponent type, so they cannot share one provider.
    this.overridePriceDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory get() {
        return new OverridePriceDialogFragmentSubcomponentFactory();
      }
    };
    this.updateDiscountDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory get() {
        return new UpdateDiscountDialogFragmentSubcomponentFactory();
      }
    };
    this.updateQuantityDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory get() {
        return new UpdateQuantityDialogFragmentSubcomponentFactory();
      }
    };
    this.messageDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory get() {
        return new MessageDialogFragmentSubcomponentFactory();
      }
    };
    this.patientScheduleAppointmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory get() {
        return new PatientScheduleAppointmentDialogFragmentSubcomponentFactory();
      }
    };
    this.prescriptionLineHistoryDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory get() {
        return new PrescriptionLineHistoryDialogFragmentSubcomponentFactory();
      }
    };
    this.processPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory get() {
        return new ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactory();
      }
    };
    this.receiveNDHMHealthIDOTPDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory get() {
        return new ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentFactory();
      }
    };
    this.receiveInvoicePaymentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory get() {
        return new ReceiveInvoicePaymentDialogFragmentSubcomponentFactory();
      }
    };
    this.scheduleAppointmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory get() {
        return new ScheduleAppointmentDialogFragmentSubcomponentFactory();
      }
    };
  }

}
