/*
 * Keys installations by the country code lowercased with Locale.ROOT, so "DE" and "de" map to the
 * same entry and share one installation object. Entries are created on first request and never
 * removed, so each country's installation lives as long as this singleton.
 */
package com.cyrenix.app.db.medications.sqlite;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

// responsible for sharing medicationsDatabaseInstallation instances, such that the installation *and* the database are shared via *one* instance only
@Singleton
public class MedicationsDatabaseProvider {

	private final CyreNixApplication app;
	private final ModuleInstaller installer;
	private final Map<String, MedicationsDatabaseInstallation> medicationsDatabaseMap = new HashMap<>();

	@Inject
	MedicationsDatabaseProvider(CyreNixApplication app, ModuleInstaller installer) {
		this.app = app;
		this.installer = installer;
	}

	/**
	 * Checks the map, takes the lock, and checks again before creating, so two first callers for
	 * the same country get one shared installation. A repeat call finds the key and returns the
	 * cached object.
	 */
	public MedicationsDatabaseInstallation provideDatabase(String country) {
		String lowerCountry = country.toLowerCase(Locale.ROOT);
		if (!medicationsDatabaseMap.containsKey(lowerCountry)) {
			synchronized (medicationsDatabaseMap) {
				if (!medicationsDatabaseMap.containsKey(lowerCountry)) {
					// The code passed in is already lowercased; the installation lowercases it
					// again, which leaves it unchanged.
					MedicationsDatabaseInstallation medicationsDatabaseInstallation = new MedicationsDatabaseInstallation(lowerCountry, installer, app);
					medicationsDatabaseMap.put(lowerCountry, medicationsDatabaseInstallation);
				}
			}
		}
		return medicationsDatabaseMap.get(lowerCountry);
	}
}
