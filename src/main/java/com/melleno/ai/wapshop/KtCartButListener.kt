/*
 * Callbacks a cart list fires with the tapped DetailInfo and its position: add, reduce, delete
 * item, edit properties.
 */
package com.melleno.ai.wapshop

import com.melleno.ai.wapshop.entity.DetailInfo

interface KtCartButListener {
    fun onButAddCartListener(date: DetailInfo, position: Int)//加商品

    fun onButDeleteCartListener(date: DetailInfo, position: Int)//减去商品

    fun onButDeleteItemCartListener(date: DetailInfo, position: Int)//删除父类项

    fun onButEditPropertiesCartListener(date: DetailInfo, position: Int)//编辑属性
}
