/*
 * Shows the detail screen for one item, identified by the "vipDetailsId" intent extra, which
 * KtReleaseViewModel loads and getVipContentDetailsSuccess delivers for rendering. onCreate must
 * create the view model before setListener, initViewModel and bindViewModel run, because all three
 * use it. The collect field holds the favourite state. The detail, add-success and delete-success
 * observers write it, and the like button reads it to either add a favourite at once or open a
 * confirmation dialog whose right button deletes it. The item's type picks which field group is
 * shown, and showInfo decides whether the content is masked and scrolling is locked.
 */
package com.melleno.ai.wapcomment.ui

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.KtFansLevelUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.vipUtils.KtUsedCarLevelUtils
import com.melleno.ai.wapcomment.widget.bigpicture.KtImagePreview
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

import kotlinx.android.synthetic.main.activity_message_info.*

class KtMesInfoDetailsActivity : KtBaseActivity(), KtDialogOnListener {

    private lateinit var rootView: View
    private val videoUrl = "https://key002.ku6.com/xy/d7b3278e106341908664638ac5e92802.mp4"

    // Favourite flag. The click handler treats 0 or below as not favourited and any positive value
    // as favourited. The add and delete observers set it to exactly 1 or 0.
    private var collect = 0

    private lateinit var releaseViewModel: KtReleaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_info)
        // Must run after setContentView. Takes the child at index 1 of mLinMessageRootView and
        // hands it to the view model.
        rootView = mLinMessageRootView.getChildAt(1)
        releaseViewModel = KtReleaseViewModel(this, rootView)
        initImmersionBar()
        getIntentValue()
        initView()
        setListener()
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on each resume so the shared dialog utility sends its left and right
        // button callbacks to this screen.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun getIntentValue() {
    }

    override fun initView() {

    }

    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {//下拉刷新监听
            // Reloads after a 1000 ms delay, passing false as the second argument where the first
            // load passes true. The spinner is stopped right after the request starts, without
            // waiting for the result.
            refreshLayout.postDelayed({
                releaseViewModel.getVipContentDetails(intent.getIntExtra("vipDetailsId",0),false)
                refreshLayout.isRefreshing = false
            }, 1000)
        }

        infoDetailsToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // One listener serves both tvLike and tvCommunicate and branches on the clicked view's id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.tvLike->{
                    if(!KtLoginUtils.isLogin()){
                        KtJumpComUriUtils.mJumpUriLogin(this)
                    }else{//已登录
                        // When collect is 0, tapping adds a favourite directly. When it is 1, the
                        // confirmation dialog opens, and the delete only happens from
                        // onRightDialogListener.
                        if(collect<=0){//收藏
                            releaseViewModel.vipAddCollect(intent.getIntExtra("vipDetailsId",0),true)
                        }else{//取消收藏
                            KtCommentDialogUtils.showCommentDialog(this,"取消喜欢","确定要取消喜欢的内容吗？","取消","确定")
                        }
                    }
                }
                R.id.tvCommunicate->{//打招呼
                    BamToast.showText(this,"开发中~")
                }
            }
        },tvLike,tvCommunicate)
    }

    override fun initViewModel() {
        // If the extra is missing, the id falls back to 0.
        releaseViewModel.getVipContentDetails(intent.getIntExtra("vipDetailsId", 0),true)
    }

    // Replaces all compound drawables with just a top icon, so any left, right or bottom drawable
    // is cleared.
    fun setTxtViewDrawable(drawable:Int,superTextView:SuperTextView){
        val drawableTop: Drawable = resources.getDrawable(drawable)
        drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight) //必须设置图片大小，否则不显示
        superTextView.setCompoundDrawables(null, drawableTop, null, null) //设置上方图标
    }

    override fun bindViewModel() {
        releaseViewModel.vipAddCollectSuccess.observe(this, Observer {
            collect = 1
            setTxtViewDrawable(R.drawable.vipindex_icon_collect_sel,tvLike)
        })

        releaseViewModel.vipDeleteCollectSuccess.observe(this, Observer {
            collect = 0
            setTxtViewDrawable(R.drawable.vipindex_icon_collect_nol,tvLike)
        })

        releaseViewModel.getVipContentDetailsSuccess.observe(this, Observer {
            // The server value is copied as is. Only 1 picks the selected icon below, while the
            // click handler treats any positive value as favourited. For example, a value of 2
            // shows the unselected icon, yet tapping opens the cancel dialog.
            collect = it.collect
            tvDetailsTitle.text = it.titel
            tvDetailsCity.text = "${it.provName}-${it.cityName}"
            mStvMessageInfoPresent.text = it.content
            tvCreatedAt.text = it.createdAt
            tvDetailsNickName.text = it.nickName
            imgDetailsAllLevel.setImageResource(KtFansLevelUtils.setLevelImg(it.userAllLevel))
            KtGlideUtils.loadAshByUserGlide(this, it.avatar, iv_photo)
            setTxtViewDrawable(if(it.collect==1) R.drawable.vipindex_icon_collect_sel else R.drawable.vipindex_icon_collect_nol,tvLike)
            // A contentFormat of 0 or below shows the image banner. Any positive value shows the
            // player instead, with it.url as the cover and the first urlList entry as the stream,
            // or an empty string when the list is empty. The banner is rebuilt on every emission,
            // including pull-to-refresh.
            if (it.contentFormat <= 0){//普通图片
                initBanner(it.urlList)
                playerStandard.visibility = View.GONE
                detailsBanner.visibility = View.VISIBLE
            }else{//视频
                detailsBanner.visibility = View.GONE
                playerStandard.visibility = View.VISIBLE
                //加载视频封面
                Glide.with(this).load(it.url).into(playerStandard.thumbImageView)
                //视频播放组件加载网路视频
                //参数1为视频Url
                //参数2为播放器界面类型
                //参数3为视频标题
                playerStandard.setUp(
                    if(it.urlList.isEmpty()) "" else it.urlList[0]
                    , 0, "")
                //开始播放
                playerStandard.startVideo()
            }

            // Type values other than 0, 1 or 2 match no branch, so the three field groups keep
            // whatever visibility they already had.
            when(it.type){
                0->{//普通资讯
                    tvDetailsTitle.text = it.titel
                    mStvBirthday.visibility = View.GONE
                    mUsedCarLayout.visibility = View.GONE
                    mLinMonthlySalary.visibility = View.VISIBLE
                    tvKeyWord.text = it.keyWord
                    tv_job.text = it.position
                }
                1->{//二手车
                    mStvBirthday.visibility = View.GONE
                    mLinMonthlySalary.visibility = View.GONE
                    mUsedCarLayout.visibility = View.VISIBLE
                    tvDetailsBrand.text = it.brand
                    //价格如果是2.5转化成2.5,带点数据如果是2.0变成2
                    tvDetailsPrice.text = KtStringUtils.removeZeroNumber(it.price)
                    var learn = KtUsedCarLevelUtils.usedCarLevelTitle(it.percentNew)
                    tvDetailsPercentNew.text = learn
                }
                2->{//同城
                    // Only an exact match on keyWord shows the male icon. Any other value,
                    // including an empty one, shows the female icon.
                    if(it.keyWord=="帅哥")iv_sex.setImageResource(R.drawable.ic_sex_man)
                    else iv_sex.setImageResource(R.drawable.ic_sex_woman)
                    mUsedCarLayout.visibility = View.GONE
                    mStvBirthday.visibility = View.VISIBLE
                    mLinMonthlySalary.visibility = View.GONE
                    //设置生日
                    mStvBirthday.text = it.birthday
                }
            }

            //是否显示全部内容，未显示时遮挡内容并禁止滚动
            if (it.showInfo <= 0){
                // A showInfo of 0 or below covers the content with the shade, cuts the text to 2
                // lines and locks scrolling. Any positive value removes all three limits.
                vip_img_shade.visibility = View.VISIBLE
                mStvMessageInfoPresent.maxLines = 2
                mNestedScrollView.setScrollingEnabled(false)
            }else{
                vip_img_shade.visibility = View.GONE
                mStvMessageInfoPresent.maxLines = Int.MAX_VALUE
                mNestedScrollView.setScrollingEnabled(true)
            }

        })
    }

    private fun initBanner(urlList: List<String>) {
        // Unchecked cast to the generic Banner type so that setAdapter accepts a
        // BannerImageAdapter<String>.
        val detailsBanner = detailsBanner as Banner<String, BannerImageAdapter<String>>
        detailsBanner.setUserInputEnabled(true)
        // Lets the banner follow this activity's lifecycle.
        detailsBanner.addBannerLifecycleObserver(this)
        // Loads each URL into its page. If the holder is null, a null ImageView is passed on to
        // the loader.
        var adapter =object :BannerImageAdapter<String>(urlList){
            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                KtGlideUtils.loadByGlide(this@KtMesInfoDetailsActivity,data,holder?.imageView)
            }
        }

        detailsBanner.setAdapter(adapter)
        detailsBanner.indicator = RoundLinesIndicator(this)
        // Sets the selected indicator segment to 15 dp, converted to pixels.
        detailsBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(15f).toInt())
        detailsBanner.setOnBannerListener(object : OnBannerListener<String> {
            override fun OnBannerClick(data: String?, position: Int) {
                // Tapping a page opens a preview of the whole list at the tapped position.
                // Dragging down closes it, and dragging up does not.
                KtImagePreview.getInstance().setContext(this@KtMesInfoDetailsActivity)
                    ?.setImageList(urlList)
                    ?.setIndex(position)
                    ?.setEnableDragClose(true)
                    ?.setEnableUpDragClose(false)
                    ?.start()
            }
        })
    }

    //关闭对话框
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    //确认取消收藏
    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Deletes the favourite for the same intent id. The delete-success observer then resets
        // collect to 0 and restores the unselected icon.
        releaseViewModel.vipDeleteCollect(intent.getIntExtra("vipDetailsId", 0),true)
    }
}
