/*
 * Lays out the inputs of a multi-valued parameter entry, one or two per row, below the header that
 * ParameterEntryViewHolder binds. bindToFormElement runs the parent binding first, then rebuilds
 * the values container from scratch. For each named value entry it inflates or reuses a row,
 * subscribes the slot's label and hands the slot to the subclass through bindViewToEntry.
 * Subclasses supply only the two row layouts and the per-value binding.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.Entry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.MultiValueEntry
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement

import io.reactivex.functions.Consumer

abstract class MultiValuedParameterEntryViewHolder(
  view: View,
  private val layoutContext: LayoutContext,
  private val inputsPerRow: Int
) : ParameterEntryViewHolder(view) {
  val parameterValuesContainer: ViewGroup = view.findViewById(R.id.layout_values_container)

  override fun bindToFormElement(formElement: FormElement) {
    super.bindToFormElement(formElement)
    if (formElement !is ParameterEntryFormElement) {
      throw IllegalStateException("MultiValuedParameterEntryViewHolder requires ParameterEntryFormElement")
    }
    if (formElement.entry !is MultiValueEntry) {
      throw IllegalStateException("MultiValuedParameterEntryViewHolder requires MultiValueEntry")
    }
    // The holder may be bound again, so rows from the previous element are dropped before new ones
    // are added.
    parameterValuesContainer.removeAllViews()
    var dualInputLayout: View? = null
    for (i in 0 until formElement.entry.namedValueEntries.size) {
      val entry = formElement.entry.namedValueEntries[i]
      val inputLayout: View
      if (inputsPerRow == 2) {
        // A new two-slot row starts at every even index; at i == 0 both tests hold, which
        // guarantees the non-null row the !! below relies on.
        if (dualInputLayout == null || i % 2 == 0) {
          dualInputLayout = layoutContext.inflater.inflate(dualInputLayoutResId, parameterValuesContainer, false)
          parameterValuesContainer.addView(dualInputLayout)
        }
        // Example with five entries: rows start at 0, 2 and 4; entry 4 sits alone in the third
        // row, whose second slot stays INVISIBLE, keeping its space rather than collapsing as GONE
        // would.
        if (i % 2 == 0) {
          inputLayout = dualInputLayout!!.findViewById(R.id.layout_input_1)
          val layoutInput2: View = dualInputLayout.findViewById(R.id.layout_input_2)
          layoutInput2.visibility = View.INVISIBLE
        } else {
          inputLayout = dualInputLayout!!.findViewById(R.id.layout_input_2)
          // Re-shown because the even step before it hid this slot.
          inputLayout.visibility = View.VISIBLE
        }
      } else {
        // Any inputsPerRow other than 2 gives one inflated row per entry.
        inputLayout = layoutContext.inflater.inflate(singleInputLayoutResId, parameterValuesContainer, false)
        parameterValuesContainer.addView(inputLayout)
      }
      val labelTextView = inputLayout.findViewById<TextView>(R.id.textview_label)
      compositeDisposable.addSubscription(entry.labelStream, Consumer {
        // An absent label hides the label view with GONE.
        val label = it.orNull()
        labelTextView.text = label
        labelTextView.visibility = if (label == null) View.GONE else View.VISIBLE
      })
      bindViewToEntry(inputLayout, entry, formElement.entry)
    }
  }

  @get:LayoutRes protected abstract val singleInputLayoutResId: Int
  @get:LayoutRes protected abstract val dualInputLayoutResId: Int
  abstract fun bindViewToEntry(view: View, entry: Entry, multiValueEntry: MultiValueEntry)
}
