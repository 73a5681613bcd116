/*
 * Region entities for the picker: a province holds cities and a city holds districts, each with a
 * value and a display label, and the field names match the JSON keys value, label and children.
 * Each type implements IPickerViewData, so the picker shows getPickerViewText.
 */
package com.melleno.ai.wapcomment.utils.picker;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省份实体类
 */


public class ProvinceEntity implements IPickerViewData {

    public String value;
    public String label;
    public List<CityEntity> children;

    @Override
    public String getPickerViewText() {
        // Returns label as it is, even when it is null or empty.
        return this.label;
    }

    /**
     * 城市实体类
     */



    public  class CityEntity implements IPickerViewData {

        public String value;
        public String label;
        public List<DistrictEntity> children;

        @Override
        public String getPickerViewText() {
            // A null or empty label shows as "" here and in DistrictEntity.
            return TextUtils.isEmpty(label) ? "" : label;
        }

        /**
         * 地区实体类
         */

        public  class DistrictEntity implements IPickerViewData {

            public String value;
            public String label;

            @Override
            public String getPickerViewText() {
                return TextUtils.isEmpty(label) ? "" : label;
            }
        }

    }
}
