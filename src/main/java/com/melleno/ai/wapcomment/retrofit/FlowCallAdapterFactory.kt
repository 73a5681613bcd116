/*
 * Lets Retrofit service methods return Flow. The factory accepts only Flow return types and takes
 * their element type. The adapter turns each call into a cold flow that runs the request
 * synchronously on the IO dispatcher and emits its body.
 */
package com.melleno.ai.wapcomment.retrofit

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class FlowCallAdapterFactory private constructor() : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) {
            return null
        }

        //这样才能取到真实类型
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)

        // Any only erases the type parameter; responseType still gives Retrofit the real element
        // type for conversion.
        return FlowCallAdapter<Any>(observableType)
    }

    class FlowCallAdapter<R>(private val responseType: Type) : CallAdapter<R, Flow<R?>> {

        override fun responseType(): Type = responseType
        override fun adapt(call: Call<R>): Flow<R?> = flow {
            //这里的call.execute().body()就是最终的请求结果
            var data = call.clone().execute().body()
            this.emit(data)
        }.flowOn(Dispatchers.IO)//上游在IO线程执行
    }

    companion object {
        fun create(): FlowCallAdapterFactory = FlowCallAdapterFactory()
    }
}
