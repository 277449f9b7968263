/*
 * Fixes a ModelSource to two given Maybes, turning a null argument into Maybe.empty.
 * ModelSource.EMPTYINSTANCE is built this way from two nulls.
 */
package com.valvovex.apps.android.cyrenix.common.rules.source;

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;

import io.reactivex.Maybe;

/**
 * Hands out the given Maybes; a null one stands for an absent model.
 */
public class SimpleModelSource implements ModelSource {

    private final Maybe<IPatientAccount> patientAccount;
    private final Maybe<IPatientEncounter> activeEncounter;

    public SimpleModelSource(Maybe<? extends IPatientAccount> patientAccount, Maybe<? extends IPatientEncounter> activeEncounter) {
        // cast widens Maybe<? extends IPatientAccount> to the declared type; the wildcard bound
        // means the cast cannot fail.
        this.patientAccount = patientAccount != null ? patientAccount.cast(IPatientAccount.class) : Maybe.<IPatientAccount>empty();
        this.activeEncounter = activeEncounter != null ? activeEncounter.cast(IPatientEncounter.class) : Maybe.<IPatientEncounter>empty();
    }

    @Override
    public Maybe<IPatientAccount> patientAccount() {
        // Each call returns the same Maybe, so each subscriber subscribes to the Maybe given to
        // the constructor.
        return patientAccount;
    }

    @Override
    public Maybe<IPatientEncounter> activeEncounter() {
        return activeEncounter;
    }
}
