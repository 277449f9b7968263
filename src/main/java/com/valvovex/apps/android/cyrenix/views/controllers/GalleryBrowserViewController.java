/*
 * Drives a gallery browser screen that lists a medical business's gallery assets through a paged,
 * type- and text-filtered query, or a patient's account documents or photos. It renders a bitmap
 * preview of the selected item: images are decoded and PDFs are drawn one page at a time. The user
 * can draw SVG overlays on the preview, with undo and redo, and can share the result or have it
 * written to an output file. Constructor inputs are relayed into Rx subjects, and the constructor
 * wires every pipeline between them. Item selection and the public consumers push signals into
 * those subjects, and they all fold into one LayoutState stream. Actions that would discard
 * drawings first ask the user to confirm, and onDispose completes the subjects the view observes.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.DocumentData;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelData;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientWrapper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * View controller for the Gallery browser view.<br/>
 * <br/>
 * <b>Output content:</b><br/>
 * Rendered preview content is written to the optional {@link #receiveContentFile} if one was passed in upon construction.<br/>
 * <br/>
 */
public class GalleryBrowserViewController extends ViewControllerBase {

    /**
     * Chooses which list the browser shows. The first five values set the asset type on the
     * gallery query; AllDocuments clears that type. PatientAccountDocuments and PatientPhotos
     * switch to separate lists, and each of those lists is loaded the first time its filter is
     * chosen.
     */
    public enum ActiveFilter {
        AllDocuments,
        Documents,
        Images,
        Video,
        Audio,
        PatientAccountDocuments,
        PatientPhotos,
    }

    /**
     * Fullscreen button icon published through fullscreenButtonIcon. GalleryAssetData selection
     * picks Play for audio and video assets and Fullscreen for every other asset type. Patient
     * account document selection always picks Fullscreen.
     */
    public enum FullscreenButtonIcon {
        Fullscreen,
        Play
    }

    /**
     * Holds the injected services so that screens pass only their own per-screen inputs to
     * newInstance.
     */
    public static class Factory {

        @Inject
        Factory(
                CyreNixApplication app,
                APIClientService clientService,
                MedicalBusinessService medicalBusinessService,
                PatientService patientService,
                ServiceModelWrapperFactory serviceModelWrapperFactory) {
            this.app = app;
            this.clientService = clientService;
            this.medicalBusinessService = medicalBusinessService;
            this.patientService = patientService;
            this.serviceModelWrapperFactory = serviceModelWrapperFactory;
        }

        /**
         * Builds a controller for one screen. The constructor replaces a null forMedicalBusiness,
         * patientAccount, canSelectDocumentTypes, documentType, patientAccountDocuments or
         * receiveContentFile with a default. canCreateDocumentGalleryAssets and canShare are used
         * without a null check, so they must be supplied. documentsOnly locks the query to
         * documents and hides the all, video and audio filter buttons.
         */
        public GalleryBrowserViewController newInstance(
                ViewModelDelegate delegate,
                Single<IMedicalBusiness> forMedicalBusiness,
                Maybe<IPatientAccount> patientAccount,
                Single<Boolean> canCreateDocumentGalleryAssets,
                Single<Boolean> canSelectDocumentTypes,
                Single<Boolean> canShare,
                Single<Optional<Uri>> documentType,
                Single<List<? extends IPatientAccountDocument>> patientAccountDocuments,
                boolean documentsOnly,
                boolean allowSelectPatientPhoto,
                Maybe<File> receiveContentFile) {
            return new GalleryBrowserViewController(
                    app,
                    clientService,
                    medicalBusinessService,
                    patientService,
                    serviceModelWrapperFactory,
                    delegate,
                    forMedicalBusiness,
                    patientAccount,
                    canCreateDocumentGalleryAssets,
                    canSelectDocumentTypes,
                    canShare,
                    documentType,
                    patientAccountDocuments,
                    documentsOnly,
                    allowSelectPatientPhoto,
                    receiveContentFile
            );
        }

        /**
         * Injected services, passed unchanged into every controller this factory creates.
         */
        private final CyreNixApplication app;
        private final APIClientService clientService;
        private final MedicalBusinessService medicalBusinessService;
        private final PatientService patientService;
        private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    }

    /**
     * Snapshot of every visibility and enablement flag the view needs. The constructor builds one
     * instance from an array of source values and then mutates that same instance from per-source
     * updaters. equals and hashCode cover every flag except allowEnterFullscreen and
     * previewContentPresent. Those two only feed the derived showEnterFullscreen and
     * allowEnterDrawingMode, which are compared.
     */
    public static class LayoutState {

        private boolean showAllDocumentsButton;
        private boolean showDocumentsButton;
        private boolean showImagesButton;
        private boolean showVideoButton;
        private boolean showAudioButton;
        private boolean showPatientAccountDocumentsButton;
        private boolean showPatientPhotosButton;
        private boolean showFilterTextField;
        private boolean showDocumentTypes;
        private boolean showDocumentName;
        /**
         * True when the list for the active filter is empty; the matching text comes from
         * noAssetsFoundText.
         */
        private boolean showNoAssetsFound;
        private boolean showDocumentsLoading;
        private boolean showPreviewPane;
        private boolean showPreviewLoading;
        private boolean showPreviewError;
        /**
         * True when no preview bitmap is held, either because nothing is selected or because the
         * selected type is not rendered.
         */
        private boolean showNoPreviewContent;
        /**
         * Derived from allowEnterFullscreen, the preview loading flag and the preview error flag,
         * and recomputed whenever any of them changes.
         */
        private boolean showEnterFullscreen;
        private boolean showShare;
        private boolean showEdit;
        private boolean showDelete;
        private boolean showPagination;
        /**
         * Same instance as the one held in the controller's paginationState subject, so later page
         * changes show up here as well.
         */
        private PaginationState paginationState;
        /**
         * True only while a preview bitmap is present, is not loading and has no error.
         */
        private boolean allowEnterDrawingMode;
        /**
         * False only under the PatientPhotos filter. It has no getter and only feeds
         * showEnterFullscreen.
         */
        private boolean allowEnterFullscreen;
        /**
         * Mirrors whether initialPreviewContent holds a bitmap. It is kept so that the loading and
         * error updaters can recompute allowEnterDrawingMode without reading the subject again.
         */
        private boolean previewContentPresent;
        private boolean drawingModeEntered;

        public boolean isShowAllDocumentsButton() {
            return showAllDocumentsButton;
        }

        public boolean isShowDocumentsButton() {
            return showDocumentsButton;
        }

        public boolean isShowImagesButton() {
            return showImagesButton;
        }

        public boolean isShowVideoButton() {
            return showVideoButton;
        }

        public boolean isShowAudioButton() {
            return showAudioButton;
        }

        public boolean isShowPatientAccountDocumentsButton() {
            return showPatientAccountDocumentsButton;
        }

        public boolean isShowPatientPhotosButton() {
            return showPatientPhotosButton;
        }

        public boolean isShowFilterTextField() {
            return showFilterTextField;
        }

        public boolean isShowDocumentTypes() {
            return showDocumentTypes;
        }

        public boolean isShowDocumentName() {
            return showDocumentName;
        }

        public boolean isShowNoAssetsFound() {
            return showNoAssetsFound;
        }

        public boolean isShowDocumentsLoading() {
            return showDocumentsLoading;
        }

        public boolean isShowPreviewPane() {
            return showPreviewPane;
        }

        public boolean isShowPreviewLoading() {
            return showPreviewLoading;
        }

        public boolean isShowPreviewError() {
            return showPreviewError;
        }

        public boolean isShowNoPreviewContent() {
            return showNoPreviewContent;
        }

        public boolean isShowEnterFullscreen() {
            return showEnterFullscreen;
        }

        public boolean isShowShare() {
            return showShare;
        }

        public boolean isShowEdit() {
            return showEdit;
        }

        public boolean isShowDelete() {
            return showDelete;
        }

        public boolean isShowPagination() {
            return showPagination;
        }

        public PaginationState getPaginationState() {
            return paginationState;
        }

        public boolean isAllowEnterDrawingMode() {
            return allowEnterDrawingMode;
        }

        public boolean isDrawingModeEntered() {
            return drawingModeEntered;
        }

        /**
         * Compares the flags one by one and then compares paginationState by its own equals,
         * treating two null states as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState) o;

            if (showAllDocumentsButton != that.showAllDocumentsButton) return false;
            if (showDocumentsButton != that.showDocumentsButton) return false;
            if (showImagesButton != that.showImagesButton) return false;
            if (showVideoButton != that.showVideoButton) return false;
            if (showAudioButton != that.showAudioButton) return false;
            if (showPatientAccountDocumentsButton != that.showPatientAccountDocumentsButton)
                return false;
            if (showPatientPhotosButton != that.showPatientPhotosButton) return false;
            if (showFilterTextField != that.showFilterTextField) return false;
            if (showDocumentTypes != that.showDocumentTypes) return false;
            if (showDocumentName != that.showDocumentName) return false;
            if (showNoAssetsFound != that.showNoAssetsFound) return false;
            if (showDocumentsLoading != that.showDocumentsLoading) return false;
            if (showPreviewPane != that.showPreviewPane) return false;
            if (showPreviewLoading != that.showPreviewLoading) return false;
            if (showPreviewError != that.showPreviewError) return false;
            if (showNoPreviewContent != that.showNoPreviewContent) return false;
            if (showEnterFullscreen != that.showEnterFullscreen) return false;
            if (showShare != that.showShare) return false;
            if (showEdit != that.showEdit) return false;
            if (showDelete != that.showDelete) return false;
            if (showPagination != that.showPagination) return false;
            if (allowEnterDrawingMode != that.allowEnterDrawingMode) return false;
            if (drawingModeEntered != that.drawingModeEntered) return false;
            return paginationState != null ? paginationState.equals(that.paginationState) :
                    that.paginationState == null;
        }

        /**
         * Folds each boolean as 0 or 1 with the usual multiplier of 31. It uses the same fields as
         * equals, so equal states hash alike; a state with every flag false and a null pagination
         * state hashes to 0.
         */
        @Override
        public int hashCode() {
            int result = (showAllDocumentsButton ? 1 : 0);
            result = 31 * result + (showDocumentsButton ? 1 : 0);
            result = 31 * result + (showImagesButton ? 1 : 0);
            result = 31 * result + (showVideoButton ? 1 : 0);
            result = 31 * result + (showAudioButton ? 1 : 0);
            result = 31 * result + (showPatientAccountDocumentsButton ? 1 : 0);
            result = 31 * result + (showPatientPhotosButton ? 1 : 0);
            result = 31 * result + (showFilterTextField ? 1 : 0);
            result = 31 * result + (showDocumentTypes ? 1 : 0);
            result = 31 * result + (showDocumentName ? 1 : 0);
            result = 31 * result + (showNoAssetsFound ? 1 : 0);
            result = 31 * result + (showDocumentsLoading ? 1 : 0);
            result = 31 * result + (showPreviewPane ? 1 : 0);
            result = 31 * result + (showPreviewLoading ? 1 : 0);
            result = 31 * result + (showPreviewError ? 1 : 0);
            result = 31 * result + (showNoPreviewContent ? 1 : 0);
            result = 31 * result + (showEnterFullscreen ? 1 : 0);
            result = 31 * result + (showShare ? 1 : 0);
            result = 31 * result + (showEdit ? 1 : 0);
            result = 31 * result + (showDelete ? 1 : 0);
            result = 31 * result + (showPagination ? 1 : 0);
            result = 31 * result + (paginationState != null ? paginationState.hashCode() : 0);
            result = 31 * result + (allowEnterDrawingMode ? 1 : 0);
            result = 31 * result + (drawingModeEntered ? 1 : 0);
            return result;
        }

        /**
         * Lists every field, including allowEnterDrawingMode and drawingModeEntered, for logging.
         */
        @Override
        public String toString() {
            return "LayoutState{" +
                    "showAllDocumentsButton=" + showAllDocumentsButton +
                    ", showDocumentsButton=" + showDocumentsButton +
                    ", showImagesButton=" + showImagesButton +
                    ", showVideoButton=" + showVideoButton +
                    ", showAudioButton=" + showAudioButton +
                    ", showPatientAccountDocumentsButton=" + showPatientAccountDocumentsButton +
                    ", showPatientPhotosButton=" + showPatientPhotosButton +
                    ", showFilterTextField=" + showFilterTextField +
                    ", showDocumentTypes=" + showDocumentTypes +
                    ", showDocumentName=" + showDocumentName +
                    ", showNoAssetsFound=" + showNoAssetsFound +
                    ", showDocumentsLoading=" + showDocumentsLoading +
                    ", showPreviewPane=" + showPreviewPane +
                    ", showPreviewLoading=" + showPreviewLoading +
                    ", showPreviewError=" + showPreviewError +
                    ", showNoPreviewContent=" + showNoPreviewContent +
                    ", showEnterFullscreen=" + showEnterFullscreen +
                    ", showShare=" + showShare +
                    ", showEdit=" + showEdit +
                    ", showDelete=" + showDelete +
                    ", showPagination=" + showPagination +
                    ", paginationState=" + paginationState +
                    ", allowEnterDrawingMode=" + allowEnterDrawingMode +
                    ", drawingModeEntered=" + drawingModeEntered +
                    '}';
        }
    }

