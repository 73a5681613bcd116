package com.melleno.ai.wapcomment.entity;

import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 接口返回数据的统一外层：{"code":200,"msg":"...","data":...,"token":"..."}。
 * code 为 200 时请求成功；token 只在登录、注册等接口返回。
 */
public class ApiModel<T> {

    public int code;
    public String msg;
    public T data;
    public String token;

    public ApiModel(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Reads the envelope out of an HTTP error's body. Returns null when the throwable is not an
     * HttpException or its body is missing or not such JSON, so the HTTP status alone decides.
     */
    public static ApiModel handle(Throwable e) {
        if (!(e instanceof HttpException)) {
            return null;
        }
        try {
            Response<?> response = ((HttpException) e).response();
            ResponseBody errorBody = response == null ? null : response.errorBody();
            if (errorBody == null) {
                return null;
            }
            return new Gson().fromJson(errorBody.string(), ApiModel.class);
        } catch (Exception ex) {
            return null;
        }
    }
}
