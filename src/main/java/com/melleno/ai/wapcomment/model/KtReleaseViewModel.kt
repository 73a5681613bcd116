/*
 * Backs the screens that publish, list, favorite and delete member listings, with results reported
 * through MutableLiveData fields instead of return values. Each method follows the same chain:
 * build a request body or query parameters, convert the response with RxSchedulers.ioMapMain for
 * the expected class, register the stream with the shared disposable so it can be disposed with
 * the others, then subscribe an RxObserver that posts the outcome. Success and error streams are
 * separate fields. Only the three list loaders post errors of their own; the other methods leave
 * failures to RxObserver's default handling.
 */
package com.melleno.ai.wapcomment.model

import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.comapi.KtCommentApi
import com.melleno.ai.wapcomment.entity.KtMyFavoriteContentEntity
import com.melleno.ai.wapcomment.entity.KtMyReleaseContentEntity
import com.melleno.ai.wapcomment.entity.vip.KtVipContentDetailsEntity
import com.melleno.ai.wapcomment.entity.vip.KtVipContentListEntity
import com.melleno.ai.wapcomment.event.KtReleaseInfoEvent
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers

/**
 * mContext is handed to every RxObserver. viewRoot is used only by getVipContentDetails to show a
 * skeleton. Both may be null, so observers must cope with a missing context or view.
 */
