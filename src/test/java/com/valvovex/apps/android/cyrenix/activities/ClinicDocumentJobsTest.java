/*
 * Exercises the clinic's document features under Robolectric against a local test server shared by
 * the class. Each UI test signs in as a practitioner through ScreenJobsTest and opens screens from
 * the navigation drawer or quick links the way the app starts them. Small helpers find a drawer
 * row by its label, pick the latest showing dialog that holds a given field, click matching text
 * anywhere in a view tree and search a tree for a view type. Clicks are followed by idling the
 * main looper so their posted work runs before the next check. The later tests skip the UI and
 * read templates and chart configurations straight from JSON strings.
 */
package com.valvovex.apps.android.cyrenix.activities;

import static android.os.Looper.getMainLooper;
import static com.valvovex.apps.android.cyrenix.ScreenJobsTest.shows;
import static com.valvovex.apps.android.cyrenix.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.valvovex.apps.android.cyrenix.ForgotPasswordActivity;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.ScreenJobsTest;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentPreviewActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.dialogs.EditTemplateParametersDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.template.ChartConfiguration;
import com.valvovex.apps.android.cyrenix.template.DefaultDocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.PageInfo;
import com.valvovex.apps.android.cyrenix.template.TextObject;
import com.valvovex.apps.android.cyrenix.views.DocumentPageView;

