/*
 * Stores and reads a medical business's patient accounts, prescribers, pharmacies, prescriptions
 * with their numbered lines, photos, notes and sync bookkeeping in a local SQLite database,
 * reached through one static instance. Reads run raw queries on the readable database and map
 * columns by position through the read helpers. Writes are wrapped in UpdateAdapter objects handed
 * to postUpdateSync or postUpdateAsync, which drive setup, performUpdate and cleanup. The persist
 * adapters compile statements and preload known URIs in setup, then pick insert or update per
 * record, queue synchronization tasks and post persisted events on the EventBus. A URN URI marks
 * an object that exists only locally, so it gets a Create task rather than an Update.
 */
package com.valvovex.apps.android.cyrenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IImageSet;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionNotes;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@Deprecated()
public class MedicalBusinessDatabase extends DatabaseHelper
{
	/**
	 * Kind of object a synchronization task or last-sync row refers to; its toString text is what
	 * lands in the objecttype columns, so renaming a constant changes the keys written from then
	 * on.
	 */
	private enum ObjectType
	{
		PatientAccount,
		Prescription
	}

	/**
	 * Action a queued synchronization task asks for; stored by name in the tasktype column and
	 * parsed back with valueOf, so constants must keep their names to match rows already stored.
	 */
	private enum SynchronizationTaskType
	{
		Create,
		Update,
		Cancel,
		StatusChange
	}

	/**
	 * Kind of change reported by PatientAccountPersistedEvent and PrescriptionPersistedEvent to
	 * EventBus subscribers.
	 */
	public enum PersistenceAction
	{
		Insert,
		Update,
		Delete
	}

	/**
	 * Positional parameters filled by index in bindPatientAccount, so the column order here is a
	 * contract with that method, with uri last at index 16.
	 */
	private static final String INSERT_PATIENTACCOUNT = "insert into patientaccounts(medicalbusinesses_uri, active, recordnumber, patient_uri, name, givenname, surname, middlename, address, birthdate, gender, heightvalue, heightunitcode, weightvalue, weightunitcode, uri) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Full-text companion row keyed by uri; bindPatientAccount fills it alongside the main row so
	 * searches can join on uri.
	 */
	private static final String INSERT_PATIENTACCOUNT_FTS = "insert into patientaccounts_fts(recordnumber, name, givenname, surname, uri) values (?, ?, ?, ?, ?)";
	private static final String INSERT_PHARMACY = "insert into pharmacies(name, address, phone, uri) values (?, ?, ?, ?)";
	private static final String INSERT_PRESCRIBER = "insert into prescribers(medicalbusinesses_uri, givenname, surname, middlename, honorificprefix, honorificsuffix, phone, email, licenseno, licenseexpiration, uri) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String INSERT_PRESCRIPTION = "insert into prescriptions(medicalbusinesses_uri, prescriber_uri, patientaccounts_uri, status_uri, pharmacy_uri, datewritten, patientname, patientaddress, patientdobage, patientgender, uri) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String INSERT_PRESCRIPTIONLINE = "insert into prescriptionlines(inscription, signatura, subscription, medication, genericname, doseform, doseformcode, strength, strengthvalue, strengthunit, strengthunitcode, dosage, dosagevalue, dosageunit, dosageunitcode, route, routecode, frequency, frequencycode, duration, durationvalue, durationunit, durationunitcode, siginstructions, dispenseamount, dispenseamountvalue, dispenseamountunit, dispenseamountunitcode, subinstructions, refills, dispenseaswritten, prescriptions_uri, lineno) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Same fifteen columns as the insert in the same order, with uri moved into the where clause
	 * at the same index 16, so one bind routine serves both statements.
	 */
	private static final String UPDATE_PATIENTACCOUNT = "update patientaccounts set medicalbusinesses_uri = ?, active = ?, recordnumber = ?, patient_uri = ?, name = ?, givenname = ?, surname = ?, middlename = ?, address = ?, birthdate = ?, gender = ?, heightvalue = ?, heightunitcode = ?, weightvalue = ?, weightunitcode = ? where uri = ?";
	/**
	 * Four set columns followed by uri at index 5, mirroring the FTS insert, so the FTS binds in
	 * bindPatientAccount fit either statement.
	 */
	private static final String UPDATE_PATIENTACCOUNT_FTS = "update patientaccounts_fts set recordnumber = ?, name = ?, givenname = ?, surname = ? where uri = ?";
	/**
	 * Parameter order matches INSERT_PHARMACY with uri at index 4, so bindPharmacy serves both
	 * insert and update.
	 */
	private static final String UPDATE_PHARMACY = "update pharmacies set name = ?, address = ?, phone = ? where uri = ?";
	/**
	 * Parameter order matches INSERT_PRESCRIBER with uri at index 11, so bindPrescriber serves
	 * both insert and update.
	 */
	private static final String UPDATE_PRESCRIBER = "update prescribers set medicalbusinesses_uri = ?, givenname = ?, surname = ?, middlename = ?, honorificprefix = ?, honorificsuffix = ?, phone = ?, email = ?,  licenseno = ?, licenseexpiration = ? where uri = ?";
	/**
	 * Parameter order matches INSERT_PRESCRIPTION with uri at index 11, so bindPrescription serves
	 * both insert and update.
	 */
	private static final String UPDATE_PRESCRIPTION = "update prescriptions set medicalbusinesses_uri = ?, prescriber_uri = ?, patientaccounts_uri = ?, status_uri = ?, pharmacy_uri = ?, datewritten = ?, patientname = ?, patientaddress = ?, patientdobage = ?, patientgender = ? where uri = ?";
	/**
	 * Run before an updated prescription's lines are inserted again, because lines are replaced as
	 * a whole rather than matched one by one.
	 */
	private static final String DELETE_PRESCRIPTIONLINES = "delete from prescriptionlines where prescriptions_uri = ?";
	/**
	 * queuedtime holds epoch milliseconds taken when the task is queued.
	 */
	private static final String INSERT_SYNCHRONIZATIONTASK = "insert into synchronizationtasks(medicalbusinesses_uri, objecttype, tasktype, object_uri, queuedtime) values (?, ?, ?, ?, ?)";

	/**
	 * First parameter is the business URI, then the same LIKE pattern four times; results sort by
	 * surname, falling back to the plain name when surname is null.
	 */
	private static final String SELECT_SEARCHPATIENTACCOUNTS = "select acct.uri, acct.recordnumber, acct.patient_uri, acct.name, acct.givenname, acct.surname, acct.middlename, acct.address, acct.birthdate, acct.gender, acct.heightvalue, acct.heightunitcode, acct.weightvalue, acct.weightunitcode " + "from patientaccounts acct " + "where acct.medicalbusinesses_uri = ? " + "and (acct.recordnumber like ? " + "or acct.name like ? " + "or acct.givenname like ? " + "or acct.surname like ?) " + "order by coalesce(acct.surname, acct.name)";
	private static final String SELECT_SEARCHPATIENTACCOUNTS_FTS = "select acct.uri, acct.recordnumber, acct.patient_uri, acct.name, acct.givenname, acct.surname, acct.middlename, acct.address, acct.birthdate, acct.gender, acct.heightvalue, acct.heightunitcode, acct.weightvalue, acct.weightunitcode " + "from patientaccounts acct " + "join patientaccounts_fts srch on srch.uri = acct.uri " + "where acct.medicalbusinesses_uri = ? " + "and (srch.recordnumber like ? " + "or srch.name like ? " + "or srch.givenname like ? " + "or srch.surname like ?) " + "order by coalesce(acct.surname, acct.name)";
	/**
	 * Column order is the contract with readPatientAccount, which reads these by position starting
	 * with uri at 0.
	 */
	private static final String COLS_PATIENTACCOUNT = "acct.uri, acct.recordnumber, acct.patient_uri, acct.name, acct.givenname, acct.surname, acct.middlename, acct.address, acct.birthdate, acct.gender, acct.heightvalue, acct.heightunitcode, acct.weightvalue, acct.weightunitcode";
	/**
	 * Column order is the contract with readPharmacy, which reads these by position.
	 */
	private static final String COLS_PHARMACY = "uri, name, address, phone";
	/**
	 * Column order is the contract with readPrescriber, which reads these by position.
	 */
	private static final String COLS_PRESCRIBER = "uri, givenname, surname, middlename, honorificprefix, honorificsuffix, phone, email, licenseno, licenseexpiration";
	/**
	 * Column order is the contract with readPrescription and is also used by
	 * buildPrescriptionsSearchQuery for non-count queries.
	 */
	private static final String COLS_PRESCRIPTION = "uri, prescriber_uri, patientaccounts_uri, status_uri, pharmacy_uri, datewritten, patientname, patientaddress, patientdobage, patientgender";
	/**
	 * A subset of the stored line columns: it leaves out inscription, signatura, subscription and
	 * the free-text unit names, and readPrescriptionLine maps the remaining 24 columns by index 0
	 * to 23.
	 */
	private static final String COLS_PRESCRIPTIONLINE = "medication, genericname, doseform, doseformcode, strength, strengthvalue, strengthunitcode, dosage, dosagevalue, dosageunitcode, route, routecode, frequency, frequencycode, duration, durationvalue, durationunitcode, siginstructions, dispenseamount, dispenseamountvalue, dispenseamountunitcode, subinstructions, refills, dispenseaswritten";
	private static final String COLS_PRESCRIPTIONPHOTOS = "uri, mediatype, datetaken";
	/**
	 * Default status filter used by buildPrescriptionsSearchQuery when statuses is null: new,
	 * unfilled, partially filled and filled, so canceled prescriptions are left out unless a
	 * caller asks for them.
	 */
	private static final String[] ALL_PRESCRIPTION_STATUSES = new String[] { "http://cyrenix.com/vocab#PrescriptionNew", "http://cyrenix.com/vocab#PrescriptionUnfilled", "http://cyrenix.com/vocab#PrescriptionPartiallyFilled", "http://cyrenix.com/vocab#PrescriptionFilled" };

	/**
	 * Set once by initialize; instance() returns null until initialize has run.
	 */
	static MedicalBusinessDatabase instance;

	/**
	 * Repeated calls return early, so the context passed first builds the only instance.
	 */
	public static void initialize(Context context)
	{
		if (instance != null)
			return;

		instance = new MedicalBusinessDatabase(context);
	}

	public static MedicalBusinessDatabase instance()
	{
		return instance;
	}

