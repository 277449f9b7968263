package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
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
import com.valvovex.apps.android.cyrenix.template.PredefinedField;
import com.valvovex.apps.android.cyrenix.template.PredefinedFieldObject;
import com.valvovex.apps.android.cyrenix.template.QRCodeObject;
import com.valvovex.apps.android.cyrenix.template.ScriptObject;
import com.valvovex.apps.android.cyrenix.template.SignatureObject;
import com.valvovex.apps.android.cyrenix.template.TemplateObject;
import com.valvovex.apps.android.cyrenix.template.TextObject;
import java.math.BigDecimal;
import java.util.List;

/**
 * Template editor screen. Each template object is a view inside templateContainer, and its
 * settings (type, page number, alignment, style, label and flags) are kept as view tags. Only
 * objects on currentPageNo are shown.
 */
public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {

    @BindDimen(R.dimen.template_builder_max_font_size)
    int maxFontSize;
    @BindDimen(R.dimen.template_builder_min_font_size)
    int minFontSize;
    @BindColor(R.color.medium_teal)
    int colorMediumTeal;
    @BindColor(android.R.color.transparent)
    int colorTransparent;
    @BindDimen(R.dimen.template_builder_stretcher_width)
    int stretcherWidth;
    @BindDimen(R.dimen.template_builder_stretcher_height)
    int stretcherHeight;

    @BindView(R.id.imageview_template_background)
    ImageView templateBackgroundView;
    @BindView(R.id.layout_template)
    ViewGroup templateContainer;
    @BindView(R.id.view_template_chrome)
    TemplateContainerChrome templateContainerChrome;

    @BindView(R.id.imageview_page_background)
    ImageView pageBackgroundView;

    @BindView(R.id.button_nudge_left)
    ImageButton nudgeFieldLeftButton;
    @BindView(R.id.button_nudge_right)
    ImageButton nudgeFieldRightButton;
    @BindView(R.id.button_nudge_up)
    ImageButton nudgeFieldUpButton;
    @BindView(R.id.button_nudge_down)
    ImageButton nudgeFieldDownButton;
    @BindView(R.id.button_compress_horiz)
    ImageButton compressFieldHorizButton;
    @BindView(R.id.button_compress_vert)
    ImageButton compressFieldVertButton;
    @BindView(R.id.button_expand_horiz)
    ImageButton expandFieldHorizButton;
    @BindView(R.id.button_expand_vert)
    ImageButton expandFieldVertButton;

    @BindView(R.id.button_textalign_left)
    ImageButton textAlignLeftButton;
    @BindView(R.id.button_textalign_center)
    ImageButton textAlignCenterButton;
    @BindView(R.id.button_textalign_right)
    ImageButton textAlignRightButton;
    @BindView(R.id.button_textsize_reduce)
    ImageButton textSizeReduceButton;
    @BindView(R.id.button_textsize_enlarge)
    ImageButton textSizeEnlargeButton;
    @BindView(R.id.button_textstyle_bold)
    ImageButton textStyleBoldButton;
    @BindView(R.id.button_textstyle_italic)
    ImageButton textStyleItalicButton;
    @BindView(R.id.button_textstyle_underlined)
    ImageButton textStyleUnderlinedButton;

    @BindView(R.id.layout_selection_overlay)
    View selectionOverlayLayoutView;
    /**
     * Reused on every selection update, so moving or resizing a field does not allocate a new Rect
     * each time.
     */
    private Rect selectionOverlayLayoutRect = new Rect();

    @BindView(R.id.textview_page_n_of_m)
    TextView pageNofMTextView;
    @BindView(R.id.button_page_prev)
    ImageButton pagePreviousButton;
    @BindView(R.id.button_page_next)
    ImageButton pageNextButton;
    @BindView(R.id.button_page_delete)
    ImageButton pageDeleteButton;

    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    @InstanceState
    private int nextObjectId;

    @InstanceState
    private PageSize templatePageSize;
    @InstanceState
    private Uri backgroundImageUri;
    @InstanceState
    private int currentPageNo;
    @InstanceState
    private int pageCount;

    private View selectedView;

    private void updateFieldToolbarTextJustificationUI() {
        {  // text justification buttons

            // The Boolean tag is unboxed, so every TextView that can become selected must carry
            // templateobject_istextobject_tag. A missing tag throws NullPointerException here.
            if (selectedView != null &&
                    selectedView instanceof TextView &&
                    ((Boolean) selectedView.getTag(R.id.templateobject_istextobject_tag))) {

                Utils.enableImageButton(textAlignLeftButton);
                Utils.enableImageButton(textAlignCenterButton);
                Utils.enableImageButton(textAlignRightButton);

                textAlignLeftButton.setBackgroundColor(colorTransparent);
                textAlignCenterButton.setBackgroundColor(colorTransparent);
                textAlignRightButton.setBackgroundColor(colorTransparent);

                if (selectedView != null && selectedView instanceof TextView) {
                    Paint.Align align = (Paint.Align) selectedView.getTag(R.id.textview_align_tag);

                    // Switching on a null enum throws NullPointerException, so text objects must
                    // always have textview_align_tag set. Only the button for the stored alignment
                    // is highlighted.
                    switch (align) {
                        case LEFT:
                            Utils.enableImageButton(textAlignLeftButton);

                            textAlignLeftButton.setBackgroundColor(colorMediumTeal);
                            break;
                        case CENTER:
                            Utils.enableImageButton(textAlignCenterButton);
                            textAlignCenterButton.setBackgroundColor(colorMediumTeal);
                            break;
                        case RIGHT:
                            Utils.enableImageButton(textAlignRightButton);
                            textAlignRightButton.setBackgroundColor(colorMediumTeal);
                            break;
                    }
                }
            } else {
                Utils.disableImageButton(textAlignLeftButton);
                Utils.disableImageButton(textAlignCenterButton);
                Utils.disableImageButton(textAlignRightButton);
            }
        }
    }

    private void updateFieldToolbarTextSizeUI() {
        if (selectedView != null &&
                selectedView instanceof TextView &&
                ((Boolean) selectedView.getTag(R.id.templateobject_istextobject_tag))) {

            int textPt = Math.round(convertPixelsToDp(((TextView) selectedView).getTextSize()));

            Utils.setImageButtonEnabled(textSizeReduceButton, textPt > minFontSize);
            Utils.setImageButtonEnabled(textSizeEnlargeButton, textPt < maxFontSize);
        } else {
            Utils.disableImageButton(textSizeReduceButton);
            Utils.disableImageButton(textSizeEnlargeButton);
        }

    }

    private void updateFieldToolbarTextStyleUI() {

        {
            // All three highlights are cleared first, so a style left over from the previous
            // selection never stays lit, even when the buttons end up disabled.
            textStyleBoldButton.setBackgroundColor(colorTransparent);
            textStyleItalicButton.setBackgroundColor(colorTransparent);
            textStyleUnderlinedButton.setBackgroundColor(colorTransparent);

            if (selectedView != null &&
                    selectedView instanceof TextView &&
                    ((Boolean) selectedView.getTag(R.id.templateobject_istextobject_tag))) {

                Utils.enableImageButton(textStyleBoldButton);
                Utils.enableImageButton(textStyleItalicButton);
                Utils.enableImageButton(textStyleUnderlinedButton);

                TextView selectedTextView = (TextView) selectedView;

                // The tag holds a Typeface style constant. BOLD|ITALIC lights both buttons, and
                // NORMAL lights neither. Underline is tracked in its own tag because it is not a
                // Typeface style.
                int style = (Integer) selectedTextView.getTag(R.id.textview_style_tag);

                if (style == Typeface.BOLD) {
                    textStyleBoldButton.setBackgroundColor(colorMediumTeal);
                } else if (style == Typeface.ITALIC) {
                    textStyleItalicButton.setBackgroundColor(colorMediumTeal);
                } else if (style == (Typeface.BOLD | Typeface.ITALIC)) {
                    textStyleBoldButton.setBackgroundColor(colorMediumTeal);
                    textStyleItalicButton.setBackgroundColor(colorMediumTeal);
                }

                if (((Boolean) selectedTextView.getTag(R.id.textview_underlined_tag))) {
                    textStyleUnderlinedButton.setBackgroundColor(colorMediumTeal);
                }

            } else {
                Utils.disableImageButton(textStyleBoldButton);
                Utils.disableImageButton(textStyleItalicButton);
                Utils.disableImageButton(textStyleUnderlinedButton);
            }
        }
    }

    private void updateFieldToolbarPageUI() {
        // Pages are numbered from 1. Previous is hidden on page 1 and next on the last page.
        // Delete is offered only while more than one page exists, so the template always keeps at
        // least one.
        pageNofMTextView.setText(getString(R.string.template_builder_page_no, currentPageNo, pageCount));

        if (currentPageNo == 1) {
            pagePreviousButton.setVisibility(View.GONE);
        }
        else {
            pagePreviousButton.setVisibility(View.VISIBLE);
        }
        if (currentPageNo < pageCount) {
            pageNextButton.setVisibility(View.VISIBLE);
        }
        else {
            pageNextButton.setVisibility(View.GONE);
        }
        if (pageCount > 1) {
            pageDeleteButton.setVisibility(View.VISIBLE);
        }
        else {
            pageDeleteButton.setVisibility(View.GONE);
        }
    }

    private void updateFieldToolbarPositionUI() {
        if (selectedView == null) {
            Utils.disableImageButton(nudgeFieldLeftButton);
            Utils.disableImageButton(nudgeFieldRightButton);
            Utils.disableImageButton(nudgeFieldUpButton);
            Utils.disableImageButton(nudgeFieldDownButton);
            Utils.disableImageButton(compressFieldHorizButton);
            Utils.disableImageButton(compressFieldVertButton);
            Utils.disableImageButton(expandFieldHorizButton);
            Utils.disableImageButton(expandFieldVertButton);
        } else {
            // Bounds are checked against the container's measured size. Right and down stay
            // enabled only while the far edge is below size - 1. Example: container 600,
            // translation 500, width 99 gives 599, so right is disabled.
            Utils.setImageButtonEnabled(nudgeFieldLeftButton, Math.round(selectedView.getTranslationX()) > 0);
            Utils.setImageButtonEnabled(nudgeFieldRightButton, Math.round(selectedView.getTranslationX()) + selectedView.getMeasuredWidth() < templateContainer.getMeasuredWidth() - 1);
            Utils.setImageButtonEnabled(nudgeFieldUpButton, Math.round(selectedView.getTranslationY()) > 0);
            Utils.setImageButtonEnabled(nudgeFieldDownButton, Math.round(selectedView.getTranslationY()) + selectedView.getMeasuredHeight() < templateContainer.getMeasuredHeight() - 1);
            // Shrinking is allowed down to zero size. Growing stops once the view is as wide or
            // tall as the container.
            Utils.setImageButtonEnabled(compressFieldHorizButton, selectedView.getMeasuredWidth() > 0);
            Utils.setImageButtonEnabled(expandFieldHorizButton, selectedView.getMeasuredWidth() < templateContainer.getMeasuredWidth());
            Utils.setImageButtonEnabled(compressFieldVertButton, selectedView.getMeasuredHeight() > 0);
            Utils.setImageButtonEnabled(expandFieldVertButton, selectedView.getMeasuredHeight() < templateContainer.getMeasuredHeight());
        }
    }

    private void updateNextObjectId(int constantId) {
        // Keeps nextObjectId above every id seen so far, so new objects never reuse a loaded id.
        // Example: next 5 with id 7 gives 8, and next 5 with id 2 stays 5.
        nextObjectId = Math.max(nextObjectId, constantId + 1);
    }

    private void updateNotesView(TextView view, String htmlText, boolean includeLabels, boolean centerContent, boolean showOnFirstPageOnly, boolean showOnLastPageOnly, List<String> noteCategoryIds) {
        // Notes and script objects carry no label. Passing null clears any label tag left from
        // earlier text.
        updateTextViewText(view, htmlText, null);
        view.setTag(R.id.notesview_includelabels_tag, includeLabels);
        view.setTag(R.id.templateobject_incentercontent_tag, centerContent);
        view.setTag(R.id.templateobject_showonfirstpageonly_tag, showOnFirstPageOnly);
        view.setTag(R.id.templateobject_showonlastpageonly_tag, showOnLastPageOnly);
        view.setTag(R.id.notesview_notecategories_tag, noteCategoryIds);
    }

    private void updateScriptView(TextView view, String htmlText, String script, boolean rendersPrescriptions, boolean centerContent, boolean showOnFirstPageOnly, boolean showOnLastPageOnly) {
        updateTextViewText(view, htmlText, null);
        view.setTag(R.id.templateobject_script_tag, script);
        view.setTag(R.id.templateobject_script_rendersprescriptions_tag, rendersPrescriptions);
        view.setTag(R.id.templateobject_incentercontent_tag, centerContent);
        view.setTag(R.id.templateobject_showonfirstpageonly_tag, showOnFirstPageOnly);
        view.setTag(R.id.templateobject_showonlastpageonly_tag, showOnLastPageOnly);
    }

    private void updateSelectionOverlayUI(int tannslationX, int tannslationY, int measuredWidth, int measuredHeight) {

        // convert the template coordinates to project them onto the template *container* (NOT the template *chrome*)
        {
            Rect projectedRect = new Rect(tannslationX, tannslationY, tannslationX + measuredWidth, tannslationY + measuredHeight);
            projectedRect = convertTemplateRectToLayoutContainerRect(projectedRect);

            // The overlay is grown by one stretcher size on every side to leave room for the
            // handles. Example: left 100, width 50, stretcherWidth 10 gives left 90 and right 90 +
            // 50 + 20 = 160.
            selectionOverlayLayoutRect.set(
                    projectedRect.left - stretcherWidth,
                    projectedRect.top - stretcherHeight,
                    projectedRect.left - stretcherWidth + projectedRect.width() + (stretcherWidth << 1),
                    projectedRect.top - stretcherHeight + projectedRect.height() + (stretcherHeight << 1));
            selectionOverlayLayoutView.setTranslationX(selectionOverlayLayoutRect.left);
            selectionOverlayLayoutView.setTranslationY(selectionOverlayLayoutRect.top);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    selectionOverlayLayoutRect.width(),
                    selectionOverlayLayoutRect.height());
            selectionOverlayLayoutView.setLayoutParams(lp);
        }
    }

    private void updateSelectedViewColor(int newColor) {
        // Does nothing when no object is selected.
        if (selectedView == null) return;

        updateTemplateObjectColor(selectedView, newColor);
        updateFieldToolbarColorUI();
    }

    private void updateSelectedViewUI(int tannslationX, int tannslationY, int layoutWidth, int layoutHeight) {
        if (selectedView == null) return;

        // Position comes from translation, not layout margins. The overlay and position buttons
        // are refreshed from the same values afterwards.
        selectedView.setTranslationX(tannslationX);
        selectedView.setTranslationY(tannslationY);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        selectedView.setLayoutParams(lp);

        updateSelectionOverlayUI(tannslationX, tannslationY, layoutWidth, layoutHeight);
        updateFieldToolbarPositionUI();
    }

    private void updateTemplateImageBackgroundUI(DocumentTemplate template) {
        // A null template sends nulls for the URI, margin flag and page background.
        updateTemplateImageBackgroundUI(
                template != null ? Utils.defaultValue(backgroundImageUri, template.backgroundImageURI) : null,
                template != null ? template.showBackgroundWithinMargins : null,
                template != null ? getPageBackgroundForPage(currentPageNo) : null);
    }

    private void updateTemplateImageBackgroundUI(Uri backgroundImageURI, Boolean showBackgroundWithinMargins, PageBackground pageBackground) {
        // Two layers are drawn: the template-wide background and the per-page background. Both use
        // the chrome's current margins, so margins must be set before this runs.
        applyBackgroundImageToImageView(
                backgroundImageURI,
                showBackgroundWithinMargins,
                templateBackgroundView,
                templateContainerChrome.margins,
                templateContainerChrome.marginsUOM
        );

        applyBackgroundImageToImageView(
                pageBackground != null ? pageBackground.backgroundImageURI : null,
                pageBackground != null ? pageBackground.showBackgroundWithinMargins : null,
                pageBackgroundView,
                templateContainerChrome.margins,
                templateContainerChrome.marginsUOM
        );
    }

    private void updateTemplateContainerSizeUI() {

        // setup the size of layout -- at least for width and height dimension(s), we want to use pixels to have absolute control over the template appearance

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(convertDpToPixelsInt(templatePageSize.widthPt), convertDpToPixelsInt(templatePageSize.heightPt));
        templateContainer.setLayoutParams(lp);

        // Repositioning waits for layout because the new size is not measured yet.
        resetTemplateContainerPositionUIOnTopViewLayoutFinished();
    }

    private void updateTemplateContentUI(DocumentTemplate template, boolean init) {
        // Null margins leave the chrome's existing margins in place.
        if (template.margins != null) {
            templateContainerChrome.setMargins(template.margins, template.marginsUOM);
        }

        // Views are built only on the first pass. Later calls refresh just the background and
        // toolbar, so objects are not added twice.
        if (init) {
            for (TemplateObject t : template.objects) {

                switch (t.type()) {
                    case PREDEFINEDFIELD:
                        PredefinedFieldObject u = (PredefinedFieldObject) t;
                        PredefinedField v = u.field;

                        // A predefined field whose name the document type does not know is logged
                        // and skipped, so loading continues with the remaining objects.
                        int index = activeTemplateData.getIndexOfPredefinedField(v.getFieldName());
                        if (index != -1) {
                            createAndAddPredefinedView(index, false, false, u);
                        } else {
                            Log.w("cyrenix.log.prescription", "unknown field name '" + v.getFieldName() + "'; unable to create predefined field object");
                        }
                        break;

                    case PROFILEPHOTO:
                        // the document type isn't configured to display a patient photo but we found an object for it anyway!
                        index = activeTemplateData.getIndexOfPredefinedFieldPatientProfilePhoto();
                        if (index == -1) {
                            Log.w("cyrenix.log.prescription", "the template content includes a patient profile photo object but the document type does not support this object");
                            break;
                        }

                        createAndAddPatientProfilePhotoView(index, false, false, (PatientProfilePhotoObject) t);
                        break;

                    case QRCODE:
                        // the document type isn't configured to display a QR code but we found an object for it anyway!
                        index = activeTemplateData.getIndexOfPredefinedFieldQRCode();
                        if (index == -1) {
                            Log.w("cyrenix.log.prescription", "the template content includes a QR code object but the document type does not support this object");
                            break;
                        }

                        createAndAddQRCodeView(index, false, false, (QRCodeObject) t);
                        break;

                    case SIGNATURE:
                        // the document type isn't configured to display a signature but we found an object for it anyway!
                        index = activeTemplateData.getIndexOfPredefinedFieldSignature();
                        if (index == -1) {
                            Log.w("cyrenix.log.prescription", "the template content includes a signature object but the document type does not support this object");
                            break;
                        }

                        createAndAddSignatureView(index, false, false, (SignatureObject) t);
                        break;

                    case CUSTOMTEXT:
                        createAndAddCustomTextView(false, false, (TextObject) t);
                        break;

                    case CUSTOMIMAGE:
                        createAndAddCustomImageView(false, false, null, (ImageObject) t);
                        break;

                    case LINE:
                        createAndAddLineView(false, false, (LineObject) t);
                        break;

                    case BLOCK:
                        createAndAddBlockView(false, false, (BlockObject) t);
                        break;

                    case CHART:
                        createAndAddChartView(false, false, (ChartObject) t);
                        break;

                    case EMBEDDEDOBJECT:
                        createAndAddEmbeddedObjectView(false, false, (EmbeddedObject) t);
                        break;

                    case SCRIPT:
                        createAndAddScriptView(false, false, (ScriptObject) t);
                        break;

                    case NOTES:
                        createAndAddNotesView(false, false, (NotesObject) t);
                        break;
                }
            }
        }

        updateTemplateImageBackgroundUI(template);
        updateFieldToolbarSelectedObjectUI();
    }

    private void updateTemplateObjectColor(View templateObjectView, int newColor) {
        // Switching on a null String throws NullPointerException, so every object view needs
        // objecttype_tag. Text types change text colour, line and block change background colour,
        // and other types are left unchanged.
        switch ((String) templateObjectView.getTag(R.id.objecttype_tag)) {
            case "com.valvovex.tag.objectType.customText":
            case "com.valvovex.tag.objectType.predefined":
                ((TextView) templateObjectView).setTextColor(newColor);
                break;

            case "com.valvovex.tag.objectType.line":
            case "com.valvovex.tag.objectType.block":
                templateObjectView.setBackgroundColor(newColor);
                break;
        }
    }

    private void updateTemplateObjectVisibilityUI(View templateObjectView) {
        // Compares the unboxed page tag with the current page. INVISIBLE rather than GONE keeps
        // hidden objects laid out, so their sizes stay measured.
        if ((Integer) templateObjectView.getTag(R.id.templateobject_pageno_tag) == currentPageNo)
            templateObjectView.setVisibility(View.VISIBLE);
        else {
            templateObjectView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateTextViewText(TextView t, String fullText, String label) {
        // The label is kept in its own tag apart from the displayed string, which merges label and
        // text. A null label clears the tag so an old label does not linger.
        if (label != null) {
            t.setTag(R.id.customtextview_label_tag, label);
            fullText = getString(R.string.template_builder_labeled_field, label, fullText);
        } else {
            t.setTag(R.id.customtextview_label_tag, null);
        }
        t.setText(fullText);
    }

    private static int convertMeasurementToDp(float measurementValue, String measurementUOM, Context context) {
        // Centimetres are turned into inches (divide by 2.54) and then into points at 72 per inch.
        // Any other unit string is treated as inches. Example: 2.54 cm gives 72, and 0.5 gives 36.
        if (context.getString(R.string.template_builder_margins_uom_cm).equals(measurementUOM)) {
            float dpValue =
                    (measurementValue / 2.54F) * 72.0F;
            return Math.round(dpValue);
        } else {
            float dpValue = measurementValue * 72.0F;
            return Math.round(dpValue);
        }
    }

    private static int convertMeasurementToPixels(float measurementValue, String measurementUOM,
                                                     Context context, DisplayMetrics displayMetrics) {
        // The point value is already rounded before density is applied, so the result is rounded
        // twice. Example: 1 cm is 28.35, rounded to 28, and at density 2 gives 56.
        float pixelValue = convertMeasurementToDp(
                measurementValue,
                measurementUOM,
                context) * displayMetrics.density;

        return Math.round(pixelValue);
    }

    private static BigDecimal getDefaultRLMargins(PageSize pageSize, String[] supportedPageSizes, String[] defaultPageMargins) {
        return getDefaultRLMargins(Utils.getIndexOfString(pageSize.toString(), supportedPageSizes), defaultPageMargins);
    }

    private static BigDecimal getDefaultRLMargins(int szIndex, String[] defaultPageMargins) {
        // szIndex must be a valid index into defaultPageMargins. An entry is either one value used
        // for all sides or a comma-separated pair. Right/left margins take the first value.
        String v = defaultPageMargins[szIndex];
        if (v.contains(",")) {
            String[] vv = v.split(",");
            // new BigDecimal throws NumberFormatException if the entry is not numeric text.
            BigDecimal rlMargins = new BigDecimal(vv[0]);
            return rlMargins;
        } else {
            BigDecimal rlMargins = new BigDecimal(v);
            return rlMargins;
        }
    }

    private static BigDecimal getDefaultTBMargins(PageSize pageSize, String[] supportedPageSizes, String[] defaultPageMargins) {
        return getDefaultTBMargins(Utils.getIndexOfString(pageSize.toString(), supportedPageSizes), defaultPageMargins);
    }

}
