/*
 * Asks the server only for the number of patient accounts that match a filter or search term, with
 * no extra data.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.net.Uri;
import android.os.Bundle;

public class FetchPatientAccountsCountOnlyOperation extends FetchPatientAccountsOperationBase {

    public static Bundle prepareInput(Uri medicalBusinessUri,
    								  Filter filter,
                                      String searchTerm, 
                                      boolean showMyPatientsOnly)
    {
    	// Turns off open appointments and open requests, sets countOnly and gives no page size.
    	return prepareInput(medicalBusinessUri, filter, searchTerm, showMyPatientsOnly, false, false, true, null);
    }
}
