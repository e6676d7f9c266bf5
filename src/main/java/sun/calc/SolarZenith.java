/*
 * Zenith angle in degrees for the sunrise-sunset library, also kept as a BigDecimal for
 * getDegrees, with four preset angles for sun events.
 */
package sun.calc;

import java.math.BigDecimal;

public class SolarZenith extends com.luckycatlabs.sunrisesunset.Zenith {
    private final BigDecimal degrees;

    public SolarZenith(double degrees) {
        super(degrees);
        // BigDecimal.valueOf goes through Double.toString, so 90.8333 stays 90.8333 rather than
        // its binary expansion.
        this.degrees = BigDecimal.valueOf(degrees);
    }

    public BigDecimal getDegrees() {
        return this.degrees;
    }

    public static final SolarZenith ASTRONOMICAL =  new SolarZenith(108.0);

    public static final SolarZenith NAUTICAL =  new SolarZenith(102.0);

    public static final SolarZenith CIVIL =  new SolarZenith(96.0);

    public static final SolarZenith OFFICIAL =  new SolarZenith(90.8333);
}
