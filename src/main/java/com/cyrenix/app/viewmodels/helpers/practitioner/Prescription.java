package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.content.Context;
import android.net.Uri;

import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Completable;

/**
 * The prescription being written on the pad: an IPrescription.Default whose lines are the pad's
 * editable PrescriptionLine objects. The base class's line list is kept equal to them, so copies,
 * parcels and entities see the same lines. Delegates hear of every change to a line and of lines
 * added, removed or moved.
 */
public class Prescription extends IPrescription.Default
{
    private final List<PrescriptionLine> lines_ = new ArrayList<>();
    private final List<Delegate> delegates = new ArrayList<>();
    /**
     * Entry i maps the index of each other line to the medication components line i shares with
     * it. Filled by resolveSharedMedicationComponents.
     */
    private final List<Map<Integer, List<MedicationsDatabase.MedicationComponent>>> sharedMedicationComponents = new ArrayList<>();

    private final PrescriptionLine.Delegate lineDelegate = new PrescriptionLine.DelegateAdapter()
    {
        @Override
        public void onPrescriptionLineChanged(PrescriptionLine line)
        {
            notifyDelegates(false);
        }
    };

    public Prescription(Uri uri, Date dateWritten)
    {
        setURI(uri);
        setDateWritten(dateWritten);
        setLines(new ArrayList<IPrescriptionLine.Default>());
    }

    /**
     * The live list: a line changed through it reports to the delegates, but adding, removing or
     * moving lines must go through this class.
     */
    public List<PrescriptionLine> getLines_()
    {
        return lines_;
    }

    public void addLine(PrescriptionLine line)
    {
        line.registerDelegate(lineDelegate);
        lines_.add(line);
        linesUpdated(true);
    }

    public void newLine()
    {
        addLine(new PrescriptionLine());
    }

    public void removeLine(int index)
    {
        lines_.remove(index).unregisterDelegate(lineDelegate);
        linesUpdated(true);
    }

    /**
     * Swaps the line at index with the one above it; the first line stays where it is.
     */
    public void moveUpLineAt(int index)
    {
        if (index <= 0 || index >= lines_.size())
            return;

        Collections.swap(lines_, index, index - 1);
        linesUpdated(false);
    }

    /**
     * Swaps the line at index with the one below it; the last line stays where it is.
     */
    public void moveDownLineAt(int index)
    {
        if (index < 0 || index >= lines_.size() - 1)
            return;

        Collections.swap(lines_, index, index + 1);
        linesUpdated(false);
    }

    /**
     * A delegate already registered is not added twice.
     */
    public void registerDelegate(Delegate delegate)
    {
        if (!delegates.contains(delegate))
            delegates.add(delegate);
    }

    public void unregisterDelegate(Delegate delegate)
    {
        delegates.remove(delegate);
    }

    /**
     * The user writing on the pad; a prescription without a prescriber gets the user as its
     * prescriber.
     */
    public void setUserUri(Uri userUri)
    {
        if (getPrescriberURI() == null)
            setPrescriberURI(userUri);
    }

    /**
     * The weight recorded for the patient the prescription is for, or null.
     */
    public BigDecimal getPatientWeightValue()
    {
        IPatient patient = getPatient();
        return patient != null ? patient.getWeight() : null;
    }

    public UnitCode getPatientWeightUnitCode()
    {
        IPatient patient = getPatient();
        return patient != null ? patient.getWeightUnitCode() : null;
    }

    public void resolveDatabaseObjects(MedicationsDatabase db)
    {
        for (PrescriptionLine line : lines_)
            line.resolveDatabaseObjects(db);
    }

    /**
     * Looks up, for every line, the favorite it was saved as for the medical business.
     */
    public Completable resolveFavorites(FavoritesDataSource dataSource, Uri medicalBusinessUri)
    {
        List<Completable> lookups = new ArrayList<>(lines_.size());
        for (PrescriptionLine line : lines_)
            lookups.add(line.resolveFavorite(dataSource, medicalBusinessUri));
        return Completable.merge(lookups);
    }

    public void resolveFields(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context)
    {
        resolveLinesFields(knowledgeBase, locale, context);
    }

    /**
     * Compares every pair of lines; medications the database does not know share nothing.
     */
    public void resolveSharedMedicationComponents(MedicationsDatabase db)
    {
        sharedMedicationComponents.clear();
        for (int i = 0; i < lines_.size(); ++i)
        {
            Map<Integer, List<MedicationsDatabase.MedicationComponent>> shared = new HashMap<>();
            for (int j = 0; j < lines_.size(); ++j)
            {
                if (j == i)
                    continue;

                List<MedicationsDatabase.MedicationComponent> components = lines_.get(i).getMedicationComponentsSharedWith(lines_.get(j), db);
                if (!components.isEmpty())
                    shared.put(j, components);
            }
            sharedMedicationComponents.add(shared);
        }
    }

    /**
     * Empty until resolveSharedMedicationComponents has run for a line at that index.
     */
    public Map<Integer, List<MedicationsDatabase.MedicationComponent>> getSharedMedicationComponentsMapForLineIndex(int index)
    {
        if (index < 0 || index >= sharedMedicationComponents.size())
            return Collections.emptyMap();

        return sharedMedicationComponents.get(index);
    }

    private IPatient getPatient()
    {
        IPatientAccount account = getPrescribedFor();
        return account != null ? account.<IPatient>getPatient() : null;
    }

    private void linesUpdated(boolean insertedOrDeleted)
    {
        setLines(new ArrayList<IPrescriptionLine.Default>(lines_));
        notifyDelegates(insertedOrDeleted);
    }

    /**
     * Iterates over a copy, so a delegate may unregister itself while being notified.
     */
    private void notifyDelegates(boolean insertedOrDeleted)
    {
        for (Delegate delegate : new ArrayList<>(delegates))
        {
            delegate.onPrescriptionLinesChanged(this, lines_, insertedOrDeleted);
            delegate.onPrescriptionChanged(this);
        }
    }

    public interface Delegate
    {
        /**
         * Sent after any change: to a line, or to the list of lines.
         */
        void onPrescriptionChanged(Prescription prescription);

        /**
         * insertedOrDeleted is false when a line changed or lines were moved.
         */
        void onPrescriptionLinesChanged(Prescription prescription, List<PrescriptionLine> lines, boolean insertedOrDeleted);
    }

    public static class DelegateAdapter implements Delegate
    {
        @Override
        public void onPrescriptionChanged(Prescription prescription) { }

        @Override
        public void onPrescriptionLinesChanged(Prescription prescription, List<PrescriptionLine> lines, boolean insertedOrDeleted) { }
    }

    public static class CopyHelpers
    {
        /**
         * Copies every field of src; its lines become pad lines resolved against db when there is
         * one.
         */
        public static Prescription copyOf(IPrescription src, Uri userUri, MedicationsDatabase db)
        {
            if (src == null)
                return null;

            Prescription dst = new Prescription(src.getURI(), src.getDateWritten());
            dst.copyFrom(src);
            if (src.getLines() != null)
            {
                for (IPrescriptionLine line : src.getLines())
                {
                    PrescriptionLine copy = PrescriptionLine.CopyHelpers.copyOf(line, db);
                    copy.registerDelegate(dst.lineDelegate);
                    dst.lines_.add(copy);
                }
            }
            dst.setLines(new ArrayList<IPrescriptionLine.Default>(dst.lines_));
            dst.setUserUri(userUri);
            return dst;
        }
    }
}
