/*
 * Builds ConfigJ from ParserJ output for in-memory lines and checks lookups, sections and that
 * values come from the ValueFactory that is passed in.
 */
package uk.co.ixdetec.bconfig;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import uk.co.ixdetec.scalalike.Predef;

class ConfigJTest {
    /**
     * Upper-cases its text, so a Value of this kind shows that the custom factory made it.
     */
    static class Upper extends Value {
        Upper(String v) { super(v.toUpperCase()); }
    }

    static ConfigJ parse(ValueFactory factory, String... lines) {
        return new ConfigJ(new ParserJ(Arrays.asList(lines).iterator()).jdata, factory);
    }

    @Test
    void readsValuesAndSections() {
        ConfigJ config = parse(new ValueFactory(), "name = app", "[db]", "host = h", "port = 5432");
        assertEquals(new Value("app"), config.value("name"));
        assertEquals(new Value(""), config.value("missing"));
        assertTrue(config.containsKey("db.host"));
        assertFalse(config.containsKey("host"));
        // Keys are stored with their section prefix, as in "db.host", and section("db") strips
        // that prefix. "name" has no keys under "name.", so its section is empty.
        assertEquals(Predef.ListMap("host", "h", "port", "5432"), config.section("db"));
        assertEquals(5432, config.section("db").value("port").toInt());
        assertTrue(config.section("name").isEmpty());
        // ConfigJ does not override put, so AbstractMap's put throws.
        assertThrows(UnsupportedOperationException.class, () -> config.put("a", "b"));
    }

    @Test
    void valuesComeFromTheValueFactory() {
        ConfigJ config = parse(new ValueFactory() {
            @Override
            public Value create(String value) { return new Upper(value); }
        }, "[db]", "host = h");
        assertEquals(new Upper("H"), config.value("db.host"));
        // The section keeps the parent's factory, so its values are upper-cased too.
        assertEquals(new Upper("H"), config.section("db").value("host"));
    }
}
