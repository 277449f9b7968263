/*
 * Fills an EHRMetadataEditorActivity's injectable fields with values from eighteen Dagger
 * providers. The constructor and create only store the providers. Each call to injectMembers then
 * takes one value from every provider and assigns it. The first twelve values go to fields
 * declared on CyreNixActivity, through that class's static injector methods. The next value goes
 * to CyreNixActivityWithVMSupport through its own injector. The last five go to fields declared on
 * the activity itself, through this class's static methods.
 */
package com.cyrenix.app.ui.android.activities.practitioner;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.activities.practitioner.EHRMetadataEditorActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Stores providers rather than values, so no dependency is created until injectMembers calls get()
 * on each one.
 */
public final class EHRMetadataEditorActivity_MembersInjector
    implements MembersInjector<EHRMetadataEditorActivity> {
  /**
   * Feeds the app field declared on CyreNixActivity. The activity's own app field is fed separately
   * by activityAppProvider.
   */
  private final Provider<CyreNixApplication> appProvider;

  /**
   * This provider and the ten after it, down to androidInjectorProvider, each feed one
   * CyreNixActivity field. They are listed in the same order as their calls in injectMembers.
   */
  private final Provider<Environments> environmentsProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Its value is stored on CyreNixActivity through injectAndroidInjector. The Object type argument
   * lets one dispatcher be typed for any target.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * The only provider whose value goes through CyreNixActivityWithVMSupport_MembersInjector, not
   * CyreNixActivity_MembersInjector.
   */
  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Both CyreNixApplication providers may be bound to the same application object, but this class
   * does not rely on it. Each get() is called separately in injectMembers.
   */
  private final Provider<CyreNixApplication> activityAppProvider;

  /**
   * Supplies the view model's Factory type, not a view model, so the activity receives something
   * that builds its view model.
   */
  private final Provider<EHRMetadataEditorActivityViewModel.Factory> viewModelFactoryProvider;

  /**
   * This provider and the two that follow feed fields that only this activity declares. They are
   * the last three assignments in injectMembers.
   */
  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  private final Provider<SNOMEDDatabase> snomedDatabaseProvider;

  private final Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  /**
   * Arguments are matched by position, and several share a type. For example, appProvider and
   * activityAppProvider are both Provider<CyreNixApplication>, so swapping them still compiles but
   * wires each app field from the other's provider. Keep this order identical to create and to the
   * field list.
   */
  public EHRMetadataEditorActivity_MembersInjector(
      Provider<CyreNixApplication> appProvider,
      Provider<Environments> environmentsProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<APIClientService> apiClientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider,
      Provider<EditNotesActivityRequest> editNotesActivityRequestProvider,
      Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider,
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> activityAppProvider,
      Provider<EHRMetadataEditorActivityViewModel.Factory> viewModelFactoryProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider,
      Provider<SNOMEDDatabase> snomedDatabaseProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider) {
    // Each assignment only keeps the reference. No get() runs here, so building the injector has
    // no side effects on the dependencies.
    this.appProvider = appProvider;
    this.environmentsProvider = environmentsProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.apiClientServiceProvider = apiClientServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
    this.medicalBusinessRepositoryProvider = medicalBusinessRepositoryProvider;
    this.medicalBusinessDataSynchronizerProvider = medicalBusinessDataSynchronizerProvider;
    this.editNotesActivityRequestProvider = editNotesActivityRequestProvider;
    this.prescriptionPadActivityRequestProvider = prescriptionPadActivityRequestProvider;
    this.requestRegistryProvider = requestRegistryProvider;
    this.videoConsultationActivityRequestProvider = videoConsultationActivityRequestProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.activityAppProvider = activityAppProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
    this.snomedDatabaseProvider = snomedDatabaseProvider;
    this.databasesSynchronizerProvider = databasesSynchronizerProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend on the interface rather than
   * this class. Its parameters must keep the same order as the constructor's.
   */
  public static MembersInjector<EHRMetadataEditorActivity> create(
      Provider<CyreNixApplication> appProvider,
      Provider<Environments> environmentsProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<APIClientService> apiClientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider,
      Provider<EditNotesActivityRequest> editNotesActivityRequestProvider,
      Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider,
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> activityAppProvider,
      Provider<EHRMetadataEditorActivityViewModel.Factory> viewModelFactoryProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider,
      Provider<SNOMEDDatabase> snomedDatabaseProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider) {
    // Passes every argument through unchanged and in declared order. A reordering here would still
    // compile wherever two parameters share a type.
    return new EHRMetadataEditorActivity_MembersInjector(
        appProvider,
        environmentsProvider,
        medicalBusinessServiceProvider,
        apiClientServiceProvider,
        cachedMedicalBusinessDataContainerProvider,
        medicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider,
        editNotesActivityRequestProvider,
        prescriptionPadActivityRequestProvider,
        requestRegistryProvider,
        videoConsultationActivityRequestProvider,
        androidInjectorProvider,
        dialogFactoryRegistryProvider,
        activityAppProvider,
        viewModelFactoryProvider,
        measurableParametersDataSourceProvider,
        snomedDatabaseProvider,
        databasesSynchronizerProvider);
  }

  /**
   * Base-class fields are set first: those of CyreNixActivity, then the dialog registry of
   * CyreNixActivityWithVMSupport. The fields this activity declares come last, so the order mirrors
   * the class hierarchy. Each provider's get() runs once per call. Whether repeated calls share an
   * instance depends on how that provider is bound.
   */
  @Override
  public void injectMembers(EHRMetadataEditorActivity instance) {
    // If any get() throws, injection stops there. Fields assigned by earlier calls keep their
    // values and the later fields stay unset.
    CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
    CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessService(
        instance, medicalBusinessServiceProvider.get());
    CyreNixActivity_MembersInjector.injectApiClientService(instance, apiClientServiceProvider.get());
    CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
        instance, cachedMedicalBusinessDataContainerProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
        instance, medicalBusinessRepositoryProvider.get());
    CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
        instance, medicalBusinessDataSynchronizerProvider.get());
    CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
        instance, editNotesActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
        instance, prescriptionPadActivityRequestProvider.get());
    CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
        instance, videoConsultationActivityRequestProvider.get());
    // Last of the CyreNixActivity fields. After this call every field of that class set by this
    // injector has a value.
    CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Goes through the intermediate base class's injector, which places the dialog registry
    // between the CyreNixActivity fields and this activity's own.
    CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
        instance, dialogFactoryRegistryProvider.get());
    // Sets this class's own app field, not the one already set through
    // CyreNixActivity_MembersInjector.injectApp. Both fields need a value.
    injectApp(instance, activityAppProvider.get());
    // From here on the calls use this class's own static methods, each a single field assignment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMeasurableParametersDataSource(instance, measurableParametersDataSourceProvider.get());
    injectSnomedDatabase(instance, snomedDatabaseProvider.get());
    injectDatabasesSynchronizer(instance, databasesSynchronizerProvider.get());
  }

  /**
   * Public and static so other injectors can reuse it for this type, as this class does with
   * CyreNixActivity_MembersInjector. It assigns the field directly, so the field must stay
   * non-private and visible from this package.
   */
  public static void injectApp(EHRMetadataEditorActivity instance, CyreNixApplication app) {
    instance.app = app;
  }

  /**
   * The parameter is named viewModel but carries the Factory type. The field stores the factory as
   * given.
   */
  public static void injectViewModelFactory(
      EHRMetadataEditorActivity instance, EHRMetadataEditorActivityViewModel.Factory viewModel) {
    instance.viewModelFactory = viewModel;
  }

  public static void injectMeasurableParametersDataSource(
      EHRMetadataEditorActivity instance,
      MeasurableParametersDataSource measurableParametersDataSource) {
    // A direct assignment with no check, so a null argument is stored as is.
    instance.measurableParametersDataSource = measurableParametersDataSource;
  }

  public static void injectSnomedDatabase(
      EHRMetadataEditorActivity instance, SNOMEDDatabase snomedDatabase) {
    // Stores the database object as given. Nothing here opens or queries it.
    instance.snomedDatabase = snomedDatabase;
  }

  public static void injectDatabasesSynchronizer(
      EHRMetadataEditorActivity instance, DatabasesSynchronizer databasesSynchronizer) {
    // The last of the five activity-level assignments, matching the final call in injectMembers.
    instance.databasesSynchronizer = databasesSynchronizer;
  }
}
