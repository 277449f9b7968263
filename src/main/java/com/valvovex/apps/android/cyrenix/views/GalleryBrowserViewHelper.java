/*
 * Connects the gallery browser screen to a GalleryBrowserViewController with RxJava streams, all
 * set up once in the constructor. Controller outputs flow into the views: one layout state drives
 * an animated constraint transition for visibility and guidelines, while other streams fill the
 * asset grid, preview bitmap, texts, icons, enabled flags and pen settings. View events flow back
 * as clicks, debounced filter text, name edits, spinner selections and finished freehand strokes.
 * Each stroke is converted to a recolored SVG plus a matrix into bitmap space. A local rectangle
 * holding the preview bitmap's size is shared between the preview and stroke pipelines.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SignaturePadEvent;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelGridAdapter;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.javatuples.Pair;

/**
 * All behavior is wired in the constructor, so a new binding belongs there after ButterKnife.bind
 * has filled the annotated fields, because every stream below reads those fields.
 */
public class GalleryBrowserViewHelper extends ViewHelperBase {

    /**
     * Rows of {popup button view id, color resource id}. The color popup looks up each first entry
     * inside its freshly inflated layout and, on a tap, sends the second entry to the controller.
     * Each first id must therefore exist in popup_drawing_color_selector for its row to get a
     * clickable view.
     */
    private static final int[][] drawingButtonAndColorSwatchIds =
            { { R.id.button_drawing_color_black, R.color.color_drawing_black },
                    { R.id.button_drawing_color_gray, R.color.color_drawing_gray },
                    { R.id.button_drawing_color_dark_red, R.color.color_drawing_dark_red },
                    { R.id.button_drawing_color_red, R.color.color_drawing_red },
                    { R.id.button_drawing_color_orange, R.color.color_drawing_orange },
                    { R.id.button_drawing_color_yellow, R.color.color_drawing_yellow },
                    { R.id.button_drawing_color_green, R.color.color_drawing_green },
                    { R.id.button_drawing_color_light_blue, R.color.color_drawing_light_blue },
                    { R.id.button_drawing_color_blue, R.color.color_drawing_blue },
                    { R.id.button_drawing_color_purple, R.color.color_drawing_purple } };

    /**
     * Duration handed to the constraint transition that animates every layout-state change.
     */
    @BindInt(R.integer.global_animation_duration)
    int animationDuration;

    /**
     * Span count used while the preview pane is hidden; the collapsed count below is used while it
     * is shown, and equal values skip the switching subscription entirely.
     */
    @BindInt(R.integer.patient_account_documents_grid_column_count)
    int gridColumnCount;

    @BindInt(R.integer.patient_account_documents_grid_column_count_collapsed)
    int gridColumnCountCollapsed;

    /**
     * Guideline percentages restored for guideline_divider and guideline_preview_top when the
     * preview pane is shown outside drawing mode; drawing mode sets both to 0 and a hidden pane
     * sets both to 1.0.
     */
    @BindFloat(R.dimen.gallery_browser_icons_guideline_bottom_pc)
    float browserGuidelinePercent;

    @BindFloat(R.dimen.gallery_browser_preview_guideline_top_pc)
    float previewGuidelineTopPercent;

    /**
     * Swatches for the four pen thicknesses; the constructor maps them to widths 2, 4, 6 and 8 and
     * shows the matching one on the thickness button.
     */
    @BindDrawable(R.drawable.shape_gallery_browser_thickness_1)
    Drawable thicknessDrawable1;

    @BindDrawable(R.drawable.shape_gallery_browser_thickness_2)
    Drawable thicknessDrawable2;

    @BindDrawable(R.drawable.shape_gallery_browser_thickness_3)
    Drawable thicknessDrawable3;

    @BindDrawable(R.drawable.shape_gallery_browser_thickness_4)
    Drawable thicknessDrawable4;

    /**
     * Filter buttons; each mirrors the controller's active filter through its selected state and
     * sends its clicks to its own request consumer.
     */
    @BindView(R.id.button_all_documents)
    ImageButton allDocumentsButton;

    @BindView(R.id.button_documents)
    ImageButton documentsButton;

    @BindView(R.id.button_images)
    ImageButton imagesButton;

    @BindView(R.id.button_video)
    ImageButton videoButton;

    @BindView(R.id.button_audio)
    ImageButton audioButton;

    @BindView(R.id.button_patient_account_documents)
    ImageButton patientAccountDocumentsButton;

    @BindView(R.id.button_patient_photos)
    ImageButton patientPhotosButton;

    @BindView(R.id.edittext_filter)
    EditText filterEditText;

    @BindView(R.id.textview_no_assets_found)
    TextView noAssetsFoundTextView;

    /**
     * Asset grid; its adapter is set once, while its layout manager may be swapped whenever the
     * preview pane flag changes.
     */
    @BindView(R.id.recyclerview_documents)
    RecyclerView documentsContainer;

    @BindView(R.id.button_fullscreen)
    ImageButton enterFullscreenButton;

    @BindView(R.id.button_share)
    ImageButton shareButton;

    @BindView(R.id.button_edit)
    ImageButton editButton;

    @BindView(R.id.button_delete)
    ImageButton deleteButton;

    /**
     * Shows the preview bitmap; its getBitmapRect and getDisplayMatrix feed both the overlay
     * sizing and the stroke-to-bitmap mapping.
     */
    @BindView(R.id.image_preview)
    PanZoomImageView previewImageView;

