/*
 * Wraps a patient account document model so it can be handled through the ServiceModelWrapper base
 * class, giving that base class a function that reloads the document from PatientService by Uri.
 * The static helpers wrap lists, adapt the factory's wrap method to an RxJava Function, or create
 * a throwaway wrapper and unwrap it at once into a Maybe, Observable or Single.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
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

public class ServicePatientAccountDocumentWrapper extends ServiceModelWrapper<IPatientAccountDocument> {

    public ServicePatientAccountDocumentWrapper(IPatientAccountDocument model, final APIClientService clientService, final PatientService patientService) {
        super(
                model,
                IPatientAccountDocument.class,
                new Function<Collection<Uri>, Maybe<? extends IPatientAccountDocument>>() {
                    @Override
                    public Maybe<? extends IPatientAccountDocument> apply(@NonNull Collection<Uri> uriCollection) {
                        final Uri uri = uriCollection.iterator().next();
                        return patientService.fetchPatientAccountDocument(uri).flatMapMaybe(RxUtils.<IPatientAccountDocument>functionUnwrapOptionalOrEmptyIfAbsentWithExtends());
                    }
                },
                clientService
        );
    }

    /**
     * Returns null, not an empty list, for a null input; otherwise one wrapper per model in the
     * original order, all sharing the same two services, so three documents give a three-element
     * list.
     */
    public static List<ServicePatientAccountDocumentWrapper> fromList(List<? extends IPatientAccountDocument> modelList, APIClientService clientService, PatientService patientService) {
        if (modelList == null) {
            return null;
        }
        List<ServicePatientAccountDocumentWrapper> returnList = new ArrayList<>( modelList.size() );
        for ( IPatientAccountDocument model : modelList ) {
            returnList.add( new ServicePatientAccountDocumentWrapper( model, clientService, patientService) );
        }
        return returnList;
    }

    /**
     * Unlike the sibling wrapper classes, this goes through the factory, so the services come from
     * the factory instance rather than from arguments.
     */
    public static Function<IPatientAccountDocument, ServicePatientAccountDocumentWrapper> wrap(final ServiceModelWrapperFactory servicePatientAccountDocumentWrapperFactory) {
        return new Function<IPatientAccountDocument, ServicePatientAccountDocumentWrapper>() {
            @Override
            public ServicePatientAccountDocumentWrapper apply(@NonNull IPatientAccountDocument model) {
                return servicePatientAccountDocumentWrapperFactory.wrapPatientAccountDocument(model);
            }
        };
    }

    /**
     * Each of these three helpers builds a wrapper only to call one unwrap method on it; the
     * wrapper itself is not kept.
     */
    public static Maybe<IPatientAccountDocument> maybe(IPatientAccountDocument model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientAccountDocumentWrapper(model, clientService, patientService).unwrapMaybe();
    }

    public static Observable<IPatientAccountDocument> observable(IPatientAccountDocument model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientAccountDocumentWrapper(model, clientService, patientService).unwrapObservable();
    }

    public static Single<IPatientAccountDocument> single(IPatientAccountDocument model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientAccountDocumentWrapper(model, clientService, patientService).unwrapSingle();
    }

}
