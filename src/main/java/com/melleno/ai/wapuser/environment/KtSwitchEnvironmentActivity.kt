/*
 * Shows a fixed list of server base URLs, led by the last custom address saved in DataKeeper, and
 * lets the user pick one or add a new one. Picking a row posts its KtSwitchEnvironmentEntity on
 * the default EventBus and closes the screen. Adding opens KtAddHttpAddressActivity, whose posted
 * KtAddHttpAddressEntity arrives in addHttpUrl. That handler saves the URL and name under the keys
 * addressUrl and addressName, passes the stored URL to SPConstants.setConstantsLocal, and closes
 * this screen, so the list's first row is rebuilt from storage on the next visit.
 */
package com.melleno.ai.wapuser.environment

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.coorchice.library.SuperTextView
import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.utils.DataKeeper
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import com.melleno.ai.wapuser.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  @des 切换环境
 */
class KtSwitchEnvironmentActivity : KtBaseActivity() {

    /**
     * Created in initView and declared lateinit, so it must not be touched before onCreate has run
     * initView.
     */
    private lateinit var switchEnvironmentAdapter: KtSwitchEnvironmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_environment)
        initImmersionBar()
        setListener()
        initView()
    }

    /**
     * Runs on the main thread, and priority 1 puts it ahead of lower-priority subscribers to the
     * same event. The values are written first and the URL is then read back from DataKeeper, so
     * SPConstants receives the stored value.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun addHttpUrl(event: KtAddHttpAddressEntity) {
        DataKeeper.put("addressUrl", event.addHttpUrl)
        DataKeeper.put("addressName", event.addHttpName)
        SPConstants.setConstantsLocal(DataKeeper.get("addressUrl"))
        onBackPressed()
    }

    override fun setListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        RxOnClickUtils.setOnClickListener({
            when (it.id) {
                R.id.mStvNewAddress -> {
                    startActivity(Intent(this, KtAddHttpAddressActivity::class.java))
                }
            }
        }, findViewById<SuperTextView>(R.id.mStvNewAddress))

    }

    override fun initView() {
        switchEnvironmentAdapter = KtSwitchEnvironmentAdapter(this)
        switchEnvironmentAdapter.clear()
        // The saved custom address is always row 0, and the fixed entries follow in the order they
        // are added; adapter positions index this order.
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                DataKeeper.get("addressUrl"),
                DataKeeper.get("addressName")
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://www.app.example/dev-api/",
                "正式环境"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://203.0.113.10:8787/",
                "8787环境"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://203.0.113.10:8686/",
                "8686环境"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://192.168.10.3:9999/",
                "小明本地"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://203.0.113.10:8585/",
                "dev环境"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://192.168.10.172:8080/",
                "李雷本地"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://192.168.10.190:8585/",
                "梅梅本地"
            )
        )
        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://203.0.113.20:9999/",
                "dev小程序环境"
            )
        )

        switchEnvironmentAdapter.add(
            KtSwitchEnvironmentEntity(
                "http://192.168.10.190:9999/",
                "韩梅本地"
            )
        )
        findViewById<KtCustomRecyclerView>(R.id.switchCustomRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<KtCustomRecyclerView>(R.id.switchCustomRecyclerView).adapter = switchEnvironmentAdapter
        // The callback gets the clicked position, which getItem maps back to its entity. The
        // entity is posted unchanged, so subscribers receive its nullable URL and name as stored.
        switchEnvironmentAdapter.setOnItemClickListener {
            EventBus.getDefault().post(switchEnvironmentAdapter.getItem(it))
            onBackPressed()
        }
    }

}
