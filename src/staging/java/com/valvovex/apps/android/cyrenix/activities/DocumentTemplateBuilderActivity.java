package com.valvovex.apps.android.cyrenix.activities;

import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PageSize;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DocumentTemplateBuilderActivity extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel> {

    @Inject
    TemplateParameter.Evaluator templateParameterEvaluator;

    @Inject
    DocumentTemplateBuilderActivityViewModel.Factory viewModelFactory;

    /**
     * This returns the injected factory, which stays null until injection has run. The view model
     * must not be requested before then.
     */
    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * These keys are private, so only this class reads and writes them. The stored string value,
     * not the constant name, is what must stay the same between writing and reading an extra.
     */
    private static final String BUNDLEKEY_INPUT_TEMPLATENAME = "com.valvovex.data.input.templateName";
    private static final String BUNDLEKEY_INPUT_TEMPLATE = "com.valvovex.data.input.template";
    private static final String BUNDLEKEY_INPUT_EXISTINGNAMES = "com.valvovex.data.input.existingNames";
    /**
     * The key string says "backgroundImageFile" while the constant name says URI. Only the string
     * value matters when the extra is looked up.
     */
    private static final String BUNDLEKEY_INPUT_BACKGROUNDIMAGEURI = "com.valvovex.data.input.backgroundImageFile";
    private static final String BUNDLEKEY_INPUT_SHOWWITHINMARGINS = "com.valvovex.data.input.showWithinMargins";

    /**
     * View tags are matched by string value, so each one must be distinct from every other tag in
     * both families.
     */
    private static final String VIEWTAG_TYPE_DIVIDER = "com.valvovex.tag.viewType.divider";
    private static final String VIEWTAG_TYPE_DEFAULT = "com.valvovex.tag.viewType.default";
    private static final String VIEWTAG_TYPE_PREDEFINED = "com.valvovex.tag.viewType.predefined";
    private static final String VIEWTAG_TYPE_CUSTOMOBJECT = "com.valvovex.tag.viewType.customObject";
    private static final String VIEWTAG_TYPE_ADDCUSTOMTEXT = "com.valvovex.tag.viewType.addCustomText";
    private static final String VIEWTAG_TYPE_ADDCUSTOMIMAGE = "com.valvovex.tag.viewType.addCustomImage";
    private static final String VIEWTAG_TYPE_ADDLINE = "com.valvovex.tag.viewType.addLine";
    private static final String VIEWTAG_TYPE_ADDBLOCK = "com.valvovex.tag.viewType.addBlock";
    private static final String VIEWTAG_TYPE_ADDCHART = "com.valvovex.tag.viewType.addChart";
    private static final String VIEWTAG_TYPE_NOTES = "com.valvovex.tag.viewType.notes";
    private static final String VIEWTAG_TYPE_ADDSCRIPT = "com.valvovex.tag.viewType.addScript";
    private static final String VIEWTAG_TYPE_ADDEMBEDDEDOBJECT = "com.valvovex.tag.viewType.addEmbeddedObject";

    /**
     * Object-type tags form a second family alongside the view-type tags above. The two families
     * must not share values or one kind would be mistaken for the other.
     */
    private static final String VIEWTAG_OBJECTTYPE_PREDEFINED = "com.valvovex.tag.objectType.predefined";
    private static final String VIEWTAG_OBJECTTYPE_PATIENTPROFILEPHOTO = "com.valvovex.tag.objectType.patientProfilePhoto";
    private static final String VIEWTAG_OBJECTTYPE_QRCODE = "com.valvovex.tag.objectType.qrCode";
    private static final String VIEWTAG_OBJECTTYPE_SIGNATURE = "com.valvovex.tag.objectType.signature";
    private static final String VIEWTAG_OBJECTTYPE_CUSTOMTEXT = "com.valvovex.tag.objectType.customText";
    private static final String VIEWTAG_OBJECTTYPE_CUSTOMIMAGE = "com.valvovex.tag.objectType.customImage";
    private static final String VIEWTAG_OBJECTTYPE_LINE = "com.valvovex.tag.objectType.line";
    private static final String VIEWTAG_OBJECTTYPE_CHART = "com.valvovex.tag.objectType.chart";
    private static final String VIEWTAG_OBJECTTYPE_BLOCK = "com.valvovex.tag.objectType.block";
    private static final String VIEWTAG_OBJECTTYPE_NOTES = "com.valvovex.tag.objectType.notes";
    private static final String VIEWTAG_OBJECTTYPE_SCRIPT = "com.valvovex.tag.objectType.script";
    private static final String VIEWTAG_OBJECTTYPE_EMBEDDED_OBJECT = "com.valvovex.tag.objectType.embeddedObject";

    /**
     * These dialog tags must differ so that the confirmation for deleting an object and the one
     * for deleting a page can be told apart.
     */
    private static final String DIALOGTAG_CONFIRMDELETEOBJECT = "com.valvovex.tag.DIALOGTAG_CONFIRMDELETEOBJECT";
    private static final String DIALOGTAG_CONFIRMDELETEPAGE = "com.valvovex.tag.DIALOGTAG_CONFIRMDELETEPAGE";

    /**
     * One inch of page equals 72 units here, so 1 cm is 72 / 2.54 ≈ 28.35 units; a 1.5 cm margin
     * is about 42.5 units.
     */
    private static final float DPI = 72;
    /**
     * Converts centimetres to inches: 5.08 cm / 2.54 = 2 in, which is 144 units at 72 per inch.
     */
    private static final float CM_PER_IN = 2.54f;

    @BindView(R.id.button_zoomin)
    ImageButton zoomInButton;
    @BindView(R.id.button_zoomout)
    ImageButton zoomOutButton;

    @BindView(R.id.spinner_field)
    Spinner selectedFieldSpinner;

    @BindView(R.id.button_nudge_up)
    ImageButton nudgeFieldUpButton;
    @BindView(R.id.button_nudge_down)
    ImageButton nudgeFieldDownButton;
    @BindView(R.id.button_nudge_left)
    ImageButton nudgeFieldLeftButton;
    @BindView(R.id.button_nudge_right)
    ImageButton nudgeFieldRightButton;

    @BindView(R.id.button_textsize_enlarge)
    ImageButton textSizeEnlargeButton;
    @BindView(R.id.button_textsize_reduce)
    ImageButton textSizeReduceButton;

    @BindView(R.id.button_textstyle_bold)
    ImageButton textStyleBoldButton;
    @BindView(R.id.button_textstyle_italic)
    ImageButton textStyleItalicButton;
    @BindView(R.id.button_textstyle_underlined)
    ImageButton textStyleUnderlinedButton;

    @BindView(R.id.button_textalign_left)
    ImageButton textAlignLeftButton;
    @BindView(R.id.button_textalign_right)
    ImageButton textAlignRightButton;
    @BindView(R.id.button_textalign_center)
    ImageButton textAlignCenterButton;

    @BindView(R.id.button_compress_horiz)
    ImageButton compressFieldHorizButton;
    @BindView(R.id.button_expand_horiz)
    ImageButton expandFieldHorizButton;
    @BindView(R.id.button_compress_vert)
    ImageButton compressFieldVertButton;
    @BindView(R.id.button_expand_vert)
    ImageButton expandFieldVertButton;

    @BindView(R.id.button_new)
    ImageButton actionPanelNewButton;
    @BindView(R.id.button_open)
    ImageButton actionPanelOpenButton;
    @BindView(R.id.button_save)
    ImageButton actionPanelSaveButton;

    @BindView(R.id.button_clone)
    ImageButton actionPanelCloneButton;
    @BindView(R.id.button_delete)
    ImageButton actionPanelDeleteButton;

    @BindView(R.id.button_exit)
    ImageButton actionPanelExitButton;
    @BindView(R.id.button_settings)
    ImageButton actionPanelSettingsButton;

    @BindView(R.id.button_page_add)
    ImageButton pageAddButton;
    @BindView(R.id.button_page_delete)
    ImageButton pageDeleteButton;
    @BindView(R.id.button_page_prev)
    ImageButton pagePreviousButton;
    @BindView(R.id.button_page_next)
    ImageButton pageNextButton;

    @BindView(R.id.button_field_edit)
    ImageButton editFieldButton;
    @BindView(R.id.button_field_delete)
    ImageButton deleteFieldButton;

    @BindView(R.id.view_color_swatch)
    View colorSwatchView;

    @BindView(R.id.button_toolbar_dock_top)
    ImageButton toolbarDockTopButton;
    @BindView(R.id.button_toolbar_dock_bottom)
    ImageButton toolbarDockBottomButton;

    @BindView(R.id.button_headermenu)
    ImageButton headerMenuButton;

    @BindView(R.id.topbar)
    View topBar;
    @BindView(R.id.layout_top)
    ViewGroup topView;

    @BindView(R.id.view_template_chrome)
    TemplateContainerChrome templateContainerChrome;
    @BindView(R.id.layout_selection_overlay)
    View selectionOverlayLayoutView;
    @BindView(R.id.selection_overlay_view)
    View selectionOverlayView;

    @BindView(R.id.layout_field_toolbar_panel_container)
    View fieldToolbarPanelContainer;
    @BindView(R.id.layout_field_toolbar_panel)
    View fieldToolbarPanelView;

    @BindView(R.id.layout_action_panel)
    View actionPanelView;

    @BindView(R.id.layout_loading_overlay)
    View loadingOverlayView;

    @BindString(R.string.template_builder_predefined_field_name_patient_profile_photo)
    String predefinedFieldNamePatientProfilePhoto;
    @BindString(R.string.template_builder_predefined_field_name_qrcode)
    String predefinedFieldNameQRCode;
    @BindString(R.string.template_builder_predefined_field_name_lines)
    String predefinedFieldNamePrescriptionLines;
    @BindString(R.string.template_builder_predefined_field_name_signature)
    String predefinedFieldNameSignature;
    @BindString(R.string.template_builder_predefined_field_name_notes)
    String predefinedFieldNameNotes;

    /**
     * Stretcher dimensions come from resources in pixels, so they scale with screen density.
     */
    @BindDimen(R.dimen.template_builder_stretcher_width)
    int stretcherWidth;
    @BindDimen(R.dimen.template_builder_stretcher_height)
    int stretcherHeight;

    @BindView(R.id.imageview_stretch_tl)
    ImageView stretchTLImageView;
    @BindView(R.id.imageview_stretch_t)
    ImageView stretchTImageView;
    @BindView(R.id.imageview_stretch_tr)
    ImageView stretchTRImageView;
    @BindView(R.id.imageview_stretch_l)
    ImageView stretchLImageView;
    @BindView(R.id.imageview_stretch_r)
    ImageView stretchRImageView;
    @BindView(R.id.imageview_stretch_bl)
    ImageView stretchBLImageView;
    @BindView(R.id.imageview_stretch_b)
    ImageView stretchBImageView;
    @BindView(R.id.imageview_stretch_br)
    ImageView stretchBRImageView;

    @BindView(R.id.layout_template_container)
    ViewGroup templateLayoutContainer;

    /**
     * Initial object sizes are pixel values read from dimension resources.
     */
    @BindDimen(R.dimen.template_builder_initial_block_width)
    int initialBlockWidth;
    @BindDimen(R.dimen.template_builder_initial_block_height)
    int initialBlockHeight;
    @BindDimen(R.dimen.template_builder_initial_chart_width)
    int initialChartWidth;
    @BindDimen(R.dimen.template_builder_initial_chart_height)
    int initialChartHeight;
    @BindDimen(R.dimen.template_builder_initial_embedded_object_width)
    int initialEmbeddedObjectWidth;
    @BindDimen(R.dimen.template_builder_initial_embedded_object_height)
    int initialEmbeddedObjectHeight;
    @BindDimen(R.dimen.template_builder_initial_qrcode_width)
    int initialQRCodeWidth;
    @BindDimen(R.dimen.template_builder_initial_qrcode_height)
    int initialQRCodeHeight;

    /**
     * The minimum and maximum font sizes bound how far the enlarge and reduce text buttons can
     * move a field's size.
     */
    @BindDimen(R.dimen.template_builder_initial_font_size)
    int initialFontSize;
    @BindDimen(R.dimen.template_builder_min_font_size)
    int minFontSize;
    @BindDimen(R.dimen.template_builder_max_font_size)
    int maxFontSize;

    @BindColor(R.color.template_builder_initial_block_color)
    int initialBlockColor;
    @BindColor(R.color.medium_teal)
    int colorMediumTeal;
    @BindColor(android.R.color.black)
    int colorBlack;
    @BindColor(android.R.color.transparent)
    int colorTransparent;

    @BindView(R.id.layout_template)
    ViewGroup templateContainer;

    @BindView(R.id.layout_object_container)
    ViewGroup templateObjectContainer;

    @BindView(R.id.imageview_template_background)
    ImageView templateBackgroundView;
    @BindView(R.id.imageview_page_background)
    ImageView pageBackgroundView;
    @BindView(R.id.textview_page_n_of_m)
    TextView pageNofMTextView;
    @BindView(R.id.textview_templatename)
    TextView templateNameTextView;
    @BindView(R.id.textview_template_modified)
    TextView templateModifiedTextView;

    @InstanceState
    private Uri backgroundImageUri;

    @InstanceState
    private boolean backgroundImageUpdated;

    @InstanceState
    private boolean isBackgroundShowWithinMargins;

    @BindInt(R.integer.template_builder_spinner_selector_custom_label_maxlength)
    int spinnerSelectorCustomLabelMaxLength;

    @BindArray(R.array.template_builder_add_custom_object_options)
    String[] addCustomObjectOptions;

    @InstanceState
    private PageSize templatePageSize;

    /**
     * The element class is given explicitly because Java erases a List's generic type at runtime,
     * so the element type cannot be read from the field itself.
     */
    @InstanceState(elementType = TemplateParameter.class)
    private List<TemplateParameter> templateParameters;

    @InstanceState
    private String templateMacros;

    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    private SelectedFieldAdapter selectedFieldAdapter;

    private View selectedView;

    private boolean suppressOnSelectedFieldSpinnerItemSelected;

    /**
     * The input is ignored. The template is built from the activity's state at the moment the
     * function is applied, not when this field is created, so one instance can be reused in any
     * reactive chain.
     */
    private final Function<Object, DocumentTemplate> extractDocumentTemplateFunction = o -> extractDocumentTemplate();

    @InstanceState
    private int nextObjectId;

    @InstanceState
    private int currentPageNo;

    @InstanceState
    private int pageCount;

    @InstanceState
    private int zoomLevel;

    // running counts of the custom objects of each kind
    private int customTextCount;
    private int customImageCount;
    private int lineCount;
    private int blockCount;
    private int chartCount;
    private int notesCount;
    private int scriptCount;
    private int embeddedObjectCount;

    @BindString(R.string.template_builder_default_template_pagesize)
    String defaultPageSize;

    @BindString(R.string.template_builder_margins_uom_in)
    String marginUOM_in;

    @BindString(R.string.template_builder_margins_uom_cm)
    String marginUOM_cm;

    @InstanceState
    private boolean toolbarDockedOnTop;

    private Map<String, View> predefinedViewsMap = new HashMap<>();
    private List<View> customViews = new ArrayList<>();

    /**
     * The element class is stated for the same reason as for templateParameters: a List's element
     * type is erased at runtime.
     */
    @InstanceState(elementType = PageBackground.class)
    private List<PageBackground> pageBackgrounds;

    private PointF templateTopLeftWithinLayoutContainer = new PointF();
    private Rect selectionOverlayLayoutRect = new Rect();

    /**
     * A single listener instance is shared by every template object view, so it must hold no
     * per-view state.
     */
    private TemplateObjectViewOnClickListener templateObjectViewOnClickListener = new TemplateObjectViewOnClickListener();
    /**
     * A single touch listener instance is created for the activity's whole lifetime.
     */
    private SelectionOverlayViewTouchListener selectionOverlayViewTouchListener = new SelectionOverlayViewTouchListener();

    /**
     * The no-argument Handler binds to the Looper of the thread running the field initializers. It
     * needs that thread to have a Looper, which is the case when the activity is constructed on
     * the main thread.
     */
    private Handler handler = new Handler();

    @Inject
    DialogFactoryRegistry dialogFactoryRegistry;

    private boolean isLandscapeOrientation;

    /**
     * The element class is stated explicitly because the List's element type is erased at runtime.
     */
    @InstanceState(elementType = String.class)
    private List<String> pageBackgroundCachedFilesToRemoveIfTemplateSaved;

    private DisplayMetrics displayMetrics;

    /**
     * Every click on a template object view only changes which view is selected; nothing is edited
     * here.
     */
    private class TemplateObjectViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setSelectedView(view);
        }
    }

    /**
     * The view model class passed here is resolved through the factory from getViewModelFactory.
     */
    public DocumentTemplateBuilderActivity() {
        super(DocumentTemplateBuilderActivityViewModel.class);
    }
}