class KtReleaseViewModel(
    var mContext: Context?,
    var viewRoot: View?
) :
    KtBaseViewModel() {
    /**
     * These release fields receive whatever onSuccess is given, possibly null, so observers should
     * treat an emission as a completion signal rather than a payload.
     */
    var releaseVipJobSuccess = MutableLiveData<Any>()
    var releaseFriendsSuccess = MutableLiveData<Any>()
    var releaseUsedCarsSuccess = MutableLiveData<Any>()

    var vipAddCollectSuccess = MutableLiveData<Any>()
    var vipDeleteCollectSuccess = MutableLiveData<Any>()

    /**
     * Error fields carry only the message text; the numeric error code is dropped before posting.
     */
    var getVipContentVipErrors = MutableLiveData<String>()
    var getVipContentVipSuccess = MutableLiveData<KtVipContentListEntity>()
    var getVipContentDetailsSuccess = MutableLiveData<KtVipContentDetailsEntity>()

    var vipMemberListErrors = MutableLiveData<String>()
    var vipMemberListSuccess = MutableLiveData<KtMyReleaseContentEntity>()

    var vipDeleteArticleSuccess = MutableLiveData<Any>()

    var vipMemberCollectListErrors = MutableLiveData<String>()
    var vipMemberCollectListSuccess = MutableLiveData<List<KtMyFavoriteContentEntity>>()

    /**
     * 发布二手车信息
     */
    fun releaseUsedCars(releaseInfoEvent: KtReleaseInfoEvent, isShowDialog: Boolean) {
        // Inside run, this is the API service, so this.releaseUsedCars calls the endpoint, not
        // this view model method of the same name.
        KtCommentApi.getCommentApiService().run {
            val requestBody = RequestBodyModel.getRequestBody(releaseInfoEvent)
            // The safe calls after compose mean that if compose yields null, nothing subscribes
            // and no LiveData ever fires.
            this.releaseUsedCars(requestBody)
                .compose(RxSchedulers.ioMapMain(String::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                    // postValue is used because the callback may not run on the main thread. If
                    // several values are posted before the main thread handles them, observers see
                    // only the last.
                    override fun onSuccess(data: Any?) {
                        releaseUsedCarsSuccess.postValue(data)
                    }
                })
        }
    }

    /**
     * 发布朋友圈信息
     */
    fun releaseFriends(releaseInfoEvent: KtReleaseInfoEvent, isShowDialog: Boolean) {
        KtCommentApi.getCommentApiService().run {
            val requestBody = RequestBodyModel.getRequestBody(releaseInfoEvent)
            // Same body-building path as releaseUsedCars; only the endpoint and the target
            // LiveData differ.
            this.releaseFriends(requestBody)
                .compose(RxSchedulers.ioMapMain(String::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                    override fun onSuccess(data: Any?) {
                        releaseFriendsSuccess.postValue(data)
                    }
                })
        }
    }

    /**
     * 招工招聘接口-发布供需信息
     */
    fun releaseVipJob(releaseInfoEvent: KtReleaseInfoEvent, isShowDialog: Boolean) {
        KtCommentApi.getCommentApiService().run {
            val requestBody = RequestBodyModel.getRequestBody(releaseInfoEvent)
            // Same body-building path as releaseUsedCars, posting to releaseVipJobSuccess.
            this.releaseVipJob(requestBody)
                .compose(RxSchedulers.ioMapMain(String::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                    override fun onSuccess(data: Any?) {
                        releaseVipJobSuccess.postValue(data)
                    }
                })
        }
    }

    /**
     * 招工招聘接口-获取列表信息
     */
    fun getVipContentVip(pageNum: Int, type: Int, isShowDialog: Boolean) {
        // Paging uses the caller's pageNum with the fixed SPConstants.PAGE_SIZE, so every page
        // requests the same number of items. The type value is forwarded unchanged.
        KtCommentApi.getCommentApiService()
            .getVipContentVip(
                pageNum, SPConstants.PAGE_SIZE, type)
            .compose(RxSchedulers.ioMapMain(KtVipContentListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtVipContentListEntity>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    // The cast requires non-null data of exactly this entity type; anything else
                    // throws inside onSuccess instead of reaching the error field.
                    getVipContentVipSuccess.postValue(data as KtVipContentListEntity)
                }

                // Overriding onErrors lets list screens show the server message, for example to
                // end a loading or paging state.
                override fun onErrors(eCode: Int, msg: String?) {
                    getVipContentVipErrors.postValue(msg)
                }
            })
    }

    /**
     * 添加收藏
     */
    fun vipAddCollect(id: Int, isShowDialog: Boolean) {
        // The body is built from a one-entry map keyed "id", so the request carries only that
        // field.
        val jsonParmas = HashMap<String, Any?>()
        jsonParmas.clear()
        jsonParmas["id"] = id
        KtCommentApi.getCommentApiService().run {
            val requestBody = RequestBodyModel.getRequestBody(jsonParmas)
            this.vipAddCollect(requestBody)
                .compose(RxSchedulers.ioMapMain(String::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                    override fun onSuccess(data: Any?) {
                        vipAddCollectSuccess.postValue(data)
                    }
                })
        }
    }

    /**
     * 取消收藏
     */
    fun vipDeleteCollect(id: Int, isShowDialog: Boolean) {
        // Unlike vipAddCollect, the id goes straight to the service call rather than into a
        // request body.
        KtCommentApi.getCommentApiService()
            .vipDeleteCollect(id)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    vipDeleteCollectSuccess.postValue(data)
                }
            })
    }

    /**
     * 获取详情页信息
     */
    fun getVipContentDetails(vipDetailsId: Int, isShowSkeleton: Boolean) {
        // This observer takes the skeleton layout and viewRoot instead of a dialog flag, so
        // isShowSkeleton decides whether a placeholder is shown while loading.
        KtCommentApi.getCommentApiService()
            .getVipContentDetails(vipDetailsId)
            .compose(RxSchedulers.ioMapMain(KtVipContentDetailsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<KtVipContentDetailsEntity>(
                    mContext,
                    viewRoot,
                    R.layout.activity_view_skeleton, isShowSkeleton
                ) {
                override fun onSuccess(data: Any?) {
                    getVipContentDetailsSuccess.postValue(data as KtVipContentDetailsEntity)
                }
            })
    }


    /**
     * 会员信息列表
     * status：发布状态
     */
    fun vipMemberList(pageNum: Int, status: String?, isShowDialog: Boolean) {
        // status may be null and is passed through as is, so the caller decides whether to filter
        // by publishing status.
        KtCommentApi.getCommentApiService()
            .vipMemberList(pageNum, SPConstants.PAGE_SIZE, status)
            .compose(RxSchedulers.ioMapMain(KtMyReleaseContentEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtMyReleaseContentEntity>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    vipMemberListSuccess.postValue(data as KtMyReleaseContentEntity)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    vipMemberListErrors.postValue(msg)
                }
            })
    }

    /**
     * 会员收藏列表
     */
    fun vipMemberCollectList(pageNum: Int, isShowDialog: Boolean) {
        // Conversion is given the element class KtMyFavoriteContentEntity, while the observer and
        // LiveData expect a list of them.
        KtCommentApi.getCommentApiService()
            .vipMemberCollectList(pageNum, SPConstants.PAGE_SIZE)
            .compose(RxSchedulers.ioMapMain(KtMyFavoriteContentEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<List<KtMyFavoriteContentEntity>>(mContext, isShowDialog) {
                // The cast checks only that data is a List; element types are not verified at
                // runtime, so a mismatch would surface only when an element is read.
                override fun onSuccess(data: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    vipMemberCollectListSuccess.postValue(data as List<KtMyFavoriteContentEntity>)
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    vipMemberCollectListErrors.postValue(msg)
                }
            })
    }

    /**
     * 删除供需信息
     */
    fun vipDeleteArticle(ids: String, isShowDialog: Boolean) {
        // ids is sent as one string, so the caller must join multiple ids into whatever form the
        // endpoint accepts.
        KtCommentApi.getCommentApiService()
            .vipDeleteArticle(ids)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    vipDeleteArticleSuccess.postValue(data)
                }
            })
    }
}
