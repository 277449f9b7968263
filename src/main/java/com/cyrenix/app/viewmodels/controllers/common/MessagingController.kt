/*
 * Backs a message list screen for any query type Q that pages through messages of type M. Each
 * Optional query from queryStream resets the state, then page results and fetch-in-progress flags
 * from that query are pushed into subjects that the view observes through the read-only hidden
 * properties. The view sends input back through the Consumer fields: typed text, send requests,
 * fetch-more requests and incoming messages. The current message list lives in messagesSubject,
 * and each change emits a new full list built from its previous value. Disposing the controller
 * completes every subject and drops the query subscriptions.
 */
package com.cyrenix.app.viewmodels.controllers.common

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.services.Service
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Comparator

@Suppress("MemberVisibilityCanBePrivate")
class MessagingController<I : Any, M : Any, Q : Service.CollectionQuery<I, M>>
constructor(queryStream: Observable<Optional<Q>>,
            private val noMessagesTextStream: Observable<CharSequence>,
            private val allowSendingMessagesStream: Observable<Boolean>,
            private val modelMapper: (M) -> MessageData<M>,
            private val messageCreator: (CharSequence) -> Single<M>,
            private val messageAcknowledger: (Collection<M>) -> Unit,
            private val messageComparator: Comparator<M>,
            private val errorConsumer: (Throwable) -> Unit,
            app: CyreNixApplication) : ViewControllerBase(app) {
    /**
     * originalMessage is kept next to the mapped text so that addMessages can sort the mapped
     * entries with messageComparator, which only knows M.
     */
    data class MessageData<out M> internal constructor(internal val originalMessage: M,
                                                       val message: CharSequence,
                                                       val messageInfo: CharSequence,
                                                       val incoming: Boolean,
                                                       val showNewIncomingMessageNotification: Boolean,
                                                       val showUnreadOutgoingMessageNotification: Boolean,
                                                       val showReadOutgoingMessageNotification: Boolean)

    /**
     * Pairs the full list with a flag telling the view whether to scroll to the end; its current
     * value is the base for every later update.
     */
    private val messagesSubject = BehaviorSubject.create<Pair<List<MessageData<M>>, Boolean>>()
    private val messagesLoadingSubject = BehaviorSubject.createDefault(false)
    private val clearMessageToSendSignalsSubject = PublishSubject.create<Any>()
    private val enableSendMessageButtonSubject = BehaviorSubject.createDefault(false)
    private val scrollToLatestMessageSignalsSubject = PublishSubject.create<Any>()
    /**
     * Holds the latest query so that consumeFetchMoreMessagesRequest can read it; before any query
     * arrives, its take(1) waits until one is emitted.
     */
    private val querySubject = BehaviorSubject.create<Q>()
    /**
     * Cleared on every new query so that pages and loading flags from the previous query stop
     * writing into the subjects.
     */
    private val queryDisposables = CompositeDisposable()

    /**
     * Non-blank text waiting to be sent, or null; consumeMessage sets it and a successful send
     * clears it.
     */
    private var _messageToSend: CharSequence? = null

    val noMessagesText: Observable<CharSequence>
        get() = noMessagesTextStream.hide()

    val messagesWithScrollToEndIndicator: Observable<Pair<List<MessageData<M>>, Boolean>>
        get() = messagesSubject.hide()

    val messagesLoading: Observable<Boolean>
        get() = messagesLoadingSubject.hide()

    val showSendMessageUI: Observable<Boolean>
        get() = allowSendingMessagesStream.hide()

    val enableSendMessageButton: Observable<Boolean>
        get() = enableSendMessageButtonSubject.hide()

    /**
     * Reads _messageToSend when it emits, not when subscribed: once at subscription and again
     * after each clear signal from reset or sendMessage.
     */
    val messageToSend: Observable<Optional<CharSequence>>
        get() = clearMessageToSendSignalsSubject
                .startWith(RxUtils.SIGNAL)
                .map { Optional.fromNullable(_messageToSend) }

    val scrollToLatestMessageSignals: Observable<Any>
        get() = scrollToLatestMessageSignalsSubject.hide()

    /**
     * Asks for one more page only if the current query reports more pages; otherwise the request
     * does nothing.
     */
    val consumeFetchMoreMessagesRequest = Consumer<Any> {
        val disposable = querySubject.take(1)
                .subscribe { query ->
                    if (query.hasMorePages()) {
                        query.fetchOnePage()
                    }
                }
        addDisposable(disposable)
    }
    val consumeMessage = Consumer<CharSequence> { message ->
        _messageToSend = Utils.nullIfBlank(message.toString())
        val canSend = _messageToSend != null

        // Emits only on a change, so typing further characters into non-empty text does not
        // re-emit true.
        if (enableSendMessageButtonSubject.value != canSend) {
            enableSendMessageButtonSubject.onNext(canSend)
        }
    }
    /**
     * An incoming message is sorted into the list and makes the view scroll to the end.
     */
    val consumeIncomingMessage = Consumer<M> { message ->
        addMessages(listOf(message), true, true)
    }
    val consumeSendMessageRequest = Consumer<Any> {
        if (_messageToSend != null) {
            sendMessage()
        }
    }

    init {
        // The subjects are completed so that view subscriptions end along with the controller.
        addDisposable(Disposables.fromRunnable {
            messagesSubject.onComplete()
            messagesLoadingSubject.onComplete()
            clearMessageToSendSignalsSubject.onComplete()
            enableSendMessageButtonSubject.onComplete()
            scrollToLatestMessageSignalsSubject.onComplete()
            querySubject.onComplete()

            queryDisposables.dispose()
        })
        addDisposable(queryStream.subscribe { queryOpt ->
            queryDisposables.clear()
            reset()
            if (queryOpt.isPresent) {
                val query = queryOpt.get()
                // Only the first page of a new query scrolls to the end
                var first = true
                querySubject.onNext(query)
                queryDisposables.add(query
                        .observeCollection(true)
                        .subscribe { results ->
                            addMessages(results.lastPageResults, first, false)
                            first = false
                        })
                queryDisposables.add(query
                        .observeFetchInProgress()
                        .doAfterTerminate { messagesLoadingSubject.onNext(false) }
                        .subscribe { messagesLoadingSubject.onNext(it) })
            }
        })
    }

    private fun addMessages(messagesToAdd: List<M>,
                            signalScrollToEnd: Boolean,
                            requiresSorting: Boolean) {
        // orEmpty covers the moment before the subject has any value.
        val currentMessages = messagesSubject.value?.first.orEmpty()
        val allMessages = ArrayList<MessageData<M>>().also {
            // The page is reversed and put in front of the existing entries: with current [C, D]
            // and a page [B, A], the list becomes [A, B, C, D].
            it.addAll(messagesToAdd.reversed().map(modelMapper))
            it.addAll(currentMessages)

            if (requiresSorting) {
                it.sortWith(Comparator { message1, message2 ->
                    messageComparator.compare(message1.originalMessage, message2.originalMessage)
                })
            }
        }

        messagesSubject.onNext(allMessages to signalScrollToEnd)
        // Both loaded pages and incoming messages are passed to the acknowledger after they are
        // shown.
        messageAcknowledger(messagesToAdd)
    }

    private fun reset() {
        messagesSubject.onNext(emptyList<MessageData<M>>() to false)
        messagesLoadingSubject.onNext(false)
        clearMessageToSendSignalsSubject.onNext(RxUtils.SIGNAL)
        enableSendMessageButtonSubject.onNext(false)
    }

    private fun sendMessage() {
        // Reached only from consumeSendMessageRequest after its null check on _messageToSend.
        addDisposable(messageCreator(_messageToSend!!)
                .doOnSuccess { message ->
                    val messageData = modelMapper(message)
                    val currentMessages = messagesSubject.value?.first.orEmpty()
                    val allMessages = ArrayList<MessageData<M>>().also {
                        it.addAll(currentMessages)
                        it.add(messageData)
                    }

                    // The sent message is appended without sorting, and scrolling is requested
                    // through the separate signal below instead of the list flag.
                    messagesSubject.onNext(allMessages to false)
                    _messageToSend = null
                    clearMessageToSendSignalsSubject.onNext(RxUtils.SIGNAL)
                    enableSendMessageButtonSubject.onNext(false)
                    scrollToLatestMessageSignalsSubject.onNext(RxUtils.SIGNAL)
                }
                .ignoreElement()
                .doOnError { errorConsumer(it) }
                .onErrorComplete()
                .subscribe())
    }
}
