/*
 * Holds the fields of one release listing as a mutable data class, so equals, hashCode, toString
 * and copy all cover every one of its properties.
 */
package com.melleno.ai.wapcomment.event

/**
 * Every parameter has a default, so a no-argument constructor also exists; urlList starts as an
 * empty list, not null, though null may still be assigned.
 */
data class KtReleaseInfoEvent (
    var brand:String? = null,
    var city:String? = null,
    var cityName:String? = null,
    var content: String? = null,
    var contentFormat: Int = 0,
    var createdAt: String? = null,
    var createdBy: String? = null,
    var id: Int = 0,
    var isRemove: Int = 0,
    var keyWord: String? = null,
    var memberId: Int = 0,
    var percentNew: Int = 0,
    var price: String? = null,
    var prov: String? = null,
    var provName: String? = null,
    var targetId: Int = 0,
    var titel: String? = null,
    var type: Int = 0,
    var sex: Int = 0,
    var isDiscuss:Int = 0,
    var minSalary:String? = null,
    var maxSalary:String? = null,
    var position: String? = null,
    var updatedAt: String? = null,
    var updatedBy: String? = null,
    var url: String? = null,
    var birthday: String? = null,
    var urlList: List<String>? = emptyList()
)
