/*
 * Shows a two-pane category browser: a left list of top-level category names and a right list of
 * the chosen category's child groups, each showing its goods in a three-column grid. onCreate
 * builds the model, then setListener starts the category request, initView creates both adapters
 * and bindViewModel observes the result. The observer fills the left list with the first entry
 * selected and the right list with that entry's children. Clicking a left item rebuilds the left
 * list with only that index selected and replaces the right list's content, reading the last
 * result kept in categoryEntity.
 */
package com.melleno.ai.wapshop.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.entity.ProductCategoryList
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.model.KtCategoryModel
import com.melleno.ai.wapshop.ui.search.KtSearchHotActivity

class ShopMallClassActivity : KtBaseActivity() {

    /**
     * Rebuilt from scratch on each load and click, so exactly one entry has leftClassType true,
     * which the left adapter draws with a white background and red text.
     */
    private lateinit var leftDataEntity: ArrayList<MallClassLeftEntity>
    private lateinit var leftAdapter: MallClassLeftAdapter
    private lateinit var rightAdapter: MallClassRightAdapter
    private lateinit var productModel: KtCategoryModel
    /**
     * Assigned only in the topCategorySuccess observer, so the left-list click handler relies on a
     * result having arrived first.
     */
    private lateinit var categoryEntity: AProductCategoryEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_mall_class)
        productModel = KtCategoryModel(this)
        initImmersionBar()
        setListener()
        initView()
        bindViewModel()
    }

    override fun setListener() {
        // The response is handled by the observer registered later in bindViewModel.
        productModel.getTopCategoryList(true)
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener { onBackPressed() }
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.mStvShopSearchGoods -> {
                    startActivity(Intent(this, KtSearchHotActivity::class.java))
                }
            }
        }, findViewById<SuperTextView>(R.id.mStvShopSearchGoods))
    }

    override fun initView() {
        leftDataEntity = ArrayList<MallClassLeftEntity>()
        initLeftRecycler()
        initRightRecycler()
    }

    override fun bindViewModel() {
        productModel.topCategorySuccess.observe(this, Observer {
            categoryEntity = it
            leftDataEntity.clear()
            // Only index 0 is flagged, so three categories give the flags true, false, false.
            for (i in 0 until it.list.size){
                leftDataEntity.add(MallClassLeftEntity(it.list[i].name,i == 0))
            }
            leftAdapter.clear()
            leftAdapter.addAll(leftDataEntity)
            // Reads index 0 with no size check, so an empty category list throws here.
            rightAdapter.addAll(it.list[0].children)
        })
    }

    private fun initLeftRecycler() {
        leftAdapter = MallClassLeftAdapter(this)
        findViewById<RecyclerView>(R.id.leftRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.leftRecycler).adapter = leftAdapter
        // Mark the clicked category as selected and show its children on the right
        leftAdapter.setOnItemClickListener {
            // Here it is the clicked position; clicking 2 of four categories gives the flags
            // false, false, true, false.
            leftDataEntity.clear()
            for (i in 0 until categoryEntity.list.size){
                leftDataEntity.add(MallClassLeftEntity(categoryEntity.list[i].name,i == it))
            }
            leftAdapter.clear()
            leftAdapter.addAll(leftDataEntity)
            // Cleared first so the right pane shows only the clicked category's children.
            rightAdapter.clear()
            rightAdapter.addAll(categoryEntity.list[it].children)
        }
    }

    private fun initRightRecycler() {
        rightAdapter = MallClassRightAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.rightRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.rightRecycler).adapter = rightAdapter
    }
}
