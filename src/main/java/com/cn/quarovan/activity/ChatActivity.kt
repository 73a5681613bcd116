/*
 * A one-to-one chat screen for the account passed as "fromAccount", with an optional shop or order
 * card offered in a popup above the bottom bar. History is read from the local message store in
 * pages, and older pages are prepended when the user scrolls to the top. The activity is both the
 * receive listener and the send listener. Messages that SendHelper builds come back through
 * onCreateMessage, which adds them to the list before sending, and each later send outcome
 * replaces the matching item by uuid. Read receipts go out only while the screen is resumed and
 * are otherwise held until onResume.
 */
package com.cn.quarovan.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bam.code.expand.createFileOrDirectory
import bam.code.expand.hideSoftInput
import bam.code.expand.showToast
import com.cn.quarovan.adapter.ChatAdapter
import com.cn.quarovan.custom.Order
import com.cn.quarovan.custom.Shop
import com.cn.quarovan.factory.MessageEntityFactory
import com.cn.quarovan.helper.MessageHelper
import com.cn.quarovan.helper.SendHelper
import com.cn.quarovan.helper.SessionHelper
import com.cn.quarovan.helper.UserHelper
import com.cn.quarovan.helper.PopupUtils
import com.cn.quarovan.viewmodel.ChatViewModel
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.daltevo.android.superapp.im.R
import com.daltevo.android.superapp.im.databinding.ActivityChatBinding
import com.melleno.ai.newbase.BaseVMActivity
import com.melleno.ai.wapcomment.utils.vipUtils.GlideV4ImageEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import android.widget.PopupWindow
import java.io.File

/**
 * Acts as both MessageHelper.ReceiveMessageListener and SendHelper.SendMessageListener, passing
 * itself as the callback into every SendHelper call.
 */
