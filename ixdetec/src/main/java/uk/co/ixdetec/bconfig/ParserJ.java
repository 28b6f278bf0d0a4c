/*
 * Turns line-oriented configuration text into an unmodifiable, insertion-ordered map from
 * "section.key" to value. All three constructor families feed one parse step: config sources, raw
 * streams and line iterators. That step strips end-of-line comments, joins continued lines, tracks
 * the current [section] header and splits each other line at the first delimiter. Byte input is
 * decoded through a byte-order-mark detecting reader and closed once parsing ends. The static read
 * methods wrap the constructors and turn IOException into ConfigException tagged with the source
 * name.
 */
package uk.co.ixdetec.bconfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.ixdetec.bconfig.io.BomDetectingInputStream;
import uk.co.ixdetec.bconfig.io.EolCommentTrimIterator;
import uk.co.ixdetec.bconfig.io.MultilineIterator;
import uk.co.ixdetec.bconfig.io.ReaderIterator;
import uk.co.ixdetec.scalalike.Predef;

/** A single configuration file parser.
 *
 * Nested section names are not supported, so any dots in a section name string are considered literal.
 */
public class ParserJ {
    public final String name;
    public final char delimiter;
    public final String commentStart;
    /**
     * Unmodifiable in every constructor, and empty when the source or stream is null.
     */
    public final Map<String, String> jdata;

    public static final char SectionSeparator = '.';
    public static final char DefaultDelimiter = '=';

    public ParserJ(ConfigSourceJ source, char delimiter, String commentStart) throws IOException {
        this.name = source.name();
        this.delimiter = delimiter;
        this.commentStart = commentStart;

        // Stays empty when source.open() returns null; try-with-resources closes a non-null stream
        // whether parsing succeeds or throws.
        Map<String, String> jdataTmp = Collections.emptyMap();
        try (InputStream in = source.open()) {
            if (in != null) {
                BufferedReader br = inputStreamAsReader(in);
                jdataTmp = Collections.unmodifiableMap(parse(br));
            }
        }
        jdata = jdataTmp;
    }

    public ParserJ(ConfigSourceJ source, char delimiter) throws IOException {
        this(source, delimiter, "#");
    }

    public ParserJ(ConfigSourceJ source) throws IOException {
        this(source, DefaultDelimiter);
    }


    public ParserJ(InputStream in, String name, char delimiter, String commentStart) throws IOException {
        this.name = name;
        this.delimiter = delimiter;
        this.commentStart = commentStart;

        // The finally block closes the caller's stream even when decoding or parsing fails.
        if (in != null) {
            try {
                BufferedReader br = inputStreamAsReader(in);
                jdata = Collections.unmodifiableMap(parse(br));
            } finally {
                in.close();
            }
        } else {
            jdata = Collections.emptyMap();
        }
    }

    public ParserJ(InputStream in, String name, char delimiter) throws IOException {
        this(in, name, delimiter, "#");
    }

    public ParserJ(InputStream in, String name) throws IOException {
        this(in, name, DefaultDelimiter);
    }


    public ParserJ(Iterator<String> input, String name, char delimiter, String commentStart) {
        this.name = name;
        this.delimiter = delimiter;
        this.commentStart = commentStart;

        jdata = Collections.unmodifiableMap(parse(trimAndReflow(input)));
    }

    public ParserJ(Iterator<String> input, String name, char delimiter) {
        this(input, name, delimiter, "#");
    }

    public ParserJ(Iterator<String> input, String name) throws IOException {
        this(input, name, DefaultDelimiter);
    }

    public ParserJ(Iterator<String> input) {
        this(input, "parser", DefaultDelimiter);
    }


    private BufferedReader inputStreamAsReader(InputStream in) throws IOException {
        return new BufferedReader(new BomDetectingInputStream(in).inputStreamReader());
    }

    private MultilineIterator trimAndReflow(Iterator<String> reader) {
        Iterator<String> commentFreeReader = new EolCommentTrimIterator(reader, commentStart);
        return new MultilineIterator(commentFreeReader);
    }

