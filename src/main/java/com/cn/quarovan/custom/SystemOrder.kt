/*
 * Serializable order model that SystemOrderAttachment fills and reads. Its defaults of 0 or an
 * empty string stay in place for JSON keys that are missing.
 */
package com.cn.quarovan.custom

import java.io.Serializable

class SystemOrder : Serializable {
     var msgType =0
     var msgTitle =""
     var orderId =0
     var productImg =""
     var productName =""
     var orderAmountTotal = ""
     var productCode =""
     var shopName =""
     var productNo =""
     var nickName =""
     var number =0
     var expressNo =""  //货单号


}
