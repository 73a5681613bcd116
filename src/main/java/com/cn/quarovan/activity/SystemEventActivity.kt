/*
 * Shows the system-event messages from the account in the "fromAccount" extra as a list with the
 * newest at the top. init loads the first page from the local message store, turns each IMMessage
 * into an entity with MessageEntityFactory and keeps only SystemEventMessageEntity items. The
 * load-more listener pages further back from mOldestLoaded. Live messages from that account come
 * in through the receive listener, and each batch or message shown is acknowledged with a read
 * receipt.
 */
package com.cn.quarovan.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cn.quarovan.adapter.SystemEventAdapter
import com.cn.quarovan.entity.SystemEventMessageEntity
import com.cn.quarovan.factory.MessageEntityFactory
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivitySystemEventBinding
import com.melleno.ai.newbase.BaseActivity

class SystemEventActivity : BaseActivity<ActivitySystemEventBinding>(), MessageHelper.ReceiveMessageListener {
	private lateinit var mFromAccount: String
	private lateinit var mAdapter: SystemEventAdapter
	/**
	 * Last raw message of the latest page, whether or not it is a system event, used as the anchor
	 * for the next older page.
	 */
	private var mOldestLoaded: IMMessage? = null

	override fun onBundle(savedInstanceState: Bundle?) {
		mFromAccount = intent.getStringExtra("fromAccount") ?: ""
		mAdapter = SystemEventAdapter()
		// Registered here and removed again in onDestroy and onBackPressed.
		MessageHelper.addReceiveMessageListener(this)
	}

	override fun onDestroy() {
		MessageHelper.remoteReceiveMessageListener(this)
		super.onDestroy()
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

		mAdapter.loadMoreModule.setOnLoadMoreListener {
			// Before any older page has loaded, the anchor falls back to the message of the last
			// adapter item.
			MessageHelper.getMessageFromDB(mFromAccount, mOldestLoaded ?: mAdapter.data.last().message, false) {
				if (it.isEmpty()) {
					mAdapter.loadMoreModule.loadMoreEnd()
					return@getMessageFromDB
				}

				// Stored before filtering, so the next page moves past messages that are not
				// system events even when none of this page survives.
				mOldestLoaded = it.last()

				val entities = it
					.map {
						MessageEntityFactory.create(it)
					}
					.filterIsInstance<SystemEventMessageEntity>()
					.toMutableList()

				// A page with no system events still calls loadMoreComplete, so another page can
				// be requested; only an empty page from the store calls loadMoreEnd.
				if (entities.isEmpty()) {
					mAdapter.loadMoreModule.loadMoreComplete()
					return@getMessageFromDB
				}

				mAdapter.addData(entities)

				MessageHelper.sendMessageReceipt(mFromAccount, it.first())

				mAdapter.loadMoreModule.loadMoreComplete()
			}
		}
	}

	override fun init() {
		MessageHelper.getMessageFromDB(mFromAccount, null, false) {
			if (it.isEmpty()) {
				return@getMessageFromDB
			}

			val entities = it
				.map {
					MessageEntityFactory.create(it)
				}
				.filterIsInstance<SystemEventMessageEntity>()
				.toMutableList()

			if (entities.isEmpty()) {
				return@getMessageFromDB
			}

			// Replaces the adapter data; an empty or fully filtered page leaves the list as it
			// was.
			mAdapter.setNewInstance(entities)
			MessageHelper.sendMessageReceipt(mFromAccount, it.first())
		}
	}

	override fun onObserve() {
	}

	override fun onView() {
		ImmersionBar.with(this)
			.transparentStatusBar()  //透明状态栏
			.titleBar(R.id.toolbar)
			.statusBarDarkFont(true, 0.3f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
			.keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
			.init();

		val layoutManager = LinearLayoutManager(this)
		requireBinding.recycler.layoutManager = layoutManager
		requireBinding.recycler.adapter = mAdapter
	}

	override fun onResume() {
		super.onResume()
		// Sets this account as the chatting account while the screen is visible; onPause clears it
		// again.
		SessionHelper.setChattingAccount(mFromAccount, SessionTypeEnum.P2P)
	}

	override fun onPause() {
		super.onPause()
		SessionHelper.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
	}

	override fun onReceiveMessage(message: IMMessage) {
		if (message.fromAccount != mFromAccount) {
			return
		}

		val entity = MessageEntityFactory.create(message)

		if (entity !is SystemEventMessageEntity) {
			return
		}

		// Inserted at the top and scrolled there, which keeps the newest message first.
		mAdapter.addData(0, entity)

		MessageHelper.sendMessageReceipt(mFromAccount, message)

		requireBinding.recycler.scrollToPosition(0)
	}

	override fun onMessageReceipt(message: List<MessageReceipt>) {
	}
}
