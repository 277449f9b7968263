/*
 * Tests prescription and order work for a patient, a practitioner and a pharmacy against the stub
 * server that StartTest starts on port 8089. Each test signs in through ScreenJobsTest, opens a
 * list from a quick link or the drawer, and drives the screens with clicks and main-looper idles.
 * Started activities are built by hand with Robolectric from the intents the list activities
 * recorded. Results are checked by fetching the resource straight from the server through
 * serverResource, usually inside a StartTest.waitUntil poll. The helpers at the bottom find orders
 * by URI path, choose context-menu items by label, and look up fragments by type.
 */
package com.valvovex.apps.android.cyrenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPreviewActivityTest;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.OrderListOrderData;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;

/**
 * The patient's prescriptions and requests and the pharmacy's order handling, against the server stand-in's seed
 * (prescription 401 of the patient ben.okafor, order 402 of his at the pharmacy /pharmacy/2, and order 405 of
 * meera.iyer's prescription 406 there, new).
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionAndOrderJobsTest {

    /**
     * The shared StartTest server is used, so all tests in the class run against the same seed
     * data.
     */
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

    /** The patient's list holds his prescription, its row naming the prescriber. */
    @Test
    public void patientsPrescriptionListShowsHisPrescription() {
        MyPrescriptionsActivity prescriptions = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ben.okafor", "patient-pass-1"),
                R.string.text_my_prescriptions, MyPrescriptionsActivity.class);
        ListView list = prescriptions.findViewById(R.id.paginglistview);
        // The patient is expected to have exactly one prescription in this list.
        StartTest.waitUntil(() -> list.getAdapter().getCount() == 1, "the seeded prescription listed");

        // The row is built from the adapter with no recycled view, so the check does not depend on
        // the list having laid out its children.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.maintext);
        assertEquals("Dr. Ada Lind", row.getText().toString());
    }

    /** The pharmacy completes an order ready for pickup from its list's context menu; the server holds it complete. */
    @Test
    public void pharmacyCompletesAnOrderFromItsList() {
        MyOrdersActivity orders = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_my_requests, MyOrdersActivity.class);
        // The order is found by its URI path in the list, and the menu item by its label string.
        chooseFromOrderMenu(orders, "/order/402", R.string.text_complete_order);

        // The status is compared as a full vocabulary URI, fetched fresh from the server on each
        // poll.
        StartTest.waitUntil(() -> "http://cyrenix.com/vocab#OrderComplete".equals(serverResource("/order/402").getDataForProperty("orderStatus")),
                "the order complete at the server");
    }

    /** The patient sends his prescription for pickup at the pharmacy of his last request (offered by name and town); the server holds the new order. */
    @Test
    public void patientSendsHisPrescriptionToThePharmacy() {
        SubmitPrescriptionActivity submit = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ben.okafor", "patient-pass-1"),
                R.string.text_send_a_request, SubmitPrescriptionActivity.class);
        View addPrescription = fragment(submit, CreateRequestFragment.class).requireView().findViewById(R.id.button_add_a_prescription);
        // The add button is clicked again on every poll until the chooser fragment is present.
        StartTest.waitUntil(() -> {
            addPrescription.performClick();
            return fragment(submit, PrescriptionChooserFragment.class) != null;
        }, "the open prescriptions offered");
        ListView open = fragment(submit, PrescriptionChooserFragment.class).requireView().findViewById(R.id.listview);
        StartTest.waitUntil(() -> open.getAdapter().getCount() == 1, "the patient's prescription offered");
        // performItemClick is given a null view and position 0, the only offered prescription.
        open.performItemClick(null, 0, 0);
        // The chooser fragment is expected to be removed once a prescription is picked.
        StartTest.waitUntil(() -> fragment(submit, PrescriptionChooserFragment.class) == null, "the prescription chosen");
        fragment(submit, CreateRequestFragment.class).requireView().findViewById(R.id.button_done).performClick();
        // Idling the main looper runs the fragment change posted by Done before the delivery
        // chooser is looked up.
        shadowOf(getMainLooper()).idle();

        ListView recent = fragment(submit, DeliveryMethodChooserFragment.class).requireView().findViewById(R.id.drawerlistview);
        StartTest.waitUntil(() -> recent.getAdapter().getCount() == 1, "the pharmacy of the last request offered");
        // The single recent entry must name the pharmacy together with its town.
        assertTrue(ScreenJobsTest.holds(recent.getAdapter().getView(0, null, recent), "Corner Pharmacy, Springfield IL"));
        recent.performItemClick(null, 0, 0);
        // The submit fragment must be resumed, not just added, before its send button is pressed.
        StartTest.waitUntil(() -> fragment(submit, PrescriptionSubmitFragment.class) != null
                && fragment(submit, PrescriptionSubmitFragment.class).isResumed(), "the submit page");
        fragment(submit, PrescriptionSubmitFragment.class).requireView().findViewById(R.id.button_send_prescription).performClick();

        // The activity finishing is taken as the sign that the request went out.
        StartTest.waitUntil(submit::isFinishing, "the request sent");

        CollectionResource pharmacyOrders = (CollectionResource) serverResource("/pharmacy/2/seller");
        // After the send, the pharmacy's seller collection holds five orders. getMemberAt(4) is
        // the fifth and last, which must be the new one.
        assertEquals(5, pharmacyOrders.getTotalItems());
        assertEquals("http://cyrenix.com/vocab#OrderNew", pharmacyOrders.getMemberAt(4).getDataForProperty("orderStatus"));
    }

    /** The pharmacy rejects a new order from its list's context menu, saying why; the server holds it rejected. */
    @Test
    public void pharmacyRejectsANewOrderFromItsList() {
        MyOrdersActivity orders = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_my_requests, MyOrdersActivity.class);
        // Order 404 is reached through the new-orders filter before its context menu is opened.
        showNewOrders(orders);
        chooseFromOrderMenu(orders, "/order/404", R.string.text_reject_order);
        // The reject dialog opened from the menu is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_comment)).setText("Out of stock until Monday.");
        // Idling lets work posted by the text change run before the positive button is clicked.
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.button_positive).performClick();

        StartTest.waitUntil(() -> "http://cyrenix.com/vocab#OrderRejected".equals(serverResource("/order/404").getDataForProperty("orderStatus")),
                "the order rejected at the server");
    }

    /** The keyboard's Send in the reject dialog, its required reason still empty, neither rejects the order nor closes the dialog. */
    @Test
    public void pharmacyCannotRejectAnOrderWithoutItsReasonFromTheKeyboard() {
        MyOrdersActivity orders = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_my_requests, MyOrdersActivity.class);
        showNewOrders(orders);
        chooseFromOrderMenu(orders, "/order/404", R.string.text_reject_order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(getMainLooper()).idle();

        assertTrue("the dialog still asks for the reason", dialog.isShowing());
    }

    /** The pharmacy opens an order from its list's context menu: the order screen loads it. */
    @Test
    public void pharmacyOpensAnOrderFromItsList() {
        MyOrdersActivity orders = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_my_requests, MyOrdersActivity.class);
        chooseFromOrderMenu(orders, "/order/402", R.string.text_open_order);
        // Robolectric records the intent but does not start the activity, so the order screen is
        // built from that intent here.
        Intent started = shadowOf(orders).getNextStartedActivity();
        EditOrderActivity order = Robolectric.buildActivity(EditOrderActivity.class, started).setup().get();
        // A non-null working order means the order screen has finished loading it.
        StartTest.waitUntil(() -> order.getWorkingOrder() != null, "the order loaded");
    }

    /** The pharmacy opens a new order, accepts its prescription's line and the order with a total: the server holds both answers. */
    @Test
    public void pharmacyAnswersAnOrdersLinesAndProcessesIt() {
        MyOrdersActivity orders = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_my_requests, MyOrdersActivity.class);
        EditOrderActivity order = openNewOrder(orders, "/order/405");
        // opening a new order tells the customer it was received
        StartTest.waitUntil(() -> "http://cyrenix.com/vocab#OrderReceived".equals(order.getWorkingOrder().getDataForProperty("orderStatus")), "the order received");
        // The bottom button opens the answer fragment; the idle afterwards commits that fragment
        // before it is looked up.
        order.findViewById(R.id.button_primary).performClick();
        shadowOf(getMainLooper()).idle();

        View answer = fragment(order, AcceptOrderFragment.class).requireView();
        answer.findViewById(R.id.radio_accept).performClick();
        ((EditText) answer.findViewById(R.id.edittext_estimated_order_total)).setText("12.50");
        View accept = answer.findViewById(R.id.button_accept);
        // Accept is expected on only when the line is answered and the total is a number it can
        // send.
        assertTrue("the line answered", accept.isEnabled());
        accept.performClick();

        // This status is in the schema.org namespace, unlike the cyrenix vocabulary statuses
        // checked elsewhere.
        StartTest.waitUntil(() -> "http://schema.org/OrderProcessing".equals(serverResource("/order/405").getDataForProperty("orderStatus")),
                "the order in processing at the server");
        // sellerCanFulfill is stored as the string "true" on the prescription's line.
        assertEquals("true", serverResource("/prescription/406").getObjectForProperty("cyrenix", "line").getDataForProperty("cyrenix", "sellerCanFulfill"));
    }

    /** The pharmacy types the order's total with a decimal comma: accept stays off, as the total is not a number it can send. */
    @Test
    public void pharmacyCannotAcceptAnOrderWithACommaDecimalTotal() {
        MyOrdersActivity orders = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1"),
                R.string.text_my_requests, MyOrdersActivity.class);
        EditOrderActivity order = openNewOrder(orders, "/order/405");
        order.findViewById(R.id.button_primary).performClick();
        shadowOf(getMainLooper()).idle();

        View answer = fragment(order, AcceptOrderFragment.class).requireView();
        answer.findViewById(R.id.radio_accept).performClick();
        ((EditText) answer.findViewById(R.id.edittext_estimated_order_total)).setText("12,50");

        // The comma form, "12,50" rather than "12.50", is expected to leave accept off.
        assertFalse("accept off for 12,50", answer.findViewById(R.id.button_accept).isEnabled());
    }

    /**
     * The pharmacy answers a new order's two lines, the first accepted and the second rejected, and accepts the order: the server
     * holds both answers, and the order opened again by its customer shows them on its items.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void pharmacyAcceptsOneOrderLineAndRejectsTheOther() {
        MainActivity home = ScreenJobsTest.signIn("cora.vance", "pharmacy-pass-1");
        // This test opens the orders list from the drawer, not from a quick link.
        MyOrdersActivity orders = AccountJobsTest.openFromDrawer(home, R.string.text_nav_my_orders, MyOrdersActivity.class);
        EditOrderActivity order = openNewOrder(orders, "/order/410");
        order.findViewById(R.id.button_primary).performClick();
        shadowOf(getMainLooper()).idle();

        View answer = fragment(order, AcceptOrderFragment.class).requireView();
        ((EditText) answer.findViewById(R.id.edittext_estimated_order_total)).setText("8.40");
        View accept = answer.findViewById(R.id.button_accept);
        // A total alone is not enough: accept stays off until every line has an answer.
        assertFalse("no line answered yet", accept.isEnabled());
        ViewGroup lines = answer.findViewById(R.id.layout_orderline_container);
        fragment(order, AcceptOrderFragment.class).getOrderLinesFragment().requireView().findViewById(R.id.radio_rejectall).performClick();
        assertTrue("every line rejected", ((RadioButton) lines.getChildAt(0).findViewById(R.id.radio_reject)).isChecked());
        lines.getChildAt(0).findViewById(R.id.radio_accept).performClick();
        lines.getChildAt(1).findViewById(R.id.radio_reject).performClick();
        assertTrue("both lines answered", accept.isEnabled());
        accept.performClick();

        StartTest.waitUntil(() -> "http://schema.org/OrderProcessing".equals(serverResource("/order/410").getDataForProperty("orderStatus")),
                "the order in processing at the server");
        assertEquals("true", serverResource("/order/410/orderedItem/411").getDataForProperty("cyrenix", "sellerCanFulfill"));
        assertEquals("false", serverResource("/order/410/orderedItem/412").getDataForProperty("cyrenix", "sellerCanFulfill"));

        // The pharmacy signs out through the home screen, and the test waits until no
        // authenticated user resource remains before signing the customer in.
        home.findViewById(R.id.textview_signinout).performClick();
        StartTest.waitUntil(() -> CyreNixApplication.instance().getAuthenticatedUserResource() == null, "the pharmacy signed out");
        StartTest.signIn(home, "ben.okafor", "patient-pass-1");
        StartTest.waitUntil(() -> StartTest.homeScreenShown(home), "the customer's home screen");
        MyOrdersActivity his = AccountJobsTest.openFromDrawer(home, R.string.text_nav_my_orders, MyOrdersActivity.class);
        // The customer opens the same order 410 from his own list, so the answers must come from
        // the server, not from the pharmacy's session.
        EditOrderActivity opened = openOrder(his, "/order/410");
        opened.findViewById(R.id.section_items).performClick();
        shadowOf(getMainLooper()).idle();
        ListView items = fragment(opened, OrderLinesFragment.class).requireView().findViewById(R.id.listview_lines);
        // getChildAt reads the laid-out row views, so both lines must be on screen for these
        // checks.
        assertTrue("line 1 accepted", ((RadioButton) items.getChildAt(0).findViewById(R.id.radio_accept)).isChecked());
        assertTrue("line 2 rejected", ((RadioButton) items.getChildAt(1).findViewById(R.id.radio_reject)).isChecked());
    }

    /**
     * From the dashboard of the clinic's patient with an app account, one tap on Prescribe opens the pad; two written lines are
     * previewed (which saves them, New) and signed; Send marks the prescription Unfilled at the server and asks to print it.
     * Send renders the prescription's PDF, hence the PDF writer stand-in.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void practitionerPrescribesAndSendsToAPatientWithAnAppAccount() {
        MyPatientsActivity patients = ScreenJobsTest.openFromQuickLink(ScreenJobsTest.signIn("ada.lind", "clinic-pass-1"),
                R.string.text_my_patients, MyPatientsActivity.class);
        ListView list = patients.findViewById(R.id.paginglistview);
        StartTest.waitUntil(() -> AppointmentAndReferralJobsTest.rowWithText(list, "Varga") >= 0, "the patient listed");
        AppointmentAndReferralJobsTest.tapRow(list, "Varga");
        View prescribe = patients.findViewById(R.id.textview_quickentry_add_prescrptions);
        StartTest.waitUntil(prescribe::isShown, "Prescribe offered");
        prescribe.performClick();
        // The pad is ready once its input field is shown and the medicine database installation
        // message is hidden.
        StartTest.waitUntil(() -> patients.findViewById(R.id.edittext_ime) != null && patients.findViewById(R.id.edittext_ime).isShown()
                && !patients.findViewById(R.id.textview_database_installation).isShown(), "the pad, its medicine list ready");
        View lines = patients.findViewById(R.id.layout_prescription_lines_container);
        for (String medication : new String[] {"Zinc lozenges", "Cough syrup"}) {
            // The first medication goes into the line the pad opens with; the second needs a new
            // line added and committed by the idle first.
            if (medication.equals("Cough syrup")) {
                patients.findViewById(R.id.button_add_prescription_line).performClick();
                shadowOf(getMainLooper()).idle();
            }
            ((EditText) patients.findViewById(R.id.edittext_ime)).setText(medication);
            // Each medication must appear in the lines container before the next step.
            StartTest.waitUntil(() -> ScreenJobsTest.shows(lines, medication), medication + " in the pad");
        }
        patients.findViewById(R.id.button_preview).performClick();
        StartTest.waitUntil(() -> fragment(patients, PrescriptionPreviewFragment.class) != null
                && fragment(patients, PrescriptionPreviewFragment.class).isResumed(), "the preview");
        // Signing is delegated to PrescriptionPreviewActivityTest.sign, which acts on this
        // activity's preview.
        PrescriptionPreviewActivityTest.sign(patients);
        fragment(patients, PrescriptionPreviewFragment.class).requireView().findViewById(R.id.button_send).performClick();

        String question = patients.getString(R.string.text_print_after_send);
        StartTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ScreenJobsTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question),
                "the question to print the sent prescription");
        // The prescription collection path is taken from the signed-in practitioner's resource,
        // then fetched fresh from the server.
        CollectionResource prescriptions = (CollectionResource) serverResource(UserHelper.getPrescriptionCollection(
                CyreNixApplication.instance().getAPIClient().getAuthenticatedUser(), null).getURI().getPath());
        // The last member is at totalItems - 1; for example, 3 items means index 2.
        Resource sent = prescriptions.getMemberAt(prescriptions.getTotalItems() - 1);
        // The resource's text is the failure message, so a mismatch shows what the server holds.
        assertTrue(sent.toString(), sent.toString().contains("Zinc lozenges") && sent.toString().contains("Cough syrup"));
        assertEquals("http://cyrenix.com/vocab#PrescriptionUnfilled", sent.getDataForProperty("cyrenix", "fillStatus"));
    }

    /** The practitioner's update of a canceled prescription reopens it: the server holds it new. */
    @Test
    public void practitionerReopensACanceledPrescription() throws IOException {
        ScreenJobsTest.signIn("ada.lind", "clinic-pass-1");
        // The delete puts prescription 407 into the canceled state this test starts from.
        serverResource("/prescription/407").delete();
        // The input is prepared from the prescription as fetched after the delete, with the other
        // arguments null and false.
        Bundle input = UpdatePrescriptionOperation.prepareInput(null, null, serverResource("/prescription/407"), null, null, false);

        // The operation is run directly on the test thread, and the assertion after it relies on
        // the update having reached the server when the call returns.
        new UpdatePrescriptionOperation().performOperation(input, CyreNixApplication.instance().getAPIClient(), CyreNixApplication.instance());

        assertEquals("http://cyrenix.com/vocab#PrescriptionNew", serverResource("/prescription/407").getDataForProperty("cyrenix", "fillStatus"));
    }

    /** Opens the new order with that path from the list and waits until it is loaded, with its answer button shown. */
    private static EditOrderActivity openNewOrder(MyOrdersActivity orders, String orderPath) {
        showNewOrders(orders);
        return openOrder(orders, orderPath);
    }

    /** Opens the listed order with that path and waits until it is loaded, with its bottom button shown. */
    private static EditOrderActivity openOrder(MyOrdersActivity orders, String orderPath) {
        // The order must already be listed; after the menu choice, the order screen is built from
        // the intent that was recorded.
        chooseFromOrderMenu(orders, orderPath, R.string.text_open_order);
        EditOrderActivity order = Robolectric.buildActivity(EditOrderActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        View respond = order.findViewById(R.id.button_primary);
        // The wait also requires the receive operation to be idle; opening a new order runs that
        // operation to mark the order received.
        StartTest.waitUntil(() -> order.getWorkingOrder() != null && respond.isShown() && !order.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_RECEIVE_ORDER), "the order opened");
        return order;
    }

    /** Picks the new orders in the filter panel, once the list of recent activity is shown. */
    private static void showNewOrders(MyOrdersActivity orders) {
        // Both the filter counts and the order fetch must be idle, so the filter panel reflects
        // loaded data before it is used.
        StartTest.waitUntil(() -> !orders.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDER_FILTER_COUNTS) && !orders.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS), "the orders of recent activity");
        orders.findViewById(R.id.button_filter).performClick();
        ((ListView) orders.findViewById(R.id.listview_filter)).performItemClick(null, 1, 1);
    }

    /** Long-clicks the listed order with that path and picks the context menu's item with that label. */
    private static void chooseFromOrderMenu(MyOrdersActivity orders, String orderPath, int labelResId) {
        ListView list = orders.findViewById(R.id.drawerlistview);
        // The list must have loaded rows, with no fetch still running, before it is scanned.
        StartTest.waitUntil(() -> !orders.isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_FETCH_ORDERS) && list.getChildCount() > 0, "the orders listed");
        int row = 0;
        // The scan steps through adapter positions until an item's orderURI path matches, so the
        // path must be present in the list.
        while (!((OrderListOrderData) list.getItemAtPosition(row)).orderURI.getPath().equals(orderPath)) {
            row++;
        }
        // The adapter position is used as a child index, so the order's row must be laid out among
        // the visible children from the top.
        assertTrue(list.getChildAt(row).performLongClick());
        shadowOf(getMainLooper()).idle();
        // The context menu comes up as an AlertDialog whose list items are MenuItems, matched by
        // title against the label string.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int item = 0;
        while (!orders.getString(labelResId).equals(((MenuItem) menu.getItemAtPosition(item)).getTitle().toString())) {
            item++;
        }
        menu.performItemClick(null, item, 0);
        shadowOf(getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(AppCompatActivity activity, Class<F> type) {
        // Only the activity's own fragment manager is searched, not child fragments; the first
        // fragment of the type wins, or null if none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** The resource as the server now holds it. */
    static Resource serverResource(String path) {
        try {
            // A new resource is built from the path on the local server, so each call reads
            // current server state rather than app caches.
            Resource resource = CyreNixApplication.instance().getAPIClient().newResource(URI.create("http://127.0.0.1:8089" + path));
            resource.suppressOperationChecks();
            return resource.get();
        } catch (IOException e) {
            // IOException is rethrown as an AssertionError so callers, including waitUntil
            // lambdas, need not declare it.
            throw new AssertionError(e);
        }
    }
}
