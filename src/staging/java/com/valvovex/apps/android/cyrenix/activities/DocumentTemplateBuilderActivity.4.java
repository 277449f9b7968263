package com.valvovex.apps.android.cyrenix.activities;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.BlockObject;
import com.valvovex.apps.android.cyrenix.template.ChartObject;
import com.valvovex.apps.android.cyrenix.template.EmbeddedObject;
import com.valvovex.apps.android.cyrenix.template.ImageObject;
import com.valvovex.apps.android.cyrenix.template.LineObject;
import com.valvovex.apps.android.cyrenix.template.NotesObject;
import com.valvovex.apps.android.cyrenix.template.PageSize;
import com.valvovex.apps.android.cyrenix.template.ScriptObject;
import com.valvovex.apps.android.cyrenix.template.TemplateObject;
import com.valvovex.apps.android.cyrenix.template.TextObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor in which each template object lives as a view in the object container. Its properties are
 * kept in view tags: the apply-object-to-view helpers write them and the apply-view-to-object
 * helpers read them back.
 */
public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel>
{
    //region Injected Views
    @BindView(R.id.layout_object_container)
    ViewGroup templateObjectContainer;
    @BindView(R.id.layout_template)
    ViewGroup templateContainer;
    //endregion

    //region Constants
    @BindDimen(R.dimen.template_builder_initial_block_width)
    int initialBlockWidth;
    @BindDimen(R.dimen.template_builder_initial_block_height)
    int initialBlockHeight;
    @BindColor(R.color.template_builder_initial_block_color)
    int initialBlockColor;
    @BindDimen(R.dimen.template_builder_initial_chart_width)
    int initialChartWidth;
    @BindDimen(R.dimen.template_builder_initial_chart_height)
    int initialChartHeight;
    @BindString(R.string.template_builder_default_template_pagesize)
    String defaultPageSize;
    //endregion

    //region Members
    //region Template Model Members
    @InstanceState
    private PageSize templatePageSize;
    @InstanceState
    private String templateMacros;
    @InstanceState(elementType = TemplateParameter.class)
    private List<TemplateParameter> templateParameters;
    @InstanceState(elementType = PageBackground.class)
    private List<PageBackground> pageBackgrounds;
    @InstanceState
    private int nextObjectId;
    @InstanceState
    private int pageCount;
    @InstanceState
    private boolean isBackgroundShowWithinMargins;
    @InstanceState
    private Uri backgroundImageUri;
    @InstanceState
    private boolean backgroundImageUpdated;
    @InstanceState(elementType = String.class)
    private List<String> pageBackgroundCachedFilesToRemoveIfTemplateSaved;
    @InstanceState
    private int currentPageNo;
    //endregion

    //region Other Members
    private Map<String, View> predefinedViewsMap = new HashMap<>();
    private List<View> customViews = new ArrayList<>();
    /**
     * Top-left of the template inside the layout container, used as the offset in the
     * template-to-container conversions.
     */
    private PointF templateTopLeftWithinLayoutContainer = new PointF();
    private int customTextCount;
    private int customImageCount;
    private int scriptCount;
    private int notesCount;
    private int lineCount;
    private int blockCount;
    private int chartCount;
    private int embeddedObjectCount;

    /**
     * A single listener is shared by every custom object view.
     */
    private TemplateObjectViewOnClickListener templateObjectViewOnClickListener = new TemplateObjectViewOnClickListener();

    /**
     * This must be set before any dp or pixel conversion runs.
     */
    private DisplayMetrics displayMetrics;
    //endregion
    //endregion

    //region Apply Template Objects To Views Helpers
    private FrameLayout.LayoutParams applyImageObjectToImageView(ImageObject templateObject, ImageView imageView) {
        applyTemplateObjectToView(templateObject, imageView);

        if (templateObject.assetFilename != null) {
            try {
                Drawable drawable = Drawable.createFromStream(getAssets().open(templateObject.assetFilename), null);
                imageView.setImageDrawable(drawable);
            }
            catch (IOException e) {
                // the asset could not be opened, so the view keeps no image
            }
            // The filename tag is set even when the asset failed to open, so the object keeps its
            // asset reference on read-back.
            imageView.setTag(R.id.customimageview_assetfilename_tag, templateObject.assetFilename);
        }
        else if (templateObject.imagePath != null) {
            String imagePath = templateObject.imagePath.getAbsolutePath();
            // createFromPath returns null for a file it cannot decode, which leaves the view with
            // no image.
            Drawable drawable = BitmapDrawable.createFromPath(imagePath);
            imageView.setImageDrawable(drawable);
            imageView.setTag(R.id.customimageview_imagepath_tag, imagePath);
        }
        else {
            // CENTER keeps the small error icon at its own size; the image views are otherwise
            // created with FIT_XY.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.baseline_error_black_18);
        }

        return applyTemplateObjectPositionToView(templateObject, imageView);
    }

    private void applyImageViewToImageObject(ImageView imageView, ImageObject imageObject) {
        applyViewToTemplateObject(imageView, imageObject);

        // The asset filename is always overwritten, even with null, but imagePath only changes
        // when a path tag exists.
        imageObject.assetFilename = (String) imageView.getTag(R.id.customimageview_assetfilename_tag);
        String imagePath = (String) imageView.getTag(R.id.customimageview_imagepath_tag);
        if (imagePath != null) {
            imageObject.imagePath = new File(imagePath);
        }
    }

    private FrameLayout.LayoutParams applyLineObjectToView(LineObject templateObject, View view) {
        applyTemplateObjectToView(templateObject, view);
        // A line is drawn as a view filled with its color.
        view.setBackgroundColor(templateObject.color);

        return applyTemplateObjectPositionToView(templateObject, view);
    }

    private FrameLayout.LayoutParams applyNotesObjectToTextView(NotesObject templateObject, TextView textView) {
        // The notes tags are set before the shared text handling, which then sets the common
        // template tags and position.
        textView.setTag(R.id.notesview_includelabels_tag, templateObject.includeLabels);
        textView.setTag(R.id.notesview_notecategories_tag, templateObject.noteCategories);

        return applyTextObjectToTextView(templateObject, textView);
    }

    private void applyTextViewToChartObject(TextView textView, ChartObject chartObject) {
        // The chart label is taken from the text shown in the view.
        chartObject.label = textView.getText().toString();
        chartObject.configuration = (String) textView.getTag(R.id.templateobject_chart_configuration);
        chartObject.configurationInterpretAsScript = (Boolean) textView.getTag(R.id.templateobject_chart_configuration_interpret_as_script);

        applyViewToTemplateObject(textView, chartObject);
    }

    private void applyTextViewToEmbeddedObject(TextView textView, EmbeddedObject embeddedObject) {
        embeddedObject.label = textView.getText().toString();
        embeddedObject.uuid = (String) textView.getTag(R.id.templateobject_embedded_object_uuid);

        applyViewToTemplateObject(textView, embeddedObject);
    }

    private void applyTextViewToNotesObject(TextView textView, NotesObject notesObject) {
        applyTextViewToTextObject(textView, notesObject);

        notesObject.includeLabels = (Boolean) textView.getTag(R.id.notesview_includelabels_tag);
        notesObject.noteCategories = (List) textView.getTag(R.id.notesview_notecategories_tag);
    }

    private void applyTextViewToScriptObject(TextView textView, ScriptObject scriptObject) {
        applyTextViewToTextObject(textView, scriptObject);

        scriptObject.scriptContent = (String) textView.getTag(R.id.templateobject_script_tag);
        scriptObject.rendersPrescriptions = (Boolean) textView.getTag(R.id.templateobject_script_rendersprescriptions_tag);
    }

    private void applyTextViewToTextObject(TextView textView, TextObject textObject) {
        applyViewToTemplateObject(textView, textObject);

        // The style tag is unboxed to int, so a text view must have been through
        // applyTextObjectToTextView or it throws here. BOLD_ITALIC sets both bold and italic
        // below.
        int style = (Integer) textView.getTag(R.id.textview_style_tag);
        textObject.bold = style == Typeface.BOLD || style == Typeface.BOLD_ITALIC;
        textObject.italic = style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC;
        textObject.underlined = (Boolean) textView.getTag(R.id.textview_underlined_tag);
        textObject.alignment = (Paint.Align) textView.getTag(R.id.textview_align_tag);
        textObject.color = textView.getCurrentTextColor();
        // The view reports text size in pixels, so it is turned back into dp and rounded to match
        // how it was set; fontSize 12 at density 2.0 shows as 24 px and reads back as 12.
        textObject.fontSize = Math.round(convertPixelsToDp(textView.getTextSize()));
        textObject.text = textView.getText().toString();
        textObject.label = (String) textView.getTag(R.id.customtextview_label_tag);

        // the shown text includes the label, which is kept apart in the object
        if (textObject.label != null) {
            // The label is stripped back out so it is not stored twice.
            textObject.text = stripLabelFromText(textObject.label, textObject.text);
        }
    }

    private FrameLayout.LayoutParams applyTemplateObjectPositionToView(TemplateObject templateObject, View view) {
        view.setTranslationX(convertDpToPixels(templateObject.rect.left));
        view.setTranslationY(convertDpToPixels(templateObject.rect.top));

        // Position comes from translation, not layout margins, and the params only size the view;
        // a rect 10 dp wide at density 1.5 gives 15 px.
        return new FrameLayout.LayoutParams(convertDpToPixelsInt(templateObject.rect.width()), convertDpToPixelsInt(templateObject.rect.height()));
    }

    private FrameLayout.LayoutParams applyTextObjectToTextView(TextObject templateObject, TextView textView) {
        applyTemplateObjectToView(templateObject, textView);

        if (templateObject.bold) {
            if (templateObject.italic) {
                textView.setTypeface(null, Typeface.BOLD_ITALIC);
                textView.setTag(R.id.textview_style_tag, Typeface.BOLD_ITALIC);
            }
            else {
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTag(R.id.textview_style_tag, Typeface.BOLD);
            }
        }
        else if (templateObject.italic) {
            textView.setTypeface(null, Typeface.ITALIC);
            textView.setTag(R.id.textview_style_tag, Typeface.ITALIC);
        }
        else {
            // The plain style leaves the typeface untouched, but the tag is still set so read-back
            // finds a value.
            textView.setTag(R.id.textview_style_tag, Typeface.NORMAL);
        }

        if (templateObject.underlined) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setTag(R.id.textview_underlined_tag, true);
        }
        else {
            // The tag is always set, true or false, so the Boolean read on read-back is never
            // missing for these views.
            textView.setTag(R.id.textview_underlined_tag, false);
        }

        if (templateObject.alignment != null) {
            switch (templateObject.alignment) {
                case LEFT:
                    textView.setGravity(Gravity.START);
                    break;
                case CENTER:
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                case RIGHT:
                    textView.setGravity(Gravity.END);
                    break;
            }
            textView.setTag(R.id.textview_align_tag, templateObject.alignment);
        }
        else {
            textView.setGravity(Gravity.START);
            textView.setTag(R.id.textview_align_tag, Paint.Align.LEFT);
        }

        textView.setText(templateObject.text);
        // The size is given in dip, not sp, so the user's font scale does not change it and the
        // round trip through convertPixelsToDp stays exact.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, templateObject.fontSize);
        textView.setTextColor(templateObject.color);
        updateTextViewText(textView, templateObject.text, templateObject.label);

        return applyTemplateObjectPositionToView(templateObject, textView);
    }

    private void applyTemplateObjectToView(TemplateObject templateObject, View view) {
        view.setTag(R.id.templateobject_id_tag, templateObject.id);
        view.setTag(R.id.templateobject_showonfirstpageonly_tag, templateObject.showOnFirstPageOnly);
        view.setTag(R.id.templateobject_showonlastpageonly_tag, templateObject.showOnLastPageOnly);
        view.setTag(R.id.templateobject_incentercontent_tag, templateObject.includeInCenterContent);
        view.setTag(R.id.templateobject_pageno_tag, templateObject.pageNo);

        // Every applied id goes through updateNextObjectId, including ids of loaded objects.
        updateNextObjectId(templateObject.id);
    }

    private void applyViewToTemplateObject(View view, TemplateObject templateObject) {
        templateObject.id = (Integer)view.getTag(R.id.templateobject_id_tag);

        // Read-back divides by density to turn the view's pixel rect into template dp units; at
        // density 2.0 a 200 px wide view is stored as 100 dp. The same ratio is used for both
        // axes.
        float positionScaleUpRatio = 1.0f / displayMetrics.density;
        templateObject.rect = getTemplateViewRect(view, positionScaleUpRatio, positionScaleUpRatio);

        templateObject.showOnFirstPageOnly = (Boolean)view.getTag(R.id.templateobject_showonfirstpageonly_tag);
        templateObject.showOnLastPageOnly = (Boolean)view.getTag(R.id.templateobject_showonlastpageonly_tag);
        templateObject.includeInCenterContent = (Boolean)view.getTag(R.id.templateobject_incentercontent_tag);
        templateObject.pageNo = (Integer)view.getTag(R.id.templateobject_pageno_tag);
    }
    //endregion

    //region Layout And Clearing Helpers
    private void centerAndOrSelectTemplateViewOnLayoutFinished(final View customView, final boolean center, final boolean select) {
        // Measured sizes are zero until the view has been laid out, so centering and selection
        // wait for the next global layout pass.
        customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself on first call; global layout fires on every later
                // layout, and leaving it attached would re-center the view each time.
                customView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (center) {
                    final int viewWidth  = customView.getMeasuredWidth();
                    final int viewHeight = customView.getMeasuredHeight();

                    customView.setTranslationX((templateObjectContainer.getMeasuredWidth() / 2) - (viewWidth / 2));
                    customView.setTranslationY((templateObjectContainer.getMeasuredHeight() / 2) - (viewHeight - 2));
                }

                if (select) {
                    setSelectedView(customView);
                }
            }
        });
    }

    private void changeSelectedViewRect(int x, int y, int width, int height) {
        updateSelectedViewUI(x, y, width, height);

        setDirty();
        updateFieldToolbarPositionUI();
    }

    private void clearTemplate() {
        // valueOf throws if the string resource is not the exact name of a PageSize constant.
        templatePageSize = PageSize.valueOf(defaultPageSize);
        clearTemplateObjects();
        isBackgroundShowWithinMargins = false;
        backgroundImageUri = null;
        backgroundImageUpdated = false;
        templateMacros = null;
        templateParameters = null;
        // Object ids and page numbers both start at 1 in a cleared template.
        nextObjectId = 1;
        pageCount = 1;

        if (pageBackgrounds != null) {
            pageBackgrounds.clear();
            pageBackgrounds = null;
        }

        if (pageBackgroundCachedFilesToRemoveIfTemplateSaved != null) {
            pageBackgroundCachedFilesToRemoveIfTemplateSaved.clear();
            pageBackgroundCachedFilesToRemoveIfTemplateSaved = null;
        }

        currentPageNo = 1;
        // The selection is cleared after the views are removed, so no removed view stays selected.
        setSelectedView(null);
        updateTemplateImageBackgroundUI(null);
        updateFieldToolbarSelectedObjectUI();
    }

    private void clearTemplateObjects() {
        this.templateObjectContainer.removeAllViews();
        this.predefinedViewsMap.clear();
        this.customViews.clear();
        // The counters restart so default names number from 1 again.
        customTextCount = 0;
        customImageCount = 0;
        scriptCount = 0;
        notesCount = 0;
        lineCount = 0;
        blockCount = 0;
        chartCount = 0;
        embeddedObjectCount = 0;
    }
    //endregion

    //region Conversion Helpers
    private float convertDpToPixels(float valueDp) {
        return valueDp * displayMetrics.density;
    }

    private int convertDpToPixelsInt(float valueDp) {
        return Math.round(convertDpToPixels(valueDp));
    }

    private float convertDpToSp(float valueDp) {
        // A dp value becomes sp through the ratio of scaledDensity to density; at density 2.0 and
        // scaledDensity 2.6, 10 dp is 13 sp.
        return valueDp * displayMetrics.scaledDensity / displayMetrics.density;
    }

    private float convertPixelsToDp(float valuePixels) {
        return valuePixels / displayMetrics.density;
    }

    private float convertSpToDp(float valueSp) {
        // This is the inverse of convertDpToSp and uses the same ratio.
        return valueSp * displayMetrics.density / displayMetrics.scaledDensity;
    }
    //endregion

    //region Convert Template To Layout Container Helpers
    private int convertTemplateXToLayoutContainerX(int x) {
        final float scale = templateContainer.getScaleX();
        // Template x is scaled by the container's horizontal scale and then offset by the
        // template's top-left; at scale 0.5 with offset 40, x 100 maps to 90.
        return Math.round(templateTopLeftWithinLayoutContainer.x + (x * scale));
    }

    private int convertTemplateYToLayoutContainerY(int y) {
        final float scale = templateContainer.getScaleY();
        return Math.round(templateTopLeftWithinLayoutContainer.y + (y * scale));
    }

    private Point convertTemplatePointToLayoutContainerPoint(Point templatePosition) {
        return new Point(convertTemplateXToLayoutContainerX(templatePosition.x), convertTemplateYToLayoutContainerY(templatePosition.y));
    }

    /**
     * Each edge is converted on its own, so the rect keeps its place and shrinks or grows with the
     * container scale.
     */
    private Rect convertTemplateRectToLayoutContainerRect(Rect templateRect) {
        return new Rect(convertTemplateXToLayoutContainerX(templateRect.left),
                convertTemplateYToLayoutContainerY(templateRect.top),
                convertTemplateXToLayoutContainerX(templateRect.right),
                convertTemplateYToLayoutContainerY(templateRect.bottom));
    }
    //endregion

    private Uri copyBackgroundImageFileToCache(Uri sourceImageFileUri, File destinationCacheFile) {
        // Null is returned when the copy fails; callers have to handle a missing cache URI.
        Uri destinationCacheFileUri = null;

        try {
            // copy the file to cache
            Utils.copyFile(Utils.getFileDescriptorForUri(sourceImageFileUri, getContentResolver()), destinationCacheFile);
            destinationCacheFileUri = Utils.getUriForFile(destinationCacheFile, this);
        }
        catch (IOException ex) {
            Log.e("cyrenix.log.prescription", "failed to copy background image file to cache", ex);
        }

        return destinationCacheFileUri;
    }

    //region View Creation Helpers
    private View createAndAddBlockView(boolean center, boolean select, BlockObject templateObject) {
        // create the view
        View blockView = new View(this);
        blockView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        blockView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.block");
        blockView.setClickable(true);
        blockView.setOnClickListener(templateObjectViewOnClickListener);

        // set the params (and background color if default block)
        FrameLayout.LayoutParams params;

        if (templateObject != null) {
            // use the specified block object to set the view
            params = applyBlockObjectToView(templateObject, blockView);
        }
        else {
            // use defaults
            params = new FrameLayout.LayoutParams(initialBlockWidth, initialBlockHeight);

            blockView.setBackgroundColor(initialBlockColor);
            // Default views take a fresh id and land on the page now shown, with no first-page,
            // last-page or center-content flags.
            blockView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            blockView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            blockView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            blockView.setTag(R.id.templateobject_incentercontent_tag, false);
            blockView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        // add the block
        templateObjectContainer.addView(blockView, params);
        updateTemplateObjectVisibilityUI(blockView);

        // add the block metadata
        blockView.setTag(R.id.customview_name_tag, getString(R.string.template_builder_name_block, ++blockCount));
        customViews.add(blockView);

        // center and/or select the block if specified
        if (center || select) {
            centerAndOrSelectTemplateViewOnLayoutFinished(blockView, center, select);
        }

        return blockView;
    }

    private View createAndAddChartView(boolean center, boolean select, ChartObject templateObject) {
        TextView chartTextView = (TextView)getLayoutInflater().inflate(R.layout.textview_template_builder_chart, templateObjectContainer, false);
        chartTextView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        chartTextView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.chart");
        // Charts are marked as not text objects even though they are TextViews.
        chartTextView.setTag(R.id.templateobject_istextobject_tag, false);
        chartTextView.setClickable(true);
        chartTextView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams params;

        if (templateObject != null) {
            // use the specified chart object to set the view
            params = applyChartObjectToTextView(templateObject, chartTextView);
        }
        else {
            // use defaults
            params = new FrameLayout.LayoutParams(initialChartWidth, initialChartHeight);

            chartTextView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            chartTextView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            chartTextView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            chartTextView.setTag(R.id.templateobject_incentercontent_tag, false);
            chartTextView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
            chartTextView.setText(R.string.template_builder_unnamed_chart);
        }

        // add the chart
        templateObjectContainer.addView(chartTextView, params);
        updateTemplateObjectVisibilityUI(chartTextView);

        // add the chart metadata
        chartTextView.setTag(R.id.customview_name_tag, getString(R.string.template_builder_name_chart, ++chartCount));
        customViews.add(chartTextView);

        // center and/or select the chart if specified
        if (center || select) {
            centerAndOrSelectTemplateViewOnLayoutFinished(chartTextView, center, select);
        }

        return chartTextView;
    }

    private ImageView createAndAddCustomImageView(boolean center, boolean select, File sourceBackgroundImageFile, ImageObject templateObject) {
        // add the new image and set its metadata
        ImageView imageView = new ImageView(this);
        imageView.setTag(R.id.viewtype_tag, "com.valvovex.tag.viewType.customObject");
        imageView.setTag(R.id.objecttype_tag, "com.valvovex.tag.objectType.customImage");
        imageView.setClickable(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(templateObjectViewOnClickListener);

        FrameLayout.LayoutParams params;

        if (templateObject != null) {
            // use the specified image object to set the view
            params = applyImageObjectToImageView(templateObject, imageView);
        }
        else {
            // With no template object the source file must be given; a null file throws here.
            imageView.setImageDrawable(BitmapDrawable.createFromPath(sourceBackgroundImageFile.getAbsolutePath()));
            imageView.setTag(R.id.customimageview_imagepath_tag, sourceBackgroundImageFile.getAbsolutePath());
            // WRAP_CONTENT lets the view take the decoded image's own size.
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // set default image metadata
            imageView.setTag(R.id.templateobject_id_tag, getNextObjectId());
            imageView.setTag(R.id.templateobject_showonfirstpageonly_tag, false);
            imageView.setTag(R.id.templateobject_showonlastpageonly_tag, false);
            imageView.setTag(R.id.templateobject_incentercontent_tag, false);
            imageView.setTag(R.id.templateobject_pageno_tag, currentPageNo);
        }

        // add the image
        templateObjectContainer.addView(imageView, params);
        updateTemplateObjectVisibilityUI(imageView);

        // add the custom image metadata
        imageView.setTag(R.id.customview_name_tag, getString(R.string.template_builder_name_custom_image, ++customImageCount));
        customViews.add(imageView);

        // center and/or select the custom image if specified
        if (center || select) {
            centerAndOrSelectTemplateViewOnLayoutFinished(imageView, center, select);
        }

        return imageView;
    }
    //endregion
}
