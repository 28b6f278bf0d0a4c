package uk.co.ixdetec.bconfig;

import java.io.IOException;
import java.io.InputStream;

/** A place that config text is read from. */
public abstract class ConfigSourceJ {
    private int timesOpened;

    public abstract String name();

    /** The time of the last change in milliseconds, or 0 when it is unknown. */
    public abstract long lastModifiedTime();

    public abstract boolean canBeOpened();

    public int timesOpened() { return timesOpened; }

    /**
     * Counts the opening before the source is opened, so the first open sees timesOpened() == 1.
     * Gives null for an absent source.
     */
    public InputStream open() throws IOException {
        timesOpened += 1;
        return openTheSource();
    }

    protected abstract InputStream openTheSource() throws IOException;
}
