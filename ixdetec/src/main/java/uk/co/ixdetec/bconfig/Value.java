/*
 * Holds one non-null config string and parses it again on each conversion call. It converts to a
 * boolean, integer, big or decimal number, dimensioned quantity, duration, memory size, list or
 * Base64 bytes.
 */
package uk.co.ixdetec.bconfig;

import java.math.BigDecimal;
import java.math.BigInteger;

import uk.co.ixdetec.bconfig.data.DimensionedValue;
import uk.co.ixdetec.bconfig.data.Duration;
import uk.co.ixdetec.bconfig.data.MemorySize;
import uk.co.ixdetec.bconfig.io.Base64;
import uk.co.ixdetec.scalalike.Predef;

/** A string value from a key in the config. */
public class Value {
    private final String v;

    public Value(String v) {
        if (v == null) throw new NullPointerException();
        this.v = v;
    }

    @Override public String toString() { return v; }

    public boolean toBoolean() { return Predef.parseBoolean(v); }
    public int toInt() { return toInt(10); }
    /**
     * Integer.parseInt rejects surrounding whitespace, so " 42" throws NumberFormatException; with
     * radix 16, "ff" gives 255.
     */
    public int toInt(int radix) { return Integer.parseInt(v, radix); }
    public BigInteger toBigInt() { return toBigInt(10); }
    public BigInteger toBigInt(int radix) { return new BigInteger(v, radix); }
    public float toFloat() { return Float.parseFloat(v); }
    public BigDecimal toDecimal() { return new BigDecimal(v); }

    public DimensionedValue withUnit() { return DimensionedValue.parse(v); }

    public Duration toDuration() { return Duration.parse(v); }

    public MemorySize toMemorySize() { return MemorySize.parse(v); }

    public ListValue toList() { return new ListValue(v); }

    public byte[] decodeBase64Bytes() { return Base64.decode(v.toCharArray()); }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Equality compares only the text. The getClass check keeps a subclass made through
        // ValueFactory from equalling a plain Value with the same text.
        if (o == null || getClass() != o.getClass()) return false;
        Value other = (Value) o;
        return v.equals(other.v);
    }

    @Override
    public final int hashCode() { return v.hashCode(); }
}
