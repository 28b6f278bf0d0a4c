package uk.co.ixdetec.bconfig.data;

import uk.co.ixdetec.scalalike.Predef;

/** A number of bytes, written with the unit B and an optional decimal or binary prefix. */
public final class MemorySize {
    public final long bytes;
    private final String text;

    private MemorySize(long bytes, String text) {
        this.bytes = bytes;
        this.text = text;
    }

    public static MemorySize parse(String text) {
        DimensionedValue dv = DimensionedValue.parse(text, " such as B, kB or MiB");
        Predef.require(dv.unit.equals("B"), text + ": unit must be B, with an optional prefix.");
        return new MemorySize(dv.number.longValueExact(), dv.toString());
    }

    @Override
    public String toString() { return text; }
}
