package com.melleno.ai.wapshop.ui.shop.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melleno.ai.wapcomment.widget.adapter.BaseViewHolder
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.shop.search.entity.SystemAttributeVo

import org.greenrobot.eventbus.EventBus

class KtShopScreenAdapter(context: Context) : RecyclerArrayAdapter<SystemAttributeVo>(context) {

    override fun OnCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return PicPersonViewHolder(parent)
    }

    internal class PicPersonViewHolder(parent: ViewGroup) :
        BaseViewHolder<SystemAttributeVo>(parent, R.layout.item_shop_screen) {
        private val screenName: TextView = `$`(R.id.screenName)
        private val recyclerView: RecyclerView = `$`(R.id.recyclerView)

        override fun setData(data: SystemAttributeVo) {
            try {
                screenName.text = data.name
                var adapter = KtShopScreenClassAdapter(context)
                adapter.addAll(data.productAttributeOptionList)
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                recyclerView.adapter = adapter

                adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        EventBus.getDefault().post(data.productAttributeOptionList[position])
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
