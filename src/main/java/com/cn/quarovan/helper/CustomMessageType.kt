package com.cn.quarovan.helper

/**
 * Each type number matches declaration order, from 0 to 6.
 */
enum class CustomMessageType(val type: Int) {

    //店铺咨询
    SHOP( 0),
    //订单咨询
    ORDER( 1),
    //支付咨询
    PAYMENT( 2),
    //订单通知
    SYSTEM_ORDER( 3),
    //售后通知
    SYSTEM_AFTER( 4),
    //管理通知
    SYSTEM_MANAGER( 5),
    //商品预售~下单 用户注册 客服回复
    SYSTEM_EVENT( 6)
}
