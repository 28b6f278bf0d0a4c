/*
 * Adapts an already-open InputStream to ConfigSourceJ so it can go through the normal source path
 * a single time; canBeOpened is true only while timesOpened() is zero.
 */
package uk.co.ixdetec.bconfig;

import java.io.InputStream;

import uk.co.ixdetec.scalalike.Predef;

/** An input stream that can be read only once. */
public class ReadableOnceConfigSourceJ extends ConfigSourceJ {
    private final InputStream in;
    private final String name;
    private final long lastModifiedTime;

    public ReadableOnceConfigSourceJ(InputStream in, String name) {
        Predef.require(in != null, name + ": input stream must not be null");
        this.in = in;
        this.name = name;
        // The reported modification time is the moment this object was built.
        lastModifiedTime = System.currentTimeMillis();
    }

    @Override
    public long lastModifiedTime() { return lastModifiedTime; }

    @Override
    public boolean canBeOpened() { return timesOpened() == 0; }

    @Override
    protected InputStream openTheSource() {
        if (timesOpened() > 1) throw new IllegalStateException(name + ": cannot re-open this input stream.");
        return in;
    }

    @Override
    public String name() { return name; }
}
