/*
 * Shows a paged list of the user's released content, filtered by the "status" argument, with
 * pull-to-refresh, load-more and delete-after-confirmation. On the first resume the fragment wires
 * the refresh gesture, builds the list and its adapter callbacks, creates the view model and asks
 * for page 1, then observes the view model's LiveData. Every request goes through vipMemberList
 * with the shared pageNum, and the success and error observers use pageNum to decide whether to
 * replace, append or roll back. A delete stores the item's id and position, shows a dialog, and
 * issues the delete only from the dialog's right-button callback.
 */
package com.melleno.ai.wapshop.ui.like.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melleno.ai.wapcomment.base.KtBaseFragment
import com.melleno.ai.wapcomment.entity.KtMyReleaseContentItemEntity
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.KtRecyclerEmptyViewUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.widget.adapter.RecyclerArrayAdapter
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.ui.like.adapter.MyReleaseContentAdapter
import com.melleno.ai.wapshop.ui.like.lnterface.KtPublicationListener

class MyReleaseContentFragment : KtBaseFragment(), KtDialogOnListener {

    private lateinit var myReleaseContentAdapter: MyReleaseContentAdapter
    /**
     * Set when a delete is requested and read by the confirm callback; a second request before
     * confirming overwrites it.
     */
    private var articleId = 0
    /**
     * Read by the delete-success observer to know which row to remove.
     */
    private var articlePosition = 0
    /**
     * 1-based page; a value of 1 means the next success replaces the list, and a higher value
     * means it appends.
     */
    private var pageNum = 1
    lateinit var releaseViewModel: KtReleaseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shop_base_fragment_recycler, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume, not only the first, so the dialog buttons call this
        // fragment whenever it is shown.
        KtCommentDialogUtils.setCommentListener(this)
    }
    /**
     * Order matters: the observers in bindViewModel need both the adapter from initRecyclerView
     * and the view model from initViewModel.
     */
    override fun onFirstResume() {
        setListener()
        initRecyclerView()
        initViewModel()
        bindViewModel()
    }


    override fun setListener() {

        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setColorSchemeResources(R.color.colorRed2)
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The reload runs after 1000 ms, so the view may be gone by then; the null check stops
            // the !! calls below from throwing.
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({
                if (view == null) return@postDelayed
                pageNum = 1
                // Status maps to the filter sent to the server: 0 to null, 1 to "1", 2 to "0", 3
                // to "2", and any other value to null. With no arguments, getInt is never called
                // and the else branch runs. For example, getInstance(3) requests with "2".
                when (arguments?.getInt("status", 0)) {
                    0 -> releaseViewModel.vipMemberList(
                        pageNum,
                        null,
                        false
                    );
                    1 -> releaseViewModel.vipMemberList(
                        pageNum,
                        arguments?.getInt("status", 0).toString(),
                        false
                    );
                    2 -> releaseViewModel.vipMemberList(
                        pageNum,
                        0.toString(),
                        false
                    );
                    3 -> releaseViewModel.vipMemberList(
                        pageNum,
                        2.toString(),
                        false
                    );
                    else -> releaseViewModel.vipMemberList(
                        pageNum,
                        null,
                        false
                    );
                }
                // The spinner is hidden once the request is issued, not when its result arrives.
                view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }, 1000)
        }
    }

    private fun initRecyclerView() {
        // This needs an attached context; without one the !! throws.
        myReleaseContentAdapter = context?.let { MyReleaseContentAdapter(it) }!!

        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).setLayoutManager(
            LinearLayoutManager(
                context
            )
        )
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler)
            .setAdapter(myReleaseContentAdapter)
        view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler)
            .setProgressView(R.layout.base_loading_recy)

        myReleaseContentAdapter.setCartListener(object :
            KtPublicationListener {

            override fun onPublicationDelListener(
                date: KtMyReleaseContentItemEntity,
                position: Int
            ) {
                // Kept until the user answers the dialog, because the dialog callbacks do not
                // receive the item.
                articleId = date.id
                articlePosition = position
                KtCommentDialogUtils.showCommentDialog(
                    context!!,
                    "删除文章",
                    "确定要删除该条内容吗？",
                    "取消",
                    "确定"
                )
            }
        })

        myReleaseContentAdapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).postDelayed({
                    // The page is advanced before the request. If the request fails, the error
                    // observer steps it back.
                    pageNum++
                    when (arguments?.getInt("status", 0)) {
                        0 -> releaseViewModel.vipMemberList(
                            pageNum,
                            null,
                            false
                        );
                        1 -> releaseViewModel.vipMemberList(
                            pageNum,
                            arguments?.getInt("status", 0).toString(),
                            false
                        );
                        2 -> releaseViewModel.vipMemberList(
                            pageNum,
                            0.toString(),
                            false
                        );
                        3 -> releaseViewModel.vipMemberList(
                            pageNum,
                            2.toString(),
                            false
                        );
                        else -> releaseViewModel.vipMemberList(
                            pageNum,
                            null,
                            false
                        );
                    }
                }, 1000)
            }

            override fun onMoreClick() {
            }
        })

        myReleaseContentAdapter.setError(R.layout.view_error_foot, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {

            }

            override fun onErrorClick() {
                // Restarts the load-more footer that the error observer paused, so the same page
                // is requested again.
                myReleaseContentAdapter.resumeMore()
            }
        })
        myReleaseContentAdapter.setNoMore(R.layout.view_nomore)

    }


    override fun initViewModel() {
        pageNum = 1
        // A new view model is built on each call, with the context and null as its arguments.
        releaseViewModel = KtReleaseViewModel(context, null)
        // Same status-to-filter mapping as in refresh and load-more, always for page 1.
        when (arguments?.getInt("status", 0)) {
            0 -> releaseViewModel.vipMemberList(
                pageNum,
                null,
                false
            );
            1 -> releaseViewModel.vipMemberList(
                pageNum,
                arguments?.getInt("status", 0).toString(),
                false
            );
            2 -> releaseViewModel.vipMemberList(
                pageNum,
                0.toString(),
                false
            );
            3 -> releaseViewModel.vipMemberList(
                pageNum,
                2.toString(),
                false
            );
            else -> releaseViewModel.vipMemberList(
                pageNum,
                null,
                false
            );
        }

    }

    override fun bindViewModel() {
        releaseViewModel!!.vipDeleteArticleSuccess.observe(this, Observer {
            BamToast.showText(context, "删除成功~")
            // Uses the position saved when the delete was requested, so the list must not have
            // shifted since then.
            myReleaseContentAdapter.remove(articlePosition)
            myReleaseContentAdapter.notifyItemChanged(articlePosition)
        })

        releaseViewModel!!.vipMemberListErrors.observe(this, Observer {
            // A failed later page undoes the increment. For example, if page 3 fails, pageNum
            // returns to 2, and the next onMoreShow asks for 3 again.
            if (pageNum > 1) {
                pageNum--
                myReleaseContentAdapter.pauseMore()
                return@Observer
            }
            // A failed first page shows an empty view carrying the error value delivered by the
            // LiveData.
            view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler).setEmptyView(
                KtRecyclerEmptyViewUtils.addImgEmptyView(context, R.drawable.default_img_no_goods, it))
        })

        releaseViewModel!!.vipMemberListSuccess.observe(this, Observer {
            // First page or refresh: an empty result shows the "no content" empty view, and a
            // non-empty one clears the old rows before adding the new ones.
            if (pageNum <= 1){
                if (it.list.isNullOrEmpty()){
                    view!!.findViewById<KtCustomRecyclerView>(R.id.customRecycler)
                        .setEmptyView(KtRecyclerEmptyViewUtils.addImgEmptyView
                            (context, R.drawable.default_img_no_goods, "暂无相关发布内容~"))
                }else{
                    myReleaseContentAdapter.clear()
                    myReleaseContentAdapter.addAll(it.list)
                }

            }else{
                // Later pages are appended to the rows already shown.
                myReleaseContentAdapter.addAll(it.list)
            }
        })

    }

    override fun onLeftDialogListener(dialog: Dialog) {
        // Left button cancels: the stored id is left unused.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        // Deletes the article whose id was stored by the adapter callback. The result arrives
        // through vipDeleteArticleSuccess.
        releaseViewModel.vipDeleteArticle(articleId.toString(), true)

    }

    companion object {

        /**
         * The status is stored in the fragment arguments, so every later request can read it back
         * through arguments.
         */
        fun getInstance(status: Int): MyReleaseContentFragment {
            val sf = MyReleaseContentFragment()
            val b = Bundle()
            b.putInt("status", status)
            sf.arguments = b
            return sf
        }
    }
}