    /**
     * Page indicator state for multi-page previews. Only resetPageCount and updatePageCount change
     * it. Both mutate the single instance held by the controller's subject and re-emit it, so
     * anyone holding an earlier emission sees the new values.
     */
    public static class PaginationState {

        public CharSequence getPaginationText() {
            return paginationText;
        }

        public boolean isShowPrevious() {
            return showPrevious;
        }

        public boolean isShowNext() {
            return showNext;
        }

        /**
         * pageCount and currentPage take part in equality even though they have no getters,
         * because they decide the text and arrow flags.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PaginationState state = (PaginationState) o;

            if (showPrevious != state.showPrevious) return false;
            if (showNext != state.showNext) return false;
            if (pageCount != state.pageCount) return false;
            if (currentPage != state.currentPage) return false;
            return paginationText != null ? paginationText.equals(state.paginationText) : state.paginationText == null;
        }

        /**
         * Combines the text hash with the two flags and both counters, in the same order as
         * equals.
         */
        @Override
        public int hashCode() {
            int result = paginationText != null ? paginationText.hashCode() : 0;
            result = 31 * result + (showPrevious ? 1 : 0);
            result = 31 * result + (showNext ? 1 : 0);
            result = 31 * result + pageCount;
            result = 31 * result + currentPage;
            return result;
        }

        @Override
        public String toString() {
            return "PaginationState{" +
                    "paginationText=" + paginationText +
                    ", showPrevious=" + showPrevious +
                    ", showNext=" + showNext +
                    ", pageCount=" + pageCount +
                    ", currentPage=" + currentPage +
                    '}';
        }

        /**
         * Built from the template_builder_page_no string with the current page and page count; it
         * is null after a reset.
         */
        private CharSequence paginationText;
        private boolean showPrevious;
        private boolean showNext;
        /**
         * Set to 0 by a reset, to 1 for an image render and to the page count for a PDF render.
         * Pagination is shown only when this is greater than 1.
         */
        private int pageCount;
        /**
         * 1-based copy of the controller's currentPage taken at the last update. updatePageCount
         * compares against it to skip redundant emissions.
         */
        private int currentPage;
    }

    /**
     * List item for one gallery asset. The same class also serves as the add-new tile, which wraps
     * an empty dummy asset. Each instance carries its own cached content fetch, so selecting an
     * asset again does not download it again.
     */
    public class GalleryAssetData extends IconAndLabelData<IGalleryAsset> {

        /**
         * Selecting the item that is already selected does nothing. Otherwise the selection is
         * published before the render signal, because the render pipeline reads the current value
         * of selectedGalleryAssetData. currentPage is set back to 1 before rendering because PDF
         * rendering reads it. Assets whose media type is text/uri-list, the type
         * initiateAddGalleryAsset gives to links, also get an immediate fullscreen request.
         */
        @Override
        protected Completable onSelected(IGalleryAsset object) {
            return Completable.fromAction(
                    () -> {
                        if (selectedGalleryAssetData.getValue().orNull() == GalleryAssetData.this) {
                            return;
                        }
                        selectedGalleryAssetData.onNext(Optional.of(GalleryAssetData.this));
                        if (this.object.getType() == IGalleryAsset.Type.Audio ||
                                this.object.getType() == IGalleryAsset.Type.Video) {
                            fullscreenButtonIcon.onNext(FullscreenButtonIcon.Play);
                        } else {
                            fullscreenButtonIcon.onNext(FullscreenButtonIcon.Fullscreen);
                        }
                        currentPage = 1;
                        resetPageCount();
                        renderPreviewSignals.onNext(RxUtils.SIGNAL);
                        showPreviewPane.onNext(true);
                        if ("text/uri-list".equals(object.getMediaType())) {
                            viewAssetContentFullscreenRequests.onNext(object);
                        }
                    });
        }

        /**
         * clearPreview clears all three selection subjects, so deselecting one item also resets
         * paging, hides the pane and renders an empty preview.
         */
        @Override
        protected Completable onDeselected(IGalleryAsset object) {
            return Completable.fromAction(GalleryBrowserViewController.this::clearPreview);
        }

        /**
         * Decides whether a click on this item goes through. The add tile always returns an empty
         * Maybe, so it never becomes selected; completing that empty Maybe opens the add dialog
         * instead. Other items pass the click through only if there are no drawings or the user
         * accepts losing them. On acceptance the drawings are cleared before selection proceeds.
         */
        @Override
        protected Function<Object, Maybe<Object>> createAcceptClickRequestMapper() {
            return (Object r) -> {
                if (isAddIcon()) {
                    return Maybe.empty()
                            .doOnComplete(
                                    GalleryBrowserViewController.this::initiateAddGalleryAsset);
                }
                return confirmLostChangesIfRequired()
                        .flatMap(
                                accepted -> {
                                    if (!accepted) {
                                        return Maybe.empty();
                                    }
                                    return Maybe.just(r);
                                })
                        .doOnSuccess(
                                x -> svgDrawings.clear());
            };
        }

        /**
         * cachedContent fetches the asset content once, on its first subscription, and replays
         * that result afterwards because of cache(). A failed fetch and an empty fetch both end as
         * Optional.absent(), which the render pipeline treats as nothing to preview.
         */
        GalleryAssetData(IGalleryAsset key, int iconDrawableResId, CharSequence labelText) {
            super(key, iconDrawableResId, labelText);
            cachedContent =
                    Single.just(key)
                            .flatMap(
                                    (IGalleryAsset asset) ->
                                            medicalBusinessService.fetchGalleryAssetContent(asset, null)
                                                    .map(RxUtils.<IGalleryAsset>functionWrapWithOptional())
                                                    .onErrorReturnItem(Optional.absent())
                                                    .toSingle(Optional.absent())).cache();
        }

        /**
         * Identity comparison with the add tile. The add tile field stays null when asset creation
         * is not allowed, so this is then always false.
         */
        private boolean isAddIcon() {
            return this == addNewGalleryAssetIconData;
        }

        private IGalleryAsset getAsset() {
            return object;
        }

        /**
         * Lazy, replayed Single holding the asset with its content, or absent if the fetch failed.
         */
        private final Single<Optional<IGalleryAsset>> cachedContent;
    }

    /**
     * List item for a patient account document. Its content comes from patientAccountDocumentCache
     * when present there, and is otherwise fetched from the patient service and stored in that
     * cache.
     */
    public class PatientAccountDocumentData extends DocumentData {

        /**
         * Looks up the cache by the document's URI first. On a miss, switchIfEmpty fetches the
         * content and stores the result under the fetched document's URI. Errors become absent,
         * and first(Optional.absent()) turns an empty stream into absent as well. cache() makes
         * later selections reuse the first outcome.
         */
        PatientAccountDocumentData(IPatientAccountDocument object, int iconDrawableResId, CharSequence labelText) {
            super(object, iconDrawableResId, labelText);
            cachedContent =
                    Single.just(object)
                            .flatMap(
                                    (IPatientAccountDocument document) ->
                                            Observable.fromCallable(() -> Optional.fromNullable(patientAccountDocumentCache.get(document.getURI())))
                                                    .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
                                                    .switchIfEmpty(
                                                            patientService.fetchDocumentContent(document)
                                                                    .doOnSuccess(
                                                                            (IPatientAccountDocument newDocument) ->
                                                                                    patientAccountDocumentCache
                                                                                            .put(newDocument.getURI(), newDocument)
                                                                    )
                                                                    .toObservable()
                                                    )
                                                    .map(RxUtils.functionWrapWithOptional())
                                                    .onErrorReturnItem(Optional.absent())
                                                    .first(Optional.absent()))
                            .cache();
        }

        /**
         * Same flow as GalleryAssetData.onSelected, with the selection set before the render
         * signal and paging reset. The icon is always Fullscreen and there is no link branch.
         */
        @Override
        protected Completable onSelected(IPatientAccountDocument object) {
            return Completable.fromAction(
                    () -> {
                        if (selectedPatientAccountDocumentData.getValue().orNull() == PatientAccountDocumentData.this) {
                            return;
                        }
                        selectedPatientAccountDocumentData.onNext(Optional.of(PatientAccountDocumentData.this));
                        fullscreenButtonIcon.onNext(FullscreenButtonIcon.Fullscreen);
                        currentPage = 1;
                        resetPageCount();
                        renderPreviewSignals.onNext(RxUtils.SIGNAL);
                        showPreviewPane.onNext(true);
                    });
        }

        /**
         * Clears every selection and the preview through clearPreview.
         */
        @Override
        protected Completable onDeselected(IPatientAccountDocument object) {
            return Completable.fromAction(GalleryBrowserViewController.this::clearPreview);
        }

        /**
         * Lets the click through only when no drawings exist or the user accepts losing them, and
         * clears the drawings on acceptance.
         */
        @Override
        protected Function<Object, Maybe<Object>> createAcceptClickRequestMapper() {
            return (Object r) -> confirmLostChangesIfRequired()
                    .flatMap(
                            accepted -> {
                                if (!accepted) {
                                    return Maybe.empty();
                                }
                                return Maybe.just(r);
                            }
                    )
                    .doOnSuccess(
                            x -> svgDrawings.clear());
        }

        private IPatientAccountDocument getDocument() {
            return object;
        }

        private final Single<Optional<IPatientAccountDocument>> cachedContent;
    }

    /**
     * List item for a patient photo. Its icon starts as a placeholder and is replaced by the
     * decoded thumbnail once that loads. Its label is the description plus the creation date from
     * constructPhotoLabel. Full-size photo content is cached per controller in patientPhotoCache.
     */
    public class PatientPhotoData extends IconAndLabelData<IPatientPhoto> {

        PatientPhotoData(IPatientPhoto object, GalleryBrowserViewController controller) {
            super(object,
                    new IconAndLabelData.DrawableOrDrawableResId(R.drawable.document_icon_photo_placeholder_48dp),
                    patientService.fetchPatientPhotoThumbnailImage(object)
                            .map(
                                    (IPatientPhoto photo) -> photo
                            )
                            .onErrorResumeNext(
                                    (Throwable e) -> {
                                        // The offline case is recognised by identity with the
                                        // service's shared exception instance. Only that case
                                        // waits for the service to reconnect and then fetches the
                                        // thumbnail a second time. Any other failure, and a
                                        // failure of the retry, falls back to the placeholder
                                        // icon.
                                        if (e != PatientService.EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT) {
                                            return Single.error(e);
                                        }
                                        return clientService.observables.waitForServiceConnected()
                                                .flatMap((Boolean connected) -> patientService.fetchPatientPhotoThumbnailImage(object));
                                    }
                            )
                            .map(
                                    (IPatientPhoto photo) -> new IconAndLabelData.DrawableOrDrawableResId(new BitmapDrawable(app.getResources(), Snapshot.thumbnailToBitmap(photo.getThumbnail())))
                            )
                            .onErrorReturn(
                                    (Throwable e) -> new IconAndLabelData.DrawableOrDrawableResId(R.drawable.document_icon_photo_placeholder_48dp)
                            ),
                    constructPhotoLabel(object));
            // Returns the photo from patientPhotoCache, looked up by the original photo's URI,
            // when it is there. Otherwise it fetches the full image and stores it under the
            // updated photo's URI. A failure becomes absent, and cache() replays the first outcome
            // to later selections.
            cachedContent =
                    Single.just(object)
                            .flatMap(
                                    (IPatientPhoto photo) -> {
                                        IPatientPhoto cachedPhoto = patientPhotoCache.get(object.getURI());
                                        if (cachedPhoto != null) {
                                            return Single.just(Optional.of(cachedPhoto));
                                        }
                                        return patientService.fetchPatientPhotoImage(photo)
                                                .doOnSuccess(
                                                        (IPatientPhoto updatedPhoto) ->
                                                                patientPhotoCache.put(updatedPhoto.getURI(), updatedPhoto)
                                                )
                                                .map(
                                                        (IPatientPhoto updatedPhoto) -> Optional.of(updatedPhoto)
                                                );
                                    })
                            .onErrorReturnItem(Optional.absent())
                            .cache();
        }

        /**
         * Same lost-drawings confirmation as the other item types, clearing the drawings once the
         * user accepts.
         */
        @Override
        protected Function<Object, Maybe<Object>> createAcceptClickRequestMapper() {
            return (Object r) -> confirmLostChangesIfRequired()
                    .flatMap(
                            accepted -> {
                                if (!accepted) {
                                    return Maybe.empty();
                                }
                                return Maybe.just(r);
                            }
                    )
                    .doOnSuccess(
                            x -> svgDrawings.clear());
        }

