package com.melleno.ai.wapcomment.widget.specs

/**
 * childrens has no default and must be supplied; each entry becomes one option button.
 */
data class SkuRespVosEntity(
        var attrNameId: Int = 0,
        //二级分类名称
        var systemAttrName: String? = null,
        //系统属性值
        var childrens: List<ChildrensEntity>
)
