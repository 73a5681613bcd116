/*
 * Shows a web page in a WebView under a toolbar, taking the title from the intent's webTitle extra
 * and the address from its webUrl extra, which is asserted non-null, so a missing URL throws.
 * onCreate sets the layout, then setListener fills the title and back arrow, then initWebView
 * configures settings, installs the clients and key handling, exposes a JavaScriptInter object to
 * page scripts as JavascriptHandler, and loads the URL last. Any SSL error cancels that load. File
 * chooser requests from the page store their callback in uploadMsg or uploadMsgs and then call
 * openMustPermission.
 */
package com.melleno.ai.wapcomment.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.base.KtBaseActivity

import kotlinx.android.synthetic.main.activity_base_web.*

class KtBaseWebActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setListener and initWebView, because both reach views of
        // activity_base_web through synthetic accessors, which find nothing before setContentView.
        setContentView(R.layout.activity_base_web)
        initImmersionBar()
        setListener()
        initWebView()
    }

    override fun setListener() {
        // getStringExtra returns null when the webTitle extra is absent.
        mStvBaseTitle.text = intent.getStringExtra("webTitle")
        // The toolbar arrow goes straight to onBackPressed, skipping the WebView history that the
        // key listener below walks back through.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    @SuppressLint("SetJavaScriptEnabled", "addJavascriptInterface", "ClickableViewAccessibility")
    private fun initWebView() {
        // Every setting is applied before the loadUrl call at the end of this method, so the first
        // page load already uses them.
        val webSettings = mWebViewBaseUrl.settings
        //支持javascript
        webSettings.javaScriptEnabled = true
        //這個屬性可以支持JS通過window.open打開新的窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        //支持HTML5的一些新属性
        //开启 DOM storage API 功能
        webSettings.domStorageEnabled = true
        //开启 database storage API 功能
        webSettings.databaseEnabled = true
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true)
        //允许访问文件
        webSettings.allowFileAccess = true
        //设置是否支持缩放
        webSettings.setSupportZoom(true)
        //设置是否使用内置的缩放机制，该机制集合屏幕缩放控件使用，默认为false， 该属性不影响缓冲大小
        webSettings.builtInZoomControls = false
        //启用地理定位
        webSettings.setGeolocationEnabled(true)
        // A wide viewport combined with loadWithOverviewMode lets pages use their viewport meta
        // width and open zoomed out to fit the screen.
        webSettings.useWideViewPort = true
        //缩放到屏幕大小
        webSettings.loadWithOverviewMode = true
        //允许访问 Content Provider
        webSettings.setAllowContentAccess(true)
        //布局算法
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true
        //页面加载完成前先不加载网络图片
        mWebViewBaseUrl.settings.blockNetworkImage = true
        // Focus lets key events, including the back key handled below, reach the WebView.
        mWebViewBaseUrl.requestFocus(View.FOCUS_DOWN)
        //设置默认编码
        mWebViewBaseUrl.settings.defaultTextEncodingName = "UTF-8"
        mWebViewBaseUrl.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY //滚动条风格
        mWebViewBaseUrl.isHorizontalScrollBarEnabled = true
        mWebViewBaseUrl.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {}

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // Replaces the page's alert with a native dialog. Returning true tells the WebView
                // the alert is handled, and because the dialog cannot be cancelled, the page waits
                // until its only button confirms the JsResult.
                val b2 = AlertDialog.Builder(this@KtBaseWebActivity)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton("确定") { _, _ -> result.confirm() }
                b2.setCancelable(false)
                b2.create()
                b2.show()
                return true
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                // Each chooser entry point stores its callback in the field matching its type, a
                // single Uri here and an array in onShowFileChooser, before calling
                // openMustPermission.
                this@KtBaseWebActivity.uploadMsg = uploadMsg
                openMustPermission()
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                this@KtBaseWebActivity.uploadMsg = uploadMsg
                openMustPermission()
            }

            override fun onShowFileChooser(
                webView: WebView,
                uploadMsg: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Returning true tells the WebView that the answer will come through uploadMsgs,
                // where passing null is how a request is cancelled.
                uploadMsgs = uploadMsg
                openMustPermission()
                return true
            }
        }
        // 用来显示网页的， 如 处理各种通知 请求 事件。
        mWebViewBaseUrl.webViewClient = object : WebViewClient() {
            // 使用webView加载网页而不是打开系统游览器

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning false makes this WebView load every navigated URL itself, instead of
                // handing it to another app.
                return false
            }

            // 页面加载完成
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Turns network images back on once the page has finished, pairing with the block
                // set during setup so text renders before images load.
                mWebViewBaseUrl.settings.blockNetworkImage = false
            }

            // 处理ssl请求验证问题
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                /**
                 * SslError.SSL_DATE_INVALID ： 日期无效
                 *
                 * SslError.SSL_EXPIRED ： 证书过期
                 *
                 * SslError.SSL_IDMISMATCH ： 主机名称不匹配
                 *
                 * SslError.SSL_INVALID : A generic error.
                 *
                 * SslError.SSL_NOTYETVALID ：证书尚未生效
                 *
                 * SslError.SSL_UNTRUSTED : 该证书是不可信任的
                 */
                handler.cancel()
            }
        }
        // Consumes only a back-key down event while the WebView has history. The matching up
        // event, and back on the first page, return false, so the activity then handles back
        // normally.
        mWebViewBaseUrl.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) { // 按下
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewBaseUrl.canGoBack()) { // 表示按返回键
                    mWebViewBaseUrl.goBack() // 后退
                    return@OnKeyListener true // 已处理
                }
            }
            false
        })
        //增加对象映射,在JS中通过JavascriptHandler调用Android方法
        mWebViewBaseUrl.addJavascriptInterface(
            JavaScriptInter(this),
            "JavascriptHandler"
        )
        //加载访问的网址
        mWebViewBaseUrl.loadUrl(intent.getStringExtra("webUrl")!!)
    }

    private fun openMustPermission() {
    }

    // Holds the single-Uri callback from the openFileChooser overloads, while uploadMsgs holds the
    // array callback; each new request overwrites the previous value.
    private var uploadMsg: ValueCallback<Uri>? = null
    private var uploadMsgs: ValueCallback<Array<Uri>>? = null
}
