/*
 * Holds a model and hands it back either as it is held now (unwrap) or through unwrapSingle,
 * unwrapMaybe and unwrapObservable. Models already marked as persistent copies come back
 * unchanged. For other models the constructor wraps a fetch of the persistent copy in an
 * InvalidatableSingleCache; when that fetch emits, wrappedModel is replaced, so later unwrap,
 * equals and hashCode calls see the fetched object. Each subscription checks the service
 * connection at that moment, using the cached fetch when connected and the current model
 * otherwise. Static helpers find, remove and replace wrappers in lists by model URI, and expose
 * shared raw Function instances cast to the generic types Rx chains need.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class ServiceModelWrapper<T extends IModel> {
    /**
     * Not final: the fetch callback replaces it, and unwrap, equals, hashCode and the deferred
     * Single all read whatever it holds at the time.
     */
    private T wrappedModel;
    private final Single<T> unwrapModelSingle;

    public ServiceModelWrapper(T model, Class<T> persistentClass, Function<Collection<Uri>, Maybe<? extends T>> fetchPersistentModelFunction, final APIClientService clientService) {
        wrappedModel = model;

        // A persistent copy never triggers service calls, and wrappedModel stays the original
        // object.
        if (model.isPersistentCopy()) {
            unwrapModelSingle = Single.just(model);
        } else {
            // The fetch starts from the original model and is held in an InvalidatableSingleCache
            // that the deferred Single below subscribes to when the service is connected.
            final Single<T> cachedPersistentModelSingle = new InvalidatableSingleCache<>(
                    clientService.getOriginalOrPersistentModelObjectObservable(
                            Observable.just(model),
                            persistentClass,
                            fetchPersistentModelFunction)
                            .doOnNext(new Consumer<T>() {
                                @Override
                                public void accept(T model) {
                                    // Swapping in the fetched object makes unwrap and equality use
                                    // it from now on; the warning only logs when its URI is not a
                                    // persistent one.
                                    wrappedModel = model;
                                    Log.v("cyrenix.log.service", "fetched and cached persistent model object for uri " + model.getURI());
                                    if (!IModel.Helpers.isPersistentURI(model.getURI())) {
                                        Log.w("cyrenix.log.service", "model URI is not a persistent URI; perhaps the model's class has not been considered by LocalMedicalBusinessRepository.resolvePersistentURIForLocalURIByModelType()?");
                                    }
                                }
                            }));
            // defer reads wrappedModel at subscription time, so after a fetch has emitted, even
            // the disconnected branch returns the fetched model instead of the one passed to the
            // constructor.
            unwrapModelSingle = Single.defer(new Callable<Single<T>>() {
                        @Override
                        public Single<T> call() throws Exception {
                            return Single.just(wrappedModel);
                        }
                    })
                    .flatMap(new Function<T, Single<T>>() {
                        @Override
                        public Single<T> apply(final T model) {
                            // Connection state is queried for every subscription, so the same
                            // wrapper can answer from the service once and from memory the next
                            // time.
                            return clientService.observables.serviceConnectedOrConnectingNow()
                                    .flatMap(new Function<Boolean, Single<T>>() {
                                        @Override
                                        public Single<T> apply(Boolean connected) {
                                            return connected ? cachedPersistentModelSingle.doOnSuccess(new Consumer<T>() {
                                                @Override
                                                public void accept(T cachedModel) {
                                                    Log.v("cyrenix.log.service", "retuning cached persistent model object for uri " + cachedModel.getURI());
                                                }
                                            }) : Single.just(model);
                                        }
                                    });
                        }
                    });
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceModelWrapper<?> other = (ServiceModelWrapper<?>) o;

        // Two wrappers are equal when IModel.Helpers.areModelURIsEqual matches their current
        // models, so the result can change after a fetch replaces wrappedModel.
        return IModel.Helpers.areModelURIsEqual(wrappedModel, other.wrappedModel);
    }

    @Override
    public int hashCode() {
        // Hashes the current model, so the value can change when a fetch replaces wrappedModel.
        return wrappedModel.hashCode();
    }

    /**
     * Synchronous and fetch-free: returns the original model until a fetch has emitted, and the
     * fetched one afterwards.
     */
    public T unwrap() {
        return wrappedModel;
    }

    public Maybe<T> unwrapMaybe() {
        return unwrapModelSingle.toMaybe();
    }

    public Observable<T> unwrapObservable() {
        return unwrapModelSingle.toObservable();
    }

    public Single<T> unwrapSingle() {
        return unwrapModelSingle;
    }

    /**
     * Linear scan that returns the first wrapper whose current model matches by URI, or null for a
     * null model or no match.
     */
    public static <T extends IModel, W extends ServiceModelWrapper<T>> W findWrapper(T model, List<W> wrappers) {
        if (model == null) {
            return null;
        }
        for (W wrapper : wrappers) {
            if (IModel.Helpers.areModelURIsEqual(wrapper.unwrap(), model)) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * This and the following function getters all return one shared raw instance per kind, cast
     * unchecked to the caller's generic types.
     */
    public static <T extends IModel, W extends ServiceModelWrapper<T>> Function<W, T> functionUnwrap() {
        return FUNCTION_UNWRAP;
    }

    public static <T extends IModel, W extends ServiceModelWrapper<T>> Function<W, Observable<T>> functionUnwrapObservable() {
        //noinspection unchecked
        return (Function<W, Observable<T>>) FUNCTION_UNWRAP_OBSERVABLE;
    }

    public static <T extends IModel> Function<List<? extends ServiceModelWrapper<T>>, Maybe<List<T>>> functionUnwrapListMaybe() {
        //noinspection unchecked
        return (Function<List<? extends ServiceModelWrapper<T>>, Maybe<List<T>>>) (Function<?, ?>) FUNCTION_UNWRAP_LIST_MAYBE;
    }

    public static <T extends IModel> Function<List<? extends ServiceModelWrapper<T>>, Observable<List<T>>> functionUnwrapListObservable() {
        //noinspection unchecked
        return (Function<List<? extends ServiceModelWrapper<T>>, Observable<List<T>>>) (Function<?, ?>) FUNCTION_UNWRAP_LIST_OBSERVABLE;
    }

    public static <T extends IModel> Function<List<? extends ServiceModelWrapper<T>>, Single<List<T>>> functionUnwrapListSingle() {
        //noinspection unchecked
        return (Function<List<? extends ServiceModelWrapper<T>>, Single<List<T>>>) (Function<?, ?>) FUNCTION_UNWRAP_LIST_SINGLE;
    }

    public static <T extends IModel> Function<List<? extends ServiceModelWrapper<T>>, List<T>> functionUnwrapListInitials() {
        //noinspection unchecked
        return (Function<List<? extends ServiceModelWrapper<T>>, List<T>>) (Function<?, ?>) FUNCTION_UNWRAP_LIST_MODELS;
    }

    public static <T extends IModel, W extends ServiceModelWrapper<T>> Function<W, Maybe<? extends T>> functionUnwrapMaybe() {
        //noinspection unchecked
        return (Function<W, Maybe<? extends T>>) FUNCTION_UNWRAP_MAYBE;
    }

    public static <T extends IModel> Function<Optional<? extends ServiceModelWrapper<T>>, Observable<Optional<T>>> functionUnwrapOptional() {
        //noinspection unchecked
        return (Function<Optional<? extends ServiceModelWrapper<T>>, Observable<Optional<T>>>) (Function<?, ?>) FUNCTION_UNWRAP_OPTIONAL;
    }

    public static <T extends IModel, W extends ServiceModelWrapper<T>> Function<W, Single<T>> functionUnwrapSingle() {
        //noinspection unchecked
        return (Function<W, Single<T>>) FUNCTION_UNWRAP_SINGLE;
    }

    /**
     * Removes only the first match through the iterator, so the list must support removal; it
     * returns that wrapper's model, which may be the fetched copy rather than the argument.
     */
    public static <T extends IModel, W extends ServiceModelWrapper<T>> T removeWrappedModel(T model, List<W> wrappedModels) {
        if (model == null) {
            return null;
        }
        Iterator<W> iterator = wrappedModels.iterator();
        while (iterator.hasNext()) {
            W item = iterator.next();
            if (IModel.Helpers.areModelURIsEqual(item.unwrap(), model)) {
                iterator.remove();
                return item.unwrap();
            }
        }
        return null;
    }

    /**
     * The index is incremented before each comparison, so on a match it holds that element's
     * position. Example: for [A, B, C] and a wrapper whose model has B's URI, index is 1 and
     * set(1, wrapper) replaces B. Returns false for a null wrapper, an empty list or no match.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IModel, W extends ServiceModelWrapper<T>> boolean updateWrappedModel(W wrapper, List<W> models) {
        if (wrapper == null || Utils.isEmptyList(models)) {
            return false;
        }
        boolean result = false;
        T model = wrapper.unwrap();
        int index = -1;
        for (W item : models) {
            index++;
            if (IModel.Helpers.areModelURIsEqual(item.unwrap(), model)) {
                result = true;
                break;
            }
        }
        if (result) {
            models.set(index, wrapper);
        }
        return result;
    }

    private final static Function FUNCTION_UNWRAP = new Function<ServiceModelWrapper, IModel>() {
        @Override
        public IModel apply(ServiceModelWrapper wrapper) {
            return wrapper.unwrap();
        }
    };

    private final static Function FUNCTION_UNWRAP_OBSERVABLE = new Function<ServiceModelWrapper, Observable>() {
        @Override
        public Observable apply(ServiceModelWrapper wrapper) {
            return wrapper.unwrapObservable();
        }
    };

    private final static Function FUNCTION_UNWRAP_LIST_MAYBE = new Function<List, Maybe>() {
        @Override
        public Maybe apply(List wrappers) {
            return unwrapListMaybe(wrappers);
        }
    };

    private final static Function FUNCTION_UNWRAP_LIST_OBSERVABLE = new Function<List, Observable>() {
        @Override
        public Observable apply(List wrappers) {
            return unwrapListObservable(wrappers);
        }
    };

    private final static Function FUNCTION_UNWRAP_LIST_SINGLE = new Function<List, Single>() {
        @Override
        public Single apply(List wrappers) {
            return unwrapListSingle(wrappers);
        }
    };

    private final static Function FUNCTION_UNWRAP_LIST_MODELS = new Function<List, List>() {
        @Override
        public List apply(List wrappers) {
            return unwrapListModels(wrappers);
        }
    };

    private final static Function FUNCTION_UNWRAP_MAYBE = new Function<ServiceModelWrapper, Maybe>() {
        @Override
        public Maybe apply(ServiceModelWrapper wrapper) {
            return wrapper.unwrapMaybe();
        }
    };

    /**
     * An absent Optional emits a single absent value; a present one maps each model from the
     * wrapper's Observable into an Optional.
     */
    private final static Function FUNCTION_UNWRAP_OPTIONAL = new Function<Optional<ServiceModelWrapper>, Observable>() {
        @Override
        public Observable apply(Optional<ServiceModelWrapper> optional) {
            return !optional.isPresent()
                   ? Observable.just(Optional.absent())
                   : optional.get().unwrapObservable().map(RxUtils.functionWrapWithOptional());
        }
    };

    private final static Function FUNCTION_UNWRAP_SINGLE = new Function<ServiceModelWrapper, Single>() {
        @Override
        public Single apply(ServiceModelWrapper wrapper) {
            return wrapper.unwrapSingle();
        }
    };

    /**
     * Adapts unwrapListSingle, so the Maybe either emits one list or fails and never completes
     * empty.
     */
    public static <T extends IModel> Maybe<List<T>> unwrapListMaybe(List<? extends ServiceModelWrapper<T>> serviceModels) {
        return unwrapListSingle(serviceModels).toMaybe();
    }

    /**
     * Synchronous: collects each wrapper's current model in list order without fetching anything.
     */
    public static <T extends IModel> List<T> unwrapListModels(List<? extends ServiceModelWrapper<T>> serviceModels) {
        List<T> models = new ArrayList<>(serviceModels.size());
        for (ServiceModelWrapper<T> serviceModel : serviceModels) {
            models.add(serviceModel.unwrap());
        }
        return models;
    }

    public static <T extends IModel> Observable<List<T>> unwrapListObservable(List<? extends ServiceModelWrapper<T>> serviceModels) {
        return unwrapListSingle(serviceModels).toObservable();
    }

    /**
     * defer copies the list and creates a fresh ArrayList seed on each subscription, so later
     * changes to the caller's list do not affect a running unwrap. flatMap merges the wrappers'
     * results, so the list order follows completion order rather than input order. An empty input
     * emits an empty list, and any failing wrapper fails the whole Single.
     */
    public static <T extends IModel> Single<List<T>> unwrapListSingle(final List<? extends ServiceModelWrapper<T>> serviceModels) {
        return Single.defer(new Callable<Single<List<T>>>() {
            @Override
            public Single<List<T>> call() throws Exception {
                return Observable.fromIterable(new ArrayList<>(serviceModels))
                        .flatMap(new Function<ServiceModelWrapper<T>, Observable<T>>() {
                            @Override
                            public Observable<T> apply(ServiceModelWrapper<T> serviceModelWrapper) {
                                return serviceModelWrapper.unwrapObservable();
                            }
                        })
                        .reduce(new ArrayList<T>(), RxUtils.reducerAddToCollection());
            }
        });
    }
}
