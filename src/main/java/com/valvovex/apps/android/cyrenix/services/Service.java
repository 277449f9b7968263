/*
 * Base contract extended by the other service interfaces. It defines a paged, observable
 * collection query, its result view, and a shared authentication exception.
 */
package com.valvovex.apps.android.cyrenix.services;

import com.valvovex.apps.android.cyrenix.common.helpers.Null;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

public interface Service {
    /**
     * Pages are pulled one at a time with fetchOnePage, and hasMorePages reports whether more
     * remain. Results, errors, fetch progress and resets are each observed as separate RxJava
     * streams.
     */
    interface CollectionQuery<I, T> {
        Observable<Throwable> errors();
        void fetchOnePage();
        CollectionResults<T> getResults();
        boolean hasMorePages();
        boolean isFetchInProgress();
        Observable<CollectionResults<T>> observeCollection(boolean initialFetch);
        Observable<Boolean> observeFetchInProgress();
        Observable<Object> observeResets();
        void refresh();
    }

    interface CollectionQueryWithNoInput<T> extends CollectionQuery<Null, T> {}

    interface CollectionResults<T> extends Iterable<T> {
        List<T> getAllResults();
        int getLastPageNoFetched();
        List<T> getLastPageResults();
        int getTotalCount();
    }

    IOException EXCEPTION_AUTHENTICATION_REQUIRED = new IOException("authentication required");
}
