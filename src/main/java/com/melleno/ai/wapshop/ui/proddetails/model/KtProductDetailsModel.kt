/*
 * A view model for a product-details screen that starts server requests through KtShopApi and
 * hands each parsed result to a MutableLiveData field the screen observes. Every request method
 * follows the same chain: get an observable from the service, compose it with
 * RxSchedulers.ioMapMain for the expected entity class, register it with the inherited disposable
 * through addObservableToCompositeDisposable, then subscribe an RxObserver whose onSuccess casts
 * the result and posts it. The methods share no state besides the context, the view root and the
 * disposable, and none depends on another having run first.
 */
package com.melleno.ai.wapshop.ui.proddetails.model

import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.R
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.ui.evaluate.entity.KtCommentListEntity
import com.melleno.ai.wapshop.ui.payment.entity.ShopIMInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductAddressEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductAttInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductInfoEntity
import com.melleno.ai.wapshop.ui.proddetails.entity.KtProductShopInfoEntity

/**
 * mContext and viewRoot are handed to the RxObservers; the product, attribute, appraisal, member
 * and comment-list requests also pass viewRoot with the skeleton layout and their isShowSkeleton
 * flag.
 */
class KtProductDetailsModel(var mContext: Context?, var viewRoot: View) : KtBaseViewModel() {

