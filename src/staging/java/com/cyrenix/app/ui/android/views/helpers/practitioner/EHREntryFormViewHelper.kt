package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.Utils
import com.valvovex.apps.android.cyrenix.views.ViewHelperBase
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Locale

/**
 * Binds the EHR entry form to a RecyclerView and the tag checkboxes to tagsViewGroup. Stream
 * subscriptions are registered as disposables of the helper.
 */
class EHREntryFormViewHelper(
        // Wiring
        recyclerView: RecyclerView,
        topView: View,
        tagsViewGroup: ViewGroup,
        controller: EHREntryFormController,
        // Items
        locale: Locale,
        shownStream: Observable<Boolean>,
        activity: FragmentActivity
) : ViewHelperBase(recyclerView.context) {


    init {
        val boundView = recyclerView
        val context = boundView.context
        // Views inflated through this inflater, such as the tag checkboxes, take the dialog theme.
        val inflater = LayoutInflater.from(context).cloneInContext(
                ContextThemeWrapper(context, R.style.Theme_CyreNix_Dialog)
        )
        val uiHandler = Handler()


        //////////////////////////////////////////
        /*  Container element adapter setup. */
        val layoutContext = LayoutContext(
                activity,
                boundView.context,
                locale,
                topView,
                inflater,
                uiHandler,
                context.resources.getInteger(R.integer.mp_parameter_entry_boolean_inputs_per_row),
                context.resources.getInteger(R.integer.mp_parameter_entry_numeric_inputs_per_row),
                context.resources.getInteger(R.integer.mp_parameter_entry_string_spinner_inputs_per_row),
                context.resources.getInteger(R.integer.mp_parameter_entry_string_max_aggregate_label_length_for_radios),
                context.resources.getInteger(R.integer.mp_parameter_entry_string_radio_character_width),
                context.getString(R.string.text_custom),
                context.resources.getInteger(R.integer.mp_parameter_entry_date_inputs_per_row),
                context.resources.getString(R.string.text_specify_custom_value_radio),
                context.resources.getInteger(R.integer.mp_parameter_numeric_default_decimal_places),
                ResourcesCompat.getColor(context.resources, R.color.medium_teal_50pc, context.theme),
                ResourcesCompat.getColor(context.resources, android.R.color.transparent, context.theme)
        )

        var helperIsShown = false

        // Start empty so every child is one of the tag CheckBoxes cast below.
        tagsViewGroup.removeAllViews()
        val tagsDisposeBag = CompositeDisposable()
        addDisposable(tagsDisposeBag)
        subscribeHelperMainThread(controller.getTagsAndSelectionsStream(), Consumer { tagsAndSelections ->
            if (tagsAndSelections.tagsUpdated) {
                // Drop the old checkboxes' click subscriptions before their views are removed, so
                // stale boxes stop sending toggles.
                tagsDisposeBag.clear()
                tagsViewGroup.removeAllViews()

                // Will be visible below
                if (tagsAndSelections.tags.isEmpty()) {
                    tagsViewGroup.visibility = View.GONE
                } else {
                    for (tag in tagsAndSelections.tags) {
                        val formCheckBoxView = inflater.inflate(R.layout.checkbox_parameter_tag, tagsViewGroup, false) as CheckBox
                        tagsViewGroup.addView(formCheckBoxView)
                        formCheckBoxView.text = tag

                        // A click only sends the tag to the controller. The checked state is then
                        // reapplied from selectedTags by the loop below.
                        tagsDisposeBag.add(RxView.clicks(formCheckBoxView).map({ _ -> tag }).subscribe(controller.consumeToggleTagRequest))
                    }
                    tagsViewGroup.visibility = View.VISIBLE
                }
            }
            // Runs on every emission, including when the tags are unchanged, so the boxes always
            // mirror selectedTags.
            for (childView in tagsViewGroup.children) {
                val formCheckBoxView = childView as CheckBox
                formCheckBoxView.isChecked = tagsAndSelections.selectedTags.contains(formCheckBoxView.text)
            }
        })

        ////////////////////////////
        // Layout manager


        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)

            itemAnimator = DefaultItemAnimator()
            // When a focused item view is recycled, clearing focus fires blur handlers on its
            // inputs. Focus then moves to topView and the keyboard is hidden.
            setRecyclerListener { holder ->

                // remove focus to trigger on blur to attached views
                val itemView = holder.itemView
                if (itemView.hasFocus()) {
                    itemView.clearFocus()
                    topView.requestFocus()
                    Utils.hideSoftKeyboard(topView, topView.context)
                }
            }
        }

        // This situation is nearly like having databinding
        val controllerItemList = ArrayList<EHREntryFormController.FormElement>()
        // The adapter's backing list holds only visible elements, and only while the helper is
        // shown. controllerItemList keeps the full set so visibility and shown changes can rebuild
        // it without a new emission.
        val rootItemList = ArrayList<EHREntryFormController.FormElement>()
        val loadRootItemsList = {
            rootItemList.addAll(controllerItemList.filter { item -> item.visible })
        }
        val containerAdapter = EntryContainerAdapter(rootItemList, layoutContext)
        recyclerView.adapter = containerAdapter

        // TODO: May need to diff.
        subscribeHelperMainThread(controller.getFormElementsStream(),
                Consumer { items ->

                    controllerItemList.clear()
                    controllerItemList.addAll(items)
                    rootItemList.clear()

                    // While hidden, the adapter stays empty, but the latest items are kept for
                    // when it is shown.
                    if (helperIsShown) {
                        loadRootItemsList()
                    }

                    // Full refresh with no item diff.
                    containerAdapter.notifyDataSetChanged()
                })

        subscribeHelperMainThread(controller.getTopLevelFormElementVisibilityChangeSignalsStream(), Consumer<Any?> { _ ->
            rootItemList.clear()
            if (helperIsShown) {
                loadRootItemsList()
            }
            containerAdapter.notifyDataSetChanged()
        })


        addDisposable(shownStream.subscribe(Consumer { shown ->
            helperIsShown = shown

            rootItemList.clear()
            if (shown) {
                loadRootItemsList()
            }
            containerAdapter.notifyDataSetChanged()
        }))

    }
}
