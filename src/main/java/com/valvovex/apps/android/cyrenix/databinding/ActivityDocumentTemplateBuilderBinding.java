/*
 * Maps the views of the document template builder layout onto typed public fields, so the activity
 * can reach each control without doing its own lookups. Callers either go through one of the two
 * inflate methods, which both end in bind, or pass a root they already inflated straight to bind.
 * bind looks up every required view by resource ID in alphabetical ID order and wraps three of the
 * found views in nested binding classes. It then hands everything to the private constructor,
 * which only copies references into final fields. A missing ID aborts the whole bind with a
 * NullPointerException naming that ID, so a binding object exists only when every looked-up view
 * was found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;

/**
 * ViewBinding class for the <code>activity_document_template_builder.xml</code> layout file.
 */
public final class ActivityDocumentTemplateBuilderBinding implements ViewBinding {
    //Root view: the <RelativeLayout> tag
    private final RelativeLayout rootView;
    /**
     * Bound from R.id.spinner_field. It is declared first among the fields, but the constructor
     * takes it right after buttonSettings, so declaration order is no guide to argument order.
     */
    public final Spinner spinnerField;
    public final ImageButton buttonHeadermenu; //header bar menu
    public final ImageButton buttonExit;       //exit
    public final ImageButton buttonNew;        //create new template
    public final ImageButton buttonOpen;       //open existing template
    public final ImageButton buttonSave;       //save template
    public final ImageButton buttonParameters; //template parameters
    public final ImageButton buttonSettings;   //settings
    //Page controls
    public final TextView textviewPageNOfM;       //current page number/total pages
    public final ImageButton buttonPageAdd;           //add page
    public final ImageButton buttonPageDelete;        //delete page
    public final ImageButton buttonPageBackground;    //change page background
    public final ImageButton buttonPagePrev;          //select previous page
    public final ImageButton buttonPageNext;          //select next page
    //Object controls
    public final ImageButton buttonNudgeLeft;         //nudge object left
    public final ImageButton buttonNudgeRight;        //nudge object right
    public final ImageButton buttonNudgeUp;           //nudge object up
    public final ImageButton buttonNudgeDown;         //nudge object down
    public final ImageButton buttonCompressHoriz;     //compress object horizontally
    public final ImageButton buttonCompressVert;      //compress object vertically
    public final ImageButton buttonExpandHoriz;       //expand object horizontally
    public final ImageButton buttonExpandVert;        //expand object vertically
    public final ImageButton buttonDelete;            //delete object
    public final ImageButton buttonClone;             //duplicate object
    public final ImageButton buttonMacros;            //macros
    //Template
    public final TextView textviewTemplateModified;
    public final TextView textviewTemplatename;       //template name
    public final ImageView imageviewStretchTl;        //stretch handle (TL)
    public final ImageView imageviewStretchT;         //stretch handle (T)
    public final ImageView imageviewStretchTr;        //stretch handle (TR)
    public final ImageView imageviewStretchL;         //stretch handle (L)
    public final ImageView imageviewStretchR;         //stretch handle (R)
    public final ImageView imageviewStretchBl;        //stretch handle (BL)
    public final ImageView imageviewStretchB;         //stretch handle (B)
    public final ImageView imageviewStretchBr;        //stretch handle (BR)
    /**
     * Typed as plain View and looked up without a cast, so the layout may use any view class for
     * this ID.
     */
    public final View viewColorSwatch;
    //Toolbar
    public final RelativeLayout layoutFieldToolbarPanelContainer; //contains layout_field_toolbar_panel
    public final LinearLayout layoutFieldToolbarPanel; //contains field toolbar widgets
    public final ImageButton buttonTextsizeReduce;    //reduce text size
    public final ImageButton buttonTextsizeEnlarge;   //enlarge text size
    public final ImageButton buttonTextstyleBold;     //toggle bold text style
    public final ImageButton buttonTextstyleItalic;   //toggle italic text style
    public final ImageButton buttonTextstyleUnderlined; //toggle underline text style
    public final ImageButton buttonTextalignLeft;     //left-align text in field
    public final ImageButton buttonTextalignCenter;   //center-align text in field
    public final ImageButton buttonTextalignRight;    //right-align text in field
    public final ImageButton buttonFieldEdit;         //edit the field
    public final ImageButton buttonFieldDelete;       //delete the field
    public final ImageButton buttonToolbarDockTop;    //dock toolbar to top
    public final ImageButton buttonToolbarDockBottom; //dock toolbar to bottom
    //Zoom controls
    public final ImageButton buttonZoomout;           //zoom out
    public final ImageButton buttonZoomin;            //zoom in
    //Action panel controls
    public final LinearLayout layoutActionPanel; //contains panel buttons
    //Template layout components
    public final RelativeLayout layoutTop;               //same view as the root
    public final RelativeLayout topbar;                  //top bar
    /**
     * Holds a nested binding object rather than a View; bind builds it by passing the view found
     * under R.id.imageview_template_background to ImageviewTemplateBackgroundBinding.bind.
     */
    public final ImageviewTemplateBackgroundBinding imageviewTemplateBackground; //template background image
    public final FrameLayout layoutTemplateContainer;
    /**
     * Uses the same binding class as imageviewTemplateBackground but is built from the view under
     * R.id.imageview_page_background, so the two fields are separate binding instances over
     * different views.
     */
    public final ImageviewTemplateBackgroundBinding imageviewPageBackground; //page background image
    public final FrameLayout layoutTemplate;
    public final FrameLayout layoutObjectContainer;    //container for object views
    //Selector UI
    public final View selectionOverlayView;
    public final RelativeLayout layoutSelectionOverlay;
    /**
     * The view behind this field must be an instance of the activity's nested
     * TemplateContainerChrome class, because bind casts the looked-up view to that type.
     */
    public final DocumentTemplateBuilderActivity.TemplateContainerChrome viewTemplateChrome;
    //Loading overlay
    public final LayoutLoadingoverlayAltBinding layoutLoadingOverlay;
    /** Private constructor */
    private ActivityDocumentTemplateBuilderBinding(RelativeLayout rootView,
        ImageButton buttonHeadermenu,
        ImageButton buttonExit,
        ImageButton buttonNew,
        ImageButton buttonOpen,
        ImageButton buttonSave,
        ImageButton buttonParameters,
        ImageButton buttonSettings,
        Spinner spinnerField,
        TextView textviewPageNOfM,
        ImageButton buttonPageBackground,
        ImageButton buttonPageAdd,
        ImageButton buttonPageDelete,
        ImageButton buttonPagePrev,
        ImageButton buttonPageNext,
        ImageButton buttonNudgeLeft,
        ImageButton buttonNudgeRight,
        ImageButton buttonNudgeUp,
        ImageButton buttonNudgeDown,
        ImageButton buttonCompressHoriz,
        ImageButton buttonCompressVert,
        ImageButton buttonExpandHoriz,
        ImageButton buttonExpandVert,
        ImageButton buttonDelete,
        ImageButton buttonClone,
        ImageButton buttonMacros,
        TextView textviewTemplatemodified,
        TextView textviewTemplatename,
        LinearLayout layoutFieldToolbarPanel,
        ImageButton buttonTextsizeReduce,
        ImageButton buttonTextsizeEnlarge,
        ImageButton buttonTextstyleBold,
        ImageButton buttonTextstyleItalic,
        ImageButton buttonTextstyleUnderlined,
        ImageButton buttonTextalignLeft,
        ImageButton buttonTextalignCenter,
        ImageButton buttonTextalignRight,
        ImageButton buttonFieldEdit,
        ImageButton buttonFieldDelete,
        ImageButton buttonZoomout,
        ImageButton buttonZoomin,
        LinearLayout layoutActionPanel,
        RelativeLayout layoutTop,
        ImageviewTemplateBackgroundBinding imageviewTemplateBackground,
        FrameLayout layoutTemplateContainer,
        ImageviewTemplateBackgroundBinding imageviewPageBackground,
        FrameLayout layoutTemplate,
        FrameLayout layoutObjectContainer,
        ImageView imageviewStretchB,
        ImageView imageviewStretchBl,
        ImageView imageviewStretchBr,
        ImageView imageviewStretchL,
        ImageView imageviewStretchR,
        ImageView imageviewStretchT,
        ImageView imageviewStretchTl,
        ImageView imageviewStretchTr,
        View viewColorSwatch,
        View selectionOverlayView,
        RelativeLayout layoutSelectionOverlay,
        DocumentTemplateBuilderActivity.TemplateContainerChrome viewTemplateChrome,
        LayoutLoadingoverlayAltBinding layoutLoadingOverlay,
        ImageButton buttonToolbarDockTop,
        ImageButton buttonToolbarDockBottom,
        RelativeLayout topbar,
        RelativeLayout layoutFieldToolbarPanelContainer
    ) {
        // Every assignment copies a reference and checks nothing, so nullness rests entirely on
        // bind. The parameter order differs from the field declaration order, and most parameters
        // share the type ImageButton. bind must therefore pass its arguments in exactly this
        // parameter order; two swapped buttons would still compile and silently wire the wrong
        // controls.
        this.rootView = rootView;
        this.buttonHeadermenu = buttonHeadermenu;
        this.buttonExit = buttonExit;
        this.buttonNew = buttonNew;
        this.buttonOpen = buttonOpen;
        this.buttonSave = buttonSave;
        this.buttonParameters = buttonParameters;
        this.buttonSettings = buttonSettings;
        this.spinnerField = spinnerField;
        this.textviewPageNOfM = textviewPageNOfM;
        this.buttonPageBackground = buttonPageBackground;
        this.buttonPageAdd = buttonPageAdd;
        this.buttonPageDelete = buttonPageDelete;
        this.buttonPagePrev = buttonPagePrev;
        this.buttonPageNext = buttonPageNext;
        this.buttonNudgeLeft = buttonNudgeLeft;
        this.buttonNudgeRight = buttonNudgeRight;
        this.buttonNudgeUp = buttonNudgeUp;
        this.buttonNudgeDown = buttonNudgeDown;
        this.buttonCompressHoriz = buttonCompressHoriz;
        this.buttonCompressVert = buttonCompressVert;
        this.buttonExpandHoriz = buttonExpandHoriz;
        this.buttonExpandVert = buttonExpandVert;
        this.buttonDelete = buttonDelete;
        this.buttonClone = buttonClone;
        this.buttonMacros = buttonMacros;
        // The lower-case parameter textviewTemplatemodified lands in the camel-case field
        // textviewTemplateModified; renaming either side must keep this pairing.
        this.textviewTemplateModified = textviewTemplatemodified;
        this.textviewTemplatename = textviewTemplatename;
        this.layoutFieldToolbarPanel = layoutFieldToolbarPanel;
        this.buttonTextsizeReduce = buttonTextsizeReduce;
        this.buttonTextsizeEnlarge = buttonTextsizeEnlarge;
        this.buttonTextstyleBold = buttonTextstyleBold;
        this.buttonTextstyleItalic = buttonTextstyleItalic;
        this.buttonTextstyleUnderlined = buttonTextstyleUnderlined;
        this.buttonTextalignLeft = buttonTextalignLeft;
        this.buttonTextalignCenter = buttonTextalignCenter;
        this.buttonTextalignRight = buttonTextalignRight;
        this.buttonFieldEdit = buttonFieldEdit;
        this.buttonFieldDelete = buttonFieldDelete;
        this.buttonZoomout = buttonZoomout;
        this.buttonZoomin = buttonZoomin;
        this.layoutActionPanel = layoutActionPanel;
        // bind passes the same root object here and as rootView, so layoutTop and getRoot() refer
        // to one RelativeLayout.
        this.layoutTop = layoutTop;
        // The template background and page background bindings arrive as separate arguments of the
        // same type; swapping them in bind's call would compile but exchange the two.
        this.imageviewTemplateBackground = imageviewTemplateBackground;
        this.layoutTemplateContainer = layoutTemplateContainer;
        this.imageviewPageBackground = imageviewPageBackground;
        this.layoutTemplate = layoutTemplate;
        this.layoutObjectContainer = layoutObjectContainer;
        // The stretch handles are taken in the order b, bl, br, l, r, t, tl, tr, which matches
        // bind's alphabetical lookup order but not the TL-first order of the field declarations.
        this.imageviewStretchB = imageviewStretchB;
        this.imageviewStretchBl = imageviewStretchBl;
        this.imageviewStretchBr = imageviewStretchBr;
        this.imageviewStretchL = imageviewStretchL;
        this.imageviewStretchR = imageviewStretchR;
        this.imageviewStretchT = imageviewStretchT;
        this.imageviewStretchTl = imageviewStretchTl;
        this.imageviewStretchTr = imageviewStretchTr;
        this.viewColorSwatch = viewColorSwatch;
        this.selectionOverlayView = selectionOverlayView;
        this.layoutSelectionOverlay = layoutSelectionOverlay;
        this.viewTemplateChrome = viewTemplateChrome;
        // The loading overlay arrives as a nested binding object built in bind, not as a raw view.
        this.layoutLoadingOverlay = layoutLoadingOverlay;
        // The two dock buttons come near the end of the parameter list, top before bottom, while
        // bind looks up bottom first; the named locals keep the mapping correct.
        this.buttonToolbarDockTop = buttonToolbarDockTop;
        this.buttonToolbarDockBottom = buttonToolbarDockBottom;
        this.topbar = topbar;
        this.layoutFieldToolbarPanelContainer = layoutFieldToolbarPanelContainer;
    }
    /** Returns the root view */
    @Override
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout itself, narrowing the View return type of
        // ViewBinding.getRoot, so callers need no cast. This is the same object as layoutTop.
        return rootView;
    }
    /** Returns the binding for the specified <code>layoutInflater</code>. */
    public static ActivityDocumentTemplateBuilderBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the inflated root gets no layout params generated
        // from any container. This suits an activity that will call setContentView with getRoot().
        return inflate(layoutInflater, null, false);
    }
    /** Returns the binding for the specified <code>layoutInflater</code> and <code>parent</code> view. */
    public static ActivityDocumentTemplateBuilderBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when the caller wants attachment. Passing
        // parent still lets the inflater generate layout params for that parent type, and the
        // manual addView below then performs the attach. When attachToParent is true, parent must
        // be non-null, because addView is called on it directly.
        View root = layoutInflater.inflate(R.layout.activity_document_template_builder, parent, false);
        if (attachToParent) {
            // The root is appended as the parent's last child before any lookups run.
            parent.addView(root);
        }
        // bind runs after addView, so if a required view is missing, the exception propagates
        // while the root stays added to the parent.
        return bind(root);
    }
    /** Returns a new binding for the specified <code>root</code>; throws if a required view is missing. */
    public static ActivityDocumentTemplateBuilderBinding bind(View root) {
        //ID of the view being looked up; reported if that view is missing
        int id;
        // The labeled block implements a single failure exit. Each lookup writes its ID into id
        // before searching, so a break leaves id holding exactly the ID that came back null. The
        // success path returns from inside the block, so the code after it runs only after a
        // break.
        missingId: {
            // Lookups run in alphabetical order of ID names, starting at button_clone. If several
            // views are missing, only the first in that order is reported: with both button_save
            // and button_clone absent, the message names button_clone.
            id = R.id.button_clone;
            // findViewById searches the root and its descendants and returns null when nothing
            // matches. If a view with this ID exists but is not an ImageButton, the cast throws
            // ClassCastException instead of taking the missing-view path.
            ImageButton buttonClone = (ImageButton) root.findViewById(id);
            if (buttonClone == null) {
                break missingId;
            }
            id = R.id.button_compress_horiz;
            ImageButton buttonCompressHoriz = (ImageButton) root.findViewById(id);
            if (buttonCompressHoriz == null) {
                break missingId;
            }
            id = R.id.button_compress_vert;
            ImageButton buttonCompressVert = (ImageButton) root.findViewById(id);
            if (buttonCompressVert == null) {
                break missingId;
            }
            id = R.id.button_delete;
            ImageButton buttonDelete = (ImageButton) root.findViewById(id);
            if (buttonDelete == null) {
                break missingId;
            }
            id = R.id.button_exit;
            ImageButton buttonExit = (ImageButton) root.findViewById(id);
            if (buttonExit == null) {
                break missingId;
            }
            id = R.id.button_expand_horiz;
            ImageButton buttonExpandHoriz = (ImageButton) root.findViewById(id);
            if (buttonExpandHoriz == null) {
                break missingId;
            }
            id = R.id.button_expand_vert;
            ImageButton buttonExpandVert = (ImageButton) root.findViewById(id);
            if (buttonExpandVert == null) {
                break missingId;
            }
            id = R.id.button_field_delete;
            ImageButton buttonFieldDelete = (ImageButton) root.findViewById(id);
            if (buttonFieldDelete == null) {
                break missingId;
            }
            id = R.id.button_field_edit;
            ImageButton buttonFieldEdit = (ImageButton) root.findViewById(id);
            if (buttonFieldEdit == null) {
                break missingId;
            }
            // The header, page, nudge and text controls are all checked the same way. Adding a new
            // control means adding a field, a constructor parameter and assignment, and one lookup
            // here in its alphabetical slot.
            id = R.id.button_headermenu;
            ImageButton buttonHeadermenu = (ImageButton) root.findViewById(id);
            if (buttonHeadermenu == null) {
                break missingId;
            }
            id = R.id.button_macros;
            ImageButton buttonMacros = (ImageButton) root.findViewById(id);
            if (buttonMacros == null) {
                break missingId;
            }
            id = R.id.button_new;
            ImageButton buttonNew = (ImageButton) root.findViewById(id);
            if (buttonNew == null) {
                break missingId;
            }
            id = R.id.button_nudge_down;
            ImageButton buttonNudgeDown = (ImageButton) root.findViewById(id);
            if (buttonNudgeDown == null) {
                break missingId;
            }
            id = R.id.button_nudge_left;
            ImageButton buttonNudgeLeft = (ImageButton) root.findViewById(id);
            if (buttonNudgeLeft == null) {
                break missingId;
            }
            id = R.id.button_nudge_right;
            ImageButton buttonNudgeRight = (ImageButton) root.findViewById(id);
            if (buttonNudgeRight == null) {
                break missingId;
            }
            id = R.id.button_nudge_up;
            ImageButton buttonNudgeUp = (ImageButton) root.findViewById(id);
            if (buttonNudgeUp == null) {
                break missingId;
            }
            id = R.id.button_open;
            ImageButton buttonOpen = (ImageButton) root.findViewById(id);
            if (buttonOpen == null) {
                break missingId;
            }
            // The page controls are looked up in the order add, background, delete, next, prev,
            // while the constructor takes background first and prev before next. Argument
            // position, not lookup order, decides which field each local reaches.
            id = R.id.button_page_add;
            ImageButton buttonPageAdd = (ImageButton) root.findViewById(id);
            if (buttonPageAdd == null) {
                break missingId;
            }
            id = R.id.button_page_background;
            ImageButton buttonPageBackground = (ImageButton) root.findViewById(id);
            if (buttonPageBackground == null) {
                break missingId;
            }
            id = R.id.button_page_delete;
            ImageButton buttonPageDelete = (ImageButton) root.findViewById(id);
            if (buttonPageDelete == null) {
                break missingId;
            }
            id = R.id.button_page_next;
            ImageButton buttonPageNext = (ImageButton) root.findViewById(id);
            if (buttonPageNext == null) {
                break missingId;
            }
            id = R.id.button_page_prev;
            ImageButton buttonPagePrev = (ImageButton) root.findViewById(id);
            if (buttonPagePrev == null) {
                break missingId;
            }
            id = R.id.button_parameters;
            ImageButton buttonParameters = (ImageButton) root.findViewById(id);
            if (buttonParameters == null) {
                break missingId;
            }
            id = R.id.button_save;
            ImageButton buttonSave = (ImageButton) root.findViewById(id);
            if (buttonSave == null) {
                break missingId;
            }
            id = R.id.button_settings;
            ImageButton buttonSettings = (ImageButton) root.findViewById(id);
            if (buttonSettings == null) {
                break missingId;
            }
            id = R.id.button_textalign_center;
            ImageButton buttonTextalignCenter = (ImageButton) root.findViewById(id);
            if (buttonTextalignCenter == null) {
                break missingId;
            }
            id = R.id.button_textalign_left;
            ImageButton buttonTextalignLeft = (ImageButton) root.findViewById(id);
            if (buttonTextalignLeft == null) {
                break missingId;
            }
            id = R.id.button_textalign_right;
            ImageButton buttonTextalignRight = (ImageButton) root.findViewById(id);
            if (buttonTextalignRight == null) {
                break missingId;
            }
            id = R.id.button_textsize_enlarge;
            ImageButton buttonTextsizeEnlarge = (ImageButton) root.findViewById(id);
            if (buttonTextsizeEnlarge == null) {
                break missingId;
            }
            id = R.id.button_textsize_reduce;
            ImageButton buttonTextsizeReduce = (ImageButton) root.findViewById(id);
            if (buttonTextsizeReduce == null) {
                break missingId;
            }
            id = R.id.button_textstyle_bold;
            ImageButton buttonTextstyleBold = (ImageButton) root.findViewById(id);
            if (buttonTextstyleBold == null) {
                break missingId;
            }
            id = R.id.button_textstyle_italic;
            ImageButton buttonTextstyleItalic = (ImageButton) root.findViewById(id);
            if (buttonTextstyleItalic == null) {
                break missingId;
            }
            id = R.id.button_textstyle_underlined;
            ImageButton buttonTextstyleUnderlined = (ImageButton) root.findViewById(id);
            if (buttonTextstyleUnderlined == null) {
                break missingId;
            }
            // Bottom sorts before top alphabetically, so button_toolbar_dock_bottom is checked
            // first. The constructor still takes buttonToolbarDockTop before
            // buttonToolbarDockBottom near the end of its list.
            id = R.id.button_toolbar_dock_bottom;
            ImageButton buttonToolbarDockBottom = (ImageButton) root.findViewById(id);
            if (buttonToolbarDockBottom == null) {
                break missingId;
            }
            id = R.id.button_toolbar_dock_top;
            ImageButton buttonToolbarDockTop = (ImageButton) root.findViewById(id);
            if (buttonToolbarDockTop == null) {
                break missingId;
            }
            id = R.id.button_zoomin;
            ImageButton buttonZoomin = (ImageButton) root.findViewById(id);
            if (buttonZoomin == null) {
                break missingId;
            }
            id = R.id.button_zoomout;
            ImageButton buttonZoomout = (ImageButton) root.findViewById(id);
            if (buttonZoomout == null) {
                break missingId;
            }
            id = R.id.imageview_page_background;
            // Fetched as a plain View with no cast, because it is only the root handed to a nested
            // binding, not stored directly.
            View imageviewPageBackgroundView = root.findViewById(id);
            if (imageviewPageBackgroundView == null) {
                break missingId;
            }
            // The nested bind runs only after the null check above, so it never receives null from
            // this method. Any exception it throws leaves this method unchanged, without the
            // missing-ID message built below.
            ImageviewTemplateBackgroundBinding imageviewPageBackground = ImageviewTemplateBackgroundBinding.bind(imageviewPageBackgroundView);
            // The eight stretch handles are checked in the order b, bl, br, l, r, t, tl, tr, the
            // same order in which the constructor receives them.
            id = R.id.imageview_stretch_b;
            ImageView imageviewStretchB = (ImageView) root.findViewById(id);
            if (imageviewStretchB == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_bl;
            ImageView imageviewStretchBl = (ImageView) root.findViewById(id);
            if (imageviewStretchBl == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_br;
            ImageView imageviewStretchBr = (ImageView) root.findViewById(id);
            if (imageviewStretchBr == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_l;
            ImageView imageviewStretchL = (ImageView) root.findViewById(id);
            if (imageviewStretchL == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_r;
            ImageView imageviewStretchR = (ImageView) root.findViewById(id);
            if (imageviewStretchR == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_t;
            ImageView imageviewStretchT = (ImageView) root.findViewById(id);
            if (imageviewStretchT == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_tl;
            ImageView imageviewStretchTl = (ImageView) root.findViewById(id);
            if (imageviewStretchTl == null) {
                break missingId;
            }
            id = R.id.imageview_stretch_tr;
            ImageView imageviewStretchTr = (ImageView) root.findViewById(id);
            if (imageviewStretchTr == null) {
                break missingId;
            }
            // Same pattern as the page background: a plain View lookup, then a nested
            // ImageviewTemplateBackgroundBinding wrapped around it.
            id = R.id.imageview_template_background;
            View imageviewTemplateBackgroundView = root.findViewById(id);
            if (imageviewTemplateBackgroundView == null) {
                break missingId;
            }
            ImageviewTemplateBackgroundBinding imageviewTemplateBackground = ImageviewTemplateBackgroundBinding.bind(imageviewTemplateBackgroundView);
            id = R.id.layout_action_panel;
            LinearLayout layoutActionPanel = (LinearLayout) root.findViewById(id);
            if (layoutActionPanel == null) {
                break missingId;
            }
            // layout_field_toolbar_panel and its container are located independently by ID across
            // the whole root. bind checks only that both exist, not that one is nested in the
            // other.
            id = R.id.layout_field_toolbar_panel;
            LinearLayout layoutFieldToolbarPanel = (LinearLayout) root.findViewById(id);
            if (layoutFieldToolbarPanel == null) {
                break missingId;
            }
            id = R.id.layout_field_toolbar_panel_container;
            RelativeLayout layoutFieldToolbarPanelContainer = (RelativeLayout) root.findViewById(id);
            if (layoutFieldToolbarPanelContainer == null) {
                break missingId;
            }
            // Third nested binding: the view under this ID is wrapped by
            // LayoutLoadingoverlayAltBinding.bind once the null check passes.
            id = R.id.layout_loading_overlay;
            View layoutLoadingOverlayView = root.findViewById(id);
            if (layoutLoadingOverlayView == null) {
                break missingId;
            }
            LayoutLoadingoverlayAltBinding layoutLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutLoadingOverlayView);
            // The four containers that follow each need the exact class in their cast: FrameLayout
            // for object container, template and template container, and RelativeLayout for the
            // selection overlay.
            id = R.id.layout_object_container;
            FrameLayout layoutObjectContainer = (FrameLayout) root.findViewById(id);
            if (layoutObjectContainer == null) {
                break missingId;
            }
            id = R.id.layout_selection_overlay;
            RelativeLayout layoutSelectionOverlay = (RelativeLayout) root.findViewById(id);
            if (layoutSelectionOverlay == null) {
                break missingId;
            }
            id = R.id.layout_template;
            FrameLayout layoutTemplate = (FrameLayout) root.findViewById(id);
            if (layoutTemplate == null) {
                break missingId;
            }
            id = R.id.layout_template_container;
            FrameLayout layoutTemplateContainer = (FrameLayout) root.findViewById(id);
            if (layoutTemplateContainer == null) {
                break missingId;
            }
            //The root view itself serves as layoutTop
            RelativeLayout layoutTop = (RelativeLayout) root;
            // The root was cast to RelativeLayout without any null check. A root of another class
            // throws ClassCastException at that point, before this and the remaining lookups run.
            id = R.id.selection_overlay_view;
            View selectionOverlayView = root.findViewById(id);
            if (selectionOverlayView == null) {
                break missingId;
            }
            id = R.id.spinner_field;
            Spinner spinnerField = (Spinner) root.findViewById(id);
            if (spinnerField == null) {
                break missingId;
            }
            id = R.id.textview_page_n_of_m;
            TextView textviewPageNOfM = (TextView) root.findViewById(id);
            if (textviewPageNOfM == null) {
                break missingId;
            }
            id = R.id.textview_template_modified;
            TextView textviewTemplateModified = (TextView) root.findViewById(id);
            if (textviewTemplateModified == null) {
                break missingId;
            }
            id = R.id.textview_templatename;
            TextView textviewTemplatename = (TextView) root.findViewById(id);
            if (textviewTemplatename == null) {
                break missingId;
            }
            // topbar is found by ID like any other descendant and is a separate view from the root
            // that layoutTop refers to.
            id = R.id.topbar;
            RelativeLayout topbar = (RelativeLayout) root.findViewById(id);
            if (topbar == null) {
                break missingId;
            }
            // Plain View with no cast, so this ID accepts any view class.
            id = R.id.view_color_swatch;
            View viewColorSwatch = root.findViewById(id);
            if (viewColorSwatch == null) {
                break missingId;
            }
            id = R.id.view_template_chrome;
            // The layout must instantiate the activity's nested TemplateContainerChrome class
            // under this ID; a plain view there passes the lookup but fails this cast.
            DocumentTemplateBuilderActivity.TemplateContainerChrome viewTemplateChrome = (DocumentTemplateBuilderActivity.TemplateContainerChrome) root.findViewById(id);
            if (viewTemplateChrome == null) {
                break missingId;
            }
            // This is reached only when every lookup succeeded. layoutTop appears twice in the
            // call: first as rootView and again in the layoutTop slot. The argument order here
            // must follow the constructor's parameter order, not the lookup order.
            return new ActivityDocumentTemplateBuilderBinding(
                layoutTop,
                buttonHeadermenu,
                buttonExit,
                buttonNew,
                buttonOpen,
                buttonSave,
                buttonParameters,
                buttonSettings,
                spinnerField,
                textviewPageNOfM,
                buttonPageBackground,
                buttonPageAdd,
                buttonPageDelete,
                buttonPagePrev,
                buttonPageNext,
                buttonNudgeLeft,
                buttonNudgeRight,
                buttonNudgeUp,
                buttonNudgeDown,
                buttonCompressHoriz,
                buttonCompressVert,
                buttonExpandHoriz,
                buttonExpandVert,
                buttonDelete,
                buttonClone,
                buttonMacros,
                textviewTemplateModified,
                textviewTemplatename,
                layoutFieldToolbarPanel,
                buttonTextsizeReduce,
                buttonTextsizeEnlarge,
                buttonTextstyleBold,
                buttonTextstyleItalic,
                buttonTextstyleUnderlined,
                buttonTextalignLeft,
                buttonTextalignCenter,
                buttonTextalignRight,
                buttonFieldEdit,
                buttonFieldDelete,
                buttonZoomout,
                buttonZoomin,
                layoutActionPanel,
                layoutTop,
                imageviewTemplateBackground,
                layoutTemplateContainer,
                imageviewPageBackground,
                layoutTemplate,
                layoutObjectContainer,
                imageviewStretchB,
                imageviewStretchBl,
                imageviewStretchBr,
                imageviewStretchL,
                imageviewStretchR,
                imageviewStretchT,
                imageviewStretchTl,
                imageviewStretchTr,
                viewColorSwatch,
                selectionOverlayView,
                layoutSelectionOverlay,
                viewTemplateChrome,
                layoutLoadingOverlay,
                buttonToolbarDockTop,
                buttonToolbarDockBottom,
                topbar,
                layoutFieldToolbarPanelContainer
            );
        }
        // This is reached only through a break, with id holding the missing view's ID.
        // getResourceName turns it into the full resource name, in package:type/entry form, for
        // the message.
        String resourceName = root.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message ends with that
        // resource name, so a layout edit that drops or renames a required ID fails at bind time,
        // not at later use.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
