/*
 * Follows forecast days from ForecastBuilder into the week pager and its adapters, using a real
 * activity and Robolectric's paused main looper. Days are built from today's midnight, so every
 * check is a day offset from today and holds on any date; idle runs posted tasks and moves the
 * looper clock so delayed selections fire at known points. One test drives the pager end to end
 * (build weeks, load, select, swipe, tap) while recording every day the listener reports, and the
 * others check the list adapter, the view bindings and the builder's edge cases.
 */
package views

import adapter.MonthPagerAdapter
import adapter.WeekAdapter
import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.date.DateUtils
import com.elvedex.common.utils.TimeUtils
import com.elvedex.qt.qtcommon.adapter.DataListAdapter
import com.elvedex.views.forty.FortyWeatherViewPager
import listener.OnDaySelectedListener
import model.DayItem
import model.WeekData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weather.model.DailyWeather
import weather.model.HourlyWeather
import weather.schedule.ForecastBuilder
import weather.views.WeatherHoursChartBinding
import weather.views.WeatherHoursItemBinding
import weather.views.WeatherHoursViewBinding
import java.time.Duration
import java.util.Calendar

/** DataListAdapter, ForecastBuilder weeks in FortyWeatherViewPager, weather hours bindings. */
@RunWith(RobolectricTestRunner::class)
class ViewsJobsTest {

    /**
     * Built in a field initializer, so each test gets a fresh resumed activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Start of today; at and offset both measure from it.
     */
    private val today: Calendar = DateUtils.startOfDay(TimeUtils.now().timeInMillis)