    //评论列表返回
    var commentListSuccess = MutableLiveData<KtCommentListEntity>()
    //商品详情
    var adProductInfoSuccess = MutableLiveData<KtProductInfoEntity>()
    //商品属性
    var adProductAttInfoSuccess = MutableLiveData<KtProductAttInfoEntity>()
    /**
     * Returns the very MutableLiveData object held in adProductAttInfoSuccess, so observers added
     * through either name receive the same posts.
     */
    fun getADProductAttInfoSuccess() = adProductAttInfoSuccess
    // 商品评论
    var aDProductAppraiseSuccess = MutableLiveData<KtCommentListEntity>()
    // 商铺信息
    var adProductShopInfoSuccess = MutableLiveData<KtProductShopInfoEntity>()
    // 商铺邮费信息
    var adProductByMemberInfoSuccess = MutableLiveData<KtProductAddressEntity>()
    // IM客服信息
    var shopImInfoViewModel = MutableLiveData<ShopIMInfoEntity>()
    /**
     * Receives the integer result of getSumByAddressAndShop.
     */
    var sumViewModel = MutableLiveData<Int>()
    /**
     * 获取商品详情
     */
    fun getProductInfo(productId: Int, isShowSkeleton: Boolean) {
        KtShopApi.getShopApiService().getProductInfo(productId)
            ?.compose(RxSchedulers.ioMapMain(KtProductInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtProductInfoEntity?>(
                mContext,
                viewRoot,
                R.layout.activity_view_skeleton,
                isShowSkeleton
            ) {
                // The result arrives as Any? and is cast to the type given to ioMapMain; a value
                // of another type makes the cast throw.
                override fun onSuccess(t: Any?) {
                    // postValue can be called from any thread and delivers on the main thread;
                    // when several posts land before delivery, observers get only the last.
                    adProductInfoSuccess.postValue(t as KtProductInfoEntity)
                }
            })
    }

    /**
     * 获取商品评价
     */
    fun getProductAppraise(productId: Int, isShowSkeleton: Boolean) {
        // This request and getProductCommentList both produce KtCommentListEntity but post to
        // different fields, so observers tell the two apart by which LiveData they watch.
        KtShopApi.getShopApiService().getProductAppraise(productId)
            ?.compose(RxSchedulers.ioMapMain(KtCommentListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtCommentListEntity?>(
                mContext,
                viewRoot,
                R.layout.activity_view_skeleton,
                isShowSkeleton
            ) {
                override fun onSuccess(t: Any?) {
                    aDProductAppraiseSuccess.postValue(t as KtCommentListEntity)
                }
            })
    }

    /**
     * 获取商品属性
     */
    fun getProductAttInfo(productId: Int, isShowSkeleton: Boolean) {
        KtShopApi.getShopApiService().getProductAttInfo(productId)
            ?.compose(RxSchedulers.ioMapMain(KtProductAttInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtProductAttInfoEntity?>(
                mContext,
                viewRoot,
                R.layout.activity_view_skeleton,
                isShowSkeleton
            ) {
                override fun onSuccess(t: Any?) {
                    adProductAttInfoSuccess.postValue(t as KtProductAttInfoEntity)
                }
            })
    }

    /**
     * 根据会员和地址查询商品信息
     */
    fun getProductInfoByMember(productId: Int, isShowSkeleton: Boolean) {
        // The request takes only productId, so any member or address scoping it has comes from the
        // service call itself.
        KtShopApi.getShopApiService().getProductInfoByMember(productId)
            ?.compose(RxSchedulers.ioMapMain(KtProductAddressEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<KtProductAddressEntity?>(
                    mContext,
                    viewRoot,
                    R.layout.activity_view_skeleton,
                    isShowSkeleton
                ) {
                override fun onSuccess(t: Any?) {
                    adProductByMemberInfoSuccess.postValue(t as KtProductAddressEntity)
                }
            })
    }

    /**
     * 根据shopId获取商铺信息
     */
    fun getShopInfoByProductId(shopId: Int) {
        // Unlike the product requests, this observer is built with the context alone, so no view
        // root or skeleton layout is passed for the shop lookup.
        KtShopApi.getShopApiService().getShopInfoByProductId(shopId)
            ?.compose(RxSchedulers.ioMapMain(KtProductShopInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<KtProductShopInfoEntity?>(mContext) {
                override fun onSuccess(t: Any?) {
                    adProductShopInfoSuccess.postValue(t as KtProductShopInfoEntity)
                }
            })
    }

    /**
     * 评论列表
     */
    fun getProductCommentList(pageNum: Int, pageSize: Int, productId: Int, isShowSkeleton: Boolean) {
        // pageNum and pageSize go to the service unchanged, so any paging range checks happen on
        // the server.
        KtShopApi.getShopApiService()
            .getProductCommentList(pageNum, pageSize, productId)
            .compose(RxSchedulers.ioMapMain(KtCommentListEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<KtCommentListEntity?>(
                    mContext,
                    viewRoot,
                    R.layout.activity_view_skeleton,
                    isShowSkeleton
                ) {
                override fun onSuccess(t: Any?) {
                    commentListSuccess.postValue(t as KtCommentListEntity)
                }
            })
    }

    //商品 浏览量+1
    fun countProductView(productId: Int, shopId: Int) {
        // Subscribed only for the request itself: the expected type is String and no LiveData is
        // updated.
        KtShopApi.getShopApiService().countProductView(productId, shopId)
            .compose(RxSchedulers.ioMapMain(String::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<String?>(mContext) {
                // The response is ignored; callers get no signal that the count request finished.
                override fun onSuccess(t: Any?) {}
            })
    }

    /**
     * 获取IM客服信息
     */
    fun getImInfoByShopId(shopId: Int) {
        KtShopApi.getShopApiService().getImInfoByShopId(shopId)
            .compose(RxSchedulers.ioMapMain(ShopIMInfoEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object :
                RxObserver<List<ShopIMInfoEntity>>(mContext, true) {
                // Only the first shop IM entry in the returned list is posted; any later entries
                // are dropped.
                override fun onSuccess(t: Any?) {
                    shopImInfoViewModel.postValue((t as List<ShopIMInfoEntity>)[0])
                }

                override fun onErrors(eCode: Int, msg: String?) {
                    super.onErrors(eCode, msg)
                }
            })
    }

    /**
     * 邮费信息
     */
    fun getSumByAddressAndShop(postMoudleId: String, provName: String) {
        // The body is built as a map inside a one-element list, the shape passed to
        // RequestBodyModel.getRequestBody.
        val hashMap = HashMap<String, Any>()
        // The count is fixed at the string "1" on every call, not taken from a parameter.
        hashMap.put("num", "1")
        hashMap.put("postModuleId", postMoudleId) //运费模板id
        // Every "省" character is removed from the province name, so "广东省" is sent as "广东", while a
        // name without it passes through unchanged.
        hashMap.put("provName", provName.replace("省", ""))
        KtShopApi.getShopApiService()
            .getSumByAddressAndShop(RequestBodyModel.getRequestBody(arrayListOf(hashMap)))
            .compose(RxSchedulers.ioMapMain(Int::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<Int?>(mContext, true) {
                override fun onSuccess(t: Any?) {
                    // The result is cast to Int before posting, so observers of sumViewModel
                    // always receive a non-null Int when this branch runs.
                    sumViewModel.postValue(t as Int)
                }
            })
    }
}
