/*
 * Pager adapter over a fixed list of page views, of which only the first pageCount are shown.
 * setPages replaces the views and setPageCount the limit. Both call notifyDataSetChanged, which
 * makes the pager ask getItemPosition about each live page and drop those past the new count.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 固定一组页面视图，只展示前 pageCount 页。
 */
class MonthPagerAdapter : PagerAdapter() {

    private val pages = ArrayList<View>()
    private var pageCount = 0

    fun setPages(views: List<View>) {
        pages.clear()
        pages.addAll(views)
        notifyDataSetChanged()
    }

    fun setPageCount(count: Int) {
        pageCount = count
        notifyDataSetChanged()
    }

    /**
     * The count is the smaller of the limit and the views held, so a limit of 6 with 4 views gives
     * 4.
     */
    override fun getCount(): Int = minOf(pageCount, pages.size)

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * A view still attached to an earlier parent is detached first, because addView throws for a
     * view that already has a parent.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Pages past the new count are dropped; the rest keep their views.
    override fun getItemPosition(obj: Any): Int {
        val index = pages.indexOf(obj)
        return if (index in 0 until count) index else POSITION_NONE
    }
}
