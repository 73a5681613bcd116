package com.melleno.ai.wapuser.address.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.address.KtModifyAddressActivity
import com.melleno.ai.wapuser.address.listener.KtDelAddressListener

class KtReceivingSiteAdapter(context: Context) : RecyclerArrayAdapter<ModifyAddressEntity>(context) {
    lateinit var delAddressListener:KtDelAddressListener

    companion object {

        /**
         * 加载图片，须调用setCompoundDrawables将其添加到控件上
         */
        fun setTxtViewDrawable(context: Context, drawable:Int, superTextView:SuperTextView) {
            //取得跟你想要添加的控件的图
            val photo_pic = context.resources.getDrawable(drawable)
            //设置图片的范围
            photo_pic.setBounds(0, 0, photo_pic.minimumWidth, photo_pic.minimumHeight)
            //添加图片到控件上
            superTextView.setCompoundDrawables(photo_pic, null, null, null) //设置图片位置，上下左右
        }
    }


    fun setCommentListener(addressListener:KtDelAddressListener){
        delAddressListener=addressListener
    }

    inner class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<ModifyAddressEntity>(parent, R.layout.item_address_list) {
        private val tvName: TextView
        private val tvPhone: TextView
        private val tvAddress: TextView
        private val tvDelete: SuperTextView
        private val tvModify: SuperTextView
        private val tvSelector: SuperTextView
        private val mStvDefault: SuperTextView


        init {
            tvName = `$`(R.id.tv_name)
            tvPhone = `$`(R.id.tv_phone)
            tvAddress = `$`(R.id.tv_address)
            tvDelete = `$`(R.id.tv_delete)
            tvModify = `$`(R.id.tv_modify)
            tvSelector = `$`(R.id.tv_selector)
            mStvDefault = `$`(R.id.mStvDefault)
        }

        override fun setData(data: ModifyAddressEntity) {
            try {
                tvPhone.text = data.tel
                tvName.text = data.nickName
                mStvDefault.visibility = if (data.defaults == 0) View.GONE else View.VISIBLE
                setTxtViewDrawable(context,if (data.defaults == 0) R.drawable.shoppingtrolley_icon_nol else R.drawable.shoppingtrolley_icon_selected,tvSelector)
                tvAddress.text =
                    data.provName + "  " + data.cityName + "  " + data.areaName + "  " + data.address


                tvDelete.setOnClickListener {
                    delAddressListener.onLeftDialogListener(data!!)
                }
                tvSelector.setOnClickListener {
                    delAddressListener.onDefaultDialogListener(data!!)
                }

                tvModify.setOnClickListener { context.startActivity(Intent(context, KtModifyAddressActivity::class.java).putExtra("isEdit", true).putExtra("addressEntity", data)) }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }


    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

}
