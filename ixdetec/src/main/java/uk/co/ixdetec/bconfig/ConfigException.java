package uk.co.ixdetec.bconfig;

/** A config source could not be read. */
public class ConfigException extends Exception {
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
