package com.melleno.ai.wapcomment.utils.dialogUtils

/**
 * Describe:PickerEntity
 *
 */
data class PickerItemEntity(
    var paraName: String? = null,
    var selectedState: Boolean = false
)
