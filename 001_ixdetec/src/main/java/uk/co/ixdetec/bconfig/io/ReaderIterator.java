package uk.co.ixdetec.bconfig.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** The lines of a reader. An IOException comes out as UncheckedIOException. */
public class ReaderIterator implements Iterator<String> {
    private final BufferedReader reader;
    private String nextLine;

    public ReaderIterator(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public boolean hasNext() {
        if (nextLine == null) {
            try {
                nextLine = reader.readLine();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return nextLine != null;
    }

    @Override
    public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        String line = nextLine;
        nextLine = null;
        return line;
    }
}
