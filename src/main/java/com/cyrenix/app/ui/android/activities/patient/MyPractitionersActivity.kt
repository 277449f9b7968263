/*
 * Shows a patient's practitioners as a swipe-to-refresh list and connects each row and screen
 * control to a view model through Rx streams. onCreate passes an optional message Uri from the
 * launch intent to the view model once. createAndBindView then subscribes views to the view
 * model's outputs (entries, errors, loading, show and hide of the messages panel) and feeds user
 * events into its consumers. The inner adapter reads the activity's listEntries field, and each
 * view holder collects its row's click and badge subscriptions in its own CompositeDisposable.
 */
package com.cyrenix.app.ui.android.activities.patient

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.databinding.ActivityMyPractitionersBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutListitemPractitionerAppointmentBinding
import com.valvovex.apps.android.cyrenix.databinding.LayoutListitemPractitionerBinding
import com.valvovex.apps.android.cyrenix.databinding.SpaceListitemPractitionerAppointmentBinding
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.client.rest.Resource
import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment
import com.cyrenix.app.viewmodels.activities.patient.MyPractitionersActivityViewModel
import com.cyrenix.app.viewmodels.activities.patient.MyPractitionersActivityViewModel.Input
import com.cyrenix.app.viewmodels.activities.patient.MyPractitionersActivityViewModel.ListEntry
import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MyPractitionersActivity : CyreNixActivityWithVMSupport<Input, MyPractitionersActivityViewModel>(MyPractitionersActivityViewModel::class.java) {
    companion object {
        /**
         * Intent extra key; its Uri value becomes the view model input in onCreate.
         */
        private const val EXTRA_MESSAGE_URI = "com.valvovex.extra.MESSAGE_URI"
    }

    @Inject
    lateinit var viewModelFactory: MyPractitionersActivityViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory
    /**
     * Snapshot of the rows, replaced whole by the listEntries subscription and read by the adapter
     * for both count and binding.
     */
    private var listEntries: List<ListEntry> = listOf()
    /**
     * Kept so onDestroy can dispose the row subscriptions; it is null after destroy.
     */
    private var listAdapter: ListEntryRecyclerViewAdapter? = null

    override fun usesViewBinding(): Boolean = true

    override fun onPatientAccountMessageReceived(about: Resource, author: Resource, userInitiated: Boolean) {
        // Sends the message's subject as a Uri paired with whether the user started it; the author
        // resource is not used here.
        viewModel.consumeIncomingPatientAccountMessageNotification.accept(Utils.uriFromURI(about.uri) to userInitiated)
    }

    override fun getLayoutResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restoring from saved state, so the input is set only on a fresh launch and
        // not again after recreation.
        if (savedInstanceState == null && intent != null) {
            val messageUrl: Uri? = intent.getParcelableExtra(EXTRA_MESSAGE_URI)
            viewModel.setInput(Input(messageUrl))
        }
    }

    override fun createAndBindView(inflater: LayoutInflater): View {
        val binding = ActivityMyPractitionersBinding.inflate(layoutInflater)
        // The same root is set as the content view here and returned at the end of this method.
        setContentView(binding.root)

        val bindingMain = binding.content
        val activityTitle = viewModel.title
        initHeader(bindingMain.header.root, R.string.title_activity_my_practitioners, activityTitle, null, true, null, false)

        // Each swipe-to-refresh gesture goes to the view model's refresh consumer.
        subscribeHelper(RxUtils.refreshes(bindingMain.swiperefresh), viewModel.consumeRefreshRequest)

        // --- List adapter ---
        bindingMain.recyclerview.adapter = ListEntryRecyclerViewAdapter().also { listAdapter = it }
        bindingMain.recyclerview.layoutManager = LinearLayoutManager(this)
        bindingMain.recyclerview.itemAnimator = DefaultItemAnimator()
        bindingMain.recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL))

        // --- List View ---
        bindingMain.textviewNoPractitioners.visibility = View.GONE
        // The empty-state text fades in exactly when the new list is empty. The adapter redraws
        // everything because the list is swapped whole, not diffed.
        subscribeHelperMainThread(viewModel.listEntries, Consumer<List<ListEntry>> {
            Utils.fadeInOrOutView(bindingMain.textviewNoPractitioners, it.isEmpty())
            listEntries = it
            bindingMain.recyclerview.adapter?.notifyDataSetChanged()
        })

        // --- Error display ---
        subscribeHelperMainThread(
            viewModel.errors.map { it.or("") },
            RxTextView.text(bindingMain.textviewError)
        )

        // --- Loading overlay ---
        subscribeHelperMainThread(viewModel.loading, RxView.visibility(bindingMain.loadingoverlay.root))

        // --- Connect with Practitioner button ---
        subscribeClicksHelper(RxView.clicks(bindingMain.buttonConnectWithPractitioner), viewModel.consumeConnectWithPractitionerRequests)

        // --- Show/Hide Messages: fragment logic ---
        subscribeHelperMainThread(viewModel.showMessagesFragmentRequests, Consumer<Pair<IPatientAccount, ((Maybe<MyPractitionersMessagesFragmentViewModel>) -> Unit)>> { pair ->
            val practitioner = pair.first
            // Callback from the view model that receives the new fragment's view model.
            val callback = pair.second

            val fragment = MyPractitionersMessagesFragment.newInstance(practitioner)
            // Uses add rather than replace, under a tag, so the hide handler below can find this
            // fragment by that tag.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(bindingMain.containerFragmentMessages.id, fragment, MyPractitionersMessagesFragment.TAG)
                .commit()

            // commit() runs later, so the fragment's view model is not ready yet; it is handed
            // over as a Maybe the view model can wait on.
            callback(fragment.viewModelWhenAvailable())
        })

        // The signal's value is ignored, and any emission removes the tagged fragment.
        subscribeHelperMainThread(viewModel.hideMessagesFragmentSignals, Consumer<Any> {
            val fragment = supportFragmentManager.findFragmentByTag(MyPractitionersMessagesFragment.TAG)
            // If no fragment has the tag, for example a hide before any show, nothing happens.
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .remove(fragment)
                    .commit()
            }
        })

        // Fades the container by the view model's flag, apart from the add and remove transactions
        // above.
        subscribeHelperMainThread(
            viewModel.messagesFragmentShown,
            RxUtils.fadeInOrOutView(bindingMain.containerFragmentMessages)
        )

        return binding.root
    }

    override fun onDestroy() {
        // Disposes the subscriptions of every holder the adapter created before the activity is
        // torn down.
        listAdapter?.clearSubscriptions()
        listAdapter = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The view model reports whether it handled back; only a false answer runs the default
        // back behaviour.
        subscribeHelperMainThread(viewModel.handleBackRequest(), Consumer<Boolean> { handled ->
            if (!handled) {
                super.onBackPressed()
            }
        })
    }

    // --- Recycler Adapter ---

    private inner class ListEntryRecyclerViewAdapter : RecyclerView.Adapter<ListEntryViewHolder>() {
        /**
         * Holds every created holder as a Disposable, so clearSubscriptions reaches all holders,
         * not only those bound now.
         */
        private val disposables = CompositeDisposable()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListEntryViewHolder {
            val binding = LayoutListitemPractitionerBinding.inflate(layoutInflater, parent, false)
            // The holder is Disposable by delegation to its own CompositeDisposable, which lets
            // the adapter stop all row subscriptions at once.
            return ListEntryViewHolder(binding).also {
                disposables.add(it)
            }
        }

        override fun onBindViewHolder(holder: ListEntryViewHolder, position: Int) {
            holder.bind(listEntries[position])
        }

        override fun onViewRecycled(holder: ListEntryViewHolder) {
            // Drops the row's subscriptions so a reused view stops sending clicks to the entry it
            // showed before.
            holder.clear()
        }

        override fun getItemCount(): Int {
            return listEntries.size
        }

        override fun getItemId(pos: Int): Long {
            return pos.toLong()
        }

        fun clearSubscriptions() {
            // Uses clear, not dispose, so the composite can still take holders created later.
            disposables.clear()
        }
    }

    // --- View Holder ---

    private inner class ListEntryViewHolder(private val binding: LayoutListitemPractitionerBinding, private val disposables: CompositeDisposable = CompositeDisposable()) : RecyclerView.ViewHolder(binding.root), Disposable by disposables {
        /**
         * Resets every view the row shows, because holders are reused for other entries.
         * Subscriptions added here stay until clear() runs, which onViewRecycled calls.
         */
        fun bind(listEntry: ListEntry) {
            // Names and texts
            binding.maintext.text = listEntry.practitionerName
            binding.subtext1.text = listEntry.medicalBusinessName
            binding.subtext1.visibility = View.VISIBLE
            binding.subtext2.text = listEntry.encounterText
            binding.subtext2.visibility = View.VISIBLE
            binding.subtext3.visibility = View.GONE
            binding.icon.visibility = View.VISIBLE

            // Hide messages UI by default
            binding.buttonMessages.visibility = View.GONE
            // The badge stays hidden unless the messages branch below shows it.
            binding.notificationBadgeMessages.visibility = View.GONE

            // Schedule button
            if (listEntry.showScheduleAppointment) {
                binding.buttonScheduleAppointment.visibility = View.VISIBLE
                // throttleFirst passes the first click and drops any more for one second, so a
                // double tap sends a single schedule request.
                disposables.add(RxView.clicks(binding.buttonScheduleAppointment).throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(listEntry.consumeScheduleAppointmentRequest))
            } else {
                binding.buttonScheduleAppointment.visibility = View.GONE
            }

            // Messages button
            if (listEntry.showMessagesButton) {
                binding.buttonMessages.visibility = View.VISIBLE
                // A positive count shows the badge; for example 3 displays "3". Zero or less hides
                // it and clears its text.
                disposables.add(listEntry.unreadMessageCount
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Int> { unreadMessageCount ->
                        if (unreadMessageCount > 0) {
                            binding.notificationBadgeMessages.visibility = View.VISIBLE
                            binding.notificationBadgeMessages.text = unreadMessageCount.toString()
                        } else {
                            binding.notificationBadgeMessages.visibility = View.GONE
                            binding.notificationBadgeMessages.text = null
                        }
                    })
                )
                disposables.add(RxView.clicks(binding.buttonMessages)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(listEntry.consumeShowMessagesRequest))
            }

            // Appointments container
            binding.containerAppointments.removeAllViews()
            // removeAllViews above dropped the previous entry's rows. With appointments the
            // guideline goes to 0.5 of the row; without, to 1.0.
            if (listEntry.appointments.isNotEmpty()) {
                // A spacer goes between consecutive appointments and never before the first, so
                // three appointments get two spacers.
                listEntry.appointments.forEachIndexed { index, appointment ->
                    if (index > 0) SpaceListitemPractitionerAppointmentBinding.inflate(layoutInflater, binding.containerAppointments, true)

                    // Inflated and attached straight to the container; this binding is used only
                    // within this pass of the loop.
                    val unsafeBinding = LayoutListitemPractitionerAppointmentBinding.inflate(layoutInflater, binding.containerAppointments, true)
                    unsafeBinding.textviewAppointment.text = appointment.description

                    if (appointment.allowCancel) {
                        unsafeBinding.buttonCancel.visibility = View.VISIBLE
                        // Cancel and reschedule clicks feed the appointment's own consumers. They
                        // go into the row's disposables, so they end when the row is cleared.
                        disposables.add(RxView.clicks(unsafeBinding.buttonCancel).throttleFirst(1L, TimeUnit.SECONDS)
                            .subscribe(appointment.consumeCancelRequest))
                    } else {
                        unsafeBinding.buttonCancel.visibility = View.GONE
                    }

                    if (appointment.allowReschedule) {
                        unsafeBinding.buttonReschedule.visibility = View.VISIBLE
                        disposables.add(RxView.clicks(unsafeBinding.buttonReschedule).throttleFirst(1L, TimeUnit.SECONDS)
                            .subscribe(appointment.consumeRescheduleRequest))
                    } else {
                        unsafeBinding.buttonReschedule.visibility = View.GONE
                    }
                }
                binding.containerAppointments.visibility = View.VISIBLE
                // The guideline is nullable in the generated binding, so the safe call skips
                // layouts that lack it.
                binding.guidelineAppointments?.setGuidelinePercent(0.5F)
            } else {
                binding.containerAppointments.visibility = View.GONE
                binding.guidelineAppointments?.setGuidelinePercent(1.0F)
            }
        }

        fun clear() {
            // Clears rather than disposes, so the same holder can be bound and subscribed again.
            disposables.clear()
        }
    }
}
