/*
 * Shows the user's current and total integral with a list of integral records, and opens the rule
 * screen from the title bar's right-hand text. onCreate must keep its order: the adapter built in
 * initView has to exist before the observer from bindViewModel uses it. Each userPointsSuccess
 * result fills both totals, then either shows an empty view or replaces the list rows.
 */
package com.melleno.ai.wapuser.integral

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.melleno.ai.wapcomment.BaseCommentApplication
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.integral.adapter.KtMyIntegralAdapter
import com.melleno.ai.wapuser.integral.entity.KtMyIntegralEntity
import com.melleno.ai.wapuser.integral.model.KtMyIntegralViewModel

/*
 * Describe：我的积分
 */
class KtMyIntegralActivity : KtBaseActivity() {

    private lateinit var myIntegralViewModel: KtMyIntegralViewModel

    private lateinit var ktMyIntegralAdapter: KtMyIntegralAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_integral)

        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        // This sets only the navigation bar colour; initView then applies a second ImmersionBar
        // setup for the status bar.
        ImmersionBar.with(this)
            .navigationBarColor(R.color.colorWhite)
            .init()

        // Only the right-hand text view is registered with this listener, so its id is the one
        // case the when handles.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.mTvRightMoreOperations -> {
                    startActivity(Intent(this, KtIntegralRuleActivity::class.java))
                }
            }
        }, findViewById<TextView>(R.id.mTvRightMoreOperations))
    }

    override fun initView() {
        // The status bar turns transparent and titleBar pads the toolbar below it; 0.3f is the
        // darkening alpha ImmersionBar uses where dark status icons are unsupported.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(findViewById<ConstraintLayout>(R.id.toolbar))
            .statusBarDarkFont(true, 0.3f)
            .keyboardEnable(true)
            .init()

        initRecyclerView()
    }

    private fun initRecyclerView() {
        ktMyIntegralAdapter = KtMyIntegralAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setLayoutManager(LinearLayoutManager(this))
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).addItemDecoration(BaseCommentApplication.getRecyclerViewDivider(R.drawable.inset_recyclerview_div))
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).adapter = ktMyIntegralAdapter
        findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setProgressView(R.layout.base_loading_recy)
    }

    override fun initViewModel() {
        // The request starts here, before bindViewModel attaches the observer that reads its
        // result.
        myIntegralViewModel = KtMyIntegralViewModel(this)
        myIntegralViewModel.userPoints(false)
    }

    override fun bindViewModel() {
        myIntegralViewModel.userPointsSuccess
            .observe(this, Observer<KtMyIntegralEntity> {
                findViewById<TextView>(R.id.tv_now_int).text = it.userIntegral.toString()
                findViewById<TextView>(R.id.tv_his_int).text = it.userAllIntegral.toString()

                // A null or empty record list shows an image empty view with a no-records message;
                // the two totals above are still set.
                if (it.memberIntegralClientRes.isNullOrEmpty()) {
                    findViewById<KtCustomRecyclerView>(R.id.ktRecyclerView).setEmptyView(
                        KtRecyclerEmptyViewUtils.addImgEmptyView(
                            this,
                            R.drawable.default_img_no_order_forms,
                            "您还没有相关积分记录~"
                        )
                    )
                } else {
                    // Clearing before addAll replaces the rows, so a repeated result does not
                    // append the same records again.
                    ktMyIntegralAdapter.clear()
                    ktMyIntegralAdapter.addAll(it.memberIntegralClientRes)
                }
            })
    }
}
