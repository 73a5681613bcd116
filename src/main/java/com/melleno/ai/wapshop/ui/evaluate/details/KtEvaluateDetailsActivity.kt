/*
 * Shows the evaluations returned for the appraiseId and orderId in the launching intent, inflating
 * one card per entry into addEvaluateContent. KtEvaluateViewModel is asked for the details in
 * initViewModel, again one second after a pull-to-refresh, and again whenever a
 * KtSubmitEvaluationEvent arrives; each appraiseDetailsSuccess result clears and rebuilds every
 * card. The intent extra evaluateType picks the card style: zero or missing gives stacked images
 * with no delete or follow-up buttons, a positive value gives a horizontal image list plus those
 * buttons. A delete click stores the card's child index and id and opens a confirmation dialog,
 * whose right button calls deleteAppraise; deleteAppraiseSuccess then removes the stored child.
 */
package com.melleno.ai.wapshop.ui.evaluate.details

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.bigpicture.KtImagePreview
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.evaluate.adapter.CommentImgAdapter
import com.melleno.ai.wapshop.ui.evaluate.entity.KtEvaluateDetailsEntity
import com.melleno.ai.wapshop.ui.evaluate.model.KtEvaluateViewModel
import com.melleno.ai.wapshop.ui.order.submit.event.KtSubmitEvaluationEvent
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

import kotlinx.android.synthetic.main.activity_evaluate_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * C端用户 --C端评论详情
 */
class KtEvaluateDetailsActivity : KtBaseActivity(),KtDialogOnListener {

