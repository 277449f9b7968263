package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.ButterKnife;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {
    @BindArray(R.array.template_builder_add_custom_object_options)
    String[] addCustomObjectOptions;
    @BindInt(R.integer.template_builder_spinner_selector_custom_label_maxlength)
    int spinnerSelectorCustomLabelMaxLength;

    /**
     * Holds the predefined field views keyed by field name. The check mark in the list shows
     * whether a field name has an entry here.
     */
    private Map<String, View> predefinedViewsMap = new HashMap<>();
    /**
     * Holds custom views from every page. Per-page lists are derived by filtering on each view's
     * page-number tag.
     */
    private List<View> customViews = new ArrayList<>();
    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    @InstanceState
    private int currentPageNo;

    // Items: default entry and add options, divider, custom objects of the current page
    // followed by a second divider (only if there are any), then the predefined fields.
    private class SelectedFieldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Position 0 is the default entry and the add options follow, so the first divider
            // always exists. For example, 7 options and 3 custom views on the page give a count of
            // 8 + 1 + 3 + 1 + the number of predefined fields.
            int count = getFirstDividerPosition() + 1;
            int customViewsOnPageCount = getCustomViewsOnCurrentPageCount();
            if (customViewsOnPageCount > 0)
                count += customViewsOnPageCount + 1;

            if (activeTemplateData != null) {
                count += activeTemplateData.predefinedFieldSettings.size();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified through the tags set in getView, not through item objects.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView;
            final int firstDividerPosition = getFirstDividerPosition();
            final int secondDividerPosition = getSecondDividerPosition();
            if (position == firstDividerPosition || position == secondDividerPosition) {
                // Dividers and items use different layouts, so a recycled view is reused only when
                // its root id matches the layout needed here.
                rootView = convertView != null && convertView.getId() == R.id.divider ?
                        convertView :
                        LayoutInflater.from(DocumentTemplateBuilderActivity.this)
                                .inflate(R.layout.view_template_builder_spinner_divider, parent, false);
                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.divider");
            }
            else {
                rootView = convertView != null && convertView.getId() == R.id.layout_template_builder_spinner_item ?
                        convertView :
                        LayoutInflater.from(DocumentTemplateBuilderActivity.this)
                                .inflate(R.layout.layout_template_builder_spinner_item, parent, false);

                TextView labelTextView = rootView.findViewById(R.id.label);
                ImageView checkMarkImageView = rootView.findViewById(R.id.image_check);

                if (position < firstDividerPosition) {

                    if (position == 0) {
                        rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.default");
                        labelTextView.setText(R.string.template_builder_choose_an_object);
                    }
                    else {
                        // The options array is shifted by one because position 0 holds the default
                        // entry.
                        labelTextView.setText(addCustomObjectOptions[position -1]);
                        // Only the first seven options get a type tag, in array order.
                        switch (position) {
                            case 1:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addCustomText");
                                break;
                            case 2:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addCustomImage");
                                break;
                            case 3:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addScript");
                                break;
                            case 4:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addLine");
                                break;
                            case 5:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addBlock");
                                break;
                            case 6:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addChart");
                                break;
                            case 7:
                                rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.addEmbeddedObject");
                                break;
                        }
                    }

                    checkMarkImageView.setVisibility(View.GONE);
                }
                else if (position > firstDividerPosition && position < secondDividerPosition) {
                    int customIndex = position - firstDividerPosition - 1;

                    // customIndex counts only the views on the current page, not positions in
                    // customViews.
                    View customView = getCustomViewOnCurrentPageForIndex(customIndex);
                    String labelText = (String)customView.getTag(R.id.customview_name_tag);
                    rootView.setTag(R.id.listview_item_index_tag, customIndex);
                    rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.customObject");
                    if (customView instanceof TextView) {
                        String text = ((TextView)customView).getText().toString();
                        // With a maximum length of 10, "Hello wonderful" becomes "Hello wond"
                        // followed by the ellipsis string.
                        if (text.length() > spinnerSelectorCustomLabelMaxLength)
                            text = text.substring(0, spinnerSelectorCustomLabelMaxLength) + getString(R.string.text_ellipsis);

                        labelText += " (" + text + ")";
                    }

                    labelTextView.setText(labelText);
                    checkMarkImageView.setVisibility(View.GONE);
                }
                else {
                    // The index is counted past whichever divider precedes the predefined block.
                    // With the second divider at 12, position 13 maps to index 0.
                    int index;
                    if (secondDividerPosition != -1)
                        index = position - secondDividerPosition;
                    else
                        index = position - firstDividerPosition;

                    --index;

                    String fieldName = activeTemplateData.predefinedFieldSettings.get(index).fieldName;
                    // The string resource is looked up by name at runtime. An unknown suffix
                    // yields identifier 0, and getString then throws Resources.NotFoundException.
                    String fieldDisplayName = getString(getResources()
                            .getIdentifier("template_builder_predefined_field_display_name_" + activeTemplateData.predefinedFieldSettings.get(index).fieldDisplayNameResSuffix,
                                    "string", getPackageName()));
                    rootView.setTag(R.id.listview_item_index_tag, index);
                    rootView.setTag(R.id.listview_item_tag, "com.valvovex.tag.viewType.predefined");
                    labelTextView.setText(fieldDisplayName);
                    if (predefinedViewsMap.containsKey(fieldName))
                        checkMarkImageView.setVisibility(View.VISIBLE);
                    else
                        checkMarkImageView.setVisibility(View.GONE);
                }
            }

            return rootView;
        }

        public boolean isDividerPosition(int position) {
            return position == getFirstDividerPosition() || position == getSecondDividerPosition();
        }

        int getCustomViewsOnCurrentPageCount() {
            int count = 0;
            for (View child : customViews) {
                // Every custom view must carry an Integer page-number tag. A missing tag fails on
                // unboxing, and a tag of another type fails on the cast.
                if (((Integer)child.getTag(R.id.templateobject_pageno_tag)).intValue() == currentPageNo)
                    ++count;
            }

            return count;
        }

        int getDefaultPosition() {
            return 0;
        }

        int getFirstDividerPosition() {
            return addCustomObjectOptions.length + 1;
        }

        int getSecondDividerPosition() {
            int customViewsOnPageCount = getCustomViewsOnCurrentPageCount();
            if (customViewsOnPageCount == 0)
                return -1;

            // With 7 options and 3 custom views on the page, the first divider is at 8, custom
            // items are at 9 to 11, and the second divider is at 12.
            return getFirstDividerPosition() + customViewsOnPageCount + 1;
        }

        int getFirstCustomViewPosition() {
            if (getCustomViewsOnCurrentPageCount() == 0)
                return -1;

            return getFirstDividerPosition() + 1;
        }

        int getFirstPredefinedViewPosition() {
            // Predefined fields start right after the last divider that is present.
            return (getCustomViewsOnCurrentPageCount() == 0 ? getFirstDividerPosition() : getSecondDividerPosition()) + 1;
        }
    }

    public static class TemplateContainerChrome extends View {
        @BindArray(R.array.template_builder_default_margins)
        String[] defaultMargins;
        @BindArray(R.array.template_builder_margin_line_pattern)
        int[] marginLinePattern;
        @BindColor(R.color.template_builder_margin_line_color)
        int marginLineColor;
        @BindFloat(R.dimen.template_builder_margin_line_stroke_width)
        float marginLineStrokeWidth;
        @BindArray(R.array.template_builder_margin_uoms)
        String[] marginUOMs;

        private Paint paint;
        private Path[] marginPaths = new Path[4];
        private RectF margins;
        private Rect marginsPixels;
        private String marginsUOM;
        private DisplayMetrics displayMetrics;

        public TemplateContainerChrome(Context context) {
            super(context);
            init();
        }

        public TemplateContainerChrome(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public TemplateContainerChrome(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // In the layout editor nothing is bound or built. Margins stay null, so onDraw draws
            // nothing and onSizeChanged skips the paths.
            if (isInEditMode())
                return;

            ButterKnife.bind(this);

            displayMetrics = getResources().getDisplayMetrics();
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(marginLineStrokeWidth);
            // DashPathEffect needs an even number of intervals, at least two, so the pattern array
            // must supply one.
            paint.setPathEffect(new DashPathEffect(Utils.intsToFloats(marginLinePattern), 0));
            paint.setColor(marginLineColor);
            marginPaths[0] = new Path();
            marginPaths[1] = new Path();
            marginPaths[2] = new Path();
            marginPaths[3] = new Path();

            // Index 0 of the defaults and of the units is used. Left and right share one value,
            // and top and bottom share another.
            BigDecimal rlMargins = getDefaultRLMargins(0, defaultMargins);
            BigDecimal tbMargins = getDefaultTBMargins(0, defaultMargins);
            String uom = marginUOMs[0];
            setMargins(new RectF(rlMargins.floatValue(), tbMargins.floatValue(), rlMargins.floatValue(), tbMargins.floatValue()), uom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (margins != null) {
                // A zero or negative margin draws no line on that side.
                if (margins.left > 0)
                    canvas.drawPath(marginPaths[0], paint);
                if (margins.top > 0)
                    canvas.drawPath(marginPaths[1], paint);
                if (margins.right > 0)
                    canvas.drawPath(marginPaths[2], paint);
                if (margins.bottom > 0)
                    canvas.drawPath(marginPaths[3], paint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The margin lines span the full width or height, so they must be rebuilt whenever the
            // size changes.
            if (margins != null)
                updateMarginPaths(w, h);
        }

        private void setMargins(RectF margins, String uom) {
            this.margins = margins;
            marginsUOM = uom;

            if (this.margins != null) {
                marginsPixels = new Rect(
                        convertMeasurementToPixels(this.margins.left, marginsUOM, getContext(), displayMetrics),
                        convertMeasurementToPixels(this.margins.top, marginsUOM, getContext(), displayMetrics),
                        convertMeasurementToPixels(this.margins.right, marginsUOM, getContext(), displayMetrics),
                        convertMeasurementToPixels(this.margins.bottom, marginsUOM, getContext(), displayMetrics)
                );

                // During construction the view is not yet measured, so this call returns early.
                // The paths are then first built in onSizeChanged.
                updateMarginPaths(getMeasuredWidth(), getMeasuredHeight());
            }
            else
                marginsPixels = null;

            requestLayout();
        }

        private void updateMarginPaths(int viewWidth, int viewHeight) {
            // The paths depend on the view size. They are skipped only while both dimensions are
            // still zero.
            if (margins == null || (viewWidth == 0 && viewHeight == 0))
                return;

            // Left margin
            marginPaths[0].reset();
            marginPaths[0].moveTo(marginsPixels.left, 0);
            marginPaths[0].lineTo(marginsPixels.left, viewHeight);

            // Top margin
            marginPaths[1].reset();
            marginPaths[1].moveTo(0, marginsPixels.top);
            marginPaths[1].lineTo(viewWidth, marginsPixels.top);

            // Right margin
            marginPaths[2].reset();
            marginPaths[2].moveTo(viewWidth - marginsPixels.left, 0);
            marginPaths[2].lineTo(viewWidth - marginsPixels.left, viewHeight);

            // Bottom margin
            marginPaths[3].reset();
            marginPaths[3].moveTo(0, viewHeight - marginsPixels.top);
            marginPaths[3].lineTo(viewWidth, viewHeight - marginsPixels.top);
        }
    }
}
