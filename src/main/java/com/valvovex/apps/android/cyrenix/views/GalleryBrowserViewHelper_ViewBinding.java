/*
 * Binds the gallery browser helper's views and resource values to fields of a
 * GalleryBrowserViewHelper, then clears the view fields again on unbind. The constructor runs once
 * per binding. It first looks up each required child of the source view by id and casts it to the
 * field's type. It then reads drawables, floats and integers from the source view's context.
 * unbind() may be called only once. It nulls the view fields but leaves the resource-derived
 * fields set, so they stay usable after unbinding.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.valvovex.apps.android.cyrenix.R;

/**
 * Holds the target only between construction and unbind(). The null target doubles as the "already
 * unbound" marker.
 */
public class GalleryBrowserViewHelper_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind(). A second unbind() therefore sees
   * null and throws.
   */
  private GalleryBrowserViewHelper target;

  /**
   * Every lookup below is required. If the source hierarchy lacks an id, or the view there is not
   * of the requested class, the Butter Knife helper throws. Its message uses the quoted "field
   * '...'" text, so the binding fails before any later field is assigned.
   */
  public GalleryBrowserViewHelper_ViewBinding(GalleryBrowserViewHelper target, View source) {
    this.target = target;

    target.documentsContainer = Utils.findRequiredViewAsType(source, R.id.recyclerview_documents, "field 'documentsContainer'", RecyclerView.class);
    target.noAssetsFoundTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_assets_found, "field 'noAssetsFoundTextView'", TextView.class);
    // The preview must be a PanZoomImageView in the layout, not just any ImageView, or the typed
    // lookup fails.
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'previewImageView'", PanZoomImageView.class);
    // The free-draw overlay is a SignaturePad from the gcacace signature-pad library, so drawing
    // mode uses that widget's own stroke handling.
    target.freedrawOverlayView = Utils.findRequiredViewAsType(source, R.id.freedraw_overlay, "field 'freedrawOverlayView'", SignaturePad.class);
    target.documentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_documenttype, "field 'documentTypeSpinner'", Spinner.class);
    target.documentNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_document_name, "field 'documentNameEditText'", EditText.class);
    target.enterFullscreenButton = Utils.findRequiredViewAsType(source, R.id.button_fullscreen, "field 'enterFullscreenButton'", ImageButton.class);
    target.drawingModeEnterButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_enter, "field 'drawingModeEnterButton'", ImageButton.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'shareButton'", ImageButton.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'editButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.drawingModeAcceptButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_accept, "field 'drawingModeAcceptButton'", ImageButton.class);
    target.drawingModeClearButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_clear, "field 'drawingModeClearButton'", ImageButton.class);
    target.drawingModeRedoButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_redo, "field 'drawingModeRedoButton'", ImageButton.class);
    target.drawingModeUndoButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_undo, "field 'drawingModeUndoButton'", ImageButton.class);
    target.drawingModeColorButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_color, "field 'drawingModeColorButton'", ImageButton.class);
    target.drawingModeThicknessButton = Utils.findRequiredViewAsType(source, R.id.button_drawing_mode_thickness, "field 'drawingModeThicknessButton'", ImageButton.class);
    target.previousPageButton = Utils.findRequiredViewAsType(source, R.id.button_page_prev, "field 'previousPageButton'", ImageButton.class);
    target.currentPageTextView = Utils.findRequiredViewAsType(source, R.id.textview_current_page, "field 'currentPageTextView'", TextView.class);
    target.nextPageButton = Utils.findRequiredViewAsType(source, R.id.button_page_next, "field 'nextPageButton'", ImageButton.class);
    target.filterEditText = Utils.findRequiredViewAsType(source, R.id.edittext_filter, "field 'filterEditText'", EditText.class);
    target.allDocumentsButton = Utils.findRequiredViewAsType(source, R.id.button_all_documents, "field 'allDocumentsButton'", ImageButton.class);
    target.documentsButton = Utils.findRequiredViewAsType(source, R.id.button_documents, "field 'documentsButton'", ImageButton.class);
    target.imagesButton = Utils.findRequiredViewAsType(source, R.id.button_images, "field 'imagesButton'", ImageButton.class);
    target.videoButton = Utils.findRequiredViewAsType(source, R.id.button_video, "field 'videoButton'", ImageButton.class);
    target.audioButton = Utils.findRequiredViewAsType(source, R.id.button_audio, "field 'audioButton'", ImageButton.class);
    target.patientAccountDocumentsButton = Utils.findRequiredViewAsType(source, R.id.button_patient_account_documents, "field 'patientAccountDocumentsButton'", ImageButton.class);
    target.patientPhotosButton = Utils.findRequiredViewAsType(source, R.id.button_patient_photos, "field 'patientPhotosButton'", ImageButton.class);

    // Resources are resolved through the source view's context. Drawables and values therefore
    // follow that context's theme and configuration, such as the orientation or screen-size
    // qualifiers active when binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Each thickness drawable is loaded separately through ContextCompat, which applies the
    // context theme on every API level. The four fields are distinct instances, one per shape
    // resource.
    target.thicknessDrawable1 = ContextCompat.getDrawable(context, R.drawable.shape_gallery_browser_thickness_1);
    target.thicknessDrawable2 = ContextCompat.getDrawable(context, R.drawable.shape_gallery_browser_thickness_2);
    target.thicknessDrawable3 = ContextCompat.getDrawable(context, R.drawable.shape_gallery_browser_thickness_3);
    target.thicknessDrawable4 = ContextCompat.getDrawable(context, R.drawable.shape_gallery_browser_thickness_4);
    // Both guideline values come from dimen resources read as raw floats rather than pixel sizes,
    // so no density conversion is applied to them.
    target.previewGuidelineTopPercent = Utils.getFloat(context, R.dimen.gallery_browser_preview_guideline_top_pc);
    target.browserGuidelinePercent = Utils.getFloat(context, R.dimen.gallery_browser_icons_guideline_bottom_pc);
    // Integer resources are read through Resources directly. Unlike the drawables, they do not
    // depend on the theme.
    target.animationDuration = res.getInteger(R.integer.global_animation_duration);
    // Two column counts are captured so the helper can switch between them without reloading
    // resources. For example, the grid can use gridColumnCount normally and
    // gridColumnCountCollapsed when collapsed.
    target.gridColumnCount = res.getInteger(R.integer.patient_account_documents_grid_column_count);
    target.gridColumnCountCollapsed = res.getInteger(R.integer.patient_account_documents_grid_column_count_collapsed);
  }

  /**
   * Reverses only the view lookups. The drawables, guideline floats, animation duration and column
   * counts stay on the target.
   */
  @Override
  public void unbind() {
    GalleryBrowserViewHelper target = this.target;
    // Guards against a double unbind by checking the saved target, not the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling fields means that an exception partway through still
    // leaves this binding marked as spent.
    this.target = null;

    // Nulling the view fields lets the target be kept without holding the layout hierarchy alive.
    // Any use of these fields on the target after this point sees null.
    target.documentsContainer = null;
    target.noAssetsFoundTextView = null;
    target.previewImageView = null;
    target.freedrawOverlayView = null;
    target.documentTypeSpinner = null;
    target.documentNameEditText = null;
    target.enterFullscreenButton = null;
    target.drawingModeEnterButton = null;
    target.shareButton = null;
    target.editButton = null;
    target.deleteButton = null;
    target.drawingModeAcceptButton = null;
    target.drawingModeClearButton = null;
    target.drawingModeRedoButton = null;
    target.drawingModeUndoButton = null;
    target.drawingModeColorButton = null;
    target.drawingModeThicknessButton = null;
    target.previousPageButton = null;
    target.currentPageTextView = null;
    target.nextPageButton = null;
    target.filterEditText = null;
    target.allDocumentsButton = null;
    target.documentsButton = null;
    target.imagesButton = null;
    target.videoButton = null;
    target.audioButton = null;
    target.patientAccountDocumentsButton = null;
    target.patientPhotosButton = null;
  }
}
