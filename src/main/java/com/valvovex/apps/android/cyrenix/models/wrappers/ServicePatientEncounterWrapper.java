/*
 * Wraps a patient encounter model so it can be handled through the ServiceModelWrapper base class,
 * giving that base class a function that reloads the encounter from PatientService by Uri. The
 * static helpers wrap a list, build an RxJava Function from the two services, or create a
 * throwaway wrapper and unwrap it at once into a Maybe, Observable or Single.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServicePatientEncounterWrapper extends ServiceModelWrapper<IPatientEncounter> {

    public ServicePatientEncounterWrapper(IPatientEncounter model, final APIClientService clientService, final PatientService patientService) {
        super(
                model,
                IPatientEncounter.class,
                new Function<Collection<Uri>, Maybe<? extends IPatientEncounter>>() {
                    @Override
                    public Maybe<? extends IPatientEncounter> apply(@NonNull Collection<Uri> uriCollection) {
                        final Uri uri = uriCollection.iterator().next();
                        return patientService.fetchEncounter(uri).flatMapMaybe(RxUtils.<IPatientEncounter>functionUnwrapOptionalOrEmptyIfAbsentWithExtends());
                    }
                },
                clientService
        );
    }

    /**
     * Null in gives null out rather than an empty list; otherwise two encounters give two wrappers
     * in the same order, each built with the same services.
     */
    public static List<ServicePatientEncounterWrapper> fromList(List<? extends IPatientEncounter> models, APIClientService clientService, PatientService patientService) {
        if (models == null)
            return null;
        List<ServicePatientEncounterWrapper> returnList = new ArrayList<>( models.size() );
        for ( IPatientEncounter model : models ) {
            returnList.add( new ServicePatientEncounterWrapper( model, clientService, patientService) );
        }
        return returnList;
    }

    /**
     * Captures the two services once, so every encounter mapped through the returned Function gets
     * a new wrapper sharing them.
     */
    public static Function<IPatientEncounter, ServicePatientEncounterWrapper> wrap(final APIClientService clientService, final PatientService patientService) {
        return new Function<IPatientEncounter, ServicePatientEncounterWrapper>() {
            @Override
            public ServicePatientEncounterWrapper apply(@NonNull IPatientEncounter model) {
                return new ServicePatientEncounterWrapper(model, clientService, patientService);
            }
        };
    }

    /**
     * Each helper builds a wrapper only to call one unwrap method on it, so the three differ only
     * in the stream type returned.
     */
    public static Maybe<IPatientEncounter> maybe(IPatientEncounter model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientEncounterWrapper(model, clientService, patientService).unwrapMaybe();
    }

    public static Observable<IPatientEncounter> observable(IPatientEncounter model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientEncounterWrapper(model, clientService, patientService).unwrapObservable();
    }

    public static Single<IPatientEncounter> single(IPatientEncounter model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientEncounterWrapper(model, clientService, patientService).unwrapSingle();
    }

}
