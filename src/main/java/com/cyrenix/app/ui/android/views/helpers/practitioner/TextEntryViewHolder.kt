/*
 * Binds a TextFormElement to a text view: it places the view by the element's justification,
 * streams its text in and, for selectable elements, shows the selected state and turns taps into
 * selection or deselection requests. The view never toggles itself; its selected state changes
 * only when selectedStream emits.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.Justification.CENTER
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.Justification.LEFT
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.Justification.RIGHT
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.TextFormElement

import io.reactivex.functions.Consumer

class TextEntryViewHolder(
  private val view: View,
  private val layoutContext: LayoutContext,
  itemView: View
) : EntryViewHolder(itemView) {
  override fun bindToFormElement(formElement: FormElement) {
    if (formElement !is TextFormElement) {
      throw IllegalStateException("TEXT requires TextFormElement")
    }
    // Looked up in the view property, not in the itemView handed to EntryViewHolder.
    val textView: TextView = view.findViewById(R.id.text)
      ?: throw IllegalStateException("text not found in view")

    // The cast assumes the text view sits in a LinearLayout; any other parent fails with
    // ClassCastException.
    val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
    when (formElement.justification) {
      LEFT -> {
        layoutParams.gravity = Gravity.LEFT
      }
      RIGHT -> {
        layoutParams.gravity = Gravity.RIGHT
      }
      CENTER -> {
        layoutParams.gravity = Gravity.CENTER
      }
    }
    // Setting the params back makes the view apply the new gravity.
    textView.layoutParams = layoutParams

    if (formElement.selectable) {
      textView.isClickable = true
      subscribeTo(formElement.selectedStream, Consumer {
        textView.isSelected = it
        textView.setBackgroundColor(if (it) layoutContext.selectedBackgroundColorResId else layoutContext.unselectedBackgroundColorResId)
      })
      // The map reads isSelected at tap time, so a tap on a selected view asks for deselection and
      // a tap on an unselected one asks for selection.
      subscribeTo(RxView.clicks(textView).map { textView.isSelected }, Consumer {
        if (it) {
          formElement.consumeDeselectionRequest.accept(RxUtils.SIGNAL)
        } else {
          formElement.consumeSelectionRequest.accept(RxUtils.SIGNAL)
        }
      })
    } else {
      textView.setBackgroundColor(layoutContext.unselectedBackgroundColorResId)
    }
    // Absent text becomes an empty string before RxTextView sets it on the view.
    subscribeTo(formElement.textStream.map { it.or("") }, RxTextView.text(textView))
  }
}
