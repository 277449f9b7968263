/*
 * Wraps an IPrescription so ServiceModelWrapper can reload it from PatientService by URI. The
 * constructor supplies the reload function, and fromList, maybe, observable and single build
 * wrappers straight from the two services. wrap instead delegates to a ServiceModelWrapperFactory,
 * so wrappers made that way are whatever that factory returns.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ServicePrescriptionWrapper extends ServiceModelWrapper<IPrescription> {


    public ServicePrescriptionWrapper(
            IPrescription obj,
            APIClientService service,
            final PatientService patientService) {

        // Only the first URI of the collection is fetched, and an empty collection throws
        // NoSuchElementException. The result is flat-mapped into a Maybe by the RxUtils helper.
        super(
                obj,
                IPrescription.class,
                uris -> patientService.fetchPrescription(uris.iterator().next()).flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends()),
                service);

    }

    public static List<ServicePrescriptionWrapper> fromList(final List<? extends IPrescription> list,
                                                                      APIClientService service,
                                                                      PatientService patientService) {

        // A null input gives null, not an empty list.
        if (list == null) {
            return null;
        }

        // Presized to the input. Order is kept, with one wrapper per prescription.
        final List<ServicePrescriptionWrapper> wrappers = new ArrayList<>(list.size());
        for (IPrescription obj : list) {
            wrappers.add(new ServicePrescriptionWrapper(obj, service, patientService));
        }
        return wrappers;
    }


    /**
     * Does not use APIClientService or PatientService directly. Each apply call defers to
     * factory.wrapPrescription, so the factory decides which services the wrapper gets.
     */
    public static Function<IPrescription, ServicePrescriptionWrapper> wrap(final ServiceModelWrapperFactory factory) {

        return new Function<IPrescription, ServicePrescriptionWrapper>() {
            @Override
            public ServicePrescriptionWrapper apply(IPrescription prescription) throws Exception {
                return factory.wrapPrescription(prescription);
            }
        };

    }

    public static Maybe<IPrescription> maybe(IPrescription obj,
                                          APIClientService service,
                                          PatientService patientService) {
        // Creates a wrapper only to return its superclass Maybe; observable and single follow the
        // same pattern.
        return new ServicePrescriptionWrapper(obj, service, patientService).unwrapMaybe();
    }

    public static Observable<IPrescription> observable(IPrescription obj,
                                                    APIClientService service,
                                                    PatientService patientService) {
        return new ServicePrescriptionWrapper(obj, service, patientService).unwrapObservable();
    }

    public static Single<IPrescription> single(IPrescription obj,
                                            APIClientService service,
                                            PatientService patientService) {
        return new ServicePrescriptionWrapper(obj, service, patientService).unwrapSingle();
    }

}
