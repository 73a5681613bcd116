/*
 * Single callback that receives the followed-shop item a cancel-follow action applies to.
 */
package com.melleno.ai.wapshop.ui.shop.interface_

import com.melleno.ai.wapshop.ui.shop.entity.FollowShopItemEntity

interface KtFollowButListener {
    fun onButCancelFollowListener(data: FollowShopItemEntity)
}
