/*
 * Serializable model with version, withdrawal, shop and product fields. All fields are Strings
 * defaulting to empty, except msgType and shopId, which are Ints defaulting to 0, so amounts are
 * kept as text.
 */
package com.cn.quarovan.custom

import java.io.Serializable

class SystemManager : Serializable {
    var  version =""
    var  versionInfo =""
    var  msgType =0
    var  msgTitle =""
    var  nickName =""
    var  userName =""
    var  withdrawTotalPrice =""
    var  withdrawGoodsAmount =""
    var  deservedAmount =""
    var  shopName =""
    var  shopCategory =""
    var  conteactName =""
    var  productImg =""
    var  productName =""
    var  productMarketPrice =""
    var  productCode =""
    var  reason =""
    var  shopId =0

}
