/*
 * Binds activity notice rows with a title, content and time for a BaseQuickAdapter list with
 * load-more support, and opens SystemEventDetailActivity for the tapped item.
 */
package com.cn.quarovan.adapter

import android.content.Intent
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cn.quarovan.activity.SystemEventDetailActivity
import com.cn.quarovan.entity.SystemEventMessageEntity
import com.daltevo.android.superapp.im.R

/**
 * describe:活动通知adapter
 */
class SystemEventAdapter : BaseQuickAdapter<SystemEventMessageEntity, BaseViewHolder>(R.layout.adapter_chat_one_system_event), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SystemEventMessageEntity) {
        holder.getView<TextView>(R.id.tv_title).text = item.msgTitle
        holder.getView<TextView>(R.id.tv_content).text = item.content
        holder.getView<TextView>(R.id.tv_time).text = item.time
        //跳到活动详情, which reads the id as a String
        holder.itemView.setOnClickListener {
            val mIntent = Intent(holder.itemView.context, SystemEventDetailActivity::class.java)
            // A null id gives a null String extra rather than the text null, because toString is
            // called only on a non-null id.
            mIntent.putExtra("id", item.id?.toString())
            holder.itemView.context.startActivity(mIntent)
        }
    }
}