        /**
         * Unlike the other item types, it neither resets currentPage nor changes the fullscreen
         * icon. The image render that follows sets the page count to 1 itself.
         */
        @Override
        protected Completable onSelected(IPatientPhoto object) {
            return Completable.fromAction(
                    () -> {
                        if (selectedPatientPhotoData.getValue().orNull() == PatientPhotoData.this) {
                            return;
                        }
                        selectedPatientPhotoData.onNext(Optional.of(PatientPhotoData.this));
                        renderPreviewSignals.onNext(RxUtils.SIGNAL);
                        showPreviewPane.onNext(true);
                    });
        }

        /**
         * Clears every selection and the preview through clearPreview.
         */
        @Override
        protected Completable onDeselected(IPatientPhoto object) {
            return Completable.fromAction(GalleryBrowserViewController.this::clearPreview);
        }

        private final Single<Optional<IPatientPhoto>> cachedContent;
    }

    /**
     * Emits the item list for the active filter. distinctUntilChanged stops a repeated filter from
     * resubscribing, and switchMap drops the list of the previous filter. The patient document and
     * photo subjects have no initial value, so those lists emit only after their one-time load.
     * debounce(250 ms) merges quick successive lists into one emission, such as search results
     * followed by the same list with the add tile inserted.
     */
    public Observable<List<? extends IconAndLabelData<?>>> galleryAssets() {
        return
                activeFilter
                        .distinctUntilChanged()
                        .<List<? extends IconAndLabelData<?>>>switchMap(
                                (ActiveFilter filter) -> {
                                    if (filter == ActiveFilter.PatientAccountDocuments) {
                                        return patientAccountDocumentData.map(RxUtils.functionIdentity());
                                    }
                                    if (filter == ActiveFilter.PatientPhotos) {
                                        return patientPhotoData.map(RxUtils.functionIdentity());
                                    }
                                    return galleryAssetData.map(RxUtils.functionIdentity());
                                })
                        .debounce(
                                250, TimeUnit.MILLISECONDS);
    }

    public Observable<LayoutState> layoutState() {
        return layoutState.hide();
    }

    /**
     * Photos get their own empty-list text; every other filter shares the generic text.
     * distinctUntilChanged stops switches between two asset filters from re-emitting the same
     * string.
     */
    public Observable<CharSequence> noAssetsFoundText() {
        return
                activeFilter
                        .<CharSequence>map(
                                (ActiveFilter filter) -> {
                                    if (filter == ActiveFilter.PatientPhotos) {
                                        return app.getString(R.string.text_gallery_no_photos_found);
                                    }
                                    return app.getString(R.string.text_gallery_no_assets_found);
                                })
                        .distinctUntilChanged();
    }

    public Observable<PaginationState> paginationState() {
        return paginationState.hide();
    }

    /**
     * Emits the raw rendered preview. The mapping lambda draws the current SVG overlays onto a
     * present bitmap when any exist. RxUtils.transformFirstCountThenEmitRemaining, given a count
     * of 1, decides which emissions that lambda is applied to.
     */
    public Observable<Optional<Bitmap>> previewContent() {
        return
                initialPreviewContent
                        .compose(
                                RxUtils.transformFirstCountThenEmitRemaining(
                                        1,
                                        (Flowable<Optional<Bitmap>> flow) ->
                                                flow.map(
                                                        (Optional<Bitmap> bitmap) -> {
                                                            if (bitmap.isPresent() && !svgDrawings.isEmpty()) {
                                                                return Optional.of(applySVGDrawingsToPreviewContent(bitmap.get()));
                                                            }
                                                            return bitmap;
                                                        }
                                                )
                                )
                        );
    }

    /**
     * Emits each overlay bitmap built by updatePreviewContent after a drawing, undo, redo, clear,
     * colour or thickness change. It is a publish subject, so late subscribers miss earlier
     * bitmaps.
     */
    public Observable<Bitmap> previewContentUpdates() {
        return updatedPreviewContent.hide();
    }

    /**
     * False at the start of every render, and true once rendered content has been written to
     * receiveContentFile.
     */
    public Observable<Boolean> renderedContentAvailable() {
        return renderedContentAvailable.hide();
    }

    /**
     * Reflects only gallery asset selection; patient document and photo selections always appear
     * here as absent.
     */
    public Observable<Optional<IGalleryAsset>> selectedAsset() {
        return
                selectedGalleryAssetData
                        .map(
                                (Optional<GalleryAssetData> data) -> {
                                    if (!data.isPresent()) {
                                        return Optional.absent();
                                    }
                                    return Optional.of(data.get().getAsset());
                                });
    }

    public Observable<ActiveFilter> activeFilter() {
        return activeFilter.hide();
    }

    /**
     * Maps the current filterText to a string whenever RxUtils.signalNowAndWhen emits for
     * refreshFilterTextSignals, using an empty string when the text is null. That signal is how a
     * cancelled filter change makes the view show the stored text again.
     */
    public Observable<CharSequence> filterText() {
        return
                RxUtils.signalNowAndWhen(refreshFilterTextSignals)
                        .map((Object x) -> Utils.defaultString(filterText, ""));
    }

    /**
     * With fewer than two available types there is nothing to choose, so it returns an empty list
     * and -1. Otherwise it lists the type names in order together with the index of
     * selectedDocumentType, or -1 if that type is null or missing. Example: types A, B, C with B
     * selected give ([A, B, C], 1). selectedDocumentType is assigned before
     * availableAttachmentDocumentTypes emits, so the index matches the list.
     */
    public Observable<Pair<List<String>, Integer>> documentTypesAndSelection() {
        return
                availableAttachmentDocumentTypes
                        .map(
                                (List<? extends IDocumentType> documentTypes) -> {
                                    if (documentTypes.size() < 2) {
                                        return Pair.with(Collections.<String>emptyList(), -1);
                                    }
                                    List<String> documentTypeNames = new ArrayList<>(documentTypes.size());
                                    for (IDocumentType documentType : documentTypes) {
                                        documentTypeNames.add(documentType.getName());
                                    }
                                    int selection = -1;
                                    if (selectedDocumentType != null) {
                                        selection = documentTypes.indexOf(selectedDocumentType);
                                    }
                                    return Pair.with(documentTypeNames, selection);
                                });
    }

    /**
     * False while no attachment document types are available. Otherwise each emission of the
     * gallery asset selection, mapped through RxUtils.FUNCTION_PRESENT, decides the value.
     */
    public Observable<Boolean> canCreateDocument() {
        return
                availableAttachmentDocumentTypes
                        .switchMap(
                                (List<? extends IDocumentType> possibleDocumentTypes) -> {
                                    if (Utils.isEmptyList(possibleDocumentTypes)) {
                                        return Observable.just(false);
                                    }
                                    return selectedGalleryAssetData.map(RxUtils.FUNCTION_PRESENT);
                                });
    }

    /**
     * Re-reads documentName on every refreshDocumentNameSignals emission and gives an empty string
     * when it is null.
     */
    public Observable<String> documentName() {
        return RxUtils.signalNowAndWhen(refreshDocumentNameSignals)
                .map((Object x) -> Utils.defaultString(documentName, ""));
    }

    /**
     * Clear and undo share one condition, that at least one drawing exists, and are recomputed on
     * the same refresh signal.
     */
    public Observable<Boolean> drawingModeClearEnabled() {
        return
                RxUtils.signalNowAndWhen(drawingModeRefreshClearUndoRedoSignals)
                        .map((Object x) -> !svgDrawings.isEmpty());
    }

    /**
     * Starts at R.color.color_drawing_black and changes through consumeDrawingModeColorChange.
     */
    public Observable<Integer> drawingModeColorResId() {
        return drawingModeColorResId.hide();
    }

    public Observable<Boolean> drawingModeEntered() {
        return drawingModeEntered.hide();
    }

    /**
     * Enabled while the redo stack holds at least one undone drawing.
     */
    public Observable<Boolean> drawingModeRedoEnabled() {
        return
                RxUtils.signalNowAndWhen(drawingModeRefreshClearUndoRedoSignals)
                        .map((Object x) -> !svgDrawingsRedoStack.isEmpty());
    }

    /**
     * Starts at 2 and changes through consumeDrawingModeThicknessChange.
     */
    public Observable<Integer> drawingModeThickness() {
        return drawingModeThickness.hide();
    }

    public Observable<Boolean> drawingModeUndoEnabled() {
        return
                RxUtils.signalNowAndWhen(drawingModeRefreshClearUndoRedoSignals)
                        .map((Object x) -> !svgDrawings.isEmpty());
    }

    public Observable<FullscreenButtonIcon> fullscreenButtonIcon() {
        return fullscreenButtonIcon.hide();
    }

    /**
     * Fired by consumeEnterFullscreenRequest, and directly on selecting a text/uri-list asset.
     */
    public Observable<IGalleryAsset> viewAssetContentFullscreenRequests() {
        return viewAssetContentFullscreenRequests.hide();
    }

    public Observable<IPatientAccountDocument> viewDocumentContentFullscreenRequests() {
        return viewDocumentContentFullscreenRequests.hide();
    }

    /**
     * Content caches keyed by URI that live as long as the controller. Nothing in this class
     * removes entries, so reselecting an item after switching filters reuses the loaded content.
     */
    private final Map<Uri, IPatientAccountDocument> patientAccountDocumentCache = new HashMap<>();
    private final Map<Uri, IPatientPhoto> patientPhotoCache = new HashMap<>();
    /**
     * Empty asset created only when asset creation is allowed; it backs the add tile.
     */
    private IGalleryAsset dummyGalleryAssetForAddNew;
    /**
     * Add tile placed first in the gallery list while allowAssetManagement is true. Its identity
     * is how the tile is found and kept unique in that list.
     */
    private GalleryAssetData addNewGalleryAssetIconData;
    /**
     * Authored overlays as pairs of SVG markup and a transform matrix, drawn in list order. A
     * non-empty list counts as unsaved work: it triggers the lost-changes prompts and makes
     * isNewContentAuthored true.
     */
    private final List<Pair<String, Matrix>> svgDrawings = new ArrayList<>();
    /**
     * Undone drawings; the last element is the next one to redo. Adding a new path or clearing the
     * drawings empties it.
     */
    private final List<Pair<String, Matrix>> svgDrawingsRedoStack = new ArrayList<>();
    /**
     * SingleSubjects relay the constructor's one-shot inputs. Pipelines can subscribe in any order
     * and still receive the one value, or the completion in the patient account's case.
     */
    private final SingleSubject<IMedicalBusiness> forMedicalBusiness = SingleSubject.create();
    private final MaybeSubject<IPatientAccount> patientAccount = MaybeSubject.create();
    /**
     * Set once from the combined creation flags and service connection state, because a
     * SingleSubject keeps only its first success.
     */
    private final SingleSubject<Boolean> allowAssetManagement = SingleSubject.create();
    private final SingleSubject<Boolean> allowPatientAccountDocumentCreation = SingleSubject.create();
    private final SingleSubject<Optional<Uri>> documentTypeUri = SingleSubject.create();
    private final SingleSubject<List<? extends IPatientAccountDocument>> patientAccountDocuments = SingleSubject.create();
    /**
     * Latest LayoutState, replayed to each new view subscriber.
     */
    private final BehaviorSubject<LayoutState> layoutState = BehaviorSubject.create();
    /**
     * Current filter. The constructor seeds it, so pipelines reading take(1) always find a value.
     */
    private final BehaviorSubject<ActiveFilter> activeFilter = BehaviorSubject.create();
    private final PublishSubject<Object> refreshFilterTextSignals = PublishSubject.create();
    /**
     * Starts empty so galleryAssets and the layout state have a value before the first query page
     * arrives.
     */
    private final BehaviorSubject<List<GalleryAssetData>> galleryAssetData = BehaviorSubject.createDefault(Collections.<GalleryAssetData>emptyList());
    private final BehaviorSubject<Optional<GalleryAssetData>> selectedGalleryAssetData = BehaviorSubject.createDefault(Optional.<GalleryAssetData>absent());
    /**
     * Every attachment-usage document type of the business, or empty when document types cannot be
     * chosen.
     */
    private final SingleSubject<List<? extends IDocumentType>> attachmentDocumentTypes = SingleSubject.create();
    /**
     * Document types allowed for the current gallery selection, derived from
     * attachmentDocumentTypes.
     */
    private final BehaviorSubject<List<? extends IDocumentType>> availableAttachmentDocumentTypes = BehaviorSubject.create();
    /**
     * Has no initial value; it fills only after the PatientAccountDocuments filter is first
     * chosen.
     */
    private final BehaviorSubject<List<PatientAccountDocumentData>> patientAccountDocumentData = BehaviorSubject.create();
    private final BehaviorSubject<Optional<PatientAccountDocumentData>> selectedPatientAccountDocumentData = BehaviorSubject.createDefault(Optional.<PatientAccountDocumentData>absent());
    /**
     * Has no initial value; it fills only after the PatientPhotos filter is first chosen.
     */
    private final BehaviorSubject<List<PatientPhotoData>> patientPhotoData = BehaviorSubject.create();
    private final BehaviorSubject<Optional<PatientPhotoData>> selectedPatientPhotoData = BehaviorSubject.createDefault(Optional.<PatientPhotoData>absent());
    /**
     * Written by the query's progress stream and by the add, edit, delete and patient list loads;
     * the latest writer decides the spinner.
     */
    private final BehaviorSubject<Boolean> documentsLoading = BehaviorSubject.createDefault(false);
    /**
     * Last rendered preview without overlays. The base stays raw so that undo, redo and colour
     * changes can recompose from it; absent means no preview.
     */
    private final BehaviorSubject<Optional<Bitmap>> initialPreviewContent = BehaviorSubject.createDefault(Optional.<Bitmap>absent());
    private final PublishSubject<Bitmap> updatedPreviewContent = PublishSubject.create();
    private final BehaviorSubject<Boolean> renderedContentAvailable = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<FullscreenButtonIcon> fullscreenButtonIcon = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> previewLoading = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> showPreviewPane = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> showPreviewError = BehaviorSubject.createDefault(false);
    /**
     * Starts with a fresh state that has zero counts and null text. This single instance is then
     * mutated and re-emitted.
     */
    private final BehaviorSubject<PaginationState> paginationState = BehaviorSubject.createDefault(new PaginationState());
    /**
     * Each emission starts a render of the current selection. A newer emission cancels an
     * in-flight render through takeUntil.
     */
    private final PublishSubject<Object> renderPreviewSignals = PublishSubject.create();
    private final PublishSubject<IGalleryAsset> viewAssetContentFullscreenRequests = PublishSubject.create();
    private final PublishSubject<IPatientAccountDocument> viewDocumentContentFullscreenRequests = PublishSubject.create();
    /**
     * Drawing mode flag. Accepting leaves the mode but keeps the drawings.
     */
    private final BehaviorSubject<Boolean> drawingModeEntered = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Integer> drawingModeColorResId = BehaviorSubject.createDefault(R.color.color_drawing_black);
    private final BehaviorSubject<Integer> drawingModeThickness = BehaviorSubject.createDefault(2);
    private final PublishSubject<Object> drawingModeRefreshClearUndoRedoSignals = PublishSubject.create();
    private final PublishSubject<Object> refreshDocumentNameSignals = PublishSubject.create();