    /**
     * ReaderIterator failures arrive as UncheckedIOException during iteration; unwrapping here
     * lets the stream constructors report the underlying IOException.
     */
    private Map<String,String> parse(BufferedReader reader) throws IOException {
        try {
            return parse(new ReaderIterator(reader));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    private Map<String,String> parse(Iterator<String> source) {
        // A repeated key overwrites its value but keeps the position of its first occurrence.
        Map<String, String> map = new LinkedHashMap<>(); // preserve order

        Iterator<String> trimmed = trimAndReflow(source);

        // Keys before any header get no prefix.
        String section = "";
        while (trimmed.hasNext()) {
            String line = trimmed.next();
            if (line.length() > 0) {
                // At least one character must sit between the brackets, so "[]" is parsed as an
                // ordinary line. "[db]" makes a later "host = x" become "db.host", and "[a.b]"
                // gives "a.b.host" because dots stay literal.
                if (line.length() > 2 && line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
                    section = line.substring(1, line.length() - 1) + SectionSeparator;
                } else {
                    // Escapes are expanded before the split, so an escaped tab or newline at
                    // either end of a key or value is then removed by trim.
                    String text = expandSpecialWhitespace(line);

                    // Only the first delimiter splits, so "a=b=c" gives key "a" and value "b=c". A
                    // line is ignored if it has no delimiter, has one in position 0, or has a
                    // blank key.
                    int eq = text.indexOf(delimiter);
                    if (eq > 0) {
                        String key = text.substring(0, eq).trim();
                        String value = text.substring(eq + 1).trim();

                        if (key.length() > 0) {
                            map.put(section + key, value);
                        }
                    }
                }
            }
        }

        return map;
    }

    /**
     * A double quote toggles quoting and is dropped, and a backslash makes the next character
     * literal and is itself dropped. For example, a, "b,c", d\,e gives the items a, b,c and d,e.
     * "a,,b" keeps an empty middle item. A trailing comma with nothing after it adds no item, and
     * an empty string gives an empty list.
     */
    public static List<String> parseCsvList(String s) {
        List<String> result = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean dq = false;
        boolean bs = false;
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"':
                    if (!bs) dq = ! dq;
                    else sb.append(c);
                    bs = false;
                    break;
                case '\\':
                    if (!bs) {
                        bs = true;
                        break;
                    }
                    sb.append(c);
                    bs = false;
                    break;
                case ',':
                    if (!bs && !dq) {
                        result.add(sb.toString().trim());
                        sb.setLength(0);
                    } else sb.append(c);
                    bs = false;
                    break;
                default:
                    sb.append(c);
                    bs = false;
                    break;
            }
        }
        if (sb.length() > 0) result.add(sb.toString().trim());
        return Collections.unmodifiableList(result);
    }

    /**
     * Only \n, \r and \t become control characters; other pairs such as \x or \\ are copied
     * unchanged, and a lone final backslash stays. Each pair is consumed whole, so in \\n the
     * second backslash does not start an escape.
     */
    static String expandSpecialWhitespace(String line) {
        int from = 0;
        StringBuilder expanded  = new StringBuilder();
        int bs = line.indexOf('\\');
        while (0 <= bs && bs < line.length() - 1) {
            expanded.append(line.substring(from, bs));

            char c = line.charAt(bs + 1);
            switch (c) {
                default:
                    expanded.append('\\').append(c);
                    break;
                case 'n':
                    expanded.append('\n');
                    break;
                case 'r':
                    expanded.append('\r');
                    break;
                case 't':
                    expanded.append('\t');
                    break;
            }
            from = bs + 2;
            bs = line.indexOf('\\', from);
        }
        expanded.append(line.substring(from));
        return expanded.toString();
    }


    /**
     * The null check runs before the constructor calls source.name(); IOException becomes a
     * ConfigException whose message starts with that name.
     */
    public static ParserJ readSource(ConfigSourceJ source, char delimiter, String commentStart) throws ConfigException {
        Predef.require(source != null, "source must not be null");
        try {
            return new ParserJ(source, delimiter, commentStart);
        } catch (IOException e) {
            throw new ConfigException(source.name() + ": " + e.getMessage(), e);
        }
    }

    public static ParserJ readSource(ConfigSourceJ source, char delimiter) throws ConfigException {
        return readSource(source, delimiter, "#");
    }

    public static ParserJ readSource(ConfigSourceJ source) throws ConfigException {
        return readSource(source, DefaultDelimiter);
    }

    /**
     * The stream goes through a source that can be opened only once.
     */
    public static ParserJ readStream(InputStream in, String name, char delimiter) throws ConfigException {
        return readSource(new ReadableOnceConfigSourceJ(in, name), delimiter);
    }

    public static ParserJ readStream(InputStream in, String name) throws ConfigException {
        return readStream(in, name, DefaultDelimiter);
    }

    public static ParserJ readFromClasspath(String resourceName, char delimiter) throws ConfigException {
        return readSource(new ClasspathConfigSourceJ(resourceName), delimiter);
    }

    public static ParserJ readFromClasspath(String resourceName) throws ConfigException {
        return readFromClasspath(resourceName, DefaultDelimiter);
    }

    public static ParserJ readFile(File file, char delimiter) throws ConfigException {
        return readSource(new FileConfigSourceJ(file), delimiter);
    }

    public static ParserJ readFile(File file) throws ConfigException {
        return readFile(file, DefaultDelimiter);
    }
}
