/*
 * Binds the header shared by parameter entries: the label, sublabel and icon, each taken from the
 * form element's entry. Each of the three views is optional, so a layout without one of the ids
 * skips that part; subclasses run this binding through super before adding their own.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valvovex.apps.android.cyrenix.R
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.ParameterEntryFormElement

import io.reactivex.functions.Consumer

abstract class ParameterEntryViewHolder(
  view: View
) : EntryViewHolder(view) {
  /**
   * findViewById yields null when the layout lacks the id, which the ?. calls below rely on.
   */
  val labelTextView: TextView? = view.findViewById(R.id.textview_parameter_label)
  val sublabelTextView: TextView? = view.findViewById(R.id.textview_parameter_sublabel)
  val iconImageView: ImageView? = view.findViewById(R.id.imageview_icon)

  override fun bindToFormElement(formElement: FormElement) {
    if (formElement !is ParameterEntryFormElement) {
      throw IllegalStateException("ParameterEntryViewHolder requires ParameterEntryFormElement")
    }
    // Label
    labelTextView?.apply {
      subscribeTo(formElement.entry.labelStream, Consumer {
        text = it.or("")
        // An absent value shows an empty string and collapses the view with GONE.
        visibility = if (it.isPresent) View.VISIBLE else View.GONE
      })
    }
    // Sublabel
    sublabelTextView?.apply {
      subscribeTo(formElement.entry.sublabelStream, Consumer {
        text = it.or("")
        visibility = if (it.isPresent) View.VISIBLE else View.GONE
      })
    }
    // Icon
    iconImageView?.also {
      it.setImageBitmap(formElement.entry.icon)
      it.visibility = if (formElement.entry.icon != null) View.VISIBLE else View.GONE
    }
  }
}
