/*
 * Sets the dependency fields of a PrescriptionPadFragment from eight Provider objects that are
 * fixed when this object is built. injectMembers calls get() on each provider once. It passes the
 * request registry and the dialog factory registry to FragmentBase_MembersInjector's static
 * helpers first. It then assigns the six fragment-specific fields through this class's own static
 * inject methods. Those static methods take a ready value instead of a provider, so each one can
 * also set a single field on its own.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrescriptionPadFragment_MembersInjector implements MembersInjector<PrescriptionPadFragment> {
    /**
     * Each provider field is assigned once in the constructor and never changed, so every
     * injectMembers call draws from the same eight providers.
     */
    private final Provider<RequestRegistry> requestRegistryProvider;

    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

    private final Provider<CyreNixApplication> appProvider;

    private final Provider<APIClientService> clientServiceProvider;

    private final Provider<PrescriptionPadFragmentViewModel.Factory> viewModelFactoryProvider;

    private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

    private final Provider<DisplayStringsKnowledgeBase> kbProvider;

    private final Provider<PrescriptionPadMetadataHelper> metadataHelperProvider;

    /**
     * Only stores the providers without calling them, so no dependency is obtained until
     * injectMembers runs.
     */
    public PrescriptionPadFragment_MembersInjector(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
            Provider<CyreNixApplication> appProvider,
            Provider<APIClientService> clientServiceProvider,
            Provider<PrescriptionPadFragmentViewModel.Factory> viewModelFactoryProvider,
            Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
            Provider<DisplayStringsKnowledgeBase> kbProvider,
            Provider<PrescriptionPadMetadataHelper> metadataHelperProvider) {
        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
        this.appProvider = appProvider;
        this.clientServiceProvider = clientServiceProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.medicationsDatabaseProvider = medicationsDatabaseProvider;
        this.kbProvider = kbProvider;
        this.metadataHelperProvider = metadataHelperProvider;
    }

    /**
     * Static factory that forwards its arguments to the constructor in the same order.
     */
    public static MembersInjector<PrescriptionPadFragment> create(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
            Provider<CyreNixApplication> appProvider,
            Provider<APIClientService> clientServiceProvider,
            Provider<PrescriptionPadFragmentViewModel.Factory> viewModelFactoryProvider,
            Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
            Provider<DisplayStringsKnowledgeBase> kbProvider,
            Provider<PrescriptionPadMetadataHelper> metadataHelperProvider) {
        return new PrescriptionPadFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, clientServiceProvider, viewModelFactoryProvider, medicationsDatabaseProvider, kbProvider, metadataHelperProvider);
    }

    @Override
    public void injectMembers(PrescriptionPadFragment instance) {
        // The two base-class dependencies are set before the six fragment fields. If any
        // provider's get() throws, injection stops at that point and the later fields stay unset.
        FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
        FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
        injectApp(instance, appProvider.get());
        injectClientService(instance, clientServiceProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
        injectKb(instance, kbProvider.get());
        injectMetadataHelper(instance, metadataHelperProvider.get());
    }

    /**
     * Each static inject method writes one fragment field directly, so those fields have to be
     * visible to this package.
     */
    public static void injectApp(PrescriptionPadFragment instance, CyreNixApplication app) {
        instance.app = app;
    }

    public static void injectClientService(PrescriptionPadFragment instance,
            APIClientService clientService) {
        instance.clientService = clientService;
    }

    public static void injectViewModelFactory(PrescriptionPadFragment instance,
            PrescriptionPadFragmentViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectMedicationsDatabaseProvider(PrescriptionPadFragment instance,
            MedicationsDatabaseProvider medicationsDatabaseProvider) {
        instance.medicationsDatabaseProvider = medicationsDatabaseProvider;
    }

    public static void injectKb(PrescriptionPadFragment instance, DisplayStringsKnowledgeBase kb) {
        instance.kb = kb;
    }

    public static void injectMetadataHelper(PrescriptionPadFragment instance,
            PrescriptionPadMetadataHelper metadataHelper) {
        instance.metadataHelper = metadataHelper;
    }
}
