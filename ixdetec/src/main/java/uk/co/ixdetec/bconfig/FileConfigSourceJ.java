/*
 * Reads config text from a file, and gives a null stream from openTheSource when the file is
 * missing, not an exception.
 */
package uk.co.ixdetec.bconfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A file that may be absent. */
public class FileConfigSourceJ extends ConfigSourceJ {
    private final File file;

    public FileConfigSourceJ(File file) {
        this.file = file;
    }

    @Override
    public String name() { return file.getPath(); }

    @Override
    public long lastModifiedTime() { return file.lastModified(); }

    /**
     * Needs a readable regular file, so a directory counts as not openable.
     */
    @Override
    public boolean canBeOpened() { return file.isFile() && file.canRead(); }

    @Override
    protected InputStream openTheSource() throws IOException {
        return file.exists() ? new FileInputStream(file) : null;
    }
}
