package com.valvovex.apps.android.cyrenix.activities;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import butterknife.BindString;
import butterknife.BindView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.BlockObject;
import com.valvovex.apps.android.cyrenix.template.ChartObject;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.EmbeddedObject;
import com.valvovex.apps.android.cyrenix.template.ImageObject;
import com.valvovex.apps.android.cyrenix.template.LineObject;
import com.valvovex.apps.android.cyrenix.template.NotesObject;
import com.valvovex.apps.android.cyrenix.template.PageSize;
import com.valvovex.apps.android.cyrenix.template.PatientProfilePhotoObject;
import com.valvovex.apps.android.cyrenix.template.PredefinedFieldObject;
import com.valvovex.apps.android.cyrenix.template.QRCodeObject;
import com.valvovex.apps.android.cyrenix.template.ScriptObject;
import com.valvovex.apps.android.cyrenix.template.SignatureObject;
import com.valvovex.apps.android.cyrenix.template.StringPredefinedField;
import com.valvovex.apps.android.cyrenix.template.TextObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor for a document template: every placed object is a child view of templateObjectContainer,
 * and its settings are stored as view tags until extractDocumentTemplate turns them back into
 * template objects.
 */
public class DocumentTemplateBuilderActivity
        extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {
    @InstanceState
    private int currentPageNo;
    @InstanceState
    private int pageCount;
    @InstanceState(elementType = PageBackground.class)
    private List<PageBackground> pageBackgrounds;
    /**
     * Absolute paths of original background images from deleted pages. They are only queued here,
     * so the files stay on disk if the edit is abandoned instead of saved.
     */
    @InstanceState(elementType = String.class)
    private List<String> pageBackgroundCachedFilesToRemoveIfTemplateSaved;
    @InstanceState
    private boolean isBackgroundShowWithinMargins;

    @InstanceState
    private String templateMacros;
    @InstanceState(elementType = TemplateParameter.class)
    private List<TemplateParameter> templateParameters;

    @BindView(R.id.view_template_chrome) TemplateContainerChrome templateContainerChrome;
    @BindView(R.id.layout_object_container) ViewGroup templateObjectContainer;
    @BindView(R.id.spinner_field) Spinner selectedFieldSpinner;
    @BindString(R.string.template_builder_predefined_field_name_patient_profile_photo)
    String predefinedFieldNamePatientProfilePhoto;
    @BindString(R.string.template_builder_predefined_field_name_signature)
    String predefinedFieldNameSignature;
    @BindString(R.string.template_builder_predefined_field_name_qrcode)
    String predefinedFieldNameQRCode;

    @InstanceState
    private PageSize templatePageSize;

    /**
     * Keyed by predefined field name, so each predefined field has at most one view on the
     * template.
     */
    private Map<String, View> predefinedViewsMap = new HashMap<>();
    /**
     * The order of this list is the order of custom objects in the extracted template, and it also
     * defines the per-page indexes used below.
     */
    private List<View> customViews = new ArrayList<>();

    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;
    private SelectedFieldAdapter selectedFieldAdapter;
    private View selectedView;

    @InstanceState
    private Uri backgroundImageUri;
    @InstanceState
    private boolean backgroundImageUpdated;

    /**
     * Deletes all objects and the background of the current page, then renumbers later pages down
     * by one. Dirty is set once at the end instead of once per removed object.
     */
    private void deleteCurrentPage() {
        // remove current page objects
        for (int i = templateObjectContainer.getChildCount() - 1; i >= 0; --i) {
            View view =  templateObjectContainer.getChildAt(i);
            int pageNo = (int) view.getTag(R.id.templateobject_pageno_tag);

            if (pageNo == currentPageNo) {
                doDeleteTemplateObjectForView(view, false);
            } else if (pageNo > currentPageNo) {
                --pageNo;
                view.setTag(R.id.templateobject_pageno_tag, pageNo);
            }
        }

        // move background images up one page
        for (int pageNo = currentPageNo; pageNo <= pageCount; ++pageNo) {
            PageBackground pageBackground = getPageBackgroundForPage(pageNo);

            if (pageBackground != null) {
                if (pageNo == currentPageNo) {
                    // remove background of the deleted page
                    pageBackgrounds.remove(pageBackground);

                    // Keeps the rule that pageBackgrounds is null rather than empty once no page
                    // has a background.
                    if (pageBackgrounds.isEmpty()) {
                        pageBackgrounds = null;
                    }

                    if (pageBackground.originalImageFile != null) {
                        if (pageBackgroundCachedFilesToRemoveIfTemplateSaved == null) {
                            pageBackgroundCachedFilesToRemoveIfTemplateSaved = new ArrayList<>();
                        }
                        pageBackgroundCachedFilesToRemoveIfTemplateSaved.add(
                                pageBackground.originalImageFile.getAbsolutePath());
                    }
                } else {
                    pageBackground.pageNo--;
                    // A page number change counts as an update, so the moved background is written
                    // again when saving.
                    pageBackground.backgroundImageUpdated = true;
                }
            }
        }

        setDirty();

        // When the last page is deleted, the previous page becomes current, e.g. pageCount 3,
        // current 3 gives 2. Otherwise the following page moves into the current number.
        int newPageToSetCurrent = currentPageNo == pageCount ? currentPageNo - 1 : currentPageNo;
        --pageCount;

        setCurrentPage(newPageToSetCurrent, true, null);
    }

    private void deleteBackgroundImageUri(Uri imageUri) {
        File imageFile = new File(imageUri.getPath());

        // Only a regular file is deleted. A missing path or a directory is left alone.
        if (imageFile.isFile() && imageFile.exists()) {
            imageFile.delete();
        }
    }

    /**
     * The descriptor's content is copied into a new file first, so the image view refers to that
     * copy. On an IOException only an error dialog is shown and no view is added.
     */
    private void doAddCustomImage(FileDescriptor fileDescriptor) {
        File newImageFile = DocumentTemplate.generateImageFile(null, null, this);
        try {
            Utils.writeDescriptorToFile(fileDescriptor, newImageFile);
            createAndAddCustomImageView(
                    true, true, newImageFile, null);
        } catch (IOException e) {
            openErrorDialog(getString(R.string.template_builder_error_copying_image, e.getMessage()));
        }
    }

    private void doAddChart(
            String title,
            String chartMacro,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean showLegend) {
        View chartView = createAndAddChartView(true, true, null);
        updateChartView(chartView, title, chartMacro,
                isTopObjectInCenter, isShownOnFirstPageOnly, isShownOnLastPageOnly, showLegend);

        setDirty();
    }

    private void doAddCustomText(
            String text,
            String textStyle,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            int labelForId) {
        TextView textView = createAndAddCustomTextView(true, true, null);
        textView.setTag(R.id.templateobject_incentercontent_tag, isTopObjectInCenter);
        textView.setTag(R.id.templateobject_showonfirstpageonly_tag, isShownOnFirstPageOnly);
        textView.setTag(R.id.templateobject_showonlastpageonly_tag, isShownOnLastPageOnly);
        // A labelForId of 0 means "not a label", and the tag is left unset.
        if (labelForId != 0) {
            textView.setTag(R.id.templateobject_islabelfor_tag, labelForId);
        }
        updateTextViewText(textView, text, textStyle);

        setDirty();
    }

    private void doAddEmbeddedObject(
            String htmlContent,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly) {
        View view = createAndAddEmbeddedObjectView(true, true, null);
        updateEmbeddedObjectView(view, htmlContent, isTopObjectInCenter,
                isShownOnFirstPageOnly, isShownOnLastPageOnly);

        setDirty();
    }

    private void doAddNotes(
            String indication,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean showBullets,
            List<String> notes) {
        TextView notesTextView = createAndAddNotesView(true, true, null);
        updateNotesView(notesTextView, indication, isTopObjectInCenter, isShownOnFirstPageOnly,
                isShownOnLastPageOnly, showBullets, notes);

        setDirty();
    }

    private void doAddScript(
            String indication,
            String scriptContent,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean rendersPrescriptions) {
        TextView scriptTextView = createAndAddScriptView(true, true, null);
        updateScriptView(scriptTextView, indication, scriptContent,
                isTopObjectInCenter, isShownOnFirstPageOnly, isShownOnLastPageOnly, rendersPrescriptions);

        setDirty();
    }

    /**
     * Requires a selected view.
     */
    private void doDeleteSelectedTemplateObject() {
        doDeleteTemplateObjectForView(selectedView, true);
    }

    /**
     * markDirty is false when the caller sets dirty itself after a batch of deletions, as
     * deleteCurrentPage does.
     */
    private void doDeleteTemplateObjectForView(View view, boolean markDirty) {
        String viewType = (String) view.getTag(R.id.viewtype_tag);
        int objectId = (int) view.getTag(R.id.templateobject_id_tag);

        switch (viewType) {
            case "com.valvovex.tag.viewType.predefined":
                int predefinedIndex = (int) view.getTag(R.id.predefinedview_index_tag);
                // Predefined views are keyed by field name, which is looked up through the index
                // stored on the view.
                predefinedViewsMap.remove(activeTemplateData.predefinedFieldSettings.get(predefinedIndex).fieldName);

                templateObjectContainer.removeView(view);
                break;
            case "com.valvovex.tag.viewType.customObject":
                customViews.remove(view);
                templateObjectContainer.removeView(view);
                break;
            case "com.valvovex.tag.viewType.notes":
                customViews.remove(view);
                templateObjectContainer.removeView(view);
                break;
        }

        // Label links that point at this object's id are cleared, so no text object remains a
        // label for an object that no longer exists.
        removeLabelsReferencesForObjectId(objectId);

        // A deleted selection resets the field spinner to its default entry and clears the
        // selection.
        if (view == selectedView) {
            selectedFieldSpinner.setSelection(selectedFieldAdapter.getDefaultPosition());
            setSelectedView(null);
        }

        if (markDirty) {
            setDirty();
        }
    }

    /**
     * The parameters are per-page values and shadow the template-wide fields of the same names. A
     * URI with no existing entry adds a background, a null URI removes an existing one, and
     * otherwise the entry is updated.
     */
    private void doUpdatePageBackground(Uri backgroundImageUri, boolean isBackgroundShowWithinMargins) {
        PageBackground pageBackground = getPageBackgroundForPage(currentPageNo);

        if (pageBackground == null && backgroundImageUri != null) {
            pageBackground = new PageBackground();
            pageBackground.pageNo = currentPageNo;

            if (pageBackgrounds == null) {
                pageBackgrounds = new ArrayList<>();
            }
            pageBackgrounds.add(pageBackground);
        } else if (pageBackground != null && backgroundImageUri == null) {
            pageBackgrounds.remove(pageBackground);
            pageBackground = null;
            setDirty();
        }

        if (pageBackground != null) {
            pageBackground.showBackgroundWithinMargins = isBackgroundShowWithinMargins;
            pageBackground.backgroundImageURI = backgroundImageUri;
            pageBackground.backgroundImageUpdated = true;

            setDirty();
        }

        // The template-wide background is passed on purpose, together with the current page's
        // entry, which may be null.
        updateTemplateImageBackgroundUI(this.backgroundImageUri, this.isBackgroundShowWithinMargins, pageBackground);
    }

    private void doUpdateSelectedChart(
            String title,
            String chartMacro,
            boolean isTextInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean showLegend) {
        updateChartView(selectedView, title, chartMacro,
                isTextInCenter, isShownOnFirstPageOnly, isShownOnLastPageOnly, showLegend);

        setDirty();
    }

    private void doUpdateSelectedCustomText(
            String text,
            String textStyle,
            boolean isTextInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            int labelForId) {
        // Assumes the selected view is a TextView.
        updateTextViewText((TextView) selectedView, text, textStyle);
        selectedView.setTag(R.id.templateobject_incentercontent_tag, isTextInCenter);
        selectedView.setTag(R.id.templateobject_showonfirstpageonly_tag, isShownOnFirstPageOnly);
        selectedView.setTag(R.id.templateobject_showonlastpageonly_tag, isShownOnLastPageOnly);
        // A labelForId of 0 clears the tag, so the extracted object gets a null isLabelFor.
        if (labelForId != 0) {
            selectedView.setTag(R.id.templateobject_islabelfor_tag, labelForId);
        } else {
            selectedView.setTag(R.id.templateobject_islabelfor_tag, null);
        }

        setDirty();
    }

    private void doUpdateSelectedEmbeddedObject(
            String htmlContent,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly) {
        updateEmbeddedObjectView(selectedView, htmlContent, isTopObjectInCenter,
                isShownOnFirstPageOnly, isShownOnLastPageOnly);

        setDirty();
    }

    private void doUpdateSelectedNotes(
            String indication,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean showBullets,
            List<String> notes) {
        updateNotesView((TextView) selectedView, indication, isTopObjectInCenter,
                isShownOnFirstPageOnly, isShownOnLastPageOnly, showBullets, notes);

        setDirty();
    }

    private void doUpdateSelectedOther(
            boolean isTextInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly) {
        selectedView.setTag(R.id.templateobject_incentercontent_tag, isTextInCenter);
        selectedView.setTag(R.id.templateobject_showonfirstpageonly_tag, isShownOnFirstPageOnly);
        selectedView.setTag(R.id.templateobject_showonlastpageonly_tag, isShownOnLastPageOnly);

        setDirty();
    }

    private void doUpdateSelectedPredefinedField(
            String text,
            String textStyle,
            boolean isTopObjectInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean showLineNumbers,
            boolean invertDoseFormAndMedication) {
        // Image-based predefined fields (photo, signature, QR code) are not TextViews. For them
        // only the placement tags below change.
        if (selectedView instanceof TextView) {
            updateTextViewText((TextView) selectedView, text, textStyle);
        }

        selectedView.setTag(R.id.templateobject_incentercontent_tag, isTopObjectInCenter);
        selectedView.setTag(R.id.templateobject_showonfirstpageonly_tag, isShownOnFirstPageOnly);
        selectedView.setTag(R.id.templateobject_showonlastpageonly_tag, isShownOnLastPageOnly);

        // The flag tags are stored as true or null, never false, so the extracted Boolean is null
        // when the option is off.
        if (showLineNumbers) {
            selectedView.setTag(R.id.templateobject_showlinenumbers_tag, true);
        } else {
            selectedView.setTag(R.id.templateobject_showlinenumbers_tag, null);
        }

        if (invertDoseFormAndMedication) {
            selectedView.setTag(R.id.templateobject_invertdoseformandmedication_tag, true);
        } else {
            selectedView.setTag(R.id.templateobject_invertdoseformandmedication_tag, null);
        }

        setDirty();
    }

    private void doUpdateSelectedScript(
            String indication,
            String scriptContent,
            boolean isTexInCenter,
            boolean isShownOnFirstPageOnly,
            boolean isShownOnLastPageOnly,
            boolean rendersPrescriptions) {
        updateScriptView((TextView) selectedView, indication, scriptContent,
                isTexInCenter, isShownOnFirstPageOnly, isShownOnLastPageOnly, rendersPrescriptions);

        setDirty();
    }

    private void doUpdateSignatureBitmap(Bitmap signatureBitmap,
                                         PreferencesHelper.OnSignatureBitmapSavedListener listener) {
        // The signature is saved for the authenticated user, and the listener reports when the
        // save is done.
        PreferencesHelper.saveSignatureBitmapFile(signatureBitmap, app.getAuthenticatedUserUri(), this, listener);
    }

    private void doUpdateTemplateSettings(String templateName, DocumentTemplate template, boolean backgroundImageUpdated) {
        viewModel.setActiveTemplateName(templateName);

        // The current state must be extracted before the background fields below are overwritten.
        // Otherwise the comparison would see the new values on both sides.
        DocumentTemplate currentTemplate = extractDocumentTemplate();
        boolean isSettingsDiffProcessed = isTemplateSettingsChanged(template, currentTemplate);

        this.backgroundImageUpdated = backgroundImageUpdated;
        // The template's background URI is taken only when the caller reports it changed. Any
        // change to it counts as a settings change.
        if (backgroundImageUpdated) {
            backgroundImageUri = template.backgroundImageURI;
            isSettingsDiffProcessed = true;
        }

        // A null showBackgroundWithinMargins counts as false.
        isBackgroundShowWithinMargins =
                template.showBackgroundWithinMargins != null && template.showBackgroundWithinMargins;

        if (isSettingsDiffProcessed) {
            setDirty();
        }

        boolean isPageSizeUpdated = false;
        // A page size change discards every placed object instead of trying to fit them to the new
        // size.
        if (template.pageSize != currentTemplate.pageSize) {
            templatePageSize = template.pageSize;
            isPageSizeUpdated = true;

            updateTemplateContainerSizeUI();

            // clear all template objects
            clearTemplateObjects();
        }

        updateTemplateContentUI(template, isPageSizeUpdated);
    }

    private void ensureTemplateObjectsHaveIds() {
        int childCount = templateObjectContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = templateObjectContainer.getChildAt(i);

            int objectId = (int) view.getTag(R.id.templateobject_id_tag);
            // An id of 0 means no id has been assigned yet.
            if (objectId == 0) {
                view.setTag(R.id.templateobject_id_tag, getNextObjectId());
            }
        }
    }

    /**
     * Builds a new template from the current view state. Predefined objects come first, then the
     * custom objects in customViews order.
     */
    private DocumentTemplate extractDocumentTemplate() {
        DocumentTemplate documentTemplate = new DocumentTemplate();

        documentTemplate.name = getTemplateName();
        documentTemplate.pageSize = templatePageSize;
        documentTemplate.margins =
                templateContainerChrome.margins;
        documentTemplate.marginsUOM =
                templateContainerChrome.marginsUOM;

        // The template-wide background settings are written only when a background URI is set.
        if (backgroundImageUri != null) {
            documentTemplate.backgroundImageURI = backgroundImageUri;
            documentTemplate.showBackgroundWithinMargins =
                    isBackgroundShowWithinMargins;
        }

        documentTemplate.pageCount = pageCount;
        if (pageBackgrounds != null) {
            documentTemplate.pageBackgrounds = new ArrayList<>();

            for (PageBackground pageBackground : pageBackgrounds) {
                // Entries whose URI was cleared are skipped, and a list left empty is written as
                // null.
                if (pageBackground.backgroundImageURI != null) {
                    com.valvovex.apps.android.cyrenix.template.PageBackground templatePageBackground =
                            new com.valvovex.apps.android.cyrenix.template.PageBackground();
                    // Converts the activity's PageBackground into the template model class that
                    // has the same simple name.
                    templatePageBackground.copyFrom(pageBackground);

                    documentTemplate.pageBackgrounds.add(templatePageBackground);
                }
            }

            if (documentTemplate.pageBackgrounds.isEmpty()) {
                documentTemplate.pageBackgrounds = null;
            }
        }

        // extract predefined views
        for (String fieldName : predefinedViewsMap.keySet()) {
            View predefinedView = predefinedViewsMap.get(fieldName);
            // Field names are compared with localized resource strings, so these three types are
            // recognized by their displayed names.
            if (predefinedFieldNamePatientProfilePhoto.equals(fieldName)) {
                PatientProfilePhotoObject patientProfilePhotoObject = new PatientProfilePhotoObject();

                applyViewToTemplateObject(predefinedView, patientProfilePhotoObject);
                documentTemplate.objects.add(patientProfilePhotoObject);
            } else if (predefinedFieldNameSignature.equals(fieldName)) {
                SignatureObject signatureObject = new SignatureObject();

                applyViewToTemplateObject(predefinedView, signatureObject);
                documentTemplate.objects.add(signatureObject);
            } else if (predefinedFieldNameQRCode.equals(fieldName)) {
                QRCodeObject qrCodeObject = new QRCodeObject();

                applyViewToTemplateObject(predefinedView, qrCodeObject);
                documentTemplate.objects.add(qrCodeObject);
            } else {
                // regular text object
                PredefinedFieldObject predefinedFieldObject = new PredefinedFieldObject();

                // Every other predefined field is assumed to be shown as a TextView.
                applyTextViewToTextObject((TextView) predefinedView, predefinedFieldObject);
                predefinedFieldObject.field = new StringPredefinedField(fieldName);
                predefinedFieldObject.showLineNumbers =
                        (Boolean) predefinedView.getTag(R.id.templateobject_showlinenumbers_tag);
                predefinedFieldObject.invertDoseFormAndMedication =
                        (Boolean) predefinedView.getTag(R.id.templateobject_invertdoseformandmedication_tag);

                documentTemplate.objects.add(predefinedFieldObject);
            }
        }

        for (View customView : customViews) {
            String objectType = (String) customView.getTag(R.id.objecttype_tag);

            // A custom view whose object type matches none of these cases is left out of the
            // extracted template.
            switch (objectType) {
                case "com.valvovex.tag.objectType.line": {
                    LineObject lineObject = new LineObject();

                    applyViewToTemplateObject(customView, lineObject);
                    lineObject.color = getViewColor(customView);

                    documentTemplate.objects.add(lineObject);
                }
                break;
                case "com.valvovex.tag.objectType.block": {
                    BlockObject blockObject = new BlockObject();

                    applyViewToTemplateObject(customView, blockObject);
                    blockObject.color = getViewColor(customView);

                    documentTemplate.objects.add(blockObject);
                }
                break;
                case "com.valvovex.tag.objectType.customImage": {
                    ImageView imageView = (ImageView) customView;
                    ImageObject customImageObject = new ImageObject();

                    applyImageViewToImageObject(imageView, customImageObject);
                    documentTemplate.objects.add(customImageObject);
                }
                break;
                case "com.valvovex.tag.objectType.customText": {
                    TextView textView = (TextView) customView;
                    TextObject customTextObject = new TextObject();

                    applyTextViewToTextObject(textView, customTextObject);

                    customTextObject.isLabelFor = (Integer) textView.getTag(R.id.templateobject_islabelfor_tag);

                    documentTemplate.objects.add(customTextObject);
                }
                break;
                case "com.valvovex.tag.objectType.chart": {
                    TextView textView = (TextView) customView;
                    ChartObject chartObject = new ChartObject();

                    applyTextViewToChartObject(textView, chartObject);
                    documentTemplate.objects.add(chartObject);
                }
                break;
                case "com.valvovex.tag.objectType.notes": {
                    TextView textView = (TextView) customView;
                    NotesObject notesObject = new NotesObject();

                    applyTextViewToNotesObject(textView, notesObject);
                    documentTemplate.objects.add(notesObject);
                }
                break;
                case "com.valvovex.tag.objectType.embeddedObject": {
                    TextView textView = (TextView) customView;
                    EmbeddedObject htmlObject = new EmbeddedObject();

                    applyTextViewToEmbeddedObject(textView, htmlObject);
                    documentTemplate.objects.add(htmlObject);
                }
                break;
                case "com.valvovex.tag.objectType.script": {
                    TextView textView = (TextView) customView;
                    ScriptObject scriptObject = new ScriptObject();

                    applyTextViewToScriptObject(textView, scriptObject);
                    scriptObject.scriptContent = (String) textView.getTag(R.id.templateobject_script_tag);
                    scriptObject.rendersPrescriptions =
                            (Boolean) textView.getTag(R.id.templateobject_script_rendersprescriptions_tag);

                    documentTemplate.objects.add(scriptObject);
                }
                break;
            }
        }

        documentTemplate.macros = templateMacros;
        // The same list instance is assigned, so later changes to templateParameters also show in
        // this template.
        documentTemplate.parameters = templateParameters;

        Utils.logVerbose("cyrenix.log.template", "extractDocumentTemplate: " + documentTemplate.toString());
        return documentTemplate;
    }

    /**
     * viewIndex counts only the custom views on the current page, in customViews order. For
     * example, with views on pages [1, 2, 1, 1] and current page 1, index 2 returns the fourth
     * view. Returns null when the index is out of range.
     */
    private View getCustomViewOnCurrentPageForIndex(int viewIndex) {
        int i = 0;
        for (View customView : customViews) {
            int pageNo = (int) customView.getTag(R.id.templateobject_pageno_tag);

            if (pageNo == currentPageNo) {
                if (i == viewIndex) {
                    return customView;
                }
                ++i;
            }
        }

        return null;
    }

    /**
     * This is the inverse of getCustomViewOnCurrentPageForIndex. Returns -1 when the current page
     * has no custom views.
     */
    private int getIndexOfCustomViewOnCurrentPage(View customView) {
        // when the view is not found, this ends up as the last index on the current page
        int i = -1;
        for (View view : customViews) {
            int pageNo = (int) view.getTag(R.id.templateobject_pageno_tag);

            if (pageNo == currentPageNo) {
                ++i;
                if (customView == view) {
                    break;
                }
            }
        }

        return i;
    }
}