	/**
	 * Deletes the prescription row at once on the async writer, then settles how the server learns
	 * of it. A URN URI means the server never saw it, so its queued tasks are dropped instead of
	 * queuing a Cancel, and a URN patient account left with no prescriptions is deleted too. A
	 * server URI queues a Cancel task, which persistSynchronizationTask will not duplicate.
	 */
	public void cancelPrescription(
			final Uri medicalBusinessURI,
	        final IPrescription prescription,
	        final DatabaseHelper.OnUpdateCompleteListener onUpdateCompleteListener)
	{
		this.postUpdateAsync(new UpdateAdapter("cancelPrescription", null, CyreNixApplication.instance(), false)
		{
			public boolean performUpdate(final SQLiteDatabase db)
			{
				Uri prescriptionURI;

				prescriptionURI = prescription.getURI();

				// The delete must come before removePatientAccountIfItHasNoPrescriptions so this
				// prescription no longer counts; an account with one local prescription drops to
				// zero and is removed.
				db.execSQL("delete from prescriptions where uri = ?", new Object[] { prescriptionURI.toString() });

				if (isLocalOnlyObject(prescriptionURI))
				{
					if (isLocalOnlyObject(prescription.getPrescribedForURI()))
						removePatientAccountIfItHasNoPrescriptions(prescription.getPrescribedForURI(), db);

					removeSynchronizationTasksForObject(prescriptionURI, db);
				}
				else
				{
					persistSynchronizationTask(medicalBusinessURI, prescriptionURI, ObjectType.Prescription, SynchronizationTaskType.Cancel, db);
				}

				return true;
			}
		}, onUpdateCompleteListener);
	}

	/**
	 * Shares its filters with searchPrescriptions but passes computeCount true and no paging, so
	 * the query becomes select count(*); null statuses means the four default statuses and a null
	 * date means after epoch zero.
	 */
	public int countPrescriptions(
			final Uri medicalBusinessUri,
            final Date dateWrittenAfter,
            final String[] statuses,
            final Uri prescribedForRecordUri)
	{
		StringBuilder query = new StringBuilder();
		List<String> args = new ArrayList<String>();
		SQLiteDatabase db;
		int count;
		Cursor cursor;

		buildPrescriptionsSearchQuery(
				medicalBusinessUri,
                dateWrittenAfter,
                statuses,
                prescribedForRecordUri,
                true,
                null,
                null,
                query,
                args);

		db = this.getReadableDatabase();
		cursor = db.rawQuery(query.toString(), args.toArray(new String[args.size()]));
		try
		{
			// A count query returns one row; the zero fallback only covers an empty cursor.
			count = cursor.moveToNext() ? readInteger(cursor, 0) : 0;
		}
		finally
		{
			cursor.close();
		}

		return count;
	}

	/**
	 * Returns the first row with this URI mapped through readPatientAccount, or null when none
	 * exists.
	 */
	public IPatientAccount.Default fetchPatientAccount(Uri patientAccountURI)
    {
        Cursor cursor;
		IPatientAccount.Default patientAccount;

		cursor = this.getReadableDatabase().rawQuery("select " + COLS_PATIENTACCOUNT + " " + "from patientaccounts acct " + "where acct.uri = ?", new String[] { patientAccountURI.toString() });
		try
		{
			if (cursor.moveToNext())
			{
				patientAccount = new IPatientAccount.Default();

				this.readPatientAccount(cursor, patientAccount);
			}
			else
			{
				patientAccount = null;
			}
		}
		finally
		{
			cursor.close();
		}

		return patientAccount;
	}

	/**
	 * Returns the pharmacy with this URI, or null when no row exists.
	 */
	public IPharmacy.Default fetchPharmacy(Uri pharmacyURI)
    {
        IPharmacy.Default pharmacy;
		Cursor cursor;

		cursor = this.getReadableDatabase().rawQuery("select " + COLS_PHARMACY + " from pharmacies where uri = ?", new String[] { pharmacyURI.toString() });
		try
		{
			if (cursor.moveToNext())
			{
				pharmacy = new IPharmacy.Default();
				this.readPharmacy(cursor, pharmacy);
			}
			else
			{
				pharmacy = null;
			}
		}
		finally
		{
			cursor.close();
		}

		return pharmacy;
	}

	/**
	 * Returns the prescriber with this URI, or null when no row exists.
	 */
	public IPrescriber.Default fetchPrescriber(Uri prescriberURI)
    {
        Cursor cursor;
		IPrescriber.Default prescriber;

		cursor = this.getReadableDatabase().rawQuery("select " + COLS_PRESCRIBER + " from prescribers where uri = ?", new String[] { prescriberURI.toString() });
		try
		{
			if (cursor.moveToNext())
			{
				prescriber = new IPrescriber.Default();
				this.readPrescriber(cursor, prescriber);
			}
			else
			{
				prescriber = null;
			}
		}
		finally
		{
			cursor.close();
		}

		return prescriber;
	}

	/**
	 * Maps the row, then fetchAndAddPrescriptionDetails fills patient, prescriber, pharmacy and
	 * lines with further queries; returns null when no row matches.
	 */
	public IPrescription.Default fetchPrescription(Uri prescriptionURI)
    {
        Cursor cursor;
        IPrescription.Default prescription;

		cursor = this.getReadableDatabase().rawQuery("select " + COLS_PRESCRIPTION + " from prescriptions where uri = ?", new String[] { prescriptionURI.toString() });
		try
		{
			if (cursor.moveToNext())
			{
				prescription = new IPrescription.Default();
				this.readPrescription(cursor, prescription);
				this.fetchAndAddPrescriptionDetails(prescription);
			}
			else
			{
				prescription = null;
			}
		}
		finally
		{
			cursor.close();
		}

		return prescription;
	}

	/**
	 * Completed here means any status other than new and canceled, written strictly after the
	 * given time, with null meaning after epoch zero. Each row also gets its details loaded,
	 * adding several queries per prescription.
	 */
	public List<IPrescription.Default> fetchCompletedPrescriptionsWrittenAfter(Uri patientAccountURI, Date writtenAfter)
    {
        if (writtenAfter == null)
			writtenAfter = new Date(0);

        // datewritten is compared against the time as epoch milliseconds passed as a string
        // argument.
        Cursor cursor = this.getReadableDatabase().rawQuery("select " + COLS_PRESCRIPTION + " from prescriptions where patientaccounts_uri = ? and datewritten > ? and status_uri not in (?, ?)", new String[] {
				patientAccountURI.toString(),
				String.valueOf(writtenAfter.getTime()),
				"http://cyrenix.com/vocab#PrescriptionNew",
				"http://cyrenix.com/vocab#PrescriptionCanceled" });
        List<IPrescription.Default> prescriptions;

		prescriptions = new ArrayList<IPrescription.Default>();
		try
		{
			while (cursor.moveToNext())
			{
				IPrescription.Default prescription;

				prescription = new IPrescription.Default();
				this.readPrescription(cursor, prescription);
				this.fetchAndAddPrescriptionDetails(prescription);

				prescriptions.add(prescription);
			}
		}
		finally
		{
			cursor.close();
		}

		return prescriptions;
	}

	/**
	 * Joins notes to qualifying prescriptions and folds the rows into one PrescriptionNotes per
	 * prescription. Ordering by uri keeps each prescription's notes together, so the loop only
	 * compares with the last group: rows (A,n1),(A,n2),(B,n3) give A with n1 and n2, then B with
	 * n3. Prescriptions without notes are absent because of the inner join.
	 */
	public List<PrescriptionNotes> fetchNotesAndDatesForCompletedPrescriptions(Uri patientAccountURI, Date writtenAfter)
    {
        if (writtenAfter == null)
			writtenAfter = new Date(0);

        Cursor cursor = this.getReadableDatabase().rawQuery("select p.uri, p.datewritten, n.note " + "from prescriptions p " + "join prescriptionnotes n on n.prescriptions_uri = p.uri " + "where p.patientaccounts_uri = ? " + "and p.datewritten > ? " + "and p.status_uri not in (?, ?) " + "order by p.uri", new String[] {
				patientAccountURI.toString(),
				String.valueOf(writtenAfter.getTime()),
				"http://cyrenix.com/vocab#PrescriptionNew",
				"http://cyrenix.com/vocab#PrescriptionCanceled" });
        List<PrescriptionNotes> prescriptionsNotes;

		prescriptionsNotes = new ArrayList<PrescriptionNotes>();
		try
		{
			PrescriptionNotes prescriptionNotes;
			Uri prescriptionURI;
			Date dateWritten;
			String note;

			prescriptionNotes = null;

			while (cursor.moveToNext())
			{
				prescriptionURI = readUri(cursor, 0);
				dateWritten = readDate(cursor, 1);
				note = readString(cursor, 2);

				// A new group starts on the first row or whenever the prescription URI changes
				// from the previous row.
				if (prescriptionNotes == null || !prescriptionNotes.getPrescriptionURI().equals(prescriptionURI))
				{
					prescriptionNotes = new PrescriptionNotes(prescriptionURI, dateWritten, new ArrayList<String>());
					prescriptionsNotes.add(prescriptionNotes);
				}

				prescriptionNotes.getNotes().add(note);
			}
		}
		finally
		{
			cursor.close();
		}

		return prescriptionsNotes;
	}

	/**
	 * Returns the account's photos newest first; an account with no photos yields an empty set,
	 * never null.
	 */
	public IImageSet.Default fetchPrescriptionPhotoHistory(Uri patientAccountURI)
    {
        Cursor cursor;
        List<IImage.Default> items;
        IImage.Default item;

		cursor = this.getReadableDatabase().rawQuery("select " + COLS_PRESCRIPTIONPHOTOS + " from prescriptionphotos where patientaccounts_uri = ? order by datetaken desc", new String[] { patientAccountURI.toString() });
		items = new ArrayList<IImage.Default>();
		try
		{
			while (cursor.moveToNext())
			{
				item = new IImage.Default();
				this.readImage(cursor, item);

				items.add(item);
			}
		}
		finally
		{
			cursor.close();
		}

		return new IImageSet.Default(items);
	}

	/**
	 * Record numbers are matched within one business; when several rows match only the first is
	 * returned, and null when none does.
	 */
	public IPatientAccount.Default findPatientAccountByRecordNumber(Uri medicalBusinessUri, String recordNo)
    {
        Cursor cursor;
		IPatientAccount.Default patientAccount;

		cursor = this.getReadableDatabase().rawQuery("select " + COLS_PATIENTACCOUNT + " " + "from patientaccounts acct " + "where acct.medicalbusinesses_uri = ? " + "and acct.recordnumber = ?", new String[] { medicalBusinessUri.toString(), recordNo });
		try
		{
			if (cursor.moveToNext())
			{
				patientAccount = new IPatientAccount.Default();

				this.readPatientAccount(cursor, patientAccount);
			}
			else
			{
				patientAccount = null;
			}
		}
		finally
		{
			cursor.close();
		}

		return patientAccount;
	}

