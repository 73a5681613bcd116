package testsupport

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog

/** Finding what the user sees: views by their text in a laid-out view tree, and the dialog on top. */
object Screens {
    /** Measures and lays the tree out again so recycler rows added since the last frame exist. */
    fun layout(root: View) {
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(root.left, root.top, root.left + w, root.top + h)
    }

    fun views(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Texts of the shown TextViews, in tree order. */
    fun texts(root: View): List<String> {
        layout(root)
        return views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
    }

    /** The first shown view whose text is exactly [text] (after trimming), or null. */
    fun find(root: View, text: String): TextView? {
        layout(root)
        return views(root).firstOrNull { it is TextView && it.isShown && it.text.toString().trim() == text } as TextView?
    }

    fun click(root: View, text: String) {
        val v = find(root, text) ?: throw AssertionError("no \"$text\" on screen; shown: ${texts(root)}")
        v.performClick()
    }

    /** Clicks the list row (the RecyclerView item) that shows [text], for lists that take taps on whole rows. */
    fun clickRow(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" on screen; shown: ${texts(root)}")
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        v.performClick()
    }

    private val lastTap = java.util.WeakHashMap<View, Long>()

    /** A user's tap: RxOnClickUtils lets one click per view through every 500 ms. */
    fun tap(v: View) {
        lastTap[v]?.let { val wait = 600 - (System.currentTimeMillis() - it); if (wait > 0) Thread.sleep(wait) }
        v.performClick()
        lastTap[v] = System.currentTimeMillis()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * A user's pull to refresh: the spinner shows and the layout calls its listener, as it does once
     * the pulled spinner has settled (Robolectric never ends that animation, so the call is made here).
     */
    fun pullToRefresh(layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        layout.isRefreshing = true
        org.robolectric.util.ReflectionHelpers
            .getField<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()
    }

    /** The dialog shown last, if it is still showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Waits for the app's confirm dialog and presses its confirm button. */
    fun confirmDialog() {
        waitUntil("confirm dialog") { dialog() != null }
        dialog()!!.findViewById<View>(com.melleno.ai.wapcomment.R.id.mStvDialogDefine).performClick()
    }
}

/**
 * Screens a test starts (built with Robolectric, as the app would start them) and closes again
 * afterwards, so they stop receiving EventBus events in later tests.
 */
class Launched {
    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** [theme] is for hosts the manifest does not name (they get no theme from it). */
    fun <T : android.app.Activity> start(cls: Class<T>, intent: android.content.Intent? = null, theme: Int = 0): T {
        val i = intent ?: android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls)
        val c = org.robolectric.Robolectric.buildActivity(cls, i)
        if (theme != 0) c.get().setTheme(theme)
        c.setup()
        controllers.add(c)
        return c.get()
    }

    /** Sends the screen to the background and back, as after a trip to a payment app. */
    fun leaveAndReturn(activity: android.app.Activity) {
        controllers.first { it.get() === activity }.pause().stop().restart().start().resume()
    }

    /** Hands [intent] to the running [activity], as the system does for a singleTask activity already in the task. */
    fun newIntent(activity: android.app.Activity, intent: android.content.Intent) {
        controllers.first { it.get() === activity }.newIntent(intent)
    }

    /** Waits for the app to start an activity of [cls] (skipping other starts) and starts it with that intent. */
    fun <T : android.app.Activity> next(cls: Class<T>): T = start(cls, started { it.component?.className == cls.name })

    fun close() {
        for (c in controllers.reversed()) {
            try {
                if (!c.get().isDestroyed) c.pause().stop().destroy()
            } catch (e: Throwable) {
                // a screen that fails to close must not hide the test's own outcome
            }
        }
        controllers.clear()
    }
}

/** Waits until the app starts an activity whose intent matches; earlier, other starts are dropped. */
fun started(match: (android.content.Intent) -> Boolean): android.content.Intent {
    val app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    var found: android.content.Intent? = null
    waitUntil("a started activity") {
        while (found == null) {
            val i = app.nextStartedActivity ?: break
            if (match(i)) found = i
        }
        found != null
    }
    return found!!
}
