/*
 * Collects an address fragment and a display name from two text fields and checks that neither is
 * blank. It then wraps the fragment into a full http URL and posts the pair on the default
 * EventBus as a KtAddHttpAddressEntity before closing itself. In this program
 * KtSwitchEnvironmentActivity subscribes to that event and stores it.
 */
package com.melleno.ai.wapuser.environment

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapuser.R
import org.greenrobot.eventbus.EventBus

/**
 *  @des 添加环境地址
 */
class KtAddHttpAddressActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setListener, because setListener finds the toolbar, the
        // button and both fields with findViewById.
        setContentView(R.layout.activity_add_http_address)
        initImmersionBar()
        setListener()
    }


    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        RxOnClickUtils.setOnClickListener({
            when (it.id) {
                R.id.mStvNewAddress -> {
                    // The address is checked before the name, so with both fields blank only the
                    // address prompt shows; trimming makes whitespace-only input count as empty.
                    if (findViewById<AppCompatEditText>(R.id.editHttpContent).text.toString().trim().isEmpty()) {
                        BamToast.showText(this, "请输入拼接的地址~")
                        return@setOnClickListener
                    }
                    if (findViewById<AppCompatEditText>(R.id.editHttpName).text.toString().trim().isEmpty()) {
                        BamToast.showText(this, "请输入地址名称~")
                        return@setOnClickListener
                    }
                    EventBus.getDefault().post(
                        KtAddHttpAddressEntity(
                            addHttpUrl = "http://${findViewById<AppCompatEditText>(R.id.editHttpContent).text.toString().trim()}/",
                            addHttpName = findViewById<AppCompatEditText>(R.id.editHttpName).text.toString().trim()
                        )
                    )
                    onBackPressed()
                }
            }
        }, findViewById<SuperTextView>(R.id.mStvNewAddress))
    }

}
