/*
 * A fixed set of four account ids, each exposed through its constant's id property.
 */
package com.cn.quarovan.helper

enum class SystemAccount(val id: String) {
    SYSTEM_ORDER("tuduordermessagesendaccid"), // 订单
    SYSTEM_AFTER("tuduorderreturnmessagesendaccid"), // 订单售后
    SYSTEM_MANAGER("tudumanagermessagesendaccid"), // 官方客服
    SYSTEM_EVENT("tuduactivemessagesendaccid"), // 官方活动
}
