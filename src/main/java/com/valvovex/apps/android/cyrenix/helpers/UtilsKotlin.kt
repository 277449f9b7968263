/*
 * Sums file lengths below a directory, excluding the root itself, filtered by predicate.
 */
package com.valvovex.apps.android.cyrenix.helpers

import java.io.File

@JvmOverloads
fun getDirectorySize(
    file: File,
    predicate: (File) -> Boolean = { true }
): Long = file.walkTopDown().sumOf { if(it != file && predicate(it)) it.length() else 0L; }
