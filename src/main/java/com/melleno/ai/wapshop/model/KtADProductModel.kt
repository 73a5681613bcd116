/*
 * A view model that requests shop data through KtShopApi and publishes each result into
 * MutableLiveData fields for observers. Every request follows one chain: RxSchedulers.ioMapMain
 * maps the response into the given entity class, the subscription is added to the
 * CompositeDisposable from getDisposable(), and an RxObserver bound to mContext receives the
 * result. Results are sent with postValue, so they can arrive from any thread. The ad product and
 * album requests override only onSuccess, so no LiveData here receives their errors.
 */
package com.melleno.ai.wapshop.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.entity.KtIndexAlbumEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.UserInfoEntity

class KtADProductModel(var mContext: Context?) : KtBaseViewModel() {
    var appIndexAlbumSuccess = MutableLiveData<KtIndexAlbumEntity>()
    var adProductListSuccess = MutableLiveData<KtADProductListEntity>()
    /**
     * Without this JvmName, the property's getter would also compile to
     * getGetAppProductListSuccess and clash with the explicit function below.
     */
    @get:JvmName("getAppProductListSuccess")
    var getAppProductListSuccess = MutableLiveData<KtADProductListEntity>()
    /**
     * Renamed for the same reason: the default getter name would collide with
     * getGetAppProductListErrors.
     */
    @get:JvmName("getAppProductListErrors")
    var getAppProductListErrors = MutableLiveData<String>()
    fun getADProductListSuccess() = adProductListSuccess
    fun getGetAppProductListSuccess() = getAppProductListSuccess
    fun getGetAppProductListErrors() = getAppProductListErrors



    /**
     * isShowDialog is passed straight to RxObserver along with mContext.
     */
    fun getAppMemberUserInfo(isShowDialog: Boolean){
        KtShopApi.getShopApiService().getAppMemberUserInfo().compose(RxSchedulers.ioMapMain(
                UserInfoEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<UserInfoEntity>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        // The cast holds only because ioMapMain was given
                        // UserInfoEntity::class.java; a mismatch would throw ClassCastException.
                        getAppMemberUserInfoSuccess.postValue(obj as UserInfoEntity)
                    }

                    override fun onErrors(eCode: Int, msg: String?) {
                        getAppMemberUserInfoErrors.postValue(msg)
                    }
                })

    }
    /**
     * Declared after the method but still initialized at construction, before any request can post
     * to it.
     */
    var getAppMemberUserInfoSuccess =MutableLiveData<UserInfoEntity>()

    var getAppMemberUserInfoErrors = MutableLiveData<String>()
    /**
     * This observer gets no dialog flag, unlike the other requests.
     */
    fun getAppProductList(categoryId: Int,
                          categorySonId: String,
                          choose: Int,
                          name: String,
                          pageNum: Int){
        // Page size is always SPConstants.PAGE_SIZE, so the caller moves through results only by
        // changing pageNum.
        KtShopApi.getShopApiService().getAppProductList(categoryId,categorySonId,choose
        ,name,pageNum,SPConstants.PAGE_SIZE).compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtADProductListEntity>(mContext) {
                    override fun onSuccess(obj: Any?) {
                        getAppProductListSuccess.postValue(obj as KtADProductListEntity)
                    }

                    override fun onErrors(eCode: Int, msg: String?) {
                        getAppProductListErrors.postValue(msg)
                    }
                })

    }

    fun appADProduct(pageNum: Int, ref: Int, categoryId: Int, isShowDialog: Boolean) {
        // The service takes page size second here, unlike getAppProductList where it comes last.
        KtShopApi.getShopApiService().appADProduct(pageNum, SPConstants.PAGE_SIZE, ref, categoryId)
                ?.compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<KtADProductListEntity>(mContext, isShowDialog){
                override fun onSuccess(obj: Any?) {
                    adProductListSuccess.postValue(obj as KtADProductListEntity)
                }
            })
    }

    fun appIndexAlbum(isShowDialog: Boolean) {
        // No paging arguments: the whole album result arrives in one response.
        KtShopApi.getShopApiService().appIndexAlbum()
                .compose(RxSchedulers.ioMapMain(KtIndexAlbumEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtIndexAlbumEntity>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        appIndexAlbumSuccess.postValue(obj as KtIndexAlbumEntity)
                    }
                })
    }
}