	/**
	 * Last-sync dates are keyed by business URI plus an objecttype string; patient accounts use
	 * the plain type name.
	 */
	public Date getPatientAccountsLastSynchronizationDate(Uri medicalBusinessURI)
    {
        return getLastSynchronizationDate(medicalBusinessURI.toString(), ObjectType.PatientAccount.toString());
	}

	public Date getPrescriptionsLastSynchronizationDate(Uri medicalBusinessURI)
    {
        // Business-wide prescription key: the plain type name with no account suffix.
        return getLastSynchronizationDate(medicalBusinessURI.toString(), ObjectType.Prescription.toString());
	}

	public Date getPrescriptionsLastSynchronizationDate(
			Uri medicalBusinessURI,
            Uri patientAccountURI)
	{
		// Per-account key is the type name, a colon and the account URI, as written by both
		// updatePrescriptionsLastSynchronizationDate overloads.
		return getLastSynchronizationDate(medicalBusinessURI.toString(), ObjectType.Prescription.toString() + ":" + patientAccountURI.toString());
	}

	/**
	 * Unlike cancelPrescription, only deletes the row: no sync task is queued or removed and the
	 * patient account is kept.
	 */
	public void removePrescription(
			final Uri medicalBusinessURI,
			final Uri prescriptionURI,
	        final OnUpdateCompleteListener onDeletePrescriptionCompleteListener)
	{
		this.postUpdateAsync(new UpdateAdapter("removePrescription", null, CyreNixApplication.instance(), false)
		{
			public boolean performUpdate(SQLiteDatabase db)
			{
				db.execSQL("delete from prescriptions where uri = ?", new Object[] { prescriptionURI.toString() });
				return true;
			}
		}, onDeletePrescriptionCompleteListener);
	}

    /**
     * Looks up a stored user resource by access token and parses its stored text through the API
     * client; returns null when the token has no row.
     */
    public Resource retrieveUserAccountForAccessToken(
            final String accessToken, final APIClient apiClient)
    {
        Cursor cursor = this.getReadableDatabase().rawQuery("select resource from users where accesstoken = ?", new String[] { accessToken });
        try
        {
            if (!cursor.moveToNext())
                return null;

            return (Resource) apiClient.parseEntity(readString(cursor, 0));
        }
        finally
        {
            cursor.close();
        }
    }

	/**
	 * Wraps the text in percent wildcards so it matches anywhere in record number, name, given
	 * name or surname; ann becomes %ann% and matches Joanne. An empty string matches every account
	 * of the business, and percent or underscore typed by the user also act as wildcards.
	 */
	public List<IPatientAccount> searchPatientAccounts(
			Uri medicalBusinessURI,
            String searchText)
	{
		SQLiteDatabase db;
		Cursor cursor;
		List<IPatientAccount> patientAccounts;

		db = this.getReadableDatabase();

		searchText = "%" + searchText + "%";

		cursor = db.rawQuery(SELECT_SEARCHPATIENTACCOUNTS, new String[] { medicalBusinessURI.toString(), searchText, searchText, searchText, searchText });

		patientAccounts = new ArrayList<IPatientAccount>();
		try
		{
			while (cursor.moveToNext())
			{
				IPatientAccount.Default patientAccount;

				patientAccount = new IPatientAccount.Default();
				this.readPatientAccount(cursor, patientAccount);

				patientAccounts.add(patientAccount);
			}
		}
		finally
		{
			cursor.close();
		}

		return patientAccounts;
	}

	/**
	 * Builds the filtered, paged query through buildPrescriptionsSearchQuery. With loadDetails
	 * false the prescriber, pharmacy and lines stay unloaded, though readPrescription still
	 * fetches each row's patient account.
	 */
	public List<IPrescription> searchPrescriptions(
			Uri medicalBusinessURI,
	        Date writtenAfter,
	        String[] statuses,
	        Uri patientAccountURI,
	        int maxResults,
	        int page,
	        boolean loadDetails)
	{
		StringBuilder query = new StringBuilder();
		List<String> args = new ArrayList<String>();
		SQLiteDatabase db;
		Cursor cursor;
		List<IPrescription> prescriptions;

		buildPrescriptionsSearchQuery(
				medicalBusinessURI,
                writtenAfter,
                statuses,
                patientAccountURI,
                false,
                maxResults,
                page,
                query,
                args);

		prescriptions = new ArrayList<IPrescription>();

		db = this.getReadableDatabase();
		cursor = db.rawQuery(query.toString(), args.toArray(new String[args.size()]));
		try
		{
			while (cursor.moveToNext())
			{
				IPrescription.Default prescription;

				prescription = new IPrescription.Default();
				this.readPrescription(cursor, prescription);

				if (loadDetails)
					this.fetchAndAddPrescriptionDetails(prescription);

				prescriptions.add(prescription);
			}
		}
		finally
		{
			cursor.close();
		}

		return prescriptions;
	}

	/**
	 * Saves a prescription made without the server. It works on a copy, gives the copy and its
	 * patient account fresh URN URIs when they have none, and writes the account and then the
	 * prescription through nested adapters run with their own setup and cleanup on the same
	 * database. Only the prescription adapter is created with createSyncTask true.
	 */
	public void storeOfflinePrescription(
			Uri medicalBusinessURI,
			final IPrescription.Default prescription,
	        Context context,
	        final OnUpdateCompleteListener onStorePrescriptionCompleteListener)
	{
		this.postUpdateAsync(new UpdateAdapter("storeOfflinePrescription", null, context, false)
		{
			// Set in performUpdate on the worker and read in onUpdateComplete, so the listener
			// receives the copy with its generated URIs rather than the caller's object.
			private IPrescription.Default updatedPrescription;

			@Override
			public boolean performUpdate(SQLiteDatabase db)
			{
				IPatientAccount.Default updatedPatientAccount;
				PersistPatientAccountUpdateAdapter patientAccountUpdateAdapter;
				PersistPrescriptionUpdateAdapter prescriptionUpdateAdapter;
				boolean isNewPatientAccount;
				boolean isNew;

				isNew = false;
				isNewPatientAccount = false;

				// Copying leaves the caller's prescription untouched; generated URIs are set only
				// on the copy.
				updatedPrescription = IPrescription.Default.CopyHelpers.copyOf(prescription);

				if (updatedPrescription.getURI() == null)
				{
					isNew = true;
					updatedPrescription.setURI(Utils.createRandomUUIDURN());
				}

				updatedPatientAccount = IPatientAccount.Default.CopyHelpers.asDefault(updatedPrescription.getPrescribedFor());
				if (updatedPatientAccount.getURI() == null)
				{
					isNewPatientAccount = true;
					updatedPatientAccount.setURI(Utils.createRandomUUIDURN());
				}

				// A brand-new account runs in create-only mode, so the adapter skips loading
				// existing URIs and every account takes the insert path.
				patientAccountUpdateAdapter = new PersistPatientAccountUpdateAdapter("storeOfflinePrescription", Collections.singletonList((IPatientAccount) updatedPatientAccount), medicalBusinessURI, isNewPatientAccount, false, context);
				patientAccountUpdateAdapter.performUpdateWithSetupAndCleanup(db);

				prescriptionUpdateAdapter = new PersistPrescriptionUpdateAdapter("storeOfflinePrescription", Collections.singletonList((IPrescription) updatedPrescription), medicalBusinessURI, isNew, false, false, false, true, null, context);
				prescriptionUpdateAdapter.performUpdateWithSetupAndCleanup(db);

				// This hook runs inside the write, before onUpdateComplete delivers the result.
				if (onStorePrescriptionCompleteListener instanceof MedicalBusinessDatabase.OnStoreOfflinePrescriptionCompleteListener)
					((MedicalBusinessDatabase.OnStoreOfflinePrescriptionCompleteListener) onStorePrescriptionCompleteListener).onStoreOfflinePrescriptionCompleteWorkerThread(updatedPrescription);

				return true;
			}

			@Override
			public void onUpdateComplete(
					boolean success,
					OnUpdateCompleteListener onUpdateCompleteListener)
			{
				// Hands over the success flag and the stored copy before the base completion
				// handling runs.
				if (onUpdateCompleteListener instanceof MedicalBusinessDatabase.OnStoreOfflinePrescriptionCompleteListener)
					((MedicalBusinessDatabase.OnStoreOfflinePrescriptionCompleteListener) onUpdateCompleteListener).onStoreOfflinePrescriptionComplete(success, updatedPrescription);

				super.onUpdateComplete(success, onUpdateCompleteListener);
			}
		}, onStorePrescriptionCompleteListener);
	}

	/**
	 * setup compiles both statements and loads this business's prescriber URIs, so each incoming
	 * prescriber is updated when known and inserted otherwise. The map is not extended in
	 * performUpdate, so a URI repeated in the list takes the insert path both times.
	 */
	public void updatePrescribers(
			final List<IPrescriber> prescribers,
			final Uri medicalBusinessUri,
			Context context,
			final OnUpdateCompleteListener onUpdatePrescribersCompleteListener)
	{
		this.postUpdateSync(new UpdateAdapter("updatePrescribers", null, context, false)
				{
					SQLiteStatement insertStmt;
					SQLiteStatement updateStmt;

					// Used as a set: key and value are both the URI string.
					Map<String, String> existingPrescriberURIs = new HashMap<String, String>();

					@Override
					public void setup(SQLiteDatabase db)
					{
						insertStmt = db.compileStatement(INSERT_PRESCRIBER);
						updateStmt = db.compileStatement(UPDATE_PRESCRIBER);

						Cursor cursor = db.rawQuery("select uri from prescribers where medicalbusinesses_uri = ?", new String[] { medicalBusinessUri.toString() });
						try
						{
							while (cursor.moveToNext())
							{
								String uri;

								uri = readString(cursor, 0);
								existingPrescriberURIs.put(uri, uri);
							}
						}
						finally
						{
							cursor.close();
						}
					}

					public boolean performUpdate(final SQLiteDatabase db)
					{
						for (IPrescriber prescriber: prescribers)
						{
							SQLiteStatement stmt;
							String prescriberUri;

							prescriberUri = prescriber.getURI().toString();

							Log.v("cyrenix.log.database", "updating prescriber with URI: " + prescriberUri);

							if (this.existingPrescriberURIs.containsKey(prescriberUri))
								stmt = updateStmt;
							else
								stmt = insertStmt;

							bindPrescriber(stmt, prescriber, medicalBusinessUri);
							stmt.execute();
						}

						return true;
					}

					// Closes the compiled statements and empties the map before the base cleanup
					// runs.
					public void cleanup(SQLiteDatabase db)
					{
						insertStmt.close();
						updateStmt.close();

						existingPrescriberURIs.clear();

						super.cleanup(db);
					}
				}, onUpdatePrescribersCompleteListener);
	}

