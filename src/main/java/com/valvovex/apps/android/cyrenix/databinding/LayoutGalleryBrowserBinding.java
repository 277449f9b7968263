/*
 * Gives typed, non-null access to the views of the gallery browser layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each required id in a fixed order and either builds the binding through the private constructor
 * or throws on the first id it cannot find. The result holds direct references to the buttons,
 * dividers, barriers, guidelines, inputs and preview views, plus two nested loading-overlay
 * bindings, so callers never repeat findViewById. Instances only come from bind, so each public
 * field is set once, to a view that was present at binding time.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PanZoomImageView;

/**
 * Fields are public and final so callers read views directly, and no setter exists, so a binding
 * never points at a different view after construction.
 */
public final class LayoutGalleryBrowserBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot so the ViewBinding contract yields it
   * with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers and guidelines are ConstraintLayout helpers that position other views rather than
   * draw content, yet bind still requires each one, so removing one from the layout makes binding
   * fail.
   */
  @NonNull
  public final Barrier barrierButtonsBottom;

  @NonNull
  public final Barrier barrierButtonsEnd;

  @NonNull
  public final Barrier barrierDocumentInfo;

  @NonNull
  public final Barrier barrierPagination;

  /**
   * The twenty ImageButton fields are all required, and bind throws if any one of them is missing
   * from the layout.
   */
  @NonNull
  public final ImageButton buttonAllDocuments;

  @NonNull
  public final ImageButton buttonAudio;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonDocuments;

  @NonNull
  public final ImageButton buttonDrawingModeAccept;

  @NonNull
  public final ImageButton buttonDrawingModeClear;

  @NonNull
  public final ImageButton buttonDrawingModeColor;

  @NonNull
  public final ImageButton buttonDrawingModeEnter;

  @NonNull
  public final ImageButton buttonDrawingModeRedo;

  @NonNull
  public final ImageButton buttonDrawingModeThickness;

  @NonNull
  public final ImageButton buttonDrawingModeUndo;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonFullscreen;

  @NonNull
  public final ImageButton buttonImages;

  @NonNull
  public final ImageButton buttonPageNext;

  @NonNull
  public final ImageButton buttonPagePrev;

  @NonNull
  public final ImageButton buttonPatientAccountDocuments;

  @NonNull
  public final ImageButton buttonPatientPhotos;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageButton buttonVideo;

  /**
   * The seven divider fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View dividerButtons;

  @NonNull
  public final View dividerButtons1;

  @NonNull
  public final View dividerButtons2;

  @NonNull
  public final View dividerButtons3;

  @NonNull
  public final View dividerButtons4;

  @NonNull
  public final View dividerButtons5;

  @NonNull
  public final View dividerButtons6;

  /**
   * Typed as the Material TextInputEditText, while edittextFilter is a plain EditText, so only
   * this field exposes the Material subclass's methods.
   */
  @NonNull
  public final TextInputEditText edittextDocumentName;

  @NonNull
  public final EditText edittextFilter;

  /**
   * Typed as the SignaturePad view class from the signaturepad library, so that class's drawing
   * methods can be called on it without casting.
   */
  @NonNull
  public final SignaturePad freedrawOverlay;

  @NonNull
  public final Guideline guidelineDivider;

  @NonNull
  public final Guideline guidelinePreviewTop;

  @NonNull
  public final PanZoomImageView imagePreview;

  @NonNull
  public final FrameLayout imagePreviewContainer;

  @NonNull
  public final ImageView imagePreviewError;

  /**
   * Unlike the other fields, the two loading overlays hold LayoutLoadingoverlayAltBinding objects
   * built from the found view, not the View itself, so callers go through that type to reach the
   * overlay.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlayDocuments;

  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlayPreview;

  /**
   * Holds only the RecyclerView, and no adapter or layout manager is set here, so the caller must
   * supply them before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerviewDocuments;

  @NonNull
  public final Spinner spinnerDocumenttype;

  @NonNull
  public final TextInputLayout textinputlayoutDocumentName;

  /**
   * Text views are bound as found and receive no text here, so any content comes from the layout
   * or from the code that uses the binding.
   */
  @NonNull
  public final TextView textviewCurrentPage;

  @NonNull
  public final TextView textviewDocumenttypeLabel;

  @NonNull
  public final TextView textviewNoAssetsFound;

  @NonNull
  public final TextView textviewNoPreviewContent;

  /**
   * Private, so bind is the only way to build an instance. Arguments arrive in field order and are
   * stored without further checks, relying on bind having rejected nulls.
   */
  private LayoutGalleryBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierButtonsBottom, @NonNull Barrier barrierButtonsEnd,
      @NonNull Barrier barrierDocumentInfo, @NonNull Barrier barrierPagination,
      @NonNull ImageButton buttonAllDocuments, @NonNull ImageButton buttonAudio,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonDocuments,
      @NonNull ImageButton buttonDrawingModeAccept, @NonNull ImageButton buttonDrawingModeClear,
      @NonNull ImageButton buttonDrawingModeColor, @NonNull ImageButton buttonDrawingModeEnter,
      @NonNull ImageButton buttonDrawingModeRedo, @NonNull ImageButton buttonDrawingModeThickness,
      @NonNull ImageButton buttonDrawingModeUndo, @NonNull ImageButton buttonEdit,
      @NonNull ImageButton buttonFullscreen, @NonNull ImageButton buttonImages,
      @NonNull ImageButton buttonPageNext, @NonNull ImageButton buttonPagePrev,
      @NonNull ImageButton buttonPatientAccountDocuments,
      @NonNull ImageButton buttonPatientPhotos, @NonNull ImageButton buttonShare,
      @NonNull ImageButton buttonVideo, @NonNull View dividerButtons,
      @NonNull View dividerButtons1, @NonNull View dividerButtons2, @NonNull View dividerButtons3,
      @NonNull View dividerButtons4, @NonNull View dividerButtons5, @NonNull View dividerButtons6,
      @NonNull TextInputEditText edittextDocumentName, @NonNull EditText edittextFilter,
      @NonNull SignaturePad freedrawOverlay, @NonNull Guideline guidelineDivider,
      @NonNull Guideline guidelinePreviewTop, @NonNull PanZoomImageView imagePreview,
      @NonNull FrameLayout imagePreviewContainer, @NonNull ImageView imagePreviewError,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlayDocuments,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlayPreview,
      @NonNull RecyclerView recyclerviewDocuments, @NonNull Spinner spinnerDocumenttype,
      @NonNull TextInputLayout textinputlayoutDocumentName, @NonNull TextView textviewCurrentPage,
      @NonNull TextView textviewDocumenttypeLabel, @NonNull TextView textviewNoAssetsFound,
      @NonNull TextView textviewNoPreviewContent) {
    // Plain assignment in declaration order. A new field must also be added to the parameter list
    // and to the constructor call in bind.
    this.rootView = rootView;
    this.barrierButtonsBottom = barrierButtonsBottom;
    this.barrierButtonsEnd = barrierButtonsEnd;
    this.barrierDocumentInfo = barrierDocumentInfo;
    this.barrierPagination = barrierPagination;
    this.buttonAllDocuments = buttonAllDocuments;
    this.buttonAudio = buttonAudio;
    this.buttonDelete = buttonDelete;
    this.buttonDocuments = buttonDocuments;
    this.buttonDrawingModeAccept = buttonDrawingModeAccept;
    this.buttonDrawingModeClear = buttonDrawingModeClear;
    this.buttonDrawingModeColor = buttonDrawingModeColor;
    this.buttonDrawingModeEnter = buttonDrawingModeEnter;
    this.buttonDrawingModeRedo = buttonDrawingModeRedo;
    this.buttonDrawingModeThickness = buttonDrawingModeThickness;
    this.buttonDrawingModeUndo = buttonDrawingModeUndo;
    this.buttonEdit = buttonEdit;
    this.buttonFullscreen = buttonFullscreen;
    this.buttonImages = buttonImages;
    this.buttonPageNext = buttonPageNext;
    this.buttonPagePrev = buttonPagePrev;
    this.buttonPatientAccountDocuments = buttonPatientAccountDocuments;
    this.buttonPatientPhotos = buttonPatientPhotos;
    this.buttonShare = buttonShare;
    this.buttonVideo = buttonVideo;
    this.dividerButtons = dividerButtons;
    this.dividerButtons1 = dividerButtons1;
    this.dividerButtons2 = dividerButtons2;
    this.dividerButtons3 = dividerButtons3;
    this.dividerButtons4 = dividerButtons4;
    this.dividerButtons5 = dividerButtons5;
    this.dividerButtons6 = dividerButtons6;
    this.edittextDocumentName = edittextDocumentName;
    this.edittextFilter = edittextFilter;
    this.freedrawOverlay = freedrawOverlay;
    this.guidelineDivider = guidelineDivider;
    this.guidelinePreviewTop = guidelinePreviewTop;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.imagePreviewError = imagePreviewError;
    this.loadingoverlayDocuments = loadingoverlayDocuments;
    this.loadingoverlayPreview = loadingoverlayPreview;
    this.recyclerviewDocuments = recyclerviewDocuments;
    this.spinnerDocumenttype = spinnerDocumenttype;
    this.textinputlayoutDocumentName = textinputlayoutDocumentName;
    this.textviewCurrentPage = textviewCurrentPage;
    this.textviewDocumenttypeLabel = textviewDocumenttypeLabel;
    this.textviewNoAssetsFound = textviewNoAssetsFound;
    this.textviewNoPreviewContent = textviewNoPreviewContent;
  }

  /**
   * Returns the same ConstraintLayout that bind received and cast. Add it to a parent yourself
   * when the binding was made without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params. Use the
   * three-argument overload when the view will go into a known container.
   */
  @NonNull
  public static LayoutGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, the only combination in which a null parent is allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params can be made for the root, but attachToRoot is always
    // false, so inflate returns the layout's own root rather than the parent. The root is added by
    // hand below.
    View root = inflater.inflate(R.layout.layout_gallery_browser, parent, false);
    // A true attachToParent needs a non-null parent, because with null this block throws
    // NullPointerException at parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if an id is missing the method throws even though the
    // root already sits in the parent.
    return bind(root);
  }

  /**
   * Accepts any view; findViewById searches that view and all its descendants, so the ids may sit
   * at any depth under the root.
   */
  @NonNull
  public static LayoutGalleryBrowserBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id below.
    int id;
    // The labeled block lets each null check jump past the return to the error code while id still
    // holds the failing id. For example, if button_audio and divider_buttons are both absent, only
    // button_audio is reported, because it is checked first.
    missingId: {
      id = R.id.barrier_buttons_bottom;
      // findViewById takes its type from the assignment, so a view with this id but of another
      // class throws ClassCastException here rather than the missing-view exception.
      Barrier barrierButtonsBottom = rootView.findViewById(id);
      if (barrierButtonsBottom == null) {
        break missingId;
      }

      id = R.id.barrier_buttons_end;
      Barrier barrierButtonsEnd = rootView.findViewById(id);
      if (barrierButtonsEnd == null) {
        break missingId;
      }

      id = R.id.barrier_document_info;
      Barrier barrierDocumentInfo = rootView.findViewById(id);
      if (barrierDocumentInfo == null) {
        break missingId;
      }

      id = R.id.barrier_pagination;
      Barrier barrierPagination = rootView.findViewById(id);
      if (barrierPagination == null) {
        break missingId;
      }

      id = R.id.button_all_documents;
      ImageButton buttonAllDocuments = rootView.findViewById(id);
      if (buttonAllDocuments == null) {
        break missingId;
      }

      id = R.id.button_audio;
      ImageButton buttonAudio = rootView.findViewById(id);
      if (buttonAudio == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_documents;
      ImageButton buttonDocuments = rootView.findViewById(id);
      if (buttonDocuments == null) {
        break missingId;
      }

      // The drawing-mode controls are checked as seven separate ids, each required like any other
      // view.
      id = R.id.button_drawing_mode_accept;
      ImageButton buttonDrawingModeAccept = rootView.findViewById(id);
      if (buttonDrawingModeAccept == null) {
        break missingId;
      }

      id = R.id.button_drawing_mode_clear;
      ImageButton buttonDrawingModeClear = rootView.findViewById(id);
      if (buttonDrawingModeClear == null) {
        break missingId;
      }

      id = R.id.button_drawing_mode_color;
      ImageButton buttonDrawingModeColor = rootView.findViewById(id);
      if (buttonDrawingModeColor == null) {
        break missingId;
      }

      id = R.id.button_drawing_mode_enter;
      ImageButton buttonDrawingModeEnter = rootView.findViewById(id);
      if (buttonDrawingModeEnter == null) {
        break missingId;
      }

      id = R.id.button_drawing_mode_redo;
      ImageButton buttonDrawingModeRedo = rootView.findViewById(id);
      if (buttonDrawingModeRedo == null) {
        break missingId;
      }

      id = R.id.button_drawing_mode_thickness;
      ImageButton buttonDrawingModeThickness = rootView.findViewById(id);
      if (buttonDrawingModeThickness == null) {
        break missingId;
      }

      id = R.id.button_drawing_mode_undo;
      ImageButton buttonDrawingModeUndo = rootView.findViewById(id);
      if (buttonDrawingModeUndo == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ImageButton buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_fullscreen;
      ImageButton buttonFullscreen = rootView.findViewById(id);
      if (buttonFullscreen == null) {
        break missingId;
      }

      id = R.id.button_images;
      ImageButton buttonImages = rootView.findViewById(id);
      if (buttonImages == null) {
        break missingId;
      }

      id = R.id.button_page_next;
      ImageButton buttonPageNext = rootView.findViewById(id);
      if (buttonPageNext == null) {
        break missingId;
      }

      id = R.id.button_page_prev;
      ImageButton buttonPagePrev = rootView.findViewById(id);
      if (buttonPagePrev == null) {
        break missingId;
      }

      id = R.id.button_patient_account_documents;
      ImageButton buttonPatientAccountDocuments = rootView.findViewById(id);
      if (buttonPatientAccountDocuments == null) {
        break missingId;
      }

      id = R.id.button_patient_photos;
      ImageButton buttonPatientPhotos = rootView.findViewById(id);
      if (buttonPatientPhotos == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_video;
      ImageButton buttonVideo = rootView.findViewById(id);
      if (buttonVideo == null) {
        break missingId;
      }

      // Dividers are looked up as plain View, so a view of any type with these ids passes the
      // check.
      id = R.id.divider_buttons;
      View dividerButtons = rootView.findViewById(id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.divider_buttons_1;
      View dividerButtons1 = rootView.findViewById(id);
      if (dividerButtons1 == null) {
        break missingId;
      }

      id = R.id.divider_buttons_2;
      View dividerButtons2 = rootView.findViewById(id);
      if (dividerButtons2 == null) {
        break missingId;
      }

      id = R.id.divider_buttons_3;
      View dividerButtons3 = rootView.findViewById(id);
      if (dividerButtons3 == null) {
        break missingId;
      }

      id = R.id.divider_buttons_4;
      View dividerButtons4 = rootView.findViewById(id);
      if (dividerButtons4 == null) {
        break missingId;
      }

      id = R.id.divider_buttons_5;
      View dividerButtons5 = rootView.findViewById(id);
      if (dividerButtons5 == null) {
        break missingId;
      }

      id = R.id.divider_buttons_6;
      View dividerButtons6 = rootView.findViewById(id);
      if (dividerButtons6 == null) {
        break missingId;
      }

      id = R.id.edittext_document_name;
      TextInputEditText edittextDocumentName = rootView.findViewById(id);
      if (edittextDocumentName == null) {
        break missingId;
      }

      id = R.id.edittext_filter;
      EditText edittextFilter = rootView.findViewById(id);
      if (edittextFilter == null) {
        break missingId;
      }

      id = R.id.freedraw_overlay;
      SignaturePad freedrawOverlay = rootView.findViewById(id);
      if (freedrawOverlay == null) {
        break missingId;
      }

      id = R.id.guideline_divider;
      Guideline guidelineDivider = rootView.findViewById(id);
      if (guidelineDivider == null) {
        break missingId;
      }

      id = R.id.guideline_preview_top;
      Guideline guidelinePreviewTop = rootView.findViewById(id);
      if (guidelinePreviewTop == null) {
        break missingId;
      }

      // image_preview must be a PanZoomImageView or a subclass of it, since the result is assigned
      // to that type.
      id = R.id.image_preview;
      PanZoomImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_preview_container;
      FrameLayout imagePreviewContainer = rootView.findViewById(id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.image_preview_error;
      ImageView imagePreviewError = rootView.findViewById(id);
      if (imagePreviewError == null) {
        break missingId;
      }

      id = R.id.loadingoverlay_documents;
      // The documents overlay is found by loadingoverlay_documents and null-checked like the
      // others before its nested binding is created from it.
      View loadingoverlayDocuments = rootView.findViewById(id);
      if (loadingoverlayDocuments == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method ahead of the checks for later ids such as recyclerview_documents.
      LayoutLoadingoverlayAltBinding binding_loadingoverlayDocuments = LayoutLoadingoverlayAltBinding.bind(loadingoverlayDocuments);

      id = R.id.loadingoverlay_preview;
      View loadingoverlayPreview = rootView.findViewById(id);
      if (loadingoverlayPreview == null) {
        break missingId;
      }
      // The preview overlay follows the same pattern, with one binding type applied to a different
      // found view.
      LayoutLoadingoverlayAltBinding binding_loadingoverlayPreview = LayoutLoadingoverlayAltBinding.bind(loadingoverlayPreview);

      id = R.id.recyclerview_documents;
      RecyclerView recyclerviewDocuments = rootView.findViewById(id);
      if (recyclerviewDocuments == null) {
        break missingId;
      }

      id = R.id.spinner_documenttype;
      Spinner spinnerDocumenttype = rootView.findViewById(id);
      if (spinnerDocumenttype == null) {
        break missingId;
      }

      // textinputlayout_document_name is checked after the recycler view and spinner, so its
      // absence is reported only when every earlier id exists.
      id = R.id.textinputlayout_document_name;
      TextInputLayout textinputlayoutDocumentName = rootView.findViewById(id);
      if (textinputlayoutDocumentName == null) {
        break missingId;
      }

      id = R.id.textview_current_page;
      TextView textviewCurrentPage = rootView.findViewById(id);
      if (textviewCurrentPage == null) {
        break missingId;
      }

      id = R.id.textview_documenttype_label;
      TextView textviewDocumenttypeLabel = rootView.findViewById(id);
      if (textviewDocumenttypeLabel == null) {
        break missingId;
      }

      id = R.id.textview_no_assets_found;
      TextView textviewNoAssetsFound = rootView.findViewById(id);
      if (textviewNoAssetsFound == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means every required view was found.
      id = R.id.textview_no_preview_content;
      TextView textviewNoPreviewContent = rootView.findViewById(id);
      if (textviewNoPreviewContent == null) {
        break missingId;
      }

      // The root is cast here rather than on entry, so a root that is not a ConstraintLayout
      // throws ClassCastException only after every id has been found.
      return new LayoutGalleryBrowserBinding((ConstraintLayout) rootView, barrierButtonsBottom,
          barrierButtonsEnd, barrierDocumentInfo, barrierPagination, buttonAllDocuments, buttonAudio,
          buttonDelete, buttonDocuments, buttonDrawingModeAccept, buttonDrawingModeClear,
          buttonDrawingModeColor, buttonDrawingModeEnter, buttonDrawingModeRedo,
          buttonDrawingModeThickness, buttonDrawingModeUndo, buttonEdit, buttonFullscreen,
          buttonImages, buttonPageNext, buttonPagePrev, buttonPatientAccountDocuments,
          buttonPatientPhotos, buttonShare, buttonVideo, dividerButtons, dividerButtons1,
          dividerButtons2, dividerButtons3, dividerButtons4, dividerButtons5, dividerButtons6,
          edittextDocumentName, edittextFilter, freedrawOverlay, guidelineDivider,
          guidelinePreviewTop, imagePreview, imagePreviewContainer, imagePreviewError,
          binding_loadingoverlayDocuments, binding_loadingoverlayPreview, recyclerviewDocuments,
          spinnerDocumenttype, textinputlayoutDocumentName, textviewCurrentPage,
          textviewDocumenttypeLabel, textviewNoAssetsFound, textviewNoPreviewContent);
    }
    // id still holds the value from the failed step, and getResourceName turns it into the
    // package:type/entry form; a missing button_share gives a name ending in id/button_share.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so the message names the
    // view rather than only its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
