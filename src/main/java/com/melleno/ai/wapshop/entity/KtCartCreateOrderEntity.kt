/*
 * Carries an optional list of cart ids through an Android Parcel: writeToParcel flattens it into
 * ints, and Creator.createFromParcel reads them back in the same order, so both sides must keep
 * the same layout.
 */
package com.melleno.ai.wapshop.entity

import android.os.Parcel
import android.os.Parcelable

data class KtCartCreateOrderEntity(var cartIds: MutableList<Int>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 marks whether the list is present, followed by its size and items
        if (cartIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(cartIds!!.size)
            cartIds!!.forEach { c ->
                parcel.writeInt(c)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<KtCartCreateOrderEntity> {
        override fun newArray(size: Int): Array<KtCartCreateOrderEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): KtCartCreateOrderEntity {
            var dataList: MutableList<Int>? = null
            // A zero flag leaves the list null instead of empty, so null and empty stay distinct
            // after a round trip; e.g. the ints 1, 2, 7, 9 rebuild [7, 9].
            if (source.readInt() != 0) {
                var mSubCount = source.readInt()
                dataList = ArrayList(mSubCount)
                while (mSubCount != 0) {
                    dataList.add(source.readInt())
                    mSubCount--
                }
            }
            return KtCartCreateOrderEntity(dataList)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KtCartCreateOrderEntity> = Creator()
    }
}
