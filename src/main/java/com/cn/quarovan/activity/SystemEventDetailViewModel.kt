/*
 * Loads one system event detail from mApi by id and exposes it as read-only LiveData. The result
 * is posted with postValue, which may be called off the main thread.
 */
package com.cn.quarovan.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cn.quarovan.api.mApi
import com.cn.quarovan.base.entity.SystemEventDetailEntity
import com.melleno.ai.newbase.BaseViewModel

class SystemEventDetailViewModel : BaseViewModel() {
	private val _systemEventDetailLV = MutableLiveData<SystemEventDetailEntity>()
	val systemEventDetailLV: LiveData<SystemEventDetailEntity> get() = _systemEventDetailLV

	fun getSystemEventDetail(id: String) {
		request(mApi.getSystemEventDetail(id)) {
			_systemEventDetailLV.postValue(it)
		}
	}
}
