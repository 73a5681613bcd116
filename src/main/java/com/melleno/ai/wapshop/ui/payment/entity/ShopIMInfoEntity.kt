/*
 * Mutable holder for a user's profile and messaging fields, each defaulting to empty, zero or
 * false.
 */
package com.melleno.ai.wapshop.ui.payment.entity

class ShopIMInfoEntity {
    var valid = false
    var name: String = ""
    var icon: String = ""
    var sign: String = ""
    var mobile: String = ""
    var gender: Int = 0
    var mute = false
    var accid: String = ""
    var birth: String = ""
    var email: String = ""
}
