/*
 * Binds the DocumentPreviewActivity layout: finds twenty views by id, casts most of them into the
 * activity's fields, and wires two click targets, the sidebar collapser button and a spacing view,
 * to the same onSidebarCollapserClicked handler. Those two views are also held privately so unbind
 * can detach their listeners; no other view gets a listener here. unbind sets the activity's
 * fields to null, then removes both listeners, and may run only once per binding.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.DocumentPreviewView;

public class DocumentPreviewActivity_ViewBinding implements Unbinder {
    private DocumentPreviewActivity target;

    /**
     * Holds the collapser button so unbind can remove its click listener.
     */
    private View view7f0901c5;

    /**
     * Holds the spacing view, which has no activity field, so this is the only reference unbind
     * can use to remove its listener.
     */
    private View view7f090a00;

    public DocumentPreviewActivity_ViewBinding(DocumentPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because both anonymous listeners capture it; they keep calling into the
     * activity until unbind detaches them.
     */
    public DocumentPreviewActivity_ViewBinding(final DocumentPreviewActivity target, View source) {
        this.target = target;

        // Reused scratch variable for views that need both a field assignment and a listener.
        View view;
        target.documentPreviewView = Utils.findRequiredViewAsType(source, R.id.layout_document_preview, "field 'documentPreviewView'", DocumentPreviewView.class);
        target.loadingOverlayView = Utils.findRequiredView(source, R.id.layout_loading_overlay, "field 'loadingOverlayView'");
        target.sideActionPanelView = Utils.findRequiredView(source, R.id.layout_side_action_panel, "field 'sideActionPanelView'");
        target.sideActionPanelButtonsView = Utils.findRequiredView(source, R.id.layout_side_action_panel_buttons, "field 'sideActionPanelButtonsView'");
        // Finding and casting are split because the same view is needed as a plain View for the
        // listener; the description names both the field and the method so a missing id reports
        // either use.
        view = Utils.findRequiredView(source, R.id.button_sidebar_collapser, "field 'sidebarCollapserImageButton' and method 'onSidebarCollapserClicked'");
        target.sidebarCollapserImageButton = Utils.castView(view, R.id.button_sidebar_collapser, "field 'sidebarCollapserImageButton'", ImageButton.class);
        view7f0901c5 = view;
        // The debouncing listener suppresses rapid repeat clicks before delegating to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSidebarCollapserClicked();
            }
        });
        // The remaining buttons are only stored in fields; any click handling for them is attached
        // elsewhere.
        target.switchTemplateButton = Utils.findRequiredViewAsType(source, R.id.button_template, "field 'switchTemplateButton'", ImageButton.class);
        target.editTemplateParametersButton = Utils.findRequiredViewAsType(source, R.id.button_edit_template_parameters, "field 'editTemplateParametersButton'", ImageButton.class);
        target.updateSignatureButton = Utils.findRequiredViewAsType(source, R.id.button_sign, "field 'updateSignatureButton'", ImageButton.class);
        target.freeDrawButton = Utils.findRequiredViewAsType(source, R.id.button_freedraw, "field 'freeDrawButton'", ImageButton.class);
        target.changeLanguageButton = Utils.findRequiredViewAsType(source, R.id.button_language, "field 'changeLanguageButton'", ImageButton.class);
        target.toggleShorthandButton = Utils.findRequiredViewAsType(source, R.id.button_toggle_shorthand, "field 'toggleShorthandButton'", Button.class);
        target.allowBrandsButton = Utils.findRequiredViewAsType(source, R.id.button_toggle_allow_brands, "field 'allowBrandsButton'", Button.class);
        target.bottomActionPanel = Utils.findRequiredView(source, R.id.layout_bottom_action_panel, "field 'bottomActionPanel'");
        target.attachFileButton = Utils.findRequiredViewAsType(source, R.id.button_attach_file, "field 'attachFileButton'", ImageButton.class);
        target.printButton = Utils.findRequiredViewAsType(source, R.id.button_print, "field 'printButton'", ImageButton.class);
        target.returnButton = Utils.findRequiredViewAsType(source, R.id.button_return, "field 'returnButton'", ImageButton.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", ImageButton.class);
        target.sendToPharmacyButton = Utils.findRequiredViewAsType(source, R.id.button_send_to_pharmacy, "field 'sendToPharmacyButton'", ImageButton.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'sendButton'", ImageButton.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'shareButton'", ImageButton.class);
        // This view is only needed for its listener, so it is found without a cast and without an
        // activity field.
        view = Utils.findRequiredView(source, R.id.view_sidebar_collapser_spacing, "method 'onSidebarCollapserClicked'");
        view7f090a00 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSidebarCollapserClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DocumentPreviewActivity target = this.target;
        // Nulling this.target first makes a second unbind throw here rather than dereference
        // cleared views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.documentPreviewView = null;
        target.loadingOverlayView = null;
        target.sideActionPanelView = null;
        target.sideActionPanelButtonsView = null;
        target.sidebarCollapserImageButton = null;
        target.switchTemplateButton = null;
        target.editTemplateParametersButton = null;
        target.updateSignatureButton = null;
        target.freeDrawButton = null;
        target.changeLanguageButton = null;
        target.toggleShorthandButton = null;
        target.allowBrandsButton = null;
        target.bottomActionPanel = null;
        target.attachFileButton = null;
        target.printButton = null;
        target.returnButton = null;
        target.saveButton = null;
        target.sendToPharmacyButton = null;
        target.sendButton = null;
        target.shareButton = null;

        // Removing the listeners drops the anonymous classes' hold on target, so the views stop
        // calling the activity after unbind.
        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
        view7f090a00.setOnClickListener(null);
        view7f090a00 = null;
    }
}
