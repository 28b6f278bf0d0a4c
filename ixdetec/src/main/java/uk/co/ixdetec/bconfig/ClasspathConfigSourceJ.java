/*
 * Reads config text from a class-loader resource and looks the resource up again on every call. An
 * absent resource therefore gives a time of 0, false from canBeOpened and a null stream, not an
 * exception. ConfigSourceJ.open counts each opening before it calls openTheSource here.
 */
package uk.co.ixdetec.bconfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** A resource from the class loader that may be absent. */
public class ClasspathConfigSourceJ extends ConfigSourceJ {
    private final String resourcePath;

    public ClasspathConfigSourceJ(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    private URL url() { return ClasspathConfigSourceJ.class.getClassLoader().getResource(resourcePath); }

    @Override
    public String name() { return resourcePath; }

    @Override
    public long lastModifiedTime() {
        URL url = url();
        if (url == null) return 0L;
        try {
            return url.openConnection().getLastModified();
        } catch (IOException e) {
            return 0L;
        }
    }

    @Override
    public boolean canBeOpened() { return url() != null; }

    @Override
    protected InputStream openTheSource() throws IOException {
        URL url = url();
        return url != null ? url.openStream() : null;
    }
}
