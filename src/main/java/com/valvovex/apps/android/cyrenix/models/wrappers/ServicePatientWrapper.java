/*
 * Wraps an IPatient model so it can be reloaded from PatientService, scoped to one medical
 * business URI. The constructor builds a loader that sends that business URI together with the
 * patient's own URI to fetchPatientForUri, then hands the loader to ServiceModelWrapper. The
 * static helpers create wrappers in bulk, as an RxJava mapping function, or as one-off wrappers
 * exposing the superclass's Maybe, Observable or Single view.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ServicePatientWrapper extends ServiceModelWrapper<IPatient> {


    public ServicePatientWrapper(
            IPatient obj,
            final Uri medicalBusinessUri,
            APIClientService service,
            final PatientService patientService) {

        // medicalBusinessUri is captured here and reused on every reload. Only the first URI of
        // the supplied collection is fetched, and an empty collection throws
        // NoSuchElementException. The result is flat-mapped into a Maybe by the RxUtils helper.
        super(
                obj,
                IPatient.class,
                uris -> patientService.fetchPatientForUri(medicalBusinessUri, uris.iterator().next())
                        .flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends()),
                service);

    }

    public static List<ServicePatientWrapper> fromList(final List<? extends IPatient> list,
                                                                final Uri medicalBusinessUri,
                                                                APIClientService service,
                                                                PatientService patientService) {

        // A null input gives null, not an empty list, and an empty list gives an empty list.
        if (list == null) {
            return null;
        }

        final List<ServicePatientWrapper> wrappers = new ArrayList<>(list.size());
        for (IPatient obj : list) {
            // Every wrapper in the result shares the single medicalBusinessUri passed in. Input
            // order is kept.
            wrappers.add(new ServicePatientWrapper(obj, medicalBusinessUri, service, patientService));
        }
        return wrappers;
    }

    /**
     * Unlike the constructor, this method takes the business URI last. The returned function
     * captures all three values for use with RxJava map.
     */
    public static Function<IPatient, ServicePatientWrapper> wrap(
            APIClientService service,
            PatientService patientService,
            final Uri medicalBusinessUri) {

        return patient -> new ServicePatientWrapper(patient, medicalBusinessUri, service, patientService);

    }

    public static Maybe<IPatient> maybe(IPatient obj,
                                        final Uri medicalBusinessUri,
                                        APIClientService service,
                                        PatientService patientService) {
        // Builds a throwaway wrapper only to get the superclass's Maybe view. observable and
        // single below do the same for their stream types.
        return new ServicePatientWrapper(obj, medicalBusinessUri, service, patientService).unwrapMaybe();
    }

    public static Observable<IPatient> observable(IPatient obj,
                                                  final Uri medicalBusinessUri,
                                                  APIClientService service,
                                                  PatientService patientService) {
        return new ServicePatientWrapper(obj, medicalBusinessUri, service, patientService).unwrapObservable();
    }

    public static Single<IPatient> single(IPatient obj,
                                          final Uri medicalBusinessUri,
                                          APIClientService service,
                                          PatientService patientService) {
        return new ServicePatientWrapper(obj, medicalBusinessUri, service, patientService).unwrapSingle();
    }

}
