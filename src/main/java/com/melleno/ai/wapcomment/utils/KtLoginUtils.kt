/*
 * Reads and clears the login state held in DataKeeper. A raw token is stored under Authorization
 * and a JSON-encoded UserLoginModel under USER_LOGIN_MODEL, and the user counts as logged in
 * whenever the token text is non-empty.
 */
package com.melleno.ai.wapcomment.utils

import com.melleno.ai.wapcomment.entity.UserLoginModel

/**
 * Des：登录工具类
 */
object KtLoginUtils {
    //是否登录(变量)
    fun isLogin(): Boolean {
        return DataKeeper.get("Authorization").isNotEmpty()
    }

    //获取 userId
    fun getLoginUserId(): Int? {
        // Gives 0 when no model is stored. The stored model is read and decoded twice.
        return if (getUserInfo() == null) 0 else getUserInfo()?.id
    }

    //获取 userToken
    fun getLoginUserToken(): String {
        // Prefixes the stored token with the Bearer scheme, so abc gives "Bearer abc". No token
        // gives "".
        return if (DataKeeper.get("Authorization").isEmpty()) "" else "Bearer " + DataKeeper.get(
            "Authorization"
        )
    }


    //获取 用户信息 USER_LOGIN_MODEL
    private fun getUserInfo(): UserLoginModel? {
        return DataKeeper.get("USER_LOGIN_MODEL", UserLoginModel::class.java) as UserLoginModel?
    }

    //清空该 用户信息
    fun clearUserInfo() {
        // Putting null stores empty text, so isLogin becomes false and getUserInfo returns null
        // afterwards.
        DataKeeper.put("Authorization", null)
        DataKeeper.put("user_open_id", null)
        DataKeeper.put("user_union_id", null)
        DataKeeper.put("accid", null)
        DataKeeper.put("USER_LOGIN_MODEL", null)
    }

}
