/*
 * Shows an editable list of measurable parameters for one group in a RecyclerView, filtered by one
 * selected tag and by per-definition Velocity visibility scripts, and writes each user edit back
 * into a shared MeasurableParameters instance. The host sets the business URI, the group, the
 * parameters object and the context data. setGroup builds one ParameterEntryModel per definition,
 * and the adapter binds each visible model to a view holder chosen from a packed integer view
 * type. Input holders write values through addOrUpdateDefinedParameter. The fragment is registered
 * as that instance's delegate, so it receives the resulting events, updates the model's parameter
 * and redraws the bound row.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;
import com.valvovex.apps.android.cyrenix.common.views.DateEntryView;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Acts as the MeasurableParameters delegate so that parameter events, including those caused by
 * value scripts, reach the bound rows. It is registered in setMeasurableParameters and
 * unregistered there or in onDestroy.
 */
public class NotesMeasurableParametersFragment extends Fragment implements MeasurableParameters.Delegate
{
    private static final String TAG_LOGGING = "cyrenix.log.notes";

    /**
     * Seeds the shared Velocity context with the common helper objects and VelocityScriptUtils
     * before any script can run; the per-user entries are added later in onAttach.
     */
    public NotesMeasurableParametersFragment() {
        VelocityHelper.addCommonContextObjects(this.velocityContext, VelocityScriptUtils.class);
    }

