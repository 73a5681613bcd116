/*
 * Shows the user's shipping addresses one page at a time, loaded through KtModifyAddressModel into
 * a KtReceivingSiteAdapter list. Each row can be deleted after a confirmation dialog or made the
 * default address. Results come back through the model's LiveData observers, which then patch the
 * adapter. The row last acted on is kept in modifyAddressEntity, and both the observers and the
 * dialog callback read it. When the screen is opened with an addressType extra of 1 or more,
 * tapping a row posts that address over EventBus and closes the screen.
 */
package com.melleno.ai.wapuser.address

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.address.adapter.KtReceivingSiteAdapter
import com.melleno.ai.wapuser.address.listener.KtDelAddressListener
import com.melleno.ai.wapuser.address.model.KtModifyAddressModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements KtDialogOnListener so the shared comment dialog reports its button presses here.
 * modifyAddressEntity is lateinit and only the adapter's row callbacks assign it, so a row action
 * must come before any update, delete or confirm callback reads it.
 */
class KtReceivingSiteActivity : KtBaseActivity(), KtDialogOnListener {

    /**
     * 页码
     */
    var pageNum = 1

    /**
     * 收货地址适配器
     */
    private lateinit var receivingSiteAdapter: KtReceivingSiteAdapter

    /**
     * 地址model
     */
    private lateinit var modifyAddressModel: KtModifyAddressModel

