package com.cn.quarovan.base.entity

/**
 * 活动消息详情: data of GET messageTemplet/message/{id}.
 */
class SystemEventDetailEntity {
    var msgName: String? = null
    var msgContents: String? = null
}
