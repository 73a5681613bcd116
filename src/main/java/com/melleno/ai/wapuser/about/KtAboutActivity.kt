/*
 * Shows an about screen with the installed version name, a service entry that only shows a toast,
 * and a version-management entry. On creation it asks KtMainTabViewModel for the latest release,
 * and the observers store the returned entity and set the updateApk flag and the status text.
 * Tapping version management while updateApk is set opens an update dialog built from that entity.
 * The dialog's download path first requests storage permission through RxPermissions and then
 * passes the URL to KtAppInnerDownLode. If the permission is refused, a shared comment dialog
 * appears whose right button opens this app's system settings page.
 */
package com.melleno.ai.wapuser.about

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.tbruyelle.rxpermissions2.RxPermissions
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtAppDownUrlEntity
import com.melleno.ai.wapcomment.model.KtMainTabViewModel
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.updateapk.KtAppInnerDownLode
import com.melleno.ai.wapcomment.utils.updateapk.KtCheckVersionUtils
import com.melleno.ai.wapuser.R

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_about.*


class KtAboutActivity : KtBaseActivity(), KtDialogOnListener {
    // Written only by the two version observers, and every read of appDownUrlEntity is guarded by
    // this flag.
    private var updateApk = false
    // Assigned only in the appVersionsSuccess observer, so reading it earlier would throw
    // UninitializedPropertyAccessException; the updateApk check keeps that from happening.
    private lateinit var appDownUrlEntity: KtAppDownUrlEntity
    private lateinit var mainTabViewModel: KtMainTabViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initImmersionBar()
        setListener()
        // bindViewModel must run after this, because it reads the lateinit mainTabViewModel that
        // is assigned here.
        initViewModel()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume so that dialogs from KtCommentDialogUtils call back
        // into onLeftDialogListener and onRightDialogListener here.
        KtCommentDialogUtils.setCommentListener(this)
    }

    override fun setListener() {
        tvEdition.text = "v${KtCheckVersionUtils.getAppVersionName(this)}"

        toolbar.setNavigationOnClickListener {   //点击事件
            // 返回上一页
            onBackPressed()
        }

        // One listener serves both views, and the when dispatches on the clicked view's id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when (it.id) {
                R.id.mLinService -> {  //客服
                    BamToast.showText(this, "开发中~")
                }
                R.id.mLinEditionMag -> { //版本管理
                    if (updateApk) {
                        // isForce is always true here, so the dialog cannot be closed with back or
                        // an outside touch.
                        forceUpdate(
                            this, "悦购", true,
                            appDownUrlEntity.url,
                            appDownUrlEntity.version,
                            appDownUrlEntity.updateInfo,
                            appDownUrlEntity.compelUpdate
                        )
                    } else {
                        BamToast.showText(this, "当前已是最新版本")
                    }
                }
            }
        }, mLinService, mLinEditionMag)
    }

    override fun initViewModel() {
        mainTabViewModel = KtMainTabViewModel(this)
        mainTabViewModel.appVersions(1, false);
    }

    override fun bindViewModel() {

        mainTabViewModel.appVersionsSuccess.observe(this, Observer { entity: KtAppDownUrlEntity ->
            appDownUrlEntity = entity
            // If compareVersions returns true for the server version against the installed name,
            // the entry becomes active; any other result leaves it inactive.
            if (KtCheckVersionUtils.compareVersions(
                    entity.version,
                    KtCheckVersionUtils.getAppVersionName(this)
                )
            ) {
                updateApk = true
                tvEditionMsg.text = "有新版本更新"
            } else {
                updateApk = false
                tvEditionMsg.text = "当前已是最新版本"
            }
        })

        // A failed request shows the same text as being up to date. It also clears updateApk, so
        // an entity stored by an earlier success is no longer offered.
        mainTabViewModel.appVersionsErrors.observe(this, Observer { message: String ->
            updateApk = false
            tvEditionMsg.text = "当前已是最新版本"
        })
    }

    private fun forceUpdate(
        mContext: Context,
        appName: String,
        isForce: Boolean,
        appUrl: String,
        appVersion: String,
        updateInfo: String,
        compelUpdate: Int
    ) {
        val mUpdateDialog = AlertDialog.Builder(mContext, R.style.theme_dialog)
        val view = View.inflate(mContext, R.layout.force_update_layout, null)
        mUpdateDialog.setView(view)
        val mStvIgnore: TextView = view.findViewById(R.id.mStvIgnore)
        val tvUpdateInfo: TextView = view.findViewById(R.id.tvUpdateInfo)
        val mStvUpdateNow: TextView = view.findViewById(R.id.mStvUpdateNow)
        val mStvVersionNumber: TextView = view.findViewById(R.id.mStvVersionNumber)
        tvUpdateInfo.text = updateInfo
        mStvVersionNumber.text = "V$appVersion"
        // With isForce true, setCancelable receives false.
        val dialog: AlertDialog = mUpdateDialog.setCancelable(!isForce).create()
        mStvUpdateNow.setOnClickListener(View.OnClickListener {
            // With compelUpdate == 1, this button ends the whole process instead of
            // only closing the dialog.
            if (compelUpdate == 1)
                android.os.Process.killProcess(android.os.Process.myPid())
            dialog.dismiss()
        })
        // Only the label changes here; the matching behaviour was bound in the click listener
        // above.
        if (compelUpdate == 1) {
            mStvUpdateNow.text = "立刻退出"
        }
        // Closes the dialog first, then starts the permission request that leads to the download.
        mStvIgnore.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            isCheckPermissions(mContext, appName, appUrl)
        })
        dialog.show()
    }

    private fun isCheckPermissions(mContext: Context, appName: String, appUrl: String) {
        val rxPermissions = RxPermissions(this)
        // The consumer gets true only when the permission is granted, and only then does the
        // download start.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        KtAppInnerDownLode.downLoadApk(mContext, appUrl, appName)
                    } else {
                        KtCommentDialogUtils.showCommentDialog(
                            this@KtAboutActivity,
                            "提示",
                            "您已禁止授予悦购 获取存储权限，会造成版本更新功能不可用，如需使用请到设置里授予权限~",
                            "取消",
                            "确定"
                        )
                    }
                }
            })
    }

    override fun onLeftDialogListener(dialog: Dialog) {
        dialog.dismiss()
    }

    // The right button of the refused-permission dialog leads the user to the settings screen,
    // where the permission can be granted.
    override fun onRightDialogListener(dialog: Dialog) {
        dialog.dismiss()
        startAppSettings()
    }

    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package scheme with this app's package name selects its application-details page.
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, 1)
    }
}
