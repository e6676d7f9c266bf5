/*
 * Computes sunrise and sunset for one location, as Calendar values or as time strings, at the four
 * SolarZenith presets. Each instance builds one SolarEventCalculator in its constructor, and every
 * getter passes it a preset zenith plus the caller's date, so location and time zone stay fixed
 * for that instance. The two static helpers instead build a fresh calculator for a single query,
 * with a zenith derived from an altitude in degrees.
 */
package sun.calc;

import java.util.Calendar;
import java.util.TimeZone;

import com.luckycatlabs.sunrisesunset.dto.Location;

public class SunTimes {
    /**
     * Kept only so getLocation can return it; calculations go through calculator.
     */
    private Location location;
    private com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator calculator;

    public SunTimes(Location location, TimeZone timeZone) {
        this.location = location;
        this.calculator = new com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator(location, timeZone);
    }

    /**
     * Same as the TimeZone constructor except the zone is passed by its id string.
     */
    public SunTimes(Location location, String timeZoneId) {
        this.location = location;
        this.calculator = new com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator(location, timeZoneId);
    }

    /**
     * Each Calendar getter has a String twin that asks the same calculator for the same event at
     * the same zenith; only the return form differs.
     */
    public Calendar getOfficialSunrise(Calendar date) {
        return this.calculator.computeSunriseCalendar(SolarZenith.OFFICIAL, date);
    }
    public String getOfficialSunriseString(Calendar date) {
        return this.calculator.computeSunriseTime(SolarZenith.OFFICIAL, date);
    }
    public Calendar getOfficialSunset(Calendar date) {
        return this.calculator.computeSunsetCalendar(SolarZenith.OFFICIAL, date);
    }
    public String getOfficialSunsetString(Calendar date) {
        return this.calculator.computeSunsetTime(SolarZenith.OFFICIAL, date);
    }

    /**
     * Civil, nautical and astronomical groups repeat the official pattern with zeniths 96, 102 and
     * 108, so each sunset comes later and each sunrise earlier than the official one.
     */
    public Calendar getCivilSunrise(Calendar date) {
        return this.calculator.computeSunriseCalendar(SolarZenith.CIVIL, date);
    }
    public String getCivilSunriseString(Calendar date) {
        return this.calculator.computeSunriseTime(SolarZenith.CIVIL, date);
    }
    public Calendar getCivilSunset(Calendar date) {
        return this.calculator.computeSunsetCalendar(SolarZenith.CIVIL, date);
    }
    public String getCivilSunsetString(Calendar date) {
        return this.calculator.computeSunsetTime(SolarZenith.CIVIL, date);
    }

    public Calendar getNauticalSunrise(Calendar date) {
        return this.calculator.computeSunriseCalendar(SolarZenith.NAUTICAL, date);
    }
    public String getNauticalSunriseString(Calendar date) {
        return this.calculator.computeSunriseTime(SolarZenith.NAUTICAL, date);
    }
    public Calendar getNauticalSunset(Calendar date) {
        return this.calculator.computeSunsetCalendar(SolarZenith.NAUTICAL, date);
    }
    public String getNauticalSunsetString(Calendar date) {
        return this.calculator.computeSunsetTime(SolarZenith.NAUTICAL, date);
    }

    public Calendar getAstronomicalSunrise(Calendar date) {
        return this.calculator.computeSunriseCalendar(SolarZenith.ASTRONOMICAL, date);
    }
    public String getAstronomicalSunriseString(Calendar date) {
        return this.calculator.computeSunriseTime(SolarZenith.ASTRONOMICAL, date);
    }
    public Calendar getAstronomicalSunset(Calendar date) {
        return this.calculator.computeSunsetCalendar(SolarZenith.ASTRONOMICAL, date);
    }
    public String getAstronomicalSunsetString(Calendar date) {
        return this.calculator.computeSunsetTime(SolarZenith.ASTRONOMICAL, date);
    }

    public Location getLocation() { return this.location; }


    /**
     * Zenith is 90 minus altitude, so altitude 0 gives 90 and altitude 2 gives 88, the moment the
     * sun is 2 degrees above the horizon. A new calculator is built on every call.
     */
    public static Calendar officialSunsetAt(double latitude, double longitude, TimeZone timezone, Calendar date, double altitude) {
        SolarZenith zenith = new SolarZenith(90. - altitude);
        return new com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator(new Location(latitude, longitude), timezone)
                .computeSunsetCalendar(zenith, date);
    }

    /**
     * Same zenith derivation as officialSunsetAt, but for the morning event.
     */
    public static Calendar officialSunriseAt(double latitude, double longitude, TimeZone timezone, Calendar date, double altitude) {
        SolarZenith zenith = new SolarZenith(90. - altitude);
        return new com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator(new Location(latitude, longitude), timezone)
                .computeSunriseCalendar(zenith, date);
    }
}
