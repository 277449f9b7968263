package com.valvovex.apps.android.cyrenix.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.common.views.DateEntryView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.impl.APIClientImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {

    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(defaultTimeZone);
    }

    /**
     * Models parcel their nullable fields with these pairs; a null, a zero, the epoch and a date
     * before 1970 must each come back as themselves, and the next field must stay in step.
     */
    @Test
    public void parcelPairsKeepNullApartFromEveryValue() {
        Parcel parcel = Parcel.obtain();
        Utils.writeParcelBoolean(null, parcel);
        Utils.writeParcelBoolean(false, parcel);
        parcel.writeByte((byte) 1);
        Utils.writeParcelInteger(null, parcel);
        Utils.writeParcelInteger(0, parcel);
        Utils.writeParcelDate(null, parcel);
        Utils.writeParcelDate(new Date(0L), parcel);
        Utils.writeParcelDate(new Date(-86400000L), parcel);
        parcel.writeString("next");
        parcel.setDataPosition(0);

        assertNull(Utils.readParcelBoolean(parcel));
        assertEquals(Boolean.FALSE, Utils.readParcelBoolean(parcel));
        assertEquals(Boolean.TRUE, Utils.readParcelBoolean(parcel));
        assertNull(Utils.readParcelInteger(parcel));
        assertEquals(Integer.valueOf(0), Utils.readParcelInteger(parcel));
        assertNull(Utils.readParcelDate(parcel));
        assertEquals(new Date(0L), Utils.readParcelDate(parcel));
        assertEquals(new Date(-86400000L), Utils.readParcelDate(parcel));
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }

    /**
     * A model goes to the REST client as a resource at its java.net.URI and comes back as an
     * android Uri; a local urn:uuid: model gets a fresh entity instead.
     */
    @Test
    public void modelUriSurvivesTheTripThroughTheClientEntity() {
        APIClientImpl client = new APIClientImpl();
        Uri uri = Uri.parse("https://api.example/people/7?view=full%20record#main");
        Entity entity = new IPerson.Default().setURI(uri).toEntity(client);

        assertEquals(uri.toString(), ((Resource) entity).getURI().toString());
        assertEquals(uri, new EntityBackedPerson(entity).getURI());
        assertNull(Utils.uriFromUri(null));
        assertNull(Utils.uriFromURI(null));

        Uri urn = Utils.createUUIDURN("0f8fad5b-d9cb-469f-a165-70867728950e");
        assertTrue(Utils.isURNURI(urn));
        assertFalse(new IPerson.Default().setURI(urn).toEntity(client) instanceof Resource);
        assertEquals("0f8fad5b-d9cb-469f-a165-70867728950e", Utils.uuidFromURIOrNull(urn));
        assertNull(Utils.uuidFromURIOrNull(uri));

        IConsultationSession.Default session = new IConsultationSession.Default().setURI(uri);
        assertEquals(uri, IConsultationSession.Default.CopyHelpers.withURIOnly(session).getURI());
    }

    /** A business copied into a person keeps its employees, as a parcelled one does. */
    @Test
    public void copiedBusinessKeepsItsEmployees() {
        IPerson.Default employee = new IPerson.Default().setURI(Uri.parse("https://api.example/people/7"));
        IMedicalBusiness.Default business = new IMedicalBusiness.Default()
                .setEmployees(Collections.singletonList(employee));

        IPerson.Default user = new IPerson.Default().setMedicalBusiness(business);
        assertEquals(Collections.singletonList(employee), user.getMedicalBusiness().getEmployees());
    }

    /**
     * A separate copy of a model, read back as a Default, through its entity or at its local URN,
     * finds the model already held in a set or map.
     */
    @Test
    public void equalModelsFindEachOtherInHashedCollections() {
        String uuid = "0f8fad5b-d9cb-469f-a165-70867728950e";
        Uri uri = Uri.parse("https://api.example/people/7");
        IPerson.Default person = new IPerson.Default().setURI(uri).setClientUUID(uuid);
        Set<IModel> people = new HashSet<IModel>(Collections.singleton(person));
        Map<IModel, String> names = new HashMap<IModel, String>();
        names.put(person, "Ada");

        assertTrue(people.contains(new IPerson.Default().setURI(uri)));
        assertEquals("Ada", names.get(new IPerson.Default().setURI(uri)));
        assertTrue(people.contains(new EntityBackedPerson(person.toEntity(new APIClientImpl()))));
        assertTrue(people.contains(new IPerson.Default().setURI(Utils.createUUIDURN(uuid))));
    }

    /**
     * A birth date is a calendar day: it goes out as midnight UTC and must come back as the same
     * local day east and west of UTC, also when the server sends it as "yyyy-MM-dd". A time stamp
     * in the form the REST client writes dates ("+0000" zone) keeps its time.
     */
    @Test
    public void datesReadFromEntitiesKeepTheirDayAndTime() {
        for (String zone : new String[]{"America/New_York", "Asia/Kolkata"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(1961, Calendar.APRIL, 12);
            Entity entity = new IPerson.Default().setBirthdate(day.getTime()).toEntity(new APIClientImpl());

            assertEquals(zone, day.getTime(), new EntityBackedPerson(entity).getBirthdate());
            entity.setDataForProperty("birthDate", "1961-04-12");
            assertEquals(zone, day.getTime(), new EntityBackedPerson(entity).getBirthdate());
        }
        Entity account = new APIClientImpl().newEntity().setDataForProperty("dateCreated", "2026-01-05T09:30:00.000+0000");
        assertEquals(new Date(1767605400000L), new EntityBackedPatientAccount(account).getDateCreated());
    }

    /** Dividing down to a larger unit keeps small amounts: 250 mg and 250 mcg are not 0 kg. */
    @Test
    public void smallAmountsKeepTheirSizeInALargerUnit() {
        assertEquals(0, new BigDecimal("0.00025").compareTo(UnitCode.MGM.convert(new BigDecimal("250"), UnitCode.KGM)));
        assertEquals(0, new BigDecimal("0.00000025").compareTo(UnitCode.MC.convert(new BigDecimal("250"), UnitCode.KGM)));
    }

    /** A pause in typing leaves a half-typed date as it is. */
    @Test
    public void pausedDateEntryKeepsAHalfTypedDate() throws Exception {
        EditText field = attachedDateField(new ArrayList<Thread>());
        field.setText("2024-03");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2024-03", field.getText().toString());
    }

    /** A complete date typed into the field reaches the view on the main thread once typing pauses. */
    @Test
    public void pausedDateEntryTakesACompleteDateOnTheMainThread() throws Exception {
        List<Thread> emittedOn = new ArrayList<Thread>();
        EditText field = attachedDateField(emittedOn);
        field.setText("2024-03-05");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(Thread.currentThread()), emittedOn);
    }

    private static EditText attachedDateField(final List<Thread> emittedOn) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateEntryView view = (DateEntryView) LayoutInflater.from(new ContextThemeWrapper(activity, R.style.Theme_CyreNix))
                .inflate(R.layout.view_date_entry, null);
        activity.setContentView(view);
        view.dateChanges().subscribe(date -> emittedOn.add(Thread.currentThread()));
        return view.findViewById(R.id.edittext_date);
    }
}
