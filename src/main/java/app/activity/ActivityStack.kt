/*
 * Keeps one shared last-in-first-out record of open KiiBaseActivity instances, so any code can
 * look up the newest one or close some of them. Entries come in through pushActivity and leave
 * through removeActivity or the finish methods, which take an instance off the stack before
 * calling finish on it. The bulk-closing loops end because each finishActivity call removes the
 * current top. Exceptions are swallowed and printed only when DebugConfig reports debug mode.
 */
package app.activity

import com.qt.common.app.KiiBaseActivity
import java.util.Stack
import kotlin.jvm.JvmStatic
import config.DebugConfig

object ActivityStack {
    /**
     * New entries go to the end, so lastElement is the top and index 0 is the oldest; the same
     * instance can be pushed more than once.
     */
    private val activityStack: Stack<KiiBaseActivity> = Stack()

    @JvmStatic
    fun getTopActivity(): KiiBaseActivity? {
        // Returns null on empty because lastElement would throw.
        return if (activityStack.isEmpty()) null else activityStack.lastElement()
    }

    @JvmStatic
    fun finishTopActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement())
        }
    }

    @JvmStatic
    fun finishActivity(activity: KiiBaseActivity?) {
        activity?.let {
            try {
                // Removing before finish keeps the stack free of the entry even if finish throws;
                // remove drops only the first equal entry and does nothing if it is absent.
                activityStack.remove(it)
                it.finish()
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 依次关闭栈顶的 Activity，直到栈顶为指定类型；未指定类型时只关闭栈顶
    @JvmStatic
    fun finishActivitiesAbove(clazz: Class<out KiiBaseActivity>? = null) {
        if (clazz == null) {
            finishTopActivity()
            return
        }

        // With [A, B, C, D] and clazz B, this closes D, then C, and stops with B on top; without a
        // B it empties the stack; a subclass of clazz does not stop it.
        while (true) {
            val top = getTopActivity() ?: break
            if (top::class.java == clazz) {
                break
            }
            finishActivity(top)
        }
    }

    @JvmStatic
    fun finishActivityOfClass(clazz: Class<out KiiBaseActivity>?) {
        try {
            if (activityStack.isEmpty() || clazz == null) {
                return
            }
            val size = activityStack.size
            // Scans from the oldest entry and closes only the first exact class match; break also
            // avoids indexing past the stack once it has shrunk.
            for (i in 0 until size) {
                val activity = activityStack[i]
                if (activity != null && activity::class.java == clazz) {
                    finishActivity(activity)
                    break
                }
            }
        } catch (e: Throwable) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun finishAllActivities() {
        while (!activityStack.empty()) {
            finishActivity(getTopActivity())
        }
    }

    @JvmStatic
    fun pushActivity(activity: KiiBaseActivity?) {
        activity?.let {
            try {
                activityStack.add(it)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun removeActivity(activity: KiiBaseActivity?) {
        activity?.let {
            try {
                activityStack.remove(it)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }
}
