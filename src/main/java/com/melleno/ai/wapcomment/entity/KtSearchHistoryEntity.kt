package com.melleno.ai.wapcomment.entity

/**
 * Des：搜索历史记录
 */


data class KtSearchHistoryEntity(
    var id: String? = null,
    var name: String? = null
)
