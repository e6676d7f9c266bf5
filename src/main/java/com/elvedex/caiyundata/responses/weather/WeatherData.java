/*
 * Serializable value with temperature, sky condition code and display text, exposed through
 * getters only. The no-arg constructor leaves zero and null fields.
 */
package com.elvedex.caiyundata.responses.weather;

import java.io.Serializable;

/** A city's current weather as the weather service answers it. */
public class WeatherData implements Serializable {
    /**
     * A fixed serialVersionUID lets stored instances still deserialize after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private double temperature;
    /** Sky condition code, e.g. CLEAR_DAY, CLOUDY, RAIN. */
    private String skycon;
    /** Text shown to the user, e.g. "多云". */
    private String description;

    public WeatherData() {
    }

    public WeatherData(double temperature, String skycon, String description) {
        this.temperature = temperature;
        this.skycon = skycon;
        this.description = description;
    }

    public double getTemperature() { return temperature; }

    public String getSkycon() { return skycon; }

    public String getDescription() { return description; }
}
