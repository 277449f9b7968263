package com.valvovex.apps.android.cyrenix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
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
import com.valvovex.apps.android.cyrenix.template.StringPredefinedField;
import com.valvovex.apps.android.cyrenix.template.TemplateObject;
import com.valvovex.apps.android.cyrenix.template.TextObject;
import com.valvovex.apps.android.cyrenix.views.QRCodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Screen for building document templates. Template objects live as views inside the template
 * container, and the view model owns the loading, saving and dialog flow.
 *
 * Editor screen for document templates. Most buttons act on selectedView and read the object's
 * attributes from tags stored on that view.
 *
 * Editor in which each template object lives as a view in the object container. Its properties are
 * kept in view tags: the apply-object-to-view helpers write them and the apply-view-to-object
 * helpers read them back.
 *
 * Editor screen where template objects are laid out as views inside templateObjectContainer. Each
 * view carries its object's state in view tags (id, page number, first/last-page flags,
 * center-content flag, style), and those tags are the per-view record for that object. Custom
 * objects are collected in customViews, and predefined fields are keyed by field name in
 * predefinedViewsMap.
 *
 * Editor for a document template: every placed object is a child view of templateObjectContainer,
 * and its settings are stored as view tags until extractDocumentTemplate turns them back into
 * template objects.
 *
 * Editor screen for a document template: objects sit as children of one container, each tagged
 * with its page, type and id. Only the current page's objects are visible, and the selection
 * overlay and field toolbar follow the selected object.
 *
 * Template editor screen. Each template object is a view inside templateContainer, and its
 * settings (type, page number, alignment, style, label and flags) are kept as view tags. Only
 * objects on currentPageNo are shown.
 *
 * Screen that edits a document template. It carries no activity input (Null) and keeps its state
 * in a DocumentTemplateBuilderActivityViewModel.
 *
 * Activity whose view model is DocumentTemplateBuilderActivityViewModel, with Null as its first
 * type argument. Its nested static dialog fragments edit single template objects.
 */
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

    /**
     * Compared with predefined field names to recognize the prescription-lines field.
     */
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
    //endregion

    //region Constants
    /**
     * BindDimen resolves these to pixels. The font size is converted back to dp before it is
     * passed to setTextSize with a DIP unit.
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

    //region Injected Views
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

    //endregion

    //region Members
    //region Template Model Members
    @InstanceState
    private PageSize templatePageSize;

    /**
     * The element class is given explicitly because Java erases a List's generic type at runtime,
     * so the element type cannot be read from the field itself.
     *
     * Kept across activity recreation. elementType names the type of the list items for restoring
     * them.
     */
    @InstanceState(elementType = TemplateParameter.class)
    private List<TemplateParameter> templateParameters;

    
    /**
     * Kept across activity recreation.
     */
    @InstanceState
    private String templateMacros;

    /**
     * Holds the predefined field settings. The predefined view index tag is a position in that
     * list.
     */
    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    private SelectedFieldAdapter selectedFieldAdapter;

    /**
     * Null when no object is selected. Every object action returns early in that case.
     */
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

    /**
     * Restored across recreation, so objects created after a rotation still land on the page that
     * was being edited.
     */
    @InstanceState
    private int currentPageNo;

    @InstanceState
    private int pageCount;

    @InstanceState
    private int zoomLevel;

    // running counts of the custom objects of each kind
    /**
     * These counters only number the display names of custom views. They are pre-incremented, so
     * the first custom text is named with 1, and restored objects consume numbers as well.
     */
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

    //endregion

    //region Other Members
    /**
     * Keyed by predefined field name. Adding a second view for the same field replaces the earlier
     * entry, leaving one view per field.
     */
    /**
     * Keyed by predefined field name, so each predefined field has at most one view on the
     * template.
     */
    /**
     * Holds the predefined field views keyed by field name. The check mark in the list shows
     * whether a field name has an entry here.
     */
    private Map<String, View> predefinedViewsMap = new HashMap<>();

    /**
     * The order of this list is the order of custom objects in the extracted template, and it also
     * defines the per-page indexes used below.
     *
     * Holds custom views from every page. Per-page lists are derived by filtering on each view's
     * page-number tag.
     */
    private List<View> customViews = new ArrayList<>();

    /**
     * The element class is stated for the same reason as for templateParameters: a List's element
     * type is erased at runtime.
     */
    @InstanceState(elementType = PageBackground.class)
    private List<PageBackground> pageBackgrounds;

    /**
     * Top-left of the template inside the layout container, used as the offset in the
     * template-to-container conversions.
     */
    private PointF templateTopLeftWithinLayoutContainer = new PointF();

    /**
     * Reused on every selection update, so moving or resizing a field does not allocate a new Rect
     * each time.
     */
    private Rect selectionOverlayLayoutRect = new Rect();

    /**
     * A single listener instance is shared by every template object view, so it must hold no
     * per-view state.
     *
     * A single listener is shared by every custom object view.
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
     *
     * Absolute paths of original background images from deleted pages. They are only queued here,
     * so the files stay on disk if the edit is abandoned instead of saved.
     */
    @InstanceState(elementType = String.class)
    private List<String> pageBackgroundCachedFilesToRemoveIfTemplateSaved;

    /**
     * This must be set before any dp or pixel conversion runs.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Every click on a template object view only changes which view is selected; nothing is edited
     * here.
     *
     * Tapping a template object makes it the selected view for the touch listener below.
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

    /**
     * Single-text dialog for editing the template's macros. The result comes back to
     * onDialogPositiveAction under the dialog code given to newInstance.
     *
     * Any text, including an empty one, is accepted, since the button is always enabled.
     */
    public static class EditMacrosDialogFragment extends SingleEditTextDialogFragment {

        /**
         * The fully qualified nested class name, with the '$' separator, so the tag cannot clash
         * with another fragment's tag.
         */
        public static final String TAG = "com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity$EditMacrosDialogFragment";

        /**
         * macros is the initial text shown for editing. The positive action is delivered with
         * dialogCode, which must be R.id.dialogCode_templateBuilder_editMacros for the result to
         * be applied.
         */
        public static EditMacrosDialogFragment newInstance(int dialogCode, String macros) {
            EditMacrosDialogFragment f = new EditMacrosDialogFragment();

            f.setArguments(createArgumentsBundle(dialogCode, 
                                                 R.string.template_builder_template_macros,
                                                 null, 
                                                 true, 
                                                 null, 
                                                 macros));

            return f;
        }

        /**
         * Reads the edited text from the extras passed to onDialogPositiveAction.
         */
        public static String getMacros(Bundle args) {
            return getText(args);
        }

        @Override
        protected boolean shouldEnableButton()
        {
            // The confirm button is always enabled, so an empty macros text can be saved.
            return true;
        }

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_macros;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While a recreate is pending, no views are wired and no subscriptions are made. The
        // instance that replaces this one does that work.
        if (isRecreateRequested()) {
            return;
        }

        isLandscapeOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Only a fresh start resets the zoom. After a restore, the saved zoomLevel is kept.
        if (savedInstanceState == null) {
            zoomLevel = 1;
        }

        selectionOverlayLayoutView.setOnTouchListener(selectionOverlayViewTouchListener);

        selectedFieldAdapter = new SelectedFieldAdapter();
        selectedFieldSpinner.setAdapter(selectedFieldAdapter);
        selectedFieldSpinner.setTag(R.id.listview_item_index_tag, 0);

        // Set on every create, including after a restore, unlike zoomLevel.
        nextObjectId = 1;

        // Distinct, so the overlay fades only when the loading state actually changes and not on
        // each repeated value.
        subscribeHelperMainThreadDistinct(viewModel.observables.showLoadingOverlay(), RxUtils.fadeInOrOutView(loadingOverlayView));
        subscribeClicksHelper(RxView.clicks(headerMenuButton),
                              viewModel.consumers.receiveActionPanelVisibilityToggleRequest);

        // The view model requests the name dialog. Its input travels in the fragment's arguments,
        // and the dialog's result goes to the view model's observer.
        subscribeHelperMainThread(viewModel.observables.showTemplateNameDialogRequests(), observer -> {
            final TemplateNameDialogFragment fragment =
                (TemplateNameDialogFragment) new TemplateNameDialogFragment.Builder()
                                              .setInput(observer.input)
                                              .build();

            fragment.setObserver(observer.observer).show(DocumentTemplateBuilderActivity.this);
        });

        subscribeHelperMainThread(viewModel.observables.showOpenTemplateDialogRequests(), observer -> {
            final OpenTemplateDialogFragment fragment =
                (OpenTemplateDialogFragment) new OpenTemplateDialogFragment.Builder()
                                              .setInput(observer.input)
                                              .build();

            fragment.setObserver(observer.observer).show(DocumentTemplateBuilderActivity.this);
        });

        subscribeHelperMainThread(viewModel.observables.activeTemplateName(), RxTextView.text(templateNameTextView));
        subscribeHelperMainThread(viewModel.observables.activeTemplateDirty(), RxView.visibility(templateModifiedTextView));
        
        // Every new template value first clears the views of the previous one. The NODATA sentinel
        // is compared by identity, so it leaves the screen empty and skips the rebuild.
        subscribeHelperMainThread(viewModel.observables.activeTemplateData(), new Consumer<DocumentTemplateBuilderActivityViewModel.ActiveTemplateData>() {
            @Override
            public void accept(DocumentTemplateBuilderActivityViewModel.ActiveTemplateData templateData) throws Exception {
                clearTemplate();

                activeTemplateData = templateData;

                if (activeTemplateData == viewModel.NODATA) {
                    return;
                }

                // The order matters. The container is sized before the content is laid into it,
                // and ids are assigned last, once all object views exist.
                openTemplate();

                updateFieldToolbarSelectedObjectUI();
                updateTemplateContainerSizeUI();
                updateTemplateContentUI(templateData.content, true);
                updateFieldToolbarPageUI();

                ensureTemplateObjectsHaveIds();
            }
        });

        subscribeHelperMainThread(viewModel.observables.actionPanelSettings(), settings -> {
            if (settings.panelShown) {
                actionPanelView.setVisibility(View.VISIBLE);
            }
            else {
                actionPanelView.setVisibility(View.GONE);
            }

            Utils.setImageButtonEnabled(actionPanelCloneButton, settings.cloneEnabled);
            Utils.setImageButtonEnabled(actionPanelNewButton, settings.newEnabled);
            Utils.setImageButtonEnabled(actionPanelOpenButton, settings.openEnabled);
            Utils.setImageButtonEnabled(actionPanelSaveButton, settings.saveEnabled);
            Utils.setImageButtonEnabled(actionPanelSettingsButton, settings.settingsEnabled);
            Utils.setImageButtonEnabled(actionPanelDeleteButton, settings.deleteEnabled);
            Utils.setImageButtonEnabled(actionPanelExitButton, settings.exitEnabled);
        });

        // throttleFirst drops repeat taps within one second, so a double tap sends one request.
        // The template is captured only for the tap that passes.
        subscribeHelper(RxView.clicks(actionPanelCloneButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveCloneTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelNewButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveNewTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelOpenButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveOpenTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelSaveButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveSaveTemplateRequest);

        subscribeHelper(RxView.clicks(actionPanelExitButton).throttleFirst(1, TimeUnit.SECONDS).map(extractDocumentTemplateFunction),
                        viewModel.consumers.receiveExitRequest);

        // Delete sends no template content, only the click.
        subscribeClicksHelper(RxView.clicks(actionPanelDeleteButton),
                              viewModel.consumers.receiveDeleteTemplateRequest);

        // Hidden on every create, whatever deleteEnabled says. The settings only enable or disable
        // the button, never show it.
        actionPanelDeleteButton.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (isRecreateRequested()) {
            return;
        }

        // Stores the content currently shown in the view model, so edits made only in views are
        // not lost on recreation. activeTemplateData then rebuilds the views.
        final DocumentTemplate content = extractDocumentTemplate();

        viewModel.storeActiveTemplateContent(content);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press does not finish the activity here. It becomes an
        // exit request carrying the current template, and the view model decides what happens
        // next. just() emits at once, so the disposable is already done when it is stored.
        addOnPauseDisposable(Observable.just(RxUtils.SIGNAL)
                                       .map(extractDocumentTemplateFunction)
                                       .subscribe(viewModel.consumers.receiveExitRequest));
    }

    @Override
    public void onDialogPositiveAction(int dialogCode, Bundle extras) {
        // Each dialog code maps to exactly one edit. Codes not listed go to the base class.
        switch (dialogCode) {
            case R.id.dialogCode_templateBuilder_editScript: doUpdateSelectedScript(EditScriptObjectDialogFragment.getText(extras),
                                                                                    EditScriptObjectDialogFragment.getScriptContent(extras),
                                                                                    EditScriptObjectDialogFragment.isRendersPrescriptions(extras),
                                                                                    EditScriptObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                    EditScriptObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                    EditScriptObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                             break;
            case R.id.dialogCode_templateBuilder_editEmbeddedObject: doUpdateSelectedEmbeddedObject(EditEmbeddedObjectDialogFragment.getText(extras),
                                                                                                    EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                                    EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                                    EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                                     break;
            case R.id.dialogCode_templateBuilder_editChart: doUpdateSelectedChart(EditChartObjectDialogFragment.getText(extras),
                                                                                  EditChartObjectDialogFragment.getChartConfiguration(extras),
                                                                                  EditChartObjectDialogFragment.isChartConfigurationInterpretAsScript(extras),
                                                                                  EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                  EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                  EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                            break;
            case R.id.dialogCode_templateBuilder_newScript: doAddScript(EditScriptObjectDialogFragment.getText(extras), 
                                                                        EditScriptObjectDialogFragment.getScriptContent(extras),
                                                                        EditScriptObjectDialogFragment.isRendersPrescriptions(extras),
                                                                        EditScriptObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                        EditScriptObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                        EditScriptObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                          break;
            case R.id.dialogCode_templateBuilder_newEmbeddedObject: doAddEmbeddedObject(EditEmbeddedObjectDialogFragment.getText(extras), 
                                                                                        EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                        EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                        EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                                    break;
            case R.id.dialogCode_templateBuilder_newChart: doAddChart(EditChartObjectDialogFragment.getText(extras),
                                                                      EditChartObjectDialogFragment.getChartConfiguration(extras),
                                                                      EditChartObjectDialogFragment.isChartConfigurationInterpretAsScript(extras),
                                                                      EditChartObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                      EditChartObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                      EditChartObjectDialogFragment.isShowOnLastPageOnly(extras));
                                                           break;
            case R.id.dialogCode_templateBuilder_editPredefinedField: doUpdateSelectedPredefinedField(EditTemplateObjectDialogFragment.getText(extras),
                                                                                                      EditTemplateObjectDialogFragment.getLabel(extras),
                                                                                                      EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                                      EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                                      EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                                      EditTemplateObjectDialogFragment.isShowLineNumbers(extras),
                                                                                                      EditTemplateObjectDialogFragment.isInvertDoseFormAndMedication(extras));
                                                                      break;
            case R.id.dialogCode_templateBuilder_editMacros: String tempMacros = EditMacrosDialogFragment.getMacros(extras);

                                                             // Marks dirty only when the text differs under the
                                                             // comparison flags given. Confirming an unchanged
                                                             // dialog leaves the template clean.
                                                             if (!Utils.areStringsEqual(tempMacros, templateMacros, false, false, true)) {
                                                                 setDirty();

                                                                 templateMacros = tempMacros;
                                                             }

                                                             break;
            case R.id.dialogCode_templateBuilder_editTemplateParameters: List<TemplateParameter> tempParameters = EditTemplateParametersDialogFragment.getTemplateParameters(extras);

                                                                         // The same rule as for macros: an unchanged
                                                                         // parameter list does not mark the template dirty.
                                                                         if (!Utils.areListsEqual(tempParameters, templateParameters, true, false)) {
                                                                             setDirty();

                                                                             templateParameters = tempParameters;
                                                                         }

                                                                         break;
            case R.id.dialogCode_templateBuilder_editCustomText: doUpdateSelectedCustomText(EditTemplateObjectDialogFragment.getText(extras),
                                                                                            EditTemplateObjectDialogFragment.getLabel(extras),
                                                                                            EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                            EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                            EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                            EditTemplateObjectDialogFragment.isLabelFor(extras));
                                                                 break;
            case R.id.dialogCode_templateBuilder_newCustomText: doAddCustomText(EditTemplateObjectDialogFragment.getText(extras),
                                                                                EditTemplateObjectDialogFragment.getLabel(extras),
                                                                                EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                EditTemplateObjectDialogFragment.isLabelFor(extras));
                                                               break;
            case R.id.dialogCode_templateBuilder_editNotes: doUpdateSelectedNotes(EditTemplateObjectDialogFragment.getText(extras),
                                                                                  EditTemplateObjectDialogFragment.isIncludeLabels(extras),
                                                                                  EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                                  EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                                  EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                                  EditTemplateObjectDialogFragment.getIncludeNoteCategories(extras));
                                                            break;
            case R.id.dialogCode_templateBuilder_newNotes: doAddNotes(EditTemplateObjectDialogFragment.getText(extras),
                                                                      EditTemplateObjectDialogFragment.isIncludeLabels(extras),
                                                                      EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                                                      EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                                                      EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras),
                                                                      EditTemplateObjectDialogFragment.getIncludeNoteCategories(extras));
                                                           break;
            // selectedView must be the signature's ImageView here, because the cast below fails
            // for any other view. The placement tags are written before the image changes.
            case R.id.dialogCode_templateBuilder_editSignatureForEdit:  selectedView.setTag(R.id.templateobject_incentercontent_tag, SignatureDialogFragment.isIncludeInCenterContent(extras));
                                                                        selectedView.setTag(R.id.templateobject_showonfirstpageonly_tag, SignatureDialogFragment.isShowOnFirstPageOnly(extras));
                                                                        selectedView.setTag(R.id.templateobject_showonlastpageonly_tag, SignatureDialogFragment.isShowOnLastPageOnly(extras));

                                                                        // The listener is null, so this path does not wait
                                                                        // for the bitmap to be stored. The view shows the
                                                                        // new bitmap and dirty is set at once.
                                                                        final Bitmap bitmap = SignatureDialogFragment.getSignatureBitmap(extras);

                                                                        doUpdateSignatureBitmap(bitmap, null);

                                                                        ((ImageView)selectedView).setImageDrawable(new BitmapDrawable(getResources(), bitmap));

                                                                        setDirty();

                                                                        break;
            case R.id.dialogCode_templateBuilder_editSignatureForNew:  
                                                                    // The flags are read into final locals now, because
                                                                    // the callback below runs later and an anonymous
                                                                    // class can capture only final values.
                                                                    Bitmap bitmap_ = SignatureDialogFragment.getSignatureBitmap(extras);
                                                                    final boolean includeInCenterContent = SignatureDialogFragment.isIncludeInCenterContent(extras);
                                                                    final boolean showOnFirstPageOnly = SignatureDialogFragment.isShowOnFirstPageOnly(extras);
                                                                    final boolean showOnLastPageOnly = SignatureDialogFragment.isShowOnLastPageOnly(extras);

                                                                    // The signature view is created only once the bitmap
                                                                    // has been stored. A failed save adds no view, does
                                                                    // not mark the template dirty, and shows the error
                                                                    // message instead.
                                                                    doUpdateSignatureBitmap(bitmap_, new PreferencesHelper.OnSignatureBitmapSavedListener() {
                                                                        @Override
                                                                        public void onSignatureBitmapSaved(Bitmap bitmap) {
                                                                            // Placed at the predefined signature field's index
                                                                            // in the active template. activeTemplateData is read
                                                                            // when the callback runs, not when the dialog
                                                                            // closed.
                                                                            View signatureView = createAndAddSignatureView(activeTemplateData.getIndexOfPredefinedFieldSignature(),
                                                                                                                           true,
                                                                                                                           true,
                                                                                                                           null);

                                                                            signatureView.setTag(R.id.templateobject_incentercontent_tag, includeInCenterContent);
                                                                            signatureView.setTag(R.id.templateobject_showonfirstpageonly_tag, showOnFirstPageOnly);
                                                                            signatureView.setTag(R.id.templateobject_showonlastpageonly_tag, showOnLastPageOnly);

                                                                            setDirty();
                                                                        }

                                                                        @Override
                                                                        public void onSignatureBitmapSaveFailed(Bitmap bitmap,IOException ex) {
                                                                            openErrorDialog(getString(R.string.template_builder_error_store_signature, ex.getMessage()));
                                                                        }
                                                                    });
                                                                         
                                                                    break;

            case R.id.dialogCode_templateBuilder_templateSettings: doUpdateTemplateSettings(TemplateSettingsDialogFragment.getTemplateName(extras),
                                                                                            TemplateSettingsDialogFragment.getTemplate(extras),
                                                                                            TemplateSettingsDialogFragment.isBackgroundImageUpdated(extras));


                                                                  break;
            case R.id.dialogCode_templateBuilder_editPageBackground: doUpdatePageBackground(PageBackgroundDialogFragment.getBackgroundImageUri(extras),
                                                                                            PageBackgroundDialogFragment.isShowBackgroundWithinMargins(extras));

                                                                    break;
            // Object and page deletion happen only here, after the user has confirmed the matching
            // dialog.
            case R.id.dialogCode_templateBuilder_confirmDeleteObject:
                    doDeleteSelectedTemplateObject();
                    break;
            case R.id.dialogCode_templateBuilder_confirmDeletePage:
                    deleteCurrentPage();
                    break;
            case R.id.dialogCode_templateBuilder_editOther:
                    doUpdateSelectedOther(EditTemplateObjectDialogFragment.isIncludeInCenterContent(extras),
                                          EditTemplateObjectDialogFragment.isShowOnFirstPageOnly(extras),
                                          EditTemplateObjectDialogFragment.isShowOnLastPageOnly(extras));
                    break;
            default: super.onDialogPositiveAction(dialogCode, extras);
        }        
    }

    /**
     * This class declares no TAG, so EditOtherCustomObjectDialogFragment.TAG resolves to
     * EditTemplateObjectDialogFragment.TAG.
     */
    public static class EditOtherCustomObjectDialogFragment
      extends EditTemplateObjectDialogFragment
    {

        public static EditOtherCustomObjectDialogFragment newInstance(int dialogCode, String name, String label,
                                                                      boolean showOnFirstPageOnly, boolean showOnLastPageOnly,
                                                                      boolean inCenterContent)
        {
            EditOtherCustomObjectDialogFragment fragment = new EditOtherCustomObjectDialogFragment();
            // Uses the same argument order as the other edit object dialogs. With text and label
            // switched off and left null, only the page-visibility and centering options stay
            // meaningful.
            fragment.setArguments(createArgumentsBundle(dialogCode, name, label, false, null, null, false, false, null,
              showOnFirstPageOnly, showOnLastPageOnly, true, true, inCenterContent, false, false, false, false, false, 0, null,
              null, null, false, null));
            return fragment;
        }
    }

    @OnClick(R.id.button_settings)
    void onActionPanelSettingsButtonClicked()
    {
        // Observable.just delivers synchronously, so the action panel toggle is requested before
        // the settings dialog opens.
        Observable
          .just(RxUtils.SIGNAL)
          .subscribe(viewModel.consumers.receiveActionPanelVisibilityToggleRequest);

        // A snapshot of the current layout, taken when the button is pressed, goes into the
        // settings dialog together with the existing template names for this document type.
        DocumentTemplate docTemplate = extractDocumentTemplate();
        openDialog(TemplateSettingsDialogFragment.newInstance(
          viewModel.getActiveTemplateName(),
          docTemplate,
          backgroundImageUri,
          viewModel.getExistingTemplateNamesForActiveTemplateDocumentType()),
          TemplateSettingsDialogFragment.TAG);
    }

    @OnClick(R.id.button_field_delete)
    void onDeleteFieldButtonClicked()
    {
        if(selectedView == null)
        {
            return;
        }

        String confirmDeleteObjectDialogMessage;
        // A null view type tag throws here, for the same switch-on-null reason. Unlisted types
        // fall back to the default object name in the message.
        switch((String)selectedView.getTag(R.id.viewtype_tag))
        {
            case "com.valvovex.tag.viewType.customObject":
            case "com.valvovex.tag.viewType.notes":
                confirmDeleteObjectDialogMessage = getString(R.string.template_builder_confirm_delete_object_message, selectedView.getTag(R.id.customview_name_tag));
                break;
            case "com.valvovex.tag.viewType.predefined":
                // The index tag must be a non-null Integer for the unboxing to succeed.
                int predefinedFieldIndex = (Integer) selectedView.getTag(R.id.predefinedview_index_tag);
                String predefinedFieldDisplayName = getPredefinedFieldDisplayName(predefinedFieldIndex);
                confirmDeleteObjectDialogMessage = getString(R.string.template_builder_confirm_delete_object_message, predefinedFieldDisplayName);
                break;
            default:
                confirmDeleteObjectDialogMessage = getString(R.string.template_builder_confirm_delete_object_message, getString(R.string.template_builder_confirm_delete_object_message_default_name));
                break;
        }

        // The delete itself happens only after the dialog reports its result under this dialog
        // code.
        openDialog(ExtendedDialogFragment.newInstance(
          R.id.dialogCode_templateBuilder_confirmDeleteObject,
          R.string.template_builder_dialog_title_confirm_delete_object,
          null,
          0,
          confirmDeleteObjectDialogMessage,
          R.string.text_yes,
          R.string.text_no,
          0,
          true), "com.valvovex.tag.DIALOGTAG_CONFIRMDELETEOBJECT");
    }

    @OnClick(R.id.button_field_edit)
    void onEditFieldButtonClicked()
    {
        if(selectedView == null)
        {
            return;
        }

        String editObjectDialogTitle;
        String objectType = (String)selectedView.getTag(R.id.objecttype_tag);
        // Every selected template object view must carry Boolean first-page and last-page tags. A
        // missing tag fails the unboxing cast before any dialog opens.
        boolean showOnFirstPageOnly = (boolean) selectedView.getTag(R.id.templateobject_showonfirstpageonly_tag);
        boolean showOnLastPageOnly = (boolean) selectedView.getTag(R.id.templateobject_showonlastpageonly_tag);

        String editObjectDialogLabelText;

        // An object type not listed here opens no dialog. A null type tag throws, because a switch
        // on a null String throws NullPointerException.
        switch(objectType)
        {
            case "com.valvovex.tag.objectType.customImage":
            case "com.valvovex.tag.objectType.line":
            case "com.valvovex.tag.objectType.block":
            {
                // Object type has no editable text.
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  (String)selectedView.getTag(R.id.customview_name_tag));

                // These object types have no text or label, so only placement and page options are
                // passed.
                openDialog(EditOtherCustomObjectDialogFragment.newInstance(
                  R.id.dialogCode_templateBuilder_editOther,
                  editObjectDialogTitle,
                  null,
                  showOnFirstPageOnly,
                  showOnLastPageOnly,
                  (boolean)selectedView.getTag(R.id.templateobject_incentercontent_tag)),
                  EditTemplateObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.notes":
            {
                // Notes editor dialog.
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  (String)selectedView.getTag(R.id.customview_name_tag));
                String objectText = ((TextView)selectedView).getText().toString();
                boolean includeLabels = (boolean)selectedView.getTag(R.id.notesview_includelabels_tag);
                boolean inCenterContent = (boolean) selectedView.getTag(R.id.templateobject_incentercontent_tag);
                // Unchecked raw cast. The tag is expected to hold a List of category name Strings.
                List<String> selectedNoteCategories = (List) selectedView.getTag(R.id.notesview_notecategories_tag);
                editObjectDialogLabelText = getString(R.string.template_builder_dialog_editobject_hint);

                openDialog(EditTemplateObjectDialogFragment.newInstance(
                  R.id.dialogCode_templateBuilder_editNotes,
                  editObjectDialogTitle,
                  null,
                  true,
                  editObjectDialogLabelText,
                  objectText,
                  true,
                  includeLabels,
                  null,
                  showOnFirstPageOnly,
                  showOnLastPageOnly,
                  true,
                  true,
                  inCenterContent,
                  false,
                  false,
                  false,
                  false,
                  false,
                  0,
                  null,
                  null,
                  viewModel.getEHRMetadataCategories(),
                  true,
                  selectedNoteCategories),
                  EditTemplateObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.customText":
            {
                // Custom text editor dialog.
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  (String)selectedView.getTag(R.id.customview_name_tag));
                String objectText = ((TextView)selectedView).getText().toString();
                String objectLabel = (String)selectedView.getTag(R.id.customtextview_label_tag);
                // The label is stripped from the displayed text before editing. With no label, the
                // text is passed as shown.
                if(objectLabel != null)
                {
                    objectText = stripLabelFromText(objectLabel, objectText);
                }
                boolean inCenterContent = (boolean) selectedView.getTag(R.id.templateobject_incentercontent_tag);
                editObjectDialogLabelText = getString(R.string.template_builder_dialog_editobject_hint);

                List<Integer> labelableIds = new ArrayList<>();
                List<String> labelableNames = new ArrayList<>();
                getLabelableObjectIdAndNames(labelableIds, labelableNames);

                boolean isLabelEnabled = objectLabel != null;

                // The tag is null when this text labels no other object. That case is passed to
                // the dialog as 0.
                Integer isLabelForId = (Integer)selectedView.getTag(R.id.templateobject_islabelfor_tag);

                // Unboxes the ids into an int array for the dialog arguments. The array keeps the
                // order in which getLabelableObjectIdAndNames filled the list, so it matches
                // labelableNames position for position.
                int i = 0;
                int[] labelableObjectIds = new int[labelableIds.size()];
                for(int labelableObjectId : labelableIds)
                {
                    labelableObjectIds[i++] = labelableObjectId;
                }

                openDialog(EditTemplateObjectDialogFragment.newInstance(
                      R.id.dialogCode_templateBuilder_editCustomText,
                      editObjectDialogTitle,
                      null,
                      true,
                      editObjectDialogLabelText,
                      objectText,
                      true,
                      isLabelEnabled,
                      objectLabel,
                      showOnFirstPageOnly,
                      showOnLastPageOnly,
                      true,
                      true,
                      inCenterContent,
                      false,
                      false,
                      false,
                      false,
                      true,
                      isLabelForId != null ? isLabelForId : 0,
                      labelableObjectIds,
                      labelableNames.toArray(Constants.EMPTY_STRING_ARRAY),
                      null,
                      false,
                      null),
                  EditTemplateObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.script":
            {
                // Script editor dialog.
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  (String)selectedView.getTag(R.id.customview_name_tag));
                String objectText = ((TextView)selectedView).getText().toString();

                boolean rendersPrescriptions = (boolean) selectedView.getTag(R.id.templateobject_script_rendersprescriptions_tag);
                boolean inCenterContent = (boolean) selectedView.getTag(R.id.templateobject_incentercontent_tag);
                editObjectDialogLabelText = getString(R.string.template_builder_dialog_editobject_hint);

                EditScriptObjectDialogFragment dialogFragment =
                  EditScriptObjectDialogFragment.newInstance(R.id.dialogCode_templateBuilder_editScript,
                                                               editObjectDialogTitle,
                                                               null,
                                                               editObjectDialogLabelText,
                                                               objectText,
                                                               (String)selectedView.getTag(R.id.templateobject_script_tag),
                                                               rendersPrescriptions,
                                                               showOnFirstPageOnly,
                                                               showOnLastPageOnly,
                                                               inCenterContent);

                openDialog(dialogFragment, EditScriptObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.chart":
            {
                // Chart object.
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  (String)selectedView.getTag(R.id.customview_name_tag));
                String objectText = ((TextView)selectedView).getText().toString();
                boolean inCenterContent = (boolean) selectedView.getTag(R.id.templateobject_incentercontent_tag);
                editObjectDialogLabelText = getString(R.string.template_builder_dialog_editobject_hint);

                EditChartObjectDialogFragment dialogFragment =
                  EditChartObjectDialogFragment.newInstance(R.id.dialogCode_templateBuilder_editChart,
                                                               editObjectDialogTitle,
                                                               null,
                                                               editObjectDialogLabelText,
                                                               objectText,
                                                               (String)selectedView.getTag(R.id.templateobject_chart_configuration),
                                                               (boolean) selectedView.getTag(R.id.templateobject_chart_configuration_interpret_as_script),
                                                               showOnFirstPageOnly,
                                                               showOnLastPageOnly,
                                                               inCenterContent);

                openDialog(dialogFragment, EditChartObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.embeddedObject":
            {
                // Embedded object.
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  (String)selectedView.getTag(R.id.customview_name_tag));
                String objectText = ((TextView)selectedView).getText().toString();
                boolean inCenterContent = (boolean) selectedView.getTag(R.id.templateobject_incentercontent_tag);
                editObjectDialogLabelText = getString(R.string.template_builder_dialog_editobject_hint);

                EditEmbeddedObjectDialogFragment dialogFragment =
                  EditEmbeddedObjectDialogFragment.newInstance(R.id.dialogCode_templateBuilder_editEmbeddedObject,
                                                               editObjectDialogTitle,
                                                               null,
                                                               editObjectDialogLabelText,
                                                               objectText,
                                                               showOnFirstPageOnly,
                                                               showOnLastPageOnly,
                                                               inCenterContent);

                openDialog(dialogFragment, EditEmbeddedObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.qrCode":
            case "com.valvovex.tag.objectType.predefined":
            {
                // Predefined/QR code field. Use generic object text editor dialog.
                List<DocumentTemplateBuilderActivityViewModel.PredefinedFieldSettings> predefinedFieldSettings = activeTemplateData.predefinedFieldSettings;
                // The index tag must be a valid position in predefinedFieldSettings, or get
                // throws. The same index drives the display name and the label lookups.
                int predefinedFieldIndex = (int)selectedView.getTag(R.id.predefinedview_index_tag);
                String predefinedFieldName = predefinedFieldSettings.get(predefinedFieldIndex).fieldName;
                String predefinedFieldDisplayName = getPredefinedFieldDisplayName(predefinedFieldIndex);
                editObjectDialogTitle = getString(R.string.template_builder_dialog_title_editobject,
                                                  predefinedFieldDisplayName);
                // Only TextView fields carry text. For other views the text stays null, and that
                // null is what reaches stripLabelFromText when a label is set.
                String objectText = null;
                if(selectedView instanceof TextView)
                {
                    objectText = ((TextView) selectedView).getText().toString();
                }

                String objectLabel = (String)selectedView.getTag(R.id.customtextview_label_tag);
                if(objectLabel != null)
                {
                    objectText = stripLabelFromText(objectLabel, objectText);
                }

                boolean isLabelEnabled = objectLabel != null;
                // isLabelEnabled was computed before this fallback, so it reflects only a label
                // actually stored on the view. The field's own label is used only to prefill the
                // dialog.
                if(objectLabel == null)
                {
                    objectLabel = getPredefinedFieldLabel(predefinedFieldIndex);
                }

                // A field whose settings always center content gets the centering option locked.
                // The same flag forces the value on below, whatever the view's tag says.
                boolean centerContentEditable = !predefinedFieldSettings.get(predefinedFieldIndex).alwaysCenterContent;

                // Fields that always center their content have the option forced on.
                boolean forceCenterContent = (boolean)selectedView.getTag(R.id.templateobject_incentercontent_tag);
                if(predefinedFieldSettings.get(predefinedFieldIndex).alwaysCenterContent)
                {
                    forceCenterContent = true;
                }

                // Line-number options apply only to the field whose name matches the
                // prescription-lines field name resource.
                boolean isPrescriptionLinesField = predefinedFieldName.equals(predefinedFieldNamePrescriptionLines);

                // A missing tag means false. Views that never stored this option open with it off.
                boolean showLineNumbers = Utils.defaultValue((Boolean)selectedView.getTag(R.id.templateobject_showlinenumbers_tag), false);
                boolean canShowLineNumbers = predefinedFieldName.equals(predefinedFieldNamePrescriptionLines);

                // A missing tag means false, as with the line-numbers option.
                boolean invertDoseFormAndMedication = Utils.defaultValue((Boolean)selectedView.getTag(R.id.templateobject_invertdoseformandmedication_tag), false);

                openDialog(EditTemplateObjectDialogFragment.newInstance(
                  R.id.dialogCode_templateBuilder_editPredefinedField,
                  editObjectDialogTitle,
                  null,
                  predefinedFieldIndex != activeTemplateData.getIndexOfPredefinedFieldQRCode(),
                  predefinedFieldDisplayName,
                  objectText,
                  objectLabel != null,
                  isLabelEnabled,
                  objectLabel,
                  showOnFirstPageOnly,
                  showOnLastPageOnly,
                  true,
                  centerContentEditable,
                  forceCenterContent,
                  isPrescriptionLinesField,
                  showLineNumbers,
                  canShowLineNumbers,
                  invertDoseFormAndMedication,
                  false,
                  0,
                  null,
                  null,
                  null,
                  false,
                  null),
                  EditTemplateObjectDialogFragment.TAG);
            }
            break;

            case "com.valvovex.tag.objectType.signature":
            {
                // Signature widget.
                boolean alwaysCenterVertically = (boolean) selectedView.getTag(R.id.templateobject_incentercontent_tag);

                openSignatureDialog(R.id.dialogCode_templateBuilder_editSignatureForEdit, alwaysCenterVertically, showOnFirstPageOnly, showOnLastPageOnly);
            }
            break;
        }
    }

    @OnClick(R.id.button_compress_horiz)
    void onFieldCompressHorizontallyButtonClicked()
    {
        if(selectedView == null)
        {
            return;
        }

        // Keeps the rounded position and shrinks the width by one per click. This handler checks
        // no lower bound on the width.
        changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                               Math.round(selectedView.getTranslationY()),
                               selectedView.getMeasuredWidth() - 1,
                               selectedView.getMeasuredHeight());
    }

    @OnClick(R.id.button_compress_vert)
    void onFieldCompressVerticallyButtonClicked()
    {
        if(selectedView == null)
        {
            return;
        }

        // Keeps the rounded position and shrinks the height by one per click. This handler checks
        // no lower bound on the height.
        changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                               Math.round(selectedView.getTranslationY()),
                               selectedView.getMeasuredWidth(),
                               selectedView.getMeasuredHeight() - 1);
    }

    @OnClick(R.id.button_expand_horiz)
    void onFieldExpandHorizontallyButtonClicked()
    {
        // Does nothing once the view already spans the full container width.
        if(selectedView == null || selectedView.getMeasuredWidth() == templateContainer.getMeasuredWidth())
        {
            return;
        }

        // At the right edge of the template page, grow to the left instead.
        if(Math.round(selectedView.getTranslationX()) + selectedView.getMeasuredWidth() == templateContainer.getMeasuredWidth() - 1)
        {
            changeSelectedViewRect(Math.round(selectedView.getTranslationX() - 1),
                                   Math.round(selectedView.getTranslationY()),
                                   selectedView.getMeasuredWidth() + 1,
                                   selectedView.getMeasuredHeight());
        }
        else
        {
            changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                                   Math.round(selectedView.getTranslationY()),
                                   selectedView.getMeasuredWidth() + 1,
                                   selectedView.getMeasuredHeight());
        }
    }

    @OnClick(R.id.button_expand_vert)
    void onFieldExpandVerticallyButtonClicked()
    {
        // Does nothing once the view already spans the full container height.
        if(selectedView == null || selectedView.getMeasuredHeight() == templateContainer.getMeasuredHeight())
        {
            return;
        }

        // At the bottom edge of the template page, grow upwards instead.
        if(Math.round(selectedView.getTranslationY()) + selectedView.getMeasuredHeight() == templateContainer.getMeasuredHeight() - 1)
        {
            changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                                   Math.round(selectedView.getTranslationY()) - 1,
                                   selectedView.getMeasuredWidth(),
                                   selectedView.getMeasuredHeight() + 1);
        }
        else
        {
            changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                                   Math.round(selectedView.getTranslationY()),
                                   selectedView.getMeasuredWidth(),
                                   selectedView.getMeasuredHeight() + 1);
        }
    }

    @OnClick(R.id.button_nudge_left)
    void onFieldNudgeLeftButtonClicked()
    {
        // Stops at the left edge, so x never goes below zero through this button.
        if(selectedView == null || Math.round(selectedView.getTranslationX()) == 0)
        {
            return;
        }

        changeSelectedViewRect(Math.round(selectedView.getTranslationX()) - 1,
                               Math.round(selectedView.getTranslationY()),
                               selectedView.getMeasuredWidth(),
                               selectedView.getMeasuredHeight());
    }

    @OnClick(R.id.button_nudge_right)
    void onFieldNudgeRightButtonClicked()
    {
        // Stops when the right edge reaches container width minus one. For example, with a
        // container width of 1000, a view at x 800 with width 199 cannot move further right.
        if(selectedView == null || Math.round(selectedView.getTranslationX()) + selectedView.getMeasuredWidth() == templateContainer.getMeasuredWidth() - 1)
        {
            return;
        }

        changeSelectedViewRect(Math.round(selectedView.getTranslationX()) + 1,
                               Math.round(selectedView.getTranslationY()),
                               selectedView.getMeasuredWidth(),
                               selectedView.getMeasuredHeight());
    }

    @OnClick(R.id.button_nudge_up)
    void onFieldNudgeUpButtonClicked()
    {
        // Stops at the top edge, so y never goes below zero through this button.
        if(selectedView == null || Math.round(selectedView.getTranslationY()) == 0)
        {
            return;
        }

        changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                               Math.round(selectedView.getTranslationY()) - 1,
                               selectedView.getMeasuredWidth(),
                               selectedView.getMeasuredHeight());
    }

    @OnClick(R.id.button_nudge_down)
    void onFieldNudgeDownButtonClicked()
    {
        // Stops when the bottom edge reaches container height minus one, using the same rule as
        // nudging right.
        if(selectedView == null || Math.round(selectedView.getTranslationY()) + selectedView.getMeasuredHeight() == templateContainer.getMeasuredHeight() - 1)
        {
            return;
        }

        changeSelectedViewRect(Math.round(selectedView.getTranslationX()),
                               Math.round(selectedView.getTranslationY()) + 1,
                               selectedView.getMeasuredWidth(),
                               selectedView.getMeasuredHeight());
    }

    @OnClick(R.id.view_color_swatch)
    void onFieldPickColorButtonClicked()
    {
        if(selectedView == null)
        {
            return;
        }

        // The dialog opens with the selected view's current color.
        int selectedColor = getSelectedViewColor();
        this.dialogFactoryRegistry.getFactory(ChooseColorDialogViewModel.class)
                                  .buildAndObserveDialog(
                                          ChooseColorDialogViewModel.InputAndObserver.FACTORY.createDialogInputAndViewModelObserver(
                                          new ChooseColorDialogViewModel.Input(selectedColor),
                                          model -> this.addOnDestroyDisposable(model.dialogPositiveAction()
                                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                                    .subscribe(selectedColorOptional -> {
                                                                                        // An empty result changes nothing and leaves the
                                                                                        // template clean.
                                                                                        if(!selectedColorOptional.isPresent())
                                                                                        {
                                                                                            return;
                                                                                        }

                                                                                        updateSelectedViewColor(selectedColorOptional.get());

                                                                                        // The template is marked dirty only after a color
                                                                                        // has been applied.
                                                                                        setDirty();
                                                                                    }))
                                  ))
                                  .show(this);
    }

    @OnClick(R.id.button_macros)
    void onMacrosButtonClicked()
    {
        // The dialog opens with the current macros, which may be null when none are set.
        openDialog(EditMacrosDialogFragment.newInstance(R.id.dialogCode_templateBuilder_editMacros, templateMacros), EditMacrosDialogFragment.TAG);
    }

    @OnClick(R.id.button_parameters)
    void onTemplateParametersButtonClicked()
    {
        // The current parameter list and the evaluator are handed to the dialog.
        openDialog(EditTemplateParametersDialogFragment.newInstance(R.id.dialogCode_templateBuilder_editTemplateParameters,
                                                                    templateParameters,
                                                                    templateParameterEvaluator),
                   EditTemplateObjectDialogFragment.TAG);
    }

    @OnClick(R.id.button_page_add)
    void onPageAddButtonClicked()
    {
        addPage();
    }

    @OnClick(R.id.button_page_delete)
    void onPageDeleteButtonClicked()
    {
        // The template always keeps at least one page.
        if(pageCount <= 1)
        {
            return;
        }

        // The page is deleted only after the dialog reports its result under this dialog code.
        openDialog(ExtendedDialogFragment.newInstance(
          R.id.dialogCode_templateBuilder_confirmDeletePage,
          R.string.template_builder_dialog_title_confirm_delete_page,
          null,
          0,
          getString(R.string.template_builder_confirm_delete_page_message, currentPageNo),
          R.string.text_yes,
          R.string.text_no,
          0,
          true), DIALOGTAG_CONFIRMDELETEPAGE);
    }

    @OnClick(R.id.button_page_background)
    void onPageBackgroundButtonClicked()
    {
        // The dialog opens with the current page's own background, which may be absent.
        PageBackground pageBackground = getPageBackgroundForPage(currentPageNo);
        openDialog(PageBackgroundDialogFragment.newInstance(
          pageBackground != null ? pageBackground.backgroundImageURI : null,
          pageBackground != null && pageBackground.showBackgroundWithinMargins),
          PageBackgroundDialogFragment.TAG);
    }

    @OnClick(R.id.button_page_prev)
    void onPagePreviousButtonClicked()
    {
        if(currentPageNo <= 1)
        {
            return;
        }

        setCurrentPage(currentPageNo - 1, true, null);
    }

    @OnClick(R.id.button_page_next)
    void onPageNextButtonClicked()
    {
        if(currentPageNo >= pageCount)
        {
            return;
        }

        setCurrentPage(currentPageNo + 1, true, null);
    }

    @OnClick(R.id.button_textalign_left)
    void onTextAlignLeftButtonClicked()
    {
        updateSelectedTextViewAlignment(Paint.Align.LEFT);
    }

    @OnClick(R.id.button_textalign_center)
    void onTextAlignCenterButtonClicked()
    {
        updateSelectedTextViewAlignment(Paint.Align.CENTER);
    }

    @OnClick(R.id.button_textalign_right)
    void onTextAlignRightButtonClicked()
    {
        updateSelectedTextViewAlignment(Paint.Align.RIGHT);
    }

    @OnClick(R.id.button_textstyle_bold)
    void onTextStyleBoldButtonClicked()
    {
        toggleSelectedTextViewStyle(Typeface.BOLD);
    }

    @OnClick(R.id.button_textstyle_italic)
    void onTextStyleItalicButtonClicked()
    {
        toggleSelectedTextViewStyle(Typeface.ITALIC);
    }

    @OnClick(R.id.button_textstyle_underlined)
    void onTextStyleUnderlinedButtonClicked()
    {
        if(!isTextObjectSelected())
        {
            return;
        }

        TextView textView = (TextView) selectedView;
        boolean underlined = !((Boolean) textView.getTag(R.id.textview_underlined_tag));
        if(underlined)
        {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else
        {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        textView.setTag(R.id.textview_underlined_tag, underlined);

        updateFieldToolbarTextStyleUI();
        setDirty();
    }

    @OnClick(R.id.button_textsize_reduce)
    void onTextSizeReduceButtonClicked()
    {
        changeSelectedTextViewSize(-1);
    }

    @OnClick(R.id.button_textsize_enlarge)
    void onTextSizeEnlargeButtonClicked()
    {
        changeSelectedTextViewSize(1);
    }

    @OnClick(R.id.button_toolbar_dock_top)
    void onToolbarDockTopClicked()
    {
        toolbarDockedOnTop = true;
        updateFieldToolbarDockingUI();
    }

    @OnClick(R.id.button_toolbar_dock_bottom)
    void onToolbarDockBottomClicked()
    {
        toolbarDockedOnTop = false;
        updateFieldToolbarDockingUI();
    }

    @OnItemSelected(R.id.spinner_field)
    void onSelectedFieldSpinnerItemSelected(View view, int position)
    {
        // Selections made by code (setSelectedView, revertSelectedViewSpinnerSelection) are not
        // handled again here.
        if(suppressOnSelectedFieldSpinnerItemSelected || view == null)
        {
            return;
        }

        String viewType = (String) view.getTag(R.id.listview_item_tag);
        switch(viewType)
        {
            case VIEWTAG_TYPE_DEFAULT:
                selectedFieldSpinner.setTag(R.id.listview_item_index_tag, position);
                setSelectedView(null);
                break;

            case VIEWTAG_TYPE_CUSTOMOBJECT:
                selectedFieldSpinner.setTag(R.id.listview_item_index_tag, position);
                setSelectedView(getCustomViewOnCurrentPageForIndex((Integer) view.getTag(R.id.listview_item_index_tag)));
                break;

            case VIEWTAG_TYPE_PREDEFINED:
                selectedFieldSpinner.setTag(R.id.listview_item_index_tag, position);
                selectOrAddPredefinedField((Integer) view.getTag(R.id.listview_item_index_tag));
                break;

            case VIEWTAG_TYPE_ADDCUSTOMTEXT:
            {
                // The new object is created when the dialog reports its result under this code.
                List<Integer> labelableIds = new ArrayList<>();
                List<String> labelableNames = new ArrayList<>();
                getLabelableObjectIdAndNames(labelableIds, labelableNames);
                int i = 0;
                int[] labelableObjectIds = new int[labelableIds.size()];
                for(int labelableObjectId : labelableIds)
                {
                    labelableObjectIds[i++] = labelableObjectId;
                }

                openDialog(EditTemplateObjectDialogFragment.newInstance(
                  R.id.dialogCode_templateBuilder_newCustomText,
                  addCustomObjectOptions[position - 1],
                  null,
                  true,
                  getString(R.string.template_builder_dialog_editobject_hint),
                  null,
                  true,
                  false,
                  null,
                  false,
                  false,
                  true,
                  true,
                  false,
                  false,
                  false,
                  false,
                  false,
                  true,
                  0,
                  labelableObjectIds,
                  labelableNames.toArray(Constants.EMPTY_STRING_ARRAY),
                  null,
                  false,
                  null),
                  EditTemplateObjectDialogFragment.TAG);
                revertSelectedViewSpinnerSelection();
            }
            break;

            case VIEWTAG_TYPE_ADDCUSTOMIMAGE:
            {
                // Same picker as the page background dialog; the result comes back to
                // onActivityResult under request code 31.
                Intent intent = new Intent(this, FilePickerActivity.class);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                intent.putExtra("nononsense.intent.MODE", 0);
                intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
                startActivityForResult(intent, 31);
                revertSelectedViewSpinnerSelection();
            }
            break;

            case VIEWTAG_TYPE_ADDSCRIPT:
                openDialog(EditScriptObjectDialogFragment.newInstance(R.id.dialogCode_templateBuilder_newScript,
                                                                      addCustomObjectOptions[position - 1],
                                                                      null,
                                                                      getString(R.string.template_builder_dialog_editobject_hint),
                                                                      null,
                                                                      null,
                                                                      false,
                                                                      false,
                                                                      false,
                                                                      false),
                           EditScriptObjectDialogFragment.TAG);
                revertSelectedViewSpinnerSelection();
                break;

            case VIEWTAG_TYPE_ADDLINE:
                // Lines and blocks have nothing to ask for; the new view is centered and selected.
                createAndAddLineView(true, true, null);
                setDirty();
                break;

            case VIEWTAG_TYPE_ADDBLOCK:
                createAndAddBlockView(true, true, null);
                setDirty();
                break;

            case VIEWTAG_TYPE_ADDCHART:
                openDialog(EditChartObjectDialogFragment.newInstance(R.id.dialogCode_templateBuilder_newChart,
                                                                     addCustomObjectOptions[position - 1],
                                                                     null,
                                                                     getString(R.string.template_builder_dialog_editobject_hint),
                                                                     null,
                                                                     null,
                                                                     false,
                                                                     false,
                                                                     false,
                                                                     false),
                           EditChartObjectDialogFragment.TAG);
                revertSelectedViewSpinnerSelection();
                break;

            case VIEWTAG_TYPE_ADDEMBEDDEDOBJECT:
                openDialog(EditEmbeddedObjectDialogFragment.newInstance(R.id.dialogCode_templateBuilder_newEmbeddedObject,
                                                                        addCustomObjectOptions[position - 1],
                                                                        null,
                                                                        getString(R.string.template_builder_dialog_editobject_hint),
                                                                        null,
                                                                        false,
                                                                        false,
                                                                        false),
                           EditEmbeddedObjectDialogFragment.TAG);
                revertSelectedViewSpinnerSelection();
                break;

            default:
                // Dividers are not selectable.
                revertSelectedViewSpinnerSelection();
                break;
        }
    }

    @Override
    protected void processActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 31 is the custom image picker started from onSelectedFieldSpinnerItemSelected.
        if(requestCode != 31)
        {
            super.processActivityResult(requestCode, resultCode, data);
            return;
        }

        if(Activity.RESULT_OK != resultCode)
        {
            return;
        }

        ParcelFileDescriptor imageFD;
        try
        {
            imageFD = Utils.getFileDescriptorForUri(data.getData(), getContentResolver());
        }
        catch(FileNotFoundException e)
        {
            openErrorDialog(R.string.text_file_chosen_cannot_load);
            return;
        }

        if(Snapshot.isImageFile(imageFD.getFileDescriptor()))
        {
            doAddCustomImage(imageFD.getFileDescriptor());
            setDirty();
        }
        else
        {
            openErrorDialog(R.string.text_file_chosen_not_an_image);
        }
        Utils.closeQuietly(imageFD);
    }

    private void addPage()
    {
        // The new page goes after the last one and becomes current with nothing selected.
        ++pageCount;
        setDirty();
        setCurrentPage(pageCount, true, null);
    }

    private void changeSelectedTextViewSize(int deltaDp)
    {
        if(!isTextObjectSelected())
        {
            return;
        }

        // Same bounds as updateFieldToolbarTextSizeUI, and the same dip unit as
        // applyTextObjectToTextView, so the size reads back exactly.
        TextView textView = (TextView) selectedView;
        int textPt = Math.round(convertPixelsToDp(textView.getTextSize()));
        if((deltaDp < 0 && textPt <= minFontSize) || (deltaDp > 0 && textPt >= maxFontSize))
        {
            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textPt + deltaDp);

        updateFieldToolbarTextSizeUI();
        setDirty();
    }

    private boolean isTextObjectSelected()
    {
        return selectedView instanceof TextView &&
               Boolean.TRUE.equals(selectedView.getTag(R.id.templateobject_istextobject_tag));
    }

    private void selectOrAddPredefinedField(int index)
    {
        DocumentTemplateBuilderActivityViewModel.PredefinedFieldSettings fieldSettings = activeTemplateData.predefinedFieldSettings.get(index);
        View existingView = predefinedViewsMap.get(fieldSettings.fieldName);

        // A field already on the template is selected, on its own page.
        if(existingView != null)
        {
            int pageNo = (Integer) existingView.getTag(R.id.templateobject_pageno_tag);
            if(pageNo != currentPageNo)
            {
                setCurrentPage(pageNo, true, existingView);
            }
            else
            {
                setSelectedView(existingView);
            }
            return;
        }

        if(fieldSettings.fieldName.equals(predefinedFieldNameSignature))
        {
            // The signature view is created when the dialog reports its result.
            openSignatureDialog(R.id.dialogCode_templateBuilder_editSignatureForNew, fieldSettings.alwaysCenterContent, false, false);
            revertSelectedViewSpinnerSelection();
        }
        else if(fieldSettings.fieldName.equals(predefinedFieldNameNotes))
        {
            // Notes are created when the dialog reports its result.
            openDialog(EditTemplateObjectDialogFragment.newInstance(
              R.id.dialogCode_templateBuilder_newNotes,
              getPredefinedFieldDisplayName(index),
              null,
              true,
              getString(R.string.template_builder_dialog_editobject_hint),
              null,
              true,
              false,
              null,
              false,
              false,
              true,
              true,
              false,
              false,
              false,
              false,
              false,
              false,
              0,
              null,
              null,
              viewModel.getEHRMetadataCategories(),
              true,
              null),
              EditTemplateObjectDialogFragment.TAG);
            revertSelectedViewSpinnerSelection();
        }
        else if(index == activeTemplateData.getIndexOfPredefinedFieldQRCode())
        {
            createAndAddQRCodeView(index, true, true, null);
            setDirty();
        }
        else if(index == activeTemplateData.getIndexOfPredefinedFieldPatientProfilePhoto())
        {
            createAndAddPatientProfilePhotoView(index, true, true, null);
            setDirty();
        }
        else
        {
            createAndAddPredefinedView(index, true, true, null);
            setDirty();
        }
    }

    private void toggleSelectedTextViewStyle(int styleFlag)
    {
        if(!isTextObjectSelected())
        {
            return;
        }

        // The tag keeps the Typeface style constant that applyTextViewToTextObject reads back.
        TextView textView = (TextView) selectedView;
        int style = ((Integer) textView.getTag(R.id.textview_style_tag)) ^ styleFlag;
        textView.setTypeface(null, style);
        textView.setTag(R.id.textview_style_tag, style);

        updateFieldToolbarTextStyleUI();
        setDirty();
    }

    private void updateSelectedTextViewAlignment(Paint.Align align)
    {
        if(!isTextObjectSelected())
        {
            return;
        }

        // Same gravities as applyTextObjectToTextView.
        TextView textView = (TextView) selectedView;
        switch(align)
        {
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
        textView.setTag(R.id.textview_align_tag, align);

        updateFieldToolbarTextJustificationUI();
        setDirty();
    }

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

    private FrameLayout.LayoutParams applyBlockObjectToView(BlockObject templateObject, View view) {
        applyTemplateObjectToView(templateObject, view);
        // Read back through getViewColor, like the default block.
        view.setBackgroundColor(templateObject.color);

        return applyTemplateObjectPositionToView(templateObject, view);
    }

    private FrameLayout.LayoutParams applyChartObjectToTextView(ChartObject templateObject, TextView textView) {
        applyTemplateObjectToView(templateObject, textView);
        // The counterpart of applyTextViewToChartObject: label as text, configuration in tags.
        textView.setText(templateObject.label);
        textView.setTag(R.id.templateobject_chart_configuration, templateObject.configuration);
        textView.setTag(R.id.templateobject_chart_configuration_interpret_as_script, templateObject.configurationInterpretAsScript);

        return applyTemplateObjectPositionToView(templateObject, textView);
    }

    private FrameLayout.LayoutParams applyEmbeddedObjectToTextView(EmbeddedObject templateObject, TextView textView) {
        applyTemplateObjectToView(templateObject, textView);
        // The restored object keeps its UUID, so its embedded content stays linked.
        textView.setText(templateObject.label);
        textView.setTag(R.id.templateobject_embedded_object_uuid, templateObject.uuid);

        return applyTemplateObjectPositionToView(templateObject, textView);
    }

    /**
     * Shows the image at the URI in the view, or hides the view without one. Within margins, the
     * image is inset by the margins converted to pixels.
     */
    private void applyBackgroundImageToImageView(Uri imageUri, Boolean showWithinMargins, ImageView imageView, RectF margins, String marginsUOM) {
        Bitmap bitmap = null;
        if (imageUri != null) {
            try (ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(imageUri, getContentResolver())) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
            }
            catch (IOException e) {
                // an image that cannot be opened leaves the background empty
            }
        }

        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);

        if (bitmap != null && Boolean.TRUE.equals(showWithinMargins) && margins != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            imageView.setPadding(
                    convertMeasurementToPixels(margins.left, marginsUOM, this, displayMetrics),
                    convertMeasurementToPixels(margins.top, marginsUOM, this, displayMetrics),
                    convertMeasurementToPixels(margins.right, marginsUOM, this, displayMetrics),
                    convertMeasurementToPixels(margins.bottom, marginsUOM, this, displayMetrics));
        }
        else {
            imageView.setPadding(0, 0, 0, 0);
        }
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
                    customView.setTranslationY((templateObjectContainer.getMeasuredHeight() / 2) - (viewHeight / 2));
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

        try (ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(sourceImageFileUri, getContentResolver())) {
            // copy the file to cache
            Utils.copyFile(fd.getFileDescriptor(), destinationCacheFile);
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

    // An entry may hold two comma-separated values; the second one is used then.
    private static BigDecimal getDefaultTBMargins(int uom, String[] tbDefaultMargins){
        // uom is used directly as an index, so it must lie within the array bounds. A non-numeric
        // entry makes the BigDecimal constructor throw NumberFormatException. For example, the
        // entry "0.5,1" yields 1 and "0.75" yields 0.75.
        String margin = tbDefaultMargins[uom];
        if(margin.contains(",")){
            return new BigDecimal(margin.split(",")[1]);
        }
        return new BigDecimal(margin);
    }

    /**
     * Template page background that also records whether its image was replaced and which file it
     * came from. Both fields survive parcelling.
     */
    private static class PageBackground extends com.valvovex.apps.android.cyrenix.template.PageBackground{

        /**
         * The CREATOR must build this subclass so the two extra fields are read back after a round
         * trip.
         */
        public static final Parcelable.Creator<PageBackground> CREATOR = new Parcelable.Creator<PageBackground>() {
            @Override
            public PageBackground createFromParcel(Parcel in) {
                return new PageBackground(in);
            }

            @Override
            public PageBackground[] newArray(int size) {
                return new PageBackground[size];
            }
        };

        PageBackground() {
            super();
            this.backgroundImageUpdated = false;
            this.originalImageFile = null;
        }

        /**
         * Copies the source background's own data. backgroundImageUpdated is left at its default
         * of false.
         */
        PageBackground(com.valvovex.apps.android.cyrenix.template.PageBackground source, File originalImageFile) {
            super();
            super.copyFrom(source);
            this.originalImageFile = originalImageFile;
        }

        /**
         * The reads must follow the exact order of writeToParcel: the base data, then the flag
         * byte, then the path. A null path leaves originalImageFile null.
         */
        private PageBackground(Parcel in) {
            super(in);
            this.backgroundImageUpdated = in.readByte() != 0;
            String originalImageFilePath = in.readString();
            if(null != originalImageFilePath){
                this.originalImageFile = new File(originalImageFilePath);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (backgroundImageUpdated ? 1 : 0));
            // A null file is written as a null string, which the parcel constructor reads back as
            // "no file".
            dest.writeString(null != this.originalImageFile ? this.originalImageFile.getAbsolutePath() : null);
        }

        private boolean backgroundImageUpdated;
        private File originalImageFile;
    }

    /**
     * Dialog for choosing, previewing or removing the page background image and for the
     * show-within-margins option. The chosen values are returned through the positive-action
     * bundle.
     */
    public static class PageBackgroundDialogFragment extends ExtendedDialogFragment {

        public static final String TAG = PageBackgroundDialogFragment.class.getName();

        private static final String BUNDLEKEY_OUTPUT_SELECTEDBACKGROUNDIMAGEURI = "com.valvovex.data.output.selectedBackgroundImageUri";
        private static final String BUNDLEKEY_OUTPUT_SHOWWITHINMARGINS = "com.valvovex.data.output.showWithinMargins";

        private static final String DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE = "com.valvovex.tag.DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE";

        public static PageBackgroundDialogFragment newInstance(Uri backgroundImageFile, boolean showWithinMargins){
            PageBackgroundDialogFragment result = new PageBackgroundDialogFragment();

            Bundle args = new Bundle();
            args.putInt("com.valvovex.data.dialogCode", R.id.dialogCode_templateBuilder_editPageBackground);
            args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
            args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
            args.putParcelable("com.valvovex.data.input.backgroundImageFile", backgroundImageFile);
            args.putBoolean("com.valvovex.data.input.showWithinMargins", showWithinMargins);

            result.setArguments(args);
            return result;
        }

        /**
         * This literal must stay equal to BUNDLEKEY_OUTPUT_SELECTEDBACKGROUNDIMAGEURI, because
         * createPositiveDialogDataBundle writes under that constant.
         */
        public static Uri getBackgroundImageUri(Bundle bundle){
            return bundle.getParcelable("com.valvovex.data.output.selectedBackgroundImageUri");
        }

        /**
         * This literal must stay equal to BUNDLEKEY_OUTPUT_SHOWWITHINMARGINS. When the key is
         * missing, the result is false.
         */
        public static boolean isShowBackgroundWithinMargins(Bundle bundle){
            return bundle.getBoolean("com.valvovex.data.output.showWithinMargins", false);
        }

        @Override
        public void onResume() {
            super.onResume();
            this.isResumed = true;
            // Replays a result that arrived while paused, then clears the stored copy so it is
            // handled only once.
            if(this.hasPendingActivityResult){
                processActivityResult(this.pendingActivityResultRequestCode, this.pendingActivityResultResultCode, this.pendingActivityData);
                this.hasPendingActivityResult = false;
                this.pendingActivityResultRequestCode = -1;
                this.pendingActivityResultResultCode = -1;
                this.pendingActivityData = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // From here until the next onResume, results are stored instead of processed.
            this.isResumed = false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            InstanceStateHelper.saveInstanceState(outState, this);
        }

        // A result that arrives while paused is kept and handled in onResume.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(this.isResumed) {
                processActivityResult(requestCode, resultCode, data);
            }
            else{
                this.hasPendingActivityResult = true;
                this.pendingActivityResultRequestCode = requestCode;
                this.pendingActivityResultResultCode = resultCode;
                this.pendingActivityData = data;
            }
        }

        private void processActivityResult(int requestCode, int resultCode, Intent data){
            switch (requestCode) {
                // 31 is the request code used by startFilePickerActivity, so both places must
                // change together. Results other than RESULT_OK, such as a cancelled picker, are
                // ignored.
                case IntentsAndBundles.ACTIVITY_FILE_CHOOSER_FRAGMENT: {
                    if (Activity.RESULT_OK == resultCode) {
                        Uri imageUri = data.getData();
                        ParcelFileDescriptor imageFD = null;
                        try {
                            imageFD = Utils.getFileDescriptorForUri(data.getData(), getActivity().getContentResolver());
                        } catch (FileNotFoundException e) {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_cannot_load);
                            // Leaves the switch, so the current selection stays unchanged.
                            break;
                        }
                        if (Snapshot.isImageFile(imageFD.getFileDescriptor())) {
                            // A newly picked image cancels any earlier removal. The updated and
                            // delete flags are never both true.
                            this.selectedBackgroundImageUri = imageUri;
                            this.backgroundImageUpdated = true;
                            this.deleteBackgroundImage = false;
                            updateBackgroundImageUI(imageUri);
                        } else {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_not_an_image);
                        }
                        Utils.closeQuietly(imageFD);
                    }
                }
                break;
                default:
                    // Other request codes go to the base class's onActivityResult, not to this
                    // override, so there is no recursion.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            View result = inflater.inflate(R.layout.dialogcontent_prescription_template_page_background, null);
            ButterKnife.bind(this, result);

            if(null != this.getArguments()) {
                // On first creation the state comes from the arguments. On recreation the
                // @InstanceState fields are restored instead, so an unconfirmed selection survives
                // rotation.
                if (null == savedInstanceState) {
                    this.selectedBackgroundImageUri = this.getArguments().getParcelable("com.valvovex.data.input.backgroundImageFile");
                    this.showWithinMarginsCheckBox.setChecked(this.getArguments().getBoolean("com.valvovex.data.input.showWithinMargins", false));
                } else {
                    InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
                }
                // Runs after either branch so the preview matches the restored URI. When there are
                // no arguments, the layout's default views stay as they are.
                updateBackgroundImageUI(this.selectedBackgroundImageUri);
            }

            return result;
        }

        @Override
        protected Bundle createPositiveDialogDataBundle(View dialogContent) {
            Bundle result = new Bundle();
            // A null URI means the dialog ended with no image.
            result.putParcelable(BUNDLEKEY_OUTPUT_SELECTEDBACKGROUNDIMAGEURI, this.selectedBackgroundImageUri);
            result.putBoolean(BUNDLEKEY_OUTPUT_SHOWWITHINMARGINS, this.showWithinMarginsCheckBox.isChecked());
            return result;
        }

        private void startFilePickerActivity(){
            Intent intent = new Intent(getContext(), FilePickerActivity.class);

            // Only one file may be picked, so the result arrives through Intent.getData() and not
            // as a list.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
            intent.putExtra("nononsense.intent.MODE", 0);

            // Configure initial directory by specifying a String.
            intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

            // The result comes back to this fragment's onActivityResult under request code 31.
            startActivityForResult(intent, IntentsAndBundles.ACTIVITY_FILE_CHOOSER_FRAGMENT);
        }

        private void updateBackgroundImageUI(Uri backgroundImageUri){
            boolean hasBackgroundImage = false;
            // A null URI and a URI that cannot be opened both end in the same no-image state
            // below.
            if(null != backgroundImageUri){
                this.noImageTextView.setVisibility(View.GONE);
                Bitmap imageBitmap = null;
                try (ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(backgroundImageUri, getContext().getContentResolver())) {
                    imageBitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                    this.backgroundImageView.setImageBitmap(imageBitmap);
                    this.backgroundImageView.setVisibility(View.VISIBLE);
                    this.deleteBackgroundImageButton.setVisibility(View.VISIBLE);
                    this.showWithinMarginsCheckBox.setVisibility(View.VISIBLE);
                    hasBackgroundImage = true;
                } catch (IOException e) {
                    hasBackgroundImage = false;
                }
            }
            // The delete button and the margins checkbox are hidden whenever there is no image,
            // because they only apply to one.
            if(!hasBackgroundImage){
                this.noImageTextView.setVisibility(View.VISIBLE);
                this.backgroundImageView.setImageDrawable(null);
                this.backgroundImageView.setVisibility(View.GONE);
                this.deleteBackgroundImageButton.setVisibility(View.GONE);
                this.showWithinMarginsCheckBox.setVisibility(View.GONE);
            }
        }

        /**
         * Handles the removal confirmation. It checks the dialog code, so positive actions from
         * other dialogs are ignored.
         */
        private ExtendedDialogFragment.EventListener dialogFragmentEventListener =
                new ExtendedDialogFragment.EventListenerAdapter() {
                    @Override
                    public void onDialogPositiveAction(int dialogCode, Bundle args) {
                        if(dialogCode == R.id.dialogCode_templateBuilder_confirmRemoveImage){
                            // Removal clears the selection and sets deleteBackgroundImage, so the
                            // caller can tell "removed" apart from "left unchanged".
                            PageBackgroundDialogFragment.this.selectedBackgroundImageUri = null;
                            PageBackgroundDialogFragment.this.backgroundImageUpdated = false;
                            PageBackgroundDialogFragment.this.deleteBackgroundImage = true;
                            updateBackgroundImageUI(null);
                        }
                    }
                };

        @OnClick(R.id.button_backgroundimage_open)
        void onOpenBackgroundImageButtonClicked(){
            startFilePickerActivity();
        }

        @OnClick(R.id.button_backgroundimage_delete)
        void onDeleteBackgroundImageButtonClicked(){
            // Removal is confirmed first. Nothing changes until the user answers yes.
            ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                    R.id.dialogCode_templateBuilder_confirmRemoveImage, 0, null,
                    R.string.template_builder_confirm_remove_page_image_message, null,
                    R.string.text_yes, R.string.text_no, 0, true);
            // The listener is set directly on the instance instead of going through the arguments.
            dialog.setEventListener(this.dialogFragmentEventListener);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(dialog, DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE)
                    .commit();
        }

        @BindView(R.id.textview_no_image)
        TextView noImageTextView;
        @BindView(R.id.button_backgroundimage_open)
        ImageButton openBackgroundImageButton;
        @BindView(R.id.button_backgroundimage_delete)
        ImageButton deleteBackgroundImageButton;
        @BindView(R.id.imageview_backgroundimage)
        ImageView backgroundImageView;
        @BindView(R.id.checkbox_showwithinmargins)
        CheckBox showWithinMarginsCheckBox;

        /**
         * Only these three fields are saved across recreation. The pending-result fields and
         * isResumed are not.
         */
        @InstanceState
        private Uri selectedBackgroundImageUri;
        @InstanceState
        private boolean backgroundImageUpdated;
        @InstanceState
        private boolean deleteBackgroundImage;
        private boolean hasPendingActivityResult;
        private int pendingActivityResultRequestCode;
        private int pendingActivityResultResultCode;
        private Intent pendingActivityData;
        private boolean isResumed;
    }

    /**
     * Dialog for the template name and the template's settings, with the same background-image
     * handling as PageBackgroundDialogFragment.
     *
     * This dialog edits a template's name, page size, orientation, margins and background image,
     * and returns them in the positive result bundle.
     */
    public static class TemplateSettingsDialogFragment extends ExtendedDialogFragment {

        public static final String TAG = TemplateSettingsDialogFragment.class.getName();

        private static final String BUNDLEKEY_OUTPUT_TEMPLATENAME = "com.valvovex.data.output.templateName";
        private static final String BUNDLEKEY_OUTPUT_TEMPLATE = "com.valvovex.data.output.template";
        private static final String BUNDLEKEY_OUTPUT_BACKGROUNDIMAGEUPDATED = "com.valvovex.data.output.backgroundImageUpdated";

        public static TemplateSettingsDialogFragment newInstance(String name, DocumentTemplate template, Uri backgroundImageFile, List<String> existingNames) {
            TemplateSettingsDialogFragment result = new TemplateSettingsDialogFragment();

            Bundle args = new Bundle();
            args.putInt("com.valvovex.data.dialogCode", R.id.dialogCode_templateBuilder_templateSettings);
            args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
            args.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
            args.putString("com.valvovex.data.input.templateName", name);
            args.putParcelable("com.valvovex.data.input.template", template);
            args.putParcelable("com.valvovex.data.input.backgroundImageFile", backgroundImageFile);
            // The existing names are stored so they can be checked against the entered name. A
            // null list is passed to Utils.asArrayList as is.
            args.putStringArrayList("com.valvovex.data.input.existingNames", Utils.asArrayList(existingNames));

            result.setArguments(args);
            return result;
        }

        public static DocumentTemplate getTemplate(Bundle bundle) {
            return bundle.getParcelable(BUNDLEKEY_OUTPUT_TEMPLATE);
        }

        public static String getTemplateName(Bundle bundle) {
            return bundle.getString(BUNDLEKEY_OUTPUT_TEMPLATENAME);
        }

        /**
         * Returns false when the key is absent.
         */
        public static boolean isBackgroundImageUpdated(Bundle bundle){
            return bundle.getBoolean(BUNDLEKEY_OUTPUT_BACKGROUNDIMAGEUPDATED, false);
        }

        private static final String DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE = "com.valvovex.tag.DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE";

        @Override
        public void onResume() {
            super.onResume();
            this.isResumed = true;
            // Replays a result that arrived while paused, then clears the stored copy so it is
            // handled only once.
            if(this.hasPendingActivityResult){
                processActivityResult(this.pendingActivityResultRequestCode, this.pendingActivityResultResultCode, this.pendingActivityData);
                this.hasPendingActivityResult = false;
                this.pendingActivityResultRequestCode = -1;
                this.pendingActivityResultResultCode = -1;
                this.pendingActivityData = null;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // From here until the next onResume, results are stored instead of processed.
            this.isResumed = false;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            InstanceStateHelper.saveInstanceState(outState, this);
        }

        // A result that arrives while paused is kept and handled in onResume.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(this.isResumed) {
                processActivityResult(requestCode, resultCode, data);
            }
            else{
                this.hasPendingActivityResult = true;
                this.pendingActivityResultRequestCode = requestCode;
                this.pendingActivityResultResultCode = resultCode;
                this.pendingActivityData = data;
            }
        }

        private void processActivityResult(int requestCode, int resultCode, Intent data){
            switch (requestCode) {
                // 31 is the same file-picker request code used by PageBackgroundDialogFragment.
                // Results other than RESULT_OK are ignored.
                case IntentsAndBundles.ACTIVITY_FILE_CHOOSER_FRAGMENT: {
                    if (Activity.RESULT_OK == resultCode) {
                        Uri imageUri = data.getData();
                        ParcelFileDescriptor imageFD = null;
                        try {
                            imageFD = Utils.getFileDescriptorForUri(data.getData(), getActivity().getContentResolver());
                        } catch (FileNotFoundException e) {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_cannot_load);
                            // Leaves the switch, so the current selection stays unchanged.
                            break;
                        }
                        if (Snapshot.isImageFile(imageFD.getFileDescriptor())) {
                            // A newly picked image cancels any earlier removal.
                            this.selectedBackgroundImageUri = imageUri;
                            this.backgroundImageUpdated = true;
                            this.deleteBackgroundImage = false;
                            updateBackgroundImageUI(imageUri);
                        } else {
                            ((DocumentTemplateBuilderActivity)getActivity()).openErrorDialog(R.string.text_file_chosen_not_an_image);
                        }
                        Utils.closeQuietly(imageFD);
                    }
                }
                break;
                default:
                    // Other request codes go to the base class's onActivityResult, not to this
                    // override.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @BindArray(R.array.template_builder_default_margins)String[] defaultMargins;
        @BindArray(R.array.template_builder_margin_uoms)String[] marginUOMs;
        @BindArray(R.array.template_builder_page_sizes)String[] pageSizes;
        @BindArray(R.array.template_builder_add_custom_object_options)String[] addCustomObjectOptions;
        @BindView(R.id.imageview_backgroundimage) ImageView backgroundImageView;
        @BindView(R.id.button_backgroundimage_delete) ImageButton deleteBackgroundImageButton;
        @BindView(R.id.button_backgroundimage_open) ImageButton openBackgroundImageButton;
        @BindView(R.id.checkbox_showwithinmargins) CheckBox showWithinMarginsCheckBox;
        @BindView(R.id.textview_no_image) TextView noImageTextView;
        @BindView(R.id.edittext_templatename) EditText templateNameEditText;
        @BindView(R.id.radiogroup_pagesize) RadioGroup pageSizeRadioGroup;
        @BindView(R.id.radiogroup_orientation) RadioGroup orientationRadioGroup;
        @BindView(R.id.edittext_margin_left) EditText leftMarginEditText;
        @BindView(R.id.edittext_margin_right) EditText rightMarginEditText;
        @BindView(R.id.edittext_margin_bottom) EditText bottomMarginEditText;
        @BindView(R.id.edittext_margin_top) EditText topMarginEditText;
        @BindView(R.id.edittext_margin_left_uom) TextView leftMarginUOMTextView;
        @BindView(R.id.edittext_margin_right_uom) TextView rightMarginUOMTextView;
        @BindView(R.id.edittext_margin_bottom_uom) TextView bottomMarginUOMTextView;
        @BindView(R.id.edittext_margin_top_uom) TextView topMarginUOMTextView;
        @InstanceState(elementType = String.class) private List<String> existingTemplateNames;
        @InstanceState
        private DocumentTemplate template;
        @InstanceState
        private String name;
        @InstanceState
        private Uri selectedBackgroundImageUri;
        @InstanceState
        private boolean backgroundImageUpdated;
        @InstanceState
        private boolean deleteBackgroundImage;
        private Intent pendingActivityData;

        /**
         * This is true only while the fields are being filled in programmatically. It is not
         * saved, because it is reset before the method returns.
         */
        private boolean suppressCallbacks;
        private boolean hasPendingActivityResult;
        private int pendingActivityResultRequestCode;
        private int pendingActivityResultResultCode;
        private boolean isResumed;

        /**
         * Handles the removal confirmation. Only the remove-image dialog code changes state.
         */
        private ExtendedDialogFragment.EventListener dialogFragmentEventListener = new ExtendedDialogFragment.EventListenerAdapter(){
            @Override
            public void onDialogPositiveAction(int dialogCode, Bundle args) {
                if(dialogCode == R.id.dialogCode_templateBuilder_confirmRemoveImage){
                    TemplateSettingsDialogFragment.this.selectedBackgroundImageUri = null;
                    TemplateSettingsDialogFragment.this.backgroundImageUpdated = false;
                    TemplateSettingsDialogFragment.this.deleteBackgroundImage = true;
                    updateBackgroundImageUI(null);
                }
            }
        };

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

            View result = inflater.inflate(R.layout.dialogcontent_prescription_template_settings, null);
            ButterKnife.bind(this, result);

            // retrieve arguments
            if (getArguments() != null) {
                // This is read even when the state is being restored, so the duplicate-name check
                // always has the list from the arguments.
                existingTemplateNames = getArguments().getStringArrayList("com.valvovex.data.input.existingNames");
                if (savedInstanceState == null) {
                    name = getStringArgument("com.valvovex.data.input.templateName", null);
                    DocumentTemplate template = getArguments().getParcelable("com.valvovex.data.input.template");
                    if (template != null) {
                        this.template = template;
                    } else {
                        // Without a template argument, the dialog edits a fresh default template.
                        this.template = new DocumentTemplate();
                    }
                    selectedBackgroundImageUri = getArguments().getParcelable("com.valvovex.data.input.backgroundImageFile");
                } else {
                    InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
                }

                // suppressing callbacks as we will initialize values manually
                suppressCallbacks = true;

                // let's populate the display
                templateNameEditText.setText(name);
                // The check() calls below fire the OnCheckedChanged handlers, which would reset
                // all four margin fields to defaults. suppressCallbacks is raised above so that
                // the template's stored margins are not overwritten here.
                pageSizeRadioGroup.check(getPageSizeRadioId(template.pageSize));
                orientationRadioGroup.check(getOrientationRadioId(template.pageSize));
                // This runs before the template's own margins are applied. It sets the unit labels
                // and leaves the defaults in place when template.margins is null, so the fields
                // are never left empty on open.
                setDefaultMargins(template.pageSize);
                if (template.margins != null) {
                    leftMarginEditText.setText(floatToString(template.margins.left));
                    topMarginEditText.setText(floatToString(template.margins.top));
                    rightMarginEditText.setText(floatToString(template.margins.right));
                    bottomMarginEditText.setText(floatToString(template.margins.bottom));
                }
                // A picked or passed-in image takes precedence over the one already stored in the
                // template.
                if (selectedBackgroundImageUri != null) {
                    updateBackgroundImageUI(selectedBackgroundImageUri);
                } else {
                    updateBackgroundImageUI(template.backgroundImageURI);
                }
                // A null showBackgroundWithinMargins is shown as unchecked.
                showWithinMarginsCheckBox.setChecked(template.showBackgroundWithinMargins == null || !template.showBackgroundWithinMargins ? false : true);

                // re-enabling callbacks
                suppressCallbacks = false;
            }

            return result;
        }

        @Override
        protected Bundle createPositiveDialogDataBundle(View dialogContentView) {
            Bundle result = new Bundle();
            result.putString("com.valvovex.data.output.templateName", templateNameEditText.getText().toString());
            // Each margin field must hold text that Float.valueOf accepts at this point. The focus
            // handlers refill a field left empty with its default.
            template.changePageSize(getSelectedPageSizeFromRadios());
            template.margins = new RectF(
                    Float.valueOf(leftMarginEditText.getText().toString()),
                    Float.valueOf(topMarginEditText.getText().toString()),
                    Float.valueOf(rightMarginEditText.getText().toString()),
                    Float.valueOf(bottomMarginEditText.getText().toString()));
            // Deleting wins over a newly picked image. When neither applies, the template keeps
            // its existing image fields and no backgroundImageUpdated flag is written, so its
            // absence means the image is unchanged.
            if (deleteBackgroundImage) {
                // user explicitly deleted the background image
                template.backgroundImageURI = null;
                template.showBackgroundWithinMargins = null;
                result.putBoolean("com.valvovex.data.output.backgroundImageUpdated", true);
            } else if (selectedBackgroundImageUri != null) {
                // there's a (new) background image
                template.backgroundImageURI = selectedBackgroundImageUri;
                // A URI restored from the arguments is written back to the template on every
                // positive click, but it is only reported as updated when this flag is set.
                if (backgroundImageUpdated) {
                    result.putBoolean("com.valvovex.data.output.backgroundImageUpdated", true);
                }
                template.showBackgroundWithinMargins = showWithinMarginsCheckBox.isChecked();
            }
            result.putParcelable("com.valvovex.data.output.template", template);
            return result;
        }

        @OnTextChanged(value = R.id.edittext_templatename, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        void afterTemplateNameEditTextChanged() {
            if (suppressCallbacks) {
                return;
            }
            updatePositiveButtonState();
        }

        /**
         * A radio fires this both when it is checked and when it is unchecked. Only the newly
         * checked one acts. If no orientation is checked, the margins are left as they are.
         */
        @OnCheckedChanged(R.id.radiobutton_pagesize_A4)
        void onPageSizeA4RadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.A4);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.A4_LANDSCAPE);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_pagesize_A5)
        void onPageSizeA5RadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.A5);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.A5_LANDSCAPE);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_pagesize_A6)
        void onPageSizeA6RadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.A6);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.A6_LANDSCAPE);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_pagesize_LETTER)
        void onPageSizeLetterRadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (orientationRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_orientation_portrait:
                    setDefaultMargins(PageSize.LETTER);
                    break;
                case R.id.radiobutton_orientation_landscape:
                    setDefaultMargins(PageSize.LETTER_LANDSCAPE);
                    break;
            }
        }

        /**
         * This mirrors the page size handlers. With no page size checked, nothing changes.
         */
        @OnCheckedChanged(R.id.radiobutton_orientation_portrait)
        void onOrientationPortraitRadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (pageSizeRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_pagesize_A4:
                    setDefaultMargins(PageSize.A4);
                    break;
                case R.id.radiobutton_pagesize_A5:
                    setDefaultMargins(PageSize.A5);
                    break;
                case R.id.radiobutton_pagesize_A6:
                    setDefaultMargins(PageSize.A6);
                    break;
                case R.id.radiobutton_pagesize_LETTER:
                    setDefaultMargins(PageSize.LETTER);
                    break;
            }
        }

        @OnCheckedChanged(R.id.radiobutton_orientation_landscape)
        void onOrientationLandscapeRadioButtonCheckedChanged(boolean checked) {
            if (suppressCallbacks || !checked) {
                return;
            }
            switch (pageSizeRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton_pagesize_A4:
                    setDefaultMargins(PageSize.A4_LANDSCAPE);
                    break;
                case R.id.radiobutton_pagesize_A5:
                    setDefaultMargins(PageSize.A5_LANDSCAPE);
                    break;
                case R.id.radiobutton_pagesize_A6:
                    setDefaultMargins(PageSize.A6_LANDSCAPE);
                    break;
                case R.id.radiobutton_pagesize_LETTER:
                    setDefaultMargins(PageSize.LETTER_LANDSCAPE);
                    break;
            }
        }

        /**
         * This runs on both gaining and losing focus. An empty field is refilled with the default
         * for the page size currently selected.
         */
        @OnFocusChange(R.id.edittext_margin_left)
        void afterLeftMarginEditTextFocusChange() {
            if (Utils.getFieldValue(leftMarginEditText) == null) {
                leftMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultRLMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnFocusChange(R.id.edittext_margin_top)
        void afterTopMarginEditTextFocusChange() {
            if (Utils.getFieldValue(topMarginEditText) == null) {
                topMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultTBMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnFocusChange(R.id.edittext_margin_right)
        void afterRightMarginEditTextFocusChange() {
            if (Utils.getFieldValue(rightMarginEditText) == null) {
                rightMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultRLMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnFocusChange(R.id.edittext_margin_bottom)
        void afterBottomMarginEditTextFocusChange() {
            if (Utils.getFieldValue(bottomMarginEditText) == null) {
                bottomMarginEditText.setText(DocumentTemplateBuilderActivity.getDefaultTBMargins(getSelectedPageSizeFromRadios(), pageSizes, defaultMargins).toPlainString());
            }
        }

        @OnClick(R.id.button_backgroundimage_open)
        void onOpenBackgroundImageButtonClicked() {
            startFilePickerActivity();
        }

        /**
         * Removal is not applied here. The confirmation result goes to
         * dialogFragmentEventListener, and the dialog is added through the activity's fragment
         * manager.
         */
        @OnClick(R.id.button_backgroundimage_delete)
        void onDeleteBackgroundImageButtonClicked() {
            ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                    R.id.dialogCode_templateBuilder_confirmRemoveImage, 0, null, R.string.template_builder_confirm_remove_image_message,
                    null, R.string.text_yes, R.string.text_no, 0, true);
            dialog.setEventListener(dialogFragmentEventListener);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(dialog, "com.valvovex.tag.DIALOGTAG_CONFIRMREMOVEBACKGROUNDIMAGE")
                    .commit();
        }

        /**
         * A URI that cannot be opened is treated like no image. The bitmap is cleared, and the
         * delete button and margins checkbox are hidden, so they can only be used when an image is
         * shown.
         */
        private void updateBackgroundImageUI(Uri backgroundImageUri) {
            boolean showImage = false;
            if (backgroundImageUri != null) {
                // we show the hidden image controls
                noImageTextView.setVisibility(View.GONE);
                try (ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(backgroundImageUri, getContext().getContentResolver())) {
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                    backgroundImageView.setImageBitmap(bitmap);
                    backgroundImageView.setVisibility(View.VISIBLE);
                    deleteBackgroundImageButton.setVisibility(View.VISIBLE);
                    showWithinMarginsCheckBox.setVisibility(View.VISIBLE);
                    showImage = true;
                } catch (IOException ex) {
                    // nothing happens, the show image remains false and will take care of it at the end
                }
            }
            if (!showImage) {
                // we clear resources associated with previous views if any
                noImageTextView.setVisibility(View.VISIBLE);
                backgroundImageView.setImageDrawable(null);
                backgroundImageView.setVisibility(View.GONE);
                deleteBackgroundImageButton.setVisibility(View.GONE);
                showWithinMarginsCheckBox.setVisibility(View.GONE);
            }
        }

        /**
         * The name must be non-empty and not match any existing template name. A null list accepts
         * any non-empty name.
         */
        private void updatePositiveButtonState() {
            boolean enablePositiveButton = false;
            final String templateName = Utils.getFieldValue(templateNameEditText);
            if (templateName != null)
            {
                enablePositiveButton = existingTemplateNames == null ? true :
                        !Utils.isStringInStringCollection(templateName, existingTemplateNames);
            }
            setPositiveButtonEnabled(enablePositiveButton);
        }

        private String floatToString(float f) {

            // This rounds to one decimal, half up. For example, 12.25f gives "12.3". The float is
            // widened to a double first, so 0.1f still shows as "0.1".
            return BigDecimal.valueOf(f).setScale(1, RoundingMode.HALF_UP).toString();
        }

        private PageSize getSelectedPageSizeFromRadios() {
            for (int i = 0, l = pageSizeRadioGroup.getChildCount(); i < l; i++) {
                RadioButton child = (RadioButton)pageSizeRadioGroup.getChildAt(i);
                if (child.isChecked()) {
                    PageSize result = Utils.safeEnumLookup(PageSize.class, (String)child.getTag());
                    // The radio tags name only portrait sizes, so the landscape variant is derived
                    // from the orientation group. Every child of the page size group must be a
                    // RadioButton whose tag is a PageSize name.
                    if (orientationRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_orientation_landscape) {
                        return result.switchOrientation();
                    }
                    return result;
                }
            }
            // Reached only when no page size radio is checked.
            throw new IllegalStateException("page size could not be recovered from page size radios");
        }

        private String getMarginUOM(PageSize pageSize) {
            // the margin UOM array has the same number and order than the page size array.
            int index = Utils.getIndexOfString(pageSize.toString(), pageSizes);
            return marginUOMs[index];
        }

        private int getOrientationRadioId(PageSize pageSize) {
            return pageSize.landscapeOrientation ? R.id.radiobutton_orientation_landscape : R.id.radiobutton_orientation_portrait;
        }

        private int getPageSizeRadioId(PageSize pageSize) {
            // The id is built from the portrait base size, e.g. both A4 and A4_LANDSCAPE map to
            // "radiobutton_pagesize_A4". getIdentifier returns 0 when no such id exists.
            return getResources().getIdentifier(
                    "radiobutton_pagesize_" + pageSize.getBaseSize().toString(),
                    "id",
                    getContext().getPackageName());
        }

        /**
         * This discards whatever the user typed in all four margin fields. Right and left share
         * one default, and top and bottom share the other.
         */
        private void setDefaultMargins(PageSize pageSize) {
            String marginUOM = getMarginUOM(pageSize);
            leftMarginUOMTextView.setText(marginUOM);
            topMarginUOMTextView.setText(marginUOM);
            rightMarginUOMTextView.setText(marginUOM);
            bottomMarginUOMTextView.setText(marginUOM);
            BigDecimal rlMargins = DocumentTemplateBuilderActivity.getDefaultRLMargins(pageSize, pageSizes, defaultMargins);
            BigDecimal tbMargins = DocumentTemplateBuilderActivity.getDefaultTBMargins(pageSize, pageSizes, defaultMargins);
            leftMarginEditText.setText(rlMargins.toPlainString());
            topMarginEditText.setText(tbMargins.toPlainString());
            rightMarginEditText.setText(rlMargins.toPlainString());
            bottomMarginEditText.setText(tbMargins.toPlainString());
        }

        private void startFilePickerActivity() {

            Intent i = new Intent(getContext(), FilePickerActivity.class);
            i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
            i.putExtra("nononsense.intent.MODE", 0);
            // The picker is single-file, with no directory creation, and starts at the root of
            // external storage.
            i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
            // request code for picking the background image
            startActivityForResult(i, IntentsAndBundles.ACTIVITY_FILE_CHOOSER_FRAGMENT);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_document_template_builder;
    }

    public static class EditTemplateParametersDialogFragment extends SingleEditTextDialogFragment {

        /**
         * Pretty printing keeps the JSON readable for hand editing. The adapter is registered for
         * the same TemplateParameter.TYPE that the parameter lists are read and written with.
         */
        private static final Gson GSON = new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(TemplateParameter.TYPE, new TemplateParameter.TypeAdapter())
                .create();
        public static final String TAG = "com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity$EditTemplateParametersDialogFragment";

        @Inject TemplateParameter.Evaluator templateParameterEvaluator;

        private boolean textIsValid;
        private TextView validationErrorTextView;

        public static EditTemplateParametersDialogFragment newInstance(int dialogCode, List<TemplateParameter> templateParameters, TemplateParameter.Evaluator evaluator) {
            EditTemplateParametersDialogFragment result = new EditTemplateParametersDialogFragment();
            // The evaluator is set here as well as being an injection target, because
            // onTextUpdated needs it to validate the text.
            result.templateParameterEvaluator = evaluator;
            Bundle arguments = createArgumentsBundle(
                    dialogCode,
                    R.string.template_builder_template_parameters,
                    null,
                    true,
                    null,
                    !Utils.isEmptyList(templateParameters) ? GSON.toJson(templateParameters, TemplateParameter.TYPE_LIST) : "");
            result.setArguments(arguments);
            return result;
        }

        public static List<TemplateParameter> getTemplateParameters(Bundle dialogResultData) {

            // Gson returns null for empty text, so callers can receive null instead of an empty
            // list.
            return GSON.fromJson(getText(dialogResultData), TemplateParameter.TYPE_LIST);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

            View result = super.inflateDialogContentView(inflater, savedInstanceState);
            validationErrorTextView = (TextView)result.findViewById(R.id.textview_errormessage);
            return result;
        }

        @Override
        protected void onTextUpdated(CharSequence text) {
            String errorMessage = null;
            try {
                List<TemplateParameter> templateParameters = GSON.fromJson(text.toString(), TemplateParameter.TYPE_LIST);
                // Empty or blank text parses to null and is accepted without calling the
                // evaluator.
                if (!Utils.isEmptyList(templateParameters)) {
                    // extra verification of the parameters; an invalid one makes this throw
                    templateParameterEvaluator.validateParameters(templateParameters);
                }
                textIsValid = true;
            } catch (JsonParseException ex) {
                errorMessage = ex.getMessage();
                textIsValid = false;
            } catch (IllegalArgumentException ex) {
                errorMessage = ex.getMessage();
                textIsValid = false;
            }
            // A null message is passed when the text is valid, and the last outcome also decides
            // the button state through shouldEnableButton.
            Utils.setTextAndVisibility(errorMessage, validationErrorTextView);
        }

        @Override
        protected boolean shouldEnableButton() {
            return textIsValid;
        }

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_parameters;
        }
    }

    /**
     * Base editor dialog for a template object. Every input is written into the arguments Bundle,
     * so the values survive when the platform recreates the fragment through its no-argument
     * constructor.
     *
     * Dialog for editing one template object. Options arrive as ARGUMENT_KEY_* entries, and each
     * is shown only when its allow flag is set. Results go back under OUTPUT_KEY_* keys, which the
     * static getters read.
     */
    public static class EditTemplateObjectDialogFragment
            extends SingleEditTextDialogFragment
    {

        public static final String TAG = EditTemplateObjectDialogFragment.class.getName();

        /**
         * Keys under data.output name values in the result bundle built when the positive button
         * is pressed. Keys under data.input name values in the fragment arguments. The two sets
         * must stay distinct so that results are not mixed up with inputs.
         */
        private static final String BUNDLEKEY_OUTPUT_LABEL = "com.valvovex.data.output.label";
        private static final String BUNDLEKEY_OUTPUT_ISLABELFOR = "com.valvovex.data.output.isLabelFor";
        private static final String BUNDLEKEY_OUTPUT_INCLUDENOTECATEGORIES = "com.valvovex.data.output.includeNoteCategories";
        private static final String BUNDLEKEY_OUTPUT_SHOWONFIRSTPAGEONLY = "com.valvovex.data.output.showOnFirstPageOnly";
        private static final String BUNDLEKEY_OUTPUT_SHOWONLASTPAGEONLY = "com.valvovex.data.output.showOnLastPageOnly";
        private static final String BUNDLEKEY_OUTPUT_ISINCLUDEINCENTERCONTENT = "com.valvovex.data.output.isIncludeInCenterContent";
        private static final String BUNDLEKEY_OUTPUT_SHOWLINENUMBERS = "com.valvovex.data.output.showLineNumbers";
        private static final String BUNDLEKEY_OUTPUT_INVERTDOSEFORMANDMEDICATION = "com.valvovex.data.output.invertDoseFormAndMedication";
        private static final String BUNDLEKEY_OUTPUT_ISINCLUDELABELS = "com.valvovex.data.output.isIncludeLabels";

        private static final String BUNDLEKEY_INPUT_DOCTYPE = "com.valvovex.data.input.docType";
        private static final String BUNDLEKEY_INPUT_ALLOWLABEL = "com.valvovex.data.input.allowLabel";
        private static final String BUNDLEKEY_INPUT_USELABEL = "com.valvovex.data.input.useLabel";
        private static final String BUNDLEKEY_INPUT_LABEL = "com.valvovex.data.input.label";
        private static final String BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY = "com.valvovex.data.input.showOnFirstPageOnly";
        private static final String BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY = "com.valvovex.data.input.showOnLastPageOnly";
        private static final String BUNDLEKEY_INPUT_ALLOWINCLUDEINCENTERCONTENT = "com.valvovex.data.input.allowIncludeInCenterContent";
        private static final String BUNDLEKEY_INPUT_ALLOWCHANGEINCLUDEINCENTERCONTENT = "com.valvovex.data.input.allowChangeIncludeInCenterContent";
        private static final String BUNDLEKEY_INPUT_ISINCLUDEINCENTERCONTENT = "com.valvovex.data.input.isIncludeInCenterContent";
        private static final String BUNDLEKEY_INPUT_ALLOWSHOWLINENUMBERS = "com.valvovex.data.input.allowShowLineNumbers";
        private static final String BUNDLEKEY_INPUT_SHOWLINENUMBERS = "com.valvovex.data.input.showLineNumbers";
        private static final String BUNDLEKEY_INPUT_ALLOWINVERTDOSEFORMANDMEDICATION = "com.valvovex.data.input.allowInvertDoseFormAndMedication";
        private static final String BUNDLEKEY_INPUT_INVERTDOSEFORMANDMEDICATION = "com.valvovex.data.input.invertDoseFormAndMedication";
        private static final String BUNDLEKEY_INPUT_ALLOWISLABELFOR = "com.valvovex.data.input.allowIsLabelFor";
        private static final String BUNDLEKEY_INPUT_ISLABELFOR = "com.valvovex.data.input.isLabelFor";
        private static final String BUNDLEKEY_INPUT_LABELABLEOBJECTIDS = "com.valvovex.data.input.labelableObjectIds";
        private static final String BUNDLEKEY_INPUT_LABELABLEOBJECTNAMES = "com.valvovex.data.input.labelableObjectNames";
        private static final String BUNDLEKEY_INPUT_EHRMETADATACATEGORIES = "com.valvovex.data.input.ehrMetadataCategories";
        private static final String BUNDLEKEY_INPUT_ALLOWSELECTNOTECATEGORIES = "com.valvovex.data.input.allowSelectNoteCategories";
        private static final String BUNDLEKEY_INPUT_INCLUDENOTECATEGORIES = "com.valvovex.data.input.includeNoteCategories";

        @BindView(R.id.checkbox_include_label)
        CheckBox includeLabelCheckBox;
        @BindView(R.id.edittext_label)
        EditText labelEditText;
        @BindView(R.id.checkbox_is_label_for)
        CheckBox isLabelForCheckBox;
        @BindView(R.id.spinner_is_label_for)
        Spinner isLabelForSpinner;
        @BindView(R.id.layout_include_category_notes_section)
        View categoryNotesSection;
        @BindView(R.id.checkbox_show_on_first_page_only)
        CheckBox showOnFirstPageOnlyCheckBox;
        @BindView(R.id.checkbox_show_on_last_page_only)
        CheckBox showOnLastPageOnlyCheckBox;
        @BindView(R.id.checkbox_include_in_center_content)
        CheckBox includeInCenterContentCheckBox;
        @BindView(R.id.checkbox_show_line_numbers)
        CheckBox showLineNumbersCheckBox;
        @BindView(R.id.checkbox_invert_doseform_and_medication)
        CheckBox invertDoseformAndMedicationCheckBox;

        // views
        @BindString(R.string.template_builder_prescription_lines_field_sample_text)
        String predefinedLinesFieldSampleText;
        @BindString(R.string.template_builder_prescription_lines_field_sample_text_inverted)
        String predefinedLinesFieldSampleTextInverted;

        /**
         * Null unless category mode built it. A null or empty list means no category checkboxes
         * exist.
         */
        protected List<CheckBox> includeNoteCategoryCheckboxList;

        public static EditTemplateObjectDialogFragment newInstance(
                int requestCode,
                String title,
                String docType,
                boolean isRequired,
                String hint,
                String defaultValue,
                boolean allowLabel,
                boolean useLabel,
                String label,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean allowIncludeInCenterContent,
                boolean allowChangeIncludeInCenterContent,
                boolean isIncludeInCenterContent,
                boolean allowShowLineNumbers,
                boolean showLineNumbers,
                boolean allowInvertDoseFormAndMedication,
                boolean invertDoseFormAndMedication,
                boolean allowIsLabelFor,
                int isLabelFor,
                int[] labelableObjectIds,
                String[] labelableObjectNames,
                List<EHRMetadataAsset.Category> ehrMetadataCategories,
                boolean allowSelectNoteCategories,
                List<String> includeNoteCategories)
        {
            // The fragment is created empty and configured only through setArguments. Passing the
            // values to a constructor instead would lose them when the fragment is recreated.
            EditTemplateObjectDialogFragment df = new EditTemplateObjectDialogFragment();

            df.setArguments(
                    createArgumentsBundle(
                            requestCode,
                            title,
                            docType,
                            isRequired,
                            hint,
                            defaultValue,
                            allowLabel,
                            useLabel,
                            label,
                            showOnFirstPageOnly,
                            showOnLastPageOnly,
                            allowIncludeInCenterContent,
                            allowChangeIncludeInCenterContent,
                            isIncludeInCenterContent,
                            allowShowLineNumbers,
                            showLineNumbers,
                            allowInvertDoseFormAndMedication,
                            invertDoseFormAndMedication,
                            allowIsLabelFor,
                            isLabelFor,
                            labelableObjectIds,
                            labelableObjectNames,
                            ehrMetadataCategories,
                            allowSelectNoteCategories,
                            includeNoteCategories

                    ));

            return df;
        }

        /**
         * Subclasses declare static createArgumentsBundle methods with other parameter lists.
         * Those overload or hide this one instead of overriding it, so a call resolves by the
         * static type and the number of arguments.
         */
        protected static Bundle createArgumentsBundle(
                int requestCode,
                String title,
                String docType,
                boolean isRequired,
                String hint,
                String defaultValue,
                boolean allowLabel,
                boolean useLabel,
                String label,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean allowIncludeInCenterContent,
                boolean allowChangeIncludeInCenterContent,
                boolean isIncludeInCenterContent,
                boolean allowShowLineNumbers,
                boolean showLineNumbers,
                boolean allowInvertDoseFormAndMedication,
                boolean invertDoseFormAndMedication,
                boolean allowIsLabelFor,
                int isLabelFor,
                int[] labelableObjectIds,
                String[] labelableObjectNames,
                List<EHRMetadataAsset.Category> ehrMetadataCategories,
                boolean allowSelectNoteCategories,
                List<String> includeNoteCategories)
        {
            // The parent bundle holds the request code, title, required flag, hint and default
            // value. Every key added below goes into that same bundle.
            Bundle args = SingleEditTextDialogFragment.createArgumentsBundle(requestCode, 0, title, isRequired, hint, defaultValue);

            args.putString(BUNDLEKEY_INPUT_DOCTYPE, docType);
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWLABEL, allowLabel);
            args.putBoolean(BUNDLEKEY_INPUT_USELABEL, useLabel);
            args.putString(BUNDLEKEY_INPUT_LABEL, label);
            args.putBoolean(BUNDLEKEY_INPUT_SHOWONFIRSTPAGEONLY, showOnFirstPageOnly);
            args.putBoolean(BUNDLEKEY_INPUT_SHOWONLASTPAGEONLY, showOnLastPageOnly);
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWINCLUDEINCENTERCONTENT, allowIncludeInCenterContent);
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWCHANGEINCLUDEINCENTERCONTENT, allowChangeIncludeInCenterContent);
            args.putBoolean(BUNDLEKEY_INPUT_ISINCLUDEINCENTERCONTENT, isIncludeInCenterContent);
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWSHOWLINENUMBERS, allowShowLineNumbers);
            args.putBoolean(BUNDLEKEY_INPUT_SHOWLINENUMBERS, showLineNumbers);
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWINVERTDOSEFORMANDMEDICATION, allowInvertDoseFormAndMedication);
            args.putBoolean(BUNDLEKEY_INPUT_INVERTDOSEFORMANDMEDICATION, invertDoseFormAndMedication);
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWISLABELFOR, allowIsLabelFor);
            // This is stored as a plain int with no range check. The script, chart and embedded
            // subclasses pass -1 here, and the other-custom subclass passes 0.
            args.putInt(BUNDLEKEY_INPUT_ISLABELFOR, isLabelFor);
            args.putIntArray(BUNDLEKEY_INPUT_LABELABLEOBJECTIDS, labelableObjectIds);
            args.putStringArray(BUNDLEKEY_INPUT_LABELABLEOBJECTNAMES, labelableObjectNames);
            // Bundle only accepts ArrayList for parcelable and string lists, so any List
            // implementation is converted before it is stored.
            args.putParcelableArrayList(BUNDLEKEY_INPUT_EHRMETADATACATEGORIES, Utils.asArrayList(ehrMetadataCategories));
            args.putBoolean(BUNDLEKEY_INPUT_ALLOWSELECTNOTECATEGORIES, allowSelectNoteCategories);
            args.putStringArrayList(BUNDLEKEY_INPUT_INCLUDENOTECATEGORIES, Utils.asArrayList(includeNoteCategories));

            return args;
        }

        // inputs
        protected static final String ARGUMENT_KEY_DOC_TYPE =         "com.valvovex.data.input.docType";
        protected static final String ARGUMENT_KEY_ALLOW_LABEL =          "com.valvovex.data.input.allowLabel";
        protected static final String ARGUMENT_KEY_USE_LABEL =            "com.valvovex.data.input.useLabel";
        protected static final String ARGUMENT_KEY_LABEL =              "com.valvovex.data.input.label";
        protected static final String ARGUMENT_KEY_ALLOW_CHANGE_INCLUDE_IN_CENTER_CONTENT_CHECKBOX =
                                                                          "com.valvovex.data.input.allowChangeIncludeInCenterContent";
        protected static final String ARGUMENT_KEY_ALLOW_INCLUDE_IN_CENTER_CONTENT_CHECKBOX =
                                                                          "com.valvovex.data.input.allowIncludeInCenterContent";
        protected static final String ARGUMENT_KEY_IS_INCLUDE_IN_CENTER_CONTENT =
                                                                          "com.valvovex.data.input.isIncludeInCenterContent";
        protected static final String ARGUMENT_KEY_SHOW_ON_FIRST_PAGE_ONLY =
                                                                          "com.valvovex.data.input.showOnFirstPageOnly";
        protected static final String ARGUMENT_KEY_SHOW_ON_LAST_PAGE_ONLY =
                                                                          "com.valvovex.data.input.showOnLastPageOnly";
        protected static final String ARGUMENT_KEY_ALLOW_SHOW_LINE_NUMBERS =
                                                                          "com.valvovex.data.input.allowShowLineNumbers";
        protected static final String ARGUMENT_KEY_SHOW_LINE_NUMBERS =
                                                                          "com.valvovex.data.input.showLineNumbers";
        protected static final String ARGUMENT_KEY_ALLOW_INVERT_DOSEFORM_AND_MEDICATION =
                                                                          "com.valvovex.data.input.allowInvertDoseFormAndMedication";
        protected static final String ARGUMENT_KEY_INVERT_DOSEFORM_AND_MEDICATION =
                                                                          "com.valvovex.data.input.invertDoseFormAndMedication";
        protected static final String ARGUMENT_KEY_ALLOW_IS_LABEL_FOR =   "com.valvovex.data.input.allowIsLabelFor";
        protected static final String ARGUMENT_KEY_IS_LABEL_FOR =         "com.valvovex.data.input.isLabelFor";
        protected static final String ARGUMENT_KEY_LABELABLE_OBJECT_IDS = "com.valvovex.data.input.labelableObjectIds";
        protected static final String ARGUMENT_KEY_LABELABLE_OBJECT_NAMES = "com.valvovex.data.input.labelableObjectNames";
        protected static final String ARGUMENT_KEY_ALLOW_SELECT_NOTE_CATEGORIES = "com.valvovex.data.input.allowSelectNoteCategories";
        protected static final String ARGUMENT_KEY_INCLUDE_NOTE_CATEGORIES = "com.valvovex.data.input.includeNoteCategories";
        protected static final String ARGUMENT_KEY_EHR_METADATA_CATEGORIES = "com.valvovex.data.input.ehrMetadataCategories";

        // outputs
        protected static final String OUTPUT_KEY_LABEL =                  "com.valvovex.data.output.label";
        protected static final String OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT =
                                                                          "com.valvovex.data.output.isIncludeInCenterContent";
        protected static final String OUTPUT_KEY_SHOW_ON_FIRST_PAGE_ONLY =
                                                                          "com.valvovex.data.output.showOnFirstPageOnly";
        protected static final String OUTPUT_KEY_SHOW_ON_LAST_PAGE_ONLY =
                                                                          "com.valvovex.data.output.showOnLastPageOnly";
        protected static final String OUTPUT_KEY_SHOW_LINE_NUMBERS =      "com.valvovex.data.output.showLineNumbers";
        protected static final String OUTPUT_KEY_INVERT_DOSEFORM_AND_MEDICATION =
                                                                          "com.valvovex.data.output.invertDoseFormAndMedication";
        protected static final String OUTPUT_KEY_IS_LABEL_FOR =           "com.valvovex.data.output.isLabelFor";
        protected static final String OUTPUT_KEY_IS_INCLUDE_LABELS =      "com.valvovex.data.output.isIncludeLabels";
        protected static final String OUTPUT_KEY_INCLUDE_NOTE_CATEGORIES = "com.valvovex.data.output.includeNoteCategories";

        /**************************
         * Inherited lifecycle methods
         ***************************/
        @Override
        protected Bundle createPositiveDialogDataBundle(View inflatedDialogContentView)
        {
            // start with whatever was created by the base class
            Bundle bundle = super.createPositiveDialogDataBundle(inflatedDialogContentView);
            // add our output data
            if (isInputAllowLabel()) {
                // In note-category mode the include-label checkbox means "include labels" and the
                // label field is hidden, so no label text is written.
                if (!isInputAllowSelectNoteCategories()) {
                    if (includeLabelCheckBox.isChecked()) {
                        bundle.putString(OUTPUT_KEY_LABEL, Utils.getFieldValue(labelEditText));
                    }
                }
            }
            if (isInputAllowIncludeInCenterContent()) {
                // When center content is locked, echo the input back so the disabled checkbox
                // cannot change the result.
                if (!isInputAllowChangeIncludeInCenterContent()) {
                    // we can NOT include the checkbox -> use the input value as the output value (i.e. do not change)
                    bundle.putBoolean(OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT,
                            isInputIncludeInCenterContent());
                } else {
                    // we CAN include the checkbox -> use the checkbox value as the output value
                    bundle.putBoolean(OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT,
                            includeInCenterContentCheckBox.isChecked());
                }
            }
            // The first/last-page outputs must follow the same condition that shows those
            // checkboxes in inflateDialogContentView. When center content is offered but locked,
            // they are hidden and their keys are left out of the bundle.
            if (!isInputAllowIncludeInCenterContent() ||
                    isInputAllowChangeIncludeInCenterContent()) {
                // add output keys to the bundle
                bundle.putBoolean(OUTPUT_KEY_SHOW_ON_FIRST_PAGE_ONLY,
                        showOnFirstPageOnlyCheckBox.isChecked());
                bundle.putBoolean(OUTPUT_KEY_SHOW_ON_LAST_PAGE_ONLY,
                        showOnLastPageOnlyCheckBox.isChecked());
            }
            if (isInputAllowShowLineNumbers()) {
                bundle.putBoolean(OUTPUT_KEY_SHOW_LINE_NUMBERS,
                        showLineNumbersCheckBox.isChecked());
            }
            if (isInputAllowInvertDoseFormAndMedication()) {
                bundle.putBoolean(OUTPUT_KEY_INVERT_DOSEFORM_AND_MEDICATION,
                        invertDoseformAndMedicationCheckBox.isChecked());
            }
            if (isInputAllowIsLabelFor()) {
                // Zero is the "labels nothing" value. It is written whenever the box is unchecked
                // or no ids were supplied, and isLabelFor() reads a missing key as 0 too.
                int isLabelFor = 0;
                if (isLabelForCheckBox.isChecked()) {
                    int selected = isLabelForSpinner.getSelectedItemPosition();
                    int[] labelableIds = getInputLabelableObjectIds();
                    if (labelableIds != null) {
                        // The spinner position indexes straight into the ids array. This relies on
                        // the names and ids arguments being parallel arrays in the same order. For
                        // example, names {"A","B"} with ids {7,9} and position 1 gives 9.
                        isLabelFor = labelableIds[selected];
                    }
                }
                // Always written when the option is offered, even when it is 0.
                bundle.putInt(OUTPUT_KEY_IS_LABEL_FOR, isLabelFor);
            }
            if (isInputAllowSelectNoteCategories()) {
                // whether the labels of the selected categories are included
                bundle.putBoolean(OUTPUT_KEY_IS_INCLUDE_LABELS, includeLabelCheckBox.isChecked());
                // get the selected categories and convert them to an array list
                bundle.putStringArrayList(OUTPUT_KEY_INCLUDE_NOTE_CATEGORIES,
                        Utils.asArrayList(getSelectedNoteCategories()));
            }
            return bundle;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            // Bind only after the base class has inflated the content, because every view access
            // below depends on the bound fields.
            View contentView = super.inflateDialogContentView(inflater, savedInstanceState);
            // find and bind this dialog's custom views
            ButterKnife.bind(this, contentView);
            // read in the arguments (if any)
            if (getArguments() != null) {
                // set the visibility of the includeLabelCheckBox and the labelEditText based on the input values
                if (isInputAllowLabel()) {
                    includeLabelCheckBox.setVisibility(View.VISIBLE);
                    boolean useLabel = isInputIncludeLabel();
                    includeLabelCheckBox.setChecked(useLabel);
                    if (useLabel) {
                        labelEditText.setVisibility(View.VISIBLE);
                    } else {
                        labelEditText.setVisibility(View.GONE);
                    }
                    // The text is filled even when the field starts hidden, so checking the box
                    // later reveals the saved label.
                    labelEditText.setText(getInputLabel());
                } else {
                    if (includeLabelCheckBox != null) {
                        includeLabelCheckBox.setVisibility(View.GONE);
                    }
                    if (labelEditText != null) {
                        labelEditText.setVisibility(View.GONE);
                    }
                }
                if (isInputAllowIncludeInCenterContent()) {
                    includeInCenterContentCheckBox.setVisibility(View.VISIBLE);
                    boolean isIncludeInCenterContent = isInputIncludeInCenterContent();
                    includeInCenterContentCheckBox.setChecked(isIncludeInCenterContent);
                    // When the value is locked, the checkbox stays visible but disabled, and the
                    // output echoes the input.
                    includeInCenterContentCheckBox.setEnabled(
                            isInputAllowChangeIncludeInCenterContent());
                } else {
                    includeInCenterContentCheckBox.setVisibility(View.GONE);
                }
                // Argument defaults apply here: with no center-content arguments, the
                // first/last-page checkboxes are shown.
                if (!isInputAllowIncludeInCenterContent() ||
                        isInputAllowChangeIncludeInCenterContent()) {
                    showOnFirstPageOnlyCheckBox.setChecked(isInputShowOnFirstPageOnly());
                    showOnFirstPageOnlyCheckBox.setVisibility(View.VISIBLE);
                    showOnLastPageOnlyCheckBox.setChecked(isInputShowOnLastPageOnly());
                    showOnLastPageOnlyCheckBox.setVisibility(View.VISIBLE);
                } else {
                    showOnFirstPageOnlyCheckBox.setVisibility(View.GONE);
                    showOnLastPageOnlyCheckBox.setVisibility(View.GONE);
                }
                if (showLineNumbersCheckBox != null) {
                    if (isInputAllowShowLineNumbers()) {
                        showLineNumbersCheckBox.setVisibility(View.VISIBLE);
                        showLineNumbersCheckBox.setChecked(isInputShowLineNumbers());
                    } else {
                        showLineNumbersCheckBox.setVisibility(View.GONE);
                    }
                }
                if (invertDoseformAndMedicationCheckBox != null) {
                    if (isInputAllowInvertDoseFormAndMedication()) {
                        invertDoseformAndMedicationCheckBox.setVisibility(View.VISIBLE);
                        invertDoseformAndMedicationCheckBox.setChecked(isInputInvertDoseFormAndMedication());
                    } else {
                        invertDoseformAndMedicationCheckBox.setVisibility(View.GONE);
                    }
                }
                if (isInputAllowIsLabelFor()) {
                    int[] isLabelForIds = getInputLabelableObjectIds();
                    String[] isLabelForNames = getInputLabelableObjectNames();
                    // A null or empty array on either side hides both controls. The output then
                    // falls back to 0 unless the box is checked.
                    if (isLabelForIds == null || isLabelForIds.length <= 0 ||
                            isLabelForNames == null || isLabelForNames.length <= 0) {
                        isLabelForSpinner.setVisibility(View.GONE);
                        isLabelForCheckBox.setVisibility(View.GONE);
                    } else {
                        int selectedIsLabelFor = getInputIsLabelFor();
                        int position = 0;
                        if (selectedIsLabelFor != 0) {
                            // Look up the saved id to preselect its row. An id that is not in the
                            // list leaves position 0, so the first entry is shown while the box is
                            // still checked.
                            for (int i = 0; i < isLabelForIds.length; i++) {
                                if (isLabelForIds[i] == selectedIsLabelFor) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        // Names supply the row count and text, and ids supply getItemId. Both
                        // arrays must be the same length, or getItemId and the lookup in
                        // createPositiveDialogDataBundle can index past the end.
                        isLabelForSpinner.setAdapter(new BaseAdapter()
                        {
                            @Override
                            public int getCount() {
                                return isLabelForNames.length;
                            }

                            @Override
                            public Object getItem(int position) {
                                return isLabelForNames[position];
                            }

                            @Override
                            public long getItemId(int position) {
                                return isLabelForIds[position];
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                TextView textView = (TextView) convertView;
                                if (textView == null) {
                                    // Inflated with no parent because the spinner supplies the
                                    // container; an existing convertView is reused.
                                    textView = (TextView) LayoutInflater.from(getContext()).inflate(
                                            R.layout.textview_template_builder_spinner_item_dialog, null, false);
                                }
                                textView.setText((String) getItem(position));
                                return textView;
                            }
                        });
                        // Select before the visibility is decided, so the spinner already holds
                        // the matched row when it is shown.
                        isLabelForSpinner.setSelection(position);
                        // A saved value of 0 starts with the box unchecked and the spinner hidden.
                        // Any other value shows the spinner at the matched position.
                        if (selectedIsLabelFor == 0) {
                            isLabelForCheckBox.setChecked(false);
                            isLabelForSpinner.setVisibility(View.GONE);
                        } else {
                            isLabelForCheckBox.setChecked(true);
                            isLabelForSpinner.setVisibility(View.VISIBLE);
                        }
                        isLabelForCheckBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isLabelForCheckBox != null) {
                        isLabelForCheckBox.setVisibility(View.GONE);
                    }
                    if (isLabelForSpinner != null) {
                        isLabelForSpinner.setVisibility(View.GONE);
                    }
                }
                if (isInputAllowSelectNoteCategories()) {
                    // change the includeLabelCheckBox text and hide the labelEditText
                    includeLabelCheckBox.setText(R.string.template_builder_dialog_editobject_includelabels);
                    // Category mode reuses the include-label checkbox with different text, and the
                    // free-text label is not used.
                    labelEditText.setVisibility(View.GONE);
                    // show the category notes section
                    categoryNotesSection.setVisibility(View.VISIBLE);
                    // create the category checkboxes
                    List<EHRMetadataAsset.Category> categories = getArguments().getParcelableArrayList(
                            ARGUMENT_KEY_EHR_METADATA_CATEGORIES);
                    // Never null; a missing argument becomes an empty list.
                    List<String> includeNoteCategoryKeys = getInputIncludeNoteCategories();
                    ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.layout_include_category_notes_section);
                    // Recreated on each inflation so that it matches only the checkboxes in this
                    // content view.
                    includeNoteCategoryCheckboxList = new ArrayList<>();
                    // Shared by every category checkbox. With nothing selected, editText is
                    // cleared. Otherwise it is rebuilt from the selected keys in checkbox order.
                    CompoundButton.OnCheckedChangeListener includeCategoryCheckboxListener = (CompoundButton checkBox, boolean isChecked) -> {
                        // build the include note categories array list
                        List<String> selected = getSelectedNoteCategories();
                        if (selected.isEmpty()) {
                            // nothing is selected -> set the edit text to null
                            editText.setText(null);
                        } else {
                            updateEditTextForNoteCategories(selected);
                        }
                        // shouldEnableButton requires at least one category to be checked, so the
                        // button state must be refreshed after every toggle.
                        updatePositiveButtonState();
                    };
                    for (EHRMetadataAsset.Category category : categories) {
                        // Inactive categories are hidden unless the template already includes
                        // them. This keeps a saved selection visible and uncheckable.
                        if (category.inactive && !includeNoteCategoryKeys.contains(category.key)) {
                            // don't show inactive categories unless they're in the includeNoteCategoryKeys
                            continue;
                        }
                        // Each checkbox is inflated without attaching and then added by hand. Its
                        // checked state is set before the listener is attached, so building the
                        // list does not rewrite editText or refresh the button.
                        CheckBox checkBox = (CheckBox) inflater.inflate(
                                R.layout.checkbox_prescription_template_editobject_includecategory,
                                layout, false);
                        layout.addView(checkBox);
                        includeNoteCategoryCheckboxList.add(checkBox);
                        // set its text
                        if (category.inactive) {
                            // italicize inactive categories
                            checkBox.setText(Utils.italicize(category.label));
                        } else {
                            checkBox.setText(category.label);
                        }
                        // set its checked state
                        checkBox.setChecked(includeNoteCategoryKeys.contains(category.key));
                        // set its checked change listener
                        checkBox.setOnCheckedChangeListener(includeCategoryCheckboxListener);
                        // set the tag as we'll look it up later
                        checkBox.setTag(R.id.listview_item_tag, category.key);
                    }
                } else {
                    if (categoryNotesSection != null) {
                        categoryNotesSection.setVisibility(View.GONE);
                    }
                }
            }
            return contentView;
        }

        protected String getDocType()
        {
            return getStringArgument(ARGUMENT_KEY_DOC_TYPE, null);
        }

        /**
         * The button is enabled only if the base check passes and, when a label is requested
         * outside category mode, the label has a value. In category mode at least one category
         * checkbox must also be checked.
         */
        @Override
        protected boolean shouldEnableButton() {
            // if the base class returned false, then we return false as well
            if (!super.shouldEnableButton()) {
                return false;
            }
            // if the includeLabelCheckBox is checked and allowSelectNoteCategories == false, then
            // field input must be > 0 length
            if ((includeLabelCheckBox != null) && includeLabelCheckBox.isChecked()) {
                if (!isInputAllowSelectNoteCategories()) {
                    // A null field value counts as no label and keeps the button disabled.
                    if (Utils.getFieldValue(labelEditText) == null) {
                        return false;
                    }
                }
            }
            // if includeNoteCategoryCheckboxList is set, then at least one checkbox must be checked
            // in order for the button to be enabled
            if ((includeNoteCategoryCheckboxList != null) && !includeNoteCategoryCheckboxList.isEmpty()) {
                // An empty or null checkbox list adds no requirement, for example when every
                // category was inactive and unselected.
                boolean anyChecked = false;
                for (CheckBox checkBox : includeNoteCategoryCheckboxList) {
                    if (checkBox.isChecked()) {
                        anyChecked = true;
                        break;
                    }
                }
                return anyChecked;
            }
            // return true so we enable the button
            return true;
        }

        /**************************
         * Public utility methods
         ***************************/
        public static List<String> getIncludeNoteCategories(Bundle dataBundle) {
            return dataBundle.getStringArrayList(OUTPUT_KEY_INCLUDE_NOTE_CATEGORIES);
        }

        public static boolean isIncludeLabels(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_IS_INCLUDE_LABELS, false);
        }

        public static String getLabel(Bundle dataBundle) {
            return dataBundle.getString(OUTPUT_KEY_LABEL, null);
        }

        /**
         * Returns the chosen object id, or 0 when none was chosen or the key is absent.
         */
        public static int isLabelFor(Bundle dataBundle) {
            return dataBundle.getInt(OUTPUT_KEY_IS_LABEL_FOR, 0);
        }

        public static boolean isIncludeInCenterContent(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_IS_INCLUDE_IN_CENTER_CONTENT, false);
        }

        public static boolean isInvertDoseFormAndMedication(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_INVERT_DOSEFORM_AND_MEDICATION, false);
        }

        public static boolean isShowOnFirstPageOnly(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_SHOW_ON_FIRST_PAGE_ONLY, false);
        }

        public static boolean isShowOnLastPageOnly(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_SHOW_ON_LAST_PAGE_ONLY, false);
        }

        public static boolean isShowLineNumbers(Bundle dataBundle) {
            return dataBundle.getBoolean(OUTPUT_KEY_SHOW_LINE_NUMBERS, false);
        }

        /**************************
         * Protected utility methods
         ***************************/
        protected List<String> getInputIncludeNoteCategories() {
            // Returns an empty list, never null, when there are no arguments or no key.
            return (getArguments() != null) ? Utils.emptyListIfNull(
                    getArguments().getStringArrayList(ARGUMENT_KEY_INCLUDE_NOTE_CATEGORIES)) :
                    Collections.emptyList();
        }

        protected int getInputIsLabelFor() {
            return getIntArgument(ARGUMENT_KEY_IS_LABEL_FOR, 0);
        }

        protected String getInputLabel()
        {
            return getStringArgument(ARGUMENT_KEY_LABEL, null);
        }

        protected int[] getInputLabelableObjectIds()
        {
            return (getArguments() != null) ?
                    getArguments().getIntArray(ARGUMENT_KEY_LABELABLE_OBJECT_IDS) : null;
        }

        protected String[] getInputLabelableObjectNames()
        {
            return (getArguments() != null) ?
                    getArguments().getStringArray(ARGUMENT_KEY_LABELABLE_OBJECT_NAMES) : null;
        }

        /**
         * Returns the tagged category keys of checked boxes in display order. When no checkboxes
         * exist it returns an immutable empty list.
         */
        protected List<String> getSelectedNoteCategories()
        {
            if ((includeNoteCategoryCheckboxList != null) && !includeNoteCategoryCheckboxList.isEmpty()) {
                List<String> result = new ArrayList<>();
                for (CheckBox checkBox : includeNoteCategoryCheckboxList) {
                    if (checkBox.isChecked()) {
                        result.add((String) checkBox.getTag(R.id.listview_item_tag));
                    }
                }
                return result;
            }
            return Collections.emptyList();
        }

        /**
         * Defaults to true, so without this argument the center-content checkbox is editable.
         */
        protected boolean isInputAllowChangeIncludeInCenterContent() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_CHANGE_INCLUDE_IN_CENTER_CONTENT_CHECKBOX, true);
        }

        /**
         * Defaults to false, so without this argument center content is neither shown nor output.
         */
        protected boolean isInputAllowIncludeInCenterContent() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_INCLUDE_IN_CENTER_CONTENT_CHECKBOX, false);
        }

        protected boolean isInputAllowIsLabelFor() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_IS_LABEL_FOR, false);
        }

        protected boolean isInputAllowInvertDoseFormAndMedication() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_INVERT_DOSEFORM_AND_MEDICATION, false);
        }

        protected boolean isInputAllowLabel() {
            // Defaults to true, unlike the other allow flags.
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_LABEL, true);
        }

        protected boolean isInputAllowSelectNoteCategories() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_SELECT_NOTE_CATEGORIES, false);
        }

        protected boolean isInputAllowShowLineNumbers() {
            return getBooleanArgument(ARGUMENT_KEY_ALLOW_SHOW_LINE_NUMBERS, false);
        }

        protected boolean isInputIncludeInCenterContent() {
            return getBooleanArgument(ARGUMENT_KEY_IS_INCLUDE_IN_CENTER_CONTENT, false);
        }

        protected boolean isInputInvertDoseFormAndMedication() {
            return getBooleanArgument(ARGUMENT_KEY_INVERT_DOSEFORM_AND_MEDICATION, false);
        }

        protected boolean isInputShowLineNumbers() {
            return getBooleanArgument(ARGUMENT_KEY_SHOW_LINE_NUMBERS, false);
        }

        protected boolean isInputShowOnFirstPageOnly() {
            return getBooleanArgument(ARGUMENT_KEY_SHOW_ON_FIRST_PAGE_ONLY, false);
        }

        protected boolean isInputShowOnLastPageOnly() {
            return getBooleanArgument(ARGUMENT_KEY_SHOW_ON_LAST_PAGE_ONLY, false);
        }

        protected boolean isInputIncludeLabel() {
            return getBooleanArgument(ARGUMENT_KEY_USE_LABEL, false);
        }

        /**************************
         * Event handlers
         ***************************/
        @OnCheckedChanged(R.id.checkbox_include_in_center_content)
        void onIncludeInCenterContentCheckBoxCheckedChanged(boolean isChecked) {
            // Center content, first-page-only and last-page-only are mutually exclusive, so
            // checking one clears the other two. Clearing fires the other handlers with false,
            // which do nothing, so this cannot loop.
            if (isChecked) {
                showOnFirstPageOnlyCheckBox.setChecked(false);
                showOnLastPageOnlyCheckBox.setChecked(false);
            }
        }

        @OnCheckedChanged(R.id.checkbox_show_on_first_page_only)
        void onShowOnFirstPageOnlyCheckBoxCheckedChanged(boolean isChecked) {
            if (isChecked) {
                showOnLastPageOnlyCheckBox.setChecked(false);
                includeInCenterContentCheckBox.setChecked(false);
            }
        }

        @OnCheckedChanged(R.id.checkbox_show_on_last_page_only)
        void onShowOnLastPageOnlyCheckBoxCheckedChanged(boolean isChecked) {
            if (isChecked) {
                showOnFirstPageOnlyCheckBox.setChecked(false);
                includeInCenterContentCheckBox.setChecked(false);
            }
        }

        @OnCheckedChanged(R.id.checkbox_invert_doseform_and_medication)
        @Optional
        void onInvertDoseformAndMedicationCheckBoxCheckedChanged(boolean isChecked) {
            // replace the sample text as appropriate
            if (isChecked) {
                // The sample text is swapped only while the field still holds the untouched
                // sample, so text the user typed is never overwritten.
                if (Utils.areStringsEqual(Utils.getFieldValue(editText),
                        predefinedLinesFieldSampleText,
                        false, false, false)) {
                    editText.setText(predefinedLinesFieldSampleTextInverted);
                }
            } else {
                if (Utils.areStringsEqual(Utils.getFieldValue(editText),
                        predefinedLinesFieldSampleTextInverted,
                        false, false, false)) {
                    editText.setText(predefinedLinesFieldSampleText);
                }
            }
        }

        @OnCheckedChanged(R.id.checkbox_include_label)
        @Optional
        void onIncludeLabelCheckBoxCheckedChanged(boolean isChecked) {
            // In category mode the label field stays hidden. Toggling the box only regenerates
            // editText with or without the category labels.
            if (isChecked && !isInputAllowSelectNoteCategories()) {
                labelEditText.setVisibility(View.VISIBLE);
            } else {
                labelEditText.setVisibility(View.GONE);
            }
            if (isInputAllowSelectNoteCategories()) {
                // populate the edit text with the appropriate note labels
                if (includeNoteCategoryCheckboxList != null) {
                    updateEditTextForNoteCategories(getSelectedNoteCategories());
                }
            }
            updatePositiveButtonState();
        }

        @OnTextChanged(value = R.id.edittext_label, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        @Optional
        void afterTemplateNameEditTextChanged() {
            updatePositiveButtonState();
        }

        @OnCheckedChanged(R.id.checkbox_is_label_for)
        @Optional
        void onIncludeIsLabelForCheckBoxCheckedChanged(boolean isChecked) {
            // Shown only while checked. createPositiveDialogDataBundle reads the spinner only when
            // the box is checked.
            if (isChecked) {
                isLabelForSpinner.setVisibility(View.VISIBLE);
            } else {
                isLabelForSpinner.setVisibility(View.GONE);
            }
        }

        @Override
        protected int getDialogLayoutResId() {
            return R.layout.dialogcontent_prescription_template_edit_object;
        }

        /**
         * Fills the edit text with one sample per category key, joined by the separator string. An
         * empty key list leaves the field empty.
         */
        protected void updateEditTextForNoteCategories(List<String> categoryKeys) {
            List<EHRMetadataAsset.Category> categories = this.getArguments().getParcelableArrayList("com.valvovex.data.input.ehrMetadataCategories");

            Map<String, EHRMetadataAsset.Category> categoriesMap = new HashMap<>();

            // Categories are indexed by key. If a key appears twice, the later category wins.
            for (EHRMetadataAsset.Category category : categories) {
                categoriesMap.put(category.key, category);
            }

            StringBuilder sb = new StringBuilder();

            for (String categoryKey : categoryKeys) {
                Utils.getAuthenticatedUser(getActivity());

                // The separator goes only between samples, never before the first.
                if (sb.length() > 0) {
                    sb.append(getString(R.string.template_builder_dialog_editobject_note_categories_separator));
                }
                EHRMetadataAsset.Category category = categoriesMap.get(categoryKey);
                String label = category.label;
                String sample = getString(R.string.template_builder_dialog_editobject_note_category_sampletext, label);

                // When the checkbox is ticked, each sample is wrapped together with its category
                // label.
                if (includeLabelCheckBox.isChecked()) {
                    sample = getString(R.string.template_builder_labeled_field, label, sample);
                }

                sb.append(sample);
            }

            editText.setText(sb.toString());
        }
    }

    /**
     * Editor for a script object. It adds the script content and the renders-prescriptions flag to
     * the base inputs and outputs.
     */
    public static class EditScriptObjectDialogFragment
            extends EditTemplateObjectDialogFragment
    {

        public static final String TAG = EditScriptObjectDialogFragment.class.getName();

        private static final String BUNDLEKEY_OUTPUT_SCRIPTCONTENT = "com.valvovex.data.output.scriptContent";
        private static final String BUNDLEKEY_OUTPUT_RENDERSPRESCRIPTIONS = "com.valvovex.data.output.rendersPrescriptions";

        private static final String BUNDLEKEY_INPUT_SCRIPTCONTENT = "com.valvovex.data.input.scriptContent";
        private static final String BUNDLEKEY_INPUT_RENDERSPRESCRIPTIONS = "com.valvovex.data.input.rendersPrescriptions";

        @BindView(R.id.edittext_scriptcontent)
        EditText scriptContentEditText;
        @BindView(R.id.checkbox_renders_prescriptions)
        CheckBox rendersPrescriptionsCheckBox;

        public static EditScriptObjectDialogFragment newInstance(
                int requestCode,
                String title,
                String docType,
                String hint,
                String defaultValue,
                String scriptContent,
                boolean rendersPrescriptions,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean isIncludeInCenterContent)
        {
            EditScriptObjectDialogFragment df = new EditScriptObjectDialogFragment();

            df.setArguments(
                    createArgumentsBundle(
                            requestCode,
                            title,
                            docType,
                            hint,
                            defaultValue,
                            scriptContent,
                            rendersPrescriptions,
                            showOnFirstPageOnly,
                            showOnLastPageOnly,
                            isIncludeInCenterContent));

            return df;
        }

        protected static Bundle createArgumentsBundle(
                int requestCode,
                String title,
                String docType,
                String hint,
                String defaultValue,
                String scriptContent,
                boolean rendersPrescriptions,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean isIncludeInCenterContent)
        {
            // Script objects pass fixed base settings. They are always required. Label, label-for,
            // line numbers, dose-form inversion and note-category selection are all off, with null
            // arrays and lists and isLabelFor -1. Center-content inclusion is allowed and
            // changeable, and its initial value comes from the caller.
            Bundle args =
                EditTemplateObjectDialogFragment.createArgumentsBundle(
                        requestCode,
                        title,
                        docType,
                        true,
                        hint,
                        defaultValue,
                        false,
                        false,
                        null,
                        showOnFirstPageOnly,
                        showOnLastPageOnly,
                        true,
                        true,
                        isIncludeInCenterContent,
                        false,
                        false,
                        false,
                        false,
                        false,
                        -1,
                        null,
                        null,
                        null,
                        false,
                        null);

            // Subclass inputs go into the same bundle as the base inputs. Their keys must
            // therefore not collide with the base key strings.
            args.putString(BUNDLEKEY_INPUT_SCRIPTCONTENT, scriptContent);
            args.putBoolean(BUNDLEKEY_INPUT_RENDERSPRESCRIPTIONS, rendersPrescriptions);

            return args;
        }

        @Override
        protected int getDialogLayoutResId()
        {
            // ButterKnife.bind(this, ...) also binds the inherited @BindView fields. This layout
            // must therefore contain every base-class view id as well as the two script views, or
            // binding fails for a required view.
            return R.layout.dialogcontent_prescription_template_edit_script_object;
        }

        @Override
        protected Bundle createPositiveDialogDataBundle(View contentView)
        {
            // The base result is built first and the script fields are added to it. A caller
            // reading the result therefore gets both the base outputs and the script outputs.
            Bundle bundle = super.createPositiveDialogDataBundle(contentView);

            bundle.putString(BUNDLEKEY_OUTPUT_SCRIPTCONTENT, Utils.getFieldValue(scriptContentEditText));
            bundle.putBoolean(BUNDLEKEY_OUTPUT_RENDERSPRESCRIPTIONS, rendersPrescriptionsCheckBox.isChecked());

            return bundle;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
        {
            View contentView = super.inflateDialogContentView(layoutInflater, savedInstanceState);

            // Binding must come before the setText and setChecked calls below, or those fields are
            // still null. Binding also attaches afterScriptContentEditTextChanged first, so the
            // setText below already re-evaluates the positive button.
            ButterKnife.bind(this, contentView);

            // A missing argument yields null here, which the EditText shows as empty text.
            scriptContentEditText.setText(getInputScriptContent());
            rendersPrescriptionsCheckBox.setChecked(getInputRendersPrescriptions());

            return contentView;
        }

        @Override
        protected boolean shouldEnableButton()
        {
            // The parent's conditions still apply. In addition, the button stays disabled whenever
            // Utils.getFieldValue returns null for the script field.
            return super.shouldEnableButton() && (Utils.getFieldValue(scriptContentEditText) != null);
        }

        @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edittext_scriptcontent)
        void afterScriptContentEditTextChanged(Editable editable)
        {
            // Re-checks shouldEnableButton after every edit, so the button follows the script
            // field as the user types.
            updatePositiveButtonState();
        }

        @OnClick(R.id.imagebutton_open_script_file)
        void onOpenScriptFileClicked()
        {
            // TODO implement
        }

        protected String getInputScriptContent()
        {
            return getStringArgument(BUNDLEKEY_INPUT_SCRIPTCONTENT, null);
        }

        protected boolean getInputRendersPrescriptions()
        {
            return getBooleanArgument(BUNDLEKEY_INPUT_RENDERSPRESCRIPTIONS, false);
        }

        /**
         * Reads from the result bundle passed back by the dialog, not from the arguments. It
         * returns null when the key is absent.
         */
        public static String getScriptContent(Bundle bundle)
        {
            return bundle.getString(BUNDLEKEY_OUTPUT_SCRIPTCONTENT, null);
        }

        /**
         * Returns false when the key is absent from the result bundle.
         */
        public static boolean isRendersPrescriptions(Bundle bundle)
        {
            return bundle.getBoolean(BUNDLEKEY_OUTPUT_RENDERSPRESCRIPTIONS, false);
        }
    }

    /**
     * Editor for a chart object. It adds the chart configuration text and the interpret-as-script
     * flag to the base inputs and outputs.
     */
    public static class EditChartObjectDialogFragment
            extends EditTemplateObjectDialogFragment
    {

        public static final String TAG = EditChartObjectDialogFragment.class.getName();

        private static final String BUNDLEKEY_OUTPUT_CHARTCONFIGURATION = "com.valvovex.data.output.chartConfiguration";
        private static final String BUNDLEKEY_OUTPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT = "com.valvovex.data.output.chartConfigurationInterpretAsScript";

        private static final String BUNDLEKEY_INPUT_CHARTCONFIGURATION = "com.valvovex.data.input.chartConfiguration";
        private static final String BUNDLEKEY_INPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT = "com.valvovex.data.input.chartConfigurationInterpretAsScript";

        @BindView(R.id.edittext_chartconfiguration)
        EditText chartConfigurationEditText;
        @BindView(R.id.checkbox_chartconfiguration_interpret_as_script)
        CheckBox chartConfigurationInterpretAsScriptCheckBox;

        public static EditChartObjectDialogFragment newInstance(
                int requestCode,
                String title,
                String docType,
                String hint,
                String defaultValue,
                String chartConfiguration,
                boolean chartConfigurationInterpretAsScript,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean isIncludeInCenterContent)
        {
            EditChartObjectDialogFragment df = new EditChartObjectDialogFragment();

            df.setArguments(
                    createArgumentsBundle(
                            requestCode,
                            title,
                            docType,
                            hint,
                            defaultValue,
                            chartConfiguration,
                            chartConfigurationInterpretAsScript,
                            showOnFirstPageOnly,
                            showOnLastPageOnly,
                            isIncludeInCenterContent));

            return df;
        }

        protected static Bundle createArgumentsBundle(
                int requestCode,
                String title,
                String docType,
                String hint,
                String defaultValue,
                String chartConfiguration,
                boolean chartConfigurationInterpretAsScript,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean isIncludeInCenterContent)
        {
            // These base settings match the script editor's: required, with only center-content
            // inclusion allowed and changeable, and isLabelFor -1.
            Bundle args =
                    EditTemplateObjectDialogFragment.createArgumentsBundle(
                            requestCode,
                            title,
                            docType,
                            true,
                            hint,
                            defaultValue,
                            false,
                            false,
                            null,
                            showOnFirstPageOnly,
                            showOnLastPageOnly,
                            true,
                            true,
                            isIncludeInCenterContent,
                            false,
                            false,
                            false,
                            false,
                            false,
                            -1,
                            null,
                            null,
                            null,
                            false,
                            null);

            args.putString(BUNDLEKEY_INPUT_CHARTCONFIGURATION, chartConfiguration);
            args.putBoolean(BUNDLEKEY_INPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, chartConfigurationInterpretAsScript);

            return args;
        }

        @Override
        protected int getDialogLayoutResId()
        {
            // As with the script layout, this layout must also hold every view id bound by the
            // base class.
            return R.layout.dialogcontent_prescription_template_edit_chart_object;
        }

        @Override
        protected Bundle createPositiveDialogDataBundle(View contentView)
        {
            Bundle bundle = super.createPositiveDialogDataBundle(contentView);

            bundle.putString(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION, Utils.getFieldValue(chartConfigurationEditText));
            bundle.putBoolean(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, chartConfigurationInterpretAsScriptCheckBox.isChecked());

            return bundle;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
        {
            View contentView = super.inflateDialogContentView(layoutInflater, savedInstanceState);

            // Binding precedes the field setup below for the same reason as in the script editor.
            // Setting the text also re-evaluates the positive button.
            ButterKnife.bind(this, contentView);

            chartConfigurationEditText.setText(getInputChartConfiguration());
            chartConfigurationInterpretAsScriptCheckBox.setChecked(getInputChartConfigurationInterpretAsScript());

            return contentView;
        }

        @Override
        protected boolean shouldEnableButton()
        {
            // The button stays disabled whenever Utils.getFieldValue returns null for the chart
            // configuration field.
            return super.shouldEnableButton() && (Utils.getFieldValue(chartConfigurationEditText) != null);
        }

        @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.edittext_chartconfiguration)
        void afterChartConfigurationEditTextChanged(Editable editable)
        {
            updatePositiveButtonState();
        }

        @OnClick(R.id.imagebutton_open_chartconfiguration_file)
        void onOpenChartConfigurationFileClicked()
        {
        }

        protected String getInputChartConfiguration()
        {
            return getStringArgument(BUNDLEKEY_INPUT_CHARTCONFIGURATION, null);
        }

        protected boolean getInputChartConfigurationInterpretAsScript()
        {
            return getBooleanArgument(BUNDLEKEY_INPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, false);
        }

        public static String getChartConfiguration(Bundle bundle)
        {
            return bundle.getString(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION, null);
        }

        public static boolean isChartConfigurationInterpretAsScript(Bundle bundle)
        {
            return bundle.getBoolean(BUNDLEKEY_OUTPUT_CHARTCONFIGURATION_INTERPRET_AS_SCRIPT, false);
        }
    }

    /**
     * Editor for an embedded object. It has no extra inputs or outputs beyond the base class.
     */
    public static class EditEmbeddedObjectDialogFragment
            extends EditTemplateObjectDialogFragment
    {

        public static final String TAG = EditEmbeddedObjectDialogFragment.class.getName();

        public static EditEmbeddedObjectDialogFragment newInstance(
                int requestCode,
                String title,
                String docType,
                String hint,
                String defaultValue,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean isIncludeInCenterContent)
        {
            EditEmbeddedObjectDialogFragment df = new EditEmbeddedObjectDialogFragment();

            df.setArguments(
                    createArgumentsBundle(
                            requestCode,
                            title,
                            docType,
                            hint,
                            defaultValue,
                            showOnFirstPageOnly,
                            showOnLastPageOnly,
                            isIncludeInCenterContent));

            return df;
        }

        protected static Bundle createArgumentsBundle(
                int requestCode,
                String title,
                String docType,
                String hint,
                String defaultValue,
                boolean showOnFirstPageOnly,
                boolean showOnLastPageOnly,
                boolean isIncludeInCenterContent)
        {
            // These base settings match the script and chart editors: required, with only
            // center-content inclusion allowed and changeable, and isLabelFor -1.
            Bundle args =
                    EditTemplateObjectDialogFragment.createArgumentsBundle(
                            requestCode,
                            title,
                            docType,
                            true,
                            hint,
                            defaultValue,
                            false,
                            false,
                            null,
                            showOnFirstPageOnly,
                            showOnLastPageOnly,
                            true,
                            true,
                            isIncludeInCenterContent,
                            false,
                            false,
                            false,
                            false,
                            false,
                            -1,
                            null,
                            null,
                            null,
                            false,
                            null);

            return args;
        }

        @Override
        protected int getDialogLayoutResId()
        {
            return R.layout.dialogcontent_prescription_template_edit_embedded_object;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
        {
            View contentView = super.inflateDialogContentView(layoutInflater, savedInstanceState);

            // There are no fields of its own. The bind still resolves the inherited @BindView
            // fields and @BindString values against this content view.
            ButterKnife.bind(this, contentView);

            return contentView;
        }
    }

    public static class OpenTemplateDialogFragment
            extends ExtendedDialogFragmentBase<
                    OpenTemplateDialogViewModel.Input,
                    Uri,
                    Void,
                    OpenTemplateDialogViewModel> {

        /**
         * Open-template dialog with an OK button and a Cancel button. It can be dismissed. The
         * fragment's result type is a Uri.
         */
        public static class Builder
                extends DialogFragmentBase.Builder<
                        OpenTemplateDialogViewModel.Input,
                        OpenTemplateDialogFragment> {

            public Builder() {
                setDialogTitleResId(R.string.template_builder_dialog_title_open_template);
                setNeutralButtonResId(R.string.text_cancel);
                setPositiveButtonResId(R.string.text_ok);
                setCancelable(true);
            }

            @Override
            protected OpenTemplateDialogFragment createDialogFragment() {
                return new OpenTemplateDialogFragment();
            }
        }

        @Inject OpenTemplateDialogViewModel.Factory viewModelFactory;

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return this.viewModelFactory;
        }

        @Override
        protected Class<OpenTemplateDialogViewModel> getViewModelClass() {
            return OpenTemplateDialogViewModel.class;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

            class ContentViewHolder {

                final View view;

                @BindView(R.id.spinner_documenttype) Spinner documentTypeSpinner;
                @BindView(R.id.textview_no_templates) TextView noTemplatesTextView;
                @BindView(R.id.listview) ListView templatesListView;

                ContentViewHolder(View view) {
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }

            class ListViewAdapter extends BaseAdapter {

                @Override
                public int getCount() {
                    return templateNames.size();
                }

                @Override
                public Object getItem(int position) {
                    return templateNames.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Positions double as ids because the names have no stable identifier.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // A recycled row is reused when one is given. The list item layout's root must
                    // be a TextView for this cast.
                    TextView view = (TextView) convertView;

                    if (null == view) {
                        view = (TextView) LayoutInflater
                                .from(Dialog.this.getContext())
                                .inflate(R.layout.layout_listitem_dialog_simple, parent, false);
                    }

                    view.setText(templateNames.get(position));

                    return view;
                }
            }

            private ContentViewHolder viewHolder;

            /**
             * Starts empty so the adapter reports zero rows, and shows the empty view, until the
             * view model supplies names.
             */
            private List<String> templateNames = Collections.emptyList();

            protected Dialog(Context context) {
                super(context);
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

                // Inflated without a parent because the base dialog attaches the returned content
                // view itself.
                View view = inflater.inflate(
                        R.layout.dialogcontent_template_builder_open_template,
                        null);

                this.viewHolder = new ContentViewHolder(view);

                // Setup document type spinner
                List<String> documentTypeNames = viewModel.getDocumentTypeNames();

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                        this.viewHolder.documentTypeSpinner.getContext(),
                        android.R.layout.simple_spinner_item,
                        documentTypeNames);

                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.viewHolder.documentTypeSpinner.setAdapter(spinnerAdapter);
                this.viewHolder.documentTypeSpinner.setSelection(spinnerAdapter.getPosition(viewModel.getSelectedDocumentTypeName()));
                // RxBinding emits the current selection on subscribe. Skipping it keeps the preset
                // selection from being sent back to the view model as a user change, so
                // setSelection must come before this subscription.
                subscribeHelper(
                        RxAdapterView.itemSelections(this.viewHolder.documentTypeSpinner)
                                .skipInitialValue(),
                        viewModel.receiveDocumentTypeNameUpdate);

                // Setup template listview
                templateNames = viewModel.getTemplateNames();
                // Shown in place of the list whenever the adapter count is zero.
                this.viewHolder.templatesListView.setEmptyView(this.viewHolder.noTemplatesTextView);

                ListViewAdapter listViewAdapter = new ListViewAdapter();
                this.viewHolder.templatesListView.setAdapter(listViewAdapter);

                // The tapped row is marked selected for visual feedback. Only its position is
                // passed to the view model.
                subscribeHelper(
                        RxAdapterView.itemClickEvents(this.viewHolder.templatesListView)
                                .doOnNext(event -> event.clickedView().setSelected(true))
                                .map(AdapterViewItemClickEvent::position),
                        viewModel.receiveTemplateNameUpdate);

                // The list is replaced and then the adapter is notified. getCount and getView read
                // templateNames directly, so the swap has to happen on the main thread.
                subscribeHelperMainThread(viewModel.templateNames(), val -> {
                    templateNames = val;
                    listViewAdapter.notifyDataSetChanged();
                });

                return view;
            }
        }
    }

    public static class TemplateNameDialogFragment
            extends ExtendedDialogFragmentBase<
                    TemplateNameDialogViewModel.Input,
                    TemplateNameDialogViewModel.Result,
                    Void,
                    TemplateNameDialogViewModel> {

        /**
         * New-template dialog with OK and Cancel buttons. It can be dismissed and returns a
         * TemplateNameDialogViewModel.Result.
         */
        public static class Builder
                extends DialogFragmentBase.Builder<
                        TemplateNameDialogViewModel.Input,
                        TemplateNameDialogFragment> {

            public Builder() {
                setDialogTitleResId(R.string.template_builder_dialog_title_new_template);
                setNeutralButtonResId(R.string.text_cancel);
                setPositiveButtonResId(R.string.text_ok);
                setCancelable(true);
            }

            @Override
            protected TemplateNameDialogFragment createDialogFragment() {
                return new TemplateNameDialogFragment();
            }
        }

        @Inject TemplateNameDialogViewModel.Factory viewModelFactory;

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            return this.viewModelFactory;
        }

        @Override
        protected Class<TemplateNameDialogViewModel> getViewModelClass() {
            return TemplateNameDialogViewModel.class;
        }

        @Override
        protected Dialog createDialog(Context context) {
            return new Dialog(context);
        }

        protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

            class ContentViewHolder {

                final View view;

                @BindView(R.id.edittext_templatename) EditText templateNameEditText;
                @BindView(R.id.spinner_documenttype) Spinner documentTypeSpinner;

                ContentViewHolder(View view) {
                    this.view = view;
                    ButterKnife.bind(this, view);
                }
            }

            private ContentViewHolder viewHolder;

            protected Dialog(Context context) {
                super(context);
            }

            @Override
            protected boolean useNoScrollViewLayout() {
                return true;
            }

            @Override
            protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {

                View view = inflater.inflate(
                        R.layout.dialogcontent_template_builder_new_template,
                        null);

                this.viewHolder = new ContentViewHolder(view);

                // Template name editext
                this.viewHolder.templateNameEditText.setText(viewModel.getTemplateName());
                // The text is set before subscribing, so the first value textChanges emits is the
                // view model's current name rather than an empty field.
                subscribeToEditTextHelper(
                        RxTextView.textChanges(this.viewHolder.templateNameEditText),
                        viewModel.receiveTemplateNameUpdate);

                // Document type spinner
                List<String> documentTypeNames = viewModel.getDocumentTypeNames();

                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                        this.viewHolder.documentTypeSpinner.getContext(),
                        android.R.layout.simple_spinner_item,
                        documentTypeNames);

                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.viewHolder.documentTypeSpinner.setAdapter(spinnerAdapter);
                this.viewHolder.documentTypeSpinner.setSelection(spinnerAdapter.getPosition(viewModel.getSelectedDocumentTypeName()));
                // As in the open dialog, only selections the user makes after the preset position
                // are forwarded.
                subscribeHelper(
                        RxAdapterView.itemSelections(this.viewHolder.documentTypeSpinner)
                                .skipInitialValue(),
                        viewModel.receiveDocumentTypeNameUpdate);

                return view;
            }
        }
    }

    /**
     * Drags the selected view, or resizes it when the touch starts on one of the stretch handles.
     * The handle is chosen on ACTION_DOWN and kept until ACTION_UP.
     */
    private class SelectionOverlayViewTouchListener implements View.OnTouchListener {

        private int startTopX;
        private int startTopY;

        private int touchedSelectionOverlayViewId;

        private Rect initialTemplateViewRect;
        private Point initialTemplateViewTranslation;

        private int maxTemplateX;
        private int maxTemplateY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchedSelectionOverlayViewId;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.startTopX = Math.round(event.getX());
                this.startTopY = Math.round(event.getY());

                // Determine which view has been touched
                touchedSelectionOverlayViewId = identifyTouchedSelectionOverlayViewId(this.startTopX, this.startTopY);

                this.touchedSelectionOverlayViewId = touchedSelectionOverlayViewId;
                // The rect and translation are captured once per gesture. Every resize on
                // ACTION_MOVE is computed from these, not from the previous move, so rounding does
                // not build up.
                this.initialTemplateViewRect = getSelectedViewRect();
                this.initialTemplateViewTranslation = getSelectedViewTranslation();

                // The largest translation that keeps the selected view inside the container. A 500
                // px wide container and a 120 px wide view give maxTemplateX 380.
                this.maxTemplateX = templateContainer.getMeasuredWidth() - this.initialTemplateViewRect.width();
                this.maxTemplateY = templateContainer.getMeasuredHeight() - this.initialTemplateViewRect.height();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Cleared when the finger lifts, so the next gesture starts with no handle chosen
                // until ACTION_DOWN identifies one.
                this.initialTemplateViewRect = null;
                this.initialTemplateViewTranslation = null;
                this.touchedSelectionOverlayViewId = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Touch coordinates are in screen pixels while translation and size are in the
                // container's unscaled units, so the finger distance is divided by the container
                // scale. With a scale of 2, a 100 px drag becomes a delta of 50.
                int deltaX = Math.round((event.getX() - this.startTopX) / templateContainer.getScaleX());
                int deltaY = Math.round((event.getY() - this.startTopY) / templateContainer.getScaleY());

                int newX;
                int newY;
                int newW;
                int newH;

                // The handle id is read from the value stored on ACTION_DOWN. The local variable
                // shadows the field, so the handle cannot change partway through a gesture.
                touchedSelectionOverlayViewId = this.touchedSelectionOverlayViewId;

                // Zero means no stretch handle was hit on ACTION_DOWN, so the gesture drags the
                // whole view instead of resizing it.
                if (touchedSelectionOverlayViewId != 0) {

                    switch (touchedSelectionOverlayViewId) {
                        // Left and top handles move the origin by the delta and shrink the size by
                        // the same amount, so the opposite edge stays put. From x 40 and width
                        // 100, a deltaX of -30 gives x 10 and width 130.
                        case R.id.imageview_stretch_tl:
                            // Position and size are each clamped at zero on their own, so a drag
                            // past the container's left or top edge stops the origin at 0.
                            newX = Math.max(this.initialTemplateViewTranslation.x + deltaX, 0);
                            newY = Math.max(this.initialTemplateViewTranslation.y + deltaY, 0);
                            newW = Math.max(this.initialTemplateViewRect.width() - deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() - deltaY, 0);
                            break;
                        case R.id.imageview_stretch_t:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = Math.max(this.initialTemplateViewTranslation.y + deltaY, 0);
                            newW = this.initialTemplateViewRect.width();
                            newH = Math.max(this.initialTemplateViewRect.height() - deltaY, 0);
                            break;
                        case R.id.imageview_stretch_tr:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = Math.max(this.initialTemplateViewTranslation.y + deltaY, 0);
                            // Right and bottom handles only change the size, never the origin.
                            newW = Math.max(this.initialTemplateViewRect.width() + deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() - deltaY, 0);
                            break;
                        case R.id.imageview_stretch_r:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() + deltaX, 0);
                            newH = this.initialTemplateViewRect.height();
                            break;
                        case R.id.imageview_stretch_br:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() + deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() + deltaY, 0);
                            break;
                        case R.id.imageview_stretch_b:
                            newX = this.initialTemplateViewTranslation.x;
                            newY = this.initialTemplateViewTranslation.y;
                            newW = this.initialTemplateViewRect.width();
                            newH = Math.max(this.initialTemplateViewRect.height() + deltaY, 0);
                            break;
                        case R.id.imageview_stretch_bl:
                            newX = Math.max(this.initialTemplateViewTranslation.x + deltaX, 0);
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() - deltaX, 0);
                            newH = Math.max(this.initialTemplateViewRect.height() + deltaY, 0);
                            break;
                        case R.id.imageview_stretch_l:
                            newX = Math.max(this.initialTemplateViewTranslation.x + deltaX, 0);
                            newY = this.initialTemplateViewTranslation.y;
                            newW = Math.max(this.initialTemplateViewRect.width() - deltaX, 0);
                            newH = this.initialTemplateViewRect.height();
                            break;
                        // An id that is not one of the eight handles ignores the move but still
                        // consumes the event.
                        default:
                            return true;
                    }
                } else {
                    // Move the selected view, keeping it inside the template bounds
                    newX = Math.min(Math.max(Math.round(selectedView.getTranslationX()) + deltaX, 0), this.maxTemplateX);
                    // The result is clamped to the range 0 to maxTemplateY, like the X value
                    // above, so the view cannot leave the container.
                    newY = Math.min(Math.max(Math.round(selectedView.getTranslationY()) + deltaY, 0), this.maxTemplateY);

                    newW = this.initialTemplateViewRect.width();
                    newH = this.initialTemplateViewRect.height();
                }

                changeSelectedViewRect(newX, newY, newW, newH);
            }

            // Always consuming the event is needed to keep receiving ACTION_MOVE and ACTION_UP
            // after ACTION_DOWN.
            return true;
        }
    }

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
    //endregion
}
