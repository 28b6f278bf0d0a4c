/*
 * Parses text such as "2.5kB" into a count scaled by a prefix constant, the multiplier, and a unit
 * with the prefix removed; apply builds such values from a number. parse splits the leading number
 * from the unit and tries prefixes from longest to shortest, so "millis" is not read as "m". The
 * first matching prefix scales the count by an SI constant. toString returns the trimmed input or
 * the text apply generated. Equality uses number and unit; ordering uses number alone.
 */
package uk.co.ixdetec.bconfig.data;

import java.math.BigDecimal;

import uk.co.ixdetec.scalalike.Predef;

public final class DimensionedValue implements Comparable<DimensionedValue> {
    /**
     * For the multiplying prefixes the same constant scales the count and becomes the multiplier,
     * so getDisplayedNumber gives back the written count.
     */
    public final BigDecimal number;
    public final BigDecimal multiplier;
    public final String unit;
    private final String source;

    /**
     * exampleUnits is appended as given to the missing-unit message.
     */
    public static DimensionedValue parse(String value, String exampleUnits) {
        value = value.trim();
        Predef.require(value.length() > 0, "Quantity must not be blank.");
        // i is the index just past the number: "12.5e-3 ms" gives i = 7, count 12.5e-3 and unit
        // "ms" after trimming; that unit then takes the "m" branch, leaving unit "s".
        int i = findFirstNonDigitCharacter(value);
        Predef.require(i > 0, value + ": must start with a number.");
        String unit = value.substring(i).trim();
        Predef.require(unit.length() > 0, value + ": must end with a unit" + exampleUnits + ".");
        Predef.require(i > 0, value + ": must start with digits (with optional sign).");

        BigDecimal count = new BigDecimal(value.substring(0, i));

        // Each block requires the unit to be longer than its prefix, so the remaining unit is
        // never empty. "5m" stays unit "m", while "5ms" takes the milli branch with unit "s".
        if (unit.length()> 5) {
            if (unit.startsWith("milli")) return new DimensionedValue(count.divide(SI.K), SI.Milli, unit.substring(5), value);
            if (unit.startsWith("micro")) return new DimensionedValue(count.divide(SI.M), SI.Micro, unit.substring(5), value);
            if (unit.startsWith("femto")) return new DimensionedValue(count.divide(SI.P), SI.Femto, unit.substring(5), value);
        }

        if (unit.length()> 4) {
            if (unit.startsWith("kilo")) return new DimensionedValue(count.multiply(SI.K), SI.K, unit.substring(4), value);
            if (unit.startsWith("mega")) return new DimensionedValue(count.multiply(SI.M), SI.M, unit.substring(4), value);
            if (unit.startsWith("giga")) return new DimensionedValue(count.multiply(SI.G), SI.G, unit.substring(4), value);
            if (unit.startsWith("tera")) return new DimensionedValue(count.multiply(SI.T), SI.T, unit.substring(4), value);
            if (unit.startsWith("peta")) return new DimensionedValue(count.multiply(SI.P), SI.P, unit.substring(4), value);
            if (unit.startsWith("nano")) return new DimensionedValue(count.divide(SI.G), SI.Nano, unit.substring(4), value);
            if (unit.startsWith("pico")) return new DimensionedValue(count.divide(SI.T), SI.Pico, unit.substring(4), value);
            // "4kibibytes" and "4KiB" both get multiplier SI.Ki, leaving units "bytes" and "B".
            if (unit.startsWith("kibi")) return new DimensionedValue(count.multiply(SI.Ki), SI.Ki, unit.substring(4), value);
            if (unit.startsWith("mebi")) return new DimensionedValue(count.multiply(SI.Mi), SI.Mi, unit.substring(4), value);
            if (unit.startsWith("gibi")) return new DimensionedValue(count.multiply(SI.Gi), SI.Gi, unit.substring(4), value);
            if (unit.startsWith("tebi")) return new DimensionedValue(count.multiply(SI.Ti), SI.Ti, unit.substring(4), value);
            if (unit.startsWith("pebi")) return new DimensionedValue(count.multiply(SI.Pi), SI.Pi, unit.substring(4), value);
        }

        if (unit.length()> 2) {
            if (unit.startsWith("Ki")) return new DimensionedValue(count.multiply(SI.Ki), SI.Ki, unit.substring(2), value);
            if (unit.startsWith("Mi")) return new DimensionedValue(count.multiply(SI.Mi), SI.Mi, unit.substring(2), value);
            if (unit.startsWith("Gi")) return new DimensionedValue(count.multiply(SI.Gi), SI.Gi, unit.substring(2), value);
            if (unit.startsWith("Ti")) return new DimensionedValue(count.multiply(SI.Ti), SI.Ti, unit.substring(2), value);
            if (unit.startsWith("Pi")) return new DimensionedValue(count.multiply(SI.Pi), SI.Pi, unit.substring(2), value);
        }

        if (unit.length() > 1) {
            // "kg" is kept whole with multiplier SI.Unit rather than split into a k prefix and
            // "g".
            if (unit.equals("kg")) return new DimensionedValue(count, SI.Unit, unit, value);
            if (unit.startsWith("k")) return new DimensionedValue(count.multiply(SI.K), SI.K, unit.substring(1), value);
            if (unit.startsWith("M")) return new DimensionedValue(count.multiply(SI.M), SI.M, unit.substring(1), value);
            if (unit.startsWith("G")) return new DimensionedValue(count.multiply(SI.G), SI.G, unit.substring(1), value);
            if (unit.startsWith("T")) return new DimensionedValue(count.multiply(SI.T), SI.T, unit.substring(1), value);
            if (unit.startsWith("P")) return new DimensionedValue(count.multiply(SI.P), SI.P, unit.substring(1), value);
            if (unit.startsWith("m")) return new DimensionedValue(count.divide(SI.K), SI.Milli, unit.substring(1), value);
            if (unit.startsWith("u")) return new DimensionedValue(count.divide(SI.M), SI.Micro, unit.substring(1), value);
            if (unit.startsWith("\u00b5")) return new DimensionedValue(count.divide(SI.M), SI.Micro, unit.substring(1), value);
            if (unit.startsWith("n")) return new DimensionedValue(count.divide(SI.G), SI.Nano, unit.substring(1), value);
            if (unit.startsWith("p")) return new DimensionedValue(count.divide(SI.T), SI.Pico, unit.substring(1), value);
            if (unit.startsWith("f")) return new DimensionedValue(count.divide(SI.P), SI.Femto, unit.substring(1), value);
        }

        // When no prefix matches, or the unit is too short to carry one, the count stays unscaled
        // with multiplier SI.Unit.
        return new DimensionedValue(count, SI.Unit, unit, value);
    }

