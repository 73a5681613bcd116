/*
 * Acts as the splash entry point. It registers with the WeChat SDK and sets the local server
 * address. Then, unless it is not the task root or was only brought to the front, it waits one
 * second and opens KtMainActivity or KtGuideActivity depending on is_first_app. The pending start
 * is posted on handler, and onDestroy clears it. As a KtDialogOnListener it also handles dialog
 * buttons; the right button opens this app's system settings page.
 */
package com.daltevo.android.superapp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.KtMainActivity
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import io.reactivex.functions.Consumer

class KtLaunchActivity : FragmentActivity(), KtDialogOnListener {

    private lateinit var api: IWXAPI

    /**
     * Created on the main thread, so postDelayed runs its Runnable there. It is kept as a field so
     * onDestroy can cancel it.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash theme is set before super.onCreate so the window uses it from the start.
        setTheme(R.style.SplashTheme)
        super.onCreate(savedInstanceState)

        regToWx()

        // A saved addressUrl wins, and a missing or empty one falls back to the fixed address. The
        // *Url objects read constantsLocal on every service lookup while SPConstants.isDebug is on.
        SPConstants.constantsLocal = if ((DataKeeper.get("addressUrl") as CharSequence?).isNullOrEmpty()) {
            "http://203.0.113.17:8585/"
        } else {
            DataKeeper.get("addressUrl")
        }

        // An instance that is not the root of its task closes right away. This stops a launch into
        // an already populated task from running the splash route again.
        if (!isTaskRoot) {
            finish()
            return
        }
        jumpAbout()
    }

    override fun onResume() {
        super.onResume()
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun onDestroy() {
        // Drops the pending one-second Runnable so that no activity is started after this one is
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun jumpAbout() {
        val intent = intent
        val flags: Int = intent.getFlags()
        // A launch that only brought an existing task to the front also closes without routing.
        if ((flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        appConfigAndroid()
    }

    private fun regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID")
    }

    @SuppressLint("CheckResult")
    private fun isCheckPermissions(){
        val rxPermissions: RxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(aBoolean: Boolean?) {
                appConfigAndroid()
            }
        })
    }

    private fun appConfigAndroid() {
        handler.postDelayed(object : Runnable{
            override fun run() {
                // KtGuideActivity sets is_first_app to true on consent. The default false sends a
                // first start to the guide.
                if(DataKeeper.get("is_first_app", false)){
                    startActivity(Intent(this@KtLaunchActivity, KtMainActivity::class.java))
                    finish()
                }else{
                    startActivity(Intent(this@KtLaunchActivity, KtGuideActivity::class.java))
                    finish()
                }
            }
        },1000)
    }

    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent,1)
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
        this.onBackPressed()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        this.onBackPressed()
        startAppSettings()
    }

}
