/*
 * Plain mutable class holding accid and token, without data-class equals or copy.
 */
package com.melleno.ai.wapcomment.entity

/**
 *     IM信息
 */
class ImEntity {
    var accid: String =""
    var token: String =""
}
