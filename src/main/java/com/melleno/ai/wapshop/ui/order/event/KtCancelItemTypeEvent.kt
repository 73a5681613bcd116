package com.melleno.ai.wapshop.ui.order.event

/**
 * The reason picked on KtCancelOrderActivity. orderItemType is the picked row's index, cancelTitle
 * its text; itemType, orderId, position and isDetails echo the screen's extras ("type" 0 取消订单,
 * 1 货物状态, 2/3 退款原因).
 */
class KtCancelItemTypeEvent {
    var orderItemType: Int = 0
    var cancelTitle: String? = null
    var itemType: Int = 0
    var orderId: Int = 0
    var position: Int = 0
    var isDetails: Boolean = false
}
