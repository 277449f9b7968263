package com.valvovex.apps.android.cyrenix.activities;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.EmbeddedObject;
import com.valvovex.apps.android.cyrenix.template.LineObject;
import com.valvovex.apps.android.cyrenix.template.NotesObject;
import com.valvovex.apps.android.cyrenix.template.PatientProfilePhotoObject;
import com.valvovex.apps.android.cyrenix.template.PredefinedFieldObject;
import com.valvovex.apps.android.cyrenix.template.QRCodeObject;
import com.valvovex.apps.android.cyrenix.template.ScriptObject;
import com.valvovex.apps.android.cyrenix.template.SignatureObject;
import com.valvovex.apps.android.cyrenix.template.TextObject;
import com.valvovex.apps.android.cyrenix.views.QRCodeView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Editor screen where template objects are laid out as views inside templateObjectContainer. Each
 * view carries its object's state in view tags (id, page number, first/last-page flags,
 * center-content flag, style), and those tags are the per-view record for that object. Custom
 * objects are collected in customViews, and predefined fields are keyed by field name in
 * predefinedViewsMap.
 */
public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {

    /**
     * BindDimen resolves these to pixels. The font size is converted back to dp before it is
     * passed to setTextSize with a DIP unit.
     */
    @BindDimen(R.dimen.template_builder_initial_block_width)int initialBlockWidth;
    @BindDimen(R.dimen.template_builder_initial_qrcode_width)int initialQRCodeWidth;
    @BindDimen(R.dimen.template_builder_initial_font_size)int initialFontSize;
    @BindDimen(R.dimen.template_builder_initial_qrcode_height)int initialQRCodeHeight;
    @BindDimen(R.dimen.template_builder_initial_embedded_object_width)int initialEmbeddedObjectWidth;
    @BindDimen(R.dimen.template_builder_initial_embedded_object_height)int initialEmbeddedObjectHeight;
    @BindColor(R.color.template_builder_initial_block_color)int initialBlockColor;

    @BindView(R.id.layout_object_container)ViewGroup templateObjectContainer;
    /**
     * Keyed by predefined field name. Adding a second view for the same field replaces the earlier
     * entry, leaving one view per field.
     */
    private Map<String,View> predefinedViewsMap = new HashMap<>();
    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;
    /**
     * Restored across recreation, so objects created after a rotation still land on the page that
     * was being edited.
     */
    @InstanceState private int currentPageNo;
    private List<View> customViews = new ArrayList<>();
    /**
     * These counters only number the display names of custom views. They are pre-incremented, so
     * the first custom text is named with 1, and restored objects consume numbers as well.
     */
    private int customTextCount;
    private int embeddedObjectCount;
    private int lineCount;
    private int notesCount;
    private int scriptCount;
    private TemplateObjectViewOnClickListener templateObjectViewOnClickListener = new TemplateObjectViewOnClickListener();

    /**
     * A null textObject creates a fresh object with default style, a new id and the current page.
     * A non-null one rebuilds the view from saved state. The view is attached before visibility is
     * updated and before any centering or selection, which waits for layout to finish.
     */
    private TextView createAndAddCustomTextView(boolean center, boolean select, final TextObject textObject){
        TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.textview_template_builder_custom, templateObjectContainer, false);
        textView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        textView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.customText");
        textView.setTag(R.id.templateobject_istextobject_tag, true);
        textView.setClickable(true);
        textView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(textObject != null){
            layoutParams = applyTextObjectToTextView(textObject, textView);
            // The label link is tagged only when present, so a missing tag means the text labels
            // nothing.
            if(textObject.isLabelFor != null){
                textView.setTag(R.id.templateobject_islabelfor_tag, textObject.isLabelFor);
            }
        }
        else{
            textView.setTag(R.id.textview_style_tag, Typeface.NORMAL);
            textView.setTag(R.id.textview_underlined_tag, false);
            textView.setTag(R.id.textview_align_tag, Paint.Align.LEFT);
            // initialFontSize is in pixels and this call takes dp, hence the conversion. Passing
            // the raw value would scale the text by the screen density a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, convertPixelsToDp(initialFontSize));

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            textView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            textView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            textView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            textView.setTag(R.id.templateobject_incentercontent_tag, false);
            textView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        // Must precede the visibility update and the layout-dependent centering, which both act on
        // an attached view.
        templateObjectContainer.addView(textView, layoutParams);
        updateTemplateObjectVisibilityUI(textView);

        // The name is assigned after the branch, so restored and new views are both numbered in
        // creation order.
        String customViewName = getString(R.string.template_builder_name_custom_text, ++customTextCount);
        textView.setTag(R.id.customview_name_tag, customViewName);
        customViews.add(textView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(textView, center, select);
        }

        return textView;
    }

    /**
     * Same flow as custom text, but the object is not a text object. A fresh object gets a random
     * UUID, and a restored one keeps whatever applyEmbeddedObjectToTextView sets.
     */
    private View createAndAddEmbeddedObjectView(boolean center, boolean select, final EmbeddedObject embeddedObject){
        TextView textView = (TextView)getLayoutInflater()
                .inflate(R.layout.textview_template_builder_embedded_object, templateObjectContainer, false);
        textView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        textView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.embeddedObject");
        textView.setTag(R.id.templateobject_istextobject_tag, false);
        textView.setClickable(true);
        textView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(embeddedObject != null){
            layoutParams = applyEmbeddedObjectToTextView(embeddedObject, textView);
        }
        else{
            layoutParams = new FrameLayout.LayoutParams(initialEmbeddedObjectWidth, initialEmbeddedObjectHeight);

            // The UUID is generated only for new objects, so a restored embedded object never gets
            // a new identity here.
            textView.setTag(R.id.templateobject_embedded_object_uuid, UUID.randomUUID().toString());
            textView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            textView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            textView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            textView.setTag(R.id.templateobject_incentercontent_tag, false);
            textView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
            textView.setText(R.string.template_builder_unnamed_embedded_object);
        }

        templateObjectContainer.addView(textView, layoutParams);
        updateTemplateObjectVisibilityUI(textView);

        String customViewName = getString(R.string.template_builder_name_embedded_object, ++embeddedObjectCount);
        textView.setTag(R.id.customview_name_tag, customViewName);
        customViews.add(textView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(textView, center, select);
        }

        return textView;
    }

    /**
     * A line is a plain View whose background color draws the stroke. It has no text-object tag.
     */
    private View createAndAddLineView(boolean center, boolean select, final LineObject lineObject){
        View lineView = new View(this);
        lineView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        lineView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.line");
        lineView.setClickable(true);
        lineView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(lineObject != null){
            layoutParams = applyLineObjectToView(lineObject, lineView);
        }
        else{
            // A height of 1 pixel makes this a horizontal rule of the initial block width.
            layoutParams = new FrameLayout.LayoutParams(initialBlockWidth, 1);
            lineView.setBackgroundColor(initialBlockColor);

            lineView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            lineView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            lineView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            lineView.setTag(R.id.templateobject_incentercontent_tag, false);
            lineView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        templateObjectContainer.addView(lineView, layoutParams);
        updateTemplateObjectVisibilityUI(lineView);

        String customViewName = getString(R.string.template_builder_name_line, ++lineCount);
        lineView.setTag(R.id.customview_name_tag, customViewName);
        customViews.add(lineView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(lineView, center, select);
        }

        return lineView;
    }

    private TextView createAndAddNotesView(boolean center, boolean select, final NotesObject notesObject){
        TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.textview_template_builder_custom, templateObjectContainer, false);
        textView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.notes");
        textView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.notes");
        textView.setTag(R.id.templateobject_istextobject_tag, true);
        textView.setClickable(true);
        textView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(notesObject != null){
            layoutParams = applyNotesObjectToTextView(notesObject, textView);
        }
        else{
            textView.setTag(R.id.textview_style_tag, Typeface.NORMAL);
            textView.setTag(R.id.textview_underlined_tag, false);
            textView.setTag(R.id.textview_align_tag, Paint.Align.LEFT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, convertPixelsToDp(initialFontSize));

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            textView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            textView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            textView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            textView.setTag(R.id.templateobject_incentercontent_tag, false);
            textView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
            textView.setTag(R.id.notesview_includelabels_tag, true);
        }

        templateObjectContainer.addView(textView, layoutParams);
        updateTemplateObjectVisibilityUI(textView);

        String customViewName = getString(R.string.template_builder_name_notes_section, ++notesCount);
        textView.setTag(R.id.customview_name_tag, customViewName);
        customViews.add(textView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(textView, center, select);
        }

        return textView;
    }

    /**
     * Predefined field view for the patient photo. fieldIndex must be a valid index into
     * activeTemplateData.predefinedFieldSettings, or the map registration below throws
     * IndexOutOfBoundsException. Restored objects apply tags first and then position.
     */
    private View createAndAddPatientProfilePhotoView(int fieldIndex, boolean center, boolean select, final PatientProfilePhotoObject patientProfilePhotoObject){
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.template_builder_patient_profile_photo_bg, getTheme()));
        imageView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.predefined");
        imageView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.patientProfilePhoto");
        imageView.setTag(R.id.predefinedview_index_tag, fieldIndex);
        imageView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(patientProfilePhotoObject != null){
            applyTemplateObjectToView(patientProfilePhotoObject, imageView);
            layoutParams = applyTemplateObjectPositionToView(patientProfilePhotoObject, imageView);
        }
        else{
            layoutParams = new FrameLayout.LayoutParams(initialEmbeddedObjectWidth, initialEmbeddedObjectHeight);

            imageView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            imageView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            imageView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            imageView.setTag(R.id.templateobject_incentercontent_tag, false);
            imageView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        templateObjectContainer.addView(imageView, layoutParams);
        updateTemplateObjectVisibilityUI(imageView);

        // Registration uses the field name from the settings at fieldIndex, not the object, so the
        // view is found by field.
        predefinedViewsMap.put(activeTemplateData.predefinedFieldSettings.get(fieldIndex).fieldName, imageView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(imageView, center, select);
        }

        return imageView;
    }

    /**
     * Same preconditions on fieldIndex and activeTemplateData as the other predefined views. The
     * center-content flag is written after both branches.
     */
    private View createAndAddQRCodeView(int fieldIndex, boolean center, boolean select, final QRCodeObject qrCodeObject){
        QRCodeView qrCodeView = new QRCodeView(this);
        qrCodeView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.predefined");
        qrCodeView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.qrCode");
        qrCodeView.setTag(R.id.predefinedview_index_tag, fieldIndex);
        qrCodeView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(qrCodeObject != null){
            applyTemplateObjectToView(qrCodeObject, qrCodeView);
            layoutParams = applyTemplateObjectPositionToView(qrCodeObject, qrCodeView);
        }
        else{
            layoutParams = new FrameLayout.LayoutParams(initialQRCodeWidth, initialQRCodeHeight);

            qrCodeView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            qrCodeView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            qrCodeView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            qrCodeView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }
        // Written after the branch, so every QR code view ends up with this flag false, whatever
        // the restored object carried.
        qrCodeView.setTag(R.id.templateobject_incentercontent_tag, false);

        templateObjectContainer.addView(qrCodeView, layoutParams);
        updateTemplateObjectVisibilityUI(qrCodeView);

        predefinedViewsMap.put(activeTemplateData.predefinedFieldSettings.get(fieldIndex).fieldName, qrCodeView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(qrCodeView, center, select);
        }

        return qrCodeView;
    }

    /**
     * Script text view. scriptContent is tagged only when non-null. The prescriptions flag is
     * always tagged and defaults to false for new scripts.
     */
    private TextView createAndAddScriptView(boolean center, boolean select, final ScriptObject scriptObject){
        TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.textview_template_builder_custom, templateObjectContainer, false);
        textView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        textView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.script");
        textView.setTag(R.id.templateobject_istextobject_tag, true);
        textView.setClickable(true);
        textView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(scriptObject != null){
            layoutParams = applyTextObjectToTextView(scriptObject, textView);
            if(scriptObject.scriptContent != null){
                textView.setTag(R.id.templateobject_script_tag, scriptObject.scriptContent);
            }
            textView.setTag(R.id.templateobject_script_rendersprescriptions_tag, scriptObject.rendersPrescriptions);
        }
        else{
            textView.setTag(R.id.textview_style_tag, Typeface.NORMAL);
            textView.setTag(R.id.textview_underlined_tag, false);
            textView.setTag(R.id.textview_align_tag, Paint.Align.LEFT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, convertPixelsToDp(initialFontSize));

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            textView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            textView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            textView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            textView.setTag(R.id.templateobject_incentercontent_tag, false);
            textView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
            textView.setTag(R.id.templateobject_script_rendersprescriptions_tag, false);
        }

        templateObjectContainer.addView(textView, layoutParams);
        updateTemplateObjectVisibilityUI(textView);

        String customViewName = getString(R.string.template_builder_name_script, ++scriptCount);
        textView.setTag(R.id.customview_name_tag, customViewName);
        customViews.add(textView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(textView, center, select);
        }

        return textView;
    }

    /**
     * Signature image for the authenticated user. Unlike the other predefined views, position is
     * applied before the remaining object state. FIT_XY stretches the bitmap to the view bounds.
     */
    private ImageView createAndAddSignatureView(int fieldIndex, boolean center, boolean select, final SignatureObject signatureObject){
        ImageView imageView = new ImageView(this);
        imageView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.predefined");
        imageView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.signature");
        imageView.setTag(R.id.predefinedview_index_tag, fieldIndex);
        imageView.setClickable(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(signatureObject != null){
            layoutParams = applyTemplateObjectPositionToView(signatureObject, imageView);
            applyTemplateObjectToView(signatureObject, imageView);
        }
        else{
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            imageView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            imageView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            imageView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            imageView.setTag(R.id.templateobject_incentercontent_tag, false);
            imageView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        // The bitmap is reloaded from the user's signature file each time a view is created, for
        // new and restored objects alike.
        String signatureBitmapFilePath = PreferencesHelper.getSignatureBitmapFile(app.getAuthenticatedUserUri(), this).getAbsolutePath();
        // If the file cannot be decoded, createFromPath returns null and the view shows no image.
        // With the WRAP_CONTENT used for new signatures, the view then has no intrinsic size.
        Drawable signatureDrawable = BitmapDrawable.createFromPath(signatureBitmapFilePath);
        imageView.setImageDrawable(signatureDrawable);

        templateObjectContainer.addView(imageView, layoutParams);
        updateTemplateObjectVisibilityUI(imageView);

        predefinedViewsMap.put(activeTemplateData.predefinedFieldSettings.get(fieldIndex).fieldName, imageView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(imageView, center, select);
        }

        return imageView;
    }

    /**
     * Text view bound to a predefined field. New views take their center-content flag from the
     * field's alwaysCenterContent setting rather than defaulting to false.
     */
    private TextView createAndAddPredefinedView(int fieldIndex, boolean center, boolean select, final PredefinedFieldObject predefinedFieldObject){
        TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.textview_template_builder_custom, templateObjectContainer, false);
        textView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.predefined");
        textView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.predefined");
        textView.setTag(R.id.templateobject_istextobject_tag, true);
        textView.setTag(R.id.predefinedview_index_tag, fieldIndex);
        textView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams layoutParams;
        if(predefinedFieldObject != null){
            layoutParams = applyTextObjectToTextView(predefinedFieldObject, textView);
            // These two flags are tagged only when the restored object sets them, so an absent tag
            // means "not set".
            if(predefinedFieldObject.showLineNumbers != null){
                textView.setTag(R.id.templateobject_showlinenumbers_tag, predefinedFieldObject.showLineNumbers);
            }
            if(predefinedFieldObject.invertDoseFormAndMedication != null){
                textView.setTag(R.id.templateobject_invertdoseformandmedication_tag, predefinedFieldObject.invertDoseFormAndMedication);
            }
        }
        else{
            textView.setTag(R.id.textview_style_tag, Typeface.NORMAL);
            textView.setTag(R.id.textview_underlined_tag, false);
            textView.setTag(R.id.textview_align_tag, Paint.Align.LEFT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, convertPixelsToDp(initialFontSize));

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            boolean alwaysCenterContent = activeTemplateData.predefinedFieldSettings.get(fieldIndex).alwaysCenterContent;

            textView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            textView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            textView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            textView.setTag(R.id.templateobject_incentercontent_tag, alwaysCenterContent);
            textView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        // Sample text is shown only when no field value resolves for this view. An existing value
        // keeps whatever the view already displays.
        Object fieldValue = Utils.getFieldValue(textView);
        if(fieldValue == null){
            textView.setText(activeTemplateData.predefinedFieldSettings.get(fieldIndex).fieldSampleText);
        }

        templateObjectContainer.addView(textView, layoutParams);
        updateTemplateObjectVisibilityUI(textView);

        predefinedViewsMap.put(activeTemplateData.predefinedFieldSettings.get(fieldIndex).fieldName, textView);

        if(center || select){
            centerAndOrSelectTemplateViewOnLayoutFinished(textView, center, select);
        }

        return textView;
    }

}