    @Override
    public void onAttach(Context context) {
        // Injection has to run before the app field is read below; until then app is still null.
        AndroidSupportInjection.inject(this);

        // Every sublabel and visibility script can reach this context object, because each
        // evaluation wraps the shared VelocityContext.
        this.velocityContext.put("context", context);

        // User and business identity come from the injected application on every attach, so
        // scripts see the currently authenticated user and business.
        this.velocityContext.put("currentUser", this.app.getAuthenticatedUser());
        this.velocityContext.put("currentUserUri", this.app.getAuthenticatedUserUri());
        this.velocityContext.put("currentMedicalBusiness", this.app.getAuthenticatedUserMedicalBusiness());
        this.velocityContext.put("currentMedicalBusinessUri", this.app.getAuthenticatedUserMedicalBusinessUri());

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start gets an empty tag list and a mutable selection list, because
        // refreshTagsPanel and resolveVisibleParameterEntryModels iterate them even before
        // setGroup runs. On re-creation the @InstanceState fields (business URI, tags and selected
        // tags) come back from the bundle instead.
        if (savedInstanceState == null) {
            this.parameterTags = Collections.emptyList();
            this.selectedParameterTags = new ArrayList<>();
        } else {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_notes_mp, container, false);

        // Use a themed inflater so we can use theme attributes in our layouts.
        this.inflater = LayoutInflater.from(getContext())
                .cloneInContext(new ContextThemeWrapper(getContext(), R.style.Theme_CyreNix_Dialog));

        // Binding has to come before the container calls below; it also fills the @BindInt,
        // @BindBool and @BindString resource fields used to lay out rows and to choose radios.
        ButterKnife.bind(this, view);

        // Clears any tag check boxes present in the inflated layout; refreshTagsPanel fills this
        // container later.
        this.filterByTagsContainer.removeAllViews();

        this.parameterEntryContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        this.parameterEntryContainer.setItemAnimator(new DefaultItemAnimator());
        // The adapter reads visibleParameterEntryModels and shown directly and holds no data of
        // its own, so refreshParameterEntryPanel only has to notify it.
        this.parameterEntryContainerAdapter = new ParameterEntryContainerAdapter();
        this.parameterEntryContainer.setAdapter(this.parameterEntryContainerAdapter);

        // When a row that holds focus is recycled, focus is cleared and the soft keyboard hidden,
        // so the keyboard is not left open for a row that has scrolled away and will be rebound to
        // another model.
        this.parameterEntryContainer.setRecyclerListener(holder -> {
            if (holder.itemView.hasFocus()) {
                holder.itemView.clearFocus();
                Utils.hideSoftKeyboard(holder.itemView, getContext());
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        this.resumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the @InstanceState-annotated fields into the bundle; onCreate reads them back
        // through restoreInstanceState.
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the shared MeasurableParameters from calling back into a destroyed
        // fragment whose views are gone.
        if (this.measurableParameters != null) {
            this.measurableParameters.unregisterDelegate(this);
        }
        super.onDestroy();
    }

    /**
     * Moving focus to the top view takes it away from whichever input field had it.
     */
    public void onBackPressed() {
        this.topView.requestFocus();
    }

    /**
     * Keeps the script context in step with the current account and encounter. A null argument
     * removes the matching keys, so scripts do not see values from an earlier patient; a non-null
     * account with a null patient removes only the patient key.
     */
    public void setContextData(IPatientAccount account, IPatientEncounter encounter) {
        if (account != null) {
            this.velocityContext.put("account", account);
            IPatient patient = account.getPatient();
            if (patient != null) {
                this.velocityContext.put("patient", patient);
            } else {
                this.velocityContext.remove("patient");
            }
        } else {
            this.velocityContext.remove("account");
            this.velocityContext.remove("patient");
        }

        if (encounter != null) {
            this.velocityContext.put("encounter", encounter);
        } else {
            this.velocityContext.remove("encounter");
        }
    }

    /**
     * Call after onCreateView, because refreshUI touches bound views, and after
     * setMedicalBusinessUri, because the business URI scopes both the definition load and the tag
     * query. The selected tags are copied and cut down to those the group has: a saved selection
     * of ["vitals", "old"] becomes ["vitals"] when only "vitals" exists. Models are then rebuilt,
     * parameters attached, sublabels evaluated, and the tag panel and list redrawn, in that order.
     */
    public void setGroup(MeasurableParameters.Group group, List<String> selectedParameterTags) {
        this.group = group;
        // Definitions are loaded first because initParameterEntryModels iterates the group's
        // getDefinitions().
        this.group.ensureDefinitionsAreLoaded(this.measurableParametersDataSource, this.medicalBusinessUri);
        this.parameterTags = this.measurableParametersDataSource.getTagsForDefinitionsInGroup(this.group.getDatabaseGroup().getUri(), this.medicalBusinessUri);
        this.selectedParameterTags = new ArrayList<>(Utils.emptyListIfNull(selectedParameterTags));
        this.selectedParameterTags.retainAll(this.parameterTags);

        initParameterEntryModels();

        assignParametersToEntryModels();

        resolveParameterSublabels();

        refreshUI();
    }

    /**
     * When switching instances, value scripts on the old one are disabled and this delegate is
     * detached first, so only one instance feeds events here. The new instance's value scripts
     * receive every definition for the business, not only this group's, together with the shared
     * Velocity context.
     */
    public void setMeasurableParameters(MeasurableParameters measurableParameters) {
        // unregister previous instance if we have one...
        if (this.measurableParameters != null) {
            this.measurableParameters.unregisterDelegate(this);
            this.measurableParameters.disableValueScripts();
        }

        this.measurableParameters = measurableParameters;

        // register and enable new instance if we have one...
        if (this.measurableParameters != null) {
            this.measurableParameters.registerDelegate(this);
            List<MeasurableParametersDataSource.Definition> definitionsForMedicalBusiness = this.measurableParametersDataSource.getAllDefinitionsForMedicalBusiness(this.medicalBusinessUri, false, true);
            this.measurableParameters.enableValueScripts(definitionsForMedicalBusiness, this.velocityContext);
        }

        // Scripts can reach the current instance under either the key measurableParameters or the
        // key mp.
        this.velocityContext.put("measurableParameters", this.measurableParameters);
        this.velocityContext.put("mp", this.measurableParameters);

        // Existing models are pointed at the new instance's parameters before sublabels and
        // visibility are re-evaluated, because both kinds of script may read the parameters.
        assignParametersToEntryModels();

        resolveParameterSublabels();

        resolveVisibleParameterEntryModels();

        refreshParameterEntryPanel();
    }

    /**
     * Date inputs read this when their holders are constructed, so only inputs created after this
     * call use it.
     */
    public void setLocaleOverride(Locale localeOverride) {
        this.localeOverride = localeOverride;
    }

    /**
     * While hidden, the adapter reports zero items, and re-setting the same adapter makes the
     * RecyclerView drop its rows at once. Showing again recomputes the visible list before
     * notifying, since parameters or scripts may have changed while the list was hidden. A call
     * that does not change the state does nothing.
     */
    public void setShown(boolean shown) {
        boolean changed = this.shown != shown;

        this.shown = shown;
        if (shown) {
            if (changed) {
                resolveVisibleParameterEntryModels();
                refreshParameterEntryPanel();
            }
        } else {
            if (changed) {
                // re-set the adapter so the recyclerview picks up the now-empty item list...
                this.parameterEntryContainer.setAdapter(this.parameterEntryContainerAdapter);
            }
        }
    }

    public void setMedicalBusinessUri(Uri medicalBusinessUri) {
        this.medicalBusinessUri = medicalBusinessUri;
    }

    /**
     * Runs after a batch of parameter changes. Every sublabel script is re-run and the sublabel
     * text of bound rows is updated in place. The visible list is rebuilt only when at least one
     * definition of the group has a visibility script, since only then can a value change hide or
     * reveal a row through a script.
     */
    @Override
    public void onMeasurableParametersChanged(MeasurableParameters.ParameterChangeSet changeSet, MeasurableParameters measurableParameters) {
        resolveParameterSublabels();
        refreshParameterSublabelsUI();

        // if any of our definitions have visibility callbacks, we need to update the entry UI in response to any change to parameters themselves...
        if (this.atLeastOneVisibilityScriptExists) {
            resolveVisibleParameterEntryModels();
            refreshParameterEntryPanel();
        }
    }

    @Override
    public void onMeasurableParameterValueDefinitionChanged(MeasurableParameters.ParameterValueDefinitionChangedEvent event, MeasurableParameters measurableParameters) {
    }

    /**
     * Events for definitions outside the current group find no model and are dropped. Otherwise
     * the model takes the new parameter object, and a row currently bound to it is redrawn by
     * itself; an unbound model is drawn from the new parameter when it is next bound.
     */
    @Override
    public void onMeasurableParameterAdded(MeasurableParameters.ParameterAddedEvent event, MeasurableParameters measurableParameters) {
        ParameterEntryModel parameterEntryModel = this.parameterEntryModelMap.get(event.parameter.definition.getUri());
        if (parameterEntryModel == null) {
            return;
        }

        parameterEntryModel.parameter = event.parameter;

        if (parameterEntryModel.holder != null) {
            // update the changed parameter item...
            parameterEntryModel.holder.refreshUI();
        }
    }

    /**
     * Follows the same path as an addition: the event's parameter replaces the model's copy, and
     * only the bound row is redrawn.
     */
    @Override
    public void onMeasurableParameterChanged(MeasurableParameters.ParameterUpdatedEvent event, MeasurableParameters measurableParameters) {
        ParameterEntryModel parameterEntryModel = this.parameterEntryModelMap.get(event.parameter.definition.getUri());
        if (parameterEntryModel == null) {
            return;
        }

        parameterEntryModel.parameter = event.parameter;

        if (parameterEntryModel.holder != null) {
            // update the changed parameter item...
            parameterEntryModel.holder.refreshUI();
        }
    }

    /**
     * The model is found by event.definition and takes event.parameter as given.
     * onParameterCleared runs before refreshUI, so string inputs reload their cached entry arrays
     * instead of redrawing the old entries.
     */
    @Override
    public void onMeasurableParameterRemoved(MeasurableParameters.ParameterRemovedEvent event, MeasurableParameters measurableParameters) {
        ParameterEntryModel parameterEntryModel = this.parameterEntryModelMap.get(event.definition.getUri());
        if (parameterEntryModel == null) {
            return;
        }

        parameterEntryModel.parameter = event.parameter;

        if (parameterEntryModel.holder != null) {
            // update the changed parameter item...
            parameterEntryModel.holder.onParameterCleared();
            parameterEntryModel.holder.refreshUI();
        }
    }

    /**
     * Removes every parameter of the current group from the shared instance, then notifies the
     * adapter so all rows are redrawn from their models.
     */
    @OnClick(R.id.button_clear)
    void onClearAllButtonClicked() {
        this.measurableParameters.removeParametersForGroup(this.group);

        refreshParameterEntryPanel();
    }

    /**
     * Returns whether a row should be shown. The script output is trimmed and parsed with
     * Boolean.parseBoolean, so only a case-insensitive "true" shows the row: "true" shows it,
     * while "false", "yes" or "1" hide it. If evaluation reports failure or throws, the default of
     * true is kept and the row stays visible.
     */
    private boolean applyVisibilityScript(String script, String definitionKey) {
        boolean result = true;

        StringWriter writer = new StringWriter();

        try {
            // Each run wraps the shared context in a new VelocityContext, so variables a script
            // sets with #set land in the wrapper and do not carry over into later scripts.
            if (!Velocity.evaluate(new VelocityContext(this.velocityContext), writer, "cyrenix.log.velocity", script)) {
                Log.w(TAG_LOGGING, "failed to evaluate visibility script for definition '" + definitionKey + "'");
            } else {
                String scriptResult = writer.toString().trim();
                result = Boolean.parseBoolean(scriptResult);
            }
        } catch (RuntimeException ex) {
            Log.w(TAG_LOGGING, "failed to evaluate visibility script for definition '" + definitionKey + "'", ex);
        }

        return result;
    }

    /**
     * Only the parameter references are refreshed; the model list and the holder links stay. With
     * no parameters instance, every model's parameter becomes null.
     */
    private void assignParametersToEntryModels() {
        for (ParameterEntryModel parameterEntryModel : this.parameterEntryModels) {
            parameterEntryModel.parameter = this.measurableParameters != null ?
                    this.measurableParameters.getDefinedParameter(parameterEntryModel.definition) : null;
        }
    }

    /**
     * Estimates the width of a radio layout: each option counts its characters plus
     * radioCharacterWidth, and the custom option's label counts as well when custom values are
     * allowed. With a width of 3, options "Yes" and "No" and no custom option give 3+3 + 2+3 = 11.
     * A definition with no predefined strings gives 0 even when custom values are allowed, because
     * the early return skips the custom label.
     */
    private int calculateAggregateLabelLength(MeasurableParametersDataSource.Definition definition){
        int result = 0;
        List<String> stringList = definition.getPredefinedStrings();
        if (stringList.size() == 0) {
            return result;
        } else if (definition.isAllowCustom()) {
            result += this.customValueRadioLabel.length() + this.radioCharacterWidth;
        }
        for (String value : stringList){
            result +=value.length() + this.radioCharacterWidth;
        }
        return result;
    }

    private LayoutInflater getMyLayoutInflater() {
        return this.inflater;
    }

    /**
     * Rebuilds every per-group structure from scratch, so calling setGroup twice never mixes
     * models of two groups. A null group leaves everything empty.
     */
    private void initParameterEntryModels() {
        // cleanup prior models if any, etc...
        this.visibleParameterEntryModels.clear();
        this.parameterEntryModels.clear();
        this.parameterEntryModelMap.clear();
        this.parameterEntryModelsWithSublabelScripts.clear();
        this.aggregateLabelLengthsByDefinitionMap.clear();
        this.atLeastOneVisibilityScriptExists = false;

        if (this.group == null) {
            return;
        }

        // Each definition gets exactly one model, found by position in parameterEntryModels and by
        // URI in parameterEntryModelMap for delegate events. Label lengths are cached only for
        // STRING definitions, the only type shouldStringParameterUseRadios is asked about.
        for (MeasurableParametersDataSource.Definition definition : (List<MeasurableParametersDataSource.Definition>) Utils.emptyListIfNull(this.group.getDatabaseGroup().getDefinitions())) {
            MeasurableParameters.Parameter parameter = this.measurableParameters != null ?
                    this.measurableParameters.getDefinedParameter(definition) : null;

            ParameterEntryModel parameterEntryModel = new ParameterEntryModel(definition, parameter);
            this.parameterEntryModels.add(parameterEntryModel);
            this.parameterEntryModelMap.put(definition.getUri(), parameterEntryModel);

            if (definition.getType() == ParameterDefinition.Type.STRING) {
                this.aggregateLabelLengthsByDefinitionMap.put(definition.getUri(), calculateAggregateLabelLength(definition));
            }

            if (definition.getSublabelScript() != null) {
                this.parameterEntryModelsWithSublabelScripts.add(parameterEntryModel);
            }

            // One definition with a visibility script is enough to make
            // onMeasurableParametersChanged rebuild the visible list on every change.
            if (definition.getVisibilityScript() != null) {
                this.atLeastOneVisibilityScriptExists = true;
            }
        }
    }

    /**
     * Runs, posted, after a tag check box toggles. The selection is rebuilt to hold at most the
     * toggled box's text: checking "labs" while "vitals" is checked leaves ["labs"], and
     * unchecking "labs" leaves []. The other boxes are unchecked with their listener detached, so
     * this method is not re-entered once for each of them.
     */
    private void onTagCheckboxCheckedChanged(CheckBox checkBox) {
        // only one tag can be selected at a time, so uncheck any other check boxes...
        this.selectedParameterTags.clear();
        if (checkBox.isChecked()) {
            this.selectedParameterTags.add(checkBox.getText().toString());
        }
        for (int i = this.filterByTagsContainer.getChildCount() - 1; i >= 0; --i) {
            CheckBox otherCheckBox = (CheckBox)this.filterByTagsContainer.getChildAt(i);
            if (otherCheckBox != checkBox && otherCheckBox.isChecked()) {
                otherCheckBox.setOnCheckedChangeListener(null);
                otherCheckBox.setChecked(false);
                otherCheckBox.setOnCheckedChangeListener(this.onParameterTagCheckChangedListener);
            }
        }

        // The shared parameters are pruned by group and tags only while a tag is selected;
        // clearing the selection prunes nothing.
        if (!this.selectedParameterTags.isEmpty()) {
            this.measurableParameters.retainOnlyParametersWithValuesOrInGroupForTags(this.group, this.selectedParameterTags);
        }

        // refreshUI recreates all tag check boxes from selectedParameterTags, so the boxes end up
        // matching the new selection.
        refreshUI();

        // The host receives the live selection list, not a copy; later toggles change that same
        // list.
        if (this.delegate != null) {
            this.delegate.onNotesMeasurableParametersFragmentSelectedParameterTagsChanged(this.selectedParameterTags);
        }
    }

    /**
     * Order matters: the tags are drawn first, then the visible list is recomputed from the
     * selected tags, and only then is the adapter notified so that it binds from the new list.
     */
    private void refreshUI() {
        refreshTagsPanel();
        resolveVisibleParameterEntryModels();
        refreshParameterEntryPanel();
    }

    /**
     * Rebinds every visible row; each bind calls applyModel, which redraws the row from its model.
     */
    private void refreshParameterEntryPanel() {
        this.parameterEntryContainerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only the sublabel text of rows currently bound to a model that has a sublabel
     * script, using the text cached by resolveParameterSublabels. Unbound models get their
     * sublabel through refreshLabelUI when they are next bound.
     */
    private void refreshParameterSublabelsUI() {
        for (ParameterEntryModel parameterEntryModel : this.parameterEntryModelsWithSublabelScripts) {
            if (parameterEntryModel.holder != null && parameterEntryModel.holder.model != null) {
                Utils.setTextAndVisibility(this.parameterSublabelsMap.get(parameterEntryModel.holder.model.definition.getUri()), parameterEntryModel.holder.parameterSublabelTextView, false);
            }
        }
    }

    /**
     * Listeners are detached before removeAllViews, and attached to the new boxes only after
     * setChecked, so restoring the check state does not fire onTagCheckboxCheckedChanged. The
     * whole container is hidden when the group has no tags.
     */
    private void refreshTagsPanel() {
        for (int i = this.filterByTagsContainer.getChildCount() - 1; i >= 0; --i) {
            ((CheckBox)this.filterByTagsContainer.getChildAt(i)).setOnCheckedChangeListener(null);
        }

        this.filterByTagsContainer.removeAllViews();
        LayoutInflater inflater = getMyLayoutInflater();
        for (String tag : this.parameterTags) {
            CheckBox cb = (CheckBox) inflater.inflate(R.layout.checkbox_parameter_tag, this.filterByTagsContainer, false);
            this.filterByTagsContainer.addView(cb);
            cb.setText(tag);

            if (this.selectedParameterTags.contains(tag)) {
                cb.setChecked(true);
            }

            cb.setOnCheckedChangeListener(this.onParameterTagCheckChangedListener);
        }

        if (this.parameterTags.isEmpty()) {
            this.tagsContainer.setVisibility(View.GONE);
        } else {
            this.tagsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs each sublabel script and caches the trimmed output by definition URI. Blank output
     * removes the entry, which hides the sublabel view. A failed or throwing script keeps whatever
     * entry it had before. With no sublabel scripts at all, the whole cache is emptied.
     */
    private void resolveParameterSublabels() {
        if (this.parameterEntryModelsWithSublabelScripts.isEmpty()) {
            this.parameterSublabelsMap.clear();
            return;
        }

        StringWriter writer = new StringWriter();

        for (ParameterEntryModel parameterEntryModel : this.parameterEntryModelsWithSublabelScripts) {
            MeasurableParametersDataSource.Definition definition = parameterEntryModel.definition;

            // One writer serves every script, so its buffer is emptied before each evaluation;
            // otherwise the outputs would run together.
            writer.getBuffer().setLength(0);

            try {
                if (!Velocity.evaluate(new VelocityContext(this.velocityContext), writer, "cyrenix.log.velocity", definition.getSublabelScript())) {
                    Log.w(TAG_LOGGING, "failed to evaluate sublabel script for definition '" + definition.getKey() + "'");
                    continue;
                }
            } catch (RuntimeException ex) {
                Log.w(TAG_LOGGING, "failed to evaluate sublabel script for definition '" + definition.getKey() + "'", ex);
                continue;
            }

            String scriptResult = writer.toString().trim();

            if (Utils.isBlank(scriptResult)) {
                this.parameterSublabelsMap.remove(definition.getUri());
            } else {
                this.parameterSublabelsMap.put(definition.getUri(), scriptResult);
            }
        }
    }

    /**
     * A model is listed when it passes the tag filter (no tag selected, or the definition has any
     * selected tag), or when alwaysShowParametersWithData is set and the definition already has a
     * parameter. Either way, a visibility script can still drop it. For example, with "labs"
     * selected, a definition without that tag that holds a value stays listed only if the flag is
     * on and its script, if it has one, yields true.
     */
    private void resolveVisibleParameterEntryModels() {
        this.visibleParameterEntryModels.clear();

        // Holds the URIs of definitions that currently have parameters. It is filled only when the
        // flag is on and an instance exists; otherwise it stays empty and lets no extra model
        // through.
        Set<Uri> parametersWithDataDefinitionUris = new HashSet<>();
        if (this.alwaysShowParametersWithData && this.measurableParameters != null) {
            for (MeasurableParameters.Parameter parameter : this.measurableParameters.getDefinedParameters()) {
                parametersWithDataDefinitionUris.add(parameter.getDefinition().getUri());
            }
        }

        for (ParameterEntryModel parameterEntryModel : this.parameterEntryModels) {
            if ((this.selectedParameterTags.isEmpty() || parameterEntryModel.definition.hasAnyTagIn(this.selectedParameterTags)) ||
                    this.alwaysShowParametersWithData && parametersWithDataDefinitionUris.contains(parameterEntryModel.definition.getUri())) {
                if (parameterEntryModel.definition.getVisibilityScript() != null) {
                    if (!applyVisibilityScript(parameterEntryModel.definition.getVisibilityScript(), parameterEntryModel.definition.getKey())) {
                        continue;
                    }
                }
                this.visibleParameterEntryModels.add(parameterEntryModel);
            }
        }
    }

    /*
     * Radios or spinners follow the definition's display mode; in 'auto' mode, radios are used
     * when the aggregate label length of the options does not exceed the configured maximum.
     */
    private boolean shouldStringParameterUseRadios(MeasurableParametersDataSource.Definition definition) {
        if (definition.getPredefinedStrings().size() == 0) {
            return false; // no predefined values, so we use a single-input view of an edittext
        }

        // A null display mode counts as AUTO.
        ParameterDefinition.PredefinedStringsDisplayMode displayMode =
                Utils.defaultValue(definition.getPredefinedStringsDisplayMode(), ParameterDefinition.PredefinedStringsDisplayMode.AUTO);

        switch (displayMode) {
            case RADIOS:
                return true;
            case SPINNERS:
                return false;
            default:
            case AUTO:
                break;
        }

        // Reads the length cached in initParameterEntryModels, so the definition has to be a
        // STRING one for the map to hold its entry. In AUTO mode, a cached 11 against a configured
        // maximum of 20 picks radios, while 25 picks a spinner.
        return this.aggregateLabelLengthsByDefinitionMap.get(definition.getUri()) <= this.stringMaxAggregateLabelLengthForRadios;
    }

    /**
     * ScrollView that logs an IllegalArgumentException thrown by the base onSizeChanged and
     * swallows it instead of letting it propagate.
     */
    public static class ScrollViewExt extends ScrollView
    {
        public ScrollViewExt(Context context) {
            super(context);
        }

        public ScrollViewExt(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            try {
                super.onSizeChanged(w, h, oldw, oldh);
            } catch (IllegalArgumentException ex) {
                Log.w(TAG_LOGGING, "super.onSizeChanged() threw an IllegalArgumentException: " + ex.getMessage());
            }
        }
    }

    /**
     * Shared by every date input: a picker request from a DateEntryView is shown against the
     * hosting activity.
     */
    private final Consumer<DatePickerDialogFragment> showDatePickerDialogFragmentRequestConsumer = dpf -> dpf.show(requireActivity());

    /**
     * Host callback fired after each tag toggle with the current selection.
     */
    public interface Delegate
    {
        // Actions
        void onNotesMeasurableParametersFragmentSelectedParameterTagsChanged(List<String> selectedTags);
    }

    /**
     * May stay null, in which case tag changes are not reported.
     */
    public Delegate delegate;

    /**
     * Supplies the authenticated user and business that onAttach puts into the script context.
     */
    @Inject CyreNixApplication app;

    @BindView(R.id.layout_top) View topView;
    @BindView(R.id.layout_parameter_entry_container) RecyclerView parameterEntryContainer;
    @BindView(R.id.layout_tags_container) View tagsContainer;
    @BindView(R.id.layout_filter_by_tags) ViewGroup filterByTagsContainer;
    /**
     * Integer resources bound in onCreateView. The per-row counts decide in initUI whether
     * multi-valued inputs sit two to a row (value 2) or one to a row.
     */
    @BindInt(R.integer.mp_parameter_entry_boolean_inputs_per_row) int booleanInputsPerRow;
    @BindInt(R.integer.mp_parameter_entry_date_inputs_per_row) int dateInputsPerRow;
    @BindInt(R.integer.mp_parameter_entry_numeric_inputs_per_row) int numericInputsPerRow;
    @BindInt(R.integer.mp_parameter_entry_string_spinner_inputs_per_row) int stringSpinnerInputsPerRow;
    /**
     * Upper bound that calculateAggregateLabelLength is compared with: at or below it, AUTO string
     * definitions use radios.
     */
    @BindInt(R.integer.mp_parameter_entry_string_max_aggregate_label_length_for_radios) int stringMaxAggregateLabelLengthForRadios;
    /**
     * Extra characters counted for each option on top of its label length.
     */
    @BindInt(R.integer.mp_parameter_entry_string_radio_character_width) int radioCharacterWidth;
    /**
     * Fallback decimal places for NUMERIC steppers that have no rounding digit count.
     */
    @BindInt(R.integer.mp_parameter_numeric_default_decimal_places) int defaultDecimalPlaces;
    /**
     * When true, definitions that have a parameter stay listed even if the tag filter would hide
     * them.
     */
    @BindBool(R.bool.mp_parameter_always_show_parameters_with_data) boolean alwaysShowParametersWithData;

    /**
     * Counted in the aggregate label length when a definition allows custom values.
     */
    @BindString(R.string.text_specify_custom_value_radio) String customValueRadioLabel;

    @Inject MeasurableParametersDataSource measurableParametersDataSource;

    /**
     * Whether the list is displayed; while false, the adapter reports no items.
     */
    private boolean shown;
    private boolean resumed;

    private MeasurableParameters measurableParameters;
    private Locale localeOverride;
    private MeasurableParameters.Group group;
    /**
     * Themed inflater created in onCreateView; every row, input, radio button, check box and tag
     * box is inflated through it.
     */
    private LayoutInflater inflater;

    /**
     * Saved and restored across re-creation together with the two tag lists. The group, the
     * parameters instance and the models are not saved, so after re-creation they stay null or
     * empty until the host sets them again.
     */
    @InstanceState private Uri medicalBusinessUri;
    @InstanceState(elementType = String.class) private List<String> parameterTags;
    @InstanceState(elementType = String.class) private List<String> selectedParameterTags;

    private final OnParameterTagCheckChangedListener onParameterTagCheckChangedListener = new OnParameterTagCheckChangedListener();
    /**
     * Holds every model of the group in definition order. visibleParameterEntryModels is the
     * filtered subset the adapter shows, indexed by adapter position.
     */
    private final List<ParameterEntryModel> parameterEntryModels = new ArrayList<>();
    private final List<ParameterEntryModel> visibleParameterEntryModels = new ArrayList<>();
    private boolean atLeastOneVisibilityScriptExists = false;
    private ParameterEntryContainerAdapter parameterEntryContainerAdapter;
    /**
     * Lets delegate events find a model by its definition URI.
     */
    private final Map<Uri, ParameterEntryModel> parameterEntryModelMap = new HashMap<>();
    private final List<ParameterEntryModel> parameterEntryModelsWithSublabelScripts = new ArrayList<>();
    /**
     * Cached sublabel text by definition URI; a missing entry means the row shows no sublabel.
     */
    private final Map<Uri, String> parameterSublabelsMap = new HashMap<>();
    /**
     * Aggregate label lengths of STRING definitions, read by shouldStringParameterUseRadios.
     */
    private final Map<Uri, Integer> aggregateLabelLengthsByDefinitionMap = new HashMap<>();
    /**
     * Posts click and toggle handling to a later pass of the creating thread's message loop.
     */
    private final Handler handler = new Handler();
    /**
     * Shared script context; every evaluation wraps it rather than evaluating against it directly.
     */
    private final VelocityContext velocityContext = new VelocityContext();

    /**
     * Moves focus to the top view and hides the keyboard at once, then defers the tag logic with
     * handler.post, so the rebuild of the tag container in refreshUI runs after this check-change
     * callback has returned.
     */
    private class OnParameterTagCheckChangedListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // defocus whatever has focus (hopefully not any other UI that is not a part of this fragment) and hide the keyboard...
            topView.requestFocus();
            Utils.hideSoftKeyboard(topView, requireContext());

            handler.post(() -> {
                onTagCheckboxCheckedChanged((CheckBox) buttonView);
            });
        }
    }

    /**
     * Pairs a definition with its current parameter (null when none is stored) and with the holder
     * bound to it, if any. The holder link is set in applyModel and cleared in onViewRecycled.
     */
    private static class ParameterEntryModel
    {
        MeasurableParametersDataSource.Definition definition;
        MeasurableParameters.Parameter parameter;
        ParameterEntryViewHolder holder;

        ParameterEntryModel(MeasurableParametersDataSource.Definition definition, MeasurableParameters.Parameter parameter) {
            this.definition = definition;
            this.parameter = parameter;
        }
    }

    /**
     * Base row holder. Each row has a label, a sublabel, an icon and one InputHolder per named
     * value, or a single InputHolder when the definition is not multi-valued. Subclasses supply
     * the inputs per row, the layouts and the InputHolder type.
     */
    private abstract class ParameterEntryViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * One input inside a row. namedValueIndex is null for a single-valued row; otherwise it
         * selects both the named value, whose label is shown, and the entry in the parameter's
         * values list.
         */
        abstract class InputHolder
        {
            TextView labelTextView;
            /**
             * Rx subscriptions made in bindListeners. unbindListeners calls clear(), which
             * disposes them but leaves the container usable for the next bind.
             */
            CompositeDisposable disposables = new CompositeDisposable();
            final Integer namedValueIndex;

            InputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                this.namedValueIndex = namedValueIndex;

                this.labelTextView = inputItemView.findViewById(R.id.textview_label);

                // The input view carries a back-reference to this InputHolder under
                // view_holder_tag.
                inputItemView.setTag(R.id.view_holder_tag, this);
            }

            void addDisposable(Disposable disposable) {
                this.disposables.add(disposable);
            }

            /**
             * Writes through the shared instance together with this input's named value. The row
             * itself is redrawn when the delegate events come back, not here.
             */
            void addOrUpdateParameter(@Nullable MeasurableParametersDataSource.ValueDef valueDef, @Nullable Object value) {
                measurableParameters.addOrUpdateDefinedParameter(model.definition, valueDef, value, getNamedValue(this.namedValueIndex));
            }

            void addOrUpdateParameter(@Nullable Object value) {
                addOrUpdateParameter(null, value);
            }

            /**
             * Asks the instance to run the definition's value script; inputs call this when they
             * gain focus while empty.
             */
            void applyParameterValueScript() {
                measurableParameters.applyValueScriptForDefinition(model.definition);
            }

            void bindListeners(){
                // subclasses override as needed, if any to bind...
            }

            void unbindListeners() {
                this.disposables.clear();
            }

            void onParameterCleared() {
                // subclasses override as needed...
            }

            /**
             * Named-value inputs show that value's label; a single input hides its label.
             */
            void refreshFromModel() {
                if (this.namedValueIndex != null) {
                    MeasurableParametersDataSource.NamedValue namedValue = getNamedValue(this.namedValueIndex);
                    this.labelTextView.setText(namedValue.getLabel());
                    this.labelTextView.setVisibility(View.VISIBLE);
                } else {
                    this.labelTextView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Supplied by each subclass: how many inputs share a row (only 2 gives the side-by-side
         * layout), the layouts for one input and for two inputs, and the InputHolder for a given
         * input view.
         */
        abstract int getInputsPerRow();

        abstract int getSingleInputLayoutResId();

        abstract int getTwoInputLayoutResId();

        abstract InputHolder createInputHolder(View inputItemView, @Nullable Integer namedValueIndex);

        ImageView iconImageView;
        ViewGroup parameterValuesContainer;
        TextView parameterSublabelTextView;
        TextView parameterLabelTextView;
        ParameterEntryModel model;
        List<InputHolder> inputHolders = Collections.emptyList();
        /**
         * Fixed at creation from the view type, so a holder is only reused for definitions of the
         * same shape.
         */
        final boolean multiValued;
        final int namedValueCount;

        ParameterEntryViewHolder(View view, boolean multiValued, int namedValueCount) {
            super(view);

            this.multiValued = multiValued;
            this.namedValueCount = namedValueCount;

            // Lets code holding the item view reach this holder through view_holder_tag.
            view.setTag(R.id.view_holder_tag, this);

            // Excludes the row from the parent's saved view state, since every row reuses the same
            // view IDs and restored state would land on the wrong rows.
            view.setSaveFromParentEnabled(false);
        }

        void bindListeners() {
            for (InputHolder inputHolder : this.inputHolders) {
                inputHolder.bindListeners();
            }
        }

        /**
         * Each typed getter returns null when the model has no parameter or the selected value is
         * null.
         */
        @Nullable
        Boolean getParameterBooleanValue(@Nullable Integer valueIndex) {
            com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue parameterValueDefault = getParameterValue(valueIndex);
            return parameterValueDefault != null ? parameterValueDefault.getBooleanValue() : null;
        }

        @Nullable
        Date getParameterDateValue(@Nullable Integer valueIndex) {
            com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue parameterValueDefault = getParameterValue(valueIndex);
            return parameterValueDefault != null ? parameterValueDefault.getDateValue() : null;
        }

        @Nullable
        BigDecimal getParameterNumericValue(@Nullable Integer valueIndex) {
            com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue parameterValueDefault = getParameterValue(valueIndex);
            return parameterValueDefault != null ? parameterValueDefault.getNumericValue() : null;
        }

        @Nullable
        String getParameterStringValue(@Nullable Integer valueIndex) {
            com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue parameterValueDefault = getParameterValue(valueIndex);
            return parameterValueDefault != null ? parameterValueDefault.getStringValue() : null;
        }

        /**
         * Never returns null or an empty array. With no parameter it gives {null}, one blank
         * entry, and a single-string parameter gives a one-element array. A multi-string array is
         * copied, so callers can change entries without touching the parameter's own array.
         */
        String[] getParameterStringValues(@Nullable Integer namedValueIndex) {
            com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue parameterValueDefault = getParameterValue(namedValueIndex);
            if (parameterValueDefault == null) {
                return new String[] { null };
            }
            String[] strings = parameterValueDefault.getStringValues();
            return strings != null ?
                    Arrays.copyOf(strings, strings.length) :
                    new String[] { parameterValueDefault.getStringValue() };
        }

        /**
         * A non-null index reads from the parameter's values list and so has to lie within it; a
         * null index reads the single value.
         */
        @Nullable
        com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue getParameterValue(@Nullable Integer valueIndex) {
            if (this.model.parameter == null) {
                return null;
            }

            if (valueIndex != null) {
                return this.model.parameter.getValues().get(valueIndex);
            }

            return this.model.parameter.getValue();
        }

        /**
         * Null for a null index or for a definition that is not multi-valued; in those cases
         * addOrUpdateDefinedParameter receives no named value.
         */
        @Nullable
        MeasurableParametersDataSource.NamedValue getNamedValue(@Nullable Integer valueIndex) {
            return valueIndex == null || !this.model.definition.isMultiValued() ?
                    null : (MeasurableParametersDataSource.NamedValue) this.model.definition.getNamedValues().get(valueIndex);
        }

        /**
         * Links model and holder both ways so that delegate events can reach this holder through
         * model.holder, then redraws everything from the model.
         */
        void applyModel(@Nullable ParameterEntryModel model) {
            // reset bindings...
            this.model = model;

            // link the model and this view holder...
            if (model != null) {
                model.holder = this;
            }

            // refresh our state at this point...
            refreshUI();
        }

        /**
         * Called once per holder from onCreateViewHolder. For multi-valued rows it adds
         * namedValueCount inputs to the values container; for single rows it wraps the
         * layout_single_input view that is already in the item layout.
         */
        void initUI() {
            this.parameterLabelTextView = itemView.findViewById(R.id.textview_parameter_label);
            this.parameterSublabelTextView = itemView.findViewById(R.id.textview_parameter_sublabel);
            this.parameterValuesContainer = itemView.findViewById(R.id.layout_values_container);
            this.iconImageView = itemView.findViewById(R.id.imageview_icon);

            LayoutInflater layoutInflater = getMyLayoutInflater();

            if (this.multiValued) {
                this.inputHolders = new ArrayList<>(this.namedValueCount);
                int inputsPerRow = getInputsPerRow();
                View currentRow = null;
                for (int i = 0; i < this.namedValueCount; ++i) {
                    View inputItemView;

                    // With two per row, an even index opens a new row and hides its second slot,
                    // and the following odd index fills and shows that slot. With 3 values: 0 goes
                    // to row A slot 1 (slot 2 hidden), 1 to row A slot 2, and 2 to row B slot 1,
                    // whose slot 2 stays INVISIBLE and so keeps its width.
                    if (inputsPerRow == 2) {
                        if (currentRow == null || i % 2 == 0) {
                            currentRow = layoutInflater.inflate(getTwoInputLayoutResId(), this.parameterValuesContainer, false);
                            this.parameterValuesContainer.addView(currentRow);

                        }

                        if (i % 2 == 0) {
                            inputItemView = currentRow.findViewById(R.id.layout_input_1);
                            currentRow.findViewById(R.id.layout_input_2).setVisibility(View.INVISIBLE);
                        } else {
                            inputItemView = currentRow.findViewById(R.id.layout_input_2);
                            inputItemView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any per-row count other than 2 gives each input its own inflated layout.
                        inputItemView = layoutInflater.inflate(getSingleInputLayoutResId(), this.parameterValuesContainer, false);
                        this.parameterValuesContainer.addView(inputItemView);
                    }

                    // The loop index becomes the input's namedValueIndex, so the input order
                    // follows getNamedValues().
                    InputHolder inputHolder = createInputHolder(inputItemView, i);
                    this.inputHolders.add(inputHolder);
                }
            } else {
                this.inputHolders = Collections.singletonList(createInputHolder(itemView.findViewById(R.id.layout_single_input), null));
            }
        }

        /**
         * Lets each input reset its cached state after the parameter was removed; a row without
         * inputs skips this.
         */
        void onParameterCleared() {
            if (Utils.isEmptyList(this.inputHolders)) {
                return;
            }

            for (InputHolder inputHolder : this.inputHolders) {
                inputHolder.onParameterCleared();
            }
        }

        void refreshIconUI() {
            Bitmap icon = ParameterEntryViewHolder.this.model.definition.getIcon();
            if (icon != null) {
                this.iconImageView.setImageBitmap(icon);
                this.iconImageView.setVisibility(View.VISIBLE);
            } else {
                this.iconImageView.setImageBitmap(null);
                this.iconImageView.setVisibility(View.GONE);
            }
        }

        /**
         * When the definition returns a UOM display string, the label gets that unit through
         * text_mp_label_with_uom. The sublabel comes from the cache and is hidden when absent.
         */
        void refreshLabelUI() {
            String altUOMDisplayString = ParameterEntryViewHolder.this.model.definition.getUOMDisplayString();
            String label = altUOMDisplayString != null ?
                    requireContext().getString(R.string.text_mp_label_with_uom, ParameterEntryViewHolder.this.model.definition.getLabel(), altUOMDisplayString) :
                    ParameterEntryViewHolder.this.model.definition.getLabel();
            this.parameterLabelTextView.setText(label);
            Utils.setTextAndVisibility(parameterSublabelsMap.get(this.model.definition.getUri()), this.parameterSublabelTextView, false);
        }

        /**
         * Listeners are unbound before the inputs are set from the model and rebound afterwards,
         * so programmatic updates to spinners, text fields and steppers do not run the user-edit
         * handlers and write the same value back.
         */
        void refreshUI() {
            refreshLabelUI();
            refreshIconUI();

            unbindListeners();

            refreshUIExt();

            bindListeners();
        }

        /**
         * Default refresh of every input; numeric rows override it to reconfigure their steppers
         * first.
         */
        void refreshUIExt() {
            for (InputHolder inputHolder : this.inputHolders) {
                inputHolder.refreshFromModel();
            }
        }

        void unbindListeners() {
            for (InputHolder inputHolder : this.inputHolders) {
                inputHolder.unbindListeners();
            }
        }
    }

    /**
     * Date row: each input is a DateEntryView whose Rx streams write dates, show the shared picker
     * and trigger value scripts.
     */
    private class DateParameterEntryViewHolder extends ParameterEntryViewHolder
    {
        private class InputHolder extends ParameterEntryViewHolder.InputHolder
        {
            DateEntryView dateEntryView;
            final Consumer<Optional<Date>> dateChangesConsumer = new Consumer<Optional<Date>>() {
                @Override
                public void accept(Optional<Date> date) {
                    // Resolves the named value straight from the index rather than through
                    // getNamedValue, and stores a cleared date (an absent Optional) as null.
                    MeasurableParametersDataSource.NamedValue namedValue = InputHolder.this.namedValueIndex != null ?
                            (MeasurableParametersDataSource.NamedValue) DateParameterEntryViewHolder.this.model.definition.getNamedValues().get(InputHolder.this.namedValueIndex) : null;
                    measurableParameters.addOrUpdateDefinedParameter(DateParameterEntryViewHolder.this.model.definition, null, date.orNull(), namedValue);
                }
            };
            final Consumer<Boolean> focusChangesConsumer = new Consumer<Boolean>() {
                @Override
                public void accept(Boolean gainedFocus) {
                    // Gaining focus while empty runs the value script; a field that already holds
                    // a date is left alone.
                    if (gainedFocus && InputHolder.this.dateEntryView.getDate() == null) {
                        applyParameterValueScript();
                    }
                }
            };

            InputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.dateEntryView = inputItemView.findViewById(R.id.dateentry);
                // Read at construction, so a later setLocaleOverride only reaches inputs created
                // after it.
                this.dateEntryView.setLocale(localeOverride);
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                // Each subscription goes into the disposables and is dropped by unbindListeners,
                // so one refresh never leaves two subscriptions on one view.
                addDisposable(this.dateEntryView.dateChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(this.dateChangesConsumer));
                addDisposable(this.dateEntryView.showDatePickerDialogFragmentRequests().observeOn(AndroidSchedulers.mainThread()).subscribe(showDatePickerDialogFragmentRequestConsumer));
                addDisposable(this.dateEntryView.focusChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(this.focusChangesConsumer));
            }

            @Override
            void refreshFromModel() {
                super.refreshFromModel();

                Date parameterDateValue = DateParameterEntryViewHolder.this.getParameterDateValue(this.namedValueIndex);
                // A date is written to the view only when it differs from the one already shown.
                if (!Utils.areObjectsEqual(this.dateEntryView.getDate(), parameterDateValue)) {
                    this.dateEntryView.setDate(parameterDateValue);
                }
            }
        }

        DateParameterEntryViewHolder(View view, boolean multiValued, int namedValueCount) {
            super(view, multiValued, namedValueCount);
        }

        @Override
        int getInputsPerRow() {
            return dateInputsPerRow;
        }

        @Override
        int getSingleInputLayoutResId() {
            return R.layout.layout_notes_mp_parameter_date_input;
        }

        @Override
        int getTwoInputLayoutResId() {
            return R.layout.layout_notes_mp_parameter_date_input_2sxs;
        }

        @Override
        InputHolder createInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
            return new InputHolder(inputItemView, namedValueIndex);
        }
    }

    /**
     * String row in four variants chosen by the view type: free-text fields when no predefined
     * strings exist, spinners, single-choice radios, or check boxes when radios are chosen for a
     * multi-entry definition.
     */
    class StringParameterEntryViewHolder extends ParameterEntryViewHolder
    {
        /**
         * Free-text input with one EditText per entry. The container's first child is the label,
         * so child i+1 holds values[i]. values is the working copy of the stored strings and is
         * written whole after every edit.
         */
        private class EditTextInputHolder extends ParameterEntryViewHolder.InputHolder implements View.OnClickListener
        {
            private final ViewGroup container;
            private String[] values;
            private boolean suppressRefreshValuesOnRefreshFromModel;

            EditTextInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.container = (ViewGroup)inputItemView;
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                int childCount = this.container.getChildCount();

                // Each text row gets its own watcher, bound to its entry index. The watcher is
                // stored under data_tag so that unbindListeners can remove that exact instance.
                for (int i = 1; i < childCount; ++i) {
                    View rootItemView = this.container.getChildAt(i);

                    final int index = i - 1;

                    EditText editText = rootItemView.findViewById(R.id.edittext_parameter_value);
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Blank text counts as null, and text equal to the cached entry is not
                            // written again.
                            String newVal = Utils.nullIfBlank(s);

                            String[] gripValues = EditTextInputHolder.this.values;
                            if (Utils.areStringsEqual(gripValues[index], newVal, false, false, true)) {
                                return;
                            }

                            // The entry is changed in place and the whole array is written, so
                            // editing one row still stores every entry.
                            gripValues[index] = newVal;

                            addOrUpdateParameter(EditTextInputHolder.this.values);
                        }
                    };
                    editText.addTextChangedListener(textWatcher);

                    editText.setTag(R.id.data_tag, textWatcher);

                    // Entering an empty field runs the definition's value script.
                    editText.setOnFocusChangeListener((v, hasFocus) -> { if (hasFocus && !Utils.isNotBlank(this.values[index])) applyParameterValueScript(); });

                    ImageButton addOrDeleteImageButton = rootItemView.findViewById(R.id.imagebutton_add_or_delete);
                    addOrDeleteImageButton.setOnClickListener(this);
                }
            }

            /**
             * Add and delete both replace values, write the new array and redraw from it with
             * listeners off. Deleting index 1 of {"a", "b", "c"} gives {"a", "c"}; adding to {"a"}
             * gives {"a", null}, which refreshFromModel shows as a new empty field.
             */
            @Override
            public void onClick(View v) {
                String[] newValues;
                // data_tag holds true on the last row's add button and false on delete buttons;
                // the button's default tag holds its row index.
                if ((Boolean) v.getTag(R.id.data_tag)) {
                    // adding a field for another entry
                    // copy old array to new, sized up by one to accommodate the extra space, with the last element being a new blank value...
                    newValues = new String[this.values.length + 1];
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    newValues[newValues.length - 1] = null;
                } else {
                    // removing a field
                    int index = (Integer)v.getTag();
                    // copy old array to a new array sized one less than the original, with just those that are not at the index of the target field...
                    newValues = new String[this.values.length - 1];
                    for (int i = 0, newIndex = 0; i < this.values.length; ++i) {
                        if (i != index) {
                            newValues[newIndex++] = this.values[i];
                        }
                    }
                }

                unbindListeners();

                addOrUpdateParameter(newValues);
                this.values = newValues;

                // refresh from the values set above rather than reloading them from the parameter...
                this.suppressRefreshValuesOnRefreshFromModel = true;
                refreshFromModel();

                bindListeners();
            }

            /**
             * Reloads the working copy from the model's parameter, giving {null} when there is
             * none, so the old entries are not redrawn.
             */
            @Override
            void onParameterCleared() {
                super.onParameterCleared();
                this.values = getParameterStringValues(this.namedValueIndex);
            }

            /**
             * Reuses one EditText row per entry, inflates missing rows and deletes surplus ones.
             * With 2 rows and 3 values, a third row is inflated; with 4 rows and 2 values, the
             * last 2 are removed. Text is set only when it differs, so an unchanged field keeps
             * its cursor.
             */
            @Override
            void refreshFromModel() {
                super.refreshFromModel();
                if (this.suppressRefreshValuesOnRefreshFromModel) {
                    this.suppressRefreshValuesOnRefreshFromModel = false;
                } else {
                    this.values = getParameterStringValues(this.namedValueIndex);
                }
                // the first child is the label, the rest are value rows
                int numValueViews = this.container.getChildCount() - 1;
                int index = 0;
                for (String value : this.values) {
                    View rootItemView;
                    if (index >= numValueViews) {
                        rootItemView = getMyLayoutInflater().inflate(R.layout.layout_notes_mp_parameter_string_input_edittext_one, this.container, false);
                        this.container.addView(rootItemView);
                    } else {
                        rootItemView = this.container.getChildAt(index + 1);
                    }

                    EditText editText = rootItemView.findViewById(R.id.edittext_parameter_value);
                    if (!Utils.areCharSequencesEqual(editText.getText(), value, false, false, true)) {
                        editText.setText(value);
                    }

                    // The EditText's default tag holds its entry index.
                    editText.setTag(index);

                    ImageButton addOrRemoveImageButton = rootItemView.findViewById(R.id.imagebutton_add_or_delete);
                    // With multiple entries allowed, the last row shows an add button and every
                    // other row a delete button; otherwise the button is hidden.
                    if (multiEntry) {
                        if (index == this.values.length - 1) { // ie., add button
                            addOrRemoveImageButton.setImageResource(R.drawable.round_add_white_18);
                            addOrRemoveImageButton.setTag(R.id.data_tag, true);
                        } else {
                            addOrRemoveImageButton.setImageResource(R.drawable.round_delete_white_18);
                            addOrRemoveImageButton.setTag(R.id.data_tag, false);
                        }
                        addOrRemoveImageButton.setTag(index);
                        addOrRemoveImageButton.setVisibility(View.VISIBLE);
                    } else {
                        addOrRemoveImageButton.setVisibility(View.GONE);
                    }

                    ++index;
                }

                // remove extras, if any...
                if (numValueViews > index) {
                    // Removal starts at index+1 because child 0 is the label: 4 rows and 2 values
                    // remove children 3 and 4.
                    this.container.removeViews(index + 1, numValueViews - index);
                }
            }

            @Override
            void unbindListeners() {
                super.unbindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 1; i < childCount; ++i) {
                    View rootItemView = this.container.getChildAt(i);

                    EditText editText = rootItemView.findViewById(R.id.edittext_parameter_value);
                    TextWatcher textWatcher = (TextWatcher)editText.getTag(R.id.data_tag);
                    if (textWatcher != null) {
                        editText.removeTextChangedListener(textWatcher);
                    }
                    editText.setOnFocusChangeListener(null);

                    ImageButton addOrDeleteImageButton = rootItemView.findViewById(R.id.imagebutton_add_or_delete);
                    addOrDeleteImageButton.setOnClickListener(null);
                }
            }
        }

        /**
         * Spinner input with one CustomValueSpinner per entry, laid out like the text input, with
         * the label first and then one row per entry. values persists between refreshes and is
         * reloaded from the parameter only when the holder moves to a different definition or the
         * parameter is cleared.
         */
        class SpinnerInputHolder extends ParameterEntryViewHolder.InputHolder
        {
            private final ViewGroup container;
            private String[] values;
            private Uri definitionUri;

            SpinnerInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.container = (ViewGroup) inputItemView;
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 1; i < childCount; ++i) {
                    View rootItemView = this.container.getChildAt(i);

                    final int valuesIndex = i - 1;

                    CustomValueSpinner spinner = rootItemView.findViewById(R.id.spinner_parameter_value);
                    // A pick replaces the entry at the spinner's tag index. An unchanged array
                    // writes nothing, and an all-blank array clears the parameter by writing null
                    // instead of blanks.
                    spinner.setOnValueChangedListener((stringValue, customValueSpinner) -> {
                        int index = (Integer) customValueSpinner.getTag();

                        String[] newValues = Utils.addToStringArray(stringValue, index, this.values, true);
                        if (Utils.areArraysEquals(this.values, newValues, true, false)) {
                            return;
                        }

                        this.values = newValues;

                        if (Utils.isBlankArray(newValues)) {
                            addOrUpdateParameter(null);
                        } else {
                            addOrUpdateParameter(this.values);
                        }
                    });
                    // A custom-value request opens the dialog prefilled with this row's stored
                    // entry, if it is non-blank, and offering the predefined strings. The result
                    // goes through the same replace, compare and clear-when-blank steps as a
                    // spinner pick.
                    addDisposable(spinner.showCustomValueDialogRequests().subscribe(customValueSpinner -> {
                        String[] stringList = getParameterStringValues(this.namedValueIndex);
                        String stringValue = stringList != null && stringList.length > valuesIndex && Utils.isNotBlank(stringList[valuesIndex]) ?
                                stringList[valuesIndex] : null;
                        new CustomValueDialogFragment.Builder(R.id.dialogCode_customValue)
                                .setInitialText(stringValue)
                                .setPredefinedValues(model.definition.getPredefinedStrings())
                                .build().setDelegate(new CustomValueDialogFragment.DefaultDelegate(){
                            @Override
                            public void onCustomValueDialogFragmentSuccess(View initiatingView, @Nullable String value) {
                                applyCustomSpinnerChanges(value);
                            }
                            void applyCustomSpinnerChanges(@Nullable String newValue) {
                                int index = (Integer) spinner.getTag();

                                String[] newValues = Utils.addToStringArray(newValue, index, SpinnerInputHolder.this.values, true);
                                if (Utils.areArraysEquals(SpinnerInputHolder.this.values, newValues, true, false)) {
                                    return;
                                }

                                SpinnerInputHolder.this.values = newValues;

                                if (Utils.isBlankArray(newValues)) {
                                    addOrUpdateParameter(null);
                                } else {
                                    addOrUpdateParameter(SpinnerInputHolder.this.values);
                                }
                            }
                        }).show(requireActivity());
                    }));

                    ImageButton addOrDeleteImageButton = rootItemView.findViewById(R.id.imagebutton_add_or_delete);
                    // Add or delete rewrites values, writes it, and then redraws and rebinds every
                    // row so that indexes and button kinds match the new length.
                    addOrDeleteImageButton.setOnClickListener(v -> {
                        if ((Boolean) v.getTag(R.id.data_tag)) {
                            // adding a field for another entry
                            this.values = Utils.addToStringArray(null, null, this.values, true);
                        } else {
                            // removing a field
                            this.values = Utils.removeElementFromArray(this.values, (Integer) v.getTag());
                        }

                        unbindListeners();

                        addOrUpdateParameter(this.values);

                        // refresh and rebind all inputs...
                        refreshFromModel();

                        bindListeners();
                    });

                    ImageButton editImageButton = rootItemView.findViewById(R.id.imagebutton_edit);
                    // Whether a listener is attached depends on the button's visibility, which
                    // refreshFromModel sets before bindListeners runs.
                    if (editImageButton.getVisibility() == View.VISIBLE) {
                        // Uses the same dialog and write path as a custom-value request from the
                        // spinner.
                        editImageButton.setOnClickListener(v -> {
                            String[] stringList = getParameterStringValues(this.namedValueIndex);
                            String stringValue = stringList != null && stringList.length > valuesIndex && Utils.isNotBlank(stringList[valuesIndex]) ?
                                    stringList[valuesIndex] : null;
                            new CustomValueDialogFragment.Builder(R.id.dialogCode_customValue)
                                    .setInitialText(stringValue)
                                    .setPredefinedValues(model.definition.getPredefinedStrings())
                                    .build().setDelegate(new CustomValueDialogFragment.DefaultDelegate(){
                                @Override
                                public void onCustomValueDialogFragmentSuccess(View initiatingView, @Nullable String value) {
                                    applyCustomSpinnerChanges(value);
                                }
                                void applyCustomSpinnerChanges(@Nullable String newValue) {
                                    int index = (Integer) spinner.getTag();

                                    String[] newValues = Utils.addToStringArray(newValue, index, SpinnerInputHolder.this.values, true);
                                    if (Utils.areArraysEquals(SpinnerInputHolder.this.values, newValues, true, false)) {
                                        return;
                                    }

                                    SpinnerInputHolder.this.values = newValues;

                                    if (Utils.isBlankArray(newValues)) {
                                        addOrUpdateParameter(null);
                                    } else {
                                        addOrUpdateParameter(SpinnerInputHolder.this.values);
                                    }
                                }
                            }).show(requireActivity());
                        });
                    }
                }
            }

