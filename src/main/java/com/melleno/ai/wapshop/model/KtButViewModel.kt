/*
 * Sends shop requests for the cart, followed shops and product collections, and publishes each
 * successful response to its own LiveData field. Every method gets a call from KtShopApi's service
 * and passes it through RxSchedulers.ioMapMain with a class. It then registers it with the
 * inherited disposable through addObservableToCompositeDisposable and subscribes with an
 * RxObserver built on mContext, whose onSuccess posts the data to the matching field. Before
 * building a request, addCart, addFollowShop, cancelFollowShop and addProduct check
 * KtLoginUtils.isLogin and open the login screen instead when it fails.
 */
package com.melleno.ai.wapshop.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapcomment.utils.KtStringUtils
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.event.KtAddCartEvent
import com.melleno.ai.wapshop.ui.collect.entity.KtCollectionListEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtIsCollectEntity
import com.melleno.ai.wapshop.ui.shop.entity.KtFollowShopEntity

/**
 * mContext is the single context handed both to every RxObserver and to the login jump, so the
 * view model keeps it for its whole life.
 */
class KtButViewModel(var mContext: Context) : KtBaseViewModel() {
    var addCartSuccess = MutableLiveData<Any>()
    var addProductSuccess = MutableLiveData<Any>()
    var deleteCollectionSuccess = MutableLiveData<Any>()
    var cancelFollowShopSuccess = MutableLiveData<Any>()
    var addFollowShopShopSuccess = MutableLiveData<Any>()
    /**
     * Without renaming the generated getter, its JVM signature would clash with the explicit
     * getCancelFollowShopListSuccess function below.
     */
    @get:JvmName("cancelFollowShopListSuccess")
    var cancelFollowShopListSuccess = MutableLiveData<Any>()
    var batchDeleteCollectionSuccess = MutableLiveData<Any>()
    @get:JvmName("followShopListSuccess")
    var followShopListSuccess = MutableLiveData<KtFollowShopEntity>()
    /**
     * Returns the same LiveData instance as the property, so observers reached by either name see
     * the same posts.
     */
    fun getCancelFollowShopListSuccess() = cancelFollowShopListSuccess
    fun getFollowShopListSuccess() = followShopListSuccess
    var isCollectProductSuccess = MutableLiveData<KtIsCollectEntity>()
    var getCollectionListSuccess = MutableLiveData<KtCollectionListEntity>()

