/*
 * Serializable message model in which every field defaults to 0 or an empty string.
 */
package com.cn.quarovan.custom

import java.io.Serializable

class SystemEvent : Serializable {
    var msgType = 0
    var msgTitle = ""
    var content = ""
    var id = 0
}