import org.apache.velocity.VelocityContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The clinic's document jobs against the server stand-in, each screen opened as the app opens it, signed in as the
 * practitioner ada.lind.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicDocumentJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void grantInstallPermissions() {
        new StartTest().grantInstallPermissions();
    }

    /**
     * A new template named in the builder's dialog is saved to the server. The builder asks for one by itself when the
     * clinic has none; otherwise it opens the first and a new one is started from the action panel.
     */
    @Test
    public void aTemplateBuiltIsSaved() {
        // Opens the template builder from the home screen's drawer through openFromDrawer, which
        // also checks the started screen's class.
        DocumentTemplateBuilderActivity builder = openFromDrawer(signIn(), R.string.text_nav_document_templates, DocumentTemplateBuilderActivity.class);
        TextView templateName = builder.findViewById(R.id.textview_templatename);
        // Either outcome ends the wait: a naming dialog when the clinic has no template, or a
        // non-empty template name when one was loaded.
        waitUntil(() -> templateNameDialog() != null || templateName.length() > 0, "the templates loaded");
        // With a template already open, New is reached through the header menu; idling lays out
        // the menu's panel before its button is clicked.
        if (templateNameDialog() == null) {
            builder.findViewById(R.id.button_headermenu).performClick();
            shadowOf(getMainLooper()).idle();
            builder.findViewById(R.id.button_new).performClick();
            waitUntil(() -> templateNameDialog() != null, "the new template dialog");
        }
        Dialog nameDialog = templateNameDialog();
        ((EditText) nameDialog.findViewById(R.id.edittext_templatename)).setText("Referral letter");
        // Confirming the name opens the new template, which shows when the builder's title reads
        // the typed name.
        nameDialog.findViewById(R.id.button_positive).performClick();
        waitUntil(() -> "Referral letter".contentEquals(templateName.getText()), "the new template open");

        builder.findViewById(R.id.button_headermenu).performClick();
        shadowOf(getMainLooper()).idle();
        builder.findViewById(R.id.button_save).performClick();
        // The expected toast is built from the same resource and name, so the check follows any
        // change of wording.
        String saved = builder.getString(R.string.template_builder_template_saved, "Referral letter");
        waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()), "the template saved");
        // The modified marker is GONE after the save, showing nothing is left unsaved.
        assertEquals(View.GONE, builder.findViewById(R.id.textview_template_modified).getVisibility());

        // A second template is started after the first is saved with its type; the dialog refuses an empty name.
        // (The panel's buttons drop a second tap within a second.)
        try {
            // Sleeps 1100 ms, 100 ms past the panel's one-second guard, so the next tap on New
            // counts; an interrupt is flagged again rather than dropped.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        builder.findViewById(R.id.button_headermenu).performClick();
        shadowOf(getMainLooper()).idle();
        builder.findViewById(R.id.button_new).performClick();
        // The latest dialog may still be the first one, so the wait also demands a different
        // dialog instance.
        waitUntil(() -> templateNameDialog() != null && templateNameDialog() != nameDialog, "the second template's dialog");
        Dialog secondDialog = templateNameDialog();
        ((EditText) secondDialog.findViewById(R.id.edittext_templatename)).setText("  ");
        // Idling lets any update the text change posted to the main thread run before isEnabled is
        // read.
        shadowOf(getMainLooper()).idle();
        assertFalse(secondDialog.findViewById(R.id.button_positive).isEnabled());
        ((EditText) secondDialog.findViewById(R.id.edittext_templatename)).setText("Sick note");
        shadowOf(getMainLooper()).idle();
        assertTrue(secondDialog.findViewById(R.id.button_positive).isEnabled());
    }

    /** A line added to a template and set, in its edit dialog, to show on the first page only keeps that setting. */
    @Test
    public void aLineSetToTheFirstPageOnlyKeepsIt() {
        DocumentTemplateBuilderActivity builder = openFromDrawer(signIn(), R.string.text_nav_document_templates, DocumentTemplateBuilderActivity.class);
        TextView templateName = builder.findViewById(R.id.textview_templatename);
        waitUntil(() -> templateNameDialog() != null || templateName.length() > 0, "the templates loaded");
        // A naming dialog is completed only when the clinic had no template; otherwise the first
        // template is edited as it loaded.
        if (templateNameDialog() != null) {
            Dialog nameDialog = templateNameDialog();
            ((EditText) nameDialog.findViewById(R.id.edittext_templatename)).setText("Referral letter");
            nameDialog.findViewById(R.id.button_positive).performClick();
            waitUntil(() -> "Referral letter".contentEquals(templateName.getText()), "the new template open");
        }
        Spinner objects = builder.findViewById(R.id.spinner_field);
        // Options are told apart by a tag on their row views, not by position, so each row is
        // built from the adapter and its tag compared. The match is selected by calling the
        // listener directly, with its position passed also as the id.
        for (int i = 0; i < objects.getAdapter().getCount(); i++) {
            View option = objects.getAdapter().getView(i, null, objects);
            if ("com.valvovex.tag.viewType.addLine".equals(option.getTag(R.id.listview_item_tag))) {
                objects.getOnItemSelectedListener().onItemSelected(objects, option, i, i);
                break;
            }
        }
        // Idling lets the selection's posted work add the line before its edit button is used.
        shadowOf(getMainLooper()).idle();

        // The edit button acts on the selected object, here the new line.
        builder.findViewById(R.id.button_field_edit).performClick();
        waitUntil(() -> lineDialog() != null, "the line's dialog");
        Dialog edit = lineDialog();
        ((CheckBox) edit.findViewById(R.id.checkbox_show_on_first_page_only)).setChecked(true);
        edit.findViewById(R.id.button_positive).performClick();
        shadowOf(getMainLooper()).idle();

        builder.findViewById(R.id.button_field_edit).performClick();
        // The reopened dialog must be a new instance, so the checkbox is read from a dialog built
        // from the line's saved setting.
        waitUntil(() -> lineDialog() != null && lineDialog() != edit, "the line's dialog again");
        assertTrue(((CheckBox) lineDialog().findViewById(R.id.checkbox_show_on_first_page_only)).isChecked());
    }

    /**
     * The latest dialog counts only while it is showing and holds the first-page-only checkbox,
     * which separates the line editor from other dialogs.
     */
    private static Dialog lineDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.checkbox_show_on_first_page_only) != null ? dialog : null;
    }

    /** A business report chosen from the drawer of a clinic screen opens in the preview, which lays it out through that template. */
    @Test
    public void aReportRendersThroughTheChosenTemplate() {
        // The report is chosen from the drawer of the patients screen rather than from home.
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(signIn(), R.string.text_my_patients, MyPatientsActivity.class);
        clickDrawerAction(patients, R.string.text_nav_business_reports);
        // The latest showing dialog must list the report's name somewhere in its view tree before
        // it is clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Monthly summary"), "the report templates offered");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Monthly summary");
        // peek leaves the intent queued, so getNextStartedActivity on the next line still takes
        // it.
        waitUntil(() -> shadowOf(patients).peekNextStartedActivity() != null, "the preview started");
        Intent started = shadowOf(patients).getNextStartedActivity();
        assertEquals(DocumentPreviewActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started activity without running it, so the preview is built from
        // the recorded intent.
        DocumentPreviewActivity preview = Robolectric.buildActivity(DocumentPreviewActivity.class, started).setup().get();

        // The view model comes from the preview activity's own store, scoped to that activity.
        DocumentPreviewActivityViewModel viewModel = new ViewModelProvider(preview).get(DocumentPreviewActivityViewModel.class);
        // Layout counts as done once a template and a document model are set and at least one
        // DocumentPageView sits under the preview layout.
        waitUntil(() -> viewModel.documentPreviewViewController.getActiveTemplate() != null
                && viewModel.documentPreviewViewController.getActiveDocumentModel() != null
                && contains(preview.findViewById(R.id.layout_document_preview), DocumentPageView.class), "the report laid out");
        assertEquals("Monthly summary", viewModel.documentPreviewViewController.getActiveTemplate().getName());
    }

    /**
     * A document type of the clinic, offered on a patient's dashboard, is laid out through its template in the preview.
     */
    @Test
    public void aPatientsDocumentIsPreviewed() {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(signIn(), R.string.text_my_patients, MyPatientsActivity.class);
        View root = patients.getWindow().getDecorView();
        waitUntil(() -> shows(root, "Haldane"), "the seeded patient listed");
        // find returns the view showing the name; climbing parents until one sits directly in the
        // ListView yields the row that performItemClick needs with its position.
        View row = ScreenJobsTest.find(root, "Haldane");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The item id is looked up at the same position, so position and id agree for the click.
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        waitUntil(() -> shows(root, "Consultation letter"), "the document type offered on the dashboard");
        ScreenJobsTest.find(root, "Consultation letter").performClick();

        // getNextStartedActivity removes the intent from the queue, so the poll that finds it
        // stores it in a one-element array, which the lambda can assign while a local could not
        // be.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivity()) != null, "the preview started");
        assertEquals(DocumentPreviewActivity.class.getName(), started[0].getComponent().getClassName());
        DocumentPreviewActivity preview = Robolectric.buildActivity(DocumentPreviewActivity.class, started[0]).setup().get();
        DocumentPreviewActivityViewModel viewModel = new ViewModelProvider(preview).get(DocumentPreviewActivityViewModel.class);
        waitUntil(() -> viewModel.documentPreviewViewController.getActiveTemplate() != null
                && contains(preview.findViewById(R.id.layout_document_preview), DocumentPageView.class), "the document laid out");
        assertEquals("Consultation letter", viewModel.documentPreviewViewController.getActiveTemplate().getName());
    }

    /** After the screen turns, a template parameter's value set in the kept view model reaches the new row, not the old one. */
    @Test
    public void aTurnedParametersDialogLetsGoOfItsOldRows() throws Exception {
        // A single boolean parameter, starting false, is the dialog's only row.
        TemplateParameter fasting = new TemplateParameter.Builder().setName("Fasting").setKey("fasting").setType(TemplateParameter.Type.BOOLEAN).build();
        // The forgot-password screen serves only as a host activity for the dialog fragment.
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        new EditTemplateParametersDialogFragment.Builder().setInput(EditTemplateParametersDialogViewModel.Input.forParameterAndValuesList(null, R.string.text_accept,
                Collections.<TemplateParameter.AndValue<?>>singletonList(new TemplateParameter.AndBoolean(fasting, false)))).build().show(screen.get());
        shadowOf(getMainLooper()).idle();
        // The first dialog's checkbox is kept to check after the screen is recreated that it no
        // longer reacts.
        CheckBox oldRow = ShadowDialog.getLatestDialog().findViewById(R.id.checkbox);

        // recreate runs a configuration change, so the fragment manager restores the dialog
        // fragment in the new activity.
        screen.recreate();
        shadowOf(getMainLooper()).idle();
        // get throws NoSuchElementException if no restored fragment of that type is found.
        Fragment dialog = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditTemplateParametersDialogFragment).findFirst().get();
        // Takes the parameter list's first emission and pushes true through the first row's
        // boolean consumer; the new dialog's checkbox must show it while the old one stays
        // unchecked.
        new ViewModelProvider(dialog).get(EditTemplateParametersDialogViewModel.class).parameterDataList().blockingFirst().get(0)
                .consumeBooleanValueChange.accept(true);
        shadowOf(getMainLooper()).idle();
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox)).isChecked());
        assertFalse("the old row still bound", oldRow.isChecked());
    }

    /** A template holding an object of a type this version does not know still reads, with the objects it knows. */
    @Test
    public void aTemplateWithAnObjectOfAnUnknownTypeReads() {
        // The first object's type is one this version does not know; reading must still succeed
        // and keep the second object, found below by id 2.
        DocumentTemplate template = DocumentTemplate.forJson("{\"name\":\"Letter\",\"pageCount\":1,\"templateObjects\":["
                + "{\"type\":\"STAMP\",\"id\":1,\"pageNo\":1,\"rect\":[36,36,100,66]},"
                + "{\"type\":\"CUSTOMTEXT\",\"id\":2,\"pageNo\":1,\"rect\":[36,80,400,100],\"text\":\"Dear colleague\"}]}");
        assertEquals("Letter", template.name);
        assertEquals("Dear colleague", ((TextObject) template.findObject(2)).text);
    }

    /** A template of two pages, neither with center content, numbers its pages 1 and 2 (as its "page m of n" field shows). */
    @Test
    public void aTwoPageTemplateNumbersItsPages() {
        // A4 pages with half-inch margins and one text object on each of the two pages.
        DocumentTemplate template = DocumentTemplate.forJson("{\"name\":\"Letter\",\"pageSize\":\"A4\",\"margins\":[0.5,0.5,0.5,0.5],\"marginsUOM\":\"in\",\"pageCount\":2,\"templateObjects\":["
                + "{\"type\":\"CUSTOMTEXT\",\"id\":1,\"pageNo\":1,\"rect\":[36,36,400,66],\"text\":\"Dear colleague\"},"
                + "{\"type\":\"CUSTOMTEXT\",\"id\":2,\"pageNo\":2,\"rect\":[36,36,400,66],\"text\":\"Yours sincerely\"}]}");
        Context context = RuntimeEnvironment.getApplication();
        // Lays out with an empty default model, null for the other inputs and a knowledge base on
        // the application context; two pages are expected, numbered 1 and 2 in order.
        List<PageInfo> pages = template.layoutPages(new DefaultDocumentModel(null), false, null, null, null, null,
                new ContextBasedPrescriptionsKnowledgeBase(context), context);
        assertEquals(2, pages.size());
        assertEquals(1, pages.get(0).getPageNo());
        assertEquals(2, pages.get(1).getPageNo());
    }

    /** A line chart's configuration reads every reference series of its list, and its title names a string resource. */
    @Test
    public void aLineChartReadsAllItsReferenceSeriesAndItsTitle() throws IOException {
        // The title "app_name" names a string resource, so the title read is that resource's text;
        // the reference series list holds two entries with one data key each.
        ChartConfiguration chart = ChartConfiguration.forJson("{\"chart-type\":\"line\",\"configuration\":{\"title\":\"app_name\","
                + "\"data-iterators\":\"$p in $points\",\"x-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"},"
                + "\"y-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"},\"reference-series-list\":["
                + "{\"reference-series\":{\"data\":{\"p3\":{\"0\":\"1\"}}}},{\"reference-series\":{\"data\":{\"p97\":{\"0\":\"9\"}}}}]}}",
                RuntimeEnvironment.getApplication());
        ChartConfiguration.LineChartConfiguration line = (ChartConfiguration.LineChartConfiguration) chart.getConfigurations().get(0);
        assertEquals(2, line.getReferenceLineSeriesList().size());
        assertEquals("CyreNix", line.getTitle());
    }

    /** A line chart with a data series and two iterators sharing one datum expression per axis is built. */
    @Test
    public void aLineChartWithDataSeriesAndIteratorsIsBuilt() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // data-iterators is an array here, where other tests give one string; both iterators bind
        // $p over different lists.
        ChartConfiguration chart = ChartConfiguration.forJson("{\"chart-type\":\"line\",\"configuration\":{"
                + "\"data-series-list\":[{\"data-iterator\":\"$p in $a\",\"x-datum-expression\":\"$p\",\"y-datum-expression\":\"$p\"}],"
                + "\"data-iterators\":[\"$p in $a\",\"$p in $b\"],\"x-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"},"
                + "\"y-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"}}}", context);
        // The context supplies the lists the iterators walk: a gives 1 and 2, b gives 3, three
        // values in all.
        VelocityContext points = new VelocityContext();
        points.put("a", Arrays.asList(1, 2));
        points.put("b", Collections.singletonList(3));
        assertNotNull(chart.getConfigurations().get(0).createChart("chart", points, context));
    }

    /** A line chart is built when its reference series gives a unit its axis doesn't, or the reverse. */
    @Test
    public void aLineChartWithAReferenceUnitOnOneSideOnlyIsBuilt() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The x axis carries a unit while the reference series gives only a y unit, and the series
        // list is a single object rather than an array.
        ChartConfiguration chart = ChartConfiguration.forJson("{\"chart-type\":\"line\",\"configuration\":{\"data-iterators\":\"$p in $a\","
                + "\"x-axis\":{\"min\":0,\"max\":10,\"uom\":\"KGM\",\"datum-expressions\":\"$p\"},\"y-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"},"
                + "\"reference-series-list\":{\"reference-series\":{\"yuom\":\"KGM\",\"data\":{\"p50\":{\"2\":\"3\"}}}}}}", context);
        // No variables are supplied, so the chart is built from an empty context.
        assertNotNull(chart.getConfigurations().get(0).createChart("chart", new VelocityContext(), context));
    }

    /** A line chart's limit line drawn and labelled in opaque white keeps that color. */
    @Test
    public void aLineChartLimitLineInWhiteKeepsItsColors() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The limit line sits on the y axis, with its line and label both in "#FFFFFF".
        ChartConfiguration chart = ChartConfiguration.forJson("{\"chart-type\":\"line\",\"configuration\":{\"data-iterators\":\"$p in $a\","
                + "\"x-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"},\"y-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\","
                + "\"limit-lines\":{\"value\":5,\"label\":\"upper\",\"label-color\":\"#FFFFFF\",\"line-color\":\"#FFFFFF\"}}}}", context);
        LineChart view = (LineChart) chart.getConfigurations().get(0).createChart("chart", new VelocityContext(), context);
        // getAxisLeft is the chart's left y axis, which holds the y axis limit lines.
        LimitLine limit = view.getAxisLeft().getLimitLines().get(0);
        // Color.WHITE is opaque white, so "#FFFFFF" must be read with full alpha to equal it.
        assertEquals(Color.WHITE, limit.getLineColor());
        assertEquals(Color.WHITE, limit.getTextColor());
    }

    /** A line chart's type written in lower case is read on a device set to Turkish. */
    @Test
    public void aLineChartTypeInLowerCaseIsReadInTurkish() throws IOException {
        // Under Turkish rules, "i" upper-cases to a dotted capital, so "line" upper-cased with the
        // default locale would not match LINE. The old locale is restored in finally, so later
        // tests see it unchanged.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr"));
        try {
            ChartConfiguration chart = ChartConfiguration.forJson("{\"chart-type\":\"line\",\"configuration\":{\"data-iterators\":\"$p in $a\","
                    + "\"x-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"},\"y-axis\":{\"min\":0,\"max\":10,\"datum-expressions\":\"$p\"}}}",
                    RuntimeEnvironment.getApplication());
            assertEquals(ChartConfiguration.ChartType.LINE, chart.getChartType());
        } finally {
            Locale.setDefault(before);
        }
    }

    private static MainActivity signIn() {
        return ScreenJobsTest.signIn("ada.lind", "clinic-pass-1");
    }

    /** Taps the drawer's action with that label and opens the activity it starts. */
    private static <A extends AppCompatActivity> A openFromDrawer(MainActivity home, int labelResId, Class<A> activityClass) {
        // clickDrawerAction idles the looper after the click, so the started intent is already
        // recorded when it is read.
        clickDrawerAction(home, labelResId);
        // getNextStartedActivity takes the intent off the queue, so a later read would not see it
        // again.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the drawer action starts a screen", started);
        assertEquals(activityClass.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, started).setup().get();
    }

    /**
     * Rows are built from the adapter rather than taken from the list's children, so rows not laid
     * out are found too; a missing label fails the test with its text.
     */
    static void clickDrawerAction(AppCompatActivity screen, int labelResId) {
        ListView actions = screen.findViewById(R.id.drawerlistview);
        String label = screen.getString(labelResId);
        for (int i = 0; i < actions.getCount(); i++) {
            View row = actions.getAdapter().getView(i, null, actions);
            if (label.contentEquals(((TextView) row.findViewById(R.id.label)).getText())) {
                actions.performItemClick(row, i, actions.getAdapter().getItemId(i));
                // Idling runs the click's posted work before the caller checks for a started
                // screen.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer action " + label);
    }

    /**
     * The latest dialog counts only while it is showing and holds the template name field, so
     * other dialogs read as none.
     */
    private static Dialog templateNameDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.edittext_templatename) != null ? dialog : null;
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text matches, not just the first,
     * idling after each click.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            shadowOf(getMainLooper()).idle();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Depth-first search that returns true at the first view of the given type, the root included.
     */
    private static boolean contains(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
