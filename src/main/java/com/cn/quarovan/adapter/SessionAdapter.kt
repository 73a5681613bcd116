/*
 * Binds session rows for a RecyclerView list of SessionEntity items and reports row taps to one
 * Callback. A full bind fills every view and sets the click listeners, while a payload bind
 * refreshes only the fields named in the payload strings. Every listener goes through onAction,
 * which reads the row's current position and entity at tap time, closes the swipe menu and then
 * calls the callback. All rows share one lazily built set of Glide options.
 */
package com.cn.quarovan.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cn.quarovan.entity.SessionEntity
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.AdapterSesssionBinding
import quavebex.adapter.ViewAdapter
import quavebex.adapter.ViewHolder

/**
 * 会话列表adapter. Rows swipe left to show 置顶 / 标为已读 / 删除 unless isNoAction.
 */
class SessionAdapter(private val isNoAction: Boolean) :
    ViewAdapter<SessionEntity, ViewHolder<AdapterSesssionBinding>>() {

    /**
     * Receives row events; the top and delete calls also get the adapter position the entity was
     * read from.
     */
    interface Callback {
        fun onItemClick(sessionEntity: SessionEntity)
        fun onItemTop(sessionEntity: SessionEntity, position: Int)
        fun onItemRead(sessionEntity: SessionEntity)
        fun onItemDelete(sessionEntity: SessionEntity, position: Int)
    }

    /**
     * Stays null until setOnItemClickListener runs; taps before then still close the menu but
     * report nothing.
     */
    private var callback: Callback? = null

    fun setOnItemClickListener(callback: Callback) {
        this.callback = callback
    }

    /**
     * Edits a copy of the list, which is then submitted.
     */
    fun action(block: (MutableList<SessionEntity>) -> Unit) = action(block, null)

    /**
     * Placeholder while loading, plus the same error image on a failed load or a null model.
     */
    private val imOption by lazy {
        RequestOptions()
            .placeholder(R.mipmap.ic_im_pic_load_new)
            .fallback(R.mipmap.ic_im_pic_load_error_new)
            .error(R.mipmap.ic_im_pic_load_error_new)
    }

    override fun convert(holder: ViewHolder<AdapterSesssionBinding>, item: SessionEntity) {
        val bind = holder.viewBinding
        showIcon(bind, item)
        bind.tvName.text = item.nickname
        bind.tvContent.text = item.content
        bind.tvTime.text = item.time
        showUnRead(bind, item)
        showTag(bind, item)
        // With isNoAction the swipe menu is gone, so no top, read or delete button can be tapped.
        bind.rightMenuContent.visibility = if (isNoAction) View.GONE else View.VISIBLE
        // The row is read at tap time, so partial rebinds never leave a stale entity behind.
        bind.llContent.setOnClickListener {
            onAction(holder) { entity, _ -> callback?.onItemClick(entity) }
        }
        bind.tvTop.setOnClickListener {
            onAction(holder) { entity, position -> callback?.onItemTop(entity, position) }
        }
        bind.tvRead.setOnClickListener {
            onAction(holder) { entity, _ -> callback?.onItemRead(entity) }
        }
        bind.tvDelete.setOnClickListener {
            onAction(holder) { entity, position -> callback?.onItemDelete(entity, position) }
        }
    }

    /**
     * Payloads are the "&&field" strings of SessionEntity.getChangePayload.
     */
    override fun convert(holder: ViewHolder<AdapterSesssionBinding>, item: SessionEntity, payloads: List<Any>) {
        val bind = holder.viewBinding
        // All payloads are joined into one string and searched by substring: payloads "&&content"
        // and "&&time" join to "&&content&&time", so only the content and time views change.
        val diff = payloads.joinToString("")
        if (diff.contains("&&nickname")) bind.tvName.text = item.nickname
        if (diff.contains("&&icon")) showIcon(bind, item)
        if (diff.contains("&&content")) bind.tvContent.text = item.content
        if (diff.contains("&&unReadCount")) showUnRead(bind, item)
        if (diff.contains("&&time")) bind.tvTime.text = item.time
        if (diff.contains("&&tag")) showTag(bind, item)
    }

    private fun onAction(
        holder: ViewHolder<AdapterSesssionBinding>,
        block: (SessionEntity, Int) -> Unit
    ) {
        // NO_POSITION means the holder no longer stands for an item, for example after a removal,
        // so the tap is dropped.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // Closes the swipe menu.
        holder.viewBinding.root.scrollTo(0, 0)
        block(getItem(position), position)
    }

    private fun showIcon(bind: AdapterSesssionBinding, item: SessionEntity) {
        Glide.with(bind.root.context).load(item.icon)
            .transform(CircleCrop())
            .apply(imOption)
            .into(bind.ivIcon)
    }

    private fun showUnRead(bind: AdapterSesssionBinding, item: SessionEntity) {
        if (item.unReadCount > 0) {
            bind.tvUnRead.visibility = View.VISIBLE
            // 5 shows "5" and 120 shows "99+"; a count of zero or less hides the badge.
            bind.tvUnRead.text = if (item.unReadCount > 99) "99+" else item.unReadCount.toString()
        } else {
            bind.tvUnRead.visibility = View.GONE
        }
    }

    /**
     * A positive tag means pinned.
     */
    private fun showTag(bind: AdapterSesssionBinding, item: SessionEntity) {
        // The label toggles: a pinned row offers 取消置顶 on a colorF7F7 background, and an unpinned
        // one offers 置顶 on white.
        bind.tvTop.text = if (item.tag > 0) "取消置顶" else "置顶"
        bind.llContent.setBackgroundResource(if (item.tag > 0) R.color.colorF7F7 else R.color.colorWhite)
    }
}
