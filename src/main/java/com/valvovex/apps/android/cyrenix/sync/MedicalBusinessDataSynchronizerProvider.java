/*
 * Wraps the injected MedicalBusinessDataSynchronizer. synchronizer() returns the instance given at
 * construction every time, and never creates a new one.
 */
package com.valvovex.apps.android.cyrenix.sync;

import androidx.annotation.NonNull;

import javax.inject.Inject;

public class MedicalBusinessDataSynchronizerProvider {

    @Inject
    public MedicalBusinessDataSynchronizerProvider(@NonNull MedicalBusinessDataSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }


    private final MedicalBusinessDataSynchronizer synchronizer;


    public MedicalBusinessDataSynchronizer synchronizer() { return synchronizer; }
}
