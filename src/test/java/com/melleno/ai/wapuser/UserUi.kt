package com.melleno.ai.wapuser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.event.LocalLoginEvent
import com.melleno.ai.wapcomment.event.OutLoginEvent
import com.melleno.ai.wapcomment.widget.recyclerview.KtCustomRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testsupport.Screens
import testsupport.waitUntil
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Driving the user-centre screens in tests: screens are started through Robolectric and destroyed
 * by [UserUi.closeAll] (screens left alive stay EventBus subscribers and would react to later
 * tests' events), clicks wait out the app's 500 ms click throttle, list rows are found by text.
 */
object UserUi {
    private val controllers = ArrayList<ActivityController<*>>()
    private val lastClick = WeakHashMap<View, Long>()

    val app get() = RuntimeEnvironment.getApplication()

    /** Grants what RxPermissions asks for on the login and album paths. */
    fun grantPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE)

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val c = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()
        controllers.add(c)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return c.get()
    }

    /** Starts the screen an earlier screen asked for, with that intent. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return open(Class.forName(name) as Class<T>, intent)
    }

    fun closeAll() {
        for (c in controllers.reversed()) {
            try {
                if (!c.get().isDestroyed) c.pause().stop().destroy()
            } catch (e: Throwable) {
            }
        }
        controllers.clear()
        shadowOf(app).clearNextStartedActivities()
    }

    /** A user's tap: RxOnClickUtils lets one click per view through every 500 ms. */
    fun tap(v: View) {
        val last = lastClick[v]
        if (last != null) {
            val wait = 600 - (System.currentTimeMillis() - last)
            if (wait > 0) Thread.sleep(wait)
        }
        v.performClick()
        lastClick[v] = System.currentTimeMillis()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))

    fun type(a: Activity, id: Int, text: String) {
        a.findViewById<TextView>(id).text = text
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for a screen of [cls] to be started (also through a deep link) and returns its intent. */
    fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil("start of ${cls.simpleName}") {
            while (true) {
                val i = shadowOf(app).nextStartedActivity ?: break
                val name = i.component?.className ?: app.packageManager.resolveActivity(i, 0)?.activityInfo?.name
                if (name == cls.name) found = i
            }
            found != null
        }
        return found!!
    }

    /** Texts of the dialog on top, or none. */
    fun dialogTexts(): List<String> = Screens.dialog()?.let { Screens.texts(it.window!!.decorView) } ?: emptyList()

    /** Waits for the app's confirm dialog saying [message] and presses its confirm button. */
    fun confirm(message: String) {
        waitUntil("dialog \"$message\"") { dialogTexts().any { it.contains(message) } }
        tap(Screens.dialog()!!.findViewById<View>(R.id.mStvDialogDefine))
    }

    /** Confirms the current choice of a picker the app shows as a dialog (the region pickers). */
    fun confirmPicker() {
        waitUntil("picker") { dialogTexts().contains("确定") }
        Screens.click(Screens.dialog()!!.window!!.decorView, "确定")
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The RecyclerView of a list (the app wraps it in KtCustomRecyclerView). */
    private fun recycler(list: View): RecyclerView = (list as? KtCustomRecyclerView)?.recyclerView ?: list as RecyclerView

    /** Lays the list out as tall as needed for every row to exist, as if the user scrolled to it. */
    private fun layoutAll(rv: RecyclerView) {
        val w = if (rv.width > 0) rv.width else 1080
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.left + w, rv.top + 20000)
    }

    /** The shown texts of each row of a list. */
    fun rows(list: View): List<List<String>> {
        val rv = recycler(list)
        layoutAll(rv)
        return (0 until rv.childCount).map { Screens.texts(rv.getChildAt(it)) }
    }

    /** The row of a list showing [text] somewhere, waiting for it to arrive. */
    fun row(list: View, text: String): View {
        var found: View? = null
        waitUntil("row \"$text\"") {
            val rv = recycler(list)
            layoutAll(rv)
            found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { r -> Screens.texts(r).any { it.contains(text) } }
            found != null
        }
        return found!!
    }
}

/** Events the user-centre screens post, as other screens hear them. */
class Heard {
    val logins = CopyOnWriteArrayList<String>()
    val logouts = CopyOnWriteArrayList<OutLoginEvent>()
    val addresses = CopyOnWriteArrayList<ModifyAddressEntity>()

    @Subscribe
    fun login(e: LocalLoginEvent) {
        logins.add(e.token.toString())
    }

    @Subscribe
    fun logout(e: OutLoginEvent) {
        logouts.add(e)
    }

    @Subscribe
    fun address(e: ModifyAddressEntity) {
        addresses.add(e)
    }

    fun register() = apply { if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this) }
    fun unregister() = EventBus.getDefault().unregister(this)
}

