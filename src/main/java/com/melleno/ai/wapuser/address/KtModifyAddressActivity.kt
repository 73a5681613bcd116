/*
 * Provides a form screen that creates or edits a delivery address and submits it through
 * KtModifyAddressModel. Any ModifyAddressEntity passed in the intent extras is copied into a fresh
 * entity and shown in the form. A three-level province/city/district picker fills in the region
 * ids and names. On submit, four fields are checked, the form values are written into the entity,
 * and the "isEdit" extra chooses between updateAddress and addAddress. onCreate must call
 * getIntentValue before anything writes to addressEntity, and initViewModel before bindViewModel,
 * because both fields are lateinit.
 */
package com.melleno.ai.wapuser.address

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.picker.PickerViewUtils
import com.melleno.ai.wapcomment.utils.picker.ProvinceEntity
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.address.model.KtModifyAddressModel
import kotlinx.android.synthetic.main.activity_modify_address.*
import org.greenrobot.eventbus.EventBus

class KtModifyAddressActivity : KtBaseActivity() {

    /**
     * The last district picked, or empty strings when the chosen city has no districts.
     */
    private var areaId: String? = null
    private var area: String? = null
    private lateinit var addressEntity: ModifyAddressEntity
    private var isDefault: Boolean = false
    /**
     * Indices of the last picker selection, passed back into the picker so it reopens there. They
     * start at 0 even when an existing address is being edited.
     */
    private var options1 = 0
    private var options2 = 0
    private var options3 = 0
    private lateinit var modifyAddressModel: KtModifyAddressModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_address)
        initImmersionBar()
        getIntentValue()
        initView()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun getIntentValue() {
        // A new entity is made so that only the fields copied below carry over. nickName, tel,
        // address and defaults are read from the form at submit time instead.
        addressEntity = ModifyAddressEntity()
        setUpdateAddress(intent.extras?.getParcelable("addressEntity"))
    }

    fun setUpdateAddress(data: ModifyAddressEntity?) {
        // A null value, as in add mode, leaves the form empty and the entity blank.
        data?.let {
            addressEntity.id = it.id
            addressEntity.prov = it.prov
            addressEntity.city = it.city
            addressEntity.area = it.area
            addressEntity.provName = it.provName
            addressEntity.cityName = it.cityName
            addressEntity.areaName = it.areaName
            et_name.setText(it.nickName)
            et_phone.setText(it.tel)
            tv_province.text = "${it.provName} ${it.cityName} ${it.areaName}"
            et_details.setText(it.address)
            // The switch is only ever set to checked here; otherwise it keeps its layout state,
            // which the listener then mirrors.
            isDefault = it.defaults == 1
            if (isDefault) switchView.isChecked = isDefault
        }
    }

    override fun initView() {
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Keeps isDefault in step with the switch, because submit reads the field rather than the
        // view.
        switchView.setOnCheckedChangeListener { buttonView, isChecked -> this@KtModifyAddressActivity.isDefault = isChecked }
        // One listener serves only the two views passed at the end, tv_province and tv_next, and
        // branches on the clicked view's id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                // Any exception while building the picker is printed and swallowed, so the address
                // stays unchanged.
                R.id.tv_province -> try {
                    PickerViewUtils.createProvinceCityDistrictPickerView(this@KtModifyAddressActivity, options1, options2, options3, object : PickerViewUtils.OnProvinceCityDistrictPickerSelectInters {
                        override fun onOptionsSelect(optionsItems1: MutableList<ProvinceEntity>, optionsItems2: MutableList<MutableList<ProvinceEntity.CityEntity>>, optionsItems3: MutableList<MutableList<MutableList<ProvinceEntity.CityEntity.DistrictEntity>>>, options1: Int, options2: Int, options3: Int, v: View?) {
                            this@KtModifyAddressActivity.options1 = options1
                            this@KtModifyAddressActivity.options2 = options2
                            this@KtModifyAddressActivity.options3 = options3
                            // For options1=2, options2=0 and options3=1, the picked items are
                            // optionsItems1[2], optionsItems2[2][0] and optionsItems3[2][0][1].
                            val prov = optionsItems1[options1].label
                            val provId = optionsItems1[options1].value
                            val city = optionsItems2[options1][options2].label
                            val cityId = optionsItems2[options1][options2].value
                            // A city with no districts would make [options3] go out of bounds, so
                            // the area is blanked instead.
                            if (optionsItems3[options1][options2].size > 0) {
                                area = optionsItems3[options1][options2][options3].label
                                areaId = optionsItems3[options1][options2][options3].value
                            } else {
                                area = ""
                                areaId = ""
                            }
                            addressEntity.prov = provId
                            addressEntity.city = cityId
                            addressEntity.area = areaId
                            addressEntity.provName = prov
                            addressEntity.cityName = city
                            addressEntity.areaName = area
                            tv_province.text = "$prov $city $area"
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                R.id.tv_next -> {
                    val name = et_name.text.toString().trim()
                    if (name.isEmpty()) {
                        BamToast.showText(this@KtModifyAddressActivity, "收货人不能为空")
                        return@OnClickListener
                    }
                    val phone = et_phone.text.toString().trim()
                    if (phone.isEmpty()) {
                        BamToast.showText(this@KtModifyAddressActivity, "手机号不能为空")
                        return@OnClickListener
                    }
                    // This check reads the displayed region text, not the ids, so text prefilled
                    // in edit mode passes it.
                    val province = tv_province.text.toString().trim()
                    if (province.isEmpty()) {
                        BamToast.showText(this@KtModifyAddressActivity, "请选择所在地区")
                        return@OnClickListener
                    }
                    val details = et_details.text.toString().trim()
                    if (details.isEmpty()) {
                        BamToast.showText(this@KtModifyAddressActivity, "详细地址不能为空")
                        return@OnClickListener
                    }
                    addressEntity.nickName = et_name.text.toString().trim()
                    addressEntity.tel = et_phone.text.toString().trim()
                    addressEntity.address = et_details.text.toString().trim()
                    // Stored as 1 or 0, the same encoding that setUpdateAddress reads.
                    addressEntity.defaults = if (isDefault) 1 else 0
                    // If the "isEdit" extra is absent, the address is added.
                    if (intent.getBooleanExtra("isEdit", false))
                        modifyAddressModel.updateAddress(addressEntity, true)
                    else
                        modifyAddressModel.addAddress(addressEntity, true)
                }
            }
        }, tv_province, tv_next)
    }

    override fun initViewModel() {
        modifyAddressModel = KtModifyAddressModel(this)
    }

    override fun bindViewModel() {
        modifyAddressModel.addAddressSuccess.observe(this, Observer {
            // An empty entity is posted on the default EventBus as a change notification before
            // the screen closes. Both success paths do the same.
            EventBus.getDefault().post(ModifyAddressEntity())
            onBackPressed()
        })
        modifyAddressModel.updateAddressSuccess.observe(this, Observer {
            EventBus.getDefault().post(ModifyAddressEntity())
            onBackPressed()
        })
    }
}
