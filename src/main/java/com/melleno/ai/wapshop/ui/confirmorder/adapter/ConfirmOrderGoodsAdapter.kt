package com.melleno.ai.wapshop.ui.confirmorder.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.KtCartOrderButListener
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.confirmorder.entity.DetailInfoEntity

/**
 * function:确定订单 每个店铺的商品、留言、运费和小计
 */
class ConfirmOrderGoodsAdapter(context: Context) : RecyclerArrayAdapter<DetailInfoEntity>(context) {
    private var cartOrderButListener: KtCartOrderButListener? = null

    fun setCartListener(butListener: KtCartOrderButListener) {
        cartOrderButListener = butListener
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ConfirmOrderViewHolder(parent)
    }

    inner class ConfirmOrderViewHolder(parent: ViewGroup) :
        BaseViewHolder<DetailInfoEntity>(parent, R.layout.item_confirm_order_shop) {
        private val shopLogo: RoundedImageView = `$`(R.id.shopLogo)
        private val shopName: TextView = `$`(R.id.shopName)
        private val mLinConfirmGoods: LinearLayout = `$`(R.id.mLinConfirmGoods)
        private val logisticsFare: TextView = `$`(R.id.logisticsFare)
        private val productCount: TextView = `$`(R.id.productCount)
        private val orderAmountTotal: TextView = `$`(R.id.orderAmountTotal)
        private val edtOrderRemark: EditText = `$`(R.id.edtOrderRemark)

        /** 当前绑定的店铺，留言写回它的 orderRemark */
        private var shopData: DetailInfoEntity? = null

        init {
            edtOrderRemark.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    shopData?.orderRemark = s?.toString()
                }
            })
        }

        override fun setData(data: DetailInfoEntity) {
            shopData = null
            edtOrderRemark.setText(data.orderRemark ?: "")
            shopData = data
            shopName.text = data.shopName
            KtGlideUtils.loadByGlide(context, data.shopLogo, shopLogo)
            logisticsFare.text = "¥ " + KtStringUtils.removeZeroNumber(data.logisticsFare)
            productCount.text = "共${data.productCount}件"
            orderAmountTotal.text = "¥ " + KtStringUtils.removeZeroNumber(data.orderAmountTotal)
            mLinConfirmGoods.removeAllViews()
            for (item in data.orderConfirmDetailRes) {
                val goodsView = View.inflate(context, R.layout.item_confirm_order_goods, null)
                goodsView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                mLinConfirmGoods.addView(goodsView)
                KtGlideUtils.loadByGlide(context, item.productImg, goodsView.findViewById<RoundedImageView>(R.id.productImg))
                goodsView.findViewById<TextView>(R.id.productName).text = item.productName
                goodsView.findViewById<TextView>(R.id.productDesc).text = item.productDesc
                goodsView.findViewById<TextView>(R.id.price).text = "¥ " + KtStringUtils.removeZeroNumber(item.marketPrice)
                goodsView.findViewById<TextView>(R.id.number).text = item.number.toString()
                goodsView.findViewById<TextView>(R.id.tvAddCartCount).setOnClickListener {
                    cartOrderButListener?.onButAddCartOrderListener(item)
                }
                goodsView.findViewById<TextView>(R.id.tvDeleteCartCount).setOnClickListener {
                    // 数量为1时不再减少
                    if (item.number > 1) cartOrderButListener?.onButDeleteCartOrderListener(item)
                }
            }
        }
    }
}