    private final APIClientService clientService;
    private final MedicalBusinessService medicalBusinessService;
    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final boolean allowSelectPatientPhoto;
    /**
     * One Pdfium core per controller, used for every PDF page render.
     */
    private final PdfiumCore pdfiumCore;
    /**
     * Paged gallery asset query. Setters change the business, type, document type and search term;
     * fetchOnePage or refresh then reloads, and observeCollection delivers results.
     */
    private final MedicalBusinessService.GalleryAssetsQuery galleryAssetsQuery;
    /**
     * Output file for rendered content. It is assigned asynchronously from the Maybe given to the
     * constructor, so renders that finish before it arrives write nothing.
     */
    private File receiveContentFile;
    /**
     * Current search term; null when reset by a filter switch.
     */
    private String filterText;
    /**
     * Name for the selected item or new document. It is set by selection, by the edit dialog and
     * by consumeDocumentNameChange.
     */
    private String documentName;
    /**
     * Replaced by the first available option, or null, every time the available types change with
     * the selection.
     */
    private IDocumentType selectedDocumentType;
    /**
     * 1-based page shown in the preview; it is reset to 1 on selection and on clearing.
     */
    private int currentPage;
    /**
     * Page count from the last render: 1 for images and the document page count for PDFs.
     */
    private int currentPageCount;

    /**
     * Does nothing on page 1. Otherwise, after any lost-drawings confirmation, it moves back one
     * page, updates the indicator while keeping the stored page count, and re-renders. Example:
     * page 3 of 5 becomes page 2, and both arrows stay visible.
     */
    public final Consumer<? super Object> consumePreviousPageRequest =
            (Object x) -> {
                if (currentPage == 1) {
                    return;
                }
                performActionAfterConfirmingLostChangesIfRequired(
                        () -> {
                            --currentPage;
                            updatePageCount(null);
                            renderPreviewSignals.onNext(RxUtils.SIGNAL);
                        },
                        null);
            };

    /**
     * Does nothing on the last rendered page. For example, with currentPage 5 and currentPageCount
     * 5 the request is ignored. Otherwise it advances a page after any confirmation and
     * re-renders.
     */
    public final Consumer<? super Object> consumeNextPageRequest =
            (Object x) -> {
                if (currentPage == currentPageCount) {
                    return;
                }
                performActionAfterConfirmingLostChangesIfRequired(
                        () -> {
                            ++currentPage;
                            updatePageCount(null);
                            renderPreviewSignals.onNext(RxUtils.SIGNAL);
                        },
                        null);
            };

    /**
     * Shares only a selected gallery asset. With drawings and a rendered base bitmap it shares a
     * PNG of the overlay, named after documentName or the untitled text. Otherwise it copies the
     * asset file with the asset's media type, named after documentName or the asset name. Errors
     * show a toast and complete.
     */
    public final Consumer<? super Object> consumeShareRequest =
            (Object x) -> {
                GalleryAssetData selection = selectedGalleryAssetData.getValue().orNull();
                if (selection == null) {
                    return;
                }
                Bitmap initialBitmap = initialPreviewContent.getValue().orNull();
                if (!svgDrawings.isEmpty() && initialBitmap != null) {
                    final String fileNameWithoutExtension = Utils.defaultString(documentName, app.getString(R.string.text_gallery_share_document_untitled));
                    // Completable.using creates the temporary file, launches the send activity,
                    // and deletes the file through File::delete once that completes, fails or is
                    // disposed.
                    addDisposable(
                            Completable.using(
                                    () -> {
                                        final String fileName = Utils.createFileNameWithExtensionForMediaType(fileNameWithoutExtension, "image/png");
                                        final File sendFile = new File(Utils.getTemporaryContentCacheDir(app), fileName);
                                        Bitmap renderedBitmap = applySVGDrawingsToPreviewContent(initialBitmap);
                                        Snapshot.bitmapToFile(renderedBitmap, sendFile, false, app);
                                        return sendFile;
                                    },
                                    (File sendFile) -> launchActivity(
                                            new SendFileActivityRequest.Request(sendFile, "image/png")
                                                    .setSendTitle(app.getString(R.string.text_gallery_share_document, fileNameWithoutExtension))
                                                    .setSendText(app.getString(R.string.text_gallery_user_has_shared_document_with_you, authenticatedUser.getOrConstructFullName(), fileNameWithoutExtension)),
                                            SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                    )
                                            .ignoreElement(),
                                    File::delete
                            )
                                    .doOnError(consumeThrowableAndShowToast)
                                    .onErrorComplete()
                                    .subscribe()
                    );
                    return;
                }
                // No drawings, or no base bitmap, means the original asset file is shared rather
                // than a rendered image.
                final IGalleryAsset asset = selection.getAsset();
                final String fileNameWithoutExtension = Utils.defaultString(documentName, asset.getName());
                addDisposable(
                        Completable.using(
                                () -> {
                                    final String fileName = Utils.createFileNameWithExtensionForMediaType(fileNameWithoutExtension, asset.getMediaType());
                                    final File sendFile = new File(Utils.getTemporaryContentCacheDir(app), fileName);
                                    Utils.copyFile(asset.getFile(), sendFile);
                                    return sendFile;
                                },
                                (File sendFile) -> launchActivity(
                                        new SendFileActivityRequest.Request(sendFile, asset.getMediaType())
                                                .setSendTitle(app.getString(R.string.text_gallery_share_document, fileNameWithoutExtension))
                                                .setSendText(app.getString(R.string.text_gallery_user_has_shared_document_with_you, authenticatedUser.getOrConstructFullName(), fileNameWithoutExtension)),
                                        SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                )
                                        .ignoreElement(),
                                File::delete
                        )
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .subscribe()
                );
            };

    /**
     * Text that differs only in blankness from the stored text is ignored, since both sides pass
     * through nullIfBlank. A real change clears the preview and runs a new search. If the user
     * keeps the drawings instead, refreshFilterTextSignals makes the field show the stored text
     * again.
     */
    public final Consumer<? super CharSequence> consumeFilterTextChange =
            (CharSequence nextText) -> {
                if (Utils.areCharSequencesEqual(Utils.nullIfBlank(nextText), Utils.nullIfBlank(filterText), false, false, true)) {
                    return;
                }
                performActionAfterConfirmingLostChangesIfRequired(
                        () -> {
                            filterText = nextText.toString();
                            clearPreview();
                            GalleryBrowserViewController.this.galleryAssetsQuery.setSearchTerm(filterText);
                            GalleryBrowserViewController.this.galleryAssetsQuery.fetchOnePage();
                        },
                        () -> refreshFilterTextSignals.onNext(RxUtils.SIGNAL));
            };

