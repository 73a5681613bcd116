/*
 * Runs the address book's list, add, update and delete requests and hands each success to its own
 * LiveData for observers. Every method gets a request from KtUserApi.userApiService, composes it
 * with RxSchedulers.ioMapMain for the expected result type, registers it with the base class's
 * disposable, then subscribes an RxObserver built with mContext. Only onSuccess is overridden, so
 * nothing here posts on failure. The methods share no state beyond these fields and can be called
 * in any order.
 */
package com.melleno.ai.wapuser.address.model

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseViewModel
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.retrofit.RequestBodyModel
import com.melleno.ai.wapcomment.retrofit.RxObserver
import com.melleno.ai.wapcomment.retrofit.RxSchedulers
import com.melleno.ai.wapuser.api.KtUserApi

class KtModifyAddressModel(var mContext: Context) : KtBaseViewModel() {
    /**
     * Posts the add call's success result as it comes, so observers learn only that the add
     * succeeded.
     */
    var addAddressSuccess: MutableLiveData<Any> =
        MutableLiveData()
    var deleteAddressSuccess: MutableLiveData<Any> =
        MutableLiveData()
    var updateAddressSuccess: MutableLiveData<Any> = MutableLiveData()


    /**
     * Each getAddressList success replaces the held value with that single page; pages are not
     * appended here.
     */
    var getAddressListSuccess: MutableLiveData<List<ModifyAddressEntity>> =
        MutableLiveData()



    /**
     * pageNum is sent as given, with SPConstants.PAGE_SIZE as the page size; if the service
     * returns null, the safe calls skip the request and nothing is posted.
     */
    fun getAddressList(pageNum: Int) {
        KtUserApi.userApiService
            .getAddressList(pageNum, SPConstants.PAGE_SIZE)?.compose(
                RxSchedulers.ioMapMain(ModifyAddressEntity::class.java)
            )?.compose(
                RxSchedulers.addObservableToCompositeDisposable(disposable)
            )?.subscribe(object : RxObserver<List<ModifyAddressEntity>>(mContext) {
                override fun onSuccess(obj: Any?) {
                    // postValue works from any thread, but if two pages arrive before the main
                    // thread dispatches, observers may see only the later one.
                    getAddressListSuccess.postValue(obj as List<ModifyAddressEntity>)

                }
            })
    }




    fun addAddress(
        addressEntity: ModifyAddressEntity,
        isShowDialog:Boolean
    ) {
        var mObservable =
            KtUserApi.userApiService.addAddress(
                RequestBodyModel.getRequestBody(addressEntity)
            ).compose(
                RxSchedulers.ioMapMain(ModifyAddressEntity::class.java)
            )
        mObservable?.compose(

            RxSchedulers.addObservableToCompositeDisposable(disposable)
        )
            ?.subscribe(object : RxObserver<List<ModifyAddressEntity>>(mContext,isShowDialog) {
                override fun onSuccess(obj: Any?) {
                    addAddressSuccess.postValue(obj)
                }
            })
    }


    fun updateAddress(
        addressEntity: ModifyAddressEntity,
        isShowDialog:Boolean
    ) {
        var mObservable =
            KtUserApi.userApiService.updateAddress(
                RequestBodyModel.getRequestBody(addressEntity)
            ).compose(
                RxSchedulers.ioMapMain(ModifyAddressEntity::class.java)
            )
        mObservable?.compose(

            RxSchedulers.addObservableToCompositeDisposable(disposable)
        )
            ?.subscribe(object : RxObserver<List<ModifyAddressEntity>>(mContext,isShowDialog) {
                override fun onSuccess(obj: Any?) {
                    updateAddressSuccess.postValue(obj)
                }
            })
    }



    /**
     * Only addressId is sent, and the result is read as a String, unlike add and update, which
     * send the whole entity as a request body.
     */
    fun deleteAddress(
        addressId: Int,
        isShowDialog:Boolean
    ) {
        var mObservable =
            KtUserApi.userApiService.deleteAddress(
                addressId
            ).compose(
                RxSchedulers.ioMapMain(String::class.java)
            )
        mObservable?.compose(

            RxSchedulers.addObservableToCompositeDisposable(disposable)
        )
            ?.subscribe(object : RxObserver<String>(mContext,isShowDialog) {
                override fun onSuccess(obj: Any?) {
                    deleteAddressSuccess.postValue(obj)
                }
            })
    }

}
