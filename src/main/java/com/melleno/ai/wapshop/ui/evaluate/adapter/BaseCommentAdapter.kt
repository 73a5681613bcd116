package com.melleno.ai.wapshop.ui.evaluate.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.bigpicture.KtImagePreview
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.evaluate.entity.CommentRowsList
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

class BaseCommentAdapter(context: Context) : RecyclerArrayAdapter<CommentRowsList>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    class PicPersonViewHolder(parent: ViewGroup?) :
        BaseViewHolder<CommentRowsList>(parent, R.layout.item_comment_content) {
        private val commentPic: RoundedImageView
        private val createdAt: TextView
        private val tvAddInfo: TextView
        private val mLinAddView: LinearLayout
        private val tvBusinessReply: TextView
        private val addRecyclerViewImg: RecyclerView

        private val mLinAddStar: LinearLayout
        private val commentName: TextView
        private val commentDest: TextView
        private val commentTitle: TextView
        private val recyclerViewImg: RecyclerView
        init {
            commentPic = `$`(R.id.commentPic)
            createdAt = `$`(R.id.createdAt)
            tvAddInfo = `$`(R.id.tvAddInfo)
            mLinAddView = `$`(R.id.mLinAddView)
            tvBusinessReply = `$`(R.id.tvBusinessReply)
            addRecyclerViewImg = `$`(R.id.addRecyclerViewImg)
            mLinAddStar = `$`(R.id.mLinAddStar)
            commentName = `$`(R.id.commentName)
            commentDest = `$`(R.id.commentDest)
            commentTitle = `$`(R.id.commentTitle)
            recyclerViewImg = `$`(R.id.recyclerViewImg)
        }

        override fun setData(data: CommentRowsList) {
            try {
                commentName.text = data.getMemberName()
                createdAt.text = data.getCreatedAt()
                commentTitle.text = data.getInfo()
                KtGlideUtils.loadAshByUserGlide(context, data.getMemberAvatar(), commentPic)

                mLinAddStar.removeAllViews()
                for (j in 0 until data.getProductStar()) {
                    mLinAddStar.addView(KtRecyclerEmptyViewUtils.addResView(context, R.layout.item_star_img))
                }

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ShopMallJumpUtils.mJumpEvaluateDetails(context, data.getAppraiseId(), 0, 0)
                    }
                })

                var commentImgAdapter = CommentImgAdapter(context)
                commentImgAdapter.addAll(data.getImgUrls())
                recyclerViewImg.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                recyclerViewImg.setAdapter(commentImgAdapter)
                commentImgAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        KtImagePreview.getInstance().setContext(context)
                            ?.setImageList(data.getImgUrls())
                            ?.setIndex(position)?.setEnableDragClose(true)?.setEnableUpDragClose(false)
                            ?.start()
                    }
                })

                if (null != data.getAddInfoRes() && !data.getAddInfoRes()!!
                        .isEmpty()
                ) {
                    mLinAddView.visibility = View.GONE
                    tvBusinessReply.visibility = View.GONE
                    // Entries with a shop name are merchant replies; the others with a member id are follow-up reviews
                    for (j in data.getAddInfoRes()!!.indices) {
                        if (data.getAddInfoRes()?.get(j)!!
                                .shopName.isNullOrEmpty()
                        ) {
                            if (data.getAddInfoRes()?.get(j)!!
                                    .addMemberId > 0
                            ) {
                                mLinAddView.visibility = View.VISIBLE
                                tvAddInfo.setText(data.getAddInfoRes()!!.get(j).info)
                                run {
                                    val commentImgAdapter = CommentImgAdapter(context)
                                    commentImgAdapter.clear()
                                    commentImgAdapter.addAll(data.getAddInfoRes()!!.get(j).addAppraiseImg)
                                    addRecyclerViewImg.layoutManager =
                                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                    addRecyclerViewImg.adapter = commentImgAdapter
                                    commentImgAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
                                        override fun onItemClick(position: Int) {
                                            KtImagePreview.getInstance().setContext(context)
                                                ?.setImageList(data.getAddInfoRes()!!.get(
                                                    j
                                                ).addAppraiseImg)
                                                ?.setIndex(position)?.setEnableDragClose(true)
                                                ?.setEnableUpDragClose(false)
                                                ?.start()
                                        }
                                    })
                                }
                            }
                        } else {
                            tvBusinessReply.visibility = View.VISIBLE
                            tvBusinessReply.setText(
                                data.getAddInfoRes()!![j].shopName + ":" + data.getAddInfoRes()!![j].info
                            )
                        }
                    }
                } else {
                    mLinAddView.visibility = View.GONE
                    tvBusinessReply.visibility = View.GONE
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
