/*
 * Specializes ServiceModelWrapper for gallery assets. It supplies a fetch function that asks
 * MedicalBusinessService for the asset at the first URI it is given. The static helpers wrap each
 * element of a list, or build one wrapper and at once return its Maybe, Observable or Single view
 * of the model. wrap returns an Rx Function that delegates construction to a
 * ServiceModelWrapperFactory instead of calling this constructor.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServiceGalleryAssetWrapper extends ServiceModelWrapper<IGalleryAsset> {
    public ServiceGalleryAssetWrapper(IGalleryAsset model, APIClientService clientService, final MedicalBusinessService medicalBusinessService) {
        super(model, IGalleryAsset.class, new Function<Collection<Uri>, Maybe<? extends IGalleryAsset>>() {
            @Override public Maybe<? extends IGalleryAsset> apply(Collection<Uri> uris) {
                // Only the first URI in the collection is used; an empty collection makes
                // iterator().next() throw NoSuchElementException.
                return medicalBusinessService.fetchGalleryAsset(uris.iterator().next());
            }
        }, clientService);
    }

    /**
     * A null input gives null rather than an empty list; otherwise the result keeps the input
     * order, with one new wrapper per model.
     */
    public static List<ServiceGalleryAssetWrapper> fromList(List<? extends IGalleryAsset> models, APIClientService clientService, MedicalBusinessService medicalBusinessService) {
        if (models == null) {
            return null;
        }
        List<ServiceGalleryAssetWrapper> items = new ArrayList<>(models.size());
        for (IGalleryAsset model : models) {
            items.add(new ServiceGalleryAssetWrapper(model, clientService, medicalBusinessService));
        }
        return items;
    }

    /**
     * Each of these helpers creates a fresh wrapper, so nothing fetched is shared between calls.
     */
    public static Maybe<IGalleryAsset> maybe(IGalleryAsset model, APIClientService clientService, MedicalBusinessService medicalBusinessService) {
        return new ServiceGalleryAssetWrapper(model, clientService, medicalBusinessService).unwrapMaybe();
    }

    public static Observable<IGalleryAsset> observable(IGalleryAsset model, APIClientService clientService, MedicalBusinessService medicalBusinessService) {
        return new ServiceGalleryAssetWrapper(model, clientService, medicalBusinessService).unwrapObservable();
    }

    public static Single<IGalleryAsset> single(IGalleryAsset model, APIClientService clientService, MedicalBusinessService medicalBusinessService) {
        return new ServiceGalleryAssetWrapper(model, clientService, medicalBusinessService).unwrapSingle();
    }

    /**
     * Meant for Rx map operators; the factory passed in decides how each asset gets wrapped.
     */
    public static Function<IGalleryAsset, ServiceGalleryAssetWrapper> wrap(final ServiceModelWrapperFactory serviceModelWrapperFactory) {
        return new Function<IGalleryAsset, ServiceGalleryAssetWrapper>() {
            @Override public ServiceGalleryAssetWrapper apply(IGalleryAsset model) {
                return serviceModelWrapperFactory.wrapGalleryAsset(model);
            }
        };
    }
}
