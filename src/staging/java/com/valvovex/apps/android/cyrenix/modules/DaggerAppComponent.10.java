package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseContentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseContentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseDocumentTemplateDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseDocumentTemplateDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseLanguageDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseLanguageDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePrescriberDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePrescriberDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController_Factory_Factory;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;
import com.cyrenix.app.ui.android.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogViewModel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component of the app. It holds the shared providers that every dialog subcomponent below
 * reads, plus the application that is passed into each view model factory. The nested classes read
 * these outer fields directly, with no copies of their own.
 */
public final class DaggerAppComponent implements AppComponent {
  private final AppProvisions appProvisions;

  private final CyreNixApplication application;

  /**
   * These providers are not final. Every inject path below calls get() on them, so they must be
   * assigned before any dialog is injected, or injection throws NullPointerException.
   */
  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<Environments> environmentsProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Each dialog type has its own factory. Every create call returns a new subcomponent, and that
   * subcomponent holds no per-fragment state.
   */
  private final class ConfirmDialogFragmentSubcomponentFactory implements AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent create(ConfirmDialogFragment fragment) {
      // A null fragment throws NullPointerException here, at creation, rather than later inside
      // inject. The fragment is only checked, not kept.
      Preconditions.checkNotNull(fragment);
      return new ConfirmDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactory implements AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent create(
        CreateNDHMPatientRecordsConsentRequestDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseDocumentTemplateDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent create(
        ChooseDocumentTemplateDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseDocumentTemplateDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseLanguageDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent create(ChooseLanguageDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseLanguageDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseNetworkPatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent create(
        ChooseNetworkPatientDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseNetworkPatientDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChoosePatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent create(ChoosePatientDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChoosePatientDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChoosePrescriberDialogFragmentSubcomponentFactory implements AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent create(ChoosePrescriberDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChoosePrescriberDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ConfirmDialogFragmentSubcomponentImpl implements AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent {
    /**
     * The fragment passed at creation is not stored. The instance to fill arrives again through
     * inject.
     */
    private ConfirmDialogFragmentSubcomponentImpl(ConfirmDialogFragment fragment) {

    }

    @Override
    public void inject(ConfirmDialogFragment fragment) {
      // The helper's return value is dropped, because the fragment is filled in place.
      injectConfirmDialogFragment(fragment);
    }

    /**
     * The base-class members (request registry and dialog factory registry) are set first and the
     * dialog's own view model factory last. Every subcomponent here uses this order, so a new
     * dialog type should follow it.
     */
    private ConfirmDialogFragment injectConfirmDialogFragment(ConfirmDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The generic dialog view model factory is requested from appProvisions on every injection.
      // This subcomponent keeps no reference to it between calls.
      ConfirmDialogFragment_MembersInjector.injectViewModelFactory(instance, AppProvisions_ProvideGenericDialogViewModelFactoryFactory.provideGenericDialogViewModelFactory(appProvisions));
      return instance;
    }
  }

  private final class CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentImpl implements AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent {
    private CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentImpl(
        CreateNDHMPatientRecordsConsentRequestDialogFragment fragment) {

    }

    @Override
    public void inject(CreateNDHMPatientRecordsConsentRequestDialogFragment fragment) {
      injectCreateNDHMPatientRecordsConsentRequestDialogFragment(fragment);
    }

    private CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory getCreateNDHMPatientRecordsConsentRequestDialogViewModelFactory(
        ) {
      // A new factory is built with new on every injection. It is bound only to the application
      // and takes no services from the providers.
      return new CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory(application);
    }

    private CreateNDHMPatientRecordsConsentRequestDialogFragment injectCreateNDHMPatientRecordsConsentRequestDialogFragment(
        CreateNDHMPatientRecordsConsentRequestDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector.injectViewModelFactory(instance, getCreateNDHMPatientRecordsConsentRequestDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseContentDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent {
    private ChooseContentDialogFragmentSubcomponentImpl(ChooseContentDialogFragment fragment) {

    }

    /**
     * A controller factory is made on each call from the API client, medical business, patient and
     * wrapper providers, using their values at that moment.
     */
    private GalleryBrowserViewController.Factory getGalleryBrowserViewControllerFactory() {
      return GalleryBrowserViewController_Factory_Factory.newInstance(application, aPIClientServiceProvider.get(), medicalBusinessServiceImplProvider.get(), patientServiceImplProvider.get(), serviceModelWrapperFactoryProvider.get());
    }

    private ChooseContentDialogViewModel.Factory getChooseContentDialogViewModelFactory() {
      // The gallery browser controller factory is obtained first and passed in. The content dialog
      // view model factory therefore depends on five providers, four of them through that
      // controller factory.
      return ChooseContentDialogViewModel_Factory_Factory.newInstance(application, medicalBusinessServiceImplProvider.get(), patientServiceImplProvider.get(), getGalleryBrowserViewControllerFactory());
    }

    @Override
    public void inject(ChooseContentDialogFragment fragment) {
      injectChooseContentDialogFragment(fragment);
    }

    private ChooseContentDialogFragment injectChooseContentDialogFragment(
        ChooseContentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The view model factory is rebuilt for each fragment injected. No factory is shared between
      // two content dialogs through this subcomponent.
      ChooseContentDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseContentDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseDocumentTemplateDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent {
    private ChooseDocumentTemplateDialogFragmentSubcomponentImpl(
        ChooseDocumentTemplateDialogFragment fragment) {

    }

    private ChooseDocumentTemplateDialogViewModel.Factory getChooseDocumentTemplateDialogViewModelFactory() {
      // This factory needs only the application and the medical business service.
      return ChooseDocumentTemplateDialogViewModel_Factory_Factory.newInstance(application, medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(ChooseDocumentTemplateDialogFragment fragment) {
      injectChooseDocumentTemplateDialogFragment(fragment);
    }

    private ChooseDocumentTemplateDialogFragment injectChooseDocumentTemplateDialogFragment(
        ChooseDocumentTemplateDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChooseDocumentTemplateDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseDocumentTemplateDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseLanguageDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent {
    private ChooseLanguageDialogFragmentSubcomponentImpl(ChooseLanguageDialogFragment fragment) {

    }

    private ChooseLanguageDialogViewModel.Factory getChooseLanguageDialogViewModelFactory() {
      // The language dialog depends on the Environments provider rather than on any patient or
      // medical service.
      return ChooseLanguageDialogViewModel_Factory_Factory.newInstance(application, environmentsProvider.get());
    }

    @Override
    public void inject(ChooseLanguageDialogFragment fragment) {
      injectChooseLanguageDialogFragment(fragment);
    }

    private ChooseLanguageDialogFragment injectChooseLanguageDialogFragment(
        ChooseLanguageDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChooseLanguageDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseLanguageDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseNetworkPatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent {
    private ChooseNetworkPatientDialogFragmentSubcomponentImpl(
        ChooseNetworkPatientDialogFragment fragment) {

    }

    private ChooseNetworkPatientDialogViewModel.Factory getChooseNetworkPatientDialogViewModelFactory() {
      // This is the only dialog here that takes the user service, obtained through
      // getUserServiceImpl() rather than through a provider field, together with the patient
      // service.
      return ChooseNetworkPatientDialogViewModel_Factory_Factory.newInstance(application, getUserServiceImpl(), patientServiceImplProvider.get());
    }

    @Override
    public void inject(ChooseNetworkPatientDialogFragment fragment) {
      injectChooseNetworkPatientDialogFragment(fragment);
    }

    private ChooseNetworkPatientDialogFragment injectChooseNetworkPatientDialogFragment(
        ChooseNetworkPatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChooseNetworkPatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseNetworkPatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChoosePatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent {
    private ChoosePatientDialogFragmentSubcomponentImpl(ChoosePatientDialogFragment fragment) {

    }

    private PatientListViewController.Factory getPatientListViewControllerFactory() {
      // Built directly with new, so each call yields a separate controller factory bound to the
      // API client and patient service.
      return new PatientListViewController.Factory(application, aPIClientServiceProvider.get(), patientServiceImplProvider.get());
    }

    private ChoosePatientDialogViewModel.Factory getChoosePatientDialogViewModelFactory() {
      // The patient list controller factory is created inside this call. The patient service
      // provider is read twice, once here and once inside getPatientListViewControllerFactory().
      return ChoosePatientDialogViewModel_Factory_Factory.newInstance(application, environmentsProvider.get(), patientServiceImplProvider.get(), getPatientListViewControllerFactory(), serviceModelWrapperFactoryProvider.get());
    }

    @Override
    public void inject(ChoosePatientDialogFragment fragment) {
      injectChoosePatientDialogFragment(fragment);
    }

    private ChoosePatientDialogFragment injectChoosePatientDialogFragment(
        ChoosePatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChoosePatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getChoosePatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChoosePrescriberDialogFragmentSubcomponentImpl implements AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent {
    private ChoosePrescriberDialogFragmentSubcomponentImpl(ChoosePrescriberDialogFragment fragment) {

    }

    private ChoosePrescriberDialogViewModel.Factory getChoosePrescriberDialogViewModelFactory() {
      // Built directly with new on each injection, bound to the application and the medical
      // business service.
      return new ChoosePrescriberDialogViewModel.Factory(application, medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(ChoosePrescriberDialogFragment fragment) {
      injectChoosePrescriberDialogFragment(fragment);
    }

    private ChoosePrescriberDialogFragment injectChoosePrescriberDialogFragment(
        ChoosePrescriberDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChoosePrescriberDialogFragment_MembersInjector.injectViewModelFactory(instance, getChoosePrescriberDialogViewModelFactory());
      // This is the only subcomponent that also hands the application to the fragment itself,
      // after its view model factory is set.
      ChoosePrescriberDialogFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }
}
