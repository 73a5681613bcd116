/*
 * Bundles a user's login details into a data class, where only token is required and read-only.
 */
package com.melleno.ai.wapcomment.entity

data class UserLoginModel(
    var id : Int = 0,
    var name : String? = null,
    var status : String? = null,
    val token : String,
    var tel : String? = null,
    var myInviteCode : String? = null,
    var password : String? = null
)
