/*
 * Exercises invoicing across the patient list, the invoice editor and the patient service, under
 * Robolectric with a REST server running for the whole class. Three tests walk the UI: they open a
 * patient's visit, build the invoice screen from its recorded intent, and add the first
 * autocomplete favorite as a line. They then change the line, save it and hand the result back.
 * The outcome is checked either on screen or in the JSON the server returns for that encounter's
 * invoices. One test reads the invoice document model's due-date field directly. Another posts an
 * invoice through the API client and checks that it stays listed across two fetches. visitInvoices
 * and invoices read an encounter's invoice collection as text.
 */
package com.valvovex.apps.android.cyrenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovex.apps.android.cyrenix.AppGraph;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.ScreenJobsTest;
import com.valvovex.apps.android.cyrenix.StartTest;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.template.InvoiceDocumentModel;
import com.valvovex.apps.android.cyrenix.template.StringPredefinedField;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The invoice screen as the app reaches it: the patient dashboard's "create invoice" of the seeded patient's visit
 * offers the clinic's billable note favorite (EHR favorites asset on the server stand-in); two lines added from it are
 * saved as the visit's invoice, which then receives a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    /**
     * Every test signs in or reads invoices through this server, so it is started once before the
     * first test and stopped after the last.
     */
    @BeforeClass
    public static void startServer() throws Exception {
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

    @Test
    public void favoriteLineIsSavedAsTheVisitsInvoice() {
        // Signs in, then opens the patient list from the home screen's quick link, which returns
        // the built MyPatientsActivity.
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        View root = patients.getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.shows(root, "Haldane"), "the seeded patient listed");
        View row = ScreenJobsTest.find(root, "Haldane");
        // The found view is the text holding the name, nested inside the row's layout. Climbing
        // parents until the parent is the ListView yields the row itself, which performItemClick
        // needs together with its adapter position and id.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        StartTest.waitUntil(() -> patients.findViewById(R.id.textview_create_invoice).isShown(), "the visit's create invoice");
        patients.findViewById(R.id.textview_create_invoice).performClick();

        // A one-element array so the polling lambda can keep the intent it reads.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll consumes one recorded start. Starts of other activities are read and dropped
        // until the invoice screen's intent turns up, so the wait ends only on that intent.
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivityForResult()) != null
                && InvoiceActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), "the invoice screen started");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, started[0].intent).setup().get();
        RecyclerView rows = invoice.findViewById(R.id.recyclerview);
        // The add-line row is taken as ready once its dropdown button has been bound into the
        // RecyclerView.
        StartTest.waitUntil(() -> rows.findViewById(R.id.button_autocomplete_dropdown) != null, "the add-line row");
        // The same favorite is added twice. The amount due reads 45.00 after the first line and
        // 90.00 after the second, and save must be enabled before the next pass.
        for (String due : new String[] {"45.00", "90.00"}) {
            AutoCompleteTextView add = rows.findViewById(R.id.edittext);
            // The autocomplete adapter's first item is expected to be the favorite. Its view is
            // passed straight to the click listener, which has the same effect as picking it from
            // the dropdown.
            View favorite = add.getAdapter().getView(0, null, rows);
            assertEquals("Follow-up consultation", ((TextView) favorite).getText().toString());
            add.getOnItemClickListener().onItemClick(null, favorite, 0, 0);
            StartTest.waitUntil(() -> ScreenJobsTest.shows(invoice.findViewById(R.id.textview_amount_due), due)
                    && invoice.findViewById(R.id.button_save).isEnabled(), "the favorite's line");
        }
        invoice.findViewById(R.id.button_save).performClick();
        // Idling the main looper lets the save's queued work run, after which the screen must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(invoice.isFinishing());

        // The invoice screen's result is handed back to the patient list against the intent that
        // started it.
        shadowOf(patients).receiveResult(started[0].intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        StartTest.waitUntil(() -> visitInvoices().contains("Follow-up consultation"), "the invoice stored on the visit");
        String stored = visitInvoices();
        // Two lines were added, yet exactly one invoice is stored. It must carry the favorite's
        // source id and an order item total of 45.00, the amount of a single line. The JSON is the
        // assertion message, so a failure shows what was stored.
        assertTrue(stored, stored.contains("\"hydra:totalItems\":1") && stored.contains("\"cyrenix:sourceID\":\"urn:cyrenix:notefavorite:850\"")
                && stored.contains("\"cyrenix:orderItemTotal\":\"45.00\""));

        // a payment: the invoice is sent first, more than is due is refused, a part of it is received
        StartTest.waitUntil(() -> patients.findViewById(R.id.button_payment) != null && patients.findViewById(R.id.button_payment).isShown(), "the invoice's payment button");
        // Paying first asks to confirm sending the invoice. Its positive button is pressed before
        // the payment dialog opens, which is then the latest dialog.
        patients.findViewById(R.id.button_payment).performClick();
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the send confirmation");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edittext_payment_amount) != null, "the payment dialog");
        Dialog payment = ShadowDialog.getLatestDialog();
        View receive = payment.findViewById(R.id.button_positive);
        ((EditText) payment.findViewById(R.id.edittext_payment_amount)).setText("90.01");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(receive.isEnabled());
        ((EditText) payment.findViewById(R.id.edittext_payment_amount)).setText("30");
        // 30 is within the amount due, so receive enables once the field's change has been
        // handled.
        StartTest.waitUntil(receive::isEnabled, "a valid amount");
        receive.performClick();
        // A payment of 30 against 90.00 leaves 60.00 remaining, and the server must report exactly
        // that on the invoice.
        StartTest.waitUntil(() -> visitInvoices().contains("\"remainingPaymentDue\":{\"price\":\"60.00\""), "the payment on the server");
    }

    /** A line's amount overridden with more decimals than the per-unit discount keeps is taken, rounded, as the line's amount. */
    @Test
    public void lineAmountOverriddenWithFourDecimalsIsTaken() {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        View root = patients.getWindow().getDecorView();
        StartTest.waitUntil(() -> ScreenJobsTest.shows(root, "Haldane"), "the seeded patient listed");
        View row = ScreenJobsTest.find(root, "Haldane");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        StartTest.waitUntil(() -> patients.findViewById(R.id.textview_create_invoice).isShown(), "the visit's create invoice");
        patients.findViewById(R.id.textview_create_invoice).performClick();

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivityForResult()) != null
                && InvoiceActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), "the invoice screen started");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, started[0].intent).setup().get();
        RecyclerView rows = invoice.findViewById(R.id.recyclerview);
        StartTest.waitUntil(() -> rows.findViewById(R.id.button_autocomplete_dropdown) != null, "the add-line row");
        AutoCompleteTextView add = rows.findViewById(R.id.edittext);
        View favorite = add.getAdapter().getView(0, null, rows);
        add.getOnItemClickListener().onItemClick(null, favorite, 0, 0);
        // With one favorite line added, the amount due reads 45.00.
        StartTest.waitUntil(() -> ScreenJobsTest.shows(invoice.findViewById(R.id.textview_amount_due), "45.00"), "the favorite's line");

        // RxJava errors that no subscriber handles go to the global error handler. They are
        // collected here in a list that is safe to add to from any thread, so a failure can be
        // seen and asserted.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            rows.findViewById(R.id.textview_amount).performClick();
            StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.textview_instructions) != null, "the amount's dialog");
            Dialog amount = ShadowDialog.getLatestDialog();
            ((EditText) amount.findViewById(R.id.edittext)).setText("39.9999");
            shadowOf(Looper.getMainLooper()).idle();
            amount.findViewById(R.id.button_positive).performClick();
            // The wait also ends as soon as any error is collected, so a failure shows up in the
            // assertion instead of as a timeout.
            StartTest.waitUntil(() -> ScreenJobsTest.shows(invoice.findViewById(R.id.textview_amount_due), "40.00") || !unhandled.isEmpty(), "the line's new amount");
        } finally {
            // Reset in finally so the collecting handler does not carry over into other tests in
            // the same run.
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list shows every collected throwable if any arrived.
        assertEquals(Collections.emptyList(), unhandled);
    }

    /** A fixed discount with cents on a line reaches the server as entered. */
    @Test
    public void fixedDiscountWithCentsIsSavedAsEntered() {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        ListView list = patients.findViewById(R.id.paginglistview);
        int[] position = {-1};
        // Each poll inflates every adapter row and keeps the last position whose row holds the
        // name. This finds the patient without depending on which rows are laid out on screen.
        StartTest.waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (ScreenJobsTest.holds(list.getAdapter().getView(i, null, list), "Varga")) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        }, "the seeded patient listed");
        // The row view passed to the click is freshly inflated from the adapter, with the position
        // and id found by the scan.
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], list.getAdapter().getItemId(position[0]));
        StartTest.waitUntil(() -> patients.findViewById(R.id.textview_create_invoice).isShown(), "the visit's create invoice");
        patients.findViewById(R.id.textview_create_invoice).performClick();

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StartTest.waitUntil(() -> (started[0] = shadowOf(patients).getNextStartedActivityForResult()) != null
                && InvoiceActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), "the invoice screen started");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, started[0].intent).setup().get();
        RecyclerView rows = invoice.findViewById(R.id.recyclerview);
        StartTest.waitUntil(() -> rows.findViewById(R.id.button_autocomplete_dropdown) != null, "the add-line row");
        AutoCompleteTextView add = rows.findViewById(R.id.edittext);
        add.getOnItemClickListener().onItemClick(null, add.getAdapter().getView(0, null, rows), 0, 0);
        StartTest.waitUntil(() -> ScreenJobsTest.shows(invoice.findViewById(R.id.textview_amount_due), "45.00"), "the favorite's line");

        invoice.findViewById(R.id.imagebutton_apply_discount).performClick();
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.radiobutton_discount_type_fixed) != null, "the discount dialog");
        Dialog discount = ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.edittext)).setText("2.25");
        View apply = discount.findViewById(R.id.button_positive);
        StartTest.waitUntil(apply::isEnabled, "a valid discount");
        apply.performClick();
        StartTest.waitUntil(() -> ScreenJobsTest.shows(invoice.findViewById(R.id.textview_amount_due), "42.75")
                && invoice.findViewById(R.id.button_save).isEnabled(), "the discounted amount due");
        invoice.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(patients).receiveResult(started[0].intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        // This patient's encounter path differs from the one visitInvoices reads, so invoices is
        // called with it directly.
        StartTest.waitUntil(() -> invoices("/patientAccount/220/encounter/221").contains("Follow-up consultation"), "the invoice stored on the visit");
        String stored = invoices("/patientAccount/220/encounter/221");
        // The discount must be stored exactly as the string entered, cents included.
        assertTrue(stored, stored.contains("\"discount\":\"2.25\""));
    }

    /** An invoice's payment due date field shows its due date, not its invoice date. */
    @Test
    public void paymentDueDateFieldShowsTheDueDate() {
        Context context = RuntimeEnvironment.getApplication();
        // The due date and the invoice date are set to different days, so the field's text shows
        // which of the two it reads.
        Date due = new GregorianCalendar(2027, Calendar.MARCH, 5).getTime();
        InvoiceDocumentModel model = new InvoiceDocumentModel(new IInvoice.Default()
                .setInvoiceDate(new GregorianCalendar(2027, Calendar.FEBRUARY, 3).getTime()).setPaymentDueDate(due));
        // The expected text is built with Utils.buildDateString under the same context, so the
        // check does not depend on the device's date format.
        assertEquals(Utils.buildDateString(due, context), model.getTextForField(new StringPredefinedField("invoicePaymentDueDate"),
                null, false, false, null, null, context));
    }

    /**
     * The patient's invoices fetched from the server are kept on the device, so a second fetch, which the server answers
     * "not modified", still lists them. The invoice is billed after the first sync, which would otherwise bring it in.
     */
    @Test
    public void patientInvoicesStayListedWhenNotModified() throws Exception {
        ScreenJobsTest.signIn("ada.lind", "clinic-pass-1");
        Uri clinic = CyreNixApplication.instance().getAuthenticatedUserMedicalBusinessUri();
        LocalMedicalBusinessRepository repository = AppGraph.injected(new MainActivity(), "medicalBusinessRepository");
        MedicalBusinessDataSynchronizer synchronizer = AppGraph.injected(new MainActivity(), "medicalBusinessDataSynchronizer");
        // Waits until a full sync has completed at least once and the synchronizer is idle. The
        // invoice posted next is therefore created after that sync and can reach the device only
        // through the patient service's fetch.
        AppGraph.await(() -> repository.getLatestSynchronizationDate(clinic, LastSynchronizationDateEntity.ObjectType.AllData).blockingGet().getTime() > 0
                && synchronizer.latestEvent().blockingGet() == MedicalBusinessDataSynchronizer.Event.Idle);
        APIClient client = CyreNixApplication.instance().getAPIClient();
        Resource visitInvoices = client.newResource(URI.create("http://127.0.0.1:8089/patientAccount/220/encounter/221/invoice"));
        visitInvoices.suppressOperationChecks();
        Entity invoice = client.newEntity().setType("Invoice").setDataForProperty("cyrenix", "invoiceNo", "INV-7");
        invoice.setDataForProperty("paymentStatus", "http://schema.org/PaymentDue");
        // The posted invoice is deleted in finally so it does not remain on the server for later
        // tests.
        Resource created = visitInvoices.post(invoice);
        try {
            IPatientAccount account = new EntityBackedPatientAccount(
                    client.<Resource>getResourceForURI(URI.create("http://127.0.0.1:8089/patientAccount/220")));
            PatientService patientService = AppGraph.injected(new ChooseNetworkPatientDialogFragment(), "viewModelFactory", "patientService");

            // The first fetch must already include the new invoice number.
            assertTrue(AppGraph.await(patientService.fetchPatientAccountInvoices(account)).stream().anyMatch(i -> "INV-7".equals(i.getInvoiceNo())));
            // The second fetch is polled until its result still includes the invoice, taken from
            // what the first fetch kept on the device.
            AppGraph.await(() -> AppGraph.await(patientService.fetchPatientAccountInvoices(account)).stream().anyMatch(i -> "INV-7".equals(i.getInvoiceNo())));
        } finally {
            created.suppressOperationChecks();
            created.delete();
        }
    }

    /** The visit's invoices on the server stand-in. */
    private static String visitInvoices() {
        // A fixed encounter path used by the tests that work with the first seeded patient.
        return invoices("/patientAccount/200/encounter/201");
    }

    /** An encounter's invoices on the server stand-in. */
    private static String invoices(String encounter) {
        Resource invoices = CyreNixApplication.instance().getAPIClient()
                .newResource(URI.create("http://127.0.0.1:8089" + encounter + "/invoice"));
        invoices.suppressOperationChecks();
        try {
            return invoices.get().toString();
        } catch (Exception e) {
            // Read failures become an AssertionError, an unchecked error, so lambdas passed to
            // waitUntil can call this without handling checked exceptions.
            throw new AssertionError(e);
        }
    }
}
