/*
 * Carries the Android objects and per-row layout settings that the practitioner entry view holders
 * read while binding; MultiValuedParameterEntryViewHolder uses its inflater and
 * TextEntryViewHolder its two background values.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import java.util.Locale

/**
 * Only read-only properties and no behavior, so every holder given one instance sees the same
 * values.
 */
class LayoutContext(
  val activity: FragmentActivity,
  val context: Context,
  val locale: Locale,
  val topView: View,
  val inflater: LayoutInflater,
  val handler: Handler,
  val booleanInputsPerRow: Int,
  val numericInputsPerRow: Int,
  val stringSpinnerInputsPerRow: Int,
  val stringMaxAggregateLabelLengthForRadios: Int,
  val radioCharacterWidth: Int,
  val textCustom: String,
  val dateInputsPerRow: Int,
  val customValueRadioLabel: String,
  val defaultDecimalPlaces: Int,
  val selectedBackgroundColorResId: Int,
  val unselectedBackgroundColorResId: Int
)
