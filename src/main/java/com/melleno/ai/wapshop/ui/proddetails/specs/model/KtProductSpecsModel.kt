/*
 * Fetches a product's selectable spec arguments and its stock from the shop API, and publishes
 * each result through its own LiveData. Both requests follow one chain: the response passes
 * through RxSchedulers.ioMapMain with the expected entity class, is added to the disposable
 * inherited from KtBaseViewModel, and is consumed by an RxObserver given the context and the
 * dialog flag.
 */
package com.melleno.ai.wapshop.ui.proddetails.specs.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapcomment.widget.specs.SkuSelectArgsEntity
import com.melleno.ai.wapcomment.widget.specs.SkuStockEntity
import com.melleno.ai.wapshop.api.KtShopApi

// 商品规格的ViewModlel实类
class KtProductSpecsModel(var mContext: Context?) : KtBaseViewModel() {
    /**
     * Each successful response posts one value. With postValue, several posts made before the main
     * thread runs collapse to the latest one.
     */
    var productStockSuccess = MutableLiveData<SkuStockEntity>()
    var productSelectArgsSuccess = MutableLiveData<SkuSelectArgsEntity>()

    fun queryProductSelectArgs(productId: Int, isShowDialog: Boolean) {
        // Because of the safe calls, nothing subscribes if the service returns null for the
        // request.
        KtShopApi.getShopApiService()
            .queryProductSelectArgs(productId)
            ?.compose(RxSchedulers.ioMapMain(SkuSelectArgsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<SkuSelectArgsEntity>(mContext, isShowDialog) {
                override fun onSuccess(t: Any?) {
                    productSelectArgsSuccess.postValue(t as SkuSelectArgsEntity)
                }
            })
    }

    fun queryProductStock(productId: Int, isShowDialog: Boolean) {
        KtShopApi.getShopApiService()
            .queryProductStock(productId)
            ?.compose(RxSchedulers.ioMapMain(SkuStockEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
            ?.subscribe(object : RxObserver<SkuStockEntity>(mContext, isShowDialog) {
                override fun onSuccess(t: Any?) {
                    productStockSuccess.postValue(t as SkuStockEntity)
                }
            })
    }

}
