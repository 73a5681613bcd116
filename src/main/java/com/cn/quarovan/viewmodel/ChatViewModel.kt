/*
 * Exposes the result of looking up a shop id from an IM account id as read-only LiveData.
 */
package com.cn.quarovan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cn.quarovan.api.mApi
import com.melleno.ai.newbase.BaseViewModel

/**
 * IM聊天的ViewModel
 *
 */
class ChatViewModel : BaseViewModel() {

    // 根据imID 获取依据商家id
    private val _getShopIdByAccIdLV = MutableLiveData<Int>()
    val getShopIdByAccIdLV: LiveData<Int> get() = _getShopIdByAccIdLV
    /**
     * postValue hands the request result to observers. An observer sees only the latest value.
     */
    fun getShopIdByAccId(accId: String) {
        request(mApi.getShopIdByAccId(accId)) {
            _getShopIdByAccIdLV.postValue(it)
        }
    }
}
