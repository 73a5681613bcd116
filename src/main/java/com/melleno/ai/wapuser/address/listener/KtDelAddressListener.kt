/*
 * Receives address-row taps from KtReceivingSiteAdapter, delete and default-selector, each with
 * that row's entity.
 */
package com.melleno.ai.wapuser.address.listener

import com.melleno.ai.wapcomment.entity.ModifyAddressEntity

interface KtDelAddressListener {
    fun onLeftDialogListener(addressEntity: ModifyAddressEntity)
    fun onDefaultDialogListener(addressEntity:ModifyAddressEntity)
}
