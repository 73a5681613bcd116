package com.melleno.ai.wapuser.environment

/**
 * 添加的地址实体
 */
data class KtAddHttpAddressEntity(var addHttpUrl: String, var addHttpName: String)
