/*
 * Holds a whole time amount with the symbol of its unit, made by the unit factories or parsed from
 * text through DimensionedValue.
 */
package uk.co.ixdetec.bconfig.data;

import uk.co.ixdetec.scalalike.Predef;

/** A whole amount of hours, minutes, seconds, milliseconds or microseconds. */
public final class Duration {
    private static final String exampleUnits = " such as h, min, s, ms or us";

    public final long amount;
    public final String unit;

    private Duration(long amount, String unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public static Duration hours(long amount) { return new Duration(amount, "h"); }
    public static Duration minutes(long amount) { return new Duration(amount, "min"); }
    public static Duration seconds(long amount) { return new Duration(amount, "s"); }
    public static Duration milliseconds(long amount) { return new Duration(amount, "ms"); }
    public static Duration microseconds(long amount) { return new Duration(amount, "us"); }

    /** Reads h, min, s, ms and us or the micro sign before s. */
    public static Duration parse(String text) {
        DimensionedValue dv = DimensionedValue.parse(text, exampleUnits);
        // Joins the displayed prefix back onto the base unit, so "150 ms" gives "ms" and "7 µs"
        // gives "us", and checks the result against the allowed set.
        String written = dv.getDisplayedMultiplier() + dv.unit;
        Predef.require(Predef.Set("h", "min", "s", "ms", "us").contains(written), text + ": unit must be one" + exampleUnits + ".");
        // longValueExact throws ArithmeticException for a fractional or too-large displayed
        // number, so a value such as "1.5 s" is refused, not rounded.
        return new Duration(dv.getDisplayedNumber().longValueExact(), written);
    }

    @Override
    public String toString() { return amount + " " + unit; }
}