    /**
     * Clones so the shared today is never changed; at(1) is 08:00 tomorrow.
     */
    private fun at(days: Int, hour: Int = 8): Calendar =
        (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, days); set(Calendar.HOUR_OF_DAY, hour) }

    /**
     * The low is fixed at 18; max is nullable so a test can make a day invalid with null or an
     * empty string.
     */
    private fun daily(days: Int, max: String? = "25") = DailyWeather(at(days), 18.0, max, "12")

    private fun offset(day: DayItem?) = DateUtils.daysBetweenCalendars(today, day!!.calendar)

    /**
     * With the paused looper, idle() runs posted tasks and idle(ms) also moves the clock so
     * delayed posts run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Instantiates the page into a throwaway parent to reach that page's week adapter; it relies
     * on each page being a RecyclerView.
     */
    private fun pageAdapter(pager: FortyWeatherViewPager, page: Int): WeekAdapter =
        ((pager.adapter as MonthPagerAdapter).instantiateItem(FrameLayout(activity), page) as RecyclerView).adapter as WeekAdapter

    @Test
    fun forecastWeeksShownInPagerWithPaddingPagingAndSelection() {
        // Twenty days from today fill three weeks of seven (21 slots), so the last slot is a
        // placeholder and the current day is today.
        val (weeks, current) = ForecastBuilder.buildWeeks((0 until 20).map { daily(it) }, null)
        assertEquals(3, weeks!!.size)
        assertEquals(0L, offset(current))
        assertTrue(weeks[2].days[6].isPlaceholder())

        val pager = FortyWeatherViewPager(activity)
        activity.setContentView(pager)
        val picked = ArrayList<DayItem?>()
        pager.setSelectedListener(object : OnDaySelectedListener {
            override fun onDaySelected(day: DayItem?) { picked.add(day) }
        })
        pager.loadWeeks(weeks.toMutableList(), current)
        // The current day is reported through a posted task, so it reaches picked only after idle.
        idle()
        assertSame(current, picked.last())

        // Three weeks get one placeholder week after the last real week: two pages of two weeks.
        assertEquals(2, pager.pageShowCount)
        assertEquals(2, pager.adapter!!.count)
        val lastPage = pageAdapter(pager, 1)
        assertTrue(lastPage.lastDay()!!.isPlaceholder())
        // Page 1 holds weeks 2 and 3, so its second week runs from day 21 to day 27, which is a
        // placeholder.
        assertEquals(21L, offset(lastPage.getItem(1)!!.days[0]))
        assertEquals(27L, offset(lastPage.lastDay()))

        // Selecting a day on page 1 jumps there without the swipe's last-day selection.
        val day16 = weeks[2].days[2]
        pager.selectDay(day16)
        idle(200)
        assertEquals(1, pager.currentItem)
        assertSame(day16, picked.last())
        // The current page's first day is the first day of week 2, 14 days out.
        assertEquals(14L, DateUtils.daysBetweenCalendars(today, pager.getCurrentFirstCalendar()!!))

        // Swiping back selects that page's last day after 100 ms.
        pager.currentItem = 0
        idle(150)
        // Page 0 ends with week 1, whose last day is day 13.
        assertEquals(13L, offset(picked.last()))

        // Tapping a day in a week row selects it.
        val firstPage = pageAdapter(pager, 0)
        val holder = firstPage.onCreateViewHolder(FrameLayout(activity), 0)
        // Binds week 1 (days 7 to 13), so cell 2 is day 9.
        firstPage.onBindViewHolder(holder, 1)
        holder.cells[2].performClick()
        assertEquals(9L, offset(picked.last()))
        firstPage.onBindViewHolder(holder, 1)
        // After rebinding, only cell 2 shows as selected.
        assertEquals(listOf(false, false, true), holder.cells.take(3).map { it.isSelected })
        val size = picked.size
        pager.onDaySelected(picked.last())   // reselecting the selected day notifies nobody
        assertEquals(size, picked.size)
    }

    @Test
    fun dataListAdapterItemsAndClicks() {
        val weeks = mutableListOf(WeekData(), WeekData())
        val adapter = WeekAdapter(activity, weeks)
        assertEquals(2, adapter.itemCount)
        assertSame(weeks[1], adapter.getItem(1))
        // Positions out of range on either side give null rather than throwing.
        assertNull(adapter.getItem(2))
        assertNull(adapter.getItem(-1))

        val clicks = ArrayList<Int>()
        val longClicks = ArrayList<Int>()
        adapter.setOnItemClickListener(object : DataListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) { clicks.add(position) }
        })
        adapter.setOnItemLongClickListener(object : DataListAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int) { longClicks.add(position) }
        })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        // Lets layout run so the view holders exist.
        idle()
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        row.performClick()
        row.performClick()          // too close to the first: dropped
        assertEquals(listOf(1), clicks)
        // Moves the clock a second on so the next click is not dropped as too close.
        idle(1000)
        // The first item is removed with a removal notice: the second row moves up without a rebind.
        weeks.removeAt(0)
        adapter.notifyItemRemoved(0)
        // Without a rebind the row now reports 0, so the click position comes from the holder's
        // current position, not the one it was bound with.
        row.performClick()
        assertEquals(listOf(1, 0), clicks)
        // performLongClick returns false, so the long click is not consumed, yet the listener
        // still ran.
        assertFalse(row.performLongClick())
        assertEquals(listOf(0), longClicks)

        // Null data behaves as an empty list.
        adapter.setDataList(null)
        assertEquals(0, adapter.itemCount)
        assertNull(adapter.getItem(0))
    }

    @Test
    fun weatherHoursBindingsInflate() {
        val inflater = LayoutInflater.from(activity)
        val chart = WeatherHoursChartBinding.inflate(inflater)
        assertNotNull(chart.chart)
        // weathers is found inside the chart binding's own root.
        assertSame(chart.root, chart.weathers.rootView)
        val parent = FrameLayout(activity)
        // With attach set, the item root is added to the given parent.
        val item = WeatherHoursItemBinding.inflate(inflater, parent, true)
        assertSame(item.root, parent.getChildAt(0))
        assertSame(item.root, item.tvHour.parent)
        val hours = WeatherHoursViewBinding.inflate(inflater)
        assertSame(hours.root, hours.myView.parent)

        // A root without the bound views names the first one missing.
        val e = runCatching { WeatherHoursChartBinding.bind(FrameLayout(activity)) }.exceptionOrNull()
        assertTrue(e is NullPointerException && e.message!!.endsWith("id/aqis"))
    }

    @Test
    fun forecastBuilderSkipsPadsAndSlicesHours() {
        // Yesterday expired, today invalid, a gap on day 2: today and day 2 become dated empty days,
        // and the week is padded to seven with dated empty days.
        val nodes = listOf(daily(-1), daily(0, max = null), daily(1), daily(3))
        // 48 hourly points from 15:00 today, so the list ends at 14:00 of day 2.
        val hourly = (0 until 48).map { HourlyWeather(at(0, 15).apply { add(Calendar.HOUR_OF_DAY, it) }) }
        val (weeks, current) = ForecastBuilder.buildWeeks(nodes, hourly)
        val days = weeks!!.single().days
        // Yesterday is dropped and today is invalid, so the current day is tomorrow, days[1].
        assertSame(days[1], current)
        assertEquals(listOf(true, false, true, false, true, true, true), days.map { it.isPlaceholder() })
        assertEquals((0L..6L).toList(), days.map { offset(it) })
        // The high gets a degree sign: "25" becomes "25°".
        assertEquals("25°", days[1].high)
        assertNotNull(days[1].icon)
        // Hours start at 15:00 today: day 1 starts at index 9 (midnight), day 3 at 57, past the list.
        assertEquals(24, days[1].hourlyList.size)
        assertEquals(0, days[1].hourlyList[0].date.get(Calendar.HOUR_OF_DAY))
        assertEquals(1L, DateUtils.daysBetweenCalendars(today, days[1].hourlyList[0].date))
        // Day 3's slice would start at 57, past the 48 entries, so it is null rather than empty.
        assertNull(days[3].hourlyList)

        // An expired day plus one with an empty max leaves no usable day: an empty week list with
        // no current day, while null input gives null for both.
        assertEquals(Pair(emptyList<WeekData>(), null), ForecastBuilder.buildWeeks(listOf(daily(-2), daily(1, max = "")), null))
        assertEquals(Pair(null, null), ForecastBuilder.buildWeeks(null, null))
    }
}
