/*
 * Holds a prescription's URI, the date it was written and a list of free-text notes, and carries
 * them between Android components as a Parcelable. Fields are written and read in one fixed order:
 * the URI, then the date as epoch milliseconds, then the string list.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class PrescriptionNotes implements Parcelable {

    private Uri prescriptionURI;
    private Date dateWritten;
    private List<String> notes;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public PrescriptionNotes(){}

    public PrescriptionNotes(Uri prescriptionURI, Date dateWritten, List<String> notes){
        this.prescriptionURI = prescriptionURI;
        this.dateWritten = dateWritten;
        this.notes = notes;
    }

    public Date getDateWritten() {
        return dateWritten;
    }

    public List<String> getNotes() {
        return notes;
    }

    public Uri getPrescriptionURI() {
        return prescriptionURI;
    }

    public void setDateWritten(Date dateWritten) {
        this.dateWritten = dateWritten;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    public void setPrescriptionURI(Uri prescriptionURI) {
        this.prescriptionURI = prescriptionURI;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every later read.
     */
    protected PrescriptionNotes(Parcel in) {
        prescriptionURI = in.readParcelable(Uri.class.getClassLoader());
        dateWritten = new Date(in.readLong());
        notes = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(prescriptionURI, flags);
        // A null date is written as 0, so after unparcelling it comes back as a Date at epoch 0
        // rather than null.
        dest.writeLong(this.dateWritten != null ? this.dateWritten.getTime() : 0L);
        dest.writeStringList(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrescriptionNotes> CREATOR = new Creator<PrescriptionNotes>() {
        @Override
        public PrescriptionNotes createFromParcel(Parcel in) {
            return new PrescriptionNotes(in);
        }

        @Override
        public PrescriptionNotes[] newArray(int size) {
            return new PrescriptionNotes[size];
        }
    };
}
