/*
 * Kotlin object whose release, callable from Java as a static method, passes the fragment to
 * ImmersionBar.destroy inside runOrNull.
 */
package cleanup

import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.qt.common.utils.runOrNull

/**
 * Releases what a fragment's view set up once that view is destroyed.
 */
object LifecycleCleaner {

    /** Drops the immersion bar state kept for the fragment, so a new view starts from the defaults. */
    @JvmStatic
    fun release(fragment: Fragment) {
        runOrNull { ImmersionBar.destroy(fragment) }
    }
}
