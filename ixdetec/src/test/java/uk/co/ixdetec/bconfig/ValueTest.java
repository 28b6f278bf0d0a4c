/*
 * Checks how Value converts to booleans, numbers, durations, memory sizes, lists and Base64 bytes,
 * how values made by a factory compare, and the microsecond unit of DiagnosticTimer.
 */
package uk.co.ixdetec.bconfig;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import uk.co.ixdetec.bconfig.data.Duration;
import uk.co.ixdetec.bconfig.misc.DiagnosticTimer;
import uk.co.ixdetec.scalalike.Predef;

class ValueTest {
    @Test
    void convertsToScalars() {
        // Yes, on, off and false are accepted in mixed case. Any other word throws
        // IllegalArgumentException.
        assertTrue(new Value("Yes").toBoolean());
        assertTrue(new Value("ON").toBoolean());
        assertFalse(new Value("off").toBoolean());
        assertFalse(new Value("False").toBoolean());
        assertThrows(IllegalArgumentException.class, () -> new Value("maybe").toBoolean());
        assertEquals(42, new Value("42").toInt());
        assertEquals(255, new Value("ff").toInt(16));
        assertEquals(new BigInteger("123456789012345678901234567890"), new Value("123456789012345678901234567890").toBigInt());
        assertEquals(2.5f, new Value("2.5").toFloat());
        // toDecimal keeps the scale, so under equals "0.10" matches BigDecimal 0.10 and would not
        // match 0.1.
        assertEquals(new BigDecimal("0.10"), new Value("0.10").toDecimal());
    }

    @Test
    void valuesFromAFactorySubclassDifferFromPlainOnes() {
        ValueFactory factory = new ValueFactory() {
            @Override
            public Value create(String value) { return new Value(value) {}; }
        };
        assertEquals(new Value("a"), new ValueFactory().create("a"));
        // An anonymous subclass of Value does not equal a plain Value with the same text, so
        // equality depends on the runtime class.
        assertNotEquals(new Value("a"), factory.create("a"));
    }

    @Test
    void convertsDurationsAndMemorySizes() {
        assertEquals("5 min", new Value("5min").toDuration().toString());
        assertEquals(2, new Value("2 h").toDuration().amount);
        assertEquals("ms", new Value("150 ms").toDuration().unit);
        assertEquals("us", new Value("7 \u00b5s").toDuration().unit);
        // toString puts a space between amount and unit, and parse reads that form back.
        assertEquals("30 s", Duration.parse(Duration.seconds(30).toString()).toString());
        assertThrows(IllegalArgumentException.class, () -> new Value("5 days").toDuration());

        assertEquals(512, new Value("512 B").toMemorySize().bytes);
        // k is a decimal prefix, so 64 × 1000 = 64000. GiB is 2^30 and mebiB is 2 × 2^20, which
        // shows that the long binary name works as well as the symbol.
        assertEquals(64000, new Value("64 kB").toMemorySize().bytes);
        assertEquals(1L << 30, new Value("1 GiB").toMemorySize().bytes);
        assertEquals(2L << 20, new Value("2 mebiB").toMemorySize().bytes);
        assertEquals("64 kB", new Value("64 kB").toMemorySize().toString());
        // "5 kg" parses, but its unit is not B, so toMemorySize refuses it.
        assertThrows(IllegalArgumentException.class, () -> new Value("5 kg").toMemorySize());
    }

    @Test
    void splitsLists() {
        // Items are trimmed, a quoted item keeps its comma, and a backslash escapes a quote.
        assertEquals(Predef.List("a", "b,c", "d\"e"), new Value(" a , \"b,c\" ,d\\\"e").toList().ofStrings());
    }

    @Test
    void decodesBase64() {
        byte[] bytes = "config bytes".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(bytes, new Value(Base64.getEncoder().encodeToString(bytes)).decodeBase64Bytes());
    }

    @Test
    void timesInMicroseconds() {
        DiagnosticTimer timer = new DiagnosticTimer();
        assertEquals("us", timer.duration().unit);
        assertEquals("us", timer.ms().unit);
        // The timer's text may show us or the micro sign, so the pattern accepts either.
        assertTrue(timer.toString().matches("\\d+ (us|\u00b5s)"), timer.toString());
    }
}
