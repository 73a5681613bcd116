/*
 * Applies a province, city and district picker choice to the release activity. The three selected
 * indexes are saved on the activity, the labels and ids of the chosen entries are copied into the
 * activity's request, and the province text view shows the combined names in bold dark text. The
 * district is optional and stays empty when the chosen city has none.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.utils.picker.PickerViewUtils
import com.melleno.ai.wapcomment.utils.picker.ProvinceEntity

class ProvinceSelectCallback(private val clickListener: KtReleaseClickListener):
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
        clickListener.activity.options1 = options1
        clickListener.activity.options2 = options2
        clickListener.activity.options3 = options3
        // Lookups nest: options2 indexes the cities of province options1, and options3 indexes
        // that city's districts. For example, (2, 0, 3) reads province 2, its first city and that
        // city's fourth district.
        val prov: String = optionsItems1!![options1].label
        val provId: String = optionsItems1[options1].value
        val city: String = optionsItems2!![options1][options2].label
        val cityId: String = optionsItems2[options1][options2].value
        // A city with an empty district list takes the else branch, so area and areaId become
        // empty strings and options3 is never used as an index.
        if (optionsItems3!![options1][options2]!!.size > 0) {
            clickListener.activity.area = optionsItems3[options1][options2][options3]!!.label
            clickListener.activity.areaId = optionsItems3[options1][options2]!![options3]!!.value
        } else {
            clickListener.activity.area = ""
            clickListener.activity.areaId = ""
        }
        //赋值
        clickListener.activity.request.prov = provId
        clickListener.activity.request.city = cityId
        // District id and name come from the activity fields set just above, so they are empty
        // strings in the no-district case.
        clickListener.activity.request.area = clickListener.activity.areaId
        clickListener.activity.request.provName = prov
        clickListener.activity.request.cityName = city
        clickListener.activity.request.areaName = clickListener.activity.area
        //给位置赋值
        clickListener.activity.findViewById<SuperTextView>(R.id.tv_province).text = prov + " " + city + " " + clickListener.activity.area
        clickListener.activity.findViewById<SuperTextView>(R.id.tv_province).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        clickListener.activity.findViewById<SuperTextView>(R.id.tv_province).setTextColor(ContextCompat.getColor(clickListener.activity, R.color.color333))
    }

}
