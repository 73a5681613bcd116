package com.daltevo.android.superapp.ui.activity.release

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.utils.picker.PickerViewUtils
import com.melleno.ai.wapcomment.utils.picker.ProvinceEntity

class ProvinceSelectCallback(private val activity: KtReleaseClickListener):
    PickerViewUtils.OnProvinceCityDistrictPickerSelectInters {
    override fun onOptionsSelect(
        optionsItems1: MutableList<ProvinceEntity>?,
        optionsItems2: MutableList<MutableList<ProvinceEntity.CityEntity>>?,
        optionsItems3: MutableList<MutableList<MutableList<ProvinceEntity.CityEntity.DistrictEntity>>>?,
        options1: Int,
        options2: Int,
        options3: Int,
        v: View?
    ) {
        // Stores the picked indices on the activity.
        activity.activity.options1 = options1
        activity.activity.options2 = options2
        activity.activity.options3 = options3
        val prov: String = optionsItems1!![options1].label
        val provId: String = optionsItems1[options1].value
        val city: String = optionsItems2!![options1][options2].label
        val cityId: String = optionsItems2[options1][options2].value
        // A city may have no districts. Then area and areaId become "" so that no stale district
        // from an earlier pick remains.
        if (optionsItems3!![options1][options2]!!.size > 0) {
            activity.activity.area = optionsItems3[options1][options2][options3]!!.label
            activity.activity.areaId = optionsItems3[options1][options2]!![options3]!!.value
        } else {
            activity.activity.area = ""
            activity.activity.areaId = ""
        }
        //赋值
        activity.activity.request.prov = provId
        activity.activity.request.city = cityId
        // Must follow the branch above, because area fields are copied from the activity only
        // after they are set.
        activity.activity.request.area = activity.activity.areaId
        activity.activity.request.provName = prov
        activity.activity.request.cityName = city
        activity.activity.request.areaName = activity.activity.area
        //给位置赋值
        activity.activity.findViewById<SuperTextView>(R.id.tv_province).text = prov + " " + city + " " + activity.activity.area
        activity.activity.findViewById<SuperTextView>(R.id.tv_province).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        activity.activity.findViewById<SuperTextView>(R.id.tv_province).setTextColor(ContextCompat.getColor(activity.activity, R.color.color333))
    }

}
