/*
 * Serializable notification model whose fields all default to 0 or an empty string.
 */
package com.cn.quarovan.custom

import java.io.Serializable

class SystemAfter : Serializable {
    var msgType =0;
    var id = 0
    var msgTitle = ""
    var productImg = ""
    var returnsAmount =""
    var productName = ""
    var number = 0
}
