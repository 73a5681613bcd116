package com.melleno.ai.wapcomment.entity


/**
 * Only userAllIntegral is mutable; every other field stays fixed after construction.
 */
data class KtPrivilegeLevelEntity(
    val avatar : String,   //头像
    val nickName : String,   //用户昵称
    val starCount:Int,   //明星人数
    val unlockArea : List<Int>,   //解锁区域集合
    var userAllIntegral : Int,   //用户累比值
    val userIntegral : Int,   //用户现比值
    val userLevel : Int,   //等级(1-9特权用户,10-18区域旗主)
    val starLevel:Int,   //是否是明星(0-8 不显示规则和非明星说明，9明星)
    val isSalesman: Int   //是否是业务员 1是
)
