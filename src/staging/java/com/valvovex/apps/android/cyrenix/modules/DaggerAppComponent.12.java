package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.PrescriptionDisplayFragment;
import com.valvovex.apps.android.cyrenix.PrescriptionDisplayFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.dialogs.AcceptReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AcceptReferralDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.PatientMPReportFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientMPReportFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientMessagesFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientMessagesFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMPReportFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMessagesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientPhotosFragmentViewModel;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController_Factory_Factory;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment;
import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment_MembersInjector;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel_Factory_Factory;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel_Factory_Factory;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that wires fragments through per-fragment subcomponents. Every inner class reads the
 * Provider fields of this outer instance, so those fields must be assigned before any fragment is
 * injected; a field still null fails with a NullPointerException on the first inject that calls
 * its get().
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<APIClientService> aPIClientServiceProvider;


    private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;
    private Provider<DocumentModelFactory> documentModelFactoryProvider;
    private Provider<Environments> environmentsProvider;





    private Provider<PrescriptionLineEditorControllerCoordinator.Factory>
            factoryProvider3;






    private Provider<LocalParticipantViewController.Factory>
            factoryProvider4;
    private Provider<RemoteParticipantViewController.Factory>
            factoryProvider5;







    private Provider<FavoritesDatabase> favoritesDatabaseProvider;
    private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;
    private Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

    private Provider<PatientServiceImpl> patientServiceImplProvider;
    private Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider;
    private Provider<DisplayStringsKnowledgeBase> provideDisplayStringsKnowledgeBaseProvider;
    private Provider<TemplateParameter.Evaluator> provideTemplateParameterEvaluatorProvider;
    private Provider<RequestRegistry> requestRegistryProvider;
    private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;
    /**
     * The single application object handed to every fragment and controller that takes it. It is
     * passed directly rather than through a Provider, so all of them share this one reference.
     */
    private final CyreNixApplication application;

    /**
     * Injector for the referral dialog. It uses the ExtendedDialogFragmentBase injectors rather
     * than the FragmentBase ones the other subcomponents use, because this fragment inherits from
     * the dialog base.
     */
    private final class AcceptReferralDialogFragmentSubcomponentImpl implements
            AppContributions_ContributeAcceptReferralDialogFragment.
                    AcceptReferralDialogFragmentSubcomponent {
        /**
         * The fragment argument is not stored. It is used only by inject, so one subcomponent
         * holds no reference to the fragment it was created for.
         */
        private AcceptReferralDialogFragmentSubcomponentImpl(
                AcceptReferralDialogFragment fragment) {
        }

        @Override
        public void inject(AcceptReferralDialogFragment fragment) {
            injectAcceptReferralDialogFragment(fragment);
        }

        /**
         * Base-class members (request registry, dialog factory registry) are set first, then the
         * view model factory. The same order is used for every fragment type in this component.
         */
        private AcceptReferralDialogFragment injectAcceptReferralDialogFragment(
                AcceptReferralDialogFragment instance) {
            ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            AcceptReferralDialogFragment_MembersInjector.injectViewModelFactory(
                    instance, getAcceptReferralDialogViewModelFactory());
            return instance;
        }
    }

    private final class AcceptReferralDialogFragmentSubcomponentFactory implements
            AppContributions_ContributeAcceptReferralDialogFragment.
                    AcceptReferralDialogFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributeAcceptReferralDialogFragment.
                AcceptReferralDialogFragmentSubcomponent
        create(AcceptReferralDialogFragment fragment) {
            // Rejects a null fragment with a NullPointerException here, before a subcomponent
            // exists. The same check guards every factory below.
            Preconditions.checkNotNull(fragment);
            return new AcceptReferralDialogFragmentSubcomponentImpl(fragment);
        }
    }

    private final class VideoConsultationFragmentSubcomponentImpl implements
            AppContributions_ContributeVideoConsultationFragment.
                    VideoConsultationFragmentSubcomponent {
        private VideoConsultationFragmentSubcomponentImpl(
                VideoConsultationFragment fragment) {
        }

        /**
         * A new view model factory is built on every inject call. Whether the objects passed into
         * it are shared between calls depends on how each provider was bound.
         */
        private VideoConsultationFragmentViewModel.Factory getVideoConsultationFragmentViewModelFactory() {
            return VideoConsultationFragmentViewModel_Factory_Factory.newInstance(
                    viewModelCommonInjectablesProvider.get(),
                    getTwilioVideoConferencingIntegration(),
                    factoryProvider4.get(),
                    factoryProvider5.get());
        }

        @Override
        public void inject(VideoConsultationFragment fragment) {
            injectVideoConsultationFragment(fragment);
        }

        /**
         * Injects only the two base registries and the view model factory. Other services reach
         * this screen only through the factory's arguments.
         */
        private VideoConsultationFragment injectVideoConsultationFragment(
                VideoConsultationFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            VideoConsultationFragment_MembersInjector.injectViewModelFactory(
                    instance, getVideoConsultationFragmentViewModelFactory());
            return instance;
        }
    }

    private final class VideoConsultationFragmentSubcomponentFactory implements
            AppContributions_ContributeVideoConsultationFragment.
                    VideoConsultationFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributeVideoConsultationFragment.
                VideoConsultationFragmentSubcomponent
        create(VideoConsultationFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new VideoConsultationFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PrescriptionPreviewFragmentSubcomponentImpl implements
            AppContributions_ContributePrescriptionPreviewFragment.
                    PrescriptionPreviewFragmentSubcomponent {
        private PrescriptionPreviewFragmentSubcomponentImpl(
                PrescriptionPreviewFragment fragment) {
        }

        /**
         * Gets only the common injectables. The services this screen uses are set on the fragment
         * itself in injectPrescriptionPreviewFragment.
         */
        private PrescriptionPreviewFragmentViewModel.Factory getPrescriptionPreviewFragmentViewModelFactory() {
            return PrescriptionPreviewFragmentViewModel_Factory_Factory.newInstance(
                    viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PrescriptionPreviewFragment fragment) {
            injectPrescriptionPreviewFragment(fragment);
        }

        /**
         * Besides the base registries, this fragment takes the application, API client,
         * environments and patient service directly. These are in addition to what its view model
         * factory carries.
         */
        private PrescriptionPreviewFragment injectPrescriptionPreviewFragment(
                PrescriptionPreviewFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PrescriptionPreviewFragment_MembersInjector.injectApp(instance, application);
            PrescriptionPreviewFragment_MembersInjector.injectClientService(instance, aPIClientServiceProvider.get());
            PrescriptionPreviewFragment_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
            // The provider is typed to the implementation class, while the fragment's member takes
            // the PatientService interface. The cast bridges the two, and the same cast appears
            // wherever the patient service is injected.
            PrescriptionPreviewFragment_MembersInjector.injectPatientService(instance, (PatientService) patientServiceImplProvider.get());
            PrescriptionPreviewFragment_MembersInjector.injectViewModelFactory(
                    instance, getPrescriptionPreviewFragmentViewModelFactory());
            return instance;
        }
    }

    private final class PrescriptionPreviewFragmentSubcomponentFactory implements
            AppContributions_ContributePrescriptionPreviewFragment.
                    PrescriptionPreviewFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePrescriptionPreviewFragment.
                PrescriptionPreviewFragmentSubcomponent
        create(PrescriptionPreviewFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PrescriptionPreviewFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PrescriptionPadFragmentSubcomponentImpl implements
            AppContributions_ContributePrescriptionPadFragment.
                    PrescriptionPadFragmentSubcomponent {
        private PrescriptionPadFragmentSubcomponentImpl(
                PrescriptionPadFragment fragment) {
        }

        /**
         * The favorites database is handed over as a FavoritesDataSource, so the view model
         * factory sees only that interface, not the database type.
         */
        private PrescriptionPadFragmentViewModel.Factory getPrescriptionPadFragmentViewModelFactory() {
            return new PrescriptionPadFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get(),
                    medicationsDatabaseProvider.get(),
                    (FavoritesDataSource) favoritesDatabaseProvider.get(),
                    prescriptionPadMetadataHelperProvider.get(),
                    factoryProvider3.get());
        }

        @Override
        public void inject(PrescriptionPadFragment fragment) {
            injectPrescriptionPadFragment(fragment);
        }

        /**
         * medicationsDatabaseProvider and prescriptionPadMetadataHelperProvider are each asked
         * twice during one injection: once inside the view model factory and once for the
         * fragment's own field. Both uses refer to one object only if that provider returns the
         * same instance on every get().
         */
        private PrescriptionPadFragment injectPrescriptionPadFragment(
                PrescriptionPadFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PrescriptionPadFragment_MembersInjector.injectApp(instance, application);
            PrescriptionPadFragment_MembersInjector.injectClientService(instance, aPIClientServiceProvider.get());
            PrescriptionPadFragment_MembersInjector.injectViewModelFactory(
                    instance, getPrescriptionPadFragmentViewModelFactory());
            // Set after the view model factory. The fragment's own field is independent of the
            // copy the factory already received.
            PrescriptionPadFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
            // The display strings knowledge base goes only to the fragment, not to its view model
            // factory.
            PrescriptionPadFragment_MembersInjector.injectKb(instance, provideDisplayStringsKnowledgeBaseProvider.get());
            PrescriptionPadFragment_MembersInjector.injectMetadataHelper(instance, prescriptionPadMetadataHelperProvider.get());
            return instance;
        }
    }

    private final class PrescriptionPadFragmentSubcomponentFactory implements
            AppContributions_ContributePrescriptionPadFragment.
                    PrescriptionPadFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePrescriptionPadFragment.
                PrescriptionPadFragmentSubcomponent
        create(PrescriptionPadFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PrescriptionPadFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PrescriptionDisplayFragmentSubcomponentImpl implements
            AppContributions_ContributePrescriptionDisplayFragment.
                    PrescriptionDisplayFragmentSubcomponent {
        private PrescriptionDisplayFragmentSubcomponentImpl(
                PrescriptionDisplayFragment fragment) {
        }

        /**
         * The view model factory is a nested type of the fragment, not a separate view model
         * class, and takes only the common injectables.
         */
        private PrescriptionDisplayFragment.ViewModel.Factory getViewModelFactory() {
            return new PrescriptionDisplayFragment.ViewModel.Factory(viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PrescriptionDisplayFragment fragment) {
            injectPrescriptionDisplayFragment(fragment);
        }

        /**
         * Takes the patient service directly on the fragment, alongside the view model factory.
         * The cast reflects the provider being typed to the implementation.
         */
        private PrescriptionDisplayFragment injectPrescriptionDisplayFragment(
                PrescriptionDisplayFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PrescriptionDisplayFragment_MembersInjector.injectApp(instance, application);
            PrescriptionDisplayFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            PrescriptionDisplayFragment_MembersInjector.injectPatientService(instance, (PatientService) patientServiceImplProvider.get());
            return instance;
        }
    }

    private final class PrescriptionDisplayFragmentSubcomponentFactory implements
            AppContributions_ContributePrescriptionDisplayFragment.
                    PrescriptionDisplayFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePrescriptionDisplayFragment.
                PrescriptionDisplayFragmentSubcomponent
        create(PrescriptionDisplayFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PrescriptionDisplayFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PatientMPReportFragmentSubcomponentImpl implements
            AppContributions_ContributePatientMPReportFragment.
                    PatientMPReportFragmentSubcomponent {
        private PatientMPReportFragmentSubcomponentImpl(
                PatientMPReportFragment fragment) {
        }

        /**
         * Builds the document preview controller factory that the report view model needs. The
         * business and patient services are cast to their interfaces because their providers are
         * typed to the implementations. The application is passed as the shared instance held by
         * this component.
         */
        private DocumentPreviewViewController.Factory getDocumentPreviewViewControllerFactory() {
            return DocumentPreviewViewController_Factory_Factory.newInstance(
                    documentModelFactoryProvider.get(), application,
                    (MedicalBusinessService) medicalBusinessServiceImplProvider.get(),
                    (PatientService) patientServiceImplProvider.get(),
                    provideTemplateParameterEvaluatorProvider.get());
        }

        /**
         * Each call also builds a fresh document preview controller factory, so two injections of
         * this fragment never share one.
         */
        private PatientMPReportFragmentViewModel.Factory getPatientMPReportFragmentViewModelFactory() {
            return new PatientMPReportFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get(),
                    getDocumentPreviewViewControllerFactory());
        }

        @Override
        public void inject(PatientMPReportFragment fragment) {
            injectPatientMPReportFragment(fragment);
        }

        /**
         * Sets the application and the view model factory on top of the base registries. The
         * document preview dependencies reach the fragment only through that factory.
         */
        private PatientMPReportFragment injectPatientMPReportFragment(
                PatientMPReportFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PatientMPReportFragment_MembersInjector.injectApp(instance, application);
            PatientMPReportFragment_MembersInjector.injectViewModelFactory(
                    instance, getPatientMPReportFragmentViewModelFactory());
            return instance;
        }
    }

    private final class PatientMPReportFragmentSubcomponentFactory implements
            AppContributions_ContributePatientMPReportFragment.
                    PatientMPReportFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePatientMPReportFragment.
                PatientMPReportFragmentSubcomponent
        create(PatientMPReportFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PatientMPReportFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PatientMessagesFragmentSubcomponentImpl implements
            AppContributions_ContributePatientMessagesFragment.
                    PatientMessagesFragmentSubcomponent {
        private PatientMessagesFragmentSubcomponentImpl(
                PatientMessagesFragment fragment) {
        }

        /**
         * Gets only the common injectables. Any service this screen uses must come through them or
         * through the application set in injectPatientMessagesFragment.
         */
        private PatientMessagesFragmentViewModel.Factory getPatientMessagesFragmentViewModelFactory() {
            return new PatientMessagesFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PatientMessagesFragment fragment) {
            injectPatientMessagesFragment(fragment);
        }

        private PatientMessagesFragment injectPatientMessagesFragment(
                PatientMessagesFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PatientMessagesFragment_MembersInjector.injectApp(instance, application);
            PatientMessagesFragment_MembersInjector.injectViewModelFactory(
                    instance, getPatientMessagesFragmentViewModelFactory());
            return instance;
        }
    }

    private final class PatientMessagesFragmentSubcomponentFactory implements
            AppContributions_ContributePatientMessagesFragment.
                    PatientMessagesFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePatientMessagesFragment.
                PatientMessagesFragmentSubcomponent
        create(PatientMessagesFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PatientMessagesFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PatientPhotosFragmentSubcomponentImpl implements
            AppContributions_ContributePatientPhotosFragment.
                    PatientPhotosFragmentSubcomponent {
        private PatientPhotosFragmentSubcomponentImpl(
                PatientPhotosFragment fragment) {
        }

        /**
         * Gets only the common injectables, as the messages screen does.
         */
        private PatientPhotosFragmentViewModel.Factory getPatientPhotosFragmentViewModelFactory() {
            return new PatientPhotosFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PatientPhotosFragment fragment) {
            injectPatientPhotosFragment(fragment);
        }

        /**
         * Unlike most fragments here, the photos fragment is not given the application. Only the
         * base registries and its view model factory are set.
         */
        private PatientPhotosFragment injectPatientPhotosFragment(
                PatientPhotosFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PatientPhotosFragment_MembersInjector.injectViewModelFactory(
                    instance, getPatientPhotosFragmentViewModelFactory());
            return instance;
        }
    }

}
