/*
 * Launches WeChat mini-program pages for login, payment and sharing, and hands QR-code payments to
 * Alipay, using the WeChat OpenSDK and Android intents. Each action first checks that the target
 * app is installed. If it is not, the action shows a toast and returns without sending anything.
 * Each WeChat action builds a fresh IWXAPI, fills a request with the mini-program id, a
 * query-string path and the mini-program type from SPConstants, and sends it. No state is kept
 * between calls.
 */
package com.melleno.ai.newbase

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast

object WxHelper {
    /**
     * Toast texts for a missing WeChat or Alipay, plus a message for a WeChat account that is
     * already bound.
     */
    const val NO_WX = "你还没有安装微信!"
    const val NO_ALIPY = "你还没有安装支付宝！"
    const val MOBILE_ERROR_OPENID = "该微信号已被绑定,请更换重试"


    /**
     * 是否安装了微信
     */
    fun hasWx(context: Context): Boolean {
        // 获取packagemanager
        val packageManager = context.packageManager
        // 获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0)
        // Scans every installed package and returns true on the first one named as the WeChat
        // package, or false if none matches.
        for (element in pinfo) {
            if (element.packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    /**
     * 是否安装了支付宝
     */
    fun hasAlipay(context: Context): Boolean {
        // Detects Alipay by asking whether any activity can handle the alipays scheme, instead of
        // listing packages as hasWx does.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val it = Intent(Intent.ACTION_VIEW, uri)
        return it.resolveActivity(context.packageManager) != null
    }

    /**
     * 打开小程序,登录
     */
    fun login(context: Context, path: String, phone: String? = null) {
        if (!this.hasWx(context)) {
            BamToast.showText(context, "你还没有安装微信！")
            return
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            context, "YOUR_WECHAT_APP_ID"
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        // A null phone becomes empty, so path=home with no phone gives
        // pages/authorization/authorization?path=home&mobile=.
        req.path = "pages/authorization/authorization?path=$path&mobile=${phone.orEmpty()}" // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // This is 2 when SPConstants.isDebug is set and 0 otherwise, so the debug flag decides
        // which mini-program build opens.
        req.miniprogramType = SPConstants.previewMiniprogramType // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    /**
     * 打开小程序,登录
     */
    fun login(context: Context, path: String) {
        if (!this.hasWx(context)) {
            BamToast.showText(context, NO_WX)
            return
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            context, "YOUR_WECHAT_APP_ID"
        )

        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        // Opens the same authorization page as the other overload, without a mobile parameter.
        req.path =
            "pages/authorization/authorization?path=$path" // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = SPConstants.previewMiniprogramType // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    /**
     * 打开小程序,支付
     */
    fun pay(context: Context, orderId: String, price: String) {
        if (!hasWx(context)) {
            BamToast.showText(context, NO_WX)
            return
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            context, "YOUR_WECHAT_APP_ID"
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        // Values are inserted as given, so orderId=42 and price=9.90 give
        // pages/pay/pay?orderId=42&price=9.90.
        req.path = "pages/pay/pay?orderId=$orderId&price=$price" // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = SPConstants.previewMiniprogramType // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    /**
     * 跳转支付宝
     *
     * @param context context
     */
    fun alipaysIntent(context: Context, qrcodeUrl: String?) {
        if (!this.hasAlipay(context)) {
            BamToast.showText(context, NO_ALIPY)
            return
        }
        // The QR-code URL is appended as the qrcode parameter of the Alipay scheme URI.
        val jumpUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=$qrcodeUrl"
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val contentUrl = Uri.parse(jumpUrl)
        intent.data = contentUrl
        context.startActivity(intent)
    }

    /**
     * 唤起分享
     */
    fun share(context: Context, page: String, name: String?, icon: ByteArray?) {
        if (!this.hasWx(context)) {
            BamToast.showText(context, NO_WX)
            return
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            context, "YOUR_WECHAT_APP_ID"
        )

        val miniProgramObj = WXMiniProgramObject()
        // One page string serves both as the fallback web page URL and as the mini-program path.
        miniProgramObj.webpageUrl = page // 兼容低版本的网页链接
        miniProgramObj.miniprogramType =
            SPConstants.previewMiniprogramType // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
        miniProgramObj.path = page //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = name
        msg.description = "商品分享"
        // The title and the thumbnail come straight from the caller and may be null.
        msg.thumbData = icon

        val req = SendMessageToWX.Req()
        // The OpenSDK echoes the transaction tag in the response, so a callback can tell this
        // share apart from other requests.
        req.transaction = "shopDetails"
        req.message = msg
        // Scene 0 is the OpenSDK's chat-session scene, so the card is sent to a conversation.
        req.scene = 0
        api.sendReq(req)
    }
}
