package com.melleno.ai.wapshop.ui.order.event

/**
 * One click on an order row's button (KtMainOrderAdapter -> KtOrderButListener). orderItemType:
 * 1 付款, 2 提醒发货, 3 查看物流, 4 确认收货, 5 评价, 6 删除订单, 7 加购物车, 8 取消订单.
 */
class KtOrderItemClickEvent {
    var orderId: Int = 0
    var position: Int = 0
    var orderItemType: Int = 0
    var skuId: Int = 0
    var payChannel: Int = 0
    var paymentId: String? = null
    var createdAt: String? = null
    var escrowTradeVoucher: String? = null
    var orderAmountTotal: Double = 0.0
    var payAmount: Double = 0.0
}
