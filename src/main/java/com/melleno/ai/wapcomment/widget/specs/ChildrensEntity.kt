/*
 * One selectable attribute value; KtShoppingSelectView uses attrValueId as the option's view id
 * and systemAttrValue as its text.
 */
package com.melleno.ai.wapcomment.widget.specs

data class ChildrensEntity(
        var id: Int = 0,
        var attrNameId: Int = 0,
        //联系系统属性名称
        var systemAttrName: String? = null,
        var attrValueId: Int = 0,
        //联系系统属性值
        var systemAttrValue: String? = null
)
