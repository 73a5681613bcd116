/*
 * Share popup that shows one share entry in a horizontal list and closes after sharing. Tapping
 * the entry registers observers on the member-grade success and error results, then requests
 * member info. Whichever result arrives calls weChatShare. weChatShare builds a mini-program path
 * from the productId extra, appending the myInviteCode extra only when the member's starLevel is
 * above 0. It passes that path, with the name and icon extras, to WxHelper.share and then finishes
 * the activity.
 */
package com.melleno.ai.wapshop.ui.proddetails.share

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.newbase.WxHelper
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.proddetails.share.adapter.KtPopShareAdapter

/**
 * description：商品分享
 */

class KtPopShareActivity : KtBaseActivity() {

    private lateinit var ktPopShareAdapter : KtPopShareAdapter
    private lateinit var mainTabViewModel: KtMainTabViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_share)
        initImmersionBar()
        setListener()
        initView()
    }

    override fun setListener() {
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when(it.id){
                R.id.mPopClose->{
                    onBackPressed()
                }
            }
        }, findViewById<View>(R.id.mPopClose))
    }

    override fun initView() {
        this.ktPopShareAdapter = KtPopShareAdapter(this)

        // One item is added so the list shows exactly one share entry.
        ktPopShareAdapter.add("1")

        findViewById<KtCustomRecyclerView>(R.id.recyclerShare).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<KtCustomRecyclerView>(R.id.recyclerShare).adapter = ktPopShareAdapter

        mainTabViewModel = KtMainTabViewModel(this)
        ktPopShareAdapter.setOnItemClickListener(object :RecyclerArrayAdapter.OnItemClickListener{
            // The observers are attached before userGradeMemberInfo is called, so the result of
            // this request reaches them.
            override fun onItemClick(position: Int) {
                // member users share with their invite code
                mainTabViewModel.getUserGradeMemberInfoSuccess().observe(this@KtPopShareActivity, Observer {
                    weChatShare(it.starLevel > 0)
                })

                mainTabViewModel.getUserGradeMemberInfoErrors().observe(this@KtPopShareActivity, Observer {
                    // If member info fails, sharing still goes ahead, just without the invite
                    // code.
                    weChatShare(false)
                })

                mainTabViewModel.userGradeMemberInfo(true)

            }
        })
    }

    fun weChatShare(boolean: Boolean) {
        // Example: productId 42 with boolean true and myInviteCode AB12 gives
        // pages/share/share?productId=42&invitedCode=AB12; with false it gives
        // pages/share/share?productId=42.
        val path = "pages/share/share?productId=${intent.getIntExtra("productId",0)}${if(boolean) "&invitedCode=${intent.getStringExtra("myInviteCode")}" else "" }"
        WxHelper.share(this, path, intent.getStringExtra("name"), intent.getByteArrayExtra("icon"))
        finish()
    }
}
