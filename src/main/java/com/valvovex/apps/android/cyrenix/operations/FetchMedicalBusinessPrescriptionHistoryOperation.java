/*
 * Fetches the whole prescription history of the signed-in user's medical business in detailed
 * form. It follows page links until none remain and returns every entry in one list. An optional
 * start date limits the fetch to entries updated after it.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchMedicalBusinessPrescriptionHistoryOperation extends APIClientFetchOperation {
  /**
   * These keys are package-private rather than private, so other classes in this package can read
   * or write them.
   */
  static final String BUNDLEKEY_OUTPUT_PRESCRIPTIONS = "com.valvovex.data.operation.output.prescriptions";
  static final String BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE = "com.valvovex.data.operation.input.lastUpdatedAfterDate";

  @Override
  public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
    Resource medicalBusiness = (Resource) UserHelper.getMedicalBusiness(client.getAuthenticatedUser());
    CollectionResource prescriptionHistoryList = (CollectionResource) medicalBusiness.getObjectForProperty(
        "cyrenix",
        "medicalBusinessPrescription"
    );
    List<Entity> items = new ArrayList<>();
    Map<String, Object> params = new HashMap<>();
    // The flag is sent as the string "true", not as a Boolean.
    params.put("detailed", String.valueOf(true));
    long lastUpdateAfterDateLong = bundle.getLong(BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE, 0);
    // Zero or less means no filter. prepareInput writes 0 for a null date, and an epoch date also
    // comes through as 0 and is unfiltered.
    if (lastUpdateAfterDateLong > 0) {
      params.put("lastUpdatedAfter", new Date(lastUpdateAfterDateLong));
    }
    CollectionViewResource result = (CollectionViewResource) prescriptionHistoryList
        .get(params);

    // The first page's members are always added. next() returning null ends the loop, so every
    // page is held in memory before the output is built.
    do {
      items.addAll(result.getMembers());
      result = result.next();
    } while (result != null);

    Bundle output = new Bundle();
    putEntitiesForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, items);
    return output;
  }

  public static Bundle prepareInput(Date lastUpdatedAfterDate) {
    Bundle input = new Bundle();
    prepareInput(input, lastUpdatedAfterDate);
    return input;
  }

  /**
   * Writes into an existing bundle so this input can sit alongside other inputs in one bundle.
   */
  public static void prepareInput(Bundle input, Date lastUpdatedAfterDate) {
    long lastUpdateAfterDateLong = 0;
    if (lastUpdatedAfterDate != null) {
      lastUpdateAfterDateLong = lastUpdatedAfterDate.getTime();
    }
    input.putLong(BUNDLEKEY_INPUT_LASTUPDATEDAFTERDATE, lastUpdateAfterDateLong);
  }

  /**
   * There are two readers of the same key: this one resolves the entities with an Activity, the
   * next with an APIClient.
   */
  public static List<Resource> getPrescriptions(Bundle bundle, Activity activity) {
    return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, activity);
  }

  public static List<Resource> getPrescriptions(Bundle bundle, APIClient client) {
    return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, client);
  }
}
