/*
 * Shows a product's attribute list as name and content rows in a vertical list. onCreate lays out
 * the screen, wires the back and close views, and creates the adapter. It then builds the details
 * model, requests attributes for the productId extra, and observes the result. The adapter must be
 * created in initView before bindViewModel runs, because the observer writes into it. Every
 * successful result replaces the list contents.
 */
package com.melleno.ai.wapshop.ui.proddetails.productmsg

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductAttInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.model.KtProductDetailsModel
import com.melleno.ai.wapshop.ui.proddetails.productmsg.adapter.KtProductMsgAdapter

/**
 * description：商品参数
 */
class KtProductMsgActivity : KtBaseActivity() {

    /**商品详情*/
    private lateinit var productDetailsModel : KtProductDetailsModel
    private lateinit var ktProductMsgAdapter : KtProductMsgAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_msg)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun initViewModel() {
        val mLinBottom: LinearLayout = findViewById(R.id.mLinRootView)
        // The model is given this activity and the first child of the mLinRootView layout.
        productDetailsModel = KtProductDetailsModel(this, mLinBottom.getChildAt(0))

        // A missing productId extra falls back to 0, so the request is still made, using that id.
        productDetailsModel.getProductAttInfo(intent.getIntExtra("productId", 0),true)
    }

    override fun bindViewModel() {
        productDetailsModel.getADProductAttInfoSuccess().observe(this, Observer<KtProductAttInfoEntity> {
            // Clearing first means a repeated result replaces the rows instead of adding to them:
            // a second result with 5 entries leaves 5 rows, not 10.
            ktProductMsgAdapter.clear()
            ktProductMsgAdapter.addAll(it.list)
        })
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when(it.id){
                R.id.mStvMsgOnBackPressed,R.id.mPopClose->{
                    onBackPressed()
                }
            }
        }, findViewById<SuperTextView>(R.id.mStvMsgOnBackPressed), findViewById<View>(R.id.mPopClose))
    }

    override fun initView() {
        initRecyclerMsg()
    }

    private fun initRecyclerMsg() {
        this.ktProductMsgAdapter = KtProductMsgAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerProductMsg).layoutManager = LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerProductMsg).adapter = ktProductMsgAdapter

    }
}
