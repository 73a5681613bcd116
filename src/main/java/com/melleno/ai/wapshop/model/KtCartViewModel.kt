/*
 * Makes the cart's server calls: adding items, removing one line or several items, moving items to
 * favourites, changing a line's quantity and SKU, and loading the cart list. Each method builds a
 * call on the shop API service and passes it through ioMapMain with the expected result class. It
 * is then registered with the base view model's disposable. An RxObserver is subscribed whose
 * onSuccess posts to that method's own MutableLiveData field, which the UI observes. Every method
 * except getCartList first checks login. If the user is logged out, it opens the login route with
 * mContext and sends nothing.
 */
package com.melleno.ai.wapshop.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.jump.KtJumpComUriUtils
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapcomment.utils.KtLoginUtils
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.entity.KtCartListEntity
import com.melleno.ai.wapshop.event.KtAddCartEvent

/**
 * mContext may be null; the login redirect is then skipped, and the same value is passed to every
 * RxObserver along with the caller's isShowDialog flag.
 */
class KtCartViewModel(var mContext: Context?) : KtBaseViewModel() {
    /**
     * 加入购物车
     */
    var addCartSuccess = MutableLiveData<Any>()

    /**
     * The whole list, null entries included, goes into one request body built by
     * RequestBodyModel.getRequestBody.
     */
    fun addCart(list: List<KtAddCartEvent?>, isShowDialog: Boolean) {
        // A logged-out user is sent to login and the method returns before any call is built, so
        // addCartSuccess is not posted.
        if (!KtLoginUtils.isLogin()) {
            mContext?.let { KtJumpComUriUtils.mJumpUriLogin(it) }
            return
        }
        val postFile = KtShopApi.getShopApiService().addCart(
            RequestBodyModel.getRequestBody(
                list
            )
        )
            .compose(
                RxSchedulers.ioMapMain(
                    String::class.java
                )
            )
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        // postFile is nullable because of the safe-call compose, so if the chain yields null
        // nothing is subscribed.
        postFile?.subscribe(object : RxObserver<String?>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                // postValue may be called off the main thread; if several posts arrive before the
                // main thread runs, observers see only the last one.
                addCartSuccess.postValue(obj)
            }
        })
    }


    /**
     * 删除购物车某一类商品
     */
    var deleteCartNumSuccess = MutableLiveData<Any>()

    /**
     * Takes a single cart line id as an Int, unlike deleteCart, which takes its ids as one string.
     */
    fun deleteCartNum(cartId: Int, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            mContext?.let { KtJumpComUriUtils.mJumpUriLogin(it) }
            return
        }
        val postFile =
            KtShopApi.getShopApiService().deleteCartNum(cartId)
                .compose(
                    RxSchedulers.ioMapMain(
                        String::class.java
                    )
                )
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        postFile?.subscribe(object : RxObserver<String?>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                deleteCartNumSuccess.postValue(obj)
            }
        })
    }

    /**
     * 获取购物车 列表
     */
    var cartListErrors = MutableLiveData<String>()
    /**
     * Callers should observe cartListErrors too, since failures of getCartList are posted there
     * with the message only and the error code dropped.
     */
    var cartListSuccess = MutableLiveData<List<KtCartListEntity>>()

    /**
     * No login check here, so the list request is sent whether or not the user is logged in.
     */
    fun getCartList(isShowDialog: Boolean) {
        val postFile = KtShopApi.getShopApiService().getCartList()
            .compose(
                RxSchedulers.ioMapMain(
                    KtCartListEntity::class.java
                )
            )
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        postFile?.subscribe(object :
            RxObserver<List<KtCartListEntity>>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                // The delivered object is cast to a list of entries before posting; a value of any
                // other type would throw ClassCastException at this cast.
                cartListSuccess.postValue(obj as List<KtCartListEntity>)
            }

            // Only this method overrides onErrors; the other calls leave failures to RxObserver.
            override fun onErrors(eCode: Int, msg: String?) {
                cartListErrors.postValue(msg)
            }
        })
    }

    /**
     * 删除购物车商品
     */
    var deleteCartSuccess = MutableLiveData<Any>()

    /**
     * ids is sent unchanged as one string, so the caller builds it when several items are removed
     * at once.
     */
    fun deleteCart(ids: String, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            mContext?.let { KtJumpComUriUtils.mJumpUriLogin(it) }
            return
        }
        val postFile =
            KtShopApi.getShopApiService().deleteCart(ids)
                .compose(
                    RxSchedulers.ioMapMain(
                        String::class.java
                    )
                )
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        postFile?.subscribe(object : RxObserver<String?>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                deleteCartSuccess.postValue(obj)
            }
        })
    }

    /**
     * 移入收藏
     */
    var collectionCartSuccess = MutableLiveData<Any>()

    /**
     * Like deleteCart, takes the cart ids as a single string and posts only the returned value to
     * collectionCartSuccess.
     */
    fun collectionCart(cartIds: String, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            mContext?.let { KtJumpComUriUtils.mJumpUriLogin(it) }
            return
        }
        val postFile =
            KtShopApi.getShopApiService().collectionCart(cartIds)
                .compose(
                    RxSchedulers.ioMapMain(
                        String::class.java
                    )
                )
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        postFile?.subscribe(object : RxObserver<String?>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                collectionCartSuccess.postValue(obj)
            }
        })
    }

    /**
     * 修改购物车
     */
    var addCartUpdateSkuSuccess = MutableLiveData<Any>()

    /**
     * Changes one cart line's quantity and SKU in a single request whose body is a map rather than
     * an entity.
     */
    fun addCartUpdateSku(cartId: Int, number: Int, skuId: Int, isShowDialog: Boolean) {
        if (!KtLoginUtils.isLogin()) {
            mContext?.let { KtJumpComUriUtils.mJumpUriLogin(it) }
            return
        }
        val params: HashMap<String?, Any?> = HashMap()
        params.clear()
        // For cartId 12, number 3 and skuId 7, the map holds cartId=12, number=3, skuId=7 and is
        // turned into the request body below.
        params["cartId"] = cartId
        params["number"] = number
        params["skuId"] = skuId
        val postFile = KtShopApi.getShopApiService().addCartUpdateSku(
            RequestBodyModel.getRequestBody(
                params
            )
        )
            .compose(
                RxSchedulers.ioMapMain(
                    String::class.java
                )
            )
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
        postFile?.subscribe(object : RxObserver<String?>(mContext, isShowDialog) {
            override fun onSuccess(obj: Any?) {
                addCartUpdateSkuSuccess.postValue(obj)
            }
        })
    }

}
