package uk.co.ixdetec.bconfig.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A stream whose leading byte-order mark, if any, names the charset of its text. */
public class BomDetectingInputStream extends PushbackInputStream {
    private static final int[] Utf8Bom = {0xEF, 0xBB, 0xBF};
    private static final int[] Utf16BeBom = {0xFE, 0xFF};
    private static final int[] Utf16LeBom = {0xFF, 0xFE};

    public BomDetectingInputStream(InputStream in) {
        super(in, Utf8Bom.length);
    }

    /** A reader in the charset that the mark names, with the mark skipped; UTF-8 where there is none. */
    public InputStreamReader inputStreamReader() throws IOException {
        byte[] head = readNBytes(Utf8Bom.length);
        Charset charset = StandardCharsets.UTF_8;
        int skip = 0;
        if (startsWith(head, Utf8Bom)) {
            skip = Utf8Bom.length;
        } else if (startsWith(head, Utf16BeBom)) {
            charset = StandardCharsets.UTF_16BE;
            skip = Utf16BeBom.length;
        } else if (startsWith(head, Utf16LeBom)) {
            charset = StandardCharsets.UTF_16LE;
            skip = Utf16LeBom.length;
        }
        unread(head, skip, head.length - skip);
        return new InputStreamReader(this, charset);
    }

    private static boolean startsWith(byte[] head, int[] bom) {
        if (head.length < bom.length) return false;
        for (int i = 0; i < bom.length; i++) {
            if ((head[i] & 0xFF) != bom[i]) return false;
        }
        return true;
    }
}
