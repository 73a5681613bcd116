/*
 * Shows the user's recent chat sessions in a list and keeps that list in step with session updates
 * and deletions. Sessions come from SessionHelper and are wrapped as SessionEntity. The list is
 * sorted, then handed to SessionAdapter, which reports clicks and row actions back through its
 * Callback. The update and delete listeners are added in onObserve and removed in onDestroyView,
 * and only when isRegisterSessionListener is set. While resumed, the chatting account is set to
 * "all"; on pause it is reset to none.
 */
package com.cn.quarovan.activity

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.cn.quarovan.adapter.SessionAdapter
import com.cn.quarovan.entity.SessionEntity
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SessionHelper
import com.cn.quarovan.helper.SystemAccount
import com.cn.quarovan.helper.UserHelper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.daltevo.android.superapp.im.databinding.FragmentSesssionBinding
import com.melleno.ai.newbase.BaseFragment
import com.melleno.ai.wapcomment.BaseCommentApplication

/**
 * isLoadWithInit decides whether init loads the full list; with false, nothing shows until
 * getAllSessionWithKey is called. isNoAction is only passed on to the adapter.
 */
class SessionFragment(
    private val isLoadWithInit: Boolean = true,
    isNoAction: Boolean = false,
    private val isRegisterSessionListener: Boolean = true
) : BaseFragment<FragmentSesssionBinding>(), SessionAdapter.Callback {

    private val mAdapter by lazy { SessionAdapter(isNoAction) }

    /**
     * The launcher is registered when the fragment is constructed, as the activity-result API
     * requires. Only the system order entry uses it, and its result is ignored.
     */
    private val chatLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
        }

    override fun onEvent() {
        mAdapter.setOnItemClickListener(this)
    }

    /**
     * User info is filled in before sorting, so entries are ordered and shown with their user data
     * already attached.
     */
    private fun getAllSession() {
        SessionHelper.getSession {
            val entityList = it.map { m -> SessionEntity(m) }.toMutableList()
            UserHelper.initUserInfoBySession(entityList) { newList ->
                newList.sort()
                mAdapter.setNewData(newList)
            }
        }
    }

    /**
     * Keeps sessions whose nickname contains key, matching case-sensitively. An empty key matches
     * every session. Unlike getAllSession, this skips UserHelper, so nicknames are whatever
     * SessionEntity built from the RecentContact.
     */
    fun getAllSessionWithKey(key: String) {
        SessionHelper.getSession {
            val entityList = it.map { m -> SessionEntity(m) }.toMutableList()
            val filterList = entityList.filter { entity -> entity.nickname.contains(key) }.toMutableList()
            filterList.sort()
            mAdapter.setNewData(filterList)
        }
    }

    override fun onPause() {
        // This runs before super.onPause, so the account is cleared as soon as the list leaves the
        // foreground.
        SessionHelper.setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE,
            SessionTypeEnum.None
        )
        super.onPause()
    }

    override fun onResume() {
        SessionHelper.setChattingAccount(
            "all",
            SessionTypeEnum.None
        )
        super.onResume()
    }

    /**
     * session 监听器
     */
    private val sessionUpdateListener: (RecentContact) -> Unit = { recentContact ->
        val find = mAdapter.currentList.withIndex().find { target ->
            target.value.contactId == recentContact.contactId
        }
        val entity = SessionEntity(recentContact)
        if (find == null) {
            // A new contact with no user data is only added once UserHelper returns it, so the row
            // never appears without user info. If the lookup never calls back, the row is not
            // added.
            if (entity.isNullUser()) {
                UserHelper.getOneUserInfo(entity.contactId) {
                    entity.user = it
                    mAdapter.action { d ->
                        d.add(entity)
                        d.sort()
                    }
                }
            } else {
                mAdapter.action { d ->
                    d.add(entity)
                    d.sort()
                }
            }
        } else {
            // The index comes from currentList and is used on the list inside action. The entry is
            // replaced in place and then re-sorted, so an updated session can move position.
            mAdapter.action { d ->
                d[find.index] = entity
                d.sort()
            }
        }
    }
    /**
     * Looks up the row by contactId and removes it by index. A contact that isn't in the list is
     * ignored.
     */
    private val sessionDeleteListener: (RecentContact) -> Unit = {
        val find = mAdapter.currentList.withIndex().find { target ->
            target.value.contactId == it.contactId
        }
        find?.let { entity -> mAdapter.delete(entity.index) }
    }


    override fun onObserve() {
        /**
         * 接收消息通知
         */
        if (isRegisterSessionListener) {
            // The listeners are fields rather than new lambdas, so onDestroyView removes the exact
            // instances added here.
            SessionHelper.addRecentContactUpdate(sessionUpdateListener)
            SessionHelper.addRecentContactDelete(sessionDeleteListener)
        }
    }

    override fun onDestroyView() {
        if (isRegisterSessionListener) {
            SessionHelper.removeRecentContactUpdate(sessionUpdateListener)
            SessionHelper.removeRecentContactDelete(sessionDeleteListener)
        }
        super.onDestroyView()
    }


    override fun onView() {
        // The adapter is attached to the view here, while the data itself is loaded by init.
        requireBinding.recycler.layoutManager = LinearLayoutManager(requireContext())
        requireBinding.recycler.adapter = mAdapter
    }

    override fun init() {
        if (isLoadWithInit) {
            getAllSession()
        }
    }

    override fun onItemClick(sessionEntity: SessionEntity) {
        when (sessionEntity.contactId) {
            SystemAccount.SYSTEM_ORDER.id -> {
                val intent =
                    Intent(requireContext(), SystemOrderActivity::class.java).apply {
                        this.putExtra("fromAccount", sessionEntity.contactId)
                    }
                chatLauncher.launch(intent)
            }

            SystemAccount.SYSTEM_MANAGER.id -> {
                val intent =
                    Intent(requireContext(), SystemManagerActivity::class.java).apply {
                        this.putExtra("fromAccount", sessionEntity.contactId)
                    }
                startActivity(intent)
            }

            SystemAccount.SYSTEM_EVENT.id -> {
                val intent =
                    Intent(requireContext(), SystemEventActivity::class.java).apply {
                        this.putExtra("fromAccount", sessionEntity.contactId)
                    }
                startActivity(intent)
            }

            SystemAccount.SYSTEM_AFTER.id -> {
                val intent = Intent(requireContext(), SystemAfterActivity::class.java).apply {
                    this.putExtra("fromAccount", sessionEntity.contactId)
                }
                startActivity(intent)
            }

            else -> {
                // Finishes the first open activity whose class is named ChatActivity before
                // starting a new one. Opening another chat from here therefore replaces that
                // screen rather than stacking a second one.
                BaseCommentApplication.newInstance().activityList?.firstOrNull {
                    it.javaClass.simpleName == "ChatActivity"
                }?.finish()
                val intent =
                    Intent(requireContext(), ChatActivity::class.java).apply {
                        this.putExtra("title", sessionEntity.nickname)
                        this.putExtra("fromAccount", sessionEntity.contactId)
                    }
                startActivity(intent)
            }
        }
    }

    override fun onItemTop(sessionEntity: SessionEntity, position: Int) {
        // Pins the session with the current time if tag is 0 or negative, and unpins it with 0
        // otherwise. Only the entity is changed here; nothing re-sorts or refreshes the adapter.
        if (sessionEntity.tag <= 0) {
            sessionEntity.top = System.currentTimeMillis()
        } else {
            sessionEntity.top = 0L
        }
    }

    override fun onItemRead(sessionEntity: SessionEntity) {
        // Always clears the unread count as a P2P session, then sends a read receipt to the same
        // contact.
        SessionHelper.clearUnreadCount(sessionEntity.contactId, SessionTypeEnum.P2P)
        MessageHelper.sendMessageReceipt(sessionEntity.contactId)
    }

    override fun onItemDelete(sessionEntity: SessionEntity, position: Int) {
        // Only the stored RecentContact is deleted here. The row is not removed from the adapter
        // in this method.
        SessionHelper.deleteRecentContact(
            sessionEntity.recentContact
        )
    }

}
