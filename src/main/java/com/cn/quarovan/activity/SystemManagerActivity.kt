/*
 * Shows the system-manager messages from one account, with the newest at the top. init fills the
 * adapter from the local message store. The load-more listener then appends older pages, using
 * mOldestLoaded as the anchor. Live messages that arrive through the MessageHelper listener are
 * inserted at position 0. A read receipt is sent for each batch or message that gets shown. The
 * listener is registered in onBundle and removed on back press or in onDestroy; onResume and
 * onPause set and clear this peer as the chatting account.
 */
package com.cn.quarovan.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cn.quarovan.adapter.SystemManagerAdapter
import com.cn.quarovan.entity.SystemManagerMessageEntity
import com.cn.quarovan.factory.MessageEntityFactory
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivitySystemManagerBinding
import com.melleno.ai.newbase.BaseActivity

class SystemManagerActivity : BaseActivity<ActivitySystemManagerBinding>(), MessageHelper.ReceiveMessageListener {
    private lateinit var mFromAccount: String
    private lateinit var mAdapter: SystemManagerAdapter
    /**
     * Anchor for the next older page: null until the first load-more, then the last raw message of
     * each fetched batch.
     */
    private var mOldestLoaded: IMMessage? = null

    override fun onBundle(savedInstanceState: Bundle?) {
        mFromAccount = intent.getStringExtra("fromAccount") ?: ""
        mAdapter = SystemManagerAdapter()
        // Registered here and removed in onBackPressed or onDestroy.
        MessageHelper.addReceiveMessageListener(this)
    }

    override fun onDestroy() {
        MessageHelper.remoteReceiveMessageListener(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        SessionHelper.setChattingAccount(mFromAccount, SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        SessionHelper.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onBackPressed() {
        MessageHelper.remoteReceiveMessageListener(this)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onEvent() {
        requireBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Loads older messages, anchored at the last one shown
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Before any page has been fetched, the anchor falls back to the last adapter item, so
            // this relies on the adapter holding at least one entity.
            MessageHelper.getMessageFromDB(
                mFromAccount,
                mOldestLoaded ?: mAdapter.data.last().message,
                false
            ) { it ->
                if (it.isEmpty()) {
                    // An empty batch means nothing older remains, so paging stops.
                    mAdapter.loadMoreModule.loadMoreEnd()
                    return@getMessageFromDB
                }
                // The anchor moves before filtering, so a batch made only of other entity types
                // still advances the next query instead of repeating it.
                mOldestLoaded = it.last()
                val messages = it.map {
                    MessageEntityFactory.create(it)
                }.filterIsInstance(SystemManagerMessageEntity::class.java).toMutableList()
                // Completing without adding data leaves load-more enabled, so the next scroll
                // fetches the following page.
                if (messages.isEmpty()) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                    return@getMessageFromDB
                }
                mAdapter.addData(messages)
                // The receipt goes to the first raw message of the batch, which may not be one of
                // the filtered entities.
                MessageHelper.sendMessageReceipt(mFromAccount, it.first())
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun init() {
        MessageHelper.getMessageFromDB(
            mFromAccount,
            null,
            false
        ) { it ->
            if (it.isEmpty()) {
                return@getMessageFromDB
            }
            val messages = it.map { msg ->
                MessageEntityFactory.create(msg)
            }.filterIsInstance(SystemManagerMessageEntity::class.java)
                .toMutableList()
            if (messages.isEmpty()) {
                return@getMessageFromDB
            }
            // Replaces the adapter data; when the result is empty or has no matching entities, the
            // list is left as it was.
            mAdapter.setNewInstance(messages)
            MessageHelper.sendMessageReceipt(mFromAccount, it.first())
        }
    }

    override fun onObserve() {

    }

    override fun onView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(R.id.toolbar)
            .statusBarDarkFont(true, 0.3f)
            .keyboardEnable(true)
            .init()
        val layoutManager = LinearLayoutManager(this)
        requireBinding.recycler.layoutManager = layoutManager
        requireBinding.recycler.adapter = mAdapter
    }

    override fun onReceiveMessage(message: IMMessage) {
        val fromAccount = message.fromAccount
        // Only messages from the account this screen was opened for are shown.
        if (fromAccount != mFromAccount) {
            return
        }
        val entity = MessageEntityFactory.create(message)
        if (entity is SystemManagerMessageEntity) {
            // New messages go to index 0, while older pages are appended at the end, so the list
            // reads newest first.
            mAdapter.addData(0, entity)
            MessageHelper.sendMessageReceipt(mFromAccount, message)
            requireBinding.recycler.scrollToPosition(0)
        }
    }

    override fun onMessageReceipt(message: List<MessageReceipt>) {

    }


}
