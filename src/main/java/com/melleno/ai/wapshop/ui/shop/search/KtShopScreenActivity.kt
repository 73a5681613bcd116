/*
 * Shows a shop's attribute options and lets the user pick one of them to filter by. Options are
 * loaded through KtShopDetailsModel for the "shopId" intent extra, and the model's LiveData hands
 * the loaded entity to the list adapter with every option cleared. A ProductAttributeOption event,
 * handled on the main thread, marks the matching option and enables the confirm button. Reset
 * clears the picks and disables confirm. Confirm posts a KtShopScreenEvent with the picked id and
 * closes the screen.
 */
package com.melleno.ai.wapshop.ui.shop.search

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.shop.adapter.KtShopScreenAdapter
import com.melleno.ai.wapshop.ui.shop.details.model.KtShopDetailsModel
import com.melleno.ai.wapshop.ui.shop.search.entity.KtShopScreenEntity
import com.melleno.ai.wapshop.ui.shop.search.entity.KtShopScreenEvent
import com.melleno.ai.wapshop.ui.shop.search.entity.ProductAttributeOption
import com.melleno.ai.wapshop.ui.shop.search.entity.SystemAttributeVo
import kotlinx.android.synthetic.main.activity_shop_screen.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KtShopScreenActivity : KtBaseActivity() {

    private lateinit var shopDetailsModel: KtShopDetailsModel
    private lateinit var ktShopScreenAdapter: KtShopScreenAdapter
    private lateinit var shopScreenEntity: KtShopScreenEntity

    /**
     * initView must run before bindViewModel, because the observer writes into
     * ktShopScreenAdapter, which initRecycler creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_screen)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    /**
     * Handling this event needs data to have loaded, since shopScreenEntity is assigned only in
     * the observer.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun attributeEvent(event: ProductAttributeOption) {
        // Only one option can be picked across all groups. Every flag is set to false and only
        // options whose id equals event.id become true. For example, with option 3 in group A,
        // option 7 in group B and an event id of 7, only option 7 ends up selected.
        for (i in 0 until shopScreenEntity.systemAttributeVoList.size) {
            for (j in 0 until shopScreenEntity.systemAttributeVoList[i].productAttributeOptionList.size) {
                shopScreenEntity.systemAttributeVoList[i].productAttributeOptionList[j].attributeType = false
                if (event.id == shopScreenEntity.systemAttributeVoList[i].productAttributeOptionList[j].id) {
                    shopScreenEntity.systemAttributeVoList[i].productAttributeOptionList[j].attributeType = true
                }
            }
        }
        // Switches both buttons to their active colours; the reset branch below sets confirm back
        // to its disabled grey.
        tvReset.setTextColor(ContextCompat.getColor(this@KtShopScreenActivity, R.color.color333))
        tvReset.setStrokeColor(ContextCompat.getColor(this@KtShopScreenActivity, R.color.colorCCC))
        tvDetermine.isEnabled = true
        tvDetermine.setTextColor(ContextCompat.getColor(this@KtShopScreenActivity, R.color.colorWhite))
        tvDetermine.setSolid(ContextCompat.getColor(this@KtShopScreenActivity, R.color.colorRed2))
        // The adapter is refilled from the entity's list so that the new flags are drawn.
        ktShopScreenAdapter.clear()
        ktShopScreenAdapter.addAll(shopScreenEntity.systemAttributeVoList)
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener(
            View.OnClickListener { view->
                when (view.id) {
                    R.id.mViewClose -> {
                        onBackPressed()
                    }
                    // Reset clears the flags on the adapter's items and posts no event, so the
                    // caller is not told about it.
                    R.id.tvReset -> {
                        tvDetermine.isEnabled = false
                        tvDetermine.setTextColor(ContextCompat.getColor(this@KtShopScreenActivity, R.color.colorWhite))
                        tvDetermine.setSolid(ContextCompat.getColor(this@KtShopScreenActivity, R.color.color999))

                        for (i in 0 until ktShopScreenAdapter.count) {
                            for (j in 0 until (ktShopScreenAdapter.getItem(i) as SystemAttributeVo).productAttributeOptionList.size) {
                                (ktShopScreenAdapter.getItem(i) as SystemAttributeVo).productAttributeOptionList[j].attributeType = false
                            }
                        }
                        ktShopScreenAdapter.notifyDataSetChanged()
                    }
                    R.id.tvDetermine -> {
                        // The posted id is 0 when nothing is picked.
                        EventBus.getDefault().post(KtShopScreenEvent(getShopCheckOptionId()))
                        onBackPressed()
                    }
                }
            }
            , mViewClose, tvReset, tvDetermine)
    }

    override fun initView() {
        initRecycler()
    }

    override fun initViewModel() {
        shopDetailsModel = KtShopDetailsModel(this, null)
        // A missing "shopId" extra falls back to 0.
        shopDetailsModel.selectAttributeOption(intent.getIntExtra("shopId", 0), true)
    }

    override fun bindViewModel() {
        // Each emission replaces the stored entity and clears all flags, so a pick made earlier
        // does not survive a reload.
        shopDetailsModel.shopInfoScreenSuccess.observe(this, Observer<KtShopScreenEntity> {
            shopScreenEntity = it
            for (i in 0 until it.systemAttributeVoList.size) {
                for (j in 0 until it.systemAttributeVoList[i].productAttributeOptionList.size) {
                    it.systemAttributeVoList[i].productAttributeOptionList[j].attributeType = false
                }
            }
            ktShopScreenAdapter.clear()
            ktShopScreenAdapter.addAll(it.systemAttributeVoList)
        })
    }

    private fun initRecycler() {
        ktShopScreenAdapter = KtShopScreenAdapter(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_10div))
        recycler_view.adapter = ktShopScreenAdapter
    }

    /**
     * 获取选择的规格id
     */
    private fun getShopCheckOptionId() : Int {
        // Groups and options are scanned in list order, and the id of the first option whose
        // attributeType is true is returned.
        for (i in 0 until ktShopScreenAdapter.count) {
            for (j in 0 until (ktShopScreenAdapter.getItem(i) as SystemAttributeVo).productAttributeOptionList.size) {
                if ((ktShopScreenAdapter.getItem(i) as SystemAttributeVo).productAttributeOptionList[j].attributeType) {
                    return (ktShopScreenAdapter.getItem(i) as SystemAttributeVo).productAttributeOptionList[j].id
                }
            }
        }
        // Zero is returned when no option is picked, for example straight after a reset.
        return 0
    }

}