    /**
     * Each filter switch follows the same order after confirmation: clear the selection and
     * preview, reset the search text, set the query's asset type, fetch a page, then publish the
     * filter. A null type removes the type restriction.
     */
    public final Consumer<? super Object> consumeShowAllDocumentsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        GalleryBrowserViewController.this.galleryAssetsQuery.setAssetType(null);
                        GalleryBrowserViewController.this.galleryAssetsQuery.fetchOnePage();
                        activeFilter.onNext(ActiveFilter.AllDocuments);
                    },
                    null
            );
    /**
     * Restricts the query to Document assets.
     */
    public final Consumer<? super Object> consumeShowDocumentsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        GalleryBrowserViewController.this.galleryAssetsQuery.setAssetType(IGalleryAsset.Type.Document);
                        GalleryBrowserViewController.this.galleryAssetsQuery.fetchOnePage();
                        activeFilter.onNext(ActiveFilter.Documents);
                    },
                    null
            );
    /**
     * Restricts the query to Image assets.
     */
    public final Consumer<? super Object> consumeShowImageAssetsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        GalleryBrowserViewController.this.galleryAssetsQuery.setAssetType(IGalleryAsset.Type.Image);
                        GalleryBrowserViewController.this.galleryAssetsQuery.fetchOnePage();
                        activeFilter.onNext(ActiveFilter.Images);
                    },
                    null
            );
    /**
     * Restricts the query to Video assets.
     */
    public final Consumer<? super Object> consumeShowVideoAssetsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        GalleryBrowserViewController.this.galleryAssetsQuery.setAssetType(IGalleryAsset.Type.Video);
                        GalleryBrowserViewController.this.galleryAssetsQuery.fetchOnePage();
                        activeFilter.onNext(ActiveFilter.Video);
                    },
                    null
            );
    /**
     * Restricts the query to Audio assets.
     */
    public final Consumer<? super Object> consumeShowAudioAssetsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        GalleryBrowserViewController.this.galleryAssetsQuery.setAssetType(IGalleryAsset.Type.Audio);
                        GalleryBrowserViewController.this.galleryAssetsQuery.fetchOnePage();
                        activeFilter.onNext(ActiveFilter.Audio);
                    },
                    null
            );
    /**
     * Leaves the gallery query alone. Publishing this filter triggers the constructor's one-time
     * load of patient account documents the first time it is chosen.
     */
    public final Consumer<? super Object> consumeShowPatientAccountDocumentAssetsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        activeFilter.onNext(ActiveFilter.PatientAccountDocuments);
                    },
                    null
            );
    /**
     * Publishing this filter triggers the one-time photo load the first time it is chosen.
     */
    public final Consumer<? super Object> consumeShowPatientPhotoAssetsRequest =
            (Object x) -> performActionAfterConfirmingLostChangesIfRequired(
                    () -> {
                        clearPreview();
                        resetFilterText();
                        activeFilter.onNext(ActiveFilter.PatientPhotos);
                    },
                    null
            );
    /**
     * Under PatientAccountDocuments it requests the selected document. Every other filter requests
     * the selected gallery asset. Under PatientPhotos the gallery selection was cleared by the
     * filter switch, so no request is emitted.
     */
    public final Consumer<? super Object> consumeEnterFullscreenRequest =
            (Object ignored) -> {
                final ActiveFilter filter = activeFilter.getValue();
                if (filter == ActiveFilter.PatientAccountDocuments) {
                    PatientAccountDocumentData selection = selectedPatientAccountDocumentData.getValue().orNull();
                    if (selection == null) {
                        return;
                    }
                    viewDocumentContentFullscreenRequests.onNext(selection.getDocument());
                } else {
                    GalleryAssetData selection = selectedGalleryAssetData.getValue().orNull();
                    if (selection == null) {
                        return;
                    }
                    viewAssetContentFullscreenRequests.onNext(selection.getAsset());
                }
            };
    /**
     * Enters drawing mode; the view feeds paths back through consumeDrawingModeSVGPath.
     */
    public final Consumer<? super Object> consumeDrawingModeEnterRequest =
            (Object ignored) -> {
                drawingModeEntered.onNext(true);
            };
    /**
     * Leaves drawing mode without touching svgDrawings, so the overlays remain authored content.
     */
    public final Consumer<? super Object> consumeDrawingModeAcceptRequest =
            (Object ignored) -> {
                drawingModeEntered.onNext(false);
            };
    /**
     * Asks first, and only on a yes empties both the drawing list and the redo stack. It then
     * recomposes the preview without overlays and refreshes the clear, undo and redo buttons.
     */
    public final Consumer<? super Object> consumeDrawingModeClearRequest =
            (Object ignored) -> {
                addDisposable(
                        confirm(R.string.text_gallery_confirm_clear_drawings, R.string.text_yes, R.string.text_no)
                                .doOnSuccess(
                                        (Boolean confirmed) -> {
                                            if (!confirmed) {
                                                return;
                                            }
                                            svgDrawings.clear();
                                            svgDrawingsRedoStack.clear();
                                            updatePreviewContent();
                                            drawingModeRefreshClearUndoRedoSignals.onNext(RxUtils.SIGNAL);
                                        })
                                .subscribe());
            };
    /**
     * Moves the newest drawing onto the redo stack and recomposes. Example: drawings [a, b, c]
     * with an empty redo stack become [a, b] with redo [c], and a redo then restores [a, b, c].
     */
    public final Consumer<? super Object> consumeDrawingModeUndoRequest =
            (Object ignored) -> {
                if (svgDrawings.isEmpty()) {
                    return;
                }
                svgDrawingsRedoStack.add(svgDrawings.remove(svgDrawings.size() - 1));
                updatePreviewContent();
                drawingModeRefreshClearUndoRedoSignals.onNext(RxUtils.SIGNAL);
            };
    /**
     * Moves the most recently undone drawing back onto the drawing list; an empty redo stack makes
     * it a no-op.
     */
    public final Consumer<? super Object> consumeDrawingModeRedoRequest =
            (Object ignored) -> {
                if (svgDrawingsRedoStack.isEmpty()) {
                    return;
                }
                svgDrawings.add(svgDrawingsRedoStack.remove(svgDrawingsRedoStack.size() - 1));
                updatePreviewContent();
                drawingModeRefreshClearUndoRedoSignals.onNext(RxUtils.SIGNAL);
            };
    /**
     * A new path starts a new branch of history, so the redo stack is emptied before recomposing.
     */
    public final Consumer<? super Pair<String, Matrix>> consumeDrawingModeSVGPath =
            (final Pair<String, Matrix> path) -> {
                svgDrawings.add(path);
                svgDrawingsRedoStack.clear();
                updatePreviewContent();
                drawingModeRefreshClearUndoRedoSignals.onNext(RxUtils.SIGNAL);
            };
    /**
     * An unchanged value is ignored. Otherwise it recomposes the current overlay and then
     * publishes the new colour resource.
     */
    public final Consumer<? super Integer> consumeDrawingModeColorChange =
            (Integer nextColorResId) -> {
                if (nextColorResId.equals(drawingModeColorResId.getValue())) {
                    return;
                }
                updatePreviewContent();
                drawingModeColorResId.onNext(nextColorResId);
            };
    /**
     * Same as the colour change: identical thickness is ignored; otherwise it recomposes and
     * publishes the new thickness.
     */
    public final Consumer<? super Integer> consumeDrawingModeThicknessChange =
            (Integer nextThickness) -> {
                if (nextThickness.equals(drawingModeThickness.getValue())) {
                    return;
                }
                updatePreviewContent();
                drawingModeThickness.onNext(nextThickness);
            };
    /**
     * Takes the current gallery selection once; no selection completes immediately. It opens the
     * edit dialog prefilled with the asset. A positive result sends only the new name and
     * description to the service. Afterwards it refreshes the query and shows the returned name as
     * documentName. The loading flag is raised for the whole operation, and errors show a toast.
     */
    public final Consumer<? super Object> consumeEditRequest =
            (Object ignored) -> {
                addDisposable(
                        selectedGalleryAssetData
                                .take(1)
                                .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())

                                .flatMapMaybe(
                                        (GalleryAssetData assetData) -> {
                                            IGalleryAsset asset = assetData.getAsset();
                                            return openDialogMaybeWithPositiveResult(
                                                    new AddOrEditGalleryAssetDialogViewModel.Input(asset),
                                                    AddOrEditGalleryAssetDialogViewModel.InputAndObserver.FACTORY)
                                                    .flatMap(
                                                            (final AddOrEditGalleryAssetDialogViewModel.Result result) -> {
                                                                IGalleryAsset.Default updates =
                                                                        new IGalleryAsset.Default()
                                                                                .setName(result.name)
                                                                                .setDescription(result.description);
                                                                return GalleryBrowserViewController.this.medicalBusinessService.updateGalleryAsset(GalleryBrowserViewController.this.serviceModelWrapperFactory.wrapGalleryAsset(asset), updates).toMaybe();
                                                            }
                                                    );
                                        }
                                )
                                .doOnNext(
                                        (IGalleryAsset asset) -> {
                                            GalleryBrowserViewController.this.galleryAssetsQuery.refresh();
                                            documentName = asset.getName();
                                            refreshDocumentNameSignals.onNext(RxUtils.SIGNAL);
                                        })
                                .ignoreElements()
                                .doOnSubscribe(
                                        (Disposable s) -> documentsLoading.onNext(true))
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .doAfterTerminate(
                                        () -> documentsLoading.onNext(false))
                                .subscribe());
            };
    /**
     * Takes the current gallery selection once and asks before removing. Declining completes
     * without a service call. After a successful removal the query is refreshed. The loading flag
     * covers the dialog and the request, and errors show a toast.
     */
    public final Consumer<? super Object> consumeDeleteRequest =
            (Object ignored) -> {
                addDisposable(
                        selectedGalleryAssetData
                                .take(1)
                                .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
                                .flatMapCompletable(
                                        (GalleryAssetData assetData) -> {
                                            return confirm(R.string.text_gallery_asset_confirm_remove, R.string.button_remove, R.string.text_cancel)
                                                    .flatMapCompletable(
                                                            (Boolean confirmed) -> {
                                                                if (!confirmed) {
                                                                    return Completable.complete();
                                                                }
                                                                return
                                                                        GalleryBrowserViewController.this.medicalBusinessService.removeGalleryAsset(GalleryBrowserViewController.this.serviceModelWrapperFactory.wrapGalleryAsset(assetData.getAsset()))
                                                                                .doOnComplete(GalleryBrowserViewController.this.galleryAssetsQuery::refresh);
                                                            });
                                        })
                                .doOnSubscribe(
                                        (Disposable disposable) -> documentsLoading.onNext(true))
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .doAfterTerminate(
                                        () -> documentsLoading.onNext(false))
                                .subscribe());
            };
    /**
     * Ignores a name that differs only in blankness. Otherwise it stores the new name, with
     * Utils.defaultString falling back to the selected document type's name.
     */
    public final Consumer<? super CharSequence> consumeDocumentNameChange =
            (CharSequence nextName) -> {
                if (Utils.areCharSequencesEqual(Utils.nullIfBlank(nextName), Utils.nullIfBlank(documentName), false, false, true)) {
                    return;
                }
                documentName = Utils.defaultString(nextName,
                        selectedDocumentType != null ? selectedDocumentType.getName() : null);
            };
    /**
     * -1, the value documentTypesAndSelection uses for no selection, is ignored. The index is
     * looked up in attachmentDocumentTypes, and an index outside that list leaves the selection
     * unchanged.
     */
    public final Consumer<? super Integer> consumeDocumentTypeSelectionIndex =
            (Integer selectionIndex) -> {
                if (selectionIndex < 0) {
                    return;
                }
                List<? extends IDocumentType> possibleDocumentTypes = attachmentDocumentTypes.getValue();
                if (!Utils.isEmptyList(possibleDocumentTypes) && selectionIndex < possibleDocumentTypes.size()) {
                    selectedDocumentType = possibleDocumentTypes.get(selectionIndex);
                }
            };
    /**
     * The close request goes through only when there are no drawings or the user accepts losing
     * them. The drawings themselves are left in place.
     */
    public final Function<Object, Maybe<Object>> acceptCloseRequestMapper =
            (Object r) -> confirmLostChangesIfRequired()
                    .flatMap(
                            accepted -> {
                                if (!accepted) {
                                    return Maybe.empty();
                                }
                                return Maybe.just(r);
                            });

    /**
     * documentName as last set by selection, editing or the edit dialog; it may be null.
     */
    public String getDocumentName() {
        return documentName;
    }

    /**
     * Null when no gallery asset is selected, which includes whenever a patient list is shown.
     */
    public IGalleryAsset getSelectedAsset() {
        GalleryAssetData selection = selectedGalleryAssetData.getValue().orNull();
        return selection != null ? selection.getAsset() : null;
    }

    public IDocumentType getSelectedDocumentType() {
        return selectedDocumentType;
    }

    /**
     * True while any drawing exists, whether or not drawing mode was accepted.
     */
    public boolean isNewContentAuthored() {
        return !svgDrawings.isEmpty();
    }

    /**
     * Relays each input into its subject with defaults for null inputs, configures the gallery
     * query and then wires every pipeline. Subscriptions are registered with addDisposable so they
     * end with the controller. The layout state is assembled last from the subjects set up before
     * it.
     */
    private GalleryBrowserViewController(
            CyreNixApplication app,
            APIClientService clientService,
            MedicalBusinessService medicalBusinessService,
            PatientService patientService,
            ServiceModelWrapperFactory serviceModelWrapperFactory,
            ViewModelDelegate delegate,
            Single<IMedicalBusiness> forMedicalBusiness,
            Maybe<IPatientAccount> patientAccount,
            Single<Boolean> canCreateDocumentGalleryAssets,
            Single<Boolean> canSelectDocumentTypes,
            Single<Boolean> canShare,
            Single<Optional<Uri>> documentTypeUri,
            Single<List<? extends IPatientAccountDocument>> patientAccountDocuments,
            boolean documentsOnly,
            boolean allowSelectPatientPhoto,
            Maybe<File> receiveContentFile
    ) {
        super(app, delegate);
        this.clientService = clientService;
        this.medicalBusinessService = medicalBusinessService;
        this.patientService = patientService;
        this.serviceModelWrapperFactory = serviceModelWrapperFactory;
        this.allowSelectPatientPhoto = allowSelectPatientPhoto;
        // Created once and reused for every PDF render by this controller.
        pdfiumCore = new PdfiumCore(app);
        // The page size comes from the gallery_assets_browser_pagesize integer resource.
        galleryAssetsQuery =
                medicalBusinessService.createGalleryAssetsQuery(
                        new MedicalBusinessService.GalleryAssetsQuery.Input(
                                app.getResources().getInteger(R.integer.gallery_assets_browser_pagesize),
                                false
                        ));
        // documentsOnly locks the query to Document assets before the first fetch and starts on
        // the Documents filter.
        if (documentsOnly) {
            galleryAssetsQuery.setAssetType(IGalleryAsset.Type.Document);
            activeFilter.onNext(ActiveFilter.Documents);
        } else {
            activeFilter.onNext(ActiveFilter.AllDocuments);
        }
        // The query's fetch progress drives the shared loading flag.
        addDisposable(galleryAssetsQuery.observeFetchInProgress().subscribe(documentsLoading::onNext));
        // A null business input falls back to the authenticated user's business from the base
        // class.
        if (forMedicalBusiness != null) {
            addDisposable(forMedicalBusiness.subscribe(this.forMedicalBusiness::onSuccess));
        } else {
            this.forMedicalBusiness.onSuccess(this.authenticatedUserMedicalBusiness);
        }
        // A null patient account completes the subject empty. The photos button then resolves to
        // false through switchIfEmpty.
        if (patientAccount != null) {
            addDisposable(patientAccount.subscribe(this.patientAccount::onSuccess));
        } else {
            this.patientAccount.onComplete();
        }
        // Produces one of three outcomes. Not allowed gives (false, no types). Allowed with an
        // explicit document type URI gives (true, no types), since the type is fixed. Allowed
        // without a URI gives (true, the business's attachment-usage types). The flag controls
        // document name visibility and the list feeds the type picker.
        if (canSelectDocumentTypes != null) {
            addDisposable(
                    canSelectDocumentTypes
                            .flatMap(
                                    (Boolean allowedToSelectDocumentTypes) -> {
                                        if (!allowedToSelectDocumentTypes) {
                                            return Single.just(Pair.with(false, Collections.<IDocumentType>emptyList()));
                                        }
                                        return
                                                this.documentTypeUri
                                                        .flatMap(
                                                                (Optional<Uri> requestedDocumentType) -> {
                                                                    if (requestedDocumentType.isPresent()) {
                                                                        return Single.just(Pair.with(true, Collections.<IDocumentType>emptyList()));
                                                                    }
                                                                    return
                                                                            this.forMedicalBusiness
                                                                                    .flatMap(
                                                                                            (IMedicalBusiness medicalBusiness) -> medicalBusinessService.fetchDocumentTypes(medicalBusiness.getURI())
                                                                                                    .map(
                                                                                                            (List<? extends IDocumentType> documentTypes) -> {
                                                                                                                // Keeps only types whose usages include Attachment;
                                                                                                                // a null usages list excludes the type.
                                                                                                                List<IDocumentType> attachmentDocumentTypes = new ArrayList<>(documentTypes.size());
                                                                                                                for (IDocumentType documentType : documentTypes) {
                                                                                                                    if (documentType.getUsages() != null && documentType.getUsages().contains(IDocumentType.Usage.Attachment)) {
                                                                                                                        attachmentDocumentTypes.add(documentType);
                                                                                                                    }
                                                                                                                }
                                                                                                                return Pair.with(true, attachmentDocumentTypes);
                                                                                                            })
                                                                            );
                                                                }
                                                        );
                                    })
                            .subscribe(
                                    (Pair<Boolean, List<IDocumentType>> results) -> {
                                        this.allowPatientAccountDocumentCreation.onSuccess(results.getValue0());
                                        this.attachmentDocumentTypes.onSuccess(results.getValue1());
                                    }
                            ));
        } else {
            // Without a canSelectDocumentTypes input, document creation is off and there are no
            // types.
            this.allowPatientAccountDocumentCreation.onSuccess(false);
            this.attachmentDocumentTypes.onSuccess(Collections.<IDocumentType>emptyList());
        }
        // Asset management needs both the caller's flag and the business's own flag, combined with
        // RxUtils.BIFUNCTION_BOTH_TRUE. When both hold, the dummy asset and add tile are created
        // before any list is built. The result then follows service connection state, or is false
        // outright.
        Observable<Boolean> assetManagementUpdates =
                canCreateDocumentGalleryAssets
                        .zipWith(
                                this.forMedicalBusiness.map(IMedicalBusiness::isCanCreateDocumentGalleryAssets),
                                RxUtils.BIFUNCTION_BOTH_TRUE)
                        .doOnSuccess(
                                (Boolean canCreateAssets) -> {
                                    if (!canCreateAssets) {
                                        return;
                                    }
                                    dummyGalleryAssetForAddNew = new IGalleryAsset.Default();
                                    addNewGalleryAssetIconData =
                                            new GalleryAssetData(
                                                    dummyGalleryAssetForAddNew,
                                                    R.drawable.document_icon_add_24dp,
                                                    app.getString(R.string.text_gallery_icon_add_new));
                                })
                        .flatMapObservable(
                                (canCreateAssets) -> {
                                    if (!canCreateAssets) {
                                        return Observable.just(false);
                                    }
                                    return clientService.observables.serviceConnectedDistinct();
                                });
        // allowAssetManagement is a SingleSubject, so only the first value from this stream is
        // kept and later connection changes are ignored.
        addDisposable(
                assetManagementUpdates
                        .subscribe(allowAssetManagement::onSuccess));
        // A null document list becomes an empty list, which hides the patient documents button.
        if (patientAccountDocuments != null) {
            addDisposable(patientAccountDocuments.subscribe(this.patientAccountDocuments::onSuccess));
        } else {
            this.patientAccountDocuments.onSuccess(Collections.<IPatientAccountDocument>emptyList());
        }
        // A null document type input means no fixed type, so the query is not restricted by
        // document type.
        if (documentTypeUri != null) {
            addDisposable(documentTypeUri.subscribe(this.documentTypeUri::onSuccess));
        } else {
            this.documentTypeUri.onSuccess(Optional.absent());
        }
        // The file is stored once the Maybe succeeds. An empty Maybe leaves it null, and no
        // rendered content is written.
        if (receiveContentFile != null) {
            addDisposable(
                    receiveContentFile
                            .subscribe(
                                    (File file) -> {
                                        this.receiveContentFile = file;
                                    }));
        }
        // The query is configured and the first page fetched only once both the business and the
        // document type URI are known.
        addDisposable(
                Single.zip(this.forMedicalBusiness, this.documentTypeUri, RxUtils.<IMedicalBusiness, Optional<Uri>>biFunctionAsPair())
                        .subscribe(
                                (Pair<IMedicalBusiness, Optional<Uri>> values) -> {
                                    galleryAssetsQuery.setForMedicalBusiness(values.getValue0());
                                    galleryAssetsQuery.setDocumentTypeUri(values.getValue1().orNull());
                                    galleryAssetsQuery.fetchOnePage();
                                }));
        // Holds the items of the latest result list so they can be released when the next list
        // replaces them.
        final CompositeDisposable disposable = new CompositeDisposable();
        Observable<List<GalleryAssetData>> galleryAssetResults =
                galleryAssetsQuery
                        .observeCollection(false)
                        .doOnNext(
                                (results) -> disposable.clear())
                        .map(
                                (results) -> {
                                    // One extra slot is reserved for the add tile that may be
                                    // inserted at index 0.
                                    List<GalleryAssetData> dataHolders = new ArrayList<>(results.getAllResults().size() + 1);
                                    for (IGalleryAsset asset : results) {
                                        int iconDrawable =
                                                PatientAccountHelper.resolveIconDrawableForDocumentMediaType(asset.getMediaType(), app);
                                        dataHolders.add(new GalleryAssetData(asset, iconDrawable, asset.getName()));
                                    }
                                    return dataHolders;
                                })
                        .doOnNext(
                                (List<GalleryAssetData> assetData) -> {
                                    for (GalleryAssetData data : assetData) {
                                        // Each item is added as a disposable, so clearing on the
                                        // next result releases the subscriptions of the replaced
                                        // items.
                                        disposable.add(data);
                                    }
                                })
                        .switchMapSingle(
                                (List<GalleryAssetData> assetData) ->
                                        allowAssetManagement
                                                .map(
                                                        (allowAssetManagement) -> {
                                                            if (!allowAssetManagement) {
                                                                if (!assetData.isEmpty() && assetData.get(0) == addNewGalleryAssetIconData) {
                                                                    assetData.remove(0);
                                                                }
                                                            } else {
                                                                if (assetData.isEmpty() || assetData.get(0) != addNewGalleryAssetIconData) {
                                                                    assetData.add(0, addNewGalleryAssetIconData);
                                                                }
                                                            }
                                                            return assetData;
                                                        }));
        addDisposable(
                galleryAssetResults
                        .doOnNext(galleryAssetData::onNext)
                        .ignoreElements()
                        .subscribe());
        // Loads patient account documents once, the first time that filter is published, because
        // of take(1); the list is not reloaded later. Document types and templates are fetched in
        // parallel to resolve each document's filename and label. The loading flag covers the
        // whole load.
        Observable<List<PatientAccountDocumentData>> patientAccountDocumentResults =
                activeFilter
                        .filter(RxUtils.predicateEquals(ActiveFilter.PatientAccountDocuments))
                        .take(1)
                        .flatMapSingle(
                                (ActiveFilter filter) ->
                                        this.forMedicalBusiness
                                                .doOnSubscribe(
                                                        (Disposable s) -> documentsLoading.onNext(true))
                                                .flatMap(
                                                        (IMedicalBusiness medicalBusiness) -> Single.zip(
                                                                medicalBusinessService.fetchDocumentTypes(medicalBusiness.getURI()),
                                                                medicalBusinessService.fetchDocumentTemplates(medicalBusiness.getURI()),
                                                                RxUtils.functionAsPair()
                                                        )
                                                                .flatMap(
                                                                        lookups ->
                                                                                this.patientAccountDocuments.map(
                                                                                        (List<? extends IPatientAccountDocument> documents) -> {
                                                                                            List<PatientAccountDocumentData> dataHolders = new ArrayList<>(documents.size());
                                                                                            for (IPatientAccountDocument document : documents) {
                                                                                                // The resolver may return a different document
                                                                                                // instance, and that instance becomes the item's
                                                                                                // document.
                                                                                                Pair<? extends IPatientAccountDocument, ? extends CharSequence> nameAndLabel =
                                                                                                        PatientAccountHelper.resolvePatientAccountDocumentFilenameAndLabel(
                                                                                                                lookups.getValue0(), lookups.getValue1(),
                                                                                                                document,
                                                                                                                null,
                                                                                                                authenticatedUserMedicalBusinessUri,
                                                                                                                false,
                                                                                                                false,
                                                                                                                app
                                                                                                        );
                                                                                                int iconDrawableResId =
                                                                                                        PatientAccountHelper
                                                                                                                .resolveIconDrawableForDocumentMediaType(
                                                                                                                        document.getFileFormat(),
                                                                                                                        app
                                                                                                                );
                                                                                                PatientAccountDocumentData documentData =
                                                                                                        new PatientAccountDocumentData(nameAndLabel.getValue0(), iconDrawableResId, nameAndLabel.getValue1());
                                                                                                dataHolders.add(documentData);
                                                                                                // Items are tied to the controller's lifetime, since
                                                                                                // this list is built only once.
                                                                                                addDisposable(documentData);
                                                                                            }
                                                                                            return dataHolders;
                                                                                        })))
                                                .doAfterTerminate(
                                                        () -> documentsLoading.onNext(false))
                        );
        addDisposable(
                patientAccountDocumentResults
                        .doOnNext(patientAccountDocumentData::onNext)
                        .ignoreElements()
                        .subscribe());
        // Loads the patient's photos once, the first time the PatientPhotos filter is published.
        // The patient is wrapped with the business URI before fetching.
        Observable<List<PatientPhotoData>> patientPhotoResults =
                activeFilter
                        .filter(RxUtils.predicateEquals(ActiveFilter.PatientPhotos))
                        .take(1)
                        .flatMapSingle(
                                (ActiveFilter filter) ->
                                        this.patientAccount
                                                .flatMapSingle(
                                                        (IPatientAccount account) ->
                                                                this.forMedicalBusiness
                                                                        .flatMap(
                                                                                (IMedicalBusiness medicalBusiness) -> {
                                                                                    ServicePatientWrapper wrappedPatient =
                                                                                            serviceModelWrapperFactory.wrapPatient(account.getPatient(), medicalBusiness.getURI());
                                                                                    return patientService.fetchPatientPhotos(
                                                                                            wrappedPatient,
                                                                                            medicalBusiness.getURI())
                                                                                            .doOnSubscribe(
                                                                                                    (Disposable s) -> documentsLoading.onNext(true))
                                                                                            .map(
                                                                                                    (List<ServicePatientPhotoWrapper> patientPhotos) -> {
                                                                                                        List<PatientPhotoData> dataHolders = new ArrayList<>(patientPhotos.size());
                                                                                                        for (ServicePatientPhotoWrapper patientPhoto : patientPhotos) {
                                                                                                            PatientPhotoData data = new PatientPhotoData(patientPhoto.unwrap(), GalleryBrowserViewController.this);
                                                                                                            dataHolders.add(data);
                                                                                                            // Tied to the controller's lifetime, which also
                                                                                                            // covers the thumbnail request each item starts.
                                                                                                            addDisposable(data);
                                                                                                        }
                                                                                                        return dataHolders;
                                                                                                    })
                                                                                            .doAfterTerminate(
                                                                                                    () -> documentsLoading.onNext(false));
                                                                                }))
                        );
        addDisposable(
                patientPhotoResults
                        .doOnNext(patientPhotoData::onNext)
                        .ignoreElements()
                        .subscribe());
        // Preview render pipeline. Each signal clears the error and rendered flags and sets
        // loading. It reads the current filter and that filter's selection, then renders from the
        // selection's cached content. takeUntil on the next signal abandons a render that a newer
        // signal has superseded. The result lands in initialPreviewContent and loading is cleared.
        addDisposable(
                renderPreviewSignals
                        .subscribeOn(Schedulers.computation())
                        .doOnNext(
                                (Object x) -> {
                                    previewLoading.onNext(true);
                                    showPreviewError.onNext(false);
                                    renderedContentAvailable.onNext(false);
                                })
                        .flatMapMaybe(
                                (Object ignored) ->
                                        activeFilter
                                                .take(1)
                                                .lastElement()
                                                .flatMap(
                                                        (ActiveFilter filter) -> {
                                                            if (filter == ActiveFilter.PatientAccountDocuments) {
                                                                return selectedPatientAccountDocumentData
                                                                        .take(1)
                                                                        .lastElement()
                                                                        .flatMapSingle(
                                                                                (Optional<PatientAccountDocumentData> selection) -> {
                                                                                    if (!selection.isPresent()) {
                                                                                        return Single.just(Optional.<IPatientAccountDocument>absent());
                                                                                    }
                                                                                    return selection.get().cachedContent;
                                                                                })
                                                                        .observeOn(Schedulers.computation())
                                                                        .flatMapMaybe(
                                                                                (Optional<IPatientAccountDocument> selection) -> {
                                                                                    if (!selection.isPresent()) {
                                                                                        return Maybe.empty();
                                                                                    }
                                                                                    IPatientAccountDocument document = selection.get();
                                                                                    // Documents whose file format starts with image/ are
                                                                                    // decoded as bitmaps; every other format, including
                                                                                    // a null one, is rendered as a PDF.
                                                                                    if (Utils.defaultString(document.getFileFormat(), "").startsWith("image/")) {
                                                                                        return renderImagePreviewContent(document.getFile());
                                                                                    }
                                                                                    return renderPDFPreviewContent(document.getFile());
                                                                                });
                                                            } else if (filter == ActiveFilter.PatientPhotos) {
                                                                return selectedPatientPhotoData
                                                                        .take(1)
                                                                        .lastElement()
                                                                        .flatMapSingle(
                                                                                (Optional<PatientPhotoData> selection) -> {
                                                                                    if (!selection.isPresent()) {
                                                                                        return Single.just(Optional.<IPatientPhoto>absent());
                                                                                    }
                                                                                    return selection.get().cachedContent;
                                                                                })
                                                                        .observeOn(Schedulers.computation())
                                                                        .flatMapMaybe(
                                                                                (Optional<IPatientPhoto> selection) -> {
                                                                                    if (!selection.isPresent()) {
                                                                                        return Maybe.empty();
                                                                                    }
                                                                                    return renderImagePreviewContent(selection.get().getContent());
                                                                                });
                                                            }
                                                            // Image assets are decoded and PDF assets rendered.
                                                            // Video, audio, links and other types give an empty
                                                            // Maybe, which becomes absent and shows the
                                                            // no-preview state.
                                                            return selectedGalleryAssetData
                                                                    .take(1)
                                                                    .lastElement()
                                                                    .flatMapSingle(
                                                                            (Optional<GalleryAssetData> selection) -> {
                                                                                if (!selection.isPresent()) {
                                                                                    return Single.just(Optional.<IGalleryAsset>absent());
                                                                                }
                                                                                return selection.get().cachedContent.observeOn(Schedulers.computation());
                                                                            })
                                                                    .flatMapMaybe(
                                                                            (Optional<IGalleryAsset> selectedAsset) -> {
                                                                                if (!selectedAsset.isPresent()) {
                                                                                    return Maybe.empty();
                                                                                }
                                                                                IGalleryAsset asset = selectedAsset.get();
                                                                                if (asset.getType() == IGalleryAsset.Type.Image) {
                                                                                    return renderImagePreviewContent(asset.getFile());
                                                                                }
                                                                                if ("application/pdf".equals(asset.getMediaType())) {
                                                                                    return renderPDFPreviewContent(asset.getFile());
                                                                                }
                                                                                return Maybe.empty();
                                                                            });
                                                        })
                                                .map(RxUtils.functionWrapWithOptional())
                                                .switchIfEmpty(Maybe.just(Optional.<Bitmap>absent()))
                                                .doOnSuccess(
                                                        (Optional<Bitmap> selection) -> showPreviewError.onNext(false))
                                                .doOnError(
                                                        (Throwable e) -> {
                                                            Log.e("cyrenix.log.document", "asset/document content could not be loaded", e);
                                                            showPreviewError.onNext(true);
                                                        })
                                                .onErrorReturnItem(Optional.<Bitmap>absent())
                                                .takeUntil(renderPreviewSignals.firstElement()))
                        .doOnNext(
                                (Optional<Bitmap> selection) -> {
                                    // Only completed renders reach this step. A render abandoned
                                    // by takeUntil leaves loading on until the newer render
                                    // finishes.
                                    initialPreviewContent.onNext(selection);
                                    previewLoading.onNext(false);
                                })
                        .ignoreElements()
                        .subscribe());
        // Derives the document types allowed for the current gallery selection. No selection gives
        // none. An asset without an allowed type URI gets every type. An asset with one gets only
        // the matching type, or none if it is absent from the list. Example: types [A, B] with an
        // asset that allows B's URI give [B].
        Observable<List<? extends IDocumentType>> attachmentTypeOptions =
                this.attachmentDocumentTypes
                        .flatMapObservable(
                                (List<? extends IDocumentType> possibleAttachmentTypes) -> {
                                    if (Utils.isEmptyList(possibleAttachmentTypes)) {
                                        return Observable.just(Collections.<IDocumentType>emptyList());
                                    }
                                    return selectedGalleryAssetData
                                            .map(
                                                    (Optional<GalleryAssetData> selection) -> {
                                                        if (!selection.isPresent()) {
                                                            return Collections.<IDocumentType>emptyList();
                                                        }
                                                        IGalleryAsset asset = selection.get().getAsset();
                                                        if (asset.getAllowedDocumentTypeUri() == null) {
                                                            return new ArrayList<>(possibleAttachmentTypes);
                                                        }
                                                        for (IDocumentType documentType : possibleAttachmentTypes) {
                                                            if (documentType.getURI().equals(asset.getAllowedDocumentTypeUri())) {
                                                                return Collections.singletonList(documentType);
                                                            }
                                                        }
                                                        return Collections.<IDocumentType>emptyList();
                                                    });
                                })
                        .doOnNext(
                                (List<? extends IDocumentType> options) -> {
                                    // Preselects the first option, or null, before the options are
                                    // published, so documentTypesAndSelection sees a matching
                                    // index.
                                    selectedDocumentType = !Utils.isEmptyList(options) ? options.get(0) : null;
                                });
        addDisposable(
                attachmentTypeOptions
                        .subscribe(availableAttachmentDocumentTypes::onNext));
        // Selecting a gallery asset shows its name as documentName, and clearing the selection
        // sets it to null. The refresh signal updates the text field.
        addDisposable(
                selectedGalleryAssetData
                        .subscribe(
                                (Optional<GalleryAssetData> selection) -> {
                                    GalleryAssetData assetData = selection.orNull();
                                    documentName = assetData != null ? assetData.getAsset().getName() : null;
                                    refreshDocumentNameSignals.onNext(RxUtils.SIGNAL);
                                }));
        // Patient document selection writes the same documentName, and clearPreview emits absent
        // on both subjects, so the name ends up null.
        addDisposable(
                selectedPatientAccountDocumentData
                        .subscribe(
                                (Optional<PatientAccountDocumentData> selection) -> {
                                    PatientAccountDocumentData documentData = selection.orNull();
                                    documentName = documentData != null ? documentData.getDocument().getName() : null;
                                    refreshDocumentNameSignals.onNext(RxUtils.SIGNAL);
                                }));
        // Builds the layout stream with RxUtils.generateLayoutState from a source list, an initial
        // builder over the source values and per-source updaters. The builder reads values by
        // position: 0 filter, 1 list empty, 2 document creation allowed, 3 share, 4 patient
        // documents present, 5 photos readable and allowed, 6 two or more types, 7 preview absent,
        // 8 list loading, 9 pane, 10 preview loading, 11 error, 12 pagination. Adding or
        // reordering sources must keep these indexes in step.
        Observable<LayoutState> layoutUpdates =
                RxUtils.generateLayoutState(
                        Arrays.asList(
                                activeFilter,
                                activeFilter.flatMap(
                                        (ActiveFilter filter) -> {
                                            if (filter == ActiveFilter.PatientAccountDocuments) {
                                                return patientAccountDocumentData.map(RxUtils.FUNCTION_EMPTYLIST);
                                            }
                                            if (filter == ActiveFilter.PatientPhotos) {
                                                return patientPhotoData.map(RxUtils.FUNCTION_EMPTYLIST);
                                            }
                                            return galleryAssetData.map(RxUtils.FUNCTION_EMPTYLIST);
                                        }
                                ),
                                allowPatientAccountDocumentCreation.toObservable(),
                                canShare.toObservable(),
                                this.patientAccountDocuments.map(RxUtils.FUNCTION_NONEMPTYLIST).toObservable(),
                                this.patientAccount
                                        .map((IPatientAccount account) -> account.getPatient().isCanReadPhotos())
                                        .switchIfEmpty(Maybe.just(false))
                                        .map(
                                                (Boolean canReadPhotos) -> canReadPhotos && allowSelectPatientPhoto
                                        )
                                        .toObservable(),
                                availableAttachmentDocumentTypes.map(RxUtils.functionCollectionSizeGreaterThanOrEqualTo(2)),
                                initialPreviewContent.map(RxUtils.FUNCTION_ABSENT),
                                documentsLoading,
                                showPreviewPane,
                                previewLoading,
                                showPreviewError,
                                paginationState
                        ),
                        (Object[] values) -> {
                            LayoutState state = new LayoutState();
                            state.showAllDocumentsButton = !documentsOnly;
                            state.showDocumentsButton = true;
                            state.showImagesButton = true;
                            state.showVideoButton = !documentsOnly;
                            state.showAudioButton = !documentsOnly;
                            state.showPatientAccountDocumentsButton = (Boolean) values[4];
                            state.showPatientPhotosButton = (Boolean) values[5];
                            state.showFilterTextField = true;
                            state.showDocumentTypes = (Boolean) values[6];
                            // The document name field is shown only outside documentsOnly and when
                            // patient account document creation is allowed.
                            state.showDocumentName = !documentsOnly && (Boolean) values[2];
                            state.showNoAssetsFound = (Boolean) values[1];
                            state.showDocumentsLoading = (Boolean) values[8];
                            state.showPreviewPane = (Boolean) values[9];
                            state.showPreviewLoading = (Boolean) values[10];
                            state.showPreviewError = (Boolean) values[11];
                            state.showNoPreviewContent = (Boolean) values[7];
                            // The updaters below recompute this with allowEnterFullscreen as well.
                            state.showEnterFullscreen = !state.showPreviewLoading && !state.showPreviewError;
                            state.allowEnterFullscreen = values[0] != ActiveFilter.PatientPhotos;
                            state.showShare = (Boolean) values[3];
                            state.paginationState = (PaginationState) values[12];
                            // Pagination appears only for multi-page content: a three-page PDF
                            // shows it, while an image with count 1 or a reset state with count 0
                            // hides it.
                            state.showPagination = state.paginationState.pageCount > 1;
                            state.allowEnterDrawingMode = false; // updated with more specific information below
                            state.drawingModeEntered = false; // updated with more specific information below
                            return state;
                        },
                        (final LayoutState state) ->
                                Arrays.asList(
                                        activeFilter
                                                .doOnNext(
                                                        (ActiveFilter filter) -> {
                                                            // Patient documents and photos are not searched by
                                                            // the gallery query, so the filter text field is
                                                            // hidden for them.
                                                            state.showFilterTextField = filter != ActiveFilter.PatientAccountDocuments && filter != ActiveFilter.PatientPhotos;
                                                            state.allowEnterFullscreen = filter != ActiveFilter.PatientPhotos;
                                                        })
                                                .switchMap(
                                                        (ActiveFilter filter) -> {
                                                            if (filter == ActiveFilter.PatientAccountDocuments) {
                                                                return patientAccountDocumentData.map(RxUtils.FUNCTION_EMPTYLIST);
                                                            }
                                                            if (filter == ActiveFilter.PatientPhotos) {
                                                                return patientPhotoData.map(RxUtils.FUNCTION_EMPTYLIST);
                                                            }
                                                            return galleryAssetData.map(RxUtils.FUNCTION_EMPTYLIST);
                                                        }
                                                )
                                                .distinctUntilChanged()
                                                .map(
                                                        (Boolean shouldShowNoAssetsFound) -> {
                                                            state.showNoAssetsFound = shouldShowNoAssetsFound;
                                                            return state;
                                                        }),
                                        availableAttachmentDocumentTypes
                                                .map(RxUtils.functionCollectionSizeGreaterThanOrEqualTo(2))
                                                .map(
                                                        (Boolean shouldShowDocumentTypes) -> {
                                                            state.showDocumentTypes = shouldShowDocumentTypes;
                                                            return state;
                                                        }),
                                        initialPreviewContent
                                                .map(
                                                        (Optional<Bitmap> previewContent) -> {
                                                            state.previewContentPresent = previewContent.isPresent();
                                                            state.showNoPreviewContent = !state.previewContentPresent;
                                                            state.showEnterFullscreen = state.allowEnterFullscreen && !state.showPreviewLoading && !state.showPreviewError;
                                                            state.allowEnterDrawingMode = state.previewContentPresent && !state.showPreviewLoading && !state.showPreviewError;
                                                            return state;
                                                        }),
                                        documentsLoading
                                                .map(
                                                        (Boolean shouldShowLoading) -> {
                                                            state.showDocumentsLoading = shouldShowLoading;
                                                            return state;
                                                        }),
                                        showPreviewPane
                                                .map(
                                                        (Boolean shouldShowPreviewPane) -> {
                                                            state.showPreviewPane = shouldShowPreviewPane;
                                                            return state;
                                                        }),
                                        selectedGalleryAssetData
                                                .switchMapSingle(
                                                        (Optional<GalleryAssetData> assetData) -> {
                                                            if (!assetData.isPresent()) {
                                                                return Single.just(false);
                                                            }
                                                            return allowAssetManagement;
                                                        })
                                                .map(
                                                        (Boolean shouldShowEditAndDelete) -> {
                                                            state.showEdit = shouldShowEditAndDelete;
                                                            state.showDelete = shouldShowEditAndDelete;
                                                            return state;
                                                        }),
                                        previewLoading.map(
                                                (Boolean shouldShowPreviewLoading) -> {
                                                    state.showPreviewLoading = shouldShowPreviewLoading;
                                                    state.showEnterFullscreen = state.allowEnterFullscreen && !state.showPreviewLoading && !state.showPreviewError;
                                                    state.allowEnterDrawingMode = state.previewContentPresent && !state.showPreviewLoading && !state.showPreviewError;
                                                    return state;
                                                }),
                                        showPreviewError.map(
                                                (Boolean shouldShowPreviewError) -> {
                                                    state.showPreviewError = shouldShowPreviewError;
                                                    state.showEnterFullscreen = state.allowEnterFullscreen && !state.showPreviewLoading && !state.showPreviewError;
                                                    state.allowEnterDrawingMode = state.previewContentPresent && !state.showPreviewLoading && !state.showPreviewError;
                                                    return state;
                                                }),
                                        paginationState.map(
                                                (PaginationState paginationState) -> {
                                                    state.paginationState = paginationState;
                                                    state.showPagination = state.paginationState.pageCount > 1;
                                                    return state;
                                                }),
                                        drawingModeEntered
                                                .map(
                                                        (Boolean shouldShowDrawingMode) -> {
                                                            state.drawingModeEntered = shouldShowDrawingMode;
                                                            return state;
                                                        })
                                )
                );
        addDisposable(
                layoutUpdates
                        .subscribe(layoutState::onNext));
    }

    /**
     * Clears all three selections, sets page 1, empties the pagination and hides the pane. The
     * render signal then publishes an absent preview, because no selection remains.
     */
    private void clearPreview() {
        selectedGalleryAssetData.onNext(Optional.<GalleryAssetData>absent());
        selectedPatientAccountDocumentData.onNext(Optional.<PatientAccountDocumentData>absent());
        selectedPatientPhotoData.onNext(Optional.<PatientPhotoData>absent());
        currentPage = 1;
        resetPageCount();
        showPreviewPane.onNext(false);
        renderPreviewSignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * Without drawings it accepts immediately. Otherwise it shows the unsaved-drawings dialog, and
     * the Maybe carries the user's answer.
     */
    private Maybe<Boolean> confirmLostChangesIfRequired() {
        if (svgDrawings.isEmpty()) {
            return Maybe.just(true);
        }
        return confirm(R.string.text_gallery_confirm_unsaved_drawings_will_be_lost, R.string.text_yes, R.string.text_no, 0);
    }

    /**
     * Uses the description, or the unlabeled text, and appends a newline and the creation
     * date-time in the controller's locale when a date exists. Example: a description of Left arm
     * with a date gives two lines, Left arm and the formatted date.
     */
    private CharSequence constructPhotoLabel(IPatientPhoto photo) {
        String patientPhotoLabelText = Utils.defaultString(photo.getDescription(), app.getString(R.string.text_photo_unlabeled));
        if (photo.getDateCreated() != null) {
            patientPhotoLabelText += "\n" + Utils.buildDateTimeString(photo.getDateCreated(), false, locale);
        }
        return patientPhotoLabelText;
    }

    /**
     * Opens the empty add dialog. A link result becomes a text/uri-list asset whose content is a
     * data URI built from the link URL. Any other result uses the dialog's media type, and its
     * descriptor is passed to the service as the content source. Success refreshes the query.
     * Loading covers the operation, and errors show a toast.
     */
    private void initiateAddGalleryAsset() {
        addDisposable(
                openDialogMaybeWithPositiveResult(
                        new AddOrEditGalleryAssetDialogViewModel.Input(),
                        AddOrEditGalleryAssetDialogViewModel.InputAndObserver.FACTORY)
                        .flatMap(
                                (final AddOrEditGalleryAssetDialogViewModel.Result result) -> {
                                    IGalleryAsset.Default asset = new IGalleryAsset.Default().setName(result.name).setDescription(result.description);
                                    if (result.isLink) {
                                        asset.setMediaType("text/uri-list");
                                        asset.setContent(Collections.singletonList((new IGalleryAsset.Default.Content().setUri(Uri.parse(Utils.createDataURIForString(result.linkURL.toString(), "text/uri-list", false))))));
                                    } else {
                                        asset.setMediaType(result.mediaType);
                                    }
                                    return
                                            medicalBusinessService.createGalleryAsset(
                                                    asset,
                                                    null,
                                                    result.fd
                                            ).toMaybe();
                                }
                        )
                        .doOnSuccess(
                                asset -> galleryAssetsQuery.refresh())
                        .ignoreElement()
                        .doOnSubscribe(
                                (disposable) -> documentsLoading.onNext(true))
                        .doOnError(consumeThrowableAndShowToast)
                        .onErrorComplete()
                        .doAfterTerminate(
                                () -> documentsLoading.onNext(false))
                        .subscribe()
        );
    }

    /**
     * Runs the action at once when there are no drawings. Otherwise it runs asynchronously after
     * the dialog, clearing the drawings before the action on a yes and running onCancelled, if
     * given, on a no. Callers cannot assume the action has run when this returns. The redo stack
     * is not touched.
     */
    private void performActionAfterConfirmingLostChangesIfRequired(final Action action, final Action onCancelled) throws Exception {
        if (svgDrawings.isEmpty()) {
            action.run();
        } else {
            addDisposable(
                    confirmLostChangesIfRequired()
                            .doOnSuccess(
                                    (Boolean confirmed) -> {
                                        if (!confirmed) {
                                            if (onCancelled != null) {
                                                onCancelled.run();
                                            }
                                            return;
                                        }
                                        svgDrawings.clear();
                                        action.run();
                                    })
                            .subscribe()
            );
        }
    }

    /**
     * Sets the page count to 1, then decodes the file. If BitmapFactory cannot decode it and
     * returns null, map fails, and the render pipeline shows the preview error. The original file,
     * not the decoded bitmap, is copied to receiveContentFile.
     */
    private Maybe<Bitmap> renderImagePreviewContent(File file) {
        return
                Maybe.just(file)
                        .doOnSuccess(
                                (File c) -> {
                                    currentPageCount = 1;
                                    updatePageCount(1);
                                })
                        .map((File imageFile) -> BitmapFactory.decodeFile(imageFile.getAbsolutePath()))
                        .doOnSuccess(
                                (Bitmap bitmap) -> {
                                    final File receiveContentFileRef = receiveContentFile;
                                    if (receiveContentFileRef == null) {
                                        return;
                                    }
                                    Utils.copyFile(file, receiveContentFileRef);
                                    renderedContentAvailable.onNext(true);
                                });
    }

    /**
     * Maybe.using opens the file read-only as a Pdfium document and closes it when the render
     * ends. It records the page count, then renders the 0-based page currentPage - 1 at its point
     * size as an RGB_565 bitmap. Example: currentPage 2 renders page index 1, and a 612 by 792
     * point page gives a 612 by 792 pixel bitmap. The bitmap is written to receiveContentFile when
     * one is set.
     */
    private Maybe<Bitmap> renderPDFPreviewContent(final File file) {
        return Maybe.using(
                () -> {
                    final ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    return pdfiumCore.newDocument(fd);
                },
                (final PdfDocument document) ->
                        Maybe.just(document)
                                .doOnSuccess(
                                        (PdfDocument pdfDocument) -> {
                                            currentPageCount = pdfiumCore.getPageCount(pdfDocument);
                                            updatePageCount(currentPageCount);
                                        })
                                .map(
                                        (PdfDocument pdfDocument) -> {
                                            int pageIndex = (currentPage - 1);
                                            pdfiumCore.openPage(pdfDocument, pageIndex);
                                            int pageWidth = pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex);
                                            int pageHeight = pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex);
                                            Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
                                            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0, pageWidth, pageHeight);
                                            return bitmap;
                                        })
                                .doOnSuccess(
                                        (Bitmap bitmap) -> {
                                            final File receiveContentFileRef = receiveContentFile;
                                            if (receiveContentFileRef == null) {
                                                return;
                                            }
                                            Snapshot.bitmapToFile(bitmap, receiveContentFileRef, false, app);
                                            renderedContentAvailable.onNext(true);
                                        })
                                .doOnError(
                                        (Throwable e) -> {
                                            showPreviewError.onNext(true);
                                        }),
                pdfiumCore::closeDocument
        );
    }

    /**
     * Clears the stored text, updates the field and clears the query's search term without
     * fetching; each caller fetches or switches list itself.
     */
    private void resetFilterText() {
        filterText = null;
        refreshFilterTextSignals.onNext(RxUtils.SIGNAL);
        galleryAssetsQuery.setSearchTerm(null);
    }

    /**
     * Mutates the held instance to zero counts with no text or arrows and re-emits it. That hides
     * pagination, and the next updatePageCount is never skipped as unchanged.
     */
    private void resetPageCount() {
        PaginationState paginationState = this.paginationState.getValue();
        paginationState.paginationText = null;
        paginationState.showNext = false;
        paginationState.showPrevious = false;
        paginationState.pageCount = 0;
        paginationState.currentPage = 0;
        this.paginationState.onNext(paginationState);
    }

    /**
     * A null count keeps the stored one, as page navigation needs. Nothing is emitted when neither
     * the count nor the page changed. Example: page 2 of 3 shows both arrows, while page 3 of 3
     * shows only the previous arrow.
     */
    private void updatePageCount(final Integer newPageCount) {
        PaginationState paginationState = this.paginationState.getValue();
        int normalizedPageCount = Utils.defaultValue(newPageCount, paginationState.pageCount).intValue();
        if (normalizedPageCount == paginationState.pageCount && currentPage == paginationState.currentPage) {
            return;
        }
        paginationState.paginationText = app.getString(R.string.template_builder_page_no, currentPage, normalizedPageCount);
        paginationState.showNext = currentPage < normalizedPageCount;
        paginationState.showPrevious = currentPage > 1;
        paginationState.pageCount = normalizedPageCount;
        paginationState.currentPage = currentPage;
        this.paginationState.onNext(paginationState);
    }

    /**
     * Copies the base into a new ARGB_8888 bitmap of the same size with bitmap filtering. Each
     * drawing is then drawn under its own matrix inside save and restore, so one drawing's
     * transform does not affect the next. Markup that fails to parse is skipped. The base bitmap
     * is left unchanged.
     */
    private Bitmap applySVGDrawingsToPreviewContent(final Bitmap initialBitmap) {
        final Bitmap renderedBitmap = Bitmap.createBitmap(initialBitmap.getWidth(), initialBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(renderedBitmap);
        Rect rect = new Rect(0, 0, initialBitmap.getWidth(), initialBitmap.getHeight());
        canvas.drawBitmap(initialBitmap, rect, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        for (Pair<String, Matrix> drawing : svgDrawings) {
            canvas.save();
            canvas.setMatrix(drawing.getValue1());
            try {
                SVG svg = SVG.getFromString(drawing.getValue0());
                svg.renderToCanvas(canvas);
            } catch (SVGParseException ignored) {
            } finally {
                canvas.restore();
            }
        }
        return renderedBitmap;
    }

    /**
     * With no base preview there is nothing to draw on, so it returns. Otherwise the overlay
     * result is written to receiveContentFile, when set, and published on updatedPreviewContent.
     * initialPreviewContent keeps the raw base.
     */
    private void updatePreviewContent() throws IOException {
        final Bitmap initialBitmap = initialPreviewContent.getValue().orNull();
        if (initialBitmap == null) {
            return;
        }
        Bitmap renderedBitmap = applySVGDrawingsToPreviewContent(initialBitmap);
        final File receiveContentFileRef = receiveContentFile;
        if (receiveContentFileRef != null) {
            Snapshot.bitmapToFile(renderedBitmap, receiveContentFileRef, false, app);
        }
        updatedPreviewContent.onNext(renderedBitmap);
    }

    /**
     * Completes the listed behaviour and publish subjects after the base class disposes its
     * subscriptions, so view subscribers receive completion.
     */
    @Override
    protected void onDispose() {
        super.onDispose();
        layoutState.onComplete();
        activeFilter.onComplete();
        refreshFilterTextSignals.onComplete();
        galleryAssetData.onComplete();
        selectedGalleryAssetData.onComplete();
        availableAttachmentDocumentTypes.onComplete();
        patientAccountDocumentData.onComplete();
        selectedPatientAccountDocumentData.onComplete();
        patientPhotoData.onComplete();
        selectedPatientPhotoData.onComplete();
        documentsLoading.onComplete();
        initialPreviewContent.onComplete();
        updatedPreviewContent.onComplete();
        renderedContentAvailable.onComplete();
        fullscreenButtonIcon.onComplete();
        previewLoading.onComplete();
        showPreviewPane.onComplete();
        showPreviewError.onComplete();
        paginationState.onComplete();
        renderPreviewSignals.onComplete();
        viewAssetContentFullscreenRequests.onComplete();
        viewDocumentContentFullscreenRequests.onComplete();
        drawingModeEntered.onComplete();
        drawingModeColorResId.onComplete();
        drawingModeThickness.onComplete();
        drawingModeRefreshClearUndoRedoSignals.onComplete();
        refreshDocumentNameSignals.onComplete();
    }
}