            @Override
            void onParameterCleared() {
                super.onParameterCleared();
                this.values = getParameterStringValues(this.namedValueIndex);
            }

            @Override
            void refreshFromModel() {
                super.refreshFromModel();

                // values is reloaded only on first use or when the holder moves to another
                // definition; otherwise the working copy, including blank entries just added,
                // survives the refresh.
                if (this.definitionUri == null || !this.definitionUri.equals(model.definition.getUri())) {
                    this.definitionUri = model.definition.getUri();
                    this.values = getParameterStringValues(this.namedValueIndex);
                }

                MeasurableParametersDataSource.Definition definition = model.definition;

                List<String> predefinedStrings = definition.getPredefinedStrings();
                // the first child is the label, the rest are value rows
                int numValueViews = this.container.getChildCount() - 1;
                int index = 0;
                for (String value : this.values) {
                    View rootItemView;
                    if (index >= numValueViews) {
                        rootItemView = getMyLayoutInflater().inflate(R.layout.layout_notes_mp_parameter_string_input_spinner_one, this.container, false);
                        this.container.addView(rootItemView);
                    } else {
                        rootItemView = this.container.getChildAt(index + 1);
                    }

                    // Each spinner gets the full predefined list plus its own entry as the current
                    // value, with custom entry allowed as the definition says.
                    CustomValueSpinner spinner = rootItemView.findViewById(R.id.spinner_parameter_value);
                    spinner.setValues(predefinedStrings.toArray(Constants.EMPTY_STRING_ARRAY),
                            value, model.definition.isAllowCustom(), true);
                    spinner.setTag(index);

                    ImageButton addOrRemoveImageButton = rootItemView.findViewById(R.id.imagebutton_add_or_delete);
                    if (multiEntry) {
                        if (index == this.values.length - 1) { // ie., add button
                            addOrRemoveImageButton.setImageResource(R.drawable.round_add_white_18);
                            addOrRemoveImageButton.setTag(R.id.data_tag, true);
                        } else {
                            addOrRemoveImageButton.setImageResource(R.drawable.round_delete_white_18);
                            addOrRemoveImageButton.setTag(R.id.data_tag, false);
                        }
                        addOrRemoveImageButton.setTag(index);
                        addOrRemoveImageButton.setVisibility(View.VISIBLE);
                    } else {
                        addOrRemoveImageButton.setVisibility(View.GONE);
                    }

                    ImageButton editImageButton = rootItemView.findViewById(R.id.imagebutton_edit);
                    // Editing is offered only for a non-blank entry of a definition that allows
                    // custom values.
                    if (model.definition.isAllowCustom() && Utils.isNotBlank(value)) {
                        editImageButton.setVisibility(View.VISIBLE);
                    } else {
                        editImageButton.setVisibility(View.GONE);
                    }

                    ++index;
                }

                // remove extras, if any...
                if (numValueViews > index) {
                    // As with the text input, removal skips the label at child 0.
                    this.container.removeViews(index + 1, numValueViews - index);
                }
            }

