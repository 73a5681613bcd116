/*
 * Holds one editable address record and passes it between Android components as a Parcelable.
 * writeToParcel flattens the twelve fields in declaration order, and the CREATOR companion
 * rebuilds an instance by reading them back in that same sequence, so both orders must change
 * together.
 */
package com.melleno.ai.wapcomment.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Des：修改地址信息
 */


data class ModifyAddressEntity(
    var id:Int=0,			// 地址
    var memberId: String?=null,			// 用户
    var nickName: String?=null,			// 用户
    var tel: String?=null,				// 联系电话
    var prov: String?=null,			// 省份ID
    var city: String?=null,			// 城市ID
    var area: String?=null,				// 区县ID
    var provName: String?=null,			// 省份
    var cityName: String?=null,		// 城市
    var areaName :String?=null,			// 区县
    var address: String?=null,			// 地址
    var defaults: Int = 0) :Parcelable		// 是否默认地址 1 是/2 否
{
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<ModifyAddressEntity> {
        override fun createFromParcel(source: Parcel): ModifyAddressEntity {
            // Reads by position: id, then the eleven nullable strings from memberId to address,
            // then defaults; a new field needs its read inserted at the matching spot.
            return ModifyAddressEntity(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt()
            )
        }
        override fun newArray(size: Int): Array<ModifyAddressEntity?> {
            return arrayOfNulls(size)
        }
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            // Writes id first and defaults last, mirroring createFromParcel; swapping two
            // writeString calls would silently swap those values for the receiver.
            writeInt(id)
            writeString(memberId)
            writeString(nickName)
            writeString(tel)
            writeString(prov)
            writeString(city)
            writeString(area)
            writeString(provName)
            writeString(cityName)
            writeString(areaName)
            writeString(address)
            writeInt(defaults)
        }

    }
}
