/*
 * Patches an order on the server and returns the refreshed order and its order lines. When
 * prescriptions are given, it also returns them, each with its resource replaced by the matching
 * refreshed order-line resource. The order comes from the input bundle or, failing that, is
 * fetched by its URI. prepareInput writes the keys performOperation reads, and getOrder,
 * getOrderLines and getPrescriptions read the keys it writes.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class UpdateOrderOperation extends APIClientUpdateOperation {
    private static final String BUNDLEKEY_INPUT_ORDER = "com.valvovex.data.operation.input.order";
    private static final String BUNDLEKEY_INPUT_ORDERURI = "com.valvovex.data.operation.input.orderUri";
    private static final String BUNDLEKEY_INPUT_UPDATEENTITY = "com.valvovex.data.operation.input.updateEntity";
    private static final String BUNDLEKEY_INPUT_PRESCRIPTIONS = "com.valvovex.data.operation.input.prescriptions";

    private static final String BUNDLEKEY_OUTPUT_ORDER = "com.valvovex.data.operation.output.order";
    private static final String BUNDLEKEY_OUTPUT_ORDERLINES = "com.valvovex.data.operation.output.orderLines";
    private static final String BUNDLEKEY_OUTPUT_PRESCRIPTIONS = "com.valvovex.data.operation.output.prescriptions";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        // getEntityForKey can yield null when no order resource was packed, and the URI under
        // BUNDLEKEY_INPUT_ORDERURI is then the only other source.
        Resource orderResource = (Resource)getEntityForKey(
                input,
                BUNDLEKEY_INPUT_ORDER,
                client);

        if (orderResource == null) {
            final Uri orderUri = input.getParcelable(BUNDLEKEY_INPUT_ORDERURI);
            orderResource = client.getResourceForURI(URI.create(orderUri.toString()));
        }

        Entity updateEntity = (Entity)input.getSerializable(BUNDLEKEY_INPUT_UPDATEENTITY);
        ArrayList<Prescription> prescriptions = input.getParcelableArrayList(BUNDLEKEY_INPUT_PRESCRIPTIONS);

        // Patch first, then refresh, so the order lines read below reflect the patched order and
        // not the copy sent in.
        orderResource.patch(updateEntity);

        orderResource.refresh();
        List<OrderLine> orderLines = OrderHelper.getOrderLines(orderResource);

        CollectionResource orderLinesProjection = null;
        // The order-lines projection is only looked up when prescriptions were passed; otherwise
        // it stays null and the matching step is skipped.
        if (prescriptions != null) {
            orderLinesProjection = (CollectionResource) orderResource.getObjectForProperty("cyrenix", "ordersItemsOn");
        }

        if (orderLinesProjection != null && orderLinesProjection.canGet()) {
            // attach the refreshed order line resources to the matching prescriptions
            for (Entity ol : ((CollectionResource) orderLinesProjection.get()).getMembers()) {
                Resource orderLine = (Resource)ol;
                for (Prescription prescription : prescriptions) {
                    Resource prescriptionResource = prescription.getResource();
                    // Prescriptions without a resource can never match and are passed over.
                    if (prescriptionResource == null) {
                        continue;
                    }

                    // Every prescription resource examined, matching or not, gets this operation's
                    // client attached before the comparison.
                    prescriptionResource.setAPIClient(client);
                    if (orderLine.getURI().equals(prescriptionResource.getURI())) {
                        prescription.setResource(orderLine);
                        break;
                    }
                }
            }
        }

        Bundle output = new Bundle();
        putEntityForKey(output, BUNDLEKEY_OUTPUT_ORDER, orderResource);
        output.putParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERLINES, Utils.asArrayList(orderLines));
        // Holds null when no prescriptions were given; otherwise the same list, with matched
        // entries updated in place.
        output.putParcelableArrayList(BUNDLEKEY_OUTPUT_PRESCRIPTIONS, prescriptions);
        return output;
    }

    public static Bundle prepareInput(Resource order, Uri orderUri, Entity updateEntity, List<Prescription> prescriptions) {
        Bundle inputBundle = new Bundle();
        inputBundle.putSerializable(BUNDLEKEY_INPUT_ORDER, order);
        inputBundle.putParcelable(BUNDLEKEY_INPUT_ORDERURI, orderUri);
        inputBundle.putSerializable(BUNDLEKEY_INPUT_UPDATEENTITY, updateEntity);

        // putParcelableArrayList needs an ArrayList, so any other List is copied; a null list
        // stays null.
        ArrayList<Prescription> prs = prescriptions == null ? null : new ArrayList<>(prescriptions);
        inputBundle.putParcelableArrayList(BUNDLEKEY_INPUT_PRESCRIPTIONS, prs);

        return inputBundle;
    }

    /**
     * Rebuilds the order from the output bundle, using the activity as the context.
     */
    public static Resource getOrder(Bundle outputBundle, Activity activity) {
        return (Resource)getEntityForKey(
                outputBundle,
                BUNDLEKEY_OUTPUT_ORDER,
                activity);
    }

    public static List<OrderLine> getOrderLines(Bundle outputBundle) {
        return outputBundle.getParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERLINES);
    }

    public static List<Prescription> getPrescriptions(Bundle outputBundle) {
        return outputBundle.getParcelableArrayList(BUNDLEKEY_OUTPUT_PRESCRIPTIONS);
    }
}
