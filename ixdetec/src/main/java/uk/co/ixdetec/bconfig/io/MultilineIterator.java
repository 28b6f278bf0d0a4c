package uk.co.ixdetec.bconfig.io;

import java.util.Iterator;

/**
 * A line that ends in a backslash is joined with the next, the backslash dropped. A backslash on
 * the last line stays.
 */
public class MultilineIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public MultilineIterator(Iterator<String> lines) {
        this.lines = lines;
    }

    @Override
    public boolean hasNext() { return lines.hasNext(); }

    @Override
    public String next() {
        String line = lines.next();
        while (line.endsWith("\\") && lines.hasNext()) {
            line = line.substring(0, line.length() - 1) + lines.next();
        }
        return line;
    }
}
