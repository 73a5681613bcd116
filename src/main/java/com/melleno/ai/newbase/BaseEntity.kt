package com.melleno.ai.newbase

/**
 * 接口返回数据的统一外层：{"code":200,"msg":"...","data":...}；code 为 200 时请求成功。
 */
data class BaseEntity<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
)
