/*
 * Wraps a list of released content items alongside a separate total count.
 */
package com.melleno.ai.wapcomment.entity

data class KtMyReleaseContentEntity(
    val list: List<KtMyReleaseContentItemEntity>,
    val total: Int,
)
