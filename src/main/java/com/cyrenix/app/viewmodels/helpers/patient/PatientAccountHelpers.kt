/*
 * Builds the prescriber list for a patient account: the medical business's employees who have the
 * Prescriber role come first, followed by the principal participants of past encounters and the
 * active encounter whose URI matches none of those employees.
 */
package com.cyrenix.app.viewmodels.helpers.patient

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPerson
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber

fun findPractitioners(account: IPatientAccount): List<IPrescriber> {
    val mbEmployees =
        account.medicalBusiness?.employees?.filter { it.hasRole(IPerson.Role.Prescriber) } ?: listOf()
    val encounters = (account.encounters ?: listOf()) + listOfNotNull(account.activeEncounter)
    // distinctBy keeps only the first participant for each URI, so a practitioner who leads
    // several encounters is listed once.
    val encounterPrincipals = encounters.map { it.principalParticipant }.distinctBy { it.uri }
    val missingEncounterPrincipals =
        encounterPrincipals.filter { pp -> mbEmployees.all { it.uri != pp.uri } }
    return (mbEmployees + missingEncounterPrincipals).map { it.asPrescriber() }
}
