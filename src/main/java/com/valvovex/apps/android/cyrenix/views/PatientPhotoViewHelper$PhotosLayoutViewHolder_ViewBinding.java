/*
 * Looks up the twenty views a PatientPhotoViewHelper.PhotosLayoutViewHolder needs, five for each
 * of photo slots 1 to 4, and stores them in the holder's fields; unbind later sets those same
 * fields to null. The constructor is the only place the fields are filled, and each binding can be
 * unbound once.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Keeps the holder it filled so that unbind can reach the same fields and can tell whether it has
 * already run.
 */
public class PatientPhotoViewHelper$PhotosLayoutViewHolder_ViewBinding implements Unbinder {
  private PatientPhotoViewHelper.PhotosLayoutViewHolder target;

  public PatientPhotoViewHelper$PhotosLayoutViewHolder_ViewBinding(
      PatientPhotoViewHelper.PhotosLayoutViewHolder target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's required-view check, which throws when the id is absent from
    // source. The quoted text names the field in that error, and the AsType variant also checks
    // the view's class before it assigns.
    target.imageViewContainer1 = Utils.findRequiredViewAsType(source, R.id.layout_photo_1, "field 'imageViewContainer1'", ViewGroup.class);
    // Progress bars are fetched without a type check because the holder stores them as a plain
    // View.
    target.progressBar1 = Utils.findRequiredView(source, R.id.progressbar_photo_1, "field 'progressBar1'");
    target.errorImageView1 = Utils.findRequiredViewAsType(source, R.id.imageview_error_1, "field 'errorImageView1'", ImageView.class);
    target.imageStatusTextView1 = Utils.findRequiredViewAsType(source, R.id.textview_photostatus_1, "field 'imageStatusTextView1'", TextView.class);
    target.sharePhotoButton1 = Utils.findRequiredViewAsType(source, R.id.button_sharephoto_1, "field 'sharePhotoButton1'", ImageButton.class);
    target.imageViewContainer2 = Utils.findRequiredViewAsType(source, R.id.layout_photo_2, "field 'imageViewContainer2'", ViewGroup.class);
    target.progressBar2 = Utils.findRequiredView(source, R.id.progressbar_photo_2, "field 'progressBar2'");
    target.errorImageView2 = Utils.findRequiredViewAsType(source, R.id.imageview_error_2, "field 'errorImageView2'", ImageView.class);
    target.imageStatusTextView2 = Utils.findRequiredViewAsType(source, R.id.textview_photostatus_2, "field 'imageStatusTextView2'", TextView.class);
    target.sharePhotoButton2 = Utils.findRequiredViewAsType(source, R.id.button_sharephoto_2, "field 'sharePhotoButton2'", ImageButton.class);
    target.imageViewContainer3 = Utils.findRequiredViewAsType(source, R.id.layout_photo_3, "field 'imageViewContainer3'", ViewGroup.class);
    target.progressBar3 = Utils.findRequiredView(source, R.id.progressbar_photo_3, "field 'progressBar3'");
    target.errorImageView3 = Utils.findRequiredViewAsType(source, R.id.imageview_error_3, "field 'errorImageView3'", ImageView.class);
    target.imageStatusTextView3 = Utils.findRequiredViewAsType(source, R.id.textview_photostatus_3, "field 'imageStatusTextView3'", TextView.class);
    target.sharePhotoButton3 = Utils.findRequiredViewAsType(source, R.id.button_sharephoto_3, "field 'sharePhotoButton3'", ImageButton.class);
    target.imageViewContainer4 = Utils.findRequiredViewAsType(source, R.id.layout_photo_4, "field 'imageViewContainer4'", ViewGroup.class);
    target.progressBar4 = Utils.findRequiredView(source, R.id.progressbar_photo_4, "field 'progressBar4'");
    target.errorImageView4 = Utils.findRequiredViewAsType(source, R.id.imageview_error_4, "field 'errorImageView4'", ImageView.class);
    target.imageStatusTextView4 = Utils.findRequiredViewAsType(source, R.id.textview_photostatus_4, "field 'imageStatusTextView4'", TextView.class);
    target.sharePhotoButton4 = Utils.findRequiredViewAsType(source, R.id.button_sharephoto_4, "field 'sharePhotoButton4'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PatientPhotoViewHelper.PhotosLayoutViewHolder target = this.target;
    // A second call finds target already null and fails here, which limits each binding to one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields below, so any later call hits the state error
    // above even if this one stops partway.
    this.target = null;

    // Setting every field to null drops the holder's references to the page's views.
    target.imageViewContainer1 = null;
    target.progressBar1 = null;
    target.errorImageView1 = null;
    target.imageStatusTextView1 = null;
    target.sharePhotoButton1 = null;
    target.imageViewContainer2 = null;
    target.progressBar2 = null;
    target.errorImageView2 = null;
    target.imageStatusTextView2 = null;
    target.sharePhotoButton2 = null;
    target.imageViewContainer3 = null;
    target.progressBar3 = null;
    target.errorImageView3 = null;
    target.imageStatusTextView3 = null;
    target.sharePhotoButton3 = null;
    target.imageViewContainer4 = null;
    target.progressBar4 = null;
    target.errorImageView4 = null;
    target.imageStatusTextView4 = null;
    target.sharePhotoButton4 = null;
  }
}
