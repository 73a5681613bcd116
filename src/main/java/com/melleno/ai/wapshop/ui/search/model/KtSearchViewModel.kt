/*
 * Runs two paged shop searches and publishes their outcomes as LiveData for an observing screen.
 * Each method builds a request through KtShopApi with SPConstants.PAGE_SIZE as the page size. It
 * passes the request through the RxSchedulers transformers, the second tied to the inherited
 * disposable, and subscribes with an RxObserver built from mContext and the isShowDialog flag.
 * Successes go to the matching Success field and messages go to the matching Errors field, so a
 * screen observes both fields of a pair to see every outcome.
 */
package com.melleno.ai.wapshop.ui.search.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapshop.api.KtShopApi
import com.melleno.ai.wapshop.entity.KtADProductListEntity
import com.melleno.ai.wapshop.ui.search.entity.KtSearchShopEntity

class KtSearchViewModel(var mContext: Context?) : KtBaseViewModel() {
    /**
     * Product results and shop results each have their own success and error holders, so observers
     * of one search never receive the other search's outcome.
     */
    var getAppProductResultSuccess: MutableLiveData<KtADProductListEntity> = MutableLiveData()
    var getSearchAppShopResultSuccess: MutableLiveData<KtSearchShopEntity> = MutableLiveData()

    /**
     * Only the message string is posted, and eCode is dropped in onErrors, so observers cannot
     * tell error kinds apart; msg may be null.
     */
    var getAppProductResultErrors: MutableLiveData<String> = MutableLiveData()
    var getSearchAppShopResultErrors: MutableLiveData<String> = MutableLiveData()

    fun getAppProductResult(categorySonId: String, choose: Int, name: String?, pageNum: Int, isShowDialog: Boolean) {
        // The safe calls mean that if a transformer returns null, nothing is subscribed and
        // neither LiveData of this pair ever fires.
        KtShopApi.getShopApiService().getAppProductResult(categorySonId, choose, name, pageNum, SPConstants.PAGE_SIZE)
                .compose(RxSchedulers.ioMapMain(KtADProductListEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<KtADProductListEntity>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        // postValue hands the value to the main thread, so observers get it there
                        // whichever thread runs this callback; several posts before delivery leave
                        // only the last.
                        getAppProductResultSuccess.postValue(obj as KtADProductListEntity)
                    }

                    override fun onErrors(eCode: Int, msg: String?) {
                        getAppProductResultErrors.postValue(msg)
                    }
                })
    }

    fun getSearchAppShopResult(pageNum: Int, shopName: String?, isShowDialog: Boolean) {
        // Here the page size comes before shopName, unlike getAppProductResult, where the filter
        // arguments come first and the page size comes last.
        KtShopApi.getShopApiService().getSearchAppShopResult(pageNum, SPConstants.PAGE_SIZE, shopName)
                .compose(RxSchedulers.ioMapMain(KtSearchShopEntity::class.java))
                ?.compose(RxSchedulers.addObservableToCompositeDisposable(disposable))
                ?.subscribe(object : RxObserver<KtSearchShopEntity>(mContext, isShowDialog) {
                    override fun onSuccess(obj: Any?) {
                        getSearchAppShopResultSuccess.postValue(obj as KtSearchShopEntity)
                    }

                    override fun onErrors(eCode: Int, msg: String?) {
                        getSearchAppShopResultErrors.postValue(msg)
                    }
                })
    }
}
