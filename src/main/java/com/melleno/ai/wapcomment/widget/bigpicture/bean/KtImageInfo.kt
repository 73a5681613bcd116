/*
 * Pairs nullable thumbnail and original image addresses, both null by default.
 */
package com.melleno.ai.wapcomment.widget.bigpicture.bean

data class KtImageInfo(
        //缩略图地址
        var thumbnailUrl: String? = null,
        //原图地址
        var originUrl: String? = null

)
