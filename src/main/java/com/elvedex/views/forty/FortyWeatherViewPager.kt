/*
 * Shows up to four pages of day rows, each page a RecyclerView listing two weeks, and keeps one
 * selected day in sync across every page while reporting it to an outside listener. loadWeeks pads
 * the week list to a whole number of pages, hands each page adapter its two-week slice, then
 * applies the initial selection. Taps, page swipes and selectDay all end in applySelectedData.
 * ignoreNextPageChangedAction swallows the swipe path once after selectDay jumps pages, so the
 * jump doesn't replace the chosen day.
 */
package com.elvedex.views.forty

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import adapter.MonthPagerAdapter
import adapter.WeekAdapter
import app.calendar.toGmt8
import com.elvedex.qt.qtcommon.widget.FixedViewPager
import app.date.DateUtils
import com.elvedex.common.utils.TimeUtils
import weather.schedule.ForecastBuilder
import listener.OnDaySelectedListener
import model.DayItem
import model.WeekData
import java.util.Calendar

class FortyWeatherViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FixedViewPager(context, attrs),
    OnDaySelectedListener {

    /**
     * Pages beyond this count get no weeks, because setWeekPages skips slices whose index has no
     * adapter.
     */
    private val maxViewPageCount = 4
    private val maxWeekInOnePage = 2

    /**
     * The two arrays run in parallel: index i of each backs page i.
     */
    private val recyclerViews : Array<RecyclerView> = Array(maxViewPageCount){ RecyclerView(context)}
    private val weekAdapters : Array<WeekAdapter> = Array(maxViewPageCount){ WeekAdapter(context, null)}

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(pos: Int) {
            scheduleSelect(pos)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    private var pagerAdapter = MonthPagerAdapter()
    private var selectedListener : OnDaySelectedListener? = null
    private var selectedData: DayItem? = null
    private var ignoreNextPageChangedAction = false
    var pageShowCount = 0
        private set

    init {

        recyclerViews.forEachIndexed { index, recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
            weekAdapters[index].setOnDaySelectedListener(this)
            recyclerView.adapter = weekAdapters[index]
        }
        pagerAdapter.setPages(recyclerViews.toList())
        adapter = pagerAdapter
        addOnPageChangeListener(onPageChangeListener)
    }


    /**
     * 根据视图滑动位置，选中 [DayItem]
     * @param pos Int
     */
    private fun scheduleSelect(pos: Int) {
        // selectDay sets this flag just before its own setCurrentItem, so the page-selected
        // callback from that jump is dropped once.
        if (ignoreNextPageChangedAction) {
            // ignore this time action
            ignoreNextPageChangedAction = false
            return
        }
        // After 100 ms the last day of the newly shown page becomes selected; applySelectedData
        // drops it if it is a placeholder or the day already selected.
        postDelayed({
           applySelectedData(getDataAt(pos))
        },100)

    }

    /**
     * 获取指定页的 [DayItem]
     * @param position Int
     * @return DayItem?
     */
    private fun getDataAt(position: Int): DayItem? {
        // An out-of-range page gives null, which applySelectedData ignores.
        return if(position>=0 && position<=weekAdapters.size-1){
            weekAdapters[position].lastDay()
        }else{
            null
        }
    }

    private val firstData : DayItem?
        get() {
            if (weekAdapters.isNullOrEmpty()) return null
            return weekAdapters.first().firstDay()
        }

    fun setSelectedListener(listener: OnDaySelectedListener?) {
        selectedListener = listener
    }

    /**
     * 加载周数据并选中 [DayItem]
     * @param data MutableList<WeekData>?
     * @param selectedData DayItem?
     */
    fun loadWeeks(data:MutableList<WeekData>?,selectedData:DayItem?) {
        // A null or empty list leaves the current pages untouched.
        if(data.isNullOrEmpty()) return

        val weekCount = data.size
        val weekDataList = data.toMutableList()

        // 补齐最后一页所缺的周数
        val placeholderCount = if (weekCount % maxWeekInOnePage>0) {
            maxWeekInOnePage - (weekCount % maxWeekInOnePage)
        }else{
            0
        }
        val beginCal = weekDataList.lastOrNull()?.days?.lastOrNull()?.calendar?.toGmt8()

        // Placeholder weeks start one day after the last day of the last real week. This stays
        // null when that week has no last day.
        beginCal?.add(Calendar.DAY_OF_YEAR,1)
        ForecastBuilder.appendEmptyWeeks(beginCal,placeholderCount,weekDataList)

        // For example, 5 weeks padded to 6 gives 3 pages.
        val needWeekPageSize = weekDataList.size / maxWeekInOnePage

        setWeekPages(weekDataList,needWeekPageSize)
        // Posting defers the selection to the view's message queue, so it runs after this call
        // returns.
        post {
            applySelectedData(selectedData)
        }
    }

    /**
     * 应用选中 data -> 视图
     * @param data DayItem?
     */
    private fun applySelectedData(data : DayItem?){
        // A day on the same calendar day as the current selection is skipped, so the listener is
        // not told twice about one day.
        if(data!=null && !data.isPlaceholder()) {
            val dataCalendar = data.calendar
            if (!DateUtils.isSameDay(dataCalendar, selectedData?.calendar) && !data.isPlaceholder()) {
                selectedData = data
                selectedListener?.onDaySelected(data)
                // Every page adapter gets the same calendar, so the highlight follows the
                // selection across pages.
                val localCal : Calendar? =  data.calendar?.toGmt8()
                weekAdapters.forEach {
                    it.setSelectedDay(localCal)
                }
            }
        }
    }

    /**
     * 刷新 星期视图数据
     * @param weeks List<WeekData>?
     * @param pageSize Int
     */
    private fun setWeekPages(weeks: List<WeekData>?, pageSize: Int) {
        if(weeks.isNullOrEmpty()) return
        (0 until pageSize).forEachIndexed { index, _ ->
            val firstIndex = index * maxWeekInOnePage
            // Page i takes weeks from 2i up to 2i+2; for example, index 1 gives subList(2, 4).
            val lastIndex = maxWeekInOnePage + index * maxWeekInOnePage
            //防越界
            if(index< weekAdapters.size && firstIndex>=0 && lastIndex<=weeks.size){
                weekAdapters[index].setWeeks(weeks.subList(firstIndex,lastIndex))
            }
        }
         // This records the requested page count even when some slices were skipped.
         pageShowCount = pageSize
        pagerAdapter.setPageCount(pageSize)
    }

    /**
     * This receives taps from every page's WeekAdapter.
     */
    override fun onDaySelected(day: DayItem?) {
        applySelectedData(day)
    }

    fun refreshWeeks() {
        weekAdapters.forEach { it.notifyDataSetChanged() }
    }

    fun selectDay(data: DayItem?) {
        if(data==null || data.isPlaceholder()) return
        val dataCal  = data.calendar?:return
        // The target page is the day count from the first shown day, or from the start of today
        // when there is none, divided by 14. For example, a day 20 days after the first day gives
        // 20 / 14 = 1, the second page.
        val firstCalendar = firstData?.calendar
        // 按每页天数计算所在页
        val selectedPosition= DateUtils.daysBetweenCalendars(
            firstCalendar?: DateUtils.startOfDay(TimeUtils.now().timeInMillis),
            dataCal
        )/(maxWeekInOnePage * DateUtils.DAYS_IN_WEEK)
        applySelectedData(data)
        // The pager moves only when the page differs, and the flag is set before the move so the
        // callback it fires is ignored.
        if(currentItem != selectedPosition.toInt()){
            ignoreNextPageChangedAction = true
            setCurrentItem(selectedPosition.toInt(),false)
        }
    }

    fun getCurrentFirstCalendar(): Calendar? {
        // When the current page index has no adapter, this returns null.
        if(currentItem<0 || currentItem> weekAdapters.size-1) return null
        return weekAdapters[currentItem].firstDay()?.calendar
    }
}