    /**
     * Freehand overlay kept sized and positioned over the visible part of the preview bitmap,
     * shown only in drawing mode and cleared whenever a new or updated bitmap arrives.
     */
    @BindView(R.id.freedraw_overlay)
    SignaturePad freedrawOverlayView;

    @BindView(R.id.button_drawing_mode_enter)
    ImageButton drawingModeEnterButton;

    @BindView(R.id.button_drawing_mode_color)
    ImageButton drawingModeColorButton;

    @BindView(R.id.button_drawing_mode_thickness)
    ImageButton drawingModeThicknessButton;

    @BindView(R.id.button_drawing_mode_clear)
    ImageButton drawingModeClearButton;

    @BindView(R.id.button_drawing_mode_undo)
    ImageButton drawingModeUndoButton;

    @BindView(R.id.button_drawing_mode_redo)
    ImageButton drawingModeRedoButton;

    @BindView(R.id.button_drawing_mode_accept)
    ImageButton drawingModeAcceptButton;

    @BindView(R.id.spinner_documenttype)
    Spinner documentTypeSpinner;

    @BindView(R.id.edittext_document_name)
    EditText documentNameEditText;

    @BindView(R.id.textview_current_page)
    TextView currentPageTextView;

    @BindView(R.id.button_page_prev)
    ImageButton previousPageButton;

    @BindView(R.id.button_page_next)
    ImageButton nextPageButton;

    /**
     * Created once in the constructor and handed each complete asset list emitted by
     * galleryAssets.
     */
    private IconAndLabelGridAdapter documentsGridAdapter;

