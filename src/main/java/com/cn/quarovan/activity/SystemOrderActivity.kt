/*
 * Shows the system order messages from one P2P account in a list, with live ones inserted at the
 * top. init loads the first page through MessageHelper, and the load-more listener fetches further
 * pages anchored on the last adapter entry. Each loaded or received batch is mapped through
 * MessageEntityFactory, and only SystemOrderMessageEntity items are kept. A read receipt is then
 * sent to the account. The lateinit fields are set in onBundle, so the other hooks rely on it
 * having run first.
 */
package com.cn.quarovan.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cn.quarovan.adapter.SystemOrderAdapter
import com.cn.quarovan.entity.SystemOrderMessageEntity
import com.cn.quarovan.factory.MessageEntityFactory
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivitySystemOrderBinding
import com.melleno.ai.newbase.BaseActivity

class SystemOrderActivity :
    BaseActivity<ActivitySystemOrderBinding>(),
    MessageHelper.ReceiveMessageListener
{

    private lateinit var mFromAccount: String
    private lateinit var mAdapter: SystemOrderAdapter


    override fun onBundle(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, not null, so the lateinit field is always
        // initialised.
        mFromAccount = intent.getStringExtra("fromAccount")?:""
        mAdapter = SystemOrderAdapter()
        MessageHelper.addReceiveMessageListener(this)
    }


    override fun onResume() {
        super.onResume()
        // Marks this account as the one being chatted with only while the screen is in the
        // foreground; onPause clears it with the library's none constant.
        SessionHelper.setChattingAccount(mFromAccount, SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        SessionHelper.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onBackPressed() {
        // Unregisters before finishing; onDestroy unregisters again, so both exit paths detach the
        // listener.
        MessageHelper.remoteReceiveMessageListener(this)
        setResult(RESULT_OK,intent)
        super.onBackPressed()
    }
    override fun onEvent() {
        requireBinding.ivBack.setOnClickListener{
            onBackPressed()
        }

        // Page older messages, anchored at the last loaded entry
        mAdapter.loadMoreModule.setOnLoadMoreListener{
            // The last adapter entry's message is passed as the anchor for the next page.
            var data = mAdapter.data.last()
            MessageHelper.getMessageFromDB(
                mFromAccount,
                data.message,
                false
            ) {
                // An empty page means there is nothing older, so paging stops.
                if (it.isEmpty()) {
                    mAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    // The page is mapped and filtered; if no item is an order entity, paging is
                    // ended even though the raw page was non-empty.
                    var data = it.map {
                        MessageEntityFactory.create(it)
                    }.filterIsInstance<SystemOrderMessageEntity>().toMutableList()

                    if(data.isEmpty()){
                        mAdapter.loadMoreModule.loadMoreEnd()
                    }else{
                        mAdapter.addData(data)
                        // The receipt is sent for the first raw message of the page, not the first
                        // kept entity.
                        MessageHelper.sendMessageReceipt(mFromAccount, it.first())

                    mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }

            }
        }
    }

    override fun init() {
        // A null anchor requests the first page instead of paging from an existing entry.
        MessageHelper.getMessageFromDB(mFromAccount, null,false) {
            if (it.isEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                var data = it.map {
                    MessageEntityFactory.create(it)
                }.filterIsInstance<SystemOrderMessageEntity>().toMutableList()

                if(data.isEmpty()){
                    mAdapter.loadMoreModule.loadMoreEnd()
                }else{
                    // Replaces any existing list contents with the first page.
                    mAdapter.setNewInstance(data)
                    MessageHelper.sendMessageReceipt(mFromAccount, it.first())
                }
            }

        }
    }

    override fun onObserve() {
    }

    override fun onDestroy() {
        MessageHelper.remoteReceiveMessageListener(this)
        super.onDestroy()
    }


    override fun onView() {
        ImmersionBar.with(this).transparentStatusBar()
            .titleBar(R.id.toolbar).statusBarDarkFont(true, 0.3f)
            .keyboardEnable(true).init()

        val layoutManager = LinearLayoutManager(this)
        requireBinding.recycler.layoutManager = layoutManager
        requireBinding.recycler.adapter = mAdapter
    }



    override fun onReceiveMessage(message: IMMessage) {
        // Messages from any other sender are ignored.
        if (message.fromAccount != mFromAccount) {
            return
        }

        val messageEntity = MessageEntityFactory.create(message)
        if (messageEntity is SystemOrderMessageEntity) {
            // Inserted at position 0 and scrolled there so the newest message is visible.
            mAdapter.addData(0,messageEntity)
            MessageHelper.sendMessageReceipt(mFromAccount, message)
            requireBinding.recycler.scrollToPosition(0)
        }
    }

    // Receipts are received but not acted on.
    override fun onMessageReceipt(message: List<MessageReceipt>) {

    }
}
