/*
 * Checks SunTimes for Beijing on June 21, 2024. Official sunrise and sunset must fall in
 * twelve-minute windows, and the sunrise string must match the HH:mm of the calendar result.
 * Twilight times must nest: astronomical before nautical before civil before sunrise, and the
 * reverse order after sunset.
 */
package qtcore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sun.calc.SunTimes
import java.util.Calendar
import java.util.TimeZone

/** SunTimes. A plain JVM test: Robolectric's sandbox leaves sun.* packages to the JDK loader. */
class CoreSunTimesTest {

    @Test
    fun sunTimesForBeijing() {
        val zone = TimeZone.getTimeZone("Asia/Shanghai")
        val sun = SunTimes(com.luckycatlabs.sunrisesunset.dto.Location(39.9042, 116.4074), zone)
        // Month 5 is June in Calendar's 0-based months; noon local time.
        val day = Calendar.getInstance(zone).apply { clear(); set(2024, 5, 21, 12, 0) }
        // Minutes since midnight, e.g. 04:45 gives 285.
        fun min(c: Calendar) = c[Calendar.HOUR_OF_DAY] * 60 + c[Calendar.MINUTE]
        val rise = min(sun.getOfficialSunrise(day))
        val set = min(sun.getOfficialSunset(day))
        assertTrue("sunrise $rise", rise in (4 * 60 + 40)..(4 * 60 + 52))
        assertTrue("sunset $set", set in (19 * 60 + 40)..(19 * 60 + 52))
        assertEquals("%02d:%02d".format(rise / 60, rise % 60), sun.getOfficialSunriseString(day))
        val rises = listOf(sun.getAstronomicalSunrise(day), sun.getNauticalSunrise(day), sun.getCivilSunrise(day)).map { min(it) }
        val sets = listOf(sun.getCivilSunset(day), sun.getNauticalSunset(day), sun.getAstronomicalSunset(day)).map { min(it) }
        assertEquals(rises.sorted(), rises)
        assertTrue(rises.last() < rise && set < sets.first())
        assertEquals(sets.sorted(), sets)
        // officialSunsetAt with these coordinates and this offset must give the same minute as
        // getOfficialSunset.
        assertEquals(set, min(SunTimes.officialSunsetAt(39.9042, 116.4074, zone, day, -0.8333)))
    }
}
