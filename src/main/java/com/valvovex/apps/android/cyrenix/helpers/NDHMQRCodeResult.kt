/*
 * Fields of an NDHM QR payload as filled by Gson; the result counts as empty whenever hidn is
 * null.
 */
package com.valvovex.apps.android.cyrenix.helpers

data class NDHMQRCodeResult(
    val hidn: String?,
    val hid: String?,
    val name: String?,
    val gender: String?,
    val statelgd: String?,
    val distlgd: String?,
    val dob: String?,
    val address: String?
) {
    fun isEmpty(): Boolean {
        return hidn == null
    }
}
