/*
 * Wraps an IScheduledPatientEncounter so ServiceModelWrapper can reload it through
 * PatientService's appointment fetch by URI, and adds a comparator that orders wrappers by start
 * time. The constructor provides the reload function. fromList, maybe, observable and single build
 * wrappers from the services directly, while wrap goes through ServiceModelWrapperFactory. The
 * comparator reads each wrapper's model through unwrap(), so it sorts by the encounter each
 * wrapper currently holds.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ServiceScheduledPatientEncounterWrapper extends ServiceModelWrapper<IScheduledPatientEncounter> {

    /**
     * Orders by the natural order of getStartTime(). For encounters starting at 09:00 and 10:30,
     * compare returns a negative value, so the 09:00 one sorts first. The first encounter's start
     * time must be non-null because compareTo is called on it.
     */
    public static final Comparator<ServiceScheduledPatientEncounterWrapper>
            COMPARATOR_SORT_BY_STARTTIME = new Comparator<ServiceScheduledPatientEncounterWrapper>() {
        @Override
        public int compare(ServiceScheduledPatientEncounterWrapper first, ServiceScheduledPatientEncounterWrapper second) {

            return first.unwrap().getStartTime().compareTo(second.unwrap().getStartTime());
        }
    };

    public ServiceScheduledPatientEncounterWrapper(
            IScheduledPatientEncounter obj,
            APIClientService service,
            final PatientService patientService) {

        // The appointment is fetched using only the first URI of the collection, and an empty
        // collection throws NoSuchElementException. fetchAppointment's result is flat-mapped into
        // a Maybe by the RxUtils helper.
        super(
                obj,
                IScheduledPatientEncounter.class,
                uris -> patientService.fetchAppointment(uris.iterator().next())
                        .flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends()),
                service);

    }

    public static List<ServiceScheduledPatientEncounterWrapper> fromList(final List<? extends IScheduledPatientEncounter> list,
                                                                         APIClientService service,
                                                                         PatientService patientService) {

        // A null list gives null, not an empty list.
        if (list == null) {
            return null;
        }

        // Presized to the input. The result keeps input order, so sort it afterwards with
        // COMPARATOR_SORT_BY_STARTTIME if you need start-time order.
        final List<ServiceScheduledPatientEncounterWrapper> wrappers = new ArrayList<>(list.size());
        for (IScheduledPatientEncounter obj : list) {
            wrappers.add(new ServiceScheduledPatientEncounterWrapper(obj, service, patientService));
        }
        return wrappers;
    }


    /**
     * Each apply call defers to factory.wrapScheduledPatientEncounter. This path therefore uses
     * whatever services the factory holds, not services passed here.
     */
    public static Function<IScheduledPatientEncounter, ServiceScheduledPatientEncounterWrapper> wrap(final ServiceModelWrapperFactory factory) {

        return new Function<IScheduledPatientEncounter, ServiceScheduledPatientEncounterWrapper>() {
            @Override
            public ServiceScheduledPatientEncounterWrapper apply(IScheduledPatientEncounter encounter) throws Exception {
                return factory.wrapScheduledPatientEncounter(encounter);
            }
        };

    }

    public static Maybe<IScheduledPatientEncounter> maybe(IScheduledPatientEncounter obj,
                                                          APIClientService service,
                                                          PatientService patientService) {
        // Builds a one-off wrapper only to return the superclass Maybe view; observable and single
        // repeat this for their types.
        return new ServiceScheduledPatientEncounterWrapper(obj, service, patientService).unwrapMaybe();
    }

    public static Observable<IScheduledPatientEncounter> observable(IScheduledPatientEncounter obj,
                                                                    APIClientService service,
                                                                    PatientService patientService) {
        return new ServiceScheduledPatientEncounterWrapper(obj, service, patientService).unwrapObservable();
    }

    public static Single<IScheduledPatientEncounter> single(IScheduledPatientEncounter obj,
                                                            APIClientService service,
                                                            PatientService patientService) {
        return new ServiceScheduledPatientEncounterWrapper(obj, service, patientService).unwrapSingle();
    }

}