	/**
	 * Runs the patient-account adapter with isCreateOnly and createSyncTask false, so accounts are
	 * upserted by URI without queuing sync tasks, and a new URI whose record number belongs to a
	 * different stored account is skipped.
	 */
	public void updatePatientAccounts(
			final List<IPatientAccount> patientAccounts,
	        final Uri medicalBusinessUri,
	        final Context context,
	        final OnUpdateCompleteListener onUpdatePatientAccountsCompleteListener)
	{
		this.postUpdateSync(new PersistPatientAccountUpdateAdapter("updatePatientAccounts", patientAccounts, medicalBusinessUri, false, false, context), onUpdatePatientAccountsCompleteListener);
	}

	/**
	 * Stored under the plain PatientAccount key for the business.
	 */
	public void updatePatientAccountsLastSynchronizationDate(
			final Uri medicalBusinessUri,
			final Date syncDate)
	{
		this.updateLastSynchronizationDate(medicalBusinessUri, ObjectType.PatientAccount.toString(), syncDate);
	}

	/**
	 * Single-prescription form of updatePrescriptions with no MissingPatientAccountProvider; the
	 * flag is passed as loadPatientAccount, which makes the adapter upsert the prescription's
	 * patient account first.
	 */
	public void updatePrescription(
			final Uri medicalBusinessUri,
			final IPrescription prescription,
			boolean loadFromContentResolver,
			final Context context,
			final OnUpdateCompleteListener onUpdatePrescriptionCompleteListener)
	{
		this.updatePrescriptions(medicalBusinessUri, Collections.singletonList(prescription), loadFromContentResolver, context, null, onUpdatePrescriptionCompleteListener);
	}

	/**
	 * Async single-prescription form; the list form it calls always upserts patient accounts
	 * before prescriptions.
	 */
	public void updatePrescriptionAsync(
			final Uri medicalBusinessUri,
			final IPrescription prescription,
			final Context context,
			final OnUpdateCompleteListener onUpdatePrescriptionCompleteListener)
	{
		this.updatePrescriptionsAsync(medicalBusinessUri, Collections.singletonList(prescription), context, onUpdatePrescriptionCompleteListener);
	}

	/**
	 * Persists with pharmacy upserts on and no sync tasks; a non-null provider turns on
	 * patient-account checks for newly inserted prescriptions.
	 */
	public void updatePrescriptions(
			final Uri medicalBusinessUri,
			final List<? extends IPrescription> prescriptions,
			boolean loadPatientAccount,
			final Context context,
			final MissingPatientAccountProvider missingPatientAccountProvider,
			final OnUpdateCompleteListener onUpdatePrescriptionsCompleteListener)
	{
		this.postUpdateSync(new PersistPrescriptionUpdateAdapter("updatePrescriptions", prescriptions, medicalBusinessUri, false, true, loadPatientAccount, false, false, missingPatientAccountProvider, context), onUpdatePrescriptionsCompleteListener);
	}

	public void updatePrescriptionsAsync(
			final Uri medicalBusinessUri,
			final List<IPrescription> prescriptions,
			final Context context,
			final OnUpdateCompleteListener onUpdatePrescriptionsCompleteListener)
	{
		this.postUpdateAsync(new PersistPrescriptionUpdateAdapter("updatePrescriptionsAsync", prescriptions, medicalBusinessUri, false, true, true, false, false, null, context), onUpdatePrescriptionsCompleteListener);
	}

	/**
	 * Writes one date under the business-wide prescription key and under each per-account key of
	 * this business's accounts, inside one transaction on the writable database. Account URIs are
	 * read before the transaction begins, and one adapter is reused by switching its objectType
	 * between performUpdate calls.
	 */
	public void updatePrescriptionsLastSynchronizationDate(
			final Uri medicalBusinessURI,
			final Date syncDate)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String[] patientAccountURIs;
		Cursor cursor;

		cursor = db.rawQuery("select uri " + "from patientaccounts " + "where medicalbusinesses_uri = ?", new String[] { medicalBusinessURI.toString() });
		try
		{
			List<String> uris;

			uris = new ArrayList<String>();

			while (cursor.moveToNext())
				uris.add(this.readString(cursor, 0));

			patientAccountURIs = uris.toArray(new String[uris.size()]);
		}
		finally
		{
			cursor.close();
		}

		// objectType starts null and is set before each performUpdate below.
		PersistLastSynchronizationDateUpdateAdapter updateAdapter = new PersistLastSynchronizationDateUpdateAdapter("updatePrescriptionsLastSynchronizationDate", medicalBusinessURI, null, syncDate, null);

		db.beginTransaction();

		updateAdapter.objectType = ObjectType.Prescription.toString();
		updateAdapter.performUpdate(db);

		for (String patientAccountURI: patientAccountURIs)
		{
			updateAdapter.objectType = ObjectType.Prescription.toString() + ":" + patientAccountURI;
			updateAdapter.performUpdate(db);
		}

		db.setTransactionSuccessful();
		db.endTransaction();

