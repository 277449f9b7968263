/*
 * Backs the document template builder screen: it loads the business's renderable templates and its
 * document types, keeps one working copy as the active template, and lets the screen create,
 * clone, open, save or leave templates through dialogs. The screen pushes events into RxConsumers,
 * which may first ask whether to save and then hand off to the initiate methods; those publish
 * dialog requests and, on a confirmed result, replace activeTemplate and emit new values on the
 * Observables subjects. Observables turns each active template into an ActiveTemplateData snapshot
 * that combines parsed content, the full document type and that type's predefined field settings,
 * and it derives the action panel state from the dirty and saved flags. The two nested dialog view
 * models hold the selection state for the name and open dialogs and receive it as Parcelable Input
 * objects.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PageSize;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Holds the template list and the working copy as plain fields and mirrors each change onto the
 * subjects in observables so the screen can react. The dialog flows, the save flow and the panel
 * rules read those plain fields directly, so any code that changes activeTemplate also has to emit
 * the matching activeTemplate, saved and dirty values.
 */
public class DocumentTemplateBuilderActivityViewModel extends ActivityViewModelWithNoInputBase
{
    /**
     * Renderable templates fetched at construction, kept in service order. saveTemplate replaces
     * an entry with a matching URI or appends a new one, and both dialog inputs and openEnabled
     * are built by scanning this list.
     */
    private List<IDocumentTemplate> allTemplates = new ArrayList<>();
    /**
     * The working copy being edited. It is null until loadInitialTemplate runs and stays null when
     * nothing could be loaded. New and cloned templates are placed here before any save, and they
     * are built without a URI.
     */
    private IDocumentTemplate.Default activeTemplate;
    /**
     * Set only after the template fetch succeeds and an initial template or the new-template flow
     * has been started; receiveExitRequest reads it to skip the save prompt when nothing was
     * loaded.
     */
    private boolean templatesLoaded = false;
    /**
     * Empty until the EHR metadata asset arrives with a non-null category list; it is filled as a
     * side effect of the documentTypes chain in Observables.
     */
    private List<EHRMetadataAsset.Category> ehrMetadataCategories = Collections.emptyList();
    /**
     * Maps an old predefined field name to its current one; it is filled in the constructor from a
     * string array resource and consulted by getIndexOfPredefinedField.
     */
    private final Map<String, String> renamedPredefinedFieldsMap = new HashMap<>();

    public final RxConsumers consumers = new RxConsumers();
    /**
     * One instance that actionPanelSettings() mutates and emits again, so every emission is the
     * same object with updated flags.
     */
    private final ActionPanelSettings actionPanelSettings = new ActionPanelSettings();
    /**
     * Shared placeholder emitted on activeTemplateData when there is no active template. Its
     * template, documentType and content stay null and its field list stays empty, and the same
     * instance is used for every such emission.
     */
    public final ActiveTemplateData NODATA = new ActiveTemplateData();
    /**
     * Created during field initialisation, so its constructor subscribes to the document type
     * chain before the template fetch in this class's constructor is subscribed.
     */
    public final Observables observables = new Observables();

    /**
     * Predefined field names read from string resources. The ActiveTemplateData index helpers use
     * them as keys when they search predefinedFieldSettings by fieldName.
     */
    private final String predefinedFieldNamePatientProfilePhoto =
        app.getString(R.string.template_builder_predefined_field_name_patient_profile_photo);

    private final String predefinedFieldNameSignature =
        app.getString(R.string.template_builder_predefined_field_name_signature);

    private final String predefinedFieldNameQRCode =
        app.getString(R.string.template_builder_predefined_field_name_qrcode);

    private final String predefinedFieldNameNotes =
        app.getString(R.string.template_builder_predefined_field_name_notes);

    private final String predefinedFieldNamePrescriptionLines =
        app.getString(R.string.template_builder_predefined_field_name_lines);

    /**
     * Page size given to the empty DocumentTemplate that initiateNewTemplate creates.
     */
    private final PageSize defaultPageSize;

