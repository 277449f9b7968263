/*
 * Builds the request for the signed-in patient's accounts. Callers pack four include flags into a
 * Bundle with prepareInput. The inherited fetch machinery turns those flags into URI parameters
 * through createURIParameters and anchors the request on the patient subject from
 * getInputResource. getAccounts then reads the fetched resources back out of the output Bundle.
 * Because the Bundle keys are private, prepareInput is the only way to set the flags from outside
 * this class.
 */
package com.cyrenix.app.client.operations.patient

import android.content.Context
import android.os.Bundle
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation
import com.valvovex.client.rest.APIClient
import com.valvovex.client.rest.Resource

class FetchMyPatientAccountsOperation : APIClientFetchOperation() {
    companion object {
        /**
         * Each key is written by prepareInput and read by createURIParameters with the same
         * default of true, so the key and its default must change in both places together.
         */
        private const val BUNDLEKEY_INPUT_INCLUDEPRACTITIONERS: String =
            "com.valvovex.data.operation.input.includePractitioners"

        private const val BUNDLEKEY_INPUT_INCLUDEMYPRACTITIONERSONLY: String =
            "com.valvovex.data.operation.input.includeMyPractitionersOnly"

        private const val BUNDLEKEY_INPUT_INCLUDEMOSTRECENTENCOUNTERS: String =
            "com.valvovex.data.operation.input.includeMostRecentEncounters"

        private const val BUNDLEKEY_INPUT_INCLUDESCHEDULEDAPPOINTMENTS: String =
            "com.valvovex.data.operation.input.includeScheduledAppointments"

        @JvmStatic
        fun prepareInput(
            includePractitioners: Boolean = true,
            includeMyPractitionersOnly: Boolean = true,
            includeMostRecentEncounters: Boolean = true,
            includeScheduledAppointments: Boolean = true
        ): Bundle = Bundle().apply {
            putBoolean(BUNDLEKEY_INPUT_INCLUDEPRACTITIONERS, includePractitioners)
            putBoolean(BUNDLEKEY_INPUT_INCLUDEMYPRACTITIONERSONLY, includeMyPractitionersOnly)
            putBoolean(BUNDLEKEY_INPUT_INCLUDEMOSTRECENTENCOUNTERS, includeMostRecentEncounters)
            putBoolean(BUNDLEKEY_INPUT_INCLUDESCHEDULEDAPPOINTMENTS, includeScheduledAppointments)
        }

        @JvmStatic
        fun getAccounts(output: Bundle, client: APIClient): List<Resource> {
            return getResources(output, client)
        }
    }

    override fun performOperation(input: Bundle, client: APIClient, context: Context): Bundle {
        return performOperationForCollectionResourceOrResourceURI(input, client, context)
    }

    override fun createURIParameters(input: Bundle, client: APIClient): Map<String, Any?> {
        // A missing key reads as true, matching prepareInput's defaults, so an empty Bundle asks
        // for everything. For example, prepareInput(includeScheduledAppointments = false) yields a
        // map with that entry false and the other three true.
        val includePractitioners = input.getBoolean(BUNDLEKEY_INPUT_INCLUDEPRACTITIONERS, true)
        val includeMyPractitionersOnly =
            input.getBoolean(BUNDLEKEY_INPUT_INCLUDEMYPRACTITIONERSONLY, true)
        val includeMostRecentEncounters =
            input.getBoolean(BUNDLEKEY_INPUT_INCLUDEMOSTRECENTENCOUNTERS, true)
        val includeScheduledAppointments =
            input.getBoolean(BUNDLEKEY_INPUT_INCLUDESCHEDULEDAPPOINTMENTS, true)

        // The map keys are the short parameter names, not the long Bundle keys above.
        return mapOf(
            "includePractitioners" to includePractitioners,
            "includeMyPractitionersOnly" to includeMyPractitionersOnly,
            "includeMostRecentEncounters" to includeMostRecentEncounters,
            "includeScheduledAppointments" to includeScheduledAppointments
        )
    }

    override fun <T : Resource> getInputResource(input: Bundle, client: APIClient): T {
        // Because of erasure the cast to T is unchecked, so a subject of another type does not
        // fail here but only later, where the caller uses it as T.
        return client.authenticatedUser.getSubjectForProperty(
            "cyrenix",
            "patient"
        ) as T
    }
}
