/*
 * Checks ParserJ on streams, line iterators, files with and without byte-order marks, class-path
 * resources and one-shot streams, and checks that read failures name their source.
 */
package uk.co.ixdetec.bconfig;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.ixdetec.scalalike.Predef;

class ParserJTest {
    /**
     * Covers an end-of-line comment, a whole-line comment, a value that holds the delimiter, a
     * section, a backslash continuation and escape sequences. It ends with three lines that add no
     * key: an empty key, a line with no delimiter and an empty section header.
     */
    static final String text = String.join("\n",
            "top = 1 # a comment",
            "# a whole comment line",
            "url = a=b",
            "[db]",
            "host = example \\",
            "   .org",
            "tabs = x\\ty\\nz",
            "=skipped",
            "no delimiter here",
            "[]",
            "");

    static InputStream stream(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void parsesKeysSectionsCommentsContinuationsAndEscapes() throws IOException {
        // The continued host keeps the space before the backslash but loses the next line's
        // leading spaces, which gives "example .org". The text escapes \t and \n come out as a
        // real tab and a real newline.
        Map<String, String> expected = Predef.ListMap("top", "1", "url", "a=b", "db.host", "example .org", "db.tabs", "x\ty\nz");
        assertEquals(expected, new ParserJ(stream(text), "text").jdata);
        assertEquals(expected, new ParserJ(Arrays.asList(text.split("\n")).iterator()).jdata);
        // The four-argument form sets the delimiter and the comment start. ':' splits key from
        // value, the later '=' stays in the value, and everything from ';' on is dropped.
        assertEquals(Predef.ListMap("a", "b=c"), new ParserJ(stream("a : b=c ; note\n"), "custom", ':', ";").jdata);
    }

    @Test
    void readsFilesWithAndWithoutByteOrderMarks(@TempDir Path dir) throws Exception {
        // One key and value, written as plain UTF-8 and with a byte-order mark in UTF-8, UTF-16BE
        // and UTF-16LE. Each must read back as é, so the mark picks the charset and does not
        // become part of the key.
        byte[][] encodings = {
                "k = \u00e9\n".getBytes(StandardCharsets.UTF_8),
                ("\ufeffk = \u00e9\n").getBytes(StandardCharsets.UTF_8),
                ("\ufeffk = \u00e9\n").getBytes(StandardCharsets.UTF_16BE),
                ("\ufeffk = \u00e9\n").getBytes(StandardCharsets.UTF_16LE)};
        for (byte[] bytes : encodings) {
            File file = Files.write(dir.resolve("c.conf"), bytes).toFile();
            assertEquals(Predef.ListMap("k", "\u00e9"), ParserJ.readFile(file).jdata);
        }
        // Needs a sample.conf resource on the test class path whose only key is app.name, with the
        // value demo.
        assertEquals(Predef.ListMap("app.name", "demo"), ParserJ.readFromClasspath("sample.conf").jdata);
    }

    @Test
    void absentSourcesGiveEmptyMaps(@TempDir Path dir) throws Exception {
        assertTrue(ParserJ.readFile(dir.resolve("missing.conf").toFile()).jdata.isEmpty());
        assertTrue(ParserJ.readFromClasspath("missing.conf").jdata.isEmpty());
    }

    @Test
    void aStreamSourceReadsOnlyOnce() throws Exception {
        assertEquals(Predef.ListMap("a", "1"), ParserJ.readStream(stream("a=1"), "once").jdata);
        // The first read uses up a one-shot source. After it, canBeOpened is false and a second
        // readSource throws IllegalStateException.
        ReadableOnceConfigSourceJ source = new ReadableOnceConfigSourceJ(stream("a=1"), "once");
        assertEquals(Predef.ListMap("a", "1"), ParserJ.readSource(source).jdata);
        assertFalse(source.canBeOpened());
        assertThrows(IllegalStateException.class, () -> ParserJ.readSource(source));
    }

    @Test
    void readErrorsComeBackAsConfigExceptionsNamingTheSource() {
        // Gives ten bytes of 'a' and then fails, so the error comes up during parsing, not when
        // the stream is opened.
        InputStream failing = new InputStream() {
            int calls;
            @Override
            public int read() throws IOException {
                if (calls++ < 10) return 'a';
                throw new IOException("disk error");
            }
        };
        ConfigException e = assertThrows(ConfigException.class, () -> ParserJ.readStream(failing, "broken"));
        assertTrue(e.getMessage().startsWith("broken: "), e.getMessage());
    }
}