    /**
     * Assigned in initViewModel, which runs after setListener; that order works because
     * setListener touches the ViewModel only inside the refresh callback.
     */
    private lateinit var evaluateViewModel: KtEvaluateViewModel
    /**
     * Id of the appraisal picked for deletion, written by a delete click and read by
     * onRightDialogListener; it stays 0 until a delete button is tapped.
     */
    private var orderAppraiseId:Int=0
    /**
     * Child index in addEvaluateContent of the card awaiting deletion, read by the
     * deleteAppraiseSuccess observer.
     */
    private var position:Int=0
    /**
     * Latest list from appraiseDetailsSuccess; it is only read inside click handlers, which exist
     * only after the observer has assigned it.
     */
    private lateinit var dataList:List<KtEvaluateDetailsEntity>
    /**
     * Layout must be set before setListener, because the synthetic refreshLayout and toolbar
     * lookups need the inflated views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate_details)
        initImmersionBar()
        setListener()
        initView()
        initViewModel()
        bindViewModel()
    }


    override fun onResume() {
        super.onResume()
        // Re-registering on each resume points the dialog helper back at this activity, so the
        // confirmation buttons reach onLeftDialogListener and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }
    /**
     * The event's contents are ignored; any delivery just reloads the details on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun itemOrderClickType( event: KtSubmitEvaluationEvent) {
        // A missing or non-positive extra is sent as an empty string, e.g. appraiseId 0 and
        // orderId 57 become ("", "57").
        evaluateViewModel.appraiseDetails(if (intent.getIntExtra("appraiseId", 0) <=0) "" else intent.getIntExtra("appraiseId", 0).toString(),if (intent.getIntExtra("orderId", 0) <=0) "" else intent.getIntExtra("orderId", 0).toString())

    }
    override fun setListener() {
        refreshLayout.setColorSchemeResources(R.color.colorRed2)
        refreshLayout.setOnRefreshListener {
            // The reload starts after a 1000 ms delay and the spinner is cleared as soon as the
            // request is issued, not when the response arrives.
            refreshLayout.postDelayed({
                evaluateViewModel.appraiseDetails(if (intent.getIntExtra("appraiseId", 0) <=0) "" else intent.getIntExtra("appraiseId", 0).toString(),if (intent.getIntExtra("orderId", 0) <=0) "" else intent.getIntExtra("orderId", 0).toString())

                refreshLayout.isRefreshing = false
            }, 1000)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initView() {
    }

    override fun initViewModel() {
        //获取评价详情
        evaluateViewModel = KtEvaluateViewModel(this)
        evaluateViewModel.appraiseDetails(if (intent.getIntExtra("appraiseId", 0) <=0) "" else intent.getIntExtra("appraiseId", 0).toString(),if (intent.getIntExtra("orderId", 0) <=0) "" else intent.getIntExtra("orderId", 0).toString())
    }

    override fun bindViewModel() {
        //删除评论
        evaluateViewModel.deleteAppraiseSuccess.observe(this, Observer {
            // Relies on position from the delete click, which holds the card's current child index
            // in addEvaluateContent.
            addEvaluateContent.removeViewAt(position)
        })
        //获取评价详情的信息
        evaluateViewModel.appraiseDetailsSuccess.observe(this, Observer {appraiseEntityList->
            dataList=appraiseEntityList
            // Clearing first keeps a reload from appending a second copy of every card.
            addEvaluateContent.removeAllViews()
            //列表内容
            appraiseEntityList.indices.forEach { index ->
                val viewContent = View.inflate(this, R.layout.item_evaluate_user_content, null)
                val mLinAddStar = viewContent.findViewById<LinearLayout>(R.id.mLinAddStar)
                val createdAt = viewContent.findViewById<TextView>(R.id.createdAt)//评论时间
                val infoMsg = viewContent.findViewById<TextView>(R.id.infoMsg)//评论内容
                val tvAddInfo = viewContent.findViewById<TextView>(R.id.tvAddInfo)//追评内容
                val mLinAddView = viewContent.findViewById<LinearLayout>(R.id.mLinAddView)//追评
                val tvBusinessReply = viewContent.findViewById<TextView>(R.id.tvBusinessReply)//商家回复信息
                val addRecyclerViewImg = viewContent.findViewById<RecyclerView>(R.id.addRecyclerViewImg)//追评img图片
                val mLinAddImg = viewContent.findViewById<LinearLayout>(R.id.mLinAddImg)
                val deleteEvaluate = viewContent.findViewById<TextView>(R.id.deleteEvaluate)//删除
                val tvAdditional = viewContent.findViewById<TextView>(R.id.tvAdditional)//去追平
                val commentName = viewContent.findViewById<TextView>(R.id.commentName)//评价人名字
                val productName = viewContent.findViewById<TextView>(R.id.productName)//商品名称介绍
                val productModeDesc = viewContent.findViewById<TextView>(R.id.productModeDesc)//商品型号
                val productImg = viewContent.findViewById<RoundedImageView>(R.id.productImg)//商品图片
                val commentPic = viewContent.findViewById<RoundedImageView>(R.id.commentPic)//评论人头像
                val recyclerViewImg = viewContent.findViewById<RecyclerView>(R.id.recyclerViewImg)//图片
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // These margins are raw pixels, so the on-screen gap varies with screen density.
                layoutParams.setMargins(30, 30, 30, 0)
                viewContent.layoutParams = layoutParams
                infoMsg.text=appraiseEntityList[index].info
                createdAt.text = appraiseEntityList[index].createdAt
                commentName.text = appraiseEntityList[index].memberName
                productName.text = appraiseEntityList[index].productName
                productModeDesc.text = appraiseEntityList[index].productModeDesc
                // In this mode the images go into mLinAddImg and recyclerViewImg gets no adapter;
                // the else branch fills recyclerViewImg instead.
                if (intent.getIntExtra("evaluateType", 0) <=0){
                        addProductImg(appraiseEntityList[index].imgString, mLinAddImg)
                               }else{
                    val commentImgAdapter = CommentImgAdapter(this)
                    commentImgAdapter.clear()
                    commentImgAdapter.addAll(appraiseEntityList[index].imgString)
                    recyclerViewImg.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                    recyclerViewImg.adapter = commentImgAdapter
                    commentImgAdapter.setOnItemClickListener(object :
                        RecyclerArrayAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // The image list is read from dataList at tap time, so it reflects the
                            // most recent load rather than the list captured when the card was
                            // built.
                            KtImagePreview.getInstance()
                                .setContext(this@KtEvaluateDetailsActivity)
                                ?.setImageList(dataList[index].imgString)
                                ?.setIndex(position)
                                ?.setEnableDragClose(true)
                                ?.setEnableUpDragClose(false)
                                ?.start()
                        }
                    })
                }
                deleteEvaluate.visibility=if (intent.getIntExtra("evaluateType", 0) <=0) View.GONE else View.VISIBLE
                //子评论
                if (!appraiseEntityList[index].appraiseDetailInfoResList.isNullOrEmpty()) {
                    // Every detail entry writes to the same views, so with several shop replies or
                    // follow-ups only the last of each kind remains, and the follow-up image list
                    // ends up showing the last entry's addAppraiseImg.
                    for (detailIndex in appraiseEntityList[index].appraiseDetailInfoResList.indices) {
                        if (!appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].shopName.isNullOrEmpty()) {
                            tvBusinessReply.visibility = View.VISIBLE
                            // The reply line is the shop name, a colon, then the text, e.g.
                            // "Shop:Thanks".
                            tvBusinessReply.text = appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].shopName+":"+appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].info
                        }
                        // A positive addMemberId marks the entry as the buyer's follow-up rather
                        // than a shop reply.
                        if (appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].addMemberId > 0) {
                            mLinAddView.visibility = View.VISIBLE
                            tvAddInfo.text = appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].info
                        }
                        val commentImgAdapter = CommentImgAdapter(this)
                        commentImgAdapter.clear()
                        commentImgAdapter.addAll(appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].addAppraiseImg)
                        addRecyclerViewImg.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                        addRecyclerViewImg.adapter = commentImgAdapter
                        commentImgAdapter.setOnItemClickListener(object :
                            RecyclerArrayAdapter.OnItemClickListener {
                            override fun onItemClick(position: Int) {
                                KtImagePreview.getInstance()
                                    .setContext(this@KtEvaluateDetailsActivity)
                                    ?.setImageList(appraiseEntityList[index].appraiseDetailInfoResList[detailIndex].addAppraiseImg)
                                    ?.setIndex(position)
                                    ?.setEnableDragClose(true)
                                    ?.setEnableUpDragClose(false)
                                    ?.start()
                            }
                        })
                    }
                } else {
                    // These views are hidden only when there are no detail entries; otherwise any
                    // view not set in the loop keeps its visibility from the inflated layout.
                    mLinAddView.visibility = View.GONE
                    tvBusinessReply.visibility = View.GONE
                    addRecyclerViewImg.visibility = View.GONE
                }
                if (intent.getIntExtra("evaluateType", 0) >0) {
                    // The follow-up button shows only in the editable mode and only while isAdd is
                    // 0 or less, e.g. isAdd 1 hides it.
                    tvAdditional.visibility = if (appraiseEntityList[index].isAdd > 0) View.GONE else View.VISIBLE
                }else{
                    tvAdditional.visibility = View.GONE
                }
                KtGlideUtils.loadByGlide(this,appraiseEntityList[index].productImg,productImg)
                KtGlideUtils.loadAshByUserGlide(this, appraiseEntityList[index].memberAvatar,commentPic)
                tvAdditional.setOnClickListener {
                    ShopMallJumpUtils.mJumpAddSubmitEvaluation(this, appraiseEntityList[index].appraiseId)
                }
                deleteEvaluate.setOnClickListener {
                    // The index is looked up at tap time because earlier removals shift children,
                    // e.g. after card 0 is deleted the card built at index 2 sits at 1.
                    position = addEvaluateContent.indexOfChild(viewContent)
                    // The build-time index is safe here because dataList is the same list this
                    // card was built from until the next reload rebuilds all cards.
                    orderAppraiseId= dataList[index].appraiseId
                    KtCommentDialogUtils.showCommentDialog(
                        this,"删除评价","删除该评论会将追评一并删除？","取消","确定")
                }
                mLinAddStar.removeAllViews()
            // One star view is added per point of productStar; 0 or a negative value leaves the
            // row empty.
            for (starIndex in 0 until appraiseEntityList[index].productStar) {
                mLinAddStar.addView(KtRecyclerEmptyViewUtils.addResView(this,R.layout.item_star_img))
            }
            //添加进去view
            addEvaluateContent.addView(viewContent)
        }
        })
    }
    /**
     * 动态添加商品详情图片
     */
    private fun addProductImg(listImgPic: List<String>, mLinAddImg: LinearLayout) {
        // Clearing first prevents duplicates if this container is filled again.
        mLinAddImg.removeAllViews()
        val count = listImgPic.size
        (0 until count).map { index ->
            val view = View.inflate(this, R.layout.item_goods_details_images, null)
            var layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.setMargins(0, 0, 0, 0)
            view.layoutParams = layoutParams
            val ivGoodDetails = view.findViewById<ImageView>(R.id.mImgGoodDetails)
            // With WRAP_CONTENT height, adjustViewBounds lets each image's height follow its
            // aspect ratio across the full width.
            ivGoodDetails.adjustViewBounds = true
            ivGoodDetails.scaleType= ImageView.ScaleType.CENTER_CROP
            KtGlideUtils.loadByGlide(this,listImgPic[index],ivGoodDetails)
            // Tapping opens the whole list in the preview, starting at the tapped image.
            ivGoodDetails.setOnClickListener {
                KtImagePreview.getInstance()
                    .setContext(this)
                    ?.setImageList(listImgPic)
                    ?.setIndex(index)
                    ?.setEnableDragClose(true)
                    ?.setEnableUpDragClose(false)
                    ?.start()
            }
            mLinAddImg.addView(view)
        }}

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Uses the id saved by the last delete click; the card is removed only once
        // deleteAppraiseSuccess fires.
        evaluateViewModel.deleteAppraise(orderAppraiseId,true)

    }
}
