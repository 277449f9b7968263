/*
 * Creates AppProvisions through its no-argument constructor. The private constructor keeps this
 * holder from being instantiated.
 */
package com.valvovex.apps.android.cyrenix.modules;

public final class AppProvisions_Proxy {
	private AppProvisions_Proxy() {
	}

	public static AppProvisions newInstance() {
		return new AppProvisions();
	}
}
