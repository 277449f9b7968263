package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.AcceptReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AddAttachmentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AddAttachmentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.AddOrEditGalleryAssetDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AddOrEditGalleryAssetDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.BeginNewEncounterDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.BeginNewEncounterDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.BrowseGalleryDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.BrowseGalleryDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.CancelAppointmentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.CancelAppointmentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.CaptureSignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.CaptureSignatureDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseColorDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseColorDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseContentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController_Factory_Factory;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.AlertDialogFragment;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Passed as the first argument to every dialog view model factory below. Because it is final,
  // all of them share the one application instance supplied at construction.
  private final CyreNixApplication application;

  // These provider fields are read through get() at the moment a fragment is injected, not when a
  // subcomponent is created. Whether two injections receive the same object depends on how each
  // provider is scoped.
  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  // Same contract as the other subcomponent factories: a null fragment is rejected, otherwise a
  // fresh subcomponent is returned for that one fragment.
  private final class ChooseContentDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent create(ChooseContentDialogFragment fragment) {
      // Throws NullPointerException on a null fragment, so a missing fragment fails here rather
      // than later inside inject.
      Preconditions.checkNotNull(fragment);
      return new ChooseContentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a ChooseColorDialogFragment. Its view model factory needs only the application, so this
  // is the smallest dependency set of the dialogs here.
  private final class ChooseColorDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent {
    private ChooseColorDialogFragmentSubcomponentImpl(ChooseColorDialogFragment fragment) {}

    /**
     * Called once per injection, so each injected fragment receives its own factory object instead
     * of a shared one.
     */
    private ChooseColorDialogViewModel.Factory getChooseColorDialogViewModelFactory() {
      return ChooseColorDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(ChooseColorDialogFragment fragment) {
      injectChooseColorDialogFragment(fragment);
    }

    /**
     * Sets the two ExtendedDialogFragmentBase fields first and the fragment's own view model
     * factory last. Keep new base-class fields ahead of subclass fields so supertype members are
     * filled before the subclass's.
     */
    private ChooseColorDialogFragment injectChooseColorDialogFragment(ChooseColorDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      ChooseColorDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseColorDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseColorDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent create(ChooseColorDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseColorDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a CaptureSignatureDialogFragment in the same order as the other dialogs. Its view model
  // factory takes only the application.
  private final class CaptureSignatureDialogFragmentSubcomponentImpl implements AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent {
    private CaptureSignatureDialogFragmentSubcomponentImpl(CaptureSignatureDialogFragment fragment) {}

    private CaptureSignatureDialogViewModel.Factory getCaptureSignatureDialogViewModelFactory() {
      return CaptureSignatureDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(CaptureSignatureDialogFragment fragment) {
      injectCaptureSignatureDialogFragment(fragment);
    }

    private CaptureSignatureDialogFragment injectCaptureSignatureDialogFragment(CaptureSignatureDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      CaptureSignatureDialogFragment_MembersInjector.injectViewModelFactory(instance, getCaptureSignatureDialogViewModelFactory());
      return instance;
    }
  }

  private final class CaptureSignatureDialogFragmentSubcomponentFactory implements AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent create(CaptureSignatureDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CaptureSignatureDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a CancelAppointmentDialogFragment. Unlike the color and signature dialogs, its factory
  // also needs the cached medical business data container.
  private final class CancelAppointmentDialogFragmentSubcomponentImpl implements AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent {
    private CancelAppointmentDialogFragmentSubcomponentImpl(CancelAppointmentDialogFragment fragment) {}

    private CancelAppointmentDialogViewModel.Factory getCancelAppointmentDialogViewModelFactory() {
      // The container is fetched at injection time, so the factory holds whatever instance the
      // provider yields at that moment.
      return CancelAppointmentDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(CancelAppointmentDialogFragment fragment) {
      injectCancelAppointmentDialogFragment(fragment);
    }

    private CancelAppointmentDialogFragment injectCancelAppointmentDialogFragment(CancelAppointmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      CancelAppointmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getCancelAppointmentDialogViewModelFactory());
      return instance;
    }
  }

  private final class CancelAppointmentDialogFragmentSubcomponentFactory implements AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent create(CancelAppointmentDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CancelAppointmentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a BrowseGalleryDialogFragment. This is the only dialog whose view model factory receives
  // another factory, the gallery browser view controller factory, rather than services alone.
  private final class BrowseGalleryDialogFragmentSubcomponentImpl implements AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent {
    private BrowseGalleryDialogFragmentSubcomponentImpl(BrowseGalleryDialogFragment fragment) {}

    /**
     * Builds a new controller factory on every call. Because the view model factory below calls
     * this, every browse-gallery injection gets its own controller factory.
     */
    private GalleryBrowserViewController.Factory getGalleryBrowserViewControllerFactory() {
      // Argument order must match the newInstance signature: application, API client service,
      // medical business service, patient service, service model wrapper factory. Swapping two
      // services of compatible types would still compile.
      return GalleryBrowserViewController_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.aPIClientServiceProvider.get(), DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.patientServiceImplProvider.get(), DaggerAppComponent.this.serviceModelWrapperFactoryProvider.get());
    }

    private BrowseGalleryDialogViewModel.Factory getBrowseGalleryDialogViewModelFactory() {
      // The medical business service is read here and again inside
      // getGalleryBrowserViewControllerFactory. That is two get() calls per injection, yielding
      // one shared object only if that provider is scoped.
      return BrowseGalleryDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), getGalleryBrowserViewControllerFactory());
    }

    @Override
    public void inject(BrowseGalleryDialogFragment fragment) {
      injectBrowseGalleryDialogFragment(fragment);
    }

    private BrowseGalleryDialogFragment injectBrowseGalleryDialogFragment(BrowseGalleryDialogFragment instance) {
      // Base-class fields again come before the dialog-specific factory, the same order as every
      // other dialog here.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      BrowseGalleryDialogFragment_MembersInjector.injectViewModelFactory(instance, getBrowseGalleryDialogViewModelFactory());
      return instance;
    }
  }

  private final class BrowseGalleryDialogFragmentSubcomponentFactory implements AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent create(BrowseGalleryDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BrowseGalleryDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a BeginNewEncounterDialogFragment. Its view model factory takes the API client, medical
  // business service and cached data container in addition to the application.
  private final class BeginNewEncounterDialogFragmentSubcomponentImpl implements AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent {
    private BeginNewEncounterDialogFragmentSubcomponentImpl(BeginNewEncounterDialogFragment fragment) {}

    private BeginNewEncounterDialogViewModel.Factory getBeginNewEncounterDialogViewModelFactory() {
      // Parameter order is application, API client service, medical business service, cached
      // container. It must stay aligned with the newInstance signature.
      return BeginNewEncounterDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.aPIClientServiceProvider.get(), DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(BeginNewEncounterDialogFragment fragment) {
      injectBeginNewEncounterDialogFragment(fragment);
    }

    private BeginNewEncounterDialogFragment injectBeginNewEncounterDialogFragment(BeginNewEncounterDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      BeginNewEncounterDialogFragment_MembersInjector.injectViewModelFactory(instance, getBeginNewEncounterDialogViewModelFactory());
      return instance;
    }
  }

  private final class BeginNewEncounterDialogFragmentSubcomponentFactory implements AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent create(BeginNewEncounterDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BeginNewEncounterDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Handles AlertDialogFragment, which gets neither the request registry, the dialog factory
  // registry nor a view model factory.
  private final class AlertDialogFragmentSubcomponentImpl implements AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent {
    private AlertDialogFragmentSubcomponentImpl(AlertDialogFragment fragment) {}

    /**
     * Intentionally sets nothing. The fragment is returned to the caller exactly as it was passed
     * in.
     */
    @Override
    public void inject(AlertDialogFragment fragment) {
    }
  }

  private final class AlertDialogFragmentSubcomponentFactory implements AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent create(AlertDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AlertDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires an AddOrEditGalleryAssetDialogFragment. Its view model factory depends on the
  // application and the medical business service.
  private final class AddOrEditGalleryAssetDialogFragmentSubcomponentImpl implements AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent {
    private AddOrEditGalleryAssetDialogFragmentSubcomponentImpl(AddOrEditGalleryAssetDialogFragment fragment) {}

    private AddOrEditGalleryAssetDialogViewModel.Factory getAddOrEditGalleryAssetDialogViewModelFactory() {
      return AddOrEditGalleryAssetDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(AddOrEditGalleryAssetDialogFragment fragment) {
      injectAddOrEditGalleryAssetDialogFragment(fragment);
    }

    private AddOrEditGalleryAssetDialogFragment injectAddOrEditGalleryAssetDialogFragment(AddOrEditGalleryAssetDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      AddOrEditGalleryAssetDialogFragment_MembersInjector.injectViewModelFactory(instance, getAddOrEditGalleryAssetDialogViewModelFactory());
      return instance;
    }
  }

  private final class AddOrEditGalleryAssetDialogFragmentSubcomponentFactory implements AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent create(AddOrEditGalleryAssetDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AddOrEditGalleryAssetDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires an AddAttachmentDialogFragment. Like the color and signature dialogs, its factory needs
  // only the application.
  private final class AddAttachmentDialogFragmentSubcomponentImpl implements AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent {
    private AddAttachmentDialogFragmentSubcomponentImpl(AddAttachmentDialogFragment fragment) {}

    private AddAttachmentDialogViewModel.Factory getAddAttachmentDialogViewModelFactory() {
      return AddAttachmentDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(AddAttachmentDialogFragment fragment) {
      injectAddAttachmentDialogFragment(fragment);
    }

    private AddAttachmentDialogFragment injectAddAttachmentDialogFragment(AddAttachmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      AddAttachmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getAddAttachmentDialogViewModelFactory());
      return instance;
    }
  }

  private final class AddAttachmentDialogFragmentSubcomponentFactory implements AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent create(AddAttachmentDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AddAttachmentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires an AcceptReferralDialogFragment. Its view model factory combines the medical business
  // service with the cached data container.
  private final class AcceptReferralDialogFragmentSubcomponentImpl implements AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent {
    private AcceptReferralDialogFragmentSubcomponentImpl(AcceptReferralDialogFragment fragment) {}

    private AcceptReferralDialogViewModel.Factory getAcceptReferralDialogViewModelFactory() {
      // Reads both providers on each call, so the factory receives the instances current at
      // injection time.
      return AcceptReferralDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(AcceptReferralDialogFragment fragment) {
      injectAcceptReferralDialogFragment(fragment);
    }
  }
}
