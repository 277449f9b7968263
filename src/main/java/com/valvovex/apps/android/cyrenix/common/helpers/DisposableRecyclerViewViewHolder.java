/*
 * RecyclerView view holder that collects RxJava subscriptions made while it is bound. bindTo
 * attaches data, add registers disposables in an internal CompositeDisposable, and unbind clears
 * them so the holder can be bound again. dispose only sets a one-time flag and runs onDispose.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DisposableRecyclerViewViewHolder<T>
                                        extends RecyclerView.ViewHolder
                                        implements Disposable, DisposableContainer {

    private final AtomicBoolean disposed = new AtomicBoolean();
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected DisposableRecyclerViewViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void dispose() {
        // compareAndSet lets only the first call, even among concurrent ones, run onDispose.
        if (this.disposed.compareAndSet(false, true)) {
            this.onDispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return this.disposed.get();
    }

    @Override
    public boolean add(Disposable disposable) {
        return this.disposables.add(disposable);
    }

    @Override
    public boolean remove(Disposable disposable) {
        return this.disposables.remove(disposable);
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Unlike remove, delete takes the disposable out without disposing it.
        return this.disposables.delete(disposable);
    }

    protected void onDispose() {
        // Hook for subclasses that need to perform some action(s) during disposal - the
        //  internal disposables container is not cleared here, call unbind for that
    }

    public abstract void bindTo(final T object);

    public void unbind() {
        // clear disposes every registered item but keeps the container usable for the next bind.
        this.disposables.clear();
    }

}
