/*
 * Binds a PrescriptionLineEditorViewHelper to the views of one prescription line editor and
 * resolves two highlight colors from the layout's context. Every view is looked up with
 * ButterKnife's required-view helpers, which throw when an id is missing from the layout. The
 * typed variant also fails when the found view has a different class. unbind releases the view
 * references once; calling it again throws, because the target has already been set to null.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PrescriptionLineEditorViewHelper_ViewBinding implements Unbinder {
    /**
     * Holds null once unbind has run, which also serves as the guard against a second unbind.
     */
    private PrescriptionLineEditorViewHelper target;

    public PrescriptionLineEditorViewHelper_ViewBinding(PrescriptionLineEditorViewHelper target, View source) {
        this.target = target;

        // The quoted string names the field in the exception message if the view is missing; it
        // does not affect the lookup. This view and the two additional-regimen views are kept as
        // plain View, so any view class is accepted for them.
        target.conflictUnderlayLayout = Utils.findRequiredView(source, R.id.layout_conflict_underlay, "field 'conflictUnderlayLayout'");
        target.conflictInfoImageButton = Utils.findRequiredViewAsType(source, R.id.button_conflict_info, "field 'conflictInfoImageButton'", ImageButton.class);
        target.lineNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_linenumber, "field 'lineNumberTextView'", TextView.class);
        target.deleteLineButton = Utils.findRequiredViewAsType(source, R.id.button_delete_line, "field 'deleteLineButton'", ImageButton.class);
        target.moveUpLineButton = Utils.findRequiredViewAsType(source, R.id.button_move_up_line, "field 'moveUpLineButton'", ImageButton.class);
        target.moveDownLineButton = Utils.findRequiredViewAsType(source, R.id.button_move_down_line, "field 'moveDownLineButton'", ImageButton.class);
        target.updateFavoriteButton = Utils.findRequiredViewAsType(source, R.id.button_update_favorite, "field 'updateFavoriteButton'", ImageButton.class);
        target.addToFavoritesButton = Utils.findRequiredViewAsType(source, R.id.button_add_to_favorites, "field 'addToFavoritesButton'", ImageButton.class);
        // The inscription, regimen and subscription groups are fetched as ViewGroup, so the layout
        // must use a container type for each of these ids, or binding throws.
        target.inscriptionOneContainer = Utils.findRequiredViewAsType(source, R.id.layout_line_inscription_one, "field 'inscriptionOneContainer'", ViewGroup.class);
        target.medicationTextView = Utils.findRequiredViewAsType(source, R.id.textview_medication, "field 'medicationTextView'", TextView.class);
        target.strengthTextView = Utils.findRequiredViewAsType(source, R.id.textview_strength, "field 'strengthTextView'", TextView.class);
        target.doseFormTextView = Utils.findRequiredViewAsType(source, R.id.textview_dose_form, "field 'doseFormTextView'", TextView.class);
        target.inscriptionTwoContainer = Utils.findRequiredViewAsType(source, R.id.layout_line_inscription_two, "field 'inscriptionTwoContainer'", ViewGroup.class);
        target.medicationGenericTextView = Utils.findRequiredViewAsType(source, R.id.textview_medication_generic, "field 'medicationGenericTextView'", TextView.class);
        target.regimenContainer = Utils.findRequiredViewAsType(source, R.id.layout_regimen_container, "field 'regimenContainer'", ViewGroup.class);
        target.addRegimenButton = Utils.findRequiredViewAsType(source, R.id.button_add_regimen, "field 'addRegimenButton'", ImageButton.class);
        target.addRegimenTextView = Utils.findRequiredViewAsType(source, R.id.textview_add_regimen, "field 'addRegimenTextView'", TextView.class);
        target.addAdditionalRegimenDivider = Utils.findRequiredView(source, R.id.divider_add_additional_regimen, "field 'addAdditionalRegimenDivider'");
        target.addAdditionalRegimenContainer = Utils.findRequiredView(source, R.id.layout_add_additional_regimen_container, "field 'addAdditionalRegimenContainer'");
        target.subscriptionContainer = Utils.findRequiredViewAsType(source, R.id.layout_line_subscription, "field 'subscriptionContainer'", ViewGroup.class);
        target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.textview_quantity, "field 'quantityTextView'", TextView.class);
        target.addlInstrTextView = Utils.findRequiredViewAsType(source, R.id.textview_addl_instr, "field 'addlInstrTextView'", TextView.class);
        target.subscriptionTwoContainer = Utils.findRequiredViewAsType(source, R.id.layout_line_subscription_two, "field 'subscriptionTwoContainer'", ViewGroup.class);
        target.refillsTextView = Utils.findRequiredViewAsType(source, R.id.textview_refills, "field 'refillsTextView'", TextView.class);
        // Both DAW views are required. The info view only needs to be an ImageView, so an
        // ImageButton or another subclass in the layout still passes the type check.
        target.dawCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_daw, "field 'dawCheckbox'", CheckBox.class);
        target.dawInfoButton = Utils.findRequiredViewAsType(source, R.id.button_daw_info, "field 'dawInfoButton'", ImageView.class);

        // Colors are resolved through ContextCompat from the source view's own context, so they
        // follow that context's resources and configuration.
        Context context = source.getContext();
        target.highlightDarkColor = ContextCompat.getColor(context, R.color.hilite_dark);
        target.highlightLiteColor = ContextCompat.getColor(context, R.color.hilite_light);
    }

    @Override
    public void unbind() {
        PrescriptionLineEditorViewHelper target = this.target;
        // Copying the field to a local and then nulling it means a repeated call sees null and
        // throws here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are released. The two color ints stay on the target because they
        // hold no view or context.
        target.conflictUnderlayLayout = null;
        target.conflictInfoImageButton = null;
        target.lineNumberTextView = null;
        target.deleteLineButton = null;
        target.moveUpLineButton = null;
        target.moveDownLineButton = null;
        target.updateFavoriteButton = null;
        target.addToFavoritesButton = null;
        target.inscriptionOneContainer = null;
        target.medicationTextView = null;
        target.strengthTextView = null;
        target.doseFormTextView = null;
        target.inscriptionTwoContainer = null;
        target.medicationGenericTextView = null;
        target.regimenContainer = null;
        target.addRegimenButton = null;
        target.addRegimenTextView = null;
        target.addAdditionalRegimenDivider = null;
        target.addAdditionalRegimenContainer = null;
        target.subscriptionContainer = null;
        target.quantityTextView = null;
        target.addlInstrTextView = null;
        target.subscriptionTwoContainer = null;
        target.refillsTextView = null;
        target.dawCheckbox = null;
        target.dawInfoButton = null;
    }
}
