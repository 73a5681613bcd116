/*
 * Shows the member shop count on the privilege screen. onCreate inflates the layout, wires the
 * toolbar back button, starts the count request and then observes its LiveData. The request starts
 * before the observer attaches, but LiveData keeps the latest posted value, so a result that
 * arrives first still reaches the TextView.
 */
package com.melleno.ai.wapuser.level

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.integral.model.KtMyIntegralViewModel
import com.melleno.ai.wapuser.level.entity.KtMemberShopSellCountEntity

class KtMyPrerogativeActivity : KtBaseActivity() {

    private lateinit var myIntegralViewModel: KtMyIntegralViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_prerogative)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun initViewModel() {
        // The view model is built directly with this activity as its context, so each onCreate
        // makes a new instance and a new request.
        myIntegralViewModel = KtMyIntegralViewModel(this)
        myIntegralViewModel.getAppMemberShopSellCount(true)
    }

    override fun bindViewModel() {
        // The observer follows this activity's lifecycle and updates tvShopCount with the numeric
        // shopCount as text.
        myIntegralViewModel.getAppMemberShopSellCountSuccess.observe(this, Observer<KtMemberShopSellCountEntity> {
            findViewById<TextView>(R.id.tvShopCount).apply {
                text = it.shopCount.toString()
            }
        })
    }


}
