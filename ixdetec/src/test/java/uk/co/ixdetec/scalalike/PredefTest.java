/*
 * Checks the Predef helpers: require, mkString with and without brackets, strict parseBoolean, an
 * unmodifiable List, an order-keeping ListMap and a Set that drops duplicates.
 */
package uk.co.ixdetec.scalalike;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PredefTest {
    @Test
    void helpers() {
        assertThrows(IllegalArgumentException.class, () -> Predef.require(false, "bad"));
        Predef.require(true, "fine");
        assertEquals("[1,2,3]", Predef.mkString(Arrays.asList(1, 2, 3), "[", ",", "]"));
        assertEquals("[]", Predef.mkString(Arrays.asList(), "[", ",", "]"));
        assertEquals("a-b", Predef.mkString(Predef.List("a", "b"), "-"));
        assertTrue(Predef.parseBoolean("TRUE"));
        // parseBoolean does not trim, so the leading space makes " yes" invalid.
        assertThrows(IllegalArgumentException.class, () -> Predef.parseBoolean(" yes"));
        assertThrows(UnsupportedOperationException.class, () -> Predef.List("a").add("b"));
        // Pairs are read in order. The repeated key b keeps its first position but takes the later
        // value, and the unpaired trailing "odd" adds no key.
        Map<String, String> map = Predef.ListMap("b", "1", "a", "2", "b", "3", "odd");
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(map.keySet().toArray()));
        assertEquals("3", map.get("b"));
        assertEquals(2, Predef.Set("x", "y", "x").size());
    }
}
