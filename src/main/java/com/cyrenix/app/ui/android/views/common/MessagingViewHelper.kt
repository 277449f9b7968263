/*
 * Binds a messaging screen layout to a MessagingController. Controller streams drive the message
 * list, the empty-list text, the loading overlay, the send controls and the scroll position, and
 * user input flows back into the controller's consumers. A RecyclerView adapter reads the helper's
 * messageList field, which the debounced message stream replaces before calling
 * notifyDataSetChanged. Each item gets an incoming or an outgoing holder. Reaching the top of the
 * list asks the controller for older messages, and all wiring happens once in init.
 */
package com.cyrenix.app.ui.android.views.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.databinding.LayoutListitemMessageIncomingBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutListitemMessageOutgoingBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutMessagingBinding
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.services.Service
import com.valvovex.apps.android.cyrenix.views.ViewHelperBase
import com.cyrenix.app.viewmodels.controllers.common.MessagingController
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * The type parameters are only passed through to the controller; the helper itself handles
 * messages as MessageData of any type.
 */
class MessagingViewHelper<I : Any, M : Any, Q : Service.CollectionQuery<I, M>>
    (
    viewBinding: LayoutMessagingBinding,
    controller: MessagingController<I, M, Q>
)
    : ViewHelperBase(viewBinding.root.context, controller) {

    /**
     * Declared inner so it can read the outer messageList and inflater at bind and create time
     * rather than holding its own copy of the data.
     */
    private inner class MessagesRecyclerViewAdapter
        : RecyclerView.Adapter<MessageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            // viewType comes from getItemViewType below, so only the two constants can arrive; any
            // other value throws.
            return when (viewType) {
                VIEW_TYPE_INCOMING -> {
                    val binding = LayoutListitemMessageIncomingBinding
                        .inflate(inflater, parent, false)
                    IncomingMessageViewHolder(binding)
                }
                VIEW_TYPE_OUTGOING -> {
                    val binding = LayoutListitemMessageOutgoingBinding
                        .inflate(inflater, parent, false)
                    OutgoingMessageViewHolder(binding)
                }
                else -> throw IllegalStateException("unknown view type $viewType")
            }

        }

        override fun getItemViewType(position: Int): Int {
            // The incoming flag alone picks the layout: an item with incoming true gets type 1 and
            // the incoming layout, while every other item gets type 2.
            return if (messageList[position].incoming) {
                VIEW_TYPE_INCOMING
            } else {
                VIEW_TYPE_OUTGOING
            }
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            holder.bind(messageList[position])
        }

        override fun getItemCount(): Int {
            return messageList.size
        }

        // Ids equal positions, so the item at index 3 has id 3 whatever message it holds.
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

    }

    private class IncomingMessageViewHolder(private val binding: LayoutListitemMessageIncomingBinding)
        : MessageViewHolder(binding.root) {

        override fun bind(messageData: MessagingController.MessageData<*>) {
            binding.textviewComment.text = messageData.message
            binding.textviewCommentInfo.text = messageData.messageInfo
            // Holders are recycled, so the else branch must clear the drawable; otherwise an info
            // icon from an earlier message would stay on a reused row.
            if(messageData.showNewIncomingMessageNotification){
                binding.textviewComment.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        binding.textviewComment.context.resources,
                        R.drawable.icon_info,
                        binding.textviewComment.context.theme
                    ),
                    null,
                    null,
                    null
                )
            }else{
                binding.textviewComment.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }

    }

    private class OutgoingMessageViewHolder(private val binding: LayoutListitemMessageOutgoingBinding)
        : MessageViewHolder(binding.root) {

        override fun bind(messageData: MessagingController.MessageData<*>) {
            binding.textviewComment.text = messageData.message
            binding.textviewCommentInfo.text = messageData.messageInfo
            // Unread is tested first, so a message with both the unread and read flags set shows
            // the pending icon. A message with neither flag set has its icon cleared for
            // recycling.
            if(messageData.showUnreadOutgoingMessageNotification){
                binding.textviewComment.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        binding.textviewComment.context.resources,
                        R.drawable.icon_pending,
                        binding.textviewComment.context.theme
                    ),
                    null,
                    null,
                    null
                )
            }else if(messageData.showReadOutgoingMessageNotification){
                binding.textviewComment.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        binding.textviewComment.context.resources,
                        R.drawable.icon_check_green,
                        binding.textviewComment.context.theme
                    ),
                    null,
                    null,
                    null
                )
            }else{
                binding.textviewComment.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }

    }

    /**
     * Common base that lets the adapter bind any row through one bind call, whichever layout the
     * row uses.
     */
    private abstract class MessageViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        abstract fun bind(messageData: MessagingController.MessageData<*>)
    }

    //companion object

    companion object {
        /**
         * Only the distinctness of these two values matters; onCreateViewHolder switches on them.
         */
        const val VIEW_TYPE_INCOMING = 1
        const val VIEW_TYPE_OUTGOING = 2
    }

    //private properties

    private var messageList: List<MessagingController.MessageData<*>> = emptyList()

    /**
     * Built from the helper's context and used by the adapter for every row inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    //initialization


    init {
        // Everything below runs once per helper, so the adapter, layout manager and listeners live
        // as long as the binding.
        val recyclerview = viewBinding.recyclerview

        //no messages textview
        subscribeHelperMainThread(
            controller.noMessagesText,
            Consumer {
                viewBinding.textviewNoMessages.text = it
            }
        )

        // The adapter starts with an empty messageList and reports zero items until the first
        // message emission.
        val adapter = MessagesRecyclerViewAdapter()
        recyclerview.adapter = adapter

        val layoutManager = LinearLayoutManager(recyclerview.context)
        // stackFromEnd lays out content from the bottom, so a short conversation sits against the
        // input area rather than the top.
        layoutManager.stackFromEnd = true
        recyclerview.layoutManager = layoutManager
        recyclerview.itemAnimator = DefaultItemAnimator()
        recyclerview
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // onScrolled runs on every scroll step. Each call made while item 0 is fully
                // visible sends another fetch signal, so repeated signals reach the controller.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // top reached: ask for older messages
                    if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        controller.consumeFetchMoreMessagesRequest.accept(RxUtils.SIGNAL)
                    }
                }
            })

        //messages
        subscribeHelperMainThread(
           controller.messagesWithScrollToEndIndicator
                .debounce(100L, TimeUnit.MILLISECONDS),
            Consumer<Pair<List<MessagingController.MessageData<*>>, Boolean>> {
                // The 100 ms debounce means a burst of emissions delivers only the last list. For
                // example, three lists within 80 ms produce a single rebind.
                val (messages, scrollToEnd) = it
                messageList = messages
                // The whole list is replaced at once, so every row is rebound rather than animated
                // individually.
                adapter.notifyDataSetChanged()

                if(scrollToEnd) {
                    // The scroll runs 250 ms later, after this rebind has been queued. The
                    // scrollToLatestMessageSignals path below uses the same delay.
                    recyclerview.postDelayed({
                        Utils
                            .scrollRecyclerViewToEnd(recyclerview)
                    }, 250)
                }

                //toggle message list and empty text visibility
                if (messages.isEmpty()
                ) {
                    // Both fades are posted to the views' queues, so an empty list hides the
                    // RecyclerView and shows the no-messages text, and a non-empty list does the
                    // reverse.
                    recyclerview.post { Utils.fadeOutView(recyclerview) }
                    viewBinding.textviewNoMessages.post {
                        Utils.fadeInView(
                            viewBinding.textviewNoMessages
                        )
                    }
                } else {
                    recyclerview.post { Utils.fadeInView(recyclerview) }
                    viewBinding.textviewNoMessages.post {
                        Utils.fadeOutView(
                            viewBinding.textviewNoMessages
                        )
                    }
                }
            }
        )

        //loading indicator
        subscribeHelperMainThread(
            controller.messagesLoading
                .debounce(100L, TimeUnit.MILLISECONDS),
            RxView.visibility(viewBinding.layoutLoadingOverlay.root)
        )

        // GONE rather than INVISIBLE removes the input and button from layout when sending is not
        // allowed.
        subscribeHelperMainThread(
            controller.showSendMessageUI,
            Consumer {
                viewBinding.edittextNewmessage.visibility = if (it) View.VISIBLE else View.GONE
                viewBinding.buttonSend.visibility = if (it) View.VISIBLE else View.GONE
            }
        )

        //message being sent
        subscribeHelperMainThread(
            controller.messageToSend
                .map { it.orNull() ?: "" },
            RxTextView.text(viewBinding.edittextNewmessage)
        )
        // Text pushed from the controller into the edit text also emits through textChanges, as
        // does the current text at subscription. The controller therefore receives back every
        // value it sets, and it receives an empty string when messageToSend is absent.
        subscribeHelper(
            RxTextView.textChanges(viewBinding.edittextNewmessage),
            controller.consumeMessage
        )

        //send message button enabled/disabled
        subscribeHelperMainThread(
            controller.enableSendMessageButton,
            Consumer {
                // Enabling goes through the shared Utils helper rather than setEnabled directly,
                // so the button's look follows the same rule as other image buttons.
                Utils.setImageButtonEnabled(viewBinding.buttonSend, it)
            }
        )

        //send message click
        subscribeHelper(
            RxView.clicks(viewBinding.buttonSend),
            controller.consumeSendMessageRequest
        )
        // Only editor actions whose id is IME_ACTION_SEND pass the filter. Keyboard send and
        // button clicks both feed the same send request consumer.
        subscribeHelper(
            RxTextView.editorActionEvents(viewBinding.edittextNewmessage) { it.actionId() == EditorInfo.IME_ACTION_SEND },
            controller.consumeSendMessageRequest
        )

        //handle scroll to end signals
        subscribeHelperMainThread(
            controller.scrollToLatestMessageSignals,
            Consumer {
                // Posted with a 250 ms delay so the scroll happens after pending list updates have
                // been applied, matching the delay used when a message emission carries the scroll
                // flag.
                viewBinding.recyclerview.postDelayed({
                    Utils
                        .scrollRecyclerViewToEnd(viewBinding.recyclerview)
                }, 250)
            }
        )

    }

}
