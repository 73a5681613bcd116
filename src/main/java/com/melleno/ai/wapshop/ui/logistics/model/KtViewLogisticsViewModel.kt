/*
 * Requests logistics info for an order and returns ID from the shop API, maps the response to
 * KtViewLogisticsEntity, and publishes it through LiveData.
 */
package com.melleno.ai.wapshop.ui.logistics.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.ui.logistics.entity.KtViewLogisticsEntity

class KtViewLogisticsViewModel(
    var mContext: Context?) : KtBaseViewModel() {
    /**
     * Receives a value only from onSuccess; other outcomes are handled inside RxObserver and never
     * reach this LiveData.
     */
    var logisticsInfoSuccess = MutableLiveData<KtViewLogisticsEntity>()
    fun logisticsInfo(orderId: String, returnsId: String) {
        KtShopApi.getShopApiService()
            .logisticsInfo(orderId, returnsId)
            .compose(RxSchedulers.ioMapMain<KtViewLogisticsEntity>(KtViewLogisticsEntity::class.java))
            ?.compose(RxSchedulers.addObservableToCompositeDisposable(getDisposable()))
            ?.subscribe(object : RxObserver<KtViewLogisticsEntity>(mContext) {
                override fun onSuccess(data: Any?) {
                    // postValue lets the value be set from any thread.
                    logisticsInfoSuccess.postValue(data as KtViewLogisticsEntity)
                }
            })
    }
}
