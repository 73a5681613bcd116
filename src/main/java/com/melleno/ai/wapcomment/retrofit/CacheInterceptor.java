/*
 * OkHttp interceptor that adds fixed client headers to every request, plus the login token when
 * there is one, and rewrites Cache-Control based on connectivity. When a request carries no cache
 * directives, it may be cached for 60 seconds while online; offline, it is answered only from
 * cache, up to seven days stale. Requests that set their own directives keep them in both cases.
 * getIMEI is a separate static helper that reads the device id and returns an empty string if the
 * lookup throws.
 */
package com.melleno.ai.wapcomment.retrofit;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melleno.ai.wapcomment.BaseCommentApplication;
import com.melleno.ai.wapcomment.utils.KtLoginUtils;
import com.melleno.ai.wapcomment.utils.KtNetwork;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 此类是缓存工具类。
 * <p>
 */
public class CacheInterceptor implements Interceptor {


	public static String getIMEI() {
		  // Stays empty when getSystemService or getDeviceId throws, for example a
		  // SecurityException when the phone-state permission is missing.
		  String deviveId = "";
		  try {
		   TelephonyManager telephonyManager = (TelephonyManager) BaseCommentApplication.newInstance()
		     .getSystemService(Context.TELEPHONY_SERVICE);
			  deviveId = telephonyManager.getDeviceId();
		  }catch (Exception e){

		  }


		  return deviveId;
		 }

    /**
     * 添加公共请求头；有网络时缓存60秒，无网络时只读缓存（最长7天）。
     *
     * @param chain Chain
     * @return Response
     * @throws IOException 请求失败
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String cacheControl = request.cacheControl().toString();
        // CacheControl.toString() is empty only when the request sets no directives; only that
        // case gets the defaults below.
        Boolean isNoStore = cacheControl.equals("");
        boolean isNetworkAvailable = KtNetwork.Companion.isNetworkAvailable(BaseCommentApplication.newInstance());
        Log.e("paymentResults","url="+request.url().toString());
        Request.Builder builder = request.newBuilder()
        		.addHeader("terminalType", "Android")
				.addHeader("systemVersion", "123456")
				.addHeader("deviceNo", "123456")
				.addHeader("Cookie", "")
				.addHeader("Content-Type", "application/json;charset=UTF-8");

        String token = KtLoginUtils.INSTANCE.getLoginUserToken();
		if (token != null&&!token.isEmpty()) {
			// Added only for a non-empty token, so requests made before login carry no
			// Authorization header.
			builder.addHeader("Authorization", token);
		}
		if (isNetworkAvailable) {
			return chain.proceed(builder
					.removeHeader("Pragma")
					.removeHeader("Cache-Control")
					.addHeader("Cache-Control", isNoStore ? "public, max-age=" + 60 : cacheControl)
					.build());
		} else {
			return chain.proceed(builder
					.removeHeader("Pragma")
					.removeHeader("Cache-Control")
					.addHeader("Cache-Control", isNoStore ? "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7 : cacheControl)
					.build());
		}
    }
}