		// When developer settings were on at construction, the database file is copied after the
		// write.
		if (this.copyDBOnWriteForDebug())
			this.copyDBToDatabasesDirectory(CyreNixApplication.instance());
	}

	/**
	 * Writes the per-account key only; the business-wide prescription key is left as it was.
	 */
	public void updatePrescriptionsLastSynchronizationDate(
			final Uri medicalBusinessURI,
			final Uri patientAccountURI,
			final Date syncDate)
	{
		this.updateLastSynchronizationDate(medicalBusinessURI, ObjectType.Prescription.toString() + ":" + patientAccountURI.toString(), syncDate);
	}

	/**
	 * Read from preferences once in the constructor, so changing developer settings has no effect
	 * on an instance already built.
	 */
	@Override
	protected boolean copyDBOnWriteForDebug()
	{
		return this.copyDBOnWriteForDebug;
	}

	// region Transient Private Fields
	private boolean copyDBOnWriteForDebug;
	// endregion

	protected MedicalBusinessDatabase(Context context)
	{
		// Database name and schema version come from resources.
		super(context, context.getString(R.string.mb_db_name), context.getResources().getInteger(R.integer.mb_db_version));

		this.copyDBOnWriteForDebug = PreferencesHelper.isDeveloperSettingsEnabled(context);
	}

	/**
	 * Binds one account into a main statement and an FTS statement; the indexes fit both insert
	 * and update forms because each keeps the same positions with uri last. The account is always
	 * marked active, and getPatient must return non-null.
	 */
	private void bindPatientAccount(
			SQLiteStatement stmt,
			SQLiteStatement ftsStmt,
			IPatientAccount patientAccount,
			Uri medicalBusinessUri)
	{
		IPatient patient;

		patient = patientAccount.getPatient();

		// INSERT_PATIENTACCOUNT

		bindUri(stmt, 1, medicalBusinessUri);
		stmt.bindLong(2, 1); // active
		bindString(stmt, 3, patientAccount.getRecordNumber());
		bindUri(stmt, 4, patient.getURI());
		bindString(stmt, 5, patient.getName());
		bindString(stmt, 6, patient.getGivenName());
		bindString(stmt, 7, patient.getFamilyName());
		bindString(stmt, 8, patient.getAdditionalName());
		bindBigDecimal(stmt, 12, patient.getHeight());
		bindUnitCode(stmt, 13, patient.getHeightUnitCode());
		bindBigDecimal(stmt, 14, patient.getWeight());
		bindUnitCode(stmt, 15, patient.getWeightUnitCode());
		bindUri(stmt, 16, patientAccount.getURI());

		// INSERT_PATIENTACCOUNT_FTS

		bindString(ftsStmt, 1, patientAccount.getRecordNumber());
		bindString(ftsStmt, 2, patient.getName());
		bindString(ftsStmt, 3, patient.getGivenName());
		bindString(ftsStmt, 4, patient.getFamilyName());
		bindUri(ftsStmt, 5, patientAccount.getURI());

		// UPDATE_PATIENTACCOUNT_FTS - fields are a sub-set of INSERT_PATIENTACCOUNT_FTS
	}

	/**
	 * The address is flattened into one string; readPharmacy restores it only as an address
	 * description, so structured parts do not survive a round trip.
	 */
	private void bindPharmacy(
			SQLiteStatement stmt,
			IPharmacy pharmacy)
	{
		bindString(stmt, 1, pharmacy.getName());
		bindString(stmt, 2, UserHelper.makeAddressString(pharmacy.getAddress(), false, CyreNixApplication.instance()));
		// Phone is stored in raw form and read back with PhoneNumber.fromRawString.
		bindString(stmt, 3, PhoneNumber.toRawString(pharmacy.getPhone()));
		bindUri(stmt, 4, pharmacy.getURI());
	}

	/**
	 * Binds by index into INSERT_PRESCRIBER or UPDATE_PRESCRIBER; the phone goes in through
	 * toString and comes back through PhoneNumber.parseStandard in readPrescriber.
	 */
	private void bindPrescriber(
			SQLiteStatement stmt,
			IPrescriber prescriber,
			Uri medicalBusinessUri)
	{
		bindUri(stmt, 1, medicalBusinessUri);
		bindString(stmt, 2, prescriber.getGivenName());
		bindString(stmt, 3, prescriber.getFamilyName());
		bindString(stmt, 4, prescriber.getAdditionalName());
		bindString(stmt, 5, prescriber.getHonorificPrefix());
		bindString(stmt, 6, prescriber.getHonorificSuffix());

		bindString(stmt, 7, prescriber.getPhone() != null ? prescriber.getPhone().toString() : null);
		bindString(stmt, 8, prescriber.getEmailAddress());

		bindString(stmt, 9, prescriber.getLicenseNumber());
		bindDate(stmt, 10, prescriber.getLicenseExpiration());
		bindUri(stmt, 11, prescriber.getURI());
	}

	/**
	 * Status is stored as its full URI, which readPrescription turns back with Status.fromUri. The
	 * patient name column is copied from the prescribedFor account, so that account and its
	 * patient must be non-null.
	 */
	private void bindPrescription(
			SQLiteStatement stmt,
			IPrescription prescription,
			Uri medicalBusinessUri)
	{
		// INSERT_PRESCRIPTION

		bindUri(stmt, 1, medicalBusinessUri);
		bindUri(stmt, 2, prescription.getPrescriberURI());
		bindUri(stmt, 3, prescription.getPrescribedForURI());
		bindString(stmt, 4, prescription.getStatus() != null ? prescription.getStatus().fullUri : null);
		bindUri(stmt, 5, prescription.getFulfilledByURI());
		bindDate(stmt, 6, prescription.getDateWritten());
		bindString(stmt, 7, prescription.getPrescribedFor().getPatient().getName());
		bindUri(stmt, 11, prescription.getURI());
	}

	/**
	 * Getter names differ from column names: transcription goes to signatura, quantity fields to
	 * dispenseamount columns, aux info to subinstructions and noGenerics to dispenseaswritten.
	 * lineNo keeps list order, which fetchAndAddPrescriptionDetails restores by sorting on lineno.
	 */
	private void bindPrescriptionLine(
			SQLiteStatement stmt,
			Uri prescriptionURI,
			IPrescriptionLine line,
			int lineNo)
	{
		bindString(stmt, 1, line.getInscription());
		bindString(stmt, 2, line.getTranscription());
		bindString(stmt, 3, line.getSubscription());

		bindString(stmt, 4, line.getMedication());
		bindString(stmt, 5, line.getMedicationGeneric());
		bindString(stmt, 6, line.getDoseForm());
		bindString(stmt, 7, line.getDoseFormStandard());

		bindString(stmt, 8, line.getStrength());
		bindBigDecimal(stmt, 9, line.getStrengthValue());
		bindString(stmt, 10, line.getStrengthUnit());
		bindUnitCode(stmt, 11, line.getStrengthUnitCode());

		bindString(stmt, 12, line.getDosage());
		bindBigDecimal(stmt, 13, line.getDosageValue());
		bindString(stmt, 14, line.getDosageUnit());
		bindUnitCode(stmt, 15, line.getDosageUnitCode());

		bindString(stmt, 16, line.getRoute());
		bindString(stmt, 17, line.getRouteStandard());

		bindString(stmt, 18, line.getFrequency());
		bindString(stmt, 19, line.getFrequencyStandard());

		bindString(stmt, 20, line.getDuration());
		bindBigDecimal(stmt, 21, line.getDurationValue());
		bindString(stmt, 22, line.getDurationUnit());
		bindUnitCode(stmt, 23, line.getDurationUnitCode());

		bindString(stmt, 24, line.getAdditionalInstructions());

		bindString(stmt, 25, line.getQuantity());
		bindBigDecimal(stmt, 26, line.getQuantityValue());
		bindString(stmt, 27, line.getQuantityUnit());
		bindUnitCode(stmt, 28, line.getQuantityUnitCode());

		bindString(stmt, 29, line.getAuxInfo());

		bindInteger(stmt, 30, line.getRefills());
		bindBoolean(stmt, 31, line.getNoGenerics());

		bindUri(stmt, 32, prescriptionURI);
		bindInteger(stmt, 33, lineNo);
	}

	/**
	 * Appends SQL to query and matching string arguments to args in the same order, so each
	 * placeholder lines up with its value. With one status and an account the where clause is
	 * business, account, status in (?) and datewritten > ?, giving four args. The paging clause is
	 * added only when both maxResults and page are non-null.
	 */
	private void buildPrescriptionsSearchQuery(
			Uri medicalBusinessURI,
	        Date writtenAfter,
	        String[] statuses,
	        Uri patientAccountURI,
	        boolean computeCount,
	        Integer maxResults,
	        Integer page,
	        StringBuilder query,
	        List<String> args)
	{
		boolean first;

		if (computeCount)
			query.append("select count(*) ");
		else
			query.append("select " + COLS_PRESCRIPTION + " ");

		query.append("from prescriptions ");

		query.append("where medicalbusinesses_uri = ? ");
		args.add(medicalBusinessURI.toString());

		if (patientAccountURI != null)
		{
			query.append("and patientaccounts_uri = ? ");
			args.add(patientAccountURI.toString());
		}

		if (statuses == null)
			statuses = ALL_PRESCRIPTION_STATUSES;

		query.append("and status_uri in (");
		first = true;
		// One placeholder per status, comma-separated; three statuses give in (?, ?, ?) and three
		// args.
		for (String status: statuses)
		{
			if (first)
				first = false;
			else
				query.append(", ");

			query.append("?");
			args.add(status);
		}
		query.append(") ");

		query.append("and datewritten > ?");
		// Dates compare as epoch milliseconds; null becomes zero, so every dated prescription
		// passes.
		args.add(String.valueOf(writtenAfter != null ? writtenAfter.getTime() : 0));

		if (maxResults != null && page != null)
		{
			query.append(" order by datewritten desc limit ? offset ?");
			args.add(String.valueOf(maxResults));
			args.add(String.valueOf(page));
		}
	}

	/**
	 * Adds three lookups plus a lines query per prescription. setPrescribedFor receives whatever
	 * fetchPatientAccount returns, null included, replacing the minimal account set by
	 * readPrescription; the pharmacy is fetched only when a URI is present.
	 */
	private void fetchAndAddPrescriptionDetails(IPrescription.Default prescription)
    {
        Cursor cursor;
        List<IPrescriptionLine.Default> lines;
        IPrescriptionLine.Default line;

        prescription.setPrescribedFor(this.fetchPatientAccount(prescription.getPrescribedForURI()));
		prescription.setPrescriber(this.fetchPrescriber(prescription.getPrescriberURI()));
		if (prescription.getFulfilledByURI() != null)
			prescription.setDefaultFulfilledBy(this.fetchPharmacy(prescription.getFulfilledByURI()));

		cursor = this.getReadableDatabase().rawQuery(
				"select " + COLS_PRESCRIPTIONLINE + " " + "from prescriptionlines " + "where prescriptions_uri = ? " + "order by lineno asc",
				new String[] { prescription.getURI().toString() });
		lines = new ArrayList<IPrescriptionLine.Default>();
		try
		{
			while (cursor.moveToNext())
			{
				line = new IPrescriptionLine.Default();
				this.readPrescriptionLine(cursor, line);

				lines.add(line);
			}
		}
		finally
		{
			cursor.close();
		}

		prescription.setLines(lines);
	}

	/**
	 * Returns the stored date for this business and key, or null when nothing has been recorded.
	 */
	private Date getLastSynchronizationDate(
			String medicalBusinessURI,
	        String objectType)
    {
        Cursor cursor = this.getReadableDatabase().rawQuery("select synchronizationdate from lastsynchronizationdates where medicalbusinesses_uri = ? and objecttype = ?", new String[] {
				medicalBusinessURI,
				objectType });
        Date synhronizationDate;

		try
		{
			synhronizationDate = cursor.moveToNext() ? this.readDate(cursor, 0) : null;
		}
		finally
		{
			cursor.close();
		}

		return synhronizationDate;
	}

    private boolean isLocalOnlyObject(Uri objectUri)
    {
        // "local only" objects have URNURI URIs
        return Utils.isURNURI(objectUri);
    }

	private List<SynchronizationTask> loadSynchronizationTasks(
			Uri medicalBusinessURI,
			SQLiteDatabase db)
	{
		Cursor cursor;
		List<SynchronizationTask> synchronizationTasks;

		cursor = db.rawQuery("select objecttype, tasktype, object_uri from synchronizationtasks " + "where medicalbusinesses_uri = ? " + "order by queuedtime", new String[] { medicalBusinessURI.toString() });

		synchronizationTasks = new ArrayList<SynchronizationTask>();
		try
		{
			SynchronizationTask task;

			while (cursor.moveToNext())
			{
				task = new SynchronizationTask();
				task.objectType = ObjectType.valueOf(readString(cursor, 0));
				task.taskType = SynchronizationTaskType.valueOf(readString(cursor, 1));
				task.objectUri = Uri.parse(readString(cursor, 2));

				synchronizationTasks.add(task);
			}
		}
		finally
		{
			cursor.close();
		}

		return synchronizationTasks;
	}

	private void persistPrescription(
			IPrescription prescription,
			Uri medicalBusinessURI,
			PersistPrescriptionUpdateAdapter adapter,
			SQLiteDatabase db,
			Context context)
	{
		boolean cleanupAdapter;

		cleanupAdapter = false;

		if (adapter == null)
		{
			cleanupAdapter = true;
			adapter = new PersistPrescriptionUpdateAdapter("persistPrescription", Collections.singletonList(prescription), medicalBusinessURI, false, true, false, false, false, null, context);
			adapter.setup(db);
		}
		else
		{
			adapter.prescriptions = Collections.singletonList(prescription);
		}

		adapter.performUpdate(db);

		if (cleanupAdapter)
			adapter.cleanup(db);
	}

	/**
	 * Queues a task unless a row with the same object URI and task type already exists, so editing
	 * a server prescription twice leaves one Update row, while a later cancel adds a separate
	 * Cancel row.
	 */
	private void persistSynchronizationTask(
			Uri medicalBusinessUri,
			Uri objectUri,
			ObjectType objectType,
			SynchronizationTaskType syncTaskType,
			SQLiteDatabase db)
	{
		boolean foundExisting;
		Cursor cursor;

		Log.v(
				"cyrenix.log.database",
				MessageFormat.format(
						"persisting synchronization task; objectUri = {0}, objectType = {1}, taskType = {2}",
						objectUri.toString(),
						objectType.toString(),
						syncTaskType.toString()));

		cursor = db.rawQuery("select 1 from synchronizationtasks where object_uri = ? and tasktype = ?", new String[] { objectUri.toString(), syncTaskType.toString() });
		try
		{
			foundExisting = cursor.moveToNext();
		}
		finally
		{
			cursor.close();
		}

		if (!foundExisting)
			db.execSQL(INSERT_SYNCHRONIZATIONTASK, new Object[] {
					medicalBusinessUri.toString(),
					objectType.toString(),
					syncTaskType.toString(),
					objectUri.toString(),
					new Date().getTime() });
	}

	/**
	 * Reads COLS_PRESCRIPTIONPHOTOS by position: uri, media type, date taken.
	 */
	private void readImage(
			Cursor cursor,
			IImage.Default image)
	{
		image.setURI(this.readUri(cursor, 0));
		image.setMediaType(this.readString(cursor, 1));
		image.setDateCreated(this.readDate(cursor, 2));
	}

	/**
	 * Reads COLS_PATIENTACCOUNT by position into a new patient; the full name is built only after
	 * the name parts are set, since makeFullnameString reads them from the patient.
	 */
	private void readPatientAccount(
			Cursor cursor,
            IPatientAccount.Default patientAccount)
	{
		IPatient.Default patient;

		patientAccount.setURI(Uri.parse(readString(cursor, 0)));
		patientAccount.setRecordNumber(this.readString(cursor, 1));

		patient = new IPatient.Default();
		patient.setURI(readUri(cursor, 2));
		patient.setName(readString(cursor, 3));
		patient.setGivenName(this.readString(cursor, 4));
		patient.setFamilyName(this.readString(cursor, 5));
		patient.setAdditionalName(this.readString(cursor, 6));
		patient.setFullName(UserHelper.makeFullnameString(patient));
		patient.setHeight(this.readBigDecimal(cursor, 10));
		patient.setHeightUnitCode(this.readUnitCode(cursor, 11));
		patient.setWeight(this.readBigDecimal(cursor, 12));
		patient.setWeightUnitCode(this.readUnitCode(cursor, 13));

		patientAccount.setPatient(patient);
	}

	/**
	 * A blank address column leaves the address unset; otherwise only its description is filled.
	 */
	private void readPharmacy(
			Cursor cursor,
			IPharmacy.Default pharmacy)
	{
		pharmacy.setURI(Uri.parse(this.readString(cursor, 0)));
		pharmacy.setName(this.readString(cursor, 1));

		String addressString;

		addressString = this.readString(cursor, 2);
		if (Utils.isNotBlank(addressString))
            pharmacy.setAddress(new IPostalAddress.Default().setDescription(addressString));

		pharmacy.setPhone(PhoneNumber.fromRawString(this.readString(cursor, 3)));
	}

	/**
	 * Full name is derived after given, family and additional names are set, as makeFullnameString
	 * reads them.
	 */
	private void readPrescriber(
			Cursor cursor,
            IPrescriber.Default prescriber)
	{
		prescriber.setURI(Uri.parse(this.readString(cursor, 0)));
		prescriber.setGivenName(this.readString(cursor, 1));
		prescriber.setFamilyName(this.readString(cursor, 2));
		prescriber.setAdditionalName(this.readString(cursor, 3));
		prescriber.setFullName(UserHelper.makeFullnameString(prescriber));
		prescriber.setHonorificPrefix(this.readString(cursor, 4));
		prescriber.setHonorificSuffix(this.readString(cursor, 5));
		prescriber.setPhone(PhoneNumber.parseStandard(this.readString(cursor, 6)));
		prescriber.setEmailAddress(this.readString(cursor, 7));
		prescriber.setLicenseNumber(this.readString(cursor, 8));
		prescriber.setLicenseExpiration(this.readDate(cursor, 9));
	}

	/**
	 * Every row is flagged as an e-prescription, so the persist adapters, which skip others,
	 * accept reloaded objects. The account is fetched by URI, one extra query per row, and when
	 * absent an empty account with that URI is built; either way the patient's name and full name
	 * are overwritten with the name stored on the prescription at column 6.
	 */
	private void readPrescription(
			Cursor cursor,
            IPrescription.Default prescription)
	{
		IPatientAccount.Default pa;
		IPatient.Default p;

        prescription.setURI(this.readUri(cursor, 0));
        prescription.setEPrescription(true);
        prescription.setPrescriberURI(this.readUri(cursor, 1));
		prescription.setPrescribedForURI(this.readUri(cursor, 2));
		prescription.setStatus(IPrescription.Status.fromUri(this.readString(cursor, 3)));
		prescription.setFulfilledByURI(this.readUri(cursor, 4));
		prescription.setDateWritten(this.readDate(cursor, 5));

		// read minimal data for prescribed for person
		pa = this.fetchPatientAccount(prescription.getPrescribedForURI());
		if (pa == null)
		{
			pa = new IPatientAccount.Default();
			pa.setURI(prescription.getPrescribedForURI());
			pa.setPatient(new IPatient.Default());
		}

        prescription.setPrescribedFor(pa);
		p = (IPatient.Default) pa.getPatient();
		p.setName(this.readString(cursor, 6));
		p.setFullName(p.getName());
	}

	/**
	 * Maps COLS_PRESCRIPTIONLINE by position, index 0 through 23.
	 */
	private void readPrescriptionLine(
			Cursor cursor,
			IPrescriptionLine.Default line)
	{
		line.setMedication(this.readString(cursor, 0));
		line.setMedicationGeneric(this.readString(cursor, 1));
		line.setDoseForm(this.readString(cursor, 2));
		line.setDoseFormStandard(this.readString(cursor, 3));
		line.setStrength(this.readString(cursor, 4));
		line.setStrengthValue(this.readBigDecimal(cursor, 5));
		line.setStrengthUnitCode(this.readUnitCode(cursor, 6));
		line.setDosage(this.readString(cursor, 7));
		line.setDosageValue(this.readBigDecimal(cursor, 8));
		line.setDosageUnitCode(this.readUnitCode(cursor, 9));
		line.setRoute(this.readString(cursor, 10));
		line.setRouteStandard(this.readString(cursor, 11));
		line.setFrequency(this.readString(cursor, 12));
		line.setFrequencyStandard(this.readString(cursor, 13));
		line.setDuration(this.readString(cursor, 14));
		line.setDurationValue(this.readBigDecimal(cursor, 15));
		line.setDurationUnitCode(this.readUnitCode(cursor, 16));
		line.setAdditionalInstructions(this.readString(cursor, 17));
		line.setQuantity(this.readString(cursor, 18));
		line.setQuantityValue(this.readBigDecimal(cursor, 19));
		line.setQuantityUnitCode(this.readUnitCode(cursor, 20));
		line.setAuxInfo(this.readString(cursor, 21));
		line.setRefills(this.readInteger(cursor, 22));
		line.setNoGenerics(this.readBoolean(cursor, 23));
	}

	/**
	 * Runs on the caller's database handle, so the count and delete belong to the caller's write;
	 * an account with any remaining prescription is kept.
	 */
	private void removePatientAccountIfItHasNoPrescriptions(
			final Uri patientAccountURI,
	        final SQLiteDatabase db)
	{
		Cursor cursor;
		int prescriptionCount;

		cursor = db.rawQuery("select count(uri) from prescriptions where patientaccounts_uri = ?", new String[] { patientAccountURI.toString() });

		try
		{
			prescriptionCount = cursor.moveToNext() ? this.readInteger(cursor, 0) : 0;
		}
		finally
		{
			cursor.close();
		}

		if (prescriptionCount == 0)
			db.execSQL("delete from patientaccounts where uri = ?", new String[] { patientAccountURI.toString() });
	}

	private void removeSynchronzationTask(
			SynchronizationTask task,
			SQLiteDatabase db)
	{
		db.execSQL("delete from synchronizationtasks where object_uri = ? and tasktype = ?", new String[] { task.objectUri.toString(), task.taskType.toString() });
	}

	/**
	 * Removes every task type queued for the object, not just one.
	 */
	private void removeSynchronizationTasksForObject(
			Uri objectURI,
            SQLiteDatabase db)
	{
		db.execSQL("delete from synchronizationtasks where object_uri = ?", new Object[] { objectURI.toString() });
	}

	private void updatePatientAccountLocalUriToServerUri(
			Uri localURI,
			Uri serverURI,
			SQLiteDatabase db)
	{
		db.execSQL("update patientaccounts set uri = ? where uri = ?", new String[] { serverURI.toString(), localURI.toString() });
		db.execSQL("update patientaccounts_fts set uri = ? where uri = ?", new String[] { serverURI.toString(), localURI.toString() });
	}

	private void updatePrescriptionLocalUriToServerUri(
			Uri localURI,
			Uri serverURI,
			SQLiteDatabase db)
	{
		db.execSQL("update prescriptions set uri = ? where uri = ?", new String[] { serverURI.toString(), localURI.toString() });
	}

	/**
	 * The date is written under the given key through a
	 * PersistLastSynchronizationDateUpdateAdapter posted with postUpdateSync and no listener.
	 */
	private void updateLastSynchronizationDate(
			Uri medicalBusinessURI,
			String objectType,
			Date syncDate)
	{
		this.postUpdateSync(new PersistLastSynchronizationDateUpdateAdapter("updatePrescriptions", medicalBusinessURI, objectType, syncDate, CyreNixApplication.instance()), null);
	}

	/**
	 * Posted once per persisted account from inside the write. count is the 1-based position among
	 * accounts actually written and totalCount the list size, so with three accounts where the
	 * second is skipped, events read 1 of 3 and 2 of 3.
	 */
	public class PatientAccountPersistedEvent
	{
		public final IPatientAccount patientAccount;
		public final int count;
		public final int totalCount;
		public final PersistenceAction action;

		public PatientAccountPersistedEvent(
				IPatientAccount patientAccount,
				int count,
				int totalCount,
				PersistenceAction action)
		{
			this.patientAccount = patientAccount;
			this.count = count;
			this.totalCount = totalCount;
			this.action = action;
		}
	}

	/**
	 * Posted once per handled prescription from inside the write; count advances only for
	 * e-prescriptions while totalCount is the full list size, so a list of one paper and one
	 * e-prescription gives a single event 1 of 2.
	 */
	public class PrescriptionPersistedEvent
	{
		public final PersistenceAction action;
		public final IPrescription prescription;
		public final int count;
		public final int totalCount;

		public PrescriptionPersistedEvent(
				IPrescription prescription,
				int count,
				int totalCount,
				PersistenceAction action)
		{
			this.prescription = prescription;
			this.count = count;
			this.totalCount = totalCount;
			this.action = action;
		}
	}

	/**
	 * Called while inserting a prescription whose account is not stored locally; returning null
	 * falls back to the prescription's own prescribedFor account.
	 */
	public interface MissingPatientAccountProvider
	{
		IPatientAccount fetchPatientAccount(Uri patientAccountUri);
	}

	/**
	 * Listener whose plain completion callback is a no-op; subclasses must supply the photos
	 * callback and may override the worker-thread hook.
	 */
	static public abstract class OnUpdatePrescriptionPhotosCompleteListener
			implements OnUpdateCompleteListener
	{

		@Override
		public void onUpdateComplete(boolean succeeded)
		{

		}

		public void onUpdatePrescriptionPhotosCompleteWorkerThread(IImageSet.Default photos)
		{
			// Override on worker thread
		}

		public abstract void onUpdatePrescriptionPhotosComplete(boolean succeeded, IImageSet.Default photos);
	}
	/**
	 * Listener for storeOfflinePrescription: the worker hook runs during the write with the stored
	 * copy, and the abstract callback runs afterwards with the success flag; the plain
	 * onUpdateComplete is a no-op.
	 */
	static public abstract class OnStoreOfflinePrescriptionCompleteListener
			implements DatabaseHelper.OnUpdateCompleteListener
	{

		public abstract void onStoreOfflinePrescriptionComplete(boolean succeeded, IPrescription.Default prescription);

		@Override
		public void onUpdateComplete(boolean succeeded)
		{

		}

		public void onStoreOfflinePrescriptionCompleteWorkerThread(IPrescription.Default prescription)
		{
			// Override on worker thread
		}
	}

	private static class SynchronizationTask
	{
		ObjectType objectType;
		SynchronizationTaskType taskType;
		Uri objectUri;

		@Override
		public String toString()
		{
			return "SynchronizationTask{" +
					"objectType=" + objectType +
					", taskType=" + taskType +
					", objectUri=" + objectUri +
					'}';
		}
	}

	/**
	 * Upserts one last-sync row keyed by business and objecttype by checking for a row first and
	 * then updating or inserting; the date must be non-null because its epoch milliseconds are
	 * stored.
	 */
	private class PersistLastSynchronizationDateUpdateAdapter
			extends UpdateAdapter
	{
		Uri medicalBusinessUri;
		Date date;
		String objectType;

		private PersistLastSynchronizationDateUpdateAdapter(
				String textLogTag,
				Uri medicalBusinessUri,
				String objectType,
				Date date,
				Context context)
		{
			super(textLogTag, null, context, false);

			this.medicalBusinessUri = medicalBusinessUri;
			this.objectType = objectType;
			this.date = date;
		}

		@Override
		public boolean performUpdate(SQLiteDatabase db)
		{
			boolean recordExists;
			Cursor cursor;

			cursor = db.rawQuery("select 1 from lastsynchronizationdates where medicalbusinesses_uri = ? and objecttype = ?", new String[] { this.medicalBusinessUri.toString(), this.objectType });
			try
			{
				recordExists = cursor.moveToNext();
			}
			finally
			{
				cursor.close();
			}

			if (recordExists)
			{
				db.execSQL("update lastsynchronizationdates set synchronizationdate = ? where medicalbusinesses_uri = ? and objecttype = ?", new Object[] {
						this.date.getTime(),
						this.medicalBusinessUri,
						this.objectType });
			}
			else
			{
				db.execSQL("insert into lastsynchronizationdates(synchronizationdate, medicalbusinesses_uri, objecttype) values (?, ?, ?)", new Object[] {
						this.date.getTime(),
						this.medicalBusinessUri,
						this.objectType });
			}

			return true;
		}
	}

	/**
	 * Upserts patient accounts and their FTS rows. setup compiles statements and, unless
	 * create-only, loads the business's account URIs and a record-number index; performUpdate then
	 * updates known URIs, skips new URIs whose record number is taken, inserts the rest, and
	 * optionally queues sync tasks. The URI set stays filled between performUpdate calls until
	 * cleanup, which PersistPrescriptionUpdateAdapter relies on when it reuses this adapter.
	 */
	private class PersistPatientAccountUpdateAdapter
			extends UpdateAdapter
	{
		private SQLiteStatement insertFTSStmt;
		private SQLiteStatement insertStmt;
		private List<IPatientAccount> patientAccounts;
		private SQLiteStatement updateFTSStmt;
		private SQLiteStatement updateStmt;

		// these are used to check whether an incoming patient account has the same
		// ID (i.e. URI value) or record no. as an local patient account

		private Set<String> existingPatientAccountURIs = new HashSet<String>();
		/**
		 * Record number to stored URI, used to refuse a new URI that reuses a stored record
		 * number.
		 */
		private Map<String, String> existingPatientAccountURIsByRecordNoMap = new HashMap<String, String>();

		private Uri medicalBusinessUri;

		/**
		 * When true, setup loads nothing and compiles no update statements, so every account
		 * starts on the insert path.
		 */
		private boolean isCreateOnly;
		private boolean createSyncTask;

		private PersistPatientAccountUpdateAdapter(
				String textLogTag,
				List<IPatientAccount> patientAccounts,
				Uri medicalBusinessUri,
				boolean isCreateOnly,
				boolean createSyncTask,
				Context context)
		{
			super(textLogTag, null, context, false);

			this.patientAccounts = patientAccounts;
			this.medicalBusinessUri = medicalBusinessUri;
			this.isCreateOnly = isCreateOnly;
			this.createSyncTask = createSyncTask;
		}

		@Override
		public void setup(SQLiteDatabase db)
		{
			// setup inserts
			this.insertStmt = db.compileStatement(INSERT_PATIENTACCOUNT);
			this.insertFTSStmt = db.compileStatement(INSERT_PATIENTACCOUNT_FTS);

			if (!isCreateOnly)
			{
				// setup updates
				this.updateStmt = db.compileStatement(UPDATE_PATIENTACCOUNT);
				this.updateFTSStmt = db.compileStatement(UPDATE_PATIENTACCOUNT_FTS);

				// read existing patient account URIs
				Cursor cursor = db.rawQuery("select uri, recordnumber " + "from patientaccounts " + "where medicalbusinesses_uri = ?", new String[] { this.medicalBusinessUri.toString() });
				try
				{
					String existingURI;
					String existingRecordNo;

					while (cursor.moveToNext())
					{
						existingURI = readString(cursor, 0);
						existingRecordNo = readString(cursor, 1);

						this.existingPatientAccountURIs.add(existingURI);

						// Accounts without a record number never enter the map and so never cause
						// a conflict.
						if (existingRecordNo != null)
							this.existingPatientAccountURIsByRecordNoMap.put(existingRecordNo, existingURI);
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}

		@Override
		public boolean performUpdate(final SQLiteDatabase db)
		{
			int patientAccountIndex;
			int patientAccountCount;

			patientAccountCount = this.patientAccounts.size();
			patientAccountIndex = 1;
			for (IPatientAccount patientAccount: this.patientAccounts)
			{
				SQLiteStatement stmt;
				SQLiteStatement ftsStmt;
				String patientAccountURI;

				patientAccountURI = patientAccount.getURI().toString();

				if (this.existingPatientAccountURIs.contains(patientAccountURI))
				{
					Log.v("cyrenix.log.database", "updating patient account " + patientAccountIndex + " of " + patientAccountCount + "; URI: " + patientAccountURI);
					// In create-only mode the set starts empty, so this is reached only when the
					// same URI appeared earlier in this run; the repeat is logged and skipped
					// without advancing the index.
					if (this.isCreateOnly)
					{
						Log.e("cyrenix.log.database", "PersistPatientAccountUpdateAdapter expected only inserts, but a URI that already exists in the db was found: " + patientAccountURI);
						continue;
					}

					stmt = updateStmt;
					ftsStmt = updateFTSStmt;
				}
				else
				{
					// The conflict check only uses stored accounts; two new incoming accounts
					// sharing a record number are both inserted, because inserts do not add to
					// this map.
					if (patientAccount.getRecordNumber() != null && this.existingPatientAccountURIsByRecordNoMap.containsKey(patientAccount.getRecordNumber()))
					{
						Log.e(
								"cyrenix.log.database",
								"incoming patient account with URI '" + patientAccountURI + "' and record number '" + patientAccount.getRecordNumber() + "' is in conflict with local patient account with URI '" + this.existingPatientAccountURIsByRecordNoMap.get(patientAccount.getRecordNumber()) + "' and the same record number; skipping patient account");
						continue;
					}

					Log.v("cyrenix.log.database", "inserting patient account " + patientAccountIndex + " of " + patientAccountCount + "; URI: " + patientAccountURI);

					stmt = this.insertStmt;
					ftsStmt = this.insertFTSStmt;

					// Recording the URI sends a later duplicate in this list, or in a later
					// performUpdate on this adapter, down the update path.
					this.existingPatientAccountURIs.add(patientAccountURI);
				}

				bindPatientAccount(stmt, ftsStmt, patientAccount, this.medicalBusinessUri);

				stmt.execute();
				ftsStmt.execute();

				if (this.createSyncTask)
				{
					SynchronizationTaskType syncTaskType;

					// A URN URI means the server has never seen the account, so it needs Create;
					// any other URI needs Update.
					syncTaskType = isLocalOnlyObject(patientAccount.getURI()) ? SynchronizationTaskType.Create : SynchronizationTaskType.Update;

					persistSynchronizationTask(this.medicalBusinessUri, patientAccount.getURI(), ObjectType.PatientAccount, syncTaskType, db);
				}

				// The event action follows the URI kind, not the statement run: a server URI
				// inserted for the first time is still reported as Update.
				if (isLocalOnlyObject(patientAccount.getURI()))
				{
					EventBus.getDefault().post(new PatientAccountPersistedEvent(patientAccount, patientAccountIndex, patientAccountCount, PersistenceAction.Insert));
				}
				else
				{
					EventBus.getDefault().post(new PatientAccountPersistedEvent(patientAccount, patientAccountIndex, patientAccountCount, PersistenceAction.Update));
				}

				patientAccountIndex++;
			}

			return true;
		}
		/**
		 * Closes only what setup compiled for the mode, and clears the URI caches before the base
		 * cleanup.
		 */
		@Override
		public void cleanup(SQLiteDatabase db)
		{
			this.insertStmt.close();
			this.insertFTSStmt.close();

			if (!this.isCreateOnly)
			{
				this.updateStmt.close();
				this.updateFTSStmt.close();

				this.existingPatientAccountURIs.clear();
				this.existingPatientAccountURIsByRecordNoMap.clear();
			}

			super.cleanup(db);
		}
	}

	/**
	 * Persists prescriptions with optional pharmacy upserts, patient-account upserts or checks,
	 * line replacement and sync tasks. setup compiles statements and preloads known pharmacy and
	 * prescription URIs according to its flags; performUpdate walks the list once, skipping
	 * non-e-prescriptions; cleanup releases exactly what setup built. A nested patient-account
	 * adapter is created when accounts are upserted or verified.
	 */
	private class PersistPrescriptionUpdateAdapter
			extends UpdateAdapter
	{
		private SQLiteStatement deleteLinesStmt;
		private List<? extends IPrescription> prescriptions;
		private SQLiteStatement insertLinesStmt;
		private SQLiteStatement insertPharmacyStmt;
		private SQLiteStatement insertStmt;
		private SQLiteStatement updatePharmacyStmt;
		private SQLiteStatement updateStmt;

		private PersistPatientAccountUpdateAdapter patientAccountUpdateAdapter;

		private Map<String, String> existingPharmacyURIs = new HashMap<String, String>();
		private Map<String, String> existingPrescriptionURIs = new HashMap<String, String>();

		private Uri medicalBusinessUri;

		private boolean isCreateOnly;
		/**
		 * Turns on pharmacy upserts from each prescription's fulfilledBy.
		 */
		private boolean hasFulfilledBy;
		private boolean updatePatientAccounts;
		private boolean verifyPatientAccountExists;
		private boolean createSyncTask;
		private MissingPatientAccountProvider missingPatientAccountProvider;

		private PersistPrescriptionUpdateAdapter(
				String textLogTag,
				List<? extends IPrescription> prescriptions,
				Uri medicalBusinessUri,
				boolean isCreateOnly,
				boolean hasFulfilledBy,
				boolean updatePatientAccounts,
				boolean verifyPatientAccount,
				boolean createSyncTask, MissingPatientAccountProvider missingPatientAccountProvider, Context context)
		{
			super(textLogTag, null, context, false);

			this.prescriptions = prescriptions;
			this.medicalBusinessUri = medicalBusinessUri;
			this.isCreateOnly = isCreateOnly;
			this.hasFulfilledBy = hasFulfilledBy;
			this.updatePatientAccounts = updatePatientAccounts;
			// Verification is on whenever a provider is given, even if the flag is false.
			this.verifyPatientAccountExists = verifyPatientAccount || missingPatientAccountProvider != null;
			this.createSyncTask = createSyncTask;

			this.missingPatientAccountProvider = missingPatientAccountProvider;
		}

		@Override
		public void setup(SQLiteDatabase db)
		{
			this.insertStmt = db.compileStatement(INSERT_PRESCRIPTION);
			this.insertLinesStmt = db.compileStatement(INSERT_PRESCRIPTIONLINE);

			if (this.hasFulfilledBy)
			{
				this.insertPharmacyStmt = db.compileStatement(INSERT_PHARMACY);
				this.updatePharmacyStmt = db.compileStatement(UPDATE_PHARMACY);

				// All stored pharmacies are loaded, not just this business's, since the pharmacies
				// table has no business column.
				Cursor cursor = db.rawQuery("select uri from pharmacies", null);
				try
				{
					while (cursor.moveToNext())
					{
						String uri;

						uri = readString(cursor, 0);
						this.existingPharmacyURIs.put(uri, uri);
					}
				}
				finally
				{
					cursor.close();
				}
			}

			if (!this.isCreateOnly)
			{
				this.updateStmt = db.compileStatement(UPDATE_PRESCRIPTION);
				this.deleteLinesStmt = db.compileStatement(DELETE_PRESCRIPTIONLINES);

				Cursor cursor = db.rawQuery("select uri from prescriptions where medicalbusinesses_uri = ?", new String[] { this.medicalBusinessUri.toString() });
				try
				{
					while (cursor.moveToNext())
					{
						String uri;

						uri = readString(cursor, 0);
						this.existingPrescriptionURIs.put(uri, uri);
					}
				}
				finally
				{
					cursor.close();
				}
			}

			if (this.updatePatientAccounts || this.verifyPatientAccountExists)
			{
				// Built with a null list; performUpdate assigns patientAccounts before each use.
				// Its setup loads this business's account URIs, which the missing-account check
				// reads.
				this.patientAccountUpdateAdapter = new PersistPatientAccountUpdateAdapter("PersistPrescriptionUpdateAdapter", null, medicalBusinessUri, false, false, context);
				this.patientAccountUpdateAdapter.setup(db);
			}
		}

		@Override
		public boolean performUpdate(final SQLiteDatabase db)
		{
			// Accounts are upserted before any prescription row, so a later insert finds its
			// account already stored and recorded in the nested adapter.
			if (this.updatePatientAccounts)
			{
				List<IPatientAccount> accounts;

				accounts = new ArrayList<IPatientAccount>(this.prescriptions.size());
				for (IPrescription prescription: this.prescriptions)
				{
					if (!prescription.isEPrescription())
						continue;

					accounts.add(prescription.getPrescribedFor());
				}

				this.patientAccountUpdateAdapter.patientAccounts = accounts;

				this.patientAccountUpdateAdapter.performUpdate(db);
			}

			int prescriptionIndex;
			int prescriptionCount;

			prescriptionCount = this.prescriptions.size();
			prescriptionIndex = 1;
			for (IPrescription prescription: this.prescriptions)
			{
				// Skipped without advancing prescriptionIndex, while prescriptionCount still
				// counts it.
				if (!prescription.isEPrescription())
					continue;

				Uri prescriptionURI;
				boolean isUpdate;
				boolean isCancel;

				prescriptionURI = prescription.getURI();

				// In create-only mode every prescription is treated as new and its existing lines
				// are not deleted first.
				isUpdate = this.isCreateOnly ? false : this.existingPrescriptionURIs.containsKey(prescriptionURI.toString());

				isCancel = prescription.getStatus() == IPrescription.Status.Canceled;

				if (this.hasFulfilledBy)
				{
					SQLiteStatement stmt;
					String pharmacyURI;
					IPharmacy pharmacy;

					// insert or update pharmacy
					pharmacy = prescription.getFulfilledBy();
					if (pharmacy != null)
					{
						pharmacyURI = pharmacy.getURI().toString();
						// Inserted pharmacy URIs are recorded, so a pharmacy shared by later
						// prescriptions in the list takes the update path.
						if (this.existingPharmacyURIs.containsKey(pharmacyURI))
						{
							Log.v("cyrenix.log.database", "updating pharmacy with URI: " + pharmacyURI);
							stmt = this.updatePharmacyStmt;
						}
						else
						{
							Log.v("cyrenix.log.database", "inserting pharmacy with URI: " + pharmacyURI);
							stmt = this.insertPharmacyStmt;
							this.existingPharmacyURIs.put(pharmacyURI, pharmacyURI);
						}

						bindPharmacy(stmt, pharmacy);
						stmt.execute();
					}
				}

				// delete if cancelled
				if (isCancel)
				{
					Log.v("cyrenix.log.database", "deleting prescription " + prescriptionIndex + " of " + prescriptionCount + "; URI: " + prescriptionURI.toString());
					db.execSQL("delete from prescriptions where uri = ?", new String[] { prescriptionURI.toString() });
					this.existingPrescriptionURIs.remove(prescriptionURI.toString());
				}
				else
				{
					// insert or update prescription
					if (isUpdate)
					{
						Log.v("cyrenix.log.database", "updating prescription " + prescriptionIndex + " of " + prescriptionCount + "; URI: " + prescriptionURI.toString());
						bindPrescription(this.updateStmt, prescription, this.medicalBusinessUri);
						updateStmt.execute();
					}
					else
					{
						// Checked only on inserts and only with a provider: an account URI missing
						// from the nested adapter's set is fetched from the provider, or taken
						// from the prescription, and persisted through the nested adapter, which
						// may still skip it on a record-number conflict.
						if (this.verifyPatientAccountExists && this.missingPatientAccountProvider != null && !this.patientAccountUpdateAdapter.existingPatientAccountURIs.contains(prescription.getPrescribedForURI().toString()))
						{
							Log.v("cyrenix.log.database", "missing local patient account record (" + prescription.getPrescribedForURI().toString() + ") for prescription " + prescriptionIndex + " of " + prescriptionCount + "; URI: " + prescriptionURI.toString());

							IPatientAccount patientAccount;

							patientAccount = this.missingPatientAccountProvider.fetchPatientAccount(prescription.getPrescribedForURI());

							if (patientAccount == null)
							{
								Log.v("cyrenix.log.database", "patient account record not found; constructing a patient account record from this prescription object");
								patientAccount = prescription.getPrescribedFor();
							}

							if (patientAccount != null)
							{
								this.patientAccountUpdateAdapter.patientAccounts = Collections.singletonList(patientAccount);
								this.patientAccountUpdateAdapter.performUpdate(db);
							}
							else
							{
								Log.e("cyrenix.log.database", "patient account record not found on the server nor in the prescription object");
							}
						}

						Log.v("cyrenix.log.database", "inserting prescription " + prescriptionIndex + " of " + prescriptionCount + "; URI: " + prescriptionURI.toString());
						bindPrescription(this.insertStmt, prescription, this.medicalBusinessUri);

						// A constraint failure is logged and swallowed, so lines, the sync task
						// and the event still follow for this prescription.
						try
						{
							insertStmt.executeInsert();
						}
						catch (SQLiteConstraintException e)
						{
							Log.e("cyrenix.log.database", "e", e);
						}

						// Recorded so a repeat of the URI later in the list takes the update path.
						this.existingPrescriptionURIs.put(prescriptionURI.toString(), prescriptionURI.toString());
					}
				}

				if (!isCancel)
				{
					List<? extends IPrescriptionLine> lines;

					// replace lines
					if (isUpdate)
					{
						bindUri(this.deleteLinesStmt, 1, prescriptionURI);
						this.deleteLinesStmt.execute();
					}

					lines = prescription.getLines();

					if (!lines.isEmpty())
					{
						Log.v("cyrenix.log.database", "inserting " + lines.size() + " lines");

						int lineNo;

						lineNo = 1;
						for (IPrescriptionLine line: lines)
						{
							bindPrescriptionLine(this.insertLinesStmt, prescriptionURI, line, lineNo);
							this.insertLinesStmt.executeInsert();

							lineNo++;
						}
					}
				}

				if (this.createSyncTask)
				{
					SynchronizationTaskType syncTaskType;

					// Cancel wins; otherwise a URN URI queues Create and a server URI queues
					// Update.
					syncTaskType = isCancel ? SynchronizationTaskType.Cancel : isLocalOnlyObject(prescriptionURI) ? SynchronizationTaskType.Create : SynchronizationTaskType.Update;

					persistSynchronizationTask(this.medicalBusinessUri, prescriptionURI, ObjectType.Prescription, syncTaskType, db);
				}

				// Canceled prescriptions are reported as Delete, URN ones as Insert, others as
				// Update, whichever statement actually ran.
				if (isCancel)
				{
					EventBus.getDefault().post(new PrescriptionPersistedEvent(prescription, prescriptionIndex, prescriptionCount, PersistenceAction.Delete));
				}
				else if (isLocalOnlyObject(prescriptionURI))
				{
					EventBus.getDefault().post(new PrescriptionPersistedEvent(prescription, prescriptionIndex, prescriptionCount, PersistenceAction.Insert));
				}
				else
				{
					EventBus.getDefault().post(new PrescriptionPersistedEvent(prescription, prescriptionIndex, prescriptionCount, PersistenceAction.Update));
				}

				prescriptionIndex++;
			}

			return true;
		}
		/**
		 * Mirrors the flags checked in setup so only compiled statements are closed, then cleans
		 * up the nested account adapter when one was built.
		 */
		@Override
		public void cleanup(SQLiteDatabase db)
		{
			this.insertStmt.close();
			this.insertLinesStmt.close();

			if (this.hasFulfilledBy)
			{
				this.insertPharmacyStmt.close();
				this.updatePharmacyStmt.close();
				this.existingPharmacyURIs.clear();
			}

			if (!this.isCreateOnly)
			{
				this.updateStmt.close();
				this.deleteLinesStmt.close();

				this.existingPrescriptionURIs.clear();
			}

			if (this.updatePatientAccounts || this.verifyPatientAccountExists)
				this.patientAccountUpdateAdapter.cleanup(db);

			super.cleanup(db);
		}
	}
}
