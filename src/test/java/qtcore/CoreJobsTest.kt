/*
 * Exercises ActivityStack, BaseFragment's lifecycle hooks and handler, ToastUtils and the loading
 * dialog on Robolectric's paused main looper. Activities from start() only run onCreate, which is
 * enough to put them on ActivityStack, and @Before finishes everything so each test starts with an
 * empty stack. ProbeFragment counts each hook call, so the asserts compare [inits, lazies,
 * visibles] after each lifecycle step, and idle() runs queued main-thread work first.
 */
package qtcore

import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityStack
import com.qt.common.app.BaseFragment
import com.qt.common.app.KiiBaseActivity
import com.qt.common.utils.ToastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import resources.R
import java.time.Duration

/**
 * ActC subclasses ActB, so matching the exact class can be told apart from matching subtypes.
 */
class ActA : KiiBaseActivity()
open class ActB : KiiBaseActivity()
class ActC : ActB()

/**
 * Uses the loading dialog layout as its view and counts how often each hook runs.
 */
class ProbeFragment : BaseFragment() {
    var inits = 0
    var lazies = 0
    var visibles = 0
    val messages = mutableListOf<Int>()
    override fun getLayoutId() = R.layout.common_loading_dialog
    override fun initView(view: View) { inits++ }
    override fun onLazyLoad() { lazies++ }
    override fun onVisibleToUser() { visibles++ }
    /**
     * A null message is ignored; otherwise its what value is recorded.
     */
    override fun onHandleMessage(msg: Message?) { msg?.let { messages += it.what } }
}

/** ActivityStack, BaseFragment, ToastUtils and LoadingDialog. */
@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only onCreate runs, and the created activity is returned.
     */
    private fun <T : KiiBaseActivity> start(c: Class<T>): T = Robolectric.buildActivity(c).create().get()

    @Before
    fun emptyStack() = ActivityStack.finishAllActivities()

    @Test
    fun activityStackRegistersAndFinishes() {
        val a = start(ActA::class.java)
        val b = start(ActB::class.java)
        val c = start(ActC::class.java)
        assertSame(c, ActivityStack.getTopActivity())
        // ActC extends ActB but only an exact class stops the loop
        ActivityStack.finishActivitiesAbove(ActB::class.java)
        // c was above ActB and is finished, while b itself stays.
        assertTrue(c.isFinishing)
        assertFalse(b.isFinishing)
        assertSame(b, ActivityStack.getTopActivity())
        // Finishing b leaves a as the top.
        ActivityStack.finishTopActivity()
        assertTrue(b.isFinishing)
        assertSame(a, ActivityStack.getTopActivity())
        ActivityStack.finishAllActivities()
        assertTrue(a.isFinishing)
        // After finishAllActivities the stack is empty, so the top is null.
        assertNull(ActivityStack.getTopActivity())
    }

    @Test
    fun activityStackOfClassAndDestroy() {
        val first = start(ActA::class.java)
        val b = start(ActB::class.java)
        val second = start(ActA::class.java)
        // Only the first ActA is finished; the later one stays.
        ActivityStack.finishActivityOfClass(ActA::class.java)
        assertTrue(first.isFinishing)
        assertFalse(second.isFinishing)
        // a class not on the stack finishes every activity above it, i.e. all
        ActivityStack.finishActivitiesAbove(ActC::class.java)
        assertTrue(b.isFinishing && second.isFinishing)
        // The controller is kept so it can destroy the activity, which also removes it from the
        // stack.
        val ctl = Robolectric.buildActivity(ActA::class.java).create()
        assertSame(ctl.get(), ActivityStack.getTopActivity())
        ctl.destroy()
        assertNull(ActivityStack.getTopActivity())
    }

    @Test
    fun baseFragmentKeepsRootViewAndLoadsOnce() {
        // setup() drives the activity to resumed, so fragment transactions can commit.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val f = ProbeFragment()
        fm.beginTransaction().add(android.R.id.content, f).commitNow()
        idle()
        val root = f.requireView()
        assertEquals(listOf(1, 1, 1), listOf(f.inits, f.lazies, f.visibles))
        // Detach and attach tear down and recreate the view, yet BaseFragment returns the same
        // root; initView and lazy load do not run again, and only the visible hook fires a second
        // time.
        fm.beginTransaction().detach(f).commitNow()
        fm.beginTransaction().attach(f).commitNow()
        idle()
        assertSame(root, f.requireView())
        assertEquals(listOf(1, 1, 2), listOf(f.inits, f.lazies, f.visibles))

        // Delivered to onHandleMessage once the looper idles.
        f.sendMessage(5)
        idle()
        assertEquals(listOf(5), f.messages)
        var ran = false
        // The runnable and message are both due after 1000 ms; removing the fragment first drops
        // them, so even after 2 s nothing has run.
        f.postRunnable({ ran = true }, 1000)
        f.sendMessage(6, 1000)
        fm.beginTransaction().remove(f).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ran)
        assertEquals(listOf(5), f.messages)
    }

    @Test
    fun baseFragmentLazyLoadWaitsForVisibleHint() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = ProbeFragment()
        @Suppress("DEPRECATION")
        f.userVisibleHint = false
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        idle()
        assertEquals(listOf(1, 0, 0), listOf(f.inits, f.lazies, f.visibles))
        @Suppress("DEPRECATION")
        f.userVisibleHint = true
        // Two true hints run lazy load once and the visible hook each time, which gives 1, 1, 2.
        @Suppress("DEPRECATION")
        f.userVisibleHint = true
        idle()
        assertEquals(listOf(1, 1, 2), listOf(f.inits, f.lazies, f.visibles))
    }

    @Test
    fun toastsAndLoadingDialog() {
        val app = RuntimeEnvironment.getApplication()
        ToastUtils.showShortToast("short")
        assertEquals("short", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
        ToastUtils.showLongToastRes(R.string.app_name)
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        // Takes an explicit context, but still counts as a shown toast.
        ToastUtils.showLongToast("long", app)
        ToastUtils.showShortToastRes(R.string.app_name)
        assertEquals(4, ShadowToast.shownToastCount())
        // Null text shows no toast, so the count stays 4.
        ToastUtils.showShortToast(null)
        assertEquals(4, ShadowToast.shownToastCount())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog only shows once the looper idles.
        val dialog = ToastUtils.showLoading(activity, "loading")
        idle()
        assertTrue(dialog.dialog!!.isShowing)
        val view = dialog.requireView()
        assertEquals("loading", view.findViewById<TextView>(R.id.common_loading_message)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.common_loading_progress)!!.visibility)
    }
}
