package com.valvovex.apps.android.cyrenix.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Editor screen for document templates. Most buttons act on selectedView and read the object's
 * attributes from tags stored on that view.
 */
public class DocumentTemplateBuilderActivity
  extends CyreNixActivityWithVMSupport<Null, DocumentTemplateBuilderActivityViewModel>
{
    /**
     * Holds the predefined field settings. The predefined view index tag is a position in that
     * list.
     */
    private DocumentTemplateBuilderActivityViewModel.ActiveTemplateData activeTemplateData;

    @BindView(R.id.layout_template)
    ViewGroup templateContainer;


    public static class EditMacrosDialogFragment
      extends SingleEditTextDialogFragment
    {
        public final static String TAG = EditMacrosDialogFragment.class.getName();


        public static EditMacrosDialogFragment newInstance(int dialogCode, String macros)
        {
            EditMacrosDialogFragment fragment = new EditMacrosDialogFragment();
            // No hint text is passed. The current macros are handed to the dialog as its text.
            fragment.setArguments(createArgumentsBundle(dialogCode, R.string.template_builder_template_macros, null, true, null, macros));
            return fragment;
        }


        @Override
        protected int getDialogLayoutResId()
        {
            return R.layout.dialogcontent_prescription_template_edit_macros;
        }

        @Override
        protected boolean shouldEnableButton()
        {
            // The confirm button is always enabled, so an empty macros text can be saved.
            return true;
        }

        /**
         * Reads the edited macros text back from the dialog's result arguments.
         */
        public static String getMacros(Bundle arguments)
        {
            return getText(arguments);
        }
    }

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

    
    /**
     * Kept across activity recreation.
     */
    @InstanceState
    private String templateMacros;

    /**
     * Kept across activity recreation. elementType names the type of the list items for restoring
     * them.
     */
    @InstanceState(elementType = TemplateParameter.class)
    private List<TemplateParameter> templateParameters;
    
    @Inject
    TemplateParameter.Evaluator templateParameterEvaluator;

    /**
     * Null when no object is selected. Every object action returns early in that case.
     */
    private View selectedView;

    /**
     * Compared with predefined field names to recognize the prescription-lines field.
     */
    @BindString(R.string.template_builder_predefined_field_name_lines)
    String predefinedFieldNamePrescriptionLines;

    @InstanceState
    private Uri backgroundImageUri;

    @Inject
    DialogFactoryRegistry dialogFactoryRegistry;


    @OnClick(R.id.button_actionsettings)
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


    @OnClick(R.id.button_deletefield)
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


    @OnClick(R.id.button_editfield)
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

    @OnClick(R.id.button_compresstofithorizontally)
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

    @OnClick(R.id.button_compresstofitvertically)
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

    @OnClick(R.id.button_expandtofithorizontally)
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

    @OnClick(R.id.button_expandtofitvertically)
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

    @OnClick(R.id.button_nudgefieldleft)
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

    @OnClick(R.id.button_nudgefieldright)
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

    @OnClick(R.id.button_nudgefieldup)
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

    @OnClick(R.id.button_nudgefielddown)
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

    @OnClick(R.id.button_picktemplateobjectcolor)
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

    @OnClick(R.id.button_templateparameters)
    void onTemplateParametersButtonClicked()
    {
        // The current parameter list and the evaluator are handed to the dialog.
        openDialog(EditTemplateParametersDialogFragment.newInstance(R.id.dialogCode_templateBuilder_editTemplateParameters,
                                                                    templateParameters,
                                                                    templateParameterEvaluator),
                   EditTemplateObjectDialogFragment.TAG);
    }

    @OnClick(R.id.button_addpage)
    void onPageAddButtonClicked()
    {
        addPage();
    }


}
