/*
 * Reads the stored context once, on first access, and throws if BamCode.init has not run yet.
 */
@file:JvmName("BamCodeKt")

package bam.code.util

import android.content.Context

val mApplicationContext: Context =
    BamCode.mApplicationContext ?: throw NullPointerException("OneCode.init() must be invoke ")
