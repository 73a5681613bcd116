/*
 * Receives WeChat OpenSDK callbacks and turns them into stored IDs and EventBus posts. Each launch
 * or new intent goes to handleIntent, which calls back onReq or onResp on this activity. On a
 * successful login, onResp passes the authorization code to toWXToken, which exchanges it over
 * HTTP. The parsed openid and unionid are then saved in DataKeeper and the entity is posted.
 * Mini-program results are posted as payment callback entities. The EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.daltevo.android.superapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melleno.ai.wapcomment.entity.KtPaymentCallbackEntity;
import com.melleno.ai.wapcomment.entity.KtToLoginWXEntity;
import com.melleno.ai.wapcomment.utils.DataKeeper;
import com.melleno.ai.wapcomment.utils.GsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXEntryActivity";

    private IWXAPI api;
    private WXEntryActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //注册EventBus
        EventBus.getDefault().register(this);
        // The third argument enables signature checking. onNewIntent reuses this same api
        // instance, so it must exist before any intent is handled.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the latest delivery, since onNewIntent alone
        // does not replace it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * 接受消息
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void wXLogin(KtToLoginWXEntity event) {
    }


    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();

                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);

                break;
            default:
                break;
        }
        // Every request type, handled or not, closes the activity once dispatched.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp:------>");
        Log.i(TAG, "error_code:---->" + baseResp.errCode);
        int type = baseResp.getType();

        String openId = null;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // In the auth branch, this method returns without finishing; the HTTP callbacks in
                // toWXToken finish the activity later.
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    //授权验证的标示
                    openId = ((SendAuth.Resp) baseResp).state;
                    // state, held in openId, is forwarded to toWXToken as startType and set on the
                    // token entity.
                    String code = ((SendAuth.Resp) baseResp).code;
                    toWXToken(code, openId);

                }
                if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtils.showLong("微信分享成功");
                    onBackPressed();
                }

                if (type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProResp.extMsg;
                    if (extraData != null && !extraData.isEmpty()) {
                        // extMsg is parsed as JSON into a payment callback entity; a null or empty
                        // extMsg skips the post but still leaves the screen.
                        KtPaymentCallbackEntity callbackEntity = GsonUtils.Companion.jsonToBean(extraData, KtPaymentCallbackEntity.class);
                        EventBus.getDefault().post(callbackEntity);
                    }
                    onBackPressed();
                }

                // ERR_OK returns here, so the cancel-message code below runs only for
                // ERR_USER_CANCEL.
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showLong("拒绝授权微信登录");
                finish();
                return;
            default:
                //返回
                onBackPressed();
                return;
        }
        // For a user cancel, the toast text depends on the command (login or share); other command
        // types get an empty string.
        String strMsg = "";
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            strMsg = "取消了微信登录";
        }
        if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            strMsg = "取消了微信分享";
        }
        finish();
        ToastUtils.showLong(strMsg);
    }

    private void goToGetMsg() {


    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {


    }


    //获取微信登录的唯一ID  调用接口获取access_token
    private void toWXToken(final String code, final String startType) {
        // Builds a GET query for the authorization_code grant, combining the code from the login
        // response with the app credentials.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" +
                "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(path)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("dev ToLoginWXEntity", "连接失败" + e.getLocalizedMessage());
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("dev ToLoginWXEntity", "连接成功" + response.code());

                //将网络数据转换成实体类对象
                String result = response.body().string();
                KtToLoginWXEntity mToLoginWXEntityModel = GsonUtils.Companion.jsonToBean(result, KtToLoginWXEntity.class);
                // A non-2xx status, a null parse result, or a reply without openid closes the
                // activity without storing IDs or posting.
                if (!response.isSuccessful() || mToLoginWXEntityModel == null || mToLoginWXEntityModel.getOpenid() == null) {
                    finish();
                    return;
                }
                Log.e("OppenId", mToLoginWXEntityModel.getOpenid());
                mToLoginWXEntityModel.setStartType(startType);


                // The IDs are saved before the post, so they are already stored when subscribers
                // receive the entity.
                DataKeeper.INSTANCE.put("user_open_id", mToLoginWXEntityModel.getOpenid());
                DataKeeper.INSTANCE.put("user_union_id", mToLoginWXEntityModel.getUnionid());
                // Posted from the background thread; EventBus delivers it to each subscriber
                // according to that subscriber's declared thread mode.
                EventBus.getDefault().post(mToLoginWXEntityModel);

                if (response.body() != null) {
                    response.body().close();
                }
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("dev>>>", "留在微信 onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("dev>>>", "留在微信");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
