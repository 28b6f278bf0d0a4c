/*
 * Checks that DimensionedValue.parse applies SI and binary prefixes to the number, and that the
 * text from apply and toString parses back to an equal quantity.
 */
package uk.co.ixdetec.bconfig.data;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DimensionedValueTest {
    static void assertQuantity(String number, String unit, DimensionedValue value) {
        // compareTo ignores scale, so 5000 and 5E+3 count as equal here.
        assertEquals(0, new BigDecimal(number).compareTo(value.number), value.number + " " + value.unit);
        assertEquals(unit, value.unit);
    }

    @Test
    void parsesPrefixes() {
        assertQuantity("5000", "B", DimensionedValue.parse("5 kB"));
        assertEquals(new BigDecimal(5), DimensionedValue.parse("5 kB").getDisplayedNumber());
        assertQuantity("0.003", "seconds", DimensionedValue.parse("3 milliseconds"));
        assertQuantity("1024", "B", DimensionedValue.parse("1 KiB"));
        // The k of kg is not read as a prefix, so the unit stays kg and the number stays 2.
        assertQuantity("2", "kg", DimensionedValue.parse("2kg"));
        assertQuantity("-1500", "s", DimensionedValue.parse("-1.5e3s"));
        // Blanks alone, a number with no unit and a unit with no number all throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DimensionedValue.parse("  "));
        assertThrows(IllegalArgumentException.class, () -> DimensionedValue.parse("12"));
        assertThrows(IllegalArgumentException.class, () -> DimensionedValue.parse("kB"));
    }

    @Test
    void showsTheLargestFittingPrefixAndParsesItBack() {
        // Each case holds a number, a unit and the expected text: 1500 m shows as 1.5 km. Where a
        // symbol would be read back differently, as k before g or M before inch, the long name is
        // written out.
        String[][] cases = {{"1500", "m", "1.5 km"}, {"0.002", "s", "2 ms"}, {"0.000005", "s", "5 us"},
                {"42", "V", "42 V"}, {"0", "V", "0 V"}, {"2000", "g", "2 kilog"}, {"3000000", "inch", "3 megainch"}};
        for (String[] c : cases) {
            DimensionedValue value = DimensionedValue.apply(new BigDecimal(c[0]), c[1]);
            assertEquals(c[2], value.toString());
            assertEquals(0, value.compareTo(DimensionedValue.parse(value.toString())), c[2]);
        }
    }
}
