/*
 * Shows one team fan's details: onCreate sets the layout, makes the toolbar's back button work,
 * asks the view model for the member whose id came in the launching intent, then observes the
 * result and fills the name, join time, order count, level icon and avatar views.
 */
package com.melleno.ai.wapuser.team.details

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.team.model.KtMyTeamViewModel

class KtFansDetailsActivity : KtBaseActivity() {

    private lateinit var myTeamViewModel: KtMyTeamViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_details)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun setListener() {
        // The navigation icon behaves like the system back key.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    override fun initViewModel() {
        myTeamViewModel = KtMyTeamViewModel(this).apply {
            // If the intent has no "id" extra, the request is still sent, with id 0.
            getFansInfoMemberTeam(intent.getIntExtra("id", 0), false)
        }
    }

    override fun bindViewModel() {
        myTeamViewModel.getFansInfoMemberTeamSuccess.observe(this, {
            findViewById<SuperTextView>(R.id.tvDetailsPhone).text = it.userName
            findViewById<SuperTextView>(R.id.tvDetailsTime).text =
                "加入时间：${it.createdAt}"
            findViewById<SuperTextView>(R.id.tvDetailsOrderCount).text = it.orderCount.toString()
            // userName fills both this view and tvDetailsPhone above.
            findViewById<SuperTextView>(R.id.tvDetailsUserPhone).text = it.userName
            // KtFansLevelUtils turns the integer level into a drawable resource id.
            findViewById<ImageView>(R.id.imgDetailsLevel).setImageResource(KtFansLevelUtils.setFansLevelImg(it.userAllLevel))
            KtGlideUtils.loadAshByUserGlide(
                this,
                it.avatar,
                findViewById<RoundedImageView>(R.id.ivDetailsPhoto)
            )
        })
    }
}
