package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.dialogs.CreateReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.CreateReferralDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DeclineReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DeclineReferralDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.DischargePatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DischargePatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.EditPatientMPReportSettingsDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.EditPatientMPReportSettingsDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.EditTemplateParametersDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.EditTemplateParametersDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditPatientMPReportSettingsDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.FauxDialogFragment;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root graph that hands out one subcomponent factory per fragment type. Every inner subcomponent
 * reads the shared providers below through DaggerAppComponent.this, so a live subcomponent keeps
 * this component reachable.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Providers are read with get() only when a fragment is injected, never when a subcomponent is
   * created. An instance is resolved only for a fragment that is actually injected.
   */
  private Provider<APIClientService> aPIClientServiceProvider;
  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;
  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;
  private Provider<FavoritesDatabase> favoritesDatabaseProvider;
  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;
  private Provider<TemplateParameter.Evaluator> provideTemplateParameterEvaluatorProvider;
  private Provider<RequestRegistry> requestRegistryProvider;
  private Provider<VelocityContextFactory> velocityContextFactoryProvider;
  /**
   * This is passed as-is to the view-model factories that need the application. It is the only
   * dependency here held directly rather than behind a Provider.
   */
  private final CyreNixApplication application;

  private final class OverridePriceDialogFragmentSubcomponentFactory implements AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent create(InvoiceActivity.OverridePriceDialogFragment instance) {
      // A null fragment fails here with a NullPointerException before any subcomponent is built.
      // Every create method below follows the same rule.
      Preconditions.checkNotNull(instance);
      return new OverridePriceDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FavoritesDialogFragmentSubcomponentFactory implements AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent create(FavoritesDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FavoritesDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FavoritesDialogFragmentSubcomponentImpl implements AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent {
    /**
     * The constructor receives the fragment but does not store it. Injection targets whichever
     * instance is passed to inject.
     */
    private FavoritesDialogFragmentSubcomponentImpl(FavoritesDialogFragment fragment) {

    }

    @Override
    public void inject(FavoritesDialogFragment fragment) {
      injectFavoritesDialogFragment(fragment);
    }

    /**
     * Returns the instance it received; inject ignores the returned value.
     */
    private FavoritesDialogFragment injectFavoritesDialogFragment(FavoritesDialogFragment instance) {
      // get() is called on every injection. Whether two dialogs share one database object depends
      // on how the provider is bound, not on this call.
      FavoritesDialogFragment_MembersInjector.injectFavoritesDataSource(instance, DaggerAppComponent.this.favoritesDatabaseProvider.get());
      return instance;
    }
  }

  private final class BillingSettingsDialogFragmentSubcomponentFactory implements AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent create(FavoriteNotesView.BillingSettingsDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new BillingSettingsDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class BillingSettingsDialogFragmentSubcomponentImpl implements AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent {
    private BillingSettingsDialogFragmentSubcomponentImpl(FavoriteNotesView.BillingSettingsDialogFragment fragment) {

    }

    /**
     * The body is empty, so injecting this fragment sets nothing and reads no provider.
     */
    @Override
    public void inject(FavoriteNotesView.BillingSettingsDialogFragment fragment) {

    }
  }

  private final class FavoriteNamingDialogFragmentSubcomponentFactory implements AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent create(FavoriteNamingDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FavoriteNamingDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FavoriteNamingDialogFragmentSubcomponentImpl implements AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent {
    private FavoriteNamingDialogFragmentSubcomponentImpl(FavoriteNamingDialogFragment fragment) {

    }

    @Override
    public void inject(FavoriteNamingDialogFragment fragment) {
      injectFavoriteNamingDialogFragment(fragment);
    }

    private FavoriteNamingDialogFragment injectFavoriteNamingDialogFragment(FavoriteNamingDialogFragment instance) {
      FavoriteNamingDialogFragment_MembersInjector.injectFavoritesDataSource(instance, DaggerAppComponent.this.favoritesDatabaseProvider.get());
      return instance;
    }
  }

  private final class FauxDialogFragmentSubcomponentFactory implements AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent create(FauxDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FauxDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FauxDialogFragmentSubcomponentImpl implements AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent {
    private FauxDialogFragmentSubcomponentImpl(FauxDialogFragment fragment) {

    }

    /**
     * The body is empty, so injecting this fragment sets nothing and reads no provider.
     */
    @Override
    public void inject(FauxDialogFragment fragment) {

    }
  }

  private final class AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory implements AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent create(EditTemplateParametersDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl implements AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent {
    private AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(EditTemplateParametersDialogFragment fragment) {

    }

    /**
     * A fresh factory is built on each injection. The evaluator is resolved eagerly, while the
     * velocity context factory is deferred.
     */
    private EditTemplateParametersDialogViewModel.Factory getEditTemplateParametersDialogViewModelFactory(
        ) {
      // DoubleCheck.lazy wraps the provider, so the VelocityContextFactory is not obtained at
      // injection time but on the first Lazy.get(). Later get() calls on that same Lazy return the
      // same object. A new Lazy is made on every call here, so that memoisation holds per injected
      // dialog only.
      return EditTemplateParametersDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get(), DoubleCheck.lazy(DaggerAppComponent.this.velocityContextFactoryProvider));
    }

    @Override
    public void inject(EditTemplateParametersDialogFragment fragment) {
      injectEditTemplateParametersDialogFragment(fragment);
    }

    private EditTemplateParametersDialogFragment injectEditTemplateParametersDialogFragment(
        EditTemplateParametersDialogFragment instance) {
      // Members declared on ExtendedDialogFragmentBase are set before the subclass's own
      // view-model factory, following Dagger's supertype-first order. Every dialog injector below
      // repeats this order.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      EditTemplateParametersDialogFragment_MembersInjector.injectViewModelFactory(instance, getEditTemplateParametersDialogViewModelFactory());
      return instance;
    }
  }

  private final class EditPatientMPReportSettingsDialogFragmentSubcomponentFactory implements AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent create(
        EditPatientMPReportSettingsDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EditPatientMPReportSettingsDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class EditPatientMPReportSettingsDialogFragmentSubcomponentImpl implements AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent {
    private EditPatientMPReportSettingsDialogFragmentSubcomponentImpl(
        EditPatientMPReportSettingsDialogFragment fragment) {

    }

    private EditPatientMPReportSettingsDialogViewModel.Factory getEditPatientMPReportSettingsDialogViewModelFactory(
        ) {
      // This factory is built with new rather than through a _Factory_Factory.newInstance call.
      // Any change to its constructor parameters has to be mirrored at this call site.
      return new EditPatientMPReportSettingsDialogViewModel.Factory(DaggerAppComponent.this.application, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(EditPatientMPReportSettingsDialogFragment fragment) {
      injectEditPatientMPReportSettingsDialogFragment(fragment);
    }

    private EditPatientMPReportSettingsDialogFragment injectEditPatientMPReportSettingsDialogFragment(
        EditPatientMPReportSettingsDialogFragment instance) {
      // Base-class registries come first, as in the other dialog injectors.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      EditPatientMPReportSettingsDialogFragment_MembersInjector.injectViewModelFactory(instance, getEditPatientMPReportSettingsDialogViewModelFactory());
      return instance;
    }
  }

  private final class DischargePatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent create(
        DischargePatientDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DischargePatientDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DischargePatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent {
    private DischargePatientDialogFragmentSubcomponentImpl(DischargePatientDialogFragment fragment) {

    }

    private DischargePatientDialogViewModel.Factory getDischargePatientDialogViewModelFactory(
        ) {
      // The medical business service is resolved once per injection and handed to the factory, not
      // the provider itself.
      return DischargePatientDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(DischargePatientDialogFragment fragment) {
      injectDischargePatientDialogFragment(fragment);
    }

    private DischargePatientDialogFragment injectDischargePatientDialogFragment(
        DischargePatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DischargePatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getDischargePatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class DeclineReferralDialogFragmentSubcomponentFactory implements AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent create(
        DeclineReferralDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DeclineReferralDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DeclineReferralDialogFragmentSubcomponentImpl implements AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent {
    private DeclineReferralDialogFragmentSubcomponentImpl(DeclineReferralDialogFragment fragment) {

    }

    private DeclineReferralDialogViewModel.Factory getDeclineReferralDialogViewModelFactory(
        ) {
      // The application is the only argument this view-model factory receives here.
      return DeclineReferralDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(DeclineReferralDialogFragment fragment) {
      injectDeclineReferralDialogFragment(fragment);
    }

    private DeclineReferralDialogFragment injectDeclineReferralDialogFragment(
        DeclineReferralDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DeclineReferralDialogFragment_MembersInjector.injectViewModelFactory(instance, getDeclineReferralDialogViewModelFactory());
      return instance;
    }
  }

  private final class DatePickerDialogFragmentSubcomponentFactory implements AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent create(DatePickerDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DatePickerDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DatePickerDialogFragmentSubcomponentImpl implements AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent {
    private DatePickerDialogFragmentSubcomponentImpl(DatePickerDialogFragment fragment) {

    }

    @Override
    public void inject(DatePickerDialogFragment fragment) {
      injectDatePickerDialogFragment(fragment);
    }

    private DatePickerDialogFragment injectDatePickerDialogFragment(DatePickerDialogFragment instance) {
      // A new no-argument factory is created per injection and no provider is involved. Nothing is
      // shared between date picker dialogs through it, and this fragment gets no registries from
      // the base-class injector.
      DatePickerDialogFragment_MembersInjector.injectViewModelFactory(instance, new DatePickerDialogViewModel.Factory());
      return instance;
    }
  }

  private final class CustomValueDialogFragmentSubcomponentFactory implements AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent create(CustomValueDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CustomValueDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class CustomValueDialogFragmentSubcomponentImpl implements AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent {
    private CustomValueDialogFragmentSubcomponentImpl(CustomValueDialogFragment fragment) {

    }

    @Override
    public void inject(CustomValueDialogFragment fragment) {

    }
  }

  private final class CreateReferralDialogFragmentSubcomponentFactory implements AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent create(
        CreateReferralDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CreateReferralDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class CreateReferralDialogFragmentSubcomponentImpl implements AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent {
    private CreateReferralDialogFragmentSubcomponentImpl(CreateReferralDialogFragment fragment) {

    }

    private CreateReferralDialogViewModel.Factory getCreateReferralDialogViewModelFactory(
        ) {
      // Three dependencies are resolved eagerly, in argument order, each time this is called. The
      // API client service comes first, then the medical business service, then the cached data
      // container.
      return CreateReferralDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.aPIClientServiceProvider.get(), DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(CreateReferralDialogFragment fragment) {
      injectCreateReferralDialogFragment(fragment);
    }

    private CreateReferralDialogFragment injectCreateReferralDialogFragment(
        CreateReferralDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // The view-model factory is built only after the registries are set. If one of its providers
      // throws, the fragment is left with both registries injected but no view-model factory.
      CreateReferralDialogFragment_MembersInjector.injectViewModelFactory(instance, getCreateReferralDialogViewModelFactory());
      return instance;
    }
  }
}