class ChatActivity : BaseVMActivity<ActivityChatBinding, ChatViewModel>(),
    MessageHelper.ReceiveMessageListener, SendHelper.SendMessageListener {

    private lateinit var mAdapter: ChatAdapter
    private var mSession: RecentContact? = null
    /**
     * The content or file Uri handed to the camera app as EXTRA_OUTPUT; mImageFilePath below is
     * the file behind it and is what gets sent when result 301 arrives.
     */
    private var mImageUri: Uri? = null
    private var mImageFilePath: File? = null
    private lateinit var mFromAccount: String
    private var mShop: Shop? = null
    private var mOrder: Order? = null
    private var mShopId: Int = -1
    /**
     * Set once a history query returns no messages; after that, scrolling to the top no longer
     * queries the store.
     */
    var isNoDate = false
    /**
     * Guards against overlapping history loads: set before each query and cleared only after user
     * info has been attached and the adapter updated.
     */
    var isLoad = false
    /**
     * Set when a message arrives while the screen is paused, so onResume sends the receipt for the
     * newest item instead.
     */
    private var needSendByResume = false
    private var isResume = false
    /**
     * Holds whichever shop or order popup was created last, so tapping the input or the action
     * button can dismiss it.
     */
    var popupWindow: PopupWindow? = null


    /**
     * Reads the peer account (empty when missing) and the optional shop and order extras, then
     * creates the adapter. The receive listener registered here is removed again in both
     * onBackPressed and onDestroy.
     */
    override fun onBundle(savedInstanceState: Bundle?) {
        mFromAccount = intent.getStringExtra("fromAccount") ?: ""
        mSession = intent.getSerializableExtra("session") as? RecentContact
        mShop = intent.getSerializableExtra("shop") as? Shop
        mOrder = intent.getSerializableExtra("order") as? Order
        mAdapter = ChatAdapter()
        MessageHelper.addReceiveMessageListener(this)
        showShop()
        showOrder()
    }

    override fun onResume() {
        Log.e("1234", "onResume")
        super.onResume()
        isResume = true
        if (needSendByResume) {
            Log.e("1234", "onResume->needSendByResume =" + needSendByResume)
            // Sends the read receipt for the last item in the list, covering messages that arrived
            // while the screen was paused.
            MessageHelper.sendMessageReceipt(mFromAccount, mAdapter.currentList.last().message)
            needSendByResume = false
        }
        // Marks this peer as the account being chatted with; onPause resets it to
        // MSG_CHATTING_ACCOUNT_NONE.
        SessionHelper.setChattingAccount(mFromAccount, SessionTypeEnum.P2P)
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        SessionHelper.setChattingAccount(
            MsgService.MSG_CHATTING_ACCOUNT_NONE,
            SessionTypeEnum.None
        )
    }

    override fun onDestroy() {
        MessageHelper.remoteReceiveMessageListener(this)
        super.onDestroy()
    }

    /**
     * Posted to llBottom so the popup is built after the bottom bar has been laid out, since the
     * bar is passed in as the popup's anchor. It does nothing when no shop came in the intent, and
     * choosing the card sends it to the peer.
     */
    private fun showShop() {
        requireBinding.llBottom.post {
            mShop ?: return@post
            popupWindow = PopupUtils.createShopPopup(this, checkNotNull(mShop), checkNotNull(mShop).desc, requireBinding.llBottom){
                SendHelper.sendShop(mFromAccount, it, this)
            }
        }
    }

    /**
     * Same as showShop, but for the order extra. When both extras are present, this post runs
     * second, so popupWindow ends up holding the order popup.
     */
    private fun showOrder() {
        requireBinding.llBottom.post {
            mOrder ?: return@post
            popupWindow = PopupUtils.createOrderPopup(this, checkNotNull(mOrder), checkNotNull(mOrder).desc, requireBinding.llBottom){
                SendHelper.sendOrder(mFromAccount, it, this)
            }
        }
    }

    /**
     * Unregisters the receive listener, hides the keyboard and returns RESULT_OK with the intent
     * that started the screen.
     */
    override fun onBackPressed() {

        MessageHelper.remoteReceiveMessageListener(this)
        requireBinding.root.hideSoftInput()
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onEvent() {
        // Resends a failed item's message, passing true where onCreateMessage passes false.
        mAdapter.setResendListener {
            SendHelper.send(message, true, this@ChatActivity)
        }
        // Tapping or focusing the input collapses the action panel, resets its icon and closes any
        // shop or order popup.
        requireBinding.etInput.setOnClickListener {
            requireBinding.ivAction.setImageResource(R.drawable.ic_add_im_action)
            requireBinding.llAction.visibility = View.GONE
            popupWindow?.dismiss()
        }
        requireBinding.etInput.setOnFocusChangeListener { v, hasFocus ->
            requireBinding.ivAction.setImageResource(R.drawable.ic_add_im_action)
            requireBinding.llAction.visibility = View.GONE
            popupWindow?.dismiss()
        }
        requireBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Only asks the view model for the shop id; the screen is opened by the getShopIdByAccIdLV
        // observer in onObserve.
        requireBinding.tvShop.setOnClickListener {
            requireModel.getShopIdByAccId(mFromAccount)
        }
        requireBinding.tvPhoto.setOnClickListener {
            photoLauncher.invoke()
        }
        requireBinding.tvCamera.setOnClickListener {
            cameraLauncher.invoke()
        }

        // Toggles the photo and camera panel, swapping the add and close icons, and hides the
        // keyboard when the panel opens.
        requireBinding.ivAction.setOnClickListener {
            popupWindow?.dismiss()
            if (requireBinding.llAction.visibility == View.GONE) {
                requireBinding.ivAction.setImageResource(R.drawable.ic_close_im_action)
                requireBinding.llAction.visibility = View.VISIBLE
                it.hideSoftInput()
            } else {
                requireBinding.ivAction.setImageResource(R.drawable.ic_add_im_action)
                requireBinding.llAction.visibility = View.GONE
            }
        }

        requireBinding.etInput.setOnEditorActionListener { textView, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                // A hardware Enter fires both ACTION_DOWN and ACTION_UP; sending only on ACTION_UP
                // keeps one key press from sending twice. The soft keyboard's send action comes
                // without an event.
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    val text = requireBinding.etInput.text ?: return@setOnEditorActionListener true
                    // isBlank already covers empty text, so whitespace-only input is dropped
                    // without sending.
                    if (text.isEmpty() || text.isBlank()) {
                        return@setOnEditorActionListener true
                    }
                    SendHelper.sendText(mFromAccount, text.toString(), this)
                    requireBinding.etInput.text = null
                }
                return@setOnEditorActionListener true
            }

            // Any other editor action is also reported as handled, so the default IME behaviour
            // never runs for this field.
            return@setOnEditorActionListener true
        }
    }

    /**
     * Loads the first history page with a null anchor. An empty result marks the history as
     * exhausted.
     */
    override fun init() {
        isLoad = true
        MessageHelper.getMessageFromDB(mFromAccount, null) {
            if (it.isEmpty()) {
                isNoDate = true
                return@getMessageFromDB
            }
            val data = it.map { MessageEntityFactory.create(it) }.toMutableList()
            UserHelper.initUserInfoByMessage(data) {
                // The adapter is filled only after user info has been attached. Then a receipt is
                // sent for the last message and paging is unlocked.
                mAdapter.setNewData(it)
                MessageHelper.sendMessageReceipt(mFromAccount, it.last().message)
                isLoad = false
            }
        }
    }

    override fun onObserve() {
        requireModel.getShopIdByAccIdLV.observe(this) {
            // Opens the shop detail screen through the implicit action "KtShopDetailsActivity",
            // passing the id from the view model as "shopId".
            var mIntent = Intent("KtShopDetailsActivity")
            mIntent.putExtra("shopId", it)
            startActivity(mIntent)
        }
        requireBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads an older page only when scrolling has stopped, the list cannot scroll
                // further up, history is not exhausted and no load is running. For example, after
                // a fling to the top settles, the first item's message becomes the anchor and the
                // results are inserted at index 0.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                if (requireBinding.recycler.canScrollVertically(-1)) return
                if (isNoDate) return
                if (isLoad) return
                isLoad = true
                MessageHelper.getMessageFromDB(
                    mFromAccount,
                    mAdapter.currentList.first().message
                ) {
                    if (it.isEmpty()) {
                        isNoDate = true
                        return@getMessageFromDB
                    }
                    val data = it.map { MessageEntityFactory.create(it) }.toMutableList()
                    UserHelper.initUserInfoByMessage(data) {
                        mAdapter.addData(0, it)
                        isLoad = false
                    }
                }
            }
        })
    }

    override fun onView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(R.id.toolbar)
            .statusBarDarkFont(true, 0.3f)
            .keyboardEnable(true)
            .init()

        val title = intent.getStringExtra("title")
        requireBinding.tvTitle.text = title
        val manager = LinearLayoutManager(this)
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the input, and
        // opens a long one at its newest message.
        manager.stackFromEnd = true
        requireBinding.recycler.layoutManager = manager
        requireBinding.recycler.adapter = mAdapter
    }




    override fun onReceiveMessage(message: IMMessage) {
        // Messages from any other account are ignored, even though this listener receives them.
        if (message.fromAccount != mFromAccount) return
        val item = MessageEntityFactory.create(message)
        // When the entity has no user yet, the user is fetched first, and only then is the item
        // added. Both branches do the same thing once the item is in the list: scroll to the end
        // and send the receipt now if resumed, otherwise defer it to onResume.
        if (item.isNullUser()) {
            UserHelper.getOneUserInfo(item.fromAccount) {
                item.user = it
                mAdapter.addData(item) {
                    requireBinding.recycler.scrollToPosition(mAdapter.currentList.lastIndex)
                    Log.e("1234","收到消息->isResume="+isResume)
                    if (isResume) {
                        MessageHelper.sendMessageReceipt(mFromAccount, message)
                    } else {
                        needSendByResume = true
                    }

                }
            }
        } else {
            mAdapter.addData(item) {

                requireBinding.recycler.scrollToPosition(mAdapter.currentList.lastIndex)
                Log.e("1234","收到消息->isResume="+isResume)
                if (isResume) {
                    MessageHelper.sendMessageReceipt(mFromAccount, message)
                } else {
                    needSendByResume = true
                }
            }
        }
    }

    /**
     * If any receipt in the batch belongs to this peer, every item recomputes its status. The
     * notify passes the "status" payload so the adapter can rebind only the status part of each
     * row.
     */
    override fun onMessageReceipt(message: List<MessageReceipt>) {
        message.firstOrNull { it.sessionId == mFromAccount }?.let {
            mAdapter.currentList.forEach { it.refreshStatus() }
            mAdapter.notifyItemRangeChanged(0, mAdapter.currentList.size, "status")
        }
    }

    override fun onResendMessage(message: IMMessage) {
        // Stores the sending state, then finds the list item with the same uuid and replaces it
        // with an entity rebuilt from the message. If no item matches, only the stored status
        // changes. onSendSuccess, onSendFailed and onSendException follow the same pattern with
        // their own status.
        MessageHelper.updateStatus(message, MsgStatusEnum.sending)
        val find = mAdapter.currentList.withIndex().firstOrNull {
            it.value.uuid == message.uuid
        }
        find?.let {
            mAdapter.replace(it.index, MessageEntityFactory.create(message))
        }
    }

    override fun onSendSuccess(message: IMMessage) {
        MessageHelper.updateStatus(message, MsgStatusEnum.success)
        val find = mAdapter.currentList.withIndex().firstOrNull {
            it.value.uuid == message.uuid
        }
        find?.let {
            mAdapter.replace(it.index, MessageEntityFactory.create(message))
        }
    }

    override fun onCreateMessage(message: IMMessage) {
        val entity = MessageEntityFactory.create(message)
        // The item is added before SendHelper.send is called in the add callback. This way, the
        // uuid lookup in the send outcome callbacks finds it in the list; sending first could let
        // an outcome arrive before the item exists.
        mAdapter.addData(entity) {
            requireBinding.recycler.scrollToPosition(mAdapter.currentList.lastIndex)
            SendHelper.send(message, false, this)
        }
    }

    override fun onSendFailed(message: IMMessage) {
        MessageHelper.updateStatus(message, MsgStatusEnum.fail)
        val find = mAdapter.currentList.withIndex().firstOrNull {
            it.value.uuid == message.uuid
        }
        find?.let {
            mAdapter.replace(it.index, MessageEntityFactory.create(message))
        }
    }

    override fun onSendException(message: IMMessage) {
        MessageHelper.updateStatus(message, MsgStatusEnum.fail)
        val find = mAdapter.currentList.withIndex().firstOrNull {
            it.value.uuid == message.uuid
        }
        find?.let {
            mAdapter.replace(it.index, MessageEntityFactory.create(message))
        }
    }

    /**
     * Invoked from the photo button. It only requests storage permissions, and photoPermission
     * continues once they are granted.
     */
    private val photoLauncher = {
        photoPermission.launch(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        )
    }

    private val cameraLauncher = {
        cameraPermission.launch(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
        )
    }

    private val photoPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Any permission answered false aborts with a toast, even if the others were granted.
            val permission = it.filter { it.value == false }
            if (permission.isNotEmpty()) {
                "你拒绝了此权限，将无法选取图片".showToast()
                return@registerForActivityResult
            }
            // Opens the Matisse picker for images only with at most one selection; the result
            // comes back as request code 300 in onActivityResult.
            Matisse.from(this)
                .choose(
                    MimeType.ofImage(),
                    false
                )
                .countable(true)
                .capture(false)
                .captureStrategy(
                    CaptureStrategy(
                        true,
                        "wei.ai.pin.MatisseProvider"
                    )
                )
                .countable(false)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(1f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(GlideV4ImageEngine())
                .showSingleMediaType(true)
                .forResult(300)
        }

    private val cameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val permission = it.filter { it.value == false }
            if (permission.isNotEmpty()) {
                "你拒绝了此权限，将无法拍照".showToast()
                return@registerForActivityResult
            }
            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Proceeds only if some app can handle the capture intent; otherwise the tap does
            // nothing.
            if (takePhotoIntent.resolveActivity(packageManager) != null) {
                // A fresh file in the app cache named with the current time in milliseconds,
                // created up front so the camera app can write into it.
                mImageFilePath = File(cacheDir.toString() + "/wap_" + System.currentTimeMillis() + ".JPEG")
                mImageFilePath?.createFileOrDirectory()
                val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    FileProvider.getUriForFile(
                        this,
                        "com.daltevo.android.superapp.fileProvider",
                        checkNotNull(mImageFilePath)
                    )
                } else {
                    Uri.fromFile(mImageFilePath)
                }
                mImageUri = imageUri

                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri)
                // The camera writes the full-size photo into mImageUri; request code 301 is
                // handled in onActivityResult.
                startActivityForResult(takePhotoIntent, 301)
            }

        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // Matisse returns the chosen paths, and only the first one is sent, matching
            // maxSelectable(1).
            val list = Matisse.obtainPathResult(data)
            SendHelper.sendImage(mFromAccount, File(list[0]), this)
        }

        if (requestCode == 301 && resultCode == RESULT_OK) {
            // Sends the file the camera wrote. If mImageFilePath is null, the method returns
            // without sending.
            SendHelper.sendImage(mFromAccount, mImageFilePath ?: return, this)
        }

    }

    companion object

}
