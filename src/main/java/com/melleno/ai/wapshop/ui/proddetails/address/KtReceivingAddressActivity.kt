/*
 * Shows a receiving-address screen: onCreate inflates the layout, applies the immersion bar, wires
 * the close button to back navigation and then fills a vertical list. The list is driven by
 * KtReceivingAddressAdapter, loaded with twelve identical "1" strings, and separated by an inset
 * divider.
 */
package com.melleno.ai.wapshop.ui.proddetails.address

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.proddetails.address.adapter.KtReceivingAddressAdapter

/*收货地址*/
class KtReceivingAddressActivity : KtBaseActivity() {
    /**
     * Assigned only in initRecyclerAddress, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ktReceivingAddressAdapter: KtReceivingAddressAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setListener and initView, since both look up views inside this layout.
        setContentView(R.layout.activity_receiving_address)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener({ view ->
            when (view.id) {
                R.id.mPopClose -> {
                    onBackPressed()
                }
            }
        }, findViewById(R.id.mPopClose))
    }

    override fun initView() {
        initRecyclerAddress()
    }

    private fun initRecyclerAddress() {
        ktReceivingAddressAdapter = KtReceivingAddressAdapter(this)
        // The inclusive range 1..12 adds twelve entries.
        for (i: Int in 1..12) {
            ktReceivingAddressAdapter.add("1")
        }

        // Each findViewById call returns the same recyclerAddress view.
        findViewById<KtCustomRecyclerView>(R.id.recyclerAddress).layoutManager =
            LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerAddress).addItemDecoration(
            BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_div)
        )
        findViewById<KtCustomRecyclerView>(R.id.recyclerAddress).adapter =
            ktReceivingAddressAdapter
    }

}
