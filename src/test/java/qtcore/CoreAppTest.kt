/*
 * Checks the app.* date, resource, tint, calendar and list helpers, and AlignTextView's justified
 * drawing, under Robolectric. at() builds a calendar from 1-based month numbers, and ymd() formats
 * it back as yyyy-MM-dd, so each date assert compares readable strings. The daylight-saving
 * asserts change the JVM default time zone and restore it in finally, because at() and later tests
 * read that default.
 */
package qtcore

import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.calendar.getOrNull
import app.calendar.toGmt8
import app.date.DateUtils
import app.resources.ResourceUtils
import app.tint.TintUtils
import com.elvedex.views.AlignTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.R
import java.util.Calendar
import java.util.TimeZone

/** app.* helpers, and AlignTextView. */
@RunWith(RobolectricTestRunner::class)
class CoreAppTest {

    /**
     * A getter, so the application is fetched again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * clear() zeroes seconds and milliseconds, so equal arguments give equal millis; m - 1 turns
     * the month into Calendar's 0-based form.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int = 0, min: Int = 0, zone: TimeZone = TimeZone.getDefault()) =
        Calendar.getInstance(zone).apply { clear(); set(y, m - 1, d, h, min) }

    private fun ymd(c: Calendar) = "%d-%02d-%02d".format(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])

    @Test
    fun dateUtilsWeekStartsAndDayCounts() {
        // Wednesday, 2024-05-15 13:30.
        val wed = at(2024, 5, 15, 13, 30).timeInMillis
        // Monday start gives the 13th, the default start gives Sunday the 12th, and Saturday start
        // gives the 11th.
        assertEquals("2024-05-13", ymd(DateUtils.startOfWeek(wed, Calendar.MONDAY)))
        assertEquals("2024-05-12", ymd(DateUtils.startOfWeek(wed)))
        assertEquals("2024-05-11", ymd(DateUtils.startOfWeek(wed, Calendar.SATURDAY)))
        // startOfWeek keeps the time of day, here 13:00, while startOfWeekOfMonth below resets it
        // to 0.
        assertEquals(13, DateUtils.startOfWeek(wed)[Calendar.HOUR_OF_DAY])
        val sun = at(2024, 5, 19).timeInMillis
        // Sunday the 19th with a Monday start goes back six days to the 13th.
        assertEquals("2024-05-13", ymd(DateUtils.startOfWeek(sun, Calendar.MONDAY)))
        val sat = at(2024, 5, 18).timeInMillis
        // A date that already falls on the start weekday returns itself.
        assertEquals("2024-05-18", ymd(DateUtils.startOfWeek(sat, Calendar.SATURDAY)))
        // Starts from the week that holds the 1st of the month: May 1, 2024 is a Wednesday, so the
        // Monday on or before it is April 29.
        val mondayStart = DateUtils.startOfWeekOfMonth(wed, Calendar.MONDAY)
        assertEquals("2024-04-29", ymd(mondayStart))
        assertEquals(0, mondayStart[Calendar.HOUR_OF_DAY])
        // An offset of -1 from January crosses into December of the year before.
        assertEquals("2023-12-01", ymd(DateUtils.firstDayOfMonth(at(2024, 1, 15).timeInMillis, -1)))

        val late = at(2024, 5, 15, 23).timeInMillis
        val early = at(2024, 5, 20, 1).timeInMillis
        // The two times are only 98 hours apart, yet the result is 5, because calendar dates from
        // the 15th to the 20th are counted.
        assertEquals(5L, DateUtils.daysBetween(late, early))
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {   // 2024-03-10 springs forward: a 23-hour day
            // Only 23 hours pass between the two noons, yet the count is one day.
            assertEquals(1L, DateUtils.daysBetween(at(2024, 3, 10, 12).timeInMillis, at(2024, 3, 11, 12).timeInMillis))
            assertEquals(1L, DateUtils.daysBetweenCalendars(at(2024, 3, 10), at(2024, 3, 11)))
        } finally {
            TimeZone.setDefault(zone)
        }
        // Two minutes that cross the 11:00 boundary count as one hour.
        assertEquals(1L, DateUtils.hoursBetween(at(2024, 5, 15, 10, 59).timeInMillis, at(2024, 5, 15, 11, 1).timeInMillis))
        assertTrue(DateUtils.isSameDayMillis(late, at(2024, 5, 15).timeInMillis))
        // A null calendar is not the same day as any other, and no exception is thrown.
        assertFalse(DateUtils.isSameDay(null, Calendar.getInstance()))
    }

    @Test
    fun dateUtilsWeekdayNames() {
        assertEquals("周一", DateUtils.weekdayName(Calendar.MONDAY, DateUtils.TYPE_SHORT))
        assertEquals("六", DateUtils.weekdayName(Calendar.SATURDAY, DateUtils.TYPE_NARROW))
        assertEquals("星期日", DateUtils.weekdayNameOf(at(2024, 5, 19)))
        // A weekday outside Calendar's range gives an empty string.
        assertEquals("", DateUtils.weekdayName(0))
        assertTrue(DateUtils.isWeekend(Calendar.SUNDAY))
    }

    @Test
    fun resourceUtilsByIdAndName() {
        assertEquals(app.getString(R.string.app_name), ResourceUtils.getString(R.string.app_name))
        assertEquals(R.string.app_name, ResourceUtils.getStringId("app_name"))
        assertEquals(R.drawable.common_transparent, ResourceUtils.getDrawableId("common_transparent"))
        // An unknown name gives id 0, and id 0 gives a null string below; missing assets and raw
        // ids also give null.
        assertEquals(0, ResourceUtils.getStringId("no_such_name"))
        assertNotNull(ResourceUtils.getDrawable(R.drawable.common_transparent))
        assertNull(ResourceUtils.getString(0))
        assertNull(ResourceUtils.readAsset(app, "no_such_file.txt"))
        assertNull(ResourceUtils.readRawResource(app, 0))
        // Text is read with its line breaks (a framework asset; a raw resource of a stand-in Resources).
        val readme = "geoid_map/README.md"
        assertEquals(app.assets.open(readme).reader().readText(), ResourceUtils.readAsset(app, readme))
        @Suppress("DEPRECATION")
        val raw = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun openRawResource(id: Int) = "a\nb".byteInputStream()
        }
        assertEquals("a\nb", ResourceUtils.readRawResource(object : ContextWrapper(app) { override fun getResources() = raw }, 1))
    }

    @Test
    fun tintCalendarAndListHelpers() {
        // State lists are matched first to last, and the empty state set matches anything: pressed
        // gives red, anything else gives blue.
        val tint = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(Color.RED, Color.BLUE))
        val pressed = ColorDrawable().apply { state = intArrayOf(android.R.attr.state_pressed) }
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), TintUtils.createColorFilter(pressed, tint, PorterDuff.Mode.SRC_IN))
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), TintUtils.createColorFilter(ColorDrawable(), tint, PorterDuff.Mode.SRC_IN))
        // A null mode gives no filter.
        assertNull(TintUtils.createColorFilter(pressed, tint, null))

        // 2024-05-15 20:00 UTC.
        val utc = at(2024, 5, 15, 20, zone = TimeZone.getTimeZone("UTC"))
        // Same instant with fields in GMT+8: 20 + 8 = 28, i.e. 04:00 on the 16th, while the UTC
        // calendar keeps its own hour 20.
        val gmt8 = utc.toGmt8()
        assertEquals(utc.timeInMillis, gmt8.timeInMillis)
        assertEquals(16, gmt8[Calendar.DAY_OF_MONTH])
        assertEquals(4, gmt8[Calendar.HOUR_OF_DAY])
        assertEquals(20, utc[Calendar.HOUR_OF_DAY])
        // Indexes -1 and 2 are out of range for a two-element list and give null.
        assertNull(listOf(1, 2).getOrNull(-1))
        assertNull(listOf(1, 2).getOrNull(2))
        assertEquals(2, listOf(1, 2).getOrNull(1))
    }

    /**
     * A 40 px view with 5 px padding on each side leaves 30 px for text, so the 47-character text
     * wraps to five lines with the WordLineBreaker shadow installed; drawing is recorded as text
     * and x per drawText call.
     */
    @Test
    @Config(shadows = [WordLineBreaker::class])
    fun alignTextViewJustifiesAllButTheLastLine() {
        val text = "abcdefghij klmnopqrst uvwxyzabcd efghijklmn opq"
        val v = AlignTextView(app).apply { this.text = text; setPadding(5, 0, 5, 0) }
        v.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        v.layout(0, 0, 40, v.measuredHeight)
        val drawn = mutableListOf<Pair<String, Float>>()
        v.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text to x }
        })
        val layout = v.layout
        assertEquals(5, layout.lineCount)
        val firstLine = text.substring(0, layout.getLineEnd(0))
        // Each character of the first line is drawn on its own, so the first draws correspond one
        // to one with that line's characters.
        val firstDraws = drawn.take(firstLine.length)
        assertEquals(firstLine.map { it.toString() }, firstDraws.map { it.first })
        // narrower than the text (so not a one-line BoringLayout); the stretched line ends at the right padding
        val lastChar = firstLine.last().toString()
        // The content's right edge is at 40 - 5 = 35, so a fully stretched line draws its last
        // character at 35 minus that character's width, within 1 px.
        assertEquals(35f - v.paint.measureText(lastChar), firstDraws.last().second, 1f)
        // The last line is drawn as one string at the left padding, x = 5, without stretching.
        assertEquals(text.substring(layout.getLineStart(layout.lineCount - 1)) to 5f, drawn.last())
    }
}
