/*
 * Wraps a patient account model so it can be handled through the ServiceModelWrapper base class,
 * giving that base class a function that reloads the account from PatientService by Uri. The
 * static helpers wrap a list, build an RxJava Function from the two services, or create a
 * throwaway wrapper and unwrap it at once into a Maybe, Observable or Single.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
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

public class ServicePatientAccountWrapper extends ServiceModelWrapper<IPatientAccount> {

    public ServicePatientAccountWrapper(IPatientAccount model, final APIClientService clientService, final PatientService patientService) {
        super(
                model,
                IPatientAccount.class,
                new Function<Collection<Uri>, Maybe<? extends IPatientAccount>>() {
                    @Override
                    public Maybe<? extends IPatientAccount> apply(@NonNull Collection<Uri> uriCollection) {
                        final Uri uri = uriCollection.iterator().next();
                        return patientService.fetchPatientAccountForUri(uri).flatMapMaybe(RxUtils.<IPatientAccount>functionUnwrapOptionalOrEmptyIfAbsentWithExtends());
                    }
                },
                clientService
        );
    }

    /**
     * A null list gives null, an empty list gives an empty list, and otherwise each account
     * becomes one wrapper in the same position, all sharing the given services.
     */
    public static List<ServicePatientAccountWrapper> fromList(List<? extends IPatientAccount> models, APIClientService clientService, PatientService patientService) {
        if (models == null)
            return null;
        List<ServicePatientAccountWrapper> returnList = new ArrayList<>( models.size() );
        for ( IPatientAccount model : models ) {
            returnList.add( new ServicePatientAccountWrapper( model, clientService, patientService) );
        }
        return returnList;
    }

    /**
     * Builds wrappers directly from the captured services, with no factory, so the Function works
     * where only the two services are at hand.
     */
    public static Function<IPatientAccount, ServicePatientAccountWrapper> wrap(final APIClientService clientService, final PatientService patientService) {
        return new Function<IPatientAccount, ServicePatientAccountWrapper>() {
            @Override
            public ServicePatientAccountWrapper apply(@NonNull IPatientAccount model) {
                return new ServicePatientAccountWrapper(model, clientService, patientService);
            }
        };
    }

    /**
     * These helpers construct a wrapper solely to unwrap it; what each stream emits is decided by
     * the base class's unwrap methods.
     */
    public static Maybe<IPatientAccount> maybe(IPatientAccount model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientAccountWrapper(model, clientService, patientService).unwrapMaybe();
    }

    public static Observable<IPatientAccount> observable(IPatientAccount model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientAccountWrapper(model, clientService, patientService).unwrapObservable();
    }

    public static Single<IPatientAccount> single(IPatientAccount model, APIClientService clientService, PatientService patientService) {
        return new ServicePatientAccountWrapper(model, clientService, patientService).unwrapSingle();
    }

}
