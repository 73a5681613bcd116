/*
 * Wraps a list of VIP content items together with an integer total.
 */
package com.melleno.ai.wapcomment.entity.vip

data class KtVipContentListEntity(val list : List<KtVipContentItemEntity>,val total:Int)
