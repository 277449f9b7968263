/*
 * Base RecyclerView holder that owns a CompositeDisposable for the subscriptions a subclass makes
 * while binding a form element. clear drops those subscriptions but leaves the holder ready for
 * the next bind. dispose ends the container for good, and isDisposed reports that state.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class EntryViewHolder(view: View, protected val compositeDisposable: CompositeDisposable = CompositeDisposable()):  RecyclerView.ViewHolder(view), Disposable {
    fun clear() {
        compositeDisposable.clear()
    }

    abstract fun bindToFormElement(formElement: EHREntryFormController.FormElement)

    fun <T> subscribeTo(stream: Observable<T>, consumer: Consumer<in T>) {
        compositeDisposable.addSubscription(stream, consumer)
    }

    override fun dispose() {
        compositeDisposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return compositeDisposable.isDisposed
    }
}
