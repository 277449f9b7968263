/*
 * Specializes ServiceModelWrapper for invoices, fetching the persistent copy through
 * PatientService by the first URI in the collection it is given. fetchInvoice's result is turned
 * into the Maybe the base class expects. The static helpers wrap a list, or build one wrapper and
 * return its Maybe, Observable or Single view. wrap returns an Rx Function that builds wrappers
 * directly with the two captured services.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServiceInvoiceWrapper extends ServiceModelWrapper<IInvoice> {
    public ServiceInvoiceWrapper(IInvoice model, APIClientService clientService, final PatientService patientService) {
        super(model, IInvoice.class, new Function<Collection<Uri>, Maybe<? extends IInvoice>>() {
            @Override public Maybe<? extends IInvoice> apply(Collection<Uri> uris) {
                // fetchInvoice yields a Single, so flatMapMaybe with the RxUtils function converts
                // each result into a Maybe of the invoice; only the first URI is used, and an
                // empty collection makes next() throw.
                return patientService.fetchInvoice(uris.iterator().next()).flatMapMaybe(RxUtils.<IInvoice>functionUnwrapOptionalOrEmptyIfAbsentWithExtends());
            }
        }, clientService);
    }

    /**
     * A null input gives null rather than an empty list; the output keeps the input order, with
     * one wrapper per invoice.
     */
    public static List<ServiceInvoiceWrapper> fromList(List<? extends IInvoice> models, APIClientService clientService, PatientService patientService) {
        if (models == null) {
            return null;
        }
        List<ServiceInvoiceWrapper> items = new ArrayList<>(models.size());
        for (IInvoice model : models) {
            items.add(new ServiceInvoiceWrapper(model, clientService, patientService));
        }
        return items;
    }

    public static Maybe<IInvoice> maybe(IInvoice model, APIClientService clientService, PatientService patientService) {
        return new ServiceInvoiceWrapper(model, clientService, patientService).unwrapMaybe();
    }

    public static Observable<IInvoice> observable(IInvoice model, APIClientService clientService, PatientService patientService) {
        return new ServiceInvoiceWrapper(model, clientService, patientService).unwrapObservable();
    }

    public static Single<IInvoice> single(IInvoice model, APIClientService clientService, PatientService patientService) {
        return new ServiceInvoiceWrapper(model, clientService, patientService).unwrapSingle();
    }

    /**
     * Unlike the gallery wrapper, this builds wrappers with new here, using the services captured
     * when wrap was called.
     */
    public static Function<IInvoice, ServiceInvoiceWrapper> wrap(final APIClientService clientService, final PatientService patientService) {
        return new Function<IInvoice, ServiceInvoiceWrapper>() {
            @Override public ServiceInvoiceWrapper apply(IInvoice model) {
                return new ServiceInvoiceWrapper(model, clientService, patientService);
            }
        };
    }
}
