package uk.co.ixdetec.bconfig;

/** Allows client overriding of Value creation. */
public class ValueFactory {
    /**
     * Override this to return a Value subclass. Such values never equal plain ones.
     */
    public Value create(String value) { return new Value(value); }
}
