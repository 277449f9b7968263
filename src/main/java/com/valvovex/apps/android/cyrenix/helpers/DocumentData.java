/*
 * Base for list entries that pair a patient account document with an icon and a display label
 * chosen by subclasses.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;

public abstract class DocumentData extends IconAndLabelData<IPatientAccountDocument> {
    protected DocumentData(IPatientAccountDocument t, int icon, CharSequence displayName) {
        super(t, icon, displayName);
    }
}