    /**
     * Accepts an optional sign, digits, an optional '.' fraction, and an optional 'e' or 'E'
     * exponent with its own sign. "+3.0E2x" returns 6, and ".5s" returns 2.
     */
    private static int findFirstNonDigitCharacter(String string) {
        int i = scanToEndOfSignedInteger(string, 0);
        if (i >= string.length()) return i;
        char ch1 = string.charAt(i);
        if (ch1 == '.') {
            i = scanToEndOfDigits(string, i + 1);
            if (i >= string.length()) return i;
            char ch2 = string.charAt(i);
            if (ch2 == 'e' || ch2 == 'E') {
                i = scanToEndOfSignedInteger(string, i + 1);
            }
        } else if (ch1 == 'e' || ch1 == 'E') {
            i = scanToEndOfSignedInteger(string, i + 1);
        }
        return i;
    }

    private static int scanToEndOfSignedInteger(String string, int i) {
        if (i >= string.length()) return i;
        char ch0 = string.charAt(i);
        if (ch0 == '+' || ch0 == '-') {
            i += 1;
        }

        return scanToEndOfDigits(string, i);
    }

    private static int scanToEndOfDigits(String string, int i) {
        while (i < string.length()) {
            char ch = string.charAt(i);
            if (! Character.isDigit(ch)) break;
            i += 1;
        }
        return i;
    }

    /**
     * The multiplier comes from SI.greatestPrefixFactor(number). The source text is number divided
     * by it, a space, then the SI.multiplierToString output followed by the unit.
     */
    public static DimensionedValue apply(BigDecimal number, String unit) {
        BigDecimal multiplier = SI.greatestPrefixFactor(number);
        String annotated = SI.multiplierToString(multiplier, unit) + unit;
        return new DimensionedValue(number, multiplier, unit, number.divide(multiplier) + " " + annotated);
    }

    private DimensionedValue(BigDecimal number, BigDecimal multiplier, String unit, String source) {
        this.number = number;
        this.multiplier = multiplier;
        this.unit = unit;
        this.source = source;
    }

    public BigDecimal getDisplayedNumber() { return number.divide(multiplier); }
    public String getDisplayedMultiplier(){ return SI.multiplierToString(multiplier, unit); }

    public static DimensionedValue parse(String value) {
        return parse(value, "");
    }

    /**
     * BigDecimal.equals also compares scale, so "1.0kB" and "1.00kB" are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DimensionedValue that = (DimensionedValue) o;

        return number.equals(that.number) && unit.equals(that.unit);
    }

    @Override
    public int hashCode() {
        int result = number.hashCode();
        result = 31 * result + unit.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return source;
    }

    /**
     * Ignores unit and scale, so "1B" and "1s" compare as 0, as do "1.0kB" and "1.00kB".
     */
    @Override
    public int compareTo(DimensionedValue o) {
        return number.compareTo(o.number);
    }
}
