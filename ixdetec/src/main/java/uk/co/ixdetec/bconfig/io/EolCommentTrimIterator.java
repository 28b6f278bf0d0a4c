/*
 * Works lazily on a line iterator: each next() reads one source line, cuts it at the first comment
 * start and trims the whitespace. A comment start inside a value cuts the line there too.
 */
package uk.co.ixdetec.bconfig.io;

import java.util.Iterator;

/** Each line with everything from the comment start on cut off, then trimmed. */
public class EolCommentTrimIterator implements Iterator<String> {
    private final Iterator<String> lines;
    private final String commentStart;

    public EolCommentTrimIterator(Iterator<String> lines, String commentStart) {
        this.lines = lines;
        this.commentStart = commentStart;
    }

    @Override
    public boolean hasNext() { return lines.hasNext(); }

    @Override
    public String next() {
        String line = lines.next();
        int comment = line.indexOf(commentStart);
        return (comment >= 0 ? line.substring(0, comment) : line).trim();
    }
}
