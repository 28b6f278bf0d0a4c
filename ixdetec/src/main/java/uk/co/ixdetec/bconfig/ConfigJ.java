package uk.co.ixdetec.bconfig;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A read-only map of keys to their string values, as ParserJ gives them in jdata. */
public class ConfigJ extends AbstractMap<String, String> {
    private final Map<String, String> data;
    private final ValueFactory valueFactory;

    public ConfigJ(Map<String, String> data, ValueFactory valueFactory) {
        this.data = Collections.unmodifiableMap(data);
        this.valueFactory = valueFactory;
    }

    public ConfigJ(Map<String, String> data) {
        this(data, new ValueFactory());
    }

    @Override
    public Set<Entry<String, String>> entrySet() { return data.entrySet(); }

    /** The key's Value, made by the ValueFactory; an empty Value for an absent key. */
    public Value value(String key) {
        String v = data.get(key);
        return valueFactory.create(v != null ? v : "");
    }

    /** The keys under name and the section separator, with that prefix dropped. */
    public ConfigJ section(String name) {
        String prefix = name + ParserJ.SectionSeparator;
        Map<String, String> sub = new LinkedHashMap<>();
        for (Entry<String, String> e : data.entrySet()) {
            if (e.getKey().startsWith(prefix)) sub.put(e.getKey().substring(prefix.length()), e.getValue());
        }
        return new ConfigJ(sub, valueFactory);
    }
}
