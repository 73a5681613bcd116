package com.daltevo.android.superapp.ui.fragment.shopcart

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.daltevo.android.superapp.R
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.KtCartButListener
import com.melleno.ai.wapshop.entity.DetailInfo
import com.melleno.ai.wapshop.entity.KtCartListEntity
import com.melleno.ai.wapshop.event.CartItemSelectEntity
import com.melleno.ai.wapshop.event.CartSelectShopEntity
import com.melleno.ai.wapshop.utils.ShopMallJumpUtils
import org.greenrobot.eventbus.EventBus

class ShoppingCartAdapter(context: Context) :RecyclerArrayAdapter<KtCartListEntity>(context){
    private lateinit var cartButListener : KtCartButListener

    fun setCartListener(butListener: KtCartButListener){
        cartButListener = butListener;
    }

    //提供ViewHolder

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>  {
        return PicPersonViewHolder(parent)
    }



    inner class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<KtCartListEntity>(parent, R.layout.item_shopping_cart) {
        private val imgShopSelect = `$`(R.id.imgShopSelect)  as ImageView
        private val mLinCartShop = `$`(R.id.mLinCartShop)  as LinearLayout
        private val mStvCartShopName = `$`(R.id.mStvCartShopName)  as TextView
        private val mLinAddCartGoods = `$`(R.id.mLinAddCartGoods)  as LinearLayout


        override fun setData(data: KtCartListEntity) {
            val length: Int
            try {
                mStvCartShopName.text = data.shopName
                imgShopSelect.setImageResource(if (data.isShopCheck) R.drawable.shoppingtrolley_icon_selected else R.drawable.shoppingtrolley_icon_nol)
                imgShopSelect.setOnClickListener {
                    data.isShopCheck = !data.isShopCheck
                    var cartSelectShopEntity = CartSelectShopEntity()
                    cartSelectShopEntity.position = dataPosition
                    cartSelectShopEntity.isCheck = data.isShopCheck
                    EventBus.getDefault().post(cartSelectShopEntity);
                }
                mLinAddCartGoods.removeAllViews()
                length = data.detailInfo.size
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            for (i in 0 until length) {
                try {
                    val goodsView = View.inflate(context, R.layout.item_shop_cart_goods, null)
                    // 注意： 获取布局参数用 父容器的
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams
                            .MATCH_PARENT,
                        ViewGroup.LayoutParams
                            .WRAP_CONTENT
                    )
                    params.setMargins(0, 16, 0, 18)
                    goodsView.layoutParams = params;
                    mLinAddCartGoods.addView(goodsView)
                    val price   = goodsView.findViewById<TextView>(R.id.price)
                    val number  = goodsView.findViewById<TextView>(R.id.number)
                    val tvDeleteItem      = goodsView.findViewById<SuperTextView>(R.id.tvDeleteItem)
                    val imgStartBg  = goodsView.findViewById<ImageView>(R.id.imgStartBg)
                    val productName  = goodsView.findViewById<TextView>(R.id.productName)
                    val tvStartStartTitle  = goodsView.findViewById<TextView>(R.id.tvStartStartTitle)
                    val imgGoodsSelect  = goodsView.findViewById<ImageView>(R.id.imgGoodsSelect)
                    val productDesc  = goodsView.findViewById<TextView>(R.id.productDesc)
                    val tvDeleteCartCount  = goodsView.findViewById<TextView>(R.id.tvDeleteCartCount)
                    val tvAddCartCount  = goodsView.findViewById<TextView>(R.id.tvAddCartCount)
                    val productImg  = goodsView.findViewById<RoundedImageView>(R.id.productImg)
                    val goodsPrice = data.detailInfo[i].price
                    val goodsNumber = data.detailInfo[i].number
                    price.text = KtStringUtils.removeZeroNumber(goodsPrice * goodsNumber)
                    number.text = data.detailInfo[i].number.toString()
                    productName.text = data.detailInfo[i].productName
                    if (data.detailInfo[i]
                            .productDesc.isNullOrEmpty()
                    ) productDesc.visibility = View.INVISIBLE else {
                        productDesc.visibility = View.VISIBLE
                        productDesc.text =
                            data.detailInfo[i].productDesc
                    }
                    // 点击规格 修改商品属性
                    productDesc.setOnClickListener {
                        cartButListener.onButEditPropertiesCartListener(data.detailInfo[i], dataPosition)
                    }
                    imgGoodsSelect.setImageResource(if (data.detailInfo[i].isGoodsCheck) R.drawable.shoppingtrolley_icon_selected else R.drawable.shoppingtrolley_icon_nol)
                    KtGlideUtils.loadByGlide(
                        context,
                        data.detailInfo[i].productImg,
                        productImg
                    )
                    if (data.detailInfo[i].isDeleted() <= 0) {
                        if (data.detailInfo[i].stock < number.text.toString()
                            .trim().toInt()
                        ) {
                            tvStartStartTitle.text = "库存不足"
                            imgStartBg.visibility = View.VISIBLE
                            tvStartStartTitle.visibility = View.VISIBLE
                            imgGoodsSelect.visibility = View.INVISIBLE
                            tvDeleteItem.visibility = View.VISIBLE
                            tvDeleteItem.setOnClickListener {
                                cartButListener.onButDeleteItemCartListener(data.detailInfo[i] , dataPosition)
                            }
                            tvAddCartCount.setOnClickListener{
                                BamToast.showText(context, "该商品库存不足~")
                            }
                            mStvCartShopName.setOnClickListener{
                                ShopMallJumpUtils.mJumpShopDetails(context,data.shopId)
                            }
                            tvDeleteCartCount.setOnClickListener{
                                cartButListener.onButDeleteCartListener(data.detailInfo[i] , dataPosition)
                            }
                        } else {
                            imgStartBg.visibility = View.GONE
                            tvDeleteItem.visibility = View.GONE
                            tvStartStartTitle.visibility = View.GONE
                            tvAddCartCount.setOnClickListener{
                                cartButListener.onButAddCartListener(data.detailInfo[i] , dataPosition)
                            }
                            tvDeleteCartCount.setOnClickListener{
                                cartButListener.onButDeleteCartListener(data.detailInfo[i] , dataPosition)
                            }
                            mStvCartShopName.setOnClickListener{
                                ShopMallJumpUtils.mJumpShopDetails(context,data.shopId)
                            }
                        }
                    } else {
                        imgStartBg.visibility = View.VISIBLE
                        tvStartStartTitle.visibility = View.VISIBLE
                        if (data.detailInfo[i].stock < number.text.toString()
                            .trim().toInt()
                        ) {
                            tvStartStartTitle.text = "库存不足"
                            tvDeleteItem.visibility = View.VISIBLE
                            imgGoodsSelect.visibility = View.INVISIBLE
                            tvAddCartCount.setOnClickListener{
                                BamToast.showText(context, "该商品库存不足~")
                            }
                            tvDeleteCartCount.setOnClickListener{
                                cartButListener.onButDeleteCartListener(data.detailInfo[i] , dataPosition)
                            }
                            mStvCartShopName.setOnClickListener{
                                ShopMallJumpUtils.mJumpShopDetails(context,data.shopId)
                            }
                            tvDeleteItem.setOnClickListener {
                                cartButListener.onButDeleteItemCartListener(data.detailInfo[i] , dataPosition)
                            }
                        } else {
                            tvStartStartTitle.text = "已下架"
                            tvDeleteItem.visibility = View.VISIBLE
                            tvDeleteItem.setOnClickListener {
                                cartButListener.onButDeleteItemCartListener(data.detailInfo[i] , dataPosition)
                            }
                            tvAddCartCount.setOnClickListener{
                                BamToast.showText(context, "该商品已下架~")
                            }
                            tvDeleteCartCount.setOnClickListener{
                                BamToast.showText(context, "该商品已下架~")
                            }
                            imgGoodsSelect.visibility = View.INVISIBLE
                            mStvCartShopName.setOnClickListener{
                                ShopMallJumpUtils.mJumpShopDetails(context,data.shopId)
                            }
                        }
                    }
                    imgGoodsSelect.setOnClickListener {
                        data.detailInfo[i].isGoodsCheck = !data.detailInfo[i].isGoodsCheck
                        EventBus.getDefault().post(
                            CartItemSelectEntity(
                                dataPosition,
                                data.detailInfo[i].isGoodsCheck,
                                data.detailInfo[i].shopId
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
            }

        }
    }

}
