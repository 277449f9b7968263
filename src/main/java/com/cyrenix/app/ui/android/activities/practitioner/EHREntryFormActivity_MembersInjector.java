/*
 * Sets the dependency fields of an EHREntryFormActivity from a fixed set of providers. The
 * injector is built once with fourteen providers, through create or the constructor, and each
 * later injectMembers call asks every provider for a value and writes it into the given activity.
 * The first twelve values go to fields declared for CyreNixActivity, the dialog registry goes to a
 * CyreNixActivityWithVMSupport field, and the view-model factory goes to the activity's own field
 * through injectViewModelFactory.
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
import com.cyrenix.app.viewmodels.activities.practitioner.EHREntryFormActivityViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Keeps providers rather than resolved objects, so one injector can serve many activity instances
 * and each injection gets whatever the providers hand out at that moment.
 */
public final class EHREntryFormActivity_MembersInjector implements MembersInjector<EHREntryFormActivity> {
	private final Provider<CyreNixApplication> appProvider;
	private final Provider<Environments> environmentsProvider;
	private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;
	private final Provider<APIClientService> apiClientServiceProvider;
	private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;
	private final Provider<LocalMedicalBusinessRepository> medicalBusinessRepositoryProvider;
	private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;
	private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;
	private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;
	private final Provider<RequestRegistry> requestRegistryProvider;
	private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;
	/**
	 * Supplies the DispatchingAndroidInjector keyed by Object, which ends up in the activity's
	 * androidInjector field.
	 */
	private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
	/**
	 * Its value goes to the CyreNixActivityWithVMSupport level, not to the CyreNixActivity one.
	 */
	private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;
	/**
	 * Gives the nested Factory type of the view model, the one dependency written straight into
	 * EHREntryFormActivity.
	 */
	private final Provider<EHREntryFormActivityViewModel.Factory> viewModelFactoryProvider;

	/**
	 * Only stores the providers and calls no get(), so building the injector resolves nothing.
	 * Arguments are positional and share many types, such as several activity request providers,
	 * so swapping two of the same type would still compile.
	 */
	public EHREntryFormActivity_MembersInjector(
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
			Provider<EHREntryFormActivityViewModel.Factory> viewModelFactoryProvider
	) {
		// No null check is done here; a null provider is kept as is and only surfaces as a
		// NullPointerException when injectMembers calls get() on it.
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
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	/**
	 * Static entry point that returns the MembersInjector interface type, so callers need not name
	 * this class; it takes the same fourteen providers in the same order as the constructor.
	 */
	public static MembersInjector<EHREntryFormActivity> create(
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
			Provider<EHREntryFormActivityViewModel.Factory> viewModelFactoryProvider
	) {
		// Hands the arguments straight to the constructor with no checks, so create and new behave
		// the same.
		return new EHREntryFormActivity_MembersInjector(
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
				viewModelFactoryProvider
		);
	}

	/**
	 * Fills inherited members first, then the fields of CyreNixActivityWithVMSupport, then this
	 * activity's own factory, so the activity's fields are set last. If any provider's get()
	 * throws, the fields before it stay set and the rest stay unset.
	 */
	@Override
	public void injectMembers(EHREntryFormActivity instance) {
		// The same instance goes to the CyreNixActivity and CyreNixActivityWithVMSupport injectors,
		// so the activity must be assignable to both of those types.
		CyreNixActivity_MembersInjector.injectApp(instance, appProvider.get());
		// Each provider's get() is called exactly once per injectMembers call. A provider that
		// makes a new object each time therefore gives each activity its own instance, while a
		// shared provider hands the same one to all of them.
		CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
		CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceProvider.get());
		CyreNixActivity_MembersInjector.injectApiClientService(instance, apiClientServiceProvider.get());
		CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
		CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, medicalBusinessRepositoryProvider.get());
		CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
		CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
		CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
		CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
		CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, videoConsultationActivityRequestProvider.get());
		// The last of the CyreNixActivity fields; after this line every base-level dependency of
		// the activity is set.
		CyreNixActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
		// Runs after the base-level fields, so the intermediate-class field is written second,
		// between the base fields and the activity's own.
		CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
		// Uses this class's own static helper, the same one outside code can call to set only the
		// factory.
		injectViewModelFactory(instance, viewModelFactoryProvider.get());
	}

	/**
	 * Writes the field directly with no null check, so the field must be visible from this package
	 * and a null argument is stored as given. Being static, it works on any activity instance
	 * without building an injector.
	 */
	public static void injectViewModelFactory(EHREntryFormActivity instance, EHREntryFormActivityViewModel.Factory viewModelFactory) {
		instance.viewModelFactory = viewModelFactory;
	}
}
