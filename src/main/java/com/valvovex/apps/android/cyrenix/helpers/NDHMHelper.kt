/*
 * Reads two raw JSON resources once, at construction, and builds lookup tables: state code to
 * state abbreviation, and district code to district name. Those tables turn the codes in a scanned
 * NDHMQRCodeResult into address fields on an IPatient.Default. applyToPatient copies the name,
 * gender, birthdate and address, and applyIdsToPatient adds the hidn and hid identifiers. Both are
 * member extensions, so callers need the injected NDHMHelper in scope, for example with(helper) {
 * result.applyToPatient(patient, context) }.
 */
package com.valvovex.apps.android.cyrenix.helpers

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.NameParser
import com.valvovex.apps.android.cyrenix.common.models.Gender
import com.valvovex.apps.android.cyrenix.common.models.IPatient
import com.valvovex.apps.android.cyrenix.common.models.IPerson
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType
import java.text.ParseException
import java.text.SimpleDateFormat
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NDHMHelper @Inject constructor(context: Context) {
    /**
     * Keys are state codes, and only states listed in both resources are present.
     */
    private val stateAbbrByNDHMCodeOrNameMap: Map<String, String>
    private val districtNameByNDHMCodeMap: Map<String, String>

    init {
        val resources = context.resources
        val stateAbbrByNDHMCodeType = object : TypeToken<Map<String, String>>() {}.type
        val stateAbbrByNDHMCode = resources.openRawResource(R.raw.ndhm_statecodetoabbrmapping).use {
            val json = Utils.readStringFromStream(it)
            Utils.GSON.fromJson<Map<String, String>>(json, stateAbbrByNDHMCodeType)
        }
        val mapStateAbbrByNDHMCode = mutableMapOf<String, String>()
        val mapDistrictNameByNDHMCode = mutableMapOf<String, String>()
        resources.openRawResource(R.raw.ndhm_statesdistricts).use {
            val json = Utils.readStringFromStream(it)
            val stateCodeAndDistrictsListType = object : TypeToken<List<State>>() {}.type
            val states = Utils.GSON.fromJson<List<State>>(json, stateCodeAndDistrictsListType)
            for(state in states) {
                val stateCode = state.code
                val districtsInState = state.districts
                // A state missing from the abbreviation resource gets no entry here, but its
                // districts are still added below.
                stateAbbrByNDHMCode[stateCode]?.let { stateAbbr -> mapStateAbbrByNDHMCode[stateCode] = stateAbbr }
                districtsInState?.let { districts ->
                    for(district in districts) {
                        // One map serves all states, so a district code repeated in a later state
                        // overwrites the earlier name.
                        mapDistrictNameByNDHMCode[district.code] = district.name
                    }
                }
            }
        }
        stateAbbrByNDHMCodeOrNameMap = mapStateAbbrByNDHMCode.toMap()
        districtNameByNDHMCodeMap = mapDistrictNameByNDHMCode.toMap()
    }



    fun NDHMQRCodeResult.applyToPatient(
        patient: IPatient.Default,
        context: Context
    ) {
        // A null name leaves the existing given and family names untouched, while gender and
        // birthdate below are overwritten even with null.
        if(name != null) {
            val nameParser = NameParser(
                context.resources.getStringArray(R.array.array_name_parser_prefixes),
                context.resources.getStringArray(R.array.array_name_parser_suffixes)
            )
            nameParser.parse(name)
            patient.givenName = Utils.nullIfBlank(nameParser.firstName)
            patient.familyName = Utils.nullIfBlank(nameParser.lastName)
        }

        // Only uppercase "M", "F" and "O" are mapped, with "O" becoming Gender.T; anything else
        // clears the gender to null.
        patient.gender = gender?.let { when(gender) {
            "M" -> Gender.M
            "F" -> Gender.F
            "O" -> Gender.T
            else -> null
        } }

        // The format is month first, so "05/21/1990" parses as 21 May. The default parser is
        // lenient: "13/01/1990" rolls over to January 1991 instead of throwing.
        patient.birthdate = dob?.let{
            try {
                SimpleDateFormat("MM/dd/yyyy").parse(dob)
            } catch (e: ParseException) {
                null
            } }

        // Any one non-blank field is enough to add an address. Codes that are not in the maps
        // leave locality or region null, while countryCode is still set.
        if(Utils.isNotBlank(statelgd) || Utils.isNotBlank(distlgd) || Utils.isNotBlank(address)) {
            patient.setAddress(IPostalAddress.Default().apply {
                description = Utils.nullIfBlank(address)
                locality = distlgd?.let { districtNameByNDHMCodeMap[it] }
                region = statelgd?.let { stateAbbrByNDHMCodeOrNameMap[it] }
                countryCode = "IN"
            })
        }
    }

    fun NDHMQRCodeResult.applyIdsToPatient(
        patient: IPatient.Default
    ) {
        if(hidn != null) {
            patient.addIdentifier(
                IPerson.Identifier(
                    hidn,
                    IdentifierType.NDHM_HIDN
                )
            )
        }
        if(hid != null) {
            patient.addIdentifier(
                IPerson.Identifier(
                    hid,
                    IdentifierType.NDHM_HID
                )
            )
        }
    }
}
