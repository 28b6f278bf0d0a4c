/*
 * Keeps the raw text and splits it with ParserJ's CSV rules on each ofStrings call.
 */
package uk.co.ixdetec.bconfig;

import java.util.List;

/** A comma-separated value. */
public class ListValue {
    private final String v;

    public ListValue(String v) {
        this.v = v;
    }

    public List<String> ofStrings() { return ParserJ.parseCsvList(v); }
}
