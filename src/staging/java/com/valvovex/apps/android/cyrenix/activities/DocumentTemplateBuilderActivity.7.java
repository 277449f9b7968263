package com.valvovex.apps.android.cyrenix.activities;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for a document template: objects sit as children of one container, each tagged
 * with its page, type and id. Only the current page's objects are visible, and the selection
 * overlay and field toolbar follow the selected object.
 */
public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {
    @BindColor(android.R.color.black) int colorBlack;

    @BindView(R.id.view_color_swatch) View colorSwatchView;
    @BindView(R.id.textview_templatename) TextView templateNameTextView;

    @BindView(R.id.layout_top) ViewGroup topView;
    @BindView(R.id.layout_template_container) ViewGroup templateLayoutContainer;
    @BindView(R.id.layout_template) ViewGroup templateContainer;
    @BindView(R.id.layout_object_container) ViewGroup templateObjectContainer;
    @BindView(R.id.layout_selection_overlay) View selectionOverlayLayoutView;

    private PointF templateTopLeftWithinLayoutContainer = new PointF();
    private Rect selectionOverlayLayoutRect = new Rect();

    @BindDimen(R.dimen.template_builder_stretcher_width) int stretcherWidth;
    @BindDimen(R.dimen.template_builder_stretcher_height) int stretcherHeight;
    @BindInt(R.integer.template_builder_spinner_selector_custom_label_maxlength) int spinnerSelectorCustomLabelMaxLength;

    @BindView(R.id.button_field_edit) ImageButton editFieldButton;
    @BindView(R.id.button_field_delete) ImageButton deleteFieldButton;

    @BindView(R.id.spinner_field) Spinner selectedFieldSpinner;

    private SelectedFieldAdapter selectedFieldAdapter;
    private boolean suppressOnSelectedFieldSpinnerItemSelected;

    @BindView(R.id.layout_field_toolbar_panel_container) View fieldToolbarPanelContainer;

    @BindView(R.id.button_toolbar_dock_top) ImageButton toolbarDockTopButton;
    @BindView(R.id.button_toolbar_dock_bottom) ImageButton toolbarDockBottomButton;

    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    @InstanceState private boolean backgroundImageUpdated;

    @InstanceState private boolean toolbarDockedOnTop;

    @InstanceState private String templateMacros;
    @InstanceState(elementType = TemplateParameter.class) private List<TemplateParameter> templateParameters;

    private Handler handler = new Handler();

    @InstanceState private PageSize templatePageSize;
    @InstanceState private Uri backgroundImageUri;
    @InstanceState private boolean isBackgroundShowWithinMargins;
    @InstanceState(elementType = PageBackground.class) private List<PageBackground> pageBackgrounds;

    @InstanceState private int pageCount;
    @InstanceState private int currentPageNo;
    @InstanceState private int nextObjectId;

    private View selectedView;
    private boolean isLandscapeOrientation;

    /**
     * Fills two parallel lists, ids and display names, with the current page's predefined and
     * notes objects. Other object types are skipped. Every child must carry a page tag, or
     * unboxing throws.
     */
    private void getLabelableObjectIdAndNames(List<Integer> outputIds, List<String> outputNames) {
        final int numOfSubviews = templateObjectContainer.getChildCount();

        for (int j = 0; j < numOfSubviews; j++) {
            View objView = templateObjectContainer.getChildAt(j);
            int viewPageNo = (Integer)objView.getTag(R.id.templateobject_pageno_tag);

            if (viewPageNo == this.currentPageNo) {
                String objectType = (String)objView.getTag(R.id.objecttype_tag);

                if ("com.valvovex.tag.objectType.predefined".equals(objectType)) {
                    outputIds.add((Integer)objView.getTag(R.id.templateobject_id_tag));
                    outputNames.add(getPredefinedFieldDisplayName((Integer)objView.getTag(R.id.predefinedview_index_tag)));
                }
                else if ("com.valvovex.tag.objectType.notes".equals(objectType)) {
                    String customViewName = (String)objView.getTag(R.id.customview_name_tag);

                    String customViewText = ((TextView)objView).getText().toString();

                    // Long note text is cut for the dropdown. Example: max length 10 and "Hello
                    // world!" give "Hello worl" followed by the ellipsis string.
                    if (customViewText.length() > spinnerSelectorCustomLabelMaxLength) {
                        customViewText = customViewText.substring(0, spinnerSelectorCustomLabelMaxLength) + getString(R.string.text_ellipsis);
                    }

                    outputIds.add((Integer)objView.getTag(R.id.templateobject_id_tag));
                    outputNames.add(customViewName + " (" + customViewText + ")");
                }
            }
        }
    }

    private int getNextObjectId() {
        // Returns the current id, then advances. The counter is instance state, so ids stay unique
        // after the activity is recreated.
        return this.nextObjectId++;
    }

    /**
     * Returns null both when no backgrounds exist and when the page has none of its own.
     */
    private PageBackground getPageBackgroundForPage(int pageNo) {
        if (this.pageBackgrounds == null || this.pageBackgrounds.isEmpty()) {
            return null;
        }

        for (PageBackground pageBackground : this.pageBackgrounds) {
            if (pageBackground.pageNo == pageNo) {
                return pageBackground;
            }
        }

        return null;
    }

    private String getPredefinedFieldDisplayName(int index) {
        // Each predefined field setting must have a matching display-name string; unlike the label
        // lookup below, there is no fallback.
        return getString(getResources().getIdentifier("template_builder_predefined_field_display_name_" + this.activeTemplateData.predefinedFieldSettings.get(index).fieldDisplayNameResSuffix, "string", getPackageName()));
    }

    private String getPredefinedFieldLabel(int index) {
        final int resId = getResources().getIdentifier("template_builder_predefined_field_label_" + this.activeTemplateData.predefinedFieldSettings.get(index).fieldLabelResSuffix, "string", getPackageName());
        // getIdentifier returns 0 for an unknown name, so a field without a label resource yields
        // null.
        return resId > 0 ? getString(resId) : null;
    }

    private int getSelectedViewColor() {
        return getViewColor(this.selectedView);
    }

    private Rect getSelectedViewRect() {
        if (this.selectedView == null) {
            return null;
        }

        return getTemplateViewRect(this.selectedView, 1, 1);
    }

    private Point getSelectedViewTranslation() {
        if (this.selectedView == null) {
            return null;
        }

        return new Point(Math.round(this.selectedView.getTranslationX()), Math.round(this.selectedView.getTranslationY()));
    }

    private String getTemplateName() {
        return this.templateNameTextView.getText().toString();
    }

    /**
     * Uses the view's translation, not its layout position, as the object's place in the template.
     * The scale factors map it into another coordinate space, and 1, 1 keeps builder pixels.
     */
    private Rect getTemplateViewRect(final View viewInTemplate, float scaleX, float scaleY) {
        return new Rect(
                Math.round(viewInTemplate.getTranslationX() * scaleX),
                Math.round(viewInTemplate.getTranslationY() * scaleY),
                Math.round((viewInTemplate.getTranslationX() + viewInTemplate.getMeasuredWidth()) * scaleX),
                Math.round((viewInTemplate.getTranslationY() + viewInTemplate.getMeasuredHeight()) * scaleY));
    }

    private int getViewColor(View view) {
        if (view instanceof TextView) {
            return ((TextView)view).getCurrentTextColor();
        }

        Drawable viewBackground = view.getBackground();

        if (viewBackground instanceof ColorDrawable) {
            return ((ColorDrawable)viewBackground).getColor();
        }

        // Objects with neither text colour nor a solid background colour report black.
        return this.colorBlack;
    }

    /**
     * Hit-tests the eight resize handles in overlay-local pixels and returns 0 when the point is
     * on none. Example: overlay width 200 and stretcherWidth 20 give top-left at x < 20, top-right
     * at x > 180, and top-middle for x from 81 to 119. Side handles only count within
     * stretcherHeight of the vertical middle.
     */
    private int identifyTouchedSelectionOverlayViewId(int x, int y) {
        if (y < this.stretcherHeight) {
            if (x < this.stretcherWidth) {
                return R.id.imageview_stretch_tl;
            }

            if (x > this.selectionOverlayLayoutRect.width() - this.stretcherWidth) {
                return R.id.imageview_stretch_tr;
            }

            if (Math.abs(this.selectionOverlayLayoutRect.width() / 2 - x) < this.stretcherWidth) {
                return R.id.imageview_stretch_t;
            }
        }
        else if (y > this.selectionOverlayLayoutRect.height() - this.stretcherHeight) {
            if (x < this.stretcherWidth) {
                return R.id.imageview_stretch_bl;
            }

            if (x > this.selectionOverlayLayoutRect.width() - this.stretcherWidth) {
                return R.id.imageview_stretch_br;
            }

            if (Math.abs(this.selectionOverlayLayoutRect.width() / 2 - x) < this.stretcherWidth) {
                return R.id.imageview_stretch_b;
            }
        }
        else {
            if (x < this.stretcherWidth) {
                if (Math.abs(this.selectionOverlayLayoutRect.height() / 2 - y) < this.stretcherHeight) {
                    return R.id.imageview_stretch_l;
                }
            }

            if (x > this.selectionOverlayLayoutRect.width() - this.stretcherWidth) {
                if (Math.abs(this.selectionOverlayLayoutRect.height() / 2 - y) < this.stretcherHeight) {
                    return R.id.imageview_stretch_r;
                }
            }
        }

        return 0;
    }

    private boolean isTemplateSettingsChanged(DocumentTemplate changedForm, DocumentTemplate selectedForm) {
        // Only page size, margins and background-within-margins count as a settings change. Other
        // template fields are ignored here.
        if (changedForm.pageSize != selectedForm.pageSize) {
            return true;
        }

        if (!Utils.areObjectsEqual(changedForm.margins, selectedForm.margins, false)) {
            return true;
        }

        if (changedForm.showBackgroundWithinMargins != selectedForm.showBackgroundWithinMargins) {
            return true;
        }

        return false;
    }

    private void openSignatureDialog(int objectId, boolean isPredefined, boolean readOnly, boolean embeddedLabel) {
        String dialogFragmentTag = SignatureDialogFragment.TAG;

        SignatureDialogFragment signatureDialogFragment = SignatureDialogFragment.newInstance(
                objectId,
                R.string.template_builder_please_write_signature,
                true,
                isPredefined,
                readOnly,
                embeddedLabel);
        openDialog(signatureDialogFragment, dialogFragmentTag);
    }

    private void openTemplate() {
        DocumentTemplate template = this.activeTemplateData.content;

        this.templatePageSize = template.pageSize;

        this.backgroundImageUri = template.backgroundImageURI;
        this.backgroundImageUpdated = false;
        // A missing flag is treated as false.
        this.isBackgroundShowWithinMargins = template.showBackgroundWithinMargins != null && template.showBackgroundWithinMargins.booleanValue();

        this.templateMacros = template.macros;

        this.templateParameters = template.parameters;

        this.pageCount = template.pageCount;

        if (template.pageBackgrounds != null) {
            this.pageBackgrounds = new ArrayList<>(template.pageBackgrounds.size());

            for (com.valvovex.apps.android.cyrenix.template.PageBackground pageBackground : template.pageBackgrounds) {
                // Each page background needs a non-null image URI, since its path becomes the
                // wrapper's file.
                this.pageBackgrounds.add(new PageBackground(pageBackground, new File(pageBackground.backgroundImageURI.getPath())));
            }
        }
        else {
            this.pageBackgrounds = null;
        }

        // Opening always starts on page 1.
        this.currentPageNo = 1;

        DocumentTemplate.clearImageCacheDir(null, this);
    }

    private void postSetSelectedView(View view) {
        // Deferred to a later message so it runs after the current work, such as the visibility
        // changes in setCurrentPage.
        this.handler.post(() -> setSelectedView(view));
    }

    private void removeLabelsReferencesForObjectId(int objectId) {
        final int numOfSubviews = this.templateObjectContainer.getChildCount();

        for (int j = 0; j < numOfSubviews; j++) {
            View siblingObjView = this.templateObjectContainer.getChildAt(j);
            // Clears label links that point at the given object, so no label is left referring to
            // an id that is gone.
            Integer labelForId = (Integer)siblingObjView.getTag(R.id.templateobject_islabelfor_tag);

            if (labelForId != null && labelForId.intValue() == objectId) {
                siblingObjView.setTag(R.id.templateobject_islabelfor_tag, null);
            }
        }
    }

    private void resetTemplateContainerPositionUI() {
        final int widthTemplateContainer = this.templateContainer.getMeasuredWidth();
        final int widthTemplateLayoutContainer = this.templateLayoutContainer.getMeasuredWidth();

        final int heightTemplateContainer = this.templateContainer.getMeasuredHeight();
        final int heightTemplateLayoutContainer = this.templateLayoutContainer.getMeasuredHeight();

        float scaleLayoutToTemplate;

        // Landscape fits the page to the container height and portrait fits it to the width.
        // Example: page height 2000 in a 1000-high container gives scale 0.5.
        if (this.isLandscapeOrientation) {
            scaleLayoutToTemplate = (float)heightTemplateLayoutContainer / (float)heightTemplateContainer;
        }
        else {
            scaleLayoutToTemplate = (float)widthTemplateLayoutContainer / (float)widthTemplateContainer;
        }

        // Centres the unscaled page. The value is negative when the page is larger than its
        // container.
        float translationX = (widthTemplateLayoutContainer - widthTemplateContainer) / 2.0f;
        float translationY = (heightTemplateLayoutContainer - heightTemplateContainer) / 2.0f;

        this.templateContainer.setScaleX(scaleLayoutToTemplate);
        this.templateContainer.setScaleY(scaleLayoutToTemplate);

        this.templateContainer.setTranslationX(translationX);
        this.templateContainer.setTranslationY(translationY);

        // Visible top-left of the scaled page. View scaling pivots on the view's centre by
        // default, so the centring translation alone leaves the scaled page at (layout - size *
        // scale) / 2. Example: layout 1000 wide, page 2000, scale 0.5 gives translationX -500 and
        // a visible left edge of 0.
        this.templateTopLeftWithinLayoutContainer.set(
                (widthTemplateLayoutContainer - widthTemplateContainer * scaleLayoutToTemplate) / 2.0f,
                (heightTemplateLayoutContainer - heightTemplateContainer * scaleLayoutToTemplate) / 2.0f);
    }

    private void resetTemplateContainerPositionUIOnTopViewLayoutFinished() {
        this.topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before acting so the reset runs only once. Later layout passes would
                // otherwise re-centre the page again.
                topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resetTemplateContainerPositionUI();
            }
        });
    }

    private void revertSelectedViewSpinnerSelection() {
        // Saves and restores the previous flag value instead of clearing it. A caller that already
        // suppresses spinner callbacks keeps them suppressed.
        boolean suppressed = this.suppressOnSelectedFieldSpinnerItemSelected;
        this.suppressOnSelectedFieldSpinnerItemSelected = true;

        // The spinner's index tag must already hold the last accepted position, or the unboxing
        // fails.
        this.selectedFieldSpinner.setSelection(((Integer)this.selectedFieldSpinner.getTag(R.id.listview_item_index_tag)).intValue());

        this.suppressOnSelectedFieldSpinnerItemSelected = suppressed;
    }

    private void setCurrentPage(int pageNo, boolean forceSelection, View unsetSelectedView) {
        this.currentPageNo = pageNo;

        for (int j = this.templateObjectContainer.getChildCount() - 1; j >= 0; j--) {
            View siblingView = this.templateObjectContainer.getChildAt(j);
            int siblingViewPageNo = (Integer)siblingView.getTag(R.id.templateobject_pageno_tag);

            // Objects on other pages become INVISIBLE rather than GONE, so they keep their
            // measured size.
            if (siblingViewPageNo == pageNo) {
                siblingView.setVisibility(View.VISIBLE);
            }
            else {
                siblingView.setVisibility(View.INVISIBLE);
            }
        }

        updateFieldToolbarSelectedObjectDropdown();

        // The shared background URI and flag are passed together with the page's own background,
        // which may be null.
        updateTemplateImageBackgroundUI(this.backgroundImageUri, Boolean.valueOf(this.isBackgroundShowWithinMargins), getPageBackgroundForPage(this.currentPageNo));

        if (forceSelection) {
            postSetSelectedView(unsetSelectedView);
        }
    }

    private void setDirty() {
        viewModel.setActiveTemplateDirty();
    }

    private void setSelectedView(View view) {
        // Re-selecting the same view does nothing. Null always runs, so the overlay is hidden and
        // the spinner reset even when nothing was selected.
        if (view != null && this.selectedView == view) {
            return;
        }

        this.selectedView = view;

        // setSelection below would otherwise fire the spinner listener and re-enter selection
        // handling.
        boolean suppressed = this.suppressOnSelectedFieldSpinnerItemSelected;
        this.suppressOnSelectedFieldSpinnerItemSelected = true;

        if (view != null) {
            final int viewX = Math.round(this.selectedView.getTranslationX());
            final int viewY = Math.round(this.selectedView.getTranslationY());
            final int viewWidth = this.selectedView.getMeasuredWidth();
            final int viewHeight = this.selectedView.getMeasuredHeight();

            updateSelectedViewUI(viewX, viewY, viewWidth, viewHeight);
            this.selectionOverlayLayoutView.setVisibility(View.VISIBLE);

            String viewType = (String)view.getTag(R.id.viewtype_tag);
            int positionInSpinner = -1;

            // Every object needs a viewtype tag; switching on a null string throws. An unmatched
            // type leaves the position at -1 and the spinner unchanged.
            switch (viewType) {
                case "com.valvovex.tag.viewType.notes":
                case "com.valvovex.tag.viewType.customObject": {
                    final int indexOfCustomViewOnCurrentPage = getIndexOfCustomViewOnCurrentPage(this.selectedView);
                    // Custom and notes entries follow the predefined ones in the adapter, so the
                    // index on the page is offset by the adapter's first custom position.
                    positionInSpinner = indexOfCustomViewOnCurrentPage + this.selectedFieldAdapter.getFirstCustomViewPosition();
                    break;
                }

                case "com.valvovex.tag.viewType.predefined": {
                    final int indexOfPredefinedView = (Integer)this.selectedView.getTag(R.id.predefinedview_index_tag);
                    positionInSpinner = indexOfPredefinedView + this.selectedFieldAdapter.getFirstPredefinedViewPosition();
                    break;
                }
            }

            if (positionInSpinner > -1) {
                this.selectedFieldSpinner.setSelection(positionInSpinner);
            }
        }
        else {
            this.selectionOverlayLayoutView.setVisibility(View.GONE);
            this.selectionOverlayLayoutRect.setEmpty();

            this.selectedFieldSpinner.setSelection(this.selectedFieldAdapter.getDefaultPosition());
        }

        this.suppressOnSelectedFieldSpinnerItemSelected = suppressed;

        updateFieldToolbarUI();
    }

    private String stripLabelFromText(String localizedLabel, String text) {
        // Formats the label with empty text to get the prefix, then drops that many characters.
        // The text must start with that prefix and be at least as long, or substring throws.
        return text.substring(getString(R.string.template_builder_labeled_field, localizedLabel, "").length());
    }

    private void updateChartView(
            final View chartView,
            final String chartConfigSource,
            final String chartConfigContent,
            final boolean chartConfigInterpretAsScript,
            final boolean inCenterContent,
            final boolean showOnFirstPageOnly,
            final boolean showOnLastPageOnly) {

        ((TextView)chartView).setText(chartConfigSource);
        chartView.setTag(R.id.templateobject_chart_configuration, chartConfigContent);
        chartView.setTag(R.id.templateobject_chart_configuration_interpret_as_script, Boolean.valueOf(chartConfigInterpretAsScript));
        chartView.setTag(R.id.templateobject_incentercontent_tag, Boolean.valueOf(inCenterContent));
        chartView.setTag(R.id.templateobject_showonfirstpageonly_tag, Boolean.valueOf(showOnFirstPageOnly));
        chartView.setTag(R.id.templateobject_showonlastpageonly_tag, Boolean.valueOf(showOnLastPageOnly));
    }

    private void updateEmbeddedObjectView(
            View embeddedObject,
            String embeddedObjectTitle,
            boolean embeddedObjectInCenterContent,
            boolean embeddedObjectShowOnFirstPageOnly,
            boolean embeddedObjectShowOnLastPageOnly) {

        ((TextView)embeddedObject).setText(embeddedObjectTitle);
        embeddedObject.setTag(R.id.templateobject_incentercontent_tag, Boolean.valueOf(embeddedObjectInCenterContent));
        embeddedObject.setTag(R.id.templateobject_showonfirstpageonly_tag, Boolean.valueOf(embeddedObjectShowOnFirstPageOnly));
        embeddedObject.setTag(R.id.templateobject_showonlastpageonly_tag, Boolean.valueOf(embeddedObjectShowOnLastPageOnly));
    }

    private void updateFieldToolbarUI() {
        updateFieldToolbarDockingUI();
        updateFieldToolbarSelectedObjectUI();

        updateFieldToolbarColorUI();
        updateFieldToolbarTextSizeUI();
        updateFieldToolbarTextStyleUI();
        updateFieldToolbarTextJustificationUI();
        updateFieldToolbarPositionUI();
        updateFieldToolbarPageUI();
    }

    private void updateFieldToolbarColorUI() {
        if (this.selectedView == null) {
            this.colorSwatchView.setBackgroundColor(this.colorBlack);
            this.colorSwatchView.setAlpha(0.5f);
        }
        else {
            String objectType = (String)this.selectedView.getTag(R.id.objecttype_tag);

            // A null object-type tag throws here, as in the viewtype switch.
            switch (objectType) {
                case "com.valvovex.tag.objectType.customImage":
                case "com.valvovex.tag.objectType.signature":
                    // Images and signatures have no editable colour, so the swatch shows dimmed
                    // black as when nothing is selected.
                    this.colorSwatchView.setBackgroundColor(this.colorBlack);
                    this.colorSwatchView.setAlpha(0.5f);
                    break;

                default:
                    this.colorSwatchView.setBackgroundColor(getSelectedViewColor());
                    this.colorSwatchView.setAlpha(1.0f);
                    break;
            }
        }
    }

    private void updateFieldToolbarDockingUI() {
        if (this.toolbarDockedOnTop) {
            // Only the button that moves the toolbar to the other edge is shown.
            this.toolbarDockBottomButton.setVisibility(View.VISIBLE);
            this.toolbarDockTopButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams)this.fieldToolbarPanelContainer.getLayoutParams();
            // A rule value of 0 clears the opposite alignment, so the panel is never pinned to
            // both edges. setLayoutParams then applies the change.
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

            this.fieldToolbarPanelContainer.setLayoutParams(panelParams);
        }
        else {
            this.toolbarDockBottomButton.setVisibility(View.GONE);
            this.toolbarDockTopButton.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams)this.fieldToolbarPanelContainer.getLayoutParams();
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            this.fieldToolbarPanelContainer.setLayoutParams(panelParams);
        }
    }

    private void updateFieldToolbarSelectedObjectDropdown() {
        this.selectedFieldAdapter.notifyDataSetChanged();
    }

    private void updateFieldToolbarSelectedObjectUI() {
        if (this.selectedView == null) {
            Utils.disableImageButton(this.editFieldButton);
            Utils.disableImageButton(this.deleteFieldButton);
        }
        else {
            Utils.enableImageButton(this.editFieldButton);
            Utils.enableImageButton(this.deleteFieldButton);
        }

        // The dropdown is refreshed on every toolbar update, because enabling or disabling the
        // buttons does not refresh it.
        this.updateFieldToolbarSelectedObjectDropdown();
    }
}