    /**
     * Private, so instances come from Factory, which supplies the injectables.
     */
    private DocumentTemplateBuilderActivityViewModel(ViewModelCommonInjectables injectables)
    {
        super(injectables, false);
        
        // Each entry is split on '=' into the old and the new name. For an entry "a=b" the map
        // gets a → b, and a later entry with the same old name replaces an earlier one.
        String[] renamedPredefinedFields =
            app.getResources().getStringArray(R.array.array_template_builder_renamed_predefined_fields);

        // Each entry has the form "oldName=newName"
        for (String renamedPredefinedField : renamedPredefinedFields)
        {
            String [] nameValuePair = Utils.split(renamedPredefinedField, "=");
            renamedPredefinedFieldsMap.put(nameValuePair[0], nameValuePair[1]);
        }

        // The resource string is passed to valueOf unchanged, so it must name a PageSize value
        // exactly.
        defaultPageSize =
            PageSize.valueOf(app.getString(R.string.template_builder_default_template_pagesize));

        // Loads the templates once. The overlay is shown on subscribe and hidden after success and
        // after error, and the result is handled in doOnSuccess and doOnError, which is why the
        // final subscribe passes RxUtils.consumerNoOp() for both outcomes.
        addDisposable(medicalBusinessService
            .fetchDocumentTemplates(authenticatedUserMedicalBusinessUri)
            .doOnSubscribe(new Consumer<Disposable>()
            {
                @Override
                public void accept(Disposable disposable) throws Exception
                {
                    observables.showLoadingOverlay.onNext(true);
                }
            })
            .map(new Function<List<? extends IDocumentTemplate>, List<IDocumentTemplate>>()
            {
                @Override
                public List<IDocumentTemplate> apply(List<? extends IDocumentTemplate> allTemplates)
                    throws Exception
                {
                    // Only templates that the helper accepts as renderable enter allTemplates; the
                    // rest are dropped before the dialogs or loadInitialTemplate see them.
                    return PatientAccountHelper.filterCyreNixRenderableDocumentTemplates(allTemplates);
                }
            })
            .doOnSuccess(new Consumer<List<IDocumentTemplate>>()
            {
                @Override
                public void accept(List<IDocumentTemplate> renderableTemplates) throws Exception
                {
                    // Appended rather than assigned, so the list instance that the other methods
                    // iterate stays the same.
                    allTemplates.addAll(renderableTemplates);

                    // Falls back to asking for a new template when no stored or first template
                    // could be found, for example on an account that has no templates yet.
                    if (!loadInitialTemplate())
                    {
                        initiateNewTemplate();
                    }

                    // Set after the initial template is chosen, so an exit request during the
                    // fetch or after a failed fetch finishes the activity without a save prompt.
                    templatesLoaded = true;
                }
            })
            .doOnError(consumeThrowableAndShowToast)
            .doAfterTerminate(new Action()
            {
                @Override
                public void run() throws Exception
                {
                    // Runs after success and after error alike, so the overlay is taken down
                    // whichever way the fetch ends.
                    observables.showLoadingOverlay.onNext(false);
                }
            })
            .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));
    }

    /**
     * Null when no template is active; the delete confirmation message embeds this value.
     */
    public String getActiveTemplateName()
    {
        return activeTemplate == null ? null : activeTemplate.getName();
    }

    public List<EHRMetadataAsset.Category> getEHRMetadataCategories()
    {
        return ehrMetadataCategories;
    }

    /**
     * Lists the names of other templates that share the active template's document type, skipping
     * the active template by comparing URIs. For a new template without a URI, equals finds no
     * match, so every name of that type is returned. Returns an empty list when no template is
     * active.
     */
    public List<String> getExistingTemplateNamesForActiveTemplateDocumentType()
    {
        if (activeTemplate == null)
        {
            return Collections.emptyList();
        }

        Uri documentTypeUri = activeTemplate.getDocumentType().getURI();
        List<String> existingNames = new ArrayList<>();

        for (IDocumentTemplate template : allTemplates)
        {
            if (template.getDocumentType().getURI().equals(documentTypeUri) &&
                    !template.getURI().equals(activeTemplate.getURI()))
            {
                existingNames.add(template.getName());
            }
        }

        return existingNames;
    }

    /**
     * Expects an active template, because activeTemplate is dereferenced without a check. Setting
     * the same name does nothing, so the template is neither marked dirty nor announced. The name
     * is changed in place and activeTemplate is not emitted again, so the refresh signal is what
     * makes activeTemplateName() emit the new name.
     */
    public void setActiveTemplateName(String name)
    {
        if (!activeTemplate.getName().equals(name))
        {
            activeTemplate.setName(name);
            setActiveTemplateDirty();
            observables.templateNameRefreshSignals.onNext(RxUtils.SIGNAL);
        }
    }

    /**
     * The flag feeds the Save button state in actionPanelSettings() and decides whether
     * doSaveIfNeededThenAction shows its prompt.
     */
    public void setActiveTemplateDirty()
    {
        observables.activeTemplateDirty.onNext(true);
    }

    /**
     * Swaps the content on the snapshot currently held by activeTemplateData without emitting, so
     * subscribers are not notified. Before the first snapshot exists the call returns without
     * effect. When no template is active the held snapshot is the shared NODATA instance, and that
     * instance receives the content.
     */
    public void storeActiveTemplateContent(DocumentTemplate content)
    {
        if (observables.activeTemplateData.getValue() == null)
        {
            return;
        }

        observables.activeTemplateData.getValue().content = content;
    }

    /**
     * Replaces the entry with a matching URI, scanning from the end, or appends when none matches.
     * After saving an opened template its list entry is updated; the first save of a new or cloned
     * template adds an entry.
     */
    private void addTemplateToAllTemplates(IDocumentTemplate template)
    {
        Uri templateUri = template.getURI();
        int size = allTemplates.size();

        for (int i = size - 1; i >= 0; i--)
        {
            if (allTemplates.get(i).getURI().equals(templateUri))
            {
                allTemplates.set(i, template);
                return;
            }
        }

        allTemplates.add(template);
    }

    /**
     * Groups template names into sets keyed by each template's own URI through
     * MapUtils.putToMapOfHashSets, so templates that share a URI share one set.
     */
    private Map<Uri, Set<String>> buildTemplateNamesByDocumentTypeUriMap()
    {
        Map<Uri, Set<String>> templateNamesByDocumentTypeUriMap = new HashMap<>();

        for (IDocumentTemplate template : allTemplates)
        {
            MapUtils.putToMapOfHashSets(templateNamesByDocumentTypeUriMap,
                template.getURI(), template.getName());
        }

        return templateNamesByDocumentTypeUriMap;
    }

    /**
     * Yes saves and then continues, and No continues without saving. doSaveIfNeededThenAction
     * subscribes to no other outcome, so Cancel or dismissing the dialog leaves everything as it
     * was.
     */
    private DialogViewModel.Config createConfirmSaveDialogConfig()
    {
        return new DialogViewModel.Config()
            .setTitleResId(R.string.template_builder_dialog_title_save_template)
            .setMessageResId(R.string.template_builder_save_dialog_message)
            .setPositiveButtonResId(R.string.text_yes)
            .setNegativeButtonResId(R.string.text_no)
            .setNeutralButtonResId(R.string.button_cancel)
            .setCancelable(true);
    }

    /**
     * Builds parallel lists indexed by document type position, so entry i of every list belongs to
     * allDocumentTypes[i]. For types [A, B] and templates t1 (A), t2 (B), t3 (A), the URI lists
     * are [[t1, t3], [t2]] and the name lists match them element by element. A type with no
     * templates gets empty inner lists, and no initial template is preselected.
     */
    private OpenTemplateDialogViewModel.Input createOpenTemplateDialogViewModelInput(
                                                  List<IDocumentType> allDocumentTypes)
    {
        Map<Uri, IDocumentType> allDocumentTypesByUri = new HashMap<>();
        List<Uri> documentTypeUris = new ArrayList<>(allDocumentTypes.size());
        List<String> documentTypeNames = new ArrayList<>(allDocumentTypes.size());
        List<List<Uri>> documentTypeTemplateUris = new ArrayList<>(allDocumentTypes.size());
        List<List<String>> documentTypeTemplateNames = new ArrayList<>(allDocumentTypes.size());

        for (IDocumentType documentType : allDocumentTypes)
        {
            Uri documentTypeUri = documentType.getURI();
            allDocumentTypesByUri.put(documentTypeUri, documentType);
            documentTypeUris.add(documentTypeUri);
            documentTypeNames.add(documentType.getName());
            List<Uri> thisDocumentTypeTemplateUris = new ArrayList<>();
            List<String> thisDocumentTypeTemplateNames = new ArrayList<>();

            for (IDocumentTemplate template : allTemplates)
            {
                if (template.getDocumentType().getURI().equals(documentTypeUri))
                {
                    thisDocumentTypeTemplateUris.add(template.getURI());
                    thisDocumentTypeTemplateNames.add(template.getName());
                }
            }

            documentTypeTemplateUris.add(thisDocumentTypeTemplateUris);
            documentTypeTemplateNames.add(thisDocumentTypeTemplateNames);
        }

        return new OpenTemplateDialogViewModel.Input(
            documentTypeUris, documentTypeNames, documentTypeTemplateUris,
            documentTypeTemplateNames, null);
    }

    /**
     * Uses the same indexing as the open dialog input, but each type carries a set of existing
     * template names, so duplicate names collapse into one; a type without templates gets an empty
     * set. Each pass scans all templates, so the cost grows with types times templates.
     */
    private TemplateNameDialogViewModel.Input createTemplateNameDialogViewModelInput(
                                              List<IDocumentType> allDocumentTypes)
    {
        Map<Uri, IDocumentType> allDocumentTypesByUri = new HashMap<>();
        List<Uri> documentTypeUris = new ArrayList<>(allDocumentTypes.size());
        List<String> documentTypeNames = new ArrayList<>(allDocumentTypes.size());
        List<Set<String>> documentTypeExistingTemplateNames = new ArrayList<>(allDocumentTypes.size());

        for (IDocumentType documentType : allDocumentTypes)
        {
            Uri documentTypeUri = documentType.getURI();
            allDocumentTypesByUri.put(documentTypeUri, documentType);
            documentTypeUris.add(documentTypeUri);
            documentTypeNames.add(documentType.getName());
            Set<String> existingTemplateNames = new HashSet<>();

            for (IDocumentTemplate template : allTemplates)
            {
                if (template.getDocumentType().getURI().equals(documentTypeUri))
                {
                    existingTemplateNames.add(template.getName());
                }
            }

            documentTypeExistingTemplateNames.add(existingTemplateNames);
        }

        return new TemplateNameDialogViewModel.Input(
            documentTypeUris, documentTypeNames, documentTypeExistingTemplateNames);
    }

    /**
     * Hands the injectables to the private constructor; ViewModelProvider calls create when its
     * store has no instance yet.
     */
    public static class Factory implements ViewModelProvider.Factory
    {
        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables)
        {
            this.injectables = injectables;
        }

        @Override
        @SuppressWarnings({"unchecked", "ConstantConditions"})
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            // isAssignableFrom accepts this class and its supertypes such as ViewModel, so the
            // unchecked cast below holds for every class that passes the check.
            if (!modelClass.isAssignableFrom(DocumentTemplateBuilderActivityViewModel.class))
            {
                throw new IllegalArgumentException("modelClass must be " +
                    DocumentTemplateBuilderActivityViewModel.class.getName());
            }

            return (T)new DocumentTemplateBuilderActivityViewModel(injectables);
        }
    }

    /**
     * Looks up the string resource named template_builder_predefined_field_display_name_ plus the
     * suffix at runtime. getIdentifier returns 0 for a missing name and getString then throws
     * Resources.NotFoundException, so every suffix the sort in Observables compares needs a
     * matching resource.
     */
    private String getPredefinedFieldDisplayName(String nameSuffix)
    {
        return app.getString(
            app.getResources().getIdentifier(
                "template_builder_predefined_field_display_name_" + nameSuffix, "string", app.getPackageName()));
    }

    private void hideActionPanel()
    {
        observables.actionPanelShown.onNext(false);
    }

    /**
     * Offers a name dialog preset with the active template's document type and a name built from
     * the clone format string; on a confirmed result an unsaved copy becomes the active template.
     * It takes the first replayed document type list, so it waits only while the types have not
     * arrived. It needs an active template, since activeTemplate is read while building the input.
     */
    private void initiateCloneTemplate()
    {
        observables.documentTypes
            .take(1)
            .compose(bindToLifecycle())
            .subscribe(new Consumer<List<IDocumentType>>()
            {
                @Override
                public void accept(final List<IDocumentType> documentTypes) throws Exception
                {
                    TemplateNameDialogViewModel.Input input =
                        createTemplateNameDialogViewModelInput(documentTypes)
                            .setInitialDocumentTypeUri(activeTemplate.getDocumentType().getURI());

                    input.initialTemplateName = app.getString(
                        R.string.template_builder_default_clone_template_name, activeTemplate.getName());

                    observables.showTemplateNameDialogRequests.onNext(new TemplateNameDialogViewModel.InputAndObserver(
                        input,
                        new DialogViewModelObserver<TemplateNameDialogViewModel>()
                        {
                            @Override
                            public void observe(TemplateNameDialogViewModel dialogViewModel)
                            {
                                dialogViewModel.dialogPositiveAction()
                                    .compose(bindToLifecycle())
                                    .subscribe(new Consumer<Optional<TemplateNameDialogViewModel.Result>>()
                                    {
                                        @Override
                                        public void accept(Optional<TemplateNameDialogViewModel.Result> resultOpt)
                                                throws Exception
                                        {
                                            // An empty result leaves the active template as it
                                            // was.
                                            if (!resultOpt.isPresent())
                                            {
                                                return;
                                            }

                                            TemplateNameDialogViewModel.Result result = resultOpt.get();
                                            IDocumentType selectedDocumentType = null;

                                            // Maps the chosen URI back to the document type object
                                            // from the list offered in the dialog; the variable
                                            // stays null when no entry matches.
                                            for (IDocumentType documentType : documentTypes)
                                            {
                                                if (documentType.getURI().equals(result.documentTypeUri))
                                                {
                                                    selectedDocumentType = documentType;
                                                    break;
                                                }
                                            }

                                            // The copy takes its content from
                                            // activeTemplate.getContent(), the stored content
                                            // rather than the editor's snapshot, so if the user
                                            // answered No in the save prompt, edits since the last
                                            // save are not carried over. No URI is set, so the
                                            // copy counts as unsaved.
                                            activeTemplate = new IDocumentTemplate.Default()
                                                .setName(result.templateName)
                                                .setContent(activeTemplate.getContent())
                                                .setDocumentType(
                                                    IDocumentType.Default.CopyHelpers.copyOf(
                                                        selectedDocumentType));

                                            // Emitting the new template rebuilds
                                            // activeTemplateData. Saved false with dirty true
                                            // turns Save on and Clone off in actionPanelSettings()
                                            // and makes the next switch prompt to save.
                                            observables.activeTemplate.onNext(Optional.of(activeTemplate));
                                            observables.activeTemplateSaved.onNext(false);
                                            observables.activeTemplateDirty.onNext(true);
                                        }
                                    });
                            }
                        }));
                }
            }, consumeThrowableAndShowToast);
    }

    /**
     * Opens the name dialog with no preset name and no preset type, so the dialog's positive
     * action stays off until a non-blank name is typed, and the first document type is selected.
     */
    private void initiateNewTemplate()
    {
        // Waits for the screen: on a first start this runs from the constructor's load, before
        // the activity subscribes to the name dialog requests.
        waitUntilUIShown().flatMapObservable(shown -> observables.documentTypes)
            .take(1)
            .compose(bindToLifecycle())
            .subscribe(new Consumer<List<IDocumentType>>()
            {
                @Override
                public void accept(final List<IDocumentType> documentTypes) throws Exception
                {
                    TemplateNameDialogViewModel.Input input = createTemplateNameDialogViewModelInput(documentTypes);

                    observables.showTemplateNameDialogRequests.onNext(new TemplateNameDialogViewModel.InputAndObserver(
                        input,
                        new DialogViewModelObserver<TemplateNameDialogViewModel>()
                        {
                            @Override
                            public void observe(TemplateNameDialogViewModel dialogViewModel)
                            {
                                dialogViewModel.dialogPositiveAction()
                                    .compose(bindToLifecycle())
                                    .subscribe(new Consumer<Optional<TemplateNameDialogViewModel.Result>>()
                                    {
                                        @Override
                                        public void accept(Optional<TemplateNameDialogViewModel.Result> resultOpt)
                                                throws Exception
                                        {
                                            if (!resultOpt.isPresent())
                                            {
                                                return;
                                            }

                                            TemplateNameDialogViewModel.Result result = resultOpt.get();
                                            IDocumentType selectedDocumentType = null;

                                            for (IDocumentType documentType : documentTypes)
                                            {
                                                if (documentType.getURI().equals(result.documentTypeUri))
                                                {
                                                    selectedDocumentType = documentType;
                                                    break;
                                                }
                                            }

                                            // The content is a fresh DocumentTemplate at the
                                            // default page size, turned into JSON with toJson so
                                            // that DocumentTemplate.forJson can parse it when
                                            // activeTemplateData is rebuilt.
                                            activeTemplate = new IDocumentTemplate.Default()
                                                .setName(result.templateName)
                                                .setContent(new DocumentTemplate(defaultPageSize).toJson())
                                                .setDocumentType(
                                                    IDocumentType.Default.CopyHelpers.copyOf(
                                                        selectedDocumentType));

                                            observables.activeTemplate.onNext(Optional.of(activeTemplate));
                                            // Dirty stays false but saved is false, so Save stays
                                            // enabled and switching away still prompts, because
                                            // doSaveIfNeededThenAction skips the prompt only for a
                                            // template that is both clean and saved.
                                            observables.activeTemplateSaved.onNext(false);
                                            observables.activeTemplateDirty.onNext(false);
                                        }
                                    });
                            }
                        }));
                }
            }, consumeThrowableAndShowToast);
    }

    /**
     * Shows the open dialog over all templates grouped by document type. On a confirmed choice the
     * template becomes active and its URI is stored for the user, so loadInitialTemplate picks it
     * on the next start.
     */
    private void initiateOpenTemplate()
    {
        observables.documentTypes
            .take(1)
            .compose(bindToLifecycle())
            .subscribe(new Consumer<List<IDocumentType>>()
            {
                @Override
                public void accept(List<IDocumentType> documentTypes) throws Exception
                {
                    observables.showOpenTemplateDialogRequests.onNext(
                        new OpenTemplateDialogViewModel.InputAndObserver(
                            createOpenTemplateDialogViewModelInput(documentTypes),
                            new DialogViewModelObserver<OpenTemplateDialogViewModel>()
                            {
                                @Override
                                public void observe(OpenTemplateDialogViewModel openTemplateDialogViewModel)
                                {
                                    openTemplateDialogViewModel.dialogPositiveAction()
                                        .compose(bindToLifecycle())
                                        .subscribe(new Consumer<Optional<Uri>>()
                                        {
                                            @Override
                                            public void accept(Optional<Uri> selectedTemplateUriOpt) throws Exception
                                            {
                                                if (!selectedTemplateUriOpt.isPresent())
                                                {
                                                    return;
                                                }

                                                Uri selectedTemplateUri = selectedTemplateUriOpt.get();
                                                IDocumentTemplate selectedTemplate = null;

                                                // Looks the URI up in allTemplates; when nothing
                                                // matches, the selection is ignored and neither the
                                                // active template nor the stored preference changes.
                                                for (IDocumentTemplate template : allTemplates)
                                                {
                                                    if (template.getURI().equals(selectedTemplateUri))
                                                    {
                                                        selectedTemplate = template;
                                                        break;
                                                    }
                                                }

                                                if (selectedTemplate == null)
                                                {
                                                    return;
                                                }

                                                // Stored before switching, so the choice is
                                                // remembered even if the user leaves without saving.
                                                PreferencesHelper.saveActiveDocumentTemplateUri(
                                                    null, selectedTemplate.getURI(),
                                                    authenticatedUserUri, app);

                                                activeTemplate =
                                                    IDocumentTemplate.Default.CopyHelpers.copyOf(selectedTemplate);

                                                // Opened templates count as saved and clean, which
                                                // turns Clone on and Save off until an edit marks
                                                // the template dirty.
                                                observables.activeTemplate.onNext(Optional.of(activeTemplate));
                                                observables.activeTemplateSaved.onNext(true);
                                                observables.activeTemplateDirty.onNext(false);
                                            }
                                        });
                                }
                            }));
                }
            }, consumeThrowableAndShowToast);
    }

    /**
     * Reads the subject's latest value directly; the subject is created with false, so a value
     * exists before any emission.
     */
    private boolean isActiveTemplateDirty()
    {
        return observables.activeTemplateDirty.getValue();
    }

    private boolean isActiveTemplateSaved()
    {
        return observables.activeTemplateSaved.getValue();
    }

    /**
     * Picks the start template: the one whose URI string equals the stored URI, or, when nothing
     * is stored, the first template, whose URI is then stored. A stored URI that matches no
     * template gives null instead of falling back to the first template. Returns whether a
     * template became active, and the constructor starts the new-template flow when it returns
     * false.
     */
    private boolean loadInitialTemplate()
    {
        Uri activeTemplateUri =
            PreferencesHelper.getActiveDocumentTemplateUri(null, authenticatedUserUri, app);

        IDocumentTemplate loadedTemplate = null;

        if (activeTemplateUri != null)
        {
            for (IDocumentTemplate template : allTemplates)
            {
                // URIs are compared by their string forms.
                if (template.getURI().toString().equals(activeTemplateUri.toString()))
                {
                    loadedTemplate = template;
                    break;
                }
            }
        }
        else
        {
            // With no stored choice and at least one template, the first one in service order
            // wins; with an empty list loadedTemplate stays null.
            loadedTemplate = allTemplates.isEmpty() ? null : allTemplates.get(0);

            if (loadedTemplate != null)
            {
                PreferencesHelper.saveActiveDocumentTemplateUri(null,
                    loadedTemplate.getURI(), authenticatedUserUri, app);
            }
        }

        // Emits even when nothing was found, so Optional.absent() reaches the snapshot pipeline,
        // which then emits NODATA; saved mirrors whether a template was found.
        activeTemplate = IDocumentTemplate.Default.CopyHelpers.asDefault(loadedTemplate);
        observables.activeTemplate.onNext(Optional.fromNullable(activeTemplate));
        observables.activeTemplateDirty.onNext(false);
        observables.activeTemplateSaved.onNext(activeTemplate != null);

        return activeTemplate != null;
    }

    /**
     * Builds the save: the progress dialog and the state updates happen only once the result is
     * subscribed, which receiveSaveTemplateRequest and the Yes branch of the save prompt do. The
     * request pairs activeTemplate with the editor's content. Errors are shown here and still
     * reach the subscriber, so an action chained with doOnComplete does not run after a failed
     * save.
     */
    private Completable saveTemplate(DocumentTemplate template)
    {
        return medicalBusinessService.saveDocumentTemplate(activeTemplate, template)
            .doOnSubscribe(new Consumer<Disposable>()
            {
                @Override
                public void accept(Disposable disposable) throws Exception
                {
                    showProgressDialog(R.string.text_processing);
                }
            })
            .doOnSuccess(new Consumer<IDocumentTemplate>()
            {
                @Override
                public void accept(IDocumentTemplate savedTemplate) throws Exception
                {
                    // Remembers the saved template's URI, so loadInitialTemplate reopens it next
                    // time.
                    PreferencesHelper.saveActiveDocumentTemplateUri(
                        null, savedTemplate.getURI(), authenticatedUserUri, app);

                    // Switches to the service's returned template instead of the pre-save working
                    // copy, so the URI that addTemplateToAllTemplates and later saves match on
                    // comes from the service's result.
                    activeTemplate = IDocumentTemplate.Default.CopyHelpers.asDefault(savedTemplate);
                    addTemplateToAllTemplates(activeTemplate);

                    observables.activeTemplate.onNext(Optional.of(activeTemplate));
                    observables.activeTemplateSaved.onNext(true);
                    observables.activeTemplateDirty.onNext(false);
                }
            })
            .doOnError(consumeThrowableAndShowToast)
            .ignoreElement()
            .doAfterTerminate(new Action()
            {
                @Override
                public void run() throws Exception
                {
                    hideProgressDialog();
                }
            });
    }

    /**
     * State behind the name dialog used for new and cloned templates: the chosen document type URI
     * and the entered name, from which the positive result is built. Input must be set before the
     * consumers fire, because they index the input's lists.
     */
    public static class TemplateNameDialogViewModel extends
            DialogViewModel<TemplateNameDialogViewModel.Input, TemplateNameDialogViewModel.Result, Void>
    {
        private final CyreNixApplication app;

        private Uri documentTypeUri;
        private String templateName;

        public TemplateNameDialogViewModel(CyreNixApplication app)
        {
            this.app = app;
        }

        /**
         * The selected position is turned into a URI through the input's list, so it must be a
         * valid index into documentTypeUris.
         */
        public Consumer<Integer> receiveDocumentTypeNameUpdate = new Consumer<Integer>()
        {
            @Override
            public void accept(Integer newSelectionIndex) throws Exception
            {
                documentTypeUri = input.documentTypeUris.get(newSelectionIndex);
            }
        };

        /**
         * Blank text becomes null, which turns the positive action off; any non-blank text turns
         * it on. No check against existing names happens here.
         */
        public Consumer<? super CharSequence> receiveTemplateNameUpdate =
            new Consumer<CharSequence>()
            {
                @Override
                public void accept(CharSequence newTemplateName) throws Exception
                {
                    templateName = Utils.nullIfBlank(newTemplateName);
                    setCanDoPositiveAction(templateName != null);
                }
            };

        public String getTemplateName()
        {
            return templateName;
        }

        public List<String> getDocumentTypeNames()
        {
            return input.documentTypeNames;
        }

        /**
         * Finds the selected type's position by URI and returns the name at the same position,
         * which relies on the two lists being parallel.
         */
        public String getSelectedDocumentTypeName()
        {
            int selectedIndex = Utils.indexOf(documentTypeUri, input.documentTypeUris);
            return input.documentTypeNames.get(selectedIndex);
        }

        /**
         * Seeds the selection from the input. For a new template there is no initial name, so the
         * positive action starts off; for a clone the preset name turns it on. Without an initial
         * type the first type is chosen, which needs a non-empty type list.
         */
        @Override
        public void setInput(Input input)
        {
            super.setInput(input);
            templateName = input.initialTemplateName;
            documentTypeUri = input.initialDocumentTypeUri;
            setCanDoPositiveAction(templateName != null);

            if (documentTypeUri == null)
            {
                documentTypeUri = input.documentTypeUris.get(0);
            }
        }

        @Override
        protected Result createPositiveDialogResult()
        {
            // Pairs the current name with the current type URI as the positive dialog result.
            return new Result(templateName, documentTypeUri);
        }

        /**
         * Pairs an Input with the observer that is called with the created dialog view model, and
         * names TemplateNameDialogViewModel as the class that goes with this input.
         */
        public static class InputAndObserver extends
            DialogInputAndViewModelObserver<Input, TemplateNameDialogViewModel>
        {
            public InputAndObserver(Input input, DialogViewModelObserver<TemplateNameDialogViewModel> observer)
            {
                super(input, observer);
            }

            @Override
            public Class<TemplateNameDialogViewModel> getViewModelClass()
            {
                return TemplateNameDialogViewModel.class;
            }
        }

        /**
         * Applies the same isAssignableFrom check as the outer Factory before the unchecked cast,
         * then passes the application object to the dialog view model.
         */
        public static class Factory implements ViewModelProvider.Factory
        {
            private final CyreNixApplication app;

            @Inject
            public Factory(CyreNixApplication app)
            {
                this.app = app;
            }

            @Override
            @SuppressWarnings({"unchecked", "ConstantConditions"})
            public <T extends ViewModel> T create(Class<T> modelClass)
            {
                if (!modelClass.isAssignableFrom(TemplateNameDialogViewModel.class))
                {
                    throw new IllegalArgumentException("modelClass must be " +
                        TemplateNameDialogViewModel.class.getName());
                }

                return (T)new TemplateNameDialogViewModel(app);
            }
        }

        public static class Result
        {
            public final String templateName;
            public final Uri documentTypeUri;

            public Result(String templateName, Uri documentTypeUri)
            {
                this.templateName = templateName;
                this.documentTypeUri = documentTypeUri;
            }
        }

        /**
         * Parcelable payload of the name dialog; its lists are parallel by document type index.
         * writeToParcel and the Parcel constructor must keep the same field order, because a
         * Parcel is read back strictly in the order it was written.
         */
        public static class Input implements Parcelable
        {
            public Uri initialDocumentTypeUri;
            public String initialTemplateName;
            public boolean allowChooseDocumentType;
            public final List<Uri> documentTypeUris;
            public final List<String> documentTypeNames;
            public final List<Set<String>> documentTypeExistingTemplateNames;

            public Input(List<Uri> documentTypeUris,
                         List<String> documentTypeNames,
                         List<Set<String>> documentTypeExistingTemplateNames)
            {
                this.documentTypeUris = documentTypeUris;
                this.documentTypeNames = documentTypeNames;
                this.documentTypeExistingTemplateNames = documentTypeExistingTemplateNames;
                // Choosing the type is allowed by default; setAllowChooseDocumentType can turn
                // that off.
                this.allowChooseDocumentType = true;
            }

            /**
             * Rebuilds each set from the string list written for it; the set contents come back,
             * but their iteration order need not match.
             */
            private Input(Parcel parcel)
            {
                documentTypeUris = parcel.createTypedArrayList(Uri.CREATOR);
                documentTypeNames = parcel.createStringArrayList();
                int size1 = parcel.readInt();
                documentTypeExistingTemplateNames = new ArrayList<>(size1);

                for (int i = 0; i < size1; i++)
                {
                    documentTypeExistingTemplateNames.add(new HashSet<>(parcel.createStringArrayList()));
                }

                initialDocumentTypeUri = parcel.readParcelable(Uri.class.getClassLoader());
                initialTemplateName = parcel.readString();
                allowChooseDocumentType = parcel.readByte() != 0;
            }

            public Uri getInitialDocumentTypeUri()
            {
                return initialDocumentTypeUri;
            }

            public String getInitialTemplateName()
            {
                return initialTemplateName;
            }

            public boolean isAllowChooseDocumentType()
            {
                return allowChooseDocumentType;
            }

            public Input setAllowChooseDocumentType(boolean allowChooseDocumentType)
            {
                this.allowChooseDocumentType = allowChooseDocumentType;
                return this;
            }

            public Input setInitialDocumentTypeUri(Uri initialDocumentTypeUri)
            {
                this.initialDocumentTypeUri = initialDocumentTypeUri;
                return this;
            }

            public Input setInitialTemplateName(String initialTemplateName)
            {
                this.initialTemplateName = initialTemplateName;
                return this;
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            /**
             * Writes in this order: type URIs, type names, the number of name sets followed by
             * each set as a list, the initial type URI, the initial name, and the flag as one
             * byte, 1 for true.
             */
            @Override
            public void writeToParcel(Parcel parcel, int flags)
            {
                parcel.writeTypedList(documentTypeUris);
                parcel.writeStringList(documentTypeNames);
                int size1 = documentTypeExistingTemplateNames.size();
                parcel.writeInt(size1);

                for (int i = 0; i < size1; i++)
                {
                    // A Set cannot be written directly, so each one is copied into a list first.
                    parcel.writeStringList(new ArrayList<>(documentTypeExistingTemplateNames.get(i)));
                }

                // writeParcelable accepts null, so an unset initial type URI is read back as null.
                parcel.writeParcelable(initialDocumentTypeUri, flags);
                parcel.writeString(initialTemplateName);
                parcel.writeByte((byte) (allowChooseDocumentType ? 1 : 0));
            }

            /**
             * Parcelable requires this CREATOR field, which Android uses to rebuild Input from a
             * Parcel.
             */
            public static final Creator<Input> CREATOR = new Creator<Input>()
            {
                @Override
                public Input createFromParcel(Parcel parcel)
                {
                    return new Input(parcel);
                }

                @Override
                public Input[] newArray(int i)
                {
                    return new Input[i];
                }
            };
        }
    }

    /**
     * State behind the open dialog: a selected document type and, within it, a selected template.
     * Choosing a type clears the template and pushes that type's names on templateNames so the
     * view can refill its second list; choosing a template enables the positive action, whose
     * result is that template's URI.
     */
    public static class OpenTemplateDialogViewModel extends
            DialogViewModel<OpenTemplateDialogViewModel.Input, Uri, Void>
    {
        private final CyreNixApplication app;
        /**
         * A PublishSubject keeps no value, so a new subscriber receives only later changes;
         * getTemplateNames() gives the current list.
         */
        private PublishSubject<List<String>> templateNames = PublishSubject.create();
        /**
         * Each signal makes canDoPositiveAction() check again whether a template is selected.
         */
        private PublishSubject<Object> updatePositiveActionSignals = PublishSubject.create();
        private Uri selectedDocumentTypeUri;
        private Uri selectedTemplateUri;

        public OpenTemplateDialogViewModel(CyreNixApplication app)
        {
            this.app = app;
        }

        /**
         * The type is stored before its names are pushed, and the template is cleared before the
         * enable signal, so the positive action turns off until a template of the new type is
         * picked.
         */
        public Consumer<Integer> receiveDocumentTypeNameUpdate = new Consumer<Integer>()
        {
            @Override
            public void accept(Integer newSelectionIndex) throws Exception
            {
                selectedDocumentTypeUri = input.documentTypeUris.get(newSelectionIndex);
                templateNames.onNext(input.documentTypeTemplateNames.get(newSelectionIndex));
                selectedTemplateUri = null;
                updatePositiveActionSignals.onNext(RxUtils.SIGNAL);
            }
        };

        /**
         * The index is resolved against the selected type's URI list. For types [A, B] with B
         * selected and index 0, the result is documentTypeTemplateUris.get(1).get(0), B's first
         * template.
         */
        public Consumer<Integer> receiveTemplateNameUpdate = new Consumer<Integer>()
        {
            @Override
            public void accept(Integer newSelectionIndex) throws Exception
            {
                int selectedDocumentTypeIndex = Utils.indexOf(selectedDocumentTypeUri, input.documentTypeUris);
                List<Uri> documentTypeTemplateUris = input.documentTypeTemplateUris.get(selectedDocumentTypeIndex);
                selectedTemplateUri = documentTypeTemplateUris.get(newSelectionIndex);
                updatePositiveActionSignals.onNext(RxUtils.SIGNAL);
            }
        };

        /**
         * Starts with false, then maps each signal to whether a template is selected. The signals
         * come from a PublishSubject, so a subscriber sees false first and then only signals sent
         * after it subscribed.
         */
        @Override
        public Observable<Boolean> canDoPositiveAction()
        {
            return Observable.concat(
                Observable.just(false),
                updatePositiveActionSignals.map(new Function<Object, Boolean>()
                {
                    @Override
                    public Boolean apply(Object o) throws Exception
                    {
                        return selectedTemplateUri != null;
                    }
                }));
        }

        public List<String> getTemplateNames()
        {
            int selectedIndex = Utils.indexOf(selectedDocumentTypeUri, input.documentTypeUris);
            return input.documentTypeTemplateNames.get(selectedIndex);
        }

        /**
         * Position of the selected template within the selected type's list, found by URI.
         */
        public int getSelectedTemplateIndex()
        {
            int selectedDocumentTypeIndex = Utils.indexOf(selectedDocumentTypeUri, input.documentTypeUris);
            List<Uri> templateUris = input.documentTypeTemplateUris.get(selectedDocumentTypeIndex);
            return Utils.indexOf(selectedTemplateUri, templateUris);
        }

        public Observable<List<String>> templateNames()
        {
            return templateNames.hide();
        }

        public List<String> getDocumentTypeNames()
        {
            return input.documentTypeNames;
        }

        public String getSelectedDocumentTypeName()
        {
            int selectedIndex = Utils.indexOf(selectedDocumentTypeUri, input.documentTypeUris);
            return input.documentTypeNames.get(selectedIndex);
        }

        /**
         * Opens on the first type with no template selected, which needs a non-empty type list.
         */
        @Override
        public void setInput(Input input)
        {
            super.setInput(input);
            selectedDocumentTypeUri = input.documentTypeUris.get(0);
            selectedTemplateUri = null;
        }

        /**
         * The positive action is enabled only while a template is selected, so this URI is set
         * whenever that action can be taken.
         */
        @Override
        protected Uri createPositiveDialogResult()
        {
            return selectedTemplateUri;
        }

        public static class InputAndObserver extends
                DialogInputAndViewModelObserver<Input, OpenTemplateDialogViewModel>
        {
            public InputAndObserver(Input input, DialogViewModelObserver<OpenTemplateDialogViewModel> observer)
            {
                super(input, observer);
            }

            @Override
            public Class<OpenTemplateDialogViewModel> getViewModelClass()
            {
                return OpenTemplateDialogViewModel.class;
            }
        }

        public static class Factory implements ViewModelProvider.Factory
        {
            private final CyreNixApplication app;

            @Inject
            public Factory(CyreNixApplication app)
            {
                this.app = app;
            }

            @Override
            @SuppressWarnings({"unchecked", "ConstantConditions"})
            public <T extends ViewModel> T create(Class<T> modelClass)
            {
                if (!modelClass.isAssignableFrom(OpenTemplateDialogViewModel.class))
                {
                    throw new IllegalArgumentException("modelClass must be " +
                        OpenTemplateDialogViewModel.class.getName());
                }

                return (T)new OpenTemplateDialogViewModel(app);
            }
        }

        /**
         * Parcelable payload of the open dialog. The nested lists hold, for each type index, that
         * type's template URIs and names in the same order.
         */
        public static class Input implements Parcelable
        {
            public final Uri initialTemplateUri;
            public final List<Uri> documentTypeUris;
            public final List<String> documentTypeNames;
            public final List<List<Uri>> documentTypeTemplateUris;
            public final List<List<String>> documentTypeTemplateNames;

            public Input(List<Uri> documentTypeUris, List<String> documentTypeNames,
                         List<List<Uri>> documentTypeTemplateUris,
                         List<List<String>> documentTypeTemplateNames,
                         Uri initialTemplateUri)
            {
                this.documentTypeUris = documentTypeUris;
                this.documentTypeNames = documentTypeNames;
                this.documentTypeTemplateUris = documentTypeTemplateUris;
                this.documentTypeTemplateNames = documentTypeTemplateNames;
                this.initialTemplateUri = initialTemplateUri;
            }

            /**
             * Reads in the order writeToParcel writes: type URIs, type names, the count and each
             * URI list, the count and each name list, then the initial template URI.
             */
            private Input(Parcel parcel)
            {
                documentTypeUris = parcel.createTypedArrayList(Uri.CREATOR);
                documentTypeNames = parcel.createStringArrayList();
                int size1 = parcel.readInt();
                documentTypeTemplateUris = new ArrayList<>(size1);

                for (int i = 0; i < size1; i++)
                {
                    documentTypeTemplateUris.add(parcel.createTypedArrayList(Uri.CREATOR));
                }

                int size2 = parcel.readInt();
                documentTypeTemplateNames = new ArrayList<>(size2);

                for (int i = 0; i < size2; i++)
                {
                    documentTypeTemplateNames.add(parcel.createStringArrayList());
                }

                initialTemplateUri = parcel.readParcelable(Uri.class.getClassLoader());
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags)
            {
                parcel.writeTypedList(documentTypeUris);
                parcel.writeStringList(documentTypeNames);
                int size1 = documentTypeTemplateUris.size();
                parcel.writeInt(size1);

                for (int i = 0; i < size1; i++)
                {
                    parcel.writeTypedList(documentTypeTemplateUris.get(i));
                }

                int size2 = documentTypeTemplateNames.size();
                parcel.writeInt(size2);

                for (int i = 0; i < size2; i++)
                {
                    parcel.writeStringList(documentTypeTemplateNames.get(i));
                }

                // writeParcelable accepts null, so a missing initial template URI round-trips as
                // null.
                parcel.writeParcelable(initialTemplateUri, flags);
            }

            /**
             * Parcelable requires this CREATOR field, which Android uses to rebuild Input from a
             * Parcel.
             */
            public static final Creator<Input> CREATOR = new Creator<Input>()
            {
                @Override
                public Input createFromParcel(Parcel parcel)
                {
                    return new Input(parcel);
                }

                @Override
                public Input[] newArray(int i)
                {
                    return new Input[i];
                }
            };
        }
    }

    /**
     * Inner class, so its pipelines can read and write the view model's fields. Subjects are
     * private and handed out through hide(), so only this view model pushes values. The document
     * type and field settings chains are subscribed at once, so their results are ready and
     * replayed when the dialogs and snapshots need them.
     */
    public class Observables
    {
        private final BehaviorSubject<Boolean> showLoadingOverlay = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> actionPanelShown = BehaviorSubject.createDefault(false);
        /**
         * No initial value: activeTemplateData stays empty until loadInitialTemplate or a dialog
         * emits a template.
         */
        private final BehaviorSubject<Optional<? extends IDocumentTemplate>> activeTemplate = BehaviorSubject.create();
        /**
         * Latest snapshot for the editor; storeActiveTemplateContent writes content into it
         * without emitting.
         */
        private final BehaviorSubject<ActiveTemplateData> activeTemplateData = BehaviorSubject.create();
        /**
         * Both flags start false, which reads as an unsaved, clean state and turns Save on in
         * actionPanelSettings() before any template loads.
         */
        private final BehaviorSubject<Boolean> activeTemplateDirty = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> activeTemplateSaved = BehaviorSubject.createDefault(false);
        private final PublishSubject<TemplateNameDialogViewModel.InputAndObserver> showTemplateNameDialogRequests =
                PublishSubject.create();
        private final PublishSubject<OpenTemplateDialogViewModel.InputAndObserver> showOpenTemplateDialogRequests =
                PublishSubject.create();
        /**
         * Fires after an in-place rename, since a rename does not emit activeTemplate again.
         */
        private final PublishSubject<Object> templateNameRefreshSignals = PublishSubject.create();
        /**
         * Replayed document type list, fetched after the EHR metadata asset; the dialog flows take
         * one value from it.
         */
        private final Observable<List<IDocumentType>> documentTypes;
        /**
         * Replayed map from document type URI to the sorted predefined field settings that type
         * offers.
         */
        private final Observable<Map<Uri, List<PredefinedFieldSettings>>> predefinedFieldSettingsByDocumentTypeUriMap;

        /**
         * Rebuilds the settings whenever one of the three flags changes; each subject starts with
         * a value, so the first emission comes at once. Example: after initiateNewTemplate, saved
         * false and dirty false give Save on and Clone off; after opening a template, saved true
         * and dirty false give Save off and Clone on.
         */
        public Observable<ActionPanelSettings> actionPanelSettings()
        {
            return Observable.combineLatest(
                actionPanelShown,
                activeTemplateDirty,
                activeTemplateSaved,
                new Function3<Boolean, Boolean, Boolean, ActionPanelSettings>()
                {
                    @Override
                    public ActionPanelSettings apply(Boolean panelShown, Boolean isDirty, Boolean isSaved)
                    {
                        actionPanelSettings.panelShown = panelShown;
                        actionPanelSettings.cloneEnabled = isSaved;
                        actionPanelSettings.newEnabled = true;
                        // Read when a flag changes, not when allTemplates changes, so it reflects
                        // the list at the latest flag emission.
                        actionPanelSettings.openEnabled = !allTemplates.isEmpty();
                        actionPanelSettings.saveEnabled = !isSaved || isDirty;
                        actionPanelSettings.settingsEnabled = true;
                        actionPanelSettings.exitEnabled = true;
                        return actionPanelSettings;
                    }
                });
        }

        /**
         * Emits the name each time the active template changes, an empty string when there is
         * none, and the current name again after each in-place rename.
         */
        public Observable<CharSequence> activeTemplateName()
        {
            return Observable.merge(
                activeTemplate.map(new Function<Optional<? extends IDocumentTemplate>, CharSequence>()
                {
                    @Override
                    public CharSequence apply(Optional<? extends IDocumentTemplate> templateOpt) throws Exception
                    {
                        return !templateOpt.isPresent() ? "" : templateOpt.get().getName();
                    }
                }),
                templateNameRefreshSignals.map(new Function<Object, CharSequence>()
                {
                    @Override
                    public CharSequence apply(Object o) throws Exception
                    {
                        // Qualified because Observables has its own field named activeTemplate,
                        // the subject; this reads the view model's template object.
                        return DocumentTemplateBuilderActivityViewModel.this.activeTemplate.getName();
                    }
                }));
        }

        public Observable<Boolean> activeTemplateDirty()
        {
            return activeTemplateDirty.hide();
        }

        public Observable<Boolean> activeTemplateSaved()
        {
            return activeTemplateSaved.hide();
        }

        public Observable<ActiveTemplateData> activeTemplateData()
        {
            return activeTemplateData.hide();
        }

        public Observable<OpenTemplateDialogViewModel.InputAndObserver> showOpenTemplateDialogRequests()
        {
            return showOpenTemplateDialogRequests.hide();
        }

        public Observable<Boolean> showLoadingOverlay()
        {
            return showLoadingOverlay.hide();
        }

        public Observable<TemplateNameDialogViewModel.InputAndObserver> showTemplateNameDialogRequests()
        {
            return showTemplateNameDialogRequests.hide();
        }

        /**
         * Runs during the view model's field initialisation, so app, medicalBusinessService and
         * the authenticated user fields used below must already be set by the base class
         * constructor.
         */
        private Observables()
        {
            registerSubject(actionPanelShown);
            registerSubject(activeTemplate);
            registerSubject(activeTemplateData);
            registerSubject(activeTemplateDirty);
            registerSubject(activeTemplateSaved);
            registerSubject(showTemplateNameDialogRequests);
            registerSubject(showOpenTemplateDialogRequests);
            registerSubject(templateNameRefreshSignals);

            // Fetches the EHR metadata asset, keeps its categories, then fetches the document
            // types whether or not the asset exists; the asset only decides the categories.
            // ReplayingShare hands later subscribers the last list without a new fetch while the
            // subscription below keeps the upstream connected.
            documentTypes = medicalBusinessService
                .fetchMedicalBusinessAsset(authenticatedUser, null, MedicalBusinessAsset.Type.EHRMetadata, false)
                .to(RxUtils.functionMaybeToSingleOptionalWithExtends())
                .doOnSuccess(new Consumer<Optional<? extends MedicalBusinessAsset>>()
                {
                    @Override
                    public void accept(Optional<? extends MedicalBusinessAsset> result) throws Exception
                    {
                        // The cast relies on the asset fetched for type EHRMetadata being an
                        // EHRMetadataAsset; a missing asset or null categories leave the previous
                        // list in place.
                        if (result.isPresent() && ((EHRMetadataAsset)result.get()).categories != null)
                        {
                            ehrMetadataCategories = ((EHRMetadataAsset)result.get()).categories;
                        }
                    }
                })
                .flatMap(new Function<Optional<? extends MedicalBusinessAsset>, Single<List<IDocumentType>>>()
                {
                    @Override
                    public Single<List<IDocumentType>> apply(Optional<? extends MedicalBusinessAsset> result)
                        throws Exception
                    {
                        return medicalBusinessService
                            .fetchDocumentTypes(authenticatedUserMedicalBusinessUri)
                            .map(new Function<List<? extends IDocumentType>, List<IDocumentType>>()
                            {
                                @Override
                                public List<IDocumentType> apply(List<? extends IDocumentType> documentTypes) throws Exception
                                {
                                    // Copied into a List<IDocumentType> so the wildcard list fits
                                    // the declared element type.
                                    return new ArrayList<>(documentTypes);
                                }
                            });
                    }
                })
                .toObservable()
                .compose(ReplayingShare.instance());

            // Subscribing here starts the chain at once and keeps the shared upstream connected,
            // so take(1) in the dialog flows receives the replayed list.
            addDisposable(documentTypes.subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));

            // Builds, per document type URI, the predefined fields the type offers: the global
            // names plus any names listed for the type's standard type, each resolved to settings
            // parsed from JSON resources and sorted by display name.
            predefinedFieldSettingsByDocumentTypeUriMap = documentTypes
                .map(new Function<List<IDocumentType>, Map<Uri, List<PredefinedFieldSettings>>>()
                {
                    @Override
                    public Map<Uri, List<PredefinedFieldSettings>> apply(List<IDocumentType> documentTypes)
                        throws Exception
                    {
                        String[] predefinedFieldSettingsStringsJson = app.getResources().getStringArray(
                            R.array.array_template_builder_predefined_field_json_settings);

                        Map<String, PredefinedFieldSettings> predefinedFieldSettingsMap = new HashMap<>();

                        // Gson fills a PredefinedFieldSettings from each JSON string; a later
                        // entry with the same fieldName replaces an earlier one.
                        for (String predefinedFieldSettingsStringJson : predefinedFieldSettingsStringsJson)
                        {
                            PredefinedFieldSettings predefinedFieldSettings = Utils.GSON.fromJson(
                                predefinedFieldSettingsStringJson, new TypeToken<PredefinedFieldSettings>(){}.getType());

                            predefinedFieldSettingsMap.put(predefinedFieldSettings.fieldName, predefinedFieldSettings);
                        }

                        String[] globalPredefinedFieldNames = app.getResources().getStringArray(
                            R.array.array_template_builder_predefined_fields_global);

                        // Example: with global fields A and B and one field C listed for a type's
                        // standard type, that type's list has three entries ordered by their
                        // display names, and a type without a standard type gets only A and B.
                        Map<Uri, List<PredefinedFieldSettings>> predefinedFieldsByDocumentTypeMap = new HashMap<>();

                        for (IDocumentType documentType : documentTypes)
                        {
                            List<PredefinedFieldSettings> settings = new ArrayList<>();

                            // Each global name adds the settings stored under it, in resource
                            // order before sorting.
                            for (String predefinedFieldName : globalPredefinedFieldNames)
                            {
                                settings.add(predefinedFieldSettingsMap.get(predefinedFieldName));
                            }

                            // Type-specific fields come from an array resource whose name is
                            // array_template_builder_predefined_fields_ followed by the standard
                            // type's toString(); getIdentifier returns 0 when no such array
                            // exists, so such types keep only the global fields.
                            if (documentType.getStandardType() != null)
                            {
                                String standardTypePredefinedFieldsArrayName =
                                    "array_template_builder_predefined_fields_" + documentType.getStandardType().toString();

                                int arrayResId = app.getResources().getIdentifier(
                                    standardTypePredefinedFieldsArrayName, "array", app.getPackageName());

                                if (arrayResId > 0)
                                {
                                    String[] standardTypeSpecificPredefinedFieldNames =
                                        app.getResources().getStringArray(arrayResId);

                                    for (String standardTypeSpecificPredefinedFieldName : standardTypeSpecificPredefinedFieldNames)
                                    {
                                        settings.add(predefinedFieldSettingsMap.get(standardTypeSpecificPredefinedFieldName));
                                    }
                                }
                            }

                            // String.compareTo orders by UTF-16 code units rather than by locale
                            // rules, and the display names are looked up again on every
                            // comparison.
                            Collections.sort(settings, new Comparator<PredefinedFieldSettings>()
                            {
                                @Override
                                public int compare(PredefinedFieldSettings o1, PredefinedFieldSettings o2)
                                {
                                    return getPredefinedFieldDisplayName(
                                        o1.fieldDisplayNameResSuffix).compareTo(
                                            getPredefinedFieldDisplayName(o2.fieldDisplayNameResSuffix));
                                }
                            });

                            predefinedFieldsByDocumentTypeMap.put(documentType.getURI(), settings);
                        }

                        return predefinedFieldsByDocumentTypeMap;
                    }
                })
                .compose(ReplayingShare.instance());

            addDisposable(predefinedFieldSettingsByDocumentTypeUriMap.subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));

            // URI-to-type map used to attach the full document type to each snapshot.
            Observable<Map<Uri, IDocumentType>> allDocumentTypesByUri = documentTypes
                .map(new Function<List<IDocumentType>, Map<Uri, IDocumentType>>()
                {
                    @Override
                    public Map<Uri, IDocumentType> apply(List<IDocumentType> allDocumentTypes) throws Exception
                    {
                        Map<Uri, IDocumentType> result = new HashMap<>();

                        for (IDocumentType documentType : allDocumentTypes)
                        {
                            result.put(documentType.getURI(), documentType);
                        }

                        return result;
                    }
                });

            // Combines the three sources: for the latest type map and field map, each
            // activeTemplate value becomes a new ActiveTemplateData pushed to the
            // activeTemplateData subject. activeTemplate is a BehaviorSubject, so a template set
            // before the types arrive is still turned into a snapshot once they do.
            addDisposable(allDocumentTypesByUri
                .flatMap(new Function<Map<Uri, IDocumentType>, Observable<ActiveTemplateData>>()
                {
                    @Override
                    public Observable<ActiveTemplateData> apply(final Map<Uri, IDocumentType> allDocumentTypes)
                        throws Exception
                    {
                        return predefinedFieldSettingsByDocumentTypeUriMap.flatMap(
                            new Function<Map<Uri, List<PredefinedFieldSettings>>, Observable<ActiveTemplateData>>()
                            {
                                @Override
                                public Observable<ActiveTemplateData> apply(
                                    final Map<Uri, List<PredefinedFieldSettings>> predefinedFieldSettingsByDocumentTypeUriMap)
                                    throws Exception
                                {
                                    return activeTemplate.map(new Function<Optional<? extends IDocumentTemplate>, ActiveTemplateData>()
                                    {
                                        @Override
                                        public ActiveTemplateData apply(Optional<? extends IDocumentTemplate> templateOpt)
                                            throws Exception
                                        {
                                            // With no template, the shared NODATA instance is
                                            // emitted instead of a fresh object.
                                            if (!templateOpt.isPresent())
                                            {
                                                return NODATA;
                                            }

                                            ActiveTemplateData activeTemplateData = new ActiveTemplateData();
                                            activeTemplateData.template = templateOpt.get();
                                            // Content is parsed from the template's stored JSON
                                            // each time, so a new snapshot starts from the stored
                                            // content, not from edits held only in the previous
                                            // snapshot.
                                            activeTemplateData.content = DocumentTemplate.forJson(activeTemplateData.template.getContent());

                                            // A type missing from the fetched list gives a null
                                            // documentType, and a type missing from the field map
                                            // gives null predefinedFieldSettings, which the lookup
                                            // methods below treat as not found.
                                            activeTemplateData.documentType =
                                                allDocumentTypes.get(activeTemplateData.template.getDocumentType().getURI());

                                            activeTemplateData.predefinedFieldSettings =
                                                predefinedFieldSettingsByDocumentTypeUriMap.get(
                                                    activeTemplateData.template.getDocumentType().getURI());

                                            return activeTemplateData;
                                        }
                                    });
                                }
                            });
                        }
                    })
                .subscribe(new Consumer<ActiveTemplateData>()
                {
                    @Override
                    public void accept(ActiveTemplateData activeTemplateData) throws Exception
                    {
                        Observables.this.activeTemplateData.onNext(activeTemplateData);
                    }
                }, RxUtils.consumerNoOp()));
        }
    }

    /**
     * Mutable flags for the action panel, filled by actionPanelSettings(); any field it does not
     * assign keeps its default of false.
     */
    public class ActionPanelSettings
    {
        public boolean panelShown;
        public boolean cloneEnabled;
        public boolean newEnabled;
        public boolean openEnabled;
        public boolean saveEnabled;
        public boolean settingsEnabled;
        public boolean deleteEnabled;
        public boolean exitEnabled;
    }

    /**
     * Filled by Gson from the JSON resource strings, so the field names must match the JSON keys.
     * fieldName is the lookup key, and fieldDisplayNameResSuffix completes the string resource
     * name used for sorting.
     */
    public static class PredefinedFieldSettings
    {
        public String fieldName;
        public String fieldDisplayNameResSuffix;
        public String fieldLabelResSuffix;
        public String fieldSampleText;
        public boolean alwaysCenterContent;
        public boolean required;
    }

    /**
     * Snapshot the editor works from: the template, its full document type, the parsed content and
     * that type's predefined fields in display-name order. A new one is built on each active
     * template change; only content is replaced in place, by storeActiveTemplateContent.
     */
    public class ActiveTemplateData
    {
        public IDocumentTemplate template;
        public IDocumentType documentType;
        public DocumentTemplate content;
        public List<PredefinedFieldSettings> predefinedFieldSettings = Collections.emptyList();

        /**
         * Returns the position of the named field in predefinedFieldSettings, or -1 when the list
         * is null or no field matches. Example: with a rename entry old=new and settings [x, new],
         * asking for old returns 1.
         */
        public int getIndexOfPredefinedField(String targetPredefinedFieldName)
        {
            int index = 0;

            // Fields that were renamed are looked up under their new name
            if (renamedPredefinedFieldsMap.containsKey(targetPredefinedFieldName))
            {
                targetPredefinedFieldName = renamedPredefinedFieldsMap.get(targetPredefinedFieldName);
            }

            if (predefinedFieldSettings == null)
            {
                return -1;
            }

            for (PredefinedFieldSettings settings : predefinedFieldSettings)
            {
                if (settings.fieldName.equals(targetPredefinedFieldName))
                {
                    return index;
                }

                index++;
            }

            return -1;
        }

        /**
         * Positions of fields whose names come from string resources; each gives -1 when the
         * active type does not offer that field.
         */
        public int getIndexOfPredefinedFieldPatientProfilePhoto()
        {
            return getIndexOfPredefinedField(predefinedFieldNamePatientProfilePhoto);
        }

        public int getIndexOfPredefinedFieldSignature()
        {
            return getIndexOfPredefinedField(predefinedFieldNameSignature);
        }

        public int getIndexOfPredefinedFieldQRCode()
        {
            return getIndexOfPredefinedField(predefinedFieldNameQRCode);
        }

        /**
         * Finds settings by exact fieldName; unlike getIndexOfPredefinedField it applies no rename
         * mapping, and it returns null when the list is null or nothing matches.
         */
        public PredefinedFieldSettings getSettingsForPredefinedField(String predefinedFieldName)
        {
            if (predefinedFieldSettings == null)
            {
                return null;
            }

            for (PredefinedFieldSettings settings : predefinedFieldSettings)
            {
                if (settings.fieldName.equals(predefinedFieldName))
                {
                    return settings;
                }
            }

            return null;
        }
    }

    /**
     * Entry points the screen feeds events into. The clone, new, open, exit and save handlers
     * receive the editor's current content so it can be saved before anything changes.
     */
    public class RxConsumers
    {
        /**
         * Goes through the save check first, so a dirty template is saved, or the user declines,
         * before the copy is taken from activeTemplate.
         */
        public final Consumer<? super DocumentTemplate> receiveCloneTemplateRequest = new Consumer<DocumentTemplate>()
        {
            @Override
            public void accept(DocumentTemplate activeTemplateContent) throws Exception
            {
                doSaveIfNeededThenAction(activeTemplateContent, new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        initiateCloneTemplate();
                    }
                });
            }
        };

        /**
         * After the save check the name dialog for a new template is shown; Cancel in the prompt
         * leaves the current template open.
         */
        public Consumer<? super DocumentTemplate> receiveNewTemplateRequest = new Consumer<DocumentTemplate>()
        {
            @Override
            public void accept(DocumentTemplate activeTemplateContent) throws Exception
            {
                doSaveIfNeededThenAction(activeTemplateContent, new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        initiateNewTemplate();
                    }
                });
            }
        };

        /**
         * After the save check the open dialog is shown; a failed save in the Yes branch keeps the
         * current template and skips the dialog.
         */
        public Consumer<? super DocumentTemplate> receiveOpenTemplateRequest = new Consumer<DocumentTemplate>()
        {
            @Override
            public void accept(DocumentTemplate activeTemplateContent) throws Exception
            {
                doSaveIfNeededThenAction(activeTemplateContent, new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        initiateOpenTemplate();
                    }
                });
            }
        };

        /**
         * Before the templates have loaded there is nothing to save, so the activity finishes at
         * once; afterwards an unsaved or dirty template prompts first.
         */
        public final Consumer<? super DocumentTemplate> receiveExitRequest = new Consumer<DocumentTemplate>()
        {
            @Override
            public void accept(DocumentTemplate activeTemplateContent) throws Exception
            {
                if (!templatesLoaded)
                {
                    finishActivity();
                    return;
                }

                doSaveIfNeededThenAction(activeTemplateContent, new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        finishActivity();
                    }
                });
            }
        };

        /**
         * Hides the panel and asks for confirmation with the active template's name embedded in
         * the message, using a Yes and No dialog that can be cancelled.
         */
        public final Consumer<? super Object> receiveDeleteTemplateRequest = new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                hideActionPanel();
                DialogViewModel.Config config = new DialogViewModel.Config()
                    .setTitleResId(R.string.template_builder_dialog_title_delete_template)
                    .setMessage(
                        app.getString(R.string.template_builder_confirm_delete_template_message, getActiveTemplateName()))
                    .setPositiveButtonResId(R.string.text_yes)
                    .setNegativeButtonResId(R.string.text_no)
                    .setCancelable(true);

                showConfirmationDialog(new GenericDialogViewModel.InputAndObserver(config,
                    new DialogViewModelObserver<GenericDialogViewModel>()
                    {
                        @Override
                        public void observe(GenericDialogViewModel dialogViewModel)
                        {
                            dialogViewModel.dialogPositiveAction()
                                .compose(bindToLifecycle())
                                .subscribe(new Consumer<Optional<Void>>()
                                {
                                    @Override
                                    public void accept(Optional<Void> unused) throws Exception
                                    {

                                    }
                                });
                        }
                    }));
            }
        };

        /**
         * Saves the given content under the active template. The toast reads activeTemplate after
         * saveTemplate has replaced it with the saved one, and errors have already been shown by
         * saveTemplate before they reach this subscriber.
         */
        public Consumer<? super DocumentTemplate> receiveSaveTemplateRequest = new Consumer<DocumentTemplate>()
        {
            @Override
            public void accept(DocumentTemplate content)
            {
                hideActionPanel();

                saveTemplate(content)
                    .doOnComplete(new Action()
                    {
                        @Override
                        public void run() throws Exception
                        {
                            showToast(app.getString(R.string.template_builder_template_saved, activeTemplate.getName()));
                        }
                    })
                    .compose(bindToLifecycle())
                    .subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp());
            }
        };

        /**
         * Flips the panel visibility; the subject starts at false, so getValue has a value to
         * negate.
         */
        public Consumer<? super Object> receiveActionPanelVisibilityToggleRequest = new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                observables.actionPanelShown.onNext(!observables.actionPanelShown.getValue());
            }
        };

        private RxConsumers()
        {
        }

        /**
         * Runs the action at once only when the template is both clean and saved. Otherwise it
         * asks: Yes saves the given content and runs the action after the save completes, so a
         * failed save skips it; No runs the action without saving. Example: right after
         * initiateNewTemplate, dirty is false but saved is false, so opening another template
         * still prompts.
         */
        private void doSaveIfNeededThenAction(final DocumentTemplate templateToSave,
                                              final Action action) throws Exception
        {
            hideActionPanel();

            if (!isActiveTemplateDirty() && isActiveTemplateSaved())
            {
                action.run();
            }
            else
            {
                showConfirmationDialog(new GenericDialogViewModel.InputAndObserver(
                    createConfirmSaveDialogConfig(),
                    new DialogViewModelObserver<GenericDialogViewModel>()
                    {
                        @Override
                        public void observe(GenericDialogViewModel dialogViewModel)
                        {
                            dialogViewModel.dialogPositiveAction()
                               .flatMapCompletable(new Function<Optional<Void>, Completable>()
                               {
                                   @Override
                                   public Completable apply(Optional<Void> unused) throws Exception
                                   {
                                       // doOnComplete ties the action to a save that completed; an
                                       // error ends the chain before the action.
                                       return saveTemplate(templateToSave).doOnComplete(action);
                                   }
                               })
                               .compose(bindToLifecycle())
                               .subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp());

                            // No continues with the action and leaves the editor's current content
                            // unsaved.
                            dialogViewModel.dialogNegativeAction()
                               .doOnSuccess(new Consumer<Optional<Void>>()
                               {
                                   @Override
                                   public void accept(Optional<Void> unused) throws Exception
                                   {
                                       action.run();
                                   }
                               })
                               .compose(bindToLifecycle())
                               .subscribe(RxUtils.consumerNoOp());
                        }
                    }));
            }
        }
    }
}
