/*
 * Binds a PatientPhotoViewHelper's view fields to children of a source view by resource id, and
 * loads the layout-option icons and label strings that the helper uses from the source view's
 * resources. The constructor does all the lookups at once. unbind() later clears the five view
 * references. The drawables and strings are left in place.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientPhotoViewHelper_ViewBinding implements Unbinder {
  /**
   * Holds the bound helper until unbind(); a null value marks the bindings as cleared.
   */
  private PatientPhotoViewHelper target;

  public PatientPhotoViewHelper_ViewBinding(PatientPhotoViewHelper target, View source) {
    this.target = target;

    // Each required lookup fails with an exception that names the field if the id is absent from
    // the source hierarchy or is not of the expected view type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.previousButton = Utils.findRequiredViewAsType(source, R.id.icon_prev, "field 'previousButton'", ImageView.class);
    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.textview_counter, "field 'counterTextView'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.icon_next, "field 'nextButton'", ImageView.class);
    target.photosLayoutSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_photos_layout, "field 'photosLayoutSpinner'", Spinner.class);
    // Drawables and strings are resolved through the source view's context, so they follow that
    // view's theme and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.singleIconDrawable = ContextCompat.getDrawable(context, R.drawable.photo_layout_single_24);
    target.leftRightIconDrawable = ContextCompat.getDrawable(context, R.drawable.photo_layout_right_left_24);
    target.topBottomIconDrawable = ContextCompat.getDrawable(context, R.drawable.photo_layout_top_bottom_24);
    target.twoByTwoIconDrawable = ContextCompat.getDrawable(context, R.drawable.photo_layout_two_by_two_24);
    target.photoLayoutSingleText = res.getString(R.string.text_photo_layout_single);
    target.photoLayoutTopBottomText = res.getString(R.string.text_photo_layout_top_bottom);
    target.photoLayoutLeftRightText = res.getString(R.string.text_photo_layout_left_right);
    target.photoLayoutTwoByTwoText = res.getString(R.string.text_photo_layout_two_by_two);
  }

  @Override
  public void unbind() {
    PatientPhotoViewHelper target = this.target;
    // unbind() works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the helper's fields.
    this.target = null;

    target.pager = null;
    target.previousButton = null;
    target.counterTextView = null;
    target.nextButton = null;
    target.photosLayoutSpinner = null;
  }
}
