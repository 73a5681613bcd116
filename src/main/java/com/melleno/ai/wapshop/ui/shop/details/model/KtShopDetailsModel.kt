/*
 * Fetches shop-detail data from KtShopApi and publishes each result to its own MutableLiveData for
 * observers. Every request follows one path: call the service, pass the stream through
 * RxSchedulers.ioMapMain with the expected entity class, register it with the container from
 * getDisposable(), then subscribe an RxObserver built from mContext and isShowDialog. On success
 * the payload is cast to that entity and posted. The methods share only the context and the
 * LiveData fields, so they can be called in any order.
 */
package com.melleno.ai.wapshop.ui.shop.details.model

import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.entity.AProductCategoryEntity
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductShopInfoEntity
import com.melleno.ai.wapshop.ui.shop.details.entity.KtShopProductCountEntity
import com.melleno.ai.wapshop.ui.shop.entity.KtShopInfoEntity
import com.melleno.ai.wapshop.ui.shop.search.entity.KtShopScreenEntity

/**
 * mContext is handed to every RxObserver this model creates, together with each call's
 * isShowDialog flag.
 */
class KtShopDetailsModel(var mContext: Context?, var shopRootView: View?) : KtBaseViewModel(){
    /**
     * There is one LiveData per request, and postValue accepts results from any thread; if two
     * posts arrive before the main thread runs, observers see only the last.
     */
    var shopInfoScreenSuccess = MutableLiveData<KtShopScreenEntity>()
    var shopInfoSearchSuccess = MutableLiveData<KtADProductListEntity>()
    var shopInfoProductSuccess = MutableLiveData<KtADProductListEntity>()
    var getShopClientSuccess = MutableLiveData<KtShopInfoEntity>()
    /**
     * Carries the error code from a failed count request; it is the only failure channel here,
     * since no other request overrides onErrors.
     */
    var shopProductCountErrors =MutableLiveData<Int>()
    var shopProductCountSuccess =MutableLiveData<KtShopProductCountEntity>()
    var aDProductShopInfoSuccess =MutableLiveData<KtProductShopInfoEntity>()
    var getCategoryListByShopSuccess =MutableLiveData<AProductCategoryEntity>()
    /**
     * The ?. chain means a null service result skips subscription, so nothing is posted.
     */
    fun getShopInfoByProductId(shopId:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().getShopInfoByProductId(shopId)?.compose(RxSchedulers.ioMapMain(KtProductShopInfoEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtProductShopInfoEntity?>(mContext, isShowDialog) {

                    override fun onSuccess(`object`: Any?) {
                        aDProductShopInfoSuccess.postValue(`object` as KtProductShopInfoEntity)
                    }
                })
    }
   /**
    * Page size is fixed at SPConstants.PAGE_SIZE, and only pageNum varies between calls; each page
    * replaces the previous value of shopInfoProductSuccess, so observers get one page at a time
    * rather than a merged list.
    */
   fun appShopInfoProduct(categoryId:Int, orderIngRule:Int, pageNum:Int, productSetting:Int, shopId:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().appShopInfoProduct(categoryId,orderIngRule,pageNum,SPConstants.PAGE_SIZE,productSetting,shopId)
                ?.compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable())
        )
                ?.subscribe(object : RxObserver<KtADProductListEntity?>(mContext, isShowDialog) {

                    override fun onSuccess(`object`: Any?) {
                        shopInfoProductSuccess.postValue(`object` as KtADProductListEntity)
                    }
                })
    }
    /**
     * Success goes to shopProductCountSuccess and failure posts the error code to
     * shopProductCountErrors, so a screen needs to observe both.
     */
    fun appShopInfoProductCount(shopId:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().appShopInfoProductCount(shopId)?.compose(RxSchedulers.ioMapMain(KtShopProductCountEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable())
        )
                ?.subscribe(object : RxObserver<KtShopProductCountEntity?>(mContext, isShowDialog) {
                    override fun onSuccess(`object`: Any?) {
                        shopProductCountSuccess.postValue(`object` as KtShopProductCountEntity)
                    }
                    override fun onErrors(eCode: Int, msg: String?) {
                        shopProductCountErrors.postValue(eCode)
                    }
                })
    }
   /**
    * The first compose is called without ?., so the result of getShopClient is used as non-null.
    */
   fun getShopClient(shopId:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().getShopClient(shopId)
                .compose(RxSchedulers.ioMapMain(KtShopInfoEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtShopInfoEntity?>(mContext, isShowDialog) {

                    override fun onSuccess(`object`: Any?) {
                        getShopClientSuccess.postValue(`object` as KtShopInfoEntity)
                    }
                })
    }
    fun selectAttributeOption(shopId:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().selectAttributeOption(shopId)
                .compose(RxSchedulers.ioMapMain(KtShopScreenEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtShopScreenEntity?>(mContext, isShowDialog) {

                    override fun onSuccess(`object`: Any?) {
                        shopInfoScreenSuccess.postValue(`object` as KtShopScreenEntity)
                    }
                })
    }
    /**
     * optionId may be null and is passed through unchanged; results share the page size and entity
     * type of appShopInfoProduct but go to shopInfoSearchSuccess, so search results and category
     * listings never overwrite each other.
     */
    fun selectProductByKeyWord(keyWord:String,optionId:String?,orderingrule:Int,pageNum:Int,shopId:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().selectProductByKeyWord(keyWord,optionId,orderingrule,pageNum,SPConstants.PAGE_SIZE,shopId)
                .compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
                ?.subscribe(object : RxObserver<KtADProductListEntity?>(mContext, isShowDialog) {

                    override fun onSuccess(`object`: Any?) {
                        shopInfoSearchSuccess.postValue(`object` as KtADProductListEntity)
                    }
                })
    }

    /**
     * isNeedDeepCategory and pid go straight to the service, no shopId is sent, and the result
     * reaches getCategoryListByShopSuccess.
     */
    fun getCategoryListByShop(isNeedDeepCategory:Boolean,pid:Int,isShowDialog:Boolean){
        KtShopApi.getShopApiService().getCategoryListByShop(isNeedDeepCategory,pid)
                .compose(RxSchedulers.ioMapMain(AProductCategoryEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable())
        )
                ?.subscribe(object : RxObserver<AProductCategoryEntity?>(mContext, isShowDialog) {
                    override fun onSuccess(`object`: Any?) {
                        getCategoryListByShopSuccess.postValue(`object` as AProductCategoryEntity)
                    }
                })
    }
}
