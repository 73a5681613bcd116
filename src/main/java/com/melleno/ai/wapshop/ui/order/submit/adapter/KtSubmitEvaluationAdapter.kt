package com.melleno.ai.wapshop.ui.order.submit.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtRatingBarUtils
import com.melleno.ai.wapcomment.utils.picture.AlbumUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.image.MultiImageView
import com.melleno.ai.wapcomment.widget.image.MyMultiImageViewAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.orderdetails.entity.OrderClientDetailRe

class KtSubmitEvaluationAdapter constructor(
    context: Context,
    val recyclerView: RecyclerView
) :
    RecyclerArrayAdapter<OrderClientDetailRe>(context) {

    class PicPersonViewHolder constructor(parent: ViewGroup, val recyclerView: RecyclerView) :
        BaseViewHolder<OrderClientDetailRe>(parent, R.layout.item_submit_comments) {
        private val multiImage: MultiImageView =
            `$`(R.id.multi_image)
        private val productImg: RoundedImageView = `$`(R.id.productImg)
        private val productName: TextView = `$`(R.id.productName)
        private val mRatingBar1: RatingBar = `$`(R.id.mRatingBar1)
        private val anonymous: CheckBox=`$`(R.id.anonymous)
        private val mStvRatingBarGrade: TextView=`$`(R.id.mStvRatingBarGrade)
        private val productModeDesc: TextView=`$`(R.id.productModeDesc)
        private val mStvCommentsCount: TextView=`$`(R.id.mStvCommentsCount)
        private val mEdtCommentsContent: EditText=`$`(R.id.mEdtCommentsContent)
        private var commentsWatcher: TextWatcher? = null
        override fun setData(data: OrderClientDetailRe) {
            //注意在复用View的时候方法里最好重新设置一遍　！！！！！！！！！！
            try {
                productImg.setOnClickListener { recyclerView.smoothScrollToPosition(layoutPosition) }
                anonymous.setOnCheckedChangeListener(null)
                anonymous.isChecked = data.isAnonymous == 1
                productName.text = data.productName
                productModeDesc.text = data.productModeDesc
                KtGlideUtils.loadByGlide(context, data.productImg, productImg)
                mRatingBar1.onRatingBarChangeListener =
                    object : RatingBar.OnRatingBarChangeListener {
                        override fun onRatingChanged(
                            ratingBar: RatingBar,
                            rating: Float,
                            fromUser: Boolean
                        ) {
                            data.productStar =
                                KtRatingBarUtils.getRatingBarNum(rating)
                            mStvRatingBarGrade.text =
                                KtRatingBarUtils.setRatingBarGradeTitle(data.productStar)
                        }

                    }
                commentsWatcher?.let { mEdtCommentsContent.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        contents[dataPosition] = s.toString()
                        data.commentsContent = contents[dataPosition]
                        mStvCommentsCount.text = s.toString().length.toString() + "/500"
                    }
                }
                commentsWatcher = watcher
                mEdtCommentsContent.addTextChangedListener(watcher)
                anonymous.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        data.isAnonymous = 1
                    } else {
                        data.isAnonymous = 0
                    }
                }
                mEdtCommentsContent.setText(data.commentsContent)
                mEdtCommentsContent.setSelection(mEdtCommentsContent.text.toString().length)
                mRatingBar1.rating = data.productStar.toFloat()
                val mMultiImageViewAdapter = MyMultiImageViewAdapter(
                    context as FragmentActivity, 4, 4,
                    dataPosition, 1, 1
                )
                multiImage.setAdapter(mMultiImageViewAdapter)
                mMultiImageViewAdapter.setIsShowInsertView(true)
                mMultiImageViewAdapter.onActivityResult(
                    AlbumUtils.REQUEST_CODE_CHOOSE,
                    0,
                    data.resultPaths
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = PicPersonViewHolder(parent, recyclerView)

    companion object {
        var contents = HashMap<Int, String>()
        var isAnonymousMap = HashMap<Int, Int>()
    }

}
