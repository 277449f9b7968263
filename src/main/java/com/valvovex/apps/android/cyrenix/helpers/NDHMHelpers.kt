/*
 * Parses scanned QR text as NDHMQRCodeResult JSON, returning null for malformed JSON, null JSON,
 * or a missing hidn.
 */
@file:JvmName("NDHMHelpers")

package com.valvovex.apps.android.cyrenix.helpers

import com.google.gson.JsonSyntaxException

fun parseNDHMQRCodeResult(content: String): NDHMQRCodeResult? {
    return try {
        val ndhmQRCodeResult = Utils.GSON.fromJson(content, NDHMQRCodeResult::class.java)
        if(ndhmQRCodeResult == null || ndhmQRCodeResult.isEmpty()) null else ndhmQRCodeResult
    } catch (ex: JsonSyntaxException) {
        null
    }
}
