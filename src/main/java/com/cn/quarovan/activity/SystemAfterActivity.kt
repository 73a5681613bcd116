/*
 * Shows the messages from one account, read through MessageHelper, that MessageEntityFactory turns
 * into SystemAfterMessageEntity, in a RecyclerView list. init fills the first page, the load-more
 * listener appends older pages below it, and onReceiveMessage puts live messages from the same
 * account at the top. mFromAccount and mAdapter are set in onBundle and used by every later step.
 * mLoadAnchor carries the paging position between load-more calls. A read receipt is sent after
 * each batch or message that is shown.
 */
package com.cn.quarovan.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cn.quarovan.adapter.SystemAfterAdapter
import com.cn.quarovan.entity.SystemAfterMessageEntity
import com.cn.quarovan.factory.MessageEntityFactory
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivitySystemAfterBinding
import com.melleno.ai.newbase.BaseActivity

/**
 * 系统后消息列表界面
 */
class SystemAfterActivity : BaseActivity<ActivitySystemAfterBinding>(), MessageHelper.ReceiveMessageListener {

    /**
     * 好友账号
     */
    private lateinit var mFromAccount: String

    /**
     * 消息列表适配器
     */
    private lateinit var mAdapter: SystemAfterAdapter

    /**
     * 下一页查询的起点消息
     */
    private var mLoadAnchor: IMMessage? = null

    /**
     * A missing "fromAccount" extra becomes an empty string, so every lookup and sender match then
     * uses "". The listener is registered here and removed in onDestroy or onBackPressed.
     */
    override fun onBundle(savedInstanceState: Bundle?) {
        // 好友账号
        mFromAccount = intent.getStringExtra("fromAccount") ?: ""
        mAdapter = SystemAfterAdapter()
        // 添加接收消息监听观察者
        MessageHelper.addReceiveMessageListener(this)
    }

    /**
     * While the screen is visible, the SDK is told this P2P account is the one being chatted with.
     * onPause resets it to none, so the two calls always come in pairs.
     */
    override fun onResume() {
        super.onResume()
        // 告知云信当前正在与该账号会话
        SessionHelper.setChattingAccount(mFromAccount, SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        // 清除当前会话账号
        SessionHelper.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onDestroy() {
        // 移除接收消息监听观察者
        MessageHelper.remoteReceiveMessageListener(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // 移除接收消息监听观察者
        MessageHelper.remoteReceiveMessageListener(this)
        // The activity returns RESULT_OK with its own launch intent, so the caller gets back the
        // same extras it passed in.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onEvent() {
        requireBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Each page starts from mLoadAnchor, or from the message of the last list item on the
        // first call.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // 查询下一页历史消息
            MessageHelper.getMessageFromDB(
                    mFromAccount,
                    mLoadAnchor ?: mAdapter.data.last().message,
                    false
            ) {
                if (it.isEmpty()) {
                    // 全部加载完成
                    mAdapter.loadMoreModule.loadMoreEnd()
                    return@getMessageFromDB
                }
                // The anchor is the last raw message, not the last kept entity. Paging therefore
                // moves past batches the filter drops entirely.
                mLoadAnchor = it.last()
                // 过滤
                val data = it.map {
                    MessageEntityFactory.create(it)
                }.filterIsInstance<SystemAfterMessageEntity>().toMutableList()

                // If the filter keeps nothing, the page is marked complete instead of ended, so
                // scrolling can ask for the next page.
                if (data.isEmpty()) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                    return@getMessageFromDB
                }

                mAdapter.addData(data)
                // 发送已读回执
                MessageHelper.sendMessageReceipt(
                        mFromAccount,
                        it.first()
                )
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun onObserve() {
    }

    override fun init() {
        // 查询最近的消息
        MessageHelper.getMessageFromDB(
                mFromAccount,
                null,
                false
        ) {
            if (it.isEmpty()) {
                return@getMessageFromDB
            }
            val data = it.map {
                MessageEntityFactory.create(it)
            }.filterIsInstance<SystemAfterMessageEntity>().toMutableList()
            if (data.isEmpty()) {
                return@getMessageFromDB
            }
            // setNewInstance replaces the whole list. An empty result or a fully filtered batch
            // leaves the list as it was.
            mAdapter.setNewInstance(data)
            // 发送已读回执
            MessageHelper.sendMessageReceipt(
                    mFromAccount,
                    it.first()
            )
        }
    }

    override fun onView() {
        // 状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.3f)
                .keyboardEnable(true)
                .init()
        val linearLayoutManager = LinearLayoutManager(
                this
        )
        requireBinding.recycler.layoutManager = linearLayoutManager
        requireBinding.recycler.adapter = mAdapter
    }

    override fun onReceiveMessage(message: IMMessage) {
        val account = message.fromAccount
        // Messages from other senders are ignored. Only a matching SystemAfterMessageEntity is
        // shown and gets a receipt.
        if (account != mFromAccount) {
            return
        }

        // 过滤其他消息
        val temp = MessageEntityFactory.create(message)
        if (temp is SystemAfterMessageEntity) {
            // 添加消息
            mAdapter.addData(0, temp)

            // 发送已读回执
            MessageHelper.sendMessageReceipt(
                    mFromAccount,
                    message
            )
            // The new item sits at index 0, so the list scrolls there to show it.
            requireBinding.recycler.scrollToPosition(0)
        }
    }

    override fun onMessageReceipt(message: List<MessageReceipt>) {
    }

}
