/*
 * Carries a view's framework saved state together with an extra Bundle through a Parcel, so custom
 * view state survives the save and restore cycle.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedViewState extends View.BaseSavedState {

    public final Bundle viewState;

    public SavedViewState(Parcelable parcelable, Bundle viewState) {
        super(parcelable);
        this.viewState = viewState;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The Bundle is written after the parent's data, and the private Parcel constructor reads
        // in the same order. Changing one side alone corrupts the restored state.
        out.writeBundle(viewState);
    }

    public static final Parcelable.Creator<SavedViewState> CREATOR = new Parcelable.Creator<SavedViewState>() {
        @Override
        public SavedViewState createFromParcel(Parcel parcel) {
            return new SavedViewState(parcel);
        }

        @Override
        public SavedViewState[] newArray(int size) {
            return new SavedViewState[size];
        }
    };

    private SavedViewState(Parcel parcel) {
        super(parcel);
        viewState = parcel.readBundle();
    }

}
