/*
 * Robolectric tests of the EHR entry form controller, each built from a small form layout written
 * as XML. open wraps the snippet in a FormLayout root, parses it into a form, and initializes a
 * new view model from the injected factory with the test's own MeasurableParameters, the default
 * business, and an observable that emits that one form. It then returns the view model's
 * controller. Tests read the first list of form elements and drive the controller through its
 * consumers for select, deselect, toggle-tag and clear requests. The stub server runs once for the
 * whole class.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.TagsAndSelections;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.TextFormElement;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters;
import com.cyrenix.common.models.EHRForm;
import com.cyrenix.common.models.EHRFormLayout;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.math.BigDecimal;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The EHR entry form's rules, driven through the controller of the form fragment's view model as
 * the fragment initializes it: the form of the default business, whose standard parameters the
 * shipped measurable-parameters store holds.
 */
@RunWith(RobolectricTestRunner.class)
public class EHREntryFormControllerTest {

    /**
     * The default business Uri makes definitions resolve from the measurable-parameters store that
     * ships with the app.
     */
    private static final Uri DEFAULT_BUSINESS = Uri.parse(MeasurableParametersDataSource.Helpers.DEFAULT);

    private EHREntryFormFragmentViewModel.Factory viewModelFactory;
    /**
     * A new object per test, so values never carry over; the controller clears this same object.
     */
    private MeasurableParameters parameters;

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        // Takes the view-model factory that the app graph injects into a new form fragment, so the
        // view model is wired the same way the app wires it.
        viewModelFactory = AppGraph.injected(new EHREntryFormFragment(), "viewModelFactory");
        parameters = new MeasurableParameters();
    }

    /**
     * Each call creates a new view model, so forms opened by the same test do not share state.
     */
    private EHREntryFormController open(String layout) throws Exception {
        EHREntryFormFragmentViewModel viewModel = viewModelFactory.create(EHREntryFormFragmentViewModel.class);
        EHRForm form = new EHRForm(Uri.parse("urn:cyrenix:ehrform:test"), "Test form", EHRFormLayout.Companion.parse(
                "<FormLayout xmlns=\"http://schemas.vendor.example/formlayout\">" + layout + "</FormLayout>"));
        // Observable.just emits each value once and then completes, so the controller sees exactly
        // one form and one true flag.
        viewModel.initialize(parameters, null, null, DEFAULT_BUSINESS, Observable.just(Optional.of(form)), Observable.just(true));
        return viewModel.ehrEntryFormController;
    }

    /**
     * Selecting an element replaces the selection, exposes its script key to scripts and reruns
     * the scripts that ask for it; deselecting an element that isn't selected changes nothing.
     */
    @Test
    public void selectionDrivesScriptedTextAndVisibility() throws Exception {
        EHREntryFormController controller = open(
                "<Text selectable=\"true\" scriptKey=\"allergies\">Allergies</Text>"
                + "<Text selectable=\"true\" scriptKey=\"history\">History</Text>"
                + "<Text isScript=\"true\" triggerTextUpdateOnSelection=\"true\">#if($selectedFormElement)Notes on $selectedFormElement#end</Text>"
                + "<Text visible=\"#if($selectedFormElement == 'allergies')true#end\" triggerVisibilityCheckOnSelection=\"true\">No known allergies</Text>");
        // Elements come in document order, so the indexes match the snippet.
        List<FormElement> elements = controller.getFormElementsStream().blockingFirst();
        TextFormElement allergies = (TextFormElement) elements.get(0);
        TextFormElement history = (TextFormElement) elements.get(1);
        TextFormElement notes = (TextFormElement) elements.get(2);
        FormElement noAllergies = elements.get(3);
        // No element is selected yet, so the script's #if fails and the notes have no text.
        assertFalse(notes.getTextStream().blockingFirst().isPresent());
        assertFalse(noAllergies.getVisible());

        // Selecting allergies sets $selectedFormElement to "allergies", which both reruns the
        // notes script and makes the fourth text visible.
        allergies.getConsumeSelectionRequest().accept(RxUtils.SIGNAL);
        assertTrue(allergies.getSelectedStream().blockingFirst());
        assertEquals("Notes on allergies", notes.getTextStream().blockingFirst().get().toString());
        assertTrue(noAllergies.getVisible());

        // Selecting history replaces allergies, because only one element is selected at a time.
        history.getConsumeSelectionRequest().accept(RxUtils.SIGNAL);
        assertFalse(allergies.getSelectedStream().blockingFirst());
        assertEquals("Notes on history", notes.getTextStream().blockingFirst().get().toString());
        assertFalse(noAllergies.getVisible());

        // Deselecting allergies, which is no longer selected, must leave history selected.
        allergies.getConsumeDeselectionRequest().accept(RxUtils.SIGNAL);
        assertTrue(history.getSelectedStream().blockingFirst());
        // Once history is deselected nothing is selected, so the notes lose their text again.
        history.getConsumeDeselectionRequest().accept(RxUtils.SIGNAL);
        assertFalse(history.getSelectedStream().blockingFirst());
        assertFalse(notes.getTextStream().blockingFirst().isPresent());
    }

    /** A parameter group places each of its parameters, except one the form already placed. */
    @Test
    public void groupPlacesItsParametersOnce() throws Exception {
        // PULSE is placed on its own first, so the group adds only its other parameters; the
        // expected string lists pulse rate once.
        List<FormElement> elements = open("<Parameter key=\"PULSE\"/><ParameterGroup key=\"VITALS\"/>")
                .getFormElementsStream().blockingFirst();
        StringBuilder placed = new StringBuilder();
        for (FormElement element : elements) {
            // An element that is not a parameter entry is written as "error", so the fourth entry
            // in the expected string is not a parameter entry.
            placed.append(element instanceof EHREntryFormController.ParameterEntryFormElement
                    ? ((EHREntryFormController.ParameterEntryFormElement) element).getEntry().getLabelStream().blockingFirst().get() : "error").append(", ");
        }
        assertEquals("Pulse rate, Temperature, Weight, error, Blood group, ", placed.toString());
    }

    /**
     * A key with no definition shows an error in its place; the form offers the tags of its
     * parameters and only those toggle; clearing the form removes its own parameters' values and
     * no others.
     */
    @Test
    public void tagsAndClearingFollowTheFormsParameters() throws Exception {
        // NO_SUCH_KEY has no definition in the store, so it becomes an error indicator in its
        // place.
        EHREntryFormController controller = open("<Parameter key=\"TEMPERATURE\"/><Parameter key=\"PULSE\"/><Parameter key=\"NO_SUCH_KEY\"/>");
        List<FormElement> elements = controller.getFormElementsStream().blockingFirst();
        assertTrue(elements.get(0) instanceof EHREntryFormController.ParameterEntryFormElement);
        assertTrue(elements.get(2) instanceof EHREntryFormController.ErrorIndicatorFormElement);

        // The test observer records every emission, so values.get(n) is the state after the n-th
        // change.
        TestObserver<TagsAndSelections> tags = controller.getTagsAndSelectionsStream().test();
        // The tags on offer are those of the form's parameters, nothing is selected, and the third
        // value starts out true.
        assertEquals(new TagsAndSelections(asList("vitals"), emptyList(), true), tags.values().get(0));
        // "allergy" is not offered, so toggling it emits nothing and the count stays at one.
        controller.getConsumeToggleTagRequest().accept("allergy");
        tags.assertValueCount(1);
        controller.getConsumeToggleTagRequest().accept("vitals");
        // Selecting "vitals" emits a second value in which the third field has become false.
        assertEquals(new TagsAndSelections(asList("vitals"), asList("vitals"), false), tags.values().get(1));
        // A second toggle of the same tag deselects it.
        controller.getConsumeToggleTagRequest().accept("vitals");
        assertEquals(emptyList(), tags.values().get(2).getSelectedTags());

        // Walks the injected fields from the fragment down to the data source, so the definitions
        // are the same objects the controller uses.
        MeasurableParametersDataSource dataSource = AppGraph.injected(new EHREntryFormFragment(),
                "viewModelFactory", "ehrEntryFormControllerFactory", "measurableParametersDataSource");
        MeasurableParametersDataSource.Definition temperature = dataSource.getDefinition(Uri.parse("urn:cyrenix:mp:def:temperature"), DEFAULT_BUSINESS);
        MeasurableParametersDataSource.Definition weight = dataSource.getDefinition(Uri.parse("urn:cyrenix:mp:def:weight"), DEFAULT_BUSINESS);
        // Temperature is one of the form's parameters and weight is not; both are given values
        // before the clear.
        parameters.addOrUpdateDefinedParameter(temperature, null, new BigDecimal("37.2"), null);
        parameters.addOrUpdateDefinedParameter(weight, null, new BigDecimal("64"), null);
        // Clearing removes the temperature value but leaves weight, because only the form's own
        // parameters are cleared.
        controller.getConsumeClearFormRequest().accept(RxUtils.SIGNAL);
        assertNull(parameters.getDefinedParameter(temperature));
        assertNotNull(parameters.getDefinedParameter(weight));
    }
}
