/*
 * Checks that JavaBean turns a ConfigJ into objects. The cases are a setter bean with typed
 * properties and a nested bean from a section, an existing bean filled in place, objects built
 * through a constructor, and a number that fails to parse.
 */
package uk.co.ixdetec.bconfig.reflect;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.ixdetec.bconfig.ConfigJ;
import uk.co.ixdetec.bconfig.ParserJ;
import uk.co.ixdetec.bconfig.data.DimensionedValue;
import uk.co.ixdetec.bconfig.data.Duration;
import uk.co.ixdetec.bconfig.data.MemorySize;
import uk.co.ixdetec.scalalike.Predef;

public class JavaBeanTest {
    /**
     * Filled from the host and port keys of the db section.
     */
    public static class Db {
        public String host;
        public int port;
        public void setHost(String host) { this.host = host; }
        public void setPort(int port) { this.port = port; }
    }

    /**
     * One property for each type the test expects JavaBean to convert: String, boolean,
     * BigDecimal, Duration, MemorySize, DimensionedValue, a list of strings and a nested bean.
     */
    public static class Settings {
        public String name;
        public boolean enabled;
        public BigDecimal ratio;
        public Duration timeout;
        public MemorySize cache;
        public DimensionedValue length;
        public List<String> tags;
        public Db db;
        public void setName(String name) { this.name = name; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public void setRatio(BigDecimal ratio) { this.ratio = ratio; }
        public void setTimeout(Duration timeout) { this.timeout = timeout; }
        public void setCache(MemorySize cache) { this.cache = cache; }
        public void setLength(DimensionedValue length) { this.length = length; }
        public void setTags(List<String> tags) { this.tags = tags; }
        public void setDb(Db db) { this.db = db; }
    }

    /**
     * Has no setters and no no-argument constructor, so it can only be built through its
     * two-argument constructor.
     */
    public static class Endpoint {
        public final String host;
        public final int port;
        public Endpoint(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    /**
     * Has both a constructor that takes every property and setters for them, and must come out
     * with the same host and port.
     */
    public static class Server {
        private String host;
        private int port;
        public Server(String host, int port) { this.host = host; this.port = port; }
        public String getHost() { return host; }
        public void setHost(String host) { this.host = host; }
        public int getPort() { return port; }
        public void setPort(int port) { this.port = port; }
    }

    static ConfigJ config(String... lines) {
        return new ConfigJ(new ParserJ(Arrays.asList(lines).iterator()).jdata);
    }

    /**
     * The db section feeds the nested Db property. The other keys map one to one onto the Settings
     * properties.
     */
    static final ConfigJ settings = config("name = app", "enabled = yes", "ratio = 0.75", "timeout = 30 s",
            "cache = 64 MiB", "length = 3 km", "tags = a, b", "[db]", "host = localhost", "port = 5432");

    @Test
    void fillsABeanThroughItsSetters() throws Exception {
        Settings bean = JavaBean.ofClass(Settings.class).createBean(settings);
        assertEquals("app", bean.name);
        assertTrue(bean.enabled);
        assertEquals(new BigDecimal("0.75"), bean.ratio);
        assertEquals("30 s", bean.timeout.toString());
        // 64 MiB is 64 × 2^20 bytes.
        assertEquals(64L << 20, bean.cache.bytes);
        // "3 km" equals the parsed "3000 m", so DimensionedValue equality goes by quantity, not by
        // how it was written.
        assertEquals(DimensionedValue.parse("3000 m"), bean.length);
        assertEquals(Predef.List("a", "b"), bean.tags);
        assertEquals("localhost", bean.db.host);
        assertEquals(5432, bean.db.port);
    }

    @Test
    void fillsTheReferenceBean() throws Exception {
        Db reference = new Db();
        // ofBean fills the given object and returns that same instance, not a new one.
        assertSame(reference, JavaBean.ofBean(reference).createBean(settings.section("db")));
        assertEquals(5432, reference.port);
    }

    @Test
    void buildsABeanThroughItsConstructor() throws Exception {
        Endpoint endpoint = JavaBean.ofClass(Endpoint.class).createBean(config("host = h", "port = 80"));
        assertEquals("h", endpoint.host);
        assertEquals(80, endpoint.port);
        Server server = JavaBean.ofClass(Server.class).createBean(config("host = h", "port = 80"));
        assertEquals("h", server.getHost());
        assertEquals(80, server.getPort());
    }

    @Test
    void aBadValueFails() {
        // A port that is not a number ends the build with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> JavaBean.ofClass(Db.class).createBean(config("host = h", "port = abc")));
    }
}
