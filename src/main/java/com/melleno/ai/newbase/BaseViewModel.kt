/*
 * Runs a Flow of BaseEntity responses in viewModelScope, turns each code-200 response into its
 * data and routes failures to callbacks. By default the callbacks report loading, toast text and
 * token errors through three LiveData fields that the UI observes. Any callback except onSuccess
 * can be replaced or set to null to skip it.
 */
package com.melleno.ai.newbase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    /**
     * Only a signal, so the default onTokenError posts null rather than a value.
     */
    private val _tokenErrorLV = MutableLiveData<Unit>()
    val tokenErrorLV: LiveData<Unit> get() = _tokenErrorLV

    private val _toastLV = MutableLiveData<String>()
    val toastLV: LiveData<String> get() = _toastLV

    private val _loadLV = MutableLiveData<Boolean>()
    val loadLV: LiveData<Boolean> get() = _loadLV

    /**
     * @param onStart 开始请求
     * @param onCompletion 请求结束
     * @param onError 请求错误
     * @param onTokenError token错误
     * @param onCatch 请求异常
     * @param onNull 无数据
     * @param onSuccess 请求成功
     */
    fun <T> request(
        flow: Flow<BaseEntity<T>>,
        onStart: (() -> Unit)? = { _loadLV.postValue(true) },
        onCompletion: (() -> Unit)? = { _loadLV.postValue(false) },
        onError: ((Int, String) -> Unit)? = { _, msg -> _toastLV.postValue(msg) },
        onTokenError: (() -> Unit)? = { _tokenErrorLV.postValue(null) },
        onCatch: ((Throwable) -> Unit)? = { _toastLV.postValue(it.message ?: "") },
        onNull: (() -> Unit)? = {},
        onSuccess: (output: T) -> Unit = {}
    ) {
        viewModelScope.launch {
            flow
                .flatMapConcat {
                    // A non-200 code becomes a FlowException so the catch stage can route it; for
                    // example, code 500 with a null msg reaches onError as (500, "").
                    if (it.code != 200) throw FlowException(it.code, it.msg ?: "")
                    flow { emit(it.data) }
                }
                .catch {
                    if (it is FlowException) {
                        // 401 and 3015 are treated as token errors
                        if (it.code == 401 || it.code == 3015) {
                            onTokenError?.invoke()
                        }else{
                            onError?.invoke(it.code, it.msg)
                        }
                    } else {
                        // Any other throwable, such as a network failure, goes here.
                        onCatch?.invoke(it)
                    }
                }
                .onStart {
                    onStart?.invoke()
                }.onCompletion {
                    onCompletion?.invoke()
                }
                .collectLatest {
                    // A 200 response with null data goes to onNull instead of onSuccess.
                    if (it == null) {
                        onNull?.invoke()
                    } else {
                        onSuccess(it)
                    }
                }
        }
    }

    /**
     * Carries the server code so catch can tell it apart from other exceptions.
     */
    class FlowException(val code: Int, val msg: String) : Exception(msg)
}
