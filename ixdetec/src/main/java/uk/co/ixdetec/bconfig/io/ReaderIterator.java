package uk.co.ixdetec.bconfig.io;

import java.io.BufferedReader;
import java.util.Iterator;

/** The lines of a reader, through BufferedReader.lines(). An IOException comes out as UncheckedIOException. */
public class ReaderIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public ReaderIterator(BufferedReader reader) {
        this.lines = reader.lines().iterator();
    }

    @Override
    public boolean hasNext() { return lines.hasNext(); }

    @Override
    public String next() { return lines.next(); }
}
