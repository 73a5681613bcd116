package com.melleno.ai.wapshop.ui.order.evaluatecore.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.order.evaluatecore.entity.KtEvaluateListEntity
import com.melleno.ai.wapshop.ui.order.orderdetails.utils.KtOrderStartUtils
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils

/**
 * 订单评价适配器
 */

class KtOrderEvaluateAdapter(context: Context) : RecyclerArrayAdapter<KtEvaluateListEntity>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = PicPersonViewHolder(parent)

    class PicPersonViewHolder(parent: ViewGroup) : BaseViewHolder<KtEvaluateListEntity>(parent, R.layout.item_order_evaluate) {
        private val mStvShopName: TextView = `$`(R.id.mStvShopName)
        private val mLinItemGoods: LinearLayout = `$`(R.id.mLinItemGoods)
        private val mLinItemGoodsFoot: LinearLayout = `$`(R.id.mLinItemGoodsFoot)
        override fun setData(data: KtEvaluateListEntity) {
            try {
                itemView.setOnClickListener {
                    //跳转订单详情
                    ShopMallJumpUtils.mJumpOrderDetails(context, data.orderId)
                }
                //店铺名称
                mStvShopName.text = data.shopName
                //清空视图
                mLinItemGoods.removeAllViews()

                //添加视图
                var goodsPosition = 0
                val goodsNumber: Int = data.orderInfoDetail.size
                while (goodsPosition < goodsNumber) {
                    val addGoodsView: View = View.inflate(context, R.layout.item_add_commodity, null)
                    val layoutParamsLogo = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParamsLogo.setMargins(0, 0, 0, 15)
                    addGoodsView.layoutParams = layoutParamsLogo

                    mLinItemGoods.addView(addGoodsView)

                    val commodityName = addGoodsView.findViewById<TextView>(R.id.commodityName)
                    val commodityDesc = addGoodsView.findViewById<TextView>(R.id.commodityDesc)
                    val commodityPrice = addGoodsView.findViewById<TextView>(R.id.commodityPrice)
                    val commodityNumber = addGoodsView.findViewById<TextView>(R.id.commodityNumber)
                    val commodityLogo = addGoodsView.findViewById<RoundedImageView>(R.id.commodityLogo)

                    //设置数据
                    //商品名称
                    commodityName.text = data.orderInfoDetail[goodsPosition].productName
                    //描述
                    commodityDesc.text = data.orderInfoDetail[goodsPosition].productModeDesc
                    //数量
                    commodityNumber.text = "x" + data.orderInfoDetail[goodsPosition].number
                    //价格
                    commodityPrice.text = "¥ ${KtStringUtils.removeZeroNumber(data.orderInfoDetail[goodsPosition].realpayPrice)}"
                    //图片
                    KtGlideUtils.loadByGlide(context, data.orderInfoDetail[goodsPosition].productImg, commodityLogo)
                    goodsPosition++
                }

                //底部跳转
                mLinItemGoodsFoot.removeAllViews()
                //评价相关按钮
                when (data.isAppraise) {
                    //未评价
                    0 -> {
                        //查看订单
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看订单", View.OnClickListener {
                            //跳转订单详情
                            ShopMallJumpUtils.mJumpOrderDetails(context, data.orderId)
                        }, mLinItemGoodsFoot)
                        //评价
                        KtOrderStartUtils.addBottomActionRedView(context, "评价", View.OnClickListener {
                            //跳转提交评价
                            ShopMallJumpUtils.mJumpSubmitEvaluation(context, data.orderId)
                        }, mLinItemGoodsFoot)
                    }
                    //已评价
                    1 -> {
                        //查看订单
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看订单", View.OnClickListener {
                            //跳转订单详情
                            ShopMallJumpUtils.mJumpOrderDetails(context, data.orderId)
                        }, mLinItemGoodsFoot)
                        //查看评价
                        KtOrderStartUtils.addBottomItemActionRedView(context, "查看评价", View.OnClickListener {
                            //跳转评价详情页面
                            ShopMallJumpUtils.mJumpEvaluateDetails(context, 0, data.orderId, 1)
                        }, mLinItemGoodsFoot)
                    }
                    //未知
                    else -> {
                        //查看订单
                        KtOrderStartUtils.addBottomActionGrayView(context, "查看订单", View.OnClickListener {
                            //跳转订单详情
                            ShopMallJumpUtils.mJumpOrderDetails(context, data.orderId)
                        }, mLinItemGoodsFoot)
                        //查看评价
                        KtOrderStartUtils.addBottomItemActionRedView(context, "查看评价", View.OnClickListener {
                            //跳转评价详情页面
                            ShopMallJumpUtils.mJumpEvaluateDetails(context, 0, data.orderId, 1)
                        }, mLinItemGoodsFoot)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
