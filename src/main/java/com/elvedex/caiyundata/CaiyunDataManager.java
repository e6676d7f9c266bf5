/*
 * Lazily created singleton over ObjectCache. Cities are read on first access and kept as an
 * in-memory list; weather is read per city id and kept in a map. Access to this state is
 * synchronized on the instance, and release forgets both so the next call reads ObjectCache again.
 */
package com.elvedex.caiyundata;

import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;
import com.qt.common.storage.ObjectCache;
import com.qt.common.storage.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved cities and each city's last weather, kept in ObjectCache and held in memory once read.
 */
public class CaiyunDataManager {
    public static final String KEY_CITIES = "caiyun_cities";
    public static final String KEY_WEATHER_PREFIX = "caiyun_weather_";
    public static final String KEY_EXIT_AD = "exit_ad_enabled";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CaiyunDataManager instance;

    private List<CityEntity> cities;
    private final Map<String, WeatherData> weathers = new HashMap<>();

    public static CaiyunDataManager getInstance() {
        if (instance == null) {
            synchronized (CaiyunDataManager.class) {
                if (instance == null) instance = new CaiyunDataManager();
            }
        }
        return instance;
    }

    public synchronized List<CityEntity> getCities() {
        if (cities == null) {
            List<CityEntity> saved = ObjectCache.get(KEY_CITIES);
            cities = saved == null ? new ArrayList<>() : new ArrayList<>(saved);
        }
        // Callers get the held list itself, so changes they make show up in later calls until
        // saveCities or release replaces it.
        return cities;
    }

    public synchronized void saveCities(List<CityEntity> list) {
        cities = list == null ? new ArrayList<>() : new ArrayList<>(list);
        ObjectCache.put(KEY_CITIES, cities);
    }

    /** The city's cached weather, or null when none was saved for it. */
    public synchronized WeatherData getWeather(CityEntity city) {
        if (city == null || city.getCityId() == null) return null;
        String id = city.getCityId();
        if (!weathers.containsKey(id)) {
            WeatherData saved = ObjectCache.get(KEY_WEATHER_PREFIX + id);
            // A miss is not remembered, so a city without saved weather goes to ObjectCache on
            // every call.
            if (saved == null) return null;
            weathers.put(id, saved);
        }
        return weathers.get(id);
    }

    public boolean isExitAdEnabled() {
        // Defaults to true when the setting was never written.
        return PrefsStore.Companion.getBoolean(KEY_EXIT_AD, true);
    }

    /** Drops what is held in memory; the next read goes to the cache again. */
    public synchronized void release() {
        cities = null;
        weathers.clear();
    }
}
