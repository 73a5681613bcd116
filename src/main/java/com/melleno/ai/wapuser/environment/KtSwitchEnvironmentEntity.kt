package com.melleno.ai.wapuser.environment

/**
 * 地址实体
 */
data class KtSwitchEnvironmentEntity(var addressUrl: String?, var addressName: String?)