            @Override
            void unbindListeners() {
                super.unbindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 1; i < childCount; ++i) {
                    View rootItemView = this.container.getChildAt(i);

                    CustomValueSpinner spinner = rootItemView.findViewById(R.id.spinner_parameter_value);
                    spinner.setOnValueChangedListener(null);

                    ImageButton addOrDeleteImageButton = rootItemView.findViewById(R.id.imagebutton_add_or_delete);
                    addOrDeleteImageButton.setOnClickListener(null);

                    ImageButton editImageButton = rootItemView.findViewById(R.id.imagebutton_edit);
                    editImageButton.setOnClickListener(null);
                }
            }
        }

        /**
         * Single-choice string input made of radio buttons: predefined options first, then an
         * optional custom option. The check state is set here by comparing each button's text with
         * the stored value.
         */
        class RadioGroupInputHolder extends ParameterEntryViewHolder.InputHolder implements View.OnClickListener
        {
            private final List<RadioButton> predefinedStringRadioButtonList = new ArrayList<>();
            private final ViewGroup container;
            RadioButton customRadioButton;
            Uri definitionUri;

            RadioGroupInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.container = (ViewGroup) inputItemView.findViewById(R.id.layout_radiobuttons_container);
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    this.container.getChildAt(i).setOnClickListener(this);
                }
            }

            /**
             * Focus and keyboard are handled at once; the value change is posted so that it runs
             * after the click has finished.
             */
            @Override
            public void onClick(View v) {
                RadioButton radioButton = (RadioButton) v;

                // defocus (hopefully unfocus) whatever has focus (hopefully not any other UI
                // that is not a part of this fragment) and hide the keyboard...
                NotesMeasurableParametersFragment.this.topView.requestFocus();
                Utils.hideSoftKeyboard(NotesMeasurableParametersFragment.this.topView, NotesMeasurableParametersFragment.this.requireContext());

                handler.post(() -> {
                    // data_tag true marks the custom option.
                    if ((Boolean) radioButton.getTag(R.id.data_tag)) {
                        // show the option to add the custom value...
                        String currentStringValue = radioButton.getText().equals(getString(R.string.text_custom)) ?
                                getParameterStringValue(this.namedValueIndex) :
                                radioButton.getText().toString();
                        // When the custom button shows its plain label, the dialog starts from the
                        // stored value; when it already shows a custom value, that text is used.
                        CustomValueDialogFragment customValueDialogFragment = new CustomValueDialogFragment.Builder(R.id.dialogCode_customValue)
                                .setInitialText(currentStringValue)
                                .setPredefinedValues(model.definition.getPredefinedStrings())
                                .build();
                        customValueDialogFragment.setDelegate(new CustomValueDialogFragment.DefaultDelegate(){
                            @Override
                            public void onCustomValueDialogFragmentSuccess(View initiatingView, @Nullable String value) {
                                // Confirming the value that is already stored clears it, and blank
                                // input always stores null.
                                String currentVal = getParameterStringValue(RadioGroupInputHolder.this.namedValueIndex);
                                value = Utils.nullIfBlank(value);
                                addOrUpdateParameter(Utils.areStringsEqual(currentVal, value, false, false, true) ? null :
                                        value);

                                updateCheckedState();
                            }
                        }).show(requireActivity());
                    } else {
                        // For example, with "B" stored, tapping "B" writes null and tapping "C"
                        // writes "C".
                        String currentVal = getParameterStringValue(this.namedValueIndex);
                        String newVal = Utils.nullIfBlank(radioButton.getText().toString());

                        // clicking the already-selected value clears it...
                        addOrUpdateParameter(Utils.areStringsEqual(currentVal, newVal, false, false, true) ? null :
                                newVal);

                        updateCheckedState();
                    }
                });
            }

            /**
             * Checks the one button whose text equals the stored value. The custom button shows
             * the stored value when it is the checked one and the custom label otherwise.
             */
            final void updateCheckedState() {
                String parameterStringValue = getParameterStringValue(this.namedValueIndex);

                int numChildren = this.container.getChildCount();

                for (int i = 0; i < numChildren; ++i) {
                    RadioButton radioButton = (RadioButton) this.container.getChildAt(i);
                    boolean thisIsChecked = radioButton.getText().toString().equals(parameterStringValue);
                    radioButton.setChecked(thisIsChecked);

                    boolean customOption = (boolean) radioButton.getTag(R.id.data_tag);
                    if (customOption) {
                        // if something is set, show it, otherwise, show the button label...
                        radioButton.setText(thisIsChecked ? Utils.defaultString(parameterStringValue, getString(R.string.text_custom)) : getString(R.string.text_custom));
                    }
                }
            }

            /**
             * Predefined buttons are rebuilt only when the holder moves to a different definition;
             * check states are recomputed every time. If no predefined option matches, a non-null
             * value counts as custom: with options ["A", "B"] and value "Z", the custom button
             * reads "Z" and is checked; with value "A", it reads the custom label and is
             * unchecked.
             */
            @Override
            void refreshFromModel() {
                super.refreshFromModel();

                LayoutInflater layoutInflater = getMyLayoutInflater();

                boolean needToRefreshPredefinedRadioButtons = false;

                if (this.definitionUri == null || !this.definitionUri.equals(model.definition.getUri())) {
                    needToRefreshPredefinedRadioButtons = true;
                    this.definitionUri = model.definition.getUri();
                }

                MeasurableParametersDataSource.Definition definition = model.definition;

                List<String> predefinedStrings = definition.getPredefinedStrings();

                String parameterStringValue = getParameterStringValue(this.namedValueIndex);
                boolean atLeastOnePredefinedOptionIsChecked = false;

                if (needToRefreshPredefinedRadioButtons) {
                    // remove the predefine radio buttons and start fresh...
                    for (RadioButton rb : this.predefinedStringRadioButtonList) {
                        this.container.removeView(rb);
                    }
                    this.predefinedStringRadioButtonList.clear();

                    // inserted in reverse at the front, so the predefined options keep their order and precede the 'custom' option...
                    for (int index = predefinedStrings.size() - 1; index >= 0; --index) {
                        // predefinedStringRadioButtonList ends up in reverse display order; it is
                        // only used for removal and text matching, neither of which depends on
                        // order.
                        RadioButton radioButton = (RadioButton)layoutInflater.inflate(R.layout.radiobutton_mp_parameter_string_input, this.container, false);
                        radioButton.setText(predefinedStrings.get(index));
                        radioButton.setTag(R.id.data_tag, false); // false --> not custom button
                        this.container.addView(radioButton, 0);
                        this.predefinedStringRadioButtonList.add(radioButton);
                    }
                }

                // update check status of all...
                for (RadioButton predefinedOptionRadioButton : this.predefinedStringRadioButtonList) {
                    boolean thisIsChecked = predefinedOptionRadioButton.getText().toString().equals(parameterStringValue);
                    predefinedOptionRadioButton.setChecked(thisIsChecked);
                    atLeastOnePredefinedOptionIsChecked = atLeastOnePredefinedOptionIsChecked || thisIsChecked;
                }

                if (definition.isAllowCustom()) {
                    // if necessary create the button and init it, else, populate and set accordingly...
                    if (this.customRadioButton == null) {
                        // Created once; it stays last because predefined buttons are always
                        // inserted at index 0.
                        this.customRadioButton = (RadioButton) layoutInflater.inflate(R.layout.radiobutton_mp_parameter_string_input, this.container, false);
                        this.customRadioButton.setTag(R.id.data_tag, true); // true --> custom button
                        this.container.addView(this.customRadioButton); // appended after the predefined options
                    }

                    if (atLeastOnePredefinedOptionIsChecked) {
                        this.customRadioButton.setText(R.string.text_custom);
                        this.customRadioButton.setChecked(false);
                    } else {
                        // if something is set, show it, otherwise, show the button label...
                        this.customRadioButton.setText(Utils.defaultString(parameterStringValue, getString(R.string.text_custom)));
                        this.customRadioButton.setChecked(parameterStringValue != null);
                    }
                } else {
                    // A definition without custom values loses the custom button, for example when
                    // the holder is reused for another definition.
                    if (this.customRadioButton != null) {
                        this.container.removeView(this.customRadioButton);
                        this.customRadioButton = null;
                    }
                }
            }

            @Override
            void unbindListeners() {
                super.unbindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    this.container.getChildAt(i).setOnClickListener(null);
                }
            }
        }

        /**
         * Multi-choice string input: predefined check boxes first, then one box per custom value,
         * then an add-custom box. data_tag on each box holds PREDEFINED, CUSTOM or ADDCUSTOM.
         */
        class CheckBoxInputHolder extends ParameterEntryViewHolder.InputHolder implements View.OnClickListener
        {
            final StringParameterEntryViewHolder stringHolder = StringParameterEntryViewHolder.this;
            private final List<CheckBox> predefinedStringCheckboxList = new ArrayList<>();
            private final List<CheckBox> customStringCheckboxList = new ArrayList<>();
            private final ViewGroup container;
            private CheckBox addCustomCheckbox;
            Uri definitionUri;
            private static final int PREDEFINED = 0;
            private static final int CUSTOM = 1;
            private static final int ADDCUSTOM = 2;

            CheckBoxInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.container = (ViewGroup) inputItemView.findViewById(R.id.layout_checkbox_container);
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    this.container.getChildAt(i).setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                // defocus (hopefully unfocus) whatever has focus (hopefully not any other UI
                // that is not a part of this fragment) and hide the keyboard...
                NotesMeasurableParametersFragment.this.topView.requestFocus();
                Utils.hideSoftKeyboard(NotesMeasurableParametersFragment.this.topView, NotesMeasurableParametersFragment.this.requireContext());

                handler.post(() -> {
                    // ADDCUSTOM opens the value dialog; any other box rebuilds the stored list
                    // from the checked boxes.
                    int tag = (int) checkBox.getTag(R.id.data_tag);

                    if (tag == ADDCUSTOM) {
                        String[] currentStringList = getParameterStringValues(this.namedValueIndex);
                        // The dialog is prefilled only when exactly one value is stored; otherwise
                        // it starts empty.
                        String currentStringValue = currentStringList != null && currentStringList.length == 1 ?
                                currentStringList[0] :
                                null;
                        CustomValueDialogFragment customValueDialogFragment = new CustomValueDialogFragment.Builder(R.id.dialogCode_customValue)
                                .setPredefinedValues(model.definition.getPredefinedStrings())
                                .setInitialText(currentStringValue)
                                .build();
                        customValueDialogFragment.setDelegate(new CustomValueDialogFragment.DefaultDelegate() {
                            @Override
                            public void onCustomValueDialogFragmentSuccess(View initiatingView, @Nullable String value) {
                                // A blank result changes nothing. A new value gets a checked
                                // custom box placed after the existing predefined and custom
                                // boxes, and is appended to the stored non-null values: stored
                                // {"A"} plus "Z" writes {"A", "Z"}. A value already stored only
                                // gets its matching box checked, without a write.
                                value = Utils.nullIfBlank(value);

                                if (value != null) {
                                    String[] currentValues = getParameterStringValues(CheckBoxInputHolder.this.namedValueIndex);
                                    Set<String> valueSet = null;

                                    boolean processedAsCustomCheckBox = false;

                                    if (currentValues != null) {
                                        valueSet = new HashSet<>();
                                        for (String currentValue : currentValues) {
                                            if (currentValue != null) {
                                                valueSet.add(currentValue);
                                            }
                                        }
                                        if (!valueSet.contains(value)) {
                                            CheckBox newCustomCheckBox = (CheckBox) getMyLayoutInflater().inflate(R.layout.checkbox_mp_parameter_string_input, CheckBoxInputHolder.this.container, false);
                                            newCustomCheckBox.setText(value);
                                            newCustomCheckBox.setTag(R.id.data_tag, CUSTOM); // custom option
                                            newCustomCheckBox.setChecked(true);
                                            CheckBoxInputHolder.this.container.addView(newCustomCheckBox, CheckBoxInputHolder.this.predefinedStringCheckboxList.size() + CheckBoxInputHolder.this.customStringCheckboxList.size()); // at the end...
                                            CheckBoxInputHolder.this.customStringCheckboxList.add(newCustomCheckBox);

                                            List<String> newValueList = new ArrayList<>();
                                            for (String currentValue : currentValues) {
                                                if (currentValue != null) {
                                                    newValueList.add(currentValue);
                                                }
                                            }
                                            newValueList.add(value);

                                            CheckBoxInputHolder.this.unbindListeners();
                                            CheckBoxInputHolder.this.addOrUpdateParameter(newValueList.toArray(Constants.EMPTY_STRING_ARRAY));
                                            CheckBoxInputHolder.this.refreshFromModel();
                                            CheckBoxInputHolder.this.bindListeners();

                                            processedAsCustomCheckBox = true;
                                        }
                                    }

                                    if (!processedAsCustomCheckBox) {
                                        for (CheckBox predefinedCheckBox : CheckBoxInputHolder.this.predefinedStringCheckboxList) {
                                            if (predefinedCheckBox.getText().toString().equals(value)) {
                                                predefinedCheckBox.setChecked(true);
                                                processedAsCustomCheckBox = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!processedAsCustomCheckBox) {
                                        for (CheckBox customCheckBox : CheckBoxInputHolder.this.customStringCheckboxList) {
                                            if (customCheckBox.getText().toString().equals(value)) {
                                                customCheckBox.setChecked(true);
                                                processedAsCustomCheckBox = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        customValueDialogFragment.show(requireActivity());
                    } else {
                        // Check the state of the checkboxes, build a list of checked items, and call addOrUpdateParameter with that array...
                        List<String> parameterValueList = new ArrayList<>();

                        int numChildren = CheckBoxInputHolder.this.container.getChildCount();

                        // Values follow container order, so predefined options come before custom
                        // ones: checked "A" and custom "Z" give {"A", "Z"}. Unchecking everything
                        // writes an empty array.
                        for (int i = 0; i < numChildren; ++i) {
                            CheckBox thisCheckBox = (CheckBox) CheckBoxInputHolder.this.container.getChildAt(i);
                            if (thisCheckBox.isChecked()) {
                                parameterValueList.add(thisCheckBox.getText().toString());
                            }
                        }

                        String[] newValues = parameterValueList.toArray(Constants.EMPTY_STRING_ARRAY);
                        addOrUpdateParameter(newValues);

                        // reset
                        unbindListeners();
                        refreshFromModel();
                        bindListeners();
                    }
                });
            }

            /**
             * Syncs the boxes with the stored set: predefined boxes are checked by membership,
             * custom boxes whose value is gone are removed, and leftover stored values become new
             * checked custom boxes. With predefined [A, B], customs [X, Z] and stored {A, X, Y}: A
             * is checked, B unchecked, X kept, Z removed and Y added.
             */
            @Override
            void refreshFromModel() {
                super.refreshFromModel();

                LayoutInflater layoutInflater = getMyLayoutInflater();

                boolean needToRefreshPredefinedOptionCheckboxes = false;

                if (this.definitionUri == null || !this.definitionUri.equals(model.definition.getUri())) {
                    needToRefreshPredefinedOptionCheckboxes = true;
                    this.definitionUri = model.definition.getUri();
                }

                MeasurableParametersDataSource.Definition definition = model.definition;

                List<String> predefinedStrings = definition.getPredefinedStrings();

                String[] parameterStringValues = getParameterStringValues(this.namedValueIndex);
                // The set drops nulls and duplicates, and matched values are taken out of it, so
                // only unmatched ones remain for custom boxes.
                Set<String> parameterStringValueSet = new HashSet<>();
                for (String value : parameterStringValues) {
                    if (value != null) {
                        parameterStringValueSet.add(value);
                    }
                }

                if (needToRefreshPredefinedOptionCheckboxes) {
                    // remove the predefined option checkboxes and start fresh...
                    for (CheckBox cb : this.predefinedStringCheckboxList) {
                        this.container.removeView(cb);
                    }
                    this.predefinedStringCheckboxList.clear();

                    // inserted in reverse at the front, so the predefined options keep their order and precede the custom ones...
                    for (int index = predefinedStrings.size() - 1; index >= 0; --index) {
                        CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.checkbox_mp_parameter_string_input, this.container, false);
                        checkBox.setText(predefinedStrings.get(index));
                        checkBox.setTag(R.id.data_tag, PREDEFINED); // predefined option
                        this.container.addView(checkBox, 0);
                        this.predefinedStringCheckboxList.add(checkBox);
                    }
                }

                // update check status of all...
                for (CheckBox predefinedOptionCheckBox : this.predefinedStringCheckboxList) {
                    String value = predefinedOptionCheckBox.getText().toString();
                    boolean thisIsChecked = parameterStringValueSet.contains(value);
                    if (thisIsChecked) {
                        predefinedOptionCheckBox.setChecked(true);
                        parameterStringValueSet.remove(value);
                    } else {
                        predefinedOptionCheckBox.setChecked(false);
                    }
                }

                Iterator<CheckBox> customCheckboxIterator = this.customStringCheckboxList.iterator();
                while (customCheckboxIterator.hasNext()) {
                    CheckBox customCheckbox = customCheckboxIterator.next();
                    String value = customCheckbox.getText().toString();
                    boolean thisIsChecked = parameterStringValueSet.contains(value);
                    if (thisIsChecked) {
                        customCheckbox.setChecked(true);
                        parameterStringValueSet.remove(value);
                    } else {
                        this.container.removeView(customCheckbox);
                        customCheckboxIterator.remove();
                    }
                }
                // anything remaining in the parameterStringValueSet needs to be added to the custom grouping set
                for (String value : parameterStringValueSet) {
                    // The new custom boxes follow the HashSet's iteration order, not the stored
                    // order.
                    CheckBox newCustomCheckbox = (CheckBox)layoutInflater.inflate(R.layout.checkbox_mp_parameter_string_input, this.container, false);
                    newCustomCheckbox.setText(value);
                    newCustomCheckbox.setTag(R.id.data_tag, CUSTOM); // custom option
                    newCustomCheckbox.setChecked(true);
                    this.container.addView(newCustomCheckbox, this.predefinedStringCheckboxList.size() + this.customStringCheckboxList.size());
                    this.customStringCheckboxList.add(newCustomCheckbox);
                }

                // The add-custom box is appended once and stays last, since every other box is
                // inserted at a computed index before it.
                if (definition.isAllowCustom()) {
                    if (this.addCustomCheckbox == null) {
                        addCustomCheckbox();
                    }
                } else {
                    if (this.addCustomCheckbox != null) {
                        this.container.removeView(this.addCustomCheckbox);
                        this.addCustomCheckbox = null;
                    }
                }
            }

            @Override
            void unbindListeners() {
                super.unbindListeners();

                int childCount = this.container.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    this.container.getChildAt(i).setOnClickListener(null);
                }
            }

            private void addCustomCheckbox() {
                LayoutInflater layoutInflater = getMyLayoutInflater();

                this.addCustomCheckbox = (CheckBox) layoutInflater.inflate(R.layout.checkbox_mp_parameter_string_input, this.container, false);
                this.addCustomCheckbox.setText(R.string.text_custom);
                this.addCustomCheckbox.setTag(R.id.data_tag, ADDCUSTOM); // allow custom
                this.container.addView(this.addCustomCheckbox);
            }
        }

        /**
         * customOnly, useRadios and multiEntry come from the view type and fix which InputHolder
         * and layouts this row uses.
         */
        StringParameterEntryViewHolder(View view, boolean customOnly, boolean useRadios, boolean multiValued, boolean multiEntry, int namedValueCount) {
            super(view, multiValued, namedValueCount);

            this.useRadios = useRadios;
            this.customOnly = customOnly;
            this.multiEntry = multiEntry;
        }

        private final boolean useRadios;
        private final boolean customOnly;
        private final boolean multiEntry;

        /**
         * Radio and check box inputs always take a whole row; text and spinner inputs follow the
         * spinner per-row setting.
         */
        @Override
        int getInputsPerRow() {
            return useRadios ? 1 : stringSpinnerInputsPerRow;
        }

        /**
         * customOnly takes precedence over useRadios; with radios, multiEntry chooses check boxes
         * over a radio group.
         */
        @Override
        int getSingleInputLayoutResId() {
            if (customOnly) {
                return R.layout.layout_notes_mp_parameter_string_input_edittext;
            } else {
                return useRadios ? (multiEntry ? R.layout.layout_notes_mp_parameter_string_input_checkbox : R.layout.layout_notes_mp_parameter_string_input_radiogroup) : R.layout.layout_notes_mp_parameter_string_input_spinner;
            }
        }

        @Override
        int getTwoInputLayoutResId() {
            // Radio rows never reach the two-input layout, because getInputsPerRow returns 1 for
            // them.
            return customOnly ? R.layout.layout_notes_mp_parameter_string_input_edittext_2sxs : R.layout.layout_notes_mp_parameter_string_input_spinner_2sxs;
        }

        @Override
        InputHolder createInputHolder(View inputItemView, Integer namedValueIndex) {
            if (customOnly) {
                return new EditTextInputHolder(inputItemView, namedValueIndex);
            } else {
                return useRadios ? (multiEntry ? new CheckBoxInputHolder(inputItemView, namedValueIndex) : new RadioGroupInputHolder(inputItemView, namedValueIndex)) : new SpinnerInputHolder(inputItemView, namedValueIndex);
            }
        }
    }

    /**
     * Numeric row for NUMERIC and INTEGER definitions and for any type not listed: one stepper per
     * input plus up to two buttons for switching to an alternate unit.
     */
    private class NumericParameterEntryViewHolder extends ParameterEntryViewHolder implements View.OnClickListener
    {
        /**
         * Tapping a unit button sets the definition's UOM override to the unit code in the
         * button's data_tag. If a parameter exists, each input's current stepper number is then
         * written again with the value definition for that unit. The numbers are written as shown;
         * this method does not convert them.
         */
        @Override
        public void onClick(View v) {
            UnitCode uom = (UnitCode)v.getTag(R.id.data_tag);
            this.model.definition.edit().setUOMOverride(uom);

            if (this.model.parameter != null) {
                MeasurableParametersDataSource.ValueDef valueDefinition = (MeasurableParametersDataSource.ValueDef) this.model.definition.getValueDefinitionForUOM(uom);
                if (this.model.definition.isMultiValued()) {
                    for (ParameterEntryViewHolder.InputHolder holder : this.inputHolders) {
                        InputHolder inputHolder = (InputHolder)holder;
                        measurableParameters.addOrUpdateDefinedParameter(model.definition, valueDefinition, inputHolder.parameterValueStepper.getValue(), getNamedValue(inputHolder.namedValueIndex));
                    }
                } else {
                    InputHolder inputHolder = (InputHolder)this.inputHolders.get(0);
                    measurableParameters.addOrUpdateDefinedParameter(model.definition, valueDefinition, inputHolder.parameterValueStepper.getValue(), null);
                }
            }

            refreshLabelUI();

            refreshAltUOMs();
        }

        /**
         * Stepper input that writes numbers through addOrUpdateParameter as they change.
         */
        private class InputHolder extends ParameterEntryViewHolder.InputHolder implements SteppableNumberFieldView.OnValueChangeListener
        {
            SteppableNumberFieldView parameterValueStepper;

            InputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.parameterValueStepper = inputItemView.findViewById(R.id.widget_number_field);
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                this.parameterValueStepper.setOnValueChangeListener(this);

                // Focusing an empty stepper runs the value script.
                addDisposable(this.parameterValueStepper.focusChanges().subscribe(hasFocus -> { if (hasFocus && getParameterNumericValue(this.namedValueIndex) == null) applyParameterValueScript(); }));
            }

            @Override
            public void onValueChanged(SteppableNumberFieldView view, BigDecimal newVal) {
                BigDecimal currentVal = getParameterNumericValue(this.namedValueIndex);
                if (Utils.areObjectsEqual(currentVal, newVal, true)) {
                    return;
                }

                addOrUpdateParameter(newVal);
            }

            /**
             * setValue is skipped when the stepper already shows the stored number.
             */
            @Override
            void refreshFromModel() {
                super.refreshFromModel();

                BigDecimal newVal = getParameterNumericValue(this.namedValueIndex);
                BigDecimal currentVal = this.parameterValueStepper.getValue();
                if (Utils.areObjectsEqual(newVal, currentVal, true)) {
                    return;
                }

                this.parameterValueStepper.setValue(newVal, false);
            }

            @Override
            void unbindListeners() {
                super.unbindListeners();

                this.parameterValueStepper.setOnValueChangeListener(null);
            }
        }

        TextView altUOM1TextView;
        TextView altUOM2TextView;

        NumericParameterEntryViewHolder(View view, boolean multiValued, int namedValueCount) {
            super(view, multiValued, namedValueCount);

            this.altUOM1TextView = view.findViewById(R.id.textview_altuom1);
            this.altUOM2TextView = view.findViewById(R.id.textview_altuom2);
        }

        @Override
        void bindListeners() {
            super.bindListeners();

            this.altUOM1TextView.setOnClickListener(this);
            this.altUOM2TextView.setOnClickListener(this);
        }

        @Override
        int getInputsPerRow() {
            return numericInputsPerRow;
        }

        @Override
        int getSingleInputLayoutResId() {
            return R.layout.layout_notes_mp_parameter_numeric_input;
        }

        @Override
        int getTwoInputLayoutResId() {
            return R.layout.layout_notes_mp_parameter_numeric_input_2sxs;
        }

        @Override
        InputHolder createInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
            return new InputHolder(inputItemView, namedValueIndex);
        }

        /**
         * Steppers are reconfigured for the active unit before their values are set.
         */
        @Override
        void refreshUIExt() {
            refreshAltUOMs();
            super.refreshUIExt();
        }

        /**
         * The active value definition is the parameter's, else the definition's active one, else
         * its primary one; the other two are offered as unit buttons. If the active one is
         * alternate 1, the buttons offer primary and alternate 2. Stepper limits are cleared
         * before each is set, so a unit switch never keeps the previous unit's bounds.
         */
        private void refreshAltUOMs() {
            MeasurableParametersDataSource.Definition definition = model.definition;

            ParameterValueDef.Default currentValDef = definition.getPrimaryValueDefinition();
            if (currentValDef != null) {
                ParameterValueDef realCurrent = this.model.parameter != null ? this.model.parameter.getValueDefinition() : null;
                realCurrent = realCurrent != null ? realCurrent : definition.getActiveValueDefinition();
                realCurrent = realCurrent != null ? realCurrent : definition.getPrimaryValueDefinition(); // non-null
                ParameterValueDef altVal1Def = null;
                ParameterValueDef altVal2Def = null;
                // If realCurrent matches none of the three definitions, no unit buttons are
                // offered.
                if (realCurrent.equals(definition.getPrimaryValueDefinition())) {
                    altVal1Def = definition.getAlternateValueDefinition1();
                    altVal2Def = definition.getAlternateValueDefinition2();
                } else if (realCurrent.equals(definition.getAlternateValueDefinition1())) {
                    altVal1Def = definition.getPrimaryValueDefinition();
                    altVal2Def = definition.getAlternateValueDefinition2();
                } else if (realCurrent.equals(definition.getAlternateValueDefinition2())) {
                    altVal1Def = definition.getPrimaryValueDefinition();
                    altVal2Def = definition.getAlternateValueDefinition1();
                }

                for (ParameterEntryViewHolder.InputHolder holder : this.inputHolders) {
                    InputHolder inputHolder = (InputHolder)holder;
                    inputHolder.parameterValueStepper.setDefaultValue(null);
                    inputHolder.parameterValueStepper.setMinimumValue(null);
                    inputHolder.parameterValueStepper.setMaximumValue(null);
                    inputHolder.parameterValueStepper.setStepValue(null);

                    if (realCurrent.getDefaultValue() != null) {
                        inputHolder.parameterValueStepper.setDefaultValue(realCurrent.getDefaultValue());
                    }
                    if (realCurrent.getMinValue() != null) {
                        inputHolder.parameterValueStepper.setMinimumValue(realCurrent.getMinValue());
                    }
                    if (realCurrent.getMaxValue() != null) {
                        inputHolder.parameterValueStepper.setMaximumValue(realCurrent.getMaxValue());
                    }
                    if (realCurrent.getIncrementValue() != null) {
                        inputHolder.parameterValueStepper.setStepValue(realCurrent.getIncrementValue());
                    }
                    // INTEGER steppers accept whole numbers only. NUMERIC steppers use significant
                    // figures when SIGFIGS has a digit count, and decimal places otherwise: the
                    // digit count, or defaultDecimalPlaces when it is absent. SIGFIGS without a
                    // count also falls back to decimal places.
                    inputHolder.parameterValueStepper.setIntegerOnly(model.definition.getType() == ParameterDefinition.Type.INTEGER);
                    if (model.definition.getType() == ParameterDefinition.Type.NUMERIC) {
                        if (model.definition.getRoundingPreference() == ParameterDefinition.RoundingPreference.SIGFIGS) {
                            if (model.definition.getRoundingDigitCount() != null) {
                                inputHolder.parameterValueStepper.setSignificantFigures(model.definition.getRoundingDigitCount());
                            } else {
                                inputHolder.parameterValueStepper.setDecimalPlaces(defaultDecimalPlaces);
                            }
                        } else {
                            inputHolder.parameterValueStepper.setDecimalPlaces(Utils.defaultValue(model.definition.getRoundingDigitCount(), defaultDecimalPlaces));
                        }
                    }
                }

                // Each button's data_tag carries the unit code that onClick reads; a hidden button
                // gets a null tag.
                if (altVal1Def != null) {
                    String text = requireContext().getString(R.string.text_mp_use_altuom, altVal1Def.getUOMDescription());
                    this.altUOM1TextView.setText(text);
                    this.altUOM1TextView.setVisibility(View.VISIBLE);
                    this.altUOM1TextView.setTag(R.id.data_tag, altVal1Def.getUOMCode());
                } else {
                    this.altUOM1TextView.setTag(R.id.data_tag, null);
                    this.altUOM1TextView.setVisibility(View.GONE);
                }
                if (altVal2Def != null) {
                    String text = requireContext().getString(R.string.text_mp_use_altuom, altVal2Def.getUOMDescription());
                    this.altUOM2TextView.setText(text);
                    this.altUOM2TextView.setVisibility(View.VISIBLE);
                    this.altUOM2TextView.setTag(R.id.data_tag, altVal2Def.getUOMCode());
                } else {
                    this.altUOM2TextView.setTag(R.id.data_tag, null);
                    this.altUOM2TextView.setVisibility(View.GONE);
                }
            } else {
                // Without a primary value definition, steppers have no limits, accept decimals
                // with the default number of places, and no unit buttons are shown.
                for (ParameterEntryViewHolder.InputHolder holder : this.inputHolders) {
                    InputHolder inputHolder = (InputHolder)holder;
                    inputHolder.parameterValueStepper.setDefaultValue(null);
                    inputHolder.parameterValueStepper.setMinimumValue(null);
                    inputHolder.parameterValueStepper.setMaximumValue(null);
                    inputHolder.parameterValueStepper.setStepValue(null);
                    inputHolder.parameterValueStepper.setIntegerOnly(false);
                    inputHolder.parameterValueStepper.setDecimalPlaces(defaultDecimalPlaces);
                }

                this.altUOM1TextView.setTag(R.id.data_tag, null);
                this.altUOM1TextView.setVisibility(View.GONE);

                this.altUOM2TextView.setTag(R.id.data_tag, null);
                this.altUOM2TextView.setVisibility(View.GONE);
            }

            // handle defaults, if any...
            if (definition.isMultiValued()) {
                // Named-value defaults are applied last, so they replace any default taken from
                // the value definition. Input holders are matched to named values by position.
                int namedValueIndex = 0;
                for (ParameterNamedValue namedValue : definition.getNamedValues()) {
                    NumericParameterEntryViewHolder.InputHolder holder = (InputHolder)this.inputHolders.get(namedValueIndex);
                    if (namedValue.getDefaultValue() != null) {
                        holder.parameterValueStepper.setDefaultValue(namedValue.getDefaultValue());
                    }
                    ++namedValueIndex;
                }
            }
        }

        @Override
        void unbindListeners() {
            super.unbindListeners();

            this.altUOM1TextView.setOnClickListener(null);
            this.altUOM2TextView.setOnClickListener(null);
        }
    }

    /**
     * Yes/no row; tapping the chosen answer again clears it.
     */
    private class BooleanParameterEntryViewHolder extends ParameterEntryViewHolder
    {
        private class InputHolder extends ParameterEntryViewHolder.InputHolder implements View.OnClickListener
        {
            RadioGroup booleanRadioGroup;
            RadioButton booleanYesRadioButton;
            RadioButton booleanNoRadioButton;

            InputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
                super(inputItemView, namedValueIndex);

                this.booleanRadioGroup = inputItemView.findViewById(R.id.radiogroup_parameter_boolean);
                this.booleanYesRadioButton = inputItemView.findViewById(R.id.radiobutton_parameter_yes);
                this.booleanNoRadioButton = inputItemView.findViewById(R.id.radiobutton_parameter_no);
            }

            @Override
            void bindListeners() {
                super.bindListeners();

                this.booleanYesRadioButton.setOnClickListener(this);
                this.booleanNoRadioButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                RadioButton radioButton = (RadioButton) v;

                // defocus (hopefully unfocus) whatever has focus (hopefully not any other UI
                // that is not a part of this fragment) and hide the keyboard...
                NotesMeasurableParametersFragment.this.topView.requestFocus();
                Utils.hideSoftKeyboard(NotesMeasurableParametersFragment.this.topView, requireContext());

                // For example, with true stored, tapping Yes clears the group and writes null;
                // with false or null stored, tapping Yes writes true.
                handler.post(() -> {
                    Boolean newVal = null;
                    Boolean currentVal = getParameterBooleanValue(this.namedValueIndex);
                    if (radioButton == this.booleanYesRadioButton) {
                        if (currentVal != null && currentVal) {
                            this.booleanRadioGroup.clearCheck();
                        } else {
                            newVal = true;
                        }
                    } else if (radioButton == this.booleanNoRadioButton) {
                        if (currentVal != null && !currentVal) {
                            this.booleanRadioGroup.clearCheck();
                        } else {
                            newVal = false;
                        }
                    }

                    addOrUpdateParameter(newVal);
                });
            }

            @Override
            void refreshFromModel() {
                super.refreshFromModel();

                Boolean booleanValue = getParameterBooleanValue(this.namedValueIndex);

                // The check state changes only when it differs from the stored value, and a null
                // value clears both buttons.
                if (booleanValue == null) {
                    if (this.booleanYesRadioButton.isChecked() || this.booleanNoRadioButton.isChecked()) {
                        this.booleanRadioGroup.clearCheck();
                    }
                } else {
                    if (booleanValue) {
                        if (!this.booleanYesRadioButton.isChecked()) {
                            this.booleanYesRadioButton.setChecked(true);
                        }
                    } else {
                        if (!this.booleanNoRadioButton.isChecked()) {
                            this.booleanNoRadioButton.setChecked(true);
                        }
                    }
                }
            }

            @Override
            void unbindListeners() {
                super.unbindListeners();

                this.booleanYesRadioButton.setOnClickListener(null);
                this.booleanNoRadioButton.setOnClickListener(null);
            }
        }

        BooleanParameterEntryViewHolder(View view, boolean multiValued, int namedValueCount) {
            super(view, multiValued, namedValueCount);
        }

        @Override
        int getInputsPerRow() {
            return booleanInputsPerRow;
        }

        @Override
        int getSingleInputLayoutResId() {
            return R.layout.layout_notes_mp_parameter_boolean_input;
        }

        @Override
        int getTwoInputLayoutResId() {
            return R.layout.layout_notes_mp_parameter_boolean_input_2sxs;
        }

        @Override
        InputHolder createInputHolder(View inputItemView, @Nullable Integer namedValueIndex) {
            return new InputHolder(inputItemView, namedValueIndex);
        }
    }

    /**
     * Binds visibleParameterEntryModels to rows. The view type fully describes a row's shape, so a
     * holder built by onCreateViewHolder can be reused for any model of the same type.
     */
    private class ParameterEntryContainerAdapter extends RecyclerView.Adapter<ParameterEntryViewHolder>
    {
        ParameterEntryContainerAdapter() {
            // getItemId returns the position, so an item's stable id is its index in the visible
            // list.
            setHasStableIds(true);
        }

        @Override
        public ParameterEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Decodes the packed view type into the item layout and the holder class; initUI then
            // creates the inputs once for the holder's whole lifetime.
            ParameterEntryViewType parameterEntryViewType = new ParameterEntryViewType(viewType);
            int layoutResId = parameterEntryViewType.getLayoutResId();
            View view = getMyLayoutInflater().inflate(layoutResId, parent, false);
            ParameterEntryViewHolder parameterEntryViewHolder = parameterEntryViewType.createViewHolder(view);
            parameterEntryViewHolder.initUI();
            return parameterEntryViewHolder;
        }

        @Override
        public void onBindViewHolder(ParameterEntryViewHolder parameterEntryViewHolder, int position) {
            ParameterEntryModel parameterEntryModel = visibleParameterEntryModels.get(position);

            parameterEntryViewHolder.applyModel(parameterEntryModel);
        }

        /**
         * Unbinding listeners and clearing model.holder stop delegate events from redrawing a
         * recycled view for a model it no longer shows.
         */
        @Override
        public void onViewRecycled(ParameterEntryViewHolder parameterEntryViewHolder) {
            parameterEntryViewHolder.unbindListeners();
            // sever the unbound parameter entry view holder's relationship with its model...
            if (parameterEntryViewHolder.model != null) {
                parameterEntryViewHolder.model.holder = null;
            }
        }

        @Override
        public int getItemCount() {
            // While hidden, the list reports no items, even though visibleParameterEntryModels
            // keeps its contents.
            return shown ? visibleParameterEntryModels.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            ParameterEntryModel parameterEntryModel = visibleParameterEntryModels.get(position);
            ParameterEntryViewType parameterEntryViewType = new ParameterEntryViewType(parameterEntryModel);
            return parameterEntryViewType.type;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Packs a row's shape into one int so it can serve as a RecyclerView view type: bits 0–6 hold
     * the named-value count, bit 7 is MULTI, bit 8 is MULTIENTRY, and one higher bit holds the
     * main kind. A multi-valued, multi-entry radio definition with 3 named values gives 2048 | 128
     * = 2176, + 3 = 2179, | 256 = 2435. Decoding 2435 yields STRINGRADIO, multi, multi-entry and
     * 2435 & 127 = 3.
     */
    private class ParameterEntryViewType
    {
        /**
         * Wraps an int produced by getItemViewType so it can be decoded.
         */
        private ParameterEntryViewType(int type) {
            this.type = type;
        }

        private ParameterEntryViewType(ParameterEntryModel parameterEntryModel) {
            int type;
            switch (parameterEntryModel.definition.getType()) {
                case STRING:
                    // No predefined strings means free text; otherwise the display mode and the
                    // label length choose radios or a spinner.
                    if (Utils.isEmptyList(parameterEntryModel.definition.getPredefinedStrings())) {
                        type = ParameterEntryViewType.STRINGTEXT;
                    } else if (shouldStringParameterUseRadios(parameterEntryModel.definition)) {
                        type = ParameterEntryViewType.STRINGRADIO;
                    } else {
                        type = ParameterEntryViewType.STRINGSPINNER;
                    }
                    break;
                case BOOLEAN:
                    type = ParameterEntryViewType.BOOLEAN;
                    break;
                case DATE:
                    type = ParameterEntryViewType.DATE;
                    break;
                // Types not listed fall through to the numeric row.
                default:
                case NUMERIC:
                case INTEGER:
                    type = ParameterEntryViewType.NUMERIC;
                    break;
            }
            if (parameterEntryModel.definition.isMultiValued()) {
                type |= ParameterEntryViewType.MULTI;
                // The count is added rather than OR-ed in, so it fits only while it stays below
                // 128, the width of NAMEDVALUECOUNTMASK.
                type += parameterEntryModel.definition.getNamedValueCount();
            }
            if (parameterEntryModel.definition.isValuesAllowMultipleEntries()) {
                type |= ParameterEntryViewType.MULTIENTRY;
            }

            this.type = type;
        }

        private static final int NAMEDVALUECOUNTMASK = 127;

        private static final int MULTI =                                            128;
        private static final int MULTIENTRY =                                      256;
        private static final int STRINGTEXT =                                      512;
        private static final int STRINGSPINNER =                                  1024;
        private static final int STRINGRADIO =                                    2048;
        private static final int BOOLEAN =                                        4096;
        private static final int DATE =                                           8192;
        private static final int NUMERIC =                                       16384;

        private final int type;

        /**
         * Builds the holder for the decoded kind: STRINGTEXT sets customOnly, STRINGRADIO sets
         * useRadios, and STRINGSPINNER sets neither.
         */
        ParameterEntryViewHolder createViewHolder(View view) {
            ParameterEntryViewHolder holder;
            int mainType = resolveMainType();
            boolean multi = (this.type & ParameterEntryViewType.MULTI) != 0;
            boolean multiEntry = (this.type & ParameterEntryViewType.MULTIENTRY) != 0;
            int namedValueCount = this.type & ParameterEntryViewType.NAMEDVALUECOUNTMASK;
            switch (mainType) {
                case BOOLEAN:
                    holder = new BooleanParameterEntryViewHolder(view, multi, namedValueCount);
                    break;
                case NUMERIC:
                    holder = new NumericParameterEntryViewHolder(view, multi, namedValueCount);
                    break;
                case DATE:
                    holder = new DateParameterEntryViewHolder(view, multi, namedValueCount);
                    break;
                case STRINGTEXT:
                    holder = new StringParameterEntryViewHolder(view, true, false, multi, multiEntry, namedValueCount);
                    break;
                case STRINGRADIO:
                    holder = new StringParameterEntryViewHolder(view,false, true, multi, multiEntry, namedValueCount);
                    break;
                case STRINGSPINNER:
                    holder = new StringParameterEntryViewHolder(view, false, false, multi, multiEntry, namedValueCount);
                    break;
                default:
                    throw new RuntimeException("invalid type " + this.type);
            }
            return holder;
        }

        /**
         * Multi-valued rows use a container layout that initUI fills with inputs; single rows use
         * a layout that already contains layout_single_input.
         */
        int getLayoutResId() {
            int mainType = resolveMainType();
            boolean multi = (this.type & ParameterEntryViewType.MULTI) != 0;
            boolean multiEntry = (this.type & ParameterEntryViewType.MULTIENTRY) != 0;
            switch (mainType) {
                case BOOLEAN:
                    return multi ? R.layout.layout_notes_mp_parameter_boolean : R.layout.layout_notes_mp_parameter_boolean_single;
                case DATE:
                    return multi ? R.layout.layout_notes_mp_parameter_date : R.layout.layout_notes_mp_parameter_date_single;
                case NUMERIC:
                    return multi ? R.layout.layout_notes_mp_parameter_numeric : R.layout.layout_notes_mp_parameter_numeric_single;
                case STRINGTEXT:
                    return multi ? R.layout.layout_notes_mp_parameter_string : R.layout.layout_notes_mp_parameter_string_single_edittext;
                case STRINGSPINNER:
                    return multi ? R.layout.layout_notes_mp_parameter_string : R.layout.layout_notes_mp_parameter_string_single_spinner;
                case STRINGRADIO:
                    return multi ? R.layout.layout_notes_mp_parameter_string : (multiEntry ? R.layout.layout_notes_mp_parameter_string_single_checkbox : R.layout.layout_notes_mp_parameter_string_single_radiogroup);
                default:
                    throw new RuntimeException("invalid type " + this.type);
            }
        }

        /**
         * The encoding constructor sets exactly one kind bit. The checks try the string kinds
         * first, then BOOLEAN and DATE, and return NUMERIC when none of those bits is set.
         */
        private int resolveMainType() {
            if ((this.type & ParameterEntryViewType.STRINGTEXT) != 0) {
                return ParameterEntryViewType.STRINGTEXT;
            }
            if ((this.type & ParameterEntryViewType.STRINGSPINNER) != 0) {
                return ParameterEntryViewType.STRINGSPINNER;
            }
            if ((this.type & ParameterEntryViewType.STRINGRADIO) != 0) {
                return ParameterEntryViewType.STRINGRADIO;
            }
            if ((this.type & ParameterEntryViewType.BOOLEAN) != 0) {
                return ParameterEntryViewType.BOOLEAN;
            }
            if ((this.type & ParameterEntryViewType.DATE) != 0) {
                return ParameterEntryViewType.DATE;
            }
            return ParameterEntryViewType.NUMERIC;
        }
    }
}