    /**
     * Order matters here: binding must happen before any field is used, and the layout subject
     * must exist before its two consumers subscribe. Apart from the popup swatch subscriptions,
     * which end when their popup closes, everything is registered with the base class and lives as
     * long as the helper.
     */
    public GalleryBrowserViewHelper(ConstraintLayout view, GalleryBrowserViewController viewController) {

        super(view.getContext(), viewController);

        // Fills every @Bind field from the view hierarchy and resources; before this call the view
        // fields are null and the numeric fields zero.
        ButterKnife.bind(this, view);

        documentsGridAdapter = new IconAndLabelGridAdapter(context, true);
        documentsContainer.setAdapter(documentsGridAdapter);

        // Shares a single controller layoutState subscription between the layout-manager switch
        // and the constraint transition. As a BehaviorSubject it replays the latest state to each
        // new subscriber, so both consumers start from the current state whatever order they
        // attach in.
        final BehaviorSubject<GalleryBrowserViewController.LayoutState> layoutSubject = BehaviorSubject.create();
        // Disposing this completes the subject, which ends the downstream subscriptions reading
        // from it instead of leaving them waiting for values that will never come.
        addDisposable(Disposables.fromRunnable(layoutSubject::onComplete));
        addDisposable(viewController.layoutState().subscribe(layoutSubject::onNext));

        // With equal span counts a single manager suffices and no switching subscription is
        // created.
        if (gridColumnCount == gridColumnCountCollapsed) {
            documentsContainer.setLayoutManager(new GridLayoutManager(context, gridColumnCount));
        } else {
            // Both managers are created once and reused. distinctUntilChanged means
            // setLayoutManager runs only when the preview pane flag actually flips; for example
            // false, false, true causes one switch to the expanded manager, then one to the
            // collapsed manager, with no redundant second call.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, gridColumnCount);
            final GridLayoutManager layoutManagerCollapsed = new GridLayoutManager(context, gridColumnCountCollapsed);
            subscribeHelperMainThread(
                    layoutSubject
                            .map(GalleryBrowserViewController.LayoutState::isShowPreviewPane)
                            .distinctUntilChanged(),
                    value -> documentsContainer.setLayoutManager(
                            (value ? layoutManagerCollapsed : layoutManager)
                    )
            );
        }

        // Every layout state is turned into a full set of target visibilities and guideline
        // percents, which consumeAndApplyConstraintsTransition applies to the root view over
        // animationDuration. Each if/else below sets the same ids on both sides, so the result
        // depends only on the current state.
        subscribeHelperMainThread(
                layoutSubject,
                RxUtils.consumeAndApplyConstraintsTransition(
                        view,
                        animationDuration,
                        (layoutState, transitionConstraints) -> {
                            // Set to true as soon as any filter button is visible; it then decides
                            // the shared divider_buttons view.
                            boolean needButtonsDivider = false;
                            // The seven filter buttons are handled in row order. A button's
                            // trailing divider divider_buttons_N is shown only when that button is
                            // visible and at least one later button is too, so no divider trails
                            // the last visible button. Example: with only all-documents and images
                            // shown, divider_buttons_1 is visible and divider_buttons_3 is gone.
                            if (layoutState.isShowAllDocumentsButton()) {
                                transitionConstraints.setVisibility(R.id.button_all_documents, View.VISIBLE);
                                needButtonsDivider = true;
                                if (
                                        layoutState.isShowDocumentsButton()
                                                || layoutState.isShowImagesButton()
                                                || layoutState.isShowVideoButton()
                                                || layoutState.isShowAudioButton()
                                                || layoutState.isShowPatientAccountDocumentsButton()
                                                || layoutState.isShowPatientPhotosButton()
                                ) {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_1, View.VISIBLE);
                                } else {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_1, View.GONE);
                                }
                            } else {
                                transitionConstraints.setVisibility(R.id.button_all_documents, View.GONE);
                                transitionConstraints.setVisibility(R.id.divider_buttons_1, View.GONE);
                            }
                            // Same rule as above, now checking only the buttons after documents; a
                            // hidden button always hides its own divider as well.
                            if (layoutState.isShowDocumentsButton()) {
                                transitionConstraints.setVisibility(R.id.button_documents, View.VISIBLE);
                                needButtonsDivider = true;
                                if (
                                        layoutState.isShowImagesButton()
                                                || layoutState.isShowVideoButton()
                                                || layoutState.isShowAudioButton()
                                                || layoutState.isShowPatientAccountDocumentsButton()
                                                || layoutState.isShowPatientPhotosButton()
                                ) {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_2, View.VISIBLE);
                                } else {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_2, View.GONE);
                                }
                            } else {
                                transitionConstraints.setVisibility(R.id.button_documents, View.GONE);
                                transitionConstraints.setVisibility(R.id.divider_buttons_2, View.GONE);
                            }
                            // Images considers only video, audio and the two patient buttons when
                            // deciding divider_buttons_3.
                            if (layoutState.isShowImagesButton()) {
                                transitionConstraints.setVisibility(R.id.button_images, View.VISIBLE);
                                needButtonsDivider = true;
                                if (
                                        layoutState.isShowVideoButton()
                                                || layoutState.isShowAudioButton()
                                                || layoutState.isShowPatientAccountDocumentsButton()
                                                || layoutState.isShowPatientPhotosButton()
                                ) {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_3, View.VISIBLE);
                                } else {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_3, View.GONE);
                                }
                            } else {
                                transitionConstraints.setVisibility(R.id.button_images, View.GONE);
                                transitionConstraints.setVisibility(R.id.divider_buttons_3, View.GONE);
                            }
                            if (layoutState.isShowVideoButton()) {
                                transitionConstraints.setVisibility(R.id.button_video, View.VISIBLE);
                                needButtonsDivider = true;
                                if (
                                        layoutState.isShowAudioButton()
                                                || layoutState.isShowPatientAccountDocumentsButton()
                                                || layoutState.isShowPatientPhotosButton()
                                ) {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_4, View.VISIBLE);
                                } else {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_4, View.GONE);
                                }
                            } else {
                                transitionConstraints.setVisibility(R.id.button_video, View.GONE);
                                transitionConstraints.setVisibility(R.id.divider_buttons_4, View.GONE);
                            }
                            if (layoutState.isShowAudioButton()) {
                                transitionConstraints.setVisibility(R.id.button_audio, View.VISIBLE);
                                needButtonsDivider = true;
                                if (
                                        layoutState.isShowPatientAccountDocumentsButton()
                                                || layoutState.isShowPatientPhotosButton()
                                ) {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_5, View.VISIBLE);
                                } else {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_5, View.GONE);
                                }
                            } else {
                                transitionConstraints.setVisibility(R.id.button_audio, View.GONE);
                                transitionConstraints.setVisibility(R.id.divider_buttons_5, View.GONE);
                            }
                            // Only the patient photos button can follow this one, so
                            // divider_buttons_6 depends on that single flag.
                            if (layoutState.isShowPatientAccountDocumentsButton()) {
                                transitionConstraints.setVisibility(R.id.button_patient_account_documents, View.VISIBLE);
                                needButtonsDivider = true;
                                if (layoutState.isShowPatientPhotosButton()) {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_6, View.VISIBLE);
                                } else {
                                    transitionConstraints.setVisibility(R.id.divider_buttons_6, View.GONE);
                                }
                            } else {
                                transitionConstraints.setVisibility(R.id.button_patient_account_documents, View.GONE);
                                transitionConstraints.setVisibility(R.id.divider_buttons_6, View.GONE);
                            }
                            // Last button in the row, so it owns no trailing divider.
                            if (layoutState.isShowPatientPhotosButton()) {
                                transitionConstraints.setVisibility(R.id.button_patient_photos, View.VISIBLE);
                                needButtonsDivider = true;
                            } else {
                                transitionConstraints.setVisibility(R.id.button_patient_photos, View.GONE);
                            }
                            // Visible when at least one filter button is shown; with all seven
                            // hidden it is GONE.
                            transitionConstraints.setVisibility(
                                    R.id.divider_buttons,
                                    (needButtonsDivider
                                            ? View.VISIBLE
                                            : View.GONE)
                            );

                            transitionConstraints.setVisibility(
                                    R.id.edittext_filter,
                                    (layoutState.isShowFilterTextField()
                                            ? View.VISIBLE
                                            : View.GONE)
                            );

                            transitionConstraints.setVisibility(
                                    R.id.textview_no_assets_found,
                                    (layoutState.isShowNoAssetsFound()
                                            ? View.VISIBLE
                                            : View.GONE)
                            );

                            transitionConstraints.setVisibility(
                                    R.id.loadingoverlay_documents,
                                    (layoutState.isShowDocumentsLoading()
                                            ? View.VISIBLE
                                            : View.GONE)
                            );

                            // This branch controls every preview-related view and both guidelines;
                            // when the pane is hidden, everything belonging to it is GONE and both
                            // guidelines move to 1.0.
                            if (layoutState.isShowPreviewPane()) {

                                // Exactly one of the four preview views is visible at a time, in
                                // priority order loading, error, no content, image. For example,
                                // error and loading together show only the loading overlay, error
                                // alone shows only the error view, and no flags show the image
                                // container.
                                transitionConstraints.setVisibility(
                                        R.id.image_preview_container,
                                        (!layoutState.isShowNoPreviewContent()
                                                && !layoutState.isShowPreviewError()
                                                && !layoutState.isShowPreviewLoading()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                transitionConstraints.setVisibility(
                                        R.id.image_preview_error,
                                        (layoutState.isShowPreviewError()
                                                && !layoutState.isShowPreviewLoading()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                transitionConstraints.setVisibility(
                                        R.id.textview_no_preview_content,
                                        (layoutState.isShowNoPreviewContent()
                                                && !layoutState.isShowPreviewError()
                                                && !layoutState.isShowPreviewLoading()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                transitionConstraints.setVisibility(
                                        R.id.loadingoverlay_preview,
                                        (layoutState.isShowPreviewLoading()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                // The document type label and its spinner share one flag, so they
                                // always appear and disappear together.
                                transitionConstraints.setVisibility(
                                        R.id.textview_documenttype_label,
                                        (layoutState.isShowDocumentTypes()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                transitionConstraints.setVisibility(
                                        R.id.spinner_documenttype,
                                        (layoutState.isShowDocumentTypes()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                transitionConstraints.setVisibility(
                                        R.id.textinputlayout_document_name,
                                        (layoutState.isShowDocumentName()
                                                ? View.VISIBLE
                                                : View.GONE)
                                );

                                // Drawing mode moves both guidelines to 0 and swaps the normal
                                // action buttons for the drawing tools. The else branch does the
                                // reverse, so the two button sets are never visible together.
                                if (layoutState.isDrawingModeEntered()) {

                                    transitionConstraints.setGuidelinePercent(
                                            R.id.guideline_divider,
                                            0
                                    );

                                    transitionConstraints.setGuidelinePercent(
                                            R.id.guideline_preview_top,
                                            0
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_fullscreen,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_enter,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_share,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_edit,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_delete,
                                            View.GONE
                                    );
                                    
                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_accept,
                                            View.VISIBLE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_clear,
                                            View.VISIBLE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_redo,
                                            View.VISIBLE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_undo,
                                            View.VISIBLE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_color,
                                            View.VISIBLE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_thickness,
                                            View.VISIBLE
                                    );

                                } else {

                                    // Outside drawing mode the guidelines return to their resource
                                    // percentages, each action button follows its own flag, and
                                    // all drawing tools are hidden.
                                    transitionConstraints.setGuidelinePercent(
                                            R.id.guideline_divider,
                                            browserGuidelinePercent
                                    );

                                    transitionConstraints.setGuidelinePercent(
                                            R.id.guideline_preview_top,
                                            previewGuidelineTopPercent
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_fullscreen,
                                            (layoutState.isShowEnterFullscreen()
                                                    ? View.VISIBLE
                                                    : View.GONE)
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_enter,
                                            (layoutState.isAllowEnterDrawingMode()
                                                    ? View.VISIBLE
                                                    : View.GONE)
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_share,
                                            (layoutState.isShowShare()
                                                    ? View.VISIBLE
                                                    : View.GONE)
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_edit,
                                            (layoutState.isShowEdit()
                                                    ? View.VISIBLE
                                                    : View.GONE)
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_delete,
                                            (layoutState.isShowDelete()
                                                    ? View.VISIBLE
                                                    : View.GONE)
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_accept,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_clear,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_redo,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_undo,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_color,
                                            View.GONE
                                    );

                                    transitionConstraints.setVisibility(
                                            R.id.button_drawing_mode_thickness,
                                            View.GONE
                                    );

                                }

                            } else {

                                // With no preview pane both guidelines go to 1.0, the far end of
                                // their axis, and every preview view, action button, drawing tool
                                // and document field is hidden.
                                transitionConstraints.setGuidelinePercent(
                                        R.id.guideline_divider,
                                        1.0f
                                );

                                transitionConstraints.setGuidelinePercent(
                                        R.id.guideline_preview_top,
                                        1.0f
                                );

                                transitionConstraints.setVisibility(
                                        R.id.image_preview_container,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.image_preview_error,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.textview_no_preview_content,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.loadingoverlay_preview,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_fullscreen,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_enter,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_share,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_edit,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_delete,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_accept,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_clear,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_redo,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_undo,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_color,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.button_drawing_mode_thickness,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.textview_documenttype_label,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.spinner_documenttype,
                                        View.GONE
                                );

                                transitionConstraints.setVisibility(
                                        R.id.textinputlayout_document_name,
                                        View.GONE
                                );

                            }

                            // getPaginationState is read only inside this branch, so it is
                            // consulted only while pagination is shown; otherwise the page text
                            // and both page buttons are hidden together.
                            if (layoutState.isShowPagination()) {
                                transitionConstraints.setVisibility(
                                        R.id.textview_current_page,
                                        View.VISIBLE
                                );
                                if (layoutState.getPaginationState().isShowPrevious()) {
                                    transitionConstraints.setVisibility(
                                            R.id.button_page_prev,
                                            View.VISIBLE
                                    );
                                } else {
                                    transitionConstraints.setVisibility(
                                            R.id.button_page_prev,
                                            View.GONE
                                    );
                                }
                                if (layoutState.getPaginationState().isShowNext()) {
                                    transitionConstraints.setVisibility(
                                            R.id.button_page_next,
                                            View.VISIBLE
                                    );
                                } else {
                                    transitionConstraints.setVisibility(
                                            R.id.button_page_next,
                                            View.GONE
                                    );
                                }
                            } else {
                                transitionConstraints.setVisibility(
                                        R.id.textview_current_page,
                                        View.GONE
                                );
                                transitionConstraints.setVisibility(
                                        R.id.button_page_prev,
                                        View.GONE
                                );
                                transitionConstraints.setVisibility(
                                        R.id.button_page_next,
                                        View.GONE
                                );
                            }

                        }
                )
        );

        // Marks exactly the button matching the active filter as selected; a filter value equal to
        // none of the seven leaves all of them unselected.
        subscribeHelperMainThreadDistinct(
                viewController.activeFilter(),
                activeFilter -> {
                    allDocumentsButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.AllDocuments);
                    documentsButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.Documents);
                    imagesButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.Images);
                    videoButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.Video);
                    audioButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.Audio);
                    patientAccountDocumentsButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.PatientAccountDocuments);
                    patientPhotosButton.setSelected(activeFilter == GalleryBrowserViewController.ActiveFilter.PatientPhotos);
                }
        );

        // Each filter button's clicks go directly to its own controller consumer, with the click
        // value passed through unchanged.
        addDisposable(
                RxView.clicks(allDocumentsButton)
                        .subscribe(viewController.consumeShowAllDocumentsRequest)
        );

        addDisposable(
                RxView.clicks(documentsButton)
                        .subscribe(viewController.consumeShowDocumentsRequest)
        );

        addDisposable(
                RxView.clicks(imagesButton)
                        .subscribe(viewController.consumeShowImageAssetsRequest)
        );

        addDisposable(
                RxView.clicks(videoButton)
                        .subscribe(viewController.consumeShowVideoAssetsRequest)
        );

        addDisposable(
                RxView.clicks(audioButton)
                        .subscribe(viewController.consumeShowAudioAssetsRequest)
        );

        addDisposable(
                RxView.clicks(patientAccountDocumentsButton)
                        .subscribe(viewController.consumeShowPatientAccountDocumentAssetsRequest)
        );

        addDisposable(
                RxView.clicks(patientPhotosButton)
                        .subscribe(viewController.consumeShowPatientPhotoAssetsRequest)
        );

        // One side of a two-way binding: text from the controller is written into the filter
        // field, while the subscription below carries user edits back.
        subscribeHelperMainThread(
                viewController.filterText(),
                RxTextView.text(filterEditText)
        );

        // skipInitialValue drops the text present at subscription so the controller hears only
        // changes. debounce waits until 500 ms pass with no further change, so typing "abc"
        // quickly sends one "abc" rather than three values. Text written by the controller above
        // also counts as a change here.
        subscribeHelper(
                RxTextView.textChanges(filterEditText)
                        .skipInitialValue()
                        .debounce(500, TimeUnit.MILLISECONDS),
                viewController.consumeFilterTextChange
        );

        // The empty-result message text comes from the controller; its visibility is handled by
        // the layout transition.
        subscribeHelperMainThread(
                viewController.noAssetsFoundText(),
                RxTextView.text(noAssetsFoundTextView)
        );

        // Replaces the grid's entire data list on every emission.
        subscribeHelperMainThread(
                viewController.galleryAssets(),
                assets -> documentsGridAdapter.setIconAndLabelDataList(assets)
        );

        // Intrinsic bounds of the current preview bitmap, anchored at the origin, or empty when
        // there is none. The previewContent subscriber writes it, and the stroke conversion below
        // reads it to relate the displayed size to bitmap pixels.
        final RectF previewImageRect = new RectF();

        subscribeHelperMainThread(
                viewController.previewContent(),
                previewContent -> {
                    // orNull yields null for an absent preview, which empties the rectangle; a
                    // 1000x800 bitmap stores (0, 0, 1000, 800).
                    final Bitmap previewBitmap = previewContent.orNull();
                    if (previewBitmap == null) {
                        previewImageRect.setEmpty();
                    } else {
                        previewImageRect.set(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight());
                    }
                    // Strokes drawn over the previous bitmap are cleared so they are not carried
                    // onto the new one.
                    previewImageView.setImageBitmap(previewContent.orNull());
                    freedrawOverlayView.clear();
        });

        // Updated bitmaps are shown with the view's current display matrix and -1 for both
        // remaining arguments, instead of the plain setter used above. previewImageRect is left
        // unchanged here, so later stroke scaling still uses the size stored by the last
        // previewContent.
        subscribeHelperMainThread(
                viewController.previewContentUpdates(),
                previewContent -> {
                    previewImageView.setImageBitmap(
                            previewContent,
                            previewImageView.getDisplayMatrix(),
                            -1,
                            -1
                    );
                    freedrawOverlayView.clear();
                }
        );

        // On every global layout of the preview, its bitmap rectangle is rounded outward and
        // clipped to the view's measured size. For example, (-300.4, 20.6, 1700.2, 820.1) in a
        // 1080x900 view gives (0, 20, 1080, 821). distinctUntilChanged compares these rects, so
        // the layout pass caused by setLayoutParams below does not repeat the update.
        subscribeHelperMainThread(
                RxView.globalLayouts(previewImageView)
                        .map(o -> {
                            final RectF previewRect = previewImageView.getBitmapRect();
                            return new Rect(
                                    Math.max((int)Math.floor(previewRect.left), 0),
                                    Math.max((int)Math.floor(previewRect.top), 0),
                                    Math.min((int)Math.ceil(previewRect.right), previewImageView.getMeasuredWidth()),
                                    Math.min((int)Math.ceil(previewRect.bottom), previewImageView.getMeasuredHeight())
                            );
                        })
                        .distinctUntilChanged(),
                drawingRect -> {
                    // The overlay takes the clipped size and is translated to its top-left corner,
                    // so it covers exactly the visible part of the bitmap; the rect above yields a
                    // 1080x801 overlay placed at (0, 20).
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            drawingRect.width(),
                            drawingRect.height()
                    );
                    freedrawOverlayView.setLayoutParams(layoutParams);
                    freedrawOverlayView.setTranslationX(drawingRect.left);
                    freedrawOverlayView.setTranslationY(drawingRect.top);
                }
        );

        // Only Signed events pass the filter. Each one turns the overlay's SVG from
        // getSignatureSvg into a recolored, rescaled path paired with an overlay-to-bitmap matrix
        // for consumeDrawingModeSVGPath. take(1) reads the current pen color once per stroke, so
        // later color changes do not re-emit old strokes.
        subscribeHelper(
                RxUtils.signaturePadEvents(freedrawOverlayView)
                        .filter(event -> event.eventType == SignaturePadEvent.EventType.Signed)
                        .map(event -> freedrawOverlayView.getSignatureSvg())
                        .flatMap(
                                path -> viewController.drawingModeColorResId()
                                        .take(1)
                                        .map(colorResId -> {
                                            // bitmapRect is the rectangle getBitmapRect reports at
                                            // the moment of conversion, and drawingRect is the
                                            // overlay's own area from getDrawingRect.
                                            final RectF bitmapRect = previewImageView.getBitmapRect();
                                            final Rect drawingRectRect = new Rect();
                                            freedrawOverlayView.getDrawingRect(drawingRectRect);
                                            final RectF drawingRect = new RectF(drawingRectRect);
                                            // A negative left or top means the bitmap extends past
                                            // the view's edge, and the anchor is that overhang,
                                            // which is the overlay origin's offset within the
                                            // displayed bitmap; a left of -300 gives anchorX 300,
                                            // while a non-negative left gives 0.
                                            final float anchorX = bitmapRect.left < 0
                                                    ? bitmapRect.left * -1.f
                                                    : 0.f;
                                            final float anchorY = bitmapRect.top < 0
                                                    ? bitmapRect.top * -1.f
                                                    : 0.f;
                                            // The overlay's area placed at the anchor, still in
                                            // displayed pixels; an anchor of (300, 0) with a
                                            // 1080x801 overlay gives (300, 0, 1380, 801).
                                            final RectF zoomedDrawingRect = new RectF(
                                                    anchorX,
                                                    anchorY,
                                                    anchorX + drawingRect.width(),
                                                    anchorY + drawingRect.height()
                                            );
                                            // Maps the visible drawing area from screen to bitmap coordinates
                                            final Matrix zoomMatrix = new Matrix();
                                            // Scales displayed size down to intrinsic size. Take a
                                            // 1000x800 bitmap shown at 2000x1600: both factors are
                                            // 0.5, so the rect above becomes (150, 0, 690, 400.5).
                                            zoomMatrix.setScale(
                                                    previewImageRect.width() / bitmapRect.width(),
                                                    previewImageRect.height() / bitmapRect.height()
                                            );
                                            zoomMatrix.mapRect(zoomedDrawingRect);
                                            final Matrix unzoomMatrix = new Matrix();
                                            // Maps the overlay's own rectangle onto that
                                            // bitmap-space rectangle, giving the consumer a way to
                                            // carry overlay path coordinates into bitmap pixels.
                                            // With equal axis scales, as in the example, CENTER
                                            // gives an exact fit: scale 0.5 and translate (150,
                                            // 0).
                                            unzoomMatrix.setRectToRect(
                                                    drawingRect,
                                                    zoomedDrawingRect,
                                                    Matrix.ScaleToFit.CENTER
                                            );
                                            // Every stroke="black" attribute is rewritten to the
                                            // chosen pen color as #rrggbb. Integer.toHexString
                                            // gives eight digits for an opaque ARGB color, and
                                            // substring(2) drops the alpha pair; for example,
                                            // 0xFFFF0000 becomes "ffff0000" and then "ff0000".
                                            String colorCorrectedPath = path.replace(
                                                    "stroke=\"black\"",
                                                    "stroke=\"#" +
                                                            Integer.toHexString(
                                                                    AppCompatResources
                                                                            .getColorStateList(
                                                                                    context,
                                                                                    colorResId
                                                                            )
                                                                            .getDefaultColor()
                                                            )
                                                            .substring(0x2) +
                                                            "\""
                                            );
                                            // Strokes are widened when the preview is shown zoomed in
                                            final int scaleFactor =
                                                    Math.round(bitmapRect.width() / previewImageRect.width());
                                            // scaleFactor is the rounded ratio of displayed to
                                            // intrinsic width. 2000/1000 gives 2, while 1400/1000
                                            // rounds to 1 and leaves every width unchanged.
                                            if (scaleFactor > 1) {
                                                final StringBuffer scaledBuffer = new StringBuffer();
                                                // Only whole-number stroke-width values match, and
                                                // each is multiplied in place: at factor 2,
                                                // stroke-width="3" becomes stroke-width="6".
                                                // appendTail then copies everything after the last
                                                // match, so no other text is lost.
                                                final Matcher strokeWidthMatcher =
                                                        Pattern.compile("stroke-width=\"(\\d+)\"")
                                                                .matcher(colorCorrectedPath);
                                                while (strokeWidthMatcher.find()) {
                                                    final int strokeWidth =
                                                            Integer.parseInt(strokeWidthMatcher.group(1));
                                                    final int scaledStrokeWidth = strokeWidth * scaleFactor;
                                                    strokeWidthMatcher.appendReplacement(
                                                            scaledBuffer,
                                                            "stroke-width=\"" + scaledStrokeWidth + "\""
                                                    );
                                                }
                                                strokeWidthMatcher.appendTail(scaledBuffer);
                                                colorCorrectedPath = scaledBuffer.toString();
                                            }
                                            // The consumer receives the recolored, rescaled SVG
                                            // text together with the overlay-to-bitmap matrix.
                                            return Pair.with(
                                                    colorCorrectedPath,
                                                    unzoomMatrix
                                            );
                                        })
                        ),
                viewController.consumeDrawingModeSVGPath
        );

        // Play maps to the play icon and any other value to the fullscreen icon, which is then set
        // as the fullscreen button's image.
        subscribeHelperMainThreadDistinct(
                viewController
                        .fullscreenButtonIcon()
                        .map(fullscreenButtonIcon -> {
                            if (fullscreenButtonIcon == GalleryBrowserViewController.FullscreenButtonIcon.Play) {
                                return R.drawable.round_play_circle_outline_black_36;
                            } else {
                                return R.drawable.round_fullscreen_black_36;
                            }
                        }),
                RxUtils.imageResource(enterFullscreenButton)
        );

        // Action and drawing-tool button clicks are forwarded unchanged to their controller
        // consumers.
        subscribeHelper(
                RxView.clicks(enterFullscreenButton),
                viewController.consumeEnterFullscreenRequest
        );

        subscribeHelper(
                RxView.clicks(shareButton),
                viewController.consumeShareRequest
        );

        subscribeHelper(
                RxView.clicks(editButton),
                viewController.consumeEditRequest
        );

        subscribeHelper(
                RxView.clicks(deleteButton),
                viewController.consumeDeleteRequest
        );

        subscribeHelper(
                RxView.clicks(drawingModeEnterButton),
                viewController.consumeDrawingModeEnterRequest
        );

        subscribeHelper(
                RxView.clicks(drawingModeAcceptButton),
                viewController.consumeDrawingModeAcceptRequest
        );

        subscribeHelper(
                RxView.clicks(drawingModeClearButton),
                viewController.consumeDrawingModeClearRequest
        );

        subscribeHelper(
                RxView.clicks(drawingModeRedoButton),
                viewController.consumeDrawingModeRedoRequest
        );

        subscribeHelper(
                RxView.clicks(drawingModeUndoButton),
                viewController.consumeDrawingModeUndoRequest
        );

        // The pen color and the color button's tint are set from the same resource id in one
        // callback, so the button shows the current pen color.
        subscribeHelperMainThreadDistinct(
                viewController.drawingModeColorResId(),
                colorResId -> {
                    freedrawOverlayView.setPenColorRes(colorResId);
                    ImageViewCompat.setImageTintList(
                            drawingModeColorButton,
                            AppCompatResources.getColorStateList(context, colorResId)
                    );
                }
        );

        // Each tap builds a new popup from popup_drawing_color_selector, anchored below the color
        // button; setFocusable lets the popup take focus while it is open.
        addDisposable(
                RxView.clicks(drawingModeColorButton)
                        .subscribe(o -> {
                            final View colorSelectorLayout =
                                    LayoutInflater.from(context)
                                            .inflate(R.layout.popup_drawing_color_selector, null);
                            final PopupWindow colorSelectorWindow = new PopupWindow(context);
                            colorSelectorWindow.setContentView(colorSelectorLayout);
                            colorSelectorWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            colorSelectorWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            colorSelectorWindow.setFocusable(true);

                            // Holds only this popup's swatch subscriptions. They are disposed when
                            // the popup is dismissed, whether by a swatch tap or otherwise, so a
                            // closed popup leaves none of its views subscribed.
                            final CompositeDisposable colorSelectionDisposables = new CompositeDisposable();
                            final Consumer<Object> dismissPopup = o2 -> colorSelectorWindow.dismiss();
                            for (int[] buttonAndSwatchId : drawingButtonAndColorSwatchIds) {
                                final Observable<Object> button =
                                        RxView.clicks(colorSelectorLayout.findViewById(buttonAndSwatchId[0]));
                                // doAfterNext runs the dismissal only after the color id has
                                // reached consumeDrawingModeColorChange, so the choice is
                                // delivered before dismissal disposes the subscription.
                                colorSelectionDisposables.add(
                                        button
                                                .doAfterNext(dismissPopup)
                                                .map(RxUtils.functionJust(buttonAndSwatchId[1]))
                                                .subscribe(viewController.consumeDrawingModeColorChange)
                                );
                            }

                            colorSelectorWindow.setOnDismissListener(colorSelectionDisposables::dispose);
                            colorSelectorWindow.showAsDropDown(drawingModeColorButton);
                        })
        );

        // Insertion-ordered map from pen width 2, 4, 6 or 8 to the popup button id and swatch
        // drawable, fixing the order in which the thickness popup is wired. A controller thickness
        // that is not one of these keys makes get return null.
        final LinkedHashMap<Integer, Pair<Integer, Drawable>> thicknessAndSwatchDrawableIds = new LinkedHashMap<>();
        thicknessAndSwatchDrawableIds.put(2, Pair.with(R.id.button_drawing_thickness_1, thicknessDrawable1));
        thicknessAndSwatchDrawableIds.put(4, Pair.with(R.id.button_drawing_thickness_2, thicknessDrawable2));
        thicknessAndSwatchDrawableIds.put(6, Pair.with(R.id.button_drawing_thickness_3, thicknessDrawable3));
        thicknessAndSwatchDrawableIds.put(8, Pair.with(R.id.button_drawing_thickness_4, thicknessDrawable4));

        subscribeHelperMainThreadDistinct(
                viewController.drawingModeThickness(),
                thickness -> {
                    // Setting min and max width to the same value gives every stroke a constant
                    // width equal to the chosen thickness.
                    freedrawOverlayView.setMinWidth(thickness);
                    freedrawOverlayView.setMaxWidth(thickness);
                    drawingModeThicknessButton.setImageDrawable(
                            thicknessAndSwatchDrawableIds.get(thickness).getValue1()
                    );
                }
        );

        // Same popup pattern as the color selector, built from popup_drawing_thickness_selector. A
        // tap sends the width key, not the button id, to consumeDrawingModeThicknessChange and
        // then dismisses the popup.
        addDisposable(
                RxView.clicks(drawingModeThicknessButton)
                        .subscribe(o -> {
                            final View thicknessSelectorLayout =
                                    LayoutInflater.from(context)
                                            .inflate(R.layout.popup_drawing_thickness_selector, null);
                            final PopupWindow thicknessSelectorWindow = new PopupWindow(context);
                            thicknessSelectorWindow.setContentView(thicknessSelectorLayout);
                            thicknessSelectorWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            thicknessSelectorWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            thicknessSelectorWindow.setFocusable(true);

                            final CompositeDisposable thicknessSelectionDisposables = new CompositeDisposable();
                            final Consumer<Object> dismissPopup = o2 -> thicknessSelectorWindow.dismiss();
                            for (Integer thickness : thicknessAndSwatchDrawableIds.keySet()) {
                                final Observable<Object> button =
                                        RxView.clicks(
                                                thicknessSelectorLayout.findViewById(
                                                        thicknessAndSwatchDrawableIds.get(thickness).getValue0()
                                                )
                                        );
                                thicknessSelectionDisposables.add(
                                        button
                                                .doAfterNext(dismissPopup)
                                                .map(RxUtils.functionJust(thickness))
                                                .subscribe(viewController.consumeDrawingModeThicknessChange)
                                );
                            }

                            thicknessSelectorWindow.setOnDismissListener(thicknessSelectionDisposables::dispose);
                            thicknessSelectorWindow.showAsDropDown(drawingModeThicknessButton);
                        })
        );

        // Only the overlay's visibility follows drawing mode; hiding it here does not clear its
        // strokes.
        subscribeHelperMainThread(
                viewController.drawingModeEntered(),
                drawingModeEntered -> freedrawOverlayView.setVisibility(drawingModeEntered ? View.VISIBLE : View.GONE)
        );

        // Enabled flags for clear, undo and redo come from the controller; this helper does not
        // derive them from the overlay's contents.
        subscribeHelperMainThreadDistinct(
                viewController.drawingModeClearEnabled(),
                RxView.enabled(drawingModeClearButton)
        );

        subscribeHelperMainThreadDistinct(
                viewController.drawingModeUndoEnabled(),
                RxView.enabled(drawingModeUndoButton)
        );

        subscribeHelperMainThreadDistinct(
                viewController.drawingModeRedoEnabled(),
                RxView.enabled(drawingModeRedoButton)
        );

        // The controller supplies both the spinner strings and the selected index in one emission.
        subscribeHelperMainThread(
                viewController.documentTypesAndSelection(),
                RxUtils.spinnerArrayAdapterStringsAndSelection(documentTypeSpinner)
        );

        // RxAdapterView.itemSelections also emits the current selection on subscribe, so the
        // controller gets an index at once, unlike the two text fields, which skip their initial
        // value.
        subscribeHelper(
                RxAdapterView.itemSelections(documentTypeSpinner),
                viewController.consumeDocumentTypeSelectionIndex
        );

        subscribeHelperMainThread(
                viewController.documentName(),
                RxTextView.text(documentNameEditText)
        );

        // Name edits are sent on every change with no debounce; skipInitialValue drops only the
        // text present at subscription.
        subscribeHelper(
                RxTextView.textChanges(documentNameEditText)
                        .skipInitialValue(),
                viewController.consumeDocumentNameChange
        );

        // Only the page text is set here; the visibility of that text and of the previous and next
        // buttons comes from the layout transition.
        subscribeHelperMainThread(
                viewController.paginationState(),
                paginationState -> {
                    currentPageTextView.setText(paginationState.getPaginationText());
                });

        // Previous and next page clicks go straight to the controller unchanged.
        addDisposable(
                RxView.clicks(previousPageButton)
                        .subscribe(viewController.consumePreviousPageRequest)
        );

        addDisposable(
                RxView.clicks(nextPageButton)
                        .subscribe(viewController.consumeNextPageRequest)
        );

    }

}
