/*
 * Holds an optional filter configuration string and a mutable selected flag, unselected by
 * default.
 */
package com.daltevo.android.superapp.ui.activity.recording.entity

data class FilterConfigInfo(var filterConfig: String? = null, var selected: Boolean = false)
