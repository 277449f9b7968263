/*
 * Supplies DosageCalculatorFragment's medicationsDatabaseProvider field through Dagger's
 * MembersInjector contract. The held Provider is asked for a value on every injectMembers call, so
 * whether repeated injections share one instance depends on the provider's binding. The static
 * inject method writes the field directly and needs no Provider.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DosageCalculatorFragment_MembersInjector implements MembersInjector<DosageCalculatorFragment> {
  private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  public DosageCalculatorFragment_MembersInjector(Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider) {
    this.medicationsDatabaseProvider = medicationsDatabaseProvider;
  }

  public static MembersInjector<DosageCalculatorFragment> create(Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider) {
    return new DosageCalculatorFragment_MembersInjector(medicationsDatabaseProvider);
  }

  @Override
  public void injectMembers(DosageCalculatorFragment instance) {
    injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
  }

  public static void injectMedicationsDatabaseProvider(DosageCalculatorFragment instance, MedicationsDatabaseProvider medicationsDatabaseProvider) {
    // A plain field write, so the field must not be private.
    instance.medicationsDatabaseProvider = medicationsDatabaseProvider;
  }
}