    /**
     * 缓存地址实体
     */
    private lateinit var modifyAddressEntity: ModifyAddressEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receiving_site)
        initImmersionBar()
        setListener()
        // initView has to come before initViewModel and bindViewModel, because both the page-1
        // request and the observers use receivingSiteAdapter, which initRecyclerView creates.
        initView()
        initViewModel()
        bindViewModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun addAddressSuccess(event: ModifyAddressEntity) {
        // Setting pageNum back to 1 before reloading makes the list observer take its first-page
        // branch, which clears and refills the adapter instead of appending to it.
        pageNum = 1
        modifyAddressModel.getAddressList(pageNum)
    }

    override fun onResume() {
        super.onResume()
        // The dialog utility keeps a single listener, so it is pointed back at this activity every
        // time the activity resumes.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            if (it.id == R.id.mStvNewAddress) {
                startActivity(Intent(this, KtModifyAddressActivity::class.java))
            }
        }, findViewById<SuperTextView>(R.id.mStvNewAddress))
    }

    override fun initView() {
        initRecyclerView()
    }

    override fun initViewModel() {
        pageNum = 1
        modifyAddressModel =
            KtModifyAddressModel(this)
        modifyAddressModel.getAddressList(pageNum)
    }

    override fun bindViewModel() {
        modifyAddressModel.updateAddressSuccess.observe(this, Observer {
            // Sets defaults to 1 only on the row whose id matches the cached entity and to 0 on
            // every other row. For example, rows with ids 3, 7 and 9 and a cached id of 7 become
            // 0, 1, 0.
            for (i in 0 until receivingSiteAdapter.count) {
                receivingSiteAdapter.getItem(i).defaults = 0
                if (modifyAddressEntity.id == receivingSiteAdapter.getItem(i).id) {
                    receivingSiteAdapter.getItem(i).defaults = 1
                } else {
                    receivingSiteAdapter.getItem(i).defaults = 0
                }
            }
            receivingSiteAdapter.notifyDataSetChanged()
        })

        modifyAddressModel.deleteAddressSuccess.observe(this, Observer {
            // In pick-address mode, a "delete_address" string event is posted on each successful
            // delete, before the local list changes.
            if (intent.getIntExtra("addressType", 0) >= 1) {
                EventBus.getDefault().post("delete_address")
            }
            // Only the first row whose id matches is removed, and break stops the loop, so i still
            // points at that removed row when the notify call runs.
            for (i in 0 until receivingSiteAdapter.count) {
                if (modifyAddressEntity.id == receivingSiteAdapter.getItem(i).id) {
                    receivingSiteAdapter.remove(i)
                    receivingSiteAdapter.notifyItemChanged(i)
                    break
                }
            }
            // After the last row is removed, the header new-address button is hidden and an empty
            // view with its own new-address button takes its place.
            if (receivingSiteAdapter.count <= 0) {
                findViewById<SuperTextView>(R.id.mStvNewAddress).visibility = View.GONE
                val emptyView = KtRecyclerEmptyViewUtils.addImgButEmptyView(
                    this@KtReceivingSiteActivity,
                    R.drawable.default_img_no_adress,
                    "暂无收货地址~",
                    "+新建地址"
                )
                val mStvEmptyBut = emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                mStvEmptyBut.setOnClickListener {
                    startActivity(
                        Intent(
                            this@KtReceivingSiteActivity,
                            KtModifyAddressActivity::class.java
                        )
                    )
                }
                findViewById<KtCustomRecyclerView>(R.id.recyclerViewAddress).setEmptyView(emptyView)
            }
        })

        modifyAddressModel.getAddressListSuccess.observe(this, Observer {
            // A pageNum of 1 or less means a fresh first page. A null or empty result shows the
            // empty view; anything else replaces the adapter contents. Higher pages are appended:
            // once load-more has raised pageNum to 2, page 2's rows go after page 1's.
            if (pageNum <= 1) {
                if (it == null || it.isEmpty()) {
                    findViewById<SuperTextView>(R.id.mStvNewAddress).visibility = View.GONE
                    val emptyView = KtRecyclerEmptyViewUtils.addImgButEmptyView(
                        this@KtReceivingSiteActivity,
                        R.drawable.default_img_no_adress,
                        "暂无收货地址~",
                        "+新建地址"
                    )
                    val mStvEmptyBut = emptyView.findViewById<SuperTextView>(R.id.mStvEmptyBut)
                    mStvEmptyBut.setOnClickListener {
                        startActivity(
                            Intent(
                                this@KtReceivingSiteActivity,
                                KtModifyAddressActivity::class.java
                            )
                        )
                    }
                    findViewById<KtCustomRecyclerView>(R.id.recyclerViewAddress).setEmptyView(emptyView)
                } else {
                    findViewById<SuperTextView>(R.id.mStvNewAddress).visibility = View.VISIBLE
                    receivingSiteAdapter.clear()
                    receivingSiteAdapter.addAll(it)
                }
            } else {
                findViewById<SuperTextView>(R.id.mStvNewAddress).visibility = View.VISIBLE
                receivingSiteAdapter.addAll(it)
            }
        })
    }

    /**
     * 初始化recycle
     */
    private fun initRecyclerView() {
        receivingSiteAdapter =
            KtReceivingSiteAdapter(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerViewAddress).layoutManager =
            LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.recyclerViewAddress).adapter = receivingSiteAdapter
        // Both row callbacks store the tapped entity in modifyAddressEntity first, because the
        // update and delete observers and onRightDialogListener read it later.
        receivingSiteAdapter.setCommentListener(object :
            KtDelAddressListener {
            override fun onLeftDialogListener(addressEntity: ModifyAddressEntity) {
                modifyAddressEntity = addressEntity
                KtCommentDialogUtils.showCommentDialog(
                    this@KtReceivingSiteActivity,
                    "删除地址",
                    "确定要删除该地址吗？",
                    "取消",
                    "确定"
                )
            }

            override fun onDefaultDialogListener(addressEntity: ModifyAddressEntity) {
                modifyAddressEntity = addressEntity
                // This local copy shadows the field. It carries the same values but 1 as the last
                // constructor argument, while the field keeps the original row for the id match in
                // the update observer.
                val modifyAddressEntity = ModifyAddressEntity(
                    addressEntity.id,
                    addressEntity.memberId,
                    addressEntity.nickName,
                    addressEntity.tel,
                    addressEntity.prov,
                    addressEntity.city,
                    addressEntity.area,
                    addressEntity.provName,
                    addressEntity.cityName,
                    addressEntity.areaName,
                    addressEntity.address,
                    1
                )
                modifyAddressModel.updateAddress(modifyAddressEntity, true)
            }
        })
        findViewById<KtCustomRecyclerView>(R.id.recyclerViewAddress).setProgressView(R.layout.base_loading_recy)
        receivingSiteAdapter.setOnItemClickListener(object :
            RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                //判断跳转地址类型 大于0是更改地址类型
                if (intent.getIntExtra("addressType", 0) >= 1) {
                    EventBus.getDefault().post(receivingSiteAdapter.getItem(position))
                    onBackPressed()
                }
            }
        })
        receivingSiteAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                // Each time the load-more footer shows, the next page is requested after 1000 ms.
                // pageNum is raised just before the request, so the list observer sees a value
                // above 1 and appends the result.
                findViewById<KtCustomRecyclerView>(R.id.recyclerViewAddress).postDelayed({
                    pageNum++
                    modifyAddressModel.getAddressList(pageNum)
                }, 1000)
            }

            override fun onMoreClick() {
            }
        })
        receivingSiteAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorClick() {
                receivingSiteAdapter.resumeMore()
            }

            override fun onErrorShow() {
            }
        })
        receivingSiteAdapter.setNoMore(R.layout.view_nomore)
    }

    /**
     * The left button ("取消") only closes the dialog. The right button closes it and deletes the
     * cached row, and that result arrives through deleteAddressSuccess.
     */
    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        modifyAddressModel.deleteAddress(modifyAddressEntity.id, true)
    }
}
