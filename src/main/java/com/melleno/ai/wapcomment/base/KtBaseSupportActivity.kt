package com.melleno.ai.wapcomment.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of KtBaseActivity. A screen that declares @Subscribe methods is registered with the default
 * EventBus from onCreate to onDestroy, so it also receives events posted while another screen is
 * in front of it.
 */
open class KtBaseSupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasSubscribeMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * EventBus refuses to register a class without @Subscribe methods, so only such classes are
     * registered.
     */
    private fun hasSubscribeMethods(): Boolean {
        var clazz: Class<*>? = javaClass
        while (clazz != null && clazz != KtBaseSupportActivity::class.java) {
            if (clazz.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
                return true
            }
            clazz = clazz.superclass
        }
        return false
    }
}
