/*
 * Holds background image settings for one page and can be passed through an Android Parcel.
 * copyFrom copies each field from another instance. The nullable Boolean is packed into a single
 * byte so that null survives the parcel round trip.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PageBackground implements Parcelable {

    /**
     * Defaults to 1, so pages are numbered from one.
     */
    public int pageNo = 1;
    public Uri backgroundImageURI;
    public String backgroundContentURI;
    public Boolean showBackgroundWithinMargins;

    public PageBackground() {
    }

    /**
     * Copies by reference, so both objects share the same Uri and strings; pb must be non-null.
     */
    public void copyFrom(PageBackground pb) {
        this.pageNo = pb.pageNo;
        this.backgroundImageURI = pb.backgroundImageURI;
        this.backgroundContentURI = pb.backgroundContentURI;
        this.showBackgroundWithinMargins = pb.showBackgroundWithinMargins;
    }

    protected PageBackground(Parcel in) {
        pageNo = in.readInt();
        backgroundImageURI = in.readParcelable(Uri.class.getClassLoader());
        backgroundContentURI = in.readString();
        // Byte 0 means null, 1 true and 2 false, mirroring writeToParcel; fields must be read in
        // the same order they were written.
        byte tmpShowBackgroundWithinMargins = in.readByte();
        showBackgroundWithinMargins = tmpShowBackgroundWithinMargins == 0 ? null : tmpShowBackgroundWithinMargins == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNo);
        dest.writeParcelable(backgroundImageURI, flags);
        dest.writeString(backgroundContentURI);
        dest.writeByte((byte) (showBackgroundWithinMargins == null ? 0 : showBackgroundWithinMargins ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageBackground> CREATOR = new Creator<PageBackground>() {
        @Override
        public PageBackground createFromParcel(Parcel in) {
            return new PageBackground(in);
        }

        @Override
        public PageBackground[] newArray(int size) {
            return new PageBackground[size];
        }
    };
}