    /**
     *
     * 描述：添加购物车接口
     *
     */
    fun addCart(list: List<KtAddCartEvent>, isShowDialog: Boolean) {
        // When not logged in, the method returns before any request, so addCartSuccess receives
        // nothing and callers must not wait on it.
        if (!KtLoginUtils.isLogin()) {
            KtJumpComUriUtils.mJumpUriLogin(mContext)
            return
        }
        // The whole list of KtAddCartEvent items goes into a single request body, so all items are
        // sent in one call.
        KtShopApi.getShopApiService().addCart(RequestBodyModel.getRequestBody(list))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    // postValue is used so the value can be delivered whatever thread onSuccess
                    // runs on; if several posts arrive before observers run, only the last is
                    // seen.
                    addCartSuccess?.postValue(data)
                }
            })
    }

    /**
     *
     * 描述：关注店铺接口
     *
     */
    fun addFollowShop(shopId: Int, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            KtJumpComUriUtils.mJumpUriLogin(mContext)
            return
        }
        val map = HashMap<String, Any>()
        map.clear()
        // shopId is the only key in the map, so the request body carries just that one field.
        map["shopId"] = shopId
        val requestBody = RequestBodyModel.getRequestBody(map)
        KtShopApi.getShopApiService().addFollowShop(requestBody)
            .compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    addFollowShopShopSuccess?.postValue(data)
                }
            })
    }

    /**
     *
     * 描述：取消关注店铺接口
     *
     */
    fun cancelFollowShopList(idsList: List<Int>, isShowDialog: Boolean) {
        // No login check here, so the request is sent even for a logged-out user; the ids are
        // joined by listToString with ',' as separator into one string argument.
        KtShopApi.getShopApiService().cancelFollowShopList(
            KtStringUtils.listToString(
                idsList,
                ','
            )
        )
            .compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    cancelFollowShopListSuccess?.postValue(data)
                }
            })
    }


    /**
     *
     * 描述：获取我的关注店铺列表接口
     *
     */
    fun followShopList(pageNum: Int) {
        // The page size always comes from SPConstants.PAGE_SIZE; only the page number varies with
        // the caller.
        KtShopApi.getShopApiService().followShopList(pageNum, SPConstants.PAGE_SIZE)
            .compose(RxSchedulers.ioMapMain(KtFollowShopEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<KtFollowShopEntity?>(mContext) {
                override fun onSuccess(data: Any?) {
                    // The cast throws if data is null or not a KtFollowShopEntity, so the success
                    // value must be that entity.
                    followShopListSuccess?.postValue(data as KtFollowShopEntity)
                }
            })
    }

    /**
     *
     * 描述：取消关注店铺接口
     *
     */
    fun cancelFollowShop(shopId: Int, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            KtJumpComUriUtils.mJumpUriLogin(mContext)
            return
        }
        // The shop id is passed directly to the service call rather than wrapped in a request body
        // as addFollowShop does.
        KtShopApi.getShopApiService().cancelFollowShop(shopId)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    cancelFollowShopSuccess?.postValue(data)
                }
            })
    }

    /**
     *
     * 描述：收藏商品接口
     *
     */
    fun addProduct(productId: Int, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            KtJumpComUriUtils.mJumpUriLogin(mContext)
            return
        }
        val map = HashMap<String, Any>()
        map.clear()
        // productId is the only field in the body sent to addProduct.
        map["productId"] = productId
        val requestBody = RequestBodyModel.getRequestBody(map)
        KtShopApi.getShopApiService().addProduct(requestBody)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    addProductSuccess?.postValue(data)
                }
            })
    }

    /**
     *
     * 描述：删除收藏接口
     *
     */
    fun deleteCollection(productId: Int, isShowDialog: Boolean) {
        // Unlike addProduct, deleting a collection entry has no login check before the request.
        KtShopApi.getShopApiService().deleteCollection(productId)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    deleteCollectionSuccess?.postValue(data)
                }
            })
    }

    /**
     *
     * 描述：批量删除收藏接口
     *
     */
    fun batchDeleteCollection(ids: List<Int>, isShowDialog: Boolean) {
        // The ids become one string argument through listToString with ',' as separator, so the
        // batch is removed in a single request.
        KtShopApi.getShopApiService().batchDeleteCollection(KtStringUtils.listToString(ids, ','))
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<String?>(mContext, isShowDialog) {
                override fun onSuccess(data: Any?) {
                    batchDeleteCollectionSuccess?.postValue(data)
                }
            })
    }

    /**
     *
     * 描述：获取我的收藏列表接口
     *
     */
    fun getCollectionList(pageNum: Int) {
        // pageNum comes from the caller and the page size is fixed by SPConstants.PAGE_SIZE, as in
        // followShopList.
        KtShopApi.getShopApiService().getCollectionList(pageNum, SPConstants.PAGE_SIZE)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtCollectionListEntity?>(mContext) {
                override fun onSuccess(data: Any?) {
                    // Posts a value only when data can be cast to KtCollectionListEntity; a null
                    // or other value throws instead.
                    getCollectionListSuccess?.postValue(data as KtCollectionListEntity)
                }
            })
    }

    /**
     *
     * 描述：判断商品是否收藏接口
     *
     */
    fun isCollectProduct(productId: Int) {
        KtShopApi.getShopApiService().isCollectProduct(productId)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtIsCollectEntity?>(mContext) {
                override fun onSuccess(data: Any?) {
                    // Observers of isCollectProductSuccess receive the KtIsCollectEntity for the
                    // productId asked about, one post per successful call.
                    isCollectProductSuccess?.postValue(data as KtIsCollectEntity)
                }
            })
    }


}
