package com.valvovex.apps.android.cyrenix.common.rules.source;

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;

import io.reactivex.Maybe;

/**
 * The patient account and active encounter that event rules work on. Each is empty when there is
 * none.
 */
public interface ModelSource {

    /**
     * A source without account or encounter.
     */
    ModelSource EMPTYINSTANCE = new SimpleModelSource(null, null);

    Maybe<IPatientAccount> patientAccount();

    Maybe<IPatientEncounter> activeEncounter();
}
