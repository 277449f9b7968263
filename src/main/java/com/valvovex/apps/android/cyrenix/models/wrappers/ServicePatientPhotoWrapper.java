/*
 * Wraps an IPatientPhoto model in a ServiceModelWrapper whose loader fetches the photo again
 * through PatientService by URI. The constructor hands that loader to the superclass. The static
 * helpers build wrappers in bulk, as an RxJava mapping function, or as one-off wrappers whose
 * Maybe, Observable or Single view comes from the superclass.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ServicePatientPhotoWrapper  extends ServiceModelWrapper<IPatientPhoto> {

    public ServicePatientPhotoWrapper(
            IPatientPhoto obj,
            APIClientService service,
            final PatientService patientService) {

        // The loader fetches only the first URI of the collection it is given, and an empty
        // collection makes iterator().next() throw NoSuchElementException. Each fetched result is
        // flat-mapped into a Maybe by the RxUtils helper.
        super(
                obj,
                IPatientPhoto.class,
                uris -> patientService.fetchPatientPhoto(uris.iterator().next()).flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends()),
                service);

    }

    public static List<ServicePatientPhotoWrapper> fromList(final List<? extends IPatientPhoto> list,
                                                                  APIClientService service,
                                                                  PatientService patientService) {

        // A null input list gives null rather than an empty list, so callers must check for null.
        if (list == null) {
            return null;
        }

        // Presized to the input so the loop never grows it. The output keeps input order, with one
        // wrapper per element and duplicates included.
        final List<ServicePatientPhotoWrapper> wrappers = new ArrayList<>(list.size());
        for (IPatientPhoto obj : list) {
            wrappers.add(new ServicePatientPhotoWrapper(obj, service, patientService));
        }
        return wrappers;
    }

    public static Function<IPatientPhoto, ServicePatientPhotoWrapper> wrap(
            APIClientService service,
            PatientService patientService) {

        // The returned function captures both services so it can be passed to RxJava operators
        // such as map.
        return photo -> new ServicePatientPhotoWrapper(photo, service, patientService);

    }

    public static Maybe<IPatientPhoto> maybe(IPatientPhoto obj,
                                          APIClientService service,
                                          PatientService patientService) {
        // Each of these three helpers builds a throwaway wrapper and returns the matching
        // superclass view; the wrapper itself is not kept.
        return new ServicePatientPhotoWrapper(obj, service, patientService).unwrapMaybe();
    }

    public static Observable<IPatientPhoto> observable(IPatientPhoto obj,
                                                    APIClientService service,
                                                    PatientService patientService) {
        return new ServicePatientPhotoWrapper(obj, service, patientService).unwrapObservable();
    }

    public static Single<IPatientPhoto> single(IPatientPhoto obj,
                                            APIClientService service,
                                            PatientService patientService) {
        return new ServicePatientPhotoWrapper(obj, service, patientService).unwrapSingle();
    }

}
