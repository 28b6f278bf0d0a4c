package uk.co.ixdetec.bconfig.io;

/** Standard Base64, handed on to the JDK. */
public final class Base64 {
    private Base64() {}

    public static byte[] decode(char[] text) {
        return java.util.Base64.getDecoder().decode(new String(text));
    }
}
